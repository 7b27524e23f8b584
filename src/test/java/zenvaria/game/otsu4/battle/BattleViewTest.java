/*
 * Runs a field battle in BattleAct at eventLevel 1500 with the room's encounter pattern forced to
 * 1, which the test expects to stand three enemies. It checks what the battle view does with
 * touches and with state set by hand. startBattle fills the shared statics, builds the activity
 * and parks rows 1 to 7 on a deep gauge so only row 0 acts; putBackThePack restores the pattern
 * afterwards. tick moves the main looper in 100 ms steps and redraws into screen, so pixel checks
 * read the latest frame. touch sends one ACTION_DOWN to bvf and runs 200 ms.
 */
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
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
import zenvaria.game.otsu4.map.FieldView;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * A field battle against three enemies on a 1280x720 screen, where only Orr acts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleViewTest {
	private BattleAct act;
	private View bvf;
	private int[][] s;
	private final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	/**
	 * The monPattern entry that startBattle overwrites, kept so that putBackThePack can restore
	 * it.
	 */
	private int pattern;

	@Before
	public void startBattle() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Otsu4Activity.playMode = 11;
		Otsu4Activity.eventLevel = 1500;
		Otsu4Activity.monsterSet();
		// Saved before the overwrite below, because monPattern is static and would otherwise carry
		// into later tests.
		pattern = EncounterAnEnemy.monPattern[FieldView.enemyInRoom];
		EncounterAnEnemy.monPattern[FieldView.enemyInRoom] = 1;	// a pack of three
		StableStatus.setInitial();
		for (int i = 0; i < 3; i++) {
			StableStatus.renewStatus(i);
			StableStatus.setHp(i);
		}
		RoomAct.levelUpStatus = new int[3][6];
		BattleAct.setDefault();
		act = Robolectric.buildActivity(BattleAct.class).setup().get();
		bvf = act.findViewById(R.id.bvf);
		s = TemporaryStatus.int2Array;
		// Column 25 is the gauge that row 0 must fill to 1000; at -100000 rows 1 to 7 stay far
		// from it, so only row 0 becomes active.
		for (int i = 1; i < 8; i++) s[i][25] = -100000;
	}

	@After
	public void putBackThePack() {
		EncounterAnEnemy.monPattern[FieldView.enemyInRoom] = pattern;	// statics outlive the test
	}

	/** Runs the battle's ticks and draws each frame, as the screen would. */
	private void tick(int ms) {
		for (int t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Each step draws into the same screen bitmap, so it always holds the newest frame.
			act.getWindow().getDecorView().draw(new Canvas(screen));
		}
	}

	private void touch(int x, int y) {
		long t = SystemClock.uptimeMillis();
		bvf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		tick(200);
	}

	@Test
	public void choosingAndHittingATarget() throws Exception {
		// Idles without drawing until row 0's gauge reaches 1000 or 200 steps (20 s) pass, then
		// draws one frame.
		for (int n = 0; n < 200 && s[0][25] < 1000; n++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tick(100);
		assertTrue(TemporaryStatus.playerActive);
		assertEquals(0, BattleView.selC);

		touch(100, 350);	// left menu, group 3: FIGHT
		assertEquals(BattleAct.FIGHT, BattleView.selC);

		assertEquals(3, BattleView.enemyStandX.size());
		// getEnemyStandXto2Array(1) maps stand position 1 to its row in s; touching at that
		// stand's x must make eTarget that row.
		int second = BattleView.getEnemyStandXto2Array(1);
		touch(BattleView.enemyStandX.get(1), 650);
		assertEquals(1, BattleViewFront.touchP);
		assertTrue(BattleViewFront.marker001);
		assertEquals(second, BattleAct.eTarget);

		// The screen: the enemies stand apart on the background, the marker over the touched one.
		try (FileOutputStream out = new FileOutputStream(new File("target", "battle-view.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int i = 1; i < 3; i++) {
			int x = BattleView.enemyStandX.get(i);
			int between = (BattleView.enemyStandX.get(i - 1) + x) / 2;
			// The stand pixel must differ from the midpoint between two neighbours, and the
			// midpoint must equal the pixel 2 to its left, so the gap shows unbroken background.
			assertNotEquals(screen.getPixel(between, 600), screen.getPixel(x, 600));
			assertEquals(screen.getPixel(between, 600), screen.getPixel(between - 2, 600));
		}

		// The touched enemy falls: it leaves the stand lists and the marker goes to a living one.
		s[second][21] = 0;
		// With the target's column 21 at 0, 200 ms lets the view drop it: monX shrinks from 3 to 2
		// and eTarget moves to a row whose column 21 is still positive.
		tick(200);
		assertEquals(2, BattleView.monX.size());
		int target = BattleAct.eTarget;
		assertNotEquals(second, target);
		assertTrue(s[target][21] > 0);

		// The action button sends FIGHT through selC, and the blow falls on the marked enemy.
		s[target][29] = 0;
		int hp = s[target][21];
		touch(1150, 450);
		// reservations[0] packs the order as command * 1000 + target row; if FIGHT is 3 and the
		// target is row 4, it reads 3004.
		assertEquals(BattleAct.FIGHT * 1000 + target, CommandReceiver.reservations[0]);
		tick(1500);
		assertTrue(s[target][21] < hp);
	}

	@Test
	public void aChargingCasterGlowsUntilItsSpellIsOut() {
		tick(100);
		int row = BattleView.getEnemyStandXto2Array(2);
		// A positive magMove on the third stand's row makes overEfeI that row and overEfeX its
		// stand x after one tick; setting it back to 0 clears overEfeX to 0.
		CommandReceiver.magMove[row] = 10;
		tick(100);
		assertEquals(row, BattleView.overEfeI);
		assertEquals((int) BattleView.enemyStandX.get(2), BattleView.overEfeX);
		CommandReceiver.magMove[row] = 0;
		tick(100);
		assertEquals(0, BattleView.overEfeX);
	}
}
