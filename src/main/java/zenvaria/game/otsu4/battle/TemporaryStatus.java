package zenvaria.game.otsu4.battle;

import java.util.ArrayList;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.map.FieldView;
import zenvaria.game.otsu4.map.RandomMapEditor;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * The battle's copy of the fighters: rows 0 to 2 the party, 3 to 7 the enemies (rows 8 and 9
 * stay empty, so that a target of 9, all enemies, can be read like a row).
 */
public class TemporaryStatus {
	public static int[][] int2Array = new int[10][116];
	public static int[][] int2Orijin = new int[3][116];
	public static ArrayList<String> charName = new ArrayList<String>();
	public static int enemyNum = 0;
	public static int battleTutNum = 0;
	public static boolean playerActive = false;
	public static int[] damaged = new int[10];
	public static int[] supplied = new int[10];
	public static int[] successed = new int[10];
	public static int reInforcement = 0;
	public static int[] orrUseYellowCons = new int[3];

	private static final String[] PARTY = { "オツ", "カゲ", "ジータ" };
	// Eight monsters to a floor level, the weakest first. A monster's level is its place + 1.
	static final String[] MONSTERS = {
		"グラウ鳥", "サキュバス", "ガラマン人", "アイグローブ", "リーサルファン", "溶解トロル", "アオミ虫", "セアカ虫",
		"ナイトメア", "ビッグマウス", "ビーストバイター", "ノロイ", "クレイボーイ", "ブラッツェル", "ゾッケン", "ガーゴイル",
		"シャドウ", "ヘロン球体", "ムクロ", "シカク", "ゴエイ", "マジナイ", "ヘルウィザード", "ピシャーク",
		"リビングデッド", "モルホーン", "フシアナ", "エルサキュバス", "デラアメーバ", "キイロオニクサ", "蛇蜘蛛", "ゴーレム",
		"スリープバット", "ファイアスピリット", "亡愚者", "ダークサーヴァント", "ヒュルポス", "バグシャーマン", "レイス", "ファットドール",
		"グリーンペスト", "トールマン", "ダークアイズ", "アークプラント", "デスアメーバ", "アングリーホーント", "ノトーリアス・M", "ブラスターゴーレム" };
	// The special move of each monster, in turn: see Calculator.monsterMove.
	private static final int[] SKILLS = { 82, 69, 91, 98, 83, 94 };
	// MPの増加：定量を全体で割る（1000 = 1MP）
	private static final int MP_PER_TICK = 150;

	/**
	 * Builds a battle: the party from StableStatus and the enemies of the scene number
	 * Otsu4Activity.random (22 the field, 36-39 the tutorial's).
	 */
	public static void makeStatus() {
		int2Array = new int[10][116];
		int2Orijin = new int[3][116];
		charName = new ArrayList<String>();
		damaged = new int[10];
		supplied = new int[10];
		successed = new int[10];
		orrUseYellowCons = new int[3];
		battleTutNum = 0;
		reInforcement = 0;
		playerActive = false;
		for(int i=0; i<3; i++){
			charName.add(PARTY[i]);
			if(StableStatus.int2Array != null){
				// A new game's party (and Zita once she joins) has had no max HP worked out yet:
				// only the room's departure does that, so it is done here, at full HP.
				if(StableStatus.int2Array[i][3] == 0 && StableStatus.int2Array[i][14] != 0){
					StableStatus.renewStatus(i);	StableStatus.setHp(i);	}
				int2Array[i] = StableStatus.int2Array[i].clone();
				for(int c=5; c<=10; c++){
					int2Array[i][c] = StableStatus.getPlus12Status(i, -1, -1, c);	}	}
			// On a trip the pockets are the trip's (the consumables panel fills them there).
			if(RoomAct.temporaryItems != null){
				for(int p=0; p<3; p++){	int2Array[i][18 + p] = RoomAct.temporaryItems[i][p];	}	}
			int2Array[i][25] = i * 137;
			int2Orijin[i] = int2Array[i].clone();
		}

		int r = Otsu4Activity.random;
		int first, num;
		boolean big = false;
		if(Otsu4Activity.eventLevel <= 1001){	first = 0; num = 2; big = true;	}
		else if(r == 36){	first = 6; num = 2; big = true;	}
		else if(r == 37){	first = 7; num = 3;	}
		else if(r == 38){	first = 2; num = 2;	}
		else if(r == 39){	first = 8; num = 1; big = true;	}
		else if(r == 22){
			int type = EncounterAnEnemy.monPattern[FieldView.enemyInRoom];
			int bf = Math.max(RandomMapEditor.bf, 1);
			first = (bf - 1) * 8 + (int)(Math.random() * 6);
			big = type == 3;
			num = big ? 1 : type + 2;
		}
		else{	first = Math.abs(r); num = Math.abs(r) % 4 + 1;	}
		enemyNum = num;
		for(int k=0; k<5; k++){
			if(k >= num){	charName.add("");	continue;	}
			int idx = (first + k % 2) % MONSTERS.length;
			int lv = idx + 1;
			int[] e = int2Array[3 + k];
			charName.add(MONSTERS[idx]);
			e[2] = lv;
			e[3] = (20 + lv * 15) * (big ? 3 : 1);
			e[21] = e[3];
			e[7] = 6 + lv;
			e[9] = 5 + lv * 2;
			e[10] = lv;
			e[20] = idx % 3 == 2 ? 2 : 1;
			e[24] = SKILLS[idx % SKILLS.length];
			e[26] = (8 + lv * 4) * (big ? 3 : 2) / 2;
			e[27] = 50 + lv * 2;
			e[28] = lv * 2;
			e[29] = 5 + lv;
			e[25] = (3 + k) * 137 % 600;
		}
	}

	/**
	 * One battle tick: gauges, timed statuses, the quiz boost or penalty, and MP.
	 */
	public static void changeStatus() {
		int magic = 0;
		for(int i=0; i<3; i++){
			if(int2Array[i][21] > 0){	magic += int2Array[i][9];	}	}
		for(int i=0; i<8; i++){
			int[] s = int2Array[i];
			if(s[21] > 0 && s[40] == 0 && s[25] < 1000){
				int gain = 10 + s[7] / 2;
				if(s[103] > 0){		gain *= 2;	}	// ツーストローク
				if(s[102] % 10 > 0){	gain /= 2;	}	// 足重
				if(i == 0 && Otsu4Activity.eventLevel <= 1001){	gain /= 3;	}	// 最初の戦闘: 10010 の間はまだたまらない
				s[25] = Math.min(s[25] + gain, 1000);
			}
			for(int c=101; c<111; c++){
				if(c != 102 && c != 109 && s[c] > 0){	s[c]--;		}	}
			if(s[38] > 0){	s[38]--;	}
			if(s[102] % 10 > 0 && BattleAct.handleC % 20 == 0){	s[102]--;	}
			if(s[109] > 0){	s[109] = s[109] > 10 ? s[109] - 1 : 0;	}
			if(i < 3 && s[21] > 0 && magic > 0){
				s[22] += MP_PER_TICK * s[9] / magic;	}
		}
		if(reInforcement > 0 || reInforcement <= -900000){	reInforcement--;	}
		if(reInforcement < -900250){	reInforcement = 0;	}

		int[] p = int2Array[0];
		playerActive = p[21] > 0 && p[40] + p[104] + p[105] == 0;
		if(p[25] >= 1000 && CommandReceiver.reservations[0] == 0 && playerActive){
			BattleAct.eyesSelTrue();
			BattleViewFront.resetActionLock();
			if(battleTutNum == 10091){	// 次のボタン押下を待つ
				changeBT(10092);
				BattleViewFront.resetPushButtonStart();	}
		}
	}

	public static void changeBT(int step) {
		battleTutNum = step;
	}

	/**
	 * A pop-up counter (5+L)*100000 + amount rises one level a tick, and is cleared once only the
	 * amount is left.
	 */
	public static void downDamaged(int i) {
		damaged[i] = damaged[i] >= 100000 ? damaged[i] - 100000 : 0;
	}

	public static void downSupplied(int i) {
		supplied[i] = supplied[i] >= 100000 ? supplied[i] - 100000 : 0;
	}

	public static void downSuccessed(int i) {
		successed[i] = successed[i] >= 100000 ? successed[i] - 100000 : 0;
	}

	/**
	 * A knocked-out fighter keeps losing HP, down to -7.
	 */
	public static void downHP(int i) {
		int2Array[i][21]--;
	}

	public static void setReInforcement(int r) {
		reInforcement = r;
	}

	/**
	 * Clears the abnormal statuses, columns 101 to 110.
	 */
	public static void fixStatus(int who) {
		for(int c=101; c<111; c++){
			int2Array[who][c] = 0;	}
	}

	public static void plusUse(int pocket) {
		orrUseYellowCons[pocket]++;
	}

	/**
	 * Empties Orr's (or who's) pocket for good: the trip's pockets, which the room copies back,
	 * lose it too. An item whose order was refused stays.
	 */
	public static void lostItem(int pocket) {
		if(!CommandReceiver.itemRefused){	lostItem(0, pocket);	}
		CommandReceiver.itemRefused = false;
	}

	public static void lostItem(int who, int pocket) {
		int2Array[who][18 + pocket] = 0;
		if(who == 0){	orrUseYellowCons[pocket] = 0;	}
		StableStatus.recordHavingItem(who, pocket, 0);
		RoomAct.changeTempoItems(who, pocket, 0);
	}
}
