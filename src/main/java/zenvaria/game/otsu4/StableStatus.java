/*
 * Keeps the stats, equipment and flags of three party members in one shared static table,
 * int2Array[3][116]: the first index picks the character and the second picks a column. The
 * constructor, setInitial and setInitialForThird fill starting values, and equipItem,
 * learnedSkills, upStatus and similar setters each write single cells. renewStatus rebuilds the
 * derived columns 3 and 26 to 29 from equipped items, whose bonuses are parsed out of the text
 * returned by Items.getItemsData. Fatigue in column 23 scales several results through
 * exhaustAndDown. The table must be allocated first, by the constructor's seeding path,
 * setInt2Array or setInitial, because setInitialForThird, initializeZ and every other method write
 * into it without allocating.
 */
package zenvaria.game.otsu4;

import android.util.Log;

import zenvaria.game.otsu4.items.Items;
import zenvaria.game.otsu4.items.ItemsView;
import zenvaria.game.otsu4.room.RoomAct;

public class StableStatus {
	/**
	 * Columns 11 to 17 hold equipped item ids, and ids of 1000 or more are the empty-slot
	 * placeholders that equipItem writes. Column 3 is the computed max HP, 21 a saved copy of it,
	 * and 23 is fatigue. Columns 26 to 29 hold the results of renewStatus.
	 */
	public static int[][] int2Array;
	/**
	 * Fatigue in column 23 at or above this value makes renewStatus switch to the reserve weapons
	 * in columns 16 and 17.
	 */
	public static final int EXHAUSTED = 200;
	/**
	 * renewStatus sets this to whether eventLevel mod 1000 lies in 511..519. It is refreshed only
	 * for a character with at least one hand slot below 1000.
	 */
	public static boolean weaponLoser = false;

	/**
	 * Seeds starting values only when Otsu4Activity.dataLoadSuccess is false. Otherwise it keeps
	 * whatever int2Array already holds, so loaded data must already be allocated. It then calls
	 * renewStatus for each of the three rows and copies the new max HP from column 3 into column
	 * 21.
	 */
	public StableStatus() {
		Log.i("StableStatus","++++++dls : "+Otsu4Activity.dataLoadSuccess);
		if(!Otsu4Activity.dataLoadSuccess){
			// A new Java array is all zero, so only the non-zero cases change anything. For row 0
			// these are columns 1, 2, 5 to 10 and 46.
			int2Array = new int[3][116];
			for(int i=0; i<70; i++){
				switch(i){
				case 0:
					int2Array[0][i] = 0;
					break;
				case 1:
					int2Array[0][i] = 1;
					break;
				case 2:
					int2Array[0][i] = 1;
					break;
				case 5:
					int2Array[0][i] = 34;
					break;
				case 6:
					int2Array[0][i] = 18;
					break;
				case 7:
					int2Array[0][i] = 50;
					break;
				case 8:
					int2Array[0][i] = 22;
					break;
				case 9:
					int2Array[0][i] = 16;
					break;
				case 10:
					int2Array[0][i] = 11;
					break;
				case 11:
					int2Array[0][i] = 0;
					break;
				case 18:
					int2Array[0][i] = 0;
					break;
				case 19:
					int2Array[0][i] = 0;
					break;
				case 20:
					int2Array[0][i] = 0;
					break;
				case 30:
					int2Array[0][i] = 0;
					break;
				case 31:
					int2Array[0][i] = 0;
					break;
				case 32:
					int2Array[0][i] = 0;
					break;
				case 33:
					int2Array[0][i] = 0;
					break;
				case 34:
					int2Array[0][i] = 0;
					break;
				case 35:
					int2Array[0][i] = 0;
					break;
				case 36:
					int2Array[0][i] = 0;
					break;
				case 37:
					int2Array[0][i] = 0;
					break;
				case 38:
					int2Array[0][i] = 0;
					break;
				case 46:
					int2Array[0][i] = 1;
					break;

				default:
					int2Array[0][i] = 0;
					break;
				}
			}
			// Row 1 is seeded for columns 0 to 37, and its non-zero values are in columns 1, 2, 5
			// to 8 and 10.
			for(int i=0; i<38; i++){
				switch(i){
				case 0:
					int2Array[1][i] = 0;
					break;
				case 1:
					int2Array[1][i] = 2;
					break;
				case 2:
					int2Array[1][i] = 1;
					break;
				case 5:
					int2Array[1][i] = 40;
					break;
				case 6:
					int2Array[1][i] = 28;
					break;
				case 7:
					int2Array[1][i] = 53;
					break;
				case 8:
					int2Array[1][i] = 21;
					break;
				case 9:
					int2Array[1][i] = 0;
					break;
				case 10:
					int2Array[1][i] = 9;
					break;
				case 11:
					int2Array[1][i] = 0;
					break;
				case 18:
					int2Array[1][i] = 0;
					break;
				case 19:
					int2Array[1][i] = 0;
					break;
				case 20:
					int2Array[1][i] = 0;
					break;
				case 30:
					int2Array[1][i] = 0;
					break;
				case 31:
					int2Array[1][i] = 0;
					break;
				case 32:
					int2Array[1][i] = 0;
					break;
				case 33:
					int2Array[1][i] = 0;
					break;
				case 34:
					int2Array[1][i] = 0;
					break;
				case 35:
					int2Array[1][i] = 0;
					break;
				case 36:
					int2Array[1][i] = 0;
					break;
				default:
					int2Array[1][i] = 0;
					break;
				}
			}
			// Row 2 gets its full starting values only when eventLevel exceeds 1015. Otherwise
			// only column 40 becomes 1, and every other row-2 cell, including equipment slots 11
			// to 17, stays 0.
			if(Otsu4Activity.eventLevel >1015){
				for(int i=0; i<70; i++){
					switch(i){
					case 0:
						int2Array[2][i] = 0;
						break;
					case 1:
						int2Array[2][i] = 6;
						break;
					case 2:
						int2Array[2][i] = 3;
						break;
					case 5:
						int2Array[2][i] = 22;
						break;
					case 6:
						int2Array[2][i] = 14;
						break;
					case 7:
						int2Array[2][i] = 53;
						break;
					case 8:
						int2Array[2][i] = 16;
						break;
					case 9:
						int2Array[2][i] = 36;
						break;
					case 10:
						int2Array[2][i] = 38;
						break;
					case 11:
						int2Array[2][i] = 0;
						break;
					case 18:
						int2Array[2][i] = 0;
						break;
					case 19:
						int2Array[2][i] = 0;
						break;
					case 20:
						int2Array[2][i] = 0;
						break;
					case 30:
						int2Array[2][i] = 0;
						break;
					case 31:
						int2Array[2][i] = 0;
						break;
					case 32:
						int2Array[2][i] = 0;
						break;
					case 33:
						int2Array[2][i] = 0;
						break;
					case 34:
						int2Array[2][i] = 0;
						break;
					case 35:
						int2Array[2][i] = 0;
						break;
					case 36:
						int2Array[2][i] = 0;
						break;
					case 37:
						int2Array[2][i] = 0;
						break;
					case 38:
						// 2+8+32+128 = 170, a value with bits 1, 3, 5 and 7 set.
						int2Array[2][i] = 2+8+32+128;
						break;
					case 45:
						int2Array[2][i] = 1;
						break;
					case 46:
						int2Array[2][i] = 1;
						break;
					case 52:
						int2Array[2][i] = 1;
						break;
					case 57:
						int2Array[2][i] = 1;
						break;
					default:
						int2Array[2][i] = 0;
						break;
					}
				}
			}else{
				int2Array[2][40] = 1;
			}

			//オツユの変数をセット
			int2Array[0][14] = 14;
			// 1101, 1106 and 1107 are the same placeholders equipItem writes for empty slots 15,
			// 16 and 17, so both characters start with those slots empty.
			int2Array[0][15] = 1101;
			int2Array[0][12] = 90;
			int2Array[0][13] = 149;
			int2Array[0][11] = 157;
			int2Array[0][16] = 1106;
			int2Array[0][17] = 1107;
			//ゲンナの変数をセット
			int2Array[1][14] = 21;
			int2Array[1][15] = 1101;
			int2Array[1][12] = 90;
			int2Array[1][13] = 130;
			int2Array[1][11] = 171;
			int2Array[1][16] = 1106;
			int2Array[1][17] = 1107;
		}


		for(int i=0; i<3; i++){
			Log.w("ItemsAct","int2Array["+i+"][14] = "+int2Array[i][14]);
		}

		// renewStatus must run first because it writes column 3, which column 21 then copies.
		for(int i=0; i<3; i++){
			renewStatus(i);
			int2Array[i][21] =int2Array[i][3]; //HPの最大値を保存

		}
	}
	/**
	 * Replaces the table with an all-zero one. Nothing is seeded and no derived stats are
	 * computed.
	 */
	public static void setInt2Array(){
		int2Array = new int[3][116];
	}

	/**
	 * Saves the current computed max HP. Call it after renewStatus, or it copies a stale column 3.
	 */
	public static void setHp(int character) {
		int2Array[character][21] = int2Array[character][3];
	}

	/**
	 * Seeds the same values as the constructor's new-data path, with row 2 holding only column 40
	 * = 1. Unlike the constructor, it always allocates and never calls renewStatus, so columns 3
	 * and 21 and 26 to 29 stay 0 until renewStatus runs.
	 */
	public static void setInitial() {
		int2Array = new int[3][116];
		for(int i=0; i<70; i++){
			switch(i){
			case 0:
				int2Array[0][i] = 0;
				break;
			case 1:
				int2Array[0][i] = 1;
				break;
			case 2:
				int2Array[0][i] = 1;
				break;
			case 5:
				int2Array[0][i] = 34;
				break;
			case 6:
				int2Array[0][i] = 18;
				break;
			case 7:
				int2Array[0][i] = 50;
				break;
			case 8:
				int2Array[0][i] = 22;
				break;
			case 9:
				int2Array[0][i] = 16;
				break;
			case 10:
				int2Array[0][i] = 11;
				break;
			case 11:
				int2Array[0][i] = 0;
				break;
			case 18:
				int2Array[0][i] = 0;
				break;
			case 19:
				int2Array[0][i] = 0;
				break;
			case 20:
				int2Array[0][i] = 0;
				break;
			case 30:
				int2Array[0][i] = 0;
				break;
			case 31:
				int2Array[0][i] = 0;
				break;
			case 32:
				int2Array[0][i] = 0;
				break;
			case 33:
				int2Array[0][i] = 0;
				break;
			case 34:
				int2Array[0][i] = 0;
				break;
			case 35:
				int2Array[0][i] = 0;
				break;
			case 36:
				int2Array[0][i] = 0;
				break;
			case 37:
				int2Array[0][i] = 0;
				break;
			case 38:
				int2Array[0][i] = 0;
				break;
			case 46:
				int2Array[0][i] = 1;
				break;

			default:
				int2Array[0][i] = 0;
				break;
			}
		}
		for(int i=0; i<38; i++){
			switch(i){
			case 0:
				int2Array[1][i] = 0;
				break;
			case 1:
				int2Array[1][i] = 2;
				break;
			case 2:
				int2Array[1][i] = 1;
				break;
			case 5:
				int2Array[1][i] = 40;
				break;
			case 6:
				int2Array[1][i] = 28;
				break;
			case 7:
				int2Array[1][i] = 53;
				break;
			case 8:
				int2Array[1][i] = 21;
				break;
			case 9:
				int2Array[1][i] = 0;
				break;
			case 10:
				int2Array[1][i] = 9;
				break;
			case 11:
				int2Array[1][i] = 0;
				break;
			case 18:
				int2Array[1][i] = 0;
				break;
			case 19:
				int2Array[1][i] = 0;
				break;
			case 20:
				int2Array[1][i] = 0;
				break;
			case 30:
				int2Array[1][i] = 0;
				break;
			case 31:
				int2Array[1][i] = 0;
				break;
			case 32:
				int2Array[1][i] = 0;
				break;
			case 33:
				int2Array[1][i] = 0;
				break;
			case 34:
				int2Array[1][i] = 0;
				break;
			case 35:
				int2Array[1][i] = 0;
				break;
			case 36:
				int2Array[1][i] = 0;
				break;
			case 37:
				int2Array[1][i] = 0;
				break;
			case 38:
				int2Array[1][i] = 0;
				break;
			default:
				int2Array[1][i] = 0;
				break;
			}
		}
		int2Array[2][40] = 1;

		//オツユの変数をセット
		int2Array[0][14] = 14;
		int2Array[0][15] = 1101;
		int2Array[0][12] = 90;
		int2Array[0][13] = 149;
		int2Array[0][11] = 157;
		int2Array[0][16] = 1106;
		int2Array[0][17] = 1107;

		//ゲンナの変数をセット
		int2Array[1][14] = 21;
		int2Array[1][15] = 1101;
		int2Array[1][12] = 90;
		int2Array[1][13] = 130;
		int2Array[1][11] = 171;
		int2Array[1][16] = 1106;
		int2Array[1][17] = 1107;
	}
	/**
	 * Overwrites row 2 columns 0 to 69 with the constructor's late-event values and then sets its
	 * equipment. It needs an existing table, and it leaves columns 3 and 26 to 29 unchanged until
	 * renewStatus(2) is called.
	 */
	public static void setInitialForThird(){
		for(int i=0; i<70; i++){
			switch(i){
			case 0:
				int2Array[2][i] = 0;
				break;
			case 1:
				int2Array[2][i] = 6;
				break;
			case 2:
				int2Array[2][i] = 3;
				break;
			case 5:
				int2Array[2][i] = 22;
				break;
			case 6:
				int2Array[2][i] = 14;
				break;
			case 7:
				int2Array[2][i] = 53;
				break;
			case 8:
				int2Array[2][i] = 16;
				break;
			case 9:
				int2Array[2][i] = 36;
				break;
			case 10:
				int2Array[2][i] = 38;
				break;
			case 11:
				int2Array[2][i] = 0;
				break;
			case 18:
				int2Array[2][i] = 0;
				break;
			case 19:
				int2Array[2][i] = 0;
				break;
			case 20:
				int2Array[2][i] = 0;
				break;
			case 30:
				int2Array[2][i] = 0;
				break;
			case 31:
				int2Array[2][i] = 0;
				break;
			case 32:
				int2Array[2][i] = 0;
				break;
			case 33:
				int2Array[2][i] = 0;
				break;
			case 34:
				int2Array[2][i] = 0;
				break;
			case 35:
				int2Array[2][i] = 0;
				break;
			case 36:
				int2Array[2][i] = 0;
				break;
			case 37:
				int2Array[2][i] = 0;
				break;
			case 38:
				int2Array[2][i] = 2+8+32+128;
				break;
			case 45:
				int2Array[2][i] = 1;
				break;
			case 46:
				int2Array[2][i] = 1;
				break;
			case 52:
				int2Array[2][i] = 1;
				break;
			case 57:
				int2Array[2][i] = 1;
				break;
			default:
				int2Array[2][i] = 0;
				break;
			}
		}
		//三人目の装備をセット
		int2Array[2][14] = 25;
		int2Array[2][15] = 1101;
		int2Array[2][12] = 120;
		int2Array[2][13] = 150;
		int2Array[2][11] = 166;
		int2Array[2][16] = 1106;
		int2Array[2][17] = 1107;
	}
	/**
	 * Maps arms 0 to 6 to a slot column and its placeholder: 0→14/1100, 1→15/1101, 2→12/1102,
	 * 3→13/1103, 4→11/1104, 5→16/1106, 6→17/1107. arms must lie in 0..6, because slot stays -1
	 * otherwise. Both branches first hand the current item back through Items.recordItems, then
	 * write either the placeholder (removeOrGet true) or equip.
	 */
	public static void equipItem(int character, int arms, int equip, boolean removeOrGet){
		int slot = -1;
		int naked = -1 ;
		switch (arms){
		case 0:
			slot = 14;
			naked = 1100;
			break;
		case 1:
			slot = 15;
			naked = 1101;
			break;
		case 2:
			slot = 12;
			naked = 1102;
			break;
		case 3:
			slot = 13;
			naked = 1103;
			break;
		case 4:
			slot = 11;
			naked = 1104;
			break;
		case 5:
			slot = 16;
			naked = 1106;
			break;
		case 6:
			slot = 17;
			naked = 1107;
			break;
		}
		Log.e("equipItem", "take_off : "+removeOrGet);
		if(removeOrGet){
			// Placeholders of 1000 or more are not real items, so only ids below 1000 go back to
			// Items.recordItems.
			if(int2Array[character][slot]<1000){
				Items.recordItems(int2Array[character][slot], 1, true);
			}
			int2Array[character][slot] = naked;
		}else{
			if(int2Array[character][slot]<1000){
				Items.recordItems(int2Array[character][slot], 1, true);
			}
			int2Array[character][slot] = equip;
		}
		//両手持ちも解除する
        if(int2Array[character][14] == 1100 && int2Array[character][15]==1099 &&equip !=1099){
			// If the main hand is the empty placeholder 1100 and the off hand holds the 1099
			// marker written by twoHands, the marker is reset to 1101, unless 1099 was the id just
			// equipped. Example: removing with arms 0 sets slot 14 to 1100, so slot 15 changes
			// from 1099 to 1101.
			int2Array[character][15] = 1101;
        }
	}
	/**
	 * Max HP is 10 times the status-8 total (column 8 plus equipment bonuses), reduced by fatigue.
	 * Example: 22 with fatigue 120 gives 220*8/10 = 176. Attack and hit then come from the first
	 * hand-combination branch that matches, and defence and avoidance are stored last.
	 */
	public static void renewStatus(int character){
		//HPの最大値を更新
		int hp = getPlus12Status(character,-1,-1,8)*10;
		hp = exhaustAndDown(character, hp);
		int2Array[character][3] = hp;
		Log.e("+++ StableStatus", "int2Array["+character+"][3] = "+int2Array[character][3]);
		//装備中で攻撃力と命中率を計算
		int attack = 0;
		int hitRate = 0;
		int tmpMainHand = int2Array[character][14];
		int tmpSubHand = int2Array[character][15];
		int exhaust = int2Array[character][23];
		// The main-hand item's text is kept only for the two-handed substring test below.
		String mainHand=Items.getItemsData(int2Array[character][14]);
		//疲労が大きいか武器を失うイベント中なら、サブ武器で戦う
		if(tmpMainHand <= 999 || tmpSubHand <= 999){
			// Example: eventLevel 1515 gives 515, which lies in 511..519, so the flag is true.
			boolean weaponLoseFlag = (Otsu4Activity.eventLevel%1000>=511 && Otsu4Activity.eventLevel%1000<520) ? true : false;
			weaponLoser = weaponLoseFlag;
			if(exhaust>=EXHAUSTED || weaponLoseFlag){
				tmpMainHand = int2Array[character][16];
				tmpSubHand = int2Array[character][17];
				// Only reserve ids below 75 are kept, and anything else becomes the empty
				// placeholder. The starting reserves 1106 and 1107 therefore become 1100 and 1101,
				// which leads to the both-empty branch.
				if(tmpMainHand < 75){
					tmpMainHand = tmpMainHand;
				}else{
					tmpMainHand = 1100;
				}
				if(tmpSubHand < 75){
					tmpSubHand = tmpSubHand;
				}else{
					tmpSubHand = 1101;
				}
				// mainHand is replaced by a fixed name so that the test below checks that name
				// instead of the original main-hand item's text.
				if (Otsu4Activity.english_mode) {
					mainHand = "Dagger";
				} else {
					mainHand = "\u77ed\u5263";
				}
			}
		}

		// This marker is placed into a regex unescaped, so it must not contain regex
		// metacharacters. matches with .* on both sides is a plain substring test.
		String both="\u4e21";
		if (Otsu4Activity.english_mode) {
			both = "hands";
		}
		if(mainHand.matches(".*"+both+".*")){
			int[] weaponSet = Items.getWeaponInfo(tmpMainHand);
			attack = Items.calAtk(tmpMainHand,weaponSet[1],getPlus12Status(character,-1,-1,5));
			hitRate = Items.calHitRate(weaponSet[2],0,getPlus12Status(character,-1,-1,6));
		}else if(tmpMainHand < 75 && tmpSubHand < 75){
			int[] weaponSet1 = Items.getWeaponInfo(tmpMainHand);
			int atk1 = Items.calAtk(tmpMainHand,weaponSet1[1],getPlus12Status(character,-1,-1,5));
			int[] weaponSet2 = Items.getWeaponInfo(tmpSubHand);
			int atk2 = Items.calAtk(tmpSubHand,weaponSet2[1],getPlus12Status(character,-1,-1,5));
			attack = ( atk1 + atk2 ) / 2;
			hitRate = Items.calHitRate(weaponSet1[2],weaponSet2[2],getPlus12Status(character,-1,-1,6));
			Log.i("StableStatus", "*** atk1 : "+atk1+" / atk2 : "+atk2);
		}else if(tmpMainHand < 75 && tmpSubHand > 999 || tmpMainHand > 999 && tmpSubHand < 75){
			int[] weaponSet = new int[5];
			if(tmpMainHand < 75){
				weaponSet = Items.getWeaponInfo(tmpMainHand);
				attack = Items.calAtk(tmpMainHand,weaponSet[1],getPlus12Status(character,-1,-1,5));
			}else if(tmpSubHand<75){
				weaponSet = Items.getWeaponInfo(tmpSubHand);
				attack = Items.calAtk(tmpSubHand,weaponSet[1],getPlus12Status(character,-1,-1,5));
			}
			attack = attack*13/10;
			hitRate = Items.calHitRate(weaponSet[2],0,getPlus12Status(character,-1,-1,6));
		}else if(tmpMainHand < 75 && tmpSubHand>=74 && tmpSubHand < 90){
			int[] weaponSet = Items.getWeaponInfo(tmpMainHand);
			attack = Items.calAtk(tmpMainHand, weaponSet[1],getPlus12Status(character,-1,-1,5));
			hitRate = Items.calHitRate(weaponSet[2],0,getPlus12Status(character,-1,-1,6));
		}else if(tmpMainHand>999 && tmpSubHand>=74 && tmpSubHand<90){
			attack = getPlus12Status(character,-1,-1,5)/2;
			hitRate = getPlus12Status(character,-1,-1,6);
		}else if(tmpMainHand>999 && tmpSubHand>999){
			attack = getPlus12Status(character,-1,-1,5);
			hitRate = getPlus12Status(character,-1,-1,6);
		}
		// Only hit is reduced by fatigue here, because attack is stored without that reduction.
		hitRate =exhaustAndDown(character, hitRate);
		int2Array[character][26] = attack;
		int2Array[character][27] = hitRate;
		//防御力を計算
		int2Array[character][28] = getDef(character,-1,-1);

		//回避率を計算
		int2Array[character][29] = getAvoidanceRate(character,-1,-1);

	}

	/**
	 * Unless slot 15 holds the 1099 marker, this computes each hand's attack, with the empty
	 * placeholders 1100 and 1101 giving half the status-5 total. When both hands are real items
	 * (below 1000), it returns their average whatever arm1or2 is; otherwise 1 or 2 picks a hand.
	 * With the marker, arm1or2 is forced to 3, so the main-hand value computed into n is kept. Any
	 * other arm1or2 returns 99999.
	 */
	public static int getSingleArmAtk(int character, int arm1or2){
		int n = 99999;
		int itemA1 = int2Array[character][14];
		int itemA2 = int2Array[character][15];
		int atk1 = -1;
		int atk2 = -1;
		if(int2Array[character][15] != 1099){
			if(itemA1==1100){
				atk1 = getPlus12Status(character,-1,-1,5)/2;
			}else{
				int[] weaponData = Items.getWeaponInfo(int2Array[character][14]);
				atk1 = Items.calAtk(int2Array[character][14],weaponData[1],getPlus12Status(character,-1,-1,5));
			}
			if(itemA2==1101){
				atk2 = getPlus12Status(character,-1,-1,5)/2;
			}else{
				int[] weaponData = Items.getWeaponInfo(int2Array[character][15]);
				atk2 = Items.calAtk(int2Array[character][15],weaponData[1],getPlus12Status(character,-1,-1,5));
			}
		}else{//両手持ちの場合は主武器だけで計算する
			arm1or2 = 3;
			int[] weaponData = Items.getWeaponInfo(int2Array[character][14]);
			n = Items.calAtk(int2Array[character][14],weaponData[1],getPlus12Status(character,-1,-1,5));
		}
		Log.i("itemA1 "+itemA1 +" / atk1 "+atk1, "itemA2 "+itemA2 +" / atk2 "+atk2);
		if(itemA1 < 1000 && itemA2 < 1000){
			n = (atk1+atk2)/2;
		}else if(arm1or2==1){
			n = atk1;
		}else if(arm1or2==2){
			n = atk2;
		}
		return n;
	}
	/**
	 * Computes attack for both reserve slots 16 and 17 with no placeholder filtering. arm1or2 of 1
	 * or 2 picks one of them, and any other value returns 99999.
	 */
	public static int getSingleSubArmAtk(int character, int arm1or2){
		int n = 99999;
		int itemA1 = int2Array[character][16];
		int itemA2 = int2Array[character][17];
		int[] w = Items.getWeaponInfo(itemA1);
		int atk1 = Items.calAtk(itemA1,w[1],getPlus12Status(character,-1,-1,5));
		w = Items.getWeaponInfo(itemA2);
		int atk2 = Items.calAtk(itemA2,w[1],getPlus12Status(character,-1,-1,5));
		if(arm1or2==1){
			n = atk1;
		}else if(arm1or2==2){
			n = atk2;
		}
		return n;
	}
	/**
	 * arm1or2 other than 1 or 2 evaluates item id 0.
	 */
	public static int getArm1or2Atk(int character,int arm1or2){
		int itemA = 0;
		if(arm1or2==1){
			itemA = int2Array[character][14];
		}else if(arm1or2==2){
			itemA = int2Array[character][15];
		}
		int[] w = Items.getWeaponInfo(itemA);
		return Items.calAtk(itemA,w[1],getPlus12Status(character,-1,-1,5));
	}

	/**
	 * If eItem >= 0, the candidate replaces the slot chosen by s_p for a preview: 0→14, 1→15,
	 * 2→12, 3→11, 4→13, 6→17... precisely 6→16 and 7→17. An off-hand id in 75..99 adds its weapon
	 * value, and every slot adds the number after x in its text. A third of the status-7 total is
	 * then added, and the result is clamped to at least 1.
	 */
	public static int getAvoidanceRate(int character, int eItem,int s_p){
		int va = 0;
		int shield = int2Array[character][15];
		// The eItem shield substitution checks only the 75..89 range, not s_p.
		if(eItem>=75&&eItem<90){
			shield =eItem;
		}
		if(shield>=75&&shield<100){
			int[] w = Items.getWeaponInfo(shield);
			va = w[1];
		}
		Log.i("who:"+character+" /eItem:"+eItem+" /s_p:"+s_p, "val:"+va);
		for(int i=11; i<18; i++){
			int equip = int2Array[character][i];
			if(eItem>=0&&(i==14&&s_p==0 ||i==15&&s_p==1 || i==12&&s_p==2
					||i==11&&s_p==3 || i==13&&s_p==4 || i==16&&s_p==6 || i==17&&s_p==7)){
				equip = eItem;
			}
			Log.i("+++++++++++++++++++++++++++++++++", "equiped : "+equip);
			String item = Items.getItemsData(equip);
			int start = item.indexOf("/");
			// The text must contain / after its first character. Example: "N/p2x5/t1" leaves
			// "p2x5/t1". x must not come right after /, and the number after it is cut at the next
			// /, giving 5.
			if(start>0){
				try {
					item = item.substring(start+1);
					start = item.indexOf("x");
					Log.i("+++++++++++++++++++++++++++++++++", "@item : "+item);
					if(start>0){
						item = item.substring(start+1);
						Log.i("+++++++++++++++++++++++++++++++++", "@@item : "+item);
						start = item.indexOf("/");
						if(start>0){
							item = item.substring(0,start);
						}
						int n = Integer.parseInt(item);
						// Negative values are added too, and text that fails to parse is swallowed
						// so that slot adds nothing.
						if( n != 0){
							va += n;
							Log.i("++++++", "+++ i : "+i+" / n : "+n+" / val : "+va);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		//素早さ分回避率が上がる.
		va += getPlus12Status(character,-1,-1,7)/3;
		if(va<1){
			va = 1;
		}
		return va;
	}
	/**
	 * Sums Items.getArmourHelmetInfo(id)[1] for slots 11, 12 and 13. A candidate eItem in 0..999
	 * replaces slot 11 when s_p is 3, slot 12 when s_p is 2 and slot 13 when s_p is 4.
	 */
	public static int getDef(int character,int eItem,int s_p){
		int val = 0;
		if(s_p==3 && eItem>=0&&eItem<=999){
			int[] w_and_d = Items.getArmourHelmetInfo(eItem);
			val += w_and_d[1];
		}else{
			int[] w_and_d = Items.getArmourHelmetInfo(int2Array[character][11]);
			val += w_and_d[1];
		}
		Log.i("***head getDef "+eItem+" sp:"+s_p, "val : "+val);
		if(s_p==2 && eItem>=0&&eItem<=999){
			int[] w_and_d = Items.getArmourHelmetInfo(eItem);
			val += w_and_d[1];
		}else{
			int[] w_and_d = Items.getArmourHelmetInfo(int2Array[character][12]);
			val += w_and_d[1];
		}
		Log.i("body getDef "+eItem+" sp:"+s_p, "val : "+val);
		if(s_p==4 && eItem>=0&&eItem<=999){
			int[] w_and_d = Items.getArmourHelmetInfo(eItem);
			val += w_and_d[1];
		}else{
			int[] w_and_d = Items.getArmourHelmetInfo(int2Array[character][13]);
			val += w_and_d[1];
		}
		Log.i("hands getDef "+eItem+" sp:"+s_p, "val : "+val);
		return val;
	}
	/**
	 * Adds the positive bonuses parsed from each equipped item's text, using the letter chosen by
	 * status_num, then adds the base column status_num and applies fatigue and temporary-item
	 * rules. select_parts 5 previews slot 16 or 17 depending on ItemsView.subWeapon2. Example for
	 * status 5: "N/b4p3/s1" leaves "b4p3/s1", p at index 2 gives "3", and 3 is added. A letter
	 * directly after the / is skipped.
	 */
	public static int getPlus12Status(int character,int eItem,int select_parts,int status_num){
		int val = 0;
		for(int i=11; i<18; i++){
			int equip = int2Array[character][i];
			if(eItem>=0&&(i==14&&select_parts==0 || i==15&&select_parts==1 || i==12&&select_parts==2
					||i==11&&select_parts==3 || i==13&&select_parts==4 || i==16&&select_parts==5&& !ItemsView.subWeapon2
					|| i==17&&select_parts==5 && ItemsView.subWeapon2)){
				equip = eItem;
			}
			String item = Items.getItemsData(equip);
			int start = item.indexOf("/");
			try {
				if(start>0){
					item = item.substring(start+1);
					switch(status_num){
					case 5:	//力を調べる
						start = item.indexOf("p");
						break;
					case 6: //技を調べる
						start = item.indexOf("t");
						break;
					case 7:
						start = item.indexOf("s");	//早さを調べる
						break;
					case 8:
						start = item.indexOf("b");	//HP
						break;
					case 9:
						start = item.indexOf("m");	//魔力を調べる
						break;
					case 10:
						start = item.indexOf("r");	//魔防を調べる
						break;
					case 30: //体力回復を調べる
						start = item.indexOf("c");
						break;
					case 31:
						start = item.indexOf("d");	//武器命中回復を調べる
						break;
					case 32:
						start = item.indexOf("e");	//技命中回復を調べる
						break;
					case 33:
						start = item.indexOf("f");
						break;
					case 35: //聖印防御を調べる
						start = item.indexOf("y");
						break;
					case 36:
						start = item.indexOf("z");	// 拠点回復を調べる
						break;
					}
					if(start>0){
						item = item.substring(start+1);
						start = item.indexOf("/");
						if(start>0){
							item = item.substring(0,start);
						}
						int n = Integer.parseInt(item);
						if( n > 0){
							val += n;
							Log.i("++++++", "+++ i : "+i+" / n : "+n+" / val : "+val);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// Statuses 9 and 10 are reduced by fatigue before the temporary-item modifiers are
		// applied.
		val+=int2Array[character][status_num];
		if(status_num==9||status_num==10){
			val = exhaustAndDown(character, val);
		}
		//一時アイテムの所持による補正
		int furikatsu = 0;	//所持しているふっかつのつえの数
		boolean itinouzin = false;	//一の極み
		boolean unknown = false;	//ステルス持ち
		// Scans temporary-item positions 0 to 3 for this character, and any exception for a
		// position is ignored. Each 212 adds one to the count, while 218 and 222 only set flags.
		for(int i=0; i<=3; i++){
			try {
				int t = RoomAct.temporaryItems[character][i];
				if(t == 212){ 		//ふっかつノ杖を所持しているか
					furikatsu++;
				}else if(t==218){	//一の極みを所持しているか
					itinouzin = true;
				}else if(t==222){   //ステルス性を持っているか
					unknown = true;
				}
			} catch (Exception e) {
			}
		}
		//ステータス35と36にふっかつのつえの個数を加算
		if(furikatsu>0 && (status_num == 35||status_num == 36)){
			val +=furikatsu;
		}
		//魔力と魔防を一の極みで変動
		if(itinouzin){
			if(status_num==9){
				val = 0;
			}if(status_num==10){
				val = ((val*8)/10);
			}
		}
		//素早さを4割減
		if(unknown && status_num ==7){
			val = ((val*6)/10);
		}
		//聖印の耐性補正処理
		if(status_num>=30 && status_num<=36){
			if(val>3){
				val = 3;
			}else if(val<0){
				val = 0;
			}
		}
		return val;
	}

	/**
	 * Checks the thresholds 127, 63, 31, 15, 7, 3 and 1 from largest to smallest, subtracting each
	 * one passed and setting one skill column to 1 for attribute 0, 1 or 2. Example with attribute
	 * 0 and value 10: 10 passes 7, setting 49 and leaving 3, then passes 3, setting 47 and leaving
	 * 0. A value of 7 sets only 49. attribute must be 0..2, or the first hit indexes column -1.
	 */
	public static void learnedSkills(int alreadyLearn, int character,int attribute){
		Log.w("StableStatus.learnedSkills(", "("+alreadyLearn+", "+character+", "+attribute+")");
		int skillNum = -1;
		if(alreadyLearn>=127){
			if(attribute==0){
				skillNum = 63;
			}else if(attribute==1){
				skillNum = 65;
			}else if(attribute==2){
				skillNum = 62;
			}
			alreadyLearn = alreadyLearn-127;
			int2Array[character][skillNum] = 1;
		}
		if(alreadyLearn>=63){
			if(attribute==0){
				skillNum = 60;
			}else if(attribute==1){
				skillNum = 64;
			}else if(attribute==2){
				skillNum = 61;
			}
			alreadyLearn = alreadyLearn-63;
			int2Array[character][skillNum] = 1;
		}
		if(alreadyLearn>=31){
			if(attribute==0){
				skillNum = 54;
			}else if(attribute==1){
				skillNum = 59;
			}else if(attribute==2){
				skillNum = 56;
			}
			alreadyLearn = alreadyLearn-31;
			int2Array[character][skillNum] = 1;
		}
		if(alreadyLearn>=15){
			if(attribute==0){
				skillNum = 50;
			}else if(attribute==1){
				skillNum = 58;
			}else if(attribute==2){
				skillNum = 55;
			}
			alreadyLearn = alreadyLearn-15;
			int2Array[character][skillNum] = 1;
		}
		if(alreadyLearn>=7){
			if(attribute==0){
				skillNum = 49;
			}else if(attribute==1){
				skillNum = 57;
			}else if(attribute==2){
				skillNum = 53;
			}
			alreadyLearn = alreadyLearn-7;
			int2Array[character][skillNum] = 1;
		}
		if(alreadyLearn>=3){
			if(attribute==0){
				skillNum = 47;
			}else if(attribute==1){
				skillNum = 52;
			}else if(attribute==2){
				skillNum = 51;
			}
			alreadyLearn = alreadyLearn-3;
			int2Array[character][skillNum] = 1;
		}
		if(alreadyLearn>=1){
			if(attribute==0){
				skillNum = 45;
			}else if(attribute==1){
				skillNum = 46;
			}else if(attribute==2){
				skillNum = 48;
			}
			int2Array[character][skillNum] = 1;
		}
	}
	/**
	 * This write is overwritten the next time renewStatus runs.
	 */
	public static void doubleArms(int character, int attack) {
		int2Array[character][26] = attack;
	}
	/**
	 * Derived stats keep their old fatigue scaling until renewStatus runs.
	 */
	public static void exhaust(int character, int exhaustSet) {
		int2Array[character][23] = exhaustSet;
	}
	/**
	 * Fatigue bands: 50 or less leaves num unchanged, 51..100 gives ×0.9, 101..150 ×0.8, 151..200
	 * ×0.7, 201..250 ×0.6, and above 250 ×0.5, all truncated. Example: 220 at fatigue 180 gives
	 * 154.
	 */
	public static int exhaustAndDown(int character, int num){
		int exhaust = int2Array[character][23];
		if(exhaust>50&&exhaust<=100){
			num = ((num*9)/10);
		}else if(exhaust>100&&exhaust<=150){
			num = ((num*8)/10);
		}else if(exhaust>150&&exhaust<=200){
			num = ((num*7)/10);
		}else if(exhaust>200&&exhaust<=250){
			num = ((num*6)/10);
		}else if(exhaust>250){
			num = ((num*5)/10);
		}
		return num;
	}

	/**
	 * Derived columns are not recomputed here.
	 */
	public static void upStatus(int character, int statusType) {
		int2Array[character][statusType]+=1;
	}

	//一時アイテムを持たせ、在庫から減らす
	public static void inItem(int character, int inOrOut,int item) {
		// Gives the item to position inOrOut through RoomAct.changeTempoItems, then maps the
		// twelve listed ids to stock indices 0 to 11 and records −1. An unlisted id passes index
		// −1.
		Log.e("StableStatus.inItem(", character+" ,"+inOrOut+" ,"+item);
		RoomAct.changeTempoItems(character,inOrOut,item);
		int idN = -1;
		switch (item){
		case 183:
			idN = 0;
			break;
		case 189:
			idN = 1;
			break;
		case 195:
			idN = 2;
			break;
		case 198:
			idN = 3;
			break;
		case 202:
			idN = 4;
			break;
		case 206:
			idN = 5;
			break;
		case 212:
			idN = 6;
			break;
		case 218:
			idN = 7;
			break;
		case 222:
			idN = 8;
			break;
		case 226:
			idN = 9;
			break;
		case 230:
			idN = 10;
			break;
		case 234:
			idN = 11;
			break;
		}
		RoomAct.recordTemporaryConsumables(idN, -1);
	}
	//一時アイテムを外し、在庫に戻す
	public static void outItem(int character, int inOrOut,int item) {
		// Clears the position by writing 0, then records +1 for the same stock index mapping as
		// inItem.
		Log.e("StableStatus.outItem(", character+" ,"+inOrOut+" ,"+item);
		RoomAct.changeTempoItems(character,inOrOut,0);
		int idN = -1;
		switch (item){
		case 183:
			idN = 0;
			break;
		case 189:
			idN = 1;
			break;
		case 195:
			idN = 2;
			break;
		case 198:
			idN = 3;
			break;
		case 202:
			idN = 4;
			break;
		case 206:
			idN = 5;
			break;
		case 212:
			idN = 6;
			break;
		case 218:
			idN = 7;
			break;
		case 222:
			idN = 8;
			break;
		case 226:
			idN = 9;
			break;
		case 230:
			idN = 10;
			break;
		case 234:
			idN = 11;
			break;
		}
		RoomAct.recordTemporaryConsumables(idN, 1);
	}
	public static void recordHavingItem(int character, int inOrOut,int item) {
		// inOrOut is an offset from column 18, so 0 writes column 18 and 2 writes column 20.
		int2Array[character][18 + inOrOut] = item;
	}
	public static void learnMagic(int character, int magic) {
		// Saves the game right away through Otsu4Activity.saveData.
		int2Array[character][magic] = 1;
		Otsu4Activity.saveData();
	}
	public static void initializeZ(){
		// Resets row 2's equipment slots to the ids setInitialForThird uses and leaves every other
		// column and the derived stats unchanged.
		int2Array[2][14] = 25;
		int2Array[2][15] = 1101;
		int2Array[2][12] = 120;
		int2Array[2][13] = 150;
		int2Array[2][11] = 166;
		int2Array[2][16] = 1106;
		int2Array[2][17] = 1107;

	}
	public static void twoHands(int character) {
		// Writes the 1099 marker that getSingleArmAtk and equipItem check for. Unlike equipItem,
		// it makes no Items.recordItems call for the id it replaces.
		int2Array[character][15] = 1099;
	}

}
