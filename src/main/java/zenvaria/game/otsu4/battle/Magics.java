package zenvaria.game.otsu4.battle;

/**
 * The spells: cost, range, colour and words.
 */
public class Magics {
	public static int getMagicPoint(int spell) {
		return 0;
	}

	public static int getMagicRange(int n) {
		return 0;
	}

	public static int getMagicColor(int move) {
		return 0;
	}

	public static String getWord(int spell) {
		return "";
	}

	public static String getMagicAndStatus(int spell, int member) {
		return "";
	}
}
