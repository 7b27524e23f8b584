/*
 * Plays the opening story screen: a title panel and story-line images scroll up the view at a rate
 * set by the time since setBaseTime(), with an English subtitle overlay and a master-volume icon.
 * It also draws a full-screen sound-effect volume panel when Otsu4Activity.volChanger is set.
 * onDraw reads shared static flags from Otsu4Activity and RoomView. onTouchEvent turns touches
 * into answer checks, SE level changes or master volume steps through Otsu4Activity. changeTiming
 * and switchTime hold the times that throttle those touches.
 */
package zenvaria.game.otsu4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import zenvaria.game.otsu4.battle.BattleQuestionView;
import zenvaria.game.otsu4.questions.Basic;
import zenvaria.game.otsu4.room.RoomView;

// 冒頭のストーリー表示画面
public class StoryView extends View {
	/**
	 * Overwritten with this view's size at the start of every onDraw.
	 */
	public static int width;
	public static int height;
	/**
	 * onDraw overwrites this each frame with Otsu4Activity.orijinalMV, so the value from
	 * setInitialVolume lasts only until the next draw.
	 */
	public static int mucLength;
	public static int seLength;
	public static boolean musicSwitch = false;	// 音のオンオフ
	public static boolean seSwitch = false;

	private Bitmap vol_switch;
	private Bitmap title_box;
	private Bitmap str1, str2, str3, str4, str5, str6, str7;
	private Bitmap str8, str9,str10,str11,str12,str13,str14;

	private static long baseTime;		// 時刻の基点
	private static long changeTiming;	// 音量表示の時のタイミング
	/**
	 * Time of the last SE level change, used to ignore further taps on the level bar for 500 ms.
	 */
	private static long switchTime;

	private static int tx, ty;	// タッチした座標

	/**
	 * Recomputed on each frame outside question mode. It makes the icon visible and, in
	 * onTouchEvent, keeps touches live.
	 */
	private static boolean vol_icon_active = false;


	// コンストラクタ
	public StoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();

		vol_switch = BitmapFactory.decodeResource(res, R.drawable.vol_switch);
		title_box = BitmapFactory.decodeResource(res, R.drawable.title_box);
		str1 = BitmapFactory.decodeResource(res, R.drawable.str1);
		str2 = BitmapFactory.decodeResource(res, R.drawable.str2);
		str3 = BitmapFactory.decodeResource(res, R.drawable.str3);
		str4 = BitmapFactory.decodeResource(res, R.drawable.str4);
		str5 = BitmapFactory.decodeResource(res, R.drawable.str5);
		str6 = BitmapFactory.decodeResource(res, R.drawable.str6);
		str7 = BitmapFactory.decodeResource(res, R.drawable.str7);
		str8 = BitmapFactory.decodeResource(res, R.drawable.str8);
		str9 = BitmapFactory.decodeResource(res, R.drawable.str9);
		str10 = BitmapFactory.decodeResource(res, R.drawable.str10);
		str11 = BitmapFactory.decodeResource(res, R.drawable.str11);
		str12 = BitmapFactory.decodeResource(res, R.drawable.str12);
		str13 = BitmapFactory.decodeResource(res, R.drawable.str13);
		str14 = BitmapFactory.decodeResource(res, R.drawable.str14);
	}

	public StoryView(Context context) {
		super(context);
	}

	@SuppressLint("DrawAllocation")
	@Override public void onDraw(Canvas canvas) {
		width = this.getWidth();
		height = this.getHeight();

		mucLength = Otsu4Activity.orijinalMV;
		// Counts 30 ms units since baseTime; 3000 ms gives time 100. Before setBaseTime runs,
		// baseTime is 0, so time is huge and the screen shows its final "normal" state.
		long time = (System.currentTimeMillis() - baseTime)/30;	// タイムアップ速度
		float yLevel = time;
		// At time 0 this is -550, which starts the lines below the bottom edge. It grows by
		// height/300 per unit, so an 800 px view rises about 2.67 px per unit.
		float yBlock = this.getHeight()/300.0f*yLevel-550.0f;
		// In cannon mode the -550 offset is dropped, so the lines start already on screen. The
		// recomputed time only affects the title drift and icon checks, because yLevel was taken
		// from the 30 ms count.
		if(RoomView.roomE > 100000) {
			time = (System.currentTimeMillis() - baseTime)/26;
			yBlock = this.getHeight()/300.0f*yLevel;
		}
		int fontS = this.getHeight()/10;
		Log.i("StoryView", "*** yBlock : "+yBlock + "   / time : "+time + " yLV:"+yLevel);

		if(!Otsu4Activity.questionMode) {	// 問題表示モードでなければor問題出して無い時のみ表示
			boolean normal = false;
			Bitmap bit = title_box;
			int wb = bit.getWidth(); int hb = bit.getHeight();
			Rect srcb = new Rect(0, 0, wb, hb);
			Rect dstb = new Rect(0, 0, width, height);
			if(time > 0 && time < 2000) {
				float value =(float)((height/60)*time);
				value /= 10.0f;
				dstb = new Rect(0, (int) (0+value), width, (int) (height+value) );
			} else {
				normal = true;
			}
			if(RoomView.roomE < 100000) {	// 通常
				// Shows the volume icon only between 50 and 850 units, about 1.5 s to 25.5 s after
				// the base time.
				if(time > 50 && time < 850) {
					vol_icon_active = true;
				} else vol_icon_active = false;
			} else {	// キャンノンモードの時
				vol_icon_active = false;
			}

			canvas.drawBitmap(bit, srcb, dstb, null);

			// Slots 1–7 use str1–str7 and slots 13–19 use str8–str14. Slots 8–12 are not drawn,
			// which leaves a blank gap between the two paragraphs.
			for(int i=1; i<20; i++) {
				Bitmap bitmap = str1;
				int x = 0;
				switch (i) {	// 各段落ごとに個別に絵を切り替え - 尚、サイズは統一される
				case  1: bitmap = str1; break;
				case  2: bitmap = str2; break;
				case  3: bitmap = str3; break;
				case  4: bitmap = str4; break;
				case  5: bitmap = str5; break;
				case  6: bitmap = str6; break;
				case  7: bitmap = str7; break;
				case 13: bitmap = str8; break;
				case 14: bitmap = str9; break;
				case 15: bitmap = str10; break;
				case 16: bitmap = str11; break;
				case 17: bitmap = str12; break;
				case 18: bitmap = str13; break;
				case 19: bitmap = str14; break;
				 default:break;
				}
				int w = bitmap.getWidth(); int h = bitmap.getHeight();
				Rect src = new Rect(0, 0, w, h);
				// Each slot sits 2*fontS below the previous one. For an 800 px view at time 0,
				// slot 1 has yBase = 800+550+160 = 1510.
				float yBase = this.getHeight() - yBlock + fontS*i*2;
				Log.i("StoryView", "*** yBlock : "+yBlock + "   / yBase : "+yBase);
				// Lines lower on screen are stretched more, which gives a perspective effect.
				// width/400 is integer division, so views narrower than 400 px get no stretch, and
				// 800–1199 px double it.
				float wide = yBase/this.getHeight()*100.0f;
				wide = wide*(this.getWidth()/400);	// 画面サイズ補正
				float ht = this.getHeight()/200*wide;
				Rect dst = new Rect((int)(x-wide), (int)(yBase-ht), (int)(this.getWidth()+wide), (int)(fontS+yBase+ht));
				if(!(i>=8 && i<=12)) {
					canvas.drawBitmap(bitmap, src, dst, null);
				}
				// Once the last line has scrolled above the top, the activity counter is set to
				// 99999, but only while that counter is still negative.
				if(i == 19 && Otsu4Activity.hCounter < 0 && yBase < 0.0f) {
					Otsu4Activity.setCounter(99999);
				}
			}
			if(normal) {	// 画面左下にCopyright表示
				Paint pt = new Paint();
				pt.setStyle(Paint.Style.FILL); int bS = 233; pt.setColor(Color.argb(255, bS, bS, bS));
				pt.setTextSize(width/28);
				canvas.drawText("Copyright (C) 2014 Sample Studio" , width/28 , height-(width/22), pt);
			}

			// While scrolling, the English text is drawn over a translucent black lower half.
			if(Otsu4Activity.english_mode && !normal) {
				int fontSE = width/36;
				Paint pt = new Paint();
				pt.setStyle(Paint.Style.FILL); pt.setColor(Color.argb(199, 0, 0, 0));
				canvas.drawRect(0, height/2, width, height, pt);
				int bS = 233; pt.setColor(Color.argb(255, bS, bS, bS));
				pt.setTextSize(fontSE);
				for(int i=0; i<11; i++) {
					String word = "";
					switch (i) {
					case  0: word = "Suddenly, warlock 'Mad Gasoline' appeared in the kingdom."; break;
					case  1: word = "He stole 'book of the knowledge' and disappeared."; break;
					case  2: word = "War fire occurred in the kingdom which lost order of the knowledge."; break;
					case  3: word = "Emperor Kyros sent groups to 'cave of splitting valley' repeatedly."; break;
					case  4: word = "The cave is the north remote place"; break;
					case  5: word = "where rumor of the missing does not die out."; break;
					case  6: word = "Male 'Orr' living in the kingdom has taken a false accusation of the arson,"; break;
					case  7: word = "however the emperor granted a pardon to him."; break;
					case  8: word = "But, one cannot live confidently unless one return a debt."; break;
					case  9: word = "Orr has decided to go to the cave,"; break;
					case 10: word = "with swordsman-K.G who has got the same situation as him."; break;
					default : break;
					}
					// Lines rise at a quarter of yLevel. Once a line crosses the screen middle it
					// is drawn nearly transparent (alpha 33).
					float yl = (height-(width/22))+(fontSE*i*2) - yLevel/4.0f;
					if(yl > height/2) {
						pt.setColor(Color.argb(255, bS, bS, bS));
					} else {
						pt.setColor(Color.argb(33, bS, bS, bS));
					}

					canvas.drawText(word , width/28 , yl, pt);
				}
			}

			// For 1200 ms after a master volume change, baseVolume green bars replace the icon,
			// one bar every two columns of width/28.
			long tim = System.currentTimeMillis() - changeTiming;
			if(tim > 0 && tim < 1200) {	// マスターボリューム変更の時
				Paint greenP = new Paint();
				greenP.setStyle(Paint.Style.FILL); greenP.setColor(Color.argb(166, 111, 255, 111));
				int n = Otsu4Activity.baseVolume;
				int len = width/16;
				int wid = width/28;
				int pad = width/32;
				for(int i=0; i<n; i++) {
					canvas.drawRect(wid*(i*2+1), pad, wid*(i*2+2), pad+len, greenP);
				}
			} else {
				if(vol_icon_active) {
					Bitmap bitmap = vol_switch;
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					Rect dst = new Rect(width/8*7, 0, width, width/8*2);

					canvas.drawBitmap(vol_switch, src, dst, null);
				}
			}
		}

		if(Otsu4Activity.volChanger) {	// SEのバリューム変更
			int ten = height/10;
			int tenW1 = width/3;
			int b = width/2;
			Paint pv = new Paint();
			String s = "";
			pv.setStyle(Paint.Style.FILL); pv.setColor(Color.argb(255, 55, 55, 55));
			canvas.drawRect(0, 0, width, height, pv);
			pv.setColor(Color.argb(255, 166, 166, 111));
			// A positive level fills two thirds of the touch band brightly; otherwise one third is
			// filled dimly and the level is labelled 弱.
			if(Otsu4Activity.seVolLevel > 0) {
				canvas.drawRect(0, ten*6, tenW1*2, ten*9, pv); s = "強";
			} else {
				pv.setColor(Color.argb(111, 166, 166, 111));
				canvas.drawRect(0, ten*6, tenW1*1, ten*9, pv); s = "弱";
			}
			pv.setTextSize(ten/2);
			pv.setColor(Color.argb(255, 199, 199, 199));
			canvas.drawText("BGM音量 : "+ Otsu4Activity.baseVolume , ten+b , ten  , pv);
			canvas.drawText("機種によっては効果音の音量が…？" , ten+b , ten*2  , pv);
			canvas.drawText("Xperia は＜強＞を推奨します。" , ten+b , ten*3  , pv);
			canvas.drawText("下の領域をタッチして強・弱を変える。" , ten+b , ten*4  , pv);
			canvas.drawText("強・弱の設定は保存されます。" , ten+b , ten*6  , pv);
			canvas.drawText("現在の設定は＜　"+s+Otsu4Activity.seVolLevel+"　＞です。" , ten+b , ten*8  , pv);
		}
	}

	/**
	 * Restarts the scroll animation and every time window in onDraw from now.
	 */
	public static void setBaseTime() { baseTime = System.currentTimeMillis(); }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Otsu4Activity.resetOperationTime();
		int touchx = (int) event.getX();
		int touchy = (int) event.getY();

		// Moves the touch off screen so that no branch below reacts.
		if(!Otsu4Activity.questionMode && !Otsu4Activity.volChanger
				&& !vol_icon_active) {
			touchx = -999; touchy = -999;
		}

		// Hit areas use BattleQuestionView's stored size, not this view's.
		int width = BattleQuestionView.width;
		int height = BattleQuestionView.height;

		// Answer buttons are width/7 wide, starting at x = width/4. With width 700, a touch at x
		// 380 gives offset 206, column 2 and answer 3.
		if(touchx > width/8*2 && touchy > height-(width/7)) {
			int offsetX = touchx - width/8*2;
			int px = (offsetX / (width/7));
			int ans = px+1;
			if(ans == Basic.correctAnswer) {
				Otsu4Activity.setCorrect(true);
			} else {
				Otsu4Activity.setCorrect(false);
			}
		}

		if(Otsu4Activity.volChanger) {
			int ten = height/10;
			if(touchy > ten*6 && touchy < ten*9
					&& System.currentTimeMillis() > switchTime+500) {
				// The left third maps to level 0; the middle and right thirds both map to 2.
				int xpos = touchx / (width/3);
				if(xpos > 0) xpos = 2;
				Otsu4Activity.changeSeVolume(xpos);
				seSwitch = true;
				switchTime = System.currentTimeMillis();
			}
			tx = touchx;
			ty = touchy;
		}
		if(vol_icon_active) {
			long time = System.currentTimeMillis()-changeTiming;
			// The icon square is the top-right width/4 by width/4 area: its upper half raises the
			// master volume by 1 and its lower half lowers it. Because changeTiming is reset,
			// repeats are blocked for 1200 ms, which is the same window in which onDraw shows the
			// bars.
			if(touchx > width/8*7 && touchy < width/8*2 && time > 1200) {
				int vol;
				if(touchy > width/8*1) vol = -1;
				else vol = 1;
				Log.e("StoryView+++++++++++++", "+++ +++ vol : "+vol);
				Otsu4Activity.changeMaster(vol);
				changeTiming = System.currentTimeMillis();
			}
		}

		return true;
	}

	/**
	 * Clears the music flag when music is true, otherwise the SE flag that an SE level change
	 * sets.
	 */
	public static void offSwitch(boolean music) {
		if(music) musicSwitch = false; else seSwitch = false;
	}

	/**
	 * Stores vol and copies the activity's current SE level into seLength.
	 */
	public static void setInitialVolume(int vol) {
		Log.e("StoryView.setInitialVolume("+vol+")", "**********************************");
		mucLength = vol;
		seLength = Otsu4Activity.seVolLevel;
	}

}
