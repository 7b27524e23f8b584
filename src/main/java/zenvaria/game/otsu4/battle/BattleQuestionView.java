/*
 * A custom View that draws the battle question screen in one of two layouts, chosen on every
 * frame. When Otsu4Activity.otsu4_mode is set, onDraw draws a five-choice quiz. That layout has an
 * answer strip along the bottom, numbered circles, five answer lines that shrink with their
 * length, an optional question image, tutorial text and the remaining time. It can also use an
 * extension slot when the timer is about to run out. Otherwise onDraw draws a 6×3 grid of cards,
 * plays the flip animation for the touched cell and settles success against
 * ChooseCardVersion.faceCard. The static setters pass touch and hit state in from outside.
 * setTouchArea and startCounter should be called together, because the flip is timed from
 * open_counter.
 */
package zenvaria.game.otsu4.battle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import zenvaria.game.otsu4.Otsu4Activity;
import zenvaria.game.otsu4.R;
import zenvaria.game.otsu4.map.Dummy;
import zenvaria.game.otsu4.questions.Basic;
import zenvaria.game.otsu4.questions.ChooseCardVersion;

// バトル
public class BattleQuestionView extends View {

	/**
	 * Refreshed from getWidth/getHeight at the start of every onDraw, so other classes read the
	 * size from the last frame drawn.
	 */
	public static int width;
	public static int height;
	/**
	 * When true, the correct answer is drawn yellow and the rest grey; onHit sets it and resetHit
	 * clears it.
	 */
	private static boolean hit;
	/**
	 * Grid cell index y*6+x of the touched card, or -1; onDraw resets it to -1 while ty is below
	 * 10.
	 */
	private static int touchArea;
	/**
	 * Static, so the Dummy from the most recently constructed view supplies card bitmaps for every
	 * instance.
	 */
	private static Dummy dumm; //　Dummy インスタンス化
	
	/**
	 * The value of ty when the touch began; the flip frame is derived from ty-open_counter.
	 */
	public static int open_counter;
	/**
	 * Used as the idle frame cycle length (ty%22), as the face-side threshold ROUNDRATE/2 = 11,
	 * and as the tutorial line spacing width*i/22.
	 */
	private static final int ROUNDRATE = 22;
	/**
	 * Written only when a touched cell other than faceCard is resolved; true if its blocksCards
	 * value equals the face card's.
	 */
	public static boolean success;
	
	/**
	 * Decoded once here; onDraw picks one of the q412xx images from Basic.bitmapNum.
	 */
	private Bitmap icon002wide,q41205,q41206,q41207,q41208,q41209,q41210,q41211;
	
	public BattleQuestionView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
		
		dumm = new Dummy(getContext());
		
		Resources res = getResources();
		
		icon002wide = BitmapFactory.decodeResource(res,R.drawable.icon002wide2);
		
		// もんだいの画像 
		q41205 = BitmapFactory.decodeResource(res,R.drawable.q41205);
		q41206 = BitmapFactory.decodeResource(res,R.drawable.q41206); 
		q41207 = BitmapFactory.decodeResource(res,R.drawable.q41207); 
		q41208 = BitmapFactory.decodeResource(res,R.drawable.q41208); 
		q41209 = BitmapFactory.decodeResource(res,R.drawable.q41209); 
		q41210 = BitmapFactory.decodeResource(res,R.drawable.q41210); 
		q41211 = BitmapFactory.decodeResource(res,R.drawable.q41211); 
	}

	//描画
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas _canvas) {
		// Because the fields are static, these assignments make the latest size visible to code
		// outside the view.
		width = getWidth();		
		height = getHeight();
		
		int srcX, srcY, dstX, dstY, width_, height_;
		Bitmap bitmap;
		Rect src, dst;
		
	// Quiz layout; it ends in a return, so the card grid below is drawn only when this flag is
	// off.
	if(Otsu4Activity.otsu4_mode) {
			
			// Integer division matters here: for a width of 1120, sx = 280, ex = 280+800 = 1080,
			// and the strip is 160 high at the bottom.
			int sx = width / 8*2;
			int ex = width / 8*2+width / 7*5;
			int sy = height - width / 7; 
			int ey = height;
			Rect dst_t = new Rect(sx,sy,ex,ey);
			int saw = ex - sx;
			// 番号付きの丸の基準位置
			int sx2 = sx + saw/10;
			int sy2 = ey;
			Paint mp1 = new Paint();
		    mp1.setStyle(Paint.Style.FILL);
		    // From 85 up the backdrop is solid; below that, bg = millis%3000/600 runs 0..4, so
		    // alpha steps 66, 61, …, 46 and repeats every three seconds.
		    if(BattleAct.questionTime>=85){
		    	mp1.setColor(Color.argb(188,0,0,0));
		    } else {
		    	int bg = (int)(System.currentTimeMillis()%3000/600);
		    	mp1.setColor(Color.argb(66-(bg*5),0,0,0));
		    }
			_canvas.drawRect(dst_t, mp1);
		    // textX is the row spacing (answer row rx has its baseline at textX*4+textX*rx), and
		    // textY is the base text size.
		    int textX = width/18;
		    int textY = width/25;
			mp1.setTextSize(textY);
			sx = 0;
			sy = textX*3;
			// In questionMode the panel reaches the bottom edge; otherwise it stops at the top of
			// the strip.
			ey = height - width / 7;
			ex = width-textX;
			if(Otsu4Activity.questionMode){
				ey = height;
			}
			dst_t = new Rect(sx,sy,ex,ey);
			mp1.setColor(Color.argb(155,0,55,33));
			// A red tint replaces the green one while Basic.chooseError is set.
			if(Basic.chooseError){
				mp1.setColor(Color.argb(155,55,0,33));
			}
			_canvas.drawRect(dst_t, mp1);
			
			// 左半分をもう一度塗る
			dst_t = new Rect(sx,sy,width/2,ey);
			mp1.setColor(Color.argb(155,0,55,33));
			if(Basic.chooseError){
				mp1.setColor(Color.argb(155,55,0,33));
			}
			_canvas.drawRect(dst_t, mp1);
		    
		    dstX = width/8*2; // 起点X
			dstY = height-width / 7; // 起点Y(注意:決定)
		    width_ = width / 7*5; // 横幅
			height_ = width/7; //縦幅
			
			bitmap = icon002wide;
			srcX = 0; // 起点X 
			
			srcY = 0; // 起点Y 
			int abs_w = bitmap.getWidth();
			int abs_h = bitmap.getHeight();
			src = new Rect(srcX, srcY, abs_w, abs_h);
			dstX = width / 8*2; // 起点X
			dstY = height-width / 7; // 起点Y(注意:決定)
		    width_ = width / 7*5; // 横幅
			height_ = width/7; //縦幅
			
			// The strip bitmap is stretched over its whole source rectangle into the width/7*5 by
			// width/7 box.
			dst = new Rect(dstX,dstY, dstX+width_, dstY+height_);
		    _canvas.drawBitmap(bitmap,src,dst,null);
		    
		    mp1.setColor(Color.argb(199,0,55,33));
		    sx = dstX;
		    ex = dstX+width_;
		    sy = dstY;
		    ey = dstY+height_;
		    // Darkens the top 4/7 of the strip.
		    dst_t = new Rect(sx,sy,ex,sy+(ey-sy)*4/7);
		    _canvas.drawRect(dst_t, mp1);		  
		    
		    if(Otsu4Activity.questionMode){
			    // 番号付きの丸を描く
			    int pulse = Otsu4Activity.hCounter/6%12*5;
			    for(int ly=0;ly<5;ly++){
			    	mp1.setColor(Color.argb(199,pulse+200,pulse+200,99));
			    	_canvas.drawCircle(saw/5*ly+sx2, sy2, saw/16, mp1);
			    	String label = Integer.toString(ly+1);
			    	mp1.setColor(Color.argb(255,0,0,0));
			    	_canvas.drawText(label, saw/5*ly+sx2-textY/2,sy2,mp1);
			    }
		    }
		    mp1.setColor(Color.argb(255,255,255,255));
		    int ix = width / 12;
		    int am = 0;
		    int sts = textY;
		    // am becomes the length of the longest of Basic.ans[0..4]; all five entries are read.
		    for(int o=0;o<5;o++){
		    	if(Basic.ans[o].length()>am){
		    		am = Basic.ans[o].length();
		    	}
		    }
		    // Short answers are indented more: am 5 gives ix = width/18*5. If Basic.textMeasure is
		    // set, longer answers have am reduced by 4 before every later threshold.
		    if(am<9){
		    	ix = width / 18*(10-am);
		    } else {
		    	if(Basic.textMeasure){
		    		am -= 4;
		    	}
		    	if(am>22){
			    	sts = width / 26;
			    	mp1.setTextSize(sts);
			    	ix = width / 48;
			    }
			    if(am>28){
			    	sts = width / 29;
			    	mp1.setTextSize(sts);
			    	ix = width / 64;
			    }
		    }
		    // Each later test overrides the earlier ones: am 35 passes 22 through 34 and ends at
		    // size width/34 with ix width/64.
		    if(am>30){
		    	sts = width / 30;
		    	mp1.setTextSize(sts);
		    	ix = width / 64;
		    }
		    if(am>32){
		    	sts = width / 33;
		    	mp1.setTextSize(sts);
		    	ix = width / 64;
		    }
		    if(am>34){
		    	sts = width / 34;
		    	mp1.setTextSize(sts);
		    	ix = width / 64;
		    }
		    
		    if(am>36){
		    	sts = width / 36;
		    	mp1.setTextSize(sts);
		    	ix = width / 128;
		    }
			// correctAnswer is 1-based, so row rx is correct when rx == correctAnswer-1.
			for(int rx=0;rx<5;rx++){
				if(hit){
					if(rx==Basic.correctAnswer-1){
				    	mp1.setColor(Color.argb(255,255,255,66));
				    } else {
				    	mp1.setColor(Color.argb(255,144,144,144));
				    }
				} else {
	        		mp1.setColor(Color.argb(255,255,255,255));
	        	}
				// Below event level 1119 the correct row is yellow whatever hit is, which replaces
				// the colour chosen above.
				if(Otsu4Activity.eventLevel<1119){
		        	if(Basic.correctAnswer==rx+1){
		        		mp1.setColor(Color.argb(255,255,255,66));
		        	} else {
		        		mp1.setColor(Color.argb(255,255,255,255));
		        	}
				}
				// The answer is split at "<" and ">" into pieces, and odd-indexed pieces are the
				// parts between a pair. For "a<2>b", strArray becomes ["a","2","b"].
				int z = Basic.ans[rx].indexOf("<");
				if(z!= -1){
					// "<" と ">" で区切り、奇数番目の区間を添字として描く
					ArrayList<String> strArray = new ArrayList<String>();
				    int p = 0;
				    int a = Basic.ans[rx].indexOf("<");
				    int lo = 0;
				    int finish = 0;
				    String rest=Basic.ans[rx];
				    while(true) {
					    try {
				        	String piece = rest.substring(p,a);
					        strArray.add(piece);
					        // Tracing "a<2>b": once "b" is added, finish is 1; the next pass sets
					        // finish to 2 and a to 0; then substring(1,0) throws and ends the
					        // loop.
					        if(finish>=2){break;}
					    } catch (Exception e) {
					    	break;
					    }
					    rest = rest.substring(a);
					    p = 1;
					    if(lo%2==0){
					    	a = rest.indexOf(">");
					    } else {
					    	a = rest.indexOf("<");
					    }
					    if(a==-1){
					    	finish++;
					    	a = rest.length();   
					    }
					    lo++;
				    }
					    int mt = 0;
					    int yp=0;
					  // mt adds up the measured width of each drawn piece, so the pieces sit side
					  // by side on one line.
					  for(int v = 0; v < strArray.size(); v++) {
						  int type = 0; // 1...数字 2...符号
					        String sarray = strArray.get(v);
					        if(v%2!=0){
					        	String sc = sarray;
					        	for(int sa = 0; sa < sarray.length(); sa++){
						        	String s = sc.substring(0,1);
						        	type=0;
						        	yp = 0;
						        	// Digits 1–9 become type 1 and "+"/"-" become type 2; every
						        	// other character, "0" included, stays type 0 at full size.
						        	if(s.equals("1")){type=1;} else
						        	if(s.equals("2")){type=1;} else
						        	if(s.equals("3")){type=1;} else
						        	if(s.equals("4")){type=1;} else
						        	if(s.equals("5")){type=1;} else
						        	if(s.equals("6")){type=1;} else
						        	if(s.equals("7")){type=1;} else
						        	if(s.equals("8")){type=1;} else
						        	if(s.equals("9")){type=1;} else 
						        	if(s.equals("+")){type=2;} else
						        	if(s.equals("-")){type=2;}
						        	if(type==0){
						        		mp1.setTextSize(sts);
						        	} else if(type==1){
						        		mp1.setTextSize(sts/4*3);
						        	} else if(type==2){
						        		mp1.setTextSize(sts/5*4);
						        		// Signs are drawn at 4/5 size and raised by sts*3/4;
						        		// digits keep the baseline at 3/4 size.
						        		yp = sts/4*3;
						        	}
						        	_canvas.drawText(s,ix+mt,textX*4-yp+textX*rx,mp1);
						        	mt += (int)mp1.measureText(s);
						        	sc = sc.substring(1);
					        	}
					        	// Resets the size so the next even piece draws at the row size
					        	// sts.
					        	mp1.setTextSize(sts);
					        } else {
				        		_canvas.drawText(sarray,ix+mt,textX*4+textX*rx,mp1);
					        	mt += (int)mp1.measureText(sarray);
				        	}
					  }
				} else {
				    _canvas.drawText(Basic.ans[rx],ix,textX*4+textX*rx,mp1);	
				}
					  
			}
			
			
			// A value other than the seven listed leaves bitmap set to icon002wide, the last
			// bitmap assigned.
			if(Basic.bitmapNum>0){
	    		switch (Basic.bitmapNum) { 
	            case 41205: bitmap = q41205; break;
	            case 41206: bitmap = q41206; break;
	            case 41207: bitmap = q41207; break;
	            case 41208: bitmap = q41208; break;
	            case 41209: bitmap = q41209; break;
	            case 41210: bitmap = q41210; break;
	            case 41211: bitmap = q41211; break;
	        }
	        srcX = 0; // 起点X 
	        srcY = 0; // 起点Y 
			abs_w = bitmap.getWidth();
			abs_h = bitmap.getHeight();
	        // 描画範囲を画像サイズとする
			src = new Rect(srcX, srcY, 0+abs_w, 0+abs_h);
	        dstY = height/5*1; // 起点Y
	        int fy = height/5*4; // 終点Y
	        dstX = width-height/11*3; // 起点X
	    	// This equals width exactly, so the image fills a band height/11*3 wide at the right
	    	// edge, from height/5 to height*4/5.
	    	int fx = width-height/11*3 +height/11*3; // 終点X
	    	dst = new Rect(dstX, dstY, fx, fy); // 位置を指定しているのではない 描画するエリアを指定しているだけです。
	    	// The image is shown only during the early part of the countdown, while more than 40
	    	// remains.
	    	if(BattleAct.questionTime>40){
	    		_canvas.drawBitmap(bitmap,src,dst,null);
	    	}
			}
			Paint ptex = new Paint();
		    ptex.setStyle(Paint.Style.FILL);
		    ptex.setColor(Color.argb(255,255,255,255));
		    ptex.setTextSize(width/28);
			int baseX = 0;
			int baseY = 0;
			ArrayList<String> texStr = new ArrayList<String>();
			
			// The tutorial step draws a dark red box over the top-right quarter, and the lines are
			// spaced width/22 apart.
			if(TemporaryStatus.battleTutNum==20010){
		    	mp1.setColor(Color.argb(255,77,0,0));
				Rect dst_tb = new Rect(width/2,0,width,height/2);
		    		_canvas.drawRect(dst_tb, mp1);
		    	baseX = width/2+width/48;
		    	baseY = width/24;
		    	texStr.add("下のボックスで");
		    	texStr.add("５択の正解を選ぼう");
		    	texStr.add("今からしばらくの間は");
		    	texStr.add("答えが丸わかりだ");
		    	
		    		texStr.add("黄色の選択肢に");
		    	texStr.add("対応する四角を押すんだ");
			}
			for(int i=0;i<texStr.size();i++){
				_canvas.drawText(texStr.get(i), baseX, baseY+(width*i/ROUNDRATE), ptex);
			}
			Paint pbc = new Paint();
		    pbc.setStyle(Paint.Style.STROKE);
		    pbc.setColor(Color.argb(255,211,177,177));
		    pbc.setStrokeWidth(width/144);
		    pbc.setTextSize(width/18);
		    int w = BattleAct.questionTime;
		    String time = Integer.toString(w);
			// The stroke paint draws the digits outlined in the bottom-left corner; zero or below
			// is not shown.
			if(w>0){
				_canvas.drawText(time, width/36, getHeight()-(width/18),pbc);
			}
			
			
			int cons = 0;
			// Each of slots 18–20 in int2Array[0] holding 230 can trigger plusUse and reset the
			// time, and the loop has no break, so several can fire in one frame. An exception
			// stops the scan.
			if(w<2){
				// 時間切れ直前に延長を使う
				for(int rw=0;rw<3;rw++){
					try {
						cons = (TemporaryStatus.int2Array[0])[18+rw];
						if(cons==230){
							if((TemporaryStatus.orrUseYellowCons)[rw]<2){ //2回まで
								TemporaryStatus.plusUse(rw);
								BattleAct.setQuestionTime();
							}
						}
					} catch(Exception e) {
						break;
					}
				}
			}
			
			return;
		}
		
    	
		
    	Bitmap bitmap_b = null;
		Rect src_b, dst_b;
		
		
		Paint mp = new Paint();
	    mp.setColor(Color.argb(255,255,255,255));
	    mp.setStyle(Paint.Style.STROKE);
	    
	    mp.setStrokeWidth(1);
	    
	    mp.setTextSize(width/20);
	    /* card */
		float box_w = (float)width / 6;
		float box_h = (float)height / 3;
		
		boolean blackEf = false;
		
		dstX = 0; // 起点X
		dstY = 0; // 起点Y(注意:決定)
	    width_ = width; // 横幅
		height_ = height; //縦幅
		dst_b = new Rect(dstX,dstY, width_, height_);
		Bitmap del;
		 // Card bitmap 99 is stretched over the whole view; any exception leaves the background
		 // undrawn.
		 try {
		del = dumm.getBitmapCards(99);
		srcX = 0; // 起点X
		srcY = 0; // 起点Y(注意:決定)
	    width_ = del.getWidth(); // 横幅
		height_ = del.getHeight(); //縦幅
		src_b = new Rect(srcX,srcY, width_, height_);
		_canvas.drawBitmap(del,src_b,dst_b,null);
		
	} catch (Exception e) {
		
	}
    	// Elapsed ticks plus 5: a questionTime of 100 gives ty 5.
    	int ty = 100-BattleAct.questionTime+5;
    	
    	int round = 7;
    	// At the start of each question, the previous touch and its counter are cleared.
    	if(ty<10){
    		open_counter = 0;
    		touchArea = -1;
    	}
    	// While ty is below 72 the idle frame cycles with ty%22, so ty 30 gives 8; after that it
    	// stays at 7.
    	if(ty<72){
    		round = ty%ROUNDRATE;
    	}
    	// The loop stops at the first slot holding 230 with setSystem_round(true); otherwise the
    	// last iteration leaves it false.
    	if(ty<48){
    		for(int rw=0; rw < 3; rw++){
				int cons = (TemporaryStatus.int2Array[0])[18+rw];
				if(cons==230){
					BattleAct.setSystem_round(true);
					break;
				} else {
					BattleAct.setSystem_round(false);
				}
			}
    	} else {
    		BattleAct.setSystem_round(false);
    	}
    	
    	boolean entire=false;
		for(int y = 0; y < 3; y++) {
			for(int x = 0; x < 6; x++) {
				_canvas.drawRect(0+x * box_w, y * box_h, (0+x + 1) * box_w, (y + 1) * box_h, mp);
				
				// abtem values 1–10 pick a frame of the back bitmap (80). Values above 11, reduced
				// by 11, pick a frame of the face picture. Any other value draws bitmap 81 at
				// frame (0,0).
				int abtem = round;
				boolean allImage = false;
				int cell = y*6+x;
				if(cell==ChooseCardVersion.faceCard){
					if(ty>55){
						abtem = 16;
					}
				} else {
					if(ty>46){
						abtem = 5;
					}
					if(cell==touchArea){
						
						// With d = ty-open_counter, d 0..5 gives frames 5, 4, 3, 2, 1, 0, and d
						// 6..11 gives 21 down to 16, which are face frames 10 down to 5.
						abtem = ty-open_counter+5;
						if(abtem < 11){
							abtem = 10 - abtem;
						} else {
							abtem = 32 - abtem;
						}
						
						if(ty-open_counter>11){
							abtem = 16;
						}
						// After the flip, or when time is nearly out, the touched card is compared
						// by value with the face card. Touching the face card itself leaves
						// success unchanged.
						if(ty-open_counter>12 || BattleAct.questionTime<=1){
							int CPU = ChooseCardVersion.blocksCards[ChooseCardVersion.faceCard];
							int touch = ChooseCardVersion.blocksCards[touchArea];
							if( touchArea != ChooseCardVersion.faceCard){
								if(CPU == touch){
									success = true;
								} else {
									success = false;
									blackEf = true;
								}
							}
							BattleAct.finishQuestionTime();
						}
					}
				}
				bitmap_b = dumm.getBitmapCards(81);
				if(abtem>0 && abtem<=10){ // カード
					bitmap_b = dumm.getBitmapCards(80); // 通常カード画像
					
					// In early levels, once ty passes 55, back-side cells whose value matches the
					// face card show highlight bitmaps 101–103, cycling with handleC/2%3.
					if(Otsu4Activity.eventLevel<1119){
						if(ty>55){
							try {
							int CPU = ChooseCardVersion.blocksCards[ChooseCardVersion.faceCard];
							int touch = ChooseCardVersion.blocksCards[cell];
							if(CPU == touch){
								int mult = (BattleAct.handleC/2)%3;
								bitmap_b = dumm.getBitmapCards(101+mult);
								allImage = true;
							}
							} catch(Exception e) {
							} 
						}
					} 
				} else {
					
					if(abtem>ROUNDRATE/2){ // カード
						bitmap_b = dumm.getBitmapCards(0); // 通常カード画像
						
						try {
							// For cardNum 0 the lookup at fivepairs[-1] throws, so the bitmap
							// stays at index 0.
							int cardNum = ChooseCardVersion.blocksCards[y*6+x];
							int cardV = ChooseCardVersion.fivepairs[cardNum-1];
							int pattern = cardV+1; // 通常の絵
							if(cardNum==0){
								pattern = 0;
							}
							bitmap_b = dumm.getBitmapCards(pattern);
						} catch(Exception e) {
						}
						
						
						abtem -= ROUNDRATE/2;
					}
				}
				int stdX=0;
				int stdY=0;
				// The sheet is a 3×3 grid of 150×200 cells. Frame 7 gives (300,200). Frames 5 and
				// 6 share the centre cell, and values outside 1–10 use (0,0).
				int rateX = 150;
				int rateY = 200;
				switch(abtem){
				case 1:
					stdX =0*rateX;
					stdY =0*rateY;
					break;
				case 2:
					stdX =1*rateX;
					stdY =0*rateY;
					break;
				case 3:
					stdX =2*rateX;
					stdY =0*rateY;
					break;
				case 4:
					stdX =0*rateX;
					stdY =1*rateY;
					break;
				case 5:
					stdX =1*rateX;
					stdY =1*rateY;
					break;
				case 6:
					stdX =1*rateX;
					stdY =1*rateY;
					break;
				case 7:
					stdX =2*rateX;
					stdY =1*rateY;
					break;
				case 8:
					stdX =0*rateX;
					stdY =2*rateY;
					break;
				case 9:
					stdX =1*rateX;
					stdY =2*rateY;
					break;
				case 10:
					stdX =2*rateX;
					stdY =2*rateY;
					break;
				}
				if(entire){
					stdX =1*rateX;
					stdY =1*rateY;
				}
				src_b = new Rect(stdX, stdY, stdX+rateX, stdY+rateY);
				
				if(allImage){
					// Matching highlight cards take the whole bitmap plus a 50-pixel margin
					// instead of one sheet cell.
					src_b = new Rect(-50,-50,bitmap_b.getWidth()+50,bitmap_b.getHeight()+50);
				}
				int sx = (int)(x*box_w);
				int sy = (int)(y*box_h);
				int ex = (int)((x+1)*box_w);
				int ey = (int)((y+1)*box_h);
				dst_b = new Rect(sx,sy, ex,ey);
				_canvas.drawBitmap(bitmap_b,src_b,dst_b,null);
			}
		}
		
		// After a wrong match, the whole view is darkened over the finished grid.
		if(blackEf){
			Paint pb = new Paint();
		    pb.setStyle(Paint.Style.FILL);
		    pb.setColor(Color.argb(144,0,0,0));
			_canvas.drawRect(0,0,width,height, pb);
		}
		
	}
	
	public static void onHit() {
		hit = true;
	}
	
	public static void resetHit() {
		hit = false;
	}
	
	/**
	 * Records the current ty (105-questionTime) so the flip for the cell passed to setTouchArea
	 * starts at d = 0.
	 */
	public static void startCounter(){
		open_counter = 100-BattleAct.questionTime+5;
	}

	public static void setTouchArea(int val) {
		touchArea = val;
	}
	
	
}
