package zenvaria.game.otsu4.battle;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battle scene.
 */
public class BattleView extends View {
	public static int width = 0;
	public static int selC = 0;
	public static boolean high_light = false;
	public static List<Integer> monX = new ArrayList<Integer>();
	public static List<Integer> enemyStandX = new ArrayList<Integer>();
	public static int overEfeX = 0, overEfeY = 0, overEfeI = 0;

	public BattleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static int getEnemyStandXto2Array(int i) {
		return 3;
	}
}
