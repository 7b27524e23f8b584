/*
 * Keeps the player's inventory as static counts indexed by item id, along with the Japanese and
 * English item record tables that the rest of the class parses. The constructor decodes a saved
 * string into list and a twelve-char tail into consumables. recordItems and recordItemsSale then
 * change counts. recordItems also adds coin values to gold, writes the save files and folds each
 * consumable group into its first id. Records from getItemsData are read by position: the leading
 * digit is the level, the text up to the comma is the name, slash-separated integers are stats,
 * and the last char of a consumable record is a multiplier. makeList, canEquip, calAtk and
 * getAssessmentOfItems build equipment lists, equip checks, attack values and sale offers from
 * those counts and stats. All state is static, so creating a new Items replaces the shared
 * inventory.
 */
package zenvaria.game.otsu4.items;

import android.util.Log;

import java.util.ArrayList;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * Every member is static. Constructing an instance only loads the shared fields, and most methods
 * read list directly, so list must already be allocated, either by the constructor or by the
 * recovery path in recordItems or recordItemsSale.
 */
public class Items{
	//~ けっこう、計算式が、込み入ってきたので、、作る時はこのリストの数に注意する
	public static final int LIST200 = 294;
	/**
	 * Output buffer of saveData. It is recreated on each call and filled by saveString with three
	 * chars per saved slot.
	 */
	private static StringBuilder itemDataArg;

	/**
	 * Count held for each id. A slot of 0 or less is treated as not held by makeList, saveData and
	 * the constructor's log loop.
	 */
	public static int[] list;
	
	protected static String publicLastD;

	/**
	 * Twelve group totals, one per consumable group. The constructor fills them from the tail of
	 * consumablesData, and recordConsumables refills them from the first id of each group in list.
	 */
	public static int[] consumables;

	/**
	 * Loaded from list[256] and list[257]. When both are zero, the pair is treated as never set
	 * and replaced by level 1 and rank 3.
	 */
	public static int otsuQLV;
	public static int otsuQRANK;

	/**
	 * Selection lists rebuilt by makeList from list. Each one except little starts with a
	 * placeholder id above 1099, whose record carries no numbers.
	 */
	public static ArrayList<Integer> weapon;
	public static ArrayList<Integer> shield;
	public static ArrayList<Integer> armour;
	public static ArrayList<Integer> helmet;
	public static ArrayList<Integer> gauntlet;
	public static ArrayList<Integer> little;
	public static ArrayList<Integer> subWeapon;

	/**
	 * Money total. recordItems raises it for coin ids 238 to 255, and useGold lowers it.
	 */
	public static int gold;

	/**
	 * Sale figures that getAssessmentOfItems adds to and only resetAssessment zeroes. weapons_sale
	 * and armours_sale count units offered, sum_sale totals prices, and average_sale ends as the
	 * mean per-unit price.
	 */
	public static int average_sale = 0;
	public static int weapons_sale = 0;
	public static int armours_sale = 0;
	public static int sum_sale = 0;

	/**
	 * Up to eight ids chosen by getAssessmentOfItems, highest count first.
	 */
	public static ArrayList<Integer> forSale;

	/**
	 * Allocates a fresh list, so any counts held before are discarded. data is read as consecutive
	 * three-char triples. consumablesData must be at least 53 chars long, or substring throws out
	 * of the constructor.
	 */
	public Items(String data, String consumablesData){
		Log.e("Items", "Items(String data, String consumablesData)");

		list = new int[LIST200];

		publicLastD = "";

		char[] ch = data.toCharArray();
		int counter = 0;

		// Decoding stops at the first exception. That happens on running past the end of ch, which
		// includes a trailing partial triple, or on an id of LIST200 or more. No triple after that
		// point is read.
		try{
			while(true){ //~ Exception e で抜け出す
				int s;
				int f;
				int n;
				// Each triple holds the id as two base-16 digits plus the count, each offset by
				// 100, matching saveString. Example: chars with codes 111, 107 and 103 give s =
				// 11, f = 7, id = 11*16+7 = 183 and list[183] = 3.
				s = (int)ch[counter*3 + 0];
				f = (int)ch[counter*3 + 1];
				n = (int)ch[counter*3 + 2];

				s = s - 100;
				f = f - 100;

				int id = s*16 + f;
				list[id] = n - 100;
				Log.w("counter " + counter, "s:" + s + " /f:" + f + " /n:" + n + " /ID:" + id);
				counter++;
			}
		}catch(Exception e){
			//~ データの終わり
		}
		// Only logs held ids 0 to 255 by name. substring(1, cut) drops the level digit, and a
		// record without a comma is logged whole.
		for(int i=0;i<256;i++){
			int num = list[i];
			if(num > 0){
			String itemName = getItemsData(i);
			int cut = itemName.indexOf(",");
			if(cut > 0){
				itemName = itemName.substring(1, cut);
			}
			Log.i("** " + itemName, "** ** " + num);
			}
		}
		
		// ~ consumables
		consumables = new int[12];
		// The twelve consumable counts start at offset 53, one char each, offset by 200.
		String c_data = consumablesData.substring(53);
		Log.e("+++ ++ +++ ++ Items", "*** c_data : " + c_data);
		int sum = 0;
		for (int i = 0; i < 12; i++) {
			
			// A missing char leaves num at 200, so that group reads as 0. A char of code 205 gives
			// 5.
			int num = 200;
			try {
				num = (int)c_data.charAt(i);
			} catch (Exception e) {
				Log.w("[i]==[" + i + "]", "e : " + e);
			}
			num = num - 200;
			consumables[i] = num;
			Log.w("Items", "<" + i + "> num : " + num);
			sum += num;
		}
		// ~ otsuQ
		otsuQLV = list[256];
		otsuQRANK = list[257];
		if((otsuQLV == 0) && (otsuQRANK == 0)){ //~ null と比較できない・・・s
			otsuQLV = 1;
			otsuQRANK = 3;
			recordItemsSale(256, 1);
			recordItemsSale(257, 3);
			saveData();
		}
	}

	/**
	 * Returns a compact label for ids 0 to 74 in the current language. Any other id gets the
	 * fallback text set just below. Unlike getItemsData, these labels have no level digit, and the
	 * '*' or '!' prefixes appear only in the Japanese text.
	 */
	public static String getShortName(int i){
		String retS;
		String s = "1未記入";
		String e = "1blank";
		switch(i){
		case 0:
			s = "ダガー(1";
			e = "Dag(1";
			break;
		case 1:
			s = "ダガー(2";
			e = "Dag(2";
			break;
		case 2:		
			s = "ダガー(3";
			e = "Dag(3";
			break;
		case 3:
			s = "ダガー(4";
			e = "Dag(4";
			break;
		case 4:
			s = "ダガー(5";
			e = "Dag(5";
			break;
		case 5:
			s = "*ダガー(6";
			e = "Dag(6";
			break;
		case 6:
			s = "!ダガー(7";
			e = "Dag(7";
			break;
		case 7:
			s = "カタナ(1";
			e = "Ktn(1";
			break;
		case 8:
			s = "カタナ(2";
			e = "Ktn(2";
			break;
		case 9:
			s = "カタナ(3";
			e = "Ktn(3";
			break;
		case 10:
			s = "カタナ(4";
			e = "Ktn(4";
			break;
		case 11:
			s = "カタナ(5";
			e = "Ktn(5";
			break;
		case 12:
			s = "*カタナ(6";
			e = "Ktn(6";
			break;
		case 13:
			s = "!カタナ(7";
			e = "Ktn(7";
			break;
		case 14:
			s = "ブロード(1";
			e = "BSw(1";
			break;
		case 15:
			s = "ブロード(2";
			e = "BSw(2";
			break;
		case 16:
			s = "ブロード(3";
			e = "BSw(3";
			break;
		case 17:
			s = "ブロード(4";
			e = "BSw(4";
			break;
		case 18:
			s = "ブロード(5";
			e = "BSw(5";
			break;
		case 19:
			s = "*ブロード(6";
			e = "BSw(6";
			break;
		case 20:
			s = "!ブロード(7";
			e = "BSw(7";
			break;
		case 21:
			s = "アクス(1";
			e = "Ax(1";
			break;
		case 22:
			s = "アクス(2";
			e = "Ax(2";
			break;
		case 23:
			s = "アクス(3";
			e = "Ax(3";
			break;
		case 24:
			s = "アクス(4";
			e = "Ax(4";
			break;
		case 25:
			s = "ロッド(1";
			e = "MW(1";
			break;
		case 26:
			s = "ロッド(2";
			e = "MW(2";
			break;
		case 27:
			s = "ロッド(3";
			e = "MW(3";
			break;
		case 28:
			s = "ロッド(4";
			e = "MW(4";
			break;
		case 29:
			s = "ロッド(5";
			e = "MW(5";
			break;
		case 30:
			s = "*ロッド(6";
			e = "MW(6";
			break;
		case 31:
			s = "!ロッド(7";
			e = "MW(7";
			break;
		case 32:
			s = "クレイモア(1";
			e = "Bst(1.Hands";
			break;
		case 33:
			s = "クレイモア(2";
			e = "Bst(2.Hands";
			break;
		case 34:
			s = "クレイモア(3";
			e = "Bst(3.Hands";
			break;
		case 35:
			s = "クレイモア(4";
			e = "Bst(4.Hands";
			break;
		case 36:
			s = "クレイモア(5";
			e = "Bst(5.Hands";
			break;
		case 37:
			s = "*大アクス";
			e = "GAx(6.Hands";
			break;
		case 38:
			s = "!クレイモア(7";
			e = "Bst(7.Hands";
			break;
		case 39:
			s = "ジャイアント(1";
			e = "War(1.Hands";
			break;
		case 40:
			s = "ジャイアント(2";
			e = "War(2.Hands";
			break;
		case 41:
			s = "ジャイアント(3";
			e = "War(3.Hands";
			break;
		case 42:
			s = "ジャイアント(4";
			e = "War(4.Hands";
			break;
		case 43:
			s = "ダ（魔）1";
			e = "Dag(m)1";
			break;
		case 44:
			s = "ダ（魔）2";
			e = "Dag(m)2";
			break;
		case 45:
			s = "ダ（魔）3";
			e = "Dag(m)3";
			break;
		case 46:
			s = "ダ（魔）4";
			e = "Dag(m)4";
			break;
		case 47:
			s = "ダ（魔）5";
			e = "Dag(m)5";
			break;
		case 48:
			s = "*ダ（魔）6";
			e = "Dag(m)6";
			break;
		case 49:
			s = "!ダ（魔）7";
			e = "Dag(m)7";
			break;
		case 50:
			s = "刀（魔）1";
			e = "Ktn(m)1";
			break;
		case 51:
			s = "刀（魔）2";
			e = "Ktn(m)2";
			break;
		case 52:
			s = "刀（魔）3";
			e = "Ktn(m)3";
			break;
		case 53:
			s = "刀（魔）4";
			e = "Ktn(m)4";
			break;
		case 54:
			s = "刀（魔）5";
			e = "Ktn(m)5";
			break;
		case 55:
			s = "*刀（魔）6";
			e = "Ktn(m)6";
			break;
		case 56:
			s = "!刀（魔）7";
			e = "Ktn(m)7";
			break;
		case 57:
			s = "剣（魔）1";
			e = "Sw(m)1";
			break;
		case 58:
			s = "剣（魔）2";
			e = "Sw(m)2";
			break;
		case 59:
			s = "剣（魔）3";
			e = "Sw(m)3";
			break;
		case 60:
			s = "剣（魔）4";
			e = "Sw(m)4";
			break;
		case 61:
			s = "剣（魔）5";
			e = "Sw(m)5";
			break;
		case 62:
			s = "*剣（魔）6";		
			e = "Sw(m)6";
			break;
		case 63:
			s = "!剣（魔）7";		
			e = "Sw(m)7";
			break;
		case 64:
			s = "斧（魔）1";		
			e = "Ax(m)1";
			break;
		case 65:
			s = "斧（魔）2";		
			e = "Ax(m)2";
			break;
		case 66:
			s = "斧（魔）3";		
			e = "Ax(m)3";
			break;
		case 67:
			s = "斧（魔）4";		
			e = "Ax(m)4";
			break;
		case 68:
			s = "ジャイアント（魔）1";		
			e = "War(m)1.Hands";
			break;
		case 69:
			s = "ジャイアント（魔）2";
			e = "War(m)2.Hands";
			break;
		case 70:
			s = "ジャイアント（魔）3";
			e = "War(m)3.Hands";
			break;
		case 71:
			s = "ジャイアント（魔）4";
			e = "War(m)4.Hands";
			break;
		case 72:
			s = "大剣（魔）5";
			e = "Bst(m)5.Hands";
			break;
		case 73:
			s = "*大剣（魔）6";
			e = "Bst(m)6.Hands";
			break;
		case 74:
			s = "!大剣（魔）7";
			e = "Bst(m)7.Hands";
			break;
		}
		if(Otsu4Activity.english_mode){
			retS = e;
		}else{
			retS = s;
		}
		return retS;
	}

	/**
	 * Chooses the table by Otsu4Activity.english_mode at call time. Every parser in this class
	 * reads the returned record by position, so its result follows whichever language is active
	 * when it runs.
	 */
	public static String getItemsData(int i){
		String r = "";
		if(Otsu4Activity.english_mode){
			r = getItemsDataEnglish(i);

		}else{
			r = getItemsDataJapanese(i);
		}
		return r;
	}
	
	/**
	 * Always returns the Japanese record, whatever english_mode says.
	 */
	public static String getItemsDataJapaneseOnly(int i){
		
		String r = getItemsDataJapanese(i);
		
		return r;
	}
	
	/**
	 * Record layout relied on by every parser: a level digit, the name up to the first comma, a
	 * category, then slash-separated integers. A trailing token that starts with a letter is never
	 * read as a number, because no slash follows it. Ids without a case, such as 256 to 1098,
	 * return the fallback text, which has neither comma nor slash.
	 */
	private static String getItemsDataJapanese(int i){

		String s = "1未記入";

		switch (i) {

		// For weapon ids, getWeaponInfo reads the numbers after the category in order. canEquip
		// treats the first as load and the fourth as the teq value needed, so id 7 gives load 36
		// and need 40.
		case 0:
			s = "1ダガー,予備武器（片手）/8/20/99/16/0/";
			break;
		case 1:
			s = "2高級ダガー,予備武器（片手）/8/24/99/32/0/";
			break;
		case 2:
			s = "3迅速ダガー,付加予備武器（片手）/8/26/99/45/0/s3";
			break;
		case 3:
			s = "4耐久ダガー,付加予備武器（片手）/8/32/99/51/0/b2";
			break;
		case 4:
			s = "5剛腕ダガー,付加予備武器（片手）/8/38/99/58/0/p3";
			break;
		case 5:
			s = "6*闘技ダガー,付加予備武器（片手）/8/56/99/86/0/t5";
			break;
		case 6:
			s = "7!疾風ダガー,付加予備武器（片手）/8/78/99/95/0/s7";
			break;
		case 7:
			s = "1カタナLV1,斬撃武器（片手）/36/54/60/40/3/";
			break;
		case 8:
			s = "2カタナLV2,斬撃武器（片手）/36/64/66/48/3/";
			break;
		case 9:
			s = "3カタナLV3,斬撃武器（片手）/36/75/72/56/3/";
			break;
		case 10:
			s = "4カタナLV4,斬撃武器（片手）/36/86/78/64/3/";
			break;
		case 11:
			s = "5カタナLV5,斬撃武器（片手）/36/97/84/72/3/";
			break;
		case 12:
			s = "6*カタナLV6,斬撃武器（片手）/36/145/90/94/2/";
			break;
		case 13:
			s = "7!カタナLV7,斬撃武器（片手）/36/205/96/95/0/";
			break;
		case 14:
			s = "1ブロードソードLV1,斬撃武器（片手）/100/48/55/16/1/";
			break;
		case 15:
			s = "2ブロードソードLV2,斬撃武器（片手）/115/52/60/19/1/";
			break;
		case 16:
			s = "3ブロードソードLV3,斬撃武器（片手）/132/56/66/22/1/";
			break;
		case 17:
			s = "4ブロードソードLV4,斬撃武器（片手）/151/64/71/26/1/";
			break;
		case 18:
			s = "5ブロードソードLV5,斬撃武器（片手）/173/72/77/29/1/";
			break;
		case 19:
			s = "6*ブロードソードLV6,斬撃武器（片手）/198/108/82/43/0";
			break;
		case 20:
			s = "7!ブロードソードLV7,斬撃武器（片手）/227/152/88/61/0";
			break;
		case 21:
			s = "1アクスLV1,打撃武器（片手）/120/75/40/18/0/";
			break;
		case 22:
			s = "2アクスLV2,打撃武器（片手）/138/80/40/22/0/";
			break;
		case 23:
			s = "3アクスLV3,打撃武器（片手）/158/86/40/25/0/";
			break;
		case 24:
			s = "4アクスLV4,打撃武器（片手）/181/97/44/29/0/";
			break;
		case 25:
			s = "1ロッドLV1,杖（片手）/24/12/40/11/0/m5";
			break;
		case 26:
			s = "2ロッドLV2,杖（片手）/24/16/40/14/0/m8";
			break;
		case 27:
			s = "3ロッドLV3,杖（片手）/24/19/40/17/0/m11";
			break;
		case 28:
			s = "4ロッドLV4,杖（片手）/24/21/44/20/0/m14";
			break;
		case 29:
			s = "5ロッドLV5,杖（片手）/24/26/44/23/0/m17";
			break;
		case 30:
			s = "6*ロッドLV6,杖（片手）/24/52/48/26/0/m22";
			break;
		case 31:
			s = "7!ロッドLV7,杖（片手）/24/79/52/29/0/m28";
			break;
		case 32:
			s = "1クレイモアLV1,斬撃武器（両手）/220/176/50/28/0/";
			break;
		case 33:
			s = "2クレイモアLV2,斬撃武器（両手）/253/193/50/34/0/";
			break;
		case 34:
			s = "3クレイモアLV3,斬撃武器（両手）/290/211/50/39/0/";
			break;
		case 35:
			s = "4クレイモアLV4,斬撃武器（両手）/333/246/50/45/0/";
			break;
		case 36:
			s = "5クレイモアLV5,斬撃武器（両手）/382/316/50/50/0/";
			break;
		case 37:
			s = "6*ジャイアントアクス,打撃武器（両手）/439/475/55/76/0/";
			break;
		case 38:
			s = "7!クレイモアⅦ,斬撃武器（両手）/584/668/60/95/0/";
			break;
		case 39:
			s = "1ジャイアントLV1,打撃武器（両手）/380/200/40/24/0/";
			break;
		case 40:
			s = "2ジャイアント2,打撃武器（両手）/437/280/40/29/0/";
			break;
		case 41:
			s = "3ジャイアント3,打撃武器（両手）/502/320/40/34/0/";
			break;
		case 42:
			s = "4ジャイアント4,打撃武器（両手）/577/360/44/38/0/";
			break;
		case 43:
			s = "1ダガー（魔）1,魔付加予備武器（片）/12/14/92/32/0/m1";
			break;
		case 44:
			s = "2ダガー（魔）2,魔付加予備武器（片）/12/16/92/32/0/m2";
			break;
		case 45:
			s = "3ダガー（魔）3,魔付加予備武器（片）/12/20/92/38/0/m3";
			break;
		case 46:
			s = "4ダガー（魔）4,魔付加予備武器（片）/12/24/92/45/0/m4";
			break;
		case 47:
			s = "5ダガー（魔）5,魔付加予備武器（片）/12/26/92/51/0/m5";
			break;
		case 48:
			s = "6*ダガー（魔）6,魔付加予備武器（片）/12/30/92/58/0/m9";
			break;
		case 49:
			s = "7!ダガー（魔）7,魔付加予備武器（片）/12/52/92/86/0/m13";
			break;
		case 50:
			s = "1カタナ（魔）1,魔付加斬撃武器（片）/48/43/60/40/3/m3";
			break;
		case 51:
			s = "2カタナ（魔）2,魔付加斬撃武器（片）/48/54/60/40/3/m4";
			break;
		case 52:
			s = "3カタナ（魔）3,魔付加斬撃武器（片）/48/64/66/48/3/m5";
			break;
		case 53:
			s = "4カタナ（魔）4,魔付加斬撃武器（片）/48/75/72/56/3/m6";
			break;
		case 54:
			s = "5カタナ（魔）5,魔付加斬撃武器（片）/48/86/78/64/3/m7";
			break;
		case 55:
			s = "6*カタナ（魔）6,魔付加斬撃武器（片）/48/97/84/72/2/m8";
			break;
		case 56:
			s = "7!カタナ（魔）7,魔付加斬撃武器（片）/48/145/90/94/0/m11";
			break;
		case 57:
			s = "1ブロードソード（魔）1,魔付加斬撃武器（片）/120/32/55/16/1/x5";
			break;
		case 58:
			s = "2ブロードソード（魔）2,魔付加斬撃武器（片）/120/40/55/16/1/x10";
			break;
		case 59:
			s = "3ブロードソード（魔）3,魔付加斬撃武器（片）/138/48/60/19/1/x15";
			break;
		case 60:
			s = "4ブロードソード（魔）4,魔付加斬撃武器（片）/158/56/66/22/1/x20";
			break;
		case 61:
			s = "5ブロードソード（魔）5,魔付加斬撃武器（片）/181/64/71/26/1/x25";
			break;
		case 62:
			s = "6*ブロードソード（魔）6,魔付加斬撃武器（片）/207/72/77/29/0/x32";
			break;
		case 63:
			s = "7!ブロードソード（魔）7,魔付加斬撃武器（片）/236/108/82/43/0/x39";
			break;
		case 64:
			s = "1アクス（魔）1,魔付加打撃武器（片）/132/40/40/18/0/b5";
			break;
		case 65:
			s = "2アクス（魔）2,魔付加打撃武器（片）/132/54/40/18/0/b8";
			break;
		case 66:
			s = "3アクス（魔）3,魔付加打撃武器（片）/151/75/40/22/0/b11";
			break;
		case 67:
			s = "4アクス（魔）4,魔付加打撃武器（片）/173/86/40/25/0/b14";
			break;
		case 68:
			s = "1ジャイアント（魔）1,魔付加打撃武器（両）/380/102/40/24/0/f1";
			break;
		case 69:
			s = "2ジャイアント（魔）2,魔付加打撃武器（両）/380/140/40/24/0/f1";
			break;
		case 70:
			s = "3ジャイアント（魔）3,魔付加打撃武器（両）/437/196/40/29/0/f1";
			break;
		case 71:
			s = "4ジャイアント（魔）4,魔付加打撃武器（両）/502/224/40/34/0/f1";
			break;
		case 72:
			s = "5クレイモア（魔）5,魔付加斬撃武器（両）/399/246/50/45/0/r15";
			break;
		case 73:
			s = "6*クレイモア（魔）6,魔付加斬撃武器（両）/464/316/50/50/0/r18";
			break;
		case 74:
			s = "7!クレイモア（魔）7,魔付加斬撃武器（両）/530/475/55/76/0/r21";
			break;
		case 75:
			// Shield records hold fewer numbers, so getWeaponInfo leaves the rest at 0. Id 75
			// gives [100, 25, 0, 0, 0], so canEquip asks for a teq of 0.
			s = "1一般盾1,盾/100/25/0/";
			break;
		case 76:
			s = "1抗魔盾1,抗魔盾/115/12/4/r4";
			break;
		case 77:
			s = "2一般盾2,盾/115/30/0";
			break;
		case 78:
			s = "2抗魔盾2,抗魔盾/132/15/8/r8";
			break;
		case 79:
			s = "3一般盾3,盾/132/35/0/";
			break;
		case 80:
			s = "3抗魔盾3,抗魔盾/151/17/12/r12";
			break;
		case 81:
			s = "4一般盾4,盾/151/40/0/";
			break;
		case 82:
			s = "4抗魔盾4,抗魔盾/173/20/16/r16";
			break;
		case 83:
			s = "5一般盾5,盾/173/45/0/";
			break;
		case 84:
			s = "5抗魔盾5,抗魔盾/198/22/20/r20";
			break;
		case 85:
			s = "5耐火盾（丙）5,耐火盾/86/15/0/f1";
			break;
		case 86:
			s = "6*エクセレント万能盾6,万能盾/198/60/10/r10";
			break;
		case 87:
			s = "6*耐火盾（乙）6,耐火盾/99/20/0/f2";
			break;
		case 88:
			s = "7!レア万能盾7,万能盾/227/75/20/r20";
			break;
		case 89:
			s = "7!耐火盾（甲）7,耐火盾/113/25/0/f3";
			break;
		case 90:
			// For ids 90 to 129, canEquip compares the first number with the bod value, so id 90
			// needs 10. A token such as x-4 or rr30 ends the number parse.
			s = "1フローライト級アーマー,鎧/10/30/-1/x-4";
			break;
		case 91:
			s = "2アパタイト級アーマー,鎧/20/45/-1/x-8";
			break;
		case 92:
			s = "3アデュラリア級アーマー,鎧/30/60/-1/x-12";
			break;
		case 93:
			s = "4クオーツ級アーマー,鎧/40/80/-1/x-16";
			break;
		case 94:
			s = "5トパーズ級アーマー,鎧/55/110/-1/x-16";
			break;
		case 95:
			s = "6*コランダム級アーマー,鎧/70/150/-1/x-16";
			break;
		case 96:
			s = "7!ダイヤモンド級アーマー,鎧/85/200/-1/x-16";
			break;
		case 97:
			s = "1フローライト級短期装甲,短期装甲/10/115/450/x-4";
			break;
		case 98:
			s = "2アパタイト級短期装甲,短期装甲/20/130/475/x-8";
			break;
		case 99:
			s = "3アデュラリア級短期装甲,短期装甲/30/145/500/x-12";
			break;
		case 100:
			s = "4クオーツ級短期装甲,短期装甲/40/160/525/x-16";
			break;
		case 101:
			s = "5トパーズ級短期装甲,短期装甲/50/175/550/x-16";
			break;
		case 102:
			s = "1LV0-アーマー,流動変化装甲/10/15/-1/rr30/x-4";
			break;
		case 103:
			s = "1LV1-アーマー,流動変化装甲/16/38/-1/rr33/x-4";
			break;
		case 104:
			s = "2LV2-アーマー,流動変化装甲/22/46/-1/rr36/x-8";
			break;
		case 105:
			s = "3LV3-アーマー,流動変化装甲/28/55/-1/rr39/x-8";
			break;
		case 106:
			s = "4LV4-アーマー,流動変化装甲/34/68/-1/rr42/x-12";
			break;
		case 107:
			s = "5LV5-アーマー,流動変化装甲/40/80/-1/rr45/x-16";
			break;
		case 108:
			s = "6*LV6-アーマー,流動変化装甲/46/99/-1/rr99/x-16";
			break;
		case 109:
			s = "7!LV7-アーマー,流動変化装甲/52/115/-1/rr51/x-16";
			break;
		case 110:
			s = "1蛍級スペルウェア,魔抵抗装甲/10/15/-1/r11/x-4";
			break;
		case 111:
			s = "2燐灰級スペルウェア,魔抵抗装甲/20/22/-1/r14/x-8";
			break;
		case 112:
			s = "3氷長級スペルウェア,魔抵抗装甲/30/30/-1/r17/x-12";
			break;
		case 113:
			s = "4石英級スペルウェア,魔抵抗装甲/40/40/-1/r20/x-16";
			break;
		case 114:
			s = "5黄玉級スペルウェア,魔抵抗装甲/55/55/-1/r23/x-16";
			break;
		case 115:
			s = "6*鋼玉級スペルウェア,魔抵抗装甲/70/75/-1/r28/x-16";
			break;
		case 116:
			s = "7!金剛級スペルウェア,魔抵抗装甲/85/99/-1/r36/x-16";
			break;
		case 117:
			s = "1ラムレザー・スーツ,革戦闘服/7/12/-1/z2";
			break;
		case 118:
			s = "1パイソンレザー・スーツ,革戦闘服/7/12/-1/c2";
			break;
		case 119:
			s = "6*ドラゴンレザー・スーツ,革戦闘服/9/44/-1/f1";
			break;
		case 120:
			s = "1灰のローブ,魔術師正装/5/6/-1/r4/m4";
			break;
		case 121:
			s = "2緑のローブ,魔術師正装/5/8/-1/r7/m7";
			break;
		case 122:
			s = "3紺のローブ,魔術師正装/5/10/-1/r10/m10";
			break;
		case 123:
			s = "4紅のローブ,魔術師正装/5/12/-1/r16/m10";
			break;
		case 124:
			s = "5白のローブ,魔術師正装/5/14/-1/r14/m16";
			break;
		case 125:
			s = "6*藍のローブ,魔術師正装/5/24/-1/r19/m15";
			break;
		case 126:
			s = "7!金のローブ,魔術師正装/5/34/-1/r20/m20";
			break;
		case 127:
			s = "4ロボ・チャリオット,火炎放射装甲/44/82/-1/x-16";
			break;
		case 128:
			s = "5メガ・チャリオット,火炎放射装甲/52/100/-1/x-16";
			break;
		case 129:
			s = "6*ギガ・チャリオット,火炎放射装甲/60/118/-1/x-16";
			break;
		case 130:
			// For ids 130 to 182, canEquip reads the first number as a type from 1 to 4 that
			// limits which who value may equip. A 0, as in id 138, sets no limit.
			s = "1鋼鉄の小手,小手/4/18/";
			break;
		case 131:
			s = "1技師の手甲,小手/4/16/t2";
			break;
		case 132:
			s = "1戦士の小手,小手/4/32/";
			break;
		case 133:
			s = "5力の小手,小手/4/44/p10";
			break;
		case 134:
			s = "5鉄人の小手,小手/4/42/b8";
			break;
		case 135:
			s = "6*マイティー・ガントレット,小手/1/74/t10";
			break;
		case 136:
			s = "6*パワー・ガントレット,小手/1/48/p14";
			break;
		case 137:
			s = "7!乙の手甲,小手/2/112/";
			break;
		case 138:
			s = "1アルファの腕輪,腕輪/0/15/c1";
			break;
		case 139:
			s = "1ベータの腕輪,腕輪/0/13/d1";
			break;
		case 140:
			s = "1ガンマの腕輪,腕輪/0/11/e1";
			break;
		case 141:
			s = "1デルタの腕輪,腕輪/0/9/z1";
			break;
		case 142:
			s = "1イプシロンの腕輪,腕輪/0/7/y1";
			break;
		case 143:
			s = "1ゼータの腕輪,腕輪/0/5/r11";
			break;
		case 144:
			s = "1エータの腕輪,腕輪/0/3/r13";
			break;
		case 145:
			s = "1シータの腕輪,腕輪/0/2/r15";
			break;
		case 146:
			s = "1イオータの腕輪,腕輪/0/1/r17";
			break;
		case 147:
			s = "6*河童の腕輪,腕輪/0/19/r7/c1/d1/e1";
			break;
		case 148:
			s = "7!駱駝の腕輪,腕輪/0/27/r7/b31";
			break;
		case 149:
			s = "1防刃手袋,グローブ/0/13/";
			break;
		case 150:
			s = "1黒手袋,グローブ/0/4/m3";
			break;
		case 151:
			s = "2技巧者の手袋,グローブ/0/5/t4";
			break;
		case 152:
			s = "3ドライバーズ・ハンド,グローブ/0/5/z2";
			break;
		case 153:
			s = "4アサシン・グローブ,グローブ/0/9/s7";
			break;
		case 154:
			s = "6*シルバー・フィンガー,グローブ/0/13/t16";
			break;
		case 155:
			s = "6*ゴールド・フィンガー,グローブ/0/13/m18";
			break;
		case 156:
			s = "7!コズミック・フィンガー,グローブ/3/13/m1";
			break;
		case 157:
			s = "1革の帽子,帽子/0/11/";
			break;
		case 158:
			s = "2青銅の兜,兜/4/16/";
			break;
		case 159:
			s = "3鋼鉄の兜,兜/4/25/";
			break;
		case 160:
			s = "4バーゴネット,兜/4/56/";
			break;
		case 161:
			s = "5ナイト・ヘルム,兜/4/68/";
			break;
		case 162:
			s = "6*ヴァイキング・ヘルム,兜/1/48/p8";
			break;
		case 163:
			s = "6*マグマ・ガード,兜/4/50/f1";
			break;
		case 164:
			s = "6*ライオン・ヘルム,兜/4/87/";
			break;
		case 165:
			s = "7!キング・ヘルム,兜/4/131/";
			break;
		case 166:
			s = "1魔導師の帽子,魔付加帽子/3/4/m5";
			break;
		case 167:
			s = "3賢者の帽子,魔付加帽子/3/4/m3/r3";
			break;
		case 168:
			s = "5魔除けの帽子,魔付加帽子/3/4/r16";
			break;
		case 169:
			s = "6*マナの帽子,魔付加帽子/3/14/m18";
			break;
		case 170:
			s = "7!ウィザード・ハット,魔付加帽子/3/22/m26";
			break;
		case 171:
			s = "1ゴーグル,顔面保護具/0/8/e1";
			break;
		case 172:
			s = "2不滅の鉢巻き,魔付加繊維/0/1/d2";
			break;
		case 173:
			s = "2不眠の鉢巻き,魔付加繊維/0/1/z2";
			break;
		case 174:
			s = "2不屈の鉢巻き,魔付加繊維/0/1/y2";
			break;
		case 175:
			s = "2必勝鉢巻き,魔付加繊維/0/1/c1/d1";
			break;
		case 176:
			s = "6*月光の鉢巻き,魔付加繊維/0/1/c1/d1/e1/y1/z1";
			break;
		case 177:
			s = "3舞踏会の仮面,仮面/0/9";
			break;
		case 178:
			s = "3獅子の仮面,仮面/0/18";
			break;
		case 179:
			s = "3魔獣の仮面,仮面/0/27";
			break;
		case 180:
			s = "6*悪魔の仮面,仮面/0/36";
			break;
		case 181:
			s = "6*貴婦人の髪飾り,魔付加髪飾り/3/9/s17";
			break;
		case 182:
			s = "6*プラチナ・カチューシャ,魔付加髪飾り/3/9/c2/y1/z1";
			break;
		case 183:
			// Consumable records end in one digit, which recordItems multiplies the count by. Id
			// 185 ends in 2, so three held count as 6 in its group. The first id of every group
			// ends in 1.
			s = "1避雷針,自動消耗（受け時）/1";
			break;
		case 184:
			s = "1避雷針,自動消耗（受け時）/1";
			break;
		case 185:
			s = "2避雷針　ｘ２,自動消耗（受け時）/2";
			break;
		case 186:
			s = "2避雷針　ｘ２,自動消耗（受け時）/2";
			break;
		case 187:
			s = "3避雷針　ｘ３,自動消耗（受け時）/3";
			break;
		case 188:
			s = "4避雷針　ｘ４,自動消耗（受け時）/4";
			break;
		case 189:
			s = "1青の宝玉,自動消耗（受け時）/1";
			break;
		case 190:
			s = "1青の宝玉,自動消耗（受け時）/1";
			break;
		case 191:
			s = "2青の宝玉　ｘ２,自動消耗（受け時）/2";
			break;
		case 192:
			s = "2青の宝玉　ｘ２,自動消耗（受け時）/2";
			break;
		case 193:
			s = "2青の宝玉　ｘ２,自動消耗（受け時）/2";
			break;
		case 194:
			s = "2青の宝玉　ｘ２,自動消耗（受け時）/2";
			break;
		case 195:
			s = "3不屈の護符,自動消耗（受け時）/1";
			break;
		case 196:
			s = "3不屈の護符,自動消耗（受け時）/1";
			break;
		case 197:
			s = "3不屈の護符,自動消耗（受け時）/1";
			break;
		case 198:
			s = "2ドラゴンヘッド,コマンド使用消耗/1";
			break;
		case 199:
			s = "2ドラゴンヘッド,コマンド使用消耗/1";
			break;
		case 200:
			s = "2ドラゴンヘッド,コマンド使用消耗/1";
			break;
		case 201:
			s = "4ドラゴンヘッド　ｘ２,コマンド使用消耗/2";
			break;
		case 202:
			s = "4ライトニング・ボルト#,コマンド使用消耗/1";
			break;
		case 203:
			s = "4ライトニング・ボルト#,コマンド使用消耗/1";
			break;
		case 204:
			s = "4ライトニング・ボルト#,コマンド使用消耗/1";
			break;
		case 205:
			s = "4ライトニング・ボルト#,コマンド使用消耗/1";
			break;
		case 206:
			s = "1スパイダー・ネット,コマンド使用消耗/1";
			break;
		case 207:
			s = "1スパイダー・ネット,コマンド使用消耗/1";
			break;
		case 208:
			s = "1スパイダー・ネット,コマンド使用消耗/1";
			break;
		case 209:
			s = "2スパイダー・ネット　ｘ２,コマンド使用消耗/2";
			break;
		case 210:
			s = "2スパイダー・ネット　ｘ２,コマンド使用消耗/2";
			break;
		case 211:
			s = "2スパイダー・ネット　ｘ２,コマンド使用消耗/2";
			break;
		case 212:
			s = "2抗魔の札,拠点帰還消耗（半持続型）/1";
			break;
		case 213:
			s = "2抗魔の札,拠点帰還消耗（半持続型）/1";
			break;
		case 214:
			s = "2抗魔の札,拠点帰還消耗（半持続型）/1";
			break;
		case 215:
			s = "2抗魔の札,拠点帰還消耗（半持続型）/1";
			break;
		case 216:
			s = "2抗魔の札,拠点帰還消耗（半持続型）/1";
			break;
		case 217:
			s = "4抗魔の札　ｘ２,拠点帰還消耗（半持続型）/2";
			break;
		case 218:
			s = "2巨人薬,拠点帰還消耗（半持続型）/1";
			break;
		case 219:
			s = "2巨人薬,拠点帰還消耗（半持続型）/1";
			break;
		case 220:
			s = "2巨人薬,拠点帰還消耗（半持続型）/1";
			break;
		case 221:
			s = "2巨人薬,拠点帰還消耗（半持続型）/1";
			break;
		case 222:
			s = "2魔人薬,拠点帰還消耗（半持続型）/1";
			break;
		case 223:
			s = "2魔人薬,拠点帰還消耗（半持続型）/1";
			break;
		case 224:
			s = "2魔人薬,拠点帰還消耗（半持続型）/1";
			break;
		case 225:
			s = "2魔人薬,拠点帰還消耗（半持続型）/1";
			break;
		case 226:
			s = "4オツ君人形,乙４問題関係/1";
			break;
		case 227:
			s = "4オツ君人形　ｘ２,乙４問題関係/2";
			break;
		case 228:
			s = "4オツ君人形　ｘ２,乙４問題関係/2";
			break;
		case 229:
			s = "4オツ君人形　ｘ２,乙４問題関係/2";
			break;
		case 230:
			s = "1砂時計,乙４問題関係/1";
			break;
		case 231:
			s = "1砂時計,乙４問題関係/1";
			break;
		case 232:
			s = "1砂時計,乙４問題関係/1";
			break;
		case 233:
			s = "2砂時計　ｘ２,乙４問題関係/2";
			break;
		case 234:
			s = "4ダブル・ビッパー,乙４問題関係/1";
			break;
		case 235:
			s = "4ダブル・ビッパー,乙４問題関係/1";
			break;
		case 236:
			s = "4ダブル・ビッパー,乙４問題関係/1";
			break;
		case 237:
			s = "4ダブル・ビッパー,乙４問題関係/1";
			break;
		case 238:
			// Coin records are a level digit, a dollar sign and an amount. recordItems parses the
			// amount when one of these ids is recorded.
			s = "1$100";
			break;
		case 239:
			s = "1$150";
			break;
		case 240:
			s = "1$200";
			break;
		case 241:
			s = "1$250";
			break;
		case 242:
			s = "1$300";
			break;
		case 243:
			s = "1$400";
			break;
		case 244:
			s = "2$600";
			break;
		case 245:
			s = "2$800";
			break;
		case 246:
			s = "3$1000";
			break;
		case 247:
			s = "3$1200";
			break;
		case 248:
			s = "3$1400";
			break;
		case 249:
			s = "3$1600";
			break;
		case 250:
			s = "3$1800";
			break;
		case 251:
			s = "3$2000";
			break;
		case 252:
			s = "4$2500";
			break;
		case 253:
			s = "4$3000";
			break;
		case 254:
			s = "5$4000";
			break;
		case 255:
			s = "6$8000";
			break;
		
		// Placeholder ids for empty slots have no level digit and no numbers, so getWeaponInfo
		// returns all zeros for them. makeList puts several of them at the head of its lists.
		case 1099:
			s = "両手武器持ち";
			break;
		case 1100:
			s = "素手（脱装備　腕１）";
			break;
		case 1101:
			s = "素手（脱装備　腕２）";
			break;
		case 1102:
			s = "丸腰（脱装備　鎧）";
			break;
		case 1103:
			s = "素手（脱装備　小手）";
			break;
		case 1104:
			s = "素顔（脱装備　兜）";
			break;
		case 1106:
			s = "空鞘（脱装備　予備武器）";
			break;
		case 1107:
			s = "空鞘（脱装備　予備武器２）";
			break;
		case 1111:
			s = "大脱走";
			break;

		}
		return s;
	}

	/**
	 * Holds English names and categories for the ids of the Japanese table. When english_mode is
	 * set, getPriceBase and getAssessmentOfItems match English words against these records. Each
	 * call is logged.
	 */
	private static String getItemsDataEnglish(int i){

		String s = "1blank";
		Log.i("!!!!!!!!!!!", "!!! num : " + i);
		switch (i) {

		case 0:
				s = "1Dagger,Sub(single)/8/20/99/16/0/";
				break;
			case 1:
				s = "2Luxury Dagger,Sub(single)/8/24/99/32/0/";
				break;
			case 2:
				s = "3Quick Dagger,Sub(single)/8/26/99/45/0/s3";
				break;
			case 3:
				s = "4Durable Dagger,Sub(single)/8/32/99/51/0/b2";
				break;
			case 4:
				s = "5Strong Dagger,Sub(single)/8/38/99/58/0/p3";
				break;
			case 5:
				s = "6*Arenes Dagger,Sub(single)/8/56/99/86/0/t5";
				break;
			case 6:
				s = "7!Gale Dagger,Sub(single)/8/78/99/95/0/s7";
				break;
			case 7:
				s = "1Katana-LV1,Slashing(single)/36/54/60/40/3/";
				break;
			case 8:
				s = "2Katana-LV2,Slashing(single)/36/64/66/48/3/";
				break;
			case 9:
				s = "3Katana-LV3,Slashing(single)/36/75/72/56/3/";
				break;
			case 10:
				s = "4Katana-LV4,Slashing(single)/36/86/78/64/3/";
				break;
			case 11:
				s = "5Katana-LV5,Slashing(single)/36/97/84/72/3/";
				break;
			case 12:
				s = "6*Katana-LV6,Slashing(single)/36/145/90/94/2/";
				break;
			case 13:
				s = "7!Katana-LV7,Slashing(single)/36/205/96/95/0/";
				break;
			case 14:
				s = "1Broad Sword-LV1,Slashing(single)/100/48/55/16/1/";
				break;
			case 15:
				s = "2Broad Sword-LV2,Slashing(single)/115/52/60/19/1/";
				break;
			case 16:
				s = "3Broad Sword-LV3,Slashing(single)/132/56/66/22/1/";
				break;
			case 17:
				s = "4Broad Sword-LV4,Slashing(single)/151/64/71/26/1/";
				break;
			case 18:
				s = "5Broad Sword-LV5,Slashing(single)/173/72/77/29/1/";
				break;
			case 19:
				s = "6*Broad Sword-LV6,Slashing(single)/198/108/82/43/0";
				break;
			case 20:
				s = "7!Broad Sword-LV7,Slashing(single)/227/152/88/61/0";
				break;
			case 21:
				s = "1Ax-LV1,Striking(single)/120/75/40/18/0/";
				break;
			case 22:
				s = "2Ax-LV2,Striking(single)/138/80/40/22/0/";
				break;
			case 23:
				s = "3Ax-LV3,Striking(single)/158/86/40/25/0/";
				break;
			case 24:
				s = "4Ax-LV4,Striking(single)/181/97/44/29/0/";
				break;
			case 25:
				s = "1Magic Wand-LV1,Striking(single)/24/12/40/11/0/m5";
				break;
			case 26:
				s = "2Magic Wand-LV2,Striking(single)/24/16/40/14/0/m8";
				break;
			case 27:
				s = "3Magic Wand-LV3,Striking(single)/24/19/40/17/0/m11";
				break;
			case 28:
				s = "4Magic Wand-LV4,Striking(single)/24/21/44/20/0/m14";
				break;
			case 29:
				s = "5Magic Wand-LV5,Striking(single)/24/26/44/23/0/m17";
				break;
			case 30:
				s = "6*Magic Wand-LV6,Striking(single)/24/52/48/26/0/m22";
				break;
			case 31:
				s = "7!Magic Wand-LV7,Striking(single)/24/79/52/29/0/m28";
				break;
			case 32:
				s = "1Bastard Sword-LV1,Slashing(hands)/220/176/50/28/0/";
				break;
			case 33:
				s = "2Bastard Sword-LV2,Slashing(hands)/253/193/50/34/0/";
				break;
			case 34:
				s = "3Bastard Sword-LV3,Slashing(hands)/290/211/50/39/0/";
				break;
			case 35:
				s = "4Bastard Sword-LV4,Slashing(hands)/333/246/50/45/0/";
				break;
			case 36:
				s = "5Bastard Sword-LV5,Slashing(hands)/382/316/50/50/0/";
				break;
			case 37:
				s = "6*Giant Ax,Striking （hands）/439/475/55/76/0/";
				break;
			case 38:
				s = "7!Bastard Sword-LV7,Slashing(hands)/584/668/60/95/0/";
				break;
			case 39:
				s = "1War Mace-LV1,Striking （hands）/380/200/40/24/0/";
				break;
			case 40:
				s = "2War Mace-LV2,Striking （hands）/437/280/40/29/0/";
				break;
			case 41:
				s = "3War Mace-LV3,Striking （hands）/502/320/40/34/0/";
				break;
			case 42:
				s = "4War Mace-LV4,Striking （hands）/577/360/44/38/0/";
				break;
			case 43:
				s = "1Dagger(m)-1,Magic-Sub(single)/12/14/92/32/0/m1";
				break;
			case 44:
				s = "2Dagger(m)-2,Magic-Sub(single)/12/16/92/32/0/m2";
				break;
			case 45:
				s = "3Dagger(m)-3,Magic-Sub(single)/12/20/92/38/0/m3";
				break;
			case 46:
				s = "4Dagger(m)-4,Magic-Sub(single)/12/24/92/45/0/m4";
				break;
			case 47:
				s = "5Dagger(m)-5,Magic-Sub(single)/12/26/92/51/0/m5";
				break;
			case 48:
				s = "6*Dagger(m)-6,Magic-Sub(single)/12/30/92/58/0/m9";
				break;
			case 49:
				s = "7!Dagger(m)-7,Magic-Sub(single)/12/52/92/86/0/m13";
				break;
			case 50:
				s = "1Katana(m)-1,Mag-Slash(single)/48/43/60/40/3/m3";
				break;
			case 51:
				s = "2Katana(m)-2,Mag-Slash(single)）/48/54/60/40/3/m4";
				break;
			case 52:
				s = "3Katana(m)-3,Mag-Slash(single)/48/64/66/48/3/m5";
				break;
			case 53:
				s = "4Katana(m)-4,Mag-Slash(single)/48/75/72/56/3/m6";
				break;
			case 54:
				s = "5Katana(m)-5,Mag-Slash(single)/48/86/78/64/3/m7";
				break;
			case 55:
				s = "6*Katana(m)-6,Mag-Slash(single)/48/97/84/72/2/m8";
				break;
			case 56:
				s = "7!Katana(m)-7,Mag-Slash(single)/48/145/90/94/0/m11";
				break;
			case 57:
				s = "1Broad Sword(m)-1,Mag-Slash(single)/120/32/55/16/1/x5";
				break;
			case 58:
				s = "2Broad Sword(m)-2,Mag-Slash(single)/120/40/55/16/1/x10";
				break;
			case 59:
				s = "3Broad Sword(m)-3,Mag-Slash(single)/138/48/60/19/1/x15";
				break;
			case 60:
				s = "4Broad Sword(m)-4,Mag-Slash(single)/158/56/66/22/1/x20";
				break;
			case 61:
				s = "5Broad Sword(m)-5,Mag-Slash(single)/181/64/71/26/1/x25";
				break;
			case 62:
				s = "6*Broad Sword(m)-6,Mag-Slash(single)/207/72/77/29/0/x32";
				break;
			case 63:
				s = "7!Broad Sword(m)-7,Mag-Slash(single)/236/108/82/43/0/x39";
				break;
			case 64:
				s = "1Ax(m)-1,Mag-Strike(single)/132/40/40/18/0/b5";
				break;
			case 65:
				s = "2Ax(m)-2,Mag-Strike(single)/132/54/40/18/0/b8";
				break;
			case 66:
				s = "3Ax(m)-3,Mag-Strike(single)/151/75/40/22/0/b11";
				break;
			case 67:
				s = "4Ax(m)-4,Mag-Strike(single)/173/86/40/25/0/b14";
				break;
			case 68:
				s = "1War Mace(m)-1,Mag-Strike(hands)/380/102/40/24/0/f1";
				break;
			case 69:
				s = "2War Mace(m)-2,Mag-Strike(hands)/380/140/40/24/0/f1";
				break;
			case 70:
				s = "3War Mace(m)-3,Mag-Strike(hands)/437/196/40/29/0/f1";
				break;
			case 71:
				s = "4War Mace(m)-4,Mag-Strike(hands)/502/224/40/34/0/f1";
				break;
			case 72:
				s = "5Bastard Sword(m)-5,Mag-Strike(hands)/399/246/50/45/0/r15";
				break;
			case 73:
				s = "6*Bastard Sword(m)-6,Mag-Strike(hands)/464/316/50/50/0/r18";
				break;
			case 74:
				s = "7!Bastard Sword(m)-7,Mag-Strike(hands)/530/475/55/76/0/r21";
				break;
			case 75:
				s = "1General Shield-1,Shield/100/25/0/";
				break;
			case 76:
				s = "1Anti Magic Shield-1,Shield/115/12/4/r4";
				break;
			case 77:
				s = "2General Shield-2,Shield/115/30/0";
				break;
			case 78:
				s = "2Anti Magic Shield-2,Shield/132/15/8/r8";
				break;
			case 79:
				s = "3General Shield-3,Shield/132/35/0/";
				break;
			case 80:
				s = "3Anti Magic Shield-3,Shield/151/17/12/r12";
				break;
			case 81:
				s = "4General Shield-4,Shield/151/40/0/";
				break;
			case 82:
				s = "4Anti Magic Shield-4,Shield/173/20/16/r16";
				break;
			case 83:
				s = "5General Shield-5,Shield/173/45/0/";
				break;
			case 84:
				s = "5Anti Magic Shield-5,Shield/198/22/20/r20";
				break;
			case 85:
				s = "5Fireproof（C） Shield-5,Shield/86/15/0/f1";
				break;
			case 86:
				s = "6*Universal Shield-6,Shield/198/60/10/r10";
				break;
			case 87:
				s = "6*Fireproof（B） Shield-6,Shield/99/20/0/f2";
				break;
			case 88:
				s = "7!Rare Universal-7,Shield/227/75/20/r20";
				break;
			case 89:
				s = "7!Fireproof（A） Shield-7,Shield/113/25/0/f3";
				break;
			case 90:
				s = "1Fluorite Class,Armour/10/30/-1/x-4";
				break;
			case 91:
				s = "2Apatite Class,Armour/20/45/-1/x-8";
				break;
			case 92:
				s = "3Feldspar Class,Armour/30/60/-1/x-12";
				break;
			case 93:
				s = "4Quartz Class,Armour/40/80/-1/x-16";
				break;
			case 94:
				s = "5Topaz Class,Armour/55/110/-1/x-16";
				break;
			case 95:
				s = "6*Corundum Class,Armour/70/150/-1/x-16";
				break;
			case 96:
				s = "7!Diamond Class,Armour/85/200/-1/x-16";
				break;
			case 97:
				s = "1Flu-Charge,Short-Term Armour/10/115/450/x-4";
				break;
			case 98:
				s = "2Apa-Charge,Short-Term Armour/20/130/475/x-8";
				break;
			case 99:
				s = "3Fel-Charge,Short-Term Armour/30/145/500/x-12";
				break;
			case 100:
				s = "4Qua-Charge,Short-Term Armour/40/160/525/x-16";
				break;
			case 101:
				s = "5Top-Charge,Short-Term Armour/50/175/550/x-16";
				break;
			case 102:
				s = "1LV0 Of Magic Armour,Variable Armour/10/15/-1/rr30/x-4";
				break;
			case 103:
				s = "1LV1 Of Magic Armour,Variable Armour/16/38/-1/rr33/x-4";
				break;
			case 104:
				s = "2LV2 Of Magic Armour,Variable Armour/22/46/-1/rr36/x-8";
				break;
			case 105:
				s = "3LV3 Of Magic Armour,Variable Armour/28/55/-1/rr39/x-8";
				break;
			case 106:
				s = "4LV4 Of Magic Armour,Variable Armour/34/68/-1/rr42/x-12";
				break;
			case 107:
				s = "5LV5 Of Magic Armour,Variable Armour/40/80/-1/rr45/x-16";
				break;
			case 108:
				s = "6*LV6 Of Magic Armour,Variable Armour/46/99/-1/rr99/x-16";
				break;
			case 109:
				s = "7!LV7 Of Magic Armour,Variable Armour/52/115/-1/rr51/x-16";
				break;
			case 110:
				s = "1Flu-Spell,Magic Defense/10/15/-1/r11/x-4";
				break;
			case 111:
				s = "2Apa-Spell,Magic Defense/20/22/-1/r14/x-8";
				break;
			case 112:
				s = "3Fel-Spell,Magic Defense/30/30/-1/r17/x-12";
				break;
			case 113:
				s = "4Qua-Spell,Magic Defense/40/40/-1/r20/x-16";
				break;
			case 114:
				s = "5Top-Spell,Magic Defense/55/55/-1/r23/x-16";
				break;
			case 115:
				s = "6*Cor-Spell,Magic Defense/70/75/-1/r28/x-16";
				break;
			case 116:
				s = "7!Dia-Spell,Magic Defense/85/99/-1/r36/x-16";
				break;
			case 117:
				s = "1Lamb Leather Suit,Leather Armour/7/12/-1/z2";
				break;
			case 118:
				s = "1Python Leather Suit,Leather Armour/7/12/-1/c2";
				break;
			case 119:
				s = "6*Dragon Leather Suit,Leather Armour/9/44/-1/f1";
				break;
			case 120:
				s = "1Robe of Ash,Witch Dress/5/6/-1/r4/m4";
				break;
			case 121:
				s = "2Robe of Green,Witch Dress/5/8/-1/r7/m7";
				break;
			case 122:
				s = "3Robe of Blue,Witch Dress/5/10/-1/r10/m10";
				break;
			case 123:
				s = "4Robe of Red,Witch Dress/5/12/-1/r16/m10";
				break;
			case 124:
				s = "5Robe of White,Witch Dress/5/14/-1/r14/m16";
				break;
			case 125:
				s = "6*Robe of Indigo,Witch Dress/5/24/-1/r19/m15";
				break;
			case 126:
				s = "7!Robe of Gold,Witch Dress/5/34/-1/r20/m20";
				break;
			case 127:
				s = "4Robot Chariot,Flame Radiation/44/82/-1/x-16";
				break;
			case 128:
				s = "5Mega Chariot,Flame Radiation/52/100/-1/x-16";
				break;
			case 129:
				s = "6*Giga Chariot,Flame Radiation/60/118/-1/x-16";
				break;
			case 130:
				s = "1Gauntlet of Steel,Gauntlet/4/18/";
				break;
			case 131:
				s = "1Gauntlet of Engineer,Gauntlet/4/16/t2";
				break;
			case 132:
				s = "1Gauntlet of Fighter,Gauntlet/4/32/";
				break;
			case 133:
				s = "5Gauntlet of Power,Gauntlet/4/44/p10";
				break;
			case 134:
				s = "5Gauntlet of IronMan,Gauntlet/4/42/b8";
				break;
			case 135:
				s = "6*Mighty Gauntlet,Gauntlet/1/74/t10";
				break;
			case 136:
				s = "6*Energy Gauntlet,Gauntlet/1/48/p14";
				break;
			case 137:
				s = "7!Ultimate Gauntlet,Gauntlet/2/112/";
				break;
			case 138:
				s = "1Bangle Of Alpha,Bangle/0/15/c1";
				break;
			case 139:
				s = "1Bangle Of Beta,Bangle/0/13/d1";
				break;
			case 140:
				s = "1Bangle Of Gamma,Bangle/0/11/e1";
				break;
			case 141:
				s = "1Bangle Of Delta,Bangle/0/9/z1";
				break;
			case 142:
				s = "1Bangle Of Epsilon,Bangle/0/7/y1";
				break;
			case 143:
				s = "1Bangle Of Zeta,Bangle/0/5/r11";
				break;
			case 144:
				s = "1Bangle Of Eta,Bangle/0/3/r13";
				break;
			case 145:
				s = "1Bangle Of Theta,Bangle/0/2/r15";
				break;
			case 146:
				s = "1Bangle Of Iota,Bangle/0/1/r17";
				break;
			case 147:
				s = "6*Bangle Of Prodigy,Bangle/0/19/r7/c1/d1/e1";
				break;
			case 148:
				s = "7!Bangle Of Camel,Bangle/0/27/r7/b31";
				break;
			case 149:
				s = "1Stab Gloves,Gloves/0/13/";
				break;
			case 150:
				s = "1Black Gloves,Gloves/0/4/m3";
				break;
			case 151:
				s = "2Finesse's Gloves,Gloves/0/5/t4";
				break;
			case 152:
				s = "3Driver's Hands,Gloves/0/5/z2";
				break;
			case 153:
				s = "4Assassin Gloves,Gloves/0/9/s7";
				break;
			case 154:
				s = "6*Silver fingers,Gloves/0/13/t16";
				break;
			case 155:
				s = "6*Gold fingers,Gloves/0/13/m18";
				break;
			case 156:
				s = "7!Cosmic fingers,Gloves/3/13/m1";
				break;
			case 157:
				s = "1Leather Hat,Hat/0/11/";
				break;
			case 158:
				s = "2Bronze Helmet,Helmet/4/16/";
				break;
			case 159:
				s = "3Steel Helmet,Helmet/4/25/";
				break;
			case 160:
				s = "4Burgonet,Helmet/4/56/";
				break;
			case 161:
				s = "5Knight Helmet,Helmet/4/68/";
				break;
			case 162:
				s = "6*Viking Helmet,Helmet/1/48/p8";
				break;
			case 163:
				s = "6*Magma Guard,Helmet/4/50/f1";
				break;
			case 164:
				s = "6*Lion Head,Helmet/4/87/";
				break;
			case 165:
				s = "7!King Helmet,Helmet/4/131/";
				break;
			case 166:
				s = "1Mage Hat,Magic Hat/3/4/m5";
				break;
			case 167:
				s = "3Sorcerer Hat,Magic Hat/3/4/m3/r3";
				break;
			case 168:
				s = "5Amulet Hat,Magic Hat/3/4/r16";
				break;
			case 169:
				s = "6*Mana Head,Magic Hat/3/14/m18";
				break;
			case 170:
				s = "7!Fairy Hat,Magic Hat/3/22/m26";
				break;
			case 171:
				s = "1Goggle,Protective/0/8/e1";
				break;
			case 172:
				s = "2Immortal Headband,Magic Fiber/0/1/d2";
				break;
			case 173:
				s = "2Insomnia Headband,Magic Fiber/0/1/z2";
				break;
			case 174:
				s = "2Indomitable Headband,Magic Fiber/0/1/y2";
				break;
			case 175:
				s = "2Victory Headband,Magic Fiber/0/1/c1/d1";
				break;
			case 176:
				s = "6*Moonlight Headband,Magic Fiber/0/1/c1/d1/e1/y1/z1";
				break;
			case 177:
				s = "3Masquerade,Mask/0/9";
				break;
			case 178:
				s = "3Lion,Mask/0/18";
				break;
			case 179:
				s = "3Beast,Mask/0/27";
				break;
			case 180:
				s = "6*Devil,Mask/0/36";
				break;
			case 181:
				s = "6*Lady,Hair Ornaments/3/9/s17";
				break;
			case 182:
				s = "6*Platinum Band,Hair Ornaments/3/9/c2/y1/z1";
				break;
			case 183:
				s = "1Lightning Rod,Automatic/1";
				break;
			case 184:
				s = "1Lightning Rod,Automatic/1";
				break;
			case 185:
				s = "2Lightning Rod x2,Automatic/2";
				break;
			case 186:
				s = "2Lightning Rod x2,Automatic/2";
				break;
			case 187:
				s = "3Lightning Rod x3,Automatic/3";
				break;
			case 188:
				s = "4Lightning Rod x4,Automatic/4";
				break;
			case 189:
				s = "1Blue Jewel,Automatic/1";
				break;
			case 190:
				s = "1Blue Jewel,Automatic/1";
				break;
			case 191:
				s = "2Blue Jewel x2,Automatic/2";
				break;
			case 192:
				s = "2Blue Jewel x2,Automatic/2";
				break;
			case 193:
				s = "2Blue Jewel x2,Automatic/2";
				break;
			case 194:
				s = "2Blue Jewel x2,Automatic/2";
				break;
			case 195:
				s = "3Talisman,Automatic/1";
				break;
			case 196:
				s = "3Talisman,Automatic/1";
				break;
			case 197:
				s = "3Talisman,Automatic/1";
				break;
			case 198:
				s = "2Dragon Head,Command/1";
				break;
			case 199:
				s = "2Dragon Head,Command/1";
				break;
			case 200:
				s = "2Dragon Head,Command/1";
				break;
			case 201:
				s = "4Dragon Head x2,Command/2";
				break;
			case 202:
				s = "4Lightning Bolt,Command/1";
				break;
			case 203:
				s = "4Lightning Bolt,Command/1";
				break;
			case 204:
				s = "4Lightning Bolt,Command/1";
				break;
			case 205:
				s = "4Lightning Bolt,Command/1";
				break;
			case 206:
				s = "1Spider Web,Command/1";
				break;
			case 207:
				s = "1Spider Web,Command/1";
				break;
			case 208:
				s = "1Spider Web,Command/1";
				break;
			case 209:
				s = "2Spider Web x2,Command/2";
				break;
			case 210:
				s = "2Spider Web x2,Command/2";
				break;
			case 211:
				s = "2Spider Web x2,Command/2";
				break;
			case 212:
				s = "2Magic Tag,Persistent Form/1";
				break;
			case 213:
				s = "2Magic Tag,Persistent Form/1";
				break;
			case 214:
				s = "2Magic Tag,Persistent Form/1";
				break;
			case 215:
				s = "2Magic Tag,Persistent Form/1";
				break;
			case 216:
				s = "2Magic Tag,Persistent Form/1";
				break;
			case 217:
				s = "4Magic Tag x2,Persistent Form/2";
				break;
			case 218:
				s = "2Giant's Medicine,Persistent Form/1";
				break;
			case 219:
				s = "2Giant's Medicine,Persistent Form/1";
				break;
			case 220:
				s = "2Giant's Medicine,Persistent Form/1";
				break;
			case 221:
				s = "2Giant's Medicine,Persistent Form/1";
				break;
			case 222:
				s = "2Evil's Medicine,Persistent Form/1";
				break;
			case 223:
				s = "2Evil's Medicine,Persistent Form/1";
				break;
			case 224:
				s = "2Evil's Medicine,Persistent Form/1";
				break;
			case 225:
				s = "2Evil's Medicine,Persistent Form/1";
				break;
			case 226:
				s = "4Scapegoat Doll,Mini-Game/1";
				break;
			case 227:
				s = "4Scapegoat Doll x2,Mini-Game/2";
				break;
			case 228:
				s = "4Scapegoat Doll x2,Mini-Game/2";
				break;
			case 229:
				s = "4Scapegoat Doll x2,Mini-Game/2";
				break;
			case 230:
				s = "1Hourglass,Mini-Game/1";
				break;
			case 231:
				s = "1Hourglass,Mini-Game/1";
				break;
			case 232:
				s = "1Hourglass,Mini-Game/1";
				break;
			case 233:
				s = "2Hourglass x 2,Mini-Game/2";
				break;
			case 234:
				s = "4Double Vipper,Mini-Game/1";
				break;
			case 235:
				s = "4Double Vipper,Mini-Game/1";
				break;
			case 236:
				s = "4Double Vipper,Mini-Game/1";
				break;
			case 237:
				s = "4Double Vipper,Mini-Game/1";
				break;
			case 238:
				s = "1$100";
				break;
			case 239:
				s = "1$150";
				break;
			case 240:
				s = "1$200";
				break;
			case 241:
				s = "1$250";
				break;
			case 242:
				s = "1$300";
				break;
			case 243:
				s = "1$400";
				break;
			case 244:
				s = "2$600";
				break;
			case 245:
				s = "2$800";
				break;
			case 246:
				s = "3$1000";
				break;
			case 247:
				s = "3$1200";
				break;
			case 248:
				s = "3$1400";
				break;
			case 249:
				s = "3$1600";
				break;
			case 250:
				s = "3$1800";
				break;
			case 251:
				s = "3$2000";
				break;
			case 252:
				s = "4$2500";
				break;
			case 253:
				s = "4$3000";
				break;
			case 254:
				s = "5$4000";
				break;
			case 255:
				s = "6$8000";
				break;

			case 1099:
				s = "Two Handed Weapon";
				break;
			case 1100:
				s = "Bare Hand (de-equipped arm1)";
				break;
			case 1101:
				s = "Bare Hand (de-equipped arm2)";
				break;
			case 1102:
				s = "Unarmed (de-equipped armour)";
				break;
			case 1103:
				s = "Bare Hands (de-equipped gauntlets)";
				break;
			case 1104:
				s = "Famous (de-equipped helmet)";
				break;
			case 1106:
				s = "Empty Sheath (de-equipped spare weapon1)";
				break;
			case 1107:
				s = "Empty Sheath (de-equipped spare weapon2)";
				break;
			case 1111:
				s = "The Great Escape";
				break;
			

		}
		
		return s;
	}

	/**
	 * Sets the count for id outright. It skips the coin handling, saving and consumable merge that
	 * recordItems does, so callers such as the constructor call saveData themselves. If the write
	 * throws, as with list still null, list is replaced by a new zeroed array and the write is
	 * retried, so any earlier counts are gone.
	 */
	public static void recordItemsSale(int id, int num){
		try{
			list[id] = num;
		}catch(Exception e){
			list = new int[LIST200];
			list[id] = num;
		}
	}

	/**
	 * Adds num to the count for id, or sets it when plus is false. It then adds a coin's value to
	 * gold, writes this class's save file and the activity's, and folds every consumable group
	 * into its first id. A failing write resets list to zeros before the retry, as in
	 * recordItemsSale.
	 */
	public static void recordItems(int id, int num, boolean plus){
		Log.e("---------recordItems", "(id:" + id + " , num:" + num + " , plus:" + plus);
		if(plus){
			try{
				list[id] += num;
			}catch(Exception e){
				list = new int[LIST200];
				list[id] += num;
			}
		}else{
			try{
				list[id] = num;
			}catch(Exception e){
				list = new int[LIST200];
				list[id] = num;
			}
		}

		//~ 硬貨について。。
		if(id >= 238 && id <= 255){
			String g = getItemsData(id).substring(2);
			int gain = Integer.parseInt(g);
			gold += gain;
		}
			
			// Both saves run before the consumable folding below. The file written here therefore
			// holds the counts as they were before each group was merged.
			saveData();
			Otsu4Activity.saveData();
			
			//~ 消耗品の各グループを先頭の id にまとめる
			for (int c = 0; c < 12; c++) {
				
				int idN = 0;
				int idN2 = 0;
				switch (c) {
				case 0:
					idN = 183;
					idN2 = 189;
					break;
				case 1:
					idN = 189;
					idN2 = 195;
					break;
				case 2:
					idN = 195;
					idN2 = 198;
					break;
				case 3:
					idN = 198;
					idN2 = 202;
					break;
				case 4:
					idN = 202;
					idN2 = 206;
					break;
				case 5:
					idN = 206;
					idN2 = 212;
					break;
				case 6:
					idN = 212;
					idN2 = 218;
					break;
				case 7:
					idN = 218;
					idN2 = 222;
					break;
				case 8:
					idN = 222;
					idN2 = 226;
					break;
				case 9:
					idN = 226;
					idN2 = 230;
					break;
				case 10:
					idN = 230;
					idN2 = 234;
					break;
				case 11:
					idN = 234;
					idN2 = 238;
					break;
				}
				int sum = 0;
				for (int i = idN; i < idN2; i++) {
					int numbers = list[i];
					String item = getItemsData(i);
					Log.i(i + " item : numbers <" + numbers + ">", "*** " + item);
					// Reads the last char of the record as the multiplier. Each group's first id
					// ends in 1, so a total already folded into idN is read back unchanged on the
					// next call.
					int doubles = Integer.parseInt(item.substring(item.length() - 1));
					sum += (numbers * doubles);
					Log.i(i + " sum : " + sum, "*** **** ***** ******");
					list[i] = 0;
				}
				// Totals are held to 0..48. A total of 60 becomes 48, and a negative total, for
				// example from a negative count set with plus false, becomes 0.
				if(sum > 48){
					sum = 48;
				}
				if (sum < 0) {
					sum = 0;
				}
				list[idN] = sum; 
			}
			// Copies the folded totals into consumables so the array matches list.
			recordConsumables();
	}
	
	/**
	 * Mirrors list[idN] for each group's first id into consumables[i]. These idN values must match
	 * the group starts used in recordItems, or the array will read slots that were cleared.
	 */
	private static void recordConsumables() {
		for(int i=0; i<12; i++){
			int idN = 0;
			switch (i) {
			case 0:
				idN = 183;
				break;
			case 1:
				idN = 189;
				break;
			case 2:
				idN = 195;
				break;
			case 3:
				idN = 198;
				break;
			case 4:
				idN = 202;
				break;
			case 5:
				idN = 206;
				break;
			case 6:
				idN = 212;
				break;
			case 7:
				idN = 218;
				break;
			case 8:
				idN = 222;
				break;
			case 9:
				idN = 226;
				break;
			case 10:
				idN = 230;
				break;
			case 11:
				idN = 234;
				break;
			}
			consumables[i] = list[idN];
		}
	}

	/**
	 * Encodes every slot of list with a count above zero, including the otsuQ slots 256 and 257,
	 * and passes the string to Otsu4Activity.str2file under the name savedata. A failure there is
	 * logged, not thrown. Slots at zero or below are left out, so they load back as 0.
	 */
	public static void saveData(){
		itemDataArg = new StringBuilder();
		char c;

		// These two chars are only logged; nothing from them goes into the output.
		c = (char) 101;
		Log.e("Items", "*** 101 c : " + c);
		c = (char) 112;
		Log.e("Items", "*** 112 c : " + c);
		int i;
		// Even slots are written first, then odd ones. The constructor places each triple by its
		// own id, so this order does not change what loads back.
		for(i=0;i<LIST200;i+=2){
			int num = list[i];
			if(num > 0){
				saveString(i,num);
			}
		}
		for(i=1;i<LIST200;i+=2){
			try{
			int num = list[i];
			if(num > 0){
				saveString(i,num);
			}
			}catch(Exception e2){
				Log.e("!!!!!!!!!!!!!!!!!!!!!!", "i:" + i + " e<" + e2);
			}
		}
		Log.e("*** Item ***", "iDA : " + itemDataArg);
		String s = itemDataArg.toString();
		try {
			Otsu4Activity.str2file(s, "savedata");
		} catch (Exception e) {
			Log.e("ITEMs", "e : " + e);
		}
	}

	/**
	 * Appends one triple for slot i. Slot 257 with count 3 becomes chars with codes 116, 101 and
	 * 103. The char cast keeps only the low 16 bits, so a count above 65435 would wrap.
	 */
	private static void saveString(int i, int num){
		Log.i("**************::", "+++ " + "i:" + i + " / num:" + num);

		//~ id を16で割った商と余り、個数に、それぞれ100を足して文字にする
		int sDigit = i/16;
		int fDigit = i%16;

		int s = sDigit + 100;
		int f = fDigit + 100;
		int n = num + 100;

		char sc = (char) s;
		char fc = (char) f;
		char nc = (char) n;

		itemDataArg.append(sc);
		itemDataArg.append(fc);
		itemDataArg.append(nc);
	}

	/**
	 * Rebuilds the seven selection lists from the current counts. Ids with no positive count are
	 * skipped, and ids 238 and up go into no list. Call it after counts change so the lists
	 * reflect them.
	 */
	public static void makeList(){
		weapon = new ArrayList<Integer>();
		shield = new ArrayList<Integer>();
		armour = new ArrayList<Integer>();
		helmet = new ArrayList<Integer>();
		gauntlet = new ArrayList<Integer>();
		little = new ArrayList<Integer>();
		subWeapon = new ArrayList<Integer>();


		weapon.add(1100); //~ 素手(脱装備Weapon)
		shield.add(1101);
		armour.add(1102);
		helmet.add(1103);
		gauntlet.add(1104);
		subWeapon.add(1106);

		for(int i=0;i<256;i++){
			int num = list[i];
			if(num > 0){
			String itemName = getItemsData(i);
			int cut = itemName.indexOf(",");
			if(cut > 0){
				itemName = itemName.substring(1, cut);
			}
			Log.w("** " + itemName, "** ** " + num);
			// Ids 0-6 and 43-49 go to subWeapon, other ids up to 74 to weapon, 75-89 to shield,
			// 90-129 to armour, 130-156 to helmet, 157-182 to gauntlet, and 183-237 to little.
			if(i <= 74){
				if(i < 7 || (i > 42 && i <= 49)){
					subWeapon.add(i);
				}else{
					weapon.add(i);
				}
			}else if(i > 74 && i <= 89){
				shield.add(i);
			}else if(i > 89 && i <= 129){
				armour.add(i);
			}else if(i > 129 && i <= 156){
				helmet.add(i);
			}else if(i > 156 && i <= 182){
				gauntlet.add(i);
			}else if(i > 182 && i <= 237){
				little.add(i);
			}
			}
		}
		// Held ids 7 to 31 and 50 to 67 are also added to shield, so they appear in both weapon
		// and shield. Ids 32 to 49 are left out of this pass.
		for(int i=7;i<68;i++){
			if(i >= 32 && i <= 49){
				//~ 作らねえーよ。ここは
			}else{
				int num = list[i];
				if(num > 0){
					shield.add(i);
				}
			}
			
		}
		Log.e("// Items.makeList()", "// weapons.size() " + weapon.size());
		Log.e("// Items.makeList()", "// shield.size() " + shield.size());
		Log.e("// Items.makeList()", "// armour.size() " + armour.size());
		Log.e("// Items.makeList()", "// helmet.size() " + helmet.size());
		Log.e("// Items.makeList()", "// gauntlet.size() " + gauntlet.size());
		Log.e("// Items.makeList()", "// subWeapons.size() " + subWeapon.size());
	}

	/**
	 * Scales ATK by a strength factor whose divisor depends on the weapon's id range, then adds a
	 * quarter of str. The factor str/divisor is held to at least 0.75 and at most 2.0, or at most
	 * 4.0 for ids 0-6 and 43-49. An id outside 0-74 keeps divisor 9999, so the factor stays at
	 * 0.75.
	 */
	public static int calAtk(int arms, int ATK, int str){

		int divisor = 9999;

		boolean four = false;

		if((arms >= 0) && (arms<7)){
			divisor = 18;
			four = true;
		}else if((arms >= 7) && (arms<14)){
			divisor = 40;
		}else if((arms >= 14) && (arms<21)){
			divisor = 42;

		}else if((arms >= 21) && (arms<25)){
			divisor = 44;

		}else if((arms >= 25) && (arms<32)){
			divisor = 28;

		}else if((arms >= 32) && (arms<37)){
			divisor = 64;

		}else if(arms == 37){
			divisor = 72;

		}else if(arms == 38){
			divisor = 64;

		}else if((arms >= 39) && (arms<43)){
			divisor = 68;

		}else if((arms >= 43) && (arms<50)){
			divisor = 25;
			four = true;
		}else if((arms >= 50) && (arms<57)){//~ 武器（魔）
			divisor = 40;
		}else if((arms >= 57) && (arms<64)){
			divisor = 42;

		}else if((arms >= 64) && (arms<68)){
			divisor = 44;

		}else if((arms >= 68) && (arms<72)){
			divisor = 68;

		}else if((arms >= 72) && (arms<75)){
			divisor = 64;
		}

		float b = (float)str/(float)divisor;

		if(b < 0.75f){
			b = 0.75f;
		}
		if(!four){
			if(b > 2.0f){
			    b = 2.0f;
			}
		}else{
			if(b > 4.0f){
				b = 4.0f;
			}
		}

		// str / 4 is integer division done before the float sum, and the final cast truncates.
		// Example: arms 10 (divisor 40), ATK 86, str 60 gives b = 1.5 and 86 * 1.5 + 15 = 144.
		// Arms 0 (divisor 18) with str 90 gives 5.0, capped to 4.0.
		float af = (float)ATK * b + str / 4;

		int re = (int)af;

		return re;
	}

	/**
	 * Takes the smaller of two nonzero values, or the other value when one is zero, then adds
	 * teqLV / 3 rounded down. Inputs 60 and 99 with teqLV 10 give 60 + 3 = 63, and 0 and 99 give
	 * 99 + 3. If both are zero, or one is negative and the other nonzero and not zero, the base
	 * stays 0.
	 */
	public static int calHitRate(int wt1, int wt2, int teqLV){

		int re = 0;

		if(wt1 == 0){
			re = wt2;
		}
		if(wt2 == 0){
			re = wt1;
		}
		if((wt1 > 0) && (wt2 > 0)){
			if(wt1 > wt2){
				re = wt2;
			}else{
				re = wt1;
			}
		}
		re += teqLV / 3;
		return re;
	}

	/**
	 * Parses up to five integers from the slash-separated fields after the first slash. It stops
	 * silently at a field with no slash after it, at a field that is not a number, or at a sixth
	 * number. Unfilled entries stay 0, so a record without numbers, such as a placeholder or the
	 * fallback for id -1, yields all zeros. Id 7 gives [36, 54, 60, 40, 3].
	 */
	public static int[] getWeaponInfo(int id){
		int[] weapon = new int[5];

		try{
		String data = getItemsData(id);

		// With no slash in the record, secondCut is -1 and lastD is the whole record. The first
		// substring(0, -1) in the loop then throws, which ends parsing.
		int secondCut = getItemsData(id).indexOf("/");
		int counter = 0;
		String lastD = data.substring(secondCut + 1);
		while(true){
			secondCut = lastD.indexOf("/");
			String str = lastD.substring(0, secondCut);
			lastD = lastD.substring(secondCut + 1);
			weapon[counter] = Integer.parseInt(str);
			counter++;
		}
		}catch(Exception e){
			//~ 区切りがなくなったら終わり
		}
		return weapon;
	}
	/**
	 * Same parse as getWeaponInfo, used for armour and for ids 130 to 182. Id 90 gives [10, 30,
	 * -1, 0, 0], with x-4 ending the parse.
	 */
	public static int[] getArmourHelmetInfo(int id){
		int[] armo = new int[5];
		int secondCut = getItemsData(id).indexOf("/");
		int counter = 0;
		String lastD = getItemsData(id).substring(secondCut + 1);
		try{
		while(true){
			secondCut = lastD.indexOf("/");
			String str = lastD.substring(0, secondCut);
			lastD = lastD.substring(secondCut + 1);
			armo[counter] = Integer.parseInt(str);
			counter++;
		}
		
		}catch(Exception e){
			//~ 区切りがなくなったら終わり
		}
		return armo;
	}
	/**
	 * Returns false if any check for the item's id range fails; ids 183 and up always pass. who
	 * indexes StableStatus.int2Array, and parts chooses which slot holds the other-hand item.
	 */
	public static boolean canEquip(int item, int parts, int who){
		boolean available = true;

		if(item < 90){//~ 武器
			// For parts 0 the other hand is slot 15, and for parts 1 it is slot 14. Any other
			// parts value keeps -1, whose fallback record has no numbers and adds a load of 0.
			int anotherItem = -1; //~ 番人
			if(parts == 0){
				anotherItem = StableStatus.int2Array[who][15];
			}else if(parts == 1){
				anotherItem = StableStatus.int2Array[who][14];
			}
			int anotherLoad= Items.getWeaponInfo(anotherItem)[0];
			int[] data = Items.getWeaponInfo(item);
			int thatLoad = data[0];
			float sum = anotherLoad + thatLoad;

			int power = StableStatus.getPlus12Status(who, -1,-1,5);
			Log.i("Items.canEquip(" + item + ", " + parts + ", " + who + ")", "***power : " + power);
			// Load ratio check: other hand 100 plus this item's 220 over power 40 is 8.0, which is
			// 7 or more and blocks. sum is a float, so power 0 gives Infinity rather than an
			// exception, and that blocks too; only when sum is also 0 does the NaN result pass.
			float whoseLoad = sum / power;
			Log.i("Items +++ canEquip", "sum : " + sum + " / whoseLoad : " + whoseLoad);
			if(whoseLoad >= 7){
				available = false;
			}
			// The fourth number is the teq needed: id 12 needs 94, and a shield record needs 0.
			int nt = data[3];
			int teq = StableStatus.getPlus12Status(who, -1,-1,6);
			Log.i("Items +++ canEquip", "character-teq : " + teq + " / needTeq : " + nt);
			if(teq < nt){
				available = false;
			}
		}else if((item >= 90) && (item < 130)){//~ 鎧
			int nd = Items.getArmourHelmetInfo(item)[0];
			int bod = StableStatus.getPlus12Status(who, -1,-1,8);
			Log.e("@@@@@@@@@@@@", "@@@ ne : " + nd + " / bod : " + bod);
			if(bod < nd){
				available = false;
			}
		}else if((item >= 130) && (item < 183)){//~ 兜
			int ntype = Items.getArmourHelmetInfo(item)[0];

			// Type 1 blocks who 0 and 2, type 2 blocks who 1 and 2, type 3 blocks who 0 and 1, and
			// type 4 blocks who 2. Any other type sets no limit.
			switch (ntype) {

			case 1:
				if((who == 0) || (who == 2)){
					available = false;
				}
				break;

			case 2:
				if((who == 1) || (who == 2)){
					available = false;
				}
				break;

			case 3:
				if((who == 0) || (who == 1)){
					available = false;
				}
				break;

			case 4:
				if((who == 2)){
					available = false;
				}
				break;
			}
		}


		return available;
	}
	/**
	 * Sums the first number of the items in slots 14 and 15. A slot holding a placeholder or an id
	 * with no numbers adds 0.
	 */
	public static int getLoadingWeight(int who){
		int[] data = Items.getWeaponInfo(StableStatus.int2Array[who][14]);
		int load = data[0];
		load += (Items.getWeaponInfo(StableStatus.int2Array[who][15])[0]);
		return load;
	}

	public static void setGold(int value){
		gold = value;
	}


	/**
	 * Subtracts without a lower bound, so gold can go below zero, then saves through
	 * Otsu4Activity.saveData.
	 */
	public static void useGold(int value){
		gold -= value;
		Otsu4Activity.saveData();
	}
	
	/**
	 * Picks items to sell: ids 0-182 with at least 4 held, level below 6, and no dagger, katana or
	 * short-term word in the name in the current language. Results are sorted by count, the top
	 * eight are kept in forSale, and the sale totals are added to.
	 */
	public static void getAssessmentOfItems(){
		ArrayList<Integer> sellable = new ArrayList<Integer>();
		// A failed read, as with list still null, leaves num_item at 0, so that id is skipped
		// rather than ending the scan.
		for(int i=0;i<183;i++){
			int num_item = 0;
			try{
				num_item = list[i];
			}catch(Exception e){
			}
			if(num_item >= 4){
				String itemName = getItemsData(i);
				// The level is the record's first digit, so a "6*…" record gives 6 and is excluded
				// below.
				int level = Integer.parseInt(itemName.substring(0, 1));
				int cut = itemName.indexOf(",");
				if(cut > 0){
					itemName = itemName.substring(1, cut);
				}
				// The name is cut to the text between the level digit and the comma, so these
				// filters look at names, not categories. Each later word is tested only when the
				// earlier one was absent.
				int ngWord = itemName.indexOf("ダガー");
				if(Otsu4Activity.english_mode){
					ngWord = itemName.indexOf("Dagger");
				}
				if(ngWord < 0){
					ngWord = itemName.indexOf("カタナ");
					if(Otsu4Activity.english_mode){
						ngWord = itemName.indexOf("Katana");
					}
					if(ngWord < 0){
						ngWord = itemName.indexOf("短期");
						if(Otsu4Activity.english_mode){
							ngWord = itemName.indexOf("Charge");
						}
						if((ngWord < 0) && (level < 6)){
							sellable.add(i);
						}
					}
				}
				
			}
		}
		Log.e("~~~~~~~~~~~~~~~~~~ass.size", "~~~ ass.size() " + sellable.size());
		// byCount is kept ordered by count, largest first. A new id goes before the first entry
		// whose count it matches or exceeds, so among equal counts the later, higher id comes
		// first.
		ArrayList<Integer> byCount = new ArrayList<Integer>();
		for(int i=0;i<sellable.size();i++){
			int id = sellable.get(i);
			int num = 0;
			try{
				num = list[id];
			}catch(Exception e){
			}
			boolean add = false;
			for(int j=0;j<byCount.size();j++){
				int id2 = byCount.get(j);
				int num2 = 0;
				try{
					num2 = list[id2];
				}catch(Exception e){
				}
				if(num >= num2){
					byCount.add(j, id);
					add = true;
					break;
				}
			}
			if(!add){
				byCount.add(id);
			}
		}
		
		forSale = new ArrayList<Integer>();
		
		for(int i=0;i<byCount.size();i++){
			int id = byCount.get(i);
			String itemName = getItemsData(id);
			int cut = itemName.indexOf(",");
			if(cut > 0){
				itemName = itemName.substring(1, cut);
			}
			
			int num = 0;
			try{
				num = list[id];
			}catch(Exception e){
			}
			
			// Only the first eight sorted ids are kept; the rest are only logged.
			if(i < 8){
				forSale.add(id);
			}
			Log.e(i + "売れる品物", "数量 " + num + " *** " + itemName);
		}
		
		for(int i=0; i < forSale.size(); i++){
			
			int id = forSale.get(i);
			String itemName = getItemsData(id);
			int level = Integer.parseInt(itemName.substring(0, 1));
			// getPriceBase receives the full record before the name cut, so it can match category
			// words after the comma.
			int base = getPriceBase(itemName);
			
			int cut = itemName.indexOf(",");
			if(cut > 0){
				itemName = itemName.substring(1, cut);
			}
			
			int num = 0;
			try{
				num = list[id];
			}catch(Exception e){
			}
			
			// Units offered are the count minus 2, rounded down to even: 7 gives 4 and 4 gives 2.
			// Counts here are at least 4, so buy_num is at least 2.
			int buy_num = (num - 2);
			if(buy_num % 2 == 1){
				buy_num -= 1;
			}
			
			// The base is multiplied by 2^level / 2: level 1 keeps it, level 3 multiplies it by 4,
			// and level 5 by 16.
			int pow = (int)(Math.pow(2.0d, (double)level) / 2);
			base = base * pow;
			
			float r = RoomAct.moneyRate * 100;
			
			// Example: a level 3 one-handed record has base 60 × 4 = 240. With 7 held, 4 are
			// offered, and moneyRate 1.5 gives r = 150. The price is 240 * 4 * 150 / 100 = 1440,
			// and average_sale grows by 150 * 240 / 100 = 360.
			int price = (base * buy_num) * (int)r / 100;
			
			Log.e("Items.getAss----", "base:" + base + " r:" + r + " num:" + buy_num + " price:" + price);
			
			// Ids below 75 are tallied as weapons; the rest of forSale, ids 75 to 182, are tallied
			// as armour.
			if(id < 75){
				weapons_sale += buy_num;
			}else{
				armours_sale += buy_num;
			}

			average_sale += ((int)r * base / 100);
			
			sum_sale += price;
				
			Log.e(i + "単価:" + base, "数量 " + buy_num + " / 合計 " + price + " / " + itemName );
			
		}
		
		// average_sale becomes the mean of the per-unit prices just added. The field is not zeroed
		// here, so any value left from an earlier call is added in before the division.
		if(forSale.size() > 0){
			average_sale = average_sale / forSale.size();
		}
	}
	
	/**
	 * Returns a base price from the first category word found in itemName, tested in the order
	 * below, with 40 when none matches. A match at index 0 would be ignored, but records begin
	 * with the level digit, so none occurs there. "3ブロードソードLV3,斬撃武器（片手）…" contains 片 and gets 60,
	 * and a Japanese record with 兜 gets 100.
	 */
	public static int getPriceBase(String itemName){
		
		String oneHandWord = "片";
		String twoHandWord = "両";
		String shieldWord = "盾";
		String armourWord = "鎧";
		String platingWord = "装甲";
		String suitWord = "戦闘服";
		String dressWord = "魔術師正装";
		String gauntletWord = "小手";
		String bangleWord = "腕輪";
		String glovesWord = "グローブ";
		String helmetWord = "兜";
		
		if(Otsu4Activity.english_mode){
			oneHandWord = "single";
			twoHandWord = "hands";
			shieldWord = "Shield";
			armourWord = ",Armour";
			platingWord = "Armour";
			suitWord = "Suit";
			dressWord = "Dress";
			gauntletWord = "Gauntlet";
			bangleWord = "Bangle";
			glovesWord = "Gloves";
			helmetWord = "Helmet";
		}
		
		int base;
		
		// In English armourWord matches only the plain "Armour" category; the other armour
		// categories fall to platingWord.
		if(itemName.indexOf(oneHandWord) > 0){
			base = 60;
		}else if(itemName.indexOf(twoHandWord) > 0){
			base = 105;
		}else if(itemName.indexOf(shieldWord) > 0){
			base = 70;
		}else if(itemName.indexOf(armourWord) > 0){
			base = 110;
		}else if(itemName.indexOf(platingWord) > 0){
			base = 80;
		}else if(itemName.indexOf(suitWord) > 0){
			base = 90;
		}else if(itemName.indexOf(dressWord) > 0){
			base = 60;
		}else if(itemName.indexOf(gauntletWord) > 0){
			base = 55;
		}else if(itemName.indexOf(bangleWord) > 0){
			base = 95;
		}else if(itemName.indexOf(glovesWord) > 0){
			base = 45;
		}else if(itemName.indexOf(helmetWord) > 0){
			base = 100;
		}else{
			base = 40;
		}
		
		return base;
	}

	/**
	 * Zeroes the four sale totals so the next getAssessmentOfItems starts from nothing. forSale is
	 * left as it is.
	 */
	public static void resetAssessment() {
		weapons_sale = 0;
		armours_sale = 0;
		average_sale = 0;
		sum_sale = 0;
	}

	/**
	 * Loads otsuQLV and otsuQRANK from list the same way the constructor does, storing and saving
	 * the defaults 1 and 3 when both slots are 0.
	 */
	public static void setOtsuQ() {
		otsuQLV = list[256];
		otsuQRANK = list[257];
		if((otsuQLV == 0) && (otsuQRANK == 0)){ //~ null と比較できない・・・s
			otsuQLV = 1;
			otsuQRANK = 3;
			recordItemsSale(256, 1);
			recordItemsSale(257, 3);
			saveData();
		}
	}

	public static void resetRate() {
		list[259] = 0;//~ 255まではRegistされるので、259で失敗なし。
	}
	
	//~ まぁ、これは使わないだろうけど・・？
	private static void resetConsumables(){
		consumables = new int[12];
	}
	/**
	 * Replaces consumables with the first twelve values of temp, so temp must hold at least twelve
	 * entries. list is not changed, so the next recordItems or recordConsumables call overwrites
	 * these values from list.
	 */
	public static void reProductConsumables(int[] temp){
		consumables = new int[12];
		for(int i=0;i<12;i++){
			consumables[i] = temp[i];
			Log.e("------------reProductConsumables", "*** consumables["+i+"] " + consumables[i]);
		}
	}
	
}
