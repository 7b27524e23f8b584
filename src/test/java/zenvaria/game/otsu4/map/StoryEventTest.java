package zenvaria.game.otsu4.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * The field's story events as the player meets them after the first battle: the line typed in
 * the window beside the speaker's portrait, a tap moving on, and free walking where an event
 * has no dialogue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryEventTest {

	@Test
	public void firstEventsPlayTheirLinesAndTapsMoveThemOn() {
		MapAct act = field(1001);
		int orr = colourOf(act, R.drawable.face_000);

		// The line types in, with Orr's portrait at the bottom left.
		shot(act);
		assertEquals("オツ", Dummy.cName);
		assertEquals(orr, shot(act).getPixel(60, 600));
		tap(act, 640, 360);
		assertEquals("a tap before the line is typed does nothing", 1001, Otsu4Activity.eventLevel);
		typeOut(act);
		tap(act, 640, 360);
		assertEquals(1002, Otsu4Activity.eventLevel);

		Bitmap frame = shot(act);
		assertEquals("カゲ", Dummy.cName);
		assertEquals(colourOf(act, R.drawable.face_001), frame.getPixel(60, 600));

		// 1017 has no dialogue: no portrait, and taps walk instead of moving the story on.
		Otsu4Activity.toEvent(1017);
		frame = shot(act);
		assertNotEquals(orr, frame.getPixel(60, 600));
		assertNotEquals(colourOf(act, R.drawable.face_001), frame.getPixel(60, 600));
		typeOut(act);
		tap(act, 640, 300);
		assertEquals(1017, Otsu4Activity.eventLevel);
	}

	@Test
	public void everyLineFitsTheWindow() {
		for (boolean en : new boolean[] {false, true}) {
			Otsu4Activity.english_mode = en;
			for (int n = 500; n < 1136; n++) {
				String word = Dummy.getWord(n);
				if (n == 1001 || n == 1100 || n == 1119 || n == 502 || n == 520) {
					assertTrue(n + " has a line", word.length() > 0);
				}
				// FieldView draws the name row and then the rows the window holds, 3 of them.
				String rest = word;
				int rows = 0;
				while (rest.length() > 0) {
					String row;
					try {
						String[] cut = FieldView.substringWord(rest, word);
						row = cut[0];
						rest = cut[0].equals(rest) ? "" : cut[1];
					} catch (Exception e) {
						row = rest;
						rest = "";
					}
					// 28 Latin characters fill the width that 14 Japanese ones do.
					assertTrue(n + " row too long: " + row, row.trim().length() <= (en ? 28 : 14));
					rows++;
				}
				assertTrue(n + " has " + rows + " rows", rows <= 3);
			}
		}
	}

	@Test
	public void theNewFloorIsDrawnInPlaceAfterTheCameraWasNudged() {
		// 1016 has the camera at rest, and 1100 drops the snapshot for a full redraw.
		MapAct act = field(1016);
		Otsu4Activity.toEvent(1100);
		int[] atRest = topRow(act);
		// 1027 nudges the camera 2 px up, and it stays so on to the new floor.
		Otsu4Activity.toEvent(1027);
		shot(act);
		Otsu4Activity.toEvent(1100);
		assertArrayEquals(atRest, topRow(act));
	}

	@Test
	public void theOpeningsTrackAt1023TakesOverFromTheFieldTrack() {
		MapAct act = field(1022);
		MediaPlayer fieldTrack = act.bgm;
		typeOut(act);
		tap(act, 640, 360);
		assertEquals(1023, Otsu4Activity.eventLevel);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(fieldTrack).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(act.bgm).getState());
	}

	@Test
	public void theMovingTrackOf1119TakesOverFromTheFieldTrack() {
		Otsu4Activity.sound = true;
		MapAct act = field(1117);
		Arrays.fill(RandomMapEditor.enemyPositions, -1);
		MediaPlayer fieldTrack = act.bgm;
		typeOut(act);
		tap(act, 640, 360);
		// 1118's burst moves on to 1119 by itself.
		for (int i = 0; i < 100 && Otsu4Activity.eventLevel == 1118; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			shot(act);
		}
		assertEquals(1119, Otsu4Activity.eventLevel);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(fieldTrack).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(act.bgm).getState());
		Otsu4Activity.sound = false;
	}

	/** The room's top row at 1100 once a tick has taken the snapshot anew: a pixel in each tile. */
	static int[] topRow(MapAct act) {
		shot(act);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Bitmap frame = shot(act);
		int[] row = new int[18];
		for (int x = 0; x < 18; x++) row[x] = frame.getPixel(300 + 40 * x, 20);
		return row;
	}

	/** MapAct at the given event, as a new game reaches it after the first battle. */
	static MapAct field(int event) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Otsu4Activity.eventLevel = event;
		Otsu4Activity.english_mode = false;
		Otsu4Activity.offConsumablesViewDrawing();
		StableStatus.setInitial();
		RoomAct.resetTemp();
		RectXY.setCaptureNum1000000();
		FieldView.time = 0;
		MapAct act = Robolectric.buildActivity(MapAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		shot(act);
		return act;
	}

	/** Ticks and draws until the line is typed out (one character a tick). */
	static void typeOut(MapAct act) {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			shot(act);
		}
	}

	/** A tap on the field; the 1.2 s guard between dialogue taps runs on the wall clock, so it is reset. */
	static void tap(MapAct act, int x, int y) {
		FieldView.time = 0;
		touch(act, x, y);
	}

	static void touch(MapAct act, int x, int y) {
		act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static int colourOf(MapAct act, int id) {
		Bitmap b = BitmapFactory.decodeResource(act.getResources(), id);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	static Bitmap shot(MapAct act) {
		View root = act.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		return bmp;
	}
}
