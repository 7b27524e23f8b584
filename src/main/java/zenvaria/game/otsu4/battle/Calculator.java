package zenvaria.game.otsu4.battle;

/**
 * The battle's rules: resolves a reserved action.
 */
public class Calculator {
	public static int firstDamage = 0;

	public static void actC(int who, boolean next, boolean blade) {
	}

	public static void otsu4JudgeTest(int row) {
	}

	public static void otsu4JudgeTestAtkVer() {
	}

	public static void writeConsumableUse(int who, int kind) {
	}
}
