package zenvaria.game.otsu4;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the launcher activity in its host, Robolectric, on a 1280x720 landscape
 * screen. It lets each screen tick, starts the activity that the screen asks for as Android
 * would, and writes each screen to target/screen-N.png.
 * Run: mvn -q test -Dtest=Host -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Class<? extends Activity> cls = Otsu4Activity.class;
		Intent intent = null;
		for (int n = 0; cls != null && n < 10; n++) {
			Activity act = (intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent)).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			View root = act.getWindow().getDecorView();
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			try (FileOutputStream out = new FileOutputStream(new File("target", "screen-" + n + ".png"))) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			intent = shadowOf(act).getNextStartedActivity();
			cls = null;
			if (intent != null && intent.getComponent() != null) {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			}
		}
	}
}
