package zenvaria.game.otsu4.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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
import zenvaria.game.otsu4.items.Items;

/**
 * The info shop and the read list play their scripts through Conversations, driven by taps on
 * the room's RoomView as the player makes them; the shop's lists choose rows by touch and arrow,
 * and Conversations gives the field's plant frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoScriptTest {

	private RoomAct act;
	private RoomView rv;
	private Bitmap screen;
	private Canvas canvas;
	private long lastTap;

	private void openRoom(boolean english, int gold) {
		// The room's music loops; an hour long, it does not come round within a test.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Otsu4Activity.english_mode = english;
		new Items("", "00000000000000000000000000000000000000000000000000000");
		Items.gold = gold;
		StableStatus.setInitial();
		new RoomAct(true);
		act = Robolectric.buildActivity(RoomAct.class).setup().get();
		rv = (RoomView) act.findViewById(R.id.rv);
		idle(500);
	}

	/** Runs ms of game time, drawing the room each 100 ms tick as the screen would. */
	private void idle(long ms) {
		if (canvas == null) {
			screen = Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(screen);
		}
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			rv.draw(canvas);
		}
	}

	/**
	 * A touch, DOWN then UP. RoomView's guards (1.2 s between lines, 1.5 s after a script, 600 ms
	 * between buys) read the wall clock, so the touch waits until they would have passed.
	 */
	private void tap(int x, int y) {
		tap(x, y, 1700);
	}

	/** A touch at least gap ms of wall clock after the last one. */
	private void tap(int x, int y, long gap) {
		try {
			Thread.sleep(Math.max(0, lastTap + gap - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		lastTap = System.currentTimeMillis();
		long t = SystemClock.uptimeMillis();
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
	}

	/**
	 * Taps through a script as each line finishes typing, checking that the line's portrait is
	 * drawn in the lower left, and the games picture in the top half for 9111-9118. Returns the
	 * numbers shown, in order.
	 */
	private List<Integer> playScript(Conversations con) {
		Bitmap games = BitmapFactory.decodeResource(act.getResources(), R.drawable.games);
		List<Integer> shown = new ArrayList<Integer>();
		for (int n = 0; n < 40 && RoomView.roomE >= 2001 && RoomView.roomE < 100000; n++) {
			int e = RoomView.roomE;
			shown.add(e);
			idle(1000);
			while (RoomAct.talkingWords > 0) idle(500); // the line types out, 20 characters a second
			idle(300);
			Bitmap face = con.getBitmap(e);
			assertEquals("portrait of " + e, face.getPixel(face.getWidth() / 2, face.getHeight() / 2),
					screen.getPixel(rv.getHeight() / 6, rv.getHeight() * 3 / 4));
			int top = screen.getPixel(rv.getWidth() - 4, 4);
			assertEquals("background of " + e, e >= 9111 && e <= 9118, top == games.getPixel(games.getWidth() - 1, 0));
			tap(rv.getWidth() / 2, rv.getHeight() / 2);
		}
		return shown;
	}

	/** The numbers a script should show: from its start up to the line before its end. */
	private static List<Integer> lines(Conversations con, int start) {
		List<Integer> expected = new ArrayList<Integer>();
		for (int e = start; con.getConversations(e).length() > 1; e++) expected.add(e);
		return expected;
	}

	/** Buy and the clown's two greeting lines, which open the shop on its magic tab. */
	private void openShop() {
		int w = rv.getWidth(), h = rv.getHeight();
		act.findViewById(R.id.buy).performClick();
		idle(3000);
		tap(w / 2, h / 2);
		idle(3000);
		tap(w / 2, h / 2);
		idle(500);
		assertEquals(1002, RoomView.roomE);
	}

	/** The shop, the info tab (which selects row 0), then buy. */
	private void buyFirstInfoEntry() {
		int w = rv.getWidth(), h = rv.getHeight();
		openShop();
		tap(w / 10, h / 20);
		assertEquals(1000, RoomView.roomE);
		idle(1000);
		tap(w * 7 / 8, h * 7 / 8);
	}

	@Test
	public void buyingAnInfoEntryPlaysItsScriptAndReturnsToTheShopWithTheEntryBought() {
		openRoom(false, 500);
		buyFirstInfoEntry();
		assertEquals(2001, RoomView.roomE);
		assertEquals(420, Items.gold);
		assertEquals(1, Items.list[260]);

		Conversations con = new Conversations(act);
		assertTrue(con.getConversations(2001).matches("\\d.*[ぁ-んァ-ン一-龥].*"));
		assertTrue(lines(con, 2001).size() >= 3);
		assertEquals(lines(con, 2001), playScript(con));
		assertEquals(1000, RoomView.roomE);

		// Bought once: the same entry does not open its script again, nor cost more gold.
		tap(rv.getWidth() * 7 / 8, rv.getHeight() * 7 / 8);
		assertEquals(1000, RoomView.roomE);
		assertEquals(420, Items.gold);
	}

	@Test
	public void theArrowsStopAtTheLastRowAndATouchChoosesTheRowUnderIt() {
		openRoom(false, 5000000);
		int w = rv.getWidth(), h = rv.getHeight();
		openShop();
		// Down past the last of the 21 spells: the buy opens the last one's learn dialog, which
		// darkens the list, and its cancel band closes it.
		for (int i = 0; i < 21; i++) tap(w / 12, h * 15 / 16, 650);
		int list = screen.getPixel(w * 31 / 32, h / 2);
		tap(w * 7 / 8, h * 7 / 8);
		assertNotEquals(list, screen.getPixel(w * 31 / 32, h / 2));
		tap(w / 2, (h / 4 * 3) / 16 * 12 + 10);
		assertEquals(list, screen.getPixel(w * 31 / 32, h / 2));
		assertEquals(5000000, Items.gold);

		// On the info tab, unscrolled, a touch on row 3 and buy open row 3's script.
		tap(w / 10, h / 20);
		assertEquals(1000, RoomView.roomE);
		tap(w / 2, h / 11 * 9 / 2);
		tap(w * 7 / 8, h * 7 / 8);
		assertEquals(2061, RoomView.roomE);
		assertEquals(1, Items.list[263]);
		assertEquals(0, Items.list[260]);
	}

	@Test
	public void theTalkingBlipPutsBackTheVolumesItChanges() {
		Otsu4Activity.sound = true;
		openRoom(false, 0);
		AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		for (int level = 0; level < 3; level++) {
			Otsu4Activity.seVolLevel = level;
			RoomAct.talkingWords = 4;
			idle(100);
			assertEquals(1, am.getStreamVolume(AudioManager.STREAM_ALARM));
			assertEquals(12, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
		Otsu4Activity.seVolLevel = 0;
		Otsu4Activity.sound = false;
	}

	@Test
	public void buyingWithoutEnoughGoldChangesNothing() {
		openRoom(false, 79);
		buyFirstInfoEntry();
		assertEquals(1000, RoomView.roomE);
		assertEquals(79, Items.gold);
		assertEquals(0, Items.list[260]);
	}

	@Test
	public void eachPlantTypeShowsItsFourFrames() {
		Conversations con = new Conversations(org.robolectric.RuntimeEnvironment.getApplication());
		Bitmap none = con.getBitmapPlants(6);
		// At a tick that is a multiple of 8 each call rolls its frame afresh.
		zenvaria.game.otsu4.map.MapAct.handleC = 0;
		for (int type = 1; type <= 4; type++) {
			java.util.Set<Bitmap> frames = new java.util.HashSet<Bitmap>();
			for (int n = 0; n < 200; n++) frames.add(con.getBitmapPlants(type));
			assertTrue("type " + type, !frames.contains(none) && frames.size() == 4);
		}
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void theReadListReplaysAutoSaveOverTheGamesPictureAndABoughtEntry() {
		openRoom(true, 0);
		Items.list[260 + 21] = 1; // 世界の謎＜２＞, bought earlier
		int w = rv.getWidth(), h = rv.getHeight();
		int row = h / 11; // the read list's row height; row i is touched at (i + 1.5) rows
		Conversations con = new Conversations(act);

		act.findViewById(R.id.info).performClick();
		idle(500);
		assertEquals(1010, RoomView.roomE);
		tap(w / 2, row * 5 / 2);
		tap(w * 7 / 8, h * 7 / 8);
		assertEquals(9101, RoomView.roomE);
		assertTrue(lines(con, 9101).contains(9118));
		assertEquals(lines(con, 9101), playScript(con));
		assertEquals(1010, RoomView.roomE);

		tap(w / 2, row * 7 / 2);
		tap(w * 7 / 8, h * 7 / 8);
		assertEquals(5121, RoomView.roomE);
		assertTrue(con.getConversations(5121).matches("\\d[ -~]+"));
		assertTrue(lines(con, 5121).size() >= 3);
		assertEquals(lines(con, 5121), playScript(con));
		assertEquals(1010, RoomView.roomE);
	}

	/** Rows the way RoomView cuts a line for its window; more than 4 are not drawn. */
	private static int rows(String word) {
		String wordD = word;
		for (int i = 1; i < 10; i++) {
			String str = null;
			try {
				String[] strs = zenvaria.game.otsu4.map.FieldView.substringWord(wordD, word);
				str = strs[0];
				wordD = strs[1];
			} catch (Exception e) {
				str = wordD;
			}
			if (wordD.equals(str)) return i;
		}
		return 99;
	}

	@Test
	public void everyScriptFitsItsNumbersAndItsWindowInBothLanguages() {
		Conversations con = new Conversations(org.robolectric.RuntimeEnvironment.getApplication());
		List<Integer> starts = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++) starts.add(2001 + 20 * i);
		for (int i = 0; i < 5; i++) starts.add(5101 + 20 * i);
		starts.add(5201);
		starts.add(5301);
		for (int i = 0; i < 9; i++) starts.add(6001 + 20 * i);
		starts.add(9101);
		for (boolean english : new boolean[] {false, true}) {
			Otsu4Activity.english_mode = english;
			for (int start : starts) {
				int n = 0;
				for (String line; (line = con.getConversations(start + n)).length() > 1; n++) {
					assertTrue(start + n + ": " + line, "01235789".indexOf(line.charAt(0)) >= 0);
					con.getBitmap(start + n);
					if (english) {
						assertTrue(start + n + ": " + line, rows(line.substring(1)) <= 4);
					} else {
						assertTrue(start + n + ": " + line, line.length() - 1 <= 56);
					}
				}
				assertTrue(start + " has " + n + " lines", n >= 3 && n < 20);
				assertEquals("0", con.getConversations(start + 19));
			}
			assertTrue(con.getConversations(9118).length() > 1);
			for (int k = 0; k < 20; k++) {
				assertEquals(con.getConversations(5121 + k), con.getConversations(5201 + k));
				assertEquals(con.getConversations(5141 + k), con.getConversations(5301 + k));
			}
			assertNotEquals(con.getConversations(2001), con.getConversations(2021));
			assertEquals("0", con.getConversations(2000));
			assertEquals("0", con.getConversations(5401));
		}
	}
}
