package zenvaria.game.otsu4.map;

/**
 * Moves the live enemies over the floor.
 */
public class EnemyMoving {
	public static int[] route = new int[19 * 19 * 49];
	public static int[] roomX = new int[10];
	public static int[] roomY = new int[10];
	public static int[] roomD = new int[10];
	public static int roomMonNum = 0;

	public static void movingSystem() {
	}

	public static boolean getSameRoom() {
		return false;
	}
}
