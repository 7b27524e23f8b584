package zenvaria.game.otsu4.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * The field's consumables panel. Closed, it shows a tab in the left margin, under FieldView;
 * FieldView opens it on a tap there. Open, it fills the screen: the trip's stock in a 4x3 grid
 * (RoomAct.temporaryConsumables), the chosen item's description, and each member's three
 * pockets (RoomAct.temporaryItems). Touching a stock item chooses it, an empty pocket takes the
 * chosen item from the stock, a full pocket gives its item back, and the left margin closes it.
 */
public class ConsumablesView extends View {
	/** The first item id of each consumable group, in stock order. */
	private static final int[] IDS = {183, 189, 195, 198, 202, 206, 212, 218, 222, 226, 230, 234};
	private static final int[] ICONS = {R.drawable.consumables_001, R.drawable.consumables_002,
		R.drawable.consumables_003, R.drawable.consumables_004, R.drawable.consumables_005,
		R.drawable.consumables_006, R.drawable.consumables_007, R.drawable.consumables_008,
		R.drawable.consumables_009, R.drawable.consumables_010, R.drawable.consumables_011,
		R.drawable.consumables_012};
	private static final String[] NAMES = {"オツ", "カゲ", "ジータ"};
	private static final String[] NAMES_EN = {"Orr", "K.G", "Zita"};

	private final Bitmap[] icons = new Bitmap[12];
	/** The chosen stock item, -1 for none. */
	private static int select = -1;

	public ConsumablesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 12; i++) {
			icons[i] = BitmapFactory.decodeResource(getResources(), ICONS[i]);
		}
	}

	public static String getDescription(int i) {
		if (Otsu4Activity.english_mode) {
			switch (i) {
			case 0: return "Takes a lightning hit, once";
			case 1: return "Takes a magic hit, once";
			case 2: return "Keeps you standing, once";
			case 3: return "Breathes fire on all enemies";
			case 4: return "Lightning on one enemy";
			case 5: return "Nets and slows all enemies";
			case 6: return "Resists paralysis and sleep";
			case 7: return "Giant form: magic drops to 0";
			case 8: return "Evil aura: agility falls 40%";
			case 9: return "Takes a wrong answer's penalty";
			case 10: return "Extends the quiz time (twice)";
			case 11: return "Doubles a right answer's boost";
			}
		}
		switch (i) {
		case 0: return "雷を引き寄せる。受けると消耗";
		case 1: return "魔の力を吸う。受けると消耗";
		case 2: return "一度だけ倒れずに耐える";
		case 3: return "炎を吐き、敵全体を焼く";
		case 4: return "雷を落とし、敵一体を撃つ";
		case 5: return "網を広げ、敵全体を鈍らせる";
		case 6: return "痺れと眠りに強い。帰還で消える";
		case 7: return "巨人化。魔力は0、魔抵抗も低下";
		case 8: return "魔人の気配。素早さが4割落ちる";
		case 9: return "誤答の罰を身代わりに受ける";
		case 10: return "制限時間を延ばす（２回まで）";
		case 11: return "正解時の強化の時間を２倍に";
		}
		return "";
	}

	/** Members with pockets: the third joins at event 1016, as on the status screen. */
	private static int members() {
		return Otsu4Activity.eventLevel < 1016 ? 2 : 3;
	}

	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The left margin beside FieldView's square: 280 px on a 1280x720 screen.
		int left = (w - h) / 2;
		if (left < 0) left = 0;
		int font = h / 20;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(font);
		boolean en = Otsu4Activity.english_mode;

		if (!Otsu4Activity.consumablesViewDrawing) {
			// The tab sits within FieldView's touch zone, x < left - 2/7 of the margin.
			paint.setColor(Color.argb(160, 0, 0, 0));
			canvas.drawRect(0, h - font * 3, left * 5 / 7, h, paint);
			canvas.drawBitmap(icons[0], null, new Rect(font / 2, h - font * 5 / 2, font * 5 / 2, h - font / 2), null);
			paint.setColor(Color.argb(255, 222, 222, 188));
			paint.setTextSize(font * 3 / 4);
			canvas.drawText(en ? "Items" : "消耗品", font * 3, h - font, paint);
			return;
		}

		canvas.drawColor(Color.argb(255, 16, 16, 32));
		paint.setColor(Color.argb(255, 60, 40, 40));
		canvas.drawRect(0, 0, left, h, paint);
		paint.setColor(Color.argb(255, 222, 222, 188));
		canvas.drawText(en ? "<< Back" : "<< もどる", font / 2, h / 2, paint);

		int cw = (w - left) / 4;
		int ch = h / 7;
		Paint frame = new Paint();
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2);
		frame.setColor(Color.argb(255, 150, 150, 120));
		for (int k = 0; k < 12; k++) {
			int x = left + (k % 4) * cw;
			int y = (k / 4) * ch;
			int n = RoomAct.temporaryConsumables[k];
			if (k == select) canvas.drawRect(x + 2, y + 2, x + cw - 2, y + ch - 2, frame);
			paint.setColor(n > 0 ? Color.argb(255, 255, 255, 255) : Color.argb(255, 110, 110, 110));
			drawItem(canvas, paint, k, x, y, cw, ch, n > 0);
			canvas.drawText("x " + n, x + font + ch * 3 / 5, y + ch * 3 / 5, paint);
		}

		paint.setTextSize(font);
		paint.setColor(Color.argb(255, 233, 233, 188));
		String info = en ? "Choose an item, then touch a pocket" : "品物を選び、持たせるポケットにさわる";
		if (select >= 0) info = getDescription(select);
		canvas.drawText(info, left + font / 2, ch * 3 + ch / 2 + font / 3, paint);

		for (int m = 0; m < members(); m++) {
			int y = (4 + m) * ch;
			paint.setColor(Color.argb(255, 255, 255, 255));
			canvas.drawText(en ? NAMES_EN[m] : NAMES[m], left + font / 2, y + ch / 2 + font / 3, paint);
			for (int p = 0; p < 3; p++) {
				int x = left + (1 + p) * cw;
				canvas.drawRect(x + 2, y + 2, x + cw - 2, y + ch - 2, frame);
				int item = RoomAct.temporaryItems[m][p];
				for (int k = 0; k < 12; k++) {
					if (IDS[k] == item) drawItem(canvas, paint, k, x, y, cw, ch, true);
				}
			}
		}
	}

	/** An item's icon in a cell's top left and its name, cut to the cell, along the bottom. */
	private void drawItem(Canvas canvas, Paint paint, int k, int x, int y, int cw, int ch, boolean lit) {
		int font = getHeight() / 20;
		int icon = ch * 3 / 5;
		Paint dim = null;
		if (!lit) {
			dim = new Paint();
			dim.setAlpha(70);
		}
		canvas.drawBitmap(icons[k], null, new Rect(x + font / 2, y + font / 4, x + font / 2 + icon, y + font / 4 + icon), dim);
		paint.setTextSize(font * 3 / 4);
		String name = Items.getItemsData(IDS[k]);
		name = name.substring(1, name.indexOf(","));
		name = name.substring(0, paint.breakText(name, true, cw - font, null));
		canvas.drawText(name, x + font / 2, y + ch - font / 3, paint);
		paint.setTextSize(font);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the touch-down acts, so one tap puts or takes back one item.
		if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		int left = (getWidth() - getHeight()) / 2;
		if (left < 0) left = 0;
		if (x < left) {
			MapAct.goneCONSV();
			Otsu4Activity.offConsumablesViewDrawing();
			return true;
		}
		int col = (x - left) / ((getWidth() - left) / 4);
		if (col > 3) col = 3;
		int row = y / (getHeight() / 7);
		if (row < 3) {
			select = row * 4 + col;
		} else if (row >= 4 && col >= 1 && row - 4 < members()) {
			int m = row - 4;
			int p = col - 1;
			int item = RoomAct.temporaryItems[m][p];
			if (item != 0) {
				StableStatus.outItem(m, p, item);
			} else if (select >= 0 && RoomAct.temporaryConsumables[select] > 0) {
				StableStatus.inItem(m, p, IDS[select]);
			}
		}
		invalidate();
		return true;
	}
}
