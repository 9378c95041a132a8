/*
 * Builds a five-cell scratch card whose 12000 prize is shown per day. buildCard selects a weight
 * table by mode and draws a tier. It then hands that tier to the superclass's countPaths,
 * collectPaths, copyValues, applyWeights and settleRow. These fill each cell's prize value, the
 * prize types and a top value, and return how many cells count as revealed. Each cell becomes a
 * number or symbol layer plus a prize-label layer on a new CardDrawState. Results go into static
 * superclass fields, so getWinCount and isPaidPerDay reflect the latest buildCard call.
 */
package com.dorlador.fl.cardview;

import android.content.Context;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

public class Card_200_aDay extends CardViewFactory {
	// rows: {base prize, multiplier, weight out of 100000}
	public static final int[][] baseTable = {
			{1, 1, 15000}, {2, 1, 6000}, {5, 1, 2000}, {10, 1, 800}, {10, 5, 200}, {1, 100, 100}, {10, 100, 10},
			{1, 12000, 1},
	};
	/**
	 * Sums to exactly 100000, so every draw wins; used for modes 7771 and 7773.
	 */
	public static final int[][] tableModeA = {
			{5, 2, 40000}, {10, 5, 40000}, {1, 100, 18000}, {10, 100, 1900}, {1, 12000, 100},
	};
	/**
	 * Sums to exactly 100000 as well; used for modes 7772 and 7774.
	 */
	public static final int[][] tableModeB = {
			{1, 100, 60000}, {5, 100, 30000}, {10, 100, 9000}, {1, 12000, 1000},
	};
	/**
	 * Index 0 is drawn for cells that randomly show a symbol, index 1 for cells of type 12000.
	 */
	private static int[] symbolImages = {R.drawable.symbol_200_a_day_star, R.drawable.symbol_200_a_day_win};

	public static CardDrawState buildCard(Context context, int ticketPrice, int selectedMode){
		int[][ ] tieredTable = baseTable;
		switch(selectedMode){
			case 7771:
			case 7773:
				tieredTable = tableModeA;
				break;
			case 7772:
			case 7774:
				tieredTable = tableModeB;
				break;
		}

		slotCount = 1;
		usedValues = new int[]{1, 2, 5, 10, 50, 100, 500, 1000, 12000};
		valueCount = usedValues.length;
		// One-slot out-parameter filled by settleRow and drawn as the header value.
		int[] topValue = new int[1];
		int[] prizes = new int[5];
		int[] scales = new int[5];
		int[] prizeTypes = new int[5];
		int tables = 0;
		int tierIndex;
		int totalRate;
		boolean isWin;
		do {
			tables++;
			totalRate = ScratchGameStore.random.nextInt(100000);
			winAmount = 0;
			int currentRate = 0;
			isWin = false;
			for(tierIndex = 0; tierIndex < tieredTable.length; tierIndex++) {
				currentRate += tieredTable[tierIndex][2];
				if(totalRate < currentRate) {
					winAmount = tieredTable[tierIndex][0] * tieredTable[tierIndex][1];
					isWin = true;
					break;
				}
			}
			// redraw until the result fits the requested mode
		} while (selectedMode == 7770 && (ticketPrice != 0 && (ticketPrice == 1 && !isWin || ticketPrice == 2 && isWin) || !isWin && tables < 4 && ticketPrice == 3)
				|| selectedMode == 7773 && winAmount < 100 || selectedMode == 7774 && winAmount < 100);

		int revealedCount;
		if(isWin) {
			ArrayList<int[]> result = new ArrayList<>();
			do {
				int state = tieredTable[tierIndex][0];
				int loop = countPaths(tieredTable[tierIndex][0], slotCount);
				collectPaths(state, loop, result, pathBuffer);
			} while (result.size() == 0);

			int[] groups = result.get(ScratchGameStore.random.nextInt(result.size()));
			int[] constraints = new int[slotCount];
			copyValues(constraints, groups, true);
			applyWeights(constraints, symbolWeights);
			// Cells 0 to revealedCount - 1 are the ones marked revealed below.
			revealedCount = settleRow(constraints[0], tieredTable[tierIndex][1], deck, topValue, prizes, prizeTypes, pathBuffer);
		} else {
			settleRow(0, 0, deck, topValue, prizes, prizeTypes, pathBuffer);
			revealedCount = 0;
		}

		// -1: show the number, 0 or 1: show a symbol instead
		for (int i = 0; i < 5; i++) {
			if (revealedCount > i) {
				// A 12000 cell always gets symbolImages[1]. Any other revealed cell gets
				// symbolImages[0] one time in five and shows its number otherwise.
				if(prizeTypes[i] == 12000) {
					scales[i] = 1;
				}
				else if (ScratchGameStore.random.nextInt(5) == 0) {
					scales[i] = 0;
				} else {
					scales[i] = -1;
				}
			} else {
				scales[i] = -1;
			}
		}

		drawState = new CardDrawState();
		float[] textSize1 = {30f * ScreenScale.scale};
		float[] textSize2 = {33f * ScreenScale.scale};
		float[] textSize3 = {50f * ScreenScale.scale};
		// Cell i is placed at slot textIndices[i] in each coordinate array.
		int[] textIndices = shuffle(new int[]{0, 1, 2, 3, 4});

		float[] prizeGrid = new float[]{438f * ScreenScale.scale, 509f * ScreenScale.scale, 361f * ScreenScale.scale,
				438f * ScreenScale.scale, 509f * ScreenScale.scale};
		float[] numberRows = new float[]{105f * ScreenScale.scale, 105f * ScreenScale.scale, 184f * ScreenScale.scale,
				184f * ScreenScale.scale, 184f * ScreenScale.scale};
		float[] symbolRows = new float[]{65f * ScreenScale.scale, 65f * ScreenScale.scale, 144f * ScreenScale.scale,
				144f * ScreenScale.scale, 144f * ScreenScale.scale};
		float[] prizeRows = new float[]{132f * ScreenScale.scale, 132f * ScreenScale.scale, 211f * ScreenScale.scale,
				211f * ScreenScale.scale, 211f * ScreenScale.scale};
		for (int i = 0; i < 5; i++) {
			if(scales[i] == -1)
				drawState.layers.add(new CardItem(false, 1, new float[]{prizeGrid[textIndices[i]]},
						new float[]{numberRows[textIndices[i]]}, new String[]{String.format(FormatStrings.numberFormat, prizes[i])}, textSize3, new float[]{1f}, new int[]{}));
			else
				drawState.layers.add(new CardItem(false, 1, new float[]{prizeGrid[textIndices[i]]},
						new float[]{symbolRows[textIndices[i]]}, new int[]{symbolImages[scales[i]]}, new float[]{0f}, new int[]{0}));

			boolean isRevealed = i < revealedCount;
			if(prizeTypes[i] == 12000) {
				// daily prize: shown as the amount per day
				int perDay = prizeTypes[i] / 60;
				drawState.layers.add(new CardItem(isRevealed, 1, new float[]{prizeGrid[textIndices[i]] - 9f * ScreenScale.scale},
						new float[]{prizeRows[textIndices[i]]}, new String[]{String.format(FormatStrings.numberFormat, perDay) + "/DAY"}, textSize1, new float[]{0.55f}, new int[]{}));
			}
			else {
				int prize = prizeTypes[i];
				// The label shifts by prize size, scaled: a prize of 5 moves right 8, 50 moves
				// right 2, and 500 moves left 6.
				drawState.layers.add(new CardItem(isRevealed, 1, new float[]{prizeGrid[textIndices[i]] + ((prize < 10) ? 8f : ((prize < 100) ? 2f : -6f)) * ScreenScale.scale},
						new float[]{prizeRows[textIndices[i]]}, new String[]{String.format(FormatStrings.numberFormat, prize)}, textSize1, new float[]{1f}, new int[]{}));
			}
		}

		drawState.layers.add(new CardItem(false, 1, new float[]{361f * ScreenScale.scale}, new float[]{119f * ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, topValue[0])}, textSize3, new float[]{1.05f}, new int[]{}));
		// totalRate followed directly by a random four-digit number from 1000 to 9999.
		drawState.layers.add(new CardItem(false, 1, new float[]{24f * ScreenScale.scale}, new float[]{342f * ScreenScale.scale},
				new String[]{String.format(FormatStrings.numberFormat, totalRate) + (1000 + ScratchGameStore.random.nextInt(9000))},
				textSize2, new float[]{0.9f}, new int[]{0xFF000000}));

		drawState.setVisible(isWin);
		drawState.setScratched(winAmount == 12000);
		// When drawState.enabled is true, the count is the daily figure (12000 / 60 = 200);
		// otherwise it is the full winAmount.
		drawState.setCount(drawState.enabled ? winAmount / 60 : winAmount);
		return drawState;
	}

	@Override
	public CardDrawState createCardView(Context context, int ticketPrice, int selectedMode) {
		return buildCard(context, ticketPrice, selectedMode);
	}

	@Override
	public int getRevealPercent() {
		return 30;
	}

	/**
	 * True only when the latest draw landed on the 12000 tier.
	 */
	@Override
	public boolean isPaidPerDay() {
		return winAmount == 12000;
	}

	@Override
	public boolean isRevealed() {
		return true;
	}

	@Override
	public int getFinalImageRes() {
		return R.drawable.card_200_a_day_final;
	}

	@Override
	public int getCoverImageRes() {
		return R.drawable.card_200_a_day_ori;
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_200_a_day_snap;
	}

	@Override
	public int getPrice() {
		// Fixed ticket price for this card.
		return 1;
	}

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
		return 1.4f;
	}

	@Override
	public int getLayoutWidth() {
		return 600;
	}
}
