/*
 * Runs one battle screen as an activity whose work is done by a self-rescheduling tick. onCreate
 * sets up views, static state and the effect pool, and onResume starts TickHandler. Each message
 * calls onTick, which queues the next tick, plays queued music, counts down timers, and then
 * either resolves queued attacks and magic through CommandReceiver and Calculator or, during a
 * question phase, picks and shows a question. Other battle classes steer it only through static
 * setters such as setMusicPlay, setQuestionTime and setFTA, whose fields the next tick reads. When
 * finishThisAct counts down to zero the tick starts the next activity and finishes this one, and
 * onPause then releases audio and restores the music volume.
 */
package zenvaria.game.otsu4.battle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.map.FieldView;
import zenvaria.game.otsu4.map.MapAct;
import zenvaria.game.otsu4.map.RandomMapEditor;
import zenvaria.game.otsu4.questions.Basic;
import zenvaria.game.otsu4.questions.ChooseCardVersion;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * Nearly all battle state is static, so other classes can read and set it without holding the
 * activity, and values left by one battle stay until onCreate, setDefault or a setter overwrites
 * them.
 */
public class BattleAct extends Activity {
	
	/**
	 * Created in onCreate and released in onPause; only the stream held in streamID is ever
	 * stopped.
	 */
	public static SoundPool sp;

	MediaPlayer bgm;
	/**
	 * classN holds the fully qualified activity name launched when the battle ends. easyBattle is
	 * recomputed each tick only while all three party slots have column 21 above zero, and
	 * otherwise keeps its last value.
	 */
	private static String classN;			public static boolean easyBattle;
	/**
	 * critical is set to 2 by setCriticalSound and cleared in onCreate. knockDown counts knockout
	 * sounds still owed; onTick plays one per tick and decrements it.
	 */
	private static int critical;			private static int knockDown;
	/**
	 * damageG and handleM1 count down by one on every non-question tick and are not clamped, so
	 * after setDamageG (4) or handleM1Reset (5) they pass zero and keep going negative.
	 */
	public static int damageG;				public static int handleM1;
	/**
	 * magicLV is handleC / 100, capped at 7. questionTime is the question-phase length in ticks:
	 * positive values count down to zero, negative ones count up to zero.
	 */
	public static int magicLV;				public static int questionTime;
	/**
	 * questionTimeAfter is set to 10 after an answer and counts down once per tick. selectMode
	 * takes one of the constants below, chosen from BattleViewFront.yLevel.
	 */
	public static int questionTimeAfter;	public static int selectMode;
	/**
	 * eyesSelector is switched by eyesSelTrue, eyesSelFalse and turnOff. seeTarget is true only on
	 * ticks where a target name was resolved.
	 */
	public static boolean eyesSelector;		public static boolean seeTarget;
	/**
	 * itemUse is a tick countdown set through setIU. eTarget is the enemy slot, 3 to 7, named in
	 * tex1.
	 */
	protected static int itemUse;			public static int eTarget;
	/**
	 * Question text shown in tex2 during a question phase; it is emptied in onCreate and keeps its
	 * last value when a tick does not replace it.
	 */
	private static String qstr;
	/**
	 * Holds SENUMBER ids, but only index 0 is loaded.
	 */
	public static int[] seID;

	protected static boolean runAway;
	
	/**
	 * -1 means the battle runs on. A positive value is decremented once per tick, and zero makes
	 * onTick leave the activity. setFTA sets 20 on a win and 120 on a defeat, and setFTAbyRunAway
	 * sets 20, so at 100 ms per tick the exit comes about 2 s or 12 s later.
	 */
	public static int finishThisAct;
	/**
	 * handleC counts non-question ticks from 0 in onResume, so it stops while a question is shown;
	 * reservation timing and the battleTutNum triggers are keyed to it. system_round_changer
	 * switches the tick from 100 ms to 200 ms.
	 */
	public static int handleC;			private static boolean system_round_changer;
	
	/**
	 * Music-stream volume picked when the battle music starts; each tick reapplies it.
	 */
	private static int battleMVolume;
	/**
	 * Music-stream volume read in onCreate. Each effect volume is an offset from it, and onPause
	 * writes it back.
	 */
	private static int orijinalMV;
	/**
	 * max_volume is the alarm stream's maximum, read in onCreate. qtStart is true once a question
	 * has been picked for the current phase, so one phase asks one question.
	 */
	private static int max_volume;	private static boolean qtStart;
	/**
	 * Values for selectMode; FIGHT is also compared with yLevel/2 in the battleTutNum steps.
	 */
	public static final int DEFAULT = 	      0;
	public static final int FIGHT = 	      3;
	public static final int MAGIC = 	      4;
	public static final int DEFENSE = 	      5;
	public static final int ITEM = 	          6;
	/**
	 * Static handle to the running activity, used as the context for the intents built in onTick.
	 */
	private static Activity mActivity;
	/**
	 * handleC value at which the eventLevel <= 1001 sequence moves to step 10030.
	 */
	public static final int FIRST_SLEEP = 150;
	public static final int SYSTEM_ROUND = 100;
	/**
	 * Setting this to null stops the loop, because handleMessage only calls onTick while the field
	 * is non-null.
	 */
	private TickHandler tickHandler;
	/**
	 * Time of the last defeat or forced exit in milliseconds; onPause compares it with the current
	 * time.
	 */
	public static long defeatTime;
	
	/**
	 * While true, the target name and command prompt are blanked. turnOff sets it, and eyesSelTrue
	 * and setDefault clear it.
	 */
	public static boolean movingP;
	private static int streamID;
	/**
	 * Holds the magic-type digits (reservation % 1000 / 10) of the last magic command that was
	 * started.
	 */
	public static int latestActionMagic;
	/**
	 * handleC value that later battleTutNum steps are timed from; -999 is set when a sequence
	 * begins.
	 */
	public static int handleTut;
	/**
	 * shortMusicPlay is the queued sound number, 0 for none: 101 to 499 are battle effects and
	 * values above 500 are interface sounds. noOperation counts ticks since resetOperationTime;
	 * onPause sets it to -200, and onCreate does not reset it.
	 */
	private static int shortMusicPlay;	private static int noOperation;
	/**
	 * True until the looping battle music has been started once; onCreate leaves it false when
	 * sound is off.
	 */
	private static boolean bgmInitial;
	
	private BattleView bv;
	private BattleViewFront bvf;
	private BattleQuestionView bqv;
	private TextView tex1;
	private TextView tex2;
	/**
	 * Size of seID.
	 */
	static final int SENUMBER = 3;
	// Each sound effect gets a player of its own, released once it has played.
	private static final MediaPlayer.OnCompletionListener releaseOnEnd = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {	mp.release();	}	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the framework rejects the
        // request.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        setContentView(R.layout.battle_layout);
        Log.w("***BattleAct", "---onCreate");
        
        // Static state is reset here because it outlives the previous battle's activity;
        // finishThisAct -1 keeps the new battle running.
        mActivity = this;
    	finishThisAct = -1; 
    	itemUse = 0;
    	qstr = "";
    	system_round_changer = false;
    	classN = "";

        bv = (BattleView)findViewById(R.id.bv);
        bvf = (BattleViewFront)findViewById(R.id.bvf);
        bqv = (BattleQuestionView)findViewById(R.id.bqv);
        tex1 = (TextView)findViewById(R.id.bvf_text);
        tex2 = (TextView)findViewById(R.id.bvf_text2);
        
        bv.setVisibility(View.VISIBLE);
        bvf.setVisibility(View.VISIBLE);
        bqv.setVisibility(View.VISIBLE);
        tex1.setVisibility(View.VISIBLE);
        tex2.setVisibility(View.VISIBLE);
        
        // TemporaryStatus must be built before the first tick reads int2Array and charName.
        TemporaryStatus.makeStatus();
        CommandReceiver.setHM();

        bgmInitial = true;  		// 常に、初回にはtrueで出入りする
        critical = 0;
        if(!Otsu4Activity.sound){	// 音なしモードの場合には、一応全てオフとする
        	bgmInitial = false;		}
    	
    	// The alarm maximum and the current music volume are read before any battle volume is
    	// applied, so orijinalMV is the level to restore later.
    	AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    	max_volume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    	orijinalMV = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    	// When seVolLevel is 0 the pool plays on the music stream; otherwise it plays on the alarm
    	// stream, so it is not affected by the music volume that each tick sets.
    	if(Otsu4Activity.seVolLevel == 0){
    		sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0); }
    	else {
    		sp = new SoundPool(8, AudioManager.STREAM_ALARM, 0);	}

        seID = new int[SENUMBER];
        // The pool allows 8 simultaneous streams, but only the critical sound is loaded into it.
        seID[0] = sp.load(this, R.raw.critical, 1);
        runAway = false;
    }
	
	@Override
    public void onResume() {
        // A fresh handler is made and sleep(0) posts the first tick at once. handleC restarts at 0
        // so reservations and scripted steps count from this point.
        super.onResume();
        tickHandler = new TickHandler();
		tickHandler.sleep(0);
        handleC = 0;
    }
    
	@Override
    public void onPause() {
        // Clearing tickHandler stops the loop, and finish() makes sure the battle is never
        // resumed.
        super.onPause();
        tickHandler = null;
        finish();
        // noOperation is static, so the next battle starts 200 ticks further from the 2250-tick
        // limit that releases the keep-screen-on flag.
        noOperation = -200;
        
        // bgm is null if sound is off or no tick has run yet, so stopping it must not abort the
        // rest of onPause. The battle never resumes, so its player and sound pool are released.
        try{
            bgm.stop();
            bgm.release();
            sp.stop(streamID);	        
        } catch(Exception e){    	}
        // Outside the try because sp is always created in onCreate, while bgm may not exist.
        sp.release();

        // Puts the music stream back to the volume it had before the battle changed it.
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    	am.setStreamVolume(AudioManager.STREAM_MUSIC, orijinalMV, 0);
        try{
            bvf.setVisibility(View.GONE);
            bqv.setVisibility(View.GONE);
            tex1.setVisibility(View.GONE);
            tex2.setVisibility(View.GONE);
        } catch(Exception e){    	}
        // A pause within 20 seconds of the last defeat or forced exit moves defeatTime to now and
        // resets the map timer.
        if(System.currentTimeMillis()-defeatTime<20000){
            defeatTime = System.currentTimeMillis();
        	MapAct.resetTime();	        	}
        
    	Log.w("---", "@@@ @@@ @@@ @@@ @@@");
    	Log.w("---", "@@@ @@@ @@@ @@@ @@@ @@@");
    	Log.w("---", "@@@ @@@ @@@ @@@ @@@ @@@ @@@");
    	Log.w("---", "@@@ @@@ @@@ @@@ @@@ @@@ @@@ @@@");
    	Log.w("---", "@@@ @@@ @@@ @@@ @@@ @@@ @@@ @@@ @@@");
    	Log.w("---", "@@@ @@@ @@@ @@@ @@@ @@@ @@@ @@@ @@@ @@@");
    	
        // finishThisAct is still -1 only if no result was set and the end-of-battle branch of
        // onTick has not run, so the app goes back to Otsu4Activity (request 777). A battle that
        // already ended has finishThisAct at or above 0 and skips this launch.
        if(finishThisAct == -1){
	        try{
		        Intent intent = new Intent();
	            intent.setClassName(this, "zenvaria.game.otsu4.Otsu4Activity");
	            Bundle bundle = new Bundle();
	            intent.putExtras(bundle);
	            startActivityForResult(intent, 777);
	            
	            defeatTime = System.currentTimeMillis();
	            MapAct.resetTime();
	        } catch(Exception e){    	}
        }
        // Clearing the view fields means a tick that still runs after this point fails inside its
        // try blocks instead of touching released views.
        bv = null;
        bvf = null;
        bqv = null;
        tex1 = null;
        tex2 = null;
    }
	
	@Override
	public void onStop() {
		// As in onPause, dropping the handler and finishing keeps the battle from running on in
		// the background.
		super.onStop();
        tickHandler = null;
        finish();
	}

	/**
	 * Puts the static battle fields and BattleViewFront's selection fields back to their starting
	 * values and rebuilds TemporaryStatus.
	 */
	public static void setDefault(){
		finishThisAct = -1;
		handleC = 0;
		handleM1 = 0;
		damageG = 0;
		questionTime = 0;
		questionTimeAfter = 0;
		eyesSelector = false;
		movingP = false;
        selectMode = DEFAULT;
        BattleViewFront.touchP = 0;
        BattleViewFront.yLevel = 0;
        BattleViewFront.marker001 = false;
        BattleViewFront.select_magic = 0;
        BattleViewFront.select_m = "";
        BattleViewFront.select_m_type = 0;
        BattleViewFront.select_AofQuestion = 0;
        TemporaryStatus.makeStatus();
	}

	public void onTick(){
		// The next tick is queued before any work, so the loop continues whatever path this tick
		// takes; the delay is 200 ms while system_round_changer is set and 100 ms otherwise.
		if(!system_round_changer){ 
			if (tickHandler != null) { tickHandler.sleep(100); 	} }
		else{
			if (tickHandler != null) { tickHandler.sleep(200); 	} }
        
    	// Reapplying battleMVolume each tick means a volume change made for a short effect lasts
    	// only until the next tick.
    	AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, battleMVolume, 0);
		
		// A second handle to the same audio service, used for effect volumes.
		AudioManager am2short = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // 操作しないままの状態が続いたら画面の常時点灯を解除する
		noOperation++;
        // With 100 ms ticks, 2250 ticks is about 225 seconds without resetOperationTime.
        if(noOperation > 2250){ getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }
        if(TemporaryStatus.battleTutNum >= 10000){
        	Log.e("@@@", "``` @@@ battleTutNum " + TemporaryStatus.battleTutNum);	}

		// ベースとなる楽曲
		if(Otsu4Activity.sound && bgmInitial){
			// The music volume is orijinalMV plus the offset that setPlayNumber returns for the
			// chosen track.
			int volume = orijinalMV;
			bgm = MediaPlayer.create(this, R.raw.battle);
	    	volume += Otsu4Activity.setPlayNumber(1);
	    	// lowE drops the thousands; for example eventLevel 2520 gives 520, which falls in the
	    	// 511 to 529 band that switches to battle2.
	    	int lowE = Otsu4Activity.eventLevel % 1000;
	    	if(Otsu4Activity.eventLevel == 1017 && MapAct.ax == 0 && MapAct.ay == 0){
				bgm.release();
				bgm = MediaPlayer.create(this, R.raw.battle2);
		    	volume += Otsu4Activity.setPlayNumber(2);   }								
	    	if(lowE > 510 && lowE < 530){
				bgm.release();
				bgm = MediaPlayer.create(this, R.raw.battle2);
		    	volume += Otsu4Activity.setPlayNumber(2);	}							
			// The chosen volume becomes battleMVolume, so every later tick restores it.
			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			battleMVolume = volume;
	    	bgm.setLooping(true);
	        bgm.start();	
	    	// Clearing the flag makes the music start only on the first tick that reaches here.
	    	bgmInitial = false;		}
	    
		// ショートサウンドだけをonTick()で処理
		if(Otsu4Activity.sound && shortMusicPlay > 100 && shortMusicPlay < 500){  // SE
			try{
				MediaPlayer shortBgm = null;
				int volume = orijinalMV;
				// A number without a case leaves shortBgm null, so the calls below throw into the
				// empty catch and nothing plays for that number.
				switch(shortMusicPlay){ // 効果音
				case 445:  shortBgm = MediaPlayer.create(this, R.raw.bluemagic);  volume -= 1;		break;
				case 446:  shortBgm = MediaPlayer.create(this, R.raw.fire);	  	  volume += 1;  	break;
				case 448:  shortBgm = MediaPlayer.create(this, R.raw.yellowmagic);				break;
				case 452:  shortBgm = MediaPlayer.create(this, R.raw.killswitch);				break;
				case 457:  shortBgm = MediaPlayer.create(this, R.raw.bomb);		  volume += 1;	break;
				case 459:  shortBgm = MediaPlayer.create(this, R.raw.lv5final);	  volume += 1;	break;
				case 464:  shortBgm = MediaPlayer.create(this, R.raw.spark);	  volume += 1;	break;
				case 467:  shortBgm = MediaPlayer.create(this, R.raw.lightning2); volume += 1;	break;
				case 477:  shortBgm = MediaPlayer.create(this, R.raw.monster_scream02);			break;
				case 478:  shortBgm = MediaPlayer.create(this, R.raw.sngle_atk_skill);			break;
				case 492:  shortBgm = MediaPlayer.create(this, R.raw.monster_scream); 			break;
				case 494:  shortBgm = MediaPlayer.create(this, R.raw.dark); 	  volume += 1;	break;
				case 496:  shortBgm = MediaPlayer.create(this, R.raw.exhausted);				break;	
				case 498:  shortBgm = MediaPlayer.create(this, R.raw.slow);						break;
				case 499:  shortBgm = MediaPlayer.create(this, R.raw.monster_skill01);volume -= 1;	break;
														
				case 301:  shortBgm = MediaPlayer.create(this, R.raw.clash);			break;
				case 302:  shortBgm = MediaPlayer.create(this, R.raw.atk_enemy);		break;
				default:	break;
				}
				// The effect plays at orijinalMV plus its offset until the next tick puts
				// battleMVolume back.
				am2short.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	        	shortBgm.setLooping(false);
	        	shortBgm.setOnCompletionListener(releaseOnEnd);
	        	shortBgm.start();
			} catch(Exception e){    	}
			// The queue is cleared whether or not the effect started, so each number is tried
			// once.
			shortMusicPlay = 0;		}

		if(Otsu4Activity.sound && shortMusicPlay > 500){
			try{
				MediaPlayer shortBgm2 = null;
				int volume = orijinalMV;
				boolean imp = false;
	        	// 999 plays the critical sound and becomes 552, which plays it again on the next
	        	// tick and becomes 551 before being cleared, so 999 gives two critical sounds on
	        	// consecutive ticks.
	        	switch(shortMusicPlay){ // 500より大きい番号は UI系SE
	        	case 551:  shortBgm2 = MediaPlayer.create(this, R.raw.critical);  volume += 1; break;
	        	case 552:  shortBgm2 = MediaPlayer.create(this, R.raw.critical);  volume += 1;	shortMusicPlay = 551;	break;
	        	case 555:  shortBgm2 = MediaPlayer.create(this, R.raw.knockout);				break;
	        	case 600:  shortBgm2 = MediaPlayer.create(this, R.raw.se09_01); volume += 2;	break;
	        	case 666:  shortBgm2 = MediaPlayer.create(this, R.raw.reinforcement);			break;
	        	case 669:  shortBgm2 = MediaPlayer.create(this, R.raw.se09_05); volume += 1;	break;
	        	case 777:  bgm.release();	// the looping battle music ends with the battle
	        			   bgm = MediaPlayer.create(this, R.raw.new_se_01battle_win);
	        			   imp = true;	break;
	        	// 777 and 888 replace the looping battle music with a one-shot win or run-away
	        	// track, played through bgm rather than a throwaway player.
	        	case 888:  bgm.release();
	        			   bgm = MediaPlayer.create(this, R.raw.runaway);
	        			   imp = true;	break;							
	        	case 999:  shortBgm2 = MediaPlayer.create(this, R.raw.critical);  volume += 1;	shortMusicPlay = 552; break;
	        	case 1000: shortBgm2 = MediaPlayer.create(this, R.raw.defeat_sound);			break;
	        	case 1777: shortBgm2 = MediaPlayer.create(this, R.raw.se09_03);	volume += 1;	break;
	        	default:	break;
	        	}
	        	am2short.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);	
	        	// imp marks that bgm was replaced; it plays once and is not released on
	        	// completion.
	        	if(imp){	
	        		bgm.setLooping(false);
	            	bgm.start();					}
	        	else{		shortBgm2.setLooping(false);
	        				shortBgm2.setOnCompletionListener(releaseOnEnd);
	        				shortBgm2.start();			}
			} catch(Exception e){    	}
	        if(shortMusicPlay != 552){	// クリティカル音は続けてもう一度鳴らす
	        	shortMusicPlay = 0;		}			} 
		
		// setMusicPlay(555) both queues the knockout sound and raises knockDown, so this counter
		// gives one more knockout per tick until it drains. Several knockouts requested in one
		// tick therefore play on later ticks instead of overwriting one another.
		if(knockDown > 0){
			try{
				MediaPlayer shortBgm3 = null;
				int volume = orijinalMV;
				shortBgm3 = MediaPlayer.create(this, R.raw.knockout);
	        	am2short.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				shortBgm3.setLooping(false);
				shortBgm3.setOnCompletionListener(releaseOnEnd);
	        	shortBgm3.start();	} catch(Exception e){    	}
	        knockDown--;			}
		
        // setQuestionTime's 100 counts down to 0 over 100 ticks; the -7 set after a correct answer
        // counts up to 0 over 7 ticks, during which the normal branch below runs.
        if(questionTime > 0 ){	questionTime--;		}
        if(questionTime < 0 ){	questionTime++;		}
        if(questionTimeAfter > 0 ){	questionTimeAfter--;	}
        if(itemUse > 0 ){	itemUse--;	}
        
        bv.invalidate();
        bvf.invalidate();
        // The question view is shown and redrawn only while questionTime is positive.
        if(questionTime > 0){
        	bqv.setVisibility(View.VISIBLE);
        	bqv.invalidate();
        } else {
        	bqv.setVisibility(View.INVISIBLE);
        }
        try{
        	// Text size follows the battle view's width; for example width 600 gives sizes 20 and
        	// 24. The try covers the case where the views are gone.
        	tex1.setTextSize(BattleView.width / 30);
        	tex2.setTextSize(BattleView.width / 25);
        } catch (Exception e2){		}
        
        // For example handleC 250 gives level 2; from handleC 800 onward the level stays 7.
        magicLV = handleC /100;
        if(magicLV > 7){
        	magicLV = 7;    }

        // Slots 3 to 7 are the enemies. Column 3 above zero counts an enemy as present, and column
        // 21 above zero counts it as living.
        int enemys = 0;
        int liveEnemys = 0;
        for(int i=3; i<8; i++){
        	if(TemporaryStatus.int2Array[i][3] > 0){  enemys++; }
        	if(TemporaryStatus.int2Array[i][21] > 0){  liveEnemys++; } 	}
        
        // 仲間が誰も死んでいないなら
        boolean friendShipLive = true;
        for(int i=0; i<3; i++){
        	if(TemporaryStatus.int2Array[i][21] <= 0){  friendShipLive = false; } 	}
        
        // Examples: 5 present and 3 living gives true; 4 present and 3 living gives false; 3
        // present and 2 living gives true.
        if(friendShipLive){
        	if((enemys==5 && liveEnemys<=3) || (enemys>=3 && liveEnemys<=2)){
        		easyBattle = true;	}
        	else{	easyBattle = false;	}
        }
        
        CommandReceiver.countDownDeath();

        // Normal tick. handleC advances only here, so during a question phase reservations and
        // scripted steps keyed to handleC are held back.
        if(questionTime <= 0){
        	handleC++;
        	handleM1--;
        	damageG--;
        	qtStart = false;  // クイズ出題状態を0に戻す
        	tex2.setBackgroundColor(Color.argb(0,0,0,0));
    		Log.i("BattleAct", "$$$ $$$ $$$ $$$ damageG : "+damageG);
        	TemporaryStatus.changeStatus();  // ステータス再計算
	        // Each of the eight slots has its timed effects counted down every normal tick.
	        for(int i=0; i<8; i++){
	        	TemporaryStatus.downDamaged(i);
	        	TemporaryStatus.downSupplied(i);
	        	TemporaryStatus.downSuccessed(i);
	        	int breakSt = TemporaryStatus.int2Array[i][40];
	        	if(breakSt > 0 && TemporaryStatus.int2Array[i][21] > -7){		// 継続する効果によるHP減少
	        		TemporaryStatus.downHP(i);					}
	        }

	        Log.i("BattleAct", "BattleViewFront.touchP:"+BattleViewFront.touchP);
        	seeTarget = false;
        	// touchP is a zero-based index among living enemies. For example, touchP 1 with slot 3
        	// dead and slots 4 and 5 living skips slot 3, counts slot 4 to 0 and slot 5 to -1, so
        	// target is 2 and eTarget is 5.
        	if(BattleViewFront.marker001 && !movingP){	
        		try{
		        	int target = BattleViewFront.touchP;
		        	for(int i=0; i<5; i++){
		        		boolean contain = false;  // ターゲットから死者を除外する
		        		if(TemporaryStatus.int2Array[i+3][21] > 0){
		        			contain = true; }
		        		if(contain){  target--; }
		        		if(target < 0){
			        		target = i;
			        		break;	}				}
		            eTarget = target + 3;
		            String name = TemporaryStatus.charName.get(eTarget);
	                if(Otsu4Activity.english_mode){
	                    name = getEnName(name);		}
		            seeTarget = true;
		        	// While the player's column 109 is 10 or more, a fixed status text replaces
		        	// the target name.
		        	if(TemporaryStatus.int2Array[0][109] >= 10){
		        		name = "戦意喪失中";
		        		if(Otsu4Activity.english_mode){
		        			name = "lose the will to fight";						}
		        	}
		            tex1.setText(name);
        		}   catch(Exception e){
	            	Log.e("BattleAct Exception", "@ " + e);
	            	Log.e("BattleAct Exception", "@@@ eTarget "+eTarget);
	            	tex1.setText("enemyNum "+TemporaryStatus.enemyNum);
	            	}        
        	} else {	Log.w("BattleAct !!! !!! !!! !!!", "BattleViewFront.marker001 : "+BattleViewFront.marker001);
				Log.w("BattleAct !!! !!! !!! !!!", "BattleAct.movingP : "+movingP);
				tex1.setText("");     	}
        	
        	String s = "";
        	// A prompt may appear only when the player's column 25 gauge has reached 1000 and no
        	// command is reserved for slot 0.
        	boolean active = false;
        	if(TemporaryStatus.int2Array[0][25] >= 1000 &&
        		CommandReceiver.reservations[0] == 0){
        		active = true; }
        	boolean en = false;
        	if(Otsu4Activity.english_mode){
        		en = true;		}
        	// yLevel is halved first; for example yLevel 9 gives 4, the magic prompt, and also
        	// sets selectMode to MAGIC.
        	switch(BattleViewFront.yLevel/2){   		// ボタンが選択されていたら文字表示
            	case 6:  s = "使う道具はどれ？";    
                	if(en){     	s = "Choose item";         	}
            		selectMode = ITEM;      				break;
            	
            	case 5:  s = "防御  / 回避率アップ　";        	 
                	if(en){    	s = "Defense / + Evasion";  	}
            		selectMode = DEFENSE;   				break;
            	
            	// Before a magic is chosen a generic prompt is shown; after that the chosen
            	// magic's name is shown.
            	case 4:  if(BattleViewFront.select_m == null) {	
            					s = "使用魔法を選べ　";             
                				if(en){
                					s = "Choose magic";         }
                				} 
            			 	 else{	s = BattleViewFront.select_m;		}
            	    	 selectMode = MAGIC;       				break;
            	
            	case 3:   s = "攻撃対象を選べ　";        
            			  if(en){	s = "Choose attack-target"; }
            	    	  selectMode = FIGHT;		    		break;
            	
            	default:      				break;
        	}       
        	// When the player is active and BattleView.selC is 0, the general command prompt
        	// replaces any button prompt.
        	if(TemporaryStatus.playerActive && BattleView.selC==0){
		        s = TemporaryStatus.charName.get(0) + "のコマンドを選べ";
		        if(Otsu4Activity.english_mode){     s = "Choose action";	}
	        }
        	if(s.length() > 0 && !movingP && active) {	tex2.setText(s);	}
        	else{			                        	tex2.setText("");	}
        	
	        // Resolves this tick's queued actions: a move value of 1 acts now, and larger values
	        // are counted down by CommandReceiver.
	        for (int i = 0; i < 8; i++){
	        	int actionAtk = CommandReceiver.atkMove[i];
	        	int magicAct = CommandReceiver.magMove[i];
	        	boolean available = true;
	        	// Columns 40, 104 and 105 summed above zero block a slot whose magic move is 2 or
	        	// less. A blocked attack or magic at 1 matches neither branch, so it stays at 1
	        	// and waits until the status clears.
	        	int status = TemporaryStatus.int2Array[i][40] + TemporaryStatus.int2Array[i][104]
	        			+ TemporaryStatus.int2Array[i][105];
	        	if(status > 0 && magicAct <= 2){	available = false; }
	        	
	        	if(actionAtk>0){ 
	        		Log.w("i:"+i+" ???BattleAct","actionAtk : "+actionAtk);
	        		if(actionAtk == 1 && available){
	        			// The 1000 defaults keep a failed lookup out of the dual-weapon path,
	        			// which needs both ids below 75.
	        			int itemA1 = 1000;
	        			int itemA2 = 1000;	        			
	        			boolean blade = false;
	        			try{
	        				itemA1 = StableStatus.int2Array[i][14];
			        	    itemA2 = StableStatus.int2Array[i][15];
			        	    String arm1 = Items.getItemsDataJapaneseOnly(itemA1);
			        	    // blade is set when the first weapon's Japanese item text contains
			        	    // either of the two weapon-kind tags.
			        	    if(arm1.indexOf("予備武器") != -1 || arm1.indexOf("斬撃武器") != -1){
			        	    	blade = true;	}
	        			}    	catch(Exception e){		}
	        			int attackNum = 1;
	        			// Party slots always strike once; an enemy takes its strike count from
	        			// column 20.
	        			if(i>2){	attackNum = TemporaryStatus.int2Array[i][20];	}
			        	
			        	// Two strikes are made; the first passes next=true and the last passes
			        	// false.
			        	if(attackNum >= 2){
			        		for(int j=1; j<3; j++){
			        			boolean next = true;
			        			if(j==2){ next = false;	}
			        			Calculator.actC(i, next, blade);	}
			        	}
			        	else{
			        		if(itemA1 < 75 && itemA2 < 75){	// 二刀流の場合は武器ごとに攻撃する
			            		for(int j=1; j<3; j++){
					        		// Before each strike the slot's shown attack is set to the
					        		// matching weapon's value; afterwards it is set back to 0.
					        		int atk = StableStatus.getArm1or2Atk(i, j);
					        		StableStatus.doubleArms(i, atk);	
					        		boolean next = true;
					        		if(j==2){ 	next = false;
					        				try{
						        				// The second strike also checks the second weapon's
						        				// tags; blade can only turn on here, so a blade
						        				// first weapon keeps it on.
						        				String arm2 = Items.getItemsDataJapaneseOnly(itemA2);
									        	if(arm2.indexOf("予備武器")!= -1 || arm2.indexOf("斬撃武器") != -1){
									        		blade = true;	}
					        				} catch(Exception e){		}
					        		}
					        		Calculator.actC(i, next, blade); 	} 
					        	StableStatus.doubleArms(i, 0); 		} // 武器2連撃後、表示値を元に戻しておく
			                else {	Calculator.actC(i, false, blade);	}
			        	}
	        			// After the attack resolves, the slot's command state is cleared, with the
	        			// current tick passed in.
	        			CommandReceiver.reset(i, handleC);          
	                } 
	                else if (actionAtk > 1){
	            		CommandReceiver.countDownAtk(i);
	                }
	            } 
	        	if(magicAct>0){ 
	        		Log.w("i:"+i+" ???BattleAct","magicAct : "+magicAct);
	        		if(magicAct == 1 && available){
	        			// Ready magic resolves through the same Calculator entry point with both
	        			// flags false.
	        			Calculator.actC(i, false, false);  
	        			CommandReceiver.reset(i, handleC);          }
	                   else if(magicAct>1){
	                	   // At value 2, just before resolving, enemies run otsu4JudgeTest and the
	                	   // player slot runs otsu4JudgeTestAtkVer; slots 1 and 2 only count down.
	                	   if(i>2 && magicAct == 2){
	                		   Calculator.otsu4JudgeTest(i);				}
	                	   if(i==0 && magicAct == 2){
	                		   Calculator.otsu4JudgeTestAtkVer();			}
	                		CommandReceiver.countDownMag(i);	}	} 
	        	
	        }
	        for (int i = 1; i < 8; i++){   // モンスター・仲間へのコマンド発行
	        	int actionAtk = CommandReceiver.atkMove[i];
	        	int magicMove = CommandReceiver.magMove[i];
	        	if( actionAtk == 0 && magicMove == 0) {	
	        		// Column 25 is the action gauge; over 999 means ready, and a command is issued
	        		// only if none is reserved and the battle is not ending.
	        		int wait = TemporaryStatus.int2Array[i][25];   	
	                 
	        		if(wait>999 && finishThisAct < 0){
	        			Log.w("BattleAct  "+ CommandReceiver.reservations[i],"i:"+i+" / wait:"+wait);
	        			if(CommandReceiver.reservations[i] == 0){ // 行動指令が未設定ならば
	        	    		Log.e("BattleAct @@@", i +" / wait : "+wait+"  / "+ CommandReceiver.reservations[i]);
	                		CommandReceiver.setCommand(i); 	}}	}	}
	        // Slot 0 is left out of the loop above because the player picks its own command; while
	        // its column 109 is 10 or more, setCommand109 issues one for it.
	        if(TemporaryStatus.int2Array[0][109] >= 10){   // 戦意喪失中
        		int wait = TemporaryStatus.int2Array[0][25];   	
        		if(wait>999 && finishThisAct < 0 && CommandReceiver.reservations[0] == 0){ // 行動指令が未設定ならば
        			CommandReceiver.setCommand109(0); 	}	}
        
	        // reservationsHM maps a tick number to the slot whose command starts on that tick.
	        if(CommandReceiver.reservationsHM.containsKey(handleC)){
				int who = CommandReceiver.reservationsHM.get(handleC);
	
	            // Reservations are packed decimals: thousands give the command type, the hundreds
	            // and tens give the magic type, and the ones digit gives the target. For example
	            // 4573 gives command 4, magic type 57 and target 3.
	            int hmvalue = CommandReceiver.reservations[who],
	            		    mType = (hmvalue % 1000) / 10,
	            			target = hmvalue % 10;
	            // setMusicPlay overwrites, so when several tests match, the last one wins. For
	            // example mType 98 first queues 499 in the 85 to 99 band and then 498.
	            if( mType == 18) {  setMusicPlay(446); }	
	            if( mType == 19) {  setMusicPlay(467); }
	            if( mType == 20) {  setMusicPlay(498); }
	            if( mType == 45 || mType == 47 || mType == 49 
	               || mType == 50 || mType == 54 
	               || mType == 60 || mType == 63 )
	              {  setMusicPlay(445 ); }
	           if( mType == 46 || mType == 58 || mType == 82  || mType == 83 )
	              { setMusicPlay(446); }
	            if( mType == 48 || mType == 51 || mType == 53 || mType == 55 )
	               {  setMusicPlay(448); }
	            if( mType == 52 )
	               {  setMusicPlay(452 ); }
	            if( mType == 57 )
	               {  setMusicPlay(457 ); }
	            if( mType == 59 )
	           	   {  setMusicPlay(459 ); }
	            if( mType == 64 )
		           {  setMusicPlay(464 ); }
	            if( mType == 79 || (mType >= 85 && mType < 100) ) { setMusicPlay(499); }
	            if( mType == 77 ||  mType == 80){ setMusicPlay(477); }
	            if( mType == 78 ||  mType == 90){ setMusicPlay(478); }
	            if( mType == 92 ||  mType == 93){ setMusicPlay(492); }
	            if( mType == 94 ||  mType == 95){ setMusicPlay(494); }
	            if( mType == 69 ||  mType == 96){ setMusicPlay(496); }
	            if( mType == 98){ setMusicPlay(498); }
	            int commandType = CommandReceiver.reservations[who] / 1000;
				Log.w(handleC+"***BattleAct","+++ who : "+who+"  / comType:"+commandType);
	            boolean shortSwitch = Otsu4Activity.shortSwitch;
	            if(TemporaryStatus.charName.get(who).equals("ナイトメア") &&
	            	commandType != 4 ){
	            	commandType = 31;	}	// ナイトメアは魔法以外のコマンドを行わない
	            // The command type passed on here may already have been replaced by 31 just above.
	            CommandReceiver.setMoving(who, commandType);
	            // A physical attack flags its target only when that target is a living enemy in
	            // slots 3 to 7.
	            if (commandType == 3) {
	            	target = CommandReceiver.reservations[who] % 10;
	            	int thp = TemporaryStatus.int2Array[target][21];
					if(target > 2 && target < 8 && thp >0){
						CommandReceiver.setActionR(target); 	}  }
	            if ((commandType == 4 
	            	|| commandType == 6)
	            	&& who < 3) {
	            	// With target 9 every living enemy in slots 3 to 7 is flagged; otherwise the
	            	// range is the single target slot.
	            	target = CommandReceiver.reservations[who] % 10;        // 9 は敵全体
					int start = 3, end = 8;
	            	if(target==9){	 

	            	}
	            	else{	start = target; end = target + 1;   }
	            	for(int i=start; i<end; i++){
	            		int thp = TemporaryStatus.int2Array[i][21]; 
	            		if(i > 2 && i < 8 && thp >0){
	            			CommandReceiver.setActionM1(i);  }	}
	            	latestActionMagic = (CommandReceiver.reservations[who] % 1000) / 10;    }
	            // Enemy magic flags its target only for magic type 91; other enemy magic records
	            // only latestActionMagic.
	            if(commandType == 4 && who > 2){
	            	if( mType == 91) {  CommandReceiver.setActionM1(target);		}
	            	latestActionMagic = (CommandReceiver.reservations[who] % 1000) / 10;    }
	        } else {	Log.i(handleC+"===BattleAct","Not ContainsKey ("+ handleC + ")");	}

		} else {
    		// Question phase; the question is chosen only once per phase, on the first tick.
    		if(qtStart == false){
	            if(Otsu4Activity.otsu4_mode){	// ランダムに問題を選ぶ
					double rand = 0;
	            	// rand is a whole number from 0 to 999 kept in a double.
	            	rand = (int) Math.abs(Math.random()*1000);
	    			int random = 0;	int lv = 0;
	    			for (int i = 0; i < 8; i++){
	    				// Each slot adds to random either a quarter of its column 25 gauge or the
	    				// whole gauge, depending on rand's parity and on whether rand is a
	    				// multiple of 5 or 7.
	    				if(i%2==0 && rand%2==0 ){	if(rand%5!=0){			random += TemporaryStatus.int2Array[i][25] / 4;	}	}
		    			else					{	if(rand%7!=0){			random += TemporaryStatus.int2Array[i][25];	 	}	}
	    				// lv becomes the highest column 21 value of the eight slots.
	    				int hp = TemporaryStatus.int2Array[i][21];
						if(hp > lv){ 	lv = hp;	}	}
	    			// A non-zero last two digits of lv add ten times those digits; when they are
	    			// zero, random is multiplied by 5 instead.
	    			int mLv = lv % 100;
	    			if(mLv!=0){				random += mLv * 10;		}
	    			else	  				random *= 5;
	    			// Pick a bound of 200, 400, 600, 800 or 1000 from rand, then halve random
	    			// until it falls below the bound, at most ten times. For example, rand 450
	    			// gives bound 600, and random 5000 becomes 2500, 1250, 625 and then 312.
	    			mLv = (int) (rand / 200);
	    			mLv = (mLv+1) * 200;
	    			for(int i=0; i<10; i++){
	    				random = Math.abs( random / 2 );
	    				if(random < mLv){	break;	}
	    			}
	    			
	    			// At question level 3 a category from 0 to 2 is picked by random % 17, using
	    			// one of two tables chosen by rand's parity. Remainder 16 uses random % 3.
	    			// Because the halving loop always runs at least once, random is not negative
	    			// and every remainder has a case.
	    			if(Items.otsuQLV == 3){
	    				int type = -1;	// 0:コンピューター 1:論理 2:数学
	    				if(rand%2==0 ){
	    					switch (random%17) {
	    						case 16: type = random % 3;	break;
	    						case 0: type = 0;	break;
	    						case 1: type = 0;	break;
	    						case 2: type = 1;	break;
	    						case 3: type = 2;	break;
	    						case 4: type = 2;	break;
	    						case 5: type = 0;	break;
	    						case 6: type = 1;	break;
	    						case 7: type = 2;	break;
	    						case 8: type = 1;	break;
	    						case 9: type = 1;	break;
	    						case 10: type = 0;	break;
	    						case 11: type = 2;	break;
	    						case 12: type = 0;	break;
	    						case 13: type = 1;	break;
	    						case 14: type = 0;	break;
	    						case 15: type = 2;	break;
	    						default:	break;
	    					}		}
		    			else {
		    				switch (random%17) {
		    					case 16: type = random % 3;	break;
		    					case 0: type = 2;	break;
		    					case 1: type = 1;	break;
		    					case 2: type = 0;	break;
		    					case 3: type = 0; 	break;
		    					case 4: type = 2;	break;
		    					case 5: type = 1;	break;
		    					case 6: type = 0;	break;
		    					case 7: type = 2;	break;
		    					case 8: type = 1;	break;
		    					case 9: type = 2;	break;
		    					case 10: type = 0;	break;
		    					case 11: type = 1;	break;
		    					case 12: type = 2;	break;
		    					case 13: type = 0;	break;
		    					case 14: type = 1;	break;
		    					case 15: type = 0;	break;
		    					default:	break;
		    				}		}
		    				// Category 0 picks one of ids 11001 to 11013, category 1 one of 21001
		    				// to 21004, and category 2 one of 31001 to 31009.
		    				if(type == 0){	 	int num = random % 13;
		    					qstr = Basic.getQuestions(11001+num); 			}		
		    				else if(type == 1){		int num = random % 4;
		    					qstr = Basic.getQuestions(21001+num);	 		}	 		
		    				else if(type == 2){		int num = random % 9;
		    					qstr = Basic.getQuestions(31001+num); 			}	 	}	
	    			else if(Items.otsuQLV == 2){
	    				int select = -1;
		    			// Level 2 maps each of the 16 remainders to one fixed question id.
		    			switch (random%16) {
	    				case 0: select = 11001;	break;
			    		case 1: select = 11002;	break;
			    		case 2: select = 11003;	break;
			    		case 3: select = 11004;	break;
			    		case 4: select = 11005;	break;
			    		case 5: select = 11006;	break;
			    		case 6: select = 21001;	break;
			    		case 7: select = 21002;	break;
			    		case 8: select = 21003;	break;
			    		case 9: select = 21004;	break;
			    		case 10: select = 31005;	break;
			    		case 11: select = 31006;	break;
			    		case 12: select = 40001;	break;
			    		case 13: select = 40002;	break;
			    		case 14: select = 40013;	break;
			    		case 15: select = 40014;	break;
			    		default:	break;
	    				}
	    				qstr = Basic.getQuestions(select);		}
	    			else if(Items.otsuQLV == 1){
	    				// Level 1 picks one of ids 40001 to 40015.
	    				int num = random % 15;
		    			qstr = Basic.getQuestions(40001+num);	}
	    			else{	Log.e("!!! BattleAct", "*** otsuQLV : "+Items.otsuQLV); }
	            	// Events 1001 to 1049 always use the level 1 pool, whatever level was set.
	            	if(Otsu4Activity.eventLevel > 1000 && Otsu4Activity.eventLevel < 1050 ){
	            		int num = random % 15;
		    			qstr = Basic.getQuestions(40001+num);	}
	    			random = Otsu4Activity.random;
	            }
	            else{	ChooseCardVersion.createR();	}
	    		qtStart = true; }  // 出題済み状態に設定
	        tex1.setText("");
            // The question text sits on a dark green, mostly opaque background; the normal branch
            // makes it fully transparent again.
            tex2.setBackgroundColor(Color.argb(199, 0, 33, 0));
			tex2.setText(qstr);   	}
			
		// When RoomAct.endGameSystem is set or playMode is 0, the battle is left at once for
		// Otsu4Activity.
		if(RoomAct.endGameSystem > 0 || Otsu4Activity.playMode == 0){
			Intent intent = new Intent();
	        intent.setClassName(mActivity, Otsu4Activity.class.getName());
	        Bundle bundle = new Bundle();
	        intent.putExtras(bundle);
	        startActivityForResult(intent, 666);
			tickHandler = null;
            finish();
		}
		
		if(finishThisAct > 0){
			finishThisAct--;
			Log.e("BattleAct", "+++ finishAct : "+finishThisAct);
		}
		// finishThisAct reaches 0 here rather than -1, so the later onPause skips its own return
		// launch.
		if(finishThisAct == 0){
            Log.e("process -- 2 --", "*** onPause()" );
            for(int i=0; i<3; i++){
	            // Each party member's exhaustion is column 23 plus 50 when column 40 is positive,
	            // capped at 255; for example 230 + 50 = 280 is stored as 255.
	            int value = TemporaryStatus.int2Array[i][23];
	            if(TemporaryStatus.int2Array[i][40] > 0){
	            	value = value + 50; 		}	
	            if(value > 255){	value = 255;	}
	            StableStatus.exhaust(i, value);	}
            
	        // The battle returns to Otsu4Activity unless backField is set or eventLevel is 1001,
	        // in which case it returns to MapAct; with backField, RandomMapEditor.killM is called
	        // first.
	        if( !Otsu4Activity.backField && Otsu4Activity.eventLevel != 1001 ) {
	        	classN = "zenvaria.game.otsu4.Otsu4Activity";	}
	        else {	classN = "zenvaria.game.otsu4.map.MapAct";
	        		if( Otsu4Activity.backField ){
	        			RandomMapEditor.killM();
	        		}     						}
	        Intent intent = new Intent();
            intent.setClassName(mActivity, classN);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivityForResult(intent, 666);
			tickHandler = null;
            finish();
		} else {
			if( Otsu4Activity.shortSwitch ) {	// 一定時間（ミリ秒）経過したら戦闘を終了する
				long nowT = System.currentTimeMillis();
	            // Once set, finishThisAct = 0 makes the next tick take the exit branch.
	            if( nowT - Otsu4Activity.nowTime > 8000) {	
	            	finishThisAct = 0; } }	}
		
		
		///// デモ
		if( Otsu4Activity.eventLevel <= 1001 ){
			if(handleC == 40)		{	TemporaryStatus.changeBT(10010);	handleTut = -999;	}
			if(TemporaryStatus.battleTutNum == 10010 && TemporaryStatus.int2Array[0][25] >= 1000){
				TemporaryStatus.changeBT(10020);
				}
			if(handleC == FIRST_SLEEP)		{	TemporaryStatus.changeBT(10030);	}
			if(TemporaryStatus.battleTutNum == 10030 && handleC >= 270 && BattleViewFront.yLevel/2 == FIGHT){
				TemporaryStatus.changeBT(10040);	}
			if(TemporaryStatus.battleTutNum == 10040 && handleC >= 380){
				TemporaryStatus.changeBT(10050);	}
			if(TemporaryStatus.battleTutNum == 10080 && handleC - handleTut >= 60){
				TemporaryStatus.changeBT(10090);	}
			if(TemporaryStatus.battleTutNum == 10090 && handleC - handleTut >= 110){
				TemporaryStatus.changeBT(10091);	}
			
			if(TemporaryStatus.battleTutNum == 10100 && handleC - handleTut >= 60){
				TemporaryStatus.changeBT(10101);	}
			if(TemporaryStatus.battleTutNum == 10101 && handleC - handleTut >= 140){
				TemporaryStatus.changeBT(10200);	}
			if(TemporaryStatus.battleTutNum == 10200 && handleC - handleTut >= 240){
				TemporaryStatus.changeBT(10201);	}
			// Steps 10051 to 10079 advance one per tick; on reaching 10080, handleTut records the
			// tick, and the 10090 step counts its 60 ticks from there.
			if(TemporaryStatus.battleTutNum >= 10051 && TemporaryStatus.battleTutNum < 10080 ){
				TemporaryStatus.changeBT(TemporaryStatus.battleTutNum + 1);
				if(TemporaryStatus.battleTutNum == 10080){
					handleTut = handleC;					}			}	}
		///// デモ
		
		///// デモ
		if(Otsu4Activity.eventLevel == 1006){
			if(questionTime > 0){	
				TemporaryStatus.changeBT(20010);	handleTut = -999;	}
			if(TemporaryStatus.battleTutNum == 20020 && handleC - handleTut >= 100){
				TemporaryStatus.changeBT(20021);	}
			if(handleC > 400 && handleC < 500 && questionTime <= 0){  			
				TemporaryStatus.changeBT(20030);	}
			if(TemporaryStatus.battleTutNum == 20030 && handleC > 499){
				TemporaryStatus.changeBT(20031);	}
		}
		///// デモ
		
		if(Otsu4Activity.eventLevel == 1017 && (MapAct.ax !=0 || MapAct.ay !=0)){
			if(handleC == 40)		{	TemporaryStatus.changeBT(30010);	handleTut = -999;	}
			if(handleC == 105)		{	TemporaryStatus.changeBT(30020);	}
			if(handleC == 170)		{	TemporaryStatus.changeBT(30030);	}
			if(handleC == 240)		{	TemporaryStatus.changeBT(30040);	}
			if(handleC >= 320 && TemporaryStatus.battleTutNum == 30041)	{	TemporaryStatus.changeBT(30050);	}
			if(handleC >= 370 && TemporaryStatus.battleTutNum == 30050)	{	TemporaryStatus.changeBT(30051);	}
		}
		if(Otsu4Activity.eventLevel == 1017 && MapAct.ax ==0 && MapAct.ay ==0){
			if(handleC == 10)		{	TemporaryStatus.changeBT(40010);	handleTut = -999;	}
			if(handleC == 70)		{	TemporaryStatus.changeBT(40020);	}
			if(handleC == 150)		{	TemporaryStatus.changeBT(40021);	}
		}
		///// デモ
	}

	/**
	 * Handler that drives the battle loop; it runs on the thread that created it in onResume.
	 */
	public class TickHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The check reads the activity's field, so a message still queued after onPause or a
			// finish path sets it to null does nothing.
			if (tickHandler != null) { onTick();  	}               }
		
		// 次の処理のスケジュールを設定します
		public void sleep(long delayMills) {
			// Removing any pending message first keeps at most one tick queued, so repeated sleep
			// calls do not stack ticks.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMills);         }   }
	
	public static void setQuestionTime() {
		// 100 ticks is about ten seconds at the 100 ms tick rate; under shortSwitch, setNT also
		// refreshes the time that the 8-second exit check uses.
		Log.e("BattleAct", "+++ setQuestionTime");
		questionTime = 100;
 		 if(Otsu4Activity.shortSwitch){
 			Otsu4Activity.setNT();								 }  }
	
	public static void finishQuestionTime() {
		// Scans the player's three item slots, columns 18 to 20, for ids 226, 230 and 234. pocket
		// is the first slot holding 226. A 234 slot whose orrUseYellowCons is 1 or less raises the
		// setReInforcement value from 250 to 500.
		int right = 0;
		int time = 250;
		int pocket = -1;
		int vipperPocket = -1;
		for(int i=0; i<3; i++){
			if(TemporaryStatus.int2Array[0][i+18] == 226){
				pocket = i;		break;	}					}
		for(int i=0; i<3; i++){
			if(TemporaryStatus.int2Array[0][i+18] == 230){
				if(Otsu4Activity.english_mode){
					TemporaryStatus.plusUse(i);
					break;								}		}			}
		for(int i=0; i<3; i++){
			if(TemporaryStatus.int2Array[0][i+18] == 234){
				if(TemporaryStatus.orrUseYellowCons[i] <= 1){
					time = 500;
					vipperPocket = i;
					break;			}				}		}
		
		if(Otsu4Activity.otsu4_mode){
			// A correct answer calls setReInforcement with time, charges the 234 slot if it
			// doubled time, calls fixStatus(0) and sets questionTime to -7. A wrong answer ends
			// the phase; a 226 slot gets plusUse called twice on it, and without one
			// setReInforcement(-900000) is called.
			int ans = BattleViewFront.select_AofQuestion;
			if(ans == Basic.correctAnswer){			TemporaryStatus.setReInforcement(time);
				if(time == 500){ TemporaryStatus.plusUse(vipperPocket); 	}
				TemporaryStatus.fixStatus(0);		questionTime = -7;  
				setMusicPlay(666);		right = 1;				}
			else{	 questionTime = 0;
					if(pocket >= 0){
						TemporaryStatus.plusUse(pocket);
						TemporaryStatus.plusUse(pocket);							}
					else{	TemporaryStatus.setReInforcement(-900000);  		}
				setMusicPlay(669);					}				}
		else{ if( BattleQuestionView.success ) {	TemporaryStatus.setReInforcement(time);
				if(time == 500){ TemporaryStatus.plusUse(vipperPocket); 	}
				TemporaryStatus.fixStatus(0);		questionTime = -7;  
				if(handleC > 1){
					setMusicPlay(666);		}		right = 1;		}
				else{ questionTime = 0;
					if(pocket >= 0){
						TemporaryStatus.plusUse(pocket);
						TemporaryStatus.plusUse(pocket);		}
					else if(handleC > 1){	TemporaryStatus.setReInforcement(-900000);	}
					setMusicPlay(669);				}
			}
		// Any slot whose orrUseYellowCons equals 2 after the steps above is mapped from 226, 230
		// or 234 to kind 3, 4 or 5, recorded through writeConsumableUse and removed.
		for(int i=0; i<3; i++){
			if(TemporaryStatus.orrUseYellowCons[i] == 2){
				int kind = TemporaryStatus.int2Array[0][i+18];
				Log.e("//////////////////////","kind:"+kind+" / i:"+i);
				if(kind == 226)	kind = 3;
				else if(kind == 230)	kind = 4;
				else if(kind == 234)	kind = 5;
				if(kind == 3 || kind == 4 || kind == 5){
					Calculator.writeConsumableUse(0, kind);
					TemporaryStatus.lostItem(i); 
				}
			}
		}
		// Ten ticks of questionTimeAfter follow every answer, and RoomAct records the result as 1
		// or 0.
		questionTimeAfter = 10;
		RoomAct.recordOtsuQResult(1, right);
	}

	public static void setDamageG() {
			// The next ten normal ticks take it from 4 down to -6.
			damageG = 4;
	}

	public static void handleM1Reset() {
		handleM1 = 5;
	}

	public static void eyesSelTrue() {
		eyesSelector = true;
		movingP = false;
	}

	public static void eyesSelFalse() {
		eyesSelector = false;
	}

	public static void turnOff() {
		eyesSelector = false;
		movingP = true;
	}

	public static void setCriticalSound() {
		// Read nowhere else in the shown code.
		critical = 2;
	}

	/**
	 * @param verdict true:敗北  false:勝利
	 */
	public static void setFTA(boolean verdict) {
		// On a win, the enemies' column 2 values are summed and their maximum found. For example
		// sum 110 and max 25 pass the first test (2) and the second (3) but not the later ones, so
		// totalLV is 3. speedUp is totalLV capped at 3, and each party member then gets totalLV+5,
		// speedUp and totalLV*10 on status indices 0, 2 and 3.
		if(!verdict){ 	// 勝利時
			setMusicPlay(777);
			int level = 0;
			int monsterSumLevel = 0;
			int monsterMaxLevel = 0;
			for(int i=3; i<8; i++){
				level = TemporaryStatus.int2Array[i][2];
				if(level > monsterMaxLevel){
					monsterMaxLevel = level;		}
				monsterSumLevel += level;			}
			int totalLV = 1;
			if(monsterSumLevel > 60 && monsterMaxLevel > 20 ){	totalLV = 2;		}
			if(monsterSumLevel > 100|| monsterMaxLevel > 30 ){	totalLV = 3;		}
			if(monsterSumLevel > 120&& monsterMaxLevel > 40 ){	totalLV = 4;		}
			if(monsterSumLevel > 200|| monsterMaxLevel > 50 ){	totalLV = 5;		}
			int speedUp = totalLV;
			if(speedUp > 3){
				speedUp = 3;									}
			for(int i=0; i<3; i++){
				RoomAct.upLevelUpStatus(i, 0, totalLV+5);
				RoomAct.upLevelUpStatus(i, 2, speedUp);
				RoomAct.upLevelUpStatus(i, 3, totalLV*10);
			}
			
			if(Otsu4Activity.eventLevel == 1006){
				Otsu4Activity.nextEvent();
			}
			else if(Otsu4Activity.eventLevel == 1017 && (MapAct.ax == 0 || MapAct.ax == 1) && MapAct.ay == 0){
				Otsu4Activity.nextEvent();
				FieldView.killM();
				MapAct.ax = 0;
			}
			if(Otsu4Activity.eventLevel >= 1100 ) {
				RoomAct.getMonsterLevel(monsterMaxLevel);
                BattleViewFront.resetYlevel();       }

			// For events in the 511 to 529 band the thousands are kept; for example 2515 moves to
			// 2520.
			if( Otsu4Activity.eventLevel % 1000 > 510 && Otsu4Activity.eventLevel % 1000 < 530 ){
				int t = Otsu4Activity.eventLevel / 1000;
				Otsu4Activity.toEvent(520 + (t*1000));	}
			// A win leaves after 20 ticks; a defeat leaves after 120, giving the defeat sound time
			// to play.
			finishThisAct = 20;			}
		else{							// 敗北時
			setMusicPlay(1000);
			defeatTime = System.currentTimeMillis();
			// Failures in RoomAct.resetOnDeparture are ignored so the defeat path still sets
			// finishThisAct.
			try{	RoomAct.resetOnDeparture();
			}catch(Exception e){			} 
			classN = "zenvaria.game.otsu4.Otsu4Activity";
			Otsu4Activity.downOtsuRanking();
			finishThisAct = 120;					}
		MapAct.goneCONSV();
		Otsu4Activity.offConsumablesViewDrawing();
        Log.e("process -- 1 --", "*** setFTA() ***  ax : "+MapAct.ax + " / ay : "+ MapAct.ay);
	}
	
	public static void setFTAbyRunAway(){
		// The run-away track replaces the battle music, and the screen leaves 20 ticks later, like
		// a win.
		setMusicPlay(888);
		finishThisAct = 20;
		MapAct.goneCONSV();
		Otsu4Activity.offConsumablesViewDrawing();
		runAway = true;
		MapAct.runAway();
	}

	public static void setMusicPlay(int number){
		// A later call in the same tick replaces an earlier one, so at most one queued sound plays
		// per tick; 555 is also counted in knockDown so no knockout is lost.
		shortMusicPlay = number;
		if(number == 555){	knockDown++;		}
	}
	
	public static boolean getMusicPlayNumber(){
		// True while a queued sound has not yet been taken by onTick; 552 stays queued across one
		// extra tick.
		return shortMusicPlay != 0;
	}
	
	public static void setHandleTut(){
		// Later steps in the eventLevel <= 1001 sequence time their offsets from this tick.
		handleTut = handleC;
	}

	public static void setSystem_round(boolean b){
		// Only changes the tick delay, which onTick applies when it queues the next tick.
		system_round_changer = b;
	}


    public static String getEnName(String name){
		// A null name is treated as an empty name, so the equals calls below never see null.
		if( name == null ){	name = "";	}
        Log.e("BattleAct.getEnName(" + name + ")", "BattleAct.getEnName(" + name + ")");
        // Maps Japanese monster, magic and item names to English for display; a name with no match
        // is returned unchanged, and a few matches are shown as "???".
        if(name.equals("グラウ鳥")){	name = "P-bird";	}
        else if(name.equals("サキュバス")){	name = "Succubus";	}
        else if(name.equals("ガラマン人")){	name = "Gala man";	}
        else if(name.equals("アイグローブ")){	name = "Eye globe";	}
        else if(name.equals("リーサルファン")){	name = "Lethal fan";	}
        else if(name.equals("溶解トロル")){	name = "Melting troll";	}
        else if(name.equals("アオミ虫")){	name = "Blue worm";	}
        else if(name.equals("セアカ虫")){	name = "Red worm";	}
        else if(name.equals("ナイトメア")){	name = "Nightmare";	}
        else if(name.equals("ビッグマウス")){	name = "Big Mouth";	}
        else if(name.equals("ビーストバイター")){	name = "Beast bitter";	}
        else if(name.equals("ノロイ")){	name = "Curse";	}
        else if(name.equals("クレイボーイ")){	name = "Clay boy";	}
        else if(name.equals("ブラッツェル")){	name = "Platzer";	}
        else if(name.equals("ゾッケン")){	name = "Zokken";	}
        else if(name.equals("ガーゴイル")){	name = "Gargoyle";	}
        else if(name.equals("シャドウ")){	name = "Shadow";	}
        else if(name.equals("ヘロン球体")){	name = "Heron sphere";	}
        else if(name.equals("ムクロ")){	name = "Skeleton";	}
        else if(name.equals("シカク")){	name = "Hatchet man";	}
        else if(name.equals("ゴエイ")){	name = "Escort";	}
        else if(name.equals("マジナイ")){	name = "Doctor";	}
        else if(name.equals("ヘルウィザード")){	name = "Hell wizard";	}
        else if(name.equals("ピシャーク")){	name = "Phil-shark";	}
        else if(name.equals("リビングデッド")){	name = "Living dead";	}
        else if(name.equals("モルホーン")){	name = "Morhorn";	}
        else if(name.equals("フシアナ")){	name = "Knothole";	}
        else if(name.equals("エルサキュバス")){	name = "L-succubus";	}
        else if(name.equals("デラアメーバ")){	name = "Della Amoeba";	}
        else if(name.equals("キイロオニクサ")){	name = "Yellow demon grass";	}
        else if(name.equals("蛇蜘蛛")){	name = "Snake spider";	}
        else if(name.equals("ゴーレム")){	name = "Golem";	}
        else if(name.equals("スリープバット")){	name = "Big bat";	}
        else if(name.equals("ファイアスピリット")){	name = "Fire Spirit";	}
        else if(name.equals("亡愚者")){	name = "Stupid Dead";	}
        else if(name.equals("ダークサーヴァント")){	name = "Dark Servant";	}
        else if(name.equals("ヒュルポス")){	name = "Hyuropos";	}
        else if(name.equals("バグシャーマン")){	name = "Sherman bug";	}
        else if(name.equals("レイス")){	name = "Wraith";	}
        else if(name.equals("ファットドール")){	name = "Fat Doll";	}
        else if(name.equals("グリーンペスト")){	name = "Green pestilence";	}
        else if(name.equals("トールマン")){	name = "Tall man";	}
        else if(name.equals("ダークアイズ")){	name = "Dark eyes";	}
        else if(name.equals("アークプラント")){	name = "Archplant";	}
        else if(name.equals("デスアメーバ")){	name = "Death Amoeba";	}
        else if(name.equals("アングリーホーント")){	name = "Angry haunt";	}
        else if(name.equals("ノトーリアス・M")){	name = "Notorious-M";	}
        else if(name.equals("ブラスターゴーレム")){	name = "Blaster golem";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("ゴースト")){	name = "Ghost";	}
        else if(name.equals("オツ")){	name = "Orr";	}
        else if(name.equals("カゲ")){	name = "K.G";	}
        else if(name.equals("ジータ")){	name = "Zita";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("シールド")){	name = "Shield";	}
        else if(name.equals("フィックス")){	name = "Fix";	}
        else if(name.equals("セルフ・リフューエル")){	name = "SelfRefuel";	}
        else if(name.equals("ランアウェイ")){	name = "RunAway";	}
        else if(name.equals("フル・リフューエル")){	name = "FullRefuel";	}
        else if(name.equals("オーバーフロー")){	name = "OverFlow";	}
        else if(name.equals("レストア")){	name = "Restore";	}
        else if(name.equals("ファイア")){	name = "Fire";	}
        else if(name.equals("キルスイッチ")){	name = "KillSwitch";	}
        else if(name.equals("ボム")){	name = "Bomb";	}
        else if(name.equals("クロスファイア")){	name = "CrossFire";	}
        else if(name.equals("ファイナルネイルインダコフィン")){	name = "FinalNailInTheCoffin";	}
        else if(name.equals("ヘル・スパーク")){	name = "HellSpark";	}
        else if(name.equals("パルス")){	name = "???";	}
        else if(name.equals("ブレイクダウン")){	name = "BreakDown";	}
        else if(name.equals("リセット")){	name = "Reset";	}
        else if(name.equals("ツーストローク")){	name = "TwoStroke";	}
        else if(name.equals("エクスプロージョンプルーフ")){	name = "ExplosionProof";	}
        else if(name.equals("ポイゾニング")){	name = "???";	}
        else if(name.equals("ストレンジャー")){	name = "???";	}
        else if(name.equals("プレディクション")){	name = "???";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("13アローズ")){	name = "13-Arrows";	}
        else if(name.equals("ライトニング・ボルト")){	name = "LightningBolt";	}
        else if(name.equals("ブラッディ・ムーン")){	name = "BloodyMoon";	}
        else if(name.equals("パワー・ドレイン")){	name = "PowerDrain";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("砂塵")){	name = "DustWind";	}
        else if(name.equals("麻酔針")){	name = "AnesthesiaNeedle";	}
        else if(name.equals("にらみ")){	name = "ScaryGlare";	}
        else if(name.equals("眠り吐息")){	name = "HypnosisBreath";	}
        else if(name.equals("トマホーク")){	name = "Tomahawk";	}
        else if(name.equals("火炎放射")){	name = "FlameRadiation";	}
        else if(name.equals("ファイア・ブレス")){	name = "FireBreath";	}
        else if(name.equals("いかずち")){	name = "Thunder";	}
        else if(name.equals("平等魔戦条約")){	name = "EqualityCombatTreaty";	}
        else if(name.equals("潜る")){	name = "Dive";	}
        else if(name.equals("土錐龍")){	name = "Muguramochi";	}
        else if(name.equals("イレイザーQ4")){	name = "Eraser-Q4";	}
        else if(name.equals("壊滅胞子")){	name = "PainfulSpore";	}
        else if(name.equals("負負取引")){	name = "NegativeTrading";	}
        else if(name.equals("生贄")){	name = "Sacrifice";	}
        else if(name.equals("減衰邪気")){	name = "EvilSpirits";	}
        else if(name.equals("暗黒闘気")){	name = "DarkSign";	}
        else if(name.equals("虚無の夜霧")){	name = "GloomyNightFog";	}
        else if(name.equals("臆病風")){	name = "TimidFeeling";	}
        else if(name.equals("虚脱の呪術")){	name = "SpellOfLanguid";	}
        else if(name.equals("封印の呪術")){	name = "SpellOfSeal";	}
        else if(name.equals("粘着の呪術")){	name = "SpellOfAdhesion";	}
        else if(name.equals("崩壊の呪術")){	name = "SpellOfCollapse";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("避雷針")){	name = "Lightning Rod";	}
        else if(name.equals("青の宝玉")){	name = "Blue Jewel";	}
        else if(name.equals("不屈の護符")){	name = "Talisman";	}
        else if(name.equals("ドラゴンヘッド")){	name = "Dragon Head";	}
        else if(name.equals("ライトニング・ボルト#")){	name = "Lightning Bolt";	}
        else if(name.equals("スパイダー・ネット")){	name = "Spider Web";	}
        else if(name.equals("抗魔の札")){	name = "Magic Tag";	}
        else if(name.equals("巨人薬")){	name = "Giant's Medicine";	}
        else if(name.equals("魔人薬")){	name = "Evil's Medicine";	}
        else if(name.equals("オツ君人形")){	name = "Scapegoat Doll";	}
        else if(name.equals("砂時計")){	name = "Hourglass";	}
        else if(name.equals("ダブル・ビッパー")){	name = "Double Vipper";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}
        else if(name.equals("")){	name = "";	}

        return name;					}

	protected static void resetOperationTime() {
		// Restarts the count toward the 2250-tick limit at which onTick clears the keep-screen-on
		// flag.
		noOperation = 0;		}
	protected static void setIU(int value) {
		// Sets the itemUse countdown, which onTick lowers by one per tick.
		itemUse = value;		}

}
