package zenvaria.game.otsu4.battle;

import zenvaria.game.otsu4.Otsu4Activity;

/**
 * The spells: cost, range, colour and words. A spell's place in SPELLS is its cell on the
 * magic board: row (cell/7) 0 blue, 1 red, 2 yellow, and level (cell%7)+1.
 */
public class Magics {
	static final int[] SPELLS = {	45, 47, 49, 50, 54, 60, 63,
									46, 52, 57, 58, 59, 64, 65,
									48, 51, 53, 55, 56, 61, 62 };
	// 魔導圧（MP）の消費量
	private static final int[] POINT = {	3, 4, 5, 6, 10, 12, 15,
											3, 6, 7, 9, 12, 16, 0,
											2, 4, 6, 8, 0, 0, 0 };
	// 0:敵全体 1:敵一体 2:場全体 3:味方一人 4:術者
	private static final int[] RANGE = {	3, 3, 4, 2, 3, 3, 3,
											1, 1, 0, 0, 1, 0, 0,
											1, 1, 3, 3, 1, 1, 1 };
	private static final String[] WORD = {
		"一人に強力な防護シールドを張る", "一人の状態異常を直す", "術者のHPを回復（効果：魔力依存）",
		"戦闘から離脱する（逃げる）", "対象のHPを全回復", "対象のHPをMHPを無視して回復（効果：魔力依存）",
		"対象の戦闘不能を直す（HP小回復）",
		"一体に炎攻撃（効果：魔力依存）", "一体に即死効果", "敵全体にダメージ（効果：魔力依存）",
		"敵全体に炎攻撃（効果：魔力依存）", "一体に強ダメージ（効果：魔力依存）", "敵全体に強ダメージ（効果：魔力依存）", "",
		"一体の防御値を半減させる", "一体の補正魔法を打ち消す", "一人の行動待機時間を半減させる（倍速）",
		"一人の物理被ダメージを半減させる", "", "", "" };
	private static final String[] WORD_EN = {
		"to put a protective film on the one", "to fix abnormal on the one", "to recover HP of the user's own",
		"to escape from the enemy by warp", "to completely recover HP of the target",
		"to recover HP of the target, regardless of the upper limit", "to resuscitation from non-combat on the one",
		"to burn in flame on the one", "to fall on the one who is no tolerance", "to give the damage to all enemies",
		"to burn in flame on the all", "to give the strong damage to one enemy", "to give the strong damage to all enemies", "",
		"to halve the defense on the enemy", "to cancel the magic effect on the enemy", "to double speed on the one",
		"to halve the damage caused by physical attack", "", "", "" };
	static final String[] NAME = {	"シールド", "フィックス", "セルフ・リフューエル", "ランアウェイ",
		"フル・リフューエル", "オーバーフロー", "レストア",
		"ファイア", "キルスイッチ", "ボム", "クロスファイア", "ファイナルネイルインダコフィン", "ヘル・スパーク", "パルス",
		"ブレイクダウン", "リセット", "ツーストローク", "エクスプロージョンプルーフ", "ポイゾニング", "ストレンジャー", "プレディクション" };

	/**
	 * The board cell of a spell, or -1 for a number that is not a spell.
	 */
	static int cell(int spell) {
		for(int i=0; i<SPELLS.length; i++){
			if(SPELLS[i] == spell){	return i;	}	}
		return -1;
	}

	public static int getMagicPoint(int spell) {
		int c = cell(spell);
		if(c < 0){	return 0;	}
		return POINT[c];
	}

	/**
	 * Takes a spell or a packed reservation (4523 gives spell 52). Items 18 and 20 reach every
	 * enemy; an attack, item 19 and anything else aim at one enemy.
	 */
	public static int getMagicRange(int n) {
		if(n >= 100){	n = (n % 1000) / 10;	}
		if(n == 18 || n == 20){	return 0;	}
		int c = cell(n);
		if(c < 0){	return 1;	}
		return RANGE[c];
	}

	/**
	 * Colour*10 + level: 11-17 blue, 21-27 red, 31-37 yellow, 0 for anything else.
	 */
	public static int getMagicColor(int move) {
		int c = cell(move);
		if(c < 0){	return 0;	}
		return (c / 7 + 1) * 10 + c % 7 + 1;
	}

	public static String getWord(int spell) {
		int c = cell(spell);
		if(c < 0){	return "";	}
		if(Otsu4Activity.english_mode){	return WORD_EN[c];	}
		return WORD[c];
	}

	/**
	 * What the spell would meet on that party member: their HP, and whether they are down or
	 * under an abnormal status.
	 */
	public static String getMagicAndStatus(int spell, int member) {
		int[] row = TemporaryStatus.int2Array[member];
		String name = TemporaryStatus.charName.get(member);
		boolean en = Otsu4Activity.english_mode;
		if(en){	name = BattleAct.getEnName(name);	}
		String s = name + " HP " + row[21] + "/" + row[3];
		if(row[21] <= 0){	s += en ? " (down)" : " （戦闘不能）";	}
		else{
			for(int i=101; i<111; i++){
				if(row[i] > 0){	s += en ? " (abnormal)" : " （状態異常）";	break;	}	}	}
		return s;
	}
}
