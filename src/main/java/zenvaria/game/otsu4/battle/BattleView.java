package zenvaria.game.otsu4.battle;

import java.util.ArrayList;
import java.util.List;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import zenvaria.game.otsu4.R;

/**
 * The battle scene: the background and the enemies, under BattleViewFront. onDraw also keeps the
 * static stand lists and selC that BattleViewFront and BattleAct read.
 */
public class BattleView extends View {
	public static int width = 0;
	public static int selC = 0;
	public static boolean high_light = false;
	public static List<Integer> monX = new ArrayList<Integer>();
	public static List<Integer> enemyStandX = new ArrayList<Integer>();
	public static int overEfeX = 0, overEfeY = 0, overEfeI = 0;

	private Bitmap back, monster;

	public BattleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		back	= BitmapFactory.decodeResource(res, R.drawable.battle_back);
		monster	= BitmapFactory.decodeResource(res, R.drawable.monster01);
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		width = getWidth();
		int height = getHeight();
		canvas.drawBitmap(back, new Rect(0, 0, back.getWidth(), back.getHeight()), new Rect(0, 0, width, height), null);

		// The command group chosen on the left menu (yLevel/2: 3 FIGHT .. 6 ITEM) counts only while
		// member 0 can act. The action button sends it as the command.
		int group = BattleViewFront.yLevel / 2;
		selC = 0;
		if(TemporaryStatus.playerActive && group >= BattleAct.FIGHT && group <= BattleAct.ITEM){
			selC = group;	}

		// A party spell flashes the screen on the tick before it lands (magMove 1).
		high_light = false;
		for(int p=0; p<3; p++){
			if(CommandReceiver.magMove[p] == 1 && CommandReceiver.reservations[p] / 1000 == BattleAct.MAGIC){
				high_light = true;	}	}

		monX.clear();
		enemyStandX.clear();
		overEfeX = 0;
		overEfeY = 0;
		int[][] st = TemporaryStatus.int2Array;
		// Every enemy slot keeps its place between the menu and the action button's column, so the
		// living stay put when one falls.
		int n = 0;
		for(int r=3; r<8; r++){	if(st[r][3] > 0) n++;	}
		int ww = width / 40;
		int k = 0;
		Paint paint = new Paint();
		for(int r=3; r<8; r++){
			if(st[r][3] <= 0) continue;
			int cx = width / 4 + (width * 7 / 12) * (2 * k + 1) / (2 * n);
			k++;
			if(st[r][21] <= 0) continue;	// 倒れた敵は描かない
			// monX is where BattleViewFront puts the status icons and the 2*ww marker, so the
			// marker sits over the middle. Enemies further left stand lower, as its icons do.
			int sx = cx - ww;
			monX.add(sx);
			enemyStandX.add(cx);
			int top = height / 6 + (width - sx) / 10 + ww * 3;
			int step = CommandReceiver.atkMove[r] > 0 ? ww : 0;	// 攻撃中の敵は前に出る
			RectF body = new RectF(cx - width / 20, top + step, cx + width / 20, top + height / 2 + step);

			if(BattleAct.seeTarget && BattleAct.eTarget == r){
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.argb(120, 255, 255, 255));
				canvas.drawOval(new RectF(body.left, body.bottom - ww, body.right, body.bottom + ww), paint);	}
			canvas.drawBitmap(monster, null, body, null);

			for(int p=0; p<3; p++){
				int res = CommandReceiver.reservations[p];
				int t = res % 10;
				if(res / 1000 == BattleAct.FIGHT && CommandReceiver.atkMove[p] > 0 && t == r){
					// A physical attack on its way: a red ring round the target.
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(ww / 4);
					paint.setColor(Color.argb(200, 255, 33, 33));
					canvas.drawOval(body, paint);	}
				int m = CommandReceiver.magMove[p];
				if((res / 1000 == BattleAct.MAGIC || res / 1000 == BattleAct.ITEM) && m > 0 && (t == r || t == 9)){
					// A spell or item on its way, in its own colour, brighter as it nears.
					int[] argb = BattleViewFront.getARGB(res);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.argb(Math.max(33, 160 - m * 8), argb[1], argb[2], argb[3]));
					canvas.drawCircle(cx, body.centerY(), width / 12, paint);	}
			}

			// A caster's red glow is drawn by BattleViewFront round this centre.
			if(CommandReceiver.magMove[r] > 0){
				overEfeX = cx;
				overEfeY = (int) body.centerY();
				overEfeI = r;	}

			// Damage pop-up, packed as in BattleViewFront: level*100000 + amount, 66666 hidden.
			int damaged = TemporaryStatus.damaged[r] % 100000;
			int level = Math.max(0, TemporaryStatus.damaged[r] / 100000 - 5);
			if(damaged > 0 && damaged != 66666){
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(width / 18);
				paint.setColor(Color.argb(255, 0, 0, 0));
				canvas.drawText(Integer.toString(damaged), sx, top + (width * level) / 36, paint);
				paint.setColor(Color.argb(255, 255, 111, 111));
				canvas.drawText(Integer.toString(damaged), sx - 2, top + (width * level) / 36 - 2, paint);	}
		}
	}

	/**
	 * The row (3..7) of the i-th living enemy, in the order of monX and enemyStandX; -1 if none.
	 */
	public static int getEnemyStandXto2Array(int i) {
		for(int r=3; r<8; r++){
			if(TemporaryStatus.int2Array[r][3] > 0 && TemporaryStatus.int2Array[r][21] > 0){
				if(i == 0) return r;
				i--;	}	}
		return -1;
	}
}
