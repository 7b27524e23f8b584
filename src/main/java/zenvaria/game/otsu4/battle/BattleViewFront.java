/*
 * Draws the battle screen's foreground layer every frame and turns touches on it into battle
 * commands. onDraw reads static state shared with TemporaryStatus, BattleAct, BattleView and
 * CommandReceiver, and paints in back-to-front order: the tint, the command strip and wait gauge,
 * enemy markers, the party top bar, the magic board or item row, effects, the message log, the
 * action bar and the tutorial layer. onTouchEvent tests touches against the same geometry onDraw
 * stores (width, height, top_bottom, top_right, the 7-by-3 magic grid, the item slots and the
 * bottom-right action button). It records the choice in static fields or sends it to
 * CommandReceiver. Most state is static, so other classes read it and reset it through the public
 * static methods, and the layout values stay 0 until the first onDraw has run.
 */
package zenvaria.game.otsu4.battle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.map.Dummy;
import zenvaria.game.otsu4.questions.Basic;
import zenvaria.game.otsu4.questions.ChooseCardVersion;
import zenvaria.game.otsu4.room.Conversations;

/**
 * A custom View drawn over the battle scene. Each instance holds the decoded bitmaps and a
 * Conversations helper, while the selection, animation and log state lives in static fields shared
 * with the battle classes.
 */
public class BattleViewFront extends View {

    /**
     * Size of the view as of the last onDraw. They are static so getBaseX, getBaseY, getMSEXY and
     * onTouchEvent can lay out with them, and they stay 0 until the first frame is drawn.
     */
    private static int width;
    private static int height;
    private Bitmap icon001;
    private Bitmap icon001m;
    private Bitmap commandw;		//通常コマンドウィンドウ
    private Bitmap commandrc;

    /**
     * Three frames of the enemy target marker, picked by (handleC / 3) % 4. Frames 0 and 1 both
     * use the plain icon.
     */
    private Bitmap icon003;
    private Bitmap icon003b;
    private Bitmap icon003c;
    /**
     * Frames of the menu pointer in the left command strip; getIcon004 picks one per tick.
     */
    private Bitmap icon004;
    private Bitmap icon004b;
    private Bitmap icon004c;
    private Bitmap icon004d;
    private Bitmap icon004e;
    private Bitmap icon004f;
    private Bitmap icon004g;
    private Bitmap icon004h;
    private Bitmap icon004i;
    /**
     * Level door animation frames shown in the top bar during the first 12 ticks of each hundred
     * while handleC is between 100 and 800.
     */
    private Bitmap iconlvd001;
    private Bitmap iconlvd002;
    private Bitmap iconlvd003;
    private Bitmap iconlvd004;
    private Bitmap iconlvd005;
    private Bitmap icon_abn;
    /**
     * Face window drawn across the top-left third of the screen; tutorial steps crop one or two
     * thirds of it as their picture.
     */
    private Bitmap facesw;
    private Bitmap hp_bar;

    private Bitmap status40;		//気絶
    private Bitmap status101;	//OH
    private Bitmap status102e;	//足重
    private Bitmap status102s;	//腕重
    private Bitmap status103a;	//ME
    private Bitmap status103b;	//ME
    private Bitmap status104;	//PF
    private Bitmap status105;	//LE
    private Bitmap status106;	//回避率低D
    private Bitmap status107;	//防御低D
    private Bitmap status108;	//攻撃低D
    private Bitmap status109;	//眠
    private Bitmap status109d;	//眠
    private Bitmap status110;	//かかり
    private Bitmap statuspd;		//ｽﾋﾟ
    private Bitmap statusmrd;		//MR
    private Bitmap statussub;		//武装外れる

    private Bitmap push001;		//マジックボタン
    private Bitmap push002;		//マジックボタン
    private Bitmap push003;		//マジックボタン
    private Bitmap push004;		//マジックボタン
    private Bitmap push005;		//マジックボタン
    private Bitmap magics;		//マジックメニュー
    private Bitmap magics2;		//マジックメニュー

    /**
     * Four glass frames, shown on the first four frames drawn after the action button is pressed.
     */
    private Bitmap glass01;
    private Bitmap glass02;
    private Bitmap glass03;
    private Bitmap glass04;

    private Bitmap efd_001;		//ダメージエフェクト
    private Bitmap efd_002;
    private Bitmap efd_003;
    private Bitmap efd_004;

    private Bitmap efq_001;		//クイズエフェクト
    private Bitmap efq_002;
    private Bitmap efq_003;
    private Bitmap efq_004;
    private Bitmap efq_005;
    private Bitmap efq_006;

    private Bitmap efi_001;		//アイテムエフェクト
    private Bitmap efi_002;
    private Bitmap efi_003;
    private Bitmap efi_004;
    private Bitmap efi_005;

    /**
     * Overlay drawn on top of the quiz transition when BattleAct.runAway is set.
     */
    private Bitmap e_runaway;

    /**
     * Full-screen picture shown once BattleAct.finishThisAct passes 20.
     */
    private Bitmap defeated;
    private Bitmap magicLevelDoor;
    /**
     * Pictures for tutorial steps 3002 to 3004 and 4002, where the step number is battleTutNum
     * divided by 10.
     */
    private Bitmap tut_magic01;
    private Bitmap tut_magic02;
    private Bitmap tut_def01;

    /**
     * Right and bottom edges of the top bar, set in onDraw. top_right is 30 spaces of width / 90,
     * the end of the third party slot, and top_bottom is height / 4 + 10 * sp. onTouchEvent uses
     * them for party-slot taps and as the top of the magic board.
     */
    private static int top_right;
    private static int top_bottom;
    /**
     * Party slot 0 to 2 chosen by tapping the top bar. It places the selection outline and is the
     * target for range-3 magic.
     */
    private static int selectP;
    /**
     * Item slot 0 to 2 last tapped in the item row. The slot index plus 18 is the column in row 0
     * that holds that slot's item id.
     */
    private static int selectConsumables;
    /**
     * Index of the enemy being aimed at. A tap sets it from the nearest enemyStandX entry, and
     * caseOfMissingEnemy sets it to a living enemy.
     */
    public static int touchP;

    /**
     * Frames spent in the magic menu. It counts up from 1 while the menu is open, is flipped to -2
     * on leaving, and keeps falling after that. Above 8 it turns on selectPlayer; below 0 it lets
     * a tap on the ITEM row cast the chosen magic.
     */
    private static int magicSelectorCounter;
    /**
     * The open menu is yLevel / 2, which onDraw and onTouchEvent compare with BattleAct.MAGIC,
     * ITEM and DEFENSE.
     */
    public static int yLevel;	//メニュー

    /**
     * Set when a FIGHT command is sent, so further taps on the action button send nothing and the
     * button is hidden until resetActionLock or reset003 clears it.
     */
    private static boolean actionLock;
    /**
     * Set by sendString when a defeat message arrives and no enemy row 3 to 7 has hp above 0.
     */
    protected static boolean theEndOfBattle;
    /**
     * selectPlayer turns on the party outline. selectEnemy and mb_lost, when set, hide the magic
     * board and its boxes. allEnemy swaps in the second board picture for range-0 magic.
     */
    private static boolean selectPlayer;
    private static boolean selectEnemy;
    private static boolean allEnemy;
    /**
     * magic_push records whether the yellow cell highlight was drawn in the last frame.
     * magic_push2 gates the second-tap cast branch in onTouchEvent.
     */
    private static boolean magic_push;
    private static boolean magic_push2;
    /**
     * Whether an enemy target marker was drawn in the last frame. onDraw clears it at the start of
     * each frame.
     */
    public static boolean marker001;

    /**
     * Magic cell chosen by the previous touch. After a cast, getMSEXY falls back to it so the cast
     * cell stays highlighted.
     */
    private static int previous_tMB;

    /**
     * It holds handleC at the moment of a cast from the ITEM row. onDraw keeps the item row hidden
     * until more than 15 ticks have passed since then.
     */
    private static int pushMagPcounter;		//マジック「決定」カウンター
    private static boolean magicPushMark;		//マジックボタンが出ている必要があるかどうか
    /**
     * Incremented every frame. An action-button tap sets it to 1000000, so the next frames reach
     * 1000001 to 1000004 and show the glass animation. resetPushButtonStart puts it back to 0.
     */
    public static int pushButtonStart;

    /**
     * Whether the magic cell hit by the last touch is learned, meaning the row 0 column for that
     * magic is above 0. Every touch clears it first, and onDraw checks it before drawing the
     * yellow highlight.
     */
    private static boolean available;
    /**
     * Set in a frame where any party member shows a supplied amount, so the next frame's
     * background takes the blue tint.
     */
    private static boolean blueLight;
    private static boolean mb_lost;
    /**
     * Counts how many touches in a row hit the same cell as the one before.
     */
    private static int previous_tMB_counter;
    /**
     * Magic id 45 to 65 chosen on the board, or 0 when none is chosen. A positive value shows the
     * push mark.
     */
    public static int select_magic;
    public static String select_m;
    public static int select_m_type;
    public static int select_AofQuestion;

    private static long baseT;
    /**
     * Board cell 0 to 20 last touched, -1 for none, and -555 right after a second-tap cast. Values
     * below -550 survive leaving the magic menu, so the cast cell stays lit.
     */
    private static int touchMB;			//マジックメニュー選択
    /**
     * Frames the player's reservation has been pending. It raises the action bar and, through
     * getARGB, its alpha.
     */
    private static int commandActCounter;
    /**
     * It stays set until resetPushButtonStart, and lets tutorial step 20010 advance.
     */
    private static boolean q_eff_finish;		//クイズエフェクトのフィニッシュ

    /**
     * Three-line message log filled by sendString. Lines fill in the order 0, 1, 2, so an empty
     * line means every later line is empty too.
     */
    private static String[] logStr;

    /**
     * Supplies the consumable item pictures by index for getConsumables.
     */
    private Conversations con;

    /**
     * Source and destination rectangles of the tutorial picture. getBitmap fills them as a side
     * effect, so it must run before the picture is drawn.
     */
    private static Rect fsrc;
    private static Rect fdst;

    /**
     * Decodes every bitmap once, then resets the static battle state left over from any earlier
     * battle. This way the log, menu row, touched cell, action lock, end flag and cast counter
     * start clean.
     */
    public BattleViewFront(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = this.getResources();

        icon001	= BitmapFactory.decodeResource(res, R.drawable.icon001);
        icon001m = BitmapFactory.decodeResource(res, R.drawable.icon001m);
        commandw = BitmapFactory.decodeResource(res, R.drawable.commandworks);
        commandrc = BitmapFactory.decodeResource(res, R.drawable.commandworks_red_circle);

        icon003	= BitmapFactory.decodeResource(res, R.drawable.icon003);
        icon003b	= BitmapFactory.decodeResource(res, R.drawable.icon003b);
        icon003c	= BitmapFactory.decodeResource(res, R.drawable.icon003c);

        icon004		  = BitmapFactory.decodeResource(res, R.drawable.icon004);
        icon004b	  = BitmapFactory.decodeResource(res, R.drawable.icon004b);
        icon004c	  = BitmapFactory.decodeResource(res, R.drawable.icon004c);
        icon004d	  = BitmapFactory.decodeResource(res, R.drawable.icon004d);
        icon004e	  = BitmapFactory.decodeResource(res, R.drawable.icon004e);
        icon004f	  = BitmapFactory.decodeResource(res, R.drawable.icon004f);
        icon004g	  = BitmapFactory.decodeResource(res, R.drawable.icon004g);
        icon004h	  = BitmapFactory.decodeResource(res, R.drawable.icon004h);
        icon004i	  = BitmapFactory.decodeResource(res, R.drawable.icon004i);
        iconlvd001	  = BitmapFactory.decodeResource(res, R.drawable.icon_lvdoor01);
        iconlvd002	  = BitmapFactory.decodeResource(res, R.drawable.icon_lvdoor02);
        iconlvd003	  = BitmapFactory.decodeResource(res, R.drawable.icon_lvdoor03);
        iconlvd004	  = BitmapFactory.decodeResource(res, R.drawable.icon_lvdoor04);
        iconlvd005	  = BitmapFactory.decodeResource(res, R.drawable.icon_lvdoor05);
        icon_abn	  = BitmapFactory.decodeResource(res, R.drawable.icon_abn);
        facesw		= BitmapFactory.decodeResource(res, R.drawable.faces001window);
        hp_bar		= BitmapFactory.decodeResource(res, R.drawable.hp_bar);

        status40	= BitmapFactory.decodeResource(res, R.drawable.icon_status40);
        status101	= BitmapFactory.decodeResource(res, R.drawable.icon_status101);
        status102e	= BitmapFactory.decodeResource(res, R.drawable.icon_status102e);
        status102s	= BitmapFactory.decodeResource(res, R.drawable.icon_status102s);
        status103a	= BitmapFactory.decodeResource(res, R.drawable.icon_status103a);
        status103b	= BitmapFactory.decodeResource(res, R.drawable.icon_status103b);
        status104	= BitmapFactory.decodeResource(res, R.drawable.icon_status104);
        status105	= BitmapFactory.decodeResource(res, R.drawable.icon_status105);
        status106	= BitmapFactory.decodeResource(res, R.drawable.icon_status106);
        status107	= BitmapFactory.decodeResource(res, R.drawable.icon_status107);
        status108	= BitmapFactory.decodeResource(res, R.drawable.icon_status108);
        status109	= BitmapFactory.decodeResource(res, R.drawable.icon_status109);
        status109d	= BitmapFactory.decodeResource(res, R.drawable.icon_status109d);
        status110	= BitmapFactory.decodeResource(res, R.drawable.icon_status110);
        statuspd	= BitmapFactory.decodeResource(res, R.drawable.icon_statuspd);
        statusmrd	= BitmapFactory.decodeResource(res, R.drawable.icon_statusmrd);
        statussub	= BitmapFactory.decodeResource(res, R.drawable.icon_subweapon);

        push001		= BitmapFactory.decodeResource(res, R.drawable.push001);
        push002		= BitmapFactory.decodeResource(res, R.drawable.push002);
        push003		= BitmapFactory.decodeResource(res, R.drawable.push003);
        push004		= BitmapFactory.decodeResource(res, R.drawable.push004);
        push005		= BitmapFactory.decodeResource(res, R.drawable.push005);
        magics	= BitmapFactory.decodeResource(res, R.drawable.magic_board);
        magics2		= BitmapFactory.decodeResource(res, R.drawable.magic_board2);

        glass01		= BitmapFactory.decodeResource(res, R.drawable.glass_01);
        glass02		= BitmapFactory.decodeResource(res, R.drawable.glass_02);
        glass03		= BitmapFactory.decodeResource(res, R.drawable.glass_03);
        glass04		= BitmapFactory.decodeResource(res, R.drawable.glass_04);

        efd_001		= BitmapFactory.decodeResource(res, R.drawable.efd_001);
        efd_002		= BitmapFactory.decodeResource(res, R.drawable.efd_002);
        efd_003		= BitmapFactory.decodeResource(res, R.drawable.efd_003);
        efd_004		= BitmapFactory.decodeResource(res, R.drawable.efd_004);

        efq_001		= BitmapFactory.decodeResource(res, R.drawable.q_effect001);
        efq_002		= BitmapFactory.decodeResource(res, R.drawable.q_effect002);
        efq_003		= BitmapFactory.decodeResource(res, R.drawable.q_effect003);
        efq_004		= BitmapFactory.decodeResource(res, R.drawable.q_effect004);
        efq_005		= BitmapFactory.decodeResource(res, R.drawable.q_effect005);
        efq_006		= BitmapFactory.decodeResource(res, R.drawable.q_effect006);

        efi_001		= BitmapFactory.decodeResource(res, R.drawable.ef_itemuse01);
        efi_002		= BitmapFactory.decodeResource(res, R.drawable.ef_itemuse02);
        efi_003		= BitmapFactory.decodeResource(res, R.drawable.ef_itemuse03);
        efi_004		= BitmapFactory.decodeResource(res, R.drawable.ef_itemuse04);
        efi_005		= BitmapFactory.decodeResource(res, R.drawable.ef_itemuse05);

        e_runaway	= BitmapFactory.decodeResource(res, R.drawable.e_runaway_exit);
        defeated=BitmapFactory.decodeResource(res, R.drawable.defeated);
        magicLevelDoor	= BitmapFactory.decodeResource(res,R.drawable.icon_lvdoor01);
        tut_magic01=BitmapFactory.decodeResource(res, R.drawable.tut_magic01);
        tut_magic02=BitmapFactory.decodeResource(res, R.drawable.tut_magic02);
        tut_def01=BitmapFactory.decodeResource(res, R.drawable.tut_def01);

        // Lines start as empty strings rather than null, because onDraw and sendString call
        // substring and length on them.
        logStr	= new String[3];
        logStr[0]="";
        logStr[1]="";
        logStr[2]="";
        yLevel = 0;
        touchMB = -1;
        actionLock = false;
        theEndOfBattle = false;

        pushMagPcounter = 0;
        con	= new Conversations(context);

    }

    /**
     * This constructor decodes no bitmaps and resets no state. onDraw relies on the bitmaps the
     * two-argument constructor decodes, which is the one used when the view is inflated from a
     * layout.
     */
    public BattleViewFront(Context context) {
        super(context);
    }

    /**
     * Paints one frame and also advances frame counters (pushButtonStart, magicSelectorCounter,
     * commandActCounter). It sets flags (blueLight, magicPushMark, marker001, magic_push,
     * q_eff_finish) that the next frame or onTouchEvent reads.
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        width  = this.getWidth();
        height = this.getHeight();
        // Geometry of the target marker drawn in the enemy loop, kept so tutorial step 10040 can
        // draw it again over its blue overlay.
        int i003_i	= 0;
        int i003_sx	= 0;
        int i003_alive	= 0;
        int i003_ww	= 0;
        int i003_hm	= 0;
        int i003_downY	= 0;
        // Counts frames; the glass animation near the end of the method reads it.
        pushButtonStart++;

        Paint paintBack = new Paint();
        boolean active = false;

        // The player can act only when row 0's wait (column 25) has reached 1000 and no command is
        // reserved for slot 0. The magic board, the corner circle and the push mark all need this.
        if(TemporaryStatus.int2Array[0][25] >= 1000&&CommandReceiver.reservations[0]==0){active=true;}

        // Tint order: the ordinary dim tint or a highlight is chosen first, and a running question
        // then overrides either with a green pulse.
        if(BattleView.high_light==false&&blueLight==false){
            if (BattleAct.questionTime <= 0) {
                paintBack.setColor(Color.argb(55, 0, 0, 0));
                int totalDead=0;
                for(int i=0;i<3;i++){totalDead+=TemporaryStatus.int2Array[i][40];}
                // When column 40 of the three party rows sums to 3 or more, the alpha follows
                // finishThisAct: 0 gives (21 - 0) * 9 + 55 = 244 and 21 gives 55.
                if(totalDead>=3){
                    int value = (21-BattleAct.finishThisAct) * 9 + 55;
                    paintBack.setColor(Color.argb(value, 0, 0, 0));
                }
			} else {
				paintBack.setColor(Color.argb(0, 0, 0, 0));
			}
		}else{
			// blueLight is tested second, so it wins when both flags are set.
			if(BattleView.high_light)paintBack.setColor(Color.argb(44, 255, 255, 255));
			if(blueLight)paintBack.setColor(Color.argb(33, 122, 122, 255));
		}

        if(BattleAct.questionTime > 0) {
            // Alpha and green step from 10 to 19 once every half second and wrap every five
            // seconds.
            long time = ((System.currentTimeMillis()/500)%10);
            int timeInt = (int)time;
            paintBack.setColor(Color.argb(timeInt+10, 0, timeInt+10, 0));
        }

        // Filled over the whole view, so a nonzero alpha tints the battle scene underneath.
        canvas.drawRect(new Rect(0, 0, width, height), paintBack);

        marker001 = false;
        Log.i("getWidth : "+width, "getHeight : "+height);
        // The command strip fills the left quarter below the top third and is hidden while the
        // party is moving.
        if(BattleAct.movingP == false) {
            Bitmap bitmap;
            // Both branches draw commandw. The counter only decides selectPlayer, which turns on
            // once the magic menu has been open for more than 8 frames.
            if(magicSelectorCounter > 8) {
                bitmap = commandw;
                selectPlayer = true;
            } else {
                bitmap = commandw;
                selectPlayer = false;
            }
            Rect dst		= new Rect(0, (height/3), width/4, height);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Rect src		= new Rect(0, 0, w, h); /*bitmapの横幅、縦幅をとります*/
            Log.i("bitmap.getWidth() : "+w, "bitmap.getHeight() : "+h);
            canvas.drawBitmap(bitmap, src, dst, null);
            // Tutorial step 10010 adds a red circle over the same rectangle.
            if (TemporaryStatus.battleTutNum == 10010){
                bitmap=commandrc;
                canvas.drawBitmap(bitmap, src, dst, null);
            }
        }

        //wait
        int wait	= TemporaryStatus.int2Array[0][25];

        int starty	= (height/3);
        // The gauge is a black cover over the unfilled part of the strip, so ey moves from the
        // bottom (wait 0) up to starty (wait 1000). With height 1080 and wait 250, sy is 750,
        // value is 750 * 720 = 540000 and ey is 360 + 540 = 900.
        if(wait >= 1000) wait = 1000;
        int sy		= 1000 - wait;
        sy = (sy * 1000) / 1000;
        int value	= sy * (height * 2 / 3);
        int ey		= starty + (value / 1000);
        Log.w("@@@ BattleViewFront", "@@@ / starty:" + starty);
        Log.w("@@@ BattleViewFront", "@@@ wait:" + wait + " / value:" + value + " / ey:" + ey);

        Paint paintBlack = new Paint();
        paintBlack.setStyle(Paint.Style.FILL);
        paintBlack.setColor(Color.argb(222, 0, 0, 0));

        canvas.drawRect(new Rect(0, starty, width / 4, ey), paintBlack);

        //【敵キャラ情報表示】
        int enemyNum = TemporaryStatus.enemyNum;
        // No enemy information is drawn while the party is moving.
        if(BattleAct.movingP) enemyNum=0;
        for (int i=0;i<enemyNum;i++) {
            int sx=0;
            int target=-99;
            // If the enemy list and the index do not match, the exception is swallowed. sx 0 and
            // target -99 then skip both the status icons and the marker for this enemy.
            try{
				sx		= BattleView.monX.get(i);
				target	= BattleView.getEnemyStandXto2Array(i);
            }catch (Exception e){}
			//生きている敵の数
			int alive = 0;
			// Counts living enemies, rows 3 to 7 with column 21 above 0. The marker is shown only
			// when there is more than one enemy to choose from.
			for (int ii = 3; ii<8; ii++) if (TemporaryStatus.int2Array[ii][21] > 0) alive++;
			int hm = 0;
			// hm widens every enemy icon by handleM1 * width / 150 pixels on each side.
			if(BattleAct.handleM1>0){
				hm = BattleAct.handleM1 * width / 150;
			}

			int ww		= width / 40;
			// downY places icons lower for enemies further left; at sx 0 it is width / 10.
			int downY	= (width - sx) / 10;
			// Only rows 3 and up are enemies, so a target below 3 draws no status icons.
			if (target >= 3) {//敵の立ち位置にステータスを描く
				//呪定
				if (TemporaryStatus.int2Array[target][108] > 0) {
					Bitmap bitmap108	= status108;
					int w2				= bitmap108.getWidth();
					int h				= bitmap108.getHeight();
					Rect src108			= new Rect(0, 0, w2, h);
					Rect dst108			= new Rect(sx - hm, (height / 6) - hm + downY, sx + hm + (ww * 3), (height / 6) + (ww * 4) + hm + downY);
					canvas.drawBitmap(bitmap108, src108, dst108, null);
				}
				// The stack steps down by half the status108 height even when that icon is not
				// drawn, which keeps the later icons at fixed offsets.
				Bitmap bitmap108	= status108;
				int h				= bitmap108.getHeight();
				downY += h / 2;
				//腕重
				if (TemporaryStatus.int2Array[target][102] > 9) {
					Bitmap bitmap102s	= status102s;
					int w2				= bitmap102s.getWidth();
					h					= bitmap102s.getHeight();
					Rect src102s		= new Rect(0, 0, w2, h);
					Rect dst102s		= new Rect(sx - hm, (height / 6) - hm + downY, sx + hm + (ww * 3), (height / 6) + (ww * 4) + hm + downY);
					canvas.drawBitmap(bitmap102s, src102s, dst102s, null);
				}
				// h now holds the last height read: status102s if it was drawn, otherwise
				// status108.
				downY += h / 2;
				//足重
				if (TemporaryStatus.int2Array[target][102] % 10 > 0) {
					Bitmap bitmap102e = status102e;
					int w2				= bitmap102e.getWidth();
					h					= bitmap102e.getHeight();
					Rect src102s		= new Rect(0, 0, w2, h);
					Rect dst102s		= new Rect(sx - hm, (height / 6) - hm + downY, sx + hm + (ww * 3), (height / 6) + (ww * 4) + hm + downY);
					canvas.drawBitmap(bitmap102e, src102s, dst102s, null);
				}
				//混乱
				if (TemporaryStatus.int2Array[target][101] % 10 > 0) {
					Bitmap bitmap101	= status101;
					int w2				= bitmap101.getWidth();
					h					= bitmap101.getHeight();
					Rect src101			= new Rect(0, 0, w2, h);
					Rect dst101			= new Rect(sx - hm, (height / 6) - hm + downY, sx + hm + (ww * 3), (height / 6) + (ww * 4) + hm + downY);
					canvas.drawBitmap(bitmap101, src101, dst101, null);
				}
				//防定
				if (TemporaryStatus.int2Array[target][107] > 0) {
					Bitmap bitmap107	= status107;
					int w2				= bitmap107.getWidth();
					h					= bitmap107.getHeight();
					Rect src107			= new Rect(0, 0, w2, h);
					Rect dst107			= new Rect(sx - hm+(ww * 2), (height / 6) - hm + downY, sx + hm + (ww * 5), (height / 6) + (ww * 4) + hm + downY);
					canvas.drawBitmap(bitmap107, src107, dst107, null);
				}
			}

            // The marker needs a real position (sx not 0) and at least two living enemies.
            if(touchP == i && sx != 0 && alive>1){
                Bitmap bitmap = icon003;

                // Frames 0 and 1 show icon003, 2 shows icon003b and 3 shows icon003c, each held
                // for 3 ticks.
                int c = (BattleAct.handleC / 3) % 4;
                if (c == 2){
                    bitmap = icon003b;
                } else if (c == 3) {
                    bitmap = icon003c;
                }

                int w	= bitmap.getWidth();
                int h	= bitmap.getHeight();
                Rect	src	= new Rect(0, 0, w, h);
                Rect dst	= new Rect(sx - ww - hm + ww, (height / 6) - hm + downY, sx + ww + hm + ww, (height / 6) + (ww * 2)+ hm + downY);
                canvas.drawBitmap(bitmap, src, dst, null);
                marker001 = true;
                // Saved so the tutorial step 10040 block can draw this marker again above its
                // overlay.
                i003_i		=i;
                i003_sx		=sx;
                i003_alive	=alive;
                i003_ww		=ww;
                i003_hm		=hm;
                i003_downY	=downY;
            }
        }

        Paint paint = new Paint();
        paint.setColor(Color.argb(222, 255, 66, 44));

        // sp is width / 90 as an integer, and the bars use space = width / 90 as a float. Slot k
        // runs from 10k to 10k + 9 spaces, leaving one space between slots. With width 1920, slot
        // 0 is 0 to 192, slot 1 is 213 to 405 and slot 2 is 426 to 618.
        int sp = width / 3 / 30;
        float  s1,s2,s3,e1,e2,e3;
        float space = (float)width / 90f;
        s1=space * 0f; s2=space * 10f; s3=space * 20f;
        e1=space * 9f; e2=space * 19f; e3=space * 29f;
        int	 si1=(int)s1, si2=(int)s2, si3=(int)s3;
        int	 ei1=(int)e1, ei2=(int)e2, ei3=(int)e3;
        // The F copies keep the full slot ends, because ei1 to ei3 are overwritten with the green
        // bar ends further down.
        int	 ei1F=(int)e1, ei2F=(int)e2, ei3F=(int)e3;
        int W3 = width/3;
        Log.i("width/3 "+W3+" 90f F space "+space, "e1 "+e1+" / e2 "+e2+" / e3 "+e3);

        //マイナス（赤）表示枠
        canvas.drawRect(new Rect(si1, (height/4)-sp, ei1, (height/4)+sp*2-sp), paint);
        canvas.drawRect(new Rect(si2, (height/4)-sp, ei2, (height/4)+sp*2-sp), paint);
        canvas.drawRect(new Rect(si3, (height/4)-sp, ei3, (height/4)+sp*2-sp), paint);

        // Percentage of column 21 over column 3, using integer division before the float
        // conversion: 45 of 120 gives 4500 / 120 = 37. Slot 2 is computed only when its column 21
        // is above 0. Each bar, like the red frame before it, is 2 * sp tall and centred on height
        // / 4.
        float rate0 = (TemporaryStatus.int2Array[0][21]*100) / TemporaryStatus.int2Array[0][3];
        float rate1 = (TemporaryStatus.int2Array[1][21]*100) / TemporaryStatus.int2Array[1][3];
        float rate2 = 0f;
        if (TemporaryStatus.int2Array[2][21]>0) rate2 = (TemporaryStatus.int2Array[2][21]*100) / TemporaryStatus.int2Array[2][3];

        // Any positive percentage under 10 is raised by 10, so a living member always shows at
        // least one segment.
        if (rate0 > 0 && rate0 < 10) rate0 += 10;
        if (rate1 > 0 && rate1 < 10) rate1 += 10;
        if (rate2 > 0 && rate2 < 10) rate2 += 10;

        Log.i("rate0:"+rate0, "rate1:"+rate1+"  / rate2:"+rate2);

        // Bars fill in whole tenths: 37 gives r 3, drawn to 3 spaces past the slot start. 100
        // gives 10 spaces, one more than the red frame's 9.
        int	 r0=(int)(rate0/10), r1=(int)(rate1/10), r2=(int)(rate2/10);

        e1=space * (r0+0);
        e2=space * (r1+10);
        e3=space * (r2+20);
        ei1=(int)e1; ei2=(int)e2; ei3=(int)e3;

        paint.setColor(Color.argb(222, 66, 255, 44));
        // A bar at 100 percent or more is drawn blue instead of green; the colour is set again
        // before each later bar.
        if (rate0 >= 100.0) paint.setColor(Color.argb(255, 0, 99, 199));
        //カラフル表示
        canvas.drawRect(new Rect(si1,(height/4)-sp, ei1,(height/4)+sp*2-sp), paint);
        if (rate1 >= 100.0) paint.setColor(Color.argb(255, 0, 99, 199));
        else paint.setColor(Color.argb(222, 66, 255, 44));
        canvas.drawRect(new Rect(si2,(height/4)-sp, ei2,(height/4)+sp*2-sp), paint);
        if (rate2 >= 100.0) paint.setColor(Color.argb(255, 0, 99, 199));
        else paint.setColor(Color.argb(222, 66, 255, 44));
        canvas.drawRect(new Rect(si3,(height/4)-sp, ei3,(height/4)+sp*2-sp), paint);

        paint.setColor(Color.argb(255, 255, 255, 255));
        paint.setTextSize(sp*3);

        //書きこみyを決める
        int ty = (height/4)+sp*4;

        int vNum01=TemporaryStatus.int2Array[0][22] / 1000;//魔導壓（後ろの３桁はカットして）
        int vNum02=TemporaryStatus.int2Array[1][22] / 1000;
        int vNum03=TemporaryStatus.int2Array[2][22] / 1000;

        canvas.drawText("M : "+vNum01, si1, ty, paint);
        canvas.drawText("M : "+vNum02, si2, ty, paint);
        canvas.drawText("M : "+vNum03, si3, ty, paint);

        int addedDiff01=TemporaryStatus.int2Array[0][23];
        int addedDiff02=TemporaryStatus.int2Array[1][23];
        int addedDiff03=TemporaryStatus.int2Array[2][23];

        if(addedDiff01>=255)addedDiff01=255;//255まで。
        if(addedDiff02>=255)addedDiff02=255;
        if(addedDiff03>=255)addedDiff03=255;

        // Column 23, capped at 255, is shown as a letter for its tens and a digit for its ones.
        // For example, 137 gives 65 + 13 = 'N' and "-7", and 255 gives 'Z' and "-5".
        int diffConvert01=65+addedDiff01/10;
        int diffConvert02=65+addedDiff02/10;
        int diffConvert03=65+addedDiff03/10;
        char diffConvertChar01=(char)diffConvert01;
        char diffConvertChar02=(char)diffConvert02;
        char diffConvertChar03=(char)diffConvert03;
        diffConvert01=addedDiff01%10;//一の位のみ抜粋。
        diffConvert02=addedDiff02%10;
        diffConvert03=addedDiff03%10;

        // Below 50 the text stays white. From 50 up, green and blue drop by the value, so 137 is
        // drawn in (255, 118, 118).
        if(addedDiff01<50)addedDiff01=0;
        if(addedDiff02<50)addedDiff02=0;
        if(addedDiff03<50)addedDiff03=0;

        ty = ty + sp*4;

        paint.setColor(Color.argb(255, 255, 255-addedDiff01, 255-addedDiff01));
        canvas.drawText(diffConvertChar01+" -"+diffConvert01, si1, ty, paint);
        paint.setColor(Color.argb(255, 255, 255-addedDiff02, 255-addedDiff02));
        canvas.drawText(diffConvertChar02+" -"+diffConvert02, si2, ty, paint);
        paint.setColor(Color.argb(255, 255, 255-addedDiff03, 255-addedDiff03));
        canvas.drawText(diffConvertChar03+" -"+diffConvert03, si3, ty, paint);

        paint.setColor(Color.argb(255, 255, 255, 255));//戻す

        // This is height / 4 + 10 * sp; onTouchEvent treats everything below it as the board and
        // menu area.
        top_bottom = ty+sp*2;//上のメニューの高さ
        // Thirty spaces, the right end of the third slot; onTouchEvent splits it into three to
        // pick selectP.
        top_right = (int)(10f * space * 3f);

        Paint plight = new Paint();

        //白フラッシュ準備完了
        for (int i=0; i<3;i++){
            // Member 0 gets 100 extra alpha, so its flash runs from 100 to 232 while the others
            // run from 0 to 132, stepping every 2 ticks.
            int light = 100;
            if (i > 0) light = 0;

            int lightp = (BattleAct.handleC / 2) % 5 * 33 + light;
            plight.setColor(Color.argb(lightp, 222, 222, 222));
            int waitNum=TemporaryStatus.int2Array[i][25];
            int sxL = 0;
            int exL = 0;
            if(i==0){
                sxL=si1;
                exL=ei1F;
            } else if(i==1) {
                sxL=si2;
                exL=ei2F;
            } else if(i==2) {
                sxL=si3;
                exL=ei3F;
            }
            // Only members whose wait has passed 999 flash over their portrait column.
            if(waitNum>999){
                canvas.drawRect(new Rect(sxL, 0,
                        exL, height/4), plight);
            }
        }

        //前髪ウィンドウ
        Bitmap bitmap = facesw;
        // The face window is drawn after the flash and before the status icons, so the icons sit
        // on top of the faces.
        int w	= bitmap.getWidth();
        int h	= bitmap.getHeight();
        Rect	src	= new Rect(0, 0, w, h);	//配置
        Rect dst	= new Rect(0, 0, width/3, height/4);	//Position
        canvas.drawBitmap(bitmap, src, dst, null);

        //状態アイコン
        boolean bl = false;
        // Each party member's status icons are drawn over that member's third of the face window
        // in a fixed order, so later icons cover earlier ones.
        for (int i=0; i<3;i++){
            int sxL = 0;
            int exL = 0;
            if(i==0){
                sxL=si1;
                exL=ei1F;
            } else if(i==1) {
                sxL=si2;
                exL=ei2F;
            } else if(i==2) {
                sxL=si3;
                exL=ei3F;
            }
            int vertical = 0;
            // Only the speed icon bobs: it moves down by 0, 1 or 2 sp, changing every 6 ticks.
            int c = BattleAct.handleC / 6 % 3;
            vertical = c*sp;
            Rect	dst1	= new Rect((sp*2)+sxL, (sp*0)+vertical, exL, (height/4)-(sp*2)+ (sp*0)+vertical);
            // Shown when column 5 is below the value StableStatus.getPlus12Status returns for that
            // member.
            if (TemporaryStatus.int2Array[i][5] < StableStatus.getPlus12Status(i, -1, -1, 5)){
                bitmap = statuspd;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst1, null);
            }

            Rect	dst2	= new Rect((sp*1)+sxL, (sp*0), exL, (height/4)-(sp*3)+ (sp*0));
            // Shown when column 10 has dropped below its value in int2Orijin.
            if (TemporaryStatus.int2Array[i][10] < TemporaryStatus.int2Orijin[i][10]){
                bitmap = statusmrd;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst2, null);
            }

            Rect	dst3	= new Rect((sp*2)+sxL, (sp*1)+(sp*0), exL+sp, (height/4)-sp+ (sp*0));
            if (TemporaryStatus.int2Array[i][103] > 0){
                bitmap = status103a;//ME
                // Alternates between the two ME frames every 3 ticks.
                if((BattleAct.handleC / 3) % 2==0){
                    bitmap = status103b;
                }
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst3, null);
            }

            Rect	dst4	= new Rect((sp)+sxL, (sp*2)+(sp*0), exL, (height/4)+ (sp*0));
            if (TemporaryStatus.int2Array[i][104] > 0){
                bitmap = status104;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst4, null);
            }

            Rect	dst5	= new Rect(sxL, (sp*0), exL-sp, (height/4)-sp*2+ (sp*0));
            if (TemporaryStatus.int2Array[i][105] > 0){
                bitmap = status105;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst5, null);
            }

            Rect	dst6	= new Rect((sp*1)+sxL, (sp*1)+(sp*0), exL+(sp*0), (height/4)-sp+ (sp*0));
            if (TemporaryStatus.int2Array[i][106] > 0){
                bitmap = status106;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst6, null);
            }

            Rect	dst7	= new Rect(sxL, (sp*0), exL-sp, (height/4)-sp*2+ (sp*0));
            if (TemporaryStatus.int2Array[i][107] > 0){
                bitmap = status107;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst7, null);
            }

            int wx = (exL+sp-((sp*2)+sxL));
            int hy = ((height/4)-sp-sp);

            Rect	dst8	= new Rect((sp*2)+sxL, (sp*1)+(sp*0), ((sp*2)+sxL+(wx*2/3)), (sp*1)+(sp*0)+(hy*2/3));
            if (TemporaryStatus.int2Array[i][108] > 0){
                bitmap = status108;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst8, null);
            }

            int he=height/8;
            int sp109 = sp;
            // status109 pulses between height / 8 and height / 6 tall every 5 ticks, but only once
            // column 109 reaches 10. The ones digit of column 109 draws status109d in the same
            // rectangle, at the base size when the tens are 0.
            if (((BattleAct.handleC / 5) % 2) == 0){
                he = height /6;
                sp109 = (sp*3/2);
            }

            if (TemporaryStatus.int2Array[i][109] < 10){
                he = height/8;
                sp109=sp;
            }
            Rect dst9	= new Rect(sxL+sp, 0, exL+sp109,he);

            if (TemporaryStatus.int2Array[i][109] >= 10){
                bitmap = status109;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst9, null);
            }

            if (TemporaryStatus.int2Array[i][109] %10 >= 1){
                bitmap = status109d;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst9, null);
            }

            Rect	dst10	= new Rect((sp*1)+(sxL), (sp*1)+(sp*0), exL, (height/4)-sp+ (sp*0));
            if (TemporaryStatus.int2Array[i][110] > 0){
                bitmap = status110;
                w	= bitmap.getWidth();
                h	= bitmap.getHeight();
                Rect src1	= new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst10, null);
            }

            Rect	dst11	= new Rect((sxL-sp), ((sp*2)+(sp*0)), (exL+(sp*3)), (height/4)-sp);
            // Column 102 at 10 or more draws status102s. It is steady from 1000 up, blinks every 6
            // ticks from 250 to 999, and blinks every 2 ticks below 250.
            if (TemporaryStatus.int2Array[i][102] >= 10){
                boolean draw = true;
                if (TemporaryStatus.int2Array[i][102] < 1000&&TemporaryStatus.int2Array[i][102] >= 250){
                    if (BattleAct.handleC / 6 % 2==0){
                        draw = false;
                    }
                }
                else if (TemporaryStatus.int2Array[i][102] < 250){
                    if (BattleAct.handleC / 2 % 2==0){
                        draw = false;
                    }
                }
                if(draw){
                    bitmap = status102s;
                    w	= bitmap.getWidth();
                    h	= bitmap.getHeight();
                    Rect src1	= new Rect(0, 0, w, h);
                    canvas.drawBitmap(bitmap, src1, dst11, null);
                }
            }

            int wide_e = getWidth()/100;
            Rect dst28 = new Rect(sxL+sp, 0, exL+sp, height/8);
            if(TemporaryStatus.int2Array[i][101] >= 1) {
                bitmap = status101;
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                Rect src1 = new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst28, null);
            }

            Rect dst28b = new Rect(sxL+sp, 0, exL+sp, height/8);
            if(TemporaryStatus.int2Array[i][102] % 10 >= 1) {
                bitmap = status102e;
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                Rect src1 = new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src1, dst28b, null);
            }

            Rect dst33 = new Rect(sxL, 0, exL, height/4);
            // The subweapon icon shows in any of three cases: int2Orijin column 23 is 200 or more,
            // StableStatus.weaponLoser is set, or column 14 is -999.
            if(TemporaryStatus.int2Orijin[i][23] >= 200 || StableStatus.weaponLoser || TemporaryStatus.int2Array[i][14]==-999) {
                bitmap = statussub;
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                Rect src2 = new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src2, dst33, null);
            }

            Rect dst35 = new Rect(sxL-wide_e, 0, exL+wide_e, height/4);
            if(TemporaryStatus.int2Array[i][40] >= 1) {
                bitmap = status40;
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                Rect src2 = new Rect(0, 0, w, h);
                canvas.drawBitmap(bitmap, src2, dst35, null);
                // During eventLevel 1001 to 1014, the third member's fainted slot is covered in
                // solid black.
                if(Otsu4Activity.eventLevel > 1000 && Otsu4Activity.eventLevel < 1015) {
                    if(i==2) {
                        Paint paintR = new Paint();
                        paintR.setStyle(Paint.Style.FILL);
                        paintR.setColor(Color.argb(255, 0, 0, 0));
                        canvas.drawRect(dst35, paintR);
                    }
                }
            }

            Rect destBlue = new Rect(sxL, 0, exL, height/4);
            // Column 38 above 0 washes the member's column in blue.
            if(TemporaryStatus.int2Array[i][38]>0){
                Paint paintR = new Paint();
                paintR.setStyle(Paint.Style.FILL);
                paintR.setColor(Color.argb(133, 99, 99, 255));
                canvas.drawRect(destBlue, paintR);//背景決定
            }

            // The reinforcement counter is shown only in member 0's slot.
            if(i==0){
                Rect destWhite = new Rect(sxL, 0, exL, height/4);
                if(TemporaryStatus.reInforcement > 0){
                    bitmap = efq_006;
                    w=bitmap.getWidth();
                    h=bitmap.getHeight();
                    Rect src1	= new Rect(0, 0, w, h);	//配置
                    canvas.drawBitmap(bitmap, src1, destWhite, null);

                    Paint paintTex = new Paint();
                    paintTex.setTextSize(width/20);
                    paintTex.setColor(Color.argb(255, 255, 199, 199));
                    String time = Integer.toString(TemporaryStatus.reInforcement);
                    canvas.drawText(time, sxL+width/40, (exL/3)*2, paintTex);
                }

                // Values below -900000 show 250 minus the low five digits on a black disc: -900120
                // % 100000 is -120, giving 130. Other negatives show the same count in larger
                // yellow text, so -5 gives 245.
                if(TemporaryStatus.reInforcement < -900000){
                    int valueR = 250-Math.abs(TemporaryStatus.reInforcement%100000);
                    Paint paintTex = new Paint();
                    paintTex.setStyle(Paint.Style.FILL);
                    paintTex.setColor(Color.argb(255, 0, 0, 0));
                    canvas.drawCircle(sxL+width/16, exL/2, width/18, paintTex);//背景決定
                    paintTex.setTextSize(width/20);
                    paintTex.setColor(Color.argb(255, 111, 199, 111));

                    String time = Integer.toString(valueR);
                    canvas.drawText(time, sxL+width/40, (exL/3)*2, paintTex);
                } else if(TemporaryStatus.reInforcement < 0){
                    int valueR = 250-Math.abs(TemporaryStatus.reInforcement%100000);
                    Paint paintTex = new Paint();
                    paintTex.setTextSize(width/10);
                    paintTex.setColor(Color.argb(255, 255, 255, 99));
                    String time = Integer.toString(valueR);
                    canvas.drawText(time, sxL+width/40, (exL/3)*2, paintTex);
                }
            }

            // damaged packs the amount in its low five digits and a rise level above them. For
            // example, 700250 shows 250 drawn 2 * width / 36 lower, since 7 - 5 = 2. Levels under
            // 5 clamp to 0, and an amount of 66666 is never shown.
            int damaged = TemporaryStatus.damaged[i]%100000;
            int level = (TemporaryStatus.damaged[i]/100000)-5;
            if (level < 0)level=0;

            int my = (width*level)/36;
            if(damaged > 0 && damaged != 66666){
                Paint paintTex = new Paint();
                paintTex.setTextSize(width/18);

                String d = Integer.toString(damaged);
                paintTex.setColor(Color.argb(255, 0, 0, 0));
                // Drawn twice, in black and then 2 px up and left in red, to give a shadow.
                canvas.drawText(d, sxL, (sp*6)+my, paintTex);//back

                paintTex.setColor(Color.argb(255, 255, 111, 111));
                canvas.drawText(d, sxL-2, (sp*6)+my-2, paintTex);//front
            }

            // supplied uses the same packing, with half the drop per level (width / 72).
            int supplied = TemporaryStatus.supplied[i]%100000;
            level = (TemporaryStatus.supplied[i]/100000)-5;
            if (level < 0)level=0;

            my = (width*level)/72;
            if(supplied>0){
                Paint paintTex = new Paint();
                paintTex.setTextSize(width/18);
                // When column 76 is negative, the amount is shown divided by 10 on a dark disc.
                // Its red tone loses 20 alpha per level.
                if (TemporaryStatus.int2Array[i][76]<0) supplied = supplied / 10;
                String d = Integer.toString(supplied);
                if (TemporaryStatus.int2Array[i][76]<0){
                    paintTex.setColor(Color.argb(166, 33, 33, 33));
                    paintTex.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(sxL+(sp*2), (sp*6)+my, sp*5, paintTex);//背景決定
                }
                paintTex.setColor(Color.argb(255, 0, 0, 177));
                canvas.drawText(d, sxL, (sp*6)+my, paintTex);//back

                paintTex.setColor(Color.argb(255, 255, 255, 255));
                if (TemporaryStatus.int2Array[i][76]<0) paintTex.setColor(Color.argb(255-(level*20), 188, 99, 99));
                canvas.drawText(d, sxL-2, (sp*6)+my-2, paintTex);//front

                // Any visible supply amount turns on blueLight for the next frame's tint.
                bl = true;
            }
        }

        if(bl) blueLight = true;
        else blueLight=false;

        //レベル処理
        bitmap = iconlvd001;
        // The door animation plays during the first 12 ticks of each hundred while handleC is 100
        // to 800, two ticks per frame. The rest of the time, texLV shows BattleAct.magicLV as a
        // number. Outside 100 to 800, na is 99, so na / 2 is 49 and the number is shown.
        int na = BattleAct.handleC % 100;
        if(BattleAct.handleC<100 || BattleAct.handleC>800) na=99;
        boolean texLV = false;
        switch(na / 2){
            case 0:
                bitmap = iconlvd001;
                break;
            case 1:
                bitmap = iconlvd002;
                break;
            case 2:
                bitmap = iconlvd003;
                break;
            case 3:
                bitmap = iconlvd004;
                break;
            case 4:
                bitmap = iconlvd005;
            case 5:
                bitmap = iconlvd005;
                break;
            default:
                texLV = true;
                break;
        }

        w = bitmap.getWidth();
        h = bitmap.getHeight();
        src	= new Rect(0, 0, w, h);
        // The door sits just right of the party slots, starting at width / 3 + width / 36.
        Rect dst1	= new Rect(width/3+width/36, 0, width/3+width/9+width/36, height/4);
        canvas.drawBitmap(bitmap, src, dst1, null);

        if (texLV == true){
            String d = Integer.toString(BattleAct.magicLV);
            Paint pt = new Paint();
            pt.setTextSize(width/20);
            pt.setColor(Color.argb(255, 122, 0, 122));
            canvas.drawText(d, width/3+width/18, height/6, pt);//back
            pt.setColor(Color.argb(255, 255, 255, 255));
            canvas.drawText(d, width/3+width/18-2, height/6-2, pt);//front
        }

        // A pulsing outline around the chosen party slot. level runs 0 to 27 and thins the stroke
        // from width / 60 down to width / 195.
        if(selectPlayer){
            Paint paintB = new Paint();
            paintB.setStyle(Paint.Style.STROKE);
            int level = (BattleAct.handleC % 10) * 3;
            paintB.setStrokeWidth(width/((level*5)+60));
            paintB.setColor(Color.argb(255-(level*3), 199-level, 199-level, (level*2)+199));
            float s = (space*10)*selectP;
            float e = (space*10)*(selectP+1);
            int si = (int)s; int ei=(int)e;
            Log.w("si:"+si+" / ei:"+ei, "############");
            canvas.drawRect(new Rect(si, 0, ei, top_bottom), paintB);
        }

        // Counts frames in the magic menu and lifts a count that is still 0 or negative straight
        // to 1.
        if(yLevel / 2 == BattleAct.MAGIC) {
            magicSelectorCounter++;
            if(magicSelectorCounter <= 0) magicSelectorCounter=1;
        }

        if(yLevel / 2 == BattleAct.MAGIC && !BattleAct.movingP) {
            // Light boxes mark magics the player has learned (row 0, columns 45 to 65 above 0) and
            // pulse from 120 to 210 alpha; the others are dark. The board picture drawn later lies
            // over them.
            if(!selectEnemy && !allEnemy && !mb_lost && active) {
                for (int i = 45; i<66; i++) {//魔法リスト
                    int available = TemporaryStatus.int2Array[0][i];
                    Paint paintbox = new Paint();
                    if(available>0){
                        int white=((BattleAct.handleC / 2)%6)*18+120;
                        paintbox.setColor(Color.argb(white, 199, 255, 199));
                    }
                    else paintbox.setColor(Color.argb(166, 0, 0, 0));
                    // magicPosition gives the cell, with px = pos % 7 and py = pos / 7. Each cell
                    // is (3 * width / 4) / 7 wide and (height - top_bottom) / 3 tall, starting at
                    // width / 4 and top_bottom. Magic 52 is cell 8, which is column 1 of row 1.
                    int pos = magicPosition(i);
                    int px = pos%7;//0-6
                    int py = pos/7;//0-2
                    int pdx = (width/4)+(((width/4)*3)/7*px);
                    int pdy = top_bottom+(((height-top_bottom)/3)*py);
                    canvas.drawRect(new Rect(pdx, pdy, pdx+(((width/4)*3)/7), pdy+((height-top_bottom)/3)), paintbox);
                }
            }

			if(active) {//選択中の魔法の種類で色を変える背景
				Paint p_circle = new Paint();
				int red=15;
				int green=15;
				int blue=15;
				// select_m_type is the board row plus 100, so row 0 tints the corner circle blue,
				// row 1 red and row 2 yellow. With no selection (-1) it stays dark grey.
				if(select_m_type > 99) {
					if(select_m_type%10==0){
						blue+=188;
					}else if(select_m_type%10==1){
						red+=155;
					}else if(select_m_type%10==2){
						red+=99;
						green+=99;
					}
				}
				p_circle.setColor(Color.argb(122, red, green, blue));
				canvas.drawCircle(width, 0, width/3, p_circle);
			}

            // Range-0 magic (allEnemy) swaps in the second board picture.
            if(!selectEnemy && !mb_lost && active){
                bitmap = magics;
                if(allEnemy) bitmap = magics2;
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                src = new Rect(0, 0, w, h);
                Rect dst2 = new Rect((width/4)-1, top_bottom, width, height);
                canvas.drawBitmap(bitmap, src, dst2, null);
            }

            if(active){//使えない魔法を暗くする
                for (int i = 45; i<66; i++) {//魔法リスト
                    int cmp = TemporaryStatus.int2Array[0][22] / 1000;//魔導圧
                    int smp = Magics.getMagicPoint(i);
                    Paint paintbox = new Paint();
                    int pos = magicPosition(i);
                    int px = pos%7;//0-6
                    int py = pos/7;//0-2
                    // A cell is darkened when the M value (column 22 / 1000) is below its point
                    // cost, or when its column index is not below magicLV. So magicLV 3 leaves
                    // only columns 0 to 2 usable.
                    if(cmp<smp || px >= BattleAct.magicLV)  {
                        paintbox.setColor(Color.argb(166, 0, 0, 0));
                        int pdx = (width/4)+(((width/4)*3)/7*px);
                        int pdy = top_bottom+(((height-top_bottom)/3)*py);
                        canvas.drawRect(new Rect(pdx, pdy, pdx+(((width/4)*3)/7), pdy+((height-top_bottom)/3)), paintbox);
                    }
                }
            }

            boolean friendship = false;
            // Ranges 3 and 4 target a party member. When one is outlined, the middle row is
            // covered by that member's status text from Magics.getMagicAndStatus.
            if(Magics.getMagicRange(select_magic) == 3 || Magics.getMagicRange(select_magic) == 4) friendship = true;
            if(selectPlayer && friendship){
                Paint paintw = new Paint();
                paintw.setColor(Color.argb(166, 0, 0, 0));
                int ybase = (height-top_bottom)/3;
                canvas.drawRect(new Rect((width/4)-1, top_bottom+ybase, width, (ybase*2)+top_bottom), paintw);
                paint.setColor(Color.argb(255, 255, 255, 255));
                paint.setTextSize(width/24);
                canvas.drawText(Magics.getMagicAndStatus(select_magic, selectP), (width/4)-1, top_bottom+ybase+((width/24)*2), paint);
            }

            // The pointer marks the open menu in the left strip. Each menu is height * 2 / 15
            // tall, which is two touch rows of height / 15.
            int yh = (height/15)*2;
            int yp = height/40;
            int yl = yLevel / 2;
            int c = (BattleAct.handleC / 2) % 13;
            bitmap = getIcon004(c);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            src = new Rect(0, 0, w, h);
            Rect dst2 = new Rect(0, (yl * yh) + yp, width/4, ((yl+1) * yh) + yp);
            canvas.drawBitmap(bitmap, src, dst2, null);
        }

        //アニメーション...移動中には出さない
        if (yLevel / 2 != BattleAct.MAGIC && yLevel / 2 != BattleAct.DEFENSE && !BattleAct.movingP){
            // Leaving the magic and defense menus flips a positive counter to -2. After that it
            // keeps falling each frame, so a negative value means the magic menu has been left.
            if (magicSelectorCounter > 0){
                magicSelectorCounter = -2;
            } else if (magicSelectorCounter < 0) {
                magicSelectorCounter--;
            }
            bitmap = getPush00(BattleAct.handleC);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            src = new Rect(0, 0, w, h);
            // The action button box runs from x = 5 * width / 6 to width. It is width / 6 tall and
            // ends width / 42 above 5 * height / 6. onTouchEvent tests the same box.
            int wide = width / 6;
            int up = wide / 7;
            Rect dst2 = new Rect(wide*5, (height/6*5)-wide-up, width, (height/6*5)-up);
            if(TemporaryStatus.int2Array[0][25] > 999 && actionLock == false) canvas.drawBitmap(bitmap, src, dst2, null);
        }

        //黄色エフェクト
        if(yLevel / 2 == BattleAct.MAGIC && touchMB >= 0 || touchMB < -550){
            // && binds tighter than ||, so a cast cell (touchMB -555) is highlighted in any menu,
            // while a merely selected cell is highlighted only in the magic menu.
            bitmap = getEfq003(BattleAct.handleC);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            src = new Rect(0, 0, w, h);
            int[] m = getMSEXY();
            Rect dst2 = new Rect(m[0], m[1], m[2], m[3]);

            // The highlight needs the player's wait past 999 and the touched magic learned, as set
            // by the last touch.
            if(TemporaryStatus.int2Array[0][25] > 999 && available == true){
                Paint paintR = new Paint();
                paintR.setStyle(Paint.Style.FILL);
                paintR.setColor(Color.argb(133, 255, 255, 255));
                canvas.drawRect(dst2, paintR);//背景決定

                canvas.drawBitmap(bitmap, src, dst2, null);
                magic_push = true;
            }
            else magic_push = false;
        } else magic_push = false;

        int waitO	= TemporaryStatus.int2Array[0][25];
        int val		= CommandReceiver.magMove[0];
        // Ticks since the last cast from the ITEM row; it is forced to 100 when pushMagPcounter is
        // 0, so the row is not held back. The item row then needs five things: the item menu, no
        // push mark, the player ready, magMove[0] at 0 or below, and more than 15 ticks since the
        // cast.
        int time	= BattleAct.handleC - pushMagPcounter;
        if(pushMagPcounter == 0) time=100;

        //アイテム選択
        if(yLevel / 2 == BattleAct.ITEM && magicPushMark == false && waitO >= 1000 && val <= 0 && time > 15) {
            Paint pi = new Paint();
            pi.setStyle(Paint.Style.STROKE);
            pi.setStrokeWidth(2);
            pi.setColor(Color.argb(155, 255, 255, 255));
            for (int i = 0; i<3; i++) {
                int itemId = TemporaryStatus.int2Array[0][i+18];
                boolean battleUse = false;
                int valB = 0;

                Log.i("BattleViewFront < "+i+" >", "########## consumables "+itemId);
                Bitmap bmap = getConsumables(itemId);
                // Only item ids 198 to 206 can be used in battle; the others are drawn under a
                // dark cover.
                if(itemId >= 198 && itemId <= 206) {
                    battleUse = true;
                    valB = (BattleAct.handleC / 2) % 5;
                }
                // Slot i starts at width / 4 + i * (width / 7 + width / 14) and is width / 7 wide.
                // With width 1400, the slots span 350 to 550, 650 to 850 and 950 to 1150, in a
                // band width / 7 tall that ends width / 7 above the bottom.
                int sbx = (width/8*2)+(width/7*i)+(width/14*i);
                int ebx = (width/8*2)+(width/7*(i+1))+(width/14*i);
                int sby = height-(width/7*2);
                int eby = height-(width/7*1);
                Rect dst2 = new Rect(sbx, sby, ebx, eby);
                if(bmap!=null){
                    int wb = bmap.getWidth();
                    int hb = bmap.getHeight();

                    // The chosen slot crops 6 px from the top left and 4 to 8 px from the bottom
                    // right of its picture, so it seems to pulse.
                    if (i == selectConsumables){
                        src = new Rect(0+6, 0+6, wb-(valB+4), hb-(valB+4));
                    } else {
                        src = new Rect(0, 0, wb, hb);
                    }
                    canvas.drawBitmap(bmap, src, dst2, null);
                }
                canvas.drawRect(dst2, pi);

                if(!battleUse) {
                    Paint pibox = new Paint();
                    pibox.setStyle(Paint.Style.FILL);
                    pibox.setColor(Color.argb(133, 0, 0, 0));
                    canvas.drawRect(dst2, pibox);//背景決定
                }
                pi.setTextSize(18);
                // The raw item id is printed above each slot.
                canvas.drawText(Integer.toString(itemId), sbx, sby, pi);

                if(i==selectConsumables){
                    Paint pibox = new Paint();
                    pibox.setStyle(Paint.Style.STROKE);
                    // The chosen slot gets a thick outline, sized from the width of the first
                    // consumable picture.
                    pibox.setStrokeWidth(con.getBitmapCon(0).getWidth() / 4);
                    int v = (BattleAct.handleC / 2) % 8 * 10;
                    pibox.setColor(Color.argb(v+180, v+140, v+100, 100));
                    canvas.drawRect(dst2, pibox);
                }
            }
        }

		//ダメージエフェクト
		if(BattleAct.damageG>0){
			// Stronger damageG values pick earlier efd frames.
			switch(BattleAct.damageG){
			case 1:
				bitmap = efd_004;
				break;
			case 2:
				bitmap = efd_003;
				break;
			case 3:
				bitmap = efd_002;
				break;
			case 4:
				bitmap = efd_001;
				break;
			default:
				bitmap = efd_001;
				break;
			}
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			src = new Rect(0, 0, w, h);
			// The top-left corner moves with damageG while the bottom-right stays width / 6 from
			// the edges. With width 1200, damageG 1 gives 400 - 450 = -50 and damageG 4 gives 400.
			int xy = width/3-(width/8*(4-BattleAct.damageG));
			int exy = width/6;
			Rect dst2 = new Rect(xy, xy, width-exy, height-exy);
			canvas.drawBitmap(bitmap, src, dst2, null);

			// Above 3, a red glow is added in the bottom-right corner.
			if(BattleAct.damageG > 3){
				paintBack.setColor(Color.argb(44, 255, 66, 66));
				canvas.drawCircle(width, height, width/2, paintBack);//背景決定
			}
		}

		paint.setColor(Color.argb(255, 255, 255, 255));
		paint.setTextSize(sp*3);
		int bottom_texy=(height/6*5)+(sp*4);
		// Lines that begin with "$" (messages for whoC 3 and up) get a white copy 1 px lower and
		// are then drawn again in red. An empty line throws in substring, and the catch ends the
		// loop; because lines fill in order, no later line had text.
		try{
			for(int i=0;i<3;i++){//ログ描写
				paint.setColor(Color.argb(255, 255, 255, 255));
				String first	= logStr[i].substring(0,1);
				int iy = (sp*4)*i;
				if(first.equals("$")){
					canvas.drawText(logStr[i], width/4, bottom_texy-(sp*4)+iy+1, paint);
					paint.setColor(Color.argb(255, 255, 99, 99));
				}
				canvas.drawText(logStr[i], width/4, bottom_texy-(sp*4)+iy, paint);
			}
		}catch(Exception e){}

		paint.setColor(Color.argb(255, 255, 255, 255));//できれば戻す
		paint.setTextSize(sp*6);
		//contents
		String waitingValue	= Integer.toString(TemporaryStatus.int2Array[0][25]);
		// The player's raw wait value is printed at the bottom left.
		canvas.drawText(waitingValue, sp*5, height-(sp*2), paint);

		int playerR = CommandReceiver.reservations[0];
		// The item effect runs while itemUse is counting and the player's reservation is still
		// pending; itemUse % 6 picks the frame.
		if(BattleAct.itemUse > 0 && playerR!=0) {
			bitmap = getEfi(BattleAct.itemUse%6);
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			src = new Rect(0, 0, w, h);
			Rect dst2 = new Rect(width/2, height/2, width, height);
			canvas.drawBitmap(bitmap, src, dst2, null);
		}

		// A negative questionTime runs the quiz transition. Values -6 to -1 draw frames 1 to 6,
		// enlarged by s pixels on every side, and any lower value uses the first frame at width /
		// 4. Reaching -1 sets q_eff_finish.
		if(BattleAct.questionTime < 0){
			int s = 0;
			switch(BattleAct.questionTime){
			case -6:
				bitmap = efq_001;
				s=0;
				break;
			case -5:
				bitmap = efq_002;
				s=width/10;
				break;
			case -4:
				bitmap = efq_003;
				s=width/9;
				break;
			case -3:
				bitmap = efq_004;
				s=width/8;
				break;
			case -2:
				bitmap = efq_005;
				s=width/7;
				break;
			case -1:
				bitmap = efq_006;
				s=width/6;
				q_eff_finish = true;
				break;
			default:
				bitmap = efq_001;
				s=width/4;
				break;
			}
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			src = new Rect(0, 0, w, h);

			Rect dst2 = new Rect(0-s, 0-s, width+s, height+s);
			canvas.drawBitmap(bitmap, src, dst2, null);

			paint.setColor(Color.argb(66, 99, 33, 0));
			canvas.drawRect(dst2, paint);

			if(BattleAct.runAway){
				bitmap = e_runaway;
				w = bitmap.getWidth();
				h = bitmap.getHeight();
				src = new Rect(0, 0, w, h);
				Rect dst3 = new Rect(0-s, 0-s, width+s, height+s);
				canvas.drawBitmap(bitmap, src, dst3, null);
			}
		}

		// A red circle around the point BattleView marks. It fades and shrinks as
		// CommandReceiver.magMove for that slot rises toward 16: m 0 gives alpha 97, m 16 gives
		// 33.
		if(BattleView.overEfeX > 0 && BattleView.overEfeY > 0){
			int m = CommandReceiver.magMove[BattleView.overEfeI];
			paint.setColor(Color.argb((16-m)*4+33, 255, 33, 33));
			canvas.drawCircle(BattleView.overEfeX, BattleView.overEfeY, (width/2)+(16-m)*2, paint);
		}

		//点滅
		if(select_magic > 0 && active){
			// The push mark blinks while a magic is chosen and the player can act. magicPushMark
			// tells onTouchEvent that an ITEM-row tap may now cast, and it keeps the item row
			// hidden.
			switch(BattleAct.handleC % 5){
			case 0:
				bitmap = push001;
				break;
			case 1:
				bitmap = push002;
				break;
			case 2:
				bitmap = push003;
				break;
			case 3:
				bitmap = push004;
				break;
			case 4:
				bitmap = push005;
				break;
			}
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			src = new Rect(0, 0, w, h);
			int sx = width/14;
			sy = height/21;
			int wide = sx/4;
			// The mark widens by a quarter of width / 14 for each step from 0 to 6, changing every
			// 2 ticks.
			wide = wide * ((BattleAct.handleC / 2) % 7);
			Rect dst2	= new Rect(sx-wide, height-(sy*4), sx+sx+wide, height-(sy*2));
			canvas.drawBitmap(bitmap, src, dst2, null);
			magicPushMark = true;
		}
		else magicPushMark = false;

		//自分の行動表示
		if(playerR != 0){
			// While a command is reserved, a bar at the right edge grows upward from height / 3 by
			// height / 30 per frame, with its bottom at 2 * height / 3. Bars for range 0 and 1
			// disappear after 4 frames.
			commandActCounter++;
			boolean draw = true;
			int by = ((height/3)/10)*commandActCounter;
			int bsx = width/20;
			int qbsx = width/80;
			Rect dst2 = new Rect((bsx*19), (height/3)+0-by, (bsx*20), (height/3*2)+0);
			// getARGB reads commandActCounter, so the counter must be raised before this call.
			int[] argb = getARGB(playerR);
			int range = Magics.getMagicRange(playerR);

			if((range == 0 || range == 1) && commandActCounter > 4)draw = false;
			if(draw){
				paint.setColor(Color.argb(argb[0], argb[1], argb[2], argb[3]));
				canvas.drawRect(dst2, paint);//背景決定

				// A black inner rectangle leaves a coloured frame width / 80 wide on each side.
				Rect dst3 = new Rect((bsx*19)+qbsx, (height/3)+0-by, (bsx*20)-qbsx, (height/3*2)+0);
				paint.setColor(Color.argb(255, 0, 0, 0));
				canvas.drawRect(dst3, paint);//背景決定
			}
		} else commandActCounter=0;

		if(BattleAct.finishThisAct > 20){//◎敗北画面
			bitmap = defeated;
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			Log.i("**************", "w : "+w+" /// h : "+h);
			src = new Rect(0, 0, w, h);
			Rect dst2 = new Rect(0, 0, width, height);

			canvas.drawBitmap(bitmap, src, dst2, null);
		}

		Paint ptex = new Paint();//文字背景
		ptex.setStyle(Paint.Style.FILL);
		ptex.setColor(Color.argb(255, 255, 255, 255));
		ptex.setTextSize(width/28);
		// Text is smaller in English mode.
		if(Otsu4Activity.english_mode) ptex.setTextSize(width/36);

		ArrayList<String> texStr = new ArrayList<String>();
		fsrc = new Rect();
		fdst = new Rect();
		bitmap = null;

		int limit = 0;
		// btn is battleTutNum / 10 only for codes ending in 0; any other code becomes -999 and
		// matches no overlay.
		int btn = TemporaryStatus.battleTutNum / 10;
		if(TemporaryStatus.battleTutNum % 10!=0) btn = -999;
		// Tutorial steps darken the right half, or the left half for 1002 and 1005, or tint the
		// right half blue for 4001 and 4002, so their text stands out.
		if(btn==1001||btn==1003||btn==1008||btn==1009||btn==1010
				||btn==1020||btn==2002||btn==2003||btn==3001||btn==3002||btn==3003||btn==3004||btn==3005){
			paint.setColor(Color.argb(199, 0, 0, 0));
			Rect dst3 = new Rect(width/2, 0, width, height);
			canvas.drawRect(dst3, paint);//背景決定
		}
		if (btn==1002||btn==1005){
			paint.setColor(Color.argb(199, 0, 0, 0));
			Rect dst3 = new Rect(0, 0, width/2, height);
			canvas.drawRect(dst3, paint);//背景決定
		}
		if (btn==4001||btn==4002){
			paint.setColor(Color.argb(199, 0, 0, 99));
			Rect dst3 = new Rect(width/2, 0, width, height);
			canvas.drawRect(dst3, paint);//背景決定
		}

		boolean doubleTex = false;
		// Step 10040 tints the top half blue, uses dark red shadows for its text and draws the
		// target marker again above the tint.
		if (TemporaryStatus.battleTutNum == 10040){//対象選択
			paint.setColor(Color.argb(133, 0, 0, 255));
			Rect dst3 = new Rect(0, 0, width, height/2);
			canvas.drawRect(dst3, paint);//背景決定
			doubleTex = true;

			//選択中の敵マーカーを上に重ねて描く
			if(touchP == i003_i && i003_sx != 0 && i003_alive>1){
				bitmap = icon003;

				int c = BattleAct.handleC / 3 % 4;
				if (c == 2){
					bitmap = icon003b;
				} else if (c == 3) {
					bitmap = icon003c;
				}

				w	= bitmap.getWidth();
				h	= bitmap.getHeight();
				src	= new Rect(0, 0, w, h);
				Rect dst3b=new Rect(i003_sx-i003_ww-i003_hm+i003_ww, (height/6)-i003_hm + i003_downY, i003_sx+i003_ww+i003_hm+i003_ww, (height/6)+(i003_ww*2)+i003_hm + i003_downY);
				canvas.drawBitmap(bitmap, src, dst3b, null);
				marker001 = true;
			}
		}

		// Step 20010 advances to 20020 once the quiz transition has finished.
		if (TemporaryStatus.battleTutNum == 20010 && q_eff_finish){//特殊処理
			TemporaryStatus.changeBT(20020);
			BattleAct.setHandleTut();
		}
		if (btn==3002||btn==3003||btn==3004||btn==4002){
			bitmap=getTutBitmap(btn);
		}

		// Tutorial pictures are scaled into a square of side limit, which is h + height / 8 capped
		// at 10 / 22 of the height. With height 1080 the cap is 490.
		if (btn==3002||btn==3003||btn==3004||btn==4002){
			w	= bitmap.getWidth();
			h	= bitmap.getHeight();
			limit=(height/8)+h;
			if(limit>height*10/22) limit=height*10/22;
			fsrc	= new Rect(0, 0, w, h);
			fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+limit, (height/8)+limit);
		}

		// getBitmap fills fsrc and fdst before they are drawn. If anything in the block throws,
		// texStr keeps its empty list and no tutorial text is drawn.
		try{
			if (bitmap==null)bitmap=getBitmap(TemporaryStatus.battleTutNum);
			canvas.drawBitmap(bitmap, fsrc, fdst, null);
			texStr = Dummy.getWordTut(TemporaryStatus.battleTutNum);
		}catch(Exception e){}

		int baseX = getBaseX(TemporaryStatus.battleTutNum, w);
		int baseY = getBaseY(TemporaryStatus.battleTutNum, h, limit);

		// Lines are spaced width / 22 apart. Each is drawn over a 1 px black shadow, or a 2 px
		// dark red one for step 10040.
		for(int i = 0; i < texStr.size(); i++){
			if(doubleTex){
				ptex.setColor(Color.argb(255, 122, 0, 0));
				canvas.drawText(texStr.get(i), baseX+2,			baseY+2+(width*i/22), ptex);//back
			}else{
				ptex.setColor(Color.argb(255, 0, 0, 0));
				canvas.drawText(texStr.get(i), baseX+1,			baseY+1+(width*i/22), ptex);//back
			}
			ptex.setColor(Color.argb(255, 255, 255, 255));
			canvas.drawText(texStr.get(i), baseX,			baseY+(width*i/22), ptex);//front
		}

		// pushButtonStart is 1000000 after an action-button tap and gains 1 per frame. So n 1 to 4
		// show the four glass frames, centred on the button and reaching 5 * width / 8 from the
		// centre on each side.
		if(pushButtonStart > 1000000){
			int n = pushButtonStart - 1000000;
			if(n < 5){
				switch(n){
				case 1:
					bitmap = glass01;
					break;
				case 2:
					bitmap = glass02;
					break;
				case 3:
					bitmap = glass03;
					break;
				case 4:
					bitmap = glass04;
					break;
				}
				int length = (width/8*5);
				w = bitmap.getWidth();
				h = bitmap.getHeight();
				src = new Rect(0, 0, w, h);
				int wide = width / 6;
				int up = wide / 7;
				int push_cx=(wide*5+width)/2;
				int push_cy=((height/6*5)-wide-up+((height/6*5)-up))/2;
				Rect dst2 = new Rect(push_cx-length, push_cy-length, push_cx+length, push_cy+length);

				canvas.drawBitmap(bitmap, src, dst2, null);
			}
			//特殊処理
			if (TemporaryStatus.battleTutNum == 10050)TemporaryStatus.changeBT(10051);
			// Like step 10050 above, step 10092 advances on the first frame drawn after the action
			// button is pressed.
			if(TemporaryStatus.battleTutNum == 10092) {
				TemporaryStatus.changeBT(10100);
				BattleAct.setHandleTut();
			}
		}
	}

    /**
     * Clears the marker flag and turns BattleAct's eye-selection flag off.
     */
    private static void reset001(){
        marker001 = false;
        //お目付け用マークをtrue→falseにする
        BattleAct.eyesSelFalse();
    }

    /**
     * Sets the marker flag, resets BattleAct.handleM1 (which widens the enemy icons) and turns
     * BattleAct's eye-selection flag on.
     */
    private static void reset002(){
        marker001 = true;
        BattleAct.handleM1Reset();
        //お目付け用マークをfalse→trueにする
        BattleAct.eyesSelTrue();
    }

    /**
     * Clears the chosen magic and the FIGHT lock, and returns yLevel to the first row when it is
     * 12 or more.
     */
    public static void reset003(){
        select_magic = 0;
        actionLock = false;
        if(yLevel >= 12) yLevel=0;
    }

    /**
     * Maps a magic id 45 to 65 to its board cell 0 to 20, where row is cell / 7 and column is cell
     * % 7. Any other id gives cell 0, and the name is only logged. Both switches in onTouchEvent
     * list the same cell order in reverse, so all three tables must change together.
     */
    private static int magicPosition(int num){
        int p = 0;
        String mn = "";
        boolean en = false;
        switch(num){
            case 45:
                mn = "リフューエル";
                if(en == true) mn = "Refuel";
                p = 0;
                break;
            case 46:
                mn = "ファイア";
                if(en == true) mn = "Fire";
                p = 7;
                break;
            case 47:
                mn = "フィックス";
                if(en == true) mn = "Fix";
                p = 1;
                break;
            case 48:
                mn = "ブレイクダウン";
                if(en == true) mn = "BreakDown";
                p = 14;
                break;
            case 49:
                mn = "ヒール";
                if(en == true) mn = "Heal";
                p = 2;
                break;
            case 50:
                mn = "ランアウェイ";
                if(en == true) mn = "RunAway";
                p = 3;
                break;
            case 51:
                mn = "リセット";
                if(en == true) mn = "Reset";
                p = 15;
                break;
            case 52:
                mn = "キルスイッチ";
                if(en == true) mn = "KillSwitch";
                p = 8;
                break;
            case 53:
                mn = "ツーストローク";
                if(en == true) mn = "TwoStroke";
                p = 16;
                break;
            case 54:
                mn = "フルリフューエル";
                if(en == true) mn = "FullRefuel";
                p = 4;
                break;
            case 55:
                mn = "エクスプロージョンプルーフ";
                if(en == true) mn = "ExplosionProof";
                p = 17;
                break;
            case 56:
                mn = "ポイズニング";
                if(en == true) mn = "???";
                p = 18;
                break;
            case 57:
                mn = "ボム";
                if(en == true) mn = "Bomb";
                p = 9;
                break;
            case 58:
                mn = "クロスファイア";
                if(en == true) mn = "CrossFire";
                p = 10;
                break;
            case 59:
                mn = "ファイナルネイルインダコフィン";
                if(en == true) mn = "FinalNailInTheCoffin";
                p = 11;
                break;
            case 60:
                mn = "オーバーフロー";
                if(en == true) mn = "OverFlow";
                p = 5;
                break;
            case 61:
                mn = "ストレンジャー";
                if(en == true) mn = "???";
                p = 19;
                break;
            case 62:
                mn = "プレディクション";
                if(en == true) mn = "???";
                p = 20;
                break;
            case 63:
                mn = "レストア";
                if(en == true) mn = "Resore";
                p = 6;
                break;
            case 64:
                mn = "ヘル・スパーク";
                if(en == true) mn = "HellSpark";
                p = 12;
                break;
            case 65:
                mn = "パルス";
                if(en == true) mn = "???";
                p = 13;
                break;
        }
        Log.i("num: "+num, "***mn: "+mn);

        return p;
    }

    /**
     * Reads one touch and, depending on the phase, picks a question answer, a menu row, a magic
     * cell, an item slot, an enemy or party target, or presses the action button. It returns true
     * for every event, so the view keeps receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch counts as activity for BattleAct.
        BattleAct.resetOperationTime();

        int touchx = (int)event.getX();
        int touchy = (int)event.getY();
        // In the early event levels, before handleC passes FIRST_SLEEP, the point is moved far off
        // screen so that no region below can match.
        if(Otsu4Activity.eventLevel <= 1001 && BattleAct.handleC <= BattleAct.FIRST_SLEEP) {
            touchx = 999999;
            touchy = -999999;
        }
        // Cleared on every touch; only the magic board branch can set it again.
        available = false;
        Log.e("BVF.onTouchEvent("+event+")", "### questionTime "+BattleAct.questionTime);

        if(BattleAct.selectMode == BattleAct.ITEM) {
            // The item hit band reaches one slot height higher than the drawn slots. The first two
            // slots also extend width / 14 to the right, covering the gap to the next slot.
            if(touchy > (height-((width/7)*3)) && touchy < (height-((width/7)*1))) {
                for (int i = 0; i<3; i++) {
                    int sbx = (width/8*2)+(width/7*i)+(width/14*i);
                    int ebx = (width/8*2)+(width/7*(i+1))+(width/14*i);
                    int right = width/14;
                    if(i==2){
                        sbx = (width/8*2)+(width/7*i)+(width/14*i);
                        ebx = (width/8*2)+(width/7*(i+1))+(width/14*i);
                        right = 0;
                    }
                    if(touchx >= sbx && touchx <= ebx+right) selectConsumables = i;
                }
            }
        }

        if(BattleAct.questionTime > 0) {
            // In the otsu4 mode, answers are picked from the bottom strip, width / 7 per answer
            // starting at width / 4. With width 1400, x 700 gives px 1 and answer 2.
            if(Otsu4Activity.otsu4_mode == true && BattleAct.questionTime < 85){//クエスチョン内の選択
                if(touchx > ((width/8)*2) && touchy > height-(width/7)){
                    int tx = touchx - ((width/8)*2);
                    int px = tx / (width/7);

                    boolean failedNothing = false;
                    // At eventLevel 1006 a wrong answer is ignored, so the question stays open
                    // until the correct one is tapped.
                    if(Otsu4Activity.eventLevel==1006){
                        if(Basic.correctAnswer!=px+1) failedNothing = true;
                    }
                    if(!failedNothing){
                        select_AofQuestion = px+1;
                        BattleAct.finishQuestionTime();
                    }
                }
            }
        } else {
            // While moving, the point is pushed off screen so nothing in this branch reacts.
            if(BattleAct.movingP) {
                touchx = -999999;
                touchy = -999999;
            }
            boolean leftSide = false;
            // The left quarter below the top bar is the menu strip, usable only while the player
            // is active.
            if(touchx < ((width/8)*2) && touchy > top_bottom){
                if(TemporaryStatus.playerActive) leftSide = true;
                // With column 109 at 10 or more the strip is locked, and if nothing is reserved
                // yLevel is forced to 10.
                if(TemporaryStatus.int2Array[0][109]>=10){
                    leftSide = false;
                    if(CommandReceiver.reservations[0]==0){
                        yLevel = 10;
                    }
                }
            }

            if(leftSide){//★メインセレクタ
                // Touch rows are height / 15 tall. Rows 4 and 5 become 6 and 7, so they open the
                // same menu as rows 6 and 7. With height 1500, y 450 is row 4, which gives yLevel
                // 6 and menu 3.
                yLevel = touchy / (height/15);
                if(yLevel == 4 || yLevel == 5) yLevel += 2;
                int yL2 = yLevel / 2;
                long scb = System.currentTimeMillis() - baseT;

                Log.e("BattleViewFront", "### yL2 "+yL2+" / scb "+scb);

                Log.e("!!!!!!!!!!!!!!!!!!!!","BattleViewFront !!! mSC:"+magicSelectorCounter);

                // Tapping the ITEM row after leaving the magic menu, while the push mark shows,
                // casts select_magic. The target is 9 by default, eTarget for range 1, selectP for
                // range 3 and 0 for range 4.
                if(magicSelectorCounter < 0 && yLevel / 2 == BattleAct.ITEM && magicPushMark == true){
                    Log.e("!!!!!!!!!!!!!!!!!","BattleViewFront !!! yLevel:"+yLevel+" sm:"+select_magic);
                    BattleAct.turnOff();
                    int target = 9;     //デフォルトは全体
                    int range = Magics.getMagicRange(select_magic);
                    if(range == 1) target = BattleAct.eTarget;
                    else if(range == 3) target = selectP;
                    else if(range == 4) target = 0;

                    CommandReceiver.setMagicCommandByPlayer(BattleAct.MAGIC, select_magic, target);
                    yLevel = 6;

                    if (TemporaryStatus.battleTutNum == 30040)TemporaryStatus.changeBT(30041);

                    // Recording handleC holds back the item row in onDraw for 15 ticks after the
                    // cast.
                    pushMagPcounter = BattleAct.handleC;
                }
                // Any other menu clears the magic selection. touchMB keeps a cast value below -550
                // so its cell stays lit.
                if(yLevel / 2 != BattleAct.MAGIC) {
                    selectEnemy = false;
                    allEnemy = false;
                    mb_lost = false;
                    select_m = null;
                    select_m_type = -1;
                    if(touchMB > -550)touchMB = -1;

                    magic_push2 = false;
                    previous_tMB = -10;
                    previous_tMB_counter = 0;
                }
            } else {
                boolean magicBoard = false;
                Log.e("+m_push : "+magic_push, "+++m_push2 : "+magic_push2+" selEne : "+selectEnemy);
                // magicBoard is true in the magic menu unless magic_push2 is set; the next branch
                // then treats the touch as a cell pick.
                if(yLevel / 2 == BattleAct.MAGIC && magic_push2 == false) magicBoard = true;

                if(magicBoard && selectEnemy == false){//魔法選択
                    // The counter restarts whenever the cell selected by the previous touch
                    // changes.
                    if(previous_tMB != touchMB) previous_tMB_counter = 0;
                    else previous_tMB_counter++;
                    previous_tMB = touchMB;

                    // Cell from the touch point: x from width / 4 in steps of (3 * width / 4) / 7,
                    // and y from top_bottom in thirds of the remaining height. Integer division
                    // truncates toward zero, so a point less than one cell left of the board still
                    // gives column 0.
                    int select_x = ((touchx-(width/4))/((width/4*3)/7));
                    int select_y = ((touchy-top_bottom)/((height-top_bottom)/3));
                    // num = row * 7 + column; a num outside 0 to 20 leaves skill_num at 0.
                    int num = select_y*7 + select_x;
                    String mn = "";
                    int skill_num = 0;
                    switch(num){
                        case 0:
                            mn = "シールド";
                            skill_num = 45;
                            break;
                        case 1:
                            mn = "フィックス";
                            skill_num = 47;
                            break;
                        case 2:
                            mn = "セルフ・リフューエル";
                            skill_num = 49;
                            break;
                        case 3:
                            mn = "ランアウェイ";
                            skill_num = 50;
                            break;
                        case 4:
                            mn = "フル・リフューエル";
                            skill_num = 54;
                            break;
                        case 5:
                            mn = "オーバーフロー";
                            skill_num = 60;
                            break;
                        case 6:
                            mn = "レストア";
                            skill_num = 63;
                            break;
                        case 7:
                            mn = "ファイア";
                            skill_num = 46;
                            break;
                        case 8:
                            mn = "キルスイッチ";
                            skill_num = 52;
                            break;
                        case 9:
                            mn = "ボム";
                            skill_num = 57;
                            break;
                        case 10:
                            mn = "クロスファイア";
                            skill_num = 58;
                            break;
                        case 11:
                            mn = "ファイナルネイルインダコフィン";
                            skill_num = 59;
                            break;
                        case 12:
                            mn = "ヘル・スパーク";
                            skill_num = 64;
                            break;
                        case 13:
                            mn = "パルス";
                            skill_num = 65;
                            break;
                        case 14:
                            mn = "ブレイクダウン";
                            skill_num = 48;
                            break;
                        case 15:
                            mn = "リセット";
                            skill_num = 51;
                            break;
                        case 16:
                            mn = "ツーストローク";
                            skill_num = 53;
                            break;
                        case 17:
                            mn = "エクスプロージョンプルーフ";
                            skill_num = 55;
                            break;
                        case 18:
                            mn = "ポイズニング";
                            skill_num = 56;
                            break;
                        case 19:
                            mn = "ストレンジャー";
                            skill_num = 61;
                            break;
                        case 20:
                            mn = "プレディクション";
                            skill_num = 62;
                            break;
                    }

                    if(Otsu4Activity.english_mode==true) {
                        switch(skill_num) {
                            case 45:
                                mn = "Shield";
                                break;
                            case 47:
                                mn = "Fix";
                                break;
                            case 49:
                                mn = "SelfRefuel";
                                break;
                            case 50:
                                mn = "RunAway";
                                break;
                            case 54:
                                mn = "FullRefuel";
                                break;
                            case 60:
                                mn = "OverFlow";
                                break;
                            case 63:
                                mn = "Restore";
                                break;
                            case 46:
                                mn = "Fire";
                                break;
                            case 52:
                                mn = "KillSwitch";
                                break;
                            case 57:
                                mn = "Bomb";
                                break;
                            case 58:
                                mn = "CrossFire";
                                break;
                            case 59:
                                mn = "FinalNailInTheCoffin";
                                break;
                            case 64:
                                mn = "HellSpark";
                                break;
                            case 65:
                                mn = "???";
                                break;
                            case 48:
                                mn = "BreakDown";
                                break;
                            case 51:
                                mn = "Reset";
                                break;
                            case 53:
                                mn = "TwoStroke";
                                break;
                            case 55:
                                mn = "ExplosionProof";
                                break;
                            case 56:
                                mn = "???";
                                break;
                            case 61:
                                mn = "???";
                                break;
                            case 62:
                                mn = "???";
                                break;
                        }
                    }

                    int qa = BattleAct.questionTimeAfter;
                    // The selected cell moves only for touches below the top bar, when
                    // questionTimeAfter is not counting and no cast is marked.
                    if(touchy > top_bottom && qa <= 0 && touchMB > -550)touchMB = num;

                    // A magic counts as learned when row 0 has a positive value in the column
                    // equal to its id.
                    if(TemporaryStatus.int2Array[0][skill_num]>0) {
                        available = true;
                    } else {
                        available = false;
                    }

                    // A learned cell becomes the selection. Its text joins name, point cost and
                    // description, and range 0 sets allEnemy.
                    if(available == true && touchy > top_bottom && qa <= 0) {
                        select_m = mn+" "+"\n"+" /MP: "+Magics.getMagicPoint(skill_num)+" "+"\n"+Magics.getWord(skill_num)+" ";
                        select_m_type = (num/7)+100;
                        select_magic = skill_num;

                        int mrange = Magics.getMagicRange(select_magic);
                        if(mrange == 0){
                            allEnemy = true;
                        } else allEnemy = false;
                    }
                } else if((!magicBoard || (magicBoard && selectEnemy == true)) && BattleAct.eyesSelector) {
                    // Otherwise, when BattleAct.eyesSelector allows it, the touch may press the
                    // action button or pick an enemy.
                    boolean act = false;
                    int wide = width / 6;
                    int up = wide / 7;
                    // This is the same box as the action button drawn in onDraw.
                    if (touchx > (wide*5) && touchy > (height/6*5)-wide-up && touchy < ((height/6*5)-up)) {
                        act = true;
                        // selC 0 means no command is chosen, so the tap only returns to yLevel 6.
                        if(BattleView.selC != 0) {
                            if (BattleAct.selectMode == BattleAct.ITEM) {
                                int cons = TemporaryStatus.int2Array[0][selectConsumables + 18];
                                int target = BattleAct.eTarget;

                                // Item 198 becomes command 18 and item 206 becomes command 20,
                                // both aimed at everyone (9). Item 202 becomes 19, aimed at
                                // eTarget. Other ids send nothing.
                                if(cons == 198){
                                    cons = 18;
                                    target = 9;
                                }else if(cons == 202){
                                    cons = 19;
                                }else if(cons == 206){
                                    cons = 20;
                                    target = 9;
                                }

                                Log.e("=====================", "==== selectCons : "+selectConsumables);

                                if(cons >= 18 && cons <= 20) {
                                    CommandReceiver.setItemCommandByPlayer(BattleAct.ITEM, cons, target);
                                    // The item leaves its slot as soon as the command is queued.
                                    TemporaryStatus.lostItem(selectConsumables);
                                    BattleAct.setIU(10);
                                    BattleAct.setMusicPlay(600);
                                }
                            } else if (BattleAct.selectMode == BattleAct.FIGHT && !actionLock) {
                                // actionLock stops a repeated FIGHT command until it is reset.
                                BattleAct.turnOff();
                                actionLock = true;
                                CommandReceiver.setCommandByPlayer(BattleView.selC, BattleAct.eTarget);
                                yLevel = 6;
                            }
                        } else {
                            yLevel = 6;
                        }
                        // Starts the glass animation in onDraw.
                        pushButtonStart = 1000000;
                    }

                    int alive = 0;
                    for(int i=3;i<8;i++) {
                        int hp = TemporaryStatus.int2Array[i][21];
                        if(hp > 0) alive++;
                    }

                    //ここで敵の選択Number
                    if(act == false || alive == 1) {
                        // An enemy is picked when the touch missed the button, and always when
                        // only one enemy lives. The nearest enemyStandX wins, but only for touches
                        // in the lower fifth (item mode) or the lower half.
                        int moreX = 0;
                        int dis = 9999;
                        int s = BattleView.enemyStandX.size();
                        for (int i=0;i<s;i++) {
                            int mx = Math.abs(touchx - BattleView.enemyStandX.get(i));
                            if(mx < dis){
                                moreX = i;
                                dis = mx;
                            }
                            Log.i("BattleViewFront", "mx:"+mx+"  / dis:"+dis+"  / moreX:"+moreX);
                        }

                        if(BattleAct.selectMode == BattleAct.ITEM) {
                            if(touchy > (height*4/5)){
                                touchP = moreX;
                            }
                        } else {
                            if(touchy > (height/2)){
                                touchP = moreX;
                            }
                        }
                    }
                }
                //同じ枠をもう一度押したら魔法を実行
                if(!magicBoard && magic_push2 == true  && magicPushMark == true) {
                    // A second tap on the cell stored in touchMB casts its magic. Ranges 0 and 2
                    // target everyone (9), range 4 targets 0, and the rest target eTarget. touchMB
                    // then becomes -555, so getMSEXY keeps highlighting that cell through
                    // previous_tMB.
                    int select_x = ((touchx-(width/4))/((width/4*3)/7));
                    int select_y = ((touchy-top_bottom)/((height-top_bottom)/3));
                    int num = select_y*7 + select_x;

                    if(num == touchMB) {
                        String mn = "";
                        int skill_num = -1;
                        switch(num){
                            case 0:
                                mn = "リフューエル";
                                skill_num = 45;
                                break;
                            case 1:
                                mn = "フィックス";
                                skill_num = 47;
                                break;
                            case 2:
                                mn = "ヒール";
                                skill_num = 49;
                                break;
                            case 3:
                                mn = "ランアウェイ";
                                skill_num = 50;
                                break;
                            case 4:
                                mn = "フルリフューエル";
                                skill_num = 54;
                                break;
                            case 5:
                                mn = "オーバーフロー";
                                skill_num = 60;
                                break;
                            case 6:
                                mn = "レストア";
                                skill_num = 63;
                                break;
                            case 7:
                                mn = "ファイア";
                                skill_num = 46;
                                break;
                            case 8:
                                mn = "キルスイッチ";
                                skill_num = 52;
                                break;
                            case 9:
                                mn = "ボム";
                                skill_num = 57;
                                break;
                            case 10:
                                mn = "クロスファイア";
                                skill_num = 58;
                                break;
                            case 11:
                                mn = "ファイナルネイルインダコフィン";
                                skill_num = 59;
                                break;
                            case 12:
                                mn = "ヘル・スパーク";
                                skill_num = 64;
                                break;
                            case 13:
                                mn = "パルス";
                                skill_num = 65;
                                break;
                            case 14:
                                mn = "ブレイクダウン";
                                skill_num = 48;
                                break;
                            case 15:
                                mn = "リセット";
                                skill_num = 51;
                                break;
                            case 16:
                                mn = "ツーストローク";
                                skill_num = 53;
                                break;
                            case 17:
                                mn = "エクスプロージョンプルーフ";
                                skill_num = 55;
                                break;
                            case 18:
                                mn = "ポイズニング";
                                skill_num = 56;
                                break;
                            case 19:
                                mn = "ストレンジャー";
                                skill_num = 61;
                                break;
                            case 20:
                                mn = "プレディクション";
                                skill_num = 62;
                                break;
                        }
                        Log.e("BattleViewFront", "if(num==touchMB) "+num+" / "+mn);

                        if(skill_num != -1) {
                            int magicRange = Magics.getMagicRange(skill_num);
                            BattleAct.turnOff();
                            int target = BattleAct.eTarget;
                            if (magicRange == 0 || magicRange == 2) target = 9;
                            if (magicRange == 4) target = 0;
                            CommandReceiver.setMagicCommandByPlayer(BattleAct.MAGIC, skill_num, target);
                            touchMB = -555;
                            magic_push2 = false;

                            if (TemporaryStatus.battleTutNum == 30040)TemporaryStatus.changeBT(30041);
                        }
                    }
                }
                // Taps on the top bar choose party slot touchx / (top_right / 3), which is 0 to 2.
                if (touchx < top_right && touchy < top_bottom && touchx > 0 && touchy > 0) {
                    selectP = touchx / (top_right/3);
                }
            }
        }

        // Tutorial steps 10040 and 10050 hold the menu at yLevel 6 whatever was tapped.
        if(TemporaryStatus.battleTutNum == 10040||TemporaryStatus.battleTutNum == 10050)yLevel = 6;

	//クエスチョンレベル
	int otq = BattleAct.questionTime;
	// In card mode, while questionTime is 1 to 49 and the question view's counter is idle, the
	// screen splits into 6 columns and 3 rows. touchArea = row * 6 + column, so the bottom-right
	// area is 17.
	if(!Otsu4Activity.otsu4_mode && otq > 0 && otq < 50 && BattleQuestionView.open_counter == 0) {
		float box_w = (float)width/6f;
		float box_h = (float)height/3f;
		int area_x = (int)((float)touchx/box_w);
		int area_y = (int)((float)touchy/box_h);
		int touchArea = area_y*6+area_x;
		BattleQuestionView.setTouchArea(touchArea);

		// Tapping any area other than the face card starts the question view's counter.
		if(touchArea != ChooseCardVersion.faceCard) {
			boolean available = true;

			if(available == true) {
				BattleQuestionView.startCounter();

				int face = ChooseCardVersion.blocksCards[ChooseCardVersion.faceCard];
				int touch = ChooseCardVersion.blocksCards[touchArea];
				if(touchArea != ChooseCardVersion.faceCard && face == touch) {}
			}
		}
	}
	return true;
    }

    /**
     * Points touchP at the highest-numbered enemy (0 to 4 for rows 3 to 7) with hp above 0. If
     * none is alive, touchP is unchanged.
     */
    public static void caseOfMissingEnemy(){
        for(int i=0;i<5;i++){
            int hp = TemporaryStatus.int2Array[i+3][21];
            if(hp > 0)touchP = i;
        }
    }

    /**
     * Lets the next FIGHT tap send a command again.
     */
    public static void resetActionLock() {
        actionLock = false;
    }

    /**
     * Returns the menu pointer to the first row.
     */
    public static void resetYlevel(){
        yLevel=0;
    }

    /**
     * Adds a battle message to the three-line log. Messages for whoC below 3 get "* " and the
     * others get "$ ", which onDraw shows in red.
     */
    public static void sendString(String s, int whoC) {

        // While Calculator.firstDamage is positive, the message is dropped if the target in the
        // last digit of that reservation still has hp; for example, reservation 523 targets row 3.
        if (Calculator.firstDamage > 0){
            int hmvalue=CommandReceiver.reservations[whoC];
            int target=hmvalue%10;
            int targetHP=TemporaryStatus.int2Array[target][21];
            if(targetHP>0){
                s="";
            }
        }

        String finalEnemyGone = "倒れた";
        if(Otsu4Activity.english_mode==true) {
            finalEnemyGone = "defunct";
        }

        // A message naming a defeated enemy ends the battle once no row 3 to 7 has hp above 0. The
        // word holds no regex symbols, so matches acts as a contains test.
        if(s.matches(".*"+finalEnemyGone+".*")){//最後の敵
            int lives = 0;
            for(int i=3;i<8;i++) {
                int hp = TemporaryStatus.int2Array[i][21];
                if(hp > 0) lives++;
            }
            if(lives <= 0) {
                theEndOfBattle = true;
            }
        }

        if(s.length() > 0){
            String tex;
            if(whoC < 3){
                tex = "* "+s;
            }else{
                tex = "$ "+s;
            }

            // Filling stops at the first empty line. When all three are used, the oldest line is
            // dropped and the rest move up.
            if(logStr[0].length()==0)logStr[0]=tex;
            else if(logStr[1].length()==0)logStr[1]=tex;
            else if(logStr[2].length()==0)logStr[2]=tex;
            else{
                logStr[0]=logStr[1];
                logStr[1]=logStr[2];
                logStr[2]=tex;
            }
        }
    }

    /**
     * Resets the frame counter and the quiz-finish flag.
     */
    public static void resetPushButtonStart() {
        pushButtonStart = 0;
        q_eff_finish = false;
    }

    /**
     * Returns the tutorial picture for step n and, as a side effect, sets fsrc and fdst. Most
     * steps show one third of the face window at its own pixel size, 10100 shows two thirds, 40010
     * shows the last third, and 30010 shows the door at double size. Other steps return null and
     * leave the rectangles as they were.
     */
    private Bitmap getBitmap(int n){
        Bitmap bitmap = null;
        if(n == 10010){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w/3), (height/8)+h);
        }
        else if(n == 10020){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/8), (height/8), (width/8)+(w/3), (height/8)+h);
        }
        else if(n == 10030){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w/3), (height/8)+h);
        }
        else if(n == 10040){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/8), (height/8), (width/8)+(w/3), (height/8)+h);
        }
        else if(n == 10050){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/8), (height/8), (width/8)+(w/3), (height/8)+h);
        }
        else if(n == 10080){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w/3), (height/8)+h);
        }
        else if(n == 10090){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w/3), (height/8)+h);
        }
        else if(n == 10100){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, (w/3)*2, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w/3)*2, (height/8)+h);
        }
        else if(n == 10200){
            bitmap = hp_bar;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+w, (height/8)+h);
        }
        else if(n == 20020){
            bitmap = facesw;

            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w/3), (height/8)+h);
        }
        else if(n == 20030){
            bitmap = icon_abn;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+w, (height/8)+h);
        }
        else if(n == 30010){
            bitmap = magicLevelDoor;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w*2), (height/8)+(h*2));
        }
        else if(n == 30050){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect(0, 0, w/3, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w/3), (height/8)+h);
        }
        else if(n == 40010){
            bitmap = facesw;
            int w	= bitmap.getWidth();
            int h	= bitmap.getHeight();
            fsrc	= new Rect((w*2)/3, 0, w, h);
            fdst	= new Rect((width/2)+(width/8), (height/8), (width/2)+(width/8)+(w/3), (height/8)+h);
        }

        return bitmap;
    }

    /**
     * Pointer frame for c = (handleC / 2) % 13. Values 3, 9, 10 and 12 use the plain icon004, and
     * 0 and 11 both use icon004b.
     */
    private Bitmap getIcon004(int c){
        Bitmap bitmapP = icon004;
        switch(c){
            case 0:
                bitmapP = icon004b;
                break;
            case 1:
                bitmapP = icon004c;
                break;
            case 2:
                bitmapP = icon004d;
                break;
            case 4:
                bitmapP = icon004e;
                break;
            case 5:
                bitmapP = icon004f;
                break;
            case 6:
                bitmapP = icon004g;
                break;
            case 7:
                bitmapP = icon004h;
                break;
            case 8:
                bitmapP = icon004i;
                break;
            case 11:
                bitmapP = icon004b;
                break;
        }
        return bitmapP;

    }

    /**
     * Button frame by c % 5; a negative c leaves push001.
     */
    private Bitmap getPush00(int c){
        Bitmap bitmap = push001;
        switch(c%5){
            case 0:
                bitmap = push001;
                break;
            case 1:
                bitmap = push002;
                break;
            case 2:
                bitmap = push003;
                break;
            case 3:
                bitmap = push004;
                break;
            case 4:
                bitmap = push005;
                break;
        }
        return bitmap;
    }

    /**
     * Yellow cell frames, each held 4 ticks. Cases 3 and 4 share efq_006, so that frame stays for
     * 8 ticks.
     */
    private Bitmap getEfq003(int c){
        Bitmap bitmap = push001;
        switch(c / 4 % 5){
            case 0:
                bitmap = efq_003;
                break;
            case 1:
                bitmap = efq_004;
                break;
            case 2:
                bitmap = efq_005;
                break;
            case 3:
                bitmap = efq_006;
                break;
            case 4:
                bitmap = efq_006;
                break;
        }
        return bitmap;
    }

    /**
     * Item-use frame for itemUse % 6; 0 and 5 both give efi_005.
     */
    private Bitmap getEfi(int c){
        Bitmap bitmap = push001;
        switch(c){
            case 0:
                bitmap = efi_005;
                break;
            case 1:
                bitmap = efi_001;
                break;
            case 2:
                bitmap = efi_002;
                break;
            case 3:
                bitmap = efi_003;
                break;
            case 4:
                bitmap = efi_004;
                break;
            case 5:
                bitmap = efi_005;
                break;
        }
        return bitmap;
    }

    /**
     * Picture for an item id from the consumables held by Conversations. Ids not listed return
     * null, and onDraw then draws only the slot frame and the id.
     */
    private Bitmap getConsumables(int c){
        Bitmap bmap = null;
        switch(c){
            case 183:
                bmap = con.getBitmapCon(0);
                break;
            case 189:
                bmap = con.getBitmapCon(1);
                break;
            case 195:
                bmap = con.getBitmapCon(2);
                break;
            case 198:
                bmap = con.getBitmapCon(3);
                break;
            case 202:
                bmap = con.getBitmapCon(4);
                break;
            case 206:
                bmap = con.getBitmapCon(5);
                break;
            case 212:
                bmap = con.getBitmapCon(6);
                break;
            case 218:
                bmap = con.getBitmapCon(7);
                break;
            case 222:
                bmap = con.getBitmapCon(8);
                break;
            case 226:
                bmap = con.getBitmapCon(9);
                break;
            case 230:
                bmap = con.getBitmapCon(10);
                break;
            case 234:
                bmap = con.getBitmapCon(11);
                break;
        }
        return bmap;
    }

    /**
     * x of the first tutorial text line. Most steps start just right of the middle, 10020 and
     * 10050 start near the left edge, and 10040 starts right of its face picture using w. Steps
     * not listed give 0.
     */
    private static int getBaseX(int tut, int w){
        int baseX = 0;
        switch(tut){
            case 10010:
                baseX = width/2+width/48;
                break;
            case 10020:
                baseX = width/48;
                break;
            case 10030:
                baseX = width/2+width/48;
                break;
            case 10040:
                baseX = width/8+w/3+width/48;
                break;
            case 10050:
                baseX = width/48;
                break;
            case 10080:
                baseX = width/2+width/48;
                break;
            case 10090:
                baseX = width/2+width/48;
                break;
            case 10100:
                baseX = width/2+width/48;
                break;
            case 10200:
                baseX = width/2+width/48;
                break;
            case 20020:
                baseX = width/2+width/48;
                break;
            case 20030:
                baseX = width/2+width/48;
                break;
            case 30010:
                baseX = width/2+width/48;
                break;
            case 30020:
                baseX = width/2+width/48;
                break;
            case 30030:
                baseX = width/2+width/48;
                break;
            case 30040:
                baseX = width/2+width/48;
                break;
            case 30050:
                baseX = width/2+width/48;
                break;
            case 40010:
                baseX = width/2+width/48;
                break;
            case 40020:
                baseX = width/2+width/48;
                break;
        }
        return baseX;
    }

    /**
     * y of the first text line, usually just below a picture of height h placed at height / 8.
     * Step 30010 doubles h and stops at 4 / 10 of the height, the square-picture steps use limit
     * instead, and 10040 puts its text at the top.
     */
    private static int getBaseY(int tut, int h, int limit){
        int baseY = 0;
        switch(tut){
            case 10010:
                baseY = (height/8)+h+width/24;
                break;
            case 10020:
                baseY = (height/8)+h+width/24;
                break;
            case 10030:
                baseY = (height/8)+h+width/24;
                break;
            case 10040:
                baseY = width/24;
                break;
            case 10050:
                baseY = (height/8)+h+width/24;
                break;
            case 10080:
                baseY = (height/8)+h+width/24;
                break;
            case 10090:
                baseY = (height/8)+h+width/24;
                break;
            case 10100:
                baseY = (height/8)+h+width/24;
                break;
            case 10200:
                baseY = (height/8)+h+width/24;
                break;
            case 20020:
                baseY = (height/8)+h+width/24;
                break;
            case 20030:
                baseY = (height/8)+h+width/24;
                break;
            case 30010:
                baseY = (height/8)+h*2+width/24;
                if(baseY>height*4/10) baseY=height*4/10;
                break;
            case 30020:
                baseY = (height/8)+limit+width/24;
                break;
            case 30030:
                baseY = (height/8)+limit+width/24;
                break;
            case 30040:
                baseY = (height/8)+limit+width/24;
                break;
            case 30050:
                baseY = (height/8)+h+width/24;
                break;
            case 40010:
                baseY = (height/8)+h+width/24;
                break;
            case 40020:
                baseY = (height/8)+limit+width/24;
                break;
        }

        return baseY;
    }

    /**
     * Picture for btn 3002, 3003, 3004 or 4002; 3003 and 3004 share tut_magic02.
     */
    private Bitmap getTutBitmap(int n){
        Bitmap bitmap = null;
        switch(n){
            case 3002:
                bitmap = tut_magic01;
                break;
            case 3003:
                bitmap = tut_magic02;
                break;
            case 3004:
                bitmap = tut_magic02;
                break;
            case 4002:
                bitmap = tut_def01;
                break;
        }
        return bitmap;
    }

    /**
     * Colour of the action bar. The tens and hundreds digits of playerR give a command number (523
     * gives 52); above 20 it goes to Magics.getMagicColor, and 18 to 20 are items drawn green.
     * Alpha is 99 + 33 per frame, reaching the 255 cap from frame 5.
     */
    static int[] getARGB(int playerR){
        int r = 255;
        int g = 255;
        int b = 255;
        int i = (playerR%1000)/10;
        int mc = -1;
        if(i > 20){
            mc = Magics.getMagicColor(i);
        } else if(i >= 18 && i <= 20){
            mc = 6000;	//アイテム色
        }
        // Colour groups 11 to 19 give blue, 21 to 29 red and 31 to 39 yellow; anything else stays
        // white.
        if(mc > 10 && mc < 20){
            r = 99;
            g = 99;
        }
        else if(mc > 20 && mc < 30){
            g = 66;
            b = 66;
        }
        else if(mc > 30 && mc < 40){
            r = 222;
            g = 222;
            b = 33;
        }
        else if(mc == 6000){
            r = 99;
            g = 177;
            b = 99;
        }

        int a = commandActCounter*33+99;
        if(a > 255) a=255;
        int[] argb = new int[4];
        argb[0] = a;
        argb[1] = r;
        argb[2] = g;
        argb[3] = b;
        return argb;
    }

    /**
     * Rectangle of the yellow highlight, taken from touchMB, or from previous_tMB after a cast
     * (-555). Cells are (width / 28) * 3 wide, the same as a board cell up to integer rounding,
     * and the rows use the board's thirds below top_bottom.
     */
    private static int[] getMSEXY(){
        int mx = touchMB % 7;
        int my = touchMB / 7;

        if(touchMB < -550){
            mx = previous_tMB % 7;
            my = previous_tMB / 7;
        }

        int[] m = new int[4];
        m[0] = (width/4)+((width/28)*3*mx);
        m[2] = (width/4)+((width/28)*3*(mx+1));
        m[1] = top_bottom+(((height-top_bottom)/3)*my);
        m[3] = top_bottom+(((height-top_bottom)/3)*(my+1));

        return m;
    }
}
