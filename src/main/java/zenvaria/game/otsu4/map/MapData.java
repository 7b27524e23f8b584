package zenvaria.game.otsu4.map;

import java.util.HashMap;

/**
 * Room layouts: room type code to the 361-character, 19x19 layout (index y*19+x).
 * The code tells the closed sides: 1000 top, 100 right, 10 bottom, 1 left; 0 is open on all four.
 * '3' wall, '4' wall block, '0' floor, '7' door, 'A'-'D' plants (the hero walks over them).
 */
public class MapData {
	public static HashMap<Integer, String> mapD = new HashMap<Integer, String>();

	// The layout depends on the code alone; x (a room or tile index) does not change it.
	public static void getMapData(int mapNum, int x) {
		if (mapD.containsKey(mapNum)) return;
		char[] c = new char[361];
		for (int i = 0; i < 361; i++) {
			int tx = i % 19, ty = i / 19;
			c[i] = (tx == 0 || tx == 18 || ty == 0 || ty == 18) ? '3' : '0';
		}
		// A closed top or bottom also walls the row next to it, so the hero never waits in the
		// door columns at an edge with no door (FieldView leaves after 30 frames there).
		for (int tx = 1; tx < 18; tx++) {
			if (mapNum / 1000 % 10 != 0) c[19 + tx] = '3';
			if (mapNum / 10 % 10 != 0) c[17 * 19 + tx] = '3';
		}
		if (mapNum / 1000 % 10 == 0) { c[9] = '7'; c[10] = '7'; }
		if (mapNum / 100 % 10 == 0) { c[9 * 19 + 17] = '7'; c[9 * 19 + 18] = '7'; }
		if (mapNum / 10 % 10 == 0) { c[18 * 19 + 9] = '7'; c[18 * 19 + 10] = '7'; }
		if (mapNum % 10 == 0) { c[9 * 19] = '7'; c[9 * 19 + 1] = '7'; }
		// Wall blocks in some of the four corners and a plant beside each, picked by the code.
		int h = (mapNum * 31 + 7) % 97;
		int[][] corner = {{4, 4}, {13, 4}, {4, 13}, {13, 13}};
		for (int k = 0; k < 4; k++) {
			int cx = corner[k][0], cy = corner[k][1];
			if ((h >> k & 1) == 1) {
				c[cy * 19 + cx] = '4'; c[cy * 19 + cx + 1] = '4';
				c[(cy + 1) * 19 + cx] = '4'; c[(cy + 1) * 19 + cx + 1] = '4';
			}
			c[(cy + 3) * 19 + cx - 1] = (char) ('A' + (h + k) % 4);
		}
		mapD.put(mapNum, new String(c));
	}
}
