/*
 * Draws a three-character status screen on a custom view and lets a touch pick the character or
 * leave the screen. onDraw reads the layout width from StoryView and per-character numbers from
 * StableStatus.int2Array. While Otsu4Activity.statusViewDrawing is set, it paints a face strip, a
 * bar, level and stat text, equipment rows and a heaviness multiplier; the right-hand icon panel
 * is drawn whether or not the flag is set. onDraw stores edges in static fields that onTouchEvent
 * hit-tests, so touches match the last frame drawn. getHeavyDobuleArms parses item data strings
 * and fills arm1Heavy and arm2Heavy, which onDraw prints after calling it.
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
import zenvaria.game.otsu4.StoryView;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.items.ItemsView;
import zenvaria.game.otsu4.map.MapAct;

/**
 * Layout and selection state is held in static fields, so every instance shares them.
 */
public class StatusView extends View {

	/**
	 * Each bitmap is decoded once in the constructor and reused on every frame.
	 */
	private Bitmap icon_faces;
	private Bitmap status_icon;
	private Bitmap life_circle;
	private Bitmap life_exhausted;
	private Bitmap status_box;
	private Bitmap check_mark;
	private Bitmap cons_01;
	private Bitmap cons_02;
	private Bitmap cons_03;
	private Bitmap cons_04;
	private Bitmap cons_05;
	private Bitmap cons_06;
	private Bitmap cons_07;
	private Bitmap cons_08;
	private Bitmap cons_09;
	private Bitmap cons_10;
	private Bitmap cons_11;
	private Bitmap cons_12;
	private Bitmap finger01;
	private Bitmap finger02;
	private Bitmap finger03;

	/**
	 * Index 0 to 2 of the shown character; it selects the row of StableStatus.int2Array and
	 * RoomAct.temporaryItems.
	 */
	private static int select_player = 0;
	/**
	 * The face strip edges are only set while status drawing is on; until then rect_right is 0, so
	 * onTouchEvent's touchx < rect_right test never passes for a non-negative x.
	 */
	private static int rect_right = 0;
	private static int rect_left = 0;
	private static int rect_bottom = 0;
	private static int rect_top = 0;
	/**
	 * Left edge of the icon panel, shared with onTouchEvent as the tap line for leaving the
	 * screen.
	 */
	private static int rightRect_left = 0;

	private static int blockLMap;

	/**
	 * Written by getHeavyDobuleArms and read later in the same onDraw, so that call must come
	 * first.
	 */
	private static int arm1Heavy = 0;
	private static int arm2Heavy = 0;
	
	public StatusView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources res = getResources();
		// bitmap変数
		icon_faces = BitmapFactory.decodeResource(res, R.drawable.faces001window);
		status_icon = BitmapFactory.decodeResource(res, R.drawable.status_icon);
		life_circle = BitmapFactory.decodeResource(res, R.drawable.life_circle);
		life_exhausted = BitmapFactory.decodeResource(res, R.drawable.life_exhausted);
		status_box = BitmapFactory.decodeResource(res, R.drawable.status_view_box);
		check_mark = BitmapFactory.decodeResource(res, R.drawable.check_mark);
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
		finger01 = BitmapFactory.decodeResource(res, R.drawable.finger01);
		finger02 = BitmapFactory.decodeResource(res, R.drawable.finger02);
		finger03 = BitmapFactory.decodeResource(res, R.drawable.finger03);

	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {

		// Counts 40 ms ticks modulo 140, giving 0..139; added to 0x63 it keeps the green channel
		// within 99..238.
		int handleC = (int) Math.abs(System.currentTimeMillis() / 40 % 140);

		Bitmap bitmap;
		
		// The icon panel is a square as tall as the view, centred on StoryView.width: width 1280
		// and height 400 give swS 440 and rightRect_left 840. If the height exceeds the width, swS
		// is negative, so the panel takes the whole width from 0 instead.
		int rightWidth = this.getHeight();
		int swS = (StoryView.width - this.getHeight()) / 2;
		if (swS < 0) {
			rightWidth = StoryView.width;
			swS = 0;
		}
		rightRect_left = swS + rightWidth;
		blockLMap = ((StoryView.width - rightWidth)/2) / 7;

		// fontS is both the text size and the row unit, since rows sit at baseline fontS*row;
		// height 400 gives fontS 20 and row 19 at y 380.
		int fontS = this.getHeight() / 20;
		int fCount = fontS / 2;


		Paint paint = new Paint();
		paint.setColor(Color.argb(0xFF, 0xa6, 0x63 + handleC, 0xc7));
		paint.setTextSize(fontS);

		bitmap = icon_faces;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 5. bitmapの描画範囲を決める
		Rect src = new Rect(0, 0, width, height);
		
		int drawA = 0;

		// 6. bitmapの表示範囲を決める
		if (Otsu4Activity.statusViewDrawing) {

			// The face image fills the left third and top quarter, holding three faces each drawA
			// wide; the unselected faces are covered with a translucent black box.
			rect_right = (this.getWidth() / 3);
			rect_bottom = (this.getHeight() / 4);
			drawA = rect_right / 3;

			Rect dst = new Rect(0, 0, rect_right, rect_bottom);
			canvas.drawBitmap(bitmap, src, dst, null);

			String selectName = "";

			Paint paintbox = new Paint();
			paintbox.setStyle(Paint.Style.FILL);
			paintbox.setColor(Color.argb(0xA6, 0, 0, 0));

			// Character 0 dims everything right of the first face, 1 dims both sides of the middle
			// face, 2 dims the first two faces.
			if (select_player == 0) {
				selectName = "オツ";
				if (Otsu4Activity.english_mode) selectName = "Orr";
				canvas.drawRect(drawA*1, 0, rect_right, rect_bottom, paintbox);
			} else if (select_player == 1) {
				selectName = "カゲ";
				if (Otsu4Activity.english_mode) selectName = "K.G";
				canvas.drawRect(0, 0, drawA*1, rect_bottom, paintbox);
				canvas.drawRect(drawA*2, 0, rect_right, rect_bottom, paintbox);
			} else if (select_player == 2) {
				selectName = "ジータ";
				if (Otsu4Activity.english_mode) selectName = "Zita";
				canvas.drawRect(0, 0, drawA*2, rect_bottom, paintbox);
			}

			canvas.drawText(selectName, this.getWidth() - (fontS * 10), (fontS * 2), paint);

			/*******************************
			 * Exhausted
			 ********************************/

			StableStatus.renewStatus(select_player);


			// Slot 23 drives the bar: values under 50 count as 0, and 255 or more switches to the
			// exhausted image.
			bitmap = life_circle;
			int hp_value = StableStatus.int2Array[select_player][23];
			if (hp_value < 50)
				hp_value = 0;

			if (hp_value >= 255)
				bitmap = life_exhausted;

			// rate is the percent of bar shown: 0 gives 100, 127 gives about 75.1, 255 gives 0.
			// Both src and dst are cut by rate, so the image is clipped rather than squeezed.
			float rate = 100 - ((float) hp_value / (float) 5.1);
			Log.e("StatusView", "+++ rate : " + rate);
			float fw = bitmap.getWidth();
			int fh = bitmap.getHeight();

			src = new Rect(0, 0, (int)(fw * rate / 100), fh);
			dst = new Rect(rect_right, fontS * 1, (int) (rect_right + fontS * 10 * rate / 100),
					fontS * 4);
			canvas.drawBitmap(bitmap, src, dst, null);

			/*******************************
			 * Level等
			 ********************************/

			int charLevel = RoomAct.getCharacterLevel(select_player);

			// col is always recomputed in the t == 4 pass as val/50*30 capped at 211; slot 23 at
			// 120 gives 60, at 400 gives 211. It then tints the Hit row and the MAG and MDE
			// labels.
			int col = 0xd3;
			paint.setColor(Color.argb(0xFF, 255, 255, 255));
			for (int t = 2; t < 5; t++) {

				String str = "";
				int val = -1;

				switch (t) {
				case 2:
					str = "Level";
					val = charLevel;
					break;
				case 3:
					str = "Max-HP";
					val = StableStatus.int2Array[select_player][3];
					break;
				case 4:
					str = "Exhausted";
					val = StableStatus.int2Array[select_player][23];
					col = val / 50 * 30;
					if (col > 211) col = 211;
					break;
				}

				canvas.drawText(str, rect_right + (fontS * 2), (fontS * t), paint);
				// The value on row 4 is drawn black, then redrawn one pixel down and right in
				// magenta fading toward red as col grows, so the black copy shows as a shadow.
				if (t == 4) paint.setColor(Color.argb(0xFF, 0, 0, 0));
				canvas.drawText(Integer.toString(val), rect_right + (fontS * 7), (fontS * t), paint);

				if (t == 4) {
					paint.setColor(Color.argb(0xFF, 255, 0, 255-col));
					canvas.drawText(Integer.toString(val), 1 + rect_right + (fontS * 7), 1 + (fontS * t),
							paint);
				}

			}

			/*******************************
			 * 装備
			 ********************************/

			int item14 = 1100;
			// The 1100 and 1101 defaults are replaced by slots 14 and 15 on rows 6 and 7, before
			// getHeavyDobuleArms reads them.
			int item15 = 1101;
			int item14len = 0;
			int item15len = 0;

			// Rows 6 to 12 show equipped items and rows 14 to 17 show values; row 13 has no case,
			// so it draws only an empty label.
			for (int f = 6; f < 18; f++) {

				// Rows 6 to 9, 14 and 15 are gold and the rest pale yellow; row 15 loses green and
				// blue by col/2.
				if (f >= 10 && f != 14 && f != 15) paint.setColor(Color.argb(0xFF, 0xd3, 0xd3, 0x90));
				else {
					paint.setColor(Color.argb(0xFF, 0xde, 0xc7, 0x6f));
					if (f == 15) paint.setColor(Color.argb(0xFF, 0xde, 0xc7-(col/2), 0x6f-(col/2)));
				}

				String str = "";
				int item = -1;
				int val = -1;

				switch (f) {
				case 6:
					str = "腕1";
					item = StableStatus.int2Array[select_player][14];
					item14 = item;
					break;
				case 7:
					str = "腕2";
					item = StableStatus.int2Array[select_player][15];
					item15 = item;
					break;
				case 8:
					str = "予備1";
					item = StableStatus.int2Array[select_player][16];
					break;
				case 9:
					str = "予備2";
					item = StableStatus.int2Array[select_player][17];
					break;
				case 10:
					str = "頭";
					item = StableStatus.int2Array[select_player][11];
					break;
				case 11:
					str = "体";
					item = StableStatus.int2Array[select_player][12];
					break;
				case 12:
					str = "両手";
					item = StableStatus.int2Array[select_player][13];
					break;
				case 14:
					str = "攻撃";
					val = StableStatus.int2Array[select_player][26];
					break;
				case 15:
					str = "命中";
					val = StableStatus.int2Array[select_player][27];
					break;
				case 16:
					str = "防御";
					val = StableStatus.int2Array[select_player][28];
					break;
				case 17:
					str = "回避";
					val = StableStatus.int2Array[select_player][29];
					break;
				}

				if (Otsu4Activity.english_mode) {
					switch (f) {
					case 6:
						str = "Arm1";
						break;
					case 7:
						str = "Arm2";
						break;
					case 8:
						str = "Sub1";
						break;
					case 9:
						str = "Sub2";
						break;
					case 10:
						str = "Head";
						break;
					case 11:
						str = "Body";
						break;
					case 12:
						str = "Hands";
						break;
					case 14:
						str = "Atk";
						break;
					case 15:
						str = "Hit";
						break;
					case 16:
						str = "Def";
						break;
					case 17:
						str = "Eva";
						break;
					}
				}

				String doubleArm = "";

				// When both arm slots are below 0x4b, the attack row shows the two arm values as
				// "a1+a2" in place of the single value.
				if (f == 14 && StableStatus.int2Array[select_player][14] < 0x4b
						&& StableStatus.int2Array[select_player][15] < 0x4b) {
					int a1 = StableStatus.getArm1or2Atk(select_player, 1);
					int a2 = StableStatus.getArm1or2Atk(select_player, 2);
					doubleArm = " " + a1 + "+" + a2;
				}

				// Checked after the arm pair, so when slot 23 is at least 200 and both spare slots
				// are below 0x4b, the spare pair replaces it.
				if ((StableStatus.int2Array[select_player][23] >= 200) && (f == 14)
						&& (StableStatus.int2Array[select_player][16] < 0x4b && StableStatus.int2Array[select_player][17] < 0x4b)) {
					int a1 = StableStatus.getSingleSubArmAtk(select_player, 1);
					int a2 = StableStatus.getSingleSubArmAtk(select_player, 2);
					doubleArm = " " + a1 + "+" + a2;
				}

				String pre = "";

				// At slot 23 of 200 or more, arm rows holding an id up to 999 get the unavailable
				// prefix, and spare rows holding such an id get the in-use prefix.
				if ((StableStatus.int2Array[select_player][23] >= 200)
						&& (f == 6 || f == 7) && (f != 6 || item14 <= 999)
						&& (f != 7 || item15 <= 999)) {
					if (!Otsu4Activity.english_mode) pre = "（不可）：";
					else pre = "(unavailable)";
				}

				if ((StableStatus.int2Array[select_player][23] >= 200)
						&& (f == 8 || f == 9)
						&& (f != 8 || StableStatus.int2Array[select_player][16] <= 999)
						&& (f != 9 || StableStatus.int2Array[select_player][17] <= 999)) {
					if (!Otsu4Activity.english_mode) pre = "（使用中）：";
					else pre = "(using this)";
				}

				// A negative id draws nothing. Ids above 1099 keep only the first two characters
				// of their data; 1000 to 1099 keep it whole; up to 999 the text is cut at a comma
				// past its first character, then that first character is dropped, so "xName,rest"
				// becomes "Name".
				if (item >= 0) {

					String itemName = Items.getItemsData(item);
					Log.e("@@ " + itemName, "@@ " + item);

					if (item > 999) {

						if (item > 1099) {
							itemName = itemName.substring(0, 2);
						}

					} else {
						int ind = itemName.indexOf(",");
						if (ind > 0)
							itemName = itemName.substring(0, ind);
						itemName = itemName.substring(1);
					}

					// Name lengths of the two arm rows set where their heaviness numbers are
					// printed.
					if (f == 6)
						item14len = itemName.length();
					else if (f == 7)
						item15len = itemName.length();

					canvas.drawText(pre + itemName, fontS * 5, (fontS * f), paint);
				}

				// A pair string starts one unit further left than a single value, at column 3
				// instead of 4.
				if (val >= 0) {
					if (doubleArm.length() > 0) canvas.drawText(doubleArm, (fontS * 3), (fontS * f), paint);
					else canvas.drawText(Integer.toString(val), (fontS * 4), (fontS * f), paint);
				}

				canvas.drawText(str, (fontS * 1), (fontS * f), paint);

			}

			/*******************************
			 * 各種ステータス
			 ********************************/

			paint.setColor(Color.argb(0xFF, 0xd3, 0xd3, 0xd3));
			// Rows 14 to 19 show stats from slots 5 to 10 (c - 9) and a rank from slots 30 to 33,
			// then 35 and 36, skipping 34. Rank 0 to 3 maps to a fixed symbol; any other value
			// leaves it blank.
			for (int c = 14; c < 20; c++) {

				String str1 = "";
				String str2 = "";

				if (Otsu4Activity.english_mode) {
					switch (c) {
					case 14:
						str1 = "STR";
						str2 = "";
						break;
					case 15:
						str1 = "DEX";
						str2 = "";
						break;
					case 16:
						str1 = "AGI";
						str2 = "";
						break;
					case 17:
						str1 = "VIT";
						str2 = "";
						break;
					case 18:
						str1 = "MAG";
						str2 = "";
						break;
					case 19:
						str1 = "MDE";
						str2 = "";
						break;
					}
				} else {
					switch (c) {
					case 14:
						str1 = "力";
						str2 = "変";
						break;
					case 15:
						str1 = "技能";
						str2 = "滅";
						break;
					case 16:
						str1 = "素早さ";
						str2 = "視";
						break;
					case 17:
						str1 = "体力";
						str2 = "熱";
						break;
					case 18:
						str1 = "魔力";
						str2 = "痺";
						break;
					case 19:
						str1 = "魔抵抗";
						str2 = "眠";
						break;
					}
				}

				// The MAG and MDE labels lose green and blue by col; every other label is light
				// grey.
				if (c >= 18)
					paint.setColor(Color.argb(0xFF, 0xd3, 0xd3 - col, 0xd3 - col));
				else
					paint.setColor(Color.argb(0xFF, 0xd3, 0xd3, 0xd3));
				canvas.drawText(str1, fontS * 8, (fontS * c), paint);
				paint.setColor(Color.argb(0xFF, 0xd3, 0xd3, 0xd3));
				canvas.drawText(str2, fontS * 16, (fontS * c), paint);

				int val1orijin = StableStatus.int2Array[select_player][c - 9];
				int val1 = StableStatus.getPlus12Status(select_player, -1, -1, c - 9);
				int val2 = StableStatus.getPlus12Status(select_player, -1, -1, c + 16);
				if (c >= 18)
					val2 = StableStatus.getPlus12Status(select_player, -1, -1, c + 17);

				String res = "";
				if (val2 == 0)
					res = "無";
				else if (val2 == 1)
					res = "丙";
				else if (val2 == 2)
					res = "乙";
				else if (val2 == 3)
					res = "甲";

				if (!Otsu4Activity.english_mode) {

					Log.e("str2:" + str2, "@@@ res:" + res + " / val2:" + val2);
					int resN = c + 16;
					if (c >= 18)
						resN = c + 17;
					Log.e("str2:" + str2, "@@@ int2Array[" + select_player + "][" + resN + "] : "
							+ StableStatus.int2Array[select_player][resN]);

				} else {

					// In English mode the rank text is cleared and a box of check marks is drawn
					// in its place, once per stat row, each time with the same result. The box
					// ends at rightRect_left and the view's bottom, 3/8 of vx wide and 7/16 tall;
					// vx 840 gives 315 by 364.
					res = "";

					int vx = rightRect_left;
					bitmap = status_box;
					int box_w = vx/8*3;
					int box_h = ((vx/16)*7);
					src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					Rect dst2 = new Rect(vx-box_w, this.getHeight()-box_h, vx, this.getHeight());
					canvas.drawBitmap(bitmap, src, dst2, null);

					int count = 1;
					int linesw = vx/40*3;
					int linesh = vx/16;
					for (int j = 30; j < 37; j++) {

						// Skipping slot 34 gives six marks on the same six slots the rank column
						// reads; each mark moves right by one step per rank, starting one step in.
						if (j == 34) j++;

						int worse_resist = StableStatus.getPlus12Status(select_player, -1, -1, j);

						// 6. bitmapの表示範囲を決める
						int sx = vx-box_w + ((1+worse_resist) * linesw);
						int sy = this.getHeight()-box_h + (linesh * count);
						bitmap = check_mark;
						src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
						Rect dst3 = new Rect(sx, sy, sx+linesw, sy+linesh);
						canvas.drawBitmap(bitmap, src, dst3, null);

						count++;
					}
				}

				String value = Integer.toString(val1);

				// The adjusted value is compared with the stored one: a higher value turns gold
				// with " +", a lower one turns blue with " -".
				if (val1 > val1orijin) {
					paint.setColor(Color.argb(0xFF, 0xde, 0xc7, 0x6f));
					value = value + " +";
				} else if (val1 < val1orijin) {
					paint.setColor(Color.argb(0xFF, 0x6f, 0xc7, 0xde));
					value = value + " -";
				}

				canvas.drawText(value, fontS * 12, (fontS * c), paint);

				paint.setColor(Color.argb(0xFF, 0xd3, 0xd3, 0xd3));

				// Any rank above 0 is drawn gold.
				if (val2 > 0)
					paint.setColor(Color.argb(0xFF, 0xde, 0xc7, 0x6f));

				canvas.drawText(res, fontS * 19, (fontS * c), paint);

				paint.setColor(Color.argb(0xFF, 0xd3, 0xd3, 0xd3));

			}
			
			//堅重度測定
			float heavy = getHeavyDobuleArms(select_player, item14, item15);
			// Names start at column 5, so placing the numbers at space + 5 puts them one unit past
			// the longer arm name.
			int space = item14len > item15len ? item14len+1 : item15len+1;

			if (StableStatus.int2Array[select_player][23] < 200) {
				canvas.drawText(Integer.toString(arm1Heavy), (space+5)*fontS, fontS * 6, paint);
				canvas.drawText(Integer.toString(arm2Heavy), (space+5)*fontS, fontS * 7, paint);
			}

			// The summed heaviness is divided by the adjusted stat of slot 5, the same stat the
			// STR row shows.
			float pow = StableStatus.getPlus12Status(select_player, -1, -1, 5);
			heavy = heavy / pow;
			String heavyW = ItemsView.getHeavyStr(heavy);
			int colorv = ItemsView.getHeavyCol(heavy);
			String hstr = Float.toString(heavy);

			// Keeps four characters, so 1.2345 shows as 1.23; a shorter string such as 0.5 throws,
			// and the catch keeps it whole.
			try {
				hstr = hstr.substring(0, 4);
			} catch (Exception ex) {}

			hstr = hstr + " 倍";

			// The two-character prefix is why six characters are kept, giving the same precision
			// as the other mode.
			if (Otsu4Activity.english_mode) {
				hstr = "x " + Float.toString(heavy);
				try {
					hstr = hstr.substring(0, 6);
				} catch (Exception ex) {}
			}

			if (StableStatus.int2Array[select_player][23] < 200) {

				paint.setColor(Color.argb(0xFF, 144+colorv, 144-colorv, 144-colorv));
				canvas.drawText(hstr, fontS, (fontS * 18), paint);
				canvas.drawText(heavyW, fontS, (fontS * 19), paint);
			}
		}

		/*******************************
		 * アイコン表示
		 ********************************/

		bitmap = status_icon;
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		// 6. bitmapの表示範囲を決める
		src = new Rect(0, 0, width, height);
		// dst is the panel rectangle; the loop below only reassigns it while status drawing is on,
		// so the dimming box below still covers the panel.
		Rect dst = new Rect(rightRect_left, 0, this.getWidth(), this.getHeight());
		canvas.drawBitmap(bitmap, src, dst, null);

		// The panel area left of the view's right edge is split into three square slots across its
		// top.
		int oneW = (StoryView.width - rightRect_left) / 3;

		for (int p = 0; p < 3; p++) {

			int sx = rightRect_left + (oneW * p);
			int ex = rightRect_left + (oneW * (p + 1));
			int ey = oneW;

			bitmap = null;

			int itemNum = 0;

			// Any exception from reading the item table leaves itemNum at 0, which maps to no
			// icon.
			try {
				itemNum = RoomAct.temporaryItems[select_player][p];
			} catch (Exception ex2) {}

			// Only these twelve ids have an icon; any other id leaves the slot empty.
			switch (itemNum) {
			case 183:
				bitmap = cons_01;
				break;
			case 189:
				bitmap = cons_02;
				break;
			case 195:
				bitmap = cons_03;
				break;
			case 198:
				bitmap = cons_04;
				break;
			case 202:
				bitmap = cons_05;
				break;
			case 206:
				bitmap = cons_06;
				break;
			case 212:
				bitmap = cons_07;
				break;
			case 218:
				bitmap = cons_08;
				break;
			case 222:
				bitmap = cons_09;
				break;
			case 226:
				bitmap = cons_10;
				break;
			case 230:
				bitmap = cons_11;
				break;
			case 234:
				bitmap = cons_12;
				break;
			default:
				bitmap = null;
			}

			if (bitmap != null && Otsu4Activity.statusViewDrawing) {
				src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				dst = new Rect(sx, 0, ex, ey);
				canvas.drawBitmap(bitmap, src, dst, null);
			}

		}

		// With status drawing off, the panel is dimmed by black whose alpha pulses from 99 to 178
		// in 100 ms steps.
		if (!Otsu4Activity.statusViewDrawing) {

			Paint paintbox = new Paint();
			paintbox.setStyle(Paint.Style.FILL);
			int val = (int) (System.currentTimeMillis() / 100 % 80);
			paintbox.setColor(Color.argb(99 + val, 0, 0, 0));

			canvas.drawRect(dst, paintbox);

		}

		/*******************************
		 * 指を表示
		 ********************************/

		if (Otsu4Activity.eventLevel == 1017) {

			// The hand cycles through three frames every three MapAct.handleC ticks and is drawn
			// only in one of three 80-tick phases.
			bitmap = finger01;

			int value = MapAct.handleC / 3 %3;

			if (value == 1) 		bitmap = finger02;
			else if (value == 2) 	bitmap = finger03;

			if (MapAct.handleC / 80 % 3 == 0) {

				src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				dst = new Rect(this.getWidth()/16*13, 0, this.getWidth()/16*17, this.getWidth()/4*1);
				canvas.drawBitmap(bitmap, src, dst, null);

			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int touchx = (int) event.getX();
		int touchy = (int) event.getY();
		long millsec = System.currentTimeMillis();

		// The strip is cut into three equal zones: rect_right 426 gives zones of 142, so x 300
		// picks 2. Results above 2 clamp to 2, and before eventLevel 1016 a pick of 2 falls back
		// to 0.
		if (touchx < rect_right) {
			Log.i(">>>>>>>>>>>onTouch", ">>> >> > touchx : " + touchx);
			int area = rect_right / 3;

			select_player = touchx / area;

			if (select_player > 2) select_player = 2;
			if (Otsu4Activity.eventLevel < 1016 && select_player > 1) select_player = 0;
		}

		// A tap right of the panel's left edge restores the map view, turns status drawing off and
		// switches to the room view.
		if (touchx > rightRect_left) {
			MapAct.visibleFV();
			Otsu4Activity.offStatusViewDraw();
			RoomAct.setRoomView();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:

			break;

		case MotionEvent.ACTION_DOWN:

			break;
		}
		// Returning true consumes every event, so the later events of each gesture keep arriving
		// here.
		return true;
	}
	
	/**
	 * Sums a value parsed from the data strings of two item ids and stores each part in arm1Heavy
	 * or arm2Heavy. The field before the first slash is skipped and the next slash-ended numbers
	 * fill weapon; weapon[0] is the one counted. For "A/12/3/" it reads 12 and 3 and adds 12.
	 */
	public static int getHeavyDobuleArms(int who, int item14, int item15) {

		int heavy = 0;

		for (int p = 0; p < 2; p++) {

			int[] weapon = new int[4];
			int counter = 0;

			String lastD = Items.getItemsData(item14);
			if (p == 1) lastD = Items.getItemsData(item15);

			// With no slash the index is -1, the substring throws, and the whole string is left
			// for the loop.
			int secondCut = lastD.indexOf("/");

			try {
				String atkS = lastD.substring(0, secondCut);
				lastD = lastD.substring(secondCut+1);
			} catch (Exception ex) {}

			// The loop ends only through its catch: a missing slash, a non-number or a fifth
			// number throws, and the handler then records the result.
			while (true) {

				try {

					secondCut = lastD.indexOf("/");
					String str = lastD.substring(0, secondCut);
					lastD = lastD.substring(secondCut+1);

					Log.w("StatusView secondCut:" + secondCut, "lastD:" + lastD + " / str:" + str);

					weapon[counter] = Integer.parseInt(str);

					counter++;

				} catch (Exception ex) {

					// Ids above 999 count as 0 whatever they parse to.
					if (p == 0 && item14 > 999) weapon[0] = 0;
					else if (p == 1 && item15 > 999) weapon[0] = 0;

					heavy = heavy + weapon[0];

					if (p == 0) arm1Heavy = weapon[0];
					else if (p == 1) arm2Heavy = weapon[0];

					Log.e("StatusView", "heavy : " + heavy);

					break;
				}
			}

		}

		// An int sum; onDraw stores it in a float before dividing.
		return heavy;
	}
}
