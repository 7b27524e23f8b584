/*
 * Holds, for the room screens, the decoded images and the info dialogue scripts. The constructor
 * decodes each drawable once into a field, and the getters pick one of those fields from their
 * arguments, falling back to a default when the arguments match no case. getBitmapCon,
 * getBitmapMon, getBitmapM and getBitmapPlants choose an image this way; getBitmapPlants also
 * reads MapAct.handleC and keeps a random choice in a static field shared by every instance.
 * getConversations turns an event number into one line of the Japanese or English script table,
 * chosen by Otsu4Activity.english_mode, and getBitmap reads the leading digit of that same line to
 * pick the speaker's picture.
 */
package zenvaria.game.otsu4.room;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.map.MapAct;

/**
 * 部屋のイベントごとのセリフ
 */

public class Conversations {
    /**
     * Last variant value drawn by getBitmapPlants, always in 0..3 because it is only assigned from
     * a 0..3 draw. It is static, so every Conversations instance reads and writes the same value,
     * and it is 0 until the first refresh.
     */
    private static int randomG;
	
	/**
	 * The twelve consumable images, which getBitmapCon maps from indexes 0..11 in the order of
	 * their numbers.
	 */
	private Bitmap cons_01,cons_02,cons_03,cons_04,cons_05,cons_06;
	private Bitmap cons_07,cons_08,cons_09,cons_10,cons_11,cons_12;
	
	/**
	 * Speaker pictures that getBitmap chooses from the leading digit of a script line. face0x
	 * serves digit 3 and face05 serves digit 5, so the numbers in these names do not line up one
	 * to one with the digits.
	 */
	private Bitmap face00, face01, face02, face05, face0x, faces;
	/**
	 * Picture for speaker digit 9, the digit used by the lines of info entries 20 to 23.
	 */
	private Bitmap facelady;

    /**
     * Returned by getBitmap for speaker digit 8, the digit that starts the lines naming an item
     * and what it does.
     */
    private Bitmap icon_i;

    /**
     * Six map backgrounds, each with a b version. getBitmapM maps levels 1..6 to map0000..map0500
     * and takes the b one when inhurricane is true.
     */
    private Bitmap map0000,map0100,map0200,map0300,map0400,map0500,
                    map0000b,map0100b,map0200b,map0300b,map0400b,map0500b;

    /**
     * Plant images for getBitmapPlants. Types 1..4 each have four variants, a..d, picked by a
     * value in 0..3, while types 5..8 have one picture each.
     */
    private Bitmap map000p1a,map000p2a,map000p3a,map000p4a,map000p5,map000p6,map000p7,map000p8;

    /**
     * Variants chosen when the variant value is 1.
     */
    private Bitmap map000p1b,map000p2b,map000p3b,map000p4b;

    /**
     * Variants chosen when the variant value is 2.
     */
    private Bitmap map000p1c,map000p2c,map000p3c,map000p4c;

    /**
     * Variants chosen when the variant value is 3.
     */
    private Bitmap map000p1d,map000p2d,map000p3d,map000p4d;


    /**
     * Four-frame rows that getBitmapMon uses for activeNumber 555 and 666, with no separate
     * pictures per direction.
     */
    private Bitmap d0501,d0502,d0503,d0504,
            d0601,d0602,d0603,d0604;
    /**
     * Rows for activeNumber 3: d701x serves directions 0 and 1, and d703x serves directions 2 and
     * 3.
     */
    private Bitmap d7011,d7012,d7013,d7014,
            d7031,d7032,d7033,d7034;
    /**
     * Four directions by four frames for activeNumber 1 and 2. The third digit is the direction
     * and the last digit is the frame plus one, so d8023 is direction 2, frame 2.
     */
    private Bitmap d8001,d8002,d8003,d8004,
            d8011,d8012,d8013,d8014,
            d8021,d8022,d8023,d8024,
            d8031,d8032,d8033,d8034;
    /**
     * The same layout for activeNumber 0. d9001 is also the picture getBitmapMon returns when no
     * branch assigns another one.
     */
    private Bitmap d9001,d9002,d9003,d9004,
            d9011,d9012,d9013,d9014,
            d9021,d9022,d9023,d9024,
            d9031,d9032,d9033,d9034;

    /**
     * Decodes each image up front, so the getters only pick a field and never decode while
     * drawing. The bitmaps stay referenced for the life of the instance.
     * BitmapFactory.decodeResource returns null when it cannot decode an image, so a bad resource
     * shows up later as a null from a getter, not as a failure here.
     */
    public Conversations(Context context){

        // One Resources lookup is reused for all of the decodes below.
        Resources resources = context.getResources();

		// Resources consumables_001..012 fill cons_01..cons_12 in order. getBitmapCon relies on
		// that order when it maps index 0 to cons_01 and index 11 to cons_12.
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
		
		// Face pictures for speaker digits 0, 1, 2, 5 and 3. Digit 3 uses face_00x.
		face00 = BitmapFactory.decodeResource(resources, R.drawable.face_000);
		face01 = BitmapFactory.decodeResource(resources, R.drawable.face_001);
		face02 = BitmapFactory.decodeResource(resources, R.drawable.face_002);
		face05 = BitmapFactory.decodeResource(resources, R.drawable.face_005);
		face0x = BitmapFactory.decodeResource(resources, R.drawable.face_00x);

		facelady = BitmapFactory.decodeResource(resources, R.drawable.lady);

        // Returned as decoded, with no cropping, for speaker digits 7 and 8.
        faces = BitmapFactory.decodeResource(resources, R.drawable.faces001_cut);
        icon_i = BitmapFactory.decodeResource(resources, R.drawable.icon_items);

        // Each level's plain and b backgrounds are decoded as a pair, and getBitmapM picks between
        // them by inhurricane.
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

        // Variant a of plant types 1..4 comes from the resources with no suffix,
        // map000p1..map000p4, while variants b, c and d use the suffixed names.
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

        // Types 5..8 have a single image each, so getBitmapPlants ignores the variant value for
        // them.
        map000p5 = BitmapFactory.decodeResource(resources, R.drawable.map000p5);
        map000p6 = BitmapFactory.decodeResource(resources, R.drawable.map000p6);
        map000p7 = BitmapFactory.decodeResource(resources, R.drawable.map000p7);
        map000p8 = BitmapFactory.decodeResource(resources, R.drawable.map000p8);

        // Frames 1..4 of the 555 row. The 0601..0604 block below is the 666 row.
        d0501 = BitmapFactory.decodeResource(resources, R.drawable.d0501);
        d0502 = BitmapFactory.decodeResource(resources, R.drawable.d0502);
        d0503 = BitmapFactory.decodeResource(resources, R.drawable.d0503);
        d0504 = BitmapFactory.decodeResource(resources, R.drawable.d0504);

        d0601 = BitmapFactory.decodeResource(resources, R.drawable.d0601);
        d0602 = BitmapFactory.decodeResource(resources, R.drawable.d0602);
        d0603 = BitmapFactory.decodeResource(resources, R.drawable.d0603);
        d0604 = BitmapFactory.decodeResource(resources, R.drawable.d0604);

        // activeNumber 3 has only the two rows 701x and 703x, and getBitmapMon hands each of them
        // out for two directions.
        d7011 = BitmapFactory.decodeResource(resources, R.drawable.d7011);
        d7012 = BitmapFactory.decodeResource(resources, R.drawable.d7012);
        d7013 = BitmapFactory.decodeResource(resources, R.drawable.d7013);
        d7014 = BitmapFactory.decodeResource(resources, R.drawable.d7014);

        d7031 = BitmapFactory.decodeResource(resources, R.drawable.d7031);
        d7032 = BitmapFactory.decodeResource(resources, R.drawable.d7032);
        d7033 = BitmapFactory.decodeResource(resources, R.drawable.d7033);
        d7034 = BitmapFactory.decodeResource(resources, R.drawable.d7034);

        // Rows 800x to 803x are directions 0 to 3 for activeNumber 1 and 2, with four frames each.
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

        // Rows 900x to 903x are directions 0 to 3 for activeNumber 0.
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
	 * Maps a consumable index 0..11 to its image. Any other index, negative or 12 and up, matches
	 * no case and returns cons_01, so index 0 and an unmatched index give the same picture.
	 */
	public Bitmap getBitmapCon(int eventN){
		Bitmap b;
		int roomEvent;
		
		b = cons_01;
		
		roomEvent = eventN;
		// Each case returns the field numbered one above the index; for example, eventN 4 selects
		// cons_05.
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
     * Picks a sprite frame from activeNumber, direction and frame. activeNumber 0 uses the d90
     * rows, 1 and 2 share the d80 rows, 3 uses the d70 rows, and 555 and 666 each use one
     * four-frame row that ignores direction. Within a row, frame 0..3 selects pictures 1..4, and
     * any other frame gives picture 1. For example, (1, 2, 3) returns d8024 and (1, 2, 7) returns
     * d8021.
     */
    public Bitmap getBitmapMon(int activeNumber, int direction, int frame) {
        Bitmap b;

        // Kept when activeNumber is none of 0..3, 555 or 666, or when direction is outside 0..3
        // for activeNumber 0..3, because no branch then assigns b.
        b = d9001;
        // Direction selects the row: 0 to 3 choose d900x, d901x, d902x and d903x.
        if(activeNumber == 0) {
            if(direction == 0) {
                // The default case sends an out-of-range frame, such as 4 or -1, back to the first
                // picture of the row.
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
                // Direction 3 repeats direction 2's row, just as direction 1 repeats direction
                // 0's.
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
	 * Chooses the background for levels 1..6: map0000 up to map0500, or the b version of each when
	 * inhurricane is true. For example, level 4 gives map0300, or map0300b in the hurricane case.
	 */
	public Bitmap getBitmapM(int mapLevel, boolean inhurricane){
		Bitmap m;
		int stage;
		
		// Fallback for any level outside 1..6, including 0. It stays the plain map0000 even when
		// inhurricane is true, because the switch below only replaces it for matched levels.
		m = map0000;
		
		if(inhurricane){
			// The level number runs one above the digits in the resource name, so level 1 is
			// map0000 and level 6 is map0500.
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

    /**
     * Returns a plant picture for pType 1..8. Types 1..4 pick one of four variants, a..d, by a
     * value rand in 0..3, and types 5..8 have one fixed picture. A new random value is drawn only
     * when MapAct.handleC is a multiple of 8. At any other value, each type takes the shared
     * randomG shifted by its own number, so types 1..4 show four different variants and the choice
     * holds steady between refreshes.
     */
    public Bitmap getBitmapPlants(int pType){

        Bitmap mnx;
        int rand;

        // Returned for pType outside 1..8.
        mnx = map000p6;
        // Math.random() is in [0,1), so times 24 it is in [0,24), the remainder by 4 is in [0,4),
        // and the cast truncates that to 0..3. For example, 0.55 gives 13.2, then 1.2, then 1.
        rand = Math.abs((int)(Math.random() * 24 % 4));

        // 一定間隔でのみ乱数を更新し、それ以外は共有の値から種類ごとにずらす
        if((MapAct.handleC / 4) % 2 == 0 && MapAct.handleC % 8 == 0){
            // Both tests pass when handleC is a multiple of 8; at 16, 16/4 is 4, which is even,
            // and 16 % 8 is 0, while at 12, 12/4 is 3, which is odd. The fresh draw is stored for
            // later calls and used here with no type offset. Every call at such a value draws
            // again, so the stored value is the draw from the last of those calls.
            randomG = rand;
        }
        else{
            // For example, randomG 2 and pType 3 give 5, which the wrap below turns into 1, so
            // type 3 shows map000p3b.
            rand = randomG + pType;
            // randomG is at most 3 and pType at most 4 for the variant types, so the sum is at
            // most 7, and one subtraction brings it back into 0..3. Larger pType values also reach
            // this step, but their cases do not read rand.
            if(rand > 3){
                rand -= 4;
            }
        }

        // Each of types 1..4 maps rand 0, 1, 2 and 3 to its a, b, c and d picture. rand is always
        // within 0..3 for those types, so one of the four is always taken.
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
                if(rand == 0){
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
                if(rand == 0){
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
                if(rand == 0){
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
                // Types 5..8 return their one picture, whatever rand holds.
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
	
	public Bitmap getBitmap(int eventNumber){
        Bitmap b = face00;
        int faceID;
        String id_str;
        String con;

        // Logs each call at error level with the event number, under the tag Conversations.
        Log.e("Conversations","getBitmap(" + eventNumber + ")");

        // The line comes from getConversations itself, so the picture follows the same table and
        // line as the text shown for this event number.
        con = getConversations(eventNumber);
        // Only the first character counts. Every line in both tables starts with a speaker digit,
        // and the end marker is the single digit 0, so the string is never too short for this
        // substring.
        id_str = con.substring(0, 1);
        // A line that began with anything but a digit would make parseInt throw
        // NumberFormatException, so new script lines must keep the leading digit.
        faceID = Integer.parseInt(id_str);

        // Digits 4 and 6 have no case and keep face00, the same picture as digit 0.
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
		// Every script starts on a number that ends in 1 within its block of 20: the block picks
		// the script and the rest of the number the line.
		int block = (eventNumber - 1) / 20;
		int line = (eventNumber - 1) % 20;
		// Stays -1 for any block not listed, which ends the lookup with "0" below. Event numbers
		// under 1 fall into block 0 or below and take this path too, before a negative line is
		// ever used.
		int entry = -1;
		// Two event ranges can open the same script: block 256 (5121..5140) and block 260 both
		// reach info 21, and blocks 257 and 265 both reach info 22.
		if(block >= 100 && block < 120){
			entry = block - 100;	// 2001-2400: info 0-19
		}else if(block >= 255 && block < 260){
			entry = block - 235;	// 5101-5200: info 20-24, as the read list opens them
		}else if(block == 260){
			entry = 21;	// 5201: info 21, as the shop opens it
		}else if(block == 265){
			entry = 22;	// 5301: info 22, as the shop opens it
		}else if(block >= 300 && block < 309){
			entry = block - 275;	// 6001-6180: info 25-33
		}else if(block == 455){
			entry = 34;	// 9101: オートセーブと装備について
		}
		// The result "0" is the one-character end marker. A real line spoken with digit 0 is
		// longer, so a caller can tell the two apart by comparing the whole string to "0".
		if(entry < 0){
			return "0";
		}
		// SCRIPTS and SCRIPTS_EN each have 35 entries with matching line counts, so the same entry
		// and line index is valid in either table.
		String[] script = SCRIPTS[entry];
		// Otsu4Activity.english_mode is read on each call, so changing it takes effect from the
		// next line fetched.
		if(Otsu4Activity.english_mode){
			script = SCRIPTS_EN[entry];
		}
		if(line >= script.length){
			return "0";
		}
		return script[line];
	}

	/**
	 * The info scripts, by info entry (34 is the read list's auto save and equipment). Each line
	 * is the speaker's digit for getBitmap, then the text; a script ends after its last line.
	 */
	private static final String[][] SCRIPTS = {
		{	// 0 武器の種類
			"3武器は大きく分けて斬撃武器と打撃武器、それに魔力を帯びた魔付加武器だ",
			"3片手持ちなら盾や予備武器と一緒に持てる。両手持ちは強いが、両腕がふさがる",
			"1オレは片手のカタナで十分だがな",
			"2私は杖ね。魔付加の武器なら魔力の助けにもなるのよ",
			"0結局、両手で思い切りぶん殴るのが一番だろ",
		},
		{	// 1 盾と防御コマンド
			"3盾は防御値を上げるだけじゃない。攻撃をかわす回避率も上げる",
			"3戦闘で防御コマンドを選べば、しばらく回避率がさらに上がる",
			"0当たらなければ痛くない、ってことか",
			"3当たれば防御値、当たらなければ回避率。両方そろってこその守りだ",
			"2抗魔盾なら魔抵抗も上がるわ。魔法を使う敵にはこっちね",
		},
		{	// 2 装備と重さ
			"3武器にはそれぞれ重さがある。両手に持った武器の重さが、そのまま腕にかかる",
			"3力の足りない者が重い武器を持っても、振り回されるだけだ",
			"1重けりゃ強いってもんでもないのさ",
			"0…オレのことを言ってるのか？",
		},
		{	// 3 重さと疲労度
			"3重い装備で戦い続ければ、それだけ疲労がたまる",
			"3疲労がたまると魔力と魔抵抗が落ち、命中も鈍る。休息で疲れを抜け",
			"2疲れたまま魔窟に入るなんて、自殺行為ね",
			"0休むのもタダじゃないんだがな",
		},
		{	// 4 カタナについて
			"3カタナは軽くて切れ味がいい。技能の高い者が持てば最高の武器だ",
			"3だが刃こぼれしやすい。冒険で使い込めば、いずれ破損する",
			"1手入れを怠らなきゃ、どうってことはないさ",
			"3破損したカタナは戻ってこない。替えは用意しておけ",
		},
		{	// 5 予備武器について
			"3予備武器は、利き腕と逆の手に持つ小ぶりな武器だ",
			"3威力はおまけだ。軽ければ腕の負担にならない、それが一番",
			"0二本持てば二回殴れる。悪くないな",
			"2重い予備武器なんて持ったら本末転倒よ",
		},
		{	// 6 マジックレベル
			"3戦闘が始まってすぐは、低いレベルの魔法しか使えない",
			"3時間が経つほどマジックレベルは上がり、最後はLV7まで解放される",
			"2扉の絵に出ている数字が、いま使えるマジックレベルよ",
			"1強い魔法は、長引いた戦いの切り札ってわけか",
		},
		{	// 7 青LV1シールド
			"3シールドは青のLV1。一人に強力な防護シールドを張る魔法だ",
			"3戦闘が始まったら、まず前に立つ者にシールド。これが基本戦術だ",
			"2一番安い魔法だし、LV1だからすぐに唱えられるわ",
			"0張ってもらえりゃ、安心して殴れるってもんだ",
		},
		{	// 8 力と技能
			"3力は攻撃力に、技能は命中率にかかわる",
			"3それに、装備できる武器も力と技能で決まる",
			"1技能が足りなきゃ、名刀もなまくら同然さ",
			"0力さえあれば重い武器も振れる。鍛えるしかねえな",
		},
		{	// 9 魔力と体力
			"3HPは体力で決まる。体力が上がれば最大HPも増える",
			"3魔力は魔法の効き目だ。攻撃も回復も、魔力が高いほど強く効く",
			"2私の出番ね。でも魔力は疲れると落ちるから気をつけて",
			"0オレは体力で勝負だ",
		},
		{	// 10 素早さ
			"3素早いほど行動ゲージが早くたまる。次に動けるまでが短いということだ",
			"3ツーストロークの倍速は、この待ち時間を半分にする魔法だ",
			"1先に動いた者が勝つ、戦いの基本だな",
			"0オレは…まあ、そのぶん一発が重いからな",
		},
		{	// 11 魔抵抗と耐性
			"3魔抵抗は、敵の魔法から受けるダメージを減らす",
			"3特殊な攻撃は六つの属性に分かれる。滅、熱、変、視、痺、眠だ",
			"3耐性は無、丙、乙、甲の四段階。甲なら、まず効かない",
			"2耐性は装備で付くものが多いわ。相手に合わせて選んでね",
		},
		{	// 12 MPの増加
			"3MPは戦闘中、時間とともに増えていく",
			"3増える量は決まっている。それを全員で割るのさ",
			"2だから魔法を使う人が多いほど、一人の取り分は少なくなるの",
			"0オレとカゲは使わないから、ジータに回しておけばいい",
		},
		{	// 13 HPの回復
			"3HPの回復は自動だ。出発のたびに満タンになる",
			"3だが魔窟の中では、回復魔法か道具に頼るしかない",
			"2セルフ・リフューエルなら、自分のHPを回復できるわ",
			"1町で薬を買い込む必要はない、ってことか",
		},
		{	// 14 休息とレベルアップ
			"3戦いで積んだ経験は、休息したときに能力の上昇となって表れる",
			"3よく使った能力ほど上がりやすい。戦い方が育ち方を決めるのさ",
			"3ただ一度に上がる能力が多すぎると、対になる能力の低い方は上がらない",
			"0休むたびに物価が上がるってのは、どういう理屈だ",
			"3それが世の中ってもんだwww",
		},
		{	// 15 抗魔の札
			"8抗魔の札：持っているだけで魔抵抗が上がる札",
			"3魔窟から町に戻ると消える、半持続型の消耗品だ",
			"2魔法を使う敵が多い階層なら、ぜひ持っていきたいわね",
		},
		{	// 16 巨人薬と魔人薬
			"8巨人薬：力がみなぎる薬。魔人薬：魔力が高まる薬",
			"3どちらも町に戻るまで効き目が続く。ただし副作用がある",
			"3上がった分だけ、どこかが落ちる。使いどころを見極めろ",
			"0うまい話には裏があるってことだな",
		},
		{	// 17 短期装甲
			"3短期装甲は防御値が高い。値段のわりにはな",
			"3だが長くはもたない。何度か冒険に出れば破損する",
			"1使い捨ての鎧ってわけか",
			"2破損したときは、町に戻ったときに分かるわ",
		},
		{	// 18 乙４問題について＜前編＞
			"3戦闘中に出る乙４問題。正解すればオツに増援の力が宿る",
			"3町に戻ったとき正解率が高ければ、次からの問題が難しくなる",
			"3逆に正解率が低ければ、問題はやさしくなる",
			"0試験勉強しながら戦えってのか…",
		},
		{	// 19 乙４問題について＜後編＞
			"3裏技を教えよう。乙４問題にかかわる道具だ",
			"8オツ君人形：間違えたとき、罰の身代わりになってくれる",
			"8砂時計：答えるための時間を延ばす",
			"8ダブル・ビッパー：正解したときの増援が倍になる",
			"3頭を使わずに道具を使う。これぞ蛇道www",
		},
		{	// 20 世界の謎＜１＞
			"9危険物の書…あらゆる危険物の扱いを記した、国の宝",
			"9それを盗み出し、姿を消したのが魔術師マッド・ガソリン",
			"0…本当に、そいつが盗んだのか？",
			"9書を失った国は秩序を失い、あちこちで火の手が上がった",
			"1オレたちが濡れ衣を着せられたのも、その火事のせいだ",
		},
		{	// 21 世界の謎＜２＞
			"9谷裂けの魔窟は、北の果てにある",
			"9潜った者の多くは帰らず、行方知れずの噂が絶えない場所",
			"2でも地上へ戻るルートは、どこかにあるはずよ",
			"3あるさ。だからこの店が成り立ってるんだwww",
		},
		{	// 22 世界の謎＜３＞
			"9放火の罪を着せられた男オツ。皇帝はその罪を赦した",
			"9だが赦されても、借りを返さねば胸を張っては生きられない",
			"0…だから魔窟に来た。それだけだ",
			"1罪と罰と、冒と険。オレたちの旅はそんなもんさ",
		},
		{	// 23 世界の謎＜４＞
			"9皇帝キュロスは、何度も魔窟へ調査の一団を送っている",
			"9けれど、帰ってきた者の話はほとんど聞かない",
			"2私たちが、その一団の最後にならないといいけど",
		},
		{	// 24 世界の謎＜５＞
			"3とっておきだ。マッド・ガソリンは、この魔窟の奥にいる",
			"0なんだと！",
			"3最凶の魔窟、LEVEL6の手形が要る。払えるならな",
			"1結局カネかよ",
		},
		{	// 25 武器商人
			"3ときどき武器商人がここに来る。そのときは休息の代わりに売却ができる",
			"3売れるのは四つ以上ある品だけだ。二つと装備した分は手元に残る",
			"3カタナや短期装甲は買い取らない。まあ、買い叩かれるがな",
			"2断ることもできるわ。値段が気に入らなければね",
		},
		{	// 26 大金を稼ぐ
			"3秘中の秘を教えよう。まず宝箱を開けろ、カネが入っていることもある",
			"3だが拾ったカネは、無事に町へ戻って初めて自分のものになる",
			"3余った装備は武器商人に売れ。そして休息はほどほどにしろ",
			"0休むたびに物価が上がる、だったな",
		},
		{	// 27 秘奥義・黄色魔法
			"3黄色魔法は、ほとんどの人間には扱えない",
			"3ジータでも無理だ。覚えられるのはオツだけだ",
			"0オレが？　魔法を？",
			"2ちょっと…悔しいわね",
		},
		{	// 28 LV1黄魔法の使い道
			"3黄LV1ブレイクダウン。敵一体の防御値を半分にする",
			"3硬い敵にかけてから一気に叩く。わざと弱らせて狙う戦法だ",
			"1なるほど、オレの出番を作ってくれるわけだ",
		},
		{	// 29 LV4黄魔法の使い道
			"3黄LV4エクスプロージョンプルーフ。物理攻撃で受けるダメージを半分にする",
			"3シールドの上から重ねれば、守りはさらに固くなる",
			"2上塗りってわけね。前に立つ人にはありがたいわ",
		},
		{	// 30 「滅」耐性とは
			"3「滅」は命を一撃で奪う攻撃だ。キルスイッチがそれだ",
			"3耐性が丙か乙なら、すぐには死なない。執行猶予がつくのさ",
			"3甲なら、まず効かない",
			"0猶予があるうちに、決着をつけろってことか",
		},
		{	// 31 「熱」耐性とは
			"3炎の攻撃は、魔抵抗と関係なくダメージを与える",
			"3防げるのは「熱」の耐性だけだ。耐火盾を持っておけ",
			"2私のファイアも同じよ。魔抵抗の高い敵に効くの",
		},
		{	// 32 「変」耐性とは
			"3「変」は体の具合をおかしくする攻撃だ",
			"3その嫌がらせはバリエーションに富んでいる。まともに戦えなくなるぞ",
			"2かかったらフィックスで直すわ",
		},
		{	// 33 「視」「痺」「眠」耐性とは
			"3「視」は目をくらませ、攻撃が当たりにくくなる",
			"3「痺」は体がしびれ、「眠」は眠りこむ。どちらも動けなくなる",
			"1単純だが、分かりやすく効くってわけだ",
		},
		{	// 34 オートセーブと装備について
			"3大事な話だ。オートセーブと装備について教えておく",
			"0セーブ？　なんだそりゃ",
			"3ここでの買い物や休息は、そのたびに記録される",
			"2魔窟から無事に帰ってきたときも記録されるのよね",
			"3そうだ。だが魔窟で倒れたら、その冒険で拾った物とカネは消える",
			"1持ち帰るまでが冒険ってことか",
			"3装備は「アイテム」で変えられる。出発の前に必ず確かめろ",
			"0拾った武器も、装備しなけりゃただの荷物か",
			"3重すぎる装備は疲れのもとだ。腕に合った物を選べ",
			"3さて、もうひとつ大事な話がある",
			"3この絵を見ろ。これが戦闘中に出る乙４問題だ",
			"3正解すればオツに増援の力が宿る。間違えれば痛い目を見るぞ",
			"2答えている間は、戦闘の時間も止まっているのよ",
			"1砂時計があれば、考える時間を延ばせるんだな",
			"3成績は町に戻ったときに記録される。出来が良ければ問題も難しくなる",
			"3それから、倒れたら成績も下がる。覚えておけ",
			"0つまり町に帰るまで気を抜くなってことだな",
			"2大事なことは、この部屋でいつでも読み直せるわ",
		},
	};

	/**
	 * English counterpart of SCRIPTS, in the same order and with the same number of lines in each
	 * entry. A line added to or removed from one table needs the same change in the other.
	 * Otherwise the index getConversations computes points at a different line, or past the end,
	 * in one of the two languages.
	 */
	private static final String[][] SCRIPTS_EN = {
		{	// 0
			"3Weapons are of two kinds, slashing and striking. And some of them carry magic.",
			"3A one-handed weapon leaves room for a shield or a sub weapon. Two-handed ones hit harder.",
			"1One katana in one hand is enough for me.",
			"2I take a staff. A magic weapon helps my magic too.",
			"0Hitting with both hands is the best, after all.",
		},
		{	// 1
			"3A shield does not only raise defense. It raises your evasion too.",
			"3Choose Defense in battle, and your evasion goes up even more for a while.",
			"0If it does not hit me, it does not hurt me.",
			"3When it hits, defense counts. When it misses, evasion. You need both.",
			"2A magic shield raises magic-defense too. Good against wizards.",
		},
		{	// 2
			"3Every weapon has its weight. The weapons in both hands weigh on your arms.",
			"3Without strength, a heavy weapon only swings you around.",
			"1Heavy is not the same as strong.",
			"0...Are you talking about me?",
		},
		{	// 3
			"3Fight in heavy equipment, and exhaustion piles up.",
			"3Exhaustion lowers magic-power and magic-defense, and your hits miss. Rest it off.",
			"2Going into the cave tired is suicide.",
			"0Rest is not free here, though.",
		},
		{	// 4
			"3A katana is light and cuts well. In skilled hands it is the best weapon.",
			"3But its edge chips easily. Use it on many adventures and it breaks.",
			"1Keep it cared for, and there is no problem.",
			"3A broken katana does not come back. Keep a spare one.",
		},
		{	// 5
			"3A sub weapon is a small weapon held in the other hand.",
			"3Its power is a bonus. Light is best, so it does not burden your arm.",
			"0Two weapons, two hits. Not bad.",
			"2A heavy sub weapon would defeat its own purpose.",
		},
		{	// 6
			"3When a battle starts, only low level magic can be used.",
			"3As time goes by, the magic level rises, up to LV7 at last.",
			"2The number on the door picture is the magic level you can use now.",
			"1Strong magic is the trump card of a long battle.",
		},
		{	// 7
			"3Shield is Blue LV1. It puts a protective film on the one.",
			"3When a battle starts, first Shield on the one in front. That is the basic tactic.",
			"2It is the cheapest magic, and LV1 can be cast at once.",
			"0With a Shield on me, I can hit without worry.",
		},
		{	// 8
			"3Strength is for attack power. Dexterity is for the hit rate.",
			"3And strength and dexterity decide which weapons you can equip.",
			"1Without dexterity, a famous sword is just a stick.",
			"0With strength I can swing heavy weapons. I just train.",
		},
		{	// 9
			"3HP comes from vitality. Raise vitality, and max HP grows.",
			"3Magic-power is the power of magic. Attack or recovery, it works stronger.",
			"2My turn. But magic-power falls when I am tired.",
			"0I fight with vitality.",
		},
		{	// 10
			"3The more agility, the faster the action gauge fills, the shorter the wait.",
			"3TwoStroke gives double speed. It halves that waiting time.",
			"1The one who moves first wins. That is basic.",
			"0Me... well, my one hit is heavier.",
		},
		{	// 11
			"3Magic-defense cuts the damage from enemy magic.",
			"3Special attacks come in six kinds: death, heat, change, sight, numbness and sleep.",
			"3Tolerance has four grades. With the highest, it hardly works on you.",
			"2Most tolerance comes from equipment. Choose it for the enemy.",
		},
		{	// 12
			"3In battle, MP increases as time goes by.",
			"3The amount is fixed. It is divided among the whole party.",
			"2So the more of us use magic, the less each one gets.",
			"0K.G and I do not use it. Give it all to Zita.",
		},
		{	// 13
			"3HP recovers by itself. It is full every time you depart.",
			"3But in the cave, you can only rely on magic or items.",
			"2With SelfRefuel I can recover my own HP.",
			"1So we need not buy medicine in town.",
		},
		{	// 14
			"3What you learn in battle shows up as rising ability when you rest.",
			"3The abilities you use most rise easiest. How you fight is how you grow.",
			"3But if too many rise at once, the lower one of each pair does not rise.",
			"0And why do prices go up each time we rest?",
			"3That is how the world works. lol",
		},
		{	// 15
			"8Magic Tag: just carrying it raises magic-defense.",
			"3It disappears when you return to town. A Persistent Form item.",
			"2I want it on floors full of magic users.",
		},
		{	// 16
			"8Giant's Medicine raises strength. Evil's Medicine raises magic-power.",
			"3Both work until you return to town. But both have side effects.",
			"3What goes up somewhere goes down somewhere else. Use them wisely.",
			"0There is always a catch in a sweet deal.",
		},
		{	// 17
			"3Short-Term Armour has high defense. For its price, anyway.",
			"3But it does not last. After a few adventures, it breaks.",
			"1A throwaway armour, then.",
			"2When it breaks, we learn it on our way back to town.",
		},
		{	// 18
			"3The mini-game comes in battle. Win it, and Orr gets reinforcement.",
			"3If you win often, the game gets harder when you return to town.",
			"3If you lose often, it gets easier.",
			"0Playing games in the middle of a fight...",
		},
		{	// 19
			"3A trick for you. Items for the mini-game.",
			"8Scapegoat Doll: it takes the penalty for you when you fail.",
			"8Hourglass: it gives you more time.",
			"8Double Vipper: it doubles the reinforcement when you win.",
			"3Use items, not your head. That is the crooked way. lol",
		},
		{	// 20
			"9The book of the knowledge... the kingdom's treasure on every dangerous thing.",
			"9The warlock Mad Gasoline stole it and disappeared.",
			"0...Did he really steal it?",
			"9The kingdom lost order with the book, and war fire rose everywhere.",
			"1And that fire is why we were falsely accused.",
		},
		{	// 21
			"9The cave of splitting valley lies in the north remote place.",
			"9Most who went down never came back. The rumor of the missing never dies.",
			"2But there must be a route back to the surface.",
			"3There is. That is why this shop stays open. lol",
		},
		{	// 22
			"9Orr was accused of the arson. The emperor pardoned him.",
			"9But one cannot live with pride unless one returns a debt.",
			"0...So I came to the cave. That is all.",
			"1Crime and punishment, and adventure. That is our journey.",
		},
		{	// 23
			"9Emperor Kyros has sent groups to the cave again and again.",
			"9But almost no one has heard the story of one who came back.",
			"2I hope we are not the last of those groups.",
		},
		{	// 24
			"3A special one. Mad Gasoline is deep inside this cave.",
			"0What!",
			"3The last cave needs the LEVEL 6 pass. If you can pay for it.",
			"1Money again, after all.",
		},
		{	// 25
			"3Now and then an arms dealer comes here. Then you can Sell instead of Rest.",
			"3Only things you have four or more of. Two and what you equip stay with you.",
			"3No katana, no Short-Term Armour. And yes, he buys cheap.",
			"2We can also refuse, if we do not like the price.",
		},
		{	// 26
			"3The secret of secrets. First, open treasure boxes. Some hold money.",
			"3But found money is yours only when you return to town alive.",
			"3Sell spare equipment to the arms dealer. And do not rest too often.",
			"0Prices go up every time we rest, right.",
		},
		{	// 27
			"3Yellow magic is beyond almost every human.",
			"3Not even Zita. Only Orr can learn it.",
			"0Me? Magic?",
			"2That is... a little frustrating.",
		},
		{	// 28
			"3Yellow LV1, BreakDown. It halves the defense of one enemy.",
			"3Cast it on a hard enemy, then strike at once. Weaken it on purpose.",
			"1I see. It makes a stage for me.",
		},
		{	// 29
			"3Yellow LV4, ExplosionProof. It halves the damage from physical attacks.",
			"3Lay it over a Shield, and the guard gets even harder.",
			"2A second coat. Good for the one in front.",
		},
		{	// 30
			"3Death takes a life in one blow. KillSwitch is one of them.",
			"3With a low or middle tolerance, you do not die at once. You get a reprieve.",
			"3With the highest, it hardly works.",
			"0So finish the fight while the reprieve lasts.",
		},
		{	// 31
			"3Fire deals damage regardless of magic-defense.",
			"3Only heat tolerance stops it. Carry a fireproof shield.",
			"2My Fire is the same. It works on enemies with high magic-defense.",
		},
		{	// 32
			"3Change is an attack that makes your body go wrong.",
			"3That harassment has many variations. You cannot fight properly.",
			"2If it hits you, I will Fix it.",
		},
		{	// 33
			"3Sight blinds your eyes, and your attacks miss more.",
			"3Numbness stiffens the body, and sleep puts you to sleep. You cannot move.",
			"1Simple, but it works plainly.",
		},
		{	// 34
			"3Listen, this is important. Auto save and equipment.",
			"0Save? What is that?",
			"3Each time you shop or rest here, it is recorded.",
			"2And when we come back from the cave safely, too.",
			"3Yes. But fall in the cave, and what you found on that trip is lost.",
			"1An adventure ends when you bring it home.",
			"3Change equipment in Items. Check it before you depart.",
			"0A weapon I found is just baggage unless I equip it.",
			"3Too heavy equipment makes you tired. Choose what fits your arms.",
			"3Now, one more important thing.",
			"3Look at this picture. This is the mini-game that comes in battle.",
			"3Find the matching card and Orr gets reinforcement. Miss it and you pay.",
			"2While the cards are shown, the battle clock stops.",
			"1With an Hourglass, we get more time.",
			"3The results are recorded when you return to town. Do well and it gets harder.",
			"3And if you fall, your results go down too. Remember it.",
			"0So do not let your guard down until we are home.",
			"2You can read the important things again here any time.",
		},
	};
}
