package zenvaria.game.otsu4.map;

import java.util.HashMap;

/**
 * Builds a floor and holds its state.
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

	public static boolean makeMap(int seed, int mapLevel) {
		return true;
	}

	public static void eventD(int eventMapId, int k) {
	}

	public static void findTreasureBox(int roomIndex) {
	}

	public static void killM() {
	}
}
