package zenvaria.game.otsu4.map;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Random;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.battle.EncounterAnEnemy;
import zenvaria.game.otsu4.items.Items;

/**
 * Builds a floor and holds its state. Rooms are indexed ay*(xpillar+1)+ax.
 */
public class RandomMapEditor {
	public static int xpillar = 6, ypillar = 6;
	public static int[][] roomXY = new int[7][7];
	public static int[][] xyp = new int[6][6];
	public static HashMap<Integer, Integer> treasureBox = new HashMap<Integer, Integer>();
	public static int treasureNum = 0;
	public static int[] enemyPositions = new int[10];
	public static int bf = 1;
	public static boolean eventEditor = false;
	public static HashMap<Integer, Integer> wallD = new HashMap<Integer, Integer>();
	public static HashMap<Integer, Integer> enemyDeadBody = new HashMap<Integer, Integer>();
	public static HashMap<Integer, Integer> enemyDeadBodyBig = new HashMap<Integer, Integer>();

	public static void mapSize(int w, int h) {
		xpillar = w - 1;
		ypillar = h - 1;
	}

	/**
	 * Pillar-toppling maze: each inner pillar (the corner shared by rooms fx..fx+1, fy..fy+1)
	 * topples one wall, 0 up, 1 right, 2 down, 3 left; only the first row may topple up, and
	 * never onto a wall already there. A seed whose maze leaves a room unreachable is refused.
	 */
	public static boolean makeMap(int seed, int mapLevel) {
		Random rnd = new Random(seed);
		int w = xpillar + 1, h = ypillar + 1;
		int[][] p = new int[xpillar][ypillar];
		// hW[x][y]: wall above room (x,y); vW[x][y]: wall left of room (x,y).
		boolean[][] hW = new boolean[w][h + 1];
		boolean[][] vW = new boolean[w + 1][h];
		for (int fy = 0; fy < ypillar; fy++) {
			for (int fx = 0; fx < xpillar; fx++) {
				int d;
				do {
					d = fy == 0 ? rnd.nextInt(4) : 1 + rnd.nextInt(3);
				} while (wall(hW, vW, fx, fy, d, false));
				wall(hW, vW, fx, fy, d, true);
				p[fx][fy] = d;
			}
		}
		if (!connected(hW, vW, w, h)) return false;
		xyp = p;
		setRooms(hW, vW, w, h);

		bf = mapLevel;
		int centre = (ypillar / 2) * w + xpillar / 2;
		eventEditor = Otsu4Activity.eventLevel >= 1500 && Otsu4Activity.eventLevel < 1600
				&& xpillar >= 3 && ypillar >= 3 && rnd.nextInt(8) == 0;
		// Boxes in distinct rooms, never the middle room (the goal); the first holds the map key.
		treasureBox = new HashMap<Integer, Integer>();
		treasureNum = Math.min(4 + mapLevel / 2 + rnd.nextInt(3), w * h - 1);
		while (treasureBox.size() < treasureNum) {
			int room = rnd.nextInt(w * h);
			if (room == centre || treasureBox.containsKey(room)) continue;
			int item = pickItem(rnd, mapLevel);
			treasureBox.put(room, treasureBox.isEmpty() ? 1111 + item : item);
		}
		// Enemies in random rooms; about one in four is the faster kind (50001 + room).
		enemyPositions = new int[10];
		EncounterAnEnemy.monPattern = new int[10];
		EnemyMoving.setFloor(w * 19 * h * 19);
		int count = Math.min(6 + mapLevel / 2, 10);
		for (int i = 0; i < 10; i++) {
			enemyPositions[i] = -1;
			if (i >= count) continue;
			int room = rnd.nextInt(w * h);
			boolean fast = rnd.nextInt(4) == 0;
			enemyPositions[i] = fast ? 50001 + room : room;
			EncounterAnEnemy.monPattern[i] = rnd.nextInt(Math.min(4, mapLevel + 1));
			EnemyMoving.place(i, fast);
		}
		// Door pictures on the upper wall of about one room in three, above a floor tile.
		wallD = new HashMap<Integer, Integer>();
		for (int ax = 0; ax < w; ax++) {
			for (int ay = 0; ay < h; ay++) {
				if (rnd.nextInt(3) != 0) continue;
				int x = 5 + rnd.nextInt(2) * 7 + rnd.nextInt(2);
				int y = roomXY[ax][ay] / 1000 == 1 ? 1 : 0;
				wallD.put(ax * 100000 + ay * 10000 + x * 100 + y, 1 + rnd.nextInt(3));
			}
		}
		enemyDeadBody = new HashMap<Integer, Integer>();
		enemyDeadBodyBig = new HashMap<Integer, Integer>();
		return true;
	}

	// Tests (set=false) or puts the wall that pillar (fx,fy) topples toward d.
	private static boolean wall(boolean[][] hW, boolean[][] vW, int fx, int fy, int d, boolean set) {
		boolean[][] a = d % 2 == 0 ? vW : hW;
		int x = d == 3 ? fx : fx + 1;
		int y = d == 0 ? fy : fy + 1;
		if (set) a[x][y] = true;
		return a[x][y];
	}

	private static boolean connected(boolean[][] hW, boolean[][] vW, int w, int h) {
		boolean[][] seen = new boolean[w][h];
		ArrayDeque<int[]> q = new ArrayDeque<int[]>();
		q.add(new int[] {0, 0});
		seen[0][0] = true;
		int n = 0;
		while (!q.isEmpty()) {
			int[] r = q.poll();
			int x = r[0], y = r[1];
			n++;
			int[][] next = {{x, y - 1}, {x + 1, y}, {x, y + 1}, {x - 1, y}};
			boolean[] open = {y > 0 && !hW[x][y], x < w - 1 && !vW[x + 1][y], y < h - 1 && !hW[x][y + 1], x > 0 && !vW[x][y]};
			for (int k = 0; k < 4; k++) {
				if (open[k] && !seen[next[k][0]][next[k][1]]) {
					seen[next[k][0]][next[k][1]] = true;
					q.add(next[k]);
				}
			}
		}
		return n == w * h;
	}

	// Room codes from the walls; the outer sides are always closed.
	private static void setRooms(boolean[][] hW, boolean[][] vW, int w, int h) {
		roomXY = new int[w][h];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				roomXY[x][y] = (y == 0 || hW[x][y] ? 1000 : 0) + (x == w - 1 || vW[x + 1][y] ? 100 : 0)
						+ (y == h - 1 || hW[x][y + 1] ? 10 : 0) + (x == 0 || vW[x][y] ? 1 : 0);
			}
		}
	}

	// An item whose level digit is at most one above the floor's level.
	private static int pickItem(Random rnd, int mapLevel) {
		for (int k = 0; k < 50; k++) {
			int i = rnd.nextInt(256);
			char c = Items.getItemsDataJapaneseOnly(i).charAt(0);
			if (c - '0' <= mapLevel + 1) return i;
		}
		return 238;
	}

	/**
	 * The tutorial floor, 4x4 rooms, walked from (1,3) up to (1,2) and on to (0,0). k is the
	 * number of its enemies: 3 those of events 1016-1030, the first in (0,0); -1 (a new game,
	 * which plays on to 1030 on this floor) those three and the one of event 1006 in (1,2); 0 none.
	 */
	public static void eventD(int eventMapId, int k) {
		mapSize(4, 4);
		boolean[][] hW = new boolean[4][5];
		boolean[][] vW = new boolean[5][4];
		int[][] p = {{3, 2, 2}, {0, 0, 2}, {3, 1, 3}};
		for (int fx = 0; fx < 3; fx++) {
			for (int fy = 0; fy < 3; fy++) wall(hW, vW, fx, fy, p[fx][fy], true);
		}
		xyp = p;
		setRooms(hW, vW, 4, 4);
		bf = 1;
		eventEditor = false;
		treasureBox = new HashMap<Integer, Integer>();
		treasureNum = 0;
		wallD = new HashMap<Integer, Integer>();
		enemyDeadBody = new HashMap<Integer, Integer>();
		enemyDeadBodyBig = new HashMap<Integer, Integer>();
		enemyPositions = new int[10];
		EncounterAnEnemy.monPattern = new int[10];
		EnemyMoving.setFloor(4 * 19 * 4 * 19);
		int[] rooms = k < 0 ? new int[] {0, 1 * 4 + 1, 2 * 4 + 2, 2 * 4 + 1} : new int[] {0, 1 * 4 + 1, 2 * 4 + 2};
		for (int i = 0; i < 10; i++) {
			enemyPositions[i] = -1;
			if (i < rooms.length && (k < 0 || i < k)) {
				enemyPositions[i] = rooms[i];
				EnemyMoving.place(i, false);
			}
		}
	}

	// The box of that room is opened: its value goes over 10000, keeping the key marking.
	public static void findTreasureBox(int roomIndex) {
		Integer v = treasureBox.get(roomIndex);
		if (v == null || v >= 10000) return;
		treasureBox.put(roomIndex, v + 10000);
		treasureNum--;
	}

	/**
	 * After a battle back on the field: the enemy met (FieldView.enemyInRoom) leaves its corpse
	 * where it stood and is gone. One that the party ran from (encount already cleared) stays.
	 */
	public static void killM() {
		if (FieldView.encount) {
			int i = FieldView.enemyInRoom;
			int room = MapAct.ay * (xpillar + 1) + MapAct.ax;
			int ra = FieldView.eneY * 19 + FieldView.eneX;
			if (EncounterAnEnemy.monPattern[i] == 3) enemyDeadBodyBig.put(room, ra);
			else enemyDeadBody.put(room, ra);
			enemyPositions[i] = -1;
		}
		FieldView.killM();
	}
}
