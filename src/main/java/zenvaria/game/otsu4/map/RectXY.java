package zenvaria.game.otsu4.map;

/**
 * The field's geometry.
 */
public class RectXY {
	public static int captureNum = 0;

	public static void set() {
	}

	public static float[] getPoints(int x, int y, int length, float baseY) {
		return new float[8];
	}

	public static float[] getPoints4Blocks(int x, int y, int length, float baseY) {
		return new float[8];
	}

	public static float[] getPoints16Blocks(int x, int y, int length, float baseY) {
		return new float[8];
	}

	public static int getLocation(int touchX, int touchY, int length, float baseY, boolean isX, int current) {
		return 0;
	}

	public static void plusCaptureNum() {
		captureNum++;
	}

	public static void resetCaptureNum() {
		captureNum = 0;
	}

	public static void setCaptureNum1000000() {
		captureNum = 1000000;
	}
}
