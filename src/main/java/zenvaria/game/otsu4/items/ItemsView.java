package zenvaria.game.otsu4.items;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.room.StatusView;

/**
 * The equipment screen's view. Top left: the three portraits, as in StatusView. Left: the seven
 * equipped slots in StatusView's row order, then attack, the arm load and the six stats. Right:
 * the candidates for the chosen slot (index 0 takes the slot off), 15 to a page. Tapping a
 * candidate previews it in the stats, and tapping it again equips it. The box at the top right
 * goes back to the room.
 */
public class ItemsView extends View {
	/**
	 * Which sub-weapon slot a getPlus12Status preview with select_parts 5 is for: false is slot
	 * 16, true is slot 17. Set while the second sub-weapon row is chosen.
	 */
	public static boolean subWeapon2 = false;

	// Per screen row: equipItem's arms code, the int2Array slot, and getPlus12Status's
	// select_parts for the preview.
	private static final int[] PARTS = {0, 1, 5, 6, 4, 2, 3};
	private static final int[] SLOTS = {14, 15, 16, 17, 11, 12, 13};
	private static final int[] PREVIEW = {0, 1, 5, 5, 3, 2, 4};
	private static final int PAGE = 15;

	private Bitmap icon_faces;

	private int select_player = 0;
	private int row = 0;
	private int cand = -1;
	private int page = 0;

	public ItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		icon_faces = BitmapFactory.decodeResource(getResources(), R.drawable.faces001window);
		subWeapon2 = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();
		int fontS = h / 20;
		int who = select_player;
		boolean eng = Otsu4Activity.english_mode;

		canvas.drawColor(Color.argb(0xFF, 0x10, 0x10, 0x20));
		Paint paint = new Paint();
		paint.setTextSize(fontS);

		// Portraits, the unselected two darkened.
		int faceR = w / 3;
		int drawA = faceR / 3;
		canvas.drawBitmap(icon_faces, new Rect(0, 0, icon_faces.getWidth(), icon_faces.getHeight()),
				new Rect(0, 0, faceR, h / 4), null);
		paint.setColor(Color.argb(0xA6, 0, 0, 0));
		canvas.drawRect(0, 0, drawA * who, h / 4, paint);
		canvas.drawRect(drawA * (who + 1), 0, faceR, h / 4, paint);
		String[] names = {"オツ", "カゲ", "ジータ"};
		if (eng) names = new String[] {"Orr", "K.G", "Zita"};
		paint.setColor(Color.WHITE);
		canvas.drawText(names[who], faceR + fontS, fontS * 2, paint);

		// Back box.
		paint.setColor(Color.argb(0xFF, 0x50, 0x50, 0x60));
		canvas.drawRect(w - w / 6, 0, w, h / 8, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(eng ? "Back" : "戻る", w - w / 6 + fontS, h / 16 + fontS / 2, paint);

		StableStatus.renewStatus(who);

		// Equipped slots.
		String[] slotNames = {"腕1", "腕2", "予備1", "予備2", "頭", "体", "両手"};
		if (eng) slotNames = new String[] {"Arm1", "Arm2", "Sub1", "Sub2", "Head", "Body", "Hands"};
		for (int r = 0; r < 7; r++) {
			paint.setColor(r == row ? Color.argb(0xFF, 0xde, 0xc7, 0x6f) : Color.argb(0xFF, 0xd3, 0xd3, 0x90));
			canvas.drawText(slotNames[r], fontS, fontS * (6 + r), paint);
			canvas.drawText(getName(StableStatus.int2Array[who][SLOTS[r]]), fontS * 4, fontS * (6 + r), paint);
		}

		// Attack and the load of both arms against strength, as StatusView shows them.
		paint.setColor(Color.argb(0xFF, 0xd3, 0xd3, 0xd3));
		canvas.drawText((eng ? "Atk " : "攻撃 ") + StableStatus.int2Array[who][26], fontS, fontS * 13, paint);
		float heavy = StatusView.getHeavyDobuleArms(who, StableStatus.int2Array[who][14], StableStatus.int2Array[who][15])
				/ (float) StableStatus.getPlus12Status(who, -1, -1, 5);
		int c = getHeavyCol(heavy);
		paint.setColor(Color.argb(0xFF, 144 + c, 144 - c, 144 - c));
		canvas.drawText(getHeavyStr(heavy), fontS * 8, fontS * 13, paint);

		// Stats 5 to 10, and with a candidate chosen, the same stats with it in the slot.
		String[] statNames = {"力", "技能", "素早さ", "体力", "魔力", "魔抵抗"};
		if (eng) statNames = new String[] {"STR", "DEX", "AGI", "VIT", "MAG", "MDE"};
		for (int n = 5; n <= 10; n++) {
			paint.setColor(Color.argb(0xFF, 0xd3, 0xd3, 0xd3));
			canvas.drawText(statNames[n - 5], fontS, fontS * (n + 9), paint);
			canvas.drawText(Integer.toString(StableStatus.getPlus12Status(who, -1, -1, n)), fontS * 5, fontS * (n + 9), paint);
			if (cand >= 0) {
				paint.setColor(Color.argb(0xFF, 0xde, 0xc7, 0x6f));
				canvas.drawText("→ " + StableStatus.getPlus12Status(who, cand, PREVIEW[row], n), fontS * 8, fontS * (n + 9), paint);
			}
		}

		// Candidates for the chosen slot; a refused one is greyed.
		ArrayList<Integer> list = getList();
		paint.setColor(Color.WHITE);
		canvas.drawText((eng ? "Items " : "所持品 ") + (page + 1) + "/" + ((list.size() - 1) / PAGE + 1), w / 2, fontS * 3, paint);
		for (int i = 0; i < PAGE && page * PAGE + i < list.size(); i++) {
			int id = list.get(page * PAGE + i);
			int y = fontS * (4 + i);
			if (id == cand) {
				paint.setColor(Color.argb(0xFF, 0x40, 0x40, 0x80));
				canvas.drawRect(w / 2, y - fontS, w, y, paint);
			}
			paint.setColor(isAllowed(id) ? Color.argb(0xFF, 0xd3, 0xd3, 0xd3) : Color.argb(0xFF, 0x60, 0x60, 0x60));
			String str = getName(id);
			if (id < 1000) str = str + " x" + Items.list[id];
			canvas.drawText(str, w / 2, y, paint);
		}
		paint.setColor(Color.WHITE);
		canvas.drawText("▲", w / 2 + fontS, fontS * 19, paint);
		canvas.drawText("▼", w * 3 / 4 + fontS, fontS * 19, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) return true;

		int touchx = (int) event.getX();
		int touchy = (int) event.getY();
		int w = this.getWidth();
		int h = this.getHeight();
		int fontS = h / 20;

		if (touchx > w - w / 6 && touchy < h / 8) {
			((Activity) getContext()).finish();
		} else if (touchx < w / 3 && touchy < h / 4) {
			select_player = touchx / (w / 9);
			if (select_player > 2) select_player = 2;
			// Zita joins at eventLevel 1016, as in StatusView.
			if (Otsu4Activity.eventLevel < 1016 && select_player > 1) select_player = 0;
			cand = -1;
		} else if (touchx < w / 2 && touchy >= fontS * 5 && touchy < fontS * 12) {
			row = touchy / fontS - 5;
			subWeapon2 = (row == 3);
			page = 0;
			cand = -1;
		} else if (touchx >= w / 2 && touchy >= fontS * 3 && touchy < fontS * 18) {
			ArrayList<Integer> list = getList();
			int i = page * PAGE + touchy / fontS - 3;
			if (i < list.size()) {
				int id = list.get(i);
				if (id == cand) {
					equip(id);
				} else {
					cand = id;
				}
			}
		} else if (touchx >= w / 2 && touchy >= fontS * 18) {
			if (touchx < w * 3 / 4) {
				if (page > 0) page--;
			} else if ((page + 1) * PAGE < getList().size()) {
				page++;
			}
			cand = -1;
		}
		invalidate();
		return true;
	}

	/**
	 * Equips id in the chosen slot, or takes the slot off for an empty-slot label. A refused item
	 * changes nothing. The item leaves the list and the old one returns to it, and both save files
	 * are written.
	 */
	private void equip(int id) {
		int who = select_player;
		Log.e("ItemsView.equip", "who : " + who + " / row : " + row + " / id : " + id);
		if (!isAllowed(id)) return;
		if (id > 999) {
			StableStatus.equipItem(who, PARTS[row], id, true);
			// equipItem saves only while the old item is still in the slot.
			Otsu4Activity.saveData();
		} else {
			StableStatus.equipItem(who, PARTS[row], id, false);
			if (row == 0) {
				// Two-handed weapons (32-42, 68-74) take arm 2; a one-handed one gives it back.
				if ((id >= 32 && id <= 42) || (id >= 68 && id <= 74)) {
					StableStatus.equipItem(who, 1, id, true);
					StableStatus.twoHands(who);
				} else if (StableStatus.int2Array[who][15] == 1099) {
					StableStatus.equipItem(who, 1, id, true);
				}
			}
			Items.recordItems(id, -1, true);
		}
		Items.makeList();
		StableStatus.renewStatus(who);
		cand = -1;
	}

	/**
	 * Arm 2 is held by a two-handed weapon in arm 1 until arm 1 changes. Otherwise labels may
	 * always be chosen, and items as Items.canEquip decides.
	 */
	private boolean isAllowed(int id) {
		if (row == 1 && StableStatus.int2Array[select_player][15] == 1099) return false;
		return id > 999 || Items.canEquip(id, PARTS[row], select_player);
	}

	/**
	 * makeList's list for the chosen row. Its helmet list holds the hand items 130-156 and its
	 * gauntlet list the head items 157-182, each with the matching empty-slot label.
	 */
	private ArrayList<Integer> getList() {
		switch (PARTS[row]) {
		case 0:
			return Items.weapon;
		case 1:
			return Items.shield;
		case 2:
			return Items.armour;
		case 3:
			return Items.helmet;
		case 4:
			return Items.gauntlet;
		default:
			return Items.subWeapon;
		}
	}

	/**
	 * Weapons by their short name; other items by the text before the comma without the level
	 * digit; labels above 999 whole.
	 */
	private static String getName(int id) {
		if (id < 75) return Items.getShortName(id);
		String s = Items.getItemsData(id);
		if (id > 999) return s;
		int ind = s.indexOf(",");
		if (ind > 0) s = s.substring(0, ind);
		return s.substring(1);
	}

	/**
	 * Label for the arms' load divided by strength. canEquip refuses from 7, so the last band
	 * starts at 5.
	 */
	public static String getHeavyStr(float heavy) {
		boolean eng = Otsu4Activity.english_mode;
		if (heavy < 1) return eng ? "Light" : "軽い";
		if (heavy < 3) return eng ? "Normal" : "普通";
		if (heavy < 5) return eng ? "Heavy" : "重い";
		return eng ? "Near the limit" : "限界";
	}

	/**
	 * Red shift for the same ratio: 0 at 0, rising to 111 at 7. It stays within 0..111 so that
	 * StatusView's argb(255, 144+c, 144-c, 144-c) stays in range (NaN gives 0).
	 */
	public static int getHeavyCol(float heavy) {
		int c = (int) (heavy * 111 / 7);
		if (c > 111) c = 111;
		if (c < 0) c = 0;
		return c;
	}
}
