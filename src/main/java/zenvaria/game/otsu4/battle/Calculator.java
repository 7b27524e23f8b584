package zenvaria.game.otsu4.battle;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.StableStatus;
import zenvaria.game.otsu4.room.RoomAct;

/**
 * The battle's rules: resolves a reserved action.
 */
public class Calculator {
	public static int firstDamage = 0;
	// The first blow of a pair (two weapons, or a monster that strikes twice) has been dealt.
	private static boolean pair = false;
	private static final String[] CONSUMABLES = { "避雷針", "青の宝玉", "不屈の護符", "オツ君人形", "砂時計", "ダブル・ビッパー" };

	/**
	 * Resolves who's reservation: an attack (3), a spell or a monster's move (4), an item (6).
	 * next is set on the first of two blows; blade on a slashing or spare weapon.
	 */
	public static void actC(int who, boolean next, boolean blade) {
		int r = CommandReceiver.reservations[who];
		int type = r / 1000, m = (r % 1000) / 10, t = r % 10;
		boolean second = pair && !next;
		pair = next;
		if(r == 0 || TemporaryStatus.int2Array[who][21] <= 0){	firstDamage = 0;	return;	}
		if(type == 3){	attack(who, t, next, second, blade);	return;	}
		firstDamage = 0;
		if(type == 4 && m < 66){	spell(who, m, t);	}
		else if(type == 4){	monsterMove(who, m, t);	}
		else if(type == 6){	item(who, m, t);	}
	}

	private static void attack(int who, int t, boolean next, boolean second, boolean blade) {
		int from = who < 3 ? 3 : 0, to = who < 3 ? 8 : 3;
		if(t < from || t >= to || TemporaryStatus.int2Array[t][21] <= 0){
			if(second){		firstDamage = 0;	return;	}	// 一撃目で倒した
			t = CommandReceiver.liveRow(from, to);
			if(t < 0){	return;	}
			CommandReceiver.reservations[who] += t - CommandReceiver.reservations[who] % 10;
		}
		int[] a = TemporaryStatus.int2Array[who], d = TemporaryStatus.int2Array[t];
		int atk = who < 3 ? StableStatus.int2Array[who][26] : a[26];
		int hit = a[27], avoid = d[29], def = d[28];
		if(d[107] > 0){	def /= 2;	}
		if(t == 0 && BattleAct.selectMode == BattleAct.DEFENSE){	avoid *= 2;	def *= 2;	}
		boolean en = Otsu4Activity.english_mode;
		if(Math.random() * (hit + avoid) >= hit){
			TemporaryStatus.damaged[t] = 1000000 + 66666;
			firstDamage = 0;
			BattleViewFront.sendString(name(t) + (en ? " dodged " + name(who) : "は" + name(who) + "の攻撃をかわした"), who);
			return;
		}
		int dmg = atk * (90 + (int)(Math.random() * 21)) / 100 - def / 2;
		if(d[110] > 0){	dmg /= 2;	}
		dmg = guard(who, t, dmg);
		if(Math.random() < 0.0625){
			dmg *= 2;
			BattleAct.setCriticalSound();
			BattleAct.setMusicPlay(551);	}
		else{	BattleAct.setMusicPlay(who < 3 ? 301 : 302);	}
		if(who < 3 && blade && def > dmg){	RoomAct.plusKatanaDamage(who, second ? 1 : 0, 1);	}
		if(t < 3){	RoomAct.plusArmourDamage(t, dmg);	}
		int total = second ? dmg + firstDamage : dmg;
		firstDamage = next ? dmg : 0;
		hurt(who, t, dmg, name(who) + (en ? " hits " + name(t) + ": " + total : "の攻撃　" + name(t) + "に" + total + "のダメージ"));
	}

	private static void spell(int who, int m, int t) {
		int[] a = TemporaryStatus.int2Array[who];
		boolean en = Otsu4Activity.english_mode;
		int cost = Magics.getMagicPoint(m) * 1000;
		if(a[22] < cost){
			BattleViewFront.sendString(en ? "Not enough MP" : "魔導圧が足りない", who);
			return;	}
		a[22] -= cost;
		String spell = Magics.NAME[Magics.cell(m)];
		BattleViewFront.sendString(name(who) + (en ? " casts " + BattleAct.getEnName(spell) : "は" + spell + "を唱えた"), who);
		int range = Magics.getMagicRange(m);
		if(range == 4 || (range == 3 && t > 2)){	t = who;	}
		if(range == 1 && (t < 3 || t > 7 || TemporaryStatus.int2Array[t][21] <= 0)){
			t = CommandReceiver.liveRow(3, 8);
			if(t < 0){	return;	}	}
		int[] d = TemporaryStatus.int2Array[t];
		int pw = 10 + a[9] * 2;
		switch(m){
		case 45:	d[38] = 300;	break;						// シールド
		case 47:	TemporaryStatus.fixStatus(t);	break;		// フィックス
		case 49:	heal(who, who, pw * 2, false);	break;		// セルフ・リフューエル
		case 50:	BattleAct.setFTAbyRunAway();	break;		// ランアウェイ
		case 54:	heal(who, t, d[3] - d[21], false);	break;	// フル・リフューエル
		case 60:	heal(who, t, pw * 3, true);	break;			// オーバーフロー
		case 63:	if(d[21] <= 0){								// レストア
						d[21] = 0;	d[40] = 0;
						heal(who, t, d[3] / 5, false);	}	break;
		case 46:	magicHurt(who, t, pw * 2, spell);	break;	// ファイア
		case 52:	if(Math.random() * 100 < 60 - d[2]){		// キルスイッチ
						magicHurt(who, t, d[21] + d[10] / 2, spell);	}
					else{	TemporaryStatus.damaged[t] = 1000000 + 66666;	}	break;
		case 59:	magicHurt(who, t, pw * 5, spell);	break;	// ファイナルネイル
		case 57:												// ボム
		case 58:												// クロスファイア
		case 64:												// ヘル・スパーク
			int p = m == 64 ? pw * 4 : m == 58 ? pw * 2 : pw * 3 / 2;
			for(int i=3; i<8; i++){
				if(TemporaryStatus.int2Array[i][21] > 0){	magicHurt(who, i, p, spell);	}	}
			break;
		case 48:	d[107] = 300;	break;						// ブレイクダウン
		case 51:	d[38] = 0;	d[103] = 0;	d[110] = 0;	break;	// リセット
		case 53:	d[103] = 300;	break;						// ツーストローク
		case 55:	d[110] = 300;	break;						// エクスプロージョンプルーフ
		default:	break;
		}
	}

	/**
	 * A monster's own move: 82 and 91 burn or strike one, 83 and 94 hit the whole party, 69
	 * drains half of one's MP, 98 puts one to sleep (column 109).
	 */
	private static void monsterMove(int who, int m, int t) {
		String move = m == 82 ? "火炎放射" : m == 83 ? "ファイア・ブレス" : m == 69 ? "パワー・ドレイン"
				: m == 91 ? "いかずち" : m == 98 ? "眠り吐息" : "暗黒闘気";
		boolean en = Otsu4Activity.english_mode;
		BattleViewFront.sendString(name(who) + (en ? " uses " + BattleAct.getEnName(move) : "の" + move), who);
		int pw = TemporaryStatus.int2Array[who][9];
		if(t == 9){
			for(int i=0; i<3; i++){
				if(TemporaryStatus.int2Array[i][21] > 0){	magicHurt(who, i, pw, move);	}	}
			return;	}
		if(t > 2 || TemporaryStatus.int2Array[t][21] <= 0){
			t = CommandReceiver.liveRow(0, 3);
			if(t < 0){	return;	}	}
		if(m == 69){		TemporaryStatus.int2Array[t][22] /= 2;	}
		else if(m == 98){	TemporaryStatus.int2Array[t][109] = 100;	}
		else if(m == 91 && consume(t, 183)){	TemporaryStatus.damaged[t] = 1000000 + 66666;	}	// 避雷針
		else{	magicHurt(who, t, pw * 2, move);	}
	}

	/**
	 * Battle items: 18 ドラゴンヘッド burns every enemy, 19 ライトニング・ボルト# strikes one,
	 * 20 スパイダー・ネット slows every enemy (the leg-heavy digit of column 102).
	 */
	private static void item(int who, int m, int t) {
		String it = m == 18 ? "ドラゴンヘッド" : m == 19 ? "ライトニング・ボルト#" : "スパイダー・ネット";
		boolean en = Otsu4Activity.english_mode;
		BattleViewFront.sendString(name(who) + (en ? " uses " + BattleAct.getEnName(it) : "は" + it + "を使った"), who);
		if(m == 19){
			if(t < 3 || t > 7 || TemporaryStatus.int2Array[t][21] <= 0){	t = CommandReceiver.liveRow(3, 8);	}
			if(t > 2){	magicHurt(who, t, 120, it);	}
			return;	}
		for(int i=3; i<8; i++){
			int[] d = TemporaryStatus.int2Array[i];
			if(d[21] <= 0){	continue;	}
			if(m == 18){	magicHurt(who, i, 60, it);	}
			else{	d[102] = d[102] / 10 * 10 + 9;	}	}
	}

	private static void magicHurt(int who, int t, int power, String what) {
		if(consume(t, 189)){	TemporaryStatus.damaged[t] = 1000000 + 66666;	return;	}	// 青の宝玉
		int dmg = guard(who, t, power - TemporaryStatus.int2Array[t][10] / 2);
		if(dmg < 1){	dmg = 1;	}
		BattleAct.setMusicPlay(who < 3 ? 301 : 302);
		boolean en = Otsu4Activity.english_mode;
		hurt(who, t, dmg, name(t) + (en ? " takes " + dmg : "に" + dmg + "のダメージ"));
	}

	/**
	 * The quiz's boost (reInforcement above 0) makes Orr strike harder and take less; its
	 * penalty (-900000 and below) the other way round. A shield (column 38) halves any damage.
	 */
	private static int guard(int who, int t, int dmg) {
		int r = TemporaryStatus.reInforcement;
		if(who == 0 && r > 0 || t == 0 && r <= -900000){	dmg = dmg * 3 / 2;	}
		if(t == 0 && r > 0 || who == 0 && r <= -900000){	dmg = dmg / 2;	}
		if(TemporaryStatus.int2Array[t][38] > 0){	dmg /= 2;	}
		return Math.max(dmg, 1);
	}

	private static void hurt(int who, int t, int dmg, String msg) {
		int[] d = TemporaryStatus.int2Array[t];
		d[21] -= dmg;
		TemporaryStatus.damaged[t] = 1000000 + Math.min(dmg, 99999);
		if(t < 3){	BattleAct.setDamageG();	}
		BattleViewFront.sendString(msg, who);
		if(d[21] <= 0 && consume(t, 195)){	d[21] = 1;	}	// 不屈の護符
		if(d[21] <= 0){
			BattleAct.setMusicPlay(555);
			boolean en = Otsu4Activity.english_mode;
			if(t < 3){
				d[40] = 1;
				BattleViewFront.sendString(name(t) + (en ? " fainted" : "は気絶した"), who);	}
			else{
				BattleViewFront.caseOfMissingEnemy();
				BattleViewFront.sendString(name(t) + (en ? " is defunct" : "は倒れた"), who);	}
		}
	}

	private static void heal(int who, int t, int n, boolean overflow) {
		int[] d = TemporaryStatus.int2Array[t];
		if(!overflow){	n = Math.min(n, d[3] - d[21]);	}
		if(n <= 0 || d[40] > 0){	return;	}
		d[21] += n;
		TemporaryStatus.supplied[t] = 1000000 + n;
		boolean en = Otsu4Activity.english_mode;
		BattleViewFront.sendString(name(t) + (en ? " recovers " + n : "のHPが" + n + "回復"), who);
	}

	/**
	 * A spell's charge (a monster's move, or Orr's spell or item) brings a quiz, unless one is
	 * on screen, its boost or penalty still runs or the battle is decided. The first quiz is
	 * event 1006's, which holds only that one.
	 */
	public static void otsu4JudgeTest(int row) {
		if(BattleAct.questionTime == 0 && TemporaryStatus.reInforcement == 0 && Otsu4Activity.eventLevel > 1001
				&& BattleAct.finishThisAct < 0
				&& (Otsu4Activity.eventLevel != 1006 || TemporaryStatus.battleTutNum < 20010)){
			BattleAct.setQuestionTime();	}
	}

	public static void otsu4JudgeTestAtkVer() {
		otsu4JudgeTest(0);
	}

	/**
	 * A party member hit with 183 避雷針, 189 青の宝玉 or 195 不屈の護符 in a pocket uses it up.
	 */
	private static boolean consume(int t, int id) {
		for(int p=0; t<3 && p<3; p++){
			if(TemporaryStatus.int2Array[t][18 + p] == id){
				TemporaryStatus.lostItem(t, p);
				writeConsumableUse(t, (id - 183) / 6);
				return true;	}	}
		return false;
	}

	/**
	 * Tells in the log that an automatic consumable is used up: 0 避雷針, 1 青の宝玉, 2 不屈の護符
	 * (used up when hit), 3 オツ君人形, 4 砂時計, 5 ダブル・ビッパー.
	 */
	public static void writeConsumableUse(int who, int kind) {
		String it = CONSUMABLES[kind];
		boolean en = Otsu4Activity.english_mode;
		BattleViewFront.sendString(en ? BattleAct.getEnName(it) + " is used up" : it + "を使い切った", who);
	}

	static String name(int i) {
		String n = TemporaryStatus.charName.get(i);
		return Otsu4Activity.english_mode ? BattleAct.getEnName(n) : n;
	}
}
