package zenvaria.game.otsu4.map;

import java.util.HashMap;

/**
 * Room layouts: room type code to the 361-character, 19x19 layout.
 */
public class MapData {
	public static HashMap<Integer, String> mapD = new HashMap<Integer, String>();

	public static void getMapData(int mapNum, int x) {
	}
}
