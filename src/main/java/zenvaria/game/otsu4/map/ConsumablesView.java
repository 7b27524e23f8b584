package zenvaria.game.otsu4.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The field's consumables panel.
 */
public class ConsumablesView extends View {
	public ConsumablesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static String getDescription(int i) {
		return "";
	}
}
