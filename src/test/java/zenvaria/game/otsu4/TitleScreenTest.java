/*
 * Drives the launcher activity Otsu4Activity under Robolectric on a 1280x720 landscape screen
 * along two paths. A click on the start button must hide it, show the sv view, set the static
 * eventLevel to 1001 and leave bgm playing. A pause must freeze the static hCounter while the main
 * looper keeps running. Time moves only through idleFor on the paused main looper, so every tick
 * the activity posts runs inside those calls.
 */
package zenvaria.game.otsu4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TitleScreenTest {

	@Test
	public void startWithoutSaveBeginsTheOpening() {
		// Each media source reports a 3600000 ms (one hour) duration with no preparation delay, so
		// the music can be prepared and started without a real file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Otsu4Activity act = Robolectric.buildActivity(Otsu4Activity.class).setup().get();
		// 500 ms of looper time lets the title's posted startup work run before its views are
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		for (int id : new int[] {R.id.start, R.id.field, R.id.volup, R.id.voldown, R.id.sound_test}) {
			assertEquals(View.VISIBLE, act.findViewById(id).getVisibility());
		}
		assertTrue(((TextView) act.findViewById(R.id.music_volume)).getText().toString().startsWith("* VOL"));

		((Button) act.findViewById(R.id.start)).performClick();
		// 2000 ms lets the work posted by the click finish before eventLevel, the views and the
		// music are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertEquals(1001, Otsu4Activity.eventLevel);
		assertEquals(View.GONE, act.findViewById(R.id.start).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.sv).getVisibility());
		assertNotNull(act.bgm);
		assertTrue(act.bgm.isPlaying());
	}

	@Test
	public void pausingTheTitleEndsItsTicks() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ActivityController<Otsu4Activity> title = Robolectric.buildActivity(Otsu4Activity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		title.pause();
		// hCounter reads 1 right at the pause, and it must still read 1 after another 1000 ms, so
		// no tick may run once the activity is paused.
		assertEquals(1, Otsu4Activity.hCounter);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, Otsu4Activity.hCounter);
	}
}
