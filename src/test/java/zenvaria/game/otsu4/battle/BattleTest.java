package zenvaria.game.otsu4.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.map.MapAct;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * A battle from the field on a 1280x720 screen: Orr with K.G, Zita absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BattleTest {
	private BattleAct act;
	private BattleViewFront bvf;
	private int[][] s;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Otsu4Activity.playMode = 11;
		Otsu4Activity.eventLevel = 1500;
		Otsu4Activity.monsterSet();
		StableStatus.setInitial();
		for (int i = 0; i < 3; i++) {
			StableStatus.renewStatus(i);
			StableStatus.setHp(i);
		}
		RoomAct.levelUpStatus = new int[3][6];
	}

	private void start() {
		act = Robolectric.buildActivity(BattleAct.class).setup().get();
		bvf = act.findViewById(R.id.bvf);
		s = TemporaryStatus.int2Array;
	}

	/** Runs ms of game time, drawing the screen after each tick as the device would. */
	private void tick(int ms) {
		for (int t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (!act.isFinishing()) act.getWindow().getDecorView().draw(canvas);
		}
	}

	private void touch(int x, int y) {
		long t = SystemClock.uptimeMillis();
		bvf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		tick(100);
	}

	/** Only the given rows act: the others wait on an empty gauge. */
	private void onlyActing(int... rows) {
		for (int i = 0; i < 8; i++) s[i][25] = -100000;
		for (int r : rows) s[r][25] = 0;
	}

	@Test
	public void fightOnAnEnemyAndTheActionButtonMakeOrrAttack() {
		start();
		onlyActing(0);
		s[3][29] = 0;
		s[4][29] = 0;
		int hp = s[3][21] + s[4][21];
		tick(4000);
		assertEquals(1000, s[0][25]);
		BattleView.selC = 3;
		touch(100, 346);			// FIGHT
		touch(700, 500);			// an enemy
		touch(1180, 460);			// the action button
		assertEquals(3, CommandReceiver.reservations[0] / 1000);
		tick(1500);
		assertTrue(s[3][21] + s[4][21] < hp);
		assertEquals(0, CommandReceiver.reservations[0]);
		assertTrue(s[0][25] < 1000);
	}
}
