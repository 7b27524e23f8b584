package zenvaria.game.otsu4.battle;

import java.util.HashMap;

/**
 * The battle's command queue.
 */
public class CommandReceiver {
	public static int[] reservations = new int[10];
	public static HashMap<Integer, Integer> reservationsHM = new HashMap<Integer, Integer>();
	public static int[] atkMove = new int[10];
	public static int[] magMove = new int[10];

	public static void setHM() {
	}

	public static void countDownDeath() {
	}

	public static void countDownAtk(int i) {
		atkMove[i]--;
	}

	public static void countDownMag(int i) {
		magMove[i]--;
	}

	public static void reset(int who, int handleC) {
	}

	public static void setCommand(int i) {
	}

	public static void setCommand109(int who) {
	}

	public static void setMoving(int who, int commandType) {
	}

	public static void setActionR(int target) {
	}

	public static void setActionM1(int row) {
	}

	public static void setCommandByPlayer(int cmd, int target) {
	}

	public static void setMagicCommandByPlayer(int cmd, int magic, int target) {
	}

	public static void setItemCommandByPlayer(int cmd, int item, int target) {
	}
}
