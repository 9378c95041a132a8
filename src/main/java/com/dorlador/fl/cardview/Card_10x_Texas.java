/*
 * Builds a random fifteen-row scratch card. buildCard picks a weight table by mode and draws one
 * tier from it, redrawing until the mode's conditions hold. For a winning tier, the superclass's
 * countPaths, collectPaths, copyValues, applyWeights and spreadPrize decide how many rows win and
 * what prize each shows. Each row then becomes three CardItem layers on a new CardDrawState.
 * buildCard is static and writes static superclass fields (slotCount, usedValues, valueCount,
 * winAmount, drawState), so getWinCount reports whatever the latest call stored; the other
 * overrides return fixed constants.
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

public class Card_10x_Texas extends CardViewFactory {
	// rows: {base prize, multiplier, weight out of 1000000}
	public static final int[][] baseTable = {
			{1, 20, 120000}, {1, 40, 60000}, {5, 10, 40000}, {10, 10, 20000}, {5, 50, 10000}, {10, 50, 4000},
			{10, 100, 2000}, {10, 1000, 100}, {20, 5000, 2},
	};
	/**
	 * Weights sum to exactly 1000000, so every draw lands on a tier; selected for modes 7771 and
	 * 7773.
	 */
	public static final int[][] tableModeA = {
			{5, 10, 300000}, {10, 10, 350000}, {5, 50, 200000}, {10, 50, 100000}, {10, 100, 45000}, {10, 1000, 5000},
	};
	/**
	 * Also sums to 1000000, so every draw wins; selected for modes 7772 and 7774.
	 */
	public static final int[][] tableModeB = {
			{5, 50, 300000}, {10, 50, 300000}, {10, 100, 350000}, {10, 1000, 49000}, {20, 5000, 1000},
	};
	/**
	 * Index 0 is drawn for rows shown at scale 5, index 1 for rows at scale 10.
	 */
	private static int[] symbolImages = {R.drawable.symbol_common_46, R.drawable.symbol_common_17};

	public static CardDrawState buildCard(Context context, int ticketPrice, int selectedMode){
		// Any mode other than the four listed keeps baseTable.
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

		// With slotCount 1, constraints below has a single entry, constraints[0], which is what
		// spreadPrize receives.
		slotCount = 1;
		usedValues = new int[]{20, 40, 50, 100, 250, 500, 1000, 10000, 100000};
		valueCount = usedValues.length;
		// Per row, numbers1 is drawn at the stamp position and numbers2 beside it; equal values
		// mark a winning row.
		int[] numbers1 = new int[15];
		int[] numbers2 = new int[15];
		int[] prizes = new int[15];
		int[] scales = new int[15];
		int tables = 0;
		int tierIndex;
		boolean isWin;
		int totalRate;
		do {
			tables++;
			totalRate = ScratchGameStore.random.nextInt(1000000);
			winAmount = 0;
			int currentRate = 0;
			isWin = false;
			// The weights are walked as running sums. For example, totalRate 150000 on baseTable
			// passes 120000, then hits 180000, so tier 1 wins 1 × 40 = 40. tierIndex keeps the
			// winning tier after the break and is reused below.
			for(tierIndex = 0; tierIndex < tieredTable.length; tierIndex++) {
				currentRate += tieredTable[tierIndex][2];
				if(totalRate < currentRate) {
					winAmount = tieredTable[tierIndex][0] * tieredTable[tierIndex][1];
					isWin = true;
					break;
				}
			}
			// redraw until the result fits the requested mode
		} while (selectedMode == 7770 && (ticketPrice != 0 && (ticketPrice == 1 && !isWin || ticketPrice == 2 && isWin) || !isWin && tables < 1 && ticketPrice == 3)
				|| selectedMode == 7773 && winAmount < 100 || selectedMode == 7774 && winAmount < 1000);

		if(isWin) {
			ArrayList<int[]> result = new ArrayList<>();
			do {
				// Both inputs come from the tier's base prize; the attempt repeats until
				// collectPaths leaves at least one entry in result.
				int state = tieredTable[tierIndex][0];
				int loop = countPaths(tieredTable[tierIndex][0], slotCount);
				collectPaths(state, loop, result, pathBuffer);
			} while (result.size() == 0);

			// One candidate is picked uniformly from everything collected.
			int[] groups = result.get(ScratchGameStore.random.nextInt(result.size()));
			int[] constraints = new int[slotCount];
			copyValues(constraints, groups, true);
			applyWeights(constraints, symbolWeights);

			// spreadPrize takes the weighted base value and the tier multiplier, fills prizes, and
			// returns how many rows win. Those are rows 0 to numberOfRows - 1 before placement.
			int numberOfRows = spreadPrize(constraints[0], tieredTable[tierIndex][1], prizes, new boolean[15], pathBuffer, false);
			for (int i = 0; i < 15; i++) {
				scales[i] = 1;
				if(i < numberOfRows) {
					// A winning row shows the same number from 1 to 30 on both sides.
					numbers1[i] = 1 + ScratchGameStore.random.nextInt(30);
					numbers2[i] = numbers1[i];

					// A prize of 100 qualifies here (100 % 10 == 0 and 10 >= 5): one time in six
					// it shows as 10 at scale 10. If that roll fails, a multiple of 5 with a
					// quotient of at least 5, such as 25, gets a one-in-eight chance of showing 5
					// at scale 5.
					if(prizes[i] % 10 == 0 && prizes[i] / 10 >= 5 && ScratchGameStore.random.nextInt(6) == 0) {
						scales[i] = 10;
						prizes[i] /= 10;
					}
					else if(prizes[i] % 5 == 0 && prizes[i] / 5 >= 5 && ScratchGameStore.random.nextInt(8) == 0) {
						scales[i] = 5;
						prizes[i] /= 5;
					}
				}
				else{
					// losing row: the two numbers must differ
					do {
						numbers1[i] = 1 + ScratchGameStore.random.nextInt(30);
						numbers2[i] = 1 + ScratchGameStore.random.nextInt(30);
					} while (numbers1[i] == numbers2[i]);
				}
			}
		} else {
			// prizes holds whatever spreadPrize leaves for a zero base and multiplier; every row
			// then gets a non-matching pair.
			spreadPrize(0, 0, prizes, new boolean[15], pathBuffer, false);
			for (int i = 0; i < 15; i++) {
				scales[i] = 1;
				do {
					numbers1[i] = 1 + ScratchGameStore.random.nextInt(30);
					numbers2[i] = 1 + ScratchGameStore.random.nextInt(30);
				} while (numbers1[i] == numbers2[i]);
			}
		}

		drawState = new CardDrawState();
		float[] textSize1 = {20f * ScreenScale.scale};
		float[] textSize2 = {25f * ScreenScale.scale};
		float[] textSize3 = {35f * ScreenScale.scale};
		// Row i goes to slot textIndices[i] in every coordinate array below, so a row's three
		// layers stay together.
		int[] textIndices = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});

		// Coordinates are layout pixels multiplied by ScreenScale.scale. columns/rows2 place
		// numbers2, the stamp arrays place numbers1 and the scale arrays place the prize.
		float[] columns = new float[]{275f * ScreenScale.scale, 275f * ScreenScale.scale, 275f * ScreenScale.scale,
				275f * ScreenScale.scale, 275f * ScreenScale.scale, 275f * ScreenScale.scale,
				275f * ScreenScale.scale, 275f * ScreenScale.scale, 275f * ScreenScale.scale,
				275f * ScreenScale.scale, 275f * ScreenScale.scale, 275f * ScreenScale.scale,
				275f * ScreenScale.scale, 275f * ScreenScale.scale, 275f * ScreenScale.scale};
		float[] rows1 = new float[]{312f * ScreenScale.scale, 369f * ScreenScale.scale, 426f * ScreenScale.scale,
				482f * ScreenScale.scale, 538f * ScreenScale.scale, 594f * ScreenScale.scale,
				651f * ScreenScale.scale, 708f * ScreenScale.scale, 765f * ScreenScale.scale,
				822f * ScreenScale.scale, 879f * ScreenScale.scale, 935f * ScreenScale.scale,
				991f * ScreenScale.scale, 1047f * ScreenScale.scale, 1103f * ScreenScale.scale};
		float[] rows2 = new float[]{347f * ScreenScale.scale, 404f * ScreenScale.scale, 461f * ScreenScale.scale,
				517f * ScreenScale.scale, 573f * ScreenScale.scale, 629f * ScreenScale.scale,
				686f * ScreenScale.scale, 743f * ScreenScale.scale, 800f * ScreenScale.scale,
				857f * ScreenScale.scale, 914f * ScreenScale.scale, 970f * ScreenScale.scale,
				1026f * ScreenScale.scale, 1082f * ScreenScale.scale, 1138f * ScreenScale.scale};
		float[] stampColumns = new float[]{330f * ScreenScale.scale, 330f * ScreenScale.scale, 330f * ScreenScale.scale,
				330f * ScreenScale.scale, 330f * ScreenScale.scale, 330f * ScreenScale.scale, 330f * ScreenScale.scale,
				330f * ScreenScale.scale, 330f * ScreenScale.scale, 330f * ScreenScale.scale, 330f * ScreenScale.scale,
				330f * ScreenScale.scale, 330f * ScreenScale.scale, 330f * ScreenScale.scale, 330f * ScreenScale.scale};
		float[] stampRows = new float[]{347f * ScreenScale.scale, 404f * ScreenScale.scale, 461f * ScreenScale.scale,
				517f * ScreenScale.scale, 573f * ScreenScale.scale, 629f * ScreenScale.scale,
				686f * ScreenScale.scale, 743f * ScreenScale.scale, 800f * ScreenScale.scale,
				857f * ScreenScale.scale, 914f * ScreenScale.scale, 970f * ScreenScale.scale,
				1026f * ScreenScale.scale, 1082f * ScreenScale.scale, 1138f * ScreenScale.scale};
		float[] scaleColumns = new float[]{380f * ScreenScale.scale, 380f * ScreenScale.scale, 380f * ScreenScale.scale,
				380f * ScreenScale.scale, 380f * ScreenScale.scale, 380f * ScreenScale.scale, 380f * ScreenScale.scale,
				380f * ScreenScale.scale, 380f * ScreenScale.scale, 380f * ScreenScale.scale, 380f * ScreenScale.scale,
				380f * ScreenScale.scale, 380f * ScreenScale.scale, 380f * ScreenScale.scale, 380f * ScreenScale.scale};
		float[] scaleRows = new float[]{342f * ScreenScale.scale, 399f * ScreenScale.scale, 456f * ScreenScale.scale,
				512f * ScreenScale.scale, 568f * ScreenScale.scale, 624f * ScreenScale.scale,
				681f * ScreenScale.scale, 737f * ScreenScale.scale, 795f * ScreenScale.scale,
				852f * ScreenScale.scale, 909f * ScreenScale.scale, 965f * ScreenScale.scale,
				1021f * ScreenScale.scale, 1077f * ScreenScale.scale, 1133f * ScreenScale.scale};

		int rSymbas = symbolImages[0];
		for (int i = 0; i < 15; i++) {
			// A scaled row draws its symbol at rows1 in place of the numbers2 text.
			if(scales[i] > 1) {
				switch (scales[i]){
					case 5:		rSymbas = symbolImages[0]; break;
					case 10:	rSymbas = symbolImages[1]; break;
				}
				drawState.layers.add(new CardItem(false, 1, new float[]{columns[textIndices[i]]},
						new float[]{rows1[textIndices[i]]}, new int[]{rSymbas}, new float[]{0f}, new int[]{0}));
			} else
				drawState.layers.add(new CardItem(false, 1, new float[]{columns[textIndices[i]]},
						new float[]{rows2[textIndices[i]]}, new String[]{String.format(FormatStrings.numberFormat, numbers2[i])}, textSize3, new float[]{1f}, new int[]{}));

			drawState.layers.add(new CardItem(false, 1, new float[]{stampColumns[textIndices[i]]},
					new float[]{stampRows[textIndices[i]]}, new String[]{String.format(FormatStrings.numberFormat, numbers1[i])}, textSize3, new float[]{1f}, new int[]{}));
			// Only matching rows pass true as the first CardItem argument of their prize layer.
			boolean isRevealed = numbers2[i] == numbers1[i];
			drawState.layers.add(new CardItem(isRevealed, 1, new float[]{scaleColumns[textIndices[i]]},
					new float[]{scaleRows[textIndices[i]]}, new String[]{String.format(FormatStrings.numberFormat, prizes[i])}, textSize2, new float[]{getFontScale(prizes[i])}, new int[]{0xFF000000}));
		}

		// Footer text: a random nine-digit number from 100000000 to 999999999, then the drawn
		// totalRate.
		drawState.layers.add(new CardItem(false, 1, new float[]{295f * ScreenScale.scale}, new float[]{1185f * ScreenScale.scale}, new String[]{(ScratchGameStore.random.nextInt(900000000) + 100000000) + " - " + String.format(FormatStrings.numberFormat, totalRate)}, textSize1, new float[]{0.9f}, new int[]{}));

		drawState.setVisible(isWin);
		// This is the tier total, for example 40, or 0 on a loss.
		drawState.setCount(winAmount);
		return drawState;
	}

	@Override
	public CardDrawState createCardView(Context context, int ticketPrice, int selectedMode) {
		return buildCard(context, ticketPrice, selectedMode);
	}

	@Override
	public int getRevealPercent() {
		return 45;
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
		return R.drawable.card_10x_texas_final;
	}

	@Override
	public int getCoverImageRes() {
		return R.drawable.card_10x_texas_ori;
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_10x_texas_snap;
	}

	@Override
	public int getPrice() {
		return 20;
	}

	/**
	 * Returns the static winAmount as the latest buildCard call left it.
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
		return 4.5f;
	}

	@Override
	public int getLayoutWidth() {
		return 463;
	}
}
