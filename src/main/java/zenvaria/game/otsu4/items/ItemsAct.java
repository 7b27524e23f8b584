package zenvaria.game.otsu4.items;

import android.app.Activity;

/**
 * The equipment screen that the room's Items button opens.
 */
public class ItemsAct extends Activity {
}
