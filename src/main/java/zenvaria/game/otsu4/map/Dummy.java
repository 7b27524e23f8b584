/*
 * Supplies the story events' text and their card and portrait pictures. Static tables map an event
 * number to a speaker and a line in each language, an index to a scrolling room caption, and a
 * tutorial step to a caption list. Each lookup scans its table and picks Japanese or English from
 * Otsu4Activity.english_mode when it is called, so changing the mode affects the next call. The
 * text lookups are static, but getB and getBitmapCards need an instance, whose constructor decodes
 * every bitmap once. getWord also writes the speaker's name into cName, so a caller should call
 * getWord for an event before it reads cName.
 */
package zenvaria.game.otsu4.map;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;

/**
 * The words and pictures of the story events.
 */
public class Dummy {
	/**
	 * The speaker name from the latest getWord call. It is static, so all callers share one value,
	 * and each getWord overwrites it, with "" for an event that has no row.
	 */
	public static String cName = "";

	/**
	 * Keyed by the first column of CARD_IDS. An id not listed there, such as 50, has no entry, so
	 * getBitmapCards returns null for it.
	 */
	private final HashMap<Integer, Bitmap> cards = new HashMap<Integer, Bitmap>();
	/**
	 * Indexed by the speaker number in LINES' second column. Entries 3 to 5 share one bitmap and
	 * entry 6 is null, so getB(501), whose speaker is 6, returns null just as it does for an event
	 * with no row.
	 */
	private final Bitmap[] faces;

	/** Speakers 0-6: Orr, K.G, Zita, Zita before she gives her name, the veteran, his soldier, no one. */
	private static final String[] NAMES = {"オツ", "カゲ", "ジータ", "？？？", "老兵", "兵士", ""};
	/**
	 * Indexed by the same speaker number as NAMES and faces, so all three must keep seven entries
	 * in the same order.
	 */
	private static final String[] NAMES_EN = {"Orr", "K.G", "Zita", "???", "Veteran", "Soldier", ""};

	/**
	 * Event, speaker, Japanese line, English line. 501-522 are the low digits of the NPC floor's
	 * scene. An event with no row has no dialogue: getB gives null, so 1005, 1006, 1016 and 1017
	 * walk freely and 1026-1031, 1050 and 1067 run by themselves. Japanese lines keep within 14
	 * characters by 3 rows, English within 3 rows of at most 28 characters as FieldView.substringWord cuts them.
	 */
	private static final Object[][] LINES = {
		{501, 6, "奥に三つの人影が見える……", "Three figures stand in the dark ahead..."},
		{502, 0, "人だ……。こんな洞窟の奥に？", "People... this deep in the cave?"},
		{503, 4, "止まれ。お前たちも皇帝キュロスの討伐隊か", "Halt. Are you another party sent by Emperor Kyros?"},
		{504, 1, "ああ。あんたたちは先に送られた隊だな", "We are. You must be a party sent before us."},
		{505, 4, "そうだ。だが、もう戻れぬ。部下の様子がおかしいのだ", "Yes, but we cannot go back. My men have not been themselves."},
		{506, 2, "あの二人、魔力の気配がする。普通じゃないよ", "Those two... I can feel magic on them. Something is wrong."},
		{507, 5, "……チシキ……ヨコセ……", "...Knowledge... give it..."},
		{508, 4, "やめろ！　あの魔導士の呪いに呑まれたか！", "Stop! Has the warlock's curse swallowed you?"},
		{509, 5, "グ……ガ……ガソリン……サマ……", "Gr... Ga... Master... Gasoline..."},
		{510, 0, "体が……崩れていく！？", "Their bodies... they are changing!"},
		{511, 4, "下がれ！　こいつらはもう人ではない！", "Stand back! They are no longer human!"},
		{512, 1, "オツ、剣を抜け。来るぞ", "Draw your sword, Orr. Here they come."},
		{513, 4, "すまぬ……。せめて、わしの手で眠らせてやりたかった", "Forgive me... I wished to put them to rest with my own hands."},
		{514, 2, "おじさんは下がって。ここは私たちがやる", "Step back, sir. We will handle this."},
		{515, 4, "頼む。奴らは正しい知識を何より恐れる", "Then I beg you. They fear true knowledge more than any blade."},
		{516, 0, "わかった。みんな、行くぞ！", "Got it. Everyone, let's go!"},
		{517, 5, "チシキ……ヨコセェ！", "KNOWLEDGE... GIVE IT!"},
		{520, 4, "見事だ……。これで二人も眠れる", "Well done... Now my men can rest."},
		{521, 4, "わしはもう歩けぬ。奥の魔導士を……頼んだぞ", "I cannot walk any farther. The warlock below... I leave him to you."},
		{522, 0, "……ああ。『知識の書』は必ず取り戻す", "...We will. We'll bring back the Book of Knowledge."},
		{1001, 0, "ふう、なんとか勝てた。ここが『裂け谷の洞窟』か", "Phew, we won. So this is the Cave of the Splitting Valley."},
		{1002, 1, "右上を見ろ。オレたちの様子はあそこでわかる", "Look at the top right. That shows how we are doing."},
		{1003, 0, "右の枠にさわれば、くわしいステータスが見られるんだな", "Touch the right frame, and I can see our full status."},
		{1004, 1, "先へ進むぞ。行きたい所にさわれば歩ける。扉は上だ", "Let's move on. Touch where you want to walk. The door is up there."},
		{1007, 0, "問題に答えたら、体の奥から力がわいてきた……", "When I matched the cards, power welled up inside me..."},
		{1008, 1, "正しい知識は力になる。魔導士が『知識の書』を盗んだわけだ", "Knowledge turns into power. No wonder the warlock stole the Book of Knowledge."},
		{1009, 0, "正解を重ねるほど、強くなれるってことか", "So the more we get right, the stronger we get."},
		{1010, 1, "待て、オツ。上から誰か来る", "Wait, Orr. Someone is coming from above."},
		{1011, 3, "そこの二人！　魔物の群れが奥から来るよ！", "You two! A pack of monsters is coming this way!"},
		{1012, 0, "君は……？　一人でここまで来たのか", "Who are you? Did you come this far alone?"},
		{1013, 2, "私はジータ。魔法なら少しは使える。一緒に行かせて", "I am Zita. I can use a little magic. Let me go with you."},
		{1014, 1, "北西の部屋に、道をふさぐ魔物がいるらしい。三人で抜けるぞ", "In the north-west room, a monster blocks the way. We three can beat it."},
		{1015, 2, "これで三人ね。右上の枠で私の様子も見てみて", "Now we are three. Check on me in the top-right frame too."},
		{1018, 2, "やった！　道をふさいでいた魔物はこれで最後ね", "We did it! That was the last of the monsters in our way."},
		{1019, 0, "見ろ、部屋の奥の壁が光っている", "Look, the far wall of the room is glowing."},
		{1020, 1, "妙な気配だ。魔導士の仕掛けかもしれん", "A strange presence. It may be the warlock's trap."},
		{1021, 2, "ううん、悪い魔力じゃない。むしろ、あたたかい", "No, this magic is not evil. It feels warm, if anything."},
		{1022, 0, "……呼ばれている気がする。行ってみよう", "...I feel like it is calling us. Let's go and see."},
		{1023, 1, "光の門か……。オツ、お前が先に行け", "A gate of light... Orr, you go first."},
		{1024, 2, "みんな、はぐれないでね", "Everyone, stay together."},
		{1025, 0, "ああ。行くぞ！", "Right. Here we go!"},
		{1051, 0, "ここは……部屋？　洞窟の中なのに明かりがある", "A room? We are inside the cave, and yet there is light."},
		{1052, 1, "扉がいくつも並んでいるな。どれも奥へ続いているようだ", "There is a row of doors. They all seem to lead deeper."},
		{1053, 2, "この部屋、魔物の気配がまったくしない。守られてる", "No trace of monsters in this room. It is protected."},
		{1054, 0, "ここを拠点にしよう。休んで、備えて、また潜るんだ", "Let's make this our base. We rest, get ready, and dive again."},
		{1055, 1, "休めば、戦いで得た経験が身につく。無理は禁物だ", "Rest turns what we learned in battle into strength. Don't push too hard."},
		{1056, 2, "疲れがたまると、力も魔力も落ちるからね", "When we are tired, our strength and magic drop too."},
		{1057, 0, "宝箱で見つけた物は、ここへ持ち帰れば俺たちの物だ", "What we find in treasure boxes is ours once we bring it back here."},
		{1058, 1, "ただし、やられたら全部失う。引き際を忘れるな", "But if we fall, we lose it all. Know when to pull back."},
		{1059, 2, "洞窟で左の枠にさわると、消耗品を三人に持たせられるよ", "In the cave, touch the left side to hand items to each of us."},
		{1060, 0, "奥の扉ほど、危険な洞窟につながっているのか", "The farther doors lead to more dangerous caves?"},
		{1061, 1, "通行手形がいるらしい。金をためて買うしかないな", "They say you need a pass. We will have to save up gold for one."},
		{1062, 2, "魔法も、お店で覚えられるみたい", "It seems we can learn magic at the shop, too."},
		{1063, 0, "マッド・ガソリンは、この洞窟のどこかにいる", "Mad Gasoline is somewhere in this cave."},
		{1064, 1, "『知識の書』を取り戻せば、俺たちの罪も晴れる", "Get the Book of Knowledge back, and our names are cleared."},
		{1065, 2, "私にも、あいつを追う理由があるの。よろしくね", "I have my own reasons to chase him. Count on me."},
		{1066, 0, "よし、まずは一番手前の扉からだ！", "All right, let's start with the nearest door!"},
		{1100, 0, "ここが扉の先の洞窟か。前よりずっと広い", "So this is the cave beyond the door. Far bigger than before."},
		{1101, 2, "どこかに、地図の鍵が入った宝箱があるはず", "Somewhere there must be a treasure box holding the map key."},
		{1102, 1, "右下の羅針盤が、近くの宝箱の方を指している", "The compass at the lower right points to the nearest box."},
		{1103, 0, "まずは鍵を探そう。出口はそれからだ", "Let's find the key first. Then the way out."},
		{1106, 0, "あった、地図の鍵だ！", "Here it is, the map key!"},
		{1107, 1, "右に洞窟の地図が出たな。今いる部屋が点滅している", "A map of the cave has appeared on the right. Our room is blinking."},
		{1108, 2, "出口は、真ん中の部屋の中央にあるの", "The exit is at the centre of the middle room."},
		{1109, 1, "残りの宝箱を開けてから向かってもいい", "We can open the other boxes before we go."},
		{1110, 2, "でも、魔物は部屋から部屋へ動き回ってる。気をつけて", "But the monsters roam from room to room. Be careful."},
		{1111, 0, "よし、真ん中の部屋を目指そう！", "Right, let's head for the middle room!"},
		{1113, 0, "床に光る紋様がある……。あの門と同じ光だ", "There is a glowing sign on the floor. The same light as that gate."},
		{1114, 1, "拠点の部屋へ戻る道だろう", "It must be the way back to our base."},
		{1115, 2, "見つけた物を持って帰れるね", "We can take our finds home."},
		{1116, 0, "今日はここまでだ。また来よう", "That's enough for today. We will come again."},
		{1117, 0, "みんな、光の中へ！", "Everyone, into the light!"},
		{1119, 0, "戻ってきた……。ここはやっぱり落ち着くな", "We're back... This place really does feel safe."},
		{1120, 1, "持ち帰った品と金は、これで俺たちの物だ", "The items and gold we brought back are ours now."},
		{1121, 2, "まずは休もう。休めば強くなれるよ", "Let's rest first. Rest makes us stronger."},
		{1122, 0, "休むたびに、品物の値段が少しずつ上がるらしいけどな", "Though they say prices creep up a little every time we rest."},
		{1123, 1, "店では武器や防具、消耗品が買える", "At the shop we can buy weapons, armour and items."},
		{1124, 2, "魔法を覚えるのも忘れないで。三つの色の魔法があるの", "Don't forget to learn magic. It comes in three colours."},
		{1125, 0, "重い武具は動きを鈍らせる。腕力と相談だな", "Heavy gear slows us down. It must suit our strength."},
		{1126, 1, "情報を買えば、この洞窟の知恵が手に入る", "Buying info gives us the wisdom of this cave."},
		{1127, 2, "問題に強くなれば、戦いでも強くなれるよ", "A sharper memory means stronger blows in battle."},
		{1128, 0, "準備ができたら出発だ。扉を選んで洞窟へ潜る", "When we are ready, we depart. Pick a door and dive into the cave."},
		{1129, 1, "奥の扉には通行手形がいる。忘れるな", "The farther doors need a pass. Don't forget."},
		{1130, 2, "負けても、ここからやり直せるもんね", "Even if we lose, we can start again from here."},
		{1131, 0, "少しずつでいい。確実に進もう", "Step by step is fine. Let's make sure of every floor."},
		{1132, 1, "マッド・ガソリン……必ず見つけ出す", "Mad Gasoline... we will find him."},
		{1133, 2, "うん。三人ならきっと大丈夫", "Yes. The three of us will be fine."},
		{1134, 0, "さあ、拠点での日々の始まりだ！", "Now, our days at the base begin!"},
	};

	/** The 21 lines that scroll over room01 in events 1050-1099. */
	private static final String[] ROOM = {
		"光の門をくぐった三人は、", "気がつくと見知らぬ部屋に立っていた。", "石の壁、古い卓、そして並んだいくつもの扉。",
		"洞窟の奥深くにありながら、", "そこには魔物の気配ひとつなかった。", "",
		"かつて皇帝の送った者たちも、", "この部屋にたどり着いたのだろうか。", "卓の上には、色あせた書き付けが残されていた。", "",
		"「扉の先の洞窟は、潜るたびに形を変える」", "「地図の鍵を探し、中央の間から戻れ」", "「知識を積む者だけが、奥へ進める」", "",
		"マッド・ガソリンが持ち去った『知識の書』は、", "今もこの洞窟のどこかに眠っている。", "",
		"オツ、カゲ、ジータ。", "三人はこの部屋を拠点とし、", "裂け谷の洞窟へ挑むことを決めた。", ""};
	/**
	 * Read with the same index as ROOM, so the two arrays must stay the same length (21 each) and
	 * keep their "" entries at 5, 9, 13, 16 and 20, where the groups of lines break.
	 */
	private static final String[] ROOM_EN = {
		"Passing through the gate of light,", "the three found themselves in a strange room.", "Stone walls, an old table, and a row of doors.",
		"Deep inside the cave as it was,", "not a trace of monsters could be felt there.", "",
		"Had the parties the emperor sent before", "also found their way to this room?", "On the table lay a faded note.", "",
		"'The caves beyond the doors change at every dive.'", "'Find the map key, and return from the middle hall.'", "'Only those who gather knowledge go deeper.'", "",
		"The Book of Knowledge that Mad Gasoline took", "still sleeps somewhere in this cave.", "",
		"Orr, K.G and Zita.", "The three made this room their base,", "and set out to challenge the Cave of the Splitting Valley.", ""};

	/** Battle tutorial step, its Japanese caption lines, its English ones. */
	private static final Object[][] TUT = {
		{10010, new String[]{"左のコマンド窓の", "ゲージがたまるまで", "少し待とう", "満タンになれば", "行動できる"},
			new String[]{"Watch the command window", "on the left.", "When its gauge is full,", "you can act."}},
		{10020, new String[]{"ゲージがたまった！", "コマンドを選べる", "ようになったぞ"},
			new String[]{"The gauge is full!", "Now you can choose", "a command."}},
		{10030, new String[]{"左の列の一番上、", "攻撃のコマンドに", "さわってみよう"},
			new String[]{"Touch the attack command,", "the top one in the", "left column."}},
		{10040, new String[]{"攻撃する敵に", "さわって選ぼう"},
			new String[]{"Touch the enemy", "you want to attack."}},
		{10050, new String[]{"右下のボタンを", "押せば攻撃開始だ！"},
			new String[]{"Press the button", "at the lower right", "to attack!"}},
		{10080, new String[]{"命中！", "行動するとゲージは", "また空になる", "たまるのを待って", "次の行動だ"},
			new String[]{"A hit!", "Acting empties the gauge.", "Wait for it to fill", "before the next move."}},
		{10090, new String[]{"敵にもゲージがある", "敵の攻撃より先に", "どんどん動こう"},
			new String[]{"Enemies have gauges too.", "Act quickly, before", "they strike."}},
		{10100, new String[]{"上の顔が光ったら", "その仲間が動ける", "二人で力を", "合わせよう"},
			new String[]{"A lit portrait at the top", "means that one can act.", "Fight together!"}},
		{10200, new String[]{"これが体力の棒だ", "ゼロになると倒れる", "全員倒れたら", "負けになるぞ"},
			new String[]{"This is the life bar.", "At zero, you fall.", "If everyone falls,", "the battle is lost."}},
		{20020, new String[]{"正解だ！", "オツに力が宿った", "顔の上の数字の間", "強くなっているぞ"},
			new String[]{"A match!", "Power dwells in Orr.", "He stays stronger while", "the number on his face lasts."}},
		{20030, new String[]{"顔に重なる印は", "能力の変化を表す", "正解すれば乱れた", "状態も元に戻るぞ"},
			new String[]{"Marks over a face show", "a changed condition.", "A match also puts", "things right again."}},
		{30010, new String[]{"これは魔法レベルの扉", "戦いが長引くほど", "扉が開いていき", "強い魔法が使える", "ようになる"},
			new String[]{"This is the magic level door.", "The longer the battle,", "the wider it opens,", "and stronger spells", "become usable."}},
		{30020, new String[]{"魔法のコマンドで", "魔法の盤が開く", "覚えた魔法が光る"},
			new String[]{"The magic command", "opens the spell board.", "Learned spells glow."}},
		{30030, new String[]{"暗い魔法は", "レベルかMPが", "足りない印だ"},
			new String[]{"A dark spell means", "the level or MP", "is not enough yet."}},
		{30040, new String[]{"魔法を選んだら", "左下で光る印を", "押して唱えよう"},
			new String[]{"Pick a spell, then press", "the blinking mark", "at the lower left."}},
		{30050, new String[]{"唱えるとMPを使う", "MPが尽きたら", "剣で戦おう"},
			new String[]{"Spells use MP.", "When it runs out,", "fight with your blade."}},
		{40010, new String[]{"ジータは打たれ弱い", "守りを覚えよう"},
			new String[]{"Zita can't take many hits.", "Learn to defend."}},
		{40020, new String[]{"防御のコマンドで", "回避率が上がる", "強い攻撃の前に", "身を守ろう"},
			new String[]{"The defence command", "raises your evasion.", "Guard yourself before", "a strong blow lands."}}};

	/** Card art: 0-19 the face sheets, 80 the back sheet, 81 neither, 99 the background, 101-103 matched. */
	private static final int[][] CARD_IDS = {
		{0, R.drawable.card00}, {1, R.drawable.card01}, {2, R.drawable.card02}, {3, R.drawable.card03},
		{4, R.drawable.card04}, {5, R.drawable.card05}, {6, R.drawable.card06}, {7, R.drawable.card07},
		{8, R.drawable.card08}, {9, R.drawable.card09}, {10, R.drawable.card10}, {11, R.drawable.card11},
		{12, R.drawable.card12}, {13, R.drawable.card13}, {14, R.drawable.card14}, {15, R.drawable.card15},
		{16, R.drawable.card16}, {17, R.drawable.card17}, {18, R.drawable.card18}, {19, R.drawable.card19},
		{80, R.drawable.card80}, {81, R.drawable.card81}, {99, R.drawable.card99},
		{101, R.drawable.card101}, {102, R.drawable.card102}, {103, R.drawable.card103}};

	/**
	 * Decodes all 26 card sheets and four portrait files up front, so each instance holds its own
	 * bitmaps, and later lookups are map or array reads with no decoding.
	 */
	public Dummy(Context c) {
		// Each CARD_IDS pair becomes a map entry. If an id appeared twice, the later pair would
		// replace the earlier one.
		for (int[] card : CARD_IDS) {
			cards.put(card[0], BitmapFactory.decodeResource(c.getResources(), card[1]));
		}
		// Decoded once and placed three times, so speakers 3, 4 and 5 (the unnamed Zita, the
		// veteran and his soldier) all show this one portrait.
		Bitmap face00x = BitmapFactory.decodeResource(c.getResources(), R.drawable.face_00x);
		// The order must match the speaker numbers 0 to 6, because getB indexes this array
		// directly with LINES' second column.
		faces = new Bitmap[] {BitmapFactory.decodeResource(c.getResources(), R.drawable.face_000),
				BitmapFactory.decodeResource(c.getResources(), R.drawable.face_001),
				BitmapFactory.decodeResource(c.getResources(), R.drawable.face_002), face00x, face00x, face00x, null};
	}

	/**
	 * Scans LINES from the top and returns the first row for event n, or null if none matches. The
	 * cast unboxes l[0], so == compares the numbers, not the objects.
	 */
	private static Object[] line(int n) {
		// Every call walks the table from the start; no index is built, so a lookup costs one pass
		// over LINES.
		for (Object[] l : LINES) {
			if ((Integer) l[0] == n) return l;
		}
		// Null here is what tells getB and getWord that the event has no dialogue.
		return null;
	}

	/** The speaker's portrait, or null when the event has no dialogue. */
	public Bitmap getB(int n) {
		// getB and getWord each look the row up on their own, so a caller that uses both scans
		// LINES twice.
		Object[] l = line(n);
		// For an event such as 1005, which has no row, the caller gets null instead of a portrait.
		if (l == null) return null;
		// The speaker number picks the portrait. For event 1011 it is speaker 3, so the shared
		// face00x bitmap is returned rather than Zita's own.
		return faces[(Integer) l[1]];
	}

	/** The event's line ("" for none); it sets cName to the speaker's name. */
	public static String getWord(int n) {
		// Looks the row up once and uses it for both the returned line and the name stored in
		// cName.
		Object[] l = line(n);
		// cName is cleared here as well, so a missing event never leaves the previous speaker's
		// name behind.
		if (l == null) {
			cName = "";
			return "";
		}
		// The mode is read on each call, not cached, so text taken after a language switch comes
		// out in the new language.
		boolean en = Otsu4Activity.english_mode;
		cName = en ? NAMES_EN[(Integer) l[1]] : NAMES[(Integer) l[1]];
		// Column 3 holds the English line and column 2 the Japanese one. The cast is safe because
		// every row keeps a String in both columns.
		return (String) (en ? l[3] : l[2]);
	}

	/**
	 * i must lie between 0 and 20; any other value makes the array access throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getWordInRoom(int i) {
		// Both arrays share one index, so the English caption at i is the counterpart of the
		// Japanese one at the same i.
		return Otsu4Activity.english_mode ? ROOM_EN[i] : ROOM[i];
	}

	/**
	 * Builds a new list on each call. A step with no row, such as 10060, gives an empty list
	 * rather than null.
	 */
	public static ArrayList<String> getWordTut(int step) {
		ArrayList<String> lines = new ArrayList<String>();
		// The loop does not stop at the first match, so if two rows shared a step, both caption
		// lists would be appended in table order.
		for (Object[] t : TUT) {
			// The cast unboxes the step number, so == compares values, as in line().
			if ((Integer) t[0] == step) {
				// The two languages may have different counts: step 10010 gives five Japanese
				// lines but four English ones, so callers must not assume a fixed length.
				for (String s : (String[]) (Otsu4Activity.english_mode ? t[2] : t[1])) lines.add(s);
			}
		}
		// The caller owns the returned list; changing it does not alter TUT.
		return lines;
	}

	/**
	 * Gives the decoded sheet for a CARD_IDS key, for example 99 for the background or 101 to 103
	 * for the matched cards.
	 */
	public Bitmap getBitmapCards(int n) {
		// HashMap.get returns null for an absent key, so an id between 20 and 79 yields null, not
		// an exception.
		return cards.get(n);
	}
}
