package zenvaria.game.otsu4.battle;

import java.util.ArrayList;

/**
 * The battle's copy of the fighters.
 */
public class TemporaryStatus {
	public static int[][] int2Array = new int[10][116];
	public static int[][] int2Orijin = new int[3][116];
	public static ArrayList<String> charName = new ArrayList<String>();
	public static int enemyNum = 0;
	public static int battleTutNum = 0;
	public static boolean playerActive = false;
	public static int[] damaged = new int[10];
	public static int[] supplied = new int[10];
	public static int[] successed = new int[10];
	public static int reInforcement = 0;
	public static int[] orrUseYellowCons = new int[3];

	public static void makeStatus() {
	}

	public static void changeStatus() {
	}

	public static void changeBT(int step) {
		battleTutNum = step;
	}

	public static void downDamaged(int i) {
	}

	public static void downSupplied(int i) {
	}

	public static void downSuccessed(int i) {
	}

	public static void downHP(int i) {
	}

	public static void setReInforcement(int r) {
		reInforcement = r;
	}

	public static void fixStatus(int who) {
	}

	public static void plusUse(int pocket) {
		orrUseYellowCons[pocket]++;
	}

	public static void lostItem(int pocket) {
	}
}
