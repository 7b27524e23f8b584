/*
 * Walks the equipment flow as the activities hand over to each other. newGame starts a game from
 * the title, jumps to event 1500 and records the owned items. continueToRoom clicks the title's
 * field button to reach RoomAct, and openItems clicks the room's items button to reach ItemsAct.
 * next pauses and stops a finishing activity and builds the one its intent names. Taps land on
 * ItemsView at points computed from its size, and assertions read StableStatus.int2Array and
 * Items.list, statics shared by every screen.
 */
package zenvaria.game.otsu4.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.room.RoomAct;
import zenvaria.game.otsu4.room.StatusView;

/**
 * The equipment screen as the game reaches it: a new game from the title, the save continued into
 * the room, the room's Items button, taps on ItemsView, and back to the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
public class ItemsScreenTest {

	@Before
	public void media() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Pauses the finished screen, as Android would, and builds the one it starts. */
	private static ActivityController<? extends Activity> next(ActivityController<? extends Activity> c) throws Exception {
		// Only a finishing screen may hand over; it is paused and stopped, as Android would do
		// before the next screen shows.
		assertTrue(c.get().isFinishing());
		c.pause().stop();
		Intent intent = shadowOf(c.get()).getNextStartedActivity();
		// The class comes from the started intent's component, and the same intent is passed on,
		// so the next screen gets its extras.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> n = Robolectric.buildActivity(cls, intent).setup();
		// 300 ms lets the new screen's posted startup work run before the caller touches it.
		idle(300);
		return n;
	}

	/** A new game owning the given items, saved at eventLevel 1500 so that Continue goes to the room. */
	private static void newGame(int... owned) {
		ActivityController<Otsu4Activity> title = Robolectric.buildActivity(Otsu4Activity.class).setup();
		idle(500);
		// The start click begins a new game, as TitleScreenTest checks through eventLevel 1001;
		// toEvent(1500) then moves the story on.
		title.get().findViewById(R.id.start).performClick();
		idle(100);
		Otsu4Activity.toEvent(1500);
		// Each id is recorded with a count of 1.
		for (int id : owned) Items.recordItems(id, 1, true);
		// The title is fully destroyed so that continueToRoom builds a fresh one, which reloads
		// from the save.
		title.pause().stop().destroy();
	}

	/** The title's Continue, which reloads both save files, into the room. */
	private static ActivityController<? extends Activity> continueToRoom() throws Exception {
		ActivityController<Otsu4Activity> title = Robolectric.buildActivity(Otsu4Activity.class).setup();
		idle(300);
		title.get().findViewById(R.id.field).performClick();
		ActivityController<? extends Activity> room = next(title);
		assertEquals(RoomAct.class, room.get().getClass());
		return room;
	}

	private static ActivityController<? extends Activity> openItems(ActivityController<? extends Activity> room) throws Exception {
		room.get().findViewById(R.id.items).performClick();
		ActivityController<? extends Activity> items = next(room);
		assertEquals(ItemsAct.class, items.get().getClass());
		return items;
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
	}

	private static void member(View v, int who) {
		// Members sit across the top eighth, each a ninth of the width wide, and a tap lands
		// mid-cell: with width 1280 and who 1, x = 142 + 71 = 213.
		tap(v, v.getWidth() / 9 * who + v.getWidth() / 18, v.getHeight() / 8);
	}

	/** Slot rows in StatusView's order: arm 1, arm 2, sub 1, sub 2, head, body, hands. */
	private static void slot(View v, int row) {
		int f = v.getHeight() / 20;
		// f is a twentieth of the height, and row r sits in band 5 + r at x 2f; with height 720, f
		// = 36 and row 0 is hit at (72, 198).
		tap(v, f * 2, f * (5 + row) + f / 2);
	}

	/** Taps a candidate twice: the first chooses and previews it, the second equips it. */
	private static void equip(View v, int index) {
		// indexOf gives -1 when the item is not offered, which would put the tap above the first
		// candidate.
		assertTrue(index >= 0);
		int f = v.getHeight() / 20;
		// Candidate i sits in band 3 + i at three quarters of the width; with height 720, index 0
		// is hit at y 126.
		tap(v, v.getWidth() * 3 / 4, f * (3 + index) + f / 2);
		tap(v, v.getWidth() * 3 / 4, f * (3 + index) + f / 2);
	}

	private static float heavyRatio(int who) {
		// The load of both arm slots (columns 14 and 15) over the stat that getPlus12Status gives
		// for 5; the float cast avoids integer division.
		return StatusView.getHeavyDobuleArms(who, StableStatus.int2Array[who][14], StableStatus.int2Array[who][15])
				/ (float) StableStatus.getPlus12Status(who, -1, -1, 5);
	}

	@Test
	public void equippingAnOwnedWeaponOnOrrChangesHisStatusAndLastsAfterContinue() throws Exception {
		newGame(21);
		ActivityController<? extends Activity> items = openItems(continueToRoom());
		View iv = items.get().findViewById(R.id.iv);
		// Refreshing first makes the attack in column 26 reflect the current equipment before it
		// is taken as the baseline.
		StableStatus.renewStatus(0);
		int attack = StableStatus.int2Array[0][26];
		float heavy = heavyRatio(0);

		slot(iv, 0);
		equip(iv, Items.weapon.indexOf(21));

		// Item 21 now fills arm 1 and its owned count drops to 0, while item 14, which it
		// replaced, goes back into the list with count 1.
		assertEquals(21, StableStatus.int2Array[0][14]);
		assertEquals(0, Items.list[21]);
		assertEquals(1, Items.list[14]);
		assertNotEquals(attack, StableStatus.int2Array[0][26]);
		assertNotEquals(heavy, heavyRatio(0), 0.001f);

		// A tap near the top right corner leaves the items screen, and next must then reach the
		// room.
		tap(iv, iv.getWidth() - 10, 10);
		ActivityController<? extends Activity> room = next(items);
		assertEquals(RoomAct.class, room.get().getClass());
		room.pause().stop().destroy();

		// Clearing the statics means the values read after continueToRoom can only come from the
		// save.
		StableStatus.setInitial();
		Items.list = new int[Items.LIST200];
		continueToRoom();
		assertEquals(21, StableStatus.int2Array[0][14]);
		assertEquals(0, Items.list[21]);
		assertEquals(1, Items.list[14]);
	}

	@Test
	public void itemsThatCanEquipRefusesAreNotEquipped() throws Exception {
		// Shield 88 (load 227) beside Orr's sword (100) is over 7 times his strength 34; helmet 162
		// is for K.G only.
		newGame(88, 162);
		View iv = openItems(continueToRoom()).get().findViewById(R.id.iv);

		slot(iv, 1);
		equip(iv, Items.shield.indexOf(88));
		slot(iv, 4);
		equip(iv, Items.gauntlet.indexOf(162));

		// Both are refused: column 15 keeps 1101, column 11 keeps 157, and both items stay owned
		// with count 1.
		assertEquals(1101, StableStatus.int2Array[0][15]);
		assertEquals(157, StableStatus.int2Array[0][11]);
		assertEquals(1, Items.list[88]);
		assertEquals(1, Items.list[162]);
	}

	@Test
	public void aTwoHandedWeaponHoldsArm2UntilArm1Changes() throws Exception {
		newGame(32);
		View iv = openItems(continueToRoom()).get().findViewById(R.id.iv);

		member(iv, 1);
		slot(iv, 0);
		equip(iv, Items.weapon.indexOf(32));
		assertEquals(32, StableStatus.int2Array[1][14]);
		// With the two-handed item 32 in arm 1, column 15 reads 1099 and item 21 returns to the
		// list; arm 2 keeps 1099 until arm 1 holds 21 again, which gives 1101.
		assertEquals(1099, StableStatus.int2Array[1][15]);
		assertEquals(1, Items.list[21]);

		slot(iv, 1);
		equip(iv, 0);
		assertEquals(1099, StableStatus.int2Array[1][15]);

		slot(iv, 0);
		equip(iv, Items.weapon.indexOf(21));
		assertEquals(21, StableStatus.int2Array[1][14]);
		assertEquals(1101, StableStatus.int2Array[1][15]);
		assertEquals(1, Items.list[32]);
	}

	@Test
	public void aTechniqueGloveRaisesOrrsHitRateWithOneWeaponAndTheOtherHandEmpty() throws Exception {
		// Orr holds sword 14 with arm 2 empty (1101); glove 151 adds 4 technique.
		newGame(151);
		View iv = openItems(continueToRoom()).get().findViewById(R.id.iv);
		StableStatus.renewStatus(0);
		int hitRate = StableStatus.int2Array[0][27];

		slot(iv, 6);
		// Slot row 6 takes its candidates from Items.helmet, where glove 151 is looked up, and the
		// item lands in column 13.
		equip(iv, Items.helmet.indexOf(151));

		assertEquals(151, StableStatus.int2Array[0][13]);
		assertTrue(StableStatus.int2Array[0][27] > hitRate);
	}

	@Test
	public void theLoadColourStaysInStatusViewsRange() {
		int last = -1;
		// The colour must never fall as the load ratio grows and never pass 111, even at infinity;
		// NaN must give 0.
		for (float heavy : new float[] {0f, 1.5f, 3.5f, 6.99f, Float.POSITIVE_INFINITY}) {
			int c = ItemsView.getHeavyCol(heavy);
			assertTrue(c >= last && c <= 111);
			last = c;
		}
		assertEquals(0, ItemsView.getHeavyCol(Float.NaN));
	}
}
