package zenvaria.game.otsu4.map;

/**
 * The field's geometry. A room is 19x19 tiles in a square of side length, whose left edge is
 * baseY; one tile is length/18 wide, so column 18 spills into the right margin. A mesh is the
 * 8 floats (x,y) of the top-left, top-right, bottom-left and bottom-right corners.
 */
public class RectXY {
	public static int captureNum = 0;

	// Every mesh is worked out from its arguments, so there is nothing to prepare for a new view.
	public static void set() {
	}

	public static float[] getPoints(int x, int y, int length, float baseY) {
		return mesh(x, y, 1, 1, length, baseY);
	}

	// The player and the ordinary enemies: 2x2 tiles, drawn one row above their foot tile.
	public static float[] getPoints4Blocks(int x, int y, int length, float baseY) {
		return mesh(x, y - 1, 2, 2, length, baseY);
	}

	// The big enemy kind: 4x4 tiles, drawn one row above its foot tile.
	public static float[] getPoints16Blocks(int x, int y, int length, float baseY) {
		return mesh(x, y - 1, 4, 4, length, baseY);
	}

	private static float[] mesh(int x, int y, int w, int h, int length, float baseY) {
		float blockL = length / 18;
		float sx = blockL * x + baseY;
		float sy = blockL * y;
		float ex = sx + blockL * w;
		float ey = sy + blockL * h;
		return new float[] {sx, sy, ex, sy, sx, ey, ex, ey};
	}

	/**
	 * The tile column (isX) or row of a touch. A touch off the 19 tiles keeps current.
	 */
	public static int getLocation(int touchX, int touchY, int length, float baseY, boolean isX, int current) {
		float blockL = length / 18;
		float p = isX ? (touchX - baseY) / blockL : touchY / blockL;
		if (p < 0 || p >= 19) return current;
		return (int) p;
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
