package zenvaria.game.otsu4.questions;

/**
 * The question bank of the Otsu-4 quiz.
 */
public class Basic {
	public static String[] ans = {"", "", "", "", ""};
	public static int correctAnswer = 1;
	public static int bitmapNum = 0;
	public static boolean textMeasure = false;
	public static boolean chooseError = false;

	public static String getQuestions(int n) {
		return "";
	}
}
