package zenvaria.game.otsu4.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The equipment screen's view.
 */
public class ItemsView extends View {
	public static boolean subWeapon2 = false;

	public ItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static String getHeavyStr(float heavy) {
		return "";
	}

	public static int getHeavyCol(float heavy) {
		return 0;
	}
}
