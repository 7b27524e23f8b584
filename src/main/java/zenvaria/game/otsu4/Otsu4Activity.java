/*
 * Runs the title screen. At creation it loads two app-private save files and decodes the second
 * into event level, status table, gold, skill, pass and sound settings. It then drives the menu
 * buttons, a quiz panel, volume control and a sound test from a tick that repeats every 50 ms. To
 * navigate, a button stores a target activity class name in setClassNameS and calls finish();
 * onPause then stops music, restores the music volume, releases the sound pool and launches that
 * class. Most state is static and shared with other screens through static setters such as
 * setCorrect, changeMaster and toEvent. saveData and loadData share a fixed 80-character layout in
 * which each value is stored as a char offset by 200.
 */
package zenvaria.game.otsu4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import zenvaria.game.otsu4.battle.BattleAct;
import zenvaria.game.otsu4.battle.BattleQuestionView;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.map.RectXY;
import zenvaria.game.otsu4.questions.Basic;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
 * ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
 * ★★                                                             ★★
 * ★★                      Otsu4Activity                         ★★
 * ★★                                                             ★★
 * ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
 * ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
 */
public class Otsu4Activity extends Activity {
	
	/** Language switch */
	public static boolean english_mode = true;
	/** Language switch */
	public static boolean otsu4_mode = false;
	
	/**
	 * When false, onCreate and loadFromRoomAct treat both save files as empty and saveData writes
	 * nothing; the continue button reads the files regardless.
	 */
	public static final boolean AVAILABLE_SAVE = true;
	public static final boolean PR_MODE = false;
	public static final int SYSTEM_ROUND = 50;
	
	public static final int SEMAX = 3;
	public static final float SELOW = 0.70f;
	public static final int SLEEP = 750;
	
	/**
	 * Size of seID: one slot for each sound effect loaded into the pool, talking and find.
	 */
	private static final int SENUMBER = 2;
	public static SoundPool sp;
	public static int[] seID;
	public static long nowTime;
	/**
	 * Scene number; the reset, plus and plus5 buttons keep it in 0..42, while monsterSet and the
	 * new-game battle path set it to 22.
	 */
	public static int random;
	public static int randomBySaveData;
	/**
	 * Tick counter raised by every onTick. Some values act as triggers: -99999 and -77777 start
	 * the opening music, 123456 plays the sound-test track, and values from 1 to 123455 stop bgm
	 * on each tick.
	 */
	public static int hCounter;
	public static boolean sound;
	public static int volNum;
	public static boolean backField;
	public static boolean shortSwitch;
	public static int playMode;
	public static boolean volChanger;
	public static int baseVolume;
	/**
	 * Music stream level restored in onPause; it moves with each successful volume step and is
	 * shown on the volume label.
	 */
	public static int orijinalMV;
	public static int seVolLevel;
	public static int playMusic;
	public static boolean spReset;

	public static int eventLevel;
	public static boolean statusViewDrawing;
	public static boolean consumablesViewDrawing;
	public static String setClassNameS;
	public static boolean questionMode;

	/**
	 * Question text shown in tex2; it keeps the previous text when a branch selects no question.
	 */
	private static String qstr;
	/**
	 * 777 after setCorrect(true), -1 after setCorrect(false), 0 after a new question; while it is
	 * 777 in quiz mode, onTick calls BattleQuestionView.onHit on every tick.
	 */
	private static int ques;
	/**
	 * Stays -1 until a category button picks a question. After that it pins the index, so repeated
	 * presses show the same question while the index fits the category's range.
	 */
	private static int questionPattern;
	
	/**
	 * True only while the quiz opened by questionB is showing; it gates the hit highlight in
	 * onTick.
	 */
	private static boolean pushMainActivity;
	/**
	 * Ticks since the last button press; once it passes 1500, the keep-screen-on flag is cleared.
	 */
	private static int noOperation;
	
	private static boolean downOtsuRanking;
	private static boolean nextDialog;
	private static boolean reStartGo;
	/**
	 * Time the restart dialog was last shown; the dialog appears again once the clock passes this
	 * value plus 150000 ms.
	 */
	private static long dialogTime;
	/**
	 * Set by reset_setClassNameS; the next tick then finishes this activity.
	 */
	private static boolean suicideOrder;
	
	/**
	 * Five flags stored in save slots 74..78; the array is created in loadData, so buyPass and
	 * saveData need a load to have run first.
	 */
	public static boolean[] pass;
	private static Activity act;
	private static Context mContext;
	AudioManager am1;

	private static int musicNum;
	private static int streamID;
	/**
	 * Pending volume request from changeMaster; onTick applies one step in the direction of its
	 * sign and clears it.
	 */
	private static int changeMasterVolume;

	private TextView text,volume_tex,tex2;
	private View sv;
	private View bqv;
	private Button start, reset, field, items,
	questionB, plus, plus5, volup, voldown, sound_test, 
	hourei, butsurikagaku, tokusei, battle_start;

	/**
	 * True once new Items(data, data2) returns without throwing; it gates the continue button and
	 * the restart dialog.
	 */
	public static boolean dataLoadSuccess;

	private TickHandler tickHandler;
	MediaPlayer bgm;
	MediaPlayer bgmnow;
	
	//*******************************************************************************	************************************************************** */	************************************************************** */	*******************
	//*******************************************************************************	************************************************************** */	************************************************************** */	*******************
	/**
	 *     !!!       Creating entire system and process     !!!
	 * @category onCreate
	 */
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.main);
		
		//	Keeping the screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//	Language switch
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			english_mode = false;
			otsu4_mode = true;
		} else { // English / America
			english_mode = true;
			otsu4_mode = false;
		}
		
		Log.w("***Otsu4Activity", "onCreate");
		
		// Cleared so that a finish request left by an earlier instance does not end this one on
		// its first tick.
		suicideOrder = false;
		
		//*******************************************************************************	**************************************************************
		//	setContentView
		//*******************************************************************************	**************************************************************
		text = (TextView)findViewById(R.id.top_text);
		volume_tex = (TextView)findViewById(R.id.music_volume);
		tex2 = (TextView)findViewById(R.id.bvf_text2);
				
		battle_start = (Button)findViewById(R.id.battle_start);
		reset = (Button)findViewById(R.id.reset);
		start = (Button)findViewById(R.id.start);
		field = (Button)findViewById(R.id.field);
		items = (Button)findViewById(R.id.items);
		questionB = (Button)findViewById(R.id.ques);
		plus = (Button)findViewById(R.id.plus);
		plus5 = (Button)findViewById(R.id.plus5);
		volup = (Button)findViewById(R.id.volup);
		voldown = (Button)findViewById(R.id.voldown);
		sound_test = (Button)findViewById(R.id.sound_test);
		hourei = (Button)findViewById(R.id.hourei);
		butsurikagaku = (Button)findViewById(R.id.butsurikagaku);
		tokusei = (Button)findViewById(R.id.tokusei);
		// sv and bqv are invalidated on every tick so they redraw.
		sv = (StoryView)findViewById(R.id.sv);
		bqv = (BattleQuestionView)findViewById(R.id.bqv);
		
		
		//*******************************************************************************	**************************************************************
		//	 Initialization of variables
		//*******************************************************************************	**************************************************************

		seVolLevel = 0;
		act = this;
		mContext = this;
		
		setClassNameS = "";
		volChanger = false;
		dataLoadSuccess = false;
		statusViewDrawing = false;
		consumablesViewDrawing = false;
		nextDialog = false;
		reStartGo = false;
		pushMainActivity = false;
		// Pushes the restart dialog far into the future (1000000 ms plus the 150000 ms margin in
		// onTick), so it does not appear until the start button sets dialogTime to 0.
		dialogTime = System.currentTimeMillis()+1000000;
		
		// The default of 2 is used if the audio service cannot be queried.
		int musicVol = 2;
		try{
			musicVol = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		}catch(Exception e){
			;
		}
		Log.e("Otsu4Activity", "### ## musicVol : "+musicVol);
		StoryView.setInitialVolume(musicVol);
		
		//*******************************************************************************	**************************************************************
		//	loading data
		//*******************************************************************************	**************************************************************
		String data = "", data2 = "";
		// A missing or unreadable file leaves the string empty; the exception is only logged.
		try {
			if(AVAILABLE_SAVE)data = file2str("savedata");	
			else data = "";
			Log.e("Otsu4Activity", "savedata: " + data);
		} catch (Exception e) {
			Log.e("!!! Otsu4Activity ###Exception!!!", "data: " + e);
		}
		try {
			if(AVAILABLE_SAVE)data2 = file2str("savedata2");	
			else data2 = "";
		} catch (Exception e) {
			Log.e("!!! Otsu4Activity ###Exception!!!", "data2: " + e);
		}
		// The Items constructor parses both save strings; the continue path opens up only if it
		// returns normally.
		try {
			@SuppressWarnings("unused") Items items = new Items(data, data2);
			dataLoadSuccess = true;
		} catch (Exception e) {
			Log.e("!!! Otsu4Activity ###Exception!!!", "Items(data, data2): "
					+ e);
		}
		Log.e("!!! Otsu4Activity", "dataLoadSuccess: "+dataLoadSuccess);
		// loadData runs even when Items failed; an empty string decodes every slot as 0.
		loadData(data2);
		
		//*******************************************************************************	**************************************************************
		//	
		//*******************************************************************************	**************************************************************
		hCounter = 0;
		random = -999;
		sound = true;
		backField = false;
		shortSwitch = false;
		questionMode = false;
		questionPattern = -1;

		// ------- music ----------
		am1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		orijinalMV = am1.getStreamVolume(AudioManager.STREAM_MUSIC);
		volNum = am1.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Caps the starting level at 7. For example, a device volume of 12 gives volNum and
		// baseVolume of 7, while orijinalMV keeps 12.
		volNum = (volNum>7)?7:volNum;
		baseVolume = volNum;
		
		// seVolLevel comes from save slot 79 through loadData above, so the load must happen
		// before the pool picks its stream: 0 uses the music stream, any other value the alarm
		// stream.
		if(seVolLevel==0)sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		else sp = new SoundPool(8, AudioManager.STREAM_ALARM, 0);
		seID = new int[SENUMBER];
		seID[0] = sp.load(this, R.raw.talking_se2, 1);
		seID[1] = sp.load(this, R.raw.find_se2, 1);
		
		playMode = 0;

		//*******************************************************************************	**************************************************************
		//	 Set visible object
		//*******************************************************************************	**************************************************************
		items.setVisibility(View.GONE);
		// questionB stays visible only in Japanese mode once eventLevel reaches 1500, which
		// depends on loadData having already set eventLevel.
		if(english_mode)questionB.setVisibility(View.GONE);
		else if(eventLevel < 1500)questionB.setVisibility(View.GONE);
		
		battle_start.setVisibility(View.GONE);
		reset.setVisibility(View.GONE);
		plus.setVisibility(View.GONE);
		plus5.setVisibility(View.GONE);
		hourei.setVisibility(View.GONE);
		butsurikagaku.setVisibility(View.GONE);
		tokusei.setVisibility(View.GONE);
		
		
		//*******************************************************************************	**************************************************************
		//	Make buttons events 
		//*******************************************************************************	**************************************************************
		/**
		 * 		Start battle test.
		 */
		battle_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***battle_start", "onClick " + v);
				
				// Finishing triggers onPause, which launches the class named here.
				setClassNameS = "zenvaria.game.otsu4.battle.BattleAct";
				Otsu4Activity.this.finish();
				noOperation = 0;
			}
		});
		
		/**
		 * 		Battle state reset button.
		 *	Reset the stopped state of battle system.
		 */
		reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***reset_button", "onClick " + v);
				
				pushMainActivity = false;
				
				BattleAct.setDefault();
				
				shortSwitch = false;
				// Derives a scene number from the milliseconds part of the clock; for example, a
				// time ending in 678 gives 678 % 43 = 33.
				long nowT = System.currentTimeMillis()%1000;
				int nt = (int)Math.abs(nowT);
				int num = nt % 43;
				random = num;
				String str = Integer.toString(random);
				text.setText(str);
				
				noOperation = 0;
			}
		});
		
		/**
		 * 		Start button event.
		 * Starts a new game once the restart dialog has been accepted.
		 */
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***start", "onClick " + v);
				
				EasyTracker easyTracker = EasyTracker.getInstance(Otsu4Activity.this.getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("mainAct", "button_press", "start", null) .build());
				
				RoomAct.resetTemp();
				pushMainActivity = false;
				// Zeroing dialogTime makes the next tick show the restart dialog, provided save
				// data loaded and the restart has not been accepted.
				dialogTime = 0;
				// nextDialog is set by YES in the dialog, or on every tick when no save data
				// loaded; only then does the press begin a new game.
				if(nextDialog){
					RectXY.setCaptureNum1000000();
					try{
						bgm.stop();
					}catch(Exception e){
						;
					}
					try{
						bgmnow.stop();
					}catch(Exception e){
						;
					}
					StoryView.setBaseTime();
					
					// Counting up from -100000, the first tick reaches -99999, which onTick uses
					// to start the opening music.
					hCounter = -100000;
					playMode = 11;
					volChanger = false;
					eventLevel = 1001;
					StableStatus.setInitial();
					Items.setGold(0);
					@SuppressWarnings("unused") RoomAct roomAct = new RoomAct(true);
					RoomAct.resetEndGameSystem();
					
					// With no usable save, the item records are seeded and written so that later
					// loads find data.
					if(!dataLoadSuccess){
						Items.resetRate();
						Items.recordItemsSale(256, 1);
						Items.recordItemsSale(257, 3);
						Items.saveData();
					}
					
					text.setVisibility(View.GONE);
					tex2.setVisibility(View.GONE);
					volume_tex.setVisibility(View.GONE);
					battle_start.setVisibility(View.GONE);
					reset.setVisibility(View.GONE);
					start.setVisibility(View.GONE);
					field.setVisibility(View.GONE);
					items.setVisibility(View.GONE);
					questionB.setVisibility(View.GONE);
					plus.setVisibility(View.GONE);
					plus5.setVisibility(View.GONE);
					volup.setVisibility(View.GONE);
					voldown.setVisibility(View.GONE);
					sound_test.setVisibility(View.GONE);
					hourei.setVisibility(View.GONE);
					butsurikagaku.setVisibility(View.GONE);
					tokusei.setVisibility(View.GONE);
					bqv.setVisibility(View.GONE);
				}
				
				noOperation = 0;
			}
		});
		
		/**
		 * 		Continue button event.
		 * Reloads the save data and moves to the map or room.
		 */
		field.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***field", "onClick " + v);
				
				EasyTracker easyTracker = EasyTracker.getInstance(Otsu4Activity.this.getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("mainAct", "button_press", "continue", null) .build());
				
				pushMainActivity = false;
				// Continue does nothing when the save failed to load.
				if(dataLoadSuccess){
					String data = "", data2 = "";
					try {
						data = file2str("savedata");
						Log.e("Otsu4Activity", "savedata: " + data);
					} catch (Exception e) {
						Log.e("!!! Otsu4Activity ###Exception!!!", "data: " + e);
					}
					try {
						data2 = file2str("savedata2");
					} catch (Exception e) {
						Log.e("!!! Otsu4Activity ###Exception!!!", "data2: " + e);
					}
					try {
						@SuppressWarnings("unused") Items items = new Items(data, data2);
						dataLoadSuccess = true;
					} catch (Exception e) {
						Log.e("!!! Otsu4Activity ###Exception!!!", "Items(data, data2): " + e);
					}
					loadData(data2);
					RoomAct.resetTemp();
					// ----------------------------------- //
					RectXY.setCaptureNum1000000();
					// The map is the default destination; from eventLevel 1500 on, the room screen
					// is used instead.
					setClassNameS = "zenvaria.game.otsu4.map.MapAct";
					if(eventLevel >= 1500)setClassNameS = "zenvaria.game.otsu4.room.RoomAct";
					playMode = 10;
					volChanger = false;
					@SuppressWarnings("unused") RoomAct roomAct = new RoomAct(true);
					RoomAct.resetEndGameSystem();
					// onPause launches the chosen class after this finish.
					Otsu4Activity.this.finish();
				}
				noOperation = 0;
			}
		});
		
		/**
		 * 		SceneChange button event
		 * to set Volume or change screen
		 */
		items.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***items", "onClick " + v);
				
				EasyTracker easyTracker = EasyTracker.getInstance(Otsu4Activity.this.getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("mainAct", "button_press", "setting", null) .build());
				
				// Works as a toggle. In quiz mode it restores the title menu and its Japanese
				// labels; otherwise it enters volume setting, where onTick watches the StoryView
				// switches.
				if (questionMode) {
					pushMainActivity = false;
					
					text.setVisibility(View.VISIBLE);
					volume_tex.setVisibility(View.VISIBLE);
					start.setVisibility(View.VISIBLE);
					field.setVisibility(View.VISIBLE);
					items.setText("音量設定");
					questionB.setText("乙４問題トライ");
					volup.setVisibility(View.VISIBLE);
					voldown.setVisibility(View.VISIBLE);
					sound_test.setVisibility(View.VISIBLE);
					questionMode = false;
				} else {
					volChanger = true;
					
					bqv.setVisibility(View.GONE);
					tex2.setVisibility(View.GONE);
					text.setVisibility(View.GONE);
					volume_tex.setVisibility(View.GONE);
					battle_start.setVisibility(View.GONE);
					reset.setVisibility(View.GONE);
					items.setVisibility(View.GONE);
					questionB.setVisibility(View.GONE);
					plus.setVisibility(View.GONE);
					plus5.setVisibility(View.GONE);
					hourei.setVisibility(View.GONE);
					butsurikagaku.setVisibility(View.GONE);
					tokusei.setVisibility(View.GONE);
				}
			}
		});
		
		
		
		
		/**
		 * 		Otsu4 learning trial.
		 * q = question
		 */
		questionB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***questionB", "onClick " + v);
				
				EasyTracker easyTracker = EasyTracker.getInstance(Otsu4Activity.this.getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("mainAct", "button_press", "quiz", null) .build());
				
				pushMainActivity = true;
				text.setVisibility(View.GONE);
				volume_tex.setVisibility(View.GONE);
				battle_start.setVisibility(View.GONE);
				reset.setVisibility(View.GONE);
				start.setVisibility(View.GONE);
				field.setVisibility(View.GONE);
				items.setText("戻る");
				questionB.setText(">>> 次問");
				volup.setVisibility(View.GONE);
				voldown.setVisibility(View.GONE);
				sound_test.setVisibility(View.GONE);
				
				// Both selectors come from the tick counter; for example, hCounter 120 gives rand
				// 0 and randN 10. A negative counter gives negative remainders, which reach
				// default, leave type at -1 and so leave qstr unchanged.
				int rand = hCounter % 10;
				int randN = hCounter % 55;

				// Level 3 mixes three categories. The parity of rand picks one of two tables
				// indexed by randN % 17, and case 16 falls back to randN % 3. For hCounter 120 the
				// even table gives case 10, which is type 0.
				if(Items.otsuQLV==3){
					int type = -1;
					if(rand%2==0){
						switch (randN % 17) {
						case 0:
							type = 0;
							break;
						case 1:
							type = 0;
							break;
						case 2:
							type = 1;
							break;
						case 3:
							type = 2;
							break;
						case 4:
							type = 2;
							break;
						case 5:
							type = 0;
							break;
						case 6:
							type = 1;
							break;
						case 7:
							type = 2;
							break;
						case 8:
							type = 1;
							break;
						case 9:
							type = 1;
							break;
						case 10:
							type = 0;
							break;
						case 11:
							type = 2;
							break;
						case 12:
							type = 0;
							break;
						case 13:
							type = 1;
							break;
						case 14:
							type = 0;
							break;
						case 15:
							type = 2;
							break;
						case 16:
							type = randN % 3;
							break;
						default:
							break;
						}
					}else {
						switch (randN % 17) {
						case 0:
							type = 2;
							break;
						case 1:
							type = 1;
							break;
						case 2:
							type = 0;
							break;
						case 3:
							type = 0;
							break;
						case 4:
							type = 2;
							break;
						case 5:
							type = 1;
							break;
						case 6:
							type = 0;
							break;
						case 7:
							type = 2;
							break;
						case 8:
							type = 1;
							break;
						case 9:
							type = 2;
							break;
						case 10:
							type = 0;
							break;
						case 11:
							type = 1;
							break;
						case 12:
							type = 2;
							break;
						case 13:
							type = 0;
							break;
						case 14:
							type = 1;
							break;
						case 15:
							type = 0;
							break;
						case 16:
							type = randN % 3;
							break;
						default:
							break;
						}
					}
					
					// Each type draws from its own ID block; continuing the example, type 0 with
					// randN 10 asks for 10 % 13 + 11001 = 11011.
					if (type == 0){
						qstr = Basic.getQuestions(randN % 13 + 11001);
					}else if(type==1){
						qstr = Basic.getQuestions(randN % 4 + 21001);
					}else if(type == 2){
						qstr = Basic.getQuestions(randN % 9 + 31001);
					}
				} else if (Items.otsuQLV == 2 || Items.otsuQLV == 1){
					int select = -1;
					switch(randN % 16){
					case 0  : select = 11001;break;
					case 1  : select = 11002;break;
					case 2  : select = 11003;break;
					case 3  : select = 11004;break;
					case 4  : select = 11005;break;
					case 5  : select = 11006;break;
					case 6  : select = 21001;break;
					case 7  : select = 21002;break;
					case 8  : select = 21003;break;
					case 9  : select = 21004;break;
					case 10 : select = 31005;break;
					case 11 : select = 31006;break;
					case 12 : select = 40001;break;
					case 13 : select = 40002;break;
					case 14 : select = 40013;break;
					case 15 : select = 40014;break;
					}
					qstr = Basic.getQuestions(select);
				}
				questionMode = true;
				tex2.setBackgroundColor(Color.argb(199, 0, 33, 0));
				tex2.setText( qstr );

				// Clearing ques stops onTick from repeating onHit for the previous question's
				// correct answer, and resetHit clears the highlight it left.
				ques = 0;
				BattleQuestionView.resetHit();
			}
		});
		
		/**
		 * 		Scene number plus button events.
		 */
		plus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***plus", "onClick " + v);
				pushMainActivity = false;
				// Wraps to 0 at 43, keeping random within 0..42.
				random += 1;
				if(random>=43)random=0;
				String str = Integer.toString(random);
				text.setText(str);
			}
		});
		plus5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***plus5 FIVE", "onClick " + v);
				
				pushMainActivity = false;
				// Any sum of 43 or more resets to 0 rather than wrapping around; for example, 40 +
				// 5 gives 0.
				random += 5;
				if(random>=43)random=0;
				String str = Integer.toString(random);
				text.setText(str);
				
				
			}
		});
		/**
		 * 		master volume up.
		 */
		volup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***volup", "onClick " + v);
				
				EasyTracker easyTracker = EasyTracker.getInstance(Otsu4Activity.this.getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("mainAct", "button_press", "volup", null) .build());
				
				pushMainActivity = false;
				// baseVolume always moves, but the stream and orijinalMV move only while the
				// stream is below its maximum.
				baseVolume += 1;
				int gainValue;
				gainValue = am1.getStreamVolume(AudioManager.STREAM_MUSIC);
				int volMax = am1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				if (gainValue < volMax) {
					gainValue += 1;
					orijinalMV += 1;
				}
				am1.setStreamVolume(AudioManager.STREAM_MUSIC, gainValue, 0);
				
				noOperation = 0;
			}
		});
		/**
		 * 		master volume down.
		 */
		voldown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***voldown", "onClick " + v);
				
				EasyTracker easyTracker = EasyTracker.getInstance(Otsu4Activity.this.getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("mainAct", "button_press", "voldown", null) .build());
				
				pushMainActivity = false;
				baseVolume -= 1;
				int gainValue;
				gainValue = am1.getStreamVolume(AudioManager.STREAM_MUSIC);
				// The stream stops at 0, while baseVolume still drops and can go below zero.
				if (gainValue > 0) {
					gainValue -= 1;
					orijinalMV -= 1;
				}
				am1.setStreamVolume(AudioManager.STREAM_MUSIC, gainValue, 0);
				
				noOperation = 0;
			}
		});
		sound_test.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***sound_test", "onClick " + v);
				
				EasyTracker easyTracker = EasyTracker.getInstance(Otsu4Activity.this.getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("mainAct", "button_press", "sound", null) .build());
				
				pushMainActivity = false;
				// Cycles musicNum through 0..8.
				musicNum = musicNum+1;
				if(musicNum>8)musicNum=0;
				
				// The next tick raises the counter to 123456, which makes onTick play track
				// musicNum once.
				hCounter = 123455;
				String mnstr = Integer.toString(musicNum);
				sound_test.setText("test : "+mnstr);
				noOperation = 0;
			}
		});
		hourei.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***hourei", "onClick " + v);

				questionMode = true;
				text.setVisibility(View.GONE);
				volume_tex.setVisibility(View.GONE);
				battle_start.setVisibility(View.GONE);
				reset.setVisibility(View.GONE);
				start.setVisibility(View.GONE);
				field.setVisibility(View.GONE);
				items.setVisibility(View.GONE);
				plus.setVisibility(View.GONE);
				plus5.setVisibility(View.GONE);
				volup.setVisibility(View.GONE);
				voldown.setVisibility(View.GONE);
				sound_test.setVisibility(View.GONE);

				hourei.setText("h");
				butsurikagaku.setText("b");
				tokusei.setText("t");
				tokusei.setBackgroundColor(Color.argb(77, 166, 166, 166));
				
				double rand = Math.random() * 1000;
				int i = (int) rand;
				// For example, hCounter 40 gives 40 % 13 = 1 and question 11002; that index is
				// then kept, so later presses repeat the same question.
				int num = hCounter % 13;
				if(questionPattern!=-1)if(questionPattern<13)num = questionPattern;
				questionPattern = num;
				qstr = Basic.getQuestions(num + 11001);
				tex2.setBackgroundColor(Color.argb(199, 0, 33, 0));
				tex2.setText( qstr );

				ques = 0;
				noOperation = 0;
			}
		});
		butsurikagaku.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***butsurikagaku", "onClick " + v);

				questionMode = true;
				text.setVisibility(View.GONE);
				volume_tex.setVisibility(View.GONE);
				battle_start.setVisibility(View.GONE);
				reset.setVisibility(View.GONE);
				start.setVisibility(View.GONE);
				field.setVisibility(View.GONE);
				items.setVisibility(View.GONE);
				plus.setVisibility(View.GONE);
				plus5.setVisibility(View.GONE);
				volup.setVisibility(View.GONE);
				voldown.setVisibility(View.GONE);
				sound_test.setVisibility(View.GONE);

				hourei.setText("h");
				butsurikagaku.setText("b");
				tokusei.setText("t");
				tokusei.setBackgroundColor(Color.argb(77, 166, 166, 166));
				
                double rand = Math.random() * 1000;
                int i = (int) rand;
				int num = hCounter % 4;
				// A pattern kept from another category is reused if it is below 4, otherwise it is
				// replaced by hCounter % 4; for example, a kept pattern of 1 gives 21002.
				if(questionPattern!=-1)if(questionPattern<4)num = questionPattern;
				questionPattern = num;
				qstr = Basic.getQuestions(num + 21001);
				tex2.setBackgroundColor(Color.argb(199, 0, 33, 0));
				tex2.setText( qstr );
				
				ques = 0;
				noOperation = 0;
			}
		});
		tokusei.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("Otsu4Activity***tokusei", "onClick " + v);

				questionMode = true;
				text.setVisibility(View.GONE);
				volume_tex.setVisibility(View.GONE);
				battle_start.setVisibility(View.GONE);
				reset.setVisibility(View.GONE);
				start.setVisibility(View.GONE);
				field.setVisibility(View.GONE);
				items.setVisibility(View.GONE);
				plus.setVisibility(View.GONE);
				plus5.setVisibility(View.GONE);
				volup.setVisibility(View.GONE);
				voldown.setVisibility(View.GONE);
				sound_test.setVisibility(View.GONE);

				hourei.setText("h");
				butsurikagaku.setText("b");
				tokusei.setText("t");
				tokusei.setBackgroundColor(Color.argb(77, 166, 166, 166));
				
                double rand = Math.random() * 1000;
                int i = (int) rand;
				int num = hCounter % 9;
				// Same rule with nine questions from 31001; a kept pattern of 9 or more is
				// replaced by hCounter % 9.
				if(questionPattern!=-1)if(questionPattern<9)num = questionPattern;
				questionPattern = num;
				qstr = Basic.getQuestions(num + 31001);
				tex2.setBackgroundColor(Color.argb(199, 0, 33, 0));
				tex2.setText( qstr );
				
				ques = 0;
				noOperation = 0;
			}
		});
	}

	/**
	 * @category onResume
	 */
	 public void onResume(){
		 Log.e("~~~~~~~~~~Otsu4Activity.onResume()", "~~~~~~~~~~Otsu4Activity.onResume()");
		 Log.e("~~~~~~~~~~Otsu4Activity.onResume()", "~~~~~~~~~~eventLevel : "+eventLevel+" : "+hCounter);
		super.onResume();
		
		// A delay of 0 runs the first tick at once; each tick then schedules the next.
		tickHandler = new TickHandler();
		tickHandler.sleep(0);
		
		// At event 1031 the level advances to 1032, and the counter is set above the sound-test
		// value, so onTick neither plays the test track nor stops bgm.
		if(eventLevel == 1031){
			nextEvent();
			hCounter = 123457;
		}
		
		qstr = "";
		int num = 0;
			double rand = Math.random() * 1000;
            int i = num + (int) rand;
            // Parity picks the category. With hCounter 0 from onCreate, the even branch shows
            // 11001; at event 1031 the counter 123457 is odd and gives 123457 % 4 + 21001 = 21002.
            if(hCounter%2 == 0){
				qstr = Basic.getQuestions(hCounter%13+11001);
            }else{
				qstr = Basic.getQuestions(hCounter%4+21001);
            }
			tex2.setBackgroundColor(Color.argb(199, 0, 33, 0));
			tex2.setText( qstr );
		
		// Logs the character table used by the save data format.
		for(int index=0;index<256;index++){
			int plus = index+200;
			char c = (char)plus;
			Log.i("i < "+index+" > "+plus, "*** c : "+c);
		}
		
	 }
	 /**
	  * @category onPause
	  */
	 public void onPause(){
		 Log.e("~~~~~~~~~~Otsu4Activity.onPause()", "~~~~~~~~~~Otsu4Activity.onPause()");
		 Log.e("~~~~~~~~~~Otsu4Activity.onPause()", "~~~~~~~~~~eventLevel : "+eventLevel+" : "+hCounter);
		 super.onPause();

		 // A null tickHandler ends the tick loop; onResume starts a new one.
		 tickHandler = null;
		 // Each pause finishes this screen, so returning to the title goes through onCreate again.
		 finish();
		 
		 // The next instance starts counting from -200, so it needs 1700 ticks rather than 1500
		 // before the keep-screen-on flag is cleared.
		 noOperation = -200;
		 
		 try{
			 bgm.stop();
		 }catch(Exception e){
			 ;
		 }
		 try{
			 bgmnow.stop();
		 }catch(Exception e){
			 ;
		 }
		 
		 // Returns the music stream to the level tracked in orijinalMV, dropping any per-track
		 // offset added through setPlayNumber.
		 am1.setStreamVolume(AudioManager.STREAM_MUSIC, orijinalMV, 0);
		 sp.unload(seID[0]);
		 sp.unload(seID[1]);
		 sp.release();
		 hCounter = 1;
		 musicNum = 5;
		 
		 // Launches the class named by setClassNameS with request code 777; an empty or null name
		 // makes the launch fail, the failure is ignored, and nothing starts.
		 try {
			 Intent intent = new Intent();
			 intent.setClassName( this, setClassNameS );
			 Bundle bundle = new Bundle();
			 intent.putExtras(bundle);
			 startActivityForResult(intent,777);
			 setClassNameS = null;
		 } catch (Exception e) {
			 ;
		 }
	 }
	 
	public void onStart(){
		super.onStart();
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);
	}
	
	/**
	 * Also finishes, and reports the current eventLevel as an analytics event label.
	 */
	public void onStop(){
		super.onStop();
		finish();
		
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
		
		Tracker tracker = EasyTracker.getInstance(getApplicationContext());
		String event = Integer.toString(eventLevel);
		tracker.send(MapBuilder.createEvent("eventNum", "eventLV", event, null) .build());
	}
	
	 
	 /**
	  * Steps the scene number and redirects some values; for example, 9 becomes 10 and then 11,
	  * and 32 becomes 33 and then 19. A redirect sets shortSwitch and records the time in nowTime.
	  */
	 public static void changeNumber(){
		 random += 1;
		 boolean on = false;
		 switch(random){
		 case 10 : random=11;on=true;break;
		 case 12 : random=14;on=true;break;
		 case 15 : random=16;on=true;break;
		 case 17 : random=18;on=true;break;
		 case 19 : random=23;on=true;break;
		 case 20 : random=33;on=true;break;
		 case 24 : random=32;on=true;break;
		 case 33 : random=19;on=true;break;
		 case 34 : random=35;on=true;break;
		 }
		 if(on){shortSwitch = true;
		 nowTime = System.currentTimeMillis();}
	 }
	 /**
	  * Sets nowTime 3000 ms ahead of the clock.
	  */
	 public static void setNT(){
		 nowTime = System.currentTimeMillis()+3000;
	 }
	 
	 public static void monsterSet(){
		 random = 22;
		 backField = true;
	 }
	 
	 /**
	  * Decodes the bytes with the platform default charset, the same charset str2file uses to
	  * encode.
	  */
	 public static String file2str(String fname) throws Exception {
		 byte[] data = file2data(mContext, fname);
		 return new String(data);
	 }
	 /**
	  * Reads the app-private file in 1024-byte chunks until read returns 0 or -1. On any failure,
	  * such as a missing file, both streams are closed and the exception is rethrown.
	  */
	 private static byte[] file2data(Context context, String fname) throws Exception {
		 byte[] buffer = new byte[1024];
		 InputStream in = null;
		 ByteArrayOutputStream out = null;
		 try {
			 in = context.openFileInput(fname);
			 out = new ByteArrayOutputStream();
			 for (int size; (size = in.read(buffer)) > 0; ) {
				 out.write(buffer, 0, size);
			 }
			 out.close();
			 in.close();
			 return out.toByteArray();
		 } catch (Exception e) {
			 try {
				 if (in  != null) in .close();
				 if (out != null) out.close();
			 } catch (Exception e2) {
				 ;
			 }
			 throw e;
		 }
	 }
	 /**
	  * Encodes with the default charset; on Android that is UTF-8, so each save char of 200 or
	  * above takes more than one byte.
	  */
	 public static void str2file(String str, String fname) throws Exception {
		 data2file(mContext, str.getBytes(), fname);
	 }
	 private static void data2file(Context context, byte[] data, String fname) throws Exception {
		 OutputStream out = null;
		 try {
			 // MODE_PRIVATE replaces any earlier contents of the file.
			 out = context.openFileOutput(fname,MODE_PRIVATE);
			 out.write(data, 0, data.length);
			 out.close();
		 } catch (Exception e) {
			 try {
				 if (out != null) out.close();
			 } catch (Exception e2) {
				 ;
			 }
			 throw e;
		 }
	 }

//	================================================== onTick	===================
	public void onTick(){
		
		// Rescheduling comes first; once onPause has nulled the handler, the loop ends.
		if(tickHandler != null)tickHandler.sleep(50);
		
		hCounter += 1;
		sv.invalidate();
		bqv.invalidate();
		
		noOperation++;
		Log.i("-----------------------", "--------------noOperation "+noOperation);
		// At 50 ms per tick, 1500 ticks is roughly 75 seconds without a button press.
		if(Otsu4Activity.noOperation > 1500)getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if(nextDialog)start.setBackgroundColor(Color.argb(255,233,233,144));
		
		
		
		
		// Applied once per downOtsuRanking() request. Item 257 drops by one if positive; when it
		// is then at most 1 while item 256 is above 1, item 256 drops and item 257 is recorded at
		// 3. The flag is cleared after saving.
		if(downOtsuRanking){
			if(Items.list[257] > 0)Items.recordItems(257,-1,true);
			if(Items.list[257] <= 1 && Items.list[256] > 1){
				Items.recordItems(256,-1,true);
				Items.recordItemsSale(257, 3);
			}
			Items.setOtsuQ();
			Items.saveData();
			downOtsuRanking = false;
		}
		
		String volstr = Integer.toString(orijinalMV);
		volume_tex.setText("* VOL : "+ volstr);
		volume_tex.setTextColor(Color.argb(255, 222, 166, 111));
		volume_tex.setBackgroundColor(Color.argb(255, 30, 30, 30));

		try {
			tex2.setTextSize(BattleQuestionView.width / 25);
		} catch (Exception e) {
			;
		}
		
		 // With save data, the restart confirmation reappears whenever 150000 ms have passed since
		 // dialogTime and the restart has not been accepted. Without save data, nextDialog is
		 // forced true, so start begins a new game at once.
		 if(dataLoadSuccess){
			 if(System.currentTimeMillis() > dialogTime+150000){
				 if(!reStartGo){
					 if(!english_mode){
						 showDialog(act, "再スタートの選択", "既存のデータが消去されて最初からとなります。よろしいですか？");
					 }else{
						 showDialog(act, "re-Start", "Existing data will disappear.");
					 }
				 }
			 }
		 }else{
			 nextDialog = true;
		 }
		 
		 // Volume-setting mode, entered from the items button.
		 if(volChanger){
			 Log.w("Otsu4Activity", "!!! ---deb---<1>---");
			// Replaces bgmnow with the encounter track at baseVolume, played once, then clears the
			// StoryView music switch.
			if(StoryView.musicSwitch){
				Log.w("Otsu4Activity", "!!! ---deb---<2>---");
				try{
					bgmnow.stop();
					bgmnow.release();
				}catch(Exception e){
					;
				}
				am1.setStreamVolume(AudioManager.STREAM_MUSIC, baseVolume, 0);
				bgmnow = MediaPlayer.create(this, R.raw.encount);
				int setMV = setPlayNumber(0);
				bgmnow.setLooping(false);
				bgmnow.start();
				StoryView.offSwitch(true);
			}
			// A two-tick handshake: the seSwitch check below sets spReset, and the next tick
			// rebuilds the pool on the stream chosen by seVolLevel, then saves so that slot 79
			// keeps the choice.
			if(spReset){
				if(seVolLevel==0)sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
				else sp = new SoundPool(8, AudioManager.STREAM_ALARM, 0);
				seID = new int[SENUMBER];
				seID[0] = sp.load(this, R.raw.talking_se2, 1);
				seID[1] = sp.load(this, R.raw.find_se2, 1);
				saveData();
				spReset = false;
			}
			if(StoryView.seSwitch){
				StoryView.offSwitch(false);
				spReset = true;
			}
		 }
		
		if (sound) {
			int setMV;
			// -99999 is reached one tick after the start button sets -100000; the opening track
			// loops at orijinalMV plus its offset of 1.
			if(hCounter == -99999 || hCounter == -77777){
				setMV = orijinalMV;
				bgm = MediaPlayer.create(this, R.raw.story_op);
				setMV += setPlayNumber(0);
				am1.setStreamVolume(AudioManager.STREAM_MUSIC, setMV, 0);
				bgm.setLooping(true);
				bgm.start();
			}
		}
		
		//-------------------- サウンドテスト ------------------------
		if (sound && hCounter == 123456){
			try {
				bgm.stop();
				bgm.release();
			} catch (Exception e) {
				;
			}
			int setMV = orijinalMV;
			switch(musicNum){
			case 0 : bgm = MediaPlayer.create(this, R.raw.story_op);
			setMV += setPlayNumber(0);break;
			case 1 : bgm = MediaPlayer.create(this, R.raw.battle);
			setMV += setPlayNumber(1);break;
			case 2 : bgm = MediaPlayer.create(this, R.raw.battle2);
			setMV += setPlayNumber(2);break;
			case 3 : bgm = MediaPlayer.create(this, R.raw.d002and003);
			setMV += setPlayNumber(3);break;
			case 4 : bgm = MediaPlayer.create(this, R.raw.music99);
			setMV += setPlayNumber(4);break;
			case 5 : bgm = MediaPlayer.create(this, R.raw.talking_se2);
			setMV += setPlayNumber(99);break;
			case 6 : bgm = MediaPlayer.create(this, R.raw.encount);
			setMV += setPlayNumber(6);break;
			case 7 : bgm = MediaPlayer.create(this, R.raw.moving);
			setMV += setPlayNumber(7);break;
			case 8 : bgm = MediaPlayer.create(this, R.raw.roomslow);
			setMV += setPlayNumber(8);break;
			}
			bgm.setLooping(false);
			am1.setStreamVolume(AudioManager.STREAM_MUSIC, setMV, 0);
			bgm.start();
		}
		
		
		// Outside the new-game and sound-test windows the counter is positive, so bgm is stopped
		// on each such tick.
		if(hCounter > 0 && hCounter < 123456){
			try{
				bgm.stop();
			}catch(Exception e){
				;
			}

			// A new game (eventLevel 1001) moves to the battle screen with scene 22 once the
			// counter reaches 100000.
			if(hCounter>=100000 && eventLevel == 1001){
				random = 22;
				setClassNameS = "zenvaria.game.otsu4.battle.BattleAct";
				Otsu4Activity.this.finish();
			}
		}
		
		if(ques==777 && pushMainActivity){
			BattleQuestionView.onHit();
		}
		
		// A request from changeMaster moves the volume by exactly one step, whatever its size, and
		// is then cleared.
		if(Math.abs(changeMasterVolume) > 0){
			EasyTracker easyTracker = EasyTracker.getInstance(Otsu4Activity.this.getApplicationContext());
			easyTracker.send(MapBuilder.createEvent("mainAct", "button_press", "volup", null) .build());
			
			int gainValue;
			gainValue = am1.getStreamVolume(AudioManager.STREAM_MUSIC);
			int volMax = am1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if(changeMasterVolume>0){
				baseVolume += 1;
				if (gainValue < volMax) {
					gainValue += 1;
					orijinalMV += 1;
				}
				am1.setStreamVolume(AudioManager.STREAM_MUSIC, gainValue, 0);
			}else{
				baseVolume -= 1;
				if (gainValue > 0) {
					gainValue -= 1;
					orijinalMV -= 1;
				}
				am1.setStreamVolume(AudioManager.STREAM_MUSIC, gainValue, 0);
			}
			changeMasterVolume = 0;
		}
		
		if(suicideOrder)finish();
	 }
	
	/**
	 * Sets the tick counter.
	 */
	public static void setCounter(int hCounter){
		Otsu4Activity.hCounter = hCounter;
	}
	public static void nextEvent(){
		eventLevel += 1;
	}
	public static void toEvent(int num){
		Log.e("+++Otsu4Activity+++", "+++ toEvent("+num+")");
		eventLevel = num;
	}
	public static void setRandomMon(int num){
		random = num;
	}

	/**
	 * Records the track and returns its volume offset: +2 for track 2, +1 for 0, -2 for 8, and 0
	 * otherwise; callers add it to the base level.
	 */
	public static int setPlayNumber(int num){
		playMusic = num;
		int setMV = 0;
		if(num==2)setMV+=2;
		else if (num==0)setMV+=1;
		else if (num==8)setMV+=-2;
		return setMV;
	}
	
	public static void setCorrect(boolean bool){
		if(bool)ques=777;
		else ques=-1;
	}

	/************************ SaveData & LoadData *****************************************/
	
	public static void saveData(){
		Log.e("Otsu4Activity.saveData()","!!! !!! !!!");
		// ---- StringBuilder ----
		StringBuilder dataArg = new StringBuilder();
		// -------- データにして保存  *数値は char(200) で加算する --------
		int	n; // save data number
		
		// If reading a slot throws, n stays 0 and the slot is stored as char 200.
		for(int i=0;i<80;i++){
			n = 0;
			try{
				// eventLevel 1032 is stored as 10 and 32, which become chars 210 and 232.
				if(i==0)n = eventLevel/100;
				else if(i==1)n = eventLevel%100;
				// ****** int2Array[0~2][11~20] ******* //
				else if(i>=2 && i<= 31){
					// Ten entries per row: slot 2 is [0][11], slot 12 is [1][11], and slot 31 is
					// [2][20].
					int num = i-2;
					int st1 = num/10;
					int st2 = num%10;
					
					n = StableStatus.int2Array[st1][st2+11];
					Log.w("Otsu4Activity.saveData()", "i:"+i+" / n:"+n);
					
					// Values above 999 are reduced by 851; for example, 1100 is stored as 249, and
					// loadData restores it by adding 851 back.
					if(n>999)n-=851;
				}
				// ****** int2Array[0~2][5~10] ******* //
				else if(i>=32 && i<= 49){
					// Six entries per row: slot 32 is [0][5] and slot 49 is [2][10].
					int num = i-32;
					int st1 = num/6;
					int st2 = num%6;
					n = StableStatus.int2Array[st1][st2+5];
				}
				else if(i==50)n=Items.gold/10000;
				else if(i==51)n=(Items.gold%10000)/100;
				else if(i==52)n=Items.gold%100;
				// ****** Items.consumables[0~11] ******* //
				else if(i>=53 && i<= 64)n = Items.consumables[i-53];
				// ****** learned skills as bit flags ******* //
				else if(i>=65 && i<= 73){
					// Slot num maps to row st1 and skill group st2. Each of the seven learned
					// skills adds 2^ml - 1, so skills at ml 1 and 3 give 1 + 7 = 8.
					int num = i-65;
					int st1 = num/3;
					int st2 = num%3;
					int s = -1;
					double sum = 0;
				for(int ml=1;ml<8;ml++){
					switch(st2*100+ml){
				    case   1: s = 45;break;
				    case   2: s = 47;break;
				    case   3: s = 49;break;
				    case   4: s = 50;break;
				    case   5: s = 54;break;
				    case   6: s = 60;break;
				    case   7: s = 63;break;
				    case 101: s = 46;break;
				    case 102: s = 52;break;
				    case 103: s = 57;break;
				    case 104: s = 58;break;
				    case 105: s = 59;break;
				    case 106: s = 64;break;
				    case 107: s = 65;break;
				    case 201: s = 48;break;
				    case 202: s = 51;break;
				    case 203: s = 53;break;
				    case 204: s = 55;break;
				    case 205: s = 56;break;
				    case 206: s = 61;break;
				    case 207: s = 62;break;
					}
					if(StableStatus.int2Array[st1][s]>0){
						sum+=Math.pow(2, ml)-1;
						Log.i("&&&&&&& i : "+i,
								"int2Array["+st1+"]"+"["+s+"]");
					}
				}
					n = (int)sum;
					if(n>0)
					Log.i("&&&&&&& i : "+i, "*** &&& n : "+n);
				}
				else if(i>=74 && i<=78){
					boolean p = pass[i-74];
					if(p)n = 1;
					else n = 0;
				}
				else if(i==79)n = seVolLevel;
			}catch(Exception e){
				;
			}
			// The offset keeps every stored char at 200 or above.
			char c = (char)(n+200);
			dataArg.append(c);
		}
		Log.e("Otsu4Activity.saveData()", "*** dataArg:"+dataArg);
		String arg = dataArg.toString();
		
		if(AVAILABLE_SAVE){
		      // ---------- データを保存 ----------
			try{
			str2file(arg, "savedata2");
			}catch(Exception e){
			  Log.e("saveData savedata2","e : "+e);
			}
		}
		
	}
	/************************************************
	 * LOAD
	 ***********************************************/
	private static void loadData(String arg){
		Log.e("Otsu4Activity.loadData", "+++ ++ (String "+arg+")");
		int n;
		int moneyU = 0, moneyL = 0, moneyS = 0;
		// Resets the status table before the slots are written into it.
		StableStatus.setInt2Array();
		
		// Reads slots 0..52; a short or empty string leaves missing slots at 200, which decode as
		// 0. Gold is rebuilt from slots 50-52; for example, 12, 34 and 56 give 120000 + 3400 + 56
		// = 123456.
		for(int i=0;i<53;i++){
			n = 200;
			try{
				char ch = arg.charAt(i);
				n = (int)ch;
			}catch(Exception e){
				;
			}
			n -= 200;
			// *　parameter　data
			if(i==0)eventLevel = n*100;
			else if(i==1)eventLevel+=n;
			// ****** int2Array[0~2][11~20] ******* //
			else if(i>=2 && i<= 31){
				int num = i-2;
				int st1 = num/10;
				int st2 = num%10;
				// Reverses the reduction made in saveData; a stored 249 becomes 1100.
				if(n>=248)n+=851;
				StableStatus.int2Array[st1][st2+11] = n;
				Log.w("Otsu4Activity.saveData()", "i:"+i+" / n:"+n);
			}
			// ****** int2Array[0~2][5~10] ******* //
			else if(i>=32 && i<= 49){
				int num = i-32;
				int st1 = num/6;
				int st2 = num%6;
				StableStatus.int2Array[st1][st2+5] = n;
			}
			// ****** Items.gold ******* //
			else if(i==50)moneyU=n*10000;
			else if(i==51)moneyL=n*100;
			else if(i==52)moneyS=n;
				
			// Accumulates across loads without a reset. It adds n, and adds n again when the sum
			// is even; for example, from 0, n = 3 gives 3, then n = 5 gives 8 and so 13.
			randomBySaveData += n;
			if(randomBySaveData%2 == 0)randomBySaveData += n;
		}
		// ------------- initialize Z - ---------------
		int z11 = StableStatus.int2Array[2][11];
		int z12 = StableStatus.int2Array[2][12];
		int z13 = StableStatus.int2Array[2][13];
		// When the first three entries of row 2 are all zero, as after an empty save,
		// StableStatus.initializeZ is called.
		if(z11 == 0)if(z12 == 0)if(z13 == 0)StableStatus.initializeZ();
		// --------------------------------------------
		// ------------- limited skl --------------
		for(int i=65;i<74;i++){
			n = 200;
			try{
				char ch = arg.charAt(i);
				n = (int)ch;
			}catch(Exception e){
				;
			}
			n -= 200;
			int num = i-65;
			int st1 = num/3;
			int st2 = num%3;
			StableStatus.learnedSkills(n,st1,st2);
		}
		// ---------------------------------------
		pass = new boolean[5];
		for(int i=74;i<80;i++){
			boolean p = false;
			int sev = 0;
			try{
				char ch = arg.charAt(i);
				Log.w("Otsu4Activity", "load i : "+i+" / ch : "+ch);
				int chInt = (int)ch;
				sev = chInt-200;
				Log.e("Otsu4Activity", "load i : "+i+" / chInt : "+chInt);
				if(chInt>200)p = true;
			}catch(Exception e){
				;
			}
			if(i==79)seVolLevel = sev;
			else{
				pass[i-74] = p;
				Log.w("Otsu4Activity", "load i : "+i+" / p : "+p);
			}
		}
		Items.setGold(moneyU+moneyL+moneyS);
		Log.e("Otsu4Activity.loadData", "+++ ++ eventLV : "+eventLevel);
		Log.e("Otsu4Activity.loadData", "+++ ++ random : "+randomBySaveData);
		
		// ---------- Check ----------
		int num = Items.list[259];
		Log.e("load/////////////////////", "restNumber : "+num);
	}
	/**
	 * Background monster.
	 */
	public static void onBackField(){
		backField = true;
	}
	public static void offBackField(){
		backField = false;
	}
	
	/************************************************
	 * VARIOUS
	 ***********************************************/
	public static void onStatusViewDraw(){
		statusViewDrawing = true;
	}
	public static void offStatusViewDraw(){
		statusViewDrawing = false;
	}
	public static void onConsumablesViewDrawing(){
		consumablesViewDrawing = true;
	}
	public static void offConsumablesViewDrawing(){
		consumablesViewDrawing = false;
	}
	
	/**
	 * Returns whether the pass was already owned, then marks it as owned.
	 */
	public static boolean buyPass(int cs){
		boolean bool = pass[cs];
		pass[cs] = true;
		return bool;
	}
	
	
	/**
	 * Sets baseVolume only; the stream itself is set when the volume-setting music restarts in
	 * onTick.
	 */
	public static void changeMasterVolume(int vol){
		baseVolume = vol;
	}
	/**
	 * Takes effect when the sound pool is next rebuilt, and is saved in slot 79.
	 */
	public static void changeSeVolume(int vol){
		seVolLevel = vol;
	}
	
	public static void downOtsuRanking(){
		downOtsuRanking = true;
	}
	
	/**
	 * Handler created in onResume that runs onTick on the UI thread; it stops once the activity's
	 * tickHandler field is null.
	 */
	@SuppressLint("HandlerLeak")
	public class TickHandler extends Handler{
		public void handleMessage(Message msg){
			if(tickHandler != null) onTick();
		}
		public void sleep( long delayMills ){
			// Removing pending messages with code 0 keeps a single tick scheduled, even if sleep
			// is called twice.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMills);
		}
	}
	
	//---------------------------------------------------------------------
	/**
	 * @param activity 実行時に使われるActivity
	 * @param title アラートダイアログのタイトル
	 * @param text アラートダイアログのテキスト
	 */
    private static void showDialog(final Activity activity,String title,String text) {
    	// Recording the time first stops the following ticks from opening more dialogs for 150000
    	// ms.
    	dialogTime = System.currentTimeMillis();

        // 1. AlertDialog.Builderオブジェクト作成
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
    	// 2. タイトル設定
    	ad.setTitle(title);
    	// 3. メッセージ設定
        ad.setMessage(text);
        // 4. (positiveButton) が押されたときのイベント
        ad.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // YES marks the restart as accepted, so the next start press begins a new game and
                // the dialog stops reappearing.
                activity.setResult(-1);
                nextDialog = true;
                reStartGo = true;
                
            }
        });
    	// 5. (negativeButton) が押されたときのイベント
        ad.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // NO keeps the save; the dialog returns after another 150000 ms.
                activity.setResult(0);
                nextDialog = false;
                reStartGo = false;
            }
        });
        ad.create();
        // A failure to show the dialog is ignored.
        try{
        	ad.show();	// 6. 表示
    	}catch(Exception e){
    		;
    	}
    }
    /**
     * for nop
     */
    protected static void resetOperationTime(){
    	noOperation = 0;
    }
    
    /**
     * 音量調節を予約する（onTickで一段階ずつ反映）。
     */
    public static void changeMaster(int x){
    	// Requests add up, but onTick moves the volume only one step for any nonzero total.
    	changeMasterVolume += x;
    }
    
    /**
     * Repeats the load sequence from onCreate, so other screens can reload the save through this
     * static method.
     */
    public static void loadFromRoomAct(){
		String data = "", data2 = "";
		try {
			if(AVAILABLE_SAVE)data = file2str("savedata");	
			else data = "";
			Log.e("Otsu4Activity", "savedata: " + data);
		} catch (Exception e) {
			Log.e("!!! Otsu4Activity ###Exception!!!", "data: " + e);
		}
		try {
			if(AVAILABLE_SAVE)data2 = file2str("savedata2");	
			else data2 = "";
		} catch (Exception e) {
			Log.e("!!! Otsu4Activity ###Exception!!!", "data2: " + e);
		}
		try {
			@SuppressWarnings("unused") Items items = new Items(data, data2);
			dataLoadSuccess = true;
		} catch (Exception e) {
			Log.e("!!! Otsu4Activity ###Exception!!!", "Items(data, data2): "
					+ e);
		}
		loadData(data2);
    }
    /**
     * Clearing the class name means onPause launches nothing, and suicideOrder ends this activity
     * on its next tick.
     */
    public static void reset_setClassNameS(){
    	suicideOrder = true;
    	setClassNameS = null;
    }
    
	
	
}
