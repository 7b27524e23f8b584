package zenvaria.game.otsu4.room;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.map.MapAct;

/**
 * 部屋のイベントごとのセリフ
 */

public class Conversations {
    /**
     * Static, so one roll is shared by every instance and every plant type. It stays 0 until the
     * first refresh frame sets it.
     */
    private static int randomG;
	
	/**
	 * Item images selected by getBitmapCon, where event index 0 is cons_01.
	 */
	private Bitmap cons_01,cons_02,cons_03,cons_04,cons_05,cons_06;
	private Bitmap cons_07,cons_08,cons_09,cons_10,cons_11,cons_12;
	
	/**
	 * Portraits selected by the leading digit in getBitmap: 0, 1, 2 and 5 map to face00, face01,
	 * face02 and face05, 3 to face0x, and 7 to faces.
	 */
	private Bitmap face00, face01, face02, face05, face0x, faces;
	/**
	 * Selected by leading digit 9 in getBitmap.
	 */
	private Bitmap facelady;

    /**
     * Selected by leading digit 8 in getBitmap.
     */
    private Bitmap icon_i;

    /**
     * Map backgrounds for levels 1..6. The "b" set is the inhurricane variant.
     */
    private Bitmap map0000,map0100,map0200,map0300,map0400,map0500,
                    map0000b,map0100b,map0200b,map0300b,map0400b,map0500b;

    /**
     * The a..d fields for plants 1..4 are the four variant frames chosen by rand in
     * getBitmapPlants. Plants 5..8 have one frame each.
     */
    private Bitmap map000p1a,map000p2a,map000p3a,map000p4a,map000p5,map000p6,map000p7,map000p8;

    private Bitmap map000p1b,map000p2b,map000p3b,map000p4b;

    private Bitmap map000p1c,map000p2c,map000p3c,map000p4c;

    private Bitmap map000p1d,map000p2d,map000p3d,map000p4d;


    /**
     * Named by set and frame: d05xx and d06xx are single-direction sets, and the third digit of
     * d7/d8/d9 is the direction. The last digit is frame + 1.
     */
    private Bitmap d0501,d0502,d0503,d0504,
            d0601,d0602,d0603,d0604;
    private Bitmap d7011,d7012,d7013,d7014,
            d7031,d7032,d7033,d7034;
    private Bitmap d8001,d8002,d8003,d8004,
            d8011,d8012,d8013,d8014,
            d8021,d8022,d8023,d8024,
            d8031,d8032,d8033,d8034;
    private Bitmap d9001,d9002,d9003,d9004,
            d9011,d9012,d9013,d9014,
            d9021,d9022,d9023,d9024,
            d9031,d9032,d9033,d9034;

    /**
     * Every image is decoded once here and kept for the life of the object. The getters hand out
     * these same Bitmap instances rather than decoding again, so a caller that recycles or
     * modifies one affects all later callers. decodeResource returns null for an image it cannot
     * decode, and the getters would then pass that null on.
     */
    public Conversations(Context context){

        Resources resources = context.getResources();

		cons_01 = BitmapFactory.decodeResource(resources, R.drawable.consumables_001);
		cons_02 = BitmapFactory.decodeResource(resources, R.drawable.consumables_002);
		cons_03 = BitmapFactory.decodeResource(resources, R.drawable.consumables_003);
		cons_04 = BitmapFactory.decodeResource(resources, R.drawable.consumables_004);
		cons_05 = BitmapFactory.decodeResource(resources, R.drawable.consumables_005);
		cons_06 = BitmapFactory.decodeResource(resources, R.drawable.consumables_006);
		cons_07 = BitmapFactory.decodeResource(resources, R.drawable.consumables_007);
		cons_08 = BitmapFactory.decodeResource(resources, R.drawable.consumables_008);
		cons_09 = BitmapFactory.decodeResource(resources, R.drawable.consumables_009);
		cons_10 = BitmapFactory.decodeResource(resources, R.drawable.consumables_010);
		cons_11 = BitmapFactory.decodeResource(resources, R.drawable.consumables_011);
		cons_12 = BitmapFactory.decodeResource(resources, R.drawable.consumables_012);
		
		face00 = BitmapFactory.decodeResource(resources, R.drawable.face_000);
		face01 = BitmapFactory.decodeResource(resources, R.drawable.face_001);
		face02 = BitmapFactory.decodeResource(resources, R.drawable.face_002);
		face05 = BitmapFactory.decodeResource(resources, R.drawable.face_005);
		face0x = BitmapFactory.decodeResource(resources, R.drawable.face_00x);

		facelady = BitmapFactory.decodeResource(resources, R.drawable.lady);

        faces = BitmapFactory.decodeResource(resources, R.drawable.faces001_cut);
        icon_i = BitmapFactory.decodeResource(resources, R.drawable.icon_items);

        map0000 = BitmapFactory.decodeResource(resources, R.drawable.map0000);
        map0000b = BitmapFactory.decodeResource(resources, R.drawable.map0000b);
        map0100 = BitmapFactory.decodeResource(resources, R.drawable.map0100);
        map0100b = BitmapFactory.decodeResource(resources, R.drawable.map0100b);
        map0200 = BitmapFactory.decodeResource(resources, R.drawable.map0200);
        map0200b = BitmapFactory.decodeResource(resources, R.drawable.map0200b);
        map0300 = BitmapFactory.decodeResource(resources, R.drawable.map0300);
        map0300b = BitmapFactory.decodeResource(resources, R.drawable.map0300b);
        map0400 = BitmapFactory.decodeResource(resources, R.drawable.map0400);
        map0400b = BitmapFactory.decodeResource(resources, R.drawable.map0400b);
        map0500 = BitmapFactory.decodeResource(resources, R.drawable.map0500);
        map0500b = BitmapFactory.decodeResource(resources, R.drawable.map0500b);

        map000p1a = BitmapFactory.decodeResource(resources, R.drawable.map000p1);
        map000p2a = BitmapFactory.decodeResource(resources, R.drawable.map000p2);
        map000p3a = BitmapFactory.decodeResource(resources, R.drawable.map000p3);
        map000p4a = BitmapFactory.decodeResource(resources, R.drawable.map000p4);
        map000p1b = BitmapFactory.decodeResource(resources, R.drawable.map000p1b);
        map000p2b = BitmapFactory.decodeResource(resources, R.drawable.map000p2b);
        map000p3b = BitmapFactory.decodeResource(resources, R.drawable.map000p3b);
        map000p4b = BitmapFactory.decodeResource(resources, R.drawable.map000p4b);
        map000p1c = BitmapFactory.decodeResource(resources, R.drawable.map000p1c);
        map000p2c = BitmapFactory.decodeResource(resources, R.drawable.map000p2c);
        map000p3c = BitmapFactory.decodeResource(resources, R.drawable.map000p3c);
        map000p4c = BitmapFactory.decodeResource(resources, R.drawable.map000p4c);
        map000p1d = BitmapFactory.decodeResource(resources, R.drawable.map000p1d);
        map000p2d = BitmapFactory.decodeResource(resources, R.drawable.map000p2d);
        map000p3d = BitmapFactory.decodeResource(resources, R.drawable.map000p3d);
        map000p4d = BitmapFactory.decodeResource(resources, R.drawable.map000p4d);

        map000p5 = BitmapFactory.decodeResource(resources, R.drawable.map000p5);
        map000p6 = BitmapFactory.decodeResource(resources, R.drawable.map000p6);
        map000p7 = BitmapFactory.decodeResource(resources, R.drawable.map000p7);
        map000p8 = BitmapFactory.decodeResource(resources, R.drawable.map000p8);

        d0501 = BitmapFactory.decodeResource(resources, R.drawable.d0501);
        d0502 = BitmapFactory.decodeResource(resources, R.drawable.d0502);
        d0503 = BitmapFactory.decodeResource(resources, R.drawable.d0503);
        d0504 = BitmapFactory.decodeResource(resources, R.drawable.d0504);

        d0601 = BitmapFactory.decodeResource(resources, R.drawable.d0601);
        d0602 = BitmapFactory.decodeResource(resources, R.drawable.d0602);
        d0603 = BitmapFactory.decodeResource(resources, R.drawable.d0603);
        d0604 = BitmapFactory.decodeResource(resources, R.drawable.d0604);

        d7011 = BitmapFactory.decodeResource(resources, R.drawable.d7011);
        d7012 = BitmapFactory.decodeResource(resources, R.drawable.d7012);
        d7013 = BitmapFactory.decodeResource(resources, R.drawable.d7013);
        d7014 = BitmapFactory.decodeResource(resources, R.drawable.d7014);

        d7031 = BitmapFactory.decodeResource(resources, R.drawable.d7031);
        d7032 = BitmapFactory.decodeResource(resources, R.drawable.d7032);
        d7033 = BitmapFactory.decodeResource(resources, R.drawable.d7033);
        d7034 = BitmapFactory.decodeResource(resources, R.drawable.d7034);

        d8001 = BitmapFactory.decodeResource(resources, R.drawable.d8001);
        d8002 = BitmapFactory.decodeResource(resources, R.drawable.d8002);
        d8003 = BitmapFactory.decodeResource(resources, R.drawable.d8003);
        d8004 = BitmapFactory.decodeResource(resources, R.drawable.d8004);

        d8011 = BitmapFactory.decodeResource(resources, R.drawable.d8011);
        d8012 = BitmapFactory.decodeResource(resources, R.drawable.d8012);
        d8013 = BitmapFactory.decodeResource(resources, R.drawable.d8013);
        d8014 = BitmapFactory.decodeResource(resources, R.drawable.d8014);

        d8021 = BitmapFactory.decodeResource(resources, R.drawable.d8021);
        d8022 = BitmapFactory.decodeResource(resources, R.drawable.d8022);
        d8023 = BitmapFactory.decodeResource(resources, R.drawable.d8023);
        d8024 = BitmapFactory.decodeResource(resources, R.drawable.d8024);

        d8031 = BitmapFactory.decodeResource(resources, R.drawable.d8031);
        d8032 = BitmapFactory.decodeResource(resources, R.drawable.d8032);
        d8033 = BitmapFactory.decodeResource(resources, R.drawable.d8033);
        d8034 = BitmapFactory.decodeResource(resources, R.drawable.d8034);

        d9001 = BitmapFactory.decodeResource(resources, R.drawable.d9001);
        d9002 = BitmapFactory.decodeResource(resources, R.drawable.d9002);
        d9003 = BitmapFactory.decodeResource(resources, R.drawable.d9003);
        d9004 = BitmapFactory.decodeResource(resources, R.drawable.d9004);

        d9011 = BitmapFactory.decodeResource(resources, R.drawable.d9011);
        d9012 = BitmapFactory.decodeResource(resources, R.drawable.d9012);
        d9013 = BitmapFactory.decodeResource(resources, R.drawable.d9013);
        d9014 = BitmapFactory.decodeResource(resources, R.drawable.d9014);

        d9021 = BitmapFactory.decodeResource(resources, R.drawable.d9021);
        d9022 = BitmapFactory.decodeResource(resources, R.drawable.d9022);
        d9023 = BitmapFactory.decodeResource(resources, R.drawable.d9023);
        d9024 = BitmapFactory.decodeResource(resources, R.drawable.d9024);

        d9031 = BitmapFactory.decodeResource(resources, R.drawable.d9031);
        d9032 = BitmapFactory.decodeResource(resources, R.drawable.d9032);
        d9033 = BitmapFactory.decodeResource(resources, R.drawable.d9033);
        d9034 = BitmapFactory.decodeResource(resources, R.drawable.d9034);

    }
	
	/**
	 * eventN 0..11 maps to cons_01..cons_12, offset by one. Any other value returns cons_01.
	 */
	public Bitmap getBitmapCon(int eventN){
		Bitmap b;
		int roomEvent;
		
		b = cons_01;
		
		roomEvent = eventN;
		switch(roomEvent){
	        case 0:
	            b = cons_01;
	            break;
	        case 1:
	            b = cons_02;
	            break;
	        case 2:
	            b = cons_03;
	            break;
	        case 3:
	            b = cons_04;
	            break;
	        case 4:
	        	b = cons_05;
	        	break;
            case 5:
        	    b = cons_06;
        	    break;
            case 6:
            	b = cons_07;
            	break;
            case 7:
                b = cons_08;
                break;
            case 8:
                b = cons_09;
                break;
            case 9:
                b = cons_10;
                break;
            case 10:
                b = cons_11;
                break;
            case 11:
                b = cons_12;
                break;
	    }
	    return b;
	}

    /**
     * Sprite lookup for moving characters by activeNumber, direction and animation frame. Frame
     * values outside 0..3 fall back to frame 0 of the same set. A direction outside 0..3, or an
     * activeNumber not listed, returns d9001.
     */
    public Bitmap getBitmapMon(int activeNumber, int direction, int frame) {
        Bitmap b;

        b = d9001;
        if(activeNumber == 0) {
            if(direction == 0) {
                switch (frame) {
                    case 0:
                        b = d9001;
                        break;
                    case 1:
                        b = d9002;
                        break;
                    case 2:
                        b = d9003;
                        break;
                    case 3:
                        b = d9004;
                        break;
                    default:
                        b = d9001;
                        break;
                }
            }
            else if(direction == 1){
                switch (frame) {
                    case 0:
                        b = d9011;
                        break;
                    case 1:
                        b = d9012;
                        break;
                    case 2:
                        b = d9013;
                        break;
                    case 3:
                        b = d9014;
                        break;
                    default:
                        b = d9011;
                        break;
                }
            }
            else if(direction == 2){
                switch (frame) {
                    case 0:
                        b = d9021;
                        break;
                    case 1:
                        b = d9022;
                        break;
                    case 2:
                        b = d9023;
                        break;
                    case 3:
                        b = d9024;
                        break;
                    default:
                        b = d9021;
                        break;
                }
            }
            else if(direction == 3){
                switch (frame) {
                    case 0:
                        b = d9031;
                        break;
                    case 1:
                        b = d9032;
                        break;
                    case 2:
                        b = d9033;
                        break;
                    case 3:
                        b = d9034;
                        break;
                    default:
                        b = d9031;
                        break;
                }
            }
        }
        else if(activeNumber == 1 || activeNumber == 2){
            if(direction == 0) {
                switch (frame) {
                    case 0:
                        b = d8001;
                        break;
                    case 1:
                        b = d8002;
                        break;
                    case 2:
                        b = d8003;
                        break;
                    case 3:
                        b = d8004;
                        break;
                    default:
                        b = d8001;
                        break;
                }
            }
            else if(direction == 1){
                switch (frame) {
                    case 0:
                        b = d8011;
                        break;
                    case 1:
                        b = d8012;
                        break;
                    case 2:
                        b = d8013;
                        break;
                    case 3:
                        b = d8014;
                        break;
                    default:
                        b = d8011;
                        break;
                }
            }
            else if(direction == 2){
                switch (frame) {
                    case 0:
                        b = d8021;
                        break;
                    case 1:
                        b = d8022;
                        break;
                    case 2:
                        b = d8023;
                        break;
                    case 3:
                        b = d8024;
                        break;
                    default:
                        b = d8021;
                        break;
                }
            }
            else if(direction == 3) {
                switch (frame) {
                    case 0:
                        b = d8031;
                        break;
                    case 1:
                        b = d8032;
                        break;
                    case 2:
                        b = d8033;
                        break;
                    case 3:
                        b = d8034;
                        break;
                    default:
                        b = d8031;
                        break;
                }
            }
        }
        else if(activeNumber == 3){
            if(direction == 0) {
                switch (frame) {
                    case 0:
                        b = d7011;
                        break;
                    case 1:
                        b = d7012;
                        break;
                    case 2:
                        b = d7013;
                        break;
                    case 3:
                        b = d7014;
                        break;
                    default:
                        b = d7011;
                        break;
                }
            }
            else if(direction == 1){
                switch (frame) {
                    case 0:
                        b = d7011;
                        break;
                    case 1:
                        b = d7012;
                        break;
                    case 2:
                        b = d7013;
                        break;
                    case 3:
                        b = d7014;
                        break;
                    default:
                        b = d7011;
                        break;
                }
            }
            else if(direction == 2){
                switch (frame) {
                    case 0:
                        b = d7031;
                        break;
                    case 1:
                        b = d7032;
                        break;
                    case 2:
                        b = d7033;
                        break;
                    case 3:
                        b = d7034;
                        break;
                    default:
                        b = d7031;
                        break;
                }
            }
            else if(direction == 3){
                switch (frame) {
                    case 0:
                        b = d7031;
                        break;
                    case 1:
                        b = d7032;
                        break;
                    case 2:
                        b = d7033;
                        break;
                    case 3:
                        b = d7034;
                        break;
                    default:
                        b = d7031;
                        break;
                }
            }
        }
        else if(activeNumber == 555){
            switch (frame) {
                case 0:
                    b = d0501;
                    break;
                case 1:
                    b = d0502;
                    break;
                case 2:
                    b = d0503;
                    break;
                case 3:
                    b = d0504;
                    break;
                default:
                    b = d0501;
                    break;
            }
        }
        else if(activeNumber == 666){
            switch (frame) {
                case 0:
                    b = d0601;
                    break;
                case 1:
                    b = d0602;
                    break;
                case 2:
                    b = d0603;
                    break;
                case 3:
                    b = d0604;
                    break;
                default:
                    b = d0601;
                    break;
            }
        }

        return b;
    }
	
	/**
	 * mapLevel is 1-based, so level 1 gives map0000 and level 6 gives map0500. inhurricane swaps
	 * in the matching "b" image. A level outside 1..6 returns map0000 even when inhurricane is
	 * true.
	 */
	public Bitmap getBitmapM(int mapLevel, boolean inhurricane){
		Bitmap m;
		int stage;
		
		m = map0000;
		
		if(inhurricane){
			stage = mapLevel;
			switch(stage){
		        case 1:
		            m = map0000b;
		            break;
		        case 2:
		            m = map0100b;
		            break;
		        case 3:
		            m = map0200b;
		            break;
		        case 4:
		        	m = map0300b;
		        	break;
	            case 5:
	        	    m = map0400b;
	        	    break;
	            case 6:
	            	m = map0500b;
	            	break;
		    }
		}
		else{
			stage = mapLevel;
			switch(stage){
		        case 1:
		            m = map0000;
		            break;
		        case 2:
		            m = map0100;
		            break;
		        case 3:
		            m = map0200;
		            break;
		        case 4:
		        	m = map0300;
		        	break;
	            case 5:
	        	    m = map0400;
	        	    break;
	            case 6:
	            	m = map0500;
	            	break;
		    }
		}
		
	    return m;
	}

    public Bitmap getBitmapPlants(int pType){

        Bitmap mnx;
        int rand;

        // Returned for pType outside 1..8, and for any type whose branches below match no rand
        // value.
        mnx = map000p6;
        // Math.random() is in [0, 1), so times 24 it is in [0, 24), and % 4 then cast gives 0 to
        // 3. For example, 0.6 * 24 = 14.4 and 14.4 % 4 = 2.4, which becomes 2.
        rand = Math.abs((int)(Math.random() * 24 % 4));

        // 一定間隔でのみ乱数を更新し、それ以外は共有の値から種類ごとにずらす
        if((MapAct.handleC / 4) % 2 == 0 && MapAct.handleC % 8 == 0){
            // Reached only when MapAct.handleC is a multiple of 8 (0, 8, 16, ...), because the
            // first test then always holds as well. At that point the fresh roll becomes the
            // shared value, and every other frame reuses randomG.
            randomG = rand;
        }
        else{
            // The shared roll is shifted by the plant type, so types drawn in the same frame get
            // different variants. A single subtraction wraps sums up to 7, for example randomG 3 +
            // pType 2 = 5, which becomes 1. This keeps rand in 0..3 for pType 1..4. Types 5..8 can
            // leave rand above 3, but their branches never read it.
            rand = randomG + pType;
            if(rand > 3){
                rand -= 4;
            }
        }

        // Types 1..4 pick one of four variant frames by rand. Types 5..8 have a single frame and
        // ignore rand.
        switch(pType){
            case 1:
                if(rand == 0){
                    mnx = map000p1a;
                }
                else if(rand == 1){
                    mnx = map000p1b;
                }
                else if(rand == 2){
                    mnx = map000p1c;
                }
                else if(rand == 3){
                    mnx = map000p1d;
                }
                break;
            case 2:
                if(rand == 1){
                    mnx = map000p2a;
                }
                else if(rand == 1){
                    mnx = map000p2b;
                }
                else if(rand == 2){
                    mnx = map000p2c;
                }
                else if(rand == 3){
                    mnx = map000p2d;
                }
                break;
            case 3:
                if(rand == 2){
                    mnx = map000p3a;
                }
                else if(rand == 1){
                    mnx = map000p3b;
                }
                else if(rand == 2){
                    mnx = map000p3c;
                }
                else if(rand == 3){
                    mnx = map000p3d;
                }
                break;
            case 4:
                if(rand == 3){
                    mnx = map000p4a;
                }
                else if(rand == 1){
                    mnx = map000p4b;
                }
                else if(rand == 2){
                    mnx = map000p4c;
                }
                else if(rand == 3){
                    mnx = map000p4d;
                }
                break;
            case 5:
                mnx = map000p5;
                break;
            case 6:
                mnx = map000p6;
                break;
            case 7:
                mnx = map000p7;
                break;
            case 8:
                mnx = map000p8;
                break;
            default:
                break;
        }

        return mnx;
    }
	
	/**
	 * Returns the face or icon shown beside the line for this event. The choice comes from the
	 * leading digit of getConversations(eventNumber), not from eventNumber itself.
	 */
	public Bitmap getBitmap(int eventNumber){
        Bitmap b = face00;
        int faceID;
        String id_str;
        String con;

        // Logs at error level on every call.
        Log.e("Conversations","getBitmap(" + eventNumber + ")");

        // Only the first character of the conversation string is used here. It must be a decimal
        // digit, or parseInt throws NumberFormatException. An empty string makes substring throw,
        // and null throws NullPointerException.
        con = getConversations(eventNumber);
        id_str = con.substring(0, 1);
        faceID = Integer.parseInt(id_str);

        // Digits 4 and 6 have no case, so they keep the face00 set above.
        switch(faceID) {
            case 0:
                b = face00;
                break;
            case 1:
                b = face01;
                break;
            case 2:
                b = face02;
                break;
            case 3:
                b = face0x;
                break;
            case 5:
                b = face05;
                break;
            case 7:
                b = faces;
                break;
            case 8:
                b = icon_i;
                break;
            case 9:
                b = facelady;
                break;
        }
        
	    return b;
	}

	/**
	 * Returns the script line for this event number: the speaker's digit, then the text. "0"
	 * ends the script.
	 */
	public String getConversations(int eventNumber){
		return "0";
	}
}
