/*
 * Draws and handles touches for a game's rest room screen: a slowly panning backdrop, a six-door
 * level picker, a sale assessment sheet, post-battle stat gains, a typed-out dialogue box with a
 * speaker face, and a scrolling four-tab shop plus a reading list. Almost all state is static, and
 * the integer roomE acts as the mode code: onDraw chooses what to draw from it, while
 * onTouchEvent, setRoomE and plusRoomE move it between ranges. Both methods also read and write
 * static fields of RoomAct, Items, StableStatus and Otsu4Activity. onDraw has side effects the
 * touch handler relies on, such as setting select_item, talkingEnd and the learnOt/learnZe flags,
 * paying out sales and advancing codes, so a touch acts on whatever the last drawn frame decided.
 */
package zenvaria.game.otsu4.room;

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

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.battle.BattleAct;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.map.ConsumablesView;
import zenvaria.game.otsu4.map.FieldView;
import zenvaria.game.otsu4.map.MapAct;

/**
 * Keeps its bitmaps per instance but holds mode, scroll and shop tables in static fields, so they
 * outlive a view and the constructor resets them.
 */
public class RoomView extends View
{
	/**
	 * Sets the mode code together with two picks that choose among canned lines: random selects
	 * one of four lines (0 to 3) and random2 one of seven (0 to 6), which is how the assessment
	 * touch handler builds them from the clock with % 4 and % 7. For codes 1, 2, 141 and 142 a
	 * value outside those ranges matches no branch and leaves the line empty.
	 */
	public static void setRoomE(final int e, final int r, final int r2)
	{
		RoomView.roomE = e;
		RoomView.random = r;
		RoomView.random2 = r2;
	}
	
	/**
	 * When true, the room view lists party members whose short-term armour or katanas broke, as
	 * RoomAct reports them.
	 */
	private static boolean info = false;
	/**
	 * Set when a conversation is started from the reading list (code 1010); when that conversation
	 * runs out of text, onDraw returns to 1010 instead of the info tab at 1000. Choosing a header
	 * column from 1010 clears it.
	 */
	private static boolean infoZone = false;
	
	private Bitmap room01;
	private Bitmap room05;
	private Bitmap room_game;
	private Bitmap assessment;
	
	private Bitmap face00, face01, face02;
	private Bitmap face07;
	private Bitmap face0x;
	private Bitmap window01;
	private Bitmap shop_base;
	private Bitmap shop_info;
	private Bitmap shop_cons;
	private Bitmap shop_magic;
	private Bitmap shop_tegata;
	private Bitmap icon_buy;
	private Bitmap inforead;
	private Bitmap icon_read;
	private Bitmap cons_01, cons_02, cons_03, cons_04, cons_05;
	private Bitmap cons_06, cons_07, cons_08, cons_09, cons_10, cons_11, cons_12;
	private Bitmap sqa_000, sqa2_000, sqb_000, sqc_000;
	private Bitmap sqa_002, sqa2_002, sqb_002, sqc_002;
	private Bitmap level_01, level_02, level_03, level_04, level_05, level_06;
	private Bitmap inforeadE;
	private Bitmap assessmentE;
	private Bitmap shop_infoE;
	private Bitmap shop_consE;
	private Bitmap shop_magicE;
	private Bitmap shop_tegataE;
	private Bitmap icon_buyE;
	private Bitmap icon_readE;
	
	/**
	 * Mode code read by onDraw and onTouchEvent. Ranges used here: 0 plain room; 1 and 2 greeting
	 * lines; 3 jumps to the magic tab 1002; 101-120 sale summary, 121-140 one line per item for
	 * sale, 141-143 a refusal exchange; 1000-1003 shop tabs and 1010 the reading list; 2001-99999
	 * conversation lines from Conversations; 9111-9118 swap the backdrop for the games image. A
	 * dialogue tap adds one, so consecutive codes are consecutive lines.
	 */
	public static int roomE = 0;
	/**
	 * Copied from Otsu4Activity.english_mode in the constructor and used only to pick the English
	 * sheet, header and button bitmaps; text choices read english_mode directly.
	 */
	private static boolean lanEng = false;
	/**
	 * Supplies the face bitmap and text for conversation codes; the first character of its text is
	 * dropped before display.
	 */
	private Conversations con;
	/**
	 * True while the face and dialogue window are shown. onTouchEvent then discards the touch
	 * position and treats the touch only as a dialogue advance.
	 */
	private static boolean drawE = false;
	
	/**
	 * Picks set through setRoomE(e, r, r2) to vary the canned lines.
	 */
	private static int random;
	private static int random2;
	
	/**
	 * Row picked with the lower-left arrow buttons; -1 means none, so the row under the last tap
	 * is used instead. onDraw clamps it to the last row.
	 */
	private static int underWselect = -1;
	/**
	 * Time of the last lower-button press; both lower buttons ignore presses within 600 ms of it.
	 * onDraw sets it 900 ms into the future when a conversation ends, which blocks them for 1.5 s
	 * in all.
	 */
	private static long underWtouch;
	
	/**
	 * Time of the last accepted dialogue tap; taps less than 1200 ms later are ignored.
	 */
	private static long time;
	
	/**
	 * Speaker label shown for conversation codes 2001 and up.
	 */
	private static String gstr = "";
	/**
	 * True once the whole current line is on screen; only then does a dialogue tap advance roomE.
	 */
	private static boolean talkingEnd;
	
	/**
	 * RoomAct.handleC at the moment the itemised sale list ran past its last entry; an assessment
	 * choice is accepted only once handleC is more than 16 beyond it.
	 */
	private static int setCounter = 0;
	
	/**
	 * True while the learn-spell confirmation panel is open over the magic tab.
	 */
	private static boolean buyMagic = false;
	/**
	 * StableStatus column of the spell in the selected magic row, captured while drawing and
	 * passed to learnMagic when a learn option is tapped.
	 */
	private static int selectMagicSkillNum;
	/**
	 * Set by the panel drawing when the selected spell can be learned by member 0 or member 2; the
	 * touch handler learns only when the matching flag is set.
	 */
	private static boolean learnOt, learnZe;
	
	/**
	 * Per-tab tables indexed by row: names, one-line subtitles and base prices. The constructor
	 * replaces and fills them; prices are scaled by RoomAct.moneyRate both when shown and when
	 * charged.
	 */
	private static String[] infoList = new String[34], consList = new String[12], magicList = new String[21], tegataList = new String[5];
	private static String[] infoList2 = new String[34], consList2 = new String[12], magicList2 = new String[21], tegataList2 = new String[5];
	private static int[] infoList3 = new int[34], consList3 = new int[12], magicList3 = new int[21], tegataList3 = new int[5]; // 価格
	/**
	 * Paints in a fixed order so later layers cover earlier ones: backdrop, then door grid or
	 * assessment sheet or stat gains, the rest overlay, the dialogue box, and last the shop screen
	 * for codes 1000-1099, which covers the whole view. It also changes shared state along the way
	 * (sale payout, over2array, select_item, talkingEnd, learn flags, scroll offset), so the touch
	 * handler depends on frames being drawn.
	 */
	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(final Canvas canvas)
	{
		// level counts 0 to 139, one step per 400 ms, so one pan cycle lasts 56 s. It is held at 0
		// during the 15 s rest overlay so the backdrop sits still.
		int level = (int) Math.abs(System.currentTimeMillis() / 400 % 140);
		if (System.currentTimeMillis() < RoomAct.restFlag + 15000)
		{
			level = 0;
		}
		final int width = this.getWidth();
		final int height = this.getHeight();
		final int inttime = (int) (System.currentTimeMillis() / 1000 % 4);
		// Logs the view size on every frame drawn during one second out of each four.
		if (inttime == 0) Log.w("@@@@@@@@@@@@@@@@", "w :" + width + " / h : " + height);
		Bitmap bmr = room01;
		if (RoomAct.merchant)
		{
			bmr = room05;
		}
		if (roomE >= 9111 && roomE <= 9118)
		{
			bmr = room_game;
		}
		int w = bmr.getWidth();
		int h = bmr.getHeight();
		// wh is the source width that keeps the bitmap's aspect ratio at the view's height. If the
		// bitmap is wider, the crop shrinks to wh and the surplus n becomes pan room. Example: a
		// 1600 x 800 bitmap on a 600 px tall view gives wh 1200, n 400 and a step of about 5.7 px.
		float wh = (float) w / h;
		wh *= (float) height;
		
		int n = 0;
		if (wh < w)
		{
			n = w - (int) wh;
			w = (int) wh;
		}
		float moveW = (float) n / 70;
		// mLev rises from 0 to 70 while level goes 0 to 70, then falls back (level 100 gives 40,
		// level 139 gives 1), so the window pans right and returns.
		int mLev = level;
		if (mLev > 70) mLev = 70;
		if (level > 70)
		{
			mLev = mLev - (level - 70);
			if (mLev < 0)
				mLev = 0;
		}
		moveW *= mLev;
		
		// The crop window slides right by moveW; at mLev 70 it has moved the full surplus n and
		// its right edge meets the bitmap's.
		Rect srcF = new Rect(0 + (int) moveW, 0, w + (int) moveW, h);
		Rect dstF = new Rect(0, 0, width, height);
		// Game codes 9111-9118 squeeze the backdrop into the top half.
		if (roomE >= 9111 && roomE <= 9118)
		{
			dstF = new Rect(0, 0, width, height / 2);
		}
		
		canvas.drawBitmap(bmr, srcF, dstF, null);
		
		// fontS is one twelfth of the view height here; the shop switches it to one eleventh.
		int fontS = height / 12;
		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(255, 255, 77, 77));
		paint.setTextSize(fontS / 2);
		
		// Six doors in six equal columns, alternating top half (even index) and bottom half (odd
		// index); the last column stretches to the view edge to absorb rounding. Door 0 is always
		// lit, door i is dimmed until Otsu4Activity.pass[i - 1] is set. onTouchEvent uses the same
		// zigzag layout.
		if (RoomAct.departureFlag)
		{
			for (int i = 0; i < 6; ++i)
			{
				Bitmap doorB;
				switch (i)
				{
					case 0:
						doorB = level_01;
					break;
					case 1:
						doorB = level_02;
					break;
					case 2:
						doorB = level_03;
					break;
					case 3:
						doorB = level_04;
					break;
					case 4:
						doorB = level_05;
					break;
					case 5:
						doorB = level_06;
					break;
					default:
						doorB = level_01;
				}
				final int wB = doorB.getWidth();
				final int hB = doorB.getHeight();
				final Rect srcF1 = new Rect(0, 0, wB, hB);
				final float widB = this.getWidth() / 6;
				final float widS = widB * i;
				float widE = widB * (i + 1);
				if (i == 5)
				{
					widE = this.getWidth();
				}
				int ys = 0;
				int ye = this.getHeight() / 2;
				if (i % 2 == 1)
				{
					ys = this.getHeight() / 2;
					ye = this.getHeight();
				}
				final Rect dstF1 = new Rect((int) widS, ys, (int) widE, ye);
				canvas.drawBitmap(doorB, srcF1, dstF1, null);
				
				final Paint blackBox = new Paint();
				blackBox.setStyle(Paint.Style.FILL);
				blackBox.setColor(Color.argb(211, 0, 0, 0));
				if (i > 0 && Otsu4Activity.pass[i - 1] == false)
				{
					canvas.drawRect(dstF1, blackBox);
				}
			}
		}
		// The sheet is scaled to the view width with its aspect kept. Its height is split into 14
		// rows; rows 12 to 14 become the band yLinetop..yLinebot where onTouchEvent accepts a
		// choice. Figures go at x = 14/18 of the width, for example 840 px on a 1080 px wide view.
		if (RoomAct.assessment)
		{
			Bitmap bm = assessment;
			if (lanEng)
			{
				bm = assessmentE;
			}
			final float bmw = bm.getWidth();
			final float bmh = bm.getHeight();
			final Rect srcF1 = new Rect(0, 0, (int) bmw, (int) bmh);
			final float rate = width / bmw;
			final float bmhigh = bmh * rate;
			Log.i("RoomView", "rate : " + rate + " // bmhigh : " + bmhigh);
			final Rect dstF1 = new Rect(0, 0, width, (int) bmhigh);
			canvas.drawBitmap(bm, srcF1, dstF1, null);
			
			final int block = width / 18;
			final int ver = (int) bmhigh / 14;
			yLinetop = ver * 12;
			yLinebot = ver * 14;
			final Paint aTex = new Paint();
			aTex.setTextSize(block);
			aTex.setStyle(Paint.Style.FILL);
			aTex.setColor(Color.argb(222, 222, 199, 133));
			String pcs = "個";
			if (Otsu4Activity.english_mode) pcs = "pcs";
			canvas.drawText(Integer.toString(Items.weapons_sale) + pcs, block * 14, ver * 3, aTex);
			canvas.drawText(Integer.toString(Items.armours_sale) + pcs, block * 14, ver * 5, aTex);
			canvas.drawText(Integer.toString(Items.average_sale) + "G", block * 14, ver * 7, aTex);
			canvas.drawText(Integer.toString(Items.sum_sale) + "G", block * 14, ver * 9, aTex);
		}
		
		// Stat gains from the last battle, shown only when neither doors nor the sheet are up.
		// Index i walks 3 members by 6 stats (who = i / 6, sta = i % 6). The first pass only finds
		// whether any gain clears RoomAct.getOverValue; the second draws them.
		if (RoomAct.departureFlag == false && RoomAct.assessment == false)
		{
			try
			{
				final int[] successNum = new int[3];
				boolean overOne = false;
				for (int i = 0; i < 18; ++i)
				{
					final int who = i / 6;
					final int sta = i % 6;
					int value = -9;
					try
					{
						value = RoomAct.levelUpStatus[who][sta];
						// The raw gain is divided by 18 when no monster level is recorded,
						// otherwise scaled by (level + 20) / 20: a raw 40 at level 10 becomes 40 *
						// 30 / 20 = 60.
						if (RoomAct.winMonLevel == 0)
						{
							value = value / 18;
						}
						else
						{
							value = value * (RoomAct.winMonLevel + 20) / 20;
						}
					}
					catch (final Exception e)
					{
						Log.i("@@@ RoomView.E", "E : " + e);
					}
					if (RoomAct.getOverValue(who, sta, value)) overOne = true;
				}
				for (int i = 0; i < 18; ++i)
				{
					final int who = i / 6;
					final int sta = i % 6;
					int value = -9;
					try
					{
						value = RoomAct.levelUpStatus[who][sta];
						if (RoomAct.winMonLevel == 0)
						{
							value = value / 18;
						}
						else
						{
							value = value * (RoomAct.winMonLevel + 20) / 20;
						}
					}
					catch (final Exception e)
					{
						Log.i("@@@ RoomView.E", "E : " + e);
					}
					String v = "";
					if (who == 0)
						v = "オツ\t\t";
					else if (who == 1)
						v = "カゲ\t\t";
					else if (who == 2)
						v = "ジータ\t";
					switch (sta)
					{
						case 0:
							v += "力 : ";
						break;
						case 1:
							v += "技能 : ";
						break;
						case 2:
							v += "素早さ : ";
						break;
						case 3:
							v += "体力 : ";
						break;
						case 4:
							v += "魔力 : ";
						break;
						case 5:
							v += "魔抵抗 : ";
						break;
					}
					v += Integer.toString(value);
					// Passing stats are drawn blue and counted per member for the pairing step
					// below.
					if (RoomAct.getOverValue(who, sta, value))
					{
						paint.setColor(Color.argb(255, 122, 122, 255));
						++successNum[who];
					}
					else
					{
						paint.setColor(Color.argb(255, 255, 77, 77));
					}
					if (RoomAct.merchant || overOne == false) // 全部なしなら消す
					{
						paint.setColor(Color.argb(0, 255, 255, 255)); // 透明
					}
					// Each member gets a column 6 fontS wide; stat sta sits on row sta + 2.
					canvas.drawText(v, who * 6 * fontS, (sta + 2) * fontS, paint);
				}
				paint.setColor(Color.argb(255, 0, 0, 0));
				if (RoomAct.merchant || overOne == false) // 全部なしなら消す
				{
					paint.setColor(Color.argb(0, 255, 255, 255)); // 透明
				}
				// A member with four or more passing stats keeps only one from each pair (0,1),
				// (2,4) and (3,5): the smaller over2array value is set to 0.999, which the rest
				// overlay's value >= 1 test skips, and asterisks strike out that stat's row. On a
				// tie the first-named stat of the pair (0, 4 or 3) is the one cut.
				for (int i = 0; i < 3; ++i) // メンバー3人
				{
					if (successNum[i] > 3)
					{
						if (RoomAct.over2array[i][0] > RoomAct.over2array[i][1])
						{
							RoomAct.over2array[i][1] = 0.999f;
							canvas.drawText("***************", i * 6 * fontS, fontS * 3, paint);
						}
						else
						{
							RoomAct.over2array[i][0] = 0.999f;
							canvas.drawText("***************", i * 6 * fontS, fontS * 2, paint);
						}
						if (RoomAct.over2array[i][4] > RoomAct.over2array[i][2])
						{
							RoomAct.over2array[i][2] = 0.999f;
							canvas.drawText("***************", i * 6 * fontS, fontS * 4, paint);
						}
						else
						{
							RoomAct.over2array[i][4] = 0.999f;
							canvas.drawText("***************", i * 6 * fontS, fontS * 6, paint);
						}
						if (RoomAct.over2array[i][3] > RoomAct.over2array[i][5])
						{
							RoomAct.over2array[i][5] = 0.999f;
							canvas.drawText("***************", i * 6 * fontS, fontS * 7, paint);
						}
						else
						{
							RoomAct.over2array[i][3] = 0.999f;
							canvas.drawText("***************", i * 6 * fontS, fontS * 5, paint);
						}
					}
				}
			}
			catch (final Exception e)
			{}
			
			if (info)
			{
				try
				{
					String orrLabel = "オツ　";
					String kgLabel = "カゲ　";
					String zitaLabel = "ジータ　";
					if (Otsu4Activity.english_mode)
					{
						orrLabel = "Orr_";
						kgLabel = "K.G_";
						zitaLabel = "Zita_";
					}
					final Paint paintBT = new Paint(); // 情報文字用
					paintBT.setStyle(Paint.Style.FILL);
					paintBT.setTextSize(fontS);
					paintBT.setColor(Color.argb(199, 255, 255, 255));
					int lines = 2;
					for (int i = 0; i < 3; ++i)
					{
						if (RoomAct.breakArmourInfo(i))
						{
							if (lines == 2)
							{
								String mes = "短期装甲は破損した";
								if (Otsu4Activity.english_mode)
								{
									mes = "Short-Term Armour was broken.";
								}
								canvas.drawText(mes, fontS * 2, fontS * 2 * (lines - 1), paintBT);
							}
							String s = "";
							if (i == 0)
								s = orrLabel;
							else if (i == 1)
								s = kgLabel;
							else if (i == 2) s = zitaLabel;
							s += Items.getItemsData(StableStatus.int2Array[i][12]);
							canvas.drawText(s, fontS * 2, fontS * 2 * lines, paintBT);
							++lines;
						}
					}
					++lines;
					final int nowLines = lines;
					for (int i = 0; i < 6; ++i)
					{
						if (RoomAct.breakKatanaInfo(i))
						{
							if (lines == nowLines)
							{
								String mes = "カタナは破損した";
								if (Otsu4Activity.english_mode)
								{
									mes = "Katana was broken.";
								}
								canvas.drawText(mes, fontS * 2, fontS * 2 * (lines - 1), paintBT);
							}
							String s = "";
							if (i == 0 || i == 1)
								s = orrLabel;
							else if (i == 2 || i == 3)
								s = kgLabel;
							else if (i == 4 || i == 5) s = zitaLabel;
							s += Items.getItemsData(StableStatus.int2Array[i / 2][i % 2 + 14]);
							canvas.drawText(s, fontS * 2, fontS * 2 * lines, paintBT);
							++lines;
						}
					}
				}
				catch (final Exception e)
				{}
			}
		}
		// Rest overlay for 15 s after RoomAct.restFlag: the screen is dimmed and each stat whose
		// over2array value is 1 or more is announced. The break after lines >= time / 1000 only
		// leaves the current member's loop, so a later member with a gain still shows its first
		// one; within a member the lines grow by about one per second.
		if (System.currentTimeMillis() < RoomAct.restFlag + 15000)
		{
			// This local time is milliseconds since the rest began, not the static tap timer.
			final int time = (int) (System.currentTimeMillis() - RoomAct.restFlag);
			Log.i("////////////", "time : " + time);
			paint.setTextSize(fontS);
			paint.setColor(Color.argb(166, 0, 0, 0)); // 半透明
			canvas.drawRect(0, 0, width, height, paint);
			int lines = 0;
			paint.setColor(Color.argb(255, 199, 199, 199));
			String mes = "";
			String mesEng = "";
			for (int p = 0; p < 3; ++p)
			{
				if (p == 0)
				{
					mes = "オツ";
					mesEng = "Orr`s";
				}
				else if (p == 1)
				{
					mes = "カゲ";
					mesEng = "K.G`s";
				}
				else if (p == 2)
				{
					mes = "ジータ";
					mesEng = "Zita`s";
				}
				if (Otsu4Activity.english_mode) mes = mesEng;
				for (int s = 0; s < 6; ++s)
				{
					final float value = RoomAct.over2array[p][s];
					String info = "";
					if (value >= 1)
					{
						if (Otsu4Activity.english_mode)
						{
							switch (s)
							{
								case 0:
									info = mes + " strength rose.";
								break;
								case 1:
									info = mes + " dexterity rose.";
								break;
								case 2:
									info = mes + " agility rose.";
								break;
								case 3:
									info = mes + " vitality rose.";
								break;
								case 4:
									info = mes + " magic-power rose.";
								break;
								case 5:
									info = mes + " magic-defense rose.";
								break;
							}
						}
						else
						{
							switch (s)
							{
								case 0:
									info = mes + " は力が上がった。";
								break;
								case 1:
									info = mes + " は技能が上がった。";
								break;
								case 2:
									info = mes + " は素早さが上がった。";
								break;
								case 3:
									info = mes + " は体力が上がった。";
								break;
								case 4:
									info = mes + " は魔力が上がった。";
								break;
								case 5:
									info = mes + " は魔抵抗が上がった。";
								break;
							}
						}
						canvas.drawText(info, fontS, (lines + 1) * fontS, paint);
						++lines;
						if (lines >= time / 1000) break;
					}
				}
			}
		}
		// Chooses face, speaker and line for the dialogue box from roomE; the face stays face0x
		// when no branch sets another.
		String word = "";
		String eng = "";
		String str = "";
		
		boolean notTalking = false;
		
		Bitmap bm = face0x;
		if (roomE == 1)
		{
			drawE = true;
			str = "道化";
			if (random == 0)
			{
				word = "呼んだか？　しっかり稼いでくれたんだろうな！";
				eng = "Is it called me? I hope that you have earned.";
			}
			else if (random == 1)
			{
				word = "お呼びかい？　カネは溜まったということか…";
				eng = "You money hungry―and how!";
			}
			else if (random == 2)
			{
				word = "ヨオ！　じゃんじゃん使ってくれ、何でも売ってやるぜ";
				eng = "Welcome! It is a shop that does not discount.";
			}
			else if (random == 3)
			{
				word = "マイド！　カネは有効に使ってこそ、だよな";
				eng = "Hello! You're would not be worth that save money.";
			}
		}
		else if (roomE == 2)
		{
			drawE = true;
			if (random2 == 0)
			{
				bm = face00;
				str = "オツ";
				word = "高いんだよな、しかし、ここで使うしかない";
				eng = "Price is too high. But no choice to us.";
			}
			else if (random2 == 1)
			{
				bm = face00;
				str = "オツ";
				word = "国に帰りてえな、ここは物価が高すぎる…";
				eng = "I want to go back to a previous life...";
			}
			else if (random2 == 2)
			{
				bm = face01;
				str = "カゲ";
				word = "まったく口の悪い店主だぜ、客は上品だってのに";
				eng = "You're vulgar shopkeeper,Even though customers that's elegant.";
			}
			else if (random2 == 3)
			{
				bm = face01;
				str = "カゲ";
				word = "オマエのツラも見飽きたんだが、見飽きたんだが！";
				eng = "Your face... I'm tired of seeing! I'm tired of seeing!";
			}
			else if (random2 == 4)
			{
				bm = face02;
				str = "ジータ";
				word = "地獄の沙汰もカネ次第ね、行動範囲を広げるのだってお金で解決ね";
				eng = "A golden key can open any door.";
			}
			else if (random2 == 5)
			{
				bm = face02;
				str = "ジータ";
				word = "魔法も売ってくれるの？　凄いねアナタ";
				eng = "And for me also sell magic? It's amazing...";
			}
			else if (random2 == 6)
			{
				bm = face02;
				str = "ジータ";
				word = "哀しいけど…実は…休息するたびに、インフレするシステムなのよね…";
				eng = "Be sad... Because it is a system that inflation every time to rest.";
			}
		}
		else if (roomE == 3)
		{
			drawE = false;
			roomE = 1002; // 終わってから魔法屋にする
		}
		else if (roomE > 100 && roomE < 200)
		{
			bm = face07;
			drawE = true;
			str = "武器商人";
			// Sale summary. On every frame it records, for each item offered, num - buy_num, where
			// buy_num is num - 2 rounded down to even: 7 held gives buy_num 4 and records 3. Below
			// 2 held buy_num is negative, and Java's -1 % 2 is -1, so the odd check leaves it as
			// is.
			if (roomE >= 101 && roomE < 121)
			{
				word = "商談・成・立・ですね。また、そのうち来ます";
				eng = "It's Quotient. We'll meet at a later date. See you.";
				for (int k = 0; k < Items.forSale.size(); ++k)
				{
					int id = -1;
					try
					{
						id = Items.forSale.get(k);
					}
					catch (final Exception e)
					{}
					int num = 0;
					try
					{
						num = Items.list[id];
					}
					catch (final Exception e)
					{}
					int buy_num = num - 2; // 2つ持ち+装備した分
					if (buy_num % 2 == 1) --buy_num;
					Items.recordItemsSale(id, num - buy_num);
				}
				// Code 102, one tap after 101, pays out: gold plus Items.sum_sale is saved, the
				// code returns to 0 and merchant mode ends.
				if (roomE == 102)
				{
					drawE = false;
					str = "";
					Log.e("RoomView", "pre Gold : " + Items.gold + " /// sale price : " + Items.sum_sale);
					final int nowG = Items.gold;
					Items.setGold(nowG + Items.sum_sale);
					Items.saveData(); // 消すなよ（^p^）
					RoomView.roomE = 0;
					Log.e("RoomView +", "before Gold+ : " + Items.gold + " /// sale price : " + Items.sum_sale);
					RoomAct.tf_merchant(false);
					RoomAct.onRenewActivity();
				}
			}
			else if (roomE >= 121 && roomE < 141)
			{
				// Codes 121 and up show one item each from forSale. last is the code of the final
				// item.
				final int last = Items.forSale.size() + 120;
				// With three items, codes 121-123 are shown, 123 gets the closing words, and the
				// tap to 124 resets the code to 0 and stamps setCounter.
				boolean lastOne = false;
				if (roomE > last)
				{
					drawE = false;
					RoomView.roomE = 0;
					setCounter = RoomAct.handleC;
				}
				if (roomE >= last)
				{
					lastOne = true;
				}
				int id = -1;
				try
				{
					id = Items.forSale.get(roomE - 121);
				}
				catch (final Exception e)
				{}
				Log.w("@@@ RoomView", "+++ id : " + id);
				String itemName = Items.getItemsData(id);
				// The item data string starts with a one-digit level and holds the name from the
				// second character up to the first comma.
				final int itemLevel = Integer.parseInt(itemName.substring(0, 1));
				int base = Items.getPriceBase(itemName);
				final int cut = itemName.indexOf(",");
				if (cut > 0)
				{
					itemName = itemName.substring(1, cut); // 1～oo,oo,oo 、のoo部分をとる
				}
				int num = 0;
				try
				{
					num = Items.list[id];
				}
				catch (final Exception e)
				{}
				int buy_num = num - 2; // 2つ持ち+装備した分
				if (buy_num % 2 == 1) --buy_num;
				// Unit price in integers is base * (2^level / 2) * (moneyRate * 100) / 100: base
				// 50, level 3 and moneyRate 1.2 give 50 * 4 * 120 / 100 = 240.
				final int pow = (int) (Math.pow(2, itemLevel) / 2);
				final float r = RoomAct.moneyRate * 100;
				base = base * pow * (int) r / 100;
				Log.e("@@@ RoomView", "+++ itemName : " + itemName + " / base : " + base + " / " + buy_num);
				word = "" + buy_num + " 個、単価 " + base + "G、   " + itemName;
				eng = "" + buy_num + " pics, @" + base + " G、             " + itemName;
				Log.e("@@@ RoomView", "+++ word: " + word);
				if (lastOne)
				{
					word += "       以上です。";
					eng += "             ...Thank You!!";
				}
			}
			else if (roomE >= 141 && roomE < 161)
			{
				if (roomE == 141)
				{
					if (random == 0)
					{
						bm = face01;
						str = "カゲ";
						word = "ふざけた髪の色しやがって、おととい来やがれ";
						eng = "I want to get what you can't give me.";
					}
					else if (random == 1)
					{
						bm = face00;
						str = "オツ";
						word = "安すぎるな、パスだ";
						eng = "Too cheap. It is a send-off, this time.";
					}
					else if (random == 2)
					{
						bm = face02;
						str = "ジータ";
						word = "売らない！！！　理由は言わない！！！";
						eng = "Not sold!!! I don't say the reason!!!";
					}
					else if (random == 3)
					{
						bm = face0x;
						str = "道化";
						word = "すまないが、ここの住民たちときたら売る気がないみたいだwww";
						eng = "Sorry, the residents seems unwilling to sell.";
					}
				}
				if (roomE == 142)
				{
					bm = face07;
					str = "武器商人";
					if (random == 0)
					{
						word = "こうやって客の理不尽な暴言に耐えるのも仕事のうち…か";
						eng = "It's included in the work, I have withstanded unreasonable rants.";
					}
					else if (random == 1)
					{
						word = "機が来たら売る？　機は…今でしょ？";
						eng = "Will you sell if you come opportunities? It's now!";
					}
					else if (random == 2)
					{
						word = "なっ、…まあいいけど";
						eng = "Oh, Well!";
					}
					else if (random == 3)
					{
						word = "最近は訳のわからない冒険者が多いわねwww";
						eng = "Recently there are many bullshit adventurers.";
					}
				}
				if (roomE == 143)
				{
					drawE = false;
					str = "";
					RoomAct.tf_merchant(false);
					RoomAct.onRenewActivity();
				}
			}
		}
		else if (roomE >= 2001 && roomE < 100000)
		{
			str = gstr;
			try
			{
				bm = con.getBitmap(RoomView.roomE);
				word = con.getConversations(RoomView.roomE).substring(1);
				drawE = true;
			}
			catch (final Exception e)
			{
				drawE = false;
				Log.e("RoomView", "Exception " + e);
			}
			if (word.length() == 0)
			{
				drawE = false;
				if (infoZone)
				{
					RoomView.roomE = 1010;
				}
				else
				{
					RoomView.roomE = 1000;
				}
				underWtouch = System.currentTimeMillis() + 900; // タッチフラグを防ぐ
			}
		}
		Log.i("roomE : " + roomE, "word : " + word);
		// In English mode speaker names are swapped, and codes up to 200 use the built-in English
		// line; conversation codes keep the text con returned.
		if (Otsu4Activity.english_mode)
		{
			if (str.equals("オツ")) str = "Orr";
			if (str.equals("カゲ")) str = "K.G";
			if (str.equals("ジータ")) str = "Zita";
			if (str.equals("道化")) str = "Clown";
			if (str.equals("武器商人")) str = "Arms Dealer";
			if (str.equals("鞄持ち")) str = "Servant";
			if (str.equals("バックホーム")) str = "BackHome";
			if (roomE <= 200)
			{
				word = eng;
			}
		}
		
		// The face fills the bottom-left corner at half the view height with its aspect kept; the
		// window fills the rest of the bottom half, and the text size is one sixteenth of the
		// width left beside the face.
		final float faceW = bm.getWidth();
		final float faceH = bm.getHeight();
		float fh = this.getHeight() / 2;
		float fw = fh / faceH * faceW;
		final float textFont = (this.getWidth() - fw) / 16;
		final Rect srcF1 = new Rect(0, 0, (int) faceW, (int) faceH);
		fh = this.getHeight() / 2;
		fw = fh / faceH * faceW;
		final Rect dstF1 = new Rect(0, (int) (this.getHeight() - fh), (int) fw, this.getHeight());
		if (drawE) canvas.drawBitmap(bm, srcF1, dstF1, null);
		bm = window01;
		w = bm.getWidth();
		h = bm.getHeight();
		final Rect srcF2 = new Rect(0, 0, w, h);
		final Rect dstF2 = new Rect((int) fw, this.getHeight() / 2, this.getWidth(), this.getHeight());
		if (drawE) canvas.drawBitmap(bm, srcF2, dstF2, null);
		
		// A new line starts typing only when RoomAct reports nothing left to type and roomE
		// differs from the last code it was given, so redrawing the same code does not restart it.
		if (RoomAct.talkingWords <= 0)
		{
			if (roomE != RoomAct.previousE) // 同じ人なら読み込み文字もスタートしない
			{
				int wl = word.length();
				if (roomE > 120 && roomE < 121)
					wl = wl / 2;
				RoomAct.setTalkingWords(wl, roomE);
			}
		}
		// The visible prefix is length - talkingWords + 1 characters: 20 characters with 5 left
		// shows 16. Once that end passes the length, substring throws and the catch shows the
		// whole line and sets talkingEnd, which lets the next tap advance.
		int nl = word.length() - RoomAct.talkingWords;
		if (notTalking) nl = word.length();
		
		String wordD;
		final int end = nl + 1;
		String[] strs;
		try
		{
			wordD = word.substring(0, end);
			talkingEnd = false;
		}
		catch (final Exception e)
		{
			wordD = word;
			talkingEnd = true;
		}
		paint.setColor(Color.argb(255, 233, 233, 188));
		paint.setStyle(Paint.Style.FILL); // 塗りつぶし
		paint.setTextSize(textFont);
		
		// Non-conversation codes draw their text half a line lower.
		float textY;
		if (roomE >= 2001)
		{
			textY = 0;
		}
		else
		{
			textY = textFont / 2;
		}
		Log.w("--------------------------", "--------------------------");
		String previousStr = "";
		// Up to five rows: row 0 is the speaker name, and each later row takes the next piece from
		// FieldView.substringWord. A row equal to the one before is not drawn again, and the loop
		// stops once the remaining text equals the piece just taken.
		for (int i = 0; i < 5; ++i)
		{
			if (i != 0)
			{
				try
				{
					strs = FieldView.substringWord(wordD, word);
					str = strs[0];
					wordD = strs[1];
				}
				catch (final Exception e)
				{
					// If splitting throws, the remaining text is drawn as it is.
					if (wordD.length() > 0) str = wordD;
				}
			}
			Log.w(i + " *** wordD:" + wordD, "*** str:" + str);
			if ((str.equals(previousStr)) == false)
			{
				canvas.drawText(str, (int) fw + textFont, this.getHeight() / 2 + (i + 1) * textFont + textY, paint);
			}
			previousStr = str;
			if (wordD.equals(str)) break;
		}
		
		if (roomE >= 1000 && roomE < 1100)
		{ // ここからショップ機能
			// Shop screen for codes 1000-1099, drawn over everything above.
			Bitmap bitm = shop_base;
			final int wb = bitm.getWidth();
			final int hb = bitm.getHeight();
			final Rect srcF3 = new Rect(0, 0, wb, hb);
			final Rect dstF3 = new Rect(0, 0, this.getWidth(), this.getHeight());
			canvas.drawBitmap(bitm, srcF3, dstF3, null);
			
			fontS = height / 11;
			// An offset unchanged since the last frame marks the motion as stopped, so the next
			// touch starts a new motion timer.
			if (grandL == previousGL)
			{
				stopM = true;
			}
			previousGL = grandL;
			if (resetGL)
			{
				grandL = 0.0;
				previousGL = 0.0;
				resetGL = false;
			}
			// flickFactor is the flick duration over 333 ms, clamped to 0.25-1; faster flicks give
			// a smaller factor and so more travel. Drags past a fifth, a quarter and a third of
			// the height are boosted step by step: on a 1000 px view a 400 px drag becomes 466,
			// 559, then 698, and with a 100 ms flick (factor 0.3) ayMax is about 465.
			float flickFactor = (float) flickTime / 333;
			if (flickFactor < 0.25f)
			{
				flickFactor = 0.25f;
			}
			else if (flickFactor > 1.0f)
			{
				flickFactor = 1.0f;
			}
			int dis = offY - onY;
			if (dis > this.getHeight() / 5) dis += dis / 6;
			if (dis > this.getHeight() / 4) dis += dis / 5;
			if (dis > this.getHeight() / 3) dis += dis / 4;
			final float ayMax = dis / flickFactor / 5;
			// Ease-out: ay = ayMax - (AXIS - t)^2 * ayMax / AXIS^2 rises from 0 at t = 0 to ayMax
			// at t = AXIS. For example, at t = 1000 it is 0.75 * ayMax. It is added to grandL on
			// every frame until AXIS ms have passed.
			final double a = ayMax / Math.pow(AXIS, 2.0);
			double ay = 0.0;
			final long moveTime = System.currentTimeMillis() - motionStartTime;
			if (moveTime > AXIS)
			{
				stopM = true;
			}
			else
			{
				ay = ayMax - Math.pow(AXIS - moveTime, 2) * a;
			}
			// Row count per tab; the reading list uses the size of RoomAct.infoList.
			int num = 0;
			if (roomE == 1000)
			{
				num = infoList.length;
			}
			else if (roomE == 1001)
			{
				num = consList.length;
			}
			else if (roomE == 1002)
			{
				num = magicList.length;
			}
			else if (roomE == 1003)
			{
				num = tegataList.length;
			}
			else if (roomE == 1010)
			{
				num = RoomAct.infoList.size();
			}
			final int ymax = num;
			grandL += ay;
			// grandL stays between 0 (top) and bottom, and lists under 10 rows are pinned at the
			// top. With 34 rows, fontS 100 and an 1100 px view, bottom is -1100 - 17 * 100 =
			// -2800.
			int bottom = -this.getHeight();
			if (ymax > 9) bottom -= (ymax - 17) * fontS;
			if (grandL > 0.0)
			{
				grandL = 0.0;
			}
			else if (grandL < bottom)
			{
				grandL = bottom;
			}
			if (ymax < 10) grandL = 0.0;
			final int gl = (int) grandL;
			// Only a drag shorter than a tenth of the height counts as a tap. It selects the row
			// under the touch, corrected for the scroll offset and clamped to the list's rows.
			// Arrow-button selection (underWselect), stopped at the last row, takes precedence.
			if (dis < this.getHeight() / 10)
			{
				// The touch's list position is its y minus the negative offset: onY 450 with
				// grandL -300 and fontS 100 gives 750, which is row 6.
				final double superY = onY + -grandL;
				final int sy = (int) superY;
				int id = (sy / fontS) - 1;
				if (id < 0) id = 0;
				if (id >= ymax) id = ymax - 1;
				int syr = ((id + 1) * fontS) + ((fontS / 7) * 6) + gl;
				int eyr = ((id + 2) * fontS) + ((fontS / 7) * 6) + gl;
				if (underWselect >= ymax) underWselect = ymax - 1;
				if (underWselect >= 0)
				{
					syr = ((underWselect + 1) * fontS) + ((fontS / 7) * 6) + gl;
					eyr = ((underWselect + 2) * fontS) + ((fontS / 7) * 6) + gl;
				}
				paint.setStyle(Paint.Style.FILL); // 塗りつぶし
				paint.setColor(Color.argb(44, 255, 255, 255));
				canvas.drawRect(0, syr, this.getWidth(), eyr, paint);
				if (underWselect >= 0)
				{
					select_item = underWselect;
				}
				else
				{
					select_item = id;
				}
			}
			int selectMItemOt = -1;
			int selectMItemZe = -1;
			paint.setColor(Color.argb(255, 233, 233, 188));
			final int top14 = (this.getHeight() * 14) / 100;
			// Rows sit one fontS apart below the header strip (top14, 14% of the height) and move
			// with the scroll offset. A row that throws while drawing shows its index instead.
			for (int i = 0; i < num; ++i)
			{
				try
				{
					String itemName = "";
					boolean infopass = false;
					// Info rows already bought (Items.list at row + 260 above 0) are prefixed,
					// dimmed and ticked; the buy handler checks the same slot.
					if (roomE == 1000)
					{
						final int id = i + 260;
						if (Items.list[id] > 0)
						{
							itemName = "＜済＞";
							infopass = true;
						}
					}
					switch (roomE)
					{
						case 1000:
							itemName += infoList[i];
						break;
						case 1001:
							itemName = consList[i];
						break;
						case 1002:
							itemName = magicList[i];
						break;
						case 1003:
							itemName = tegataList[i];
						break;
						case 1010:
							try
							{
								// Reading-list entries are indices into infoList; 100 and 101 fall
								// outside it, so the catch names them.
								itemName = infoList[RoomAct.infoList.get(i)];
							}
							catch (final Exception e)
							{
								final int number = RoomAct.infoList.get(i);
								if (number == 100)
								{
									itemName = "オープニングデモ";
									if (Otsu4Activity.english_mode) itemName = "Opening demo";
								}
								else if (number == 101)
								{
									itemName = "オートセーブと装備について";
									if (Otsu4Activity.english_mode) itemName = "About auto save and equipment";
								}
							}
						break;
					}
					if (select_item == i)
					{
						if (infopass == false)
						{
							paint.setColor(Color.argb(255, 233, 233, 188));
						}
						else
						{
							paint.setColor(Color.argb(255, 99, 99, 99));
						}
					}
					else
					{
						if (infopass == false)
						{
							paint.setColor(Color.argb(255, 188, 188, 188));
						}
						else
						{
							paint.setColor(Color.argb(255, 44, 44, 44));
						}
					}
					canvas.drawText(itemName, fontS * 3, ((i + 1) * fontS) + top14 + gl, paint);
					Bitmap icon;
					if (roomE == 1000)
					{
						if (infopass)
						{
							canvas.drawText("v", fontS, ((i + 1) * fontS) + top14 + gl, paint);
						}
					}
					else if (roomE == 1001)
					{
						// Consumable rows show the count held and the icon for that row.
						final String items_num = Integer.toString(Items.consumables[i]);
						canvas.drawText(items_num, fontS, ((i + 1) * fontS) + top14 + gl, paint);
						icon = cons_01;
						switch (i)
						{
							case 0:
								icon = cons_01;
							break;
							case 1:
								icon = cons_02;
							break;
							case 2:
								icon = cons_03;
							break;
							case 3:
								icon = cons_04;
							break;
							case 4:
								icon = cons_05;
							break;
							case 5:
								icon = cons_06;
							break;
							case 6:
								icon = cons_07;
							break;
							case 7:
								icon = cons_08;
							break;
							case 8:
								icon = cons_09;
							break;
							case 9:
								icon = cons_10;
							break;
							case 10:
								icon = cons_11;
							break;
							case 11:
								icon = cons_12;
							break;
						}
						final int iw = icon.getWidth();
						final int ih = icon.getHeight();
						final Rect srcF4 = new Rect(0, 0, iw, ih);
						final Rect dstF4 = new Rect(0, ((i + 1) * fontS) + ((fontS / 7) * 6) + gl, fontS, ((i + 2) * fontS)
								+ ((fontS / 7) * 6) + gl);
						canvas.drawBitmap(icon, srcF4, dstF4, null);
					}
					if (roomE == 1002)
					{
						// ch takes 0 and 2, the two members with magic columns, drawn as icons at
						// x 0 and fontS. numM is the spell's StableStatus column and oz decides
						// who may learn it: member 0 when oz < 21, member 2 when oz % 10 < 2. So
						// 11 allows both, 12 only member 0, 21 only member 2.
						for (int ch = 0; ch < 3; ch += 2) // 2ずつ
						{
							int numM = -1;
							int oz = 11;
							switch (i)
							{
								case 0:
									numM = 45;
									oz = 11;
								break;
								case 1:
									numM = 47;
									oz = 12;
								break;
								case 2:
									numM = 49;
									oz = 11;
								break;
								case 3:
									numM = 50;
									oz = 12;
								break;
								case 4:
									numM = 54;
									oz = 11;
								break;
								case 5:
									numM = 60;
									oz = 12;
								break;
								case 6:
									numM = 63;
									oz = 21;
								break;
								case 7:
									numM = 46;
									oz = 11;
								break;
								case 8:
									numM = 52;
									oz = 11;
								break;
								case 9:
									numM = 57;
									oz = 11;
								break;
								case 10:
									numM = 58;
									oz = 11;
								break;
								case 11:
									numM = 59;
									oz = 11;
								break;
								case 12:
									numM = 64;
									oz = 11;
								break;
								case 13:
									numM = 65;
									oz = 21;
								break;
								case 14:
									numM = 48;
									oz = 12;
								break;
								case 15:
									numM = 51;
									oz = 12;
								break;
								case 16:
									numM = 53;
									oz = 12;
								break;
								case 17:
									numM = 55;
									oz = 12;
								break;
								case 18:
									numM = 56;
									oz = 12;
								break;
								case 19:
									numM = 61;
									oz = 12;
								break;
								case 20:
									numM = 62;
									oz = 12;
								break;
							}
							// A zero column means not yet learned; a learnable icon on the
							// selected row sets the 777 mark that the panel below turns into
							// learnOt or learnZe.
							final int value = StableStatus.int2Array[ch][numM];
							if (i == select_item) selectMagicSkillNum = numM; // 選んだ機能を記録しておく、記録タイミングがドローなので狂ってるかも
							if (ch == 0)
							{
								if (value == 0)
								{
									if (oz < 21)
									{
										icon = sqb_000;
										if (i == select_item)
										{
											selectMItemOt = 777;
										}
									}
									else
									{
										icon = sqc_000;
									}
								}
								else
								{
									// Learned spells blink between two icons every 10 ticks of
									// RoomAct.handleC.
									if (RoomAct.handleC / 10 % 2 == 0)
									{
										icon = this.sqa_000;
									}
									else
									{
										icon = sqa2_000;
									}
								}
							}
							else
							{
								if (value == 0)
								{
									if (oz % 10 < 2)
									{
										icon = sqb_002;
										if (i == select_item)
										{
											selectMItemZe = 777;
										}
									}
									else
									{
										icon = sqc_002;
									}
								}
								else
								{
									if (RoomAct.handleC / 10 % 2 == 0)
									{
										icon = sqa_002;
									}
									else
									{
										icon = sqa2_002;
									}
								}
							}
							final int iw = icon.getWidth();
							final int ih = icon.getHeight();
							final Rect srcF4 = new Rect(0, 0, iw, ih);
							final Rect dstF4 = new Rect((ch / 2) * fontS, ((i + 1) * fontS) + ((fontS / 7) * 6) + gl, ((ch / 2) + 1)
									* fontS, ((i + 2) * fontS) + ((fontS / 7) * 6) + gl);
							canvas.drawBitmap(icon, srcF4, dstF4, null);
						}
					}
					if (roomE == 1003)
					{
						// Pass rows already held get a tick.
						if (Otsu4Activity.pass[i])
						{
							canvas.drawText("v", fontS, ((i + 1) * fontS) + top14 + gl, paint);
						}
					}
				}
				catch (final Exception e)
				{
					canvas.drawText(Integer.toString(i), fontS, ((i + 1) * fontS) + top14 + gl, paint);
				}
			}
			// バー表示
			if (ymax > 10 || roomE == 1010)
			{
				// The scrollbar thumb is 10 / (rows + 5) of the height long and starts at rows
				// scrolled / (rows + 5): with 34 rows it is about 26% long, and 19.5 rows scrolled
				// put its top at half the height below the header.
				final int vw = this.getWidth();
				paint.setColor(Color.argb(255, 50, 50, 50));
				paint.setStyle(Paint.Style.FILL); // 塗りつぶし
				canvas.drawRect(((vw / 16) * 15) - fontS, top14 + 0, ((vw / 16) * 15) - 2, this.getHeight(), paint);
				double barLength = 10.0 / (ymax + 5);
				final double barY = (-grandL / fontS) / (ymax + 5);
				paint.setColor(Color.argb(255, 150, 150, 150));
				if (grandL == 0)
					paint.setColor(Color.argb(255, 188, 188, 188)); // 上部にいることを表示
				barLength *= this.getHeight();
				final double barYD = barY * this.getHeight();
				final int bL = (int) barLength;
				final int bY = (int) barYD;
				canvas.drawRect(((vw / 16) * 15) - fontS + 1, bY + top14, ((vw / 16) * 15) - 3, bL + bY + top14, paint);
			}
			// Header bitmap by roomE % 10, with 1010 using the reading header. It goes over a
			// black strip the height of top14 and is drawn after the rows, so scrolled rows pass
			// under it.
			switch (RoomView.roomE % 10)
			{
				case 0:
					bitm = shop_info;
					if (lanEng) bitm = shop_infoE;
					if (RoomView.roomE == 1010)
					{
						bitm = inforead;
						if (lanEng) bitm = inforeadE;
					}
				break;
				case 1:
					bitm = shop_cons;
					if (lanEng) bitm = shop_consE;
				break;
				case 2:
					bitm = shop_magic;
					if (lanEng) bitm = shop_magicE;
				break;
				case 3:
					bitm = shop_tegata;
					if (lanEng) bitm = shop_tegataE;
				break;
			}
			final int wb2 = bitm.getWidth();
			final int hb2 = bitm.getHeight();
			final Rect srcF4 = new Rect(0, 0, wb2, hb2);
			final Rect dstF4 = new Rect(0, 0, this.getWidth(), this.getHeight());
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setStyle(Paint.Style.FILL); // 塗りつぶし
			canvas.drawRect(0, 0, this.getWidth(), top14, paint);
			canvas.drawBitmap(bitm, srcF4, dstF4, null);
			
			if (select_item >= 0)
			{
				try
				{
					String ext = "";
					switch (RoomView.roomE)
					{
						case 1000:
							ext = infoList[select_item];
						break;
						case 1001:
							ext = consList[select_item];
						break;
						case 1002:
							ext = magicList[select_item];
						break;
						case 1003:
							ext = tegataList[select_item];
						break;
						case 1010:
							try
							{
								ext = infoList[RoomAct.infoList.get(select_item)];
							}
							catch (final Exception e)
							{
								final int number = RoomAct.infoList.get(select_item);
								if (number == 100)
								{
									if (Otsu4Activity.english_mode)
									{
										ext = "";
									}
								}
								else if (number == 101)
								{
									if (Otsu4Activity.english_mode)
									{
										ext = "";
									}
								}
							}
						break;
					}
				}
				catch (final Exception e)
				{}
				Bitmap iconb = this.icon_buy;
				if (lanEng) iconb = this.icon_buyE;
				if (RoomView.roomE == 1010)
				{
					iconb = icon_read;
					if (lanEng) iconb = icon_readE;
				}
				// The button bitmap is sampled from a fixed 250 x 80 region and stretched over the
				// bottom quarter.
				final Rect srcIco = new Rect(0, 0, 250, 80);
				final Rect dstIco = new Rect(0, (height * 3) / 4, width, height);
				canvas.drawBitmap(iconb, srcIco, dstIco, null);
				// 購入、情報確認ボタン
				
				if (RoomView.roomE != 1010)
				{
					// Gold is drawn three times, each copy one pixel up and left, the last two in
					// light grey and white, for a raised look.
					String g = "$ " + Integer.toString(Items.gold);
					canvas.drawText(g, (width * 3) / 4, ((height * 3) / 4) - fontS, paint);
					paint.setColor(Color.argb(255, 222, 222, 222));
					canvas.drawText(g, ((width * 3) / 4) - 1, (((height * 3) / 4) - fontS) - 1, paint);
					paint.setColor(Color.argb(255, 255, 255, 255));
					canvas.drawText(g, ((width * 3) / 4) - 2, (((height * 3) / 4) - fontS) - 2, paint);
				}
				
				Log.w("@@ @@ @@ RoomView", "height:" + height + " / width:" + width);
				// 情報文字
				final int fontW = (width / 2) / 12;
				String info = "";
				try
				{
					switch (RoomView.roomE)
					{
						case 1000:
							info = infoList2[select_item];
						break;
						case 1001:
							info = consList2[select_item];
						break;
						case 1002:
							info = magicList2[select_item];
						break;
						case 1003:
							info = tegataList2[select_item];
						break;
						case 1010:
							try
							{
								info = infoList2[RoomAct.infoList.get(select_item)];
							}
							catch (final Exception e)
							{
								final int number = RoomAct.infoList.get(select_item);
								if (number == 100)
								{
									info = "ストーリーをもう一度見る";
									if (Otsu4Activity.english_mode) info = "To see the story again";
								}
								else if (number == 101)
								{
									info = "重要事項の説明";
									if (Otsu4Activity.english_mode) info = "Description of important matters";
								}
							}
							paint.setColor(Color.argb(255, 255, 255, 255));
						break;
					}
				}
				catch (final Exception e)
				{}
				// Subtitle and price start at four twenty-fourths of the width, just under the
				// three-quarter line.
				final float f = fontW * 4;
				final int infoBase = height * 3;
				try
				{
					canvas.drawText(info, f, infoBase / 4 + fontW * 1, paint);
				}
				catch (final Exception e)
				{}
				int money = 0;
				try
				{
					switch (RoomView.roomE)
					{
						case 1000:
							money = infoList3[select_item];
						break;
						case 1001:
							money = consList3[select_item];
						break;
						case 1002:
							money = magicList3[select_item];
						break;
						case 1003:
							money = tegataList3[select_item];
						break;
					}
					// Shown price is the base times moneyRate in whole percent with integer
					// division: 80 at rate 1.35 shows 108. The touch handler charges by the same
					// formula.
					final int r = (int) (RoomAct.moneyRate * 100);
					money = money * r / 100;
				}
				catch (final Exception e)
				{}
				
				if (RoomView.roomE != 1010)
				{
					String price = "購入額 : ";
					if (Otsu4Activity.english_mode) price = "Price: ";
					info = price + Integer.toString(money);
					canvas.drawText(info, fontW * 4, (height * 3) / 4 + fontW * 3, paint);
				}
				// Confirmation panel over the top three quarters, split into 16 rows of ht: name
				// and description in rows 1 and 2, then option bands at rows 3-7, 7-11 and 11-15,
				// the same bands onTouchEvent finds by dividing the touch y by ht. An option whose
				// member cannot learn the spell is shaded.
				if (buyMagic)
				{
					final Paint blackB = new Paint();
					blackB.setStyle(Paint.Style.FILL);
					blackB.setColor(Color.argb(188, 0, 0, 0));
					canvas.drawRect(0, 0, width, (height / 4) * 3, blackB);
					blackB.setColor(Color.argb(255, 233, 233, 233));
					final int ht = ((height / 4) * 3) / 16;
					blackB.setTextSize(ht);
					final String name = magicList[select_item];
					String tex = "";
					String en = "";
					switch (select_item)
					{
						case 0:
							tex = "一人に強力な防護シールドを張る";
							en = "to put a protective film on the one";
						break;
						case 1:
							tex = "一人の状態異常を直す";
							en = "to fix abnormal on the one";
						break;
						case 2:
							tex = "術者のHPを回復（効果：魔力依存）";
							en = "to recover HP of the user's own";
						break;
						case 3:
							tex = "戦闘から離脱する（逃げる）";
							en = "to escape from the enemy by warp";
						break;
						case 4:
							tex = "対象のHPを全回復";
							en = "to completely recover HP of the target";
						break;
						case 5:
							tex = "対象のHPをMHPを無視して回復（効果：魔力依存）";
							en = "to recover HP of the target, regardless of the upper limit";
						break;
						case 6:
							tex = "対象の戦闘不能を直す（HP小回復）";
							en = "to resuscitation from non-combat on the one";
						break;
						case 7:
							tex = "一体に炎攻撃（効果：魔力依存）";
							en = "to burn in flame on the one";
						break;
						case 8:
							tex = "一体に即死効果";
							en = "to fall on the one who is no tolerance";
						break;
						case 9:
							tex = "敵全体にダメージ（効果：魔力依存）";
							en = "to give the damage to all enemies";
						break;
						case 10:
							tex = "敵全体に炎攻撃（効果：魔力依存）";
							en = "to burn in flame on the all";
						break;
						case 11:
							tex = "一体に強ダメージ（効果：魔力依存）";
							en = "to give the strong damage to one enemy";
						break;
						case 12:
							tex = "敵全体に強ダメージ（効果：魔力依存）";
							en = "to give the strong damage to all enemies";
						break;
						case 13:
							tex = "";
							en = "";
						break;
						case 14:
							tex = "一体の防御値を半減させる";
							en = "to halve the defense on the enemy";
						break;
						case 15:
							tex = "一体の補正魔法を打ち消す";
							en = "to cancel the magic effect on the enemy";
						break;
						case 16:
							tex = "一人の行動待機時間を半減させる（倍速）";
							en = "to double speed on the one";
						break;
						case 17:
							tex = "一人の物理被ダメージを半減させる";
							en = "to halve the damage caused by physical attack";
						break;
						case 18:
							tex = "";
							en = "";
						break;
						case 19:
							tex = "";
							en = "";
						break;
						case 20:
							tex = "";
							en = "";
						break;
					}
					if (Otsu4Activity.english_mode) tex = en;
					canvas.drawText(name, width / 16, ht * 1, blackB);
					canvas.drawText(tex, width / 16, ht * 2, blackB);
					
					blackB.setTextSize(width / 16);
					if (Otsu4Activity.english_mode == false)
					{
						canvas.drawText("オツに習得させる", width / 16, ht * 6, blackB);
						canvas.drawText("ジータに習得させる", width / 16, ht * 10, blackB);
						canvas.drawText("キャンセル", width / 16, ht * 14, blackB);
					}
					else
					{
						canvas.drawText("Orr learn", width / 16, ht * 6, blackB);
						canvas.drawText("Zita learn", width / 16, ht * 10, blackB);
						canvas.drawText("Cancellation", width / 16, ht * 14, blackB);
					}
					blackB.setColor(Color.argb(188, 0, 0, 0));
					// learnOt and learnZe are set here while the panel is open and cleared in the
					// else branch while it is closed.
					if (selectMItemOt != 777)
					{
						canvas.drawRect(0, ht * 3, width, ht * 7, blackB);
					}
					else
					{
						learnOt = true;
					}
					if (selectMItemZe != 777)
					{
						canvas.drawRect(0, ht * 7, width, ht * 11, blackB);
					}
					else
					{
						learnZe = true;
					}
					blackB.setColor(Color.argb(255, 233, 233, 233));
					blackB.setStyle(Paint.Style.STROKE);
					blackB.setStrokeWidth(1);
					canvas.drawRect(1, ht * 0, width - 1, ht * 3, blackB);
					canvas.drawRect(1, ht * 3, width - 1, ht * 7, blackB);
					canvas.drawRect(1, ht * 7, width - 1, ht * 11, blackB);
					canvas.drawRect(1, ht * 11, width - 1, ht * 15, blackB);
				}
				else
				{
					learnOt = false;
					learnZe = false;
				}
			}
		}
	}
	
	/**
	 * Runs for every motion event type, not only taps, so its branches guard themselves: dialogue
	 * taps by a 1200 ms gap, lower buttons by 600 ms. The dialogue, panel and shop checks run
	 * first; the door grid and assessment sheet then see the same, possibly moved, coordinates.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		int touchx = (int) event.getX();
		int touchy = (int) event.getY();
		Log.i("@@@ @@ @ RoomView", "drawE:" + drawE + " / talkingEnd:" + talkingEnd);
		RoomAct.touchPanel();
		RoomAct.resetOperationTime();
		// While dialogue is up the position is moved off-screen so no area below reacts. A touch
		// at least 1200 ms after the last accepted one restarts that timer, and advances roomE by
		// one only if the line is fully shown.
		if (drawE)
		{
			touchx = -999;
			touchy = -999;
			if (System.currentTimeMillis() > time + 1200) // 操作遅延
			{
				time = System.currentTimeMillis();
				if (talkingEnd)
				{
					++RoomView.roomE;
				}
			}
		}
		// Panel taps: bands 3-6 learn for member 0, 7-10 for member 2, 11-14 cancel, found by
		// touch y / ht. Learning charges the scaled magic price, calls changeSeNum(3) and closes
		// the panel; a band whose learn flag is unset does nothing.
		if (buyMagic)
		{
			final int ht = ((this.getHeight() / 4) * 3) / 16;
			final int tpht = touchy / ht;
			int m = magicList3[select_item];
			final int r = (int) (RoomAct.moneyRate * 100);
			m = m * r / 100;
			if (tpht >= 3 && tpht < 7)
			{
				if (learnOt)
				{
					StableStatus.learnMagic(0, selectMagicSkillNum);
					Items.useGold(m);
					RoomAct.changeSeNum(3);
					buyMagic = false;
				}
			}
			else if (tpht >= 7 && tpht < 11)
			{
				if (learnZe)
				{
					StableStatus.learnMagic(2, selectMagicSkillNum);
					Items.useGold(m);
					RoomAct.changeSeNum(3);
					buyMagic = false;
				}
			}
			else if (tpht >= 11 && tpht < 15)
			{
				buyMagic = false;
			}
		}
		else
		{
			if (RoomView.roomE >= 1000 && RoomView.roomE < 1100) // ショップ機能
			{
				final int top14 = (this.getHeight() * 14) / 100;
				// Taps in the header strip pick one of five equal columns: 0-3 open tabs 1000-1003
				// and column 4 goes back to code 0; from the reading list columns 0-3 keep 1010.
				// On a 1000 px wide view x 650 is column 3.
				if (touchy < top14) // 上部なら置き換え
				{
					int pos = touchx / (this.getWidth() / 5);
					if (RoomView.roomE == 1010) // ここ限定
					{
						if (pos < 4)
						{
							pos = 10;
						}
						infoZone = false;
					}
					RoomView.roomE = pos + 1000;
					if (pos == 4) // 戻る
					{
						RoomView.roomE = 0;
					}
					underWselect = -1;
				}
			}
			// Upper three quarters track drags for the scroll. ACTION_DOWN stores the start y; if
			// the last motion has stopped it starts a new timer, otherwise it cuts flickTime by
			// ten and moves the start 1250 ms back, leaving at most 750 ms of the 2000 ms ease.
			// ACTION_UP stores the end y and the duration onDraw uses for the flick.
			if (touchy < (this.getHeight() * 3) / 4)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						onY = touchy;
						if (stopM)
						{
							motionStartTime = System.currentTimeMillis();
							stopM = false;
						}
						else
						{
							flickTime /= 10;
							motionStartTime -= 1250;
						}
					break;
					case MotionEvent.ACTION_UP:
						offY = touchy;
						final long timeover = System.currentTimeMillis();
						flickTime = (int) (timeover - motionStartTime);
					break;
				}
				underWselect = -1;
			}
			else
			{
				// Left sixth of the bottom quarter: its upper half steps the selection up, its
				// lower half down. Stepping up from row 0 gives -1, which onDraw treats as no
				// arrow selection.
				if (touchx < this.getWidth() / 6 && System.currentTimeMillis() > underWtouch + 600) // 左下
				{
					Log.e("*** touchx : " + touchx, "*** touchy : " + touchy);
					if (touchy < (this.getHeight() * 7) / 8)
					{
						underWselect = select_item - 1;
					}
					else
					{
						underWselect = select_item + 1;
					}
					underWtouch = System.currentTimeMillis();
				}
				// Buy button in the right quarter. The price is scaled like the shown one and
				// money is true when gold covers it. Every press ends with Otsu4Activity.saveData
				// and a new underWtouch stamp, whatever was bought.
				if (touchx > (this.getWidth() * 3) / 4 && System.currentTimeMillis() > underWtouch + 600) // 購入　◆◆◆◆◆◆◆◆◆◆
				{
					boolean money = false;
					int m = 0;
					try
					{
						if (RoomView.roomE == 1000)
						{
							m = infoList3[select_item];
						}
						else if (RoomView.roomE == 1001)
						{
							m = consList3[select_item];
						}
						else if (RoomView.roomE == 1002)
						{
							m = magicList3[select_item];
						}
						else if (RoomView.roomE == 1003)
						{
							m = tegataList3[select_item];
						}
					}
					catch (final Exception e)
					{}
					final int r = (int) (RoomAct.moneyRate * 100);
					m = m * r / 100;
					
					if (Items.gold >= m) money = true;
					// Info entries are bought once: the slot at row + 260 must be 0. Rows map to
					// conversation codes: 0-14 and 17-19 to 2001 + 20 * row, 20-22 to 5101, 5201
					// and 5301, 25 and 27-33 to 6001 + 20 * (row - 25). Other rows keep code 1000
					// but are still charged and marked; their prices are 999999.
					if (RoomView.roomE == 1000)
					{
						try
						{
							final int previous = Items.list[select_item + 260];
							if (money && previous == 0)
							{
								switch (select_item)
								{
									case 0:
										RoomView.roomE = 2001;
									break;
									case 1:
										RoomView.roomE = 2021;
									break;
									case 2:
										RoomView.roomE = 2041;
									break;
									case 3:
										RoomView.roomE = 2061;
									break;
									case 4:
										RoomView.roomE = 2081;
									break;
									case 5:
										RoomView.roomE = 2101;
									break;
									case 6:
										RoomView.roomE = 2121;
									break;
									case 7:
										RoomView.roomE = 2141;
									break;
									case 8:
										RoomView.roomE = 2161;
									break;
									case 9:
										RoomView.roomE = 2181;
									break;
									case 10:
										RoomView.roomE = 2201;
									break;
									case 11:
										RoomView.roomE = 2221;
									break;
									case 12:
										RoomView.roomE = 2241;
									break;
									case 13:
										RoomView.roomE = 2261;
									break;
									case 14:
										RoomView.roomE = 2281;
									break;
									case 17:
										RoomView.roomE = 2341;
									break;
									case 18:
										RoomView.roomE = 2361;
									break;
									case 19:
										RoomView.roomE = 2381;
									break;
									case 20:
										RoomView.roomE = 5101;
									break;
									case 21:
										RoomView.roomE = 5201;
									break;
									case 22:
										RoomView.roomE = 5301;
									break;
									case 25:
										RoomView.roomE = 6001;
									break;
									case 27:
										RoomView.roomE = 6041;
									break;
									case 28:
										RoomView.roomE = 6061;
									break;
									case 29:
										RoomView.roomE = 6081;
									break;
									case 30:
										RoomView.roomE = 6101;
									break;
									case 31:
										RoomView.roomE = 6121;
									break;
									case 32:
										RoomView.roomE = 6141;
									break;
									case 33:
										RoomView.roomE = 6161;
									break;
									default:
										RoomView.roomE = 1000;
									break;
								}
								Items.useGold(m);
								RoomAct.changeSeNum(2);
								Items.recordItems(select_item + 260, 1, true);
								Items.saveData();
							}
						}
						catch (final Exception e)
						{}
					}
					else if (RoomView.roomE == 1001)
					{
						// A consumable purchase adds one of the item id for that row, the same ids
						// the constructor reads the names from.
						if (money)
						{
							try
							{
								int con = 0;
								switch (select_item)
								{
									case 0:
										con = 183;
									break;
									case 1:
										con = 189;
									break;
									case 2:
										con = 195;
									break;
									case 3:
										con = 198;
									break;
									case 4:
										con = 202;
									break;
									case 5:
										con = 206;
									break;
									case 6:
										con = 212;
									break;
									case 7:
										con = 218;
									break;
									case 8:
										con = 222;
									break;
									case 9:
										con = 226;
									break;
									case 10:
										con = 230;
									break;
									case 11:
										con = 234;
									break;
								}
								// At 48 or more held, the division by zero throws
								// ArithmeticException, and the catch below skips both the charge
								// and the item.
								if (Items.consumables[select_item] >= 48)
								{
									// 所持上限なので例外で購入を飛ばす
									final int overflow = 1 / 0;
								}
								Items.useGold(m);
								RoomAct.changeSeNum(2);
								Items.recordItems(con, 1, true);
								Items.saveData();
							}
							catch (final Exception e)
							{}
						}
					}
					else if (RoomView.roomE == 1002)
					{
						// Magic only opens the panel; gold is taken when a member is picked.
						if (money)
						{
							buyMagic = true;
						}
					}
					else if (RoomView.roomE == 1003)
					{
						try
						{
							// Charges only when Otsu4Activity.buyPass returns false for the row.
							if (money)
							{
								if (Otsu4Activity.buyPass(select_item) == false)
								{
									Items.useGold(m);
									RoomAct.changeSeNum(2);
								}
							}
						}
						catch (final Exception e)
						{}
					}
					else if (RoomView.roomE == 1010)
					{
						// Reading list: rows 0 and 1 go to codes 100000 and 9101, and later rows
						// convert their list number n to a conversation code: below 20 to 2001 +
						// 20n, 20-24 to 5101 + 20(n - 20), 25 and up to 6001 + 20(n - 25). n = 7
						// gives 2141. Nothing is charged, and infoZone brings the view back here
						// afterwards.
						try
						{
							if (select_item > 1)
							{
								final int list = RoomAct.infoList.get(select_item);
								if (list < 20)
								{
									RoomView.roomE = list * 20 + 2001; // ★テキスト移動の際はこの中身を直すこと
								}
								else if (list >= 20 && list < 25)
								{
									RoomView.roomE = (list - 20) * 20 + 5101;
								}
								else if (list >= 25)
								{
									RoomView.roomE = (list - 25) * 20 + 6001;
								}
							}
							else if (select_item == 0)
							{
								RoomView.roomE = 100000;
							}
							else if (select_item == 1)
							{
								RoomView.roomE = 9101;
							}
							infoZone = true;
						}
						catch (final Exception e)
						{}
					}
					// save
					Otsu4Activity.saveData();
					underWtouch = System.currentTimeMillis();
				}
			}
		}
		// The door grid uses the drawing's zigzag: odd columns answer in the bottom half, even
		// ones in the top half. Door 0 is always open; door p needs pass[p - 1]. On a 1200 x 1000
		// view a tap at (450, 300) is door 2, needs pass[1] and sets map level 3.
		if (RoomAct.departureFlag)
		{
			int pos = touchx / (getWidth() / 6);
			if (pos % 2 == 1)
			{
				if (touchy < getHeight() / 2) pos = -1;
			}
			else
			{
				if (touchy > getHeight() / 2) pos = -1;
			}
			if (pos > 0)
			{
				if (Otsu4Activity.pass[pos - 1] == false)
				{
					pos = -1;
				}
			}
			if (pos >= 0) // -1以外なら
			{
				RoomAct.onFlag();
				MapAct.setMapLevel(pos + 1);
			}
		}
		// Assessment: a tap inside the lower band picks a third of the width, giving code 101, 121
		// or 141, with clock-based picks for the lines. It is ignored while a code of 100 or more
		// is active or until handleC is more than 16 past setCounter.
		if (RoomAct.assessment)
		{
			if (RoomView.roomE < 100)
			{
				if (touchy > yLinetop && touchy < yLinebot)
				{
					final int sel = touchx / (this.getWidth() / 3);
					final int num = sel * 20 + 101;
					Log.w("RoomView", "@@@ @@ @ sel : " + sel);
					final int random = (int) (System.currentTimeMillis() % 4);
					final int random2 = (int) (System.currentTimeMillis() % 7);
					final int timeFlow = RoomAct.handleC - setCounter;
					if (timeFlow > 16)
					{
						setRoomE(num, random, random2);
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Row last chosen in the shop, set by onDraw from a tap or the arrow buttons and read by the
	 * buy and learn code.
	 */
	private static int select_item = 0;
	/**
	 * Milliseconds from motionStartTime to the finger lifting.
	 */
	private static int flickTime;
	/**
	 * Start of the current scroll motion; the ease ends AXIS ms after it.
	 */
	private static long motionStartTime;
	/**
	 * Vertical band of the assessment sheet that accepts choices, set when the sheet is drawn.
	 */
	private static int yLinetop, yLinebot;
	private static boolean stopM = false; // スワイプ操作の停止
	private static final int AXIS = 2000; // スワイプ操作イージングの時間
	/**
	 * Finger-down and finger-up y of the last drag; their difference sets scroll distance and
	 * direction.
	 */
	private static int offY, onY;
	private static double grandL; // 操作中のY座標
	/**
	 * Offset from the previous frame, compared to detect that motion has stopped.
	 */
	private static double previousGL;
	private static boolean resetGL = false;
	/**
	 * Turns the break report on or off.
	 */
	public static void setInfo(final boolean tf)
	{
		RoomView.info = tf;
	}
	
	public static void resetInfoZone()
	{
		infoZone = false;
	}
	
	/**
	 * Advances to the next code as a dialogue tap would, without the 1200 ms gap or the talkingEnd
	 * check.
	 */
	protected static void plusRoomE()
	{
		++RoomView.roomE;
	}
	
	/**
	 * Sets the mode code and leaves the random picks unchanged.
	 */
	protected static void setRoomE(final int n)
	{
		RoomView.roomE = n;
	}
	
	/**
	 * Decodes every bitmap once and rebuilds the static shop tables in the current language.
	 * Because the tables and mode are static, creating a view also resets roomE, the dialogue
	 * flag, the arrow selection and setCounter for all instances.
	 */
	public RoomView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		
		final Resources res = this.getResources();
		con = new Conversations(context);
		room01 = BitmapFactory.decodeResource(res, R.drawable.room01);
		room05 = BitmapFactory.decodeResource(res, R.drawable.room05);
		room_game = BitmapFactory.decodeResource(res, R.drawable.games);
		assessment = BitmapFactory.decodeResource(res, R.drawable.assessment);
		
		face00 = BitmapFactory.decodeResource(res, R.drawable.face_000);
		face01 = BitmapFactory.decodeResource(res, R.drawable.face_001);
		face02 = BitmapFactory.decodeResource(res, R.drawable.face_002);
		face07 = BitmapFactory.decodeResource(res, R.drawable.face_007);
		face0x = BitmapFactory.decodeResource(res, R.drawable.face_00x);
		window01 = BitmapFactory.decodeResource(res, R.drawable.window01);
		shop_base = BitmapFactory.decodeResource(res, R.drawable.shop_base);
		shop_info = BitmapFactory.decodeResource(res, R.drawable.shop_info);
		shop_cons = BitmapFactory.decodeResource(res, R.drawable.shop_cons);
		shop_magic = BitmapFactory.decodeResource(res, R.drawable.shop_magic);
		shop_tegata = BitmapFactory.decodeResource(res, R.drawable.shop_tegata);
		icon_buy = BitmapFactory.decodeResource(res, R.drawable.icon_buy);
		inforead = BitmapFactory.decodeResource(res, R.drawable.shop_inforead);
		icon_read = BitmapFactory.decodeResource(res, R.drawable.icon_read);
		cons_01 = BitmapFactory.decodeResource(res, R.drawable.consumables_001);
		cons_02 = BitmapFactory.decodeResource(res, R.drawable.consumables_002);
		cons_03 = BitmapFactory.decodeResource(res, R.drawable.consumables_003);
		cons_04 = BitmapFactory.decodeResource(res, R.drawable.consumables_004);
		cons_05 = BitmapFactory.decodeResource(res, R.drawable.consumables_005);
		cons_06 = BitmapFactory.decodeResource(res, R.drawable.consumables_006);
		cons_07 = BitmapFactory.decodeResource(res, R.drawable.consumables_007);
		cons_08 = BitmapFactory.decodeResource(res, R.drawable.consumables_008);
		cons_09 = BitmapFactory.decodeResource(res, R.drawable.consumables_009);
		cons_10 = BitmapFactory.decodeResource(res, R.drawable.consumables_010);
		cons_11 = BitmapFactory.decodeResource(res, R.drawable.consumables_011);
		cons_12 = BitmapFactory.decodeResource(res, R.drawable.consumables_012);
		sqa_000 = BitmapFactory.decodeResource(res, R.drawable.sqa_000);
		sqa2_000 = BitmapFactory.decodeResource(res, R.drawable.sqa2_000);
		sqb_000 = BitmapFactory.decodeResource(res, R.drawable.sqb_000);
		sqc_000 = BitmapFactory.decodeResource(res, R.drawable.sqc_000);
		sqa_002 = BitmapFactory.decodeResource(res, R.drawable.sqa_002);
		sqa2_002 = BitmapFactory.decodeResource(res, R.drawable.sqa2_002);
		sqb_002 = BitmapFactory.decodeResource(res, R.drawable.sqb_002);
		sqc_002 = BitmapFactory.decodeResource(res, R.drawable.sqc_002);
		level_01 = BitmapFactory.decodeResource(res, R.drawable.door_level01);
		level_02 = BitmapFactory.decodeResource(res, R.drawable.door_level02);
		level_03 = BitmapFactory.decodeResource(res, R.drawable.door_level03);
		level_04 = BitmapFactory.decodeResource(res, R.drawable.door_level04);
		level_05 = BitmapFactory.decodeResource(res, R.drawable.door_level05);
		level_06 = BitmapFactory.decodeResource(res, R.drawable.door_level06);
		inforeadE = BitmapFactory.decodeResource(res, R.drawable.shop_inforead_eng);
		assessmentE = BitmapFactory.decodeResource(res, R.drawable.assessment_eng);
		shop_infoE = BitmapFactory.decodeResource(res, R.drawable.shop_info_eng);
		shop_consE = BitmapFactory.decodeResource(res, R.drawable.shop_cons_eng);
		shop_magicE = BitmapFactory.decodeResource(res, R.drawable.shop_magic_eng);
		shop_tegataE = BitmapFactory.decodeResource(res, R.drawable.shop_tegata_eng);
		icon_buyE = BitmapFactory.decodeResource(res, R.drawable.icon_buy_eng);
		icon_readE = BitmapFactory.decodeResource(res, R.drawable.icon_read_read);
		// The language for the bitmaps is captured only here, so a later change of english_mode
		// reaches them through a new view.
		if (Otsu4Activity.english_mode)
		{
			RoomView.lanEng = true;
		}
		else
		{
			RoomView.lanEng = false;
		}
		RoomView.roomE = 0;
		RoomView.drawE = false;
		
		underWselect = -1;
		gstr = "";
		setCounter = 0;
		
		infoList = new String[34];
		consList = new String[12];
		magicList = new String[21];
		tegataList = new String[5];
		
		infoList2 = new String[34];
		consList2 = new String[12];
		magicList2 = new String[21];
		tegataList2 = new String[5];
		
		infoList3 = new int[34];
		consList3 = new int[12];
		magicList3 = new int[21];
		tegataList3 = new int[5];
		
		// Info topics; row i is bought through Items slot i + 260 and opens its conversation by
		// the table in onTouchEvent.
		infoList[0] = "武器の種類";
		infoList[1] = "盾と防御コマンド";
		infoList[2] = "装備と重さ";
		infoList[3] = "重さと疲労度";
		infoList[4] = "カタナについて";
		infoList[5] = "予備武器について";
		infoList[6] = "マジックレベル";
		infoList[7] = "青LV1シールド";
		infoList[8] = "力と技能";
		infoList[9] = "魔力と体力";
		infoList[10] = "素早さ";
		infoList[11] = "魔抵抗と耐性";
		infoList[12] = "MPの増加";
		infoList[13] = "HPの回復";
		infoList[14] = "休息とレベルアップ";
		infoList[15] = "抗魔の札";
		infoList[16] = "巨人薬と魔人薬";
		infoList[17] = "短期装甲";
		infoList[18] = "乙４問題について＜前編＞";
		infoList[19] = "乙４問題について＜後編＞";
		infoList[20] = "世界の謎＜１＞";
		infoList[21] = "世界の謎＜２＞";
		infoList[22] = "世界の謎＜３＞";
		infoList[23] = "世界の謎＜４＞";
		infoList[24] = "世界の謎＜５＞";
		infoList[25] = "武器商人";
		infoList[26] = "大金を稼ぐ";
		infoList[27] = "秘奥義・黄色魔法";
		infoList[28] = "LV1黄魔法の使い道";
		infoList[29] = "LV4黄魔法の使い道";
		infoList[30] = "「滅」耐性とは";
		infoList[31] = "「熱」耐性とは";
		infoList[32] = "「変」耐性とは";
		infoList[33] = "「視」「痺」「眠」耐性とは";
		
		infoList2[0] = "片手持ちと両手持ち武器";
		infoList2[1] = "回避率の概念";
		infoList2[2] = "腕にかかる重量";
		infoList2[3] = "装備品の体力的負担";
		infoList2[4] = "軽くてよく切れるが…";
		infoList2[5] = "威力はともかく軽さが一番";
		infoList2[6] = "時間の経過で解放される";
		infoList2[7] = "基本戦術、重要ですコレ";
		infoList2[8] = "装備可能な武器は…";
		infoList2[9] = "HPは体力と関係がある";
		infoList2[10] = "早いとはどういうことなのか？";
		infoList2[11] = "６つに分かれる攻撃属性";
		infoList2[12] = "定量を全体で割る";
		infoList2[13] = "回復は自動";
		infoList2[14] = "使った能力が増えやすい？";
		infoList2[15] = "魔抵抗を増やす";
		infoList2[16] = "副作用のある薬";
		infoList2[17] = "高めの防御値だが…";
		infoList2[18] = "正解率が高ければ変化";
		infoList2[19] = "蛇道な裏技教えます";
		infoList2[20] = "誰が盗んだ?危険物の書";
		infoList2[21] = "地上へのルート";
		infoList2[22] = "罪と罰と冒と険";
		infoList2[23] = "旬の最新情報！";
		infoList2[24] = "とっておきのネタだぜ";
		infoList2[25] = "まあ買い叩かれるが…";
		infoList2[26] = "教えよう、秘中の秘！";
		infoList2[27] = "ほとんどの人間が扱えぬ";
		infoList2[28] = "作為的にRI状態にする戦法";
		infoList2[29] = "シールドの上塗り";
		infoList2[30] = "丙・乙で執行猶予を得る";
		infoList2[31] = "炎攻撃は魔抵抗関係無し";
		infoList2[32] = "バリエーションに富む嫌がらせ";
		infoList2[33] = "単純で分かりやすい効能";
		
		// Info prices are mostly 80, with 999999 on several rows.
		infoList3[0] = 80;
		infoList3[1] = 80;
		infoList3[2] = 80;
		infoList3[3] = 80;
		infoList3[4] = 80;
		infoList3[5] = 80;
		infoList3[6] = 80;
		infoList3[7] = 80;
		infoList3[8] = 80;
		infoList3[9] = 80;
		infoList3[10] = 80;
		infoList3[11] = 80;
		infoList3[12] = 80;
		infoList3[13] = 80;
		infoList3[14] = 80;
		infoList3[15] = 999999;
		infoList3[16] = 999999;
		infoList3[17] = 80;
		infoList3[18] = 400;
		infoList3[19] = 999999;
		infoList3[20] = 1000;
		infoList3[21] = 1200;
		infoList3[22] = 1400;
		infoList3[23] = 999999;
		infoList3[24] = 999999;
		infoList3[25] = 240;
		infoList3[26] = 999999;
		infoList3[27] = 999999;
		infoList3[28] = 120;
		infoList3[29] = 120;
		infoList3[30] = 100;
		infoList3[31] = 100;
		infoList3[32] = 100;
		infoList3[33] = 100;
		// Consumable names come from item data by id; the same ids are what the buy button adds.
		consList[0] = Items.getItemsData(183);
		consList[1] = Items.getItemsData(189);
		consList[2] = Items.getItemsData(195);
		consList[3] = Items.getItemsData(198);
		consList[4] = Items.getItemsData(202);
		consList[5] = Items.getItemsData(206);
		consList[6] = Items.getItemsData(212);
		consList[7] = Items.getItemsData(218);
		consList[8] = Items.getItemsData(222);
		consList[9] = Items.getItemsData(226);
		consList[10] = Items.getItemsData(230);
		consList[11] = Items.getItemsData(234);
		int i;
		// Each name is trimmed to the text between the level digit and the first comma, as the
		// merchant list does.
		for (i = 0; i < 12; ++i)
		{
			final int cut = consList[i].indexOf(",");
			if (cut > 0)
			{
				consList[i] = consList[i].substring(1, cut); // 1～oo,oo,oo 、のoo部分をとる
			}
		}
		if (Otsu4Activity.english_mode) // 英語アイテム名
		{
			for (i = 0; i < 12; ++i)
			{
				consList[i] = BattleAct.getEnName(consList[i]);
			}
		}
		
		for (i = 0; i < 12; ++i)
		{
			// Descriptions come from ConsumablesView by the same row index.
			consList2[i] = ConsumablesView.getDescription(i);
		}
		consList3[0] = 90;
		consList3[1] = 50;
		consList3[2] = 3000;
		consList3[3] = 200;
		consList3[4] = 700;
		consList3[5] = 80;
		consList3[6] = 70;
		consList3[7] = 240;
		consList3[8] = 240;
		consList3[9] = 320;
		consList3[10] = 40;
		consList3[11] = 450;
		magicList[0] = "シールド";
		magicList[1] = "フィックス";
		magicList[2] = "セルフ・リフューエル";
		magicList[3] = "ランアウェイ";
		magicList[4] = "フル・リフューエル";
		magicList[5] = "オーバーフロー";
		magicList[6] = "レストア";
		magicList[7] = "ファイア";
		magicList[8] = "キルスイッチ";
		magicList[9] = "ボム";
		magicList[10] = "クロスファイア";
		magicList[11] = "ファイナルネイルインダコフィン";
		magicList[12] = "ヘル・スパーク";
		magicList[13] = "???";
		magicList[14] = "ブレイクダウン";
		magicList[15] = "リセット";
		magicList[16] = "ツーストローク";
		magicList[17] = "エクスプロージョンプルーフ";
		magicList[18] = "???";
		magicList[19] = "???";
		magicList[20] = "???";
		if (Otsu4Activity.english_mode)
		{
			// English spell names are looked up from the Japanese ones.
			for (i = 0; i < 21; ++i)
			{
				magicList[i] = BattleAct.getEnName(magicList[i]);
			}
			
			// Subtitles give colour, level and target for each spell row.
			magicList2[0] = "Blue LV1 Ally one";
			magicList2[1] = "Blue LV2 Ally one";
			magicList2[2] = "Blue LV3 One's self";
			magicList2[3] = "Blue LV4 Whole";
			magicList2[4] = "Blue LV5 Ally one";
			magicList2[5] = "Blue LV6 Ally one";
			magicList2[6] = "Blue LV7 Ally one";
			magicList2[7] = "Red LV1 Enemy one";
			magicList2[8] = "Red LV2 Enemy one";
			magicList2[9] = "Red LV3 Enemy all";
			magicList2[10] = "Red LV4 Enemy all";
			magicList2[11] = "Red LV5 Enemy one";
			magicList2[12] = "Red LV6 Enemy all";
			magicList2[13] = "Red LV7 ???";
			magicList2[14] = "Yellow LV1 Enemy one";
			magicList2[15] = "Yellow LV2 Enemy one";
			magicList2[16] = "Yellow LV3 Ally one";
			magicList2[17] = "Yellow LV4 Ally one";
			magicList2[18] = "Yellow LV5 ???";
			magicList2[19] = "Yellow LV6 ???";
			magicList2[20] = "Yellow LV7 ???";
		}
		else
		{
			magicList2[0] = "青LV1 味方一人";
			magicList2[1] = "青LV2 味方一人";
			magicList2[2] = "青LV3 術者本人";
			magicList2[3] = "青LV4 場全体";
			magicList2[4] = "青LV5 味方一人";
			magicList2[5] = "青LV6 味方一人";
			magicList2[6] = "青LV7 味方一人";
			magicList2[7] = "赤LV1 敵単体";
			magicList2[8] = "赤LV2 敵単体";
			magicList2[9] = "赤LV3 敵全体";
			magicList2[10] = "赤LV4 敵全体";
			magicList2[11] = "赤LV5 敵単体";
			magicList2[12] = "赤LV6 敵全体";
			magicList2[13] = "赤LV7 ???";
			magicList2[14] = "黄LV1 敵単体";
			magicList2[15] = "黄LV2 敵単体";
			magicList2[16] = "黄LV3 味方一人";
			magicList2[17] = "黄LV4味方一人";
			magicList2[18] = "黄LV5 ???";
			magicList2[19] = "黄LV6 ???";
			magicList2[20] = "黄LV7 ???";
		}
		// Prices double per level within each colour, 200 up to 12800 for blue, and 999999 marks
		// the ??? rows.
		magicList3[0] = 200;
		magicList3[1] = 400;
		magicList3[2] = 800;
		magicList3[3] = 1600;
		magicList3[4] = 3200;
		magicList3[5] = 6400;
		magicList3[6] = 12800;
		magicList3[7] = 200;
		magicList3[8] = 400;
		magicList3[9] = 800;
		magicList3[10] = 1600;
		magicList3[11] = 3200;
		magicList3[12] = 6400;
		magicList3[13] = 999999;
		magicList3[14] = 200;
		magicList3[15] = 400;
		magicList3[16] = 800;
		magicList3[17] = 1600;
		magicList3[18] = 999999;
		magicList3[19] = 999999;
		magicList3[20] = 999999;
		// Row i shows a tick when pass[i] is set, the same flag that unlocks door i + 1 on the
		// departure grid.
		tegataList[0] = "LEVEL 2";
		tegataList[1] = "LEVEL 3";
		tegataList[2] = "LEVEL 4";
		tegataList[3] = "LEVEL 5";
		tegataList[4] = "LEVEL 6";
		if (Otsu4Activity.english_mode == false)
		{
			tegataList2[0] = "より難関の魔窟へ行ける";
			tegataList2[1] = "もっと難関の魔窟へ行ける";
			tegataList2[2] = "かなり難関の魔窟へ行ける";
			tegataList2[3] = "ひどく難関の魔窟へ行ける";
			tegataList2[4] = "最凶の魔窟へ行ける手形";
		}
		else
		{
			tegataList2[0] = "You can go more high-risk cave.";
			tegataList2[1] = "You can go more dangerous cave.";
			tegataList2[2] = "You can go more chaos cave.";
			tegataList2[3] = "You can go more diabolical cave.";
			tegataList2[4] = "You can go the last adventure.";
		}
		tegataList3[0] = 2000;
		tegataList3[1] = 4000;
		tegataList3[2] = 8000;
		tegataList3[3] = 999999;
		tegataList3[4] = 999999;
	}
}
