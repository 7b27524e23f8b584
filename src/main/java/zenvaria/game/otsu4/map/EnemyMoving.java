package zenvaria.game.otsu4.map;

/**
 * Moves the live enemies over the floor. roomX/roomY is the tile of enemy i inside its room,
 * roomD its facing (0 up, 1 right, 2 down, 3 left); route marks the floor tiles walked lately.
 */
public class EnemyMoving {
	public static int[] route = new int[19 * 19 * 49];
	public static int[] roomX = new int[10];
	public static int[] roomY = new int[10];
	public static int[] roomD = new int[10];
	public static int roomMonNum = 0;
	private static int tick = 0;
	private static final int[] DX = {0, 1, 0, -1}, DY = {-1, 0, 1, 0};

	// A new floor of that many tiles: no marks yet.
	static void setFloor(int tiles) {
		route = new int[tiles];
	}

	// Enemy i at the spawn tile of its kind, the one FieldView also uses first.
	static void place(int i, boolean fast) {
		roomX[i] = fast ? 3 : 6;
		roomY[i] = fast ? 9 : 6;
		roomD[i] = i % 4;
	}

	/**
	 * One tick: the faster kind steps every tick, the others every second tick. An enemy in the
	 * hero's room walks toward the hero and keeps to the room; elsewhere it walks straight on,
	 * turns at walls and goes through the doors it reaches into the next room.
	 */
	public static void movingSystem() {
		tick++;
		for (int i = 0; i < route.length; i++) if (route[i] > 0) route[i]--;
		if (FieldView.closedMode) return;
		int w = RandomMapEditor.xpillar + 1;
		int here = MapAct.ay * w + MapAct.ax;
		int[] pos = RandomMapEditor.enemyPositions;
		for (int i = 0; i < pos.length && i < roomX.length; i++) {
			if (pos[i] < 0) continue;
			boolean fast = pos[i] > 50000;
			int room = fast ? pos[i] - 50001 : pos[i];
			if (!fast && tick % 2 == 1) continue;
			int ax = room % w, ay = room / w;
			String map = layout(ax, ay);
			int x = roomX[i], y = roomY[i];
			int d = roomD[i];
			if (room == here) {
				int dx = FieldView.px - x, dy = FieldView.py - y;
				int a = Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? 1 : 3) : (dy > 0 ? 2 : 0);
				int b = Math.abs(dx) >= Math.abs(dy) ? (dy > 0 ? 2 : 0) : (dx > 0 ? 1 : 3);
				d = open(map, x + DX[a], y + DY[a], false) ? a : open(map, x + DX[b], y + DY[b], false) ? b : -1;
			} else {
				// On a door's row or column it may turn toward that door.
				int t = (d + 1 + (i + tick / 2) % 2 * 2) % 4;
				if ((t % 2 == 0 ? x == 9 : y == 9) && map.charAt(t == 0 ? 9 : t == 2 ? 351 : t == 1 ? 189 : 171) == '7') d = t;
				for (int k = 0; k < 4 && !open(map, x + DX[d], y + DY[d], true); k++) d = (d + 1 + (i + tick) % 2 * 2) % 4;
				if (!open(map, x + DX[d], y + DY[d], true)) d = -1;
			}
			if (d < 0) continue;
			roomD[i] = d;
			x += DX[d];
			y += DY[d];
			// Through a door at an edge into the next room, at the tile beside its door.
			if (y == 0 || y == 18 || x == 0 || x == 18) {
				ax += DX[d];
				ay += DY[d];
				if (d == 0) y = 17;
				if (d == 2) y = 1;
				if (d == 1) x = 1;
				if (d == 3) x = 17;
				room = ay * w + ax;
				pos[i] = fast ? 50001 + room : room;
			}
			roomX[i] = x;
			roomY[i] = y;
			route[(ay * 19 + y) * (w * 19) + ax * 19 + x] = 30;
		}
	}

	private static String layout(int ax, int ay) {
		int code = RandomMapEditor.roomXY[ax][ay];
		MapData.getMapData(code, 0);
		return MapData.mapD.get(code);
	}

	// Floor (0-2) is open; a door only when doors are allowed.
	private static boolean open(String map, int x, int y, boolean doors) {
		if (x < 0 || x > 18 || y < 0 || y > 18) return false;
		char c = map.charAt(y * 19 + x);
		return c == '0' || c == '1' || c == '2' || (doors && c == '7');
	}

	// True when a live enemy is in the hero's room; roomMonNum tells which.
	public static boolean getSameRoom() {
		int here = MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax;
		int[] pos = RandomMapEditor.enemyPositions;
		for (int i = 0; i < pos.length; i++) {
			int room = pos[i] > 50000 ? pos[i] - 50001 : pos[i];
			if (pos[i] >= 0 && room == here) {
				roomMonNum = i;
				return true;
			}
		}
		return false;
	}
}
