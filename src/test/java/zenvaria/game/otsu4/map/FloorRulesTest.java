/*
 * Checks the floors RandomMapEditor lays through its static fields: makeMap and eventD build a
 * grid of rooms whose codes and 19x19 layouts are walked breadth-first, killM settles an encounter
 * into corpses, and EnemyMoving.movingSystem steps the enemies. Each test sets the shared statics
 * it depends on, such as MapAct.ax and ay and the FieldView flags, before calling in.
 */
package zenvaria.game.otsu4.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.battle.EncounterAnEnemy;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FloorRulesTest {
	/**
	 * Side k's digit in a room code is code / CODE[k] % 10, and 0 means open: code 1010 gives 1
	 * for the top (closed) and 0 for the right (open).
	 */
	private static final int[] CODE = {1000, 100, 10, 1};
	private static final int[] DX = {0, 1, 0, -1}, DY = {-1, 0, 1, 0};
	// The door tiles of sides top, right, bottom, left.
	private static final int[][] DOOR = {{9, 10}, {9 * 19 + 17, 9 * 19 + 18}, {18 * 19 + 9, 18 * 19 + 10}, {9 * 19, 9 * 19 + 1}};

	private static boolean open(int ax, int ay, int k) {
		return RandomMapEditor.roomXY[ax][ay] / CODE[k] % 10 == 0;
	}

	/** Doors agree with the neighbour and the layouts, outer sides are closed, every room is reached. */
	private static void assertMaze(int w, int h) {
		int reached = 0;
		boolean[] seen = new boolean[w * h];
		ArrayDeque<Integer> q = new ArrayDeque<Integer>();
		// Breadth-first from room 0; room r is at ax = r % w, ay = r / w, so with w 7, r 17 is (3,
		// 2).
		q.add(0);
		seen[0] = true;
		while (!q.isEmpty()) {
			int r = q.poll(), ax = r % w, ay = r / w;
			reached++;
			// getMapData fills MapData.mapD for this code, which the next line reads.
			MapData.getMapData(RandomMapEditor.roomXY[ax][ay], r);
			String map = MapData.mapD.get(RandomMapEditor.roomXY[ax][ay]);
			// 361 tiles make 19x19, and index 180 = 9 * 19 + 9 is the centre tile.
			assertEquals(361, map.length());
			assertEquals('0', map.charAt(180));
			for (int k = 0; k < 4; k++) {
				int nx = ax + DX[k], ny = ay + DY[k];
				boolean inside = nx >= 0 && nx < w && ny >= 0 && ny < h;
				// A side is open exactly when both of its door tiles are '7'.
				assertEquals(open(ax, ay, k), map.charAt(DOOR[k][0]) == '7' && map.charAt(DOOR[k][1]) == '7');
				if (!inside) {
					assertFalse(open(ax, ay, k));
					continue;
				}
				// (k + 2) % 4 is the opposite side, so both rooms agree on the door they share.
				assertEquals(open(ax, ay, k), open(nx, ny, (k + 2) % 4));
				if (open(ax, ay, k) && !seen[ny * w + nx]) {
					seen[ny * w + nx] = true;
					q.add(ny * w + nx);
				}
			}
		}
		// Every room being reached through open doors means the floor is connected.
		assertEquals(w * h, reached);
	}

	@Test
	public void makeMapLaysAConnectedFloorWithOneKeyBox() {
		Otsu4Activity.toEvent(1500);
		RandomMapEditor.mapSize(7, 7);
		HashSet<String> floors = new HashSet<String>();
		int accepted = 0;
		for (int seed = 0; seed < 300; seed++) {
			// makeMap can refuse a seed by returning false; those seeds are skipped.
			if (!RandomMapEditor.makeMap(seed, 1 + seed % 6)) continue;
			accepted++;
			assertMaze(7, 7);
			assertEquals(1 + seed % 6, RandomMapEditor.bf);
			// The overview pillars draw exactly the closed inner sides.
			for (int fx = 0; fx < 6; fx++) {
				for (int fy = 0; fy < 6; fy++) {
					int d = RandomMapEditor.xyp[fx][fy];
					// Pillar direction d picks the wall checked: d 0 at (2, 2) is the left side of
					// room (3, 2), and d 1 is the top of room (3, 3).
					int ax = fx + (d == 3 ? 0 : 1), ay = fy + (d == 0 ? 0 : 1);
					assertFalse(open(ax, ay, d % 2 == 0 ? 3 : 0));
				}
			}
			int keys = 0;
			for (int v : RandomMapEditor.treasureBox.values()) {
				assertTrue(v < 1500);
				// Values from 1111 up mark the key box; each floor has exactly one.
				if (v >= 1111) keys++;
			}
			assertEquals(1, keys);
			assertEquals(RandomMapEditor.treasureBox.size(), RandomMapEditor.treasureNum);
			// 3 * 7 + 3 = 24 is the middle room (3, 3), which holds no box.
			assertFalse(RandomMapEditor.treasureBox.containsKey(3 * 7 + 3));
			assertTrue(RandomMapEditor.enemyPositions.length >= 10);
			assertTrue(RandomMapEditor.enemyDeadBody.isEmpty());
			floors.add(Arrays.deepToString(RandomMapEditor.roomXY) + RandomMapEditor.treasureBox);
		}
		assertTrue(accepted > 100);
		// Over nine in ten accepted floors differ, so the seed drives the layout.
		assertTrue(floors.size() > accepted * 9 / 10);

		// The same seed lays the same floor again.
		assertTrue(RandomMapEditor.makeMap(7, 2) || RandomMapEditor.makeMap(8, 2));
		// Seed 7 is used when accepted, otherwise 8.
		int seed = RandomMapEditor.makeMap(7, 2) ? 7 : 8;
		RandomMapEditor.makeMap(seed, 2);
		String first = Arrays.deepToString(RandomMapEditor.roomXY) + RandomMapEditor.treasureBox + Arrays.toString(RandomMapEditor.enemyPositions);
		// A different seed in between shows the repeat does not just keep the last floor's state.
		RandomMapEditor.makeMap(seed + 1000, 2);
		assertNotEquals(first, Arrays.deepToString(RandomMapEditor.roomXY) + RandomMapEditor.treasureBox);
		RandomMapEditor.makeMap(seed, 2);
		assertEquals(first, Arrays.deepToString(RandomMapEditor.roomXY) + RandomMapEditor.treasureBox + Arrays.toString(RandomMapEditor.enemyPositions));
	}

	@Test
	public void tutorialFloorLeadsFromTheStartUpToTheBossRoom() {
		RandomMapEditor.eventD(1001, -1);
		assertEquals(3, RandomMapEditor.xpillar);
		assertMaze(4, 4);
		assertTrue(open(1, 3, 0));
		MapAct.ax = 1;
		MapAct.ay = 2;
		assertTrue(EnemyMoving.getSameRoom());
		RandomMapEditor.eventD(1001, 3);
		assertEquals(0, RandomMapEditor.enemyPositions[0]);
		assertFalse(EnemyMoving.getSameRoom());
		RandomMapEditor.eventD(1001, 0);
		MapAct.ax = 0;
		MapAct.ay = 0;
		assertFalse(EnemyMoving.getSameRoom());
	}

	@Test
	public void aBeatenEnemyLeavesItsCorpseAndAFledOneStays() {
		RandomMapEditor.mapSize(7, 7);
		int seed = 0;
		while (!RandomMapEditor.makeMap(seed, 4)) seed++;
		MapAct.ax = 2;
		MapAct.ay = 5;
		int room = 5 * 7 + 2;
		RandomMapEditor.enemyPositions[0] = room;
		// The offset keeps the room recoverable as p % 50001, here 50001 + 37 back to 37.
		RandomMapEditor.enemyPositions[1] = 50001 + room;
		EncounterAnEnemy.monPattern[0] = 3;

		// Run away: FieldView.setRunAway has cleared encount.
		FieldView.encount = false;
		FieldView.enemyInRoom = 0;
		FieldView.closedMode = true;
		// With encount false, killM leaves the enemy in place and only clears closedMode.
		RandomMapEditor.killM();
		assertEquals(room, RandomMapEditor.enemyPositions[0]);
		assertFalse(FieldView.closedMode);

		// Won: the big one lies where it stood, then the faster one beside it.
		for (int i = 0; i < 2; i++) {
			FieldView.encount = true;
			FieldView.closedMode = true;
			FieldView.enemyInRoom = i;
			FieldView.eneX = 6 + i;
			FieldView.eneY = 4;
			EncounterAnEnemy.monPattern[1] = 1;
			RandomMapEditor.killM();
			assertEquals(-1, RandomMapEditor.enemyPositions[i]);
			assertFalse(FieldView.encount || FieldView.closedMode);
		}
		// Corpses are stored as the tile index eneY * 19 + eneX, here 4 * 19 + 6 = 82.
		assertEquals(4 * 19 + 6, (int) RandomMapEditor.enemyDeadBodyBig.get(room));
		assertEquals(4 * 19 + 7, (int) RandomMapEditor.enemyDeadBody.get(room));
		assertFalse(EnemyMoving.getSameRoom());
	}

	@Test
	public void enemiesWalkThroughDoorsOnOpenTilesOnly() {
		RandomMapEditor.mapSize(7, 7);
		int seed = 40;
		while (!RandomMapEditor.makeMap(seed, 3)) seed++;
		// Cloned, so the starting positions survive the moves for comparison.
		int[] start = RandomMapEditor.enemyPositions.clone();
		MapAct.ax = 0;
		MapAct.ay = 0;
		FieldView.closedMode = false;
		HashSet<Integer> moved = new HashSet<Integer>();
		for (int t = 0; t < 3000; t++) {
			EnemyMoving.movingSystem();
			for (int i = 0; i < 10; i++) {
				int p = RandomMapEditor.enemyPositions[i];
				if (p < 0) continue;
				assertEquals(start[i] > 50000, p > 50000);
				// p % 50001 gives the room for both kinds of position; r % 7 and r / 7 are its
				// column and row.
				int r = p % 50001;
				String map = MapData.mapD.get(RandomMapEditor.roomXY[r % 7][r / 7]);
				char c = map.charAt(EnemyMoving.roomY[i] * 19 + EnemyMoving.roomX[i]);
				// The enemy's tile must be floor '0' or door '7'.
				assertTrue(c == '0' || c == '7');
				if (p != start[i]) moved.add(i);
			}
		}
		// At least three of the ten enemies must have left their start in 3000 steps.
		assertTrue(moved.size() >= 3);
	}
}
