package zenvaria.game.otsu4.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.battle.EncounterAnEnemy;
import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.room.Conversations;
import zenvaria.game.otsu4.room.RoomAct;

@SuppressLint("DrawAllocation")
public class FieldView extends View {
	private static final boolean NOT_IMPLEMENTED = false;
	/**
	 * Wall-clock start of the event zoom, set by openTreasureBox on the first zoom frame; 3000 ms
	 * later an event level ending in 500 is advanced.
	 */
	private static double eventStartTime ;
	/**
	 * Time of the last accepted dialogue tap. Taps within 1200 ms of it are ignored while drawE is
	 * set, and the side-panel taps need 9000 ms to have passed.
	 */
	public static long time;
	/**
	 * encount is set together with MapAct.finishActivity when the enemy gets within reach, and
	 * cleared by killM and setRunAway. initial is true while the player is still walking in from
	 * the entrance, and it changes how exits and turns are treated.
	 */
	public static boolean encount , initial = false;
	/**
	 * Player tile, each 0..18; the matching index into the room string is py * 19 + px.
	 */
	public static int px, py;
	/**
	 * Facing and step direction: 0 moves y up by one (down the screen), 1 moves x up by one, 2
	 * moves y down by one, 3 moves x down by one, as the switch in doPXPY applies it.
	 */
	private static int direction;
	/**
	 * Position at the end of the previous step; doPXPY compares against it to count staySteps.
	 */
	private static int prepx, prepy;
	/**
	 * MapAct.handleC snapshots. While startHC is above zero, doFieldFirst copies handleC into
	 * localHC each frame and ends initial once localHC equals startHC plus 14 or 16.
	 */
	private static int startHC, localHC;
	/**
	 * handleC when a timed event began; handleC - eventCounter gives the ticks elapsed, which
	 * drive fades, scrolling and crowd motion.
	 */
	private static int eventCounter;
	/**
	 * Zoom countdown, 16 down to 0, stepped once per frame by openTreasureBox. While above zero
	 * only the centre of the room is drawn, at blocks = 19 - 2 * ((16 - treasureZoom) / 2) tiles
	 * across.
	 */
	public static int treasureZoom = 0;
	/**
	 * Marks that the scripted room at (3,3) has already started its zoom, so it starts only once
	 * and openTreasureBox holds the zoom at 8.
	 */
	private static boolean eventZoom = false;
	/**
	 * Enemy facing, in the same 0..3 encoding as direction.
	 */
	private static int directionE = 0;
	/**
	 * eneX/eneY is the enemy tile. nextAreaWalking is the exit-walk counter: set to 8 or 12 when
	 * an exit is reached, it shifts the drawing while above zero; at 18 MapAct.moveArea runs and
	 * at 19 setStartPosition places the player in the next room.
	 */
	public static int eneX, eneY, nextAreaWalking ;
	/**
	 * Key is ax * 100000 + ay * 10000 + x * 100 + y; for room (2,1) and tile (5,9) that is 210509.
	 * onDraw draws the map000x marker on floor tiles whose key is stored.
	 */
	public static HashMap <Integer,Boolean> marking;	//行ったことのあるところを true でマークする
	private static int staySteps;						//同じところに微動だにしない Steps 数
	/**
	 * treasureRoom is true when the current room has a box whose stored value is below 10000, set
	 * by setStartPosition and setRunAway and cleared once the box is opened.
	 */
	public static boolean mapKeyGet, treasureRoom ;		//マップキーを手に入れているか
	/**
	 * Time of the last room switch; the exit walk only advances once 2000 ms have passed since it.
	 */
	private static long roomMoveTime;
	/**
	 * Start of the 15-second information screen shown at event 1016, set when that level is
	 * reached by a tap.
	 */
	private static long messageTimer;
	/**
	 * Time of the last tap on the speed button; for 300 ms after it the button is drawn pressed
	 * and MapAct.upHandle is called each frame.
	 */
	private static long push_sw_time;
	private static int resetCounter;
	private Dummy dm;
	/**
	 * Becomes true in getAvailable once the target tile or its right neighbour is a door (code 7);
	 * only then may the player step onto door tiles.
	 */
	private static boolean nextArea;
	/**
	 * Index of the enemy sharing this room, used with RandomMapEditor.enemyPositions,
	 * EnemyMoving's room arrays and EncounterAnEnemy.monPattern.
	 */
	public static int enemyInRoom;
	/**
	 * True once the whole current dialogue line is on screen; the next accepted tap then advances
	 * the event.
	 */
	private static boolean talkingEnd;
	private static int width;		//描画範囲の幅
	protected static int height;	//描画範囲の高さ
	private static int tx, ty;				//タッチエリア
	/**
	 * camera_x/camera_y, when non-zero, replace the exit-walk shift as the pixel offset of the
	 * whole field.
	 */
	private static int length, camera_x,camera_y;					//スクリーンサイズの正方形の横幅
	protected static float baseY;	//正方形の描画開始点
	/**
	 * blockL is one tile's side in pixels (length / 18, or larger while zoomed). blockLMap is the
	 * row height of the minimap on the right, (width - length) / 2 / 7.
	 */
	private static float blockL, blockLMap ;
	/**
	 * Layout id of the current room from RandomMapEditor.roomXY; it selects the tile string in
	 * MapData.mapD.
	 */
	private static int mapNum;
	/**
	 * enemyArea means an enemy is drawn and moves in this room. drawE means a face and message
	 * window are up, which also makes touches only advance dialogue.
	 */
	private static boolean enemyArea, drawE;
	/**
	 * Counts getAvailable calls since the last re-aim; doPXPY re-aims toward the target only after
	 * more than one step unless the player is already in line with it.
	 */
	private static int goAhead ;
	/**
	 * Straight-line tile distance from player to target, computed in getAvailable only while
	 * nextArea is set and read later in the same call.
	 */
	private static double dis;
	private MapAct ma;
	private FieldView fvthis;
	public static boolean closedMode;			//移動できないモード
	private static boolean goal;				//ゴールエリアに来た後の Activity 終了待ち状態
	/**
	 * Supplies the floor, plant and monster bitmaps that vary with floor number and direction.
	 */
	private Conversations con;
	
	/**
	 * Background panned across during events 1050..1099 and from 1119 on.
	 */
	private Bitmap room01;
	
	private Bitmap speed_swt;
	private Bitmap speed_swf;
	private Bitmap finger01;
	private Bitmap finger02;
	private Bitmap finger03;
	private Bitmap player_info;
	private Bitmap p_info_eng;
	private Bitmap window01;
	private Bitmap face_000;
	private Bitmap face_001;
	private Bitmap face_002;
	private Bitmap face_00x;
	private Bitmap map0000f;
	private Bitmap map0000f1;
	private Bitmap map0000f2;
	private Bitmap map0000f3;
	private Bitmap map0000f4;
	private Bitmap map0001;
	private Bitmap map0002;
	private Bitmap map0003;
	private Bitmap map0003b;
	private Bitmap map0003f;
	private Bitmap map0003f_l0;
	private Bitmap map0003f_l1;
	private Bitmap map0003f_l2;
	private Bitmap map0003f_l3;
	private Bitmap map0003f_r0;
	private Bitmap map0003f_r1;
	private Bitmap map0003f_r2;
	private Bitmap map0003f_r3;
	private Bitmap map0004;
	private Bitmap map0004b;
	private Bitmap map0004c;
	private Bitmap map0004d;
	private Bitmap map0004f;
	private Bitmap map0004h;
	private Bitmap map0004bh;
	private Bitmap map0004ch;
	private Bitmap map0004dh;
	private Bitmap map0009;
	private Bitmap map000a_a;
	private Bitmap map000a_b;
	private Bitmap map000k0;
	private Bitmap map000l0;
	private Bitmap map000m0;
	private Bitmap map000n0;
	private Bitmap map000o0;
	private Bitmap map000p0;
	private Bitmap map000q0;
	private Bitmap map000r0;
	private Bitmap map000s0;
	private Bitmap map000t0;
	private Bitmap map000u0;
	private Bitmap map000v0;
	private Bitmap map000w0;
	private Bitmap map000x0;
	private Bitmap map000y0;
	private Bitmap map000z0;
	private Bitmap map000x;
	private Bitmap map000ex;
	
	private Bitmap map000x1;
	private Bitmap map000x2;
	private Bitmap map000x3;
	
	private Bitmap tb001;
	private Bitmap tb001b;
	private Bitmap tb001c;
	private Bitmap tb001open01;
	private Bitmap tb001open02;
	private Bitmap bu_01;
	private Bitmap bu_02;
	private Bitmap bu_03;
	private Bitmap bu_04;
	private Bitmap bu_05;
	private Bitmap bu_06;
	private Bitmap bu_07;
	private Bitmap bu_08;
	private Bitmap bu_09;
	private Bitmap bu_10;
	
	private Bitmap efq_003;
	private Bitmap efq_004;
	private Bitmap efq_005;
	private Bitmap efq_006;
	
	private Bitmap d0001;
	private Bitmap d0002;
	private Bitmap d0003;
	private Bitmap d0004;
	private Bitmap d0011;
	private Bitmap d0012;
	private Bitmap d0013;
	private Bitmap d0014;
	private Bitmap d0021;
	private Bitmap d0022;
	private Bitmap d0023;
	private Bitmap d0024;
	private Bitmap d0031;
	private Bitmap d0032;
	private Bitmap d0033;
	private Bitmap d0034;
	private Bitmap d0201;
	private Bitmap d0202;
	private Bitmap d0203;
	private Bitmap d0204;
	private Bitmap d70xx;
	private Bitmap d90xx;
	
	/**
	 * Snapshot of the rendered view. While it is non-null, onDraw draws it (shifted by the scroll
	 * offset) instead of meshing each tile, and characters and messages are drawn over it; null
	 * forces the next frame to re-mesh the room.
	 */
	private Bitmap capture;
	
	/**
	 * Sets up none of the bitmaps, con or dm; the two-argument constructor is the one that
	 * prepares the view for onDraw.
	 */
	public FieldView(Context context) {
		super(context);
	}

	/**
	 * Layout constructor. Game state lives in static fields, so it is reset only when
	 * Otsu4Activity.backField is false; returning to the field keeps position, marks and flags.
	 * Every bitmap is decoded once here so onDraw does no decoding.
	 */
	public FieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ma = new MapAct();
		fvthis = this;
		dm = new Dummy(context);
		RectXY.set();
		if(!Otsu4Activity.backField){
			px = 0;			//player x
			py = 9;			//player y
			tx = -1;			//touch x
			ty = -1;			//touch y
			nextArea = false;
			direction = 1;	//キャラクターの向き
			initial = true;
			goal = false;
			startHC = 0;
			localHC = 0;
			resetCounter = 0;
			closedMode = false;
			mapKeyGet = false;
			treasureRoom = false;
			encount = false;
			// -1 means no box has been opened in this room, and the HUD shows a found item only
			// for values of 0 and above.
			treasureNumber = -1;
			treasureZoom = 0;
			eventZoom = false;
			directionE = 0;
			eneX = 6;
			eneY = 4;
			// A fresh map drops all visited-tile marks from earlier runs.
			marking = new HashMap <Integer,Boolean> ();
		}
		
		// The opening scene, event 1001, starts the player at (8,6) facing up the screen with no
		// enemy and no scripted NPC motion.
		if(Otsu4Activity.eventLevel == 1001){
			enemyArea = false;
			direction = 2;
			px = 8;
			py = 6;
			npcMove = false;
		}
		// Reset even when the field is resumed, so a new view never starts part way through an
		// exit scroll.
		nextAreaWalking = 0;

		con = new Conversations(context);
		
		Resources res = getResources();
		room01= BitmapFactory.decodeResource(res, R.drawable.room01);
		speed_swt = BitmapFactory.decodeResource(res, R.drawable.speed_switch_true);
		speed_swf = BitmapFactory.decodeResource(res, R.drawable.speed_switch_false32);
		finger01 = BitmapFactory.decodeResource(res, R.drawable.finger01);
		finger02 = BitmapFactory.decodeResource(res, R.drawable.finger02);
		finger03 = BitmapFactory.decodeResource(res, R.drawable.finger03);
		player_info = BitmapFactory.decodeResource(res, R.drawable.player_info);
		p_info_eng = BitmapFactory.decodeResource(res, R.drawable.player_info_eng);
		
		window01 = BitmapFactory.decodeResource(res, R.drawable.window01);
		face_000 = BitmapFactory.decodeResource(res, R.drawable.face_000);
		face_001 = BitmapFactory.decodeResource(res, R.drawable.face_001);
		face_002 = BitmapFactory.decodeResource(res, R.drawable.face_002);
		face_00x = BitmapFactory.decodeResource(res, R.drawable.face_00x);
		map0000f = BitmapFactory.decodeResource(res, R.drawable.map0000f);
		map0000f1 = BitmapFactory.decodeResource(res, R.drawable.map0000f1);
		map0000f2 = BitmapFactory.decodeResource(res, R.drawable.map0000f2);
		map0000f3 = BitmapFactory.decodeResource(res, R.drawable.map0000f3);
		map0000f4 = BitmapFactory.decodeResource(res, R.drawable.map0000f4);
		map0001 = BitmapFactory.decodeResource(res, R.drawable.map0001);
		map0002 = BitmapFactory.decodeResource(res, R.drawable.map0002);
		map0003 = BitmapFactory.decodeResource(res, R.drawable.map0003);
		map0003b = BitmapFactory.decodeResource(res, R.drawable.map0003b);
		map0003f = BitmapFactory.decodeResource(res, R.drawable.map0003f);
		map0003f_l0 = BitmapFactory.decodeResource(res, R.drawable.map0003f_l0);
		map0003f_l1 = BitmapFactory.decodeResource(res, R.drawable.map0003f_l1);
		map0003f_l2 = BitmapFactory.decodeResource(res, R.drawable.map0003f_l2);
		map0003f_l3 = BitmapFactory.decodeResource(res, R.drawable.map0003f_l3);
		map0003f_r0 = BitmapFactory.decodeResource(res, R.drawable.map0003f_r0);
		map0003f_r1 = BitmapFactory.decodeResource(res, R.drawable.map0003f_r1);
		map0003f_r2 = BitmapFactory.decodeResource(res, R.drawable.map0003f_r2);
		map0003f_r3 = BitmapFactory.decodeResource(res, R.drawable.map0003f_r3);
				
		map0004 = BitmapFactory.decodeResource(res, R.drawable.map0004);
		map0004b = BitmapFactory.decodeResource(res, R.drawable.map0004b);
		map0004c = BitmapFactory.decodeResource(res, R.drawable.map0004c);
		map0004d = BitmapFactory.decodeResource(res, R.drawable.map0004d);
		map0004f = BitmapFactory.decodeResource(res, R.drawable.map0004f);
		map0004h = BitmapFactory.decodeResource(res, R.drawable.map0004h);
		map0004bh = BitmapFactory.decodeResource(res, R.drawable.map0004bh);
		map0004ch = BitmapFactory.decodeResource(res, R.drawable.map0004ch);
		map0004dh = BitmapFactory.decodeResource(res, R.drawable.map0004dh);
		
		map0009 = BitmapFactory.decodeResource(res, R.drawable.map0009);
		map000a_a = BitmapFactory.decodeResource(res, R.drawable.map000a_a);
		map000a_b = BitmapFactory.decodeResource(res, R.drawable.map000a_b);
		map000k0 = BitmapFactory.decodeResource(res, R.drawable.map_k0);
		map000l0 = BitmapFactory.decodeResource(res, R.drawable.map_l0);
		map000m0 = BitmapFactory.decodeResource(res, R.drawable.map_m0);
		map000n0 = BitmapFactory.decodeResource(res, R.drawable.map_n0);
		map000o0 = BitmapFactory.decodeResource(res, R.drawable.map_o0);
		map000p0 = BitmapFactory.decodeResource(res, R.drawable.map_p0);
		map000q0 = BitmapFactory.decodeResource(res, R.drawable.map_q0);
		map000r0 = BitmapFactory.decodeResource(res, R.drawable.map_r0);
		map000s0 = BitmapFactory.decodeResource(res, R.drawable.map_s0);
		map000t0 = BitmapFactory.decodeResource(res, R.drawable.map_t0);
		map000u0 = BitmapFactory.decodeResource(res, R.drawable.map_u0);
		map000v0 = BitmapFactory.decodeResource(res, R.drawable.map_v0);
		map000w0 = BitmapFactory.decodeResource(res, R.drawable.map_w0);
		map000x0 = BitmapFactory.decodeResource(res, R.drawable.map_x0);
		map000y0 = BitmapFactory.decodeResource(res, R.drawable.map_y0);
		map000z0 = BitmapFactory.decodeResource(res, R.drawable.map_z0);
		map000x = BitmapFactory.decodeResource(res, R.drawable.map000x);
		map000ex = BitmapFactory.decodeResource(res, R.drawable.map000ex);
		map000x1 = BitmapFactory.decodeResource(res, R.drawable.map000x1);
		map000x2 = BitmapFactory.decodeResource(res, R.drawable.map000x2);
		map000x3 = BitmapFactory.decodeResource(res, R.drawable.map000x3);
		tb001 = BitmapFactory.decodeResource(res, R.drawable.tb001);
		tb001b = BitmapFactory.decodeResource(res, R.drawable.tb001b);
		tb001c = BitmapFactory.decodeResource(res, R.drawable.tb001c);
		tb001open01 = BitmapFactory.decodeResource(res, R.drawable.tb001open01);
		tb001open02 = BitmapFactory.decodeResource(res, R.drawable.tb001open02);
		bu_01 = BitmapFactory.decodeResource(res, R.drawable.bu_01);
		bu_02 = BitmapFactory.decodeResource(res, R.drawable.bu_02);
		bu_03 = BitmapFactory.decodeResource(res, R.drawable.bu_03);
		bu_04 = BitmapFactory.decodeResource(res, R.drawable.bu_04);
		bu_05 = BitmapFactory.decodeResource(res, R.drawable.bu_05);
		bu_06 = BitmapFactory.decodeResource(res, R.drawable.bu_06);
		bu_07 = BitmapFactory.decodeResource(res, R.drawable.bu_07);
		bu_08 = BitmapFactory.decodeResource(res, R.drawable.bu_08);
		bu_09 = BitmapFactory.decodeResource(res, R.drawable.bu_09);
		bu_10 = BitmapFactory.decodeResource(res, R.drawable.bu_10);
		
		
		efq_003 = BitmapFactory.decodeResource(res, R.drawable.q_effect003);
		efq_004 = BitmapFactory.decodeResource(res, R.drawable.q_effect004);
		efq_005 = BitmapFactory.decodeResource(res, R.drawable.q_effect005);
		efq_006 = BitmapFactory.decodeResource(res, R.drawable.q_effect006);
		
		d0001 = BitmapFactory.decodeResource(res, R.drawable.d0001);
		d0002 = BitmapFactory.decodeResource(res, R.drawable.d0002);
		d0003 = BitmapFactory.decodeResource(res, R.drawable.d0003);
		d0004 = BitmapFactory.decodeResource(res, R.drawable.d0004);
		d0011 = BitmapFactory.decodeResource(res, R.drawable.d0011);
		d0012 = BitmapFactory.decodeResource(res, R.drawable.d0012);
		d0013 = BitmapFactory.decodeResource(res, R.drawable.d0013);
		d0014 = BitmapFactory.decodeResource(res, R.drawable.d0014);
		d0021 = BitmapFactory.decodeResource(res, R.drawable.d0021);
		d0022 = BitmapFactory.decodeResource(res, R.drawable.d0022);
		d0023 = BitmapFactory.decodeResource(res, R.drawable.d0023);
		d0024 = BitmapFactory.decodeResource(res, R.drawable.d0024);
		d0031 = BitmapFactory.decodeResource(res, R.drawable.d0031);
		d0032 = BitmapFactory.decodeResource(res, R.drawable.d0032);
		d0033 = BitmapFactory.decodeResource(res, R.drawable.d0033);
		d0034 = BitmapFactory.decodeResource(res, R.drawable.d0034);
		d0201 = BitmapFactory.decodeResource(res, R.drawable.d0201);
		d0202 = BitmapFactory.decodeResource(res, R.drawable.d0202);
		d0203 = BitmapFactory.decodeResource(res, R.drawable.d0203);
		d0204 = BitmapFactory.decodeResource(res, R.drawable.d0204);
		d70xx = BitmapFactory.decodeResource(res, R.drawable.d70xx);
		d90xx = BitmapFactory.decodeResource(res, R.drawable.d90xx);
		
	}
	
	/**
	 * Refreshes mapNum from the room grid at MapAct's current room; setStartPosition and
	 * setRunAway do the same for their own use.
	 */
	public void getMapNum(){
		Log.e("FieldeView.getMapNum()", "ax : " +MapAct.ax + " / ay : " + MapAct.ay);
		mapNum = RandomMapEditor.roomXY[MapAct.ax][MapAct.ay];
	}
	
	//描画処理
	@Override
	public void onDraw(final Canvas canvas) {

		// Frame routine. renew means no snapshot exists, so every tile layer is meshed through
		// RectXY this frame and checkAndDraw can capture the result. Steps run in a fixed order:
		// layout, background tiles, dead bodies, enemy logic, characters, wall faces, the player
		// step in doPXPY, HUD, then event scripts and dialogue.
		boolean renew = false;
		if(capture== null){renew=true;}
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1.0f);
		paint.setColor(Color.argb(255, 255, 255, 255));
		paint.setAntiAlias(true);

		// Width and height must be stored before doFieldFirst, which derives length, baseY and
		// blockL from them.
		width = getWidth();
		height = getHeight();
		doFieldFirst();
	    
		
		// マスの線描画
		if (baseY < 0) {	//縦長の画面のとき
			for (int y = 0; y < 19; y ++) {
			 	canvas.drawLine(baseY, blockL * y, baseY + length, blockL * y, paint);			//横線
			}
			for (int x = 0; x < 19; x ++) {
				canvas.drawLine(blockL * x + baseY, 0, blockL * x + baseY, height, paint);		//縦線
			}
		}
		// Linear room index ay * (xpillar + 1) + ax; with xpillar 6, room (2,3) is 23.
		// MapData.getMapData is given it and mapNum before the tile string is read from mapD.
		int arr = MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax;
		MapData.getMapData(mapNum,arr);
		// 361 characters, 19 per row in row-major order; each is a digit or a letter code that
		// getMap and getMapType turn into a tile number.
		String map = MapData.mapD.get(mapNum);
		
		// Zoom framing: treasureZoom 16 gives edgeB 0 and all 19 tiles; treasureZoom 4 gives edgeB
		// 6 and blocks 7, so blockL = length / 6 and the centre 7 by 7 tiles fill the square. The
		// division is done on ints.
		int blocks = 19;
		int edgeB = 0;
		if(treasureZoom>0){
			edgeB = (16-treasureZoom)/2;
			blocks=19-(edgeB*2);
		}
		blockL = length/(blocks-1);
		// Runs before the tile loop, so the zoom value it counts down is used from the next frame
		// on.
		openTreasureBox(arr);
		
		Bitmap bitmap;
		
		int mx=0, my=0;
		int bl = (int)(blockL);
		int block_mx = 0;
		int block_my = 0;
		// Exit-walk scroll: the field moves against the walking direction, one tile per counter
		// step. With direction 0, nextAreaWalking 10 and bl 40, block_my is -10 and my is -400 px.
		if(nextAreaWalking>0){
			
			switch(direction){
			case 0:
				block_my = -nextAreaWalking;
				break;
			case 1:
				block_mx = -nextAreaWalking;
				break;
			case 2:
				block_my = nextAreaWalking;
				break;
			case 3:
				block_mx = nextAreaWalking;
				break;
			}
			mx=block_mx*bl;
			my=block_my*bl;
		}
		// A camera offset overrides the walk scroll; block_mx/block_my are that offset in whole
		// tiles for the RectXY meshes.
		if(camera_x != 0){
			mx = camera_x;
			block_mx=camera_x/bl;
		}
		if(camera_y != 0){
			my = camera_y;
			block_my=camera_y/bl;
		}
		
		int areaArray = MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax;
		
		// Events 1001..1049 use the special floor and wall pictures chosen in getBitmap and in the
		// wall pass.
		boolean firstD=false;
		if(1000<Otsu4Activity.eventLevel && Otsu4Activity.eventLevel<1050){
			firstD = true;
		}
		
		// Redraws the square part of the snapshot, moved by the scroll offset, only when not
		// zoomed and once handleC has started.
		if(!renew){	//キャプチャーの描画。位置から大きさから適切に描画されているはずなので、まず。
			if((MapAct.handleC != 0)&&(capture != null)){
				if(treasureZoom==0){
					Rect srcC = new Rect((int)(baseY), 0, (int)(baseY + length), getHeight());
					Rect dstC = new Rect(((int)(baseY))+mx, 0 + my, ((int)(baseY + length))+mx, getHeight() + my);
					canvas.drawBitmap(capture, srcC, dstC, null);
					
					int h,w;
					h = capture.getHeight();
					w = capture.getWidth();
					Log.w("capture =-=-=-=->>>","*** h : " + h + " / w : " + w );
				}
			}
		}
		
		float sx, ex, sy, ey;
		
		//背景の描画
		for (int i = 0; i < blocks * blocks; i++) {
			// In zoom only the centre blocks by blocks tiles are visited, offset by edgeB, and
			// point is recomputed as y * 19 + x to index the full room string; with edgeB 6, i = 0
			// gives tile (6,6) and point 120.
			int x = i % blocks;
			int y = i / blocks;
			x += edgeB;
			y += edgeB;
			sx = blockL * (x - edgeB) + baseY;
			ex = blockL * (x + 1 - edgeB) + baseY;
			sy = blockL * (y - edgeB);
			ey = blockL * (y + 1 - edgeB);
			
			int point = i;
			if(treasureZoom>0){
				point = y*19+x;
			}
			int m = getMap(map.substring(point,point+1));
			int n = y*blocks+x;
			boolean edge = false;
			
			// Outer-ring tiles always take the first floor picture in getBitmap, so the
			// checkerboard stops at the border.
			if( x==0||x==18||y==0||y==18 ) edge=true;
			
			int b = RandomMapEditor.bf;
			
			bitmap = getBitmap(m, b, x, y, edge, firstD, n);
			
			// Bitmap の大きさを求め、画面にあった大きさに変更────
			int h,w;
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			Rect src = new Rect(0, 0, w, h);
			Rect dst = new Rect((int) sx+mx, (int) sy+my, (int) ex+mx, (int) ey+my);
			
			// Zoom uses plain rectangles; normal frames mesh through RectXY points only when
			// renew, since otherwise the snapshot already holds the tile.
			if(treasureZoom>0){
				canvas.drawBitmap(bitmap, src, dst, null);
			}
			
			if(renew){	//キャプチャーし直すのなら、通常のマッピングで描画
				float[] vers = RectXY.getPoints(x + block_mx, y + block_my, length ,baseY);
				canvas.drawBitmapMesh(bitmap, 1, 1, vers, 0, null, 0, null);
			}
			
			// Same key scheme as the one doPXPY stores in marking.
			int rx = (MapAct.ax * 100000);
			int ry = (MapAct.ay * 10000);
			int roomx = (x * 100);
			int roomy = (y * 1);
			int key = rx + ry + roomx + roomy;
			
			if(marking.containsKey(key)){
				// The visited marker is drawn only on tiles below 3 and only while neither
				// scrolling nor zooming, so it is not drawn over the moving or zoomed view.
				if(nextAreaWalking==0 && treasureZoom==0 && marking.get(key) && (m < 3)){
					bitmap = map000x;
					float[] vers = RectXY.getPoints(x + block_mx, y + block_my, length ,baseY);
					canvas.drawBitmapMesh(bitmap, 1, 1, vers, 0, null, 0, null);
				}
			}
			// getSA turns the room-local index into a floor-wide index; EnemyMoving.route above
			// zero there gets the map000ex marker.
			if( EnemyMoving.route[getSA(i)]>0 ){
				if(nextAreaWalking==0&&treasureZoom==0){
					bitmap = map000ex;
					float[] vers = RectXY.getPoints(x + block_mx, y + block_my, length ,baseY);
					canvas.drawBitmapMesh(bitmap, 1, 1, vers, 0, null, 0, null);
				}
			}
			// Door picture 1..3 from wallD, drawn only on terrain 3 or 5 and when judgeFlat finds
			// floor below. Near the bottom rows judgeFlat reads past the string's end, and the
			// swallowed exception leaves flat false.
			if( RandomMapEditor.wallD.containsKey(key)){
				int value = RandomMapEditor.wallD.get(key);
				
				boolean draw=true;
				switch(value){
				case 1:
					bitmap = map000x1;
					break;
				case 2:
					bitmap = map000x2;
					break;
				case 3:
					bitmap = map000x3;
					break;
				default:
					draw = false;
					break;
				}
				
				if(draw && (m == 3 || m == 5)){	//その扉のある地形が 3、5 の場合、扉の絵を上描きする
					
					boolean flat=false;
					try{flat = judgeFlat(x,y,map);}catch(Exception e){};
					
					if(flat && renew){
						float[] vers2 = RectXY.getPoints(x + block_mx, y + block_my, length ,baseY);
						canvas.drawBitmapMesh(bitmap, 1, 1, vers2, 0, null, 0, null);
					}
				}
			}
			
			// The box sits at tile (9,9) on a floor tile of any room listed in treasureBox. It
			// cycles three frames every 3 handleC ticks, shows open pictures while zooming, and
			// always shows opened once treasureRoom is false.
			if(x==9&&y==9&&m<3&&RandomMapEditor.treasureBox.containsKey(areaArray)){
				
				switch(MapAct.handleC/3%3){
				case 0: bitmap = tb001; break;
				case 1: bitmap = tb001b; break;
				case 2: bitmap = tb001c; break;
				}
				
				if(treasureZoom > 7)bitmap = tb001open01;
				if(treasureZoom > 0&&treasureZoom < 8)bitmap = tb001open02;
				if(!treasureRoom)bitmap = tb001open02;
				
				if(treasureZoom>0)canvas.drawBitmap(bitmap, src, dst, null);
				else{
					float[] vers2 = RectXY.getPoints(x + block_mx, y + block_my, length ,baseY);
					canvas.drawBitmapMesh(bitmap, 1, 1, vers2, 0, null, 0, null);
				}
				
			}
			
			boolean draw = false;
			Bitmap p1bmp = con.getBitmapPlants(1);
			// The decoration layer exists only for codes 100..123, where getBitmap(m, 1) is
			// non-null; codes 120..123 add the second picture from getBitmap(m, 2) below.
			bitmap = getBitmap(m,1);
			if(bitmap != null)	draw=true;
			Bitmap p2bmp = getBitmap(m,2);
			
			if(draw){
				if(renew){
					float[] vers = RectXY.getPoints(x + block_mx, y + block_my, length ,baseY);
					canvas.drawBitmapMesh(bitmap, 1, 1, vers, 0, null, 0, null);
				}
			}
			
			if (m >= 120 && m <= 123) {
				Rect dst_g = new Rect((int) sx+mx, (int) sy-(int)(blockL/2)+my, (int) ex+mx, (int) ey-(int)(blockL/2)+my);
				if(renew){
					float[] vers = RectXY.getPoints(x + block_mx, y + block_my, length ,baseY);
					canvas.drawBitmapMesh(p2bmp, 1, 1, vers, 0, null, 0, null);
				}
			}
		}
		int posX, posY;
	    
		posX = px;
		posY = py;
		// During events 1117 and 1118 the player is placed off the grid so the normal sprite
		// rectangle and step start outside it.
		if(Otsu4Activity.eventLevel == 1117 || Otsu4Activity.eventLevel == 1118){
			posX = -1;
			posY = -1;
		}
		
		// Player rectangle is 2 by 2 tiles, raised one tile so the feet rest on the player's row.
		float sx_c = blockL * (posX - edgeB) + baseY;
		float ex_c = blockL * (posX + 2 - edgeB) + baseY;
		float sy_c = blockL * (posY - edgeB) - blockL;
		float ey_c = blockL * (posY + 2 - edgeB) - blockL;
		
		int fa = MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax;
		if(treasureZoom == 0){	//マップzoom中でない
			
			// Dead bodies are keyed by room index and stored as a 19-column index; ra 47 is tile
			// (9,2). The small one spans 2 by 2 tiles and the big one below spans 4 by 4.
			if(RandomMapEditor.enemyDeadBody.containsKey(fa)){
				bitmap = d90xx;
				int ra = RandomMapEditor.enemyDeadBody.get(fa);
				
				int x = ra % 19;
				int y = ra / 19;
				float sx2 = blockL * x + baseY;
				float ex2 = blockL * (x + 2) + baseY;
				float sy2 = blockL * y - blockL / 2;
				float ey2 = blockL * (y + 2) - blockL / 2;

				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Rect src = new Rect(0, 0, w, h);
				Rect dst = new Rect((int) sx2+mx, (int) sy2+my, (int) ex2+mx, (int) ey2+my);
				float[] vers = RectXY.getPoints4Blocks(x + block_mx, y + block_my, length ,baseY);
				canvas.drawBitmapMesh(bitmap, 1, 1, vers, 0, null, 0, null);
				
			}
			if(RandomMapEditor.enemyDeadBodyBig.containsKey(fa)){
				bitmap = d70xx;
				int ra = RandomMapEditor.enemyDeadBodyBig.get(fa);
				
				int x = ra % 19;
				int y = ra / 19;
				float sx2 = blockL * x + baseY;
				float ex2 = blockL * (x + 4) + baseY;
				float sy2 = blockL * y - blockL / 2;
				float ey2 = blockL * (y + 4) - blockL / 2;

				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Rect src = new Rect(0, 0, w, h);
				Rect dst = new Rect((int) sx2+mx, (int) sy2+my, (int) ex2+mx, (int) ey2+my);
				float[] vers = RectXY.getPoints16Blocks(x + block_mx, y + block_my, length ,baseY);
				canvas.drawBitmapMesh(bitmap, 1, 1, vers, 0, null, 0, null);
				
			}
		}
		// Walk animation frame 0..3, changing every 2 handleC ticks.
		int t = (MapAct.handleC/2)%4;
		bitmap = getBitmapPlayerCharacter(t);
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Rect src = new Rect(0, 0, w, h);
	    // At a north or south exit with nextArea set, the sprite is pinned to 8.5..10.5 tiles
	    // across, (blockL * 85 + baseY * 10) / 10 being 8.5 * blockL + baseY.
	    if( nextArea && (py<2||py>16))
	    	if(posX >6&&posX<12){
		    	sx_c=(blockL *85 + baseY*10)/10;
		    	ex_c=(blockL *105+ baseY*10)/10;
	    	}
		Rect dst = new Rect((int) sx_c+mx, (int) sy_c+my, (int) ex_c+mx, (int) ey_c+my);
		
		boolean go = false;	//移動できるかどうか
		
		// Finds this room among the eight enemyPositions. Values above 50000 are the other kind,
		// offset by 50001, and give eneV 90; a match adds 10 and stops. eneV therefore reaches 100
		// only for a matched entry of that kind, and only then does the look-ahead below check 5
		// tiles instead of 2.
		int max = 6;
		int eneV = -999;
		for(int i=0;i<8;i++){
			eneV = 0;
			int value = RandomMapEditor.enemyPositions[i];
			Log.i("***************" , "*** eneP[" + i + "] = " + value);
			
			
			if(value>50000){
				value = RandomMapEditor.enemyPositions[i] - 50001;
				eneV = 90;
			}
			if(value == MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax){
				eneV = eneV + 10;
				break;
			}
		}
		
		if(eneV<100) max = 3;
		// Looks ahead along directionE from the enemy. The step stops on a tile of 3 or more (code
		// 7 is passable only when eneV is below 100), on an unreadable or letter tile, or on the
		// player tile or the one above it. go is set only if the last tile checked is reached.
		for(int i=1;i<max;i++){
			int nexts = (eneY * 19) + eneX;
			int p=0;
			switch(directionE){
			case 0 : p= 19 ;break;
			case 1 : p= 1 ;break;
			case 2 : p= -19 ;break;
			case 3 : p= -1 ;break;
			}
			nexts = nexts + (p * i);
			
			int m ;
			try{
				m = Integer.parseInt(map.substring(nexts, nexts+1));
				Log.i("num:"+nexts, "m:"+m);
				if( m >= 3 && (eneV >= 100 || m != 7)) break;
			}catch(Exception e){ break;}
			
			// The loop subtracts 19 until below 19, which equals nexts % 19 for non-negative
			// indices.
			int gox  = nexts ;
			while(true){
				if(gox>=19) gox = gox - 19;
				else break;
			}
			int goy = nexts / 19;
			if( (gox == px && goy == py)||( gox == px && goy == py - 1)){
				break;
			}
			if(i==(max-1))	go = true;
		}
		
	    
	    
	    Bitmap enemyBitmap = d0001;
	    
		// ここよりイベントレベル ────
	    boolean drawSP = false;
	    boolean event = false;
		// Events 1022..1031 show the marching crowd drawn further down.
		if(1022 <= Otsu4Activity.eventLevel&&Otsu4Activity.eventLevel<=1031){
			event = true;
		}
		int levelY = MapAct.handleC - eventCounter;
		boolean npcEvent = false;
		// Scripted room (3,3) of the event floor: the enemy and map key are switched off, and the
		// zoom starts once when the player comes within 4 rows of the centre.
		if(RandomMapEditor.eventEditor&&MapAct.ax==3&&MapAct.ay==3){
			npcEvent = true;
			enemyArea = false;
			mapKeyGet = false;
			if(!eventZoom && Math.abs(9-py)<5) {
				treasureZoom = 16;
				eventZoom = true;
			}
		}
		
		// Enemy movement and sprite selection; the enemy steps one tile only when the look-ahead
		// set go.
		if(enemyArea || npcMove || event || npcEvent) {
			if(go){
				switch(directionE){
				case 0 : eneY++ ;break;
				case 1 : eneX++ ;break;
				case 2 : eneY-- ;break;
				case 3 : eneX-- ;break;
				}
				
			}
			// From event 1100 on, the enemy tile and facing come from EnemyMoving each frame;
			// roomD 0 and 2 map to facings 2 and 0, while 1 and 3 keep their value.
			if(enemyArea&&(Otsu4Activity.eventLevel>1100)){
				
				switch( EnemyMoving.roomD[enemyInRoom] ){
				case 0 : directionE = 2 ;break;
				case 1 : directionE = 1 ;break;
				case 2 : directionE = 0 ;break;
				case 3 : directionE = 3 ;break;
				}
				eneX = EnemyMoving.roomX[enemyInRoom];
				eneY = EnemyMoving.roomY[enemyInRoom];
				
			}
			
			int epx = Math.abs(px - eneX);
			int epy = Math.abs(py - eneY);
			
	    	// Contact when the Manhattan distance is below 4, outside closed mode, with no
	    	// scripted movement and no screen shift. Within 1018..1099 and 1119..1199 the enemy is
	    	// removed; otherwise the activity ends and encount is set.
	    	if(epx+epy<4&&!closedMode && !npcMove && !event && !npcEvent && mx == 0 && my == 0) {
	    		if((1017<Otsu4Activity.eventLevel&&Otsu4Activity.eventLevel<1100)
	    		   ||(1118<Otsu4Activity.eventLevel&&Otsu4Activity.eventLevel<1200)){
	    			enemyArea = false;
	    		}else{
	    			Log.w("!!! FieldView", "!!! END*** epx:"+epx+ " / epy:"+epy);
	    			MapAct.finishActivity();
	    			closedMode = true;
	    			encount = true;
	    		}
	    	}
			// change cycles 0..14 every 2 ticks; for eneV above 99 the values 2, 5, 8, 11 and 14
			// drop by one. The switch biases the distances before the facing is chosen, so the
			// enemy sways between axes; 12..14 add no bias.
			int change = (MapAct.handleC/2)%15;
			if(eneV >99 && (change-2) %3 == 0){
				change = change - 1 ; 
			}
			
            switch( change ) {
            case 0 : epx++ ; break;
            case 1 : epx++ ;epx++ ; break;
            case 2 : epx++ ;epx++ ;epx++ ; break;
            case 3 : epy-- ; break;
            case 4 : epy-- ;epy-- ; break;
            case 5 : epy-- ;epy-- ;epy-- ; break;
            case 6 : epx-- ; break;
            case 7 : epx-- ;epx-- ; break;
            case 8 : epx-- ;epx-- ;epx-- ; break;
            case 9 : epy-- ; break;
            case 10 : epy-- ;epy-- ; break;
            case 11 : epy-- ;epy-- ;epy-- ; break;
            }
            
            
            // Before event 1100 the enemy faces along the larger biased distance toward the
            // player; with px 10, eneX 6, epx 4 and epy 1 it faces 1, toward larger x.
            if(Otsu4Activity.eventLevel <1100){
	            if( epy>=epx ){
	            	if( py > eneY ) directionE = 0 ;
	            	else directionE = 2 ;
	            }else{
	            	if( px > eneX ) directionE = 1 ;
	            	else directionE = 3 ;
	            }
            }
            // The crowd scene alternates facing 2 and 1 every 5 ticks; before 1030 levelY is held
            // at 0 so the crowd does not advance.
            if(event){
            	directionE = 2 ;
            	if(MapAct.handleC/5%2==0) directionE = 1;
            	if(Otsu4Activity.eventLevel < 1030) levelY = 0;
            	else directionE = 2 ;
            }
            int enx = eneX - 0;
            int eny = eneY - 0;
            
            	sx_c=blockL *enx + baseY;
            	ex_c=blockL *(enx+2)+ baseY;
		    sy_c=blockL *eny - blockL;
		    ey_c=blockL *(eny+2)- blockL;

		    t = ((MapAct.handleC + 4)/2)%4;
            
            // Sprite type from monPattern, forced to 0 before event 1100; type 3 is drawn over 4
            // by 4 tiles instead of 2 by 2.
            int type = EncounterAnEnemy.monPattern[enemyInRoom];
            
            if(Otsu4Activity.eventLevel < 1100) type = 0;
            if( type == 3 ){
            	ex_c=blockL * (enx+4) + baseY;
		    	ey_c=blockL * (eny+4) - blockL;
            }
            enemyBitmap = con.getBitmapMon(type, directionE, t);
			// Scripted NPC frames d0201..d0204 replace the monster picture, and recolouring below
			// is turned off for them.
			if(npcMove){
				switch(t){
				case 0: enemyBitmap = d0201; break;
				case 1: enemyBitmap = d0202; break;
				case 2: enemyBitmap = d0203; break;
				case 3: enemyBitmap = d0204; break;
				default: enemyBitmap = d0201; break;
				}
			}
			
		    int w2 = enemyBitmap.getWidth();
			int h2 = enemyBitmap.getHeight();
		    Rect srcE = new Rect(0, 0, w2, h2);
		    Rect dstE = new Rect((int) sx_c+mx, (int) sy_c+my, (int) ex_c+mx, (int) ey_c+my);
		    
		    // ここよりキャラクター画像の色換えルーチン ────
		    int colorChange = 0;
		    // Types 0 and 2 are recoloured per pixel: the bitmap is first copied to a mutable
		    // ARGB_8888 copy because setPixels needs a mutable bitmap.
		    if(type == 0) colorChange = 101;
		    if(type == 2) colorChange = 102;
		    if(npcMove){
		    	colorChange = 0;
		    }
		    if(colorChange>0){
		    	if(!bitmap.isMutable()){
		    		enemyBitmap = enemyBitmap.copy(Bitmap.Config.ARGB_8888, true);
		    	}
				// 画素配列はプレイヤー画像の大きさで取る
				int p[] = new int[w*h];
				enemyBitmap.getPixels(p, 0, w, 0, 0, w, h);
				for(int y=0; y<h; y++){
					for(int x=0; x<w; x++){
						int c = p[x + (y * w)];

						int a = Color.alpha(c);
						int r = Color.red(c);
						int g = Color.green(c);
						int b = Color.blue(c);
						// col ends as the largest amount by which red or green exceeds the grey
						// level gr. For 101 with r=200, g=60, b=80: gr 113 and col 87, so red is
						// averaged into blue (b = r = 140), then +25/+40/+55 give 165, 100, 195,
						// each clamped to 255.
						int gr = (r+g+b)/3;
						int col = 0;
						for(int i=0;i<2;i++){
							int value = 0;
							if(i==0) value = gr - r;
							else if(i==1) value = gr - g;
							else if(i==2) value = gr - b;
							if(value < col ) col = value;
						}
						col = Math.abs(col);
						if(colorChange==101){
							if(col > 24){
								if(r > b){
									b=(b+r)/2;
									r=b;
								}else if(r > g){
									g= (g+r)/2;
									r=g;
								}
							}
							//明るくする
							r=r+25;
							g=g+40;
							b=b+55;
							if(r>255)r=255;
							if(g>255)g=255;
							if(b>255)b=255;
							c = Color.argb(a, r, g, b);
						}else if(colorChange==102){	//赤色化
							r=r+65;
							g=g+15;
							b=b+45;
							if(r>255)r=255;
							if(g>255)g=255;
							if(b>255)b=255;
							c = Color.argb(a, r, g, b);
						}
						p[x + (y*w)] = c;
					}
				}
				enemyBitmap.setPixels(p, 0, w, 0, 0, w, h);
		    }
		    
		}
		// Twelve crowd figures on alternating columns rise one row per elapsed tick. They stop at
		// row 4, at row 6 in columns 8..9 and at row 5 in columns 7 and 10; each is meshed over 2
		// by 2 tiles with the current enemy bitmap.
		if(event){
			for(int i=0;i<12;i++){
			    int enx = 3+i;
			    if(i%2==1) enx = 1+i;
			    int eny = 0;
			    if(i%2 == 0) eny = 14 - levelY;
			    else eny = 12 - levelY;
			    if(i==11){
			    	enx=13;
			    	eny = 10 - levelY;
			    }
			    if(eny<4)eny=4;
			    if((enx==8||enx==9)&&eny<6)eny=6;
			    if((enx==7||enx==10)&&eny<5)eny=5;
			    	sx=blockL *enx + baseY;
			    	ex=blockL *(enx+2)+ baseY;
			    sy=blockL *eny - blockL;
			    ey=blockL *(eny+2)- blockL;

			    Rect r1 = new Rect((int) sx+mx, (int) sy+my, (int) ex+mx, (int) ey+my);
			    
			    int w2 = enemyBitmap.getWidth();
				int h2 = enemyBitmap.getHeight();
			    r1 = new Rect(0, 0, w2, h2);
		    	float[] vers2 = RectXY.getPoints4Blocks(enx + block_mx, eny + block_my, length ,baseY);
		    	canvas.drawBitmapMesh(enemyBitmap, 1, 1, vers2, 0, null, 0, null);
			}
		}
		// Scripted three-NPC scene driven by eventLevel % 1000: 517..519 step the zoom down to 0,
		// levels below 520 face the player up the screen, and from 512 the player stands on row
		// 11. blocks and blockL are recomputed so the NPCs match the zoom.
		if(npcEvent){
			int lowE = Otsu4Activity.eventLevel%1000;
			if(lowE==517) treasureZoom = 4;
			if(lowE==518) treasureZoom = 1;
			if(lowE==519) treasureZoom = 0;
			if(lowE<520) direction = 2;
			if(lowE==511) py = 9;
			if(lowE>=512) py = 11;
			int lowB = 19;
			blocks = lowB;
			edgeB = 0;
			if(treasureZoom>0){
				edgeB = (16-treasureZoom)/2;
				blocks=lowB-(edgeB*2);
			}
			blockL = length/(blocks-1);
			Rect dst2=null;
			// NPCs stand at columns 5, 9 and 13. From 517 the outer two move to 7 and 11 on row 7;
			// above 518 only the middle one is drawn, using the d90xx picture.
			for(int i=0;i<3;i++){
				int enx = i*4+5;
				int eny = 6;
				if(i==0&&lowE==507){
					eny=7;
				}
				if(i==1){
					eny=7;
					if(lowE==511) eny=8;
					if(lowE>=514) eny=6;
				}
				if(i!=1&&lowE>=517){
					enx=i*2+7;
					eny=7;
				}
				sx = blockL  *(enx-edgeB) + baseY;
				ex = blockL *(enx+2-edgeB)+ baseY;
				sy = blockL *(eny-edgeB);
				ey = blockL *(eny+2-edgeB);
				dst2=null;
				dst2 = new Rect((int) sx+mx, (int) sy+my, (int) ex+mx, (int) ey+my);
				
				int type = 555;
				if(i==1) type = 666;
				if(lowE>518){
					enemyBitmap = d90xx;
				}else 
					enemyBitmap = con.getBitmapMon(type, 0, t);
				
				int w2 = enemyBitmap.getWidth();
				int h2 = enemyBitmap.getHeight();
			    Rect srcE = new Rect(0, 0, w2, h2);
			    if((lowE<=518)||(i==1)){
				    if(treasureZoom>0){
				    	canvas.drawBitmap(enemyBitmap, srcE, dst2, null);
				    }else{
				    	float[] vers2 = RectXY.getPoints4Blocks(enx + block_mx, eny + block_my, length ,baseY);
				    	canvas.drawBitmapMesh(enemyBitmap, 1, 1, vers2, 0, null, 0, null);
				    }
			    }
			}
		}
		// ────
	    
		if(capture != null||closedMode){
			
			// Characters are drawn only over a snapshot or in closed mode. The one with the
			// smaller row is drawn first, so the lower sprite overlaps the upper one.
			if(treasureZoom > 0)canvas.drawBitmap(bitmap, src, dst, null);
			else {
				int type = EncounterAnEnemy.monPattern[enemyInRoom];
				if(py > eneY){
					
					if(enemyArea || npcMove){
						if( type == 3 ){	
							float[] vers2 = RectXY.getPoints16Blocks(eneX + block_mx, eneY + block_my, length ,baseY);
							canvas.drawBitmapMesh(enemyBitmap, 1, 1, vers2, 0, null, 0, null);
						} else {
							float[] vers2 = RectXY.getPoints4Blocks(eneX + block_mx, eneY + block_my, length ,baseY);
							canvas.drawBitmapMesh(enemyBitmap, 1, 1, vers2, 0, null, 0, null);
						}
					}
					float[] vers2 = RectXY.getPoints4Blocks(px + block_mx, py + block_my, length ,baseY);
					canvas.drawBitmapMesh(bitmap, 1, 1, vers2, 0, null, 0, null);
				}else {
					float[] vers2 = RectXY.getPoints4Blocks(px + block_mx, py + block_my, length ,baseY);
					canvas.drawBitmapMesh(bitmap, 1, 1, vers2, 0, null, 0, null);
					
					if(enemyArea || npcMove){
						if( type == 3 ){	
							float[] vers3 = RectXY.getPoints16Blocks(eneX + block_mx, eneY + block_my, length ,baseY);
							canvas.drawBitmapMesh(enemyBitmap, 1, 1, vers3, 0, null, 0, null);
						} else {
							float[] vers3 = RectXY.getPoints4Blocks(eneX + block_mx, eneY + block_my, length ,baseY);
							canvas.drawBitmapMesh(enemyBitmap, 1, 1, vers3, 0, null, 0, null);
						}
					}
				}
			}
		}
		
		//壁の描画
		for (int i = 0; i < 361; i++) {
			// Second pass over all 361 tiles for codes 5 and 6, drawn after the characters so
			// those tiles cover them. Code 6 picks one of four pictures by n % 4, from a second
			// set when bf is 4 or more.
			int ix = i % 19;
			int iy = i / 19;
			sx = blockL * ix + baseY;
			ex = blockL * (ix + 1) + baseY;
			sy = blockL * iy;
			ey = blockL * (iy + 1);
			
			int m = getMapType(map.substring(i,i+1));
			int n = iy * 19 + ix;
			
			boolean draw=false;
			int b = RandomMapEditor.bf;
			
			switch(m){
			case 5:
				bitmap = map0003;
				draw = true;
				if(firstD)bitmap = map0003f;
				break;
			case 6:
                switch( n%4 ) {
                case 0 : 
                	if(b<4) bitmap = map0004;
                	else bitmap = map0004h;
                	break;
                case 1 : 
                	if(b<4) bitmap = map0004b;
                	else bitmap = map0004bh;
                	break;
                case 2 : 
                	if(b<4) bitmap = map0004c;
                	else bitmap = map0004ch;
                	break;
                default : 
                	if(b<4) bitmap = map0004d;
                	else bitmap = map0004dh;
                	break;
                }
				if(firstD)bitmap = map0004f;
				draw = true;
				break;
			default:
				break;
			}
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			src = new Rect(0, 0, w, h);
			dst = new Rect((int) sx+mx, (int) sy+my, (int) ex+mx, (int) ey+my);
			
			if(draw){
				if(treasureZoom>0){
					canvas.drawBitmap(bitmap, src, dst, null);
				}else{
					float[] vers = RectXY.getPoints(ix + block_mx, iy + block_my, length ,baseY);
					canvas.drawBitmapMesh(bitmap, 1, 1, vers, 0, null, 0, null);
				}
			}
			// Tap marker on the target tile, cycling three frames every 8 ticks, shown only when
			// not zoomed.
			if(ix==tx&&iy==ty){
				switch(MapAct.handleC/8%3){
				case 0: bitmap = efq_004; break;
				case 1: bitmap = efq_005; break;
				case 2: bitmap = efq_006; break;
				}
				
				if(treasureZoom == 0){
					float[] vers = RectXY.getPoints(ix + block_mx, iy + block_my, length ,baseY);
					canvas.drawBitmapMesh(bitmap, 1, 1, vers, 0, null, 0, null);
					
				}
			}
			
		}
		
		// One player step per frame; a true result means a new room was entered, so the snapshot
		// is dropped and the next frame re-meshes the room.
		if(doPXPY(posX,posY,map))capture = null;
		
		Paint paintTex = new Paint();
		paintTex.setStyle(Paint.Style.FILL);
        paintTex.setStrokeWidth(1.0f);
        paintTex.setColor(Color.argb(255, 255, 255, 255));
        paintTex.setAntiAlias(true);
        paintTex.setTextSize(blockL);
        
        boolean available = true;
        
        // Event levels ending in 500..529 suppress the zoom caption.
        if(Otsu4Activity.eventLevel%1000>=500 && Otsu4Activity.eventLevel%1000<530) available=false;
        if(treasureZoom >0 && available){
        	paintTex.setStyle(Paint.Style.STROKE);
        	paintTex.setStrokeWidth(2.0f);
            paintTex.setColor(Color.argb(166, 199, 199, 199));
            canvas.drawText("What the contents of a treasure box?",blockL, blockL *8,paintTex);
            paintTex.setStyle(Paint.Style.FILL);
            paintTex.setStrokeWidth(1.0f);
            paintTex.setColor(Color.argb(255, 255, 255, 255));
        }
        
        if(treasureZoom == 0){	//マップのスケールが1/1になる時
			try{
		        // Up to the first 6 characters of each picked-up item name, one per row from row 4
		        // down; any exception from the list or item lookup skips the rest of the list.
		        for(int i=0;i<RoomAct.publicTempo.size();i++){
		        	int id = RoomAct.publicTempo.get(i);
		        	String itemStr = "";
		        	itemStr = itemStr + Items.getItemsData(id);
		        	if(itemStr.length()>6) itemStr = itemStr.substring(0, 6);
		        	canvas.drawText(itemStr ,blockL, blockL*(i+4), paintTex);
		        }
			}catch(Exception e){
			}
			String bf = Integer.toString(RandomMapEditor.bf);
			paintTex.setColor(Color.argb(255, 199, 144, 255));
			int endbase = (int)(blockL * 19 + baseY);
			if(Otsu4Activity.eventLevel > 1050) canvas.drawText("BF: " + bf, endbase + blockL, blockL*15, paintTex);
			
			// Shows the last box content. Map-key values of 1111 and up are reduced by 1111, and
			// the name is cut between index 1 and the first comma; a 12-character name starts 6
			// tiles left of endbase.
			if ( treasureNumber >= 0 ) {
				String mes = "宝箱には";
				if(Otsu4Activity.english_mode) mes = "They found...";
				canvas.drawText(mes ,endbase - blockL*3, blockL*17, paintTex);
				int tre = treasureNumber;
				if(tre>=1111)tre = tre - 1111;
				Log.i("tre:"+tre,"treasureNumber " + treasureNumber);
				String itemName = Items.getItemsData(tre);
				int cut = itemName.indexOf(",");
				if(cut>0)itemName = itemName.substring(1, cut);
				float xloc = endbase - blockL*3;
				if(itemName.length()>9) xloc = endbase - blockL*(itemName.length()-6);
				canvas.drawText(itemName ,xloc, blockL*18, paintTex);
			}
			paintTex.setColor(Color.argb(255, 255, 255, 255));
			
			paintTex.setStyle(Paint.Style.STROKE);
			
			
			// Minimap, drawn outside the opening events: a dot per room spaced blockW by
			// blockLMap, and a line toward the neighbour given by xyp (0 up, 1 right, 2 down, 3
			// left). The current room's box blinks every 5 ticks.
			if(mapKeyGet && (Otsu4Activity.eventLevel<1000||Otsu4Activity.eventLevel>=1100)){

				int xp = RandomMapEditor.xpillar;
				int yp = RandomMapEditor.ypillar;
				int xyP[][] = RandomMapEditor.xyp;
				paintTex.setColor(Color.argb((122), 255, 255, 255));
				canvas.drawRect(endbase,blockLMap,getWidth(),(yp+2)*blockLMap,paintTex);
				paintTex.setColor(Color.argb(255, 255, 255, 255));
				float blockW = (getWidth()-endbase)/(xp+1);
				for(int fy=0;fy<yp;fy++){
					for(int fx=0;fx<xp;fx++){
						float vx = endbase + (blockW * (fx+1));
						float vy = blockLMap * (fy+2);
						canvas.drawCircle(vx,vy,2,paintTex);
						
						int value = xyP[fx][fy];
						Path p = new Path();
						p.moveTo(vx, vy);
						float evx = vx;
						float evy = vy;
						if(value==0) evy = evy - blockLMap;
						else if(value==1) evx = evx + blockW;
						else if(value==2) evy = evy + blockLMap;
						else if(value==3) evx = evx - blockW;
						p.lineTo(evx, evy);
						canvas.drawPath(p,paintTex);
					}
				}
				if(MapAct.handleC/5%2 == 0){
					paintTex.setColor(Color.argb((199), 222, 111, 66));
					float rx = MapAct.ax*blockW;
					float ry = MapAct.ay*blockLMap;
					canvas.drawRect(endbase+rx,blockLMap+ry,endbase+rx+blockLMap,blockLMap+ry+blockLMap,paintTex);
				}
			}
			
			Paint directionM = new Paint();
			directionM.setColor(Color.WHITE);
			directionM.setStyle(Paint.Style.STROKE);
			directionM.setStrokeWidth(width/100);
			int widR = width-endbase;
			int cirx = endbase+widR/2;
			int ciry = height-widR/2;
			int rl = widR/2;
			// Compass angle a = 450 - nearA, wrapped above 360. nearA 0 gives 90 degrees and the
			// needle points up (ciry - cy); nearA 90 gives 360 and it points right.
			int a = 360-MapAct.nearA+90;
			if(a>360)a = a-360;
			double radian = a/180.0 * Math.PI;
			if(radian>360) radian = radian -360;
			double cx = rl * Math.cos(radian);
			double cy = rl * Math.sin(radian);
			if(Otsu4Activity.eventLevel >= 1100){
				canvas.drawCircle(cirx,ciry,rl,directionM);
				directionM.setStyle(Paint.Style.FILL);
				canvas.drawLine(cirx,ciry,(int)(cirx+cx),(int)(ciry-cy),directionM);
			}
			
			
		}
		
		// Closed mode flashes a pale veil on alternate 2-tick periods.
		if(closedMode){
			Paint paintFlash = new Paint();
			paintFlash.setStyle(Paint.Style.FILL);
			paintFlash.setColor(Color.argb((44), 199, 199, 199));
			if(MapAct.handleC/2 % 2==0)
				canvas.drawRect(0,0,width,height,paintFlash);

		}
		
		if(treasureZoom == 0){	//マップのスケールが1/1になる時
			//マップの右手に GOLD を表示させる
			Paint pt = new Paint();
			pt.setStyle(Paint.Style.FILL);
			pt.setColor(Color.argb((188), 0, 0, 0));
			canvas.drawRect(baseY + length + blockL, length / 2 + blockL * 0, getWidth(), length / 2 + blockL * 2, pt);
			pt.setTextSize(blockL);
			pt.setColor(Color.argb(255, 222, 222, 33));
			
			String str = Integer.toString(Items.gold + MapAct.gainGold);
			canvas.drawText("GOLD", baseY + length + blockL * 2, length / 2 + blockL * 1,pt);
			canvas.drawText(str, baseY + length + blockL * 2, length / 2 + blockL * 2,pt);
			// Drawing the amount a second time 1 px lower-right thickens the text.
			canvas.drawText(str, baseY + length + blockL * 2 + 1, length / 2 + blockL * 2 + 1,pt);
		}
		
		Bitmap bm = face_001;
		
		// ここよりメッセージ ────
		float w2 = bm.getWidth();
		float h2 = bm.getHeight();
		// Face picture scaled to half the view height; fw is its scaled width, and the text size
		// is a sixteenth of the width left beside it.
		float fh = getHeight() / 2;
		float fw = (fh / h2) * w2;
		float def = getWidth() - fw;
		float textFont = def / 16;
		boolean notTalking = false;
		
		if(1000 < Otsu4Activity.eventLevel && Otsu4Activity.eventLevel < 1500){
		    int el = Otsu4Activity.eventLevel;
		    
		    Log.w("!!!/// ++ /// -- FieldView", "### el : " + el);
		    
		    // Events 1010..1015 pan the camera up with the enemy, one tile per enemy row, to at
		    // most 10 tiles.
		    if(1010 <= el&&el<1016){
		    	Log.e("*** FieldView", "@@@ el:" + el+" / eneX:"+eneX+" / eneY:"+eneY);
		    	int eny = -eneY;
		    	if(eny < -10) eny = -10;
		    	camera_y = (int)blockL * eny;
		    }
		    
		    // dm.getB supplies the face for these levels; drawE follows whether one exists. Levels
		    // 1001..1004 also show a finger hint cycling three frames, top right, or centred at
		    // 1004.
		    if(1001 <= el && el <= 1067){
		    	bm = dm.getB(el);
		    	if(bm != null) drawE = true;
		    	else drawE = false;
		    	if(1001 <= el && el <= 1004 && capture != null){
		    		Bitmap finger = finger01;
		    		int value = MapAct.handleC/3%3;
		    		if(value == 1 )finger = finger02;
		    		else if(value == 2 )finger = finger03;
		    		Rect srcF = new Rect(0, 0, finger.getWidth(), finger.getHeight());
		    		Rect dstF = new Rect(width/4*3,0,width,width/4*1);
		    		if(el==1004)dstF = new Rect(width/16*7,0,width/16*11,width/4*1);
		    		canvas.drawBitmap(finger, srcF, dstF, null);
		    	}
		    }
		    if(el == 1005){
		    	drawE = false;
		    }else if(el == 1007){
		    	px = 6;
		    	py = 14;
		    	direction = 2;
		    }else if(el == 1008){
		    	px = 6;
		    	py = 14;
		    	direction = 2;
		    }else if(el == 1009){
		    	px = 6;
		    	py = 14;
		    	direction = 2;
		    }else if(el == 1010){
		    	npcMove = true;
		    	enemyArea = true;
		    }else if(el == 1016){
		    	npcMove = false;
		    	enemyArea = false;
		    	camera_x = 0;
		    	camera_y = 0;
		    	drawE = false;
		    	// Information screen for 15 s after messageTimer, with a countdown in tenths of a
		    	// second: 2500 ms elapsed shows 125.
		    	long timeCal = System.currentTimeMillis()-messageTimer;
		    	if(timeCal<15000){
		    		Bitmap bitw = player_info;
		    		if(Otsu4Activity.english_mode) bitw = p_info_eng;
		    		w = bitw.getWidth();
		    		h = bitw.getHeight();
		    		Rect srcF = new Rect(0, 0, w, h);
		    		Rect dstF = new Rect(0, 0, width, height);
		    		canvas.drawBitmap(bitw, srcF, dstF, null);
		    		
		    		String timeStr = Long.toString((15000-timeCal)/100);
		    		Paint localtex = new Paint();
		    		localtex.setStyle(Paint.Style.FILL);
		    		localtex.setColor(Color.argb(255, 122, 0, 0));
		    		localtex.setTextSize(width/30);
		    		canvas.drawText(timeStr ,width - width/8, height-width/20, localtex);
		    		
		    	}
		    }else if(el == 1017){
		    	if(capture != null){
		    		Bitmap finger = finger01;
		    		int value = MapAct.handleC/3%3;
		    		if(value == 1 )finger = finger02;
		    		else if(value == 2 )finger = finger03;
		    		if(MapAct.handleC/80%3 == 0){
			    		Rect srcF = new Rect(0, 0, finger.getWidth(), finger.getHeight());
		    			Rect dstF = new Rect(width/16*13,0,width/16*17,width/4*1);
		    			canvas.drawBitmap(finger, srcF, dstF, null);
		    		}
		    	}
		    }else if(el == 1018){
		    	enemyArea = false;
		    	px = 8;
		    	py = 7;
		    	direction = 0;
		    }else if(el == 1019){
		    	px = 8;
		    	py = 6;
		    	direction = 2;
		    }else if(el == 1020){
		    	px = 8;
		    	py = 6;
		    	direction = 2;
		    }else if(el == 1021){
		    	px = 8;
		    	py = 6;
		    	direction = 2;
		    }else if(el == 1022){
		    	px = 8;
		    	py = 6;
		    	direction = 2;
		    }else if(el == 1023){
		    	px = 8;
		    	py = 6;
		    	direction = 0;
		    }else if(el == 1024){
		    	camera_y = -4;
		    	px = 8;
		    	py = 5;
		    	direction = 0;
		    }else if(el == 1025){
		    	camera_y = 0;
		    	px = 8;
		    	py = 5;
		    	direction = 2;
		    }else if(el == 1026){
		    	camera_y = 0;
		    	px = 8;
		    	py = 4;
		    	direction = 2;
		    	drawE = false;
		    	Otsu4Activity.nextEvent();
		    }else if(el == 1027){
		    	camera_y = -2;
		    	px = 8;
		    	py = 4;
		    	direction = 2;
		    	Otsu4Activity.nextEvent();
		    }else if(el == 1028){
		    	camera_y = -2;
		    	px = 8;
		    	py = 3;
		    	direction = 2;
		    	Otsu4Activity.nextEvent();
		    }else if(el == 1029){
		    	camera_y = -2;
		    	px = 8;
		    	py = 2;
		    	direction = 2;
		    	eventCounter = MapAct.handleC;
		    	Otsu4Activity.nextEvent();
		    }else if(el == 1030){			//白くフェードアウト
		    	camera_y = -2;
		    	px = 8;
		    	py = 2;
		    	direction = 2;
		    	// Alpha grows by 10 per tick; after 25 ticks (alpha 250) the event advances and
		    	// the activity ends.
		    	int level = MapAct.handleC - eventCounter; 
		    	Paint paintbox = new Paint();
		    	paintbox.setStyle(Paint.Style.FILL);
		    	paintbox.setColor(Color.argb((level*10), 255, 255, 255));
		    	canvas.drawRect(0,0,getWidth(),getHeight(),paintbox);
		    	if(level>24){
		    		Otsu4Activity.nextEvent();
		    		MapAct.finishActivity();
		    	}
		    }else if(el == 1031){
		    	// Eight-step grey flicker from 176 to 239 per channel.
		    	int level = (MapAct.handleC - eventCounter)%8;
		    	Paint paintbox = new Paint();
		    	paintbox.setStyle(Paint.Style.FILL);
		    	paintbox.setColor(Color.argb((255), level*9+176, level*9+176, level*9+176));
		    	canvas.drawRect(0,0,getWidth(),getHeight(),paintbox);
		    }else if(1050<=el && el<1100){
		    	// Pans room01 over 70 steps of level (a step per 4 ticks), back over the next 70,
		    	// then holds at 70 from level 140. Level 100 gives mLev 70 - 30 = 40, and the crop
		    	// moves 40 * moveW pixels.
		    	int level = (MapAct.handleC - eventCounter)/4;
		    	
				Bitmap bmr = room01;
				w = bmr.getWidth();
				h = bmr.getHeight();
				float wh = w/h;
				wh = wh * height;
				
				int ew = 0;
				if(wh < w){
					ew = w - (int)wh;
					w = (int)wh;
				}
				float moveW = ew / 70;
				int mLev = level;
				if(mLev > 70) mLev = 70;
				if(level > 70){
					mLev = mLev - (level - 70);
					if(mLev < 0 ) mLev = 0;
				}
				if(level >= 70*2) mLev = 70;
				moveW = moveW*mLev;
				Rect srcF = new Rect((int)(0 + moveW), 0, (int)((w + moveW)), h);
				Rect dstF = new Rect(0,0,width,height);
				canvas.drawBitmap(bmr, srcF, dstF, null);
				
		    	Paint paintbox = new Paint();
		    	paintbox.setStyle(Paint.Style.FILL);
		    	paintbox.setColor(Color.argb((99), 0, 0, 0));
		    	if(el == 1050) canvas.drawRect(0,0,getWidth(),getHeight(),paintbox);
		    	
		    	int fontSize = width/31;
		    	paintbox.setTextSize(fontSize);
		    	paintbox.setColor(Color.argb(255, 255, 255, 222));
		    	
		    	long p_time = System.currentTimeMillis();
		    	p_time = p_time - push_sw_time;
		    	Bitmap button = speed_swf;
		    	// The speed button shows pressed every sixth 3-tick period or for 300 ms after a
		    	// tap; while pressed MapAct.upHandle is called.
		    	if(MapAct.handleC/3%6 == 0 || p_time < 300){
		    		button = speed_swt;
		    		MapAct.upHandle();
		    	}
		    	int leng = width/5;
		    	Rect srcB = new Rect(0, 0, button.getWidth(), button.getHeight());
				Rect dstB = new Rect(leng*4,0,leng*5,leng*1);
				canvas.drawBitmap(button, srcB, dstB, null);
				
		    	// Event 1050 advances once level reaches 140 (upHandle's jumps can pass over 140).
		    	if(level >= 70*2 && el == 1050) Otsu4Activity.nextEvent();
		    	
		    	for(int i=0;i<21;i++){
		    		// 21 text lines scroll up fontSize / 6 pixels per level, starting six lines
		    		// down.
		    		int wordY = i*fontSize + fontSize*6 - fontSize/6 * level;
		    		String str = Dummy.getWordInRoom(i);
		    		canvas.drawText(str, fontSize, wordY, paintbox);
		    	}
		    	if(el == 1067){
			    	level = (MapAct.handleC - eventCounter)%8;
			    	paintbox = new Paint();
			    	paintbox.setStyle(Paint.Style.FILL);
			    	paintbox.setColor(Color.argb((255), level*9+176, level*9+176, level*9+176));
			    	canvas.drawRect(0,0,getWidth(),getHeight(),paintbox);
			    	// After 25 ticks of the flicker a new 7 by 7 floor is built, with the seed
			    	// retried upward until makeMap succeeds. Marks, camera and closed mode are
			    	// reset, and the start tile follows the starting room's type.
			    	if(MapAct.handleC - eventCounter > 24){
			    		Otsu4Activity.nextEvent();
			    		Log.e("+++++++++++++++", "Otsu4Activity.eventLevel : "+Otsu4Activity.eventLevel);
			    		RoomAct.resetEve1067();
			    		RandomMapEditor.mapSize(7,7);		//マップのサイズ指定
			    		
						int r = Math.abs((int)( System.currentTimeMillis()%19999 ) );
						r = r + MapAct.handleC*7 + 5000 ;
						while(!RandomMapEditor.makeMap(r,1)){
							r++;
						}
						
						marking = new HashMap <Integer,Boolean> ();
						MapAct.setActivity();
						px = 8;
						py = 9;
						FieldView.camera_x=0;
						FieldView.camera_y=0;
						if(RandomMapEditor.roomXY[MapAct.ax][MapAct.ay] == 0) 
							py = 5;
						else if(RandomMapEditor.roomXY[MapAct.ax][MapAct.ay] == 1000)
							py = 12;
						else if(RandomMapEditor.roomXY[MapAct.ax][MapAct.ay] == 100)
							px = 5;
						else if(RandomMapEditor.roomXY[MapAct.ax][MapAct.ay] == 10)
							py = 5;
						else if(RandomMapEditor.roomXY[MapAct.ax][MapAct.ay] == 1)
							px = 12;
						
						resetCounter = 0;
						closedMode = false;
						mapKeyGet = false;
			    	}
		    	}
		    }else if(el == 1100){
		    	capture = null;
		    	drawSP = true;
		    	bm = face_000;
		    	drawE = true;
		    }else if(el == 1101){
		    	bm = face_002;
		    	drawE = true;
		    }else if(el == 1102){
		    	bm = face_001;
		    	drawE = true;
		    }else if(el == 1103){
		    	bm = face_000;
		    	drawE = true;
		    }else if(el == 1104){	//マップ起動処理
		    	drawE = false;
		    	initial = true;	//スタート位置にキャラクター配置
				startHC = MapAct.handleC;
				localHC = MapAct.handleC;
				Otsu4Activity.nextEvent();
				capture = null;
		    }else if(el == 1106){
		    	bm = face_000;
		    	drawE = true;
		    }else if(el == 1107){
		    	bm = face_001;
		    	drawE = true;
		    }else if(el == 1108){
		    	bm = face_002;
		    	drawE = true;
		    }else if(el == 1109){
		    	bm = face_001;
		    	drawE = true;
		    }else if(el == 1110){
		    	bm = face_002;
		    	drawE = true;
		    }else if(el == 1111){
		    	bm = face_000;
		    	drawE = true;
		    }else if(el == 1112){
		    	drawE = false;
		    	
		    	// Event 1112 sets the target to the free tile nearest the centre of the middle
		    	// room and advances once the player is within 4 tiles of it on both axes.
		    	if(MapAct.ax == RandomMapEditor.xpillar/2){
	    			if(MapAct.ay == RandomMapEditor.ypillar/2){
	    				if(!initial){
		    				int targetP = findNotBarrier();
		    	    		tx = targetP % 19;
		    	    		ty = targetP / 19;
		    	    		if(Math.abs(px-tx)<=4&&Math.abs(py-ty)<=4){
		    	    			Otsu4Activity.nextEvent();
		    	    		}
		    	    		closedMode = false;
	    				}
	    			}
		    	}
		    }else if(el == 1113){
		    	bm = face_000;
		    	drawE = true;
		    }else if(el == 1114){
		    	bm = face_001;
		    	drawE = true;
		    }else if(el == 1115){
		    	bm = face_002;
		    	drawE = true;
		    }else if(el == 1116){
		    	bm = face_000;
		    	drawE = true;
		    }else if(el == 1117){
		    	bm = face_000;
		    	drawE = true;
		    	tx = px;
		    	ty = py;
		    }else if(el == 1118){
		    	drawE = false;
		    	tx = px;
		    	ty = py;
		    	// A 36-tick cycle brightens the backdrop 2 per tick, and the sprite frame is level
		    	// % 10. Its size grows with level and it moves up-right by length * level / 24;
		    	// after 34 ticks the event advances.
		    	int level = (MapAct.handleC - eventCounter)%36;
		    	Paint paintbox = new Paint();
		    	paintbox.setStyle(Paint.Style.FILL);
		    	paintbox.setColor(Color.argb((255), level*2+6, level*2+6, level*2+6));
		    	canvas.drawRect(0,0,getWidth(),getHeight(),paintbox);
		    	switch(level%10){
		    	case 0: bitmap = bu_01; break;
		    	case 1: bitmap = bu_02; break;
		    	case 2: bitmap = bu_03; break;
		    	case 3: bitmap = bu_04; break;
		    	case 4: bitmap = bu_05; break;
		    	case 5: bitmap = bu_06; break;
		    	case 6: bitmap = bu_07; break;
		    	case 7: bitmap = bu_08; break;
		    	case 8: bitmap = bu_09; break;
		    	case 9: bitmap = bu_10; break;
		    	}
		    	w = bitmap.getWidth();
				h = bitmap.getHeight();
			    src = new Rect(0, 0, w, h);
		    	int length = (width/10)*(level*3+20)/10;
		    	dst = new Rect(0+length*level/24,height-length-length*level/24, 0+length*level/24+length, height-length*level/24);
		    	canvas.drawBitmap(bitmap, src, dst, null);

		    	switch(level%4){
		    	case 0: bitmap = efq_003; break;
		    	case 1: bitmap = efq_004; break;
		    	case 2: bitmap = efq_005; break;
		    	case 3: bitmap = efq_006; break;
		    	}
		    	w = bitmap.getWidth();
				h = bitmap.getHeight();
			    src = new Rect(0, 0, w, h);
		    	dst = new Rect(0+length*level/24-length*3/2,height-length-length*level/24-length*3/2, 0+length*level/24+length+length*3/2, height-length*level/24+length*3/2);
		    	canvas.drawBitmap(bitmap, src, dst, null);
		    	if(level>34)
		    		Otsu4Activity.nextEvent();
		    }
		    
		    // From event 1119 the same room01 pan is drawn behind the dialogue.
		    if(1119 <= el){
		    	int level = (MapAct.handleC - eventCounter)/4;
		    	
				Bitmap bmr = room01;
				w = bmr.getWidth();
				h = bmr.getHeight();
				float wh = w/h;
				wh = wh * height;
				
				int ew = 0;
				if(wh < w){
					ew = w - (int)wh;
					w = (int)wh;
				}
				float moveW = ew / 70;
				int mLev = level;
				if(mLev > 70) mLev = 70;
				if(level > 70){
					mLev = mLev - (level - 70);
					if(mLev < 0 ) mLev = 0;
				}
				if(level >= 70*2) mLev = 70;
				moveW = moveW*mLev;
				Rect srcF = new Rect((int)(0 + moveW), 0, (int)((w + moveW)), h);
				Rect dstF = new Rect(0,0,width,height);
				canvas.drawBitmap(bmr, srcF, dstF, null);
				
		    	Paint paintbox = new Paint();
		    	paintbox.setStyle(Paint.Style.FILL);
		    	paintbox.setColor(Color.argb((99), 0, 0, 0));
		    	if(el == 1050) canvas.drawRect(0,0,getWidth(),getHeight(),paintbox);
		    	
		    	int fontSize = width/31;
		    	paintbox.setTextSize(fontSize);
		    	paintbox.setColor(Color.argb(255, 255, 255, 222));
		    }
		    
		    // Camera rises one tile per tick for 5 ticks.
		    if(el == 1023){
		    	int level = MapAct.handleC - eventCounter;
		    	if(level>5)level=5;
		    	camera_y = -level*(int)blockL;
		    }
		    if(1100<=el && el<1135){
		    	bm = dm.getB(el);
		    }
		    if(el == 1135){
				drawE = false;
				MapAct.finishActivity();
		    }
			
		    // Face and window are drawn only while drawE and over a snapshot or at 1100 (drawSP);
		    // any exception skips the rest of the drawing.
		    if((drawE)&& (capture != null || drawSP)){
		    	try{
				Rect srcF = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		    	Rect dstF = new Rect(0,(int)(getHeight()-fh),(int)fw,getHeight());
				canvas.drawBitmap(bm, srcF, dstF, null);
				
				
				bm = window01;
				w = bm.getWidth();
				h = bm.getHeight();
				Rect srcF2 = new Rect(0, 0, w, h);
				Rect dstF2 = new Rect((int)fw,getHeight()/2,getWidth(),getHeight());
				canvas.drawBitmap(bm, srcF2, dstF2, null);}catch(Exception e){}
		    }
		    
			// Typewriter text: MapAct.talkingWords counts the characters still hidden, so with a
			// 20-character line and 15 hidden, n is 5 and 6 characters show. Once n + 1 passes the
			// end, substring throws and the full line shows with talkingEnd set.
			String word = "";
			String str  = "";
			if(el>=1001&&el<=1117){
				if(el>=1001&&el<=1067||(el>=1100&&el<=1117)) str = Dummy.cName;
				word = Dummy.getWord(el);
			}
			if(el == 1015) notTalking = true;
			
			if(el>=1119&&el<=1134){
				str = Dummy.cName;
				word = Dummy.getWord(el);
				drawE=true;
			}
			
			// The count is reset only once it has run out and the level differs from the one last
			// started, so a line is typed only once per level.
			if(MapAct.talkingWords<=0&&el!=MapAct.previousE) MapAct.setTalkingWords(word.length(), el);
			int n = word.length()-MapAct.talkingWords;
			String wordD;
			
			if(notTalking) n = word.length();
			
			try{
				wordD = word.substring(0, n+1);
				talkingEnd = false;
			}catch(Exception e){
				wordD = word;
				talkingEnd = true;
			}
			
			paint.setColor(Color.argb(255, 233, 233, 188));
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textFont);
			
			Log.w("--------------------------","--------------------------");
			
			String previousStr = "";
			String cutS = str;
			if(capture != null||drawSP){
				int lines =4;
				if(Otsu4Activity.english_mode) lines = 5;
				for(int j=0;j<lines;j++){
					if(j!=0){
						
						try{
							String[] strs = substringWord(wordD,word);
							str = strs[0];
							wordD = strs[1];
							cutS = strs[2];
						}catch(Exception e){
							if(wordD.length()>0){
								str = wordD;
								cutS = str;
							}
						}
					}
					Log.w(j + " *** wordD:" + wordD,"*** str:" + str);
					if(!str.equals(previousStr))
						canvas.drawText(cutS, (int)fw+textFont,getHeight()/2+(j+1)*textFont+textFont/2,paint);
					
					previousStr = str;
					if(wordD.equals(str))break;
				}
			}
		}
		
		// From event 1500 with the map key, reaching within 3 tiles of the centre room's free tile
		// advances the event and ends the activity.
		if(Otsu4Activity.eventLevel >= 1500&&mapKeyGet){
			Log.e("!!!!!!!!!!!!!!!!!!!!!!!!!", "FieldView !!!!!!!!!!!!!!!");
			if(MapAct.ax == RandomMapEditor.xpillar/2){
				if(MapAct.ay == RandomMapEditor.ypillar/2){
					if(!initial){
	    				int targetP = findNotBarrier();
	    	    		tx = targetP % 19;
	    	    		ty = targetP / 19;
						closedMode = false;
	    			}
					if(Math.abs(px-tx)<=3&&Math.abs(py-ty)<=3){
						Otsu4Activity.nextEvent();
						MapAct.finishActivity();
						closedMode = true;
					}
				}
			}
		}
		
		// Dialogue for the floor-editor events, levels ending above 500. The face and window show
		// except at 518, 519 and from 523, and drawing starts above 501.
		int lowE = Otsu4Activity.eventLevel%1000;
		if((lowE>500)&&RandomMapEditor.eventEditor){
		    
			
			if(lowE != 518 && lowE !=519 && lowE < 523){
				drawE = true;
			}else{
				drawE=false;
			}
			
			if(lowE>501){
				Rect dstF = new Rect(0,(int)(getHeight()-fh),(int)fw,getHeight());
				if(drawE){
					bm = dm.getB(lowE);
					w2 = bm.getWidth();
					h2 = bm.getHeight();
			    	Rect srcF = new Rect(0, 0, (int)w2, (int)h2);
			    	canvas.drawBitmap(bm, srcF, dstF, null);
				}
				bm = window01;
				w = bm.getWidth();
				h = bm.getHeight();
				Rect srcF = new Rect(0, 0, w, h);
				Rect dstF2 = new Rect((int)fw,getHeight()/2,getWidth(),getHeight());
				if(drawE)canvas.drawBitmap(bm, srcF, dstF2, null);
			}
			
			String str = Dummy.cName;
			String word = Dummy.getWord(lowE);
			
			if(MapAct.talkingWords<=0&&lowE != MapAct.previousE % 1000) MapAct.setTalkingWords(word.length(), Otsu4Activity.eventLevel);
			int n = word.length()-MapAct.talkingWords;
			String wordD;
			if(notTalking) n = word.length();
			
			try{
				wordD = word.substring(0, n+1);
				talkingEnd = false;
			}catch(Exception e){
				wordD = word;
				talkingEnd = true;
			}
			paint.setColor(Color.argb(255, 233, 233, 188));
			paint.setStyle(Paint.Style.FILL);
			boolean english_mode = Otsu4Activity.english_mode;
			paint.setTextSize(textFont);
			String previousStr = "";
			String cutS = str;
			int lines = 4;
			if(Otsu4Activity.english_mode) lines = 5;
			for(int j=0;j<lines;j++){
				if(j!=0){
					try{
						String[] strs = substringWord(wordD,word);
						str = strs[0];
						wordD = strs[1];
						cutS = strs[2];
					}catch(Exception e){
						if(wordD.length()>0){
							str = wordD;
							cutS = str;
						}
					}
				}
				Log.w(j + " *** wordD:" + wordD,"*** str:" + str);
				if(!str.equals(previousStr))
					canvas.drawText(cutS, (int)fw+textFont,getHeight()/2+(j+1)*textFont+textFont/2,paint);
				
				previousStr = str;
				// return, not break, so nothing after the dialogue runs in this frame.
				if(wordD.equals(str))return;
			}
			
		}
		
	}
	
	/**
	 * Takes the snapshot when none exists and either one was already taken this run or the map
	 * started under 3 s ago, but only unzoomed or during events 1100..1104, so a zoomed or
	 * half-built frame is not frozen.
	 */
	public void checkAndDraw(boolean check){
		if(check){
			boolean available = false;
			if((System.currentTimeMillis()-MapAct.startTime)<3000) available = true;
			
			if(capture == null &&
					((RectXY.captureNum > 0) || available )){
				int eve = Otsu4Activity.eventLevel;
				if(treasureZoom == 0 || (eve >= 1100&& eve <= 1104) ){
					drawCapture();
					reCapture = false;
					RectXY.plusCaptureNum();
				}
			}
		}
	}
	
	/**
	 * The drawing cache is copied into a new bitmap so the snapshot outlives disabling the cache.
	 */
	private void drawCapture(){
		setDrawingCacheEnabled(true);
		capture = Bitmap.createBitmap(getDrawingCache());
		setDrawingCacheEnabled(false);
	}
	
	/**
	 * Taps are neutralised to -999 in closed mode, on the speed-button screen and while a message
	 * is up; the remaining ones set the target tile. A side tap opens the status or consumables
	 * view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MapAct.resetOperationTime();
		// キャプチャ番号が０ならキャプチャする
		if(RectXY.captureNum==0&&treasureZoom == 0){
			// The first tap of a run also takes the snapshot, if the view is not zoomed.
			drawCapture();
			RectXY.plusCaptureNum();
		}
		
		int touchx = (int) event.getX();
		int touchy = (int) event.getY();
		MapAct.touchPanel();

		// 移動できないモードの場合は何も実行されない
		if(closedMode){
			touchx = -999;
			touchy = -999;
		}
		
		if(Otsu4Activity.eventLevel >= 1050 && Otsu4Activity.eventLevel <=1100){
			int leng = width/5;
			if(touchx>leng*4&&touchy<leng) push_sw_time=System.currentTimeMillis();
			touchx = -999;
			touchy = -999;
		}
		
		// A tap after 1200 ms with the line fully typed advances the event, except at 1067, which
		// advances itself in onDraw. The checks below then run for the level just entered.
		if(drawE){
			touchx = -999;
			touchy = -999;
			if(System.currentTimeMillis()>time + 1200){
				time = System.currentTimeMillis();
				if(talkingEnd){
					if(Otsu4Activity.eventLevel!=1067)Otsu4Activity.nextEvent();
					
					
					Log.w("### ### ###", "### o4A.eventLevel:" + Otsu4Activity.eventLevel);
					if(Otsu4Activity.eventLevel==1010){
						Log.e("@ @ @ @ @", "@ @ @ @ @ direcE:" + directionE +" eneX:"+ eneX+" eneY:"+ eneY);
						directionE = 0;
						eneX = 8;
						eneY = 0;
						mapKeyGet = true;
						MapAct.setBgmInitial();
						Log.e("@ @ @ @ @", "@ @ @ @ @ direcE:" + directionE +" eneX:"+ eneX+" eneY:"+ eneY);
					}
					
					if(Otsu4Activity.eventLevel==1016)
					{
						StableStatus.setInitialForThird();
						messageTimer = System.currentTimeMillis();
					}
					if(Otsu4Activity.eventLevel==1019) {
						mapKeyGet = false;
						MapAct.setBgmInitial();
					}
					if(Otsu4Activity.eventLevel==1023) {
						MapAct.setBgmInitial();
						eventCounter = MapAct.handleC;
					}
					if(Otsu4Activity.eventLevel==1067) eventCounter = MapAct.handleC;
					if(Otsu4Activity.eventLevel==1118) eventCounter = MapAct.handleC;
					if(Otsu4Activity.eventLevel==1119) eventCounter = MapAct.handleC;
					if(Otsu4Activity.eventLevel%1000==514){
						MapAct.setBgmInitial();
					}
					if(Otsu4Activity.eventLevel%1000==518){
						MapAct.finishActivity();
						closedMode = true;
					}
					if(Otsu4Activity.eventLevel%1000==523){
						treasureZoom = 0;
						mapKeyGet = true;
						MapAct.finishActivity();
						closedMode = true;
						int eventLevel = Otsu4Activity.eventLevel / 10000;
						Otsu4Activity.toEvent( eventLevel+2600 );
					}
				}
			}
		}
		
		// RectXY.getLocation maps the touch to a tile, replacing the plain division above.
		// changeGo then snaps targets near an exit, and the band checks below pin them to the exit
		// tile.
		if(touchx > baseY && touchx < baseY + length) {
			float pcx = (touchx - baseY) / blockL;
			float pcy = touchy / blockL;
			tx = (int)(pcx);			//touch x
			ty = (int)(pcy);
			
			tx = RectXY.getLocation(touchx, touchy, length, baseY, true, px);
			ty = RectXY.getLocation(touchx, touchy, length, baseY, false, py);

			changeGo();
			
			{
				// A resolved tap of (15,10) becomes (18,9) in changeGo and then (17,9) here. While
				// initial, tapping the exit the player stands on reverses the walk through
				// getReverse.
				if(tx >= 7 && tx <= 10) {
					if(ty <= 2) {
						tx = 9;
						ty = 0;
						if(initial){
							if( (px == 8 || px == 9) && py == 1){
								direction = getReverse(0);
							}
						}
					} else if(ty >= 16) {
						tx = 9;
						ty = 18;
						if(initial){
							if( (px == 8 || px == 9) && py == 17){
								direction = getReverse(2);
							}
						}
					}
				}
				if(ty >= 8 && ty <= 10) {
					if(tx <= 2) {
						tx = 0;
						ty = 9;
						if(initial){
							if( px == 0 && py == 9){
								direction = getReverse(1);
							}
						}
					} else if(tx >= 16) {
						tx = 17;
						ty = 9;
						if(initial){
							if( px == 17 && py == 9){
								direction = getReverse(3);
							}
						}
					}
				}
				// In room layout 1010 the target row is kept between 9 and 10.
				if(mapNum==1010){
					if(ty<7) ty=9;
					if(ty>12) ty=10;
				}
			}
			
			staySteps = 0;
			
			if(initial){
				startHC = MapAct.handleC;
				localHC = MapAct.handleC;
			}
		}else if (( touchx < baseY - (blockL*2) || touchx > baseY + length + (blockL*2) ) ){
			int eventLevel = Otsu4Activity.eventLevel;
		}
		

		// A tap right of the square opens the status view and one left of it the consumables view,
		// each only 9 s after the last accepted dialogue tap.
		if(touchx>baseY+length+(blockLMap*2)&&System.currentTimeMillis()>time+9000){
			Otsu4Activity.onStatusViewDraw();
			MapAct.goneFV();
		}
		if(touchx<baseY-(blockLMap*2)&&touchx>-5&&System.currentTimeMillis()>time+9000){
			Otsu4Activity.onConsumablesViewDrawing();
			MapAct.visibleCONSV();
		}
		return true;
	}
	
	/**
	 * Called on the exit walk's 19th step. dr is the walking direction, so moving toward larger x
	 * (1) enters at the west tile (0,9). It resets walk and zoom state, re-reads mapNum, places
	 * the enemy and sets treasureRoom for the new room.
	 */
	private static void setStartPosition(int dr){
		initial = true;
		nextArea = false;
		nextAreaWalking = 0;
		localHC = 0;
		startHC = 0;
		treasureNumber = -1;
		camera_x=0;
		camera_y=0;
		tx = -999;
		ty = -999;
		hamari = 0;
		switch(dr){
		case 1:
			px = 0;
			py = 9;
			break;
		case 2:
			px = 8;
			py = 17;
			break;
		case 3:
			px = 17;
			py = 9;
			break;
		case 0:
			px = 8;
			py = 1;
			break;
		}
		
		int ax = MapAct.ax;
		int ay = MapAct.ay;
		mapNum = RandomMapEditor.roomXY[ax][ay];
		
		// Enemy start candidates are tried until a tile below 3 is found; the last fallback,
		// (0,0), is taken without a check. The second list is used for enemyPositions entries
		// above 50000.
		int esx = 6, esy = 6;	//ene start x,y
		if(getMapStatus(esx,esy)>=3){
			esx = 9;
			esy = 9;
			if(getMapStatus(esx,esy)>=3){
				esx = 12;
				esy = 12;
				if(getMapStatus(esx,esy)>=3){
					esx = 0;
					esy = 0;
				}
			}
		}
		int esx2 = 3, esy2 = 9;
		if(getMapStatus(esx2,esy2)>=3){
			esx2 = 9;
			esy2 = 3;
			if(getMapStatus(esx2,esy2)>=3){
				esx2 = 14;
				esy2 = 6;
				if(getMapStatus(esx2,esy2)>=3){
					esx2 = 6;
					esy2 = 14;
					if(getMapStatus(esx2,esy2)>=3){
						esx2 = 9;
						esy2 = 9;
						if(getMapStatus(esx2,esy2)>=3){
							esx2 = 0;
							esy2 = 0;
						}
					}
				}
			}
		}
		enemyArea = false;
		boolean ea = false;
		// The room matches an entry equal to its index or to 50001 plus it; when several match,
		// the last one sets enemyInRoom.
		int mn = ( RandomMapEditor.xpillar + 1 ) * ay + ax; 
		for(int i=0;i<RandomMapEditor.enemyPositions.length;i++){
			Log.w("FieldView" , "*** [" + i + "] " + RandomMapEditor.enemyPositions[i] + " / " + ea);
			if(RandomMapEditor.enemyPositions[i] == mn || RandomMapEditor.enemyPositions[i] == 50001 + mn){
				enemyArea = true;
				enemyInRoom = i;
				if(RandomMapEditor.enemyPositions[i]<50000){
					ea = true;
					eneX = esx;	//ene x,y
					eneY = esy;
				}else{
					eneX = esx2;	//ene x,y
					eneY = esy2;
				}
				Log.e("@@@FieldView", "@@@*** [" + i + "] " + RandomMapEditor.enemyPositions[i] + " / " + ea);
			}
		}
		int array = MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax;
		if(RandomMapEditor.treasureBox.containsKey(array)){
			if(RandomMapEditor.treasureBox.get(array)<10000) treasureRoom = true;
			else treasureRoom = false;
		}else{
			treasureRoom = false;
		}
		if(Otsu4Activity.eventLevel==1005){
			Otsu4Activity.nextEvent();
		}
		
	}
	
	/**
	 * Reads the tile code at (x,y) of the current room; getMapData is called first because mapD is
	 * read through it.
	 */
	private static int getMapStatus(int x, int y){
		int n = y * 19 + x;
		MapData.getMapData(mapNum, n);
		String map = MapData.mapD.get(mapNum);
		
		String s = map.substring(n,n+1);
		
		if(s.equals("a"))s = "11";
		else if(s.equals("b"))s = "12";
		else if(s.equals("c"))s = "13";
		else if(s.equals("d"))s = "14";
		else if(s.equals("e"))s = "15";
		else if(s.equals("k"))s = "100";
		else if(s.equals("l"))s = "101";
		else if(s.equals("m"))s = "102";
		else if(s.equals("n"))s = "103";
		else if(s.equals("o"))s = "104";
		else if(s.equals("p"))s = "105";
		else if(s.equals("q"))s = "106";
		else if(s.equals("r"))s = "107";
		else if(s.equals("s"))s = "108";
		else if(s.equals("t"))s = "109";
		else if(s.equals("u"))s = "110";
		else if(s.equals("v"))s = "111";
		else if(s.equals("w"))s = "112";
		else if(s.equals("x"))s = "113";
		else if(s.equals("y"))s = "114";
		else if(s.equals("z"))s = "115";
		else if(s.equals("A"))s = "116";
		else if(s.equals("B"))s = "117";
		else if(s.equals("C"))s = "118";
		else if(s.equals("D"))s = "119";
		else if(s.equals("E"))s = "120";
		else if(s.equals("F"))s = "121";
		else if(s.equals("G"))s = "122";
		else if(s.equals("H"))s = "123";
		
		// Letters a..e map to 11..15, k..z to 100..115 and A..H to 116..123; digits parse as
		// themselves, and any other character throws NumberFormatException.
		int m = Integer.parseInt(s);
		
		return m;
	}
	
	/**
	 * Events 1001..1099 keep the given direction. Otherwise it ends initial, starts the exit walk
	 * at 12, clears treasureRoom and returns the opposite direction, e.g. 0 becomes 2.
	 */
	private static int getReverse(int direction){
		int d = -1;
		if(Otsu4Activity.eventLevel > 1000 && Otsu4Activity.eventLevel < 1100){	//イベント移動
			d=direction;
		}else{	//from initial to walking mode
			initial = false;
			goal = true;
			nextAreaWalking = 12;
			treasureRoom = false;
			if(direction==0){
				d=2;
			}else if(direction==1){
				d=3;
			}else if(direction==2){
				d=0;
			}else if(direction==3){
				d=1;
			}
		}
		return d;
	}
	
	/**
	 * Clears enemy, closed, goal and encounter state and any exit walk, so the field can resume
	 * after a battle.
	 */
	public static void killM(){
		enemyArea = false;
		closedMode = false;
		goal = false;
		nextAreaWalking = 0;
		encount = false;
	}
	
	public static void setEC(){
		eventCounter = MapAct.handleC;
	}
	
	/**
	 * Returns the index of the first free tile (code 0, 1 or 2) from a fixed list of 32 indices
	 * around the room centre, starting at 180, which is tile (9,9).
	 */
	private static int findNotBarrier(){
		Log.e("!!! findNotBarrier","+++++++++++++++++++++");
		Log.e("!!! findNotBarrier","+++++++++++++++++++++");
		Log.e("!!! findNotBarrier","+++++++++++++++++++++");
		int counter = 0;
		int point = -1;
		int map = RandomMapEditor.roomXY[MapAct.ax][MapAct.ay];
		int arr = MapAct.ay * ( RandomMapEditor.xpillar + 1 ) + MapAct.ax;
		MapData.getMapData(map,arr);
		String mapStr = MapData.mapD.get(map);
		String mapStrP = "";
		while(true){
			switch(counter){
				case 0 : point = 180;break;
				case 1 : point = 161;break;
				case 2 : point = 181;break;
				case 3 : point = 199;break;
				case 4 : point = 179;break;
				case 5 : point = 162;break;
				case 6 : point = 200;break;
				case 7 : point = 198;break;
				case 8 : point = 160;break;
				case 9 : point = 142;break;
				case 10 : point = 182;break;
				case 11 : point = 218;break;
				case 12 : point = 178;break;
				case 13 : point = 143;break;
				case 14 : point = 144;break;
				case 15 : point = 163;break;
				case 16 : point = 201;break;
				case 17 : point = 220;break;
				case 18 : point = 219;break;
				case 19 : point = 217;break;
				case 20 : point = 216;break;
				case 21 : point = 197;break;
				case 22 : point = 159;break;
				case 23 : point = 140;break;
				case 24 : point = 123;break;
				case 25 : point = 183;break;
				case 26 : point = 237;break;
				case 27 : point = 177;break;
				case 28 : point = 104;break;
				case 29 : point = 184;break;
				case 30 : point = 256;break;
				case 31 : point = 176;break;
			}
			mapStrP = mapStr.substring(point,point+1);
			if(mapStrP.equals("0")||mapStrP.equals("1")||mapStrP.equals("2")) {
				break;
			}
			counter++;
		}
		
		Log.e("!!! findNotBarrier","+++++++++++++++++++++");
		int last_x = point%19;
		int last_y = point/19;
		Log.e("!!! findNotBarrier" , "++++++++++++++++last_x : " + last_x);
		Log.e("!!! findNotBarrier" , "++++++++++++++++last_y : " + last_y);
		return point;

	}
	
	public static int getMapType(String s){
		if(s.equals("a"))s = "11";
		else if(s.equals("b"))s = "12";
		else if(s.equals("c"))s = "13";
		else if(s.equals("d"))s = "14";
		else if(s.equals("e"))s = "15";
		else if(s.equals("k"))s = "100";
		else if(s.equals("l"))s = "101";
		else if(s.equals("m"))s = "102";
		else if(s.equals("n"))s = "103";
		else if(s.equals("o"))s = "104";
		else if(s.equals("p"))s = "105";
		else if(s.equals("q"))s = "106";
		else if(s.equals("r"))s = "107";
		else if(s.equals("s"))s = "108";
		else if(s.equals("t"))s = "109";
		else if(s.equals("u"))s = "110";
		else if(s.equals("v"))s = "111";
		else if(s.equals("w"))s = "112";
		else if(s.equals("x"))s = "113";
		else if(s.equals("y"))s = "114";
		else if(s.equals("z"))s = "115";
		else if(s.equals("A"))s = "116";
		else if(s.equals("B"))s = "117";
		else if(s.equals("C"))s = "118";
		else if(s.equals("D"))s = "119";
		else if(s.equals("E"))s = "120";
		else if(s.equals("F"))s = "121";
		else if(s.equals("G"))s = "122";
		else if(s.equals("H"))s = "123";
		
		int m = Integer.parseInt(s);
		
		return m;
	}
	
	/**
	 * Floor-wide tile index with 19 columns per room; for xpillar 6, room (1,0) and array 20 it is
	 * column 20, row 1, giving 20 + 133 = 153.
	 */
	private static int getSA(int array){
		int m = MapAct.ax * 19 + array % 19;
		m = m + (MapAct.ay * 19 + array / 19) * ((RandomMapEditor.xpillar + 1) * 19);
		return m;
	}
	
	
	/**
	 * Frames spent at the north or south edge of the exit columns; after 30, checkInTheWall forces
	 * the exit walk.
	 */
	private static int hamari ;
	
	/**
	 * If both the player's tile and the one to its right are code 9, the player moves to
	 * findNotBarrier's tile. It also counts frames spent on rows 0..1 or 17..18 in columns 7..11.
	 */
	private static boolean checkInTheWall(int array , String map){
		boolean available = true;
		int m1 = -1, m2 = -1;
		try{
			String s = map.substring(array , array + 1);
			m1 = getMapType(s);
			m2 = getMapType(map.substring(array + 1 , array + 2));
		}catch(Exception e){}
		if(m1 == 9 && m2 == 9){
	    	int array19x19 = findNotBarrier();
			px = array19x19 % 19;
			py = array19x19 / 19;
	    	available = false;
		}
		if(px>=7&&px<=11){
			if(py <= 1 ){												//南北の限界座標でしばらく動かない場合は、次のエリアへ進ませる
				if(!goal&&!initial){
					hamari++;
					if(hamari>30){
						nextAreaWalking=8;
						goal = true;
						direction = 2;
						hamari=0;
					}
				}
			}else if(py >= 17 ){
				if(!goal&&!initial){
					hamari++;
					if(hamari>30){
						nextAreaWalking=8;
						goal = true;
						direction = 0;
						hamari=0;
					}
				}
			}else{
				hamari = 0;
			}
		}
		return available;
	}
	
	/**
	 * Tests the two tiles ahead, the sprite being two columns wide. Codes 3, 4, 11, 121 and 122
	 * block; doors block until nextArea, and a far door on the centre axis blocks even then. Steps
	 * off the grid and any step while zoomed fail.
	 */
	private static boolean getAvailable(int array, String map , int x , int y){
		boolean available = true;
		goAhead++;
		int m1 = -1, m2 = -1;
		int dirvalue = 0;
		switch(direction){		//player direction
		case 0 : dirvalue= 19 ;break;
		case 1 : dirvalue= 1 ;break;
		case 2 : dirvalue= -19 ;break;
		case 3 : dirvalue= -1 ;break;
		}
		int from = array+ dirvalue;
		int to = array + dirvalue + 1;
		try{
			String s = map.substring(from , to);
			m1 = getMapType(s);
			m2 = getMapType(map.substring(array + dirvalue + 1 , array + dirvalue + 2));
		}catch(Exception e){}
		if( m1 == 3 || m1 == 4 || m1 == 11 || (m1>=121&&m1<=122) 
				|| m2 == 3|| m2 == 4 || m2 == 11 || (m2>=121&&m2<=122)){
			available = false;
		}
		if(!nextArea ) {	//次のエリアに行くまでは、扉との接触はできない
			if(m1 == 7 || m2 == 7){
				available = false;
			}
		}else{
			float dx = Math.abs(tx-px);
			float dy = Math.abs(ty-py);
			dis = Math.sqrt(dx*dx + dy*dy);
			if( dis > 9.5 && ( m1 == 7 || m2 == 7 )){
					if(px==9){
						if(direction%2==0){
							available = false;
						}
					}else if(py ==9){
						if(direction%2==1){
							available = false;
						}
					}
			}
		}
		
		if( (m1 == 7 || m2 == 7) &&  initial ) available = true;
		
		if( x < 0 || x > 18 || y < 0 || y > 18){
			available = false;
		}
		
		// A target on a door tile sets nextArea; a letter tile there makes parseInt throw, which
		// leaves nextArea as it was.
		try{
			array = ty * 19 + tx;
			Log.w("FieldView" , "@@@ ### ### array: " + array);
			String s = map.substring(array , array + 1);
			m1 = Integer.parseInt(s);
			m2 = Integer.parseInt(map.substring(array + 1 , array + 2));
			if ( m1 == 7 || m2 == 7 ) {
				nextArea = true;
			}
		}catch(Exception e){}
		// Within 1 to 4.5 tiles of the target near an edge, the player turns toward the exit. The
		// west and east cases also force the step to be allowed.
		if(dis > 1 && dis < 4.5){
			if( py < 4 ){
				if( px >= 8 && px <= 9 ){
					direction = 2;
				}
			}else if( py > 14){
				if( px >= 8 && px <= 9 ){
					direction = 0;
				}
			}else if( px < 4){
				if( py >= 9 && py <= 10 ){
					direction = 3;
					available = true;
				}
			}else if( px > 14){
				if( py >= 9 && py <= 10 ){
					direction = 1;
					available = true;
				}
			}
		}
		if(treasureZoom > 0) available = false;
		
		return available;
	}
	
	/**
	 * Picks the direction toward an exit target from the room centre, e.g. tx below 3 on row 9
	 * gives 3. A target elsewhere (d == -1) keeps the given direction.
	 */
	private static int getCenterPositionTurning(String map , int dir){
		int d = -1;
		if( tx < 3&& ty==9 ){
			d=3;
		}else if( tx > 15 && ty==9 ){
			d=1;
		}else if( ty < 3&&( tx==9||tx==10)){
			d=2;
		}else if( ty > 15&&( tx==9||tx==10)){
			d=0;
		}
		int m1 = -1, m2 = -1;
		try{
			String s = map.substring(9 , 9);
			m1 = getMapType(s);
			m2 = getMapType(map.substring(10 , 9));
		}catch(Exception e){}
		if( m1 >= 3 || m2 >= 3 || d == -1 ){
			d=dir;
		}
		return d;
	}
	
	/**
	 * Puts the player on the first free tile near the centre of the current room, marks whether
	 * that room holds an unopened box, and clears encount.
	 */
	public static void setRunAway(){
		Log.e("FieldeView.setRunAway", "ax : " +MapAct.ax + " / ay : " + MapAct.ay);
		mapNum = RandomMapEditor.roomXY[MapAct.ax][MapAct.ay];
    	// findNotBarrier reads the room string through mapNum's room, so mapNum is set first.
    	int array19x19 = findNotBarrier();
		px = array19x19 % 19;
		py = array19x19 / 19;
		Log.e("FieldView.setRunAway", "MapAct.ax " + MapAct.ax + " / MapAct.ay " + MapAct.ay);
		int arr = MapAct.ay * (RandomMapEditor.xpillar + 1) + MapAct.ax;
		treasureRoom = RandomMapEditor.treasureBox.containsKey(arr) && RandomMapEditor.treasureBox.get(arr) < 10000;
		encount = false;
	}
	
	/**
	 * Maps a tile code to its picture. Floor codes 0 and 7 alternate two floor pictures on a
	 * checkerboard away from the border. Code 11 swaps its checkerboard when handleC % 4 is 0, and
	 * codes 12 and 13 cycle three frames by handleC % 3.
	 */
	private Bitmap getBitmap(int m,  int bf , int x , int y, boolean edge , boolean firstD , int n){
		Bitmap bitmap;
		
		switch(m){
		case 0:
			bitmap = con.getBitmapM(bf,true);
			if((x+y)%2==1&&!edge){
				bitmap = con.getBitmapM(bf, false);
			}
			// In the opening events the floor instead uses four pictures chosen by the parity of x
			// and y.
			if(firstD){
				if(x%2==0){
					if(y%2==0) bitmap = map0000f1;
					else  bitmap = map0000f2;
				}else{
					if(y%2==0) bitmap = map0000f3;
					else  bitmap = map0000f4;
				}
			}
			break;
		case 1:
			bitmap = map0001;
			break;
		case 2:
			bitmap = map0002;
			break;
		case 3:
			bitmap = map0003;

			if((x==0||x==18)&&y<9){
				bitmap = map0003b;
			}
			if(firstD)bitmap = map0003f;
			break;
		case 4:
            switch( n%4 ) {
            case 0 : 
            	if(bf<4) bitmap = map0004;
            	else bitmap = map0004h;
            	break;
            case 1 : 
            	if(bf<4) bitmap = map0004b;
            	else bitmap = map0004bh;
            	break;
            case 2 : 
            	if(bf<4) bitmap = map0004c;
            	else bitmap = map0004ch;
            	break;
            default : 
            	if(bf<4) bitmap = map0004d;
            	else bitmap = map0004dh;
            	break;
            }
            if(firstD)bitmap = map0004f;
			break;
		case 5:
			bitmap = map0003;
			break;
		case 6:
        	if(bf<4) bitmap = map0004;
        	else bitmap = map0004h;
			break;
		case 7:
			bitmap = con.getBitmapM(bf,true);
			if((x+y)%2==1&&!edge){
				bitmap = con.getBitmapM(bf, false);
			}
			if(firstD)bitmap = map0000f;
			break;
		case 9:
			bitmap = map0009;
			break;
		case 11:
			if(MapAct.handleC%4==0){
				if((x+y)%2 == 0) bitmap = map000a_a;
				else bitmap = map000a_b;
			}else{
				if((x+y)%2 == 1) bitmap = map000a_a;
				else bitmap = map000a_b;
			}
			break;
		case 12:
			if(MapAct.handleC%3==0)bitmap = map0003f_l1;
			else if(MapAct.handleC%3==1)bitmap = map0003f_l2;
			else bitmap = map0003f_l3;
			break;
		case 13:
			if(MapAct.handleC%3==0)bitmap = map0003f_r1;
			else if(MapAct.handleC%3==1)bitmap = map0003f_r2;
			else bitmap = map0003f_r3;
			break;
		case 14:
			bitmap = map0003f_l0;
			break;
		case 15:
			bitmap = map0003f_r0;
			break;
		default:
			bitmap = con.getBitmapM(bf,false);
			break;
		}
		return bitmap;
	}
	
	/**
	 * Snaps the target to an exit midpoint when within a Manhattan distance of 6 of it, checking
	 * west, north, east, south in turn on the updated values. (2,11) is 2 + 2 = 4 from (0,9), so
	 * it becomes (0,9).
	 */
	private static void changeGo(){
		int range = 6;
		int absx = Math.abs(tx+0);
		int absy = Math.abs(ty-9);
		if( (absx + absy) < range){
			tx = 0;
			ty = 9;
		}
		absx = Math.abs(tx-9);
		absy = Math.abs(ty+0);	
		if( (absx + absy) < range){
			tx = 9;
			ty = 0;
		}
		absx = Math.abs(tx-18);
		absy = Math.abs(ty-9);	
		if( (absx + absy) < range){
			tx = 18;
			ty = 9;
		}
		absx = Math.abs(tx-9);
		absy = Math.abs(ty-18);	
		if( (absx + absy) < range){
			tx = 9;
			ty = 18;
		}
	}
	
	/**
	 * While walking in, ends initial after 16 ticks in room type 0 or 14 ticks otherwise; outside
	 * that it ends initial once the target is within 2 tiles. Also refreshes enemyArea and fits
	 * the largest square that fits the view, centred horizontally.
	 */
	private static void doFieldFirst(){
		if(startHC > 0){ localHC = MapAct.handleC;}

		// 部屋の種類によってスタート後に歩かせる長さを変える
		int base = 14;
		int room = 0;
		try{
			room = RandomMapEditor.roomXY[MapAct.ax][MapAct.ay];
		}catch(Exception e){}
		if(room == 0){
			base = 16;
		}
		if(room == 1 || room == 10
		   || room == 100 || room == 1000) base = 14;
		
		// Ending the entry walk drops an inner target so the player stops where it stands.
		if(startHC > 0&&startHC + base == localHC){
			initial = false;
			if(tx > 1&&tx < 17&&ty > 1&&ty < 17){
				tx = px;
				ty = py;
			}
		}else{
			int absx = Math.abs(tx-px);
			int absy = Math.abs(ty-py);

			if(absx + absy <= 2){
				initial = false;
			}
		}
		
		enemyArea = EnemyMoving.getSameRoom();
		if(enemyArea==true){
			enemyInRoom = EnemyMoving.roomMonNum;
		}

		length = height;		//スクリーンサイズの正方形の横幅
		baseY = (width - height) / 2;	//正方形の描画開始点
		if (baseY < 0) {	//縦長の画面のとき、正方形は width 幅と同じになり、baseY を 0 にする
			baseY = 0;
			length = width;
		}
		blockL = length / 18;
		blockLMap = (width - length)/2/7;
	}
	
	/**
	 * Stepping into the centre 5 by 5 tiles of a box room starts the zoom at 16. When it reaches 1
	 * the content is collected: values 1111..1499 give the map key. Two status values rise by 5
	 * for all three characters and the box is marked found.
	 */
	private static void openTreasureBox(int arr){
		if(!closedMode & treasureRoom){
			if(px>=7&&px<=11&&py>=7&&py<=11&&treasureZoom == 0){
				treasureZoom = 16;
			}
			if(treasureZoom==1){
				if( RandomMapEditor.treasureBox.get(arr) >= 1111 && RandomMapEditor.treasureBox.get(arr) < 1500){
					mapKeyGet = true;
					MapAct.setBgmInitial();
					treasureNumber = RandomMapEditor.treasureBox.get(arr) - 1111;	//ここはMapKey
					if(Otsu4Activity.eventLevel == 1105){
						Otsu4Activity.nextEvent();
					}
				}else {
					treasureNumber = RandomMapEditor.treasureBox.get(arr);
				}
				RoomAct.recordTemporaryItems(treasureNumber,1);
				for(int i=0;i<3;i++){//Character number
					RoomAct.upLevelUpStatus(i, 1, 5);
					RoomAct.upLevelUpStatus(i, 2, 5);
				}
				RandomMapEditor.findTreasureBox(arr);
				FieldView.treasureRoom = false;
				Log.e("+++FieldView","+++ ++ + treaNum : " + treasureNumber + " / arr : " + arr);
			}
			if(treasureZoom>0) treasureZoom--;
		}
		// The event zoom steps 16 to 8 and holds at 8, restarting eventStartTime only on the frame
		// where it is still above 15.
		if(eventZoom){
			if(treasureZoom>15){
				eventStartTime = System.currentTimeMillis();
				treasureZoom--;
			}else if(treasureZoom>8){
				treasureZoom--;
			}
			if(System.currentTimeMillis() - eventStartTime > 3000){
				if(Otsu4Activity.eventLevel%1000==500){
					Otsu4Activity.nextEvent();
				}
			}
		}
		
	}
	
	/**
	 * Handles a..e itself, then passes the rest to getMapType, which gives the same numbers for
	 * those letters.
	 */
	private static int getMap(String s){
		int m;
		if(s.equals("a"))s = "11";
		else if(s.equals("b"))s = "12";
		else if(s.equals("c"))s = "13";
		else if(s.equals("d"))s = "14";
		else if(s.equals("e"))s = "15";
		m = getMapType(s);
		return m;
	}
	
	/**
	 * True when either of the two tiles below (x,y) is under 3; letter tiles there or rows past
	 * the end throw to the caller.
	 */
	private static boolean judgeFlat(int x , int y , String map){
		boolean flat = false;
		int m;
		int array = ((y + 1) * 19 + x);
		String s = map.substring(array,array+1);
		m = Integer.parseInt(s);
		if( m < 3 ) flat = true;
		
		array =( (y + 2) * 19 + x );
		m = Integer.parseInt(map.substring(array,array+1));
		if( m < 3 ) flat = true;
		return flat;
	}
	
	/**
	 * Decoration pictures for codes 100..123, choosing picture 1 or 2. Codes 105, 106, 109 and 110
	 * animate every 5 ticks with a phase set by the code: handleC 50 and code 105 give 115 % 6 =
	 * 1, hence map000u0.
	 */
	private Bitmap getBitmap(int m , int bitmap1or2){
		Bitmap bitmap = null;
		Bitmap bitmap2 = null;
		switch(m){
		case 100: bitmap = map000k0; break;
		case 101: bitmap = map000l0; break;
		case 102: bitmap = map000m0; break;
		case 103: bitmap = map000n0; break;
		case 104: bitmap = map000o0; break;
		case 105:
		case 106:
		case 109:
		case 110: if( (MapAct.handleC / 5 + m ) % 6 == 2 ) bitmap = map000p0;
				else if( (MapAct.handleC / 5 + m ) % 6 == 3 ) bitmap = map000q0;
				else if( (MapAct.handleC / 5 + m ) % 6 == 4 ) bitmap = map000t0;
				else bitmap = map000u0;
				break;
		case 107: bitmap = map000r0; break;
		case 108: bitmap = map000s0; break;
		case 111: bitmap = map000v0; break;
		case 112: bitmap = map000w0; break;
		case 113: bitmap = map000x0; break;
		case 114: bitmap = map000y0; break;
		case 115: bitmap = map000z0; break;
		case 116: bitmap = con.getBitmapPlants(1); break;
		case 117: bitmap = con.getBitmapPlants(2); break;
		case 118: bitmap = con.getBitmapPlants(3); break;
		case 119: bitmap = con.getBitmapPlants(4); break;
		case 120: bitmap = con.getBitmapPlants(5); bitmap2 = con.getBitmapPlants(1); break;
		case 121: bitmap = con.getBitmapPlants(6); bitmap2 = con.getBitmapPlants(2); break;
		case 122: bitmap = con.getBitmapPlants(7); bitmap2 = con.getBitmapPlants(3); break;
		case 123: bitmap = con.getBitmapPlants(8); bitmap2 = con.getBitmapPlants(4); break;
		}
		
		Bitmap b = null;
		if(bitmap1or2==1)	b = bitmap;
		else if(bitmap1or2==2)	b = bitmap2;
		
		return b;
	}
	
	/**
	 * Four walk frames per facing; t outside 0..3 falls back to the first frame, and a facing
	 * outside 0..3 returns null.
	 */
	private Bitmap getBitmapPlayerCharacter(int t){
		Bitmap bitmap = null;
		if(direction==0){
			switch(t){
			case 0: bitmap = d0001; break;
			case 1: bitmap = d0002; break;
			case 2: bitmap = d0003; break;
			case 3: bitmap = d0004; break;
			default: bitmap = d0001; break;
			}
		}else if(direction==1){
			switch(t){
			case 0: bitmap = d0011; break;
			case 1: bitmap = d0012; break;
			case 2: bitmap = d0013; break;
			case 3: bitmap = d0014; break;
			default: bitmap = d0011; break;
			}
		}else if(direction==2){
			switch(t){
			case 0: bitmap = d0021; break;
			case 1: bitmap = d0022; break;
			case 2: bitmap = d0023; break;
			case 3: bitmap = d0024; break;
			default: bitmap = d0021; break;
			}
		}else if(direction==3){
			switch(t){
			case 0: bitmap = d0031; break;
			case 1: bitmap = d0032; break;
			case 2: bitmap = d0033; break;
			case 3: bitmap = d0034; break;
			default: bitmap = d0031; break;
			}
		}
		return bitmap;
	}

	/**
	 * One player step per frame, once the walk has started (startHC above zero): try the tile
	 * ahead and mark it visited. When blocked, turn across toward the target, then re-aim along
	 * the larger distance. Exits start the walk to the next room, and true is returned on the
	 * frame the next room is set up.
	 */
	private static boolean doPXPY(int x, int y, String map) {
		
		boolean resetCap = false;	//resetCapture

		// staySteps above 4 with the player in line with the target counts as standing still,
		// which suppresses the turn when blocked.
		if(px == prepx && py == prepy) staySteps++;
		else staySteps = 0;

		boolean turn = false;
		boolean stay = false;
		int array = y * 19 + x;
		checkInTheWall(array , map);

		if(startHC > 0){
			switch( direction ) {
			case 0 : y++ ; break;
			case 1 : x++ ; break;
			case 2 : y-- ; break;
			case 3 : x-- ; break;
			}
			
			boolean available = getAvailable(array, map, x, y);

			if(nextArea){
				goAhead = 0;
			}else if((tx - px == 0 || ty - py  == 0) && staySteps > 4){
				stay = true;		//移動していないと判定する
			}
			
			if(available){
				px = x;
				py = y;
					int rx = (MapAct.ax * 100000);
					int ry = (MapAct.ay * 10000);
					int roomx = (px * 100);
					int roomy = (py * 1);
					marking.put( rx + ry + roomx + roomy , true);
			}else{
				turn = true;
			}
			
			if( turn ){
				if( stay == false){
					if( direction % 2 == 0){
						if(tx - px >= 0 ){
							direction = 1;
						} else {
							direction = 3;
						}
					} else {
						if(ty - py >= 0 ){
							direction = 0;
						} else {
							direction = 2;
						}
					}
				}
			}else if( direction % 2 == 1){
				// Walking sideways near the left or right wall toward a target near the top or
				// bottom, the player turns vertical early.
				if(x < 4 || x > 14){
					if( y > 4 && y < 14){
						if( ty < 3 ){
							direction = 2;
						}else if( ty > 15 ){
							direction = 0;
						}
					}
				}
			}
			
			prepx = px;
			prepy = py;
			if( (px == 8 || px == 9) && py == 9){
				direction = getCenterPositionTurning(map , direction);//地形判定
			}
			
			if(tx>=0||ty>=0){
				
				int dx = Math.abs(tx-px);
				int dy = Math.abs(ty-py);
				// Re-aiming needs more than one step since the last re-aim or alignment on an
				// axis, no turn this frame and fewer than 5 idle steps; otherwise the facing would
				// flip every frame.
				if((goAhead>1||dx==0||dy==0)&&(!turn)&&staySteps < 5 ){
				if(dy >= dx) {
	
					if( ty-py > 0 ){
						direction=0;
					}else{
						direction=2;
					}
				} else {
					if( tx-px > 0 ){
						direction=1;
					}else{
						direction=3;
					}
				}
				goAhead = 0;
				}
			}
		}
		
		// While initial the player faces into the room at each entrance; afterwards standing on an
		// exit faces outward and starts the exit walk at 8, once per goal.
		if(initial){
			if(px==0&&py==9)direction = 1;
			else if(px==9&&py==1)direction = 0;
			else if((px==17||px==18)&&py==9)direction = 3;
			else if(px==9&&py==17)direction = 2;
		}else{
			if(px==0&&py==9){
				direction = 3;
				if(!goal){
					nextAreaWalking=8;
					reCapture = true;
				}
				goal = true;
			}else if(px==9&&py==0){
				direction = 2;
				if(!goal){
					nextAreaWalking=8;
					reCapture = true;
				}
				goal = true;
			}else if((px==17||px==18)&&py==9){
				direction = 1;
				if(!goal){
					nextAreaWalking=8;
					reCapture = true;
				}
				goal = true;
			}else if(px==9&&py==18){
				direction = 0;
				if(!goal){
					nextAreaWalking = 8;
					reCapture = true;
				}
				goal = true;
			}
		}

		if(goal&&!closedMode){
			boolean next = true;
			if(Otsu4Activity.eventLevel >= 1006&&Otsu4Activity.eventLevel <= 1015){
				next = false;
			}
			// The walk advances only 2000 ms after the last room switch and outside events
			// 1006..1015; from 8 it takes 10 frames to reach 18 (moveArea) and one more to reach
			// 19 (setStartPosition).
			if((System.currentTimeMillis()>roomMoveTime + 2000)&&next&&nextAreaWalking < 20){
				nextAreaWalking++;
				if(nextAreaWalking==18){
					MapAct.moveArea(direction);	
				}
				if(nextAreaWalking==19){
					setStartPosition(direction);
					goal = false;
					roomMoveTime = System.currentTimeMillis();
					resetCap = true;
				}
			}
		}
		return resetCap;
	}
	
	/**
	 * Set when an exit walk starts and cleared when checkAndDraw takes a new snapshot.
	 */
	private static boolean reCapture;
	
	
	private static int treasureNumber;
	

	/**
	 * True during the scripted NPC walk of events 1010..1015; it swaps the enemy sprite and blocks
	 * the contact check.
	 */
	private static boolean npcMove = false;
	
	
	
	/**
	 * Splits off the next display line and returns {line, remainder, line}. English breaks at the
	 * first space after index 20 within the first 34 characters and keeps the space. Otherwise it
	 * takes 14 characters; shorter input throws, and callers then show the remainder whole.
	 */
	public static String[] substringWord(String wordD , String fullWord){
		int cMax = 20;
		String str,cutS;
		if(Otsu4Activity.english_mode){
			int part = 0;
			int cnum = 0;
			for(int j=0;j<34;j++){
				char c = wordD.charAt(j);
				Log.i("**** j : " + j , "<" + j + "> " + c + " /// part:" + part);
				if(j>cMax&&c==' '){
					part=j;
					break;
				}else if(c==' ') cnum = 0;
				else cnum++;
			}
			if(part ==0){
				str = wordD;
			}else{
				str = wordD.substring(0,part+1);
				wordD = wordD.substring(part+1);
			}
			Log.w("*** <<" , "str : " + str + " / wordD : " + wordD);
		}else{
			str = wordD.substring(0,14);
			if(wordD.length()>=14)
				wordD = wordD.substring(14);
		} 
		cutS = str;
		String[] strs = {str,wordD,cutS};
		return strs;
	}
	
}
