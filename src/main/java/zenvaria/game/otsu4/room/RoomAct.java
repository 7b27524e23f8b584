/*
 * Runs the home-room screen between expeditions. A 100 ms tick loop redraws the room and status
 * views, plays queued sound effects, drives a scripted story sequence and shows or hides the menu
 * buttons according to RoomView.roomE. Most state is static so other screens can feed it: they add
 * equipment damage, otsuQ results, level-up points and items picked up during a trip, which
 * onResume and the rest button later turn into breakage, status gains and permanent inventory.
 * Navigation works by storing a target class name in setClassNameS and calling finish(); onPause
 * then releases audio and starts that activity. Departure snapshots consumables and pocket items
 * so a trip can be written back later.
 */
package zenvaria.game.otsu4.room;

import android.app.Activity;
import android.app.Service;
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
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.StoryView;
import zenvaria.game.otsu4.battle.BattleAct;
import zenvaria.game.otsu4.battle.TemporaryStatus;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.map.MapAct;
import zenvaria.game.otsu4.map.RectXY;

public class RoomAct extends Activity {
	
	/**
	 * Set to null in onStop, which stops the tick loop because both the handler and onTick check
	 * it before re-arming.
	 */
	private TickHandler tickHandler;
	/**
	 * Tick period in milliseconds, passed to TickHandler.sleep.
	 */
	public static final int SYSTEM_ROUND = 100;

	private Button items;
	private Button rest;
	private Button departure;
	private Button status;
	private Button buy;
	private Button info;
	private Button r_title;
	/**
	 * Counts wins over monsters at or above the party's average level (see getMonsterLevel). It
	 * scales level-up points on rest and is zeroed during the 15 s after a rest.
	 */
	public static int winMonLevel = 0; 
	/**
	 * Time in ms of the last rest; onTick keeps clearing level-up points while the clock is within
	 * 15 000 ms of it.
	 */
	public static long restFlag = 0;
	/**
	 * Set by onFlag; the next tick switches to the map screen and clears it.
	 */
	private static boolean departureFlag2 = false;
	
	private RoomView rv;
	private StatusView stv;
	/**
	 * Tick counter shared by all instances; touchPanel() stores its value to time touch activity.
	 */
	public static int handleC = 0;
	/**
	 * Value of handleC at the last touch.
	 */
	private static int touchPCounter = 0;
	/**
	 * True while fewer than four ticks have passed since the last touch; it speeds up the
	 * talking-sound countdown.
	 */
	private static boolean touchPanel = false;
	
	/**
	 * Request from setRoomView() that the next tick make the room view visible.
	 */
	private static boolean setRoomView = false; 

	/**
	 * Incremented on every pause of this screen; cleared by resetEndGameSystem.
	 */
	public static int endGameSystem = 0;

	/**
	 * Class name of the activity that onPause starts next; buttons and tick flags set it before
	 * calling finish().
	 */
	private static String setClassNameS;
	
	MediaPlayer bgm;
	
	public static SoundPool sp;
	
	/**
	 * Sound ids loaded into sp and indexed by seNum; index 1 is also used for the talking sound.
	 */
	public static int[] seID;

	/**
	 * Maximum alarm-stream volume, the base for effect volume when seVolLevel is above 0.
	 */
	private static int max_volume;
	/**
	 * Index into seID of the effect to play on the next tick, or -1 for none; onTick resets it
	 * after playing.
	 */
	private static int seNum;
	/**
	 * Stream of the last effect played, stopped in onPause.
	 */
	private static int streamID;
	
	/**
	 * Count of otsuQ results recorded since departure and of those marked right; onResume turns
	 * their ratio into changes to item counts 257 and 256.
	 */
	public static int otsuQNumber = 0;
	public static int otsuQRight = 0;
	
	/**
	 * Music-stream volume read at creation. It is restored in onPause and used as the base when
	 * the story music swaps in.
	 */
	private static int orijinalMV; //orijinalMusicVolume;
	
	/**
	 * Consumable counts for 12 categories, snapshotted at departure and increased by pickups
	 * during the trip.
	 */
	public static int[] temporaryConsumables;
	/**
	 * Pocket items per character (three slots each), copied from StableStatus columns 18 to 20 at
	 * departure.
	 */
	public static int[][] temporaryItems;
	
	/**
	 * One entry per unit of item picked up on the current trip; fromTemporaryToStableByItems
	 * commits these to Items.
	 */
	protected static ArrayList<Integer> temporaryItemsRecord;
	/**
	 * When true, the rest button becomes a sell button.
	 */
	protected static boolean merchant = false; 
	
	/**
	 * Per character and stat, the gain multiple computed by getOverValue; entries of 1 or more
	 * become a status increase.
	 */
	public static float[][] over2array;
	/**
	 * Level-up points per character (3) and stat (6), added by upLevelUpStatus and spent on rest.
	 */
	public static int[][] levelUpStatus;
	/**
	 * Per character, how many stats passed getOverValue on the last rest.
	 */
	private static int[] overValueOfLevelUp;
	/**
	 * Time of the last applied level-up; rest ignores level-up points within 25 s of it.
	 */
	private static long levelUpFlag;
	/**
	 * Set by onRenewActivity; the next tick restarts this screen.
	 */
	private static boolean renewActivity = false;

	/**
	 * Interest factor from InterestCalculation, refreshed on create and on rest.
	 */
	public static float moneyRate;
	/**
	 * Damage per character taken on armour during a trip; 65535 marks a broken piece.
	 */
	protected static int[] armourDamage;
	/**
	 * Damage per katana slot, two per character, at index who * 2 + arm.
	 */
	protected static int[] katanaDamage;

	/**
	 * True while the sell assessment is running; cleared on rest and on resume.
	 */
	public static boolean assessment = false;
	public static boolean departureFlag = false;
	
	public static int previousE = 0;

	/**
	 * Entries shown by the info screen, built by the info button.
	 */
	public static ArrayList<Integer> infoList;
	public static int temporaryGainGold;
	
	static final int SENUMBER = 4;
	
	private StoryView storyv;
	
	public static int publicNum = 0;
	/**
	 * Holds the same ids as temporaryItemsRecord, kept in parallel; only resetOnDeparture and
	 * resetEve1067 create it.
	 */
	public static ArrayList<Integer> publicTempo;
	/**
	 * Ticks since the last operation. It starts at -200 after a pause and turns off keep-screen-on
	 * once it passes 750.
	 */
	private static int noOperation;
	
	/**
	 * Countdown for the talking sound; see onTick.
	 */
	public static int talkingWords = 0;
	
	/**
	 * Binds views and buttons, loads four sound effects, labels the rest button by language and
	 * merchant mode, wires each button and starts looping room music. StoryView starts hidden
	 * until roomE reaches 100000.
	 */
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    Log.e("++++++++ RoomAct", "+++ onCreate()");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.room);//ビューの接続

        storyv = (StoryView)findViewById(R.id.storyv);
        
        rv = (RoomView)findViewById(R.id.rv);
        stv = (StatusView)findViewById(R.id.stv);
        
        storyv.setVisibility(StoryView.GONE);
        
        rest = (Button)findViewById(R.id.rest);
        buy = (Button)findViewById(R.id.buy);
        status = (Button)findViewById(R.id.status);
        items = (Button)findViewById(R.id.items);
        departure = (Button)findViewById(R.id.departure);
        info = (Button)findViewById(R.id.info);
        r_title = (Button)findViewById(R.id.r_title);
        
        setClassNameS = "";

        RoomView.resetInfoZone();
        
        moneyRate = InterestCalculation();

		// Effects go through the music stream at seVolLevel 0 and through the alarm stream
		// otherwise, matching the stream whose volume onTick adjusts.
		if(Otsu4Activity.seVolLevel == 0){
			sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		}else{
			sp = new SoundPool(8, AudioManager.STREAM_ALARM, 0);
		}
		
		seID = new int[SENUMBER];
		seID[0] = sp.load(this, R.raw.sleep_se2, 1);
		seID[1] = sp.load(this, R.raw.talking_se2, 1);
		seID[2] = sp.load(this, R.raw.se09_02, 1);
		seID[3] = sp.load(this, R.raw.find_se2, 1);

		// No effect is queued at start.
		seNum = -1;
		// ヴォリュームの最大値取得
		AudioManager am = (AudioManager)getSystemService(Service.AUDIO_SERVICE);
		orijinalMV = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		max_volume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		
		if (Otsu4Activity.english_mode){ 
		 	if(merchant){
				rest.setText("Sell");
			}else{
				rest.setText("Rest");
			}
		}else{
		 	if(merchant){
				rest.setText("売却");
			}else{
				rest.setText("休息");
			}
		}
		
	    // Logs every held item slot in Items.list from 0 to 293; a missing list or index is
	    // treated as a count of 0.
	    for(int i = 0; i < 294; i++){
            int n = 0;
	        try{
	            n = Items.list[i];
	        }catch(Exception e){}
            if (n > 0) {
	            String str = Items.getItemsData(i);
			    // The logged name is the text after the first "/", or the whole string when there
			    // is no "/", since indexOf then returns -1.
			    int secondCut = str.indexOf("/");
			    String lastD2 = str.substring(secondCut+1);
	            Log.e("[ " + i + " ] "+ lastD2, "*** [[ " + n + " ]] str: " + str);
            }
	    }
		
	    // Rest: outside merchant mode it stops the music, queues effect 0, runs exhaust for each
	    // character, recomputes the interest rate, records the rest time and may apply level-ups.
	    // In merchant mode it starts an assessment of items for sale instead.
	    rest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
			    Tracker v3EasyTracker = EasyTracker.getInstance(getApplicationContext());
                v3EasyTracker.send(MapBuilder.createEvent("roomAct",   // Event category (required)
                        "button_press",  // Event action (required)
                        "@rest",   // Event label
                        null)            // Event value
                        .build()
                    );
				RoomView.setInfo(false);
				if(!merchant){
					assessment = false;
					seNum = 0;
					bgm.stop();
					for(int i = 0; i < 3; i++){
						StableStatus.exhaust(i, 0);
					}
					moneyRate = InterestCalculation();
					restFlag = System.currentTimeMillis();

					// Level-ups apply at most once per 25 s; limitedThreeStatus sets levelUpFlag
					// when it finishes.
					if(System.currentTimeMillis() > (levelUpFlag + 25 * 1000)){
						// Any exception in this loop (for example a null levelUpStatus row or
						// status table) skips the remaining cells and limitedThreeStatus, so no
						// stat is raised on this rest.
						try{
								// Fresh arrays mean stats that don't pass stay 0 and never reach
								// the threshold of 1 in limitedThreeStatus.
								over2array = new float[3][6];
								overValueOfLevelUp = new int[3];
							// div walks the 18 cells in row order; for example, div 13 gives who 2
							// and sta 1.
							for(int div = 0; div < 18; div++){
								int who = div / 6;
								int sta = div % 6;
								int value = 0;
								try{
									value = levelUpStatus[who][sta];
								}catch(Exception e){}
								// With no qualifying wins, points are cut to one eighteenth;
								// otherwise they grow 5% per win. Example: 100 points with
								// winMonLevel 5 give 100 * 25 / 20 = 125.
								if(winMonLevel == 0){
									value = value / 18;
								}else{
									value = value * (winMonLevel + 20) / 20; 
								}
								boolean judge = getOverValue(who, sta, value);
								
								if(judge){
									overValueOfLevelUp[who] += 1;
								}
							}
							limitedThreeStatus();
				    		
						}catch(Exception e){}
					}

					// If the status view is being drawn, drawing stops and the room view is
					// requested back on the next tick; every button except status repeats this.
					if(Otsu4Activity.statusViewDrawing){
						Otsu4Activity.offStatusViewDraw();
						setRoomView();
					}
					// Adds one to item count 259 on each rest; InterestCalculation compounds this
					// count on its next call.
					Items.recordItems(259, 1, true);
					Items.saveData();
					
				}else{ //sell
					// Selling resets and recomputes the assessment of held items; assessment stays
					// true until the next rest or resume.
					assessment = true;
					Items.resetAssessment();
					Items.getAssessmentOfItems();
				}
			}
		});
	    
	    // Buy opens the clown dialogue as roomE 1 with clock-based picks, hides the status view
	    // and shows the room view.
	    buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {//buttton押下処理
			    Tracker v3EasyTracker = EasyTracker.getInstance(getApplicationContext());
                v3EasyTracker.send(MapBuilder.createEvent("roomAct",   // Event category (required)
                        "button_press",  // Event action (required)
                        "@buy",   // Event label
                        null)            // Event value
                        .build()
                    );
				RoomView.setInfo(false);
			    // The clown's greeting (0 to 3) and the party's reply (0 to 6) are picked from the clock.
			    int greetingPick = (int)(System.currentTimeMillis() % 4);

			    int replyPick = (int)(System.currentTimeMillis() % 7);

			    RoomView.setRoomE(1, greetingPick, replyPick);
				stv.setVisibility(stv.GONE);

				rv.setVisibility(rv.VISIBLE);
				
				if(Otsu4Activity.statusViewDrawing){
					Otsu4Activity.offStatusViewDraw();
					setRoomView();
				}

			}
		});
	    
	    // Status swaps the room view for the status view and tells Otsu4Activity to draw it; any
	    // queued effect is dropped.
	    status.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {//buttton押下処理
			    Tracker v3EasyTracker = EasyTracker.getInstance(getApplicationContext());
                v3EasyTracker.send(MapBuilder.createEvent("roomAct",   // Event category (required)
                        "button_press",  // Event action (required)
                        "@status",   // Event label
                        null)            // Event value
                        .build()
                    );
				RoomView.setInfo(false);

				rv.setVisibility(rv.GONE);
				stv.setVisibility(stv.VISIBLE);

				Otsu4Activity.onStatusViewDraw();
				
				seNum = -1;
				
			}
		});
	    
	    // Items routes onPause to the item screen by class name, then finishes.
	    items.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {//buttton押下処理
			    Tracker v3EasyTracker = EasyTracker.getInstance(getApplicationContext());
                v3EasyTracker.send(MapBuilder.createEvent("roomAct",   // Event category (required)
                        "button_press",  // Event action (required)
                        "@items",   // Event label
                        null)            // Event value
                        .build()
                    );
				RoomView.setInfo(false);
				setClassNameS = "zenvaria.game.otsu4.items.ItemsAct";
				finish();

				seNum = -1;
				
				if(Otsu4Activity.statusViewDrawing){
					Otsu4Activity.offStatusViewDraw();
					setRoomView();
				}
			
			}
		});

	    // Departure clears trip counters, resets gold gain and capture count, snapshots
	    // consumables and pocket items via resetOnDeparture, moves the story to event 1500 if it
	    // is earlier, and refreshes each character's status and HP. It does not switch screens
	    // itself.
	    departure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {//buttton押下処理
			    Tracker v3EasyTracker = EasyTracker.getInstance(getApplicationContext());
                v3EasyTracker.send(MapBuilder.createEvent("roomAct",   // Event category (required)
                        "button_press",  // Event action (required)
                        "@departure",   // Event label
                        null)            // Event value
                        .build()
                    );
				RoomView.setInfo(false);

			    departureFlag = true; //MapAct を refresh する

				armourDamage = new int[3];
				katanaDamage = new int[6];
				otsuQNumber = 0;
				otsuQRight = 0;
				
				MapAct.resetGainGold();
				RoomAct.resetOnDeparture();
				
				RectXY.resetCaptureNum();

				if(Otsu4Activity.statusViewDrawing){
					Otsu4Activity.offStatusViewDraw();
					setRoomView();
				}

				Otsu4Activity.offBackField();
				
				// toEvent is only called to move forward; an eventLevel at or above 1500 stays
				// unchanged.
				if(Otsu4Activity.eventLevel < 1500){
					Otsu4Activity.toEvent(1500);
				}
				
				for(int i = 0; i < 3; i++){
					StableStatus.renewStatus(i);
					StableStatus.setHp(i);
				}
				
				seNum = -1;
				
			    // Reading two cells checks that levelUpStatus exists with enough rows; a null or
			    // short table is replaced by a zeroed 3 by 6 one.
			    try{
			        int test = levelUpStatus[0][3] + levelUpStatus[1][3];
				    Log.e("RoomAct.departure.setOn", "***@@@ test : " + test);						    
			    }catch(Exception e){
			        levelUpStatus = new int[3][6];
			    }
			}
		});
	    
	    // Info builds infoList from the fixed entries 100 and 101, plus each index i from 0 to 33
	    // whose item count at 260 + i is positive. It then opens roomE 1010, which hides the menu
	    // buttons on the next tick.
	    info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {//buttton押下処理
			    Tracker v3EasyTracker = EasyTracker.getInstance(getApplicationContext());
                v3EasyTracker.send(MapBuilder.createEvent("roomAct",   // Event category (required)
                        "button_press",  // Event action (required)
                        "@info",   // Event label
                        null)            // Event value
                        .build()
                    );
				
				infoList = new ArrayList<Integer>();
				infoList.add(100);
				infoList.add(101);
				for(int i = 0; i < 34; i++){
					int n = Items.list[i + 260];
					if(n > 0){
						infoList.add(i);
					}
				}
				
				RoomView.setInfo(false);
			    int greetingPick = (int)(System.currentTimeMillis() % 4);

			    int replyPick = (int)(System.currentTimeMillis() % 7);

			    RoomView.setRoomE(1010, greetingPick, replyPick);
				stv.setVisibility(stv.GONE);

				rv.setVisibility(rv.VISIBLE);
				
				if(Otsu4Activity.statusViewDrawing){
					Otsu4Activity.offStatusViewDraw();
					setRoomView();
				}
			}
		});
	    
	    // Title targets Otsu4Activity and finishes.
	    r_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {//buttton押下処理
			    Tracker v3EasyTracker = EasyTracker.getInstance(getApplicationContext());
                v3EasyTracker.send(MapBuilder.createEvent("roomAct",   // Event category (required)
                        "button_press",  // Event action (required)
                        "@r_title",   // Event label
                        null)            // Event value
                        .build()
                    );
				RoomView.setInfo(false);
				setClassNameS = "zenvaria.game.otsu4.Otsu4Activity";
				finish();
				
				seNum = -1;

				if(Otsu4Activity.statusViewDrawing){
					Otsu4Activity.offStatusViewDraw();
					setRoomView();
				}
			}
		});
	    
		// The music volume is offset by setPlayNumber(8) while the player is created and restored
		// right after; onTick uses the same offset when the story ends.
		int orijinal_vol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int volume = orijinal_vol + Otsu4Activity.setPlayNumber(8);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	    bgm = MediaPlayer.create(this, R.raw.roomslow);
	    am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinal_vol, 0);
	    // A null player from MediaPlayer.create ends in the catch, leaving the screen silent.
	    try{
			bgm.setLooping(true);// Set looping ループ設定
			bgm.start();//曲の再生
	    }catch(Exception e){}
	}

	/**
	 * Restarts the tick loop, then processes the trip that just ended: consumable restore, otsuQ
	 * ratings, equipment breakage and a one-time rescale of stat 4 points. Only right after a
	 * return from the map does it also commit picked-up items.
	 */
	public void onResume(){
		super.onResume();
        tickHandler = new TickHandler();
        tickHandler.sleep(0);
		
		Log.e("@@@ RoomAct.onResume()", "[]winMonLevel : " + winMonLevel);
		
	    // If Items.consumables can't be read, the screen finishes and onPause sends the player to
	    // the title screen.
	    try{
		    Log.e("RoomAct-----------------", "-----------------------------------");
		    for(int i = 0; i < 12; i++){
			    int cons = Items.consumables[i];
				Log.e("■ " + i, "cons : " + cons);
		    }
	    }catch(Exception e){
		    finish();
		    setClassNameS = "zenvaria.game.otsu4.Otsu4Activity";
	    }
		
		assessment = false;
		departureFlag = false;
		Otsu4Activity.offStatusViewDraw();
		
		//消耗品温存処理
		try{
			// A null temporaryConsumables, as before any departure, lands in the catch and skips
			// the restore.
			int value = 0;
			for(int i = 0; i < 12; i++){
				value = temporaryConsumables[i];
			}
			if(value > 0){
			    Items.reProductConsumables(temporaryConsumables);
			}
		}catch(Exception e){}
		
		// With otsuQNumber 0 the float division gives NaN rather than throwing, but the rating
		// block needs more than two results anyway.
		float otsuQRightRate = 0;
		try{
			otsuQRightRate = (float)otsuQRight / (float)otsuQNumber;
		}catch(Exception e){}
		
		// Item count 257 moves with the hit rate. Above 0.8 over more than five results adds 2 (1
		// when the count is at 7); above 0.61 otherwise adds 1 up to 8; at or below 0.5 removes 1,
		// down to 0. Example: 9 results with 8 right is about 0.89, so a count of 4 becomes 6.
		if(otsuQNumber > 2){
				
			if(otsuQRightRate > 0.61f){
				if(otsuQNumber > 5 && otsuQRightRate > 0.8f){
					if(Items.list[257] == 8 - 1){
					    Items.recordItems(257, 1, true);
						
					}else if(Items.list[257] < 8 - 1){
					    Items.recordItems(257, 2, true);
					}
				}else{
					if(Items.list[257] < 8){
					    Items.recordItems(257, 1, true);
						
					}
				}
			}else{
				if(otsuQRightRate <= 0.5f && Items.list[257] > 0){
				    Items.recordItems(257, -1, true);
				}
			}
			
			
			// Count 256 rises by one, to at most 3, when 257 is at least 6 and the rate is at
			// least 0.6. It drops by one, not below 1, when 257 is 1 or less. Both paths also call
			// recordItemsSale(257, 3).
			if(Items.list[257] >= 6 && otsuQRightRate >= 0.6f && Items.list[256] < 3){
			    Items.recordItems(256, 1, true);
			    Items.recordItemsSale(257, 2 + 1);
			}
			
			if(Items.list[257] <= 1 && Items.list[256] > 1){
			    Items.recordItems(256, -1, true);
			    Items.recordItemsSale(257, 2 + 1);
			}
		}
		
		
		try{
			Items.setOtsuQ();
		}catch(Exception e){}
		
		// Each break step has its own catch, so a failure in the armour check does not stop the
		// katana check.
		try{
			breakArmour();
		}catch(Exception e){}
		
		try{
			breakKatana();
		}catch(Exception e){}

		try{
			// test sums four cells only to choose a mode. Remainder 0 multiplies column 4 of every
			// character by 6, remainder 1 divides it by 6 (integer), and remainder 2 leaves it
			// alone. A negative sum can give a negative remainder, which also leaves it. Example:
			// test 9 turns 5 into 30.
			int test = levelUpStatus[0][3] + levelUpStatus[1][3] + levelUpStatus[2][3] + levelUpStatus[0][5];
			Log.e("RoomAct", "@@@ @@@ @@@ test : " + test);
			if(levelUpStatus[1][4] >= 0){
				for(int i = 0; i < 3; i++){
					if(test % 3 == 0){
						levelUpStatus[i][4] = levelUpStatus[i][4] * 5 + levelUpStatus[i][4];
					}else if(test % 3 == 1){
						levelUpStatus[i][4] = levelUpStatus[i][4] / 6;
					}
				}
				// Setting character 1's column 4 to -999 makes the check above fail, so the
				// rescale runs once per fresh levelUpStatus table.
				levelUpStatus[1][4] = -1 * 999;
			}
		}catch(Exception e){}

	    // Items are committed only when the map returned less than 2.5 s ago and no defeat
	    // happened in the last 25 s; otherwise the pickups stay temporary.
	    long sinceReturn = System.currentTimeMillis() - MapAct.returnTime;
	    long sinceDefeat = System.currentTimeMillis() - BattleAct.defeatTime;
	    if(sinceReturn < 2500 && sinceDefeat > 5000 * 5){
	    	fromTemporaryToStableByItems();

			Log.e("time : "+sinceReturn, "!!!!!!!!!!!!!!!!!!!!!!!");
			
			// Both saves follow the commit so the new inventory persists.
			Otsu4Activity.saveData();
			Items.saveData();
	    }
	}
	
	/**
	 * Every pause ends this screen. It may add a rest count, stops audio, restores music volume,
	 * releases the SoundPool, finishes and starts the activity named in setClassNameS, then
	 * reports the party's level band to analytics.
	 */
	public void onPause() {
	    super.onPause();
		// Gives 200 extra ticks before the keep-screen-on timeout count starts over.
		noOperation = -200;
		armourDamage = new int[3];
		katanaDamage = new int[6];

		// Sums column 23 for the three characters, stopping early at a row that can't be read.
		// Above 10, one more item 259 count is recorded and saved.
		int sumExhausted = 0;
		for(int i = 0; i < 3; i++){
			try{
				sumExhausted += StableStatus.int2Array[i][23];
			}catch(Exception e){
				break;
			}
		}
		if(sumExhausted > 10){
			Items.recordItems(259, 1, true);
			Items.saveData();
		}

		try{
			bgm.stop();
		}catch(Exception e){}
		
		// ヴォリュームを戻す
		AudioManager am = (AudioManager)getSystemService(Service.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinalMV, 0);
			
		try{
			sp.stop(streamID);
		}catch(Exception e){}

		// sp is released on each pause and recreated only in onCreate, which matches the screen
		// always finishing here.
		sp.release();
		
	    finish();
	    endGameSystem += 1;
		
        // Uses request code 777. Any failure to build or start the intent is swallowed, and no
        // screen follows.
        try{
            Intent intent = new Intent();

            intent.setClassName(this, setClassNameS);
                    
            Bundle bundle = new Bundle();

            intent.putExtras(bundle);
            
            startActivityForResult(intent, 777);
        }catch(Exception e){}

		//## GoogleAnalytics キャラクレベル記録
		try{
	        int averageLV = 0;
		    Tracker v3EasyTracker = EasyTracker.getInstance(this);
	        for(int i = 0; i < 3; i++){
	            averageLV += getCharacterLevel(i);
	        }
	        // The average level is rounded down to a multiple of 10: levels 23, 31 and 18 average
	        // 24, giving band 20, and -5 gives band 0. Averages of 60 or more match no case and
	        // send the label as first set.
	        averageLV = averageLV / 3;
	        averageLV = averageLV / 10 * 10;
	        String aveLV = "";
	        switch(averageLV){
	            case 0:{aveLV = "9以下" + "ファイター";
	                break;
	            }
	            case 10:{aveLV = "19以下" + "レンジャー";
	                break;
	            }
	            case 20:{aveLV = "29以下" + "セミプロ";
	                break;
	            }
	            case 30:{aveLV = "39以下" + "プロ";
	                break;
	            }
	            case 40:{aveLV = "49以下" + "マスター";
	                break;
	            }
	            case 50:{aveLV = "50以上" + "ゴッド";
	                break;
	            }
	        }
	        v3EasyTracker.send(MapBuilder.createEvent("charLV",   // Event category (required)
	                                                  "averageLV",// Event action (required)
	                                                  aveLV,      // Event label
	                                                  null)       // Event value
	                                                 .build()
	                             );
		}catch(Exception e){}
	}
	
	/**
	 * Nulling tickHandler stops the loop, because a queued message finds it null and does not call
	 * onTick.
	 */
	public void onStop() {
	    super.onStop();
        tickHandler = null;
	}
	
	public void onDestroy() {
	    super.onDestroy();
		// onPause stopped the music; the player goes with the finished screen.
		try{
			bgm.release();
		}catch(Exception e){}
	}
	
	/**
	 * Public no-argument constructor the system uses to create the activity.
	 */
	public RoomAct(){}
	
	/**
	 * Only allocates a zeroed levelUpStatus; no views, sounds or lifecycle are set up.
	 */
	public RoomAct(boolean setUp){
		Log.e("!!! !!! !!! RoomAct()", "levelUpStatus = new int[3][6];");
		Log.e("!!! !!! !!! RoomAct()", "levelUpStatus = new int[3][6];");
		levelUpStatus = new int[3][6];
	}
	
	/**
	 * タイマークラス
	 */
	public class TickHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            // onStop nulls tickHandler, so a message still queued at that point is ignored.
            if (tickHandler != null)
                RoomAct.this.onTick();
        }

        /**
         * Dropping any pending message 0 first keeps at most one tick queued, so repeated calls do
         * not speed up the loop.
         */
        public void sleep(long delayMills) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMills);
        }

	}

	
	/**
	 * Runs every 100 ms while resumed and does all periodic work in a fixed order: redraws,
	 * inactivity timeout, queued effect, talking sound, post-rest reset, touch state, view and
	 * button visibility, screen switches and the story sequence.
	 */
	public void onTick() {
        // 0.1秒ごとに再実行
        if (tickHandler != null)
            tickHandler.sleep(SYSTEM_ROUND);
        stv.invalidate();
        rv.invalidate();
        
        handleC += 1;
        noOperation += 1;
        // 750 ticks is about 75 s without a call to resetOperationTime; after a pause it takes 950
        // ticks, since noOperation starts at -200.
        if(noOperation > 750) this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        
    	// At seVolLevel above 0, the alarm stream is set to max_volume / (3 - level) - 1 while the
    	// effect starts; with a maximum of 7, level 1 gives 2 and level 2 gives 6. previousVol is
    	// read first so the changed stream can be put back.
    	if(Otsu4Activity.sound && seNum >= 0){
    		AudioManager am = (AudioManager)getSystemService(Service.AUDIO_SERVICE);
    	    int previousVol = am.getStreamVolume(Otsu4Activity.seVolLevel > 0 ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC);
    		if(Otsu4Activity.seVolLevel > 0){
    			int max_v = max_volume / (3 - Otsu4Activity.seVolLevel) - 1;
    			am.setStreamVolume(AudioManager.STREAM_ALARM, max_v, 0);
    		}
    		
			if(Otsu4Activity.sound){//音あり
				float musicVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Effect loudness follows music volume in tenths and is capped at 1 below. At
				// level 0 it is fixed at 0.7 and music is held at 9 or lower while the effect starts;
				// the stream that was changed gets its volume back below.
				float volLevel = musicVol/10;
				
				if(Otsu4Activity.seVolLevel == 0){
					volLevel = (float) 0.7;
					if(musicVol >= 10) {
				        previousVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
						am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
					}
				}
				
				if(volLevel > 1) volLevel = 1;
				
		        streamID = sp.play(seID[seNum], volLevel ,volLevel, 1, 0, 1);
			}
			
			if(Otsu4Activity.seVolLevel == 0){
				am.setStreamVolume(AudioManager.STREAM_MUSIC, previousVol, 0);
			}else{
				am.setStreamVolume(AudioManager.STREAM_ALARM, previousVol, 0);
			}
			
        	// Clearing seNum makes each queued effect play only once.
        	seNum = -1;
    	}
    	
        // talkingWords counts down by 2 per tick, or by 6 while the screen is being touched, and
        // the talking effect plays at 1.8x speed whenever the count is a multiple of 4. Example:
        // from 12 with no touch it plays at 12, 8 and 4, and stops after 2 reaches 0.
        if(talkingWords > 0){
	    	if(talkingWords % 4 == 0 && Otsu4Activity.sound){
	    		AudioManager am = (AudioManager)getSystemService(Service.AUDIO_SERVICE);
	    	    int previousVol = am.getStreamVolume(Otsu4Activity.seVolLevel > 0 ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC);
	    		if(Otsu4Activity.seVolLevel > 0){
	    			int max_v = max_volume / (3 - Otsu4Activity.seVolLevel) - 1;
	    			am.setStreamVolume(AudioManager.STREAM_ALARM, max_v, 0);
	    		}
	    		
				if(Otsu4Activity.sound){//音あり
					float musicVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
					float volLevel = musicVol/10;
					
					if(Otsu4Activity.seVolLevel == 0){
						volLevel = (float) 0.7;
						if(musicVol >= 10) {
					        previousVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
							am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
						}
					}
					
					if(volLevel > 1) volLevel = 1;
					
			        streamID = sp.play(seID[1], volLevel ,volLevel, 1, 0, 1.8f);
				}
				
				if(Otsu4Activity.seVolLevel == 0){
					am.setStreamVolume(AudioManager.STREAM_MUSIC, previousVol, 0);
				}else{
					am.setStreamVolume(AudioManager.STREAM_ALARM, previousVol, 0);
				}
	    	}
	    	talkingWords -= 2;
	    	if(touchPanel) talkingWords -= 4;
        }
		
    	// For 15 s after a rest (60 000 / 4 ms), every tick discards level-up points and the win
    	// count, so nothing accumulates during that window.
    	if(System.currentTimeMillis() < restFlag + 60 * 1000 * 1 / 4){
    		Log.w("////////////////////////////////////", "restFlag : " + restFlag);
    		Log.w("////////////////////////////////////", "restFlag : " + restFlag);
    		Log.w("////////////////////////////////////", "restFlag : " + restFlag);
    		Log.w("////////////////////////////////////", "restFlag : " + restFlag);
    		Log.e("////////////////////////////////////", "restFlag : " + restFlag);
    		levelUpStatus = new int[3][6];

    		winMonLevel = 0;
    	}
    	
		// A touch counts as active for three ticks after touchPanel() stores handleC.
		if(handleC > touchPCounter + 3){
			touchPanel = false;
		}else{
			touchPanel = true;
		}
			
    	if(setRoomView){
    		rv.setVisibility(View.VISIBLE);
    		setRoomView = false;
    	}
    	
    	// Any roomE of 1000 or more (info screen, story) hides all seven buttons; below that they
    	// are shown.
    	if(RoomView.roomE >= 1000){
    		rest.setVisibility(View.GONE);
    		buy.setVisibility(View.GONE);
    		status.setVisibility(View.GONE);
    		items.setVisibility(View.GONE);
    		departure.setVisibility(View.GONE);
    		info.setVisibility(View.GONE);
    		r_title.setVisibility(View.GONE);
    		
    	}else{
    		rest.setVisibility(View.VISIBLE);
    		buy.setVisibility(View.VISIBLE);
    		status.setVisibility(View.VISIBLE);
    		items.setVisibility(View.VISIBLE);
    		departure.setVisibility(View.VISIBLE);
    		info.setVisibility(View.VISIBLE);
    		r_title.setVisibility(View.VISIBLE);
    		
    	}
    	
    	// Screen switches happen through finish(), with onPause launching the target: the map
    	// after onFlag, this screen again after onRenewActivity.
    	if(departureFlag2){
    		setClassNameS = "zenvaria.game.otsu4.map.MapAct";
    		finish();
    		departureFlag2 = false;
    	}

		if(renewActivity){
		    setClassNameS = "zenvaria.game.otsu4.room.RoomAct";
			finish();
			seNum = -1;
			renewActivity = false;
		}
    	
    	// roomE 100000 starts the story: StoryView is shown, music switches to story_op if sound
    	// is on, and roomE advances past 100000 so this block runs once.
    	if(RoomView.roomE == 100000){
			storyv.setVisibility(storyv.VISIBLE);
			storyv.invalidate();
			AudioManager am = (AudioManager)getSystemService(Service.AUDIO_SERVICE);
			
			if(Otsu4Activity.sound){
				bgm.stop();
				bgm.release();
				int volume = orijinalMV;
				bgm = MediaPlayer.create(this, R.raw.story_op);
				// The story music uses setPlayNumber(0) as its offset on the saved volume.
				volume += Otsu4Activity.setPlayNumber(0);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				bgm.setLooping(true);// Set looping ループ設定
				bgm.start();//曲の再生
			}
			RoomView.plusRoomE();
			StoryView.setBaseTime();
		}
		
    	// Each later tick advances roomE and redraws the story until roomE reaches 100450.
    	if(RoomView.roomE > 100000){
			RoomView.plusRoomE();
			storyv.invalidate();
    	}
    	
    	// At 100450 the story view hides, room music returns and roomE 1010 opens the info view,
    	// which keeps the buttons hidden.
    	if(RoomView.roomE == 100450){
			storyv.setVisibility(storyv.GONE);
			AudioManager am = (AudioManager)getSystemService(Service.AUDIO_SERVICE);
			
			if(Otsu4Activity.sound){
				bgm.stop();
				bgm.release();
				int volume = orijinalMV;
				bgm = MediaPlayer.create(this, R.raw.roomslow);
				volume += Otsu4Activity.setPlayNumber(8);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				bgm.setLooping(true);// Set looping ループ設定
				bgm.start();//曲の再生
			}
			RoomView.setRoomE(1010);
    	}

	}
	
	/**
	 * Clears departureFlag, which departure and resetOnDeparture set.
	 */
	public static void setFlag(){
		departureFlag = false;
	}
	/**
	 * Requests a switch to the map screen on the next tick.
	 */
	public static void onFlag(){
		departureFlag2 = true;
	}
	
	/**
	 * Adds points to one stat of one character; an out-of-range index or a null table is ignored.
	 */
	public static void upLevelUpStatus(int who, int status, int point){
		Log.e("*** upLevelUpStatus", "who:"+ who +" / status:"+ status +" / point:" + point);
		try{
			levelUpStatus[who][status] += point;
		}catch(Exception e){}
		
	}
	
	/**
	 * Counts a win toward winMonLevel when the monster level is at least the party average.
	 * Example: character levels 10, 12 and 15 average 12 (integer), so a level 12 monster counts
	 * and a level 11 one does not.
	 */
	public static void getMonsterLevel(int level){
		Log.e("*** RoomAct.getMonsterLevel(" + level + ")", "winMonLevel : " + winMonLevel);

		int sum = 0;
		for(int players = 0; players <= 2; players++){
			int charLevel = getCharacterLevel(players);
			sum += charLevel;
		}
		int players_ave = sum / 3;
		
		Log.e("**** RoomAct.getMonsterLevel(" + level + ")", "sum : " + sum);
		Log.e("***** RoomAct.getMonsterLevel(" + level + ")", "p_ave : " + players_ave);
		
		if(level >= players_ave){
			winMonLevel += 1;
		}
		
	}
	
	/**
	 * Decides whether a character's level-up points for one stat pass a threshold and, on a pass,
	 * stores value / threshold in over2array. The threshold depends on the stat and on a tier
	 * taken from the current stat value (column sta + 5) and the character level. Returns whether
	 * it passed; over2array is written only on a pass.
	 */
	public static boolean getOverValue(int who, int sta, int value){
        boolean judge = false;
        boolean highLevel = false;
        boolean midLevel = false;
        boolean midlowLevel = false;
        boolean lowLevel = false;
        int charLevel = getCharacterLevel(who);
        int statusNum = StableStatus.int2Array[who][sta + 5];
 
        // && binds tighter than ||, so the high tier needs level 40 with stat 40, or stat 80 on
        // its own.
        if(charLevel >= 40 && statusNum >= 40 || statusNum >= 80){
            highLevel = true;
        }
 
        if(sta == 2 && statusNum >= 70 && !highLevel){
            midLevel = true;
        }
 
        // lowLevel is only read for stats 3 and 4, where it lowers the threshold after the tier
        // check.
        if((sta == 0 || sta == 1) && statusNum <= 48){
            lowLevel = true;
        }
 
        if((sta == 3 || sta == 4) && statusNum <= 24){
            lowLevel = true;
        }
 
        // Tier for stat values from 60 to 79 when neither tier above applies.
        if(statusNum >= 60 && statusNum < 80 && !midLevel && !highLevel){
            midlowLevel = true;
        }
 
        // 倍率は整数の割り算で求める
        if(sta == 0){
 
            if(highLevel){
                if(value >= 220){
                    judge = true;
                    over2array[who][sta] = value / 220;
                }
 
            }else if(midLevel){
                if(value >= 195){
                    judge = true;
                    over2array[who][sta] = value / 195;
                }
 
            }else if(midlowLevel){
                if(value >= 180){
                    judge = true;
                    over2array[who][sta] = value / 180;
                }
 
            }else{
                // Example: a low-tier character with 250 points passes 120 and gets 250 / 120 = 2,
                // a whole-number multiple.
                if(value >= 120){
                    judge = true;
                    over2array[who][sta] = value / 120;
                }
            }
 
        }else if(sta == 1){
 
            if(highLevel){
                if(value >= 80){
                    judge = true;
                    over2array[who][sta] = value / 80;
                }
 
            }else if(midLevel){
                if(value >= 64){
                    judge = true;
                    over2array[who][sta] = value / 64;
                }
 
            }else if(midlowLevel){
                if(value >= 48){
                    judge = true;
                    over2array[who][sta] = value / 48;
                }
 
            }else{
                if(value >= 30){
                    judge = true;
                    over2array[who][sta] = value / 30;
                }
            }
 
        }else if(sta == 2){
 
            if(highLevel){
                if(value >= 92){
                    judge = true;
                    over2array[who][sta] = value / 92;
                }
 
            }else if(midLevel){
                if(value >= 85){
                    judge = true;
                    over2array[who][sta] = value / 85;
                }
 
            }else if(midlowLevel){
                if(value >= 70){
                    judge = true;
                    over2array[who][sta] = value / 70;
                }
 
            }else{
                if(value >= 45){
                    judge = true;
                    over2array[who][sta] = value / 45;
                }
            }
 
        }else if(sta == 3){
            // Stat 3 thresholds scale with column 8, which is this stat's own value. A value of 20
            // gives num 200, so the normal tier needs 400 points, the high tier 800, and a low
            // value (24 or less) lets 200 points pass, with the last check overriding. A column 8
            // of 0 makes num 0, so the comparison passes and the division throws
            // ArithmeticException to the caller.
            int num = StableStatus.int2Array[who][8] * 10;
 
            if(highLevel){
                if(value >= num * 4){
                    judge = true;
                    over2array[who][sta] = value / (num * 4);
                }
 
            }else{
                if(value >= num * 2){
                    judge = true;
                    over2array[who][sta] = value / (num * 2);
                }
            }
 
            if(lowLevel){
                if(value >= num * 1){
                    judge = true;
                    over2array[who][sta] = value / (num * 1);
                }
            }
 
        }else if(sta == 4){
 
            if(highLevel){
                if(value >= 160){
                    judge = true;
                    over2array[who][sta] = value / 160;
                }
 
            }else if(midlowLevel){
                if(value >= 90){
                    judge = true;
                    over2array[who][sta] = value / 90;
                }
 
            }else{
                if(value >= 65){
                    judge = true;
                    over2array[who][sta] = value / 65;
                }
            }
            
            // For stat 4, a value of 24 or less drops the threshold to 16, overriding the tier
            // result.
            if(lowLevel){
                if(value >= 16){
                    judge = true;
                    over2array[who][sta] = value / 16;
                }
            }
            
        }else if(sta == 5){

            // Stat 5 has three tiers: high, 60 to 79, and the rest.
            if(highLevel){
                if(value >= 56){
                    judge = true;
                    over2array[who][sta] = value / 56;
                }
 
            }else if(midlowLevel){
                if(value >= 28){
                    judge = true;
                    over2array[who][sta] = value / 28;
                }
 
            }else{
                if(value >= 14){
                    judge = true;
                    over2array[who][sta] = value / 14;
                }
            }
        }
           
        return judge;
    }
	
	// 上昇は最大3ステータスまでに制限し、低い方を切り捨てる
	private static void limitedThreeStatus(){
		// For a character with more than three passing stats, the lower of stats 0 and 1 is pushed
		// to 0.999; then, while more than three remain, the lower of 4 and 2, and after that the
		// lower of 5 and 3. Example: five passing stats lose one from the first pair and one from
		// the second, leaving the third pair alone.
		for(int i = 0; i < 3; i++){
			if(overValueOfLevelUp[i] > 3){
	            int value = overValueOfLevelUp[i];
	            if(over2array[i][0] > over2array[i][1]){
	                // 0.999 keeps the entry just below the threshold of 1 used in the apply loop.
	                over2array[i][1] = 0.999f;
	                value -= 1;
	            }else{
	                over2array[i][0] = 0.999f;
	                value -= 1;
	            }
	 
	            if(over2array[i][4] > over2array[i][2]){
	                if(value > 3){
	                    over2array[i][2] = 0.999f;
	                    value -= 1;
	                }
	            }else{
	                if(value > 3){
	                    over2array[i][4] = 0.999f;
	                    value -= 1;
	                }
	            }
	 
	            if(over2array[i][3] > over2array[i][5]){
	                if(value > 3){
	                    over2array[i][5] = 0.999f;
	                }
	            }else{
	                if(value > 3){
	                    over2array[i][3] = 0.999f;
	                }
	            }
			}
		}
		
		// Each entry of 1 or more raises that stat once through upStatus, whatever the multiple;
		// the column is j + 5, the same column getOverValue read.
		for(int i = 0; i < 3; i++){
		    for(int j = 0; j < 6; j++){
		        if(over2array[i][j] >= 1){
		            StableStatus.upStatus(i, j + 5);
		        }
		    }
		}
		
		// Recording the time enforces the 25 s gap the rest button checks, and the save persists
		// the raised stats.
		levelUpFlag = System.currentTimeMillis();
		Otsu4Activity.saveData();
	}
	
	/**
	 * Starts the talking-sound countdown and records the event number in previousE.
	 */
	public static void setTalkingWords(int n, int eventNum){
		talkingWords = n;
		previousE = eventNum;
	}
	
	/**
	 * Marks a touch at the current tick; onTick treats touch as active for three more ticks.
	 */
	public static void touchPanel(){
		touchPCounter = handleC;
	}
	
	/**
	 * Only sets a flag; the view change happens on the UI thread in the next tick.
	 */
	public static void setRoomView(){
		setRoomView = true;
	}
	
	public static void resetEndGameSystem(){
		endGameSystem = 0;
	}
	
	/**
	 * Queues effect num for the next tick. It must be 0 to 3, the seID range, because onTick
	 * indexes seID with it without a check.
	 */
	public static void changeSeNum(int num){
		seNum = num;
	}
	
	public static void tf_merchant(boolean m){
		merchant = m;
	}
	
	public static void onRenewActivity(){
		renewActivity = true;
	}
	
	/**
	 * Adds damage; a null array or a bad index is ignored.
	 */
	public static void plusArmourDamage(int who, int damage){
		try{
			armourDamage[who] += damage;
		}catch(Exception e){}
	}
	
	/**
	 * Katana slots are numbered who * 2 + arm, so character 2's second slot (arm 1) is slot 5.
	 */
	public static void plusKatanaDamage(int who, int arm, int damage){
		int n = who*2 + arm;
		try{
			katanaDamage[n] += damage;
		}catch(Exception e){}
	}

	/**
	 * Reports whether character who's armour would break now. The item text must contain the
	 * short-term armour marker for the current language, and damage must reach the hp at index 2
	 * of getArmourHelmetInfo. A null armourDamage throws to the caller.
	 */
	public static boolean breakArmourInfo(int who){
		boolean breakOne = false;
		int damage = armourDamage[who];
		int armourID = TemporaryStatus.int2Array[who][12];
		int armour = Items.getItemsData(armourID).indexOf("短期装甲");
		if(Otsu4Activity.english_mode){ 
			armour = Items.getItemsData(armourID).indexOf("Short-Term");
		}
		if(armour >= 0){
			int[] armour_info = Items.getArmourHelmetInfo(armourID);
			int armour_hp = armour_info[2];
			if(damage >= armour_hp){
				breakOne = true;
			}
		}
		return breakOne;
	}
	
	/**
	 * Breaks each qualifying armour: its damage is set to 65535, equipment slot 2 is set to 99999
	 * through equipItem, one of the item is removed from inventory and the info flag is raised.
	 */
	private static void breakArmour(){
		int damage;
		int armourID;
		for(int i = 0; i < 3; i++){
			damage = armourDamage[i];
			armourID = TemporaryStatus.int2Array[i][12];
			int armour = Items.getItemsData(armourID).indexOf("短期装甲");
			if(Otsu4Activity.english_mode){ 
				armour = Items.getItemsData(armourID).indexOf("Short-Term");
			}
			if(armour >= 0){
				int[] armour_info = Items.getArmourHelmetInfo(armourID);
				int armour_hp = armour_info[2];
				
				if(damage >= armour_hp){
					armourDamage[i] = 65535;
					StableStatus.equipItem(i, 2, 99999, true);
					Items.recordItems(armourID, -1, true);
					RoomView.setInfo(true);
				}
			}
		}
	}

	/**
	 * The katana's hp is the first character of its item text read as a digit, and levels 5 and 6
	 * count one less. Example: level 6 needs 5 damage. A non-digit leaves the level at 0, which
	 * any damage meets.
	 */
	public static boolean breakKatanaInfo(int whoDouble){
		boolean breakOne = false;
		int damage = katanaDamage[whoDouble];
		int katanaID = TemporaryStatus.int2Array[whoDouble / 2][whoDouble % 2 + 14];
		int katanaLV = 0;
		try{
			katanaLV = Integer.parseInt(Items.getItemsData(katanaID).substring(0, +1));
		}catch(Exception e){}
		int katana = Items.getItemsData(katanaID).indexOf("カタナ");
		if(Otsu4Activity.english_mode){ 
			katana = Items.getItemsData(katanaID).indexOf("Katana");
		}
		if(katana >= 0){
			int katana_hp = katanaLV;
			if(katana_hp == 5 || katana_hp == 6) katana_hp -= 1;
			if(damage >= katana_hp){
				breakOne = true;
			}
		}
		return breakOne;
	}
	
	/**
	 * Here hp is the level capped at 3, so a level 6 katana breaks at 3 damage. Broken slots get
	 * damage 65535, equipItem on slot i % 2, and one less of the item.
	 */
	private static void breakKatana(){
		int damage;
		int katanaID;
		for(int i = 0; i < 6; i++){
			damage = katanaDamage[i];
			katanaID = TemporaryStatus.int2Array[i / 2][i % 2 + 14];
			int katanaLV = 0;
			try{
				katanaLV = Integer.parseInt(Items.getItemsData(katanaID).substring(0, +1));
			}catch(Exception e){}
			int katana = Items.getItemsData(katanaID).indexOf("カタナ");
			if(Otsu4Activity.english_mode){ 
				katana = Items.getItemsData(katanaID).indexOf("Katana");
			}
			if(katana >= 0){
				int katana_hp = katanaLV;
				if(katana_hp > 3) katana_hp = 3;
				if(damage >= katana_hp){
					katanaDamage[i] = 65535;
					StableStatus.equipItem(i / 2, i % 2, 99999, true);
					Items.recordItems(katanaID, -1, true);
					RoomView.setInfo(true);
				}
			}
		}
	}
	
	/**
	 * Accumulates the otsuQ totals that onResume rates.
	 */
	public static void recordOtsuQResult(int q, int r){
	    otsuQNumber += q;
	    otsuQRight += r;
	}
	
	/**
	 * Starts a trip: clears damage, otsuQ and gold counters and the pickup lists, snapshots the 12
	 * consumable counts and each character's three pocket items, and refreshes status and HP.
	 * setTempoToStable later writes these snapshots back.
	 */
	public static void resetOnDeparture(){
		RoomView.setInfo(false);
        departureFlag = true; //MapAct を refresh する

		armourDamage = new int[3];
		katanaDamage = new int[6];
		otsuQNumber = 0;
		otsuQRight = 0;
		temporaryItemsRecord = new ArrayList<Integer>();
		publicTempo = new ArrayList<Integer>();
		temporaryGainGold = 0;

		temporaryConsumables = new int[12];
		boolean consumablesRead = true;
		// If Items.consumables can't be read, data is reloaded through
		// Otsu4Activity.loadFromRoomAct and the copy retried; a second failure is not caught.
		try{
			for(int i = 0; i < 12; i++){
			    Log.e("Try RoomAct.resetOnDeparture()", "[[[ " + i + " ]]]");
	            temporaryConsumables[i] = Items.consumables[i];
			}
		}catch(Exception e){
			consumablesRead = false;
		}
		if(!consumablesRead){
			Otsu4Activity.loadFromRoomAct();
			for(int i = 0; i < 12; i++){
			    Log.e("Catch RoomAct.resetOnDeparture()", "[[[ " + i + " ]]]");
	            temporaryConsumables[i] = Items.consumables[i];
			}
		}
		temporaryItems = new int[3][3];
		for(int i = 0; i < 3; i++){
			// Columns 18 to 20 of the stable status are the pocket slots copied into
			// temporaryItems[i][0..2].
			for(int s = 18; s < 21; s++){
				temporaryItems[i][s - 18] = StableStatus.int2Array[i][s];
			}
		}
		
		if(Otsu4Activity.statusViewDrawing){
			Otsu4Activity.offStatusViewDraw();
			setRoomView();
		}
		Otsu4Activity.offBackField();
		
		for(int i = 0; i < 3; i++){
			StableStatus.renewStatus(i);
			StableStatus.setHp(i);
		}
		
		seNum = -1;
		
	    // A missing or short levelUpStatus is replaced with a zeroed table.
	    try{
		    int test = levelUpStatus[0][3] + levelUpStatus[1][3];
		    Log.e("RoomAct.departure.setOn", "***@@@ test : " + test);
	    }catch(Exception e){
		    levelUpStatus = new int[3][6];
	    }
	}
	
	/**
	 * Compounds 1% per count of item 259, capped at 232 counts, and keeps the first four
	 * characters of the result. Example: 2 counts give 1.0201, stored as 1.02. With 0 counts the
	 * text is "1.0", too short to cut, so the catch leaves 1.0. If Items.list can't be read, the
	 * rate is 99, which stays 99.0.
	 */
	public static float InterestCalculation(){
		float base;
        try{
            base = 1;
            int num = Items.list[259];
            if(num > 232){
                num = 232;
            }
            for(int i = 0; i < num; i++){
                base *= 1.01f;
            }
            Log.e("@@@ RoomAct.getComIntCal", "*** base : " + base + " / / /  num : " + num);
        }catch(Exception e){
            base = 99;
        }
        
        // 先頭4文字に切り詰める
		try{
            String rate = Float.toString(base).substring(0, 4);
            base = Float.parseFloat(rate);
		}catch(Exception e){}
        
        return base;
	}
	
	/**
	 * Computes a level from stat columns 5 to 10, where column 7 counts only the part above 50.
	 * Sums up to 299 give (sum - 100) / 5; higher sums give (sum - 300) / 2 + 40. Example: 250
	 * gives 30 and 320 gives 50; sums under 100 give negative levels.
	 */
	protected static int getCharacterLevel(int who){
		int charLevel;
		int sum = 0;
		for(int i = 5; i < 11; i++){
			if(i != 7){
				sum += StableStatus.int2Array[who][i];
			}else{
				// 7番目は50を超えた分だけ数える
				if(StableStatus.int2Array[who][7] > 50){
					
					sum += StableStatus.int2Array[who][7] - 50;
				}
			}
		}
		
		if(sum <= 299){
		    charLevel = sum - 100;
		    charLevel = charLevel / 5;
		}else{
		    charLevel = sum - 300;
		    charLevel = charLevel / 2 + 40;
		}

		return charLevel;
	}
	
	/**
	 * Empties the pickup record and the snapshots without touching publicTempo or the gold total.
	 */
	public static void resetTemp(){
		temporaryItemsRecord = new ArrayList<Integer>();
		temporaryConsumables = new int[12];
		temporaryItems = new int[3][3];
	}
	
	/**
	 * Adds num copies of id. Ids 238 to 255 add the number after the first two characters of the
	 * item text to temporaryGainGold. Ids 183 to 237 add the last digit of the text to one of 12
	 * consumable buckets chosen by id range; for example, id 200 goes to bucket 3.
	 * temporaryItemsRecord and publicTempo must exist first, and text that is not numeric throws
	 * NumberFormatException to the caller.
	 */
	public static void recordTemporaryItems(int id, int num){
		for(int i = 0; i < num; i++){
			temporaryItemsRecord.add(id);
			publicTempo.add(id);
			// After each add, publicNum equals the record size.
			publicNum = temporaryItemsRecord.size();
			
			int tempocut = 0;
			int getG = 0;
			if(id >= 238 && id <= 255){
				tempocut = 2;
				String str = Items.getItemsData(id).substring(tempocut);
				getG = Integer.parseInt(str);
				temporaryGainGold += getG;
			}
			
			
			//消耗品
			int getN2 = 0;
			int getCase = -1;
			if(id >= 183 && id <= 237){
                String str = Items.getItemsData(id);
                getN2 = Integer.parseInt(str.substring(str.length()-1));
    			if(id >= 183 && id < 189){
    			    getCase = 0;
    	       	}else if(id >= 189 && id < 195){
    			    getCase = 1;
    	       	}else if(id >= 195 && id < 198){
    			    getCase = 2;
    	       	}else if(id >= 198 && id < 202){
    			    getCase = 3;
    	       	}else if(id >= 202 && id < 206){
    			    getCase = 4;
    	       	}else if(id >= 206 && id < 212){
    			    getCase = 5;
    	       	}else if(id >= 212 && id < 218){
    			    getCase = 6;
    	       	}else if(id >= 218 && id < 222){
    			    getCase = 7;
    	       	}else if(id >= 222 && id < 226){
    			    getCase = 8;
    	       	}else if(id >= 226 && id < 230){
    			    getCase = 9;
    	       	}else if(id >= 230 && id < 234){
    			    getCase = 10;
    	       	}else if(id >= 234 && id < 238){
    			    getCase = 11;
    	       	}
    			recordTemporaryConsumables(getCase, getN2);
			}
		}
	}
	
	/**
	 * Adds one of each recorded pickup to inventory, skipping ids 183 to 234, which are counted in
	 * buckets instead. It then clears the record and moves consumables and pocket items over. A
	 * null record gives n 0, so only setTempoToStable runs.
	 */
	private static void fromTemporaryToStableByItems(){
		showPrivateBug(false);
		int n = 0;
		try{
			n = temporaryItemsRecord.size();
			
		}catch(Exception e){}
	    Log.e("RoomAct.fromTemporaryToStableByItems", "[ n : " + n);
		
		for(int i = 0; i < n; i++){
			int id = temporaryItemsRecord.get(i);
			if(id < 183 || id > 234){
				String itemN = Items.getItemsData(id);
	            Log.e("RoomAct.fromTemporaryToStableByItems", "<< "+ i +" >> id:"+ id + " / "+itemN);
				Items.recordItems(id, 1, true);
			}
		}
		
		temporaryItemsRecord = new ArrayList<Integer>();
		
		setTempoToStable();
		
	}
	
	public static void recordTemporaryConsumables(int n, int value){
		temporaryConsumables[n] += value;
	}
	
	/**
	 * Records each bucket count under its first item id (183, 189, and so on); the boolean passed
	 * to recordItems is true only when every bucket is empty. The buckets then go to
	 * reProductConsumables and are cleared, and pocket items from the departure snapshot are
	 * restored, with ids 212, 218 and 222 replaced by 0.
	 */
	private static void setTempoToStable(){
		int sum = 0;
		for(int i = 0;i < 12; i++){
			int numT = temporaryConsumables[i];
			sum += numT;
		}
		
	    for(int i = 0;i < 12; i++){
            int numT = temporaryConsumables[i];
            int numS = Items.consumables[i];
            Log.e("<< "+ i +" >>", "tempo:"+numT+" / stable:"+numS);
	    }

		
		for(int i = 0; i < 12; i++){
			int itemNum = -1;
			switch(i){
			case 0:
				itemNum = 183;
				break;
			case 1:
				itemNum = 189;
				break;
			case 2:
				itemNum = 195;
				break;
			case 3:
				itemNum = 198;
				break;
			case 4:
				itemNum = 202;
				break;
			case 5:
				itemNum = 206;
				break;
			case 6:
				itemNum = 212;
				break;
			case 7:
				itemNum = 218;
				break;
			case 8:
				itemNum = 222;
				break;
			case 9:
				itemNum = 226;
				break;
			case 10:
				itemNum = 230;
				break;
			case 11:
				itemNum = 234;
				break;
			}
			int numT = temporaryConsumables[i];
			Log.e("/// /// /// >>> <<" + i + ">>", "* " + itemNum + " / " + numT);
			
			if(sum == 0){
		    	Items.recordItems(itemNum, numT, true);
			}else{
			    Items.recordItems(itemNum, numT, false);
			}
		}
		Items.reProductConsumables(temporaryConsumables);
		temporaryConsumables = new int[12];
		
	    showPrivateBug(false);
		for(int i = 0; i < 3; i++){
			for(int s = 0; s < 3; s++){
				int item = temporaryItems[i][s];
				
				if(item == 212 || item == 218 || item == 222){
					item = 0;
				}
				
				StableStatus.recordHavingItem(i, s, item);
			}
		}
		
	}
	
	/**
	 * Logs each bucket next to the stable count. With t true and a positive total, the integer
	 * division throws ArithmeticException; both shown calls pass false, so it only logs.
	 */
	public static void showPrivateBug(boolean t){
		int sum = 0;
		try{
		for(int i = 0; i < 12; i++){
			int tempo = temporaryConsumables[i];
			int cons = Items.consumables[i];
			sum += tempo + cons;
			Log.e("-------- [" + i + "] ---", "****** tempo : " + tempo + " / cons : " + cons);
		}
		}catch(Exception e){}
		if(t && sum > 0){
			// わざと例外を起こす
			Math.round(1 / 0);
		}
	}
	
	/**
	 * Restarts the inactivity count that onTick compares with 750.
	 */
	protected static void resetOperationTime(){
		noOperation = 0;
	}
	
	/**
	 * Clears the trip counters and lists like resetOnDeparture, but leaves status, the pocket
	 * snapshot and views untouched, and empties temporaryConsumables instead of copying from
	 * Items.
	 */
	public static void resetEve1067(){
		armourDamage = new int[3];
		katanaDamage = new int[6];
		otsuQNumber = 0;
		otsuQRight = 0;
		temporaryItemsRecord = new ArrayList<Integer>();
		publicTempo = new ArrayList<Integer>();
		temporaryGainGold = 0;

		temporaryConsumables = new int[12];
	}
	/**
	 * Overwrites one pocket slot in the departure snapshot that setTempoToStable writes back.
	 */
	public static void changeTempoItems(int who, int pocket, int value){
		temporaryItems[who][pocket] = value;
	}
}
