package zenvaria.game.otsu4.map;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import zenvaria.game.otsu4.R;

/**
 * The words and pictures of the story events.
 */
public class Dummy {
	public static String cName = "";

	private final HashMap<Integer, Bitmap> cards = new HashMap<Integer, Bitmap>();

	/** Card art: 0-19 the face sheets, 80 the back sheet, 81 neither, 99 the background, 101-103 matched. */
	private static final int[][] CARD_IDS = {
		{0, R.drawable.card00}, {1, R.drawable.card01}, {2, R.drawable.card02}, {3, R.drawable.card03},
		{4, R.drawable.card04}, {5, R.drawable.card05}, {6, R.drawable.card06}, {7, R.drawable.card07},
		{8, R.drawable.card08}, {9, R.drawable.card09}, {10, R.drawable.card10}, {11, R.drawable.card11},
		{12, R.drawable.card12}, {13, R.drawable.card13}, {14, R.drawable.card14}, {15, R.drawable.card15},
		{16, R.drawable.card16}, {17, R.drawable.card17}, {18, R.drawable.card18}, {19, R.drawable.card19},
		{80, R.drawable.card80}, {81, R.drawable.card81}, {99, R.drawable.card99},
		{101, R.drawable.card101}, {102, R.drawable.card102}, {103, R.drawable.card103}};

	public Dummy(Context c) {
		for (int[] card : CARD_IDS) {
			cards.put(card[0], BitmapFactory.decodeResource(c.getResources(), card[1]));
		}
	}

	public Bitmap getB(int n) {
		return null;
	}

	public static String getWord(int n) {
		return "";
	}

	public static String getWordInRoom(int i) {
		return "";
	}

	public static ArrayList<String> getWordTut(int step) {
		return new ArrayList<String>();
	}

	public Bitmap getBitmapCards(int n) {
		return cards.get(n);
	}
}
