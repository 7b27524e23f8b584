package zenvaria.game.otsu4.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * The consumables panel on a trip: the field's left margin opens it, an item goes from the stock
 * into a pocket and back, and the left margin closes it to the field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsumablesViewTest {

	@Test
	public void putAnItemIntoAPocketAndTakeItBack() {
		MapAct act = StoryEventTest.field(1500);
		RoomAct.temporaryConsumables[3] = 2;	// two Dragon Heads (198) taken on the trip
		View fv = act.findViewById(R.id.fv);
		View consv = act.findViewById(R.id.consv);

		// The left margin of the field (280 px wide here) opens the panel over the field.
		StoryEventTest.tap(act, 100, 400);
		assertTrue(Otsu4Activity.consumablesViewDrawing);
		assertEquals(View.GONE, fv.getVisibility());
		assertEquals(View.VISIBLE, consv.getVisibility());

		// Stock cells are 250x102 from x 280; Orr's pockets are in row 4, from column 1.
		int dragonHead = StoryEventTest.colourOf(act, R.drawable.consumables_004);
		assertFalse(dragonHead == StoryEventTest.shot(act).getPixel(560, 440));
		StoryEventTest.touch(act, 280 + 3 * 250 + 100, 50);
		StoryEventTest.touch(act, 280 + 250 + 100, 4 * 102 + 50);
		assertEquals(198, RoomAct.temporaryItems[0][0]);
		assertEquals(1, RoomAct.temporaryConsumables[3]);
		Bitmap frame = StoryEventTest.shot(act);
		assertEquals(dragonHead, frame.getPixel(560, 440));

		// A second item, then the first pocket gives its item back to the stock.
		StoryEventTest.touch(act, 280 + 2 * 250 + 100, 4 * 102 + 50);
		assertEquals(198, RoomAct.temporaryItems[0][1]);
		assertEquals(0, RoomAct.temporaryConsumables[3]);
		StoryEventTest.touch(act, 280 + 3 * 250 + 100, 5 * 102 + 50);
		assertEquals("nothing left to give K.G", 0, RoomAct.temporaryItems[1][2]);
		StoryEventTest.touch(act, 280 + 250 + 100, 4 * 102 + 50);
		assertEquals(0, RoomAct.temporaryItems[0][0]);
		assertEquals(1, RoomAct.temporaryConsumables[3]);

		// The left margin closes it.
		StoryEventTest.touch(act, 100, 400);
		assertFalse(Otsu4Activity.consumablesViewDrawing);
		assertEquals(View.VISIBLE, fv.getVisibility());
	}

	@Test
	public void eachDescriptionFitsTheShopsInfoLine() {
		// RoomView draws it in one line from x width/2/12*4 with text height/11: 213 px in, 65 px high.
		Paint paint = new Paint();
		paint.setTextSize(720 / 11);
		for (boolean en : new boolean[] {false, true}) {
			Otsu4Activity.english_mode = en;
			for (int i = 0; i < 12; i++) {
				String d = ConsumablesView.getDescription(i);
				assertTrue(d, d.length() > 0 && paint.measureText(d) <= 1280 - 1280 / 2 / 12 * 4);
			}
		}
	}
}
