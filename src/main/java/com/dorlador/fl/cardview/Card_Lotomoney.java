/*
 * Builds one random scratch card of this type and reports its prize. buildCard draws a number
 * below 1,000,000, picks a prize row from one of three weighted tables chosen by card number, and
 * redraws until the card number and kind constraints hold. Inherited helpers then turn the winning
 * row into twenty prize cells and eight numbers. Each cell becomes a text or symbol layer on a
 * scaled 5-by-4 grid. The prize is kept in the inherited static winAmount, which getWinCount reads
 * back, so it reflects only the latest buildCard call.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.fl.R;

import app.card.CardDrawState;
import app.card.CardItem;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

import java.util.ArrayList;

public class Card_Lotomoney extends app.card.CardViewFactory{
	/**
	 * Index 0 is drawn for the single cell marked 0 when all twenty cells are filled, and index 1
	 * for each filled cell whose prize is 200.
	 */
	private static int[] symbolGroup = new int[]{R.drawable.symbol_lotomoney1, R.drawable.symbol_lotomoney2};
	/**
	 * Each row holds two factors whose product is the win, then a weight out of 1,000,000. This
	 * table's weights sum to exactly 1,000,000, as do secondTable's, so every draw from them wins.
	 */
	public static final int[][] firstTable = new int[][]{{5, 20, 300000}, {1, 200, 400000}, {20, 25, 200000}, {5, 200, 90000}, {1, 20000, 9000}, {1, 200000, 1000}};
	public static final int[][] secondTable = new int[][]{{20, 25, 500000}, {5, 200, 400000}, {1, 20000, 90000}, {1, 200000, 10000}};
	/**
	 * Weights here sum to 296,511, so a draw of 296,511 or more matches no row and the card loses.
	 */
	public static final int[][] defaultTable = new int[][]{{1, 20, 150000}, {2, 20, 70000}, {5, 10, 40000}, {5, 20, 25000}, {1, 200, 8000},
		{20, 25, 3000}, {5, 200, 500}, {1, 20000, 10}, {1, 200000, 1}};

	/**
	 * Card numbers 7771 and 7773 use firstTable, 7772 and 7774 use secondTable, and any other
	 * number uses the default table.
	 */
	public static CardDrawState buildCard(Context context, int cardKind, int cardNo) {
		int[][] chosenTable = defaultTable;
		switch (cardNo) {
		case 7773:
		case 7771:
			chosenTable = firstTable;
			break;
		case 7774:
		case 7772:
			chosenTable = secondTable;
			break;
		}	
		// These inherited static fields are set on each call before the path helpers read them.
		slotCount = 1;
		usedValues = new int[]{20, 40, 50, 100, 200, 500, 1000, 20000, 200000};
		valueCount = usedValues.length;
		int[] prizeNumbers = new int[8]; 
		int[] matchResults = new int[20]; 
		int[] symbolPicks = new int[20]; 
		int[] prizeValues = new int[20]; 
		int rowCount = 20; 
		int winIndex = -1;
		int grandPrize = 0;
		int raw1 = 0;
		// Walks the cumulative weights. With firstTable, a draw of 350,000 passes 300,000 and
		// stops below 700,000 at row 1, giving 1*200 = 200. The loop redraws when card 7770 with
		// kind 1 loses or with kind 2 wins. It also redraws when card 7773 wins under 200 (row {5,
		// 20}, 100) or card 7774 wins under 1000 (row {20, 25}, 500).
		do {
			raw1 = ScratchGameStore.random.nextInt(1000000);
			winIndex = -1;
			winAmount = 0;
			for (int i = 0, cache=0, num=chosenTable.length; i < num; i++) {
				cache += chosenTable[i][2];
				if (raw1<cache) {
					winIndex = i;
					winAmount = chosenTable[i][0]*chosenTable[i][1];	
					break;
				}	
			}	
		} while ((cardNo == 7770 && cardKind != 0 && ((cardKind == 1 && winIndex==-1) || (cardKind == 2 && winIndex!=-1))) || (cardNo == 7773 && winAmount < 200) || (cardNo == 7774 && winAmount < 1000));
		if (winIndex != -1) {
			// For rows whose first factor is at least 20, one draw in three lets spreadPrize fill
			// prizeValues and give rowCount, with the eight numbers and twenty picks taken at
			// random. Otherwise the prize goes through the path helpers.
			if (chosenTable[winIndex][0] >= 20 && ScratchGameStore.random.nextInt(3)==0) {
				rowCount = spreadPrize(chosenTable[winIndex][0], chosenTable[winIndex][1], prizeValues, new boolean[20], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20}, true);
				int[] rowData = shuffle(deck);
				for (int i = 0; i < 8; i++) {
					prizeNumbers[i] = rowData[i];
				}
				for (int i = 0; i < 20; i++) {
					symbolPicks[i] = ScratchGameStore.random.nextInt(50)+1;
				}
			} else {
				ArrayList<int[]> patterns = new ArrayList<int[]>();
				// Repeats until collectPaths yields at least one pattern, then picks one
				// uniformly.
				do {
					grandPrize = chosenTable[winIndex][0];
					int partCount = countPaths(chosenTable[winIndex][0], slotCount);
					collectPaths(grandPrize, partCount, patterns, pathBuffer);
				} while (patterns.size() == 0);
				int[] pattern = patterns.get(ScratchGameStore.random.nextInt(patterns.size()));
				int[] indexPattern = new int[slotCount];
				copyValues(indexPattern, pattern, true);
				applyWeights(indexPattern, symbolWeights);
				rowCount = settleRow(indexPattern[0], chosenTable[winIndex][1], deck, prizeNumbers, symbolPicks, prizeValues, pathBuffer);		
			}
		} else {
			// A losing card still fills the numbers and picks, but rowCount is forced to 0 so no
			// cell counts as filled.
			settleRow(0, 0, deck, prizeNumbers, symbolPicks, prizeValues, pathBuffer);
			rowCount = 0;
		}
		// A value of -1 shows the cell's picked number as text, while 0 or 1 selects a symbol from
		// symbolGroup.
		for (int i = 0; i < 20; i++) {
			if (rowCount == 20) {
				if (i == 0) 
					matchResults[i] = 0;
				else 	
					matchResults[i] = -1;
			} else if(i<rowCount) {
				if (prizeValues[i]==200) 
					matchResults[i] = 1;
				else 
					matchResults[i] = -1;
			} else {
				matchResults[i] = -1;
			}
		}	
		drawState = new CardDrawState();
		// x of the prize labels
		float[] textRates = new float[20];
		// y of the match marks
		float[] numberRates = new float[20];
		// x of the match marks
		float[] matchRates = new float[20];
		// Shuffled so logical cell i lands on a random grid slot. symbolCols and symbolRows map
		// each slot to its column and row.
		int[] usedPositions = shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19});
		int[] symbolCols = new int[]{0,1,2,3,4,0,1,2,3,4,0,1,2,3,4,0,1,2,3,4};
		int[] symbolRows = new int[]{0,0,0,0,0,1,1,1,1,1,2,2,2,2,2,3,3,3,3,3};
		float[] columnXs = new float[]{66f, 156f, 256f, 356f, 456f};
		float[] textColumnXs = new float[]{56f, 146f, 246f, 346f, 446f};
		float[] symbolRowYs = new float[]{625f, 710f, 796f, 883f};
		float[] matchRowYs = new float[]{600f, 685f, 771f, 858f};
		float[] textRowYs = new float[]{652f, 737f, 823f, 910f};
		float[] symbolXs = new float[20];
		float[] symbolYs = new float[20];
		// y of the prize labels
		float[] matchYs = new float[20];
		for (int i = 0; i < 20; i++) {
			symbolXs[i] = columnXs[symbolCols[i]]*ScreenScale.scale;
			symbolYs[i] = symbolRowYs[symbolRows[i]]*ScreenScale.scale;
			matchRates[i] = columnXs[symbolCols[i]]*ScreenScale.scale;
			numberRates[i] = matchRowYs[symbolRows[i]]*ScreenScale.scale;
			textRates[i] = textColumnXs[symbolCols[i]]*ScreenScale.scale;
			matchYs[i] = textRowYs[symbolRows[i]]*ScreenScale.scale;
		}
		for (int i = 0; i < 20; i++) {
			if (matchResults[i]==-1) {
				drawState.layers.add(new CardItem(false, 1, new float[]{symbolXs[usedPositions[i]]}, new float[]{symbolYs[usedPositions[i]]}, new String[]{String.format(FormatStrings.numberFormat, symbolPicks[i])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{}));
			} else {
				drawState.layers.add(new CardItem(false, 1, new float[]{matchRates[usedPositions[i]]}, new float[]{numberRates[usedPositions[i]]}, new int[]{symbolGroup[matchResults[i]]}, new float[]{0f}, new int[]{0}));						
			}	
			String text = FormatStrings.numberFormat;
			int point = prizeValues[i];
			// Smaller prizes shift further right: 5 by 14, 200 by 1 and 20000 by -6, each times
			// the screen scale.
			float textXRate = (point<10?14:(point<100?8:(point<1000?1:(point<10000?-5:-6))))*ScreenScale.scale;
			// The first argument is true only for the first rowCount cells.
			drawState.layers.add(new CardItem(i<rowCount, 1, new float[]{textRates[usedPositions[i]]+textXRate}, new float[]{matchYs[usedPositions[i]]}, new String[]{String.format(text, point)}, new float[]{28f*ScreenScale.scale}, new float[]{getFontScale(point)}, new int[]{}));
		}
		// The eight numbers sit in one row at y 538, spaced 60 units apart from x 48. Only the
		// first has no color entry.
		drawState.layers.add(new CardItem(false, 1, new float[]{48f*ScreenScale.scale}, new float[]{538f*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, prizeNumbers[0])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{}));
		drawState.layers.add(new CardItem(false, 1, new float[]{108f*ScreenScale.scale}, new float[]{538f*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, prizeNumbers[1])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{Color.BLACK}));
		drawState.layers.add(new CardItem(false, 1, new float[]{168f*ScreenScale.scale}, new float[]{538f*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, prizeNumbers[2])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{Color.BLACK}));
		drawState.layers.add(new CardItem(false, 1, new float[]{228f*ScreenScale.scale}, new float[]{538f*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, prizeNumbers[3])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{Color.BLACK}));
		drawState.layers.add(new CardItem(false, 1, new float[]{288f*ScreenScale.scale}, new float[]{538f*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, prizeNumbers[4])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{Color.BLACK}));
		drawState.layers.add(new CardItem(false, 1, new float[]{348f*ScreenScale.scale}, new float[]{538f*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, prizeNumbers[5])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{Color.BLACK}));
		drawState.layers.add(new CardItem(false, 1, new float[]{408f*ScreenScale.scale}, new float[]{538f*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, prizeNumbers[6])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{Color.BLACK}));
		drawState.layers.add(new CardItem(false, 1, new float[]{468f*ScreenScale.scale}, new float[]{538f*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, prizeNumbers[7])}, new float[]{38f*ScreenScale.scale}, new float[]{1.05f}, new int[]{Color.BLACK}));	
		// Prints the raw draw that chose the prize row.
		drawState.layers.add(new CardItem(false, 1, new float[]{450*ScreenScale.scale}, new float[]{1069*ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, raw1)}, new float[]{35.0f*ScreenScale.scale}, new float[]{0.9f}, new int[]{Color.BLACK}));
		// Visible only for a winning draw. The count is the product of the row's two factors, or 0
		// on a loss.
		drawState.setVisible(winIndex != -1);
		drawState.setCount(winAmount);
		return drawState;
	}

	@Override
	public CardDrawState createCardView(Context context, int cardKind, int cardNo) {
		return buildCard(context, cardKind, cardNo);
	}
	
	/**
	 * Returns the value left by the latest buildCard, which all instances share.
	 */
	@Override
	public int getWinCount() {
		return winAmount;
	}	

	@Override
	public float getImageScale() {
		return 2.0f;
	}	
	
	@Override
	public float getLineWidth() {
		return 2.5f;
	}	

	@Override
	public int getLayoutWidth() {
		return 552;
	}	

	@Override
	public int getRevealPercent() {
		return 50;
	}	

	@Override
	public int getFinalImageRes() {
		return R.drawable.card_lotomoney_final;
	}
	
	@Override
	public int getCoverImageRes() {
		return R.drawable.card_lotomoney_ori;
	}
	
	@Override
	public int getSnapImageRes() {
		return R.drawable.card_lotomoney_snap;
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
	public int getPrice() {
		return 20;
	}
	
	

}
