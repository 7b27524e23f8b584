/*
 * Robolectric tests of the title quiz, driven through the activity's views or by calling Basic
 * directly. Each UI test first writes a save file, then launches Otsu4Activity and advances the
 * main looper. It clicks the ques button, reads the question from bvf_text2, and draws bqv to a
 * bitmap to find the yellow answer row. The last test calls Basic.getQuestions for each number in
 * four ranges and both languages, then reads Basic's static fields. Those fields, along with
 * Otsu4Activity.english_mode and the tick counter, are static state that carries between calls.
 */
package zenvaria.game.otsu4.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.battle.BattleQuestionView;

/**
 * The title quiz in Japanese mode, with a save at event level 1500 and a fresh item list, so the
 * quiz level is the one Items seeds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasicTest {

	/**
	 * Advances the main looper's clock by ms and runs every task falling due in that span, so
	 * posted delays and timers fire without real waiting.
	 */
	private static void tick(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** savedata2 as Otsu4Activity.saveData writes it: 80 chars of value+200, event level 15,00. */
	private static Otsu4Activity titleWithSave() throws Exception {
		// A one-hour duration with no preparation delay, given for any data source, lets the
		// activity's media players prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		StringBuilder save = new StringBuilder().append((char) (15 + 200));
		while (save.length() < 80) save.append((char) 200);
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("savedata2", Context.MODE_PRIVATE)) {
			out.write(save.toString().getBytes());
		}
		// setup() takes the activity through create, start and resume; the 500 ms tick then lets
		// its posted startup work run.
		Otsu4Activity act = Robolectric.buildActivity(Otsu4Activity.class).setup().get();
		tick(500);
		return act;
	}

	private static Bitmap draw(View v) {
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	/** Yellow pixels in the text row of answer n (1-based), as BattleQuestionView lays it out. */
	private static int yellowInRow(View bqv, int n) {
		Bitmap bmp = draw(bqv);
		// Answer n's text sits in the row band ending at row*(3+n), w/25 pixels tall; at w=1280,
		// row=71, so answer 1 is scanned over y 233 to 283.
		int w = bmp.getWidth(), row = w / 18;
		int count = 0;
		for (int y = row * (3 + n) - w / 25; y < row * (3 + n); y++) {
			for (int x = 0; x < w; x++) {
				int c = bmp.getPixel(x, y);
				// Near-white red and green with low blue counts as yellow, so white or tinted text
				// is not counted.
				if (Color.red(c) > 230 && Color.green(c) > 230 && Color.blue(c) < 120) count++;
			}
		}
		return count;
	}

	/** Touches answer cell n on the bottom bar, which the title's StoryView reads. */
	private static void touchAnswer(Otsu4Activity act, int n) {
		int w = BattleQuestionView.width, h = BattleQuestionView.height;
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, at the centre of cell n; at w=1280, h=720 answer 1 is touched
		// at (411, 629) and each later cell is w/7=182 pixels to the right.
		act.findViewById(R.id.sv).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				w / 4 + (n - 1) * (w / 7) + w / 14, h - w / 14, 0));
		tick(100);
	}

	@Test
	public void titleQuizShowsQuestionsAndTheRightAnswerTurnsYellow() throws Exception {
		Otsu4Activity act = titleWithSave();
		Button ques = act.findViewById(R.id.ques);
		TextView tex2 = act.findViewById(R.id.bvf_text2);
		View bqv = act.findViewById(R.id.bqv);
		assertEquals(View.VISIBLE, ques.getVisibility());
		String resumed = tex2.getText().toString();

		ques.performClick();
		tick(100);
		String first = tex2.getText().toString();
		assertFalse(first.isEmpty());
		assertNotEquals(resumed, first);
		assertEquals(">>> 次問", ques.getText().toString());

		// Read only after the question is asked, since getQuestions sets it.
		int right = Basic.correctAnswer;
		assertEquals(0, yellowInRow(bqv, right));
		// right%5+1 always picks a different answer in 1..5 (5 gives 1, 2 gives 3); a wrong touch
		// must leave the right row unlit.
		touchAnswer(act, right % 5 + 1);
		assertEquals(0, yellowInRow(bqv, right));
		touchAnswer(act, right);
		assertTrue(yellowInRow(bqv, right) > 20);

		ques.performClick();
		tick(100);
		assertFalse(tex2.getText().toString().isEmpty());
		assertNotEquals(first, tex2.getText().toString());
		right = Basic.correctAnswer;
		assertEquals(0, yellowInRow(bqv, right));
		touchAnswer(act, right % 5 + 1);
		assertEquals(0, yellowInRow(bqv, right));
		touchAnswer(act, right);
		assertTrue(yellowInRow(bqv, right) > 20);
	}

	@Test
	public void numberOutsideTheSetsStillAsksAQuestionOnATintedPanel() throws Exception {
		Otsu4Activity act = titleWithSave();
		TextView tex2 = act.findViewById(R.id.bvf_text2);
		String resumed = tex2.getText().toString();
		// At width 1280 this samples (5, 218), just inside the top of the answer panel.
		int panel = draw(act.findViewById(R.id.bqv)).getPixel(5, 1280 / 18 * 3 + 5);
		assertTrue(Color.green(panel) > Color.red(panel));

		// A negative tick counter matches no case of the quiz table, so the title asks for -1.
		Otsu4Activity.setCounter(-3);
		((Button) act.findViewById(R.id.ques)).performClick();
		String asked = tex2.getText().toString();
		assertFalse(asked.isEmpty());
		assertNotEquals(resumed, asked);
		panel = draw(act.findViewById(R.id.bqv)).getPixel(5, 1280 / 18 * 3 + 5);
		assertTrue(Color.red(panel) > Color.green(panel));
	}

	@Test
	public void everyNumberAskedHasItsOwnQuestionThatFitsThePanel() {
		for (boolean english : new boolean[] {false, true}) {
			Otsu4Activity.english_mode = english;
			Set<String> stems = new HashSet<>();
			// Each pair is a first number and a count, so 41 numbers per language; stems reset per
			// language and need only be distinct within it.
			int[][] sets = {{11001, 13}, {21001, 4}, {31001, 9}, {40001, 15}};
			for (int[] set : sets) {
				for (int n = set[0]; n < set[0] + set[1]; n++) {
					assertTrue(n + " repeats a stem", stems.add(Basic.getQuestions(n)));
					assertFalse(Basic.chooseError);
					assertTrue(Basic.correctAnswer >= 1 && Basic.correctAnswer <= 5);
					Set<String> answers = new HashSet<>();
					for (int i = 0; i < 5; i++) {
						// Dropping the number and the separator after it, the five answers must
						// still all differ.
						answers.add(Basic.ans[i].substring(2));
						assertTrue(Basic.ans[i].startsWith(Integer.toString(i + 1)));
						if (!english) assertTrue(n + ": " + Basic.ans[i], Basic.ans[i].length() <= 25);
					}
					assertEquals(5, answers.size());
				}
			}
		}
	}
}
