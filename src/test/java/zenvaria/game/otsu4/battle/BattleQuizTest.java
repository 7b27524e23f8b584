package zenvaria.game.otsu4.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.questions.Basic;
import zenvaria.game.otsu4.questions.ChooseCardVersion;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * What the player sees of a battle's quiz and tutorial on a 1280x720 screen, touching the
 * screen as a finger does (the top view first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleQuizTest {
	private BattleAct act;
	private int[][] s;
	private final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Otsu4Activity.playMode = 11;
		StableStatus.setInitial();
		for (int i = 0; i < 3; i++) {
			StableStatus.renewStatus(i);
			StableStatus.setHp(i);
		}
		RoomAct.levelUpStatus = new int[3][6];
		BattleView.selC = 0;
		BattleAct.setDefault();
	}

	/** The battle as the title (Otsu4Activity.onCreate) leaves the modes for the locale. */
	private void start(int event, int random, boolean english) {
		Otsu4Activity.eventLevel = event;
		Otsu4Activity.random = random;
		Otsu4Activity.english_mode = english;
		Otsu4Activity.otsu4_mode = !english;
		act = Robolectric.buildActivity(BattleAct.class).setup().get();
		s = TemporaryStatus.int2Array;
	}

	private void tick(int ms) {
		for (int t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (!act.isFinishing()) act.getWindow().getDecorView().draw(new Canvas(screen));
		}
	}

	private void touch(int x, int y) {
		long t = SystemClock.uptimeMillis();
		act.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		tick(100);
	}

	private void shot(String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** White pixels (caption text) in the given rectangle of the last frame. */
	private int white(int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if (screen.getPixel(x, y) == Color.WHITE) n++;
		return n;
	}

	/** ナイトメア (scene 39) charges its spell at once, which brings the quiz. */
	private void quizFromACharge(boolean english) {
		start(1500, 39, english);
		for (int i = 0; i < 8; i++) s[i][25] = -100000;
		s[3][25] = 1000;
		tick(2500);
		assertTrue(BattleAct.questionTime > 0);
	}

	@Test
	@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
	public void aJapaneseQuizAsksFromTheSetOfTheQuizLevel() throws Exception {
		Items.otsuQLV = 3;			// the exam's three parts
		quizFromACharge(false);
		tick(1500);
		shot("battle-quiz-ja");
		String asked = ((TextView) act.findViewById(R.id.bvf_text2)).getText().toString();
		boolean inSet = false;
		int[][] sets = {{11001, 13}, {21001, 4}, {31001, 9}};
		for (int[] set : sets)
			for (int n = set[0]; n < set[0] + set[1]; n++) inSet |= asked.equals(Basic.getQuestions(n));
		assertTrue(asked, inSet);
		assertTrue(white(100, 220, 640, 580) > 2000);	// its five answers on the panel
	}

	/** Ticks until the tutorial reaches the step, at most ms of game time. */
	private void tickTo(int step, int ms) {
		for (int t = 0; t < ms && TemporaryStatus.battleTutNum != step; t += 100) tick(100);
		assertEquals(step, TemporaryStatus.battleTutNum);
	}

	@Test
	@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
	public void theFirstBattlesCaptionsFollowThePlayer() throws Exception {
		start(1001, 22, false);		// as the title hands a new game over
		tickTo(10010, 5000);
		tick(100);
		shot("battle-tut-10010");
		assertTrue(white(640, 100, 1280, 720) > 800);	// its lines beside Orr's face, right
		tickTo(10030, 15000);
		tick(100);
		assertTrue(white(640, 100, 1280, 720) > 800);
		touch(100, 346);			// FIGHT
		tickTo(10040, 13000);
		tick(100);
		shot("battle-tut-10040");
		assertTrue(white(250, 0, 1280, 250) > 800);	// across the top, over the enemies
		touch(700, 500);			// an enemy
		tickTo(10050, 12000);
		tick(100);
		assertTrue(white(0, 100, 640, 720) > 800);	// on the left
		touch(1180, 460);			// the action button
		tickTo(10080, 4000);
		tick(100);
		shot("battle-tut-10080");
		assertTrue(white(640, 100, 1280, 720) > 800);
	}

	@Test
	public void anEnglishQuizShowsCardsAndAMatchCounts() throws Exception {
		quizFromACharge(true);
		while (BattleAct.questionTime >= 50) tick(100);
		shot("battle-cards");
		int face = ChooseCardVersion.faceCard, pair = face;
		for (int j = 0; j < 18; j++) {
			if (j != face && ChooseCardVersion.blocksCards[j] == ChooseCardVersion.blocksCards[face]) pair = j;
		}
		// The face card is up over the backs of the others.
		int other = (face + 1) % 18;
		assertNotEquals(screen.getPixel(face % 6 * 1280 / 6 + 100, face / 6 * 240 + 120),
				screen.getPixel(other % 6 * 1280 / 6 + 100, other / 6 * 240 + 120));
		touch(pair % 6 * 1280 / 6 + 100, pair / 6 * 240 + 120);
		tick(1500);
		assertTrue(TemporaryStatus.reInforcement > 0);
		assertEquals(1, RoomAct.otsuQRight);
	}
}
