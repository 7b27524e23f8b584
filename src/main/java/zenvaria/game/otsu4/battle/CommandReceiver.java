package zenvaria.game.otsu4.battle;

import java.util.HashMap;

import zenvaria.game.otsu4.Otsu4Activity;

/**
 * The battle's command queue. A reservation packs type*1000 + move*10 + target (9 = all the
 * other side); reservationsHM gives each tick at most one actor whose move starts then.
 */
public class CommandReceiver {
	public static int[] reservations = new int[10];
	public static HashMap<Integer, Integer> reservationsHM = new HashMap<Integer, Integer>();
	public static int[] atkMove = new int[10];
	public static int[] magMove = new int[10];
	static boolean itemRefused;

	public static void setHM() {
		reservationsHM = new HashMap<Integer, Integer>();
		reservations = new int[10];
		atkMove = new int[10];
		magMove = new int[10];
	}

	/**
	 * The fallen lose their command and gauge, and a party member is knocked out (column 40).
	 * The battle ends once: won when no enemy stands, lost when the whole party is down.
	 */
	public static void countDownDeath() {
		int live = 0, down = 0;
		for(int i=0; i<8; i++){
			int[] s = TemporaryStatus.int2Array[i];
			if(s[21] <= 0){
				reservations[i] = 0;
				atkMove[i] = 0;
				magMove[i] = 0;
				s[25] = 0;
				if(i < 3){	s[40] = 1;	}	}
			else if(i > 2){	live++;		}
			if(i < 3 && s[40] > 0){	down++;		}
		}
		if(BattleAct.finishThisAct < 0){
			if(live == 0){			BattleAct.setFTA(false);	}
			else if(down >= 3){		BattleAct.setFTA(true);		}
		}
	}

	public static void countDownAtk(int i) {
		atkMove[i]--;
	}

	public static void countDownMag(int i) {
		magMove[i]--;
	}

	/**
	 * Ends an action: the command and the gauge go back to 0, and Orr gets the menu back.
	 */
	public static void reset(int who, int handleC) {
		reservations[who] = 0;
		atkMove[who] = 0;
		magMove[who] = 0;
		TemporaryStatus.int2Array[who][25] = 0;
		if(who == 0){
			BattleAct.eyesSelTrue();
			BattleViewFront.reset003();
			BattleViewFront.resetPushButtonStart();
		}
	}

	/**
	 * The allies attack a live enemy, or cast their fire when they can (in the first battle they
	 * leave it to Orr); a monster attacks a live party member, or uses its special move (always
	 * in event 1006 until its quiz has come, and always for ナイトメア).
	 */
	public static void setCommand(int i) {
		int[] s = TemporaryStatus.int2Array[i];
		if(s[109] >= 10){	setCommand109(i);	return;	}
		if(i < 3){
			if(Otsu4Activity.eventLevel <= 1001){	return;	}	// 最初の戦闘はオツに任せる
			int t = liveRow(3, 8);
			if(t < 0){	return;	}
			if(s[46] > 0 && s[22] >= Magics.getMagicPoint(46) * 1000 && BattleAct.magicLV >= 1
					&& Math.random() < 0.3){
				reservations[i] = 4460 + t;		}
			else{	reservations[i] = 3000 + t;	}
		}
		else{
			int t = liveRow(0, 3);
			if(t < 0){	return;	}
			boolean skill = s[24] > 0 && (Math.random() < 0.25
					|| TemporaryStatus.charName.get(i).equals("ナイトメア")
					|| (Otsu4Activity.eventLevel == 1006 && TemporaryStatus.battleTutNum < 20010));
			if(skill){
				if(s[24] == 83 || s[24] == 94){	t = 9;	}
				reservations[i] = 4000 + s[24] * 10 + t;	}
			else{	reservations[i] = 3000 + t;	}
		}
		schedule(i);
	}

	/**
	 * A fighter who has lost the will to fight only loses the turn.
	 */
	public static void setCommand109(int who) {
		reservations[who] = BattleAct.DEFENSE * 1000;
		String s = Calculator.name(who) + (Otsu4Activity.english_mode ? " has lost the will to fight" : "は戦意を喪失している");
		BattleViewFront.sendString(s, who);
		reset(who, BattleAct.handleC);
	}

	/**
	 * Starts the reserved move: a short swing for an attack, a longer charge (which can bring a
	 * quiz at 2) for magic, an item or the forced magic 31.
	 */
	public static void setMoving(int who, int commandType) {
		if(commandType == 3){	atkMove[who] = 5;	}
		else if(commandType == 4 || commandType == 6 || commandType == 31){
			magMove[who] = who < 3 ? 8 : 12;	}
	}

	/**
	 * The pulse of the enemy status icons while an attack or a spell comes at them.
	 */
	public static void setActionR(int target) {
		BattleAct.handleM1Reset();
	}

	public static void setActionM1(int row) {
		BattleAct.handleM1Reset();
	}

	/**
	 * Orr's attack, once the gauge is full and nothing is reserved. A stale or fallen target
	 * becomes the first live enemy.
	 */
	public static void setCommandByPlayer(int cmd, int target) {
		if(!ready()){	return;	}
		for(int i=3; i<8 && (target < 3 || target > 7 || TemporaryStatus.int2Array[target][21] <= 0); i++){
			target = i;	}
		reservations[0] = cmd * 1000 + target;
		schedule(0);
	}

	/**
	 * Orr's spell: it must be learned, its level open (BattleAct.magicLV) and its MP there.
	 */
	public static void setMagicCommandByPlayer(int cmd, int magic, int target) {
		if(!ready()){	return;	}
		int[] s = TemporaryStatus.int2Array[0];
		int c = Magics.cell(magic);
		boolean mp = s[22] >= Magics.getMagicPoint(magic) * 1000;
		if(c < 0 || s[magic] <= 0 || c % 7 >= BattleAct.magicLV || !mp){
			if(!mp){	BattleViewFront.sendString(Otsu4Activity.english_mode ? "Not enough MP" : "魔導圧が足りない", 0);	}
			refuse();
			return;
		}
		reservations[0] = cmd * 1000 + magic * 10 + target;
		schedule(0);
	}

	/**
	 * Orr's item; a refused order keeps the item, which itemRefused tells the
	 * TemporaryStatus.lostItem call that follows.
	 */
	public static void setItemCommandByPlayer(int cmd, int item, int target) {
		if(!ready()){	itemRefused = true;	return;	}
		reservations[0] = cmd * 1000 + item * 10 + target;
		schedule(0);
	}

	/**
	 * Orr can be commanded with a full gauge and nothing reserved; otherwise the menu comes back.
	 */
	private static boolean ready() {
		if(reservations[0] == 0 && TemporaryStatus.int2Array[0][25] >= 1000){	return true;	}
		refuse();
		return false;
	}

	private static void refuse() {
		BattleAct.eyesSelTrue();
		BattleViewFront.reset003();
	}

	/**
	 * A random row in [from, to) with HP left; -1 when none.
	 */
	static int liveRow(int from, int to) {
		int n = 0;
		for(int i=from; i<to; i++){
			if(TemporaryStatus.int2Array[i][21] > 0){	n++;	}	}
		if(n == 0){	return -1;	}
		int k = (int)(Math.random() * n);
		for(int i=from; i<to; i++){
			if(TemporaryStatus.int2Array[i][21] > 0 && k-- == 0){	return i;	}	}
		return -1;
	}

	private static void schedule(int who) {
		int t = BattleAct.handleC + 1;
		while(reservationsHM.containsKey(t)){	t++;	}
		reservationsHM.put(t, who);
	}
}
