/*
 * Holds a fixed table of quiz questions, each written in both Japanese and English, and serves one
 * question at a time through getQuestions. A call looks the question number up in the table and
 * picks the language columns from Otsu4Activity.english_mode. It then writes the five numbered
 * answer lines, the correct choice and some flags into shared static fields, and returns only the
 * stem. Callers read ans, correctAnswer, textMeasure and chooseError after each call, because
 * every matching call overwrites them and the values belong to the latest question asked for.
 */
package zenvaria.game.otsu4.questions;

import zenvaria.game.otsu4.Otsu4Activity;

/**
 * The question bank of the Otsu-4 quiz: 11001-11013 laws on hazardous materials, 21001-21004
 * basic physics and chemistry, 31001-31009 properties, fire prevention and extinguishing, and
 * 40001-40015 the easy introductory set.
 */
public class Basic {
	/**
	 * The five answer lines of the current question in display order, so index i holds choice i+1
	 * with its number already in front. The empty strings stay only until the first call to
	 * getQuestions, and every later call replaces all five slots.
	 */
	public static String[] ans = {"", "", "", "", ""};
	/**
	 * One-based, matching the numbers put in front of each entry in ans, so ans[correctAnswer - 1]
	 * is the right line. It reads 1 before any question has been fetched.
	 */
	public static int correctAnswer = 1;
	/**
	 * Every successful lookup resets this to 0, and no row of the table carries a value that would
	 * set it to anything else.
	 */
	public static int bitmapNum = 0;
	/**
	 * Set when at least one answer line of the current question contains "<", that is, uses the
	 * subscript markup; for example, question 40004 has "H<2>O" among its answers, so its lookup
	 * sets this flag. A question with plain answers leaves it false.
	 */
	public static boolean textMeasure = false;
	/**
	 * True only after a lookup for a number that is not in the table has fallen back to question
	 * 40001; any lookup that finds its number clears it.
	 */
	public static boolean chooseError = false;

	/**
	 * One row per question: number, correct answer (1 to 5), the Japanese stem and five answers,
	 * then the English stem and five answers. "<2>" is drawn by BattleQuestionView as a subscript.
	 */
	private static final String[][] QUESTIONS = {
		{"11001", "1", "消防法の危険物について正しいものはどれか。",
			"第1類から第6類に分けられている", "液化石油ガスは第4類に含まれる", "常温で気体のものも含まれる", "放射性物質は第7類とされている", "指定数量はすべての類で同じである",
			"Which is true of hazardous materials under the Fire Service Act?",
			"They are sorted into classes 1 to 6", "LP gas belongs to class 4", "Gases at room temperature are included", "Radioactive substances form class 7", "All classes share one designated quantity"},
		{"11002", "3", "ガソリンの指定数量はどれか。",
			"50L", "100L", "200L", "400L", "1,000L",
			"What is the designated quantity of gasoline?",
			"50 L", "100 L", "200 L", "400 L", "1,000 L"},
		{"11003", "4", "ガソリン400Lと灯油1,000Lを同じ場所に貯蔵する。指定数量の倍数はいくつか。",
			"1.5倍", "2倍", "2.5倍", "3倍", "4倍",
			"400 L of gasoline and 1,000 L of kerosene are stored in one place. How many times the designated quantity is this?",
			"1.5 times", "2 times", "2.5 times", "3 times", "4 times"},
		{"11004", "2", "乙種第4類の危険物取扱者について正しいものはどれか。",
			"第1類の危険物も取り扱える", "第4類の取扱いに立ち会うことができる", "すべての類の取扱いに立ち会える", "無資格者だけで第4類を扱わせてよい", "製造所等の設置を許可できる",
			"Which is true of an Otsu class 4 licence holder?",
			"May also handle class 1 materials", "May supervise others handling class 4", "May supervise handling of every class", "May let unlicensed staff handle class 4 alone", "May grant permits to build facilities"},
		{"11005", "3", "危険物取扱者免状を交付するのは誰か。",
			"消防庁長官", "市町村長", "都道府県知事", "消防署長", "総務大臣",
			"Who issues the hazardous materials handler licence?",
			"The fire agency commissioner", "The mayor of the municipality", "The prefectural governor", "The fire station chief", "The Minister of Internal Affairs"},
		{"11006", "5", "保安講習を受けた者が、次に受講すべき期限はどれか。",
			"受講日から1年以内", "受講日から5年以内", "受講日以後最初の4月1日から5年以内", "免状を書き換えるとき", "受講日以後最初の4月1日から3年以内",
			"A handler took the safety course. By when must the next one be taken?",
			"Within 1 year of the course", "Within 5 years of the course", "Within 5 years of the next April 1", "At the next licence rewrite", "Within 3 years of the next April 1"},
		{"11007", "2", "第4類を扱う施設の危険物保安監督者に選任できる者はどれか。",
			"丙種取扱者で実務経験1年以上の者", "乙種第4類で製造所等の実務経験6か月以上", "免状があれば実務経験は問わない", "消防設備士の資格を持つ者", "丙種取扱者で実務経験6か月以上の者",
			"Who can be appointed safety supervisor at a class 4 facility?",
			"A Hei holder with 1 year's experience", "An Otsu-4 holder with 6 months at a facility", "Any licence holder, experience not needed", "A fire equipment technician", "A Hei holder with 6 months' experience"},
		{"11008", "5", "定期点検が義務の製造所等で、点検は原則どの頻度で行うか。",
			"1か月に1回以上", "6か月に1回以上", "3年に1回以上", "5年に1回以上", "1年に1回以上",
			"How often must a facility's periodic inspection be done, as a rule?",
			"At least once a month", "At least every 6 months", "At least every 3 years", "At least every 5 years", "At least once a year"},
		{"11009", "2", "製造所の保安距離で、対象物と距離の組合せが正しいものはどれか。",
			"一般の住居 ― 20m以上", "学校・病院 ― 30m以上", "重要文化財 ― 30m以上", "高圧ガス施設 ― 50m以上", "一般の住居 ― 50m以上",
			"Which pairing of a neighbouring building and the safety distance of a manufacturing facility is correct?",
			"House: 20 m or more", "School or hospital: 30 m or more", "Important cultural property: 30 m or more", "High-pressure gas plant: 50 m or more", "House: 50 m or more"},
		{"11010", "4", "移動タンク貯蔵所による移送について正しいものはどれか。",
			"免状は事務所に保管しておけばよい", "完成検査済証は事務所に備え付ける", "どんなに長時間でも運転者は1人でよい", "危険物取扱者が乗車し免状を携帯する", "丙種取扱者はガソリンを移送できない",
			"Which is true when a tank lorry transfers hazardous materials?",
			"The licence may be left at the office", "The completion certificate stays at the office", "One driver is enough however long the trip", "A licensed handler rides along with the licence", "A Hei holder may not transfer gasoline"},
		{"11011", "1", "製造所等の位置、構造または設備を変更するときの手続はどれか。",
			"市町村長等の許可を受ける", "変更の10日前までに届け出る", "変更後、遅滞なく届け出る", "都道府県知事の承認を受ける", "特に手続は必要ない",
			"What is needed to change the position, structure or equipment of a facility?",
			"A permit from the mayor or other authority", "Notice 10 days before the change", "Notice without delay after the change", "Approval from the prefectural governor", "No procedure at all"},
		{"11012", "4", "指定数量以上の危険物を製造所等以外で仮に貯蔵するとき、正しいものはどれか。",
			"市町村長の許可で30日以内", "都道府県知事の許可で10日以内", "届出だけで20日以内", "消防長か消防署長の承認で10日以内", "承認がなくても7日以内なら可",
			"Materials at or above the designated quantity are stored for a while outside a facility. Which is correct?",
			"Up to 30 days with the mayor's permit", "Up to 10 days with the governor's permit", "Up to 20 days by notice alone", "Up to 10 days with the fire chief's approval", "Up to 7 days with no approval"},
		{"11013", "5", "消火設備の区分で、第5種消火設備にあたるものはどれか。",
			"屋内消火栓設備", "スプリンクラー設備", "泡消火設備", "大型消火器", "小型消火器",
			"Which is a type 5 fire extinguishing equipment?",
			"Indoor hydrant system", "Sprinkler system", "Foam extinguishing system", "Large fire extinguisher", "Small fire extinguisher"},
		{"21001", "3", "燃焼の三要素の組合せとして正しいものはどれか。",
			"可燃物・窒素・点火源", "可燃物・酸素供給源・CO<2>", "可燃物・酸素供給源・点火源", "水・酸素供給源・点火源", "可燃物・酸素供給源・触媒",
			"Which set gives the three elements of combustion?",
			"Fuel, nitrogen, ignition source", "Fuel, oxygen supply, CO<2>", "Fuel, oxygen supply, ignition source", "Water, oxygen supply, ignition source", "Fuel, oxygen supply, catalyst"},
		{"21002", "2", "引火点の説明として正しいものはどれか。",
			"火源がなくても自ら燃え出す最低の温度", "火を近づけたとき燃え出す最低の液温", "液体が沸騰を始める温度", "燃焼が続くことのできる最高の温度", "蒸気が空気より重くなる温度",
			"Which describes the flash point?",
			"Lowest temperature of burning with no flame", "Lowest liquid temperature a flame ignites", "Temperature at which the liquid boils", "Highest temperature burning can go on", "Temperature its vapour outweighs air"},
		{"21003", "3", "化学変化にあたるものはどれか。",
			"ドライアイスが昇華する", "ガソリンが蒸発する", "鉄がさびる", "氷が融けて水になる", "ニクロム線が通電で赤くなる",
			"Which is a chemical change?",
			"Dry ice sublimes", "Gasoline evaporates", "Iron rusts", "Ice melts into water", "A nichrome wire glows red with current"},
		{"21004", "4", "静電気による災害を防ぐ方法として正しいものはどれか。",
			"室内の湿度を低く保つ", "配管内の流速を速くする", "絶縁性の高い靴を履く", "容器や配管を接地する", "合成繊維の衣服を着る",
			"Which helps prevent accidents from static electricity?",
			"Keep the room air dry", "Pump liquids faster through pipes", "Wear well-insulated shoes", "Earth containers and pipes", "Wear synthetic-fibre clothes"},
		{"31001", "1", "第4類の危険物に共通する性質として正しいものはどれか。",
			"蒸気は空気より重く低い所にたまる", "水によく溶けるものが多い", "電気をよく通すものが多い", "液体は水より重いものが多い", "自然発火しやすいものが多い",
			"Which is common to class 4 hazardous materials?",
			"The vapour is heavier than air and lies low", "Most dissolve well in water", "Most conduct electricity well", "Most liquids are heavier than water", "Most ignite by themselves"},
		{"31002", "2", "自動車ガソリンの性状として正しいものはどれか。",
			"引火点は常温より高い", "オレンジ系の色に着色されている", "液体は水より重い", "水によく溶ける", "発火点は100℃より低い",
			"Which is true of motor gasoline?",
			"Its flash point is above room temperature", "It is dyed an orange colour", "The liquid is heavier than water", "It dissolves well in water", "Its ignition point is below 100 C"},
		{"31003", "5", "灯油の性状として正しいものはどれか。",
			"第1石油類に属する", "液体は水より重い", "特有の臭いはまったくない", "ガソリンを混ぜると引火しにくくなる", "引火点は40℃以上である",
			"Which is true of kerosene?",
			"It is a group 1 petroleum", "The liquid is heavier than water", "It has no smell at all", "Mixed with gasoline it ignites less easily", "Its flash point is 40 C or higher"},
		{"31004", "3", "メタノールの性状として正しいものはどれか。",
			"水にはほとんど溶けない", "毒性はない", "燃えるときの炎が淡く見えにくい", "引火点は常温より高い", "第3石油類に属する",
			"Which is true of methanol?",
			"It hardly dissolves in water", "It is not poisonous", "Its flame is pale and hard to see", "Its flash point is above room temperature", "It is a group 3 petroleum"},
		{"31005", "4", "アルコールやアセトンの火災に適した泡消火剤はどれか。",
			"たん白泡", "合成界面活性剤泡", "水成膜泡", "耐アルコール泡", "化学泡",
			"Which foam suits a fire of alcohol or acetone?",
			"Protein foam", "Synthetic surfactant foam", "Aqueous film-forming foam", "Alcohol-resistant foam", "Chemical foam"},
		{"31006", "1", "第4類の危険物の火災に一般に適さない消火方法はどれか。",
			"棒状の水をかける", "泡で覆う", "二酸化炭素(CO<2>)を放射する", "粉末消火剤を放射する", "ハロゲン化物を放射する",
			"Which is generally unfit for a class 4 fire?",
			"A straight stream of water", "Covering with foam", "Carbon dioxide (CO<2>)", "Dry chemical powder", "Halogenated agents"},
		{"31007", "3", "窒息消火にあたるものはどれか。",
			"燃えている物に水をかけて冷やす", "ガスの元栓を閉める", "燃えている油を泡で覆う", "ろうそくの炎を吹き消す", "ハロゲン化物で燃焼の連鎖を止める",
			"Which puts out a fire by smothering?",
			"Cooling the burning thing with water", "Shutting the gas valve", "Covering burning oil with foam", "Blowing out a candle", "Breaking the chain reaction with halons"},
		{"31008", "1", "二硫化炭素の性状として正しいものはどれか。",
			"発火点が100℃より低い", "水より軽い", "水によく溶ける", "燃えても有毒ガスは出ない", "引火点は0℃より高い",
			"Which is true of carbon disulfide?",
			"Its ignition point is below 100 C", "It is lighter than water", "It dissolves well in water", "It gives no toxic gas when burning", "Its flash point is above 0 C"},
		{"31009", "5", "第4類の危険物の火災予防として正しいものはどれか。",
			"容器は密栓せず通気をよくしておく", "静電気を防ぐため流速を速くする", "火気がなければ換気はしなくてよい", "空の容器は蒸気がないので安全だ", "可燃性蒸気は屋外の高所に排出する",
			"Which is right for preventing class 4 fires?",
			"Leave containers unsealed for air", "Pump faster to prevent static", "No ventilation needed without flames", "Empty containers hold no vapour", "Vent flammable vapour outdoors up high"},
		{"40001", "2", "危険物の貯蔵や取扱いを定めた法律はどれか。",
			"道路交通法", "消防法", "電波法", "食品衛生法", "水道法",
			"Which law sets the rules for storing and handling hazardous materials?",
			"Road Traffic Act", "Fire Service Act", "Radio Act", "Food Sanitation Act", "Waterworks Act"},
		{"40002", "4", "ガソリンは消防法の何類の危険物か。",
			"第1類", "第2類", "第3類", "第4類", "第5類",
			"Which class of hazardous material is gasoline?",
			"Class 1", "Class 2", "Class 3", "Class 4", "Class 5"},
		{"40003", "1", "第4類の危険物の性質を表す言葉はどれか。",
			"引火性液体", "酸化性固体", "可燃性固体", "自己反応性物質", "酸化性液体",
			"Which term describes class 4 materials?",
			"Flammable liquids", "Oxidising solids", "Flammable solids", "Self-reactive substances", "Oxidising liquids"},
		{"40004", "3", "水を表す化学式はどれか。",
			"HO<2>", "H<2>O<2>", "H<2>O", "CO<2>", "O<2>",
			"Which is the chemical formula of water?",
			"HO<2>", "H<2>O<2>", "H<2>O", "CO<2>", "O<2>"},
		{"40005", "5", "物が燃えるのを助ける気体はどれか。",
			"窒素", "ヘリウム", "二酸化炭素", "アルゴン", "酸素",
			"Which gas helps things burn?",
			"Nitrogen", "Helium", "Carbon dioxide", "Argon", "Oxygen"},
		{"40006", "2", "灯油は第4類のどの品名に属するか。",
			"第1石油類", "第2石油類", "第3石油類", "第4石油類", "特殊引火物",
			"Which group of class 4 does kerosene belong to?",
			"Petroleum group 1", "Petroleum group 2", "Petroleum group 3", "Petroleum group 4", "Special flammables"},
		{"40007", "1", "静電気がたまりやすいのはどんなときか。",
			"空気が乾燥しているとき", "湿度が高いとき", "容器を接地したとき", "液体をゆっくり流すとき", "導電性の靴を履いたとき",
			"When does static electricity build up most easily?",
			"When the air is dry", "When it is humid", "When the container is earthed", "When liquid flows slowly", "When wearing conductive shoes"},
		{"40008", "4", "ガソリンの蒸気は空気と比べてどうか。",
			"軽く、上に昇る", "同じ重さ", "空気にまったく混ざらない", "重く、低い所にたまる", "目に見える色がつく",
			"How does gasoline vapour compare with air?",
			"Lighter, it rises", "The same weight", "It never mixes with air", "Heavier, it collects low", "It has a visible colour"},
		{"40009", "3", "燃えている油に水をかけるとどうなるか。",
			"すぐに消える", "油が水に溶けて消える", "油が水に浮いて火が広がる", "油が固まる", "何も変わらない",
			"What happens if water is poured on burning oil?",
			"It goes out at once", "The oil dissolves and goes out", "The oil floats and the fire spreads", "The oil sets solid", "Nothing changes"},
		{"40010", "5", "重油は第4類のどの品名に属するか。",
			"特殊引火物", "第1石油類", "第2石油類", "アルコール類", "第3石油類",
			"Which group of class 4 does heavy oil belong to?",
			"Special flammables", "Petroleum group 1", "Petroleum group 2", "Alcohols", "Petroleum group 3"},
		{"40011", "5", "危険物取扱者免状の種類はどれか。",
			"1級・2級・3級", "A級・B級・C級", "特級・1級", "上級・初級", "甲種・乙種・丙種",
			"Which are the kinds of handler licence?",
			"Grades 1, 2 and 3", "Grades A, B and C", "Special and first grade", "Senior and junior", "Ko, Otsu and Hei"},
		{"40012", "4", "指定数量未満の危険物の貯蔵・取扱いの基準を定めるのはどれか。",
			"消防法の政令", "都道府県の条例", "国土交通省令", "市町村の条例", "定めはない",
			"What sets the rules for amounts below the designated quantity?",
			"A Cabinet order of the Fire Service Act", "A prefectural ordinance", "A transport ministry ordinance", "A municipal ordinance", "There are no rules"},
		{"40013", "1", "引火点が最も低いものはどれか。",
			"ガソリン", "灯油", "軽油", "重油", "ギヤー油",
			"Which has the lowest flash point?",
			"Gasoline", "Kerosene", "Diesel oil", "Heavy oil", "Gear oil"},
		{"40014", "3", "水によく溶けるものはどれか。",
			"ガソリン", "灯油", "エタノール", "ベンゼン", "重油",
			"Which dissolves well in water?",
			"Gasoline", "Kerosene", "Ethanol", "Benzene", "Heavy oil"},
		{"40015", "2", "ガソリン火災の消火に使えるものはどれか。",
			"棒状の水", "泡消火器", "うちわであおぐ", "さらに油を注ぐ", "扇風機の風を当てる",
			"Which can put out a gasoline fire?",
			"A straight jet of water", "A foam extinguisher", "Fanning it", "Pouring in more oil", "Blowing a fan on it"},
	};

	/**
	 * Returns the stem of question n and sets ans, correctAnswer, bitmapNum, textMeasure and
	 * chooseError. An unknown n gives question 40001 with chooseError set.
	 */
	public static String getQuestions(int n) {
		// A linear scan that parses column 0 of each row on every call; the first row whose number
		// equals n wins, and the scan stops there.
		for(String[] q : QUESTIONS){
			if(Integer.parseInt(q[0]) == n){
				// Column of the stem for the chosen language: the Japanese stem is at 2 and the
				// English one at 8, and the five answers follow at s+1 to s+5. For question 11002
				// in English mode, q[8] is the stem and q[9] to q[13] are "50 L" through "1,000
				// L".
				int s = Otsu4Activity.english_mode ? 8 : 2;
				// Cleared before the loop so a subscript flag left by the previous question does
				// not carry over to this one.
				textMeasure = false;
				for(int i=0;i<5;i++){
					// Each line gets its choice number and a separator fitting the language: ". "
					// in English, the full-width "．" in Japanese. For question 11002 in Japanese,
					// i = 2 gives ans[2] = "3．200L".
					ans[i] = (i+1) + (Otsu4Activity.english_mode ? ". " : "．") + q[s+1+i];
					// "<" and ">" are counted by length() but not drawn, so the width is overstated.
					if(ans[i].indexOf("<") != -1)textMeasure = true;
				}
				// The correct choice comes from column 1 and is the same for both languages. For
				// 11003 it is 4, which points at "3倍" or "3 times" in ans[3].
				correctAnswer = Integer.parseInt(q[1]);
				// Reset on every successful lookup so a value from an earlier question never
				// reaches the caller.
				bitmapNum = 0;
				// Cleared here, which the fallback below relies on: the inner call for 40001
				// passes through this line before the flag is raised again.
				chooseError = false;
				// Only the stem is returned; the answers, the correct choice and the flags reach
				// the caller through the static fields set just above.
				return q[s];
			}
		}
		// The fallback asks for 40001, which is a row of the table, so this recursion goes one
		// level deep and fills ans, correctAnswer and the other fields for that question. In
		// English mode the caller gets "Which law sets the rules for storing and handling
		// hazardous materials?" with correctAnswer 2.
		String stem = getQuestions(40001);
		// This must come after the inner call, because that call clears chooseError on its way
		// through; raising the flag first would leave it false.
		chooseError = true;
		// The caller receives the stem of 40001, and the flag lets it tell that this is not the
		// question it asked for.
		return stem;
	}
}
