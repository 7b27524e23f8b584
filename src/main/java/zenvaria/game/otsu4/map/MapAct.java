/*
 * Runs the map screen. onCreate builds a random map by retrying RandomMapEditor.makeMap with
 * shifting seeds until it succeeds, picks a starting cell and loads four sound effects. onResume
 * starts a TickHandler that calls onTick every SYSTEM_ROUND milliseconds; each tick redraws the
 * three views, swings the treasure-direction angle, handles music and talk sounds, and counts
 * finishThisAct down to launch the battle screen. The public static methods change shared static
 * state that the next tick reads. onPause stops the ticks, releases audio, restores the music
 * volume and may start the room screen, depending on eventLevel.
 */
package zenvaria.game.otsu4.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.room.RoomAct;
import zenvaria.game.otsu4.room.StatusView;

public class MapAct extends Activity {

	/**
	 * Set to the current instance in onCreate; onTick uses it as the Intent context when starting
	 * the battle screen.
	 */
	private static Activity mActivity;
	MediaPlayer bgm;
	/**
	 * Size of seID. Slot 0 plays while talkingWords counts down, slot 1 when
	 * FieldView.treasureZoom is 15, and slots 2 and 3 only for certain event levels when
	 * talkingWords is 4.
	 */
	static final int SENUMBER = 4;
	public static SoundPool sp;
	public static int[] seID;

	private FieldView fv;
	private StatusView stv;
	private ConsumablesView consv;
	private TickHandler tickHandler;

	/**
	 * Current cell column and row; the cell index used with treasureBox is ay * (xpillar + 1) +
	 * ax.
	 */
	public static int ax;
	public static int ay;
	public static int previousE;
	/**
	 * nearAori is the angle in degrees toward the nearest treasure, nearA is the angle shown each
	 * tick, nearA2 is the angle toward the next nearest, a1toa2 is half their difference, and
	 * nearArray is the cell index of the nearest treasure.
	 */
	public static int nearAori;
	public static int nearA;
	public static int nearA2;
	private static int a1toa2;
	private static int nearArray;

	/**
	 * Countdown in ticks. Each tick takes off 1, or 2 in English mode, and 2 more while touchPanel
	 * is true.
	 */
	public static int talkingWords;
	private static boolean testExit;
	private static boolean touchPanel;
	private static boolean roundPlus;
	private static boolean suicideOrder;
	private static boolean capD;
	private static boolean fvDrawing;
	private static boolean consvDrawing;
	private static boolean bgmInitial;
	private static boolean bgmMoving;
	public static long returnTime;
	protected static long startTime;
	protected static int gainGold;
	private static int mapLevel;
	/**
	 * -1 means idle. finishActivity sets it to 15 and setActivity sets it to 1; onTick takes one
	 * off per tick and acts when it reaches 14 and 0.
	 */
	private static int finishThisAct;
	private static int streamID;
	private static int max_volume;
	private static int orijinalMV;
	private static int touchPCounter;
	/**
	 * Tick counter incremented by onTick; upHandle adds 6 to it.
	 */
	public static int handleC;
	private static int bgmNum;
	/**
	 * Ticks since the last resetOperationTime call. onPause sets it to -200.
	 */
	private static int noOperation;
	/**
	 * Makes sure the save on event levels 1015, 1018 and 1066 runs once per entry into that level.
	 */
	private static boolean initializeEL;

	public static final int SYSTEM_ROUND = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {

		// Counts map-building attempts in the retry loop.
		int n = 0;
		int r;
        super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.map);
		Log.e("### MapAct ###", "--- --- --- ---");
		mActivity = this;
		finishThisAct = -1;
		suicideOrder = false;

		fv = (FieldView)findViewById(R.id.fv);
		stv = (StatusView)findViewById(R.id.stv);
		consv = (ConsumablesView)findViewById(R.id.consv);

		fvDrawing = true;
		consvDrawing = false;
		fv.setVisibility(View.VISIBLE);
		stv.setVisibility(View.VISIBLE);
		consv.setVisibility(View.VISIBLE);
		// A new map is built only when not returning to an existing field.
		if (!Otsu4Activity.backField) {
			if(Otsu4Activity.eventLevel >= 1500 && Otsu4Activity.eventLevel < 3000) {
				RandomMapEditor.mapSize(7, 7);
			}
			if(Otsu4Activity.eventLevel >= 1500 && Otsu4Activity.eventLevel < 1600) {
				Otsu4Activity.toEvent(1500);
			}
			Log.e("MapAct@@@ @@@ @@@", "@@@ n : " + n);
			// mapLevel goes back to 1 unless RoomAct.departureFlag is set, so setMapLevel has
			// effect only on a departure.
			if(!RoomAct.departureFlag ) mapLevel = 1;
			// Seed example: clock % 1000 = 400 and randomBySaveData % 1500 = 100 give r = 500.
			// With mapLevel 1, r = 500 + 5000 / 11 = 954 and rand = 954. Since 954 % 4 = 2, r
			// becomes 477, and then randomBySaveData % 954 is added.
			r = (int) (System.currentTimeMillis() % 1000 + Otsu4Activity.randomBySaveData % 1500);
			r = r + (r * 10) / (mapLevel + 10);
			int rand = r;
			if(r%4==0) {
				r = r * 4;
			} else if(r%4==1) {
				r = r * 3;
			} else if(r%4==2) {
				r = r / 2;
			}
			r = r + Otsu4Activity.randomBySaveData % rand;
			boolean s;
			// An exception from makeMap ends the retry loop; it is only logged, and setup carries
			// on with whatever map state is left.
			try {
				n = 0;
				// Retries until makeMap returns true. Each failure adds randomBySaveData % rand to
				// the seed. Failures at n = 0, 8, 16 and so on reseed from the clock. From the
				// tenth attempt on, n(n+1) is also added so that seeds keep moving.
				do {
					Log.e("--------- ---------", "--------- --------- --------- ---------");
					Log.e("MapAct!!!", "!!! +++ r : "+r + " / mapLevel " + mapLevel);
					s = RandomMapEditor.makeMap(r, mapLevel);
					if (!s) {
						r += Otsu4Activity.randomBySaveData % rand;
						if(n%8==0) {
							r = (int) (System.currentTimeMillis() % 1111 + Otsu4Activity.randomBySaveData % 1555);
							r = r + (r * 10) / (mapLevel + 10);
						}
						if(n>8) {
							r = r + (n+1) * n;
						}
					}
					n++;
				} while(!s) ;
			} catch (Exception e) {
				Log.e("!!!!!!!!!!!!!!!", "MapAct BAD EXC BAD EXC BAD EXC BAD EXC");
				Log.e("!!!!!!!!!!!!!!!", "MapAct BAD EXC BAD EXC BAD EXC BAD EXC");
				Log.e("!!!!!!!!!!!!!!!", "MapAct BAD EXC BAD EXC BAD EXC BAD EXC");
				Log.e("!!!!!!!!!!!!!!!", "MapAct BAD EXC BAD EXC BAD EXC BAD EXC");
				Log.e("!!!!!!!!!!!!!!!", "MapAct BAD EXC BAD EXC BAD EXC BAD EXC");
			}
			// getMapNum is called here after the map is built, and again wherever ax and ay are
			// set by event code.
			fv.getMapNum();
			Otsu4Activity.onBackField();
			// Searches for a start cell that holds no treasure. There are up to 100 tries, with
			// clock-based candidates whose offset changes at i = 25 and i = 49. Candidates are
			// clamped to the grid, and the loop stops at the first cell not in treasureBox.
			// Example: clock % 4 = 3 and % 3 = 1 at i = 0 give ax = 4, so ay becomes ypillar - 1.
			// If every try is taken, the last candidate stays.
			if(RandomMapEditor.treasureNum > 0 && Otsu4Activity.eventLevel > 1050) {
				for(int i=0; i<100; i++) {
					int num = 1;
					if (i > 24) num = -1;
					if (i > 48) num = 0;
					if (i < 25) {
						ax = (int) (System.currentTimeMillis() % 4 + num);
						ay = (int) (System.currentTimeMillis() % 3 + num);
					} else if (i > 24 && i < 50) {
						ax = (int) (System.currentTimeMillis() % 4 - num);
						ay = (int) (System.currentTimeMillis() % 3 - num);
					} else if (i > 49) {
						ax = (int) (System.currentTimeMillis() % 3 + num);
						ay = (int) (System.currentTimeMillis() % 3 - num);
					}
					if (ax > 2) {
						ay = RandomMapEditor.ypillar - 1;
						if (i > 36) ay = RandomMapEditor.ypillar + 1;
					}
					if (ax < 0) ax = 0;
					if (ax > RandomMapEditor.xpillar) ax = RandomMapEditor.xpillar;
					if (ay < 0) ay = 0;
					if (ay > RandomMapEditor.ypillar) ay = RandomMapEditor.ypillar;
					int array = ay * (RandomMapEditor.xpillar + 1) + ax;
					if(!RandomMapEditor.treasureBox.containsKey(array)) break;
				}
			}
		}
		// These three event levels place the player on a fixed cell and set up that event's map
		// through eventD.
		if(Otsu4Activity.eventLevel==1001) {
			ax = 1; ay = 3;
			RandomMapEditor.eventD(1001, -1);
			fv.getMapNum();
			RoomAct.setFlag();
		}
		if(Otsu4Activity.eventLevel==1015) {
			ax = 1; ay = 2;
			RandomMapEditor.eventD(1001, 3);
			fv.getMapNum();
			int roomXY = RandomMapEditor.roomXY[ax][ay];
			Log.e("MapAct", "eLV:"+Otsu4Activity.eventLevel + " / roomXY["+ax+"]["+ay+"] : " + roomXY);
			RoomAct.setFlag();
		}
		if(Otsu4Activity.eventLevel==1018) {
			ax = 0; ay = 0;
			RandomMapEditor.eventD(1001, 0);
			fv.getMapNum();
			RoomAct.setFlag();
		}
		// With seVolLevel 0, effects use the music stream; otherwise they use the alarm stream,
		// whose volume onTick sets from max_volume.
		if (Otsu4Activity.seVolLevel == 0) {
			sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		} else {
			sp = new SoundPool(8, AudioManager.STREAM_ALARM, 0);
		}
		seID = new int[SENUMBER];
		seID[0] = sp.load(this, R.raw.talking_se2, 1);
		seID[1] = sp.load(this, R.raw.find_se2, 1);
		seID[2] = sp.load(this, R.raw.se09_01, 1);
		seID[3] = sp.load(this, R.raw.se09_02, 1);

		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		int musicVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// orijinalMV holds the music volume at start-up; onTick's first music start bases its
		// volume on it, and onPause restores it.
		max_volume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		orijinalMV = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.e("!!! MapAct", "musicVol : " + musicVol);
	}

	@Override
	public void onResume() {
		super.onResume();
		// sleep(0) queues the first tick at once, and bgmInitial makes that tick start the map
		// music.
		tickHandler = new TickHandler();
		tickHandler.sleep(0);
		bgmInitial = true;
		RoomAct.resetEndGameSystem();
		// The try swallows the NullPointerException thrown when bgm has not been created yet.
		try {
			bgm.stop();
			bgm.release();
		} catch (Exception e) {
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// With tickHandler null, a tick still queued finds it null in handleMessage and skips
		// onTick.
		tickHandler = null;
		// The activity always finishes on pause.
		finish();
		noOperation = -200;
		// suicideOrder is true only after finishActivity, so any other pause resets the class name
		// and moves to event -9999.
		if(!suicideOrder) {
			Otsu4Activity.reset_setClassNameS();
			Otsu4Activity.toEvent(-9999);
		}
		try {
			bgm.stop();
			bgm.release();
		} catch (Exception e) {
		}
		try {
			sp.stop(streamID);
			sp.release();
		} catch (Exception e) {
		}
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinalMV, 0);
		if(Otsu4Activity.eventLevel==1006) Otsu4Activity.setRandomMon(36);
		// Finds which of the first eight enemy slots shares the player's cell, using a row width
		// of 4 (ax = 1, ay = 2 gives 9). Slots 0, 1 and 2 choose monsters 39, 37 and 38; any other
		// result leaves the monster unset.
		if(Otsu4Activity.eventLevel>=1016 && Otsu4Activity.eventLevel<=1030) {
			int eneN = -1;
			for(int i=0; i < 8; i++) {
				int exy = RandomMapEditor.enemyPositions[i];
				int pxy = (ay * 4) + ax;
				if(exy == pxy) {
					eneN = i;
					break;
				}
			}
			Log.e("+MapAct.onPause()", "+eneN : " + eneN);
			if(eneN==0) Otsu4Activity.setRandomMon(39);
			else if(eneN==1) Otsu4Activity.setRandomMon(37);
			else if(eneN==2) Otsu4Activity.setRandomMon(38);
		}
		if(Otsu4Activity.eventLevel==1031) finishThisAct = 9;
		// Event level modulo 1000; for example, 1525 gives 525.
		int lowE = Otsu4Activity.eventLevel % 1000;
		// Any of these event conditions, or testExit, sends the player to the room screen with
		// request code 777 and records returnTime.
		if(Otsu4Activity.eventLevel==1135
				||(Otsu4Activity.eventLevel>1500
					&&(lowE>520&&lowE<530)
					&&RandomMapEditor.eventEditor)
				||(Otsu4Activity.eventLevel>=2600 && Otsu4Activity.eventLevel<2699)
				||(Otsu4Activity.eventLevel>1501
					&&!RandomMapEditor.eventEditor
					&&!FieldView.encount)
				||testExit) {
			Log.e("----------onPause()", "testExit : " + testExit);
			Intent intent = new Intent();
			intent.setClassName(this, "zenvaria.game.otsu4.room.RoomAct");
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivityForResult(intent, 777);
			returnTime = System.currentTimeMillis();
			if(Otsu4Activity.eventLevel==1501) {
				Otsu4Activity.toEvent(1500);
			}
			if (Otsu4Activity.eventLevel>=2600 && Otsu4Activity.eventLevel<2699) {
				Otsu4Activity.toEvent(2599);
				// Clock modulo 15 gives 0 to 14; only 2 and 10 enable the merchant, which is about
				// 2 chances in 15.
				long nowT = (System.currentTimeMillis() % 15);
				int random = (int)nowT;
				if(random==2 || random==10) {
					RoomAct.tf_merchant(true);
				} else {
					RoomAct.tf_merchant(false);
				}
			}
		}
		// The views are hidden and dropped only after tickHandler was cleared, so no tick touches
		// these null fields.
		stv.setVisibility(View.GONE);
		consv.setVisibility(View.GONE);
		fv = null;
		stv = null;
		consv = null;
	}
	@Override
	public void onStop() {
		Log.e("MapAct---onStop()", "////////////////////////////////////////////");
		super.onStop();
		// Clears the tick chain and finishes again, in case onPause did not.
		tickHandler = null;
		finish();
	}

	/**
	 * Queues the next tick before doing any work, so ticks run every SYSTEM_ROUND ms until
	 * tickHandler becomes null.
	 */
	public void onTick() {
		if (tickHandler != null) {
			tickHandler.sleep(SYSTEM_ROUND);
		}
		handleC++;

		fv.invalidate();
		stv.invalidate();
		consv.invalidate();

		noOperation++;
		// 750 ticks of 100 ms is 75 seconds without input before the screen may turn off.
		if(noOperation>750) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Counts gainGold up toward RoomAct.temporaryGainGold: steps of 100 while the gap is over
		// 500, steps of 10 while it is over 50, then steps of 1. A gap of 620 goes to 520, then
		// 420, and so on.
		if(gainGold < RoomAct.temporaryGainGold) {
			int g = 1;
			int n = RoomAct.temporaryGainGold - gainGold;
			if(n>500) g = 100;
			else if(n>50) g = 10;
			gainGold += g;
		}
		// One-shot draw request set by setCapD and cleared right after use.
		if(capD) {
			fv.checkAndDraw(false);
			capD = false;
		}
		// After the first six ticks (fewer after upHandle), checkAndDraw(true) runs every tick,
		// and its exceptions are ignored.
		if(handleC > 6) {
			try {
				fv.checkAndDraw(true);
			} catch (Exception e) {
			}
		}
		int o4el = Otsu4Activity.eventLevel;
		if(o4el > 1100) {
			EnemyMoving.movingSystem();
		}
		// Reaching the level just before each save level re-arms the once-only save below.
		if(o4el==1014||o4el==1017||o4el==1065) initializeEL = false;
		if((o4el==1015||o4el==1018||o4el==1066) && !initializeEL) {
			Log.e("MapAct onTick", "eLevel : " + o4el);
			Otsu4Activity.saveData();
			Items.saveData();
			initializeEL = true;
		}

		// roundPlus flips every 25 ticks, so nearA moves from nearAori toward nearAori + a1toa2
		// and back. a1toa2 / 25 is integer division: with a1toa2 = 50 and handleC % 25 = 10, nearA
		// = nearAori + 20, and any |a1toa2| under 25 gives no movement.
		if (handleC % 25 == 0) {
			if (roundPlus == true) {
				roundPlus = false;
			} else {
				roundPlus = true;
			}
		}
		if (roundPlus == true) {
			nearA = nearAori + a1toa2 / 25 * (handleC % 25);
		} else {
			nearA = nearAori + a1toa2 - a1toa2 / 25 * (handleC % 25);
		}
		// Wraps nearA back into the 0 to 360 range after the sweep offset.
		if (nearA > 360) {
			nearA = nearA - 360;
		}
		if (nearA < 0) {
			nearA = nearA + 360;
		}
		// Halving every 20 ticks makes the sweep die out (50, then 25, then 12).
		if (handleC % 20 == 0) {
			a1toa2 = a1toa2 / 2;
		}
		// With no treasure left, or only the one in the current treasure room, the pointer just
		// spins 3 degrees per tick, one full turn per 120 ticks.
		if(RandomMapEditor.treasureNum== 0 || (RandomMapEditor.treasureNum==1&&FieldView.treasureRoom)){
			nearA = (handleC%120)*3;
		}
		if(RandomMapEditor.bf == 2) {
			Log.e("RandomMapEditro.enemyPositions[7]", "*** "+RandomMapEditor.enemyPositions[7]);
			Log.e("RandomMapEditro.enemyPositions[8]", "*** "+RandomMapEditor.enemyPositions[8]+
					" rx:"+EnemyMoving.roomX[8]+" / ry:"+EnemyMoving.roomY[8]);
			Log.e("RandomMapEditro.enemyPositions[9]", "*** "+RandomMapEditor.enemyPositions[9]+
					" rx:"+EnemyMoving.roomX[9]+" / ry:"+EnemyMoving.roomY[9]);
		}

		// During these event ranges, the default map music is not started.
		if ((o4el >= 1100 && o4el <= 1103) || (o4el >= 1066 && o4el <= 1068)) {
			bgmInitial = false;
		}

		// Starts the map music once per resume. The track depends on mapKeyGet, and the story
		// track overrides it on event 1023 or lowE 514. The volume is orijinalMV plus the offset
		// from setPlayNumber.
		if (bgmInitial == true) {
			try {
				bgm.stop();
				bgm.release();
			} catch (Exception e) {
			}
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			int volume = orijinalMV;
			if (FieldView.mapKeyGet) {
				bgm = MediaPlayer.create(this, R.raw.music99);
				bgmNum = 1;
				volume += Otsu4Activity.setPlayNumber(4);
			} else {
				bgm = MediaPlayer.create(this, R.raw.d002and003);
				bgmNum = 2;
				volume += Otsu4Activity.setPlayNumber(3);
			}
			if (Otsu4Activity.eventLevel == 1023 || Otsu4Activity.eventLevel % 1000 == 514) {
				if (bgm != null) bgm.release();
				bgm = MediaPlayer.create(this, R.raw.story_op);
				bgmNum = 0;
				volume += Otsu4Activity.setPlayNumber(0);
			}
			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			try {
				bgm.setLooping(true);
				bgm.start();
			} catch (Exception e) {
			}
			bgmInitial = false;
		}
		if (FieldView.mapKeyGet && bgmNum == 2 && bgmInitial == true) {
			int volume, orijinal_vol;
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			orijinal_vol = volume;
			volume += Otsu4Activity.setPlayNumber(4);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			bgm = MediaPlayer.create(this, R.raw.music99);
			bgm.setLooping(true);
			bgm.start();
			am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinal_vol, 0);
			bgmInitial = false;
		}
		// Plays the talk sound on every nth countdown value (n is 2, or 3 in English mode). For
		// the alarm stream, the volume is set to max_volume / (3 - seVolLevel) - 1 for the sound:
		// max 7 with seVolLevel 1 gives 2, and seVolLevel 2 gives 6. The previous volume is
		// restored afterward.
		if (talkingWords > 0) {
			int n = 2;
			if(Otsu4Activity.english_mode) {
				n = 3;
			}
			if (talkingWords % n == 0) {
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				int previousVol = am.getStreamVolume(Otsu4Activity.seVolLevel > 0 ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC);
				if (Otsu4Activity.seVolLevel > 0) {
					int max_v = ((max_volume / (3 - Otsu4Activity.seVolLevel)) - 1);
					am.setStreamVolume(AudioManager.STREAM_ALARM, max_v, 0);
				}
				if (Otsu4Activity.sound) {
					float musicVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
					float volLevel = musicVol / 10.0f;
					// On the music stream, the effect plays at 0.7 and the stream is held at 9
					// while it starts if it was 10 or higher.
					if (Otsu4Activity.seVolLevel == 0) {
						volLevel = 0.7f;
						if (musicVol >= 10) {
							previousVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
							am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
						}
					}
					if (volLevel > 1) {
						volLevel = 1.0f;
					}
					streamID = sp.play(seID[0], volLevel, volLevel, 1, 0, 1.8f);
					int lowE = Otsu4Activity.eventLevel % 1000;
					// Extra effects play only when the countdown is at 4 during events with lowE
					// 509 to 511.
					if(talkingWords==4) {
						if (lowE == 509 ||
							lowE == 510) {
							streamID = sp.play(seID[3], volLevel, volLevel, 1, 0, 1.0f);
						}
						if (lowE == 511) {
							streamID = sp.play(seID[2], volLevel, volLevel, 1, 0, 1.0f);
						}
					}
				}
				if (Otsu4Activity.seVolLevel == 0) {
					am.setStreamVolume(AudioManager.STREAM_MUSIC, previousVol, 0);
				} else {
					am.setStreamVolume(AudioManager.STREAM_ALARM, previousVol, 0);
				}
			}
			// The countdown can go below zero, which simply stops the sounds until setTalkingWords
			// is called again.
			talkingWords = talkingWords - 1;
			if(Otsu4Activity.english_mode) {
				talkingWords = talkingWords - 1;
			}
			if(touchPanel) {
				talkingWords = talkingWords - 2;
			}
		}
		// Timeline after finishActivity: 15 becomes 14 on the next tick and starts the encounter
		// music (or a talk sound on 1135). The tick that finds 1 stops the music and reaches 0,
		// which then launches the battle, about 1.5 s in all.
		if (finishThisAct > 0) {
			if (finishThisAct < 6) {
				long memory;
				memory = Runtime.getRuntime().freeMemory();
				Log.e("MapAct memory : " + memory, "+@+ finishThisAct : " + finishThisAct);
				if(finishThisAct==1) {
					try {
						bgm.stop();
						bgm.release();
					} catch (Exception e) {}
				}
			}
			finishThisAct = finishThisAct-1;
			if (finishThisAct==14) {
				if(Otsu4Activity.eventLevel>=1031 && Otsu4Activity.eventLevel<1100
						|| Otsu4Activity.eventLevel==1135) {
					if(Otsu4Activity.eventLevel==1135 && Otsu4Activity.sound) {
						AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
						int previousVol = am.getStreamVolume(Otsu4Activity.seVolLevel > 0 ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC);
						if (Otsu4Activity.seVolLevel > 0) {
							int max_v = ((max_volume / (3 - Otsu4Activity.seVolLevel)) - 1);
							am.setStreamVolume(AudioManager.STREAM_ALARM, max_v, 0);
						}
						if (Otsu4Activity.sound) {
							float musicVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
							float volLevel = musicVol / 10.0f;
							if (Otsu4Activity.seVolLevel == 0) {
								volLevel = 0.7f;
								if (musicVol >= 10) {
									previousVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
									am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
								}
							}
							if (volLevel > 1) {
								volLevel = 1.0f;
							}
							streamID = sp.play(seID[0], volLevel, volLevel, 1, 0, 1.0f);
						}
						if (Otsu4Activity.seVolLevel == 0) {
							am.setStreamVolume(AudioManager.STREAM_MUSIC, previousVol, 0);
						} else {
							am.setStreamVolume(AudioManager.STREAM_ALARM, previousVol, 0);
						}
					}
				} else {
					try {
						bgm.stop();
						bgm.release();
					} catch (Exception e) {
					}
					int lowE, orijinal_vol;
					int volume;
					AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
					volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
					orijinal_vol = volume;
					if (Otsu4Activity.sound) {
						lowE = Otsu4Activity.eventLevel % 1000;
						if (Otsu4Activity.eventLevel > 1500
								&& Otsu4Activity.eventLevel < 1600
								|| Otsu4Activity.eventLevel > 2599) {
							bgm = MediaPlayer.create(this, R.raw.find_se2);
						} else {
							bgm = MediaPlayer.create(this, R.raw.encount);
						}
						// lowE 511 to 519 always uses the encounter track, whatever the checks
						// above chose.
						if (lowE > 510 && lowE < 520) {
							bgm.release();
							bgm = MediaPlayer.create(this, R.raw.encount);
						}
						volume += Otsu4Activity.setPlayNumber(1);
						bgm.setLooping(true);
						am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
						bgm.start();
						am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinal_vol, 0);
					}
				}
			}
			// At zero, the battle screen opens with request code 666 unless eventLevel is 1031 to
			// 1099. Levels 1031 and 1068 are handled below.
			if (finishThisAct == 0
					&& (Otsu4Activity.eventLevel < 1031
					|| Otsu4Activity.eventLevel >= 1100)
					) {
				Intent intent = new Intent();
				intent.setClassName(mActivity, "zenvaria.game.otsu4.battle.BattleAct");
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivityForResult(intent, 666);
				tickHandler = null;
				finish();
			}
			if (finishThisAct == 0 && Otsu4Activity.eventLevel == 1031) {
				int volume, orijinal_vol;
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				orijinal_vol = volume;
				if (Otsu4Activity.sound) {
					bgm = MediaPlayer.create(this, R.raw.moving);
					volume += Otsu4Activity.setPlayNumber(4);
					bgm.setLooping(true);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
					bgm.start();
					am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinal_vol, 0);
				}
				Otsu4Activity.toEvent(1050);
				FieldView.setEC();
			}
			if (finishThisAct == 0 && Otsu4Activity.eventLevel == 1068) {
				Log.e("---+++---+++---", "Otsu4Activity.eventLevel : " + Otsu4Activity.eventLevel);
				int volume, orijinal_vol;
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				orijinal_vol = volume;
				if (Otsu4Activity.sound) {
					bgm = MediaPlayer.create(this, R.raw.moving);
					volume += Otsu4Activity.setPlayNumber(0);
					bgm.setLooping(true);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
					bgm.start();
					am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinal_vol, 0);
				}
				Otsu4Activity.toEvent(1100);
				FieldView.setEC();
				finishThisAct = -1;
				// Picks a start cell without treasure: ax is 1 to 3 from the clock, and ay is 2,
				// or ypillar - 1 when ax is 3. After 20 tries ay is forced to 0, after 30 to 1,
				// and after 40 the last candidate is kept.
				int counter = 0;
				do {
					ax = (int)((System.currentTimeMillis() % 3) + 1);
					ay = 2;
					if(ax>2) ay = RandomMapEditor.ypillar - 1;
					if(counter > 40) break;
					else if(counter > 30) ay = 1;
					else if(counter > 20) ay = 0;
					int array = ay * (RandomMapEditor.xpillar + 1) + ax;
					if(!RandomMapEditor.treasureBox.containsKey(array)) break;
					counter++;
				} while(true);
				fv.getMapNum();
				bgmInitial = false;
			}
		}
		// Runs on every tick while RoomAct.departureFlag stays set. It re-picks a start cell the
		// same way, restarts the map music and records startTime.
		if(RoomAct.departureFlag) {
			FieldView.setEC();
			finishThisAct = -1;
			int counter = 0;
			do {
				ax = (int)((System.currentTimeMillis() % 3) + 1);
				ay = 2;
				if(ax>2) ay = RandomMapEditor.ypillar - 1;
				if(counter > 40) break;
				else if(counter > 30) ay = 1;
				else if(counter > 20) ay = 0;
				int array = ay * (RandomMapEditor.xpillar + 1) + ax;
				if(!RandomMapEditor.treasureBox.containsKey(array)) break;
				counter++;
			} while(true);
			fv.getMapNum();
			int volume, orijinal_vol;
			try {
				bgm.stop();
				bgm.release();
			} catch (Exception e) {
			}
			bgm = MediaPlayer.create(this, R.raw.d002and003);
			bgmNum = 2;
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			orijinal_vol = volume;
			if (Otsu4Activity.sound) {
				bgm.release();
				bgm = MediaPlayer.create(this, R.raw.d002and003);
				volume += Otsu4Activity.setPlayNumber(3);
				bgm.setLooping(true);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				bgm.start();
				am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinal_vol, 0);
			}
			bgmInitial = false;
			RoomAct.setFlag();
			startTime = System.currentTimeMillis();
		}
		// bgmMoving makes this switch to the moving track happen once rather than on every tick in
		// the range.
		if((Otsu4Activity.eventLevel>=1119 && Otsu4Activity.eventLevel<1150) && !bgmMoving) {
			int volume, orijinal_vol;
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			orijinal_vol = volume;
			if (Otsu4Activity.sound) {
				try {
					bgm.stop();
					bgm.release();
				} catch (Exception e) {
				}
				bgm = MediaPlayer.create(this, R.raw.moving);
				volume += Otsu4Activity.setPlayNumber(7);
				bgm.setLooping(true);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				bgm.start();
				am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinal_vol, 0);
			}
			bgmMoving = true;
		}

		// Same temporary volume handling as the talk sound, playing effect slot 1 at rate 1.2.
		if(FieldView.treasureZoom==15 && Otsu4Activity.sound) {
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			int previousVol = am.getStreamVolume(Otsu4Activity.seVolLevel > 0 ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC);
			if (Otsu4Activity.seVolLevel > 0) {
				int max_v = ((max_volume / (3 - Otsu4Activity.seVolLevel)) - 1);
				am.setStreamVolume(AudioManager.STREAM_ALARM, max_v, 0);
			}
			if (Otsu4Activity.sound) {
				float musicVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				float volLevel = musicVol / 10.0f;
				if (Otsu4Activity.seVolLevel == 0) {
					volLevel = 0.7f;
					if (musicVol >= 10) {
						previousVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
						am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
					}
				}
				if (volLevel > 1) {
					volLevel = 1.0f;
				}
				streamID = sp.play(seID[1], volLevel, volLevel, 1, 0, 1.2f);
			}
			if (Otsu4Activity.seVolLevel == 0) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, previousVol, 0);
			} else {
				am.setStreamVolume(AudioManager.STREAM_ALARM, previousVol, 0);
			}
		}
		// touchPanel stays true for three ticks after the last touchPanel() call.
		if(handleC > touchPCounter + 3) {
			touchPanel = false;
		} else {
			touchPanel = true;
		}
		// fvDrawing shows or hides fv and consv. consvDrawing then hides fv and stv, leaving consv
		// as the only visible view when both flags are set.
		if(fvDrawing) {
			fv.setVisibility(View.VISIBLE);
			consv.setVisibility(View.VISIBLE);
		} else {
			fv.setVisibility(View.GONE);
			consv.setVisibility(View.GONE);
		}
		if(consvDrawing) {
			fv.setVisibility(View.GONE);
			stv.setVisibility(View.GONE);
		} else if(fvDrawing && !consvDrawing){
			fv.setVisibility(View.VISIBLE);
			stv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Direction 0 adds 1 to ay, 1 adds 1 to ax, 2 subtracts 1 from ay, and 3 subtracts 1 from ax;
	 * 999 only recomputes the treasure angles. No bounds are applied here.
	 */
	public static void moveArea(int i) {
		int t;
		if(i!=999) {
			int j = ay * (RandomMapEditor.xpillar + 1) + ax;
			switch (i) {
				case 0:
					ay = ay + 1;
					break;
				case 1:
					ax = ax + 1;
					break;
				case 2:
					ay = ay - 1;
					break;
				case 3:
					ax = ax - 1;
					break;
			}
			// The range test is implied by the equality, so this advances the event only at level
			// 1016.
			if (Otsu4Activity.eventLevel > 1000 && Otsu4Activity.eventLevel < 1100
					&& Otsu4Activity.eventLevel == 1016) {
				Otsu4Activity.nextEvent();
			}
		}
		t = RandomMapEditor.treasureNum;
		// First finds the nearest treasure, then, when there are several, the nearest one other
		// than nearArray. a1toa2 is half the angle gap: 90 and 180 give -45.
		if(t>0) {
			directionOfTreasureBox(t, -1);
			a1toa2 = 0;
			if(t>1) {
				directionOfTreasureBox(t, nearArray);
				a1toa2 = (nearAori-nearA2)/2;
			}
		}
	}

	public static void setStart() {
		if(!Otsu4Activity.backField) {
			ax = 3;
			ay = 3;
		}
	}

	/**
	 * Starts the 15-tick countdown only when idle, so repeated calls do not restart it. It always
	 * marks the pause as self-ordered.
	 */
	public static void finishActivity() {
		if(finishThisAct == -1) {
			finishThisAct = 15;
			Otsu4Activity.monsterSet();
		}
		suicideOrder = true;
	}

	public static void setActivity() {
		finishThisAct = 1;
	}

	/**
	 * previousE is only stored here.
	 */
	public static void setTalkingWords(int n, int eventNum) {
		talkingWords = n;
		previousE = eventNum;
	}

	public static void setBgmInitial() {
		bgmInitial = true;
	}

	public static void touchPanel() {
		touchPCounter = handleC;
	}

	/**
	 * Scans the grid row by row and measures each treasure with value below 10000. The avoided
	 * cell is treated as 10000 and skipped. Only a strictly smaller distance replaces the nearest,
	 * so ties keep the first cell in scan order. The scan stops once treasureNum treasures are
	 * counted. Angles run clockwise from 0 at smaller y.
	 */
	private static void directionOfTreasureBox(int t, int avoid) {
		int angle;
		double near;
		int nearN;
		double a, b, c;
		int i, x, y, dx, dy;
		double dis;
		double alpha, preAngle;
		double[] d;

		d = new double[t];
		i = 0;
		near = 999999;
		nearN = -1;
		if(avoid==-1) {
			nearAori = -999;
			nearA = nearAori;
		} else {
			nearA2 = -999;
		}
		int array;
		boolean adjust;
		for (y = 0 ; y < RandomMapEditor.ypillar + 1; y++) {
			if(i==RandomMapEditor.treasureNum) break;
			for (x = 0 ; x < RandomMapEditor.xpillar + 1; x++) {
				array = x + (RandomMapEditor.xpillar + 1) * y;
				Log.i("MapAct.onTick()", "@@@ array: " + array);
				angle = -999;
				if(RandomMapEditor.treasureBox.containsKey(array)) {
					int value = RandomMapEditor.treasureBox.get(array);
					if(array==avoid) value = 10000;
					if(value < 10000) {
						// Same column: distance |dy|, angle 0 when the treasure has a smaller y
						// and 180 when larger. Same row: 270 when it has a smaller x and 90 when
						// larger.
						if (ax - x == 0 && ay - y != 0) {
							dis = Math.abs(ay - y);
							d[i] = dis;
							if (ay - y > 0) {
								angle = 0;
							} else {
								angle = 180;
							}
						} else if (ay - y == 0 && ax - x != 0) {
							dis = Math.abs(ax - x);
							d[i] = dis;
							if (ax - x > 0) {
								angle = 270;
							} else {
								angle = 90;
							}
						} else {
							dx = Math.abs(ax - x);
							dy = Math.abs(ay - y);
							dis = Math.sqrt(dx * dx + dy * dy);
							d[i] = dis;

						}
						if (dis < near) {
							near = dis;
							nearN = i;

							a = 0;
							b = 0;
							c = 0;

							// For diagonals, the law of cosines gives the angle between hypotenuse
							// b and side c, which is subtracted from the quadrant's base angle.
							// Example: player (3,3), treasure (4,1): a = 2, b = √5, c = 1, base
							// 90; alpha = 2 / 4.47 = 0.447 and acos gives 63.4°, so the angle is
							// 26, plus 5 makes 31.
							if (angle == -999) {
								if (ax - x < 0 && ay - y > 0) {
									a = Math.abs(ay - y);
									b = dis;
									c = Math.abs(ax - x);
									angle = 90;
								} else if (ax - x < 0 && ay - y < 0) {
									a = Math.abs(ax - x);
									b = dis;
									c = Math.abs(ay - y);
									angle = 180;
								} else if (ax - x > 0 && ay - y < 0) {
									a = Math.abs(ay - y);
									b = dis;
									c = Math.abs(ax - x);
									angle = 270;
								} else if (ax - x > 0 && ay - y > 0) {
									a = Math.abs(ax - x);
									b = dis;
									c = Math.abs(ay - y);
									angle = 360;
								}

								alpha = (b * b + c * c - a * a) / (2 * b * c);
								Log.e("<" + i + "> x:" + x + " / y:" + y + " / near:" + near, "*** alpaha : " + alpha);
								preAngle = Math.acos(alpha);
								preAngle = Math.toDegrees(preAngle);
								Log.e("<" + i + "> x:" + x + " / y:" + y, "*** preAngle : " + preAngle + " / angle : " + angle);
								angle = (int) (angle - preAngle);
								adjust = false;
								if (angle % 90 != 0) {
									adjust = true;
								}
								if (adjust) {
									angle = angle + 5;
								}
							}
							if(avoid==-1) {
								nearAori = angle;
								nearA = nearAori;
								nearArray = array;
							} else {
								nearA2 = angle;
							}
						}
						i = i + 1;
						if(i==RandomMapEditor.treasureNum) break;
					}
				}
			}
		}
		// Only logs each measured distance, marking the nearest.
		int counter = i;
		for(i=0; i<counter; i++) {
			if(i == nearN) {
				if (avoid == -1) {
					Log.e("!!!", "!!! !! ! d[" + i + "] = " + d[i] + " /// /// /// angle(nearA): " + nearA);
				} else {
					Log.e("!!!", "!!! !! ! d[" + i + "] = " + d[i] + " /// /// /// angle(nearA2): " + nearA2);
				}
			} else {
				Log.w("!!!", "!!! !! ! d[" + i + "] = " + d[i]);
			}
		}
	}

	public static void visibleFV() {
		fvDrawing = true;
	}
	public static void goneFV() {
		fvDrawing = false;
	}
	public static void visibleCONSV() {
		// In FieldView.closedMode the consumables view is never switched on.
		if(!FieldView.closedMode) {
			consvDrawing = true;
		}
	}
	public static void goneCONSV() {
		consvDrawing = false;
	}

	public static void setMapLevel(int num) {
		mapLevel = num;
	}

	/**
	 * Derives 0 to 23 from the clock: it halves while the value is over 23, and on odd passes it
	 * makes an even value odd. 600 goes to 300, 151, 75, 37, 18, which is cell (5,6). Each result
	 * 0 to 23 selects one fixed cell below.
	 */
	public static void runAway() {
		int n = 0;
		double rand = System.currentTimeMillis() % 1000;
		n = (int) rand;
		n = Math.abs(n);
		for(int i=0; i<16; i++) {
			if(n>23) n = n/2;
			if(i%2==1&&n%2==0) n = n+1;
			if(n<24) break;
		}
		switch (n) {
		case 0:
			ax = 0;
			ay = 0;
			break;
		case 1:
			ax = 3;
			ay = 0;
			break;
		case 2:
			ax = 5;
			ay = 0;
			break;
		case 3:
			ax = 6;
			ay = 0;
			break;
		case 4:
			ax = 6;
			ay = 2;
			break;
		case 5:
			ax = 6;
			ay = 4;
			break;
		case 6:
			ax = 6;
			ay = 6;
			break;
		case 7:
			ax = 4;
			ay = 6;
			break;
		case 8:
			ax = 2;
			ay = 6;
			break;
		case 9:
			ax = 0;
			ay = 6;
			break;
		case 10:
			ax = 0;
			ay = 4;
			break;
		case 11:
			ax = 0;
			ay = 2;
			break;
		case 12:
			ax = 1;
			ay = 0;
			break;
		case 13:
			ax = 2;
			ay = 0;
			break;
		case 14:
			ax = 4;
			ay = 2;
			break;
		case 15:
			ax = 6;
			ay = 1;
			break;
		case 16:
			ax = 6;
			ay = 3;
			break;
		case 17:
			ax = 6;
			ay = 5;
			break;
		case 18:
			ax = 5;
			ay = 6;
			break;
		case 19:
			ax = 1;
			ay = 6;
			break;
		case 20:
			ax = 0;
			ay = 5;
			break;
		case 21:
			ax = 0;
			ay = 3;
			break;
		case 22:
			ax = 0;
			ay = 1;
			break;
		case 23:
			ax = 3;
			ay = 6;
			break;
		}
		FieldView.setRunAway();
	}

	public static void setCapD() {
		capD = true;
	}

	public static void resetGainGold() {
		gainGold = 0;
	}

	public static void resetTime() {
		returnTime = 0;
	}

	protected static void resetOperationTime() {
		noOperation = 0;
	}

	/**
	 * Lets the every-tick checkAndDraw start six ticks sooner.
	 */
	public static void upHandle() {
		handleC = handleC  + 6;
	}
	
	@SuppressLint("HandlerLeak")
	public class TickHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after tickHandler is cleared does nothing, which ends the
			// chain.
			if (tickHandler != null) {
				onTick();
			}
		}
		public void sleep(long delayMills) {
			// Removing any pending message first keeps at most one tick queued.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMills);
		}
	}
}
