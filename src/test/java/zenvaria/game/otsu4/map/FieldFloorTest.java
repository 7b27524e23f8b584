package zenvaria.game.otsu4.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.battle.BattleAct;
import zenvaria.game.otsu4.battle.TemporaryStatus;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * The field on a 1280x720 screen: a tile is 40 px and the room's square starts at x 280. A trip's
 * ends: a won battle hands back to the field, and the map key with the middle room's centre
 * hands back to the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FieldFloorTest {
	// Side k of a room: 0 top, 1 right, 2 bottom, 3 left; its digit in the room code, the tile
	// tapped to go through it, and the room step it makes.
	private static final int[] CODE = {1000, 100, 10, 1};
	private static final int[][] DOOR_TAP = {{9, 1}, {17, 9}, {9, 17}, {1, 9}};
	private static final int[] DX = {0, 1, 0, -1}, DY = {-1, 0, 1, 0};

	private ActivityController<MapAct> ctl;
	private Activity act;
	private View fv;
	private Canvas canvas;
	private boolean soundOn;

	/** The room's departure as RoomAct does it, with the party the title loads. */
	private void depart(Intent in) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowLog.setCaptureLogsEnabled(false);
		if (in == null) {
			Otsu4Activity.sound = soundOn;
			Otsu4Activity.playMode = 10;
			MapAct.resetGainGold();
			RoomAct.resetOnDeparture();
			StableStatus.setInitial();
			for (int i = 0; i < 3; i++) {
				StableStatus.renewStatus(i);
				StableStatus.setHp(i);
			}
			Otsu4Activity.toEvent(1500);
			RectXY.resetCaptureNum();
		}
		ctl = (in == null ? Robolectric.buildActivity(MapAct.class) : Robolectric.buildActivity(MapAct.class, in)).setup();
		act = ctl.get();
		fv = act.findViewById(R.id.fv);
		canvas = new Canvas(Bitmap.createBitmap(fv.getWidth(), fv.getHeight(), Bitmap.Config.ARGB_8888));
		tick(3);
		// A new trip may start beside an enemy, which meets the hero at once; that trip is a
		// battle, so the room departs again.
		if (in == null && FieldView.encount) {
			ctl.pause().stop();
			depart(null);
		}
	}

	private void tick(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapAct.SYSTEM_ROUND));
			if (fv != null) fv.draw(canvas);
			// The field makes a new bitmap for its snapshot and for tinted enemies; their pixels
			// lie outside the Java heap and go back only after a collection.
			if (MapAct.handleC % 10 == 0) System.gc();
		}
	}

	private void tap(int x, int y) {
		fv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 280 + x * 40 + 20, y * 40 + 20, 0));
	}

	private static boolean open(int ax, int ay, int k) {
		return RandomMapEditor.roomXY[ax][ay] / CODE[k] % 10 == 0;
	}

	/**
	 * Walks in to the centre, then out through side k; returns once the next room is shown.
	 * FieldView lets the hero leave a room 2 s of wall-clock time after entering it, so the wait
	 * is long enough in frames for that on a fast machine.
	 */
	private void leaveBy(int k) {
		int ax = MapAct.ax, ay = MapAct.ay;
		tap(9, 9);
		tick(20);
		tap(DOOR_TAP[k][0], DOOR_TAP[k][1]);
		for (int i = 0; i < 400 && MapAct.ax == ax && MapAct.ay == ay; i++) tick(1);
		tick(3);
		assertFalse(ax == MapAct.ax && ay == MapAct.ay);
	}

	/** The side to leave by on a shortest way through the doors to room (gx, gy). */
	private static int wayTo(int gx, int gy) {
		int w = RandomMapEditor.xpillar + 1, s = MapAct.ay * w + MapAct.ax, g = gy * w + gx, k = -1;
		int[] from = new int[w * (RandomMapEditor.ypillar + 1)];
		Arrays.fill(from, -1);
		from[s] = s * 4;
		ArrayDeque<Integer> q = new ArrayDeque<Integer>();
		q.add(s);
		while (!q.isEmpty()) {
			int r = q.poll();
			for (int d = 0; d < 4; d++) {
				int n = r + DY[d] * w + DX[d];
				if (open(r % w, r / w, d) && from[n] < 0) {
					from[n] = r * 4 + d;
					q.add(n);
				}
			}
		}
		for (; g != s; g = from[g] / 4) k = from[g] % 4;
		return k;
	}

	@Test
	public void walkingThroughADoorBringsTheNextRoom() {
		depart(null);
		Arrays.fill(RandomMapEditor.enemyPositions, -1);
		int ax = MapAct.ax, ay = MapAct.ay;
		int k = 0;
		while (!open(ax, ay, k)) k++;
		leaveBy(k);

		assertEquals(ax + DX[k], MapAct.ax);
		assertEquals(ay + DY[k], MapAct.ay);
		// The hero stands at the door he came in by, which the new room has open.
		int[][] arrival = {{8, 17}, {0, 9}, {8, 1}, {17, 9}};
		assertEquals(arrival[k][0], FieldView.px);
		assertEquals(arrival[k][1], FieldView.py);
		assertTrue(open(MapAct.ax, MapAct.ay, (k + 2) % 4));
		assertFalse(FieldView.closedMode);
	}

	/** Departs to a floor, laid as MapAct lays one, and walks to a room holding a box of gold. */
	private int toBoxRoom() {
		depart(null);
		int w = RandomMapEditor.xpillar + 1, here = MapAct.ay * w + MapAct.ax, k = -1, goal = -1;
		for (int seed = 0; k < 0; seed++) {
			if (!RandomMapEditor.makeMap(seed, 1) || RandomMapEditor.treasureBox.containsKey(here)) continue;
			for (int s = 0; s < 4 && k < 0; s++) {
				goal = here + DY[s] * w + DX[s];
				Integer v = RandomMapEditor.treasureBox.get(goal);
				if (open(MapAct.ax, MapAct.ay, s) && v != null && v >= 238 && v <= 255) k = s;
			}
		}
		Arrays.fill(RandomMapEditor.enemyPositions, -1);
		((FieldView) fv).getMapNum();
		leaveBy(k);
		assertEquals(goal, MapAct.ay * w + MapAct.ax);
		return goal;
	}

	@Test
	public void openingATreasureBoxGivesItsItem() {
		int goal = toBoxRoom();
		int item = RandomMapEditor.treasureBox.get(goal);
		int boxes = RandomMapEditor.treasureNum;
		assertTrue(FieldView.treasureRoom);

		tap(9, 9);
		for (int i = 0; i < 60 && RandomMapEditor.treasureBox.get(goal) < 10000; i++) tick(1);

		assertEquals(item + 10000, (int) RandomMapEditor.treasureBox.get(goal));
		assertEquals(boxes - 1, RandomMapEditor.treasureNum);
		assertTrue(RoomAct.publicTempo.contains(item));
		// The gold display counts up to the gold found.
		assertTrue(RoomAct.temporaryGainGold > 0);
		assertTrue(MapAct.gainGold < RoomAct.temporaryGainGold);
		// MapAct counts it on its ticks; the field need not be drawn meanwhile.
		for (int i = 0; i < 200 && MapAct.gainGold != RoomAct.temporaryGainGold; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapAct.SYSTEM_ROUND));
		}
		assertEquals(RoomAct.temporaryGainGold, MapAct.gainGold);
	}

	@Test
	public void aNewTripAfterLeavingABoxUnopenedFindsNoBoxInItsStartRoom() {
		toBoxRoom();
		assertTrue(FieldView.treasureRoom);
		ctl.pause().stop();

		depart(null);
		Arrays.fill(RandomMapEditor.enemyPositions, -1);
		((FieldView) fv).getMapNum();
		int here = MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax;
		assertFalse(RandomMapEditor.treasureBox.containsKey(here));
		// The hero's walk in crosses the room's centre, where a treasure room's box opens.
		tap(9, 9);
		tick(30);
		assertTrue(FieldView.px > 11);
		assertFalse(FieldView.treasureRoom);
	}

	@Test
	public void aWonBattleBringsBackTheFieldWithACorpseWhereTheEnemyStood() {
		depart(null);
		int here = MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax, ax = MapAct.ax, ay = MapAct.ay;
		boolean met = false;
		for (int seed = 0; !met && seed < 2000; seed++) {
			met = RandomMapEditor.makeMap(seed, 1) && Arrays.stream(RandomMapEditor.enemyPositions).anyMatch(p -> p == here);
		}
		assertTrue(met);
		((FieldView) fv).getMapNum();
		tap(9, 9);
		for (int i = 0; i < 100 && !FieldView.encount; i++) tick(1);
		int enemy = FieldView.enemyInRoom, at = FieldView.eneY * 19 + FieldView.eneX;
		tick(20);
		assertTrue(FieldView.encount && FieldView.closedMode);
		Intent in = shadowOf(act).getNextStartedActivity();
		assertEquals(BattleAct.class.getName(), in.getComponent().getClassName());
		ctl.pause().stop();

		fv = null;
		Activity battle = Robolectric.buildActivity(BattleAct.class, in).setup().get();
		tick(30);
		// The enemies fall.
		for (int i = 3; i < 8; i++) TemporaryStatus.int2Array[i][21] = 0;
		for (int i = 0; i < 100 && !battle.isFinishing(); i++) tick(1);
		in = shadowOf(battle).getNextStartedActivity();
		assertEquals(MapAct.class.getName(), in.getComponent().getClassName());

		depart(in);
		assertEquals(ax, MapAct.ax);
		assertEquals(ay, MapAct.ay);
		assertEquals(-1, RandomMapEditor.enemyPositions[enemy]);
		Integer corpse = RandomMapEditor.enemyDeadBody.get(here);
		if (corpse == null) corpse = RandomMapEditor.enemyDeadBodyBig.get(here);
		assertEquals(at, (int) corpse);
		assertEquals(View.VISIBLE, fv.getVisibility());
	}

	@Test
	public void theMapKeyAndTheMiddleRoomsCentreBringBackTheRoomWithTheFinds() {
		depart(null);
		// A floor, laid as MapAct lays one, with the map key behind a door of the hero's room.
		int w = RandomMapEditor.xpillar + 1, here = MapAct.ay * w + MapAct.ax, k = -1, item = -1;
		for (int seed = 0; k < 0 && seed < 2000; seed++) {
			// Not a floor whose middle room holds the NPC's event instead of the exit.
			if (!RandomMapEditor.makeMap(seed, 1) || RandomMapEditor.eventEditor || RandomMapEditor.treasureBox.containsKey(here)) continue;
			for (int s = 0; s < 4 && k < 0; s++) {
				Integer v = RandomMapEditor.treasureBox.get(here + DY[s] * w + DX[s]);
				if (open(MapAct.ax, MapAct.ay, s) && v != null && v >= 1111 && (v < 1111 + 183 || v > 1111 + 234)) {
					k = s;
					item = v - 1111;
				}
			}
		}
		assertTrue(k >= 0);
		Arrays.fill(RandomMapEditor.enemyPositions, -1);
		((FieldView) fv).getMapNum();
		leaveBy(k);
		tap(9, 9);
		for (int i = 0; i < 60 && !FieldView.mapKeyGet; i++) tick(1);
		assertTrue(FieldView.mapKeyGet);
		int owned = Items.list[item];

		int c = RandomMapEditor.xpillar / 2;
		while (MapAct.ax != c || MapAct.ay != c) leaveBy(wayTo(c, c));
		tap(9, 9);
		for (int i = 0; i < 60 && !act.isFinishing(); i++) tick(1);
		assertTrue(act.isFinishing());
		ctl.pause().stop();
		// MapAct starts the room last, so the room is what shows.
		Intent in = shadowOf(act).getNextStartedActivity();
		assertEquals(RoomAct.class.getName(), in.getComponent().getClassName());

		Robolectric.buildActivity(RoomAct.class, in).setup();
		assertEquals(owned + 1, Items.list[item]);
	}

	@Test
	public void aTripWithTheSoundOnPlaysOneTrack() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
		soundOn = true;
		depart(null);
		// The first tick starts the field's track, and the departure on it starts the track anew.
		MediaPlayer bgm = ((MapAct) act).bgm;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(bgm).getState());
		for (MediaPlayer p : players) {
			if (p != bgm) assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
		}
	}

	@Test
	public void theTalkingBlipPutsBackTheVolumesItChanges() {
		soundOn = true;
		depart(null);
		AudioManager am = (AudioManager) act.getSystemService(Activity.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		for (int level = 0; level < 3; level++) {
			Otsu4Activity.seVolLevel = level;
			MapAct.setTalkingWords(6, 0);
			tick(1);
			assertEquals(1, am.getStreamVolume(AudioManager.STREAM_ALARM));
			assertEquals(12, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
		Otsu4Activity.seVolLevel = 0;
	}

	@Test
	public void theSoundPoolIsReleasedWhenTheFieldLeavesForABattle() {
		depart(null);
		// stop() on a released player throws, as on a device.
		shadowOf(((MapAct) act).bgm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		MapAct.finishActivity();
		for (int i = 0; i < 20 && !act.isFinishing(); i++) tick(1);
		assertTrue(act.isFinishing());
		ctl.pause();
		// PlayerBase's state 0 is PLAYER_STATE_RELEASED.
		assertEquals(0, (int) ReflectionHelpers.getField(MapAct.sp, "mState"));
	}
}
