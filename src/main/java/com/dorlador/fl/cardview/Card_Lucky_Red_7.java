/*
 * Builds a random scratch-card layout for a ten-unit ticket. A prize is drawn from one of three
 * weighted pay tables, chosen by bonus id, and turned into twenty cells of symbol numbers and
 * amounts, a row of five counts and a serial, each added as a drawing layer. buildCard is static
 * yet assigns winAmount, drawState, slotCount and the other inherited fields, so those fields are
 * static and shared. getWinCount therefore reports whatever the latest build left, and means
 * something only after createCardView has run.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

public class Card_Lucky_Red_7 extends CardViewFactory {

	/**
	 * Each row is {a, b, weight}: the prize is a*b, and weight is the row's share of a draw in [0,
	 * 1000000). Default weights sum to 299916, so about 30% of plain draws win. A draw of 290500
	 * passes the 290000 total after row 3 and falls in row 4, paying 20*10 = 200.
	 */
	public static final int[][] payTableDefault = {
		{1, 10, 150000}, {2, 10, 80000}, {5, 10, 40000}, {1, 100, 20000}, {20, 10, 8000},
		{5, 100, 1500}, {10, 100, 400}, {1, 7000, 10}, {1, 10000, 5}, {1, 200000, 1} };

	/**
	 * Weights sum to exactly 1000000, so every draw lands in a row and cards on this table always
	 * win, paying 10 to 1000.
	 */
	public static final int[][] payTableSevens = {
		{1, 10, 400000}, {2, 10, 300000}, {5, 10, 150000}, {1, 100, 100000}, {20, 10, 40000},
		{5, 100, 9000}, {10, 100, 1000} };

	/**
	 * Also sums to 1000000, with prizes 50 to 10000, so every draw wins.
	 */
	public static final int[][] payTableSevensHigh = {
		{5, 10, 300000}, {1, 100, 300000}, {20, 10, 250000}, {5, 100, 100000}, {10, 100, 45000},
		{1, 7000, 4000}, {1, 10000, 1000} };

	/**
	 * The spread branch below passes an identical inline copy of this list instead of this field.
	 */
	public static final int[] emptyIndices = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20};
	
	private static int[] symbolDrawables = {
		R.drawable.symbol_lucky_red7};

	public static CardDrawState buildCard(Context context, int tier, int bonusId) {

		int[][] PayTableRows = payTableDefault;

		boolean isJackpot = false;

		// Ids 7771 and 7773 use the sevens table, and 7772 and 7774 use the high table. Ids 7775
		// to 7777 keep the default table but force a fixed jackpot. Any other id, 7770 included,
		// draws from the default table.
		switch (bonusId) {
		case 7771:
		case 7773:
			PayTableRows = payTableSevens;
			break;
		
		case 7772:
		case 7774:
			PayTableRows = payTableSevensHigh;
			break;
			
		case 7775:
		case 7776:
		case 7777:
			isJackpot = true;
			break;
			
		default:
			PayTableRows = payTableDefault;
			break;
		}

		slotCount = 1;
		// Lists the products a*b of the default rows, in row order.
		usedValues = new int[]{10, 20, 50, 100, 200, 500, 1000, 7000, 10000, 200000};
		valueCount = usedValues.length;
		int slot = 0;
		boolean winFound = false;
		
		// Five numbers for the counts row, filled from the shuffled deck in the spread branch and
		// otherwise by settleRow.
		int[] counts = new int[5];
		// Symbol
		int[] symbols = new int[4 * 5];
		// Color
		int[] color = new int[4 * 5];
		// Index
		int[] index  = new int[4 * 5];
		// Amount
		int[] amount = new int[4 * 5];

		int WinRnd = 0;
		
		// JACKPOT: look up the row paying the fixed jackpot amount
        if (isJackpot) {
        	
			winAmount = 0;
			int jackpotAmount;
			
			// Only 7775 to 7777 set isJackpot, so one of the three named cases applies here.
			switch (bonusId) {
			case 7775:
				jackpotAmount = 200000;
				break;
			case 7776:
				jackpotAmount = 10000;
				break;
			case 7777:
				jackpotAmount = 7000;
				break;
			default:
				jackpotAmount = 0;
				break;
			}
			
			// Adds weights up to and including the row whose product equals the jackpot. For 7777,
			// the 7000 prize is row 7, leaving WinRnd = 299910, and that total becomes the printed
			// serial.
			WinRnd = 0;
			for (; slot < PayTableRows.length; slot++) {
				WinRnd += PayTableRows[slot][2];
				winAmount = PayTableRows[slot][0] * PayTableRows[slot][1];
				if (jackpotAmount == winAmount) {
					break;
				}
			}
			if (slot >= PayTableRows.length) {
				WinRnd = 0;
			}
			winFound = true;
			
        } else {
        int attempts = 0;

		// Redraws under these rules. For 7770, tier 1 repeats until a win and tier 2 until a loss.
		// Tier 3 allows one extra draw after a loss, since attempts is capped at 2, and tier 0
		// keeps the first draw. 7773 repeats until the prize is at least 150, so 200, 500 or 1000.
		// 7774 repeats until it is at least 1000.
		do {
			attempts++;
			// Besides choosing the prize, this draw is shown on the card as its serial.
			WinRnd = ScratchGameStore.random.nextInt(1000000);
			winAmount = 0;

			int totalChance = 0;
			slot = 0;

			winFound = false;
			// look up the drawn number in the pay table
			for (; slot < PayTableRows.length; slot++) {
				totalChance += PayTableRows[slot][2];
				if (WinRnd < totalChance) {
					winAmount = PayTableRows[slot][0] * PayTableRows[slot][1];
					winFound = true;
					break;
				}
			}
		} while (bonusId == 7770 && (tier != 0 && (tier == 1 && !winFound || tier == 2 && winFound) || !winFound && attempts < 2 && tier == 3)
				|| bonusId == 7773 && winAmount < 150 || bonusId == 7774 && winAmount < 1000);

        }

		int winCount;
		if (winFound) {

			// Only the {20, 10} row has a first value of 20 or more, so this branch is limited to
			// that 200 prize, taken one time in three.
			if ((PayTableRows[slot][0] >= 20) && (ScratchGameStore.random.nextInt(3) == 0)) {
				winCount = spreadPrize(PayTableRows[slot][0], PayTableRows[slot][1], amount, new boolean[20],
						new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 , 10, 15, 20}, true);

				// The first five entries of the shuffled deck become the counts.
				int[] lineRnd = shuffle(deck);
				for (int i = 0; i < 5; i++) {
					counts[i] = lineRnd[i];
				}
				
				// randomize symbol numbers
				for (int i = 0; i < 4 * 5; i++) {
					symbols[i] = ScratchGameStore.random.nextInt(50) + 1;
				}
				
			} else {

				ArrayList<int[]> paths2 = new ArrayList<>();
				// Repeats until collectPaths yields at least one candidate, because picking with
				// nextInt needs a non-empty list.
				do {
					collectPaths(PayTableRows[slot][0], countPaths(PayTableRows[slot][0], slotCount), paths2,
							emptyIndices);
				} while (paths2.size() == 0);

				final int pathId2 = ScratchGameStore.random.nextInt(paths2.size());
				int[] paths = paths2.get(pathId2);

				// Its length is slotCount, which is 1, so only finalLane[0] reaches settleRow.
				final int[] finalLane = new int[slotCount];
				copyValues(finalLane, paths, true);
				applyWeights(finalLane, symbolWeights);

				// The row's second value is passed along with the chosen lane value, and the
				// returned count marks how many leading cells are winners.
				winCount = settleRow(finalLane[0], PayTableRows[slot][1], deck, counts,
						symbols, amount, emptyIndices);
			}

		} else {
			// A losing card still fills counts, symbols and amounts, but no cell is marked as a
			// winner.
			settleRow(0, 0, deck, counts, symbols, amount, emptyIndices);
			winCount = 0;
		}

		// Every cell starts black. When all 20 cells are winners, only cell 0 gets index 0 and is
		// drawn as the red 7 icon. Otherwise every cell keeps index -1 and shows its number.
		for (int i = 0; i < 4 * 5; i++) {
	
             color[i]   = Color.BLACK;
             
            if (winCount == 20) {
	            if (i == 0) {
	     	        index[i]   = 0;
	            } else {
	       	        index[i]   = -1;
	            }
			} else if (i < winCount) {
		        // A winning cell with an even amount is shown at half its value in red, one time
		        // in eight. For example, 200 becomes a red 100.
		        if ((amount[i] % 2 == 0) && (ScratchGameStore.random.nextInt(8) == 0)) {
		        	amount[i] = amount[i] / 2;
		        	color[i]   = Color.RED;
		        }
		        index[i]   = -1;
		    } else {
	            index[i]   = -1;
		    }
			
        }

		drawState = new CardDrawState();
		
		float[] amount_space = new float[1];
		amount_space[0] = 32.0f * ScreenScale.scale;
		
		float[] font_space = { 42.0f * ScreenScale.scale };
		
        // Cell i is drawn at grid position shuffIdx[i], so winning cells land at random places on
        // the card.
        int[] shuffIdx = shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19});
		
        float scale = ScreenScale.scale;
		
        // Entries 0 to 4 form the first row of the 5-by-4 grid. X repeats for each row, and Y
        // steps by about 93 units per row.
        float[] posX = { (60.0f * scale), (150.0f  * scale), (250.0f  * scale), (350.0f  * scale), (450.0f  * scale),
						 (60.0f * scale), (150.0f  * scale), (250.0f  * scale), (350.0f  * scale), (450.0f  * scale),
                         (60.0f * scale), (150.0f  * scale), (250.0f  * scale), (350.0f  * scale), (450.0f  * scale),
                         (60.0f * scale), (150.0f  * scale), (250.0f  * scale), (350.0f  * scale), (450.0f  * scale) };
        
        float[] posIconX = { (60.0f * scale), (150.0f  * scale), (250.0f  * scale), (350.0f  * scale), (450.0f  * scale),
				 			 (60.0f * scale), (150.0f  * scale), (250.0f  * scale), (350.0f  * scale), (450.0f  * scale),
                 			 (60.0f * scale), (150.0f  * scale), (250.0f  * scale), (350.0f  * scale), (450.0f  * scale),
                 			 (60.0f * scale), (150.0f  * scale), (250.0f  * scale), (350.0f  * scale), (450.0f  * scale) };

        float[] posAmountX = { (55.0f * scale), (145.0f  * scale), (245.0f  * scale), (345.0f  * scale), (445.0f  * scale),
	 			 			   (55.0f * scale), (145.0f  * scale), (245.0f  * scale), (345.0f  * scale), (445.0f  * scale),
						 	   (55.0f * scale), (145.0f  * scale), (245.0f  * scale), (345.0f  * scale), (445.0f  * scale),
						 	   (55.0f * scale), (145.0f  * scale), (245.0f  * scale), (345.0f  * scale), (445.0f  * scale) };

        float[] posTextY = {   (670.0f * scale), (670.0f * scale), (670.0f * scale), (670.0f * scale), (670.0f * scale),
						       (763.0f * scale), (763.0f * scale), (763.0f * scale), (763.0f * scale), (763.0f * scale),
						       (856.0f * scale), (856.0f * scale), (856.0f * scale), (856.0f * scale), (856.0f * scale),
						       (948.0f * scale), (948.0f * scale), (948.0f * scale), (948.0f * scale), (948.0f * scale)
	             };

        float[] posIconY = {   (632.0f * scale), (632.0f * scale), (632.0f * scale), (632.0f * scale), (632.0f * scale),
					           (725.0f * scale), (725.0f * scale), (725.0f * scale), (725.0f * scale), (725.0f * scale),
					           (818.0f * scale), (818.0f * scale), (818.0f * scale), (818.0f * scale), (818.0f * scale),
					           (910.0f * scale), (910.0f * scale), (910.0f * scale), (910.0f * scale), (910.0f * scale)
              };
        
        float[] posAmountY = { (700.0f * scale), (700.0f * scale), (700.0f * scale), (700.0f * scale), (700.0f * scale),
			                   (793.0f * scale), (793.0f * scale), (793.0f * scale), (793.0f * scale), (793.0f * scale),
			                   (886.0f * scale), (886.0f * scale), (886.0f * scale), (886.0f * scale), (886.0f * scale),
			                   (978.0f * scale), (978.0f * scale), (978.0f * scale), (978.0f * scale), (978.0f * scale)
        };
        
        float[] countPosX = {  (105.0f * scale), (180.0f * scale), (255.0f * scale), (330.0f * scale), (405.0f * scale) };
        
        float[] posYMiddle = {  (570.0f * scale), (1087.0f * scale) };
        
        for (int i = 0; i < 4 * 5; i++) {
			
        	// An index of -1 draws the symbol number as text, and any other value draws the red 7
        	// drawable.
        	if(index[i] == -1) {
				drawState.layers.add(new CardItem(false, 1,
						new float[]{ posX[shuffIdx[i]] }, new float[]{ posTextY[shuffIdx[i]] }, 
						new String[]{ String.format(FormatStrings.numberFormat, symbols[i]) }, font_space, new float[] { 1.15f },
						new int[]{}));
        	} else {
        		
				drawState.layers.add(new CardItem(false, 1,
						new float[]{ posIconX[shuffIdx[i]] }, new float[]{ posIconY[shuffIdx[i]] }, 
						symbolDrawables, new float[]{ 0 }, new int[]{ 0 }));
        	}
        	
        	// prize amount, shifted right for fewer digits
        	int prize = amount[i];
        	// The amount is shifted right for fewer digits. A prize of 5 moves 11 units, 50 moves
        	// 6, 500 moves 2, and 7000 moves 3 units left.
        	float offset = prize < 10 ? 11.0f : prize < 100 ? 6.0f : prize < 1000 ? 2.0f : -3.0f;
			// The first flag is true only for winning cells, i < winCount.
			drawState.layers.add(new CardItem( (i < winCount), 1,
						new float[]{ posAmountX[shuffIdx[i]] + ScreenScale.scale * offset }, new float[]{ posAmountY[shuffIdx[i]] }, 
						new String[]{ String.format(FormatStrings.numberFormat, prize) }, amount_space, new float[] { getFontScale(scaleTable, prize) },
						new int[]{ color[i] }));
        }
	         	
        // counts row
        drawState.layers.add(new CardItem(false, 1,
						new float[]{ countPosX[0] }, new float[]{ posYMiddle[0] }, 
						new String[]{ String.format(FormatStrings.numberFormat, counts[0]) }, font_space, new float[] { 1.15f },
						new int[]{ }));

        // Counts 1 to 4 pass opaque black explicitly, while count 0 above passes an empty color
        // array.
        drawState.layers.add(new CardItem(false, 1,
						new float[]{ countPosX[1] }, new float[]{ posYMiddle[0] }, 
						new String[]{ String.format(FormatStrings.numberFormat, counts[1]) }, font_space, new float[] { 1.15f },
						new int[]{ 0xFF000000 }));

        drawState.layers.add(new CardItem(false, 1,
						new float[]{ countPosX[2] }, new float[]{ posYMiddle[0] }, 
						new String[]{ String.format(FormatStrings.numberFormat, counts[2]) }, font_space, new float[] { 1.15f },
						new int[]{ 0xFF000000 }));
        
        drawState.layers.add(new CardItem(false, 1,
						new float[]{ countPosX[3] }, new float[]{ posYMiddle[0] }, 
						new String[]{ String.format(FormatStrings.numberFormat, counts[3]) }, font_space, new float[] { 1.15f },
						new int[]{ 0xFF000000 }));
        
        drawState.layers.add(new CardItem(false, 1,
						new float[]{ countPosX[4] }, new float[]{ posYMiddle[0] }, 
						new String[]{ String.format(FormatStrings.numberFormat, counts[4]) }, font_space, new float[] { 1.15f },
						new int[]{ 0xFF000000 }));
       
        // serial
        drawState.layers.add(new CardItem(false, 1,
				new float[]{ 424.0f * scale }, new float[]{ posYMiddle[1] }, 
				new String[]{ String.format(FormatStrings.numberFormat, WinRnd) }, font_space, new float[] { 0.9f },
				new int[]{ 0xFF000000 }));
        
        // Visibility follows winFound, and the count carries the prize that getWinCount later
        // returns.
        drawState.setVisible(winFound);
		drawState.setCount(winAmount);
		return drawState;
	}

	/**
	 * Each call rebuilds the card and overwrites the shared fields.
	 */
	@Override
	public CardDrawState createCardView(Context context, int tier, int bonusId) {

		return buildCard(context, tier, bonusId);
	}

	@Override
	public int getRevealPercent() {

		return 50;
	}

	@Override
	public boolean isPaidPerDay() {

		return false;
	}

	@Override
	public boolean isRevealed() {

		return false;
	}

	@Override
	public int getFinalImageRes() {

		return R.drawable.card_lucky_red_7_final;
	}

	@Override
	public int getCoverImageRes() {

		return R.drawable.card_lucky_red_7_ori;
	}

	@Override
	public int getSnapImageRes() {

		return R.drawable.card_lucky_red_7_snap;
	}

	@Override
	public int getPrice() {

		return 10;
	}

	/**
	 * Returns the prize from the most recent build, or 0 after a plain losing draw.
	 */
	@Override
	public int getWinCount() {

		return winAmount;
	}

	@Override
	public float getImageScale() {
		return 2;
	}

	@Override
	public float getLineWidth() {
		return 2.35f;
	}

	@Override
	public int getLayoutWidth() {
		return 550;
	}
}
