/*
 * Builds a card of twelve prize cells, each paired with two poker symbols, plus a pair of winning
 * symbols and a serial, and reports the win. createKingsBoard chooses a weighted table from the
 * price code and draws or fixes a row. It then either spreads a large count over the cells as a
 * bonus layout or picks a path value. Both paths call fillMatrix with the arrays cellSymbols,
 * keyMatrix, winningSymbols, keyLimit and prizeMatrix, which the layout loop later reads to place
 * symbols and amounts at shuffled positions. It writes inherited static fields such as winAmount
 * and drawState, which getWinCount reads back.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.fl.R;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

import java.util.ArrayList;

public class Card_Kings_Ransom extends CardViewFactory {
	/**
	 * Rows are {count, unit, weight} and pay count × unit. The weights total 132061 of the 500000
	 * serial range, so a draw at or above 132061 loses.
	 */
	public static final int[][] defaultTable = {
			{1, 5, 70000}, {2, 5, 35000}, {4, 5, 15000}, {2, 25, 7500}, {20, 5, 4000},
			{5, 100, 500}, {1, 2000, 50}, {1, 10000, 10}, {1, 250000, 1}};
	/**
	 * Used for 7771 and 7773. The weights total 500000, so every draw wins.
	 */
	public static final int[][] alternateTable = {
			{2, 25, 150000}, {20, 5, 200000}, {5, 100, 125000}, {1, 2000, 20000}, {1, 10000, 4500}, {1, 250000, 500}};
	/**
	 * Used for 7772 and 7774. The weights total 500000 and the smallest prize is 500.
	 */
	public static final int[][] secondaryTable = {
			{5, 100, 300000}, {1, 2000, 150000}, {1, 10000, 47500}, {1, 250000, 2500}};
	
	/**
	 * The thirteen faces are indexed by symbol value minus one, so symbol values read from
	 * cellSymbols and winningSymbols must lie between 1 and 13.
	 */
	private static int[] pokerSymbols = new int[] {
			R.drawable.symbol_poker_a, R.drawable.symbol_poker_2, R.drawable.symbol_poker_3, R.drawable.symbol_poker_4, R.drawable.symbol_poker_5, R.drawable.symbol_poker_6, R.drawable.symbol_poker_7, R.drawable.symbol_poker_8, R.drawable.symbol_poker_9, R.drawable.symbol_poker_10, R.drawable.symbol_poker_j, R.drawable.symbol_poker_q, R.drawable.symbol_poker_k
		};
		/**
		 * Drawn twice in the first item of a bonus card, in place of its poker symbols.
		 */
		private static int commonSymbol = R.drawable.symbol_common_24;
	@Override
	public int getFinalImageRes() {return R.drawable.card_kings_ransom_final;}
	@Override
	public int getCoverImageRes() {return R.drawable.card_kings_ransom_ori;}
	@Override
	public int getSnapImageRes() {return R.drawable.card_kings_ransom_snap;}
	
	
	@SuppressWarnings("unchecked")
	public static CardDrawState createKingsBoard(final Context cont, final int mode, final int price) {
		int[][] finalTable = defaultTable;
		switch (price) {
			case 7771:
			case 7773:
			finalTable=alternateTable;
			break;
			case 7772:
			case 7774:
			finalTable = secondaryTable;
			break;
			default:
			break;
		}
		// A slotCount of 1 means the path value array below has a single entry.
		slotCount = 1;
		usedValues = new int[] {5, 10, 20, 50, 100, 500, 2000, 10000, 250000};
		valueCount = usedValues.length;
		// Holds two symbols per cell for twelve cells; item n uses entries 2n and 2n+1.
		final int[] cellSymbols = new int[24];
		final int[] keyMatrix = new int[12];
		final int[] winningSymbols = new int[2];
		// A one-element holder passed to fillMatrix. Its element is the threshold a keyMatrix
		// entry must exceed for its prize text to get a true flag.
		final int[] keyLimit = new int[1];
		final int[] prizeMatrix = new int[] {0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0};
		int serial;
		int tableIndex;
		boolean validCombination;
		int baseLimit;
		switch (price) {
			case 7775:
			case 7776:
			case 7777:
			baseLimit=1;
			break;
			default:
			baseLimit=0;
			break;
		}
		if (baseLimit == 0) {
			int loop = 0;
			// draw again until the outcome fits the requested mode and price
			do {
				loop++;
				// With defaultTable, serial 100000 passes row 0 (sum 70000) and stops at row 1
				// (sum 105000), which pays 2 × 5 = 10.
				serial = ScratchGameStore.random.nextInt(500000);
				winAmount = 0;
				validCombination = false;
				int weightSum = 0;
				for (tableIndex = 0; tableIndex < finalTable.length; tableIndex++) {
					weightSum += finalTable[tableIndex][2];
					if (serial < weightSum) {
						winAmount = finalTable[tableIndex][0] * finalTable[tableIndex][1];
						validCombination = true;
						break;
					}
				}
			}
			// Redraws work as in the other card except that mode 3 allows at most three draws.
			// Price 7773 rejects the 2 × 25 = 50 row but keeps 20 × 5 = 100, and 7774 rejects the
			// 500 row.
			while (price == 7770 && (mode != 0 && (mode == 1 && !validCombination || mode == 2 && validCombination) || !validCombination && loop < 3 && mode == 3)
					|| price == 7773 && winAmount < 100 || price == 7774 && winAmount < 1000);
		}
		else {
			winAmount = 0;
			final int payoutGoal;
			switch (price) {
				case 7775:
				// Goals 250000, 10000 and 2000 each match one defaultTable row.
				payoutGoal=250000;
				break;
				case 7776:
				payoutGoal=10000;
				break;
				case 7777:
				payoutGoal=2000;
				break;
				default:
				payoutGoal=0;
				break;
			}
			// fixed-prize cards pick the table row that pays exactly the goal
			serial = 0;
			tableIndex = 0;
			while (true) {
				if (tableIndex >= finalTable.length) {
					serial = 0;
					break;
				}
				// For 7777, serial ends at 70000+35000+15000+7500+4000+500+50 = 132050.
				serial += finalTable[tableIndex][2];
				if (payoutGoal == (winAmount = finalTable[tableIndex][0] * finalTable[tableIndex][1])) {
					break;
				}
				tableIndex++;
			}
			validCombination = true;
		}
		boolean bonusKey;
		if (validCombination) {
			// Only a count of 12 or more can take the bonus layout, which in these tables means
			// the {20,5} row, and even then only one time in three. spreadPrize gets the count,
			// the unit, prizeMatrix, a fresh flag array and the part sizes 1–10, 15 and 20.
			if (finalTable[tableIndex][0] >= 12 && ScratchGameStore.random.nextInt(3) == 0) {
				spreadPrize(finalTable[tableIndex][0], finalTable[tableIndex][1], prizeMatrix, new boolean[12], new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20}, true);
				fillMatrix(true, finalTable[tableIndex][0], finalTable[tableIndex][1], cellSymbols, keyMatrix, winningSymbols, keyLimit, 2, prizeMatrix, pathBuffer);
				bonusKey = true;
			} else {
				ArrayList<int[]> validPaths = new ArrayList<int[]>();
				
				// Repeats until collectPaths yields at least one candidate for the row's count.
				do {
					collectPaths(finalTable[tableIndex][0], countPaths(finalTable[tableIndex][0], 
							slotCount),
							validPaths, pathBuffer);
				} while (validPaths.size() == 0);
				final int selectOption = ScratchGameStore.random.nextInt(validPaths.size());
				final int[] selectedPath = validPaths.get(selectOption);
				final int[] forestSequence = new int[slotCount];
				copyValues(forestSequence, selectedPath, true);
				applyWeights(forestSequence, symbolWeights);

				// On a win without the bonus, the chosen path value and the row's unit go to
				// fillMatrix with the bonus flag false.
				fillMatrix(false, forestSequence[0], finalTable[tableIndex][1], cellSymbols, keyMatrix, winningSymbols, keyLimit, 2, prizeMatrix, pathBuffer);
				bonusKey = false;
			}
		} else {
			// Losing card: count and unit are both 0.
			fillMatrix(false, 0, 0, cellSymbols, keyMatrix, winningSymbols, keyLimit, 2, prizeMatrix, pathBuffer);
			bonusKey = false;
		}

		drawState = new CardDrawState();
	final float scale = ScreenScale.scale;
	final float[] serialSize = new float[] {19F * scale};
		final float[] textSize = new float[] {22F * scale};
		int[] prizeList;
	final int[] bingoWallist = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
	// prizeList maps item n to a slot. That slot picks both symbol positions (slot × 2 and slot ×
	// 2 + 1) and the prize text position, so each symbol pair stays beside its amount.
	prizeList = shuffle(bingoWallist);
	final float[] bingoWallistXPos;
	final float[] bingoWallistYPos;
	final float[] kListX;
	final float[] kListY;
	final float[] kzListX;
	final float[] qListX;
	final float[] qListY;

		bingoWallistXPos=new float[] {59F * scale, 115F * scale};
	bingoWallistYPos=new float[] { 601F * scale,  601F * scale};

	// There are 24 symbol positions: three rows of eight, two per cell, with four cells per row.
	// qListX and qListY hold the twelve text positions in the same row-by-row slot order.
	kListX=new float[] {58F * scale, 114F * scale, 177F * scale, 233F * scale, 296F * scale, 352F * scale, 415F * scale, 471F * scale, 58F * scale, 114F * scale, 177F * scale, 233F * scale, 296F * scale, 352F * scale, 415F * scale, 471F * scale, 
		58F * scale, 114F * scale, 177F * scale, 233F * scale, 296F * scale, 352F * scale, 415F * scale, 471F * scale};
	// kzListX holds the x positions used for the common symbol, which appears only in the bonus
	// item.
	kzListX=new float[] {47F * scale, 111F * scale, 166F * scale, 230F * scale, 285F * scale, 349F * scale, 404F * scale, 468F * scale, 47F * scale, 111F * scale, 166F * scale, 230F * scale, 285F * scale, 349F * scale, 404F * scale, 468F * scale, 
		47F * scale, 111F * scale, 166F * scale, 230F * scale, 285F * scale, 349F * scale, 404F * scale, 468F * scale};
	kListY=new float[] {730F * scale, 730F * scale, 730F * scale, 730F * scale, 730F * scale, 730F * scale, 730F * scale, 730F * scale, 
		823F * scale, 823F * scale, 823F * scale, 823F * scale, 823F * scale, 823F * scale, 823F * scale, 823F * scale, 
		915F * scale, 915F * scale, 915F * scale, 915F * scale, 915F * scale, 915F * scale, 915F * scale, 915F * scale};
	

	qListX=new float[] {89F * scale, 208F * scale, 327F * scale, 446F * scale, 89F * scale, 208F * scale, 327F * scale, 446F * scale, 89F * scale, 208F * scale,
		327F * scale, 446F * scale};
	qListY=new float[] {792F * scale, 792F * scale, 792F * scale, 792F * scale, 884F * scale, 884F * scale, 884F * scale, 884F * scale, 975F * scale, 975F * scale, 975F * scale, 975F * scale};

			// The first item of a bonus card shows the common symbol pair. All other items show
			// their cellSymbols values mapped through pokerSymbols.
			for (int n = 0; n < 12; n++) {
				// with a bonus the first cell shows the common symbol pair
				if (bonusKey 
					&& (n == 0)
				) {
					drawState.layers.add(
							new CardItem(false, 2,
											new float[] {kzListX[prizeList[n]*2],kzListX[(prizeList[n]*2)+1]},
											new float[] {kListY[prizeList[n]*2],kListY[(prizeList[n]*2)+1]},
											new int[] {commonSymbol,commonSymbol},
											new float[] {0F,0F},
											new int[] {0,0}));
				} else {
					drawState.layers.add(
							new CardItem(false, 2,
											new float[] {kListX[prizeList[n]*2],kListX[(prizeList[n]*2)+1]},
											new float[] {kListY[prizeList[n]*2],kListY[(prizeList[n]*2)+1]},
											new int[] {pokerSymbols[cellSymbols[n*2]-1],pokerSymbols[cellSymbols[(n*2)+1]-1]},
											new float[] {0F,0F},
											new int[] {0,0}));
				}
				// A prize text gets a true flag when its keyMatrix entry exceeds keyLimit[0], or
				// on any bonus card. It shifts left by digit count, times scale: 0 for under 10,
				// then 5, 10, 15 and 20, and 25 for six digits or more. For example, 2000 shifts
				// by 15 × scale.
				drawState.layers
					.add(new CardItem(((keyMatrix[n] > keyLimit[0]) || bonusKey), 1,
							new float[] {qListX[prizeList[n]] - (scale * (prizeMatrix[n] < 10 ? 0F :
								(prizeMatrix[n] >= 100 ? prizeMatrix[n] >= 1000 ? prizeMatrix[n] >= 10000 ? prizeMatrix[n] >= 100000 ? 25F : 20F : 15F : 10F : 5F)))}, new float[] {qListY[prizeList[n]]},
								new String[] {String.format(FormatStrings.numberFormat, prizeMatrix[n])},
											textSize,
											new float[] {getFontScale(prizeMatrix[n])},
											new int[] {}));
			}
		// The two winning symbols sit at the fixed bingoWallistXPos and bingoWallistYPos spots and
		// are also mapped through pokerSymbols.
		drawState.layers.add(
					new CardItem(false, 2,
								bingoWallistXPos,
								bingoWallistYPos,
								new int[] {pokerSymbols[winningSymbols[0]-1],pokerSymbols[winningSymbols[1]-1]},
								new float[] {0F, 0F},
								new int[] {0,0}));
		// The serial is a random prefix from 10000 to 99999, a spaced dash and serial, drawn in
		// black at 0.9 scale.
		drawState.layers
				.add(new CardItem(false, 1,
							new float[] {427F * scale}, new float[] {1029F * scale},
							new String[] {String.valueOf(ScratchGameStore.random.nextInt(90000) + 10000) + " - " + String.format(FormatStrings.numberFormat, serial)},
								serialSize,
								new float[] {0.9F},
								new int[] {Color.BLACK}));
		// Visible only when a row was hit. The count is that row's full count × unit.
		drawState.setVisible(validCombination);
		drawState.setCount(winAmount);
		return drawState;
	}
	@Override
	public CardDrawState createCardView(Context context, int mode, int price) {
		return createKingsBoard(context, mode, price);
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
	public int getRevealPercent() {
		return 50;
	}
	@Override
	public int getPrice() {
		return 5;
	}
    @Override
    public float getImageScale() {
        return 2F;
    }
    @Override
    public float getLineWidth() {
        return 2F;
    }
    @Override
    public int getLayoutWidth() {
        return 554;
    }
	@Override
	public int getWinCount() {
		return winAmount;
	}
}
