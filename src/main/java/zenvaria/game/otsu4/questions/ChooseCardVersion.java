/*
 * Builds a random layout of 18 cards with a set number of matching pairs, picks one paired face
 * card, deals rows of three other cards and picks a cut-in level. State is shared through the
 * static fields. createR must run before makeThreeCards, which reads faceCard and blocksCards.
 */
package zenvaria.game.otsu4.questions;

import android.util.Log;

import zenvaria.game.otsu4.Otsu4Activity;

public class ChooseCardVersion {
	private static final int CARDS = 19;
    
    public static int[] fivepairs ;								// values = [0,18]
    /**
     * After createR, each entry is either 0 or a value from 1 to 8, and every nonzero value
     * appears exactly twice.
     */
    public static int[] blocksCards ;							// index = [0,17] : cards
    public static int faceCard ;							// index = [0,17] : cards
    
    public static void createR(){
    	fivepairs = new int[8] ;
    	
    	for(int i=0;i<fivepairs.length;i++)
    	{
    		boolean unique = true;
    		while(true)
    		{
    			// Taking the pick modulo 19 gives a value from 0 to 18.
    			int pick =(int) (Math.random() * 256d) ;
    			pick%=CARDS;
    			
	    		// unique stays true only when pick is not among earlier entries. 8 distinct values
	    		// out of 19 always exist.
	    		for(int j=0;j<i;j++) if(fivepairs[j]==pick) {unique = false;}
	    		if(unique){fivepairs[i]=pick; break;}
	    		unique = true;
    		}
    	}
    	
    	/////////////////////////////////
    	blocksCards = new int[18] ;	//-- 全部で18枚
    	int[] blocks = new int[18] ;
    	boolean isVercol ;
    	int[] rb = new int[18] ;	//-- 18乱数
    	
    	Log.e("------------", "createR : debugger--- --- 1 --- ---") ;
    	// Draws are retried until all 18 are distinct, so that the ranks below form a permutation
    	// of 0 to 17.
    	while(true){
	//------ create random number block for 18cards ------
    	for(int i=0;i<rb.length;i++)
    	{
			rb[i] = (int) (Math.random() * 65536d) ;
    	}
    	
	//------ is correct random ? ------
    	isVercol = true ;
		for(int i=0;i<rb.length;i++)
    	{
    		int dup= 0 ;
    		for(int j=0;j<rb.length;j++)
    		{
    			if(rb[j]==rb[i]){
    				dup++ ;
    			}
    		}
    		if(dup>1){ isVercol = false ; }
    	}
    	if(isVercol) {
    		break ;
    	}
    	}
    	
    	// rank of each random number = shuffled order of the 18 blocks
    	for(int i=0;i<rb.length;i++)
    	{
    		int statand = 0 ;
    		for(int j=0;j<rb.length;j++)
    		{
    			if(rb[j]<rb[i]){
    				statand++ ;
    			}
    		}
    		// For example, rb = {900, 12, 400} would give the ranks {2, 0, 1}.
    		blocks[i] = statand ;
    	}
    	
		////////////////////////////////////////////////
		int base = 4 ;
		// base is the number of pairs: 4, or 2 below level 1119, or 1 below level 1050.
		if(Otsu4Activity.eventLevel<1119){base = 2;}
		if(Otsu4Activity.eventLevel<1050){base = 1;}
		int kind = 0 ;
		int dup = 0 ;
		int selectLV = 9 ;
		int ca = 0 ;
		// Positions are visited in order of their rank, so blocksCards fills in shuffled order.
		for(int b=0;b<blocks.length;b++)
    	{
    		for(int l=0; l<blocks.length; l++){
    		if(b==blocks[l]){
    			while(true){
    			isVercol = true ;
    			ca = (int) (Math.random() * 128d) ;
    			// ca falls from 0 to 8, and a 0 becomes 5 while pairs remain, so 5 has double
    			// weight.
    			ca = ca%selectLV ;
    			// Once base pairs exist, every remaining slot gets 0.
    			if(dup>=base){
    				ca=0;
    			}else{
    				if(ca==0){ ca=5; }
    			}

    			if(ca!=0)
    			{
    				boolean first = true ;
    				int arriv = 0 ;
    				for(int i=0;i<blocksCards.length;i++){
    					if(blocksCards[i]==ca){
	    					first=false;
	    					arriv++;
    					}
    				}
    				if(first)
    				{
    					// A value not yet used is accepted only while fewer than base kinds have
    					// been started.
    					if(kind+1>base){
    						isVercol = false ;
    					}else{
    						kind++;
    					}
    				}else{
    					// A second copy completes a pair, and a third copy is rejected. So base 2
    					// leaves 4 nonzero slots and 14 zeros.
    					if(arriv==1){ dup++ ;  break ; }
    					if(arriv>1){ isVercol = false ;	}
    				}
    			}
    			if(isVercol) break ;
    			}
    			blocksCards[l] = ca ;
    		}
    		}
    	}
		
		Log.e("------------", "@@@@@@ base : "+base+" / kind : "+kind+" / pair : "+dup) ;
		
		for(int i=0;i<blocksCards.length;i++)
    	{
    		int star = blocksCards[i] ;
    		Log.e("<<< "+i+" >>>", "*** "+star ) ;
    	}
		
		//-------- decide -------
		boolean decided = false ;
		// In each pass, every position in rank order has a 1-in-99 chance (lucky == 77), and zero
		// slots are skipped. A later hit in the same pass replaces faceCard, and passes repeat
		// until one hit occurs.
		while(!decided)
    	{
    		for(int i=0;i<rb.length;i++)
    		{
				for(int j=0;j<blocks.length;j++)
				{
	    			if(blocks[j]==i){
	    				int lucky = (int) (Math.random() * 99d) ;
	    				if(lucky==77) {						// 抽選
	    					if(blocksCards[j]!=0){			// ジョーカー以外
	    						faceCard = j ;
	    						decided = true ; } }
				} }
    		}
    	}
    }

	protected static int[] makeThreeCards() {
		// 4 rows of 3 cards : row 0 has no card matching the face card, rows 1-3 have at least one
		int[][] cardSamp = new int[4][3] ;
		int qui = 0 ;
		while(qui<4)
		{
			boolean same = false ;
			for(int i=0;i<3; i++) {
				while (true) {
					double random = Math.random()*256d ;
					// The remainder lies in [0, 18) and is truncated to a position from 0 to 17.
					int cansid = (int) (random % 18);
					Log.i("i : " + i + " / rand : " + random, "!!! !!! r : " + cansid);
					for (int j = 0; j < i; j++) {
						if (cansid == cardSamp[qui][j]) {    // 同じカードは駄目
							cansid = -1;
						}
					}
					if (cansid != faceCard && cansid >= 0) {
						cardSamp[qui][i] = cansid;
						if (blocksCards[faceCard] == blocksCards[cansid]) {
							same = true;
						}
						break;
					}
				}
			}
			// A row that fails its condition is redrawn in place, because qui does not advance.
			if(qui==0 && same==false){ qui++ ; }
			if(qui>0 && same==true){ qui++ ; }
		}
		
		int ticket_num = (int)(Math.random()*32d) ;
		// A draw from 0 to 31 divided by 4 gives 0 to 7. The switch maps two values to each row,
		// so each row has a 1 in 4 chance.
		ticket_num = (int) Math.abs((double)ticket_num/4d) ;
		
		int[] vari = new int[3];
		int ch = -1;
		switch (ticket_num) {
			case 0 : ch = 0 ; break ;
			case 1 : ch = 1 ; break ;
			case 2 : ch = 1 ; break ;
			case 3 : ch = 2 ; break ;
			case 4 : ch = 0 ; break ;
			case 5 : ch = 2 ; break ;
			case 6 : ch = 3 ; break ;
			case 7 : ch = 3 ; break ;
		}
		for(int i=0;i<3;i++){
			vari[i] = cardSamp[ch][i];
		}
		
		return vari;
	}

	protected static int chooseCutIn(boolean correct){
		
		int cut_in = 0 ;
		int toss = (int) (System.currentTimeMillis() % 110L) ;
		// Each toss value covers 11 milliseconds out of 110, so the values from 0 to 9 are about
		// equally likely.
		toss = (int) Math.abs((double)toss/11d) ;	// 0 ~ 9
		// When correct, toss 0–1 gives 1, 2–3 gives 2, 4–8 gives 3 and 9 gives 4.
		if(correct){
			cut_in = 1 ;
			if(toss>1){ cut_in = 2 ;
				if(toss>3){ cut_in = 3 ;
					if(toss>8){ cut_in = 4 ;
				}}}
		}else{
			// Otherwise, toss 0–5 gives 1, 6–8 gives 2 and 9 gives 3.
			cut_in = 1 ;
			if(toss>5){ cut_in = 2 ;
				if(toss>8){ cut_in = 3 ; 
			}}
		}
		return cut_in ;
	}
}
