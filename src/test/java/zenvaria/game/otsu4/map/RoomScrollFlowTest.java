package zenvaria.game.otsu4.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.items.Items;

/**
 * A new game's story from the scroll over room01 (1050) through the talk in the room, the flash
 * of 1067 and the new floor's first line (1100).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomScrollFlowTest {

	/** Ticks (drawing each) until the event moves past the given one; returns the ticks taken. */
	private static int ticksPast(MapAct act, int event, boolean pressSwitch) {
		int n = 0;
		while (Otsu4Activity.eventLevel == event && n < 600) {
			if (pressSwitch) {
				StoryEventTest.touch(act, 1200, 60);	// the speed switch, top right
				StoryEventTest.shot(act);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			StoryEventTest.shot(act);
			n++;
		}
		return n;
	}

	@Test
	public void theScrollRunsFasterWithItsSwitchAndTheTalkLeadsToTheNewFloor() {
		// The title leaves Items like this without a save; the auto save of 1066 writes it.
		try { new Items("", ""); } catch (Exception e) { }
		MapAct act = StoryEventTest.field(1050);
		FieldView.setEC();
		int slow = ticksPast(act, 1050, false);
		Otsu4Activity.toEvent(1050);
		FieldView.setEC();
		int fast = ticksPast(act, 1050, true);
		assertEquals(1051, Otsu4Activity.eventLevel);
		assertTrue("switch " + fast + " ticks, without " + slow, fast * 3 < slow * 2);

		// Each line of the room's talk has its speaker and moves on with a tap.
		for (int e = 1051; e < 1067; e++) {
			assertEquals(e, Otsu4Activity.eventLevel);
			StoryEventTest.typeOut(act);
			assertTrue(e + " speaker", Dummy.cName.length() > 0);
			assertTrue(e + " line", Dummy.getWord(e).length() > 0);
			StoryEventTest.tap(act, 640, 360);
		}
		// 1067 flashes by itself and a new floor begins at 1100.
		ticksPast(act, 1067, false);
		for (int i = 0; i < 30 && Otsu4Activity.eventLevel < 1100; i++) StoryEventTest.typeOut(act);
		// (Its enemies may walk into the party from here on, so the test stops at its first line.)
		assertEquals(1100, Otsu4Activity.eventLevel);
		assertTrue(Dummy.getWord(1100).length() > 0);
	}
}
