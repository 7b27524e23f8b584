package zenvaria.game.otsu4.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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
import zenvaria.game.otsu4.map.MapAct;
import zenvaria.game.otsu4.questions.Basic;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * A battle from the field on a 1280x720 screen: Orr with K.G, Zita absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	private BattleAct act;
	private BattleViewFront bvf;
	private int[][] s;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Otsu4Activity.playMode = 11;
		Otsu4Activity.eventLevel = 1500;
		Otsu4Activity.monsterSet();
		StableStatus.setInitial();
		for (int i = 0; i < 3; i++) {
			StableStatus.renewStatus(i);
			StableStatus.setHp(i);
		}
		RoomAct.levelUpStatus = new int[3][6];
		Otsu4Activity.english_mode = true;
		Otsu4Activity.otsu4_mode = false;
		BattleView.selC = 0;
		BattleAct.setDefault();		// the battle's statics outlive a test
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

	@Test
	public void aLearnedSpellIsCastOnlyWithEnoughMP() {
		start();
		onlyActing(0);
		s[0][46] = 1;				// ファイア learned
		s[0][9] = 0;				// no MP comes back meanwhile
		tick(10500);				// magic level 1 opens
		int hp = s[3][21] + s[4][21];
		touch(100, 442);			// MAGIC
		touch(380, 520);			// the board cell of ファイア
		touch(100, 634);			// the board closes
		s[0][22] = 2000;			// it costs 3
		touch(100, 634);			// the push button
		assertEquals(0, CommandReceiver.reservations[0]);
		assertEquals(2000, s[0][22]);
		assertTrue(BattleAct.eyesSelector);

		touch(100, 442);
		touch(380, 520);
		touch(100, 634);
		s[0][22] = 3000;
		touch(100, 634);
		assertEquals(4460, CommandReceiver.reservations[0] - CommandReceiver.reservations[0] % 10);
		tick(12000);				// the charge, and the quiz left unanswered
		assertEquals(0, s[0][22]);
		assertTrue(s[3][21] + s[4][21] < hp);
	}

	@Test
	public void beatingEveryEnemyWinsAndGoesBackToTheField() {
		start();
		onlyActing(1);				// K.G acts by himself
		s[3][21] = 1;
		s[3][29] = 0;
		s[4][21] = 0;
		tick(8000);
		assertTrue(RoomAct.levelUpStatus[0][0] > 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(MapAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theLoopingBattleMusicStopsWhenTheBattleIsWon() {
		Otsu4Activity.sound = true;
		start();
		onlyActing(1);				// K.G fells the one enemy
		s[3][21] = 1;
		s[3][29] = 0;
		s[4][21] = 0;
		tick(100);
		MediaPlayer music = act.bgm;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		tick(8000);
		assertTrue(act.isFinishing());
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
	}

	@Test
	public void eachSoundEffectsPlayerIsReleasedOnceItHasPlayed() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Otsu4Activity.sound = true;
		start();
		onlyActing(1);				// K.G strikes, a sound each blow
		s[3][29] = 0;
		s[4][29] = 0;
		tick(6000);
		onlyActing();
		tick(3000);
		players.remove(act.bgm);		// the battle music
		assertTrue(players.size() > 0);
		for (MediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
	}

	@Test
	public void losingEveryMemberShowsTheDefeatAndThenTheTitle() {
		start();
		onlyActing(3, 4);
		for (int i = 0; i < 2; i++) {
			s[i][21] = 1;
			s[i][29] = 0;
			s[i + 3][24] = 0;		// plain attacks only
		}
		for (int n = 0; n < 200 && BattleAct.finishThisAct < 0; n++) tick(100);
		assertTrue(BattleAct.finishThisAct > 20);
		assertEquals(2, s[0][40] + s[1][40]);
		tick(13000);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(Otsu4Activity.class.getName(), next.getComponent().getClassName());
	}

	/** ナイトメア charges its spell at once; the quiz comes, and the answer is tapped. */
	private void answerTheQuizOfACharge(int answer) {
		Otsu4Activity.english_mode = false;
		Otsu4Activity.otsu4_mode = true;
		Otsu4Activity.random = 39;
		Basic.correctAnswer = 3;
		start();
		onlyActing();
		s[3][25] = 1000;
		tick(2500);
		assertTrue(BattleAct.questionTime > 0);
		tick(2000);
		touch(320 + 1280 / 7 * (answer - 1) + 20, 700);
	}

	@Test
	@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
	public void aRightAnswerGivesTheBoost() {
		answerTheQuizOfACharge(3);
		assertTrue(TemporaryStatus.reInforcement > 0);
	}

	@Test
	@Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
	public void aWrongAnswerGivesThePenalty() {
		answerTheQuizOfACharge(1);
		assertTrue(TemporaryStatus.reInforcement <= -900000);
		assertEquals(0, BattleAct.questionTime);
	}

	/** Orr's gauge fills, and ライトニング・ボルト# in the first pocket is ordered. */
	private void orderTheBolt() {
		RoomAct.temporaryItems = new int[3][3];
		RoomAct.temporaryItems[0][0] = 202;	// ライトニング・ボルト# in the first pocket
		StableStatus.recordHavingItem(0, 0, 202);
		RoomAct.temporaryItems[0][1] = 198;	// ドラゴン・ヘッド in the second
		StableStatus.recordHavingItem(0, 1, 198);
		start();
		onlyActing(0);
		tick(4000);
		BattleView.selC = 6;
		touch(100, 634);			// ITEM
		touch(400, 400);			// the first pocket
		touch(1180, 460);			// the action button
	}

	@Test
	public void aBattleItemLeavesThePocketOnlyWhenItsOrderIsTaken() {
		orderTheBolt();
		int hp = s[3][21] + s[4][21];
		assertEquals(0, s[0][18]);
		assertEquals(0, RoomAct.temporaryItems[0][0]);
		int order = CommandReceiver.reservations[0];
		assertEquals(619, order / 10);
		// While the bolt charges, the second pocket is ordered too: refused, it stays.
		touch(100, 634);
		touch(650, 400);			// the second pocket
		touch(1180, 460);
		assertEquals(order, CommandReceiver.reservations[0]);
		assertEquals(198, s[0][19]);
		assertEquals(198, RoomAct.temporaryItems[0][1]);
		tick(12000);				// the charge, and the quiz left unanswered
		assertTrue(s[3][21] + s[4][21] < hp);
	}

	@Test
	public void aChargeThatOutlivesAWonBattleBringsNoQuizThereOrInTheNextBattle() {
		orderTheBolt();
		for (int i = 3; i < 8; i++) s[i][21] = 0;	// K.G fells the last enemy meanwhile
		for (int n = 0; n < 40 && !act.isFinishing(); n++) {
			tick(100);
			assertEquals(0, BattleAct.questionTime);
		}
		assertTrue(act.isFinishing());

		Otsu4Activity.monsterSet();
		start();
		int clock = BattleAct.handleC;
		tick(1000);
		assertEquals(0, BattleAct.questionTime);
		assertTrue(BattleAct.handleC > clock);
	}

	@Test
	public void theCharmKeepsOrrStandingAgainstAKillingBlowAndLeavesThePocket() {
		RoomAct.temporaryItems = new int[3][3];
		RoomAct.temporaryItems[0][0] = 195;	// 不屈の護符 in the first pocket
		StableStatus.recordHavingItem(0, 0, 195);
		start();
		onlyActing(3);
		s[0][21] = 1;
		s[0][29] = 0;
		s[1][21] = 0;				// K.G is down: the blow falls on Orr
		s[1][40] = 1;
		s[3][20] = 1;				// one blow
		s[3][24] = 0;				// plain attacks only
		for (int n = 0; n < 100 && s[0][18] != 0; n++) tick(100);
		assertEquals(1, s[0][21]);
		assertEquals(0, s[0][40]);
		assertEquals(0, RoomAct.temporaryItems[0][0]);
		assertEquals(0, StableStatus.int2Array[0][18]);
	}

	@Test
	public void theFirstBattlesTutorialWaitsAt10092ForTheNextPress() {
		Otsu4Activity.eventLevel = 1001;
		start();
		tick(15500);				// touches are let through
		touch(1180, 460);			// an earlier press
		tick(500);
		TemporaryStatus.changeBT(10091);
		tick(1000);
		assertEquals(10092, TemporaryStatus.battleTutNum);
		touch(1180, 460);
		tick(200);
		assertEquals(10100, TemporaryStatus.battleTutNum);
	}
}
