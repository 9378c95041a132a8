/*
 * Builds randomized scratch-card draw states for a number grid with a dice bonus, and supplies the
 * fixed images, price and layout values for that card. generateCard picks a prize row by a
 * weighted draw from one of three payout tables chosen by game id, and redraws until the result
 * fits the game mode. It may then split the prize between the dice and the grid, has settleRow
 * fill the cell arrays, and lays out 30 cells, five top numbers, two dice and a serial line as
 * CardItem layers. Because generateCard is static, the inherited fields it assigns (winAmount,
 * drawState, slotCount and others) are static too, so getWinCount reports whatever the latest
 * generateCard call set, from any instance.
 */
package com.dorlador.fl.cardview;

import android.content.Context;

import com.dorlador.fl.R;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

import java.util.ArrayList;

/**
 * Millionaires CardViewFactory
 */
public class Card_Millionaires extends CardViewFactory {

	// Default
	public static final int[][] tableDefault = {
	// PAY OUT
			{ 1, 50, 70000 }, { 10, 10, 40000 }, { 15, 10, 20000 }, { 20, 10, 10000 }, { 5, 100, 6000 },
			{ 10, 100, 3000 }, { 5, 1000, 500 }, { 1, 100000, 20 }, { 1, 1000000, 1 } };

	// BONUS A
	public static final int[][] tableBonusA = {
	// PAY OUT
			{ 1, 50, 150000 }, { 10, 10, 150000 }, { 15, 10, 100000 }, { 20, 10, 60000 }, { 5, 100, 30000 },
			{ 10, 100, 10000 } };

	// BONUS B
	public static final int[][] tableBonusB = {
	// PAY OUT
			{ 15, 10, 150000 }, { 20, 10, 150000 }, { 5, 100, 120000 }, { 10, 100, 60000 }, { 5, 1000, 19450 },
			{ 1, 100000, 500 }, { 1, 1000000, 50 } };

	// ALLOWED VALUES
	public static final int[] allowedValues = {
			// ALLOWED
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20 };

	/**
	 * Six die-face drawables, indexed 0..5 by the values drawn into dice.
	 */
	private static int[] diceDrawables = new int[] { R.drawable.symbol_dice_1_small,
			R.drawable.symbol_dice_2_small, R.drawable.symbol_dice_3_small, R.drawable.symbol_dice_4_small,
			R.drawable.symbol_dice_5_small, R.drawable.symbol_dice_6_small };
	/**
	 * Three drawables indexed by a cell's multiplier index, so position i pairs with
	 * diceMultiplier[i] (x1, x2, x10).
	 */
	private static int[] symbolDrawables = new int[] { R.drawable.symbol_common_39, R.drawable.symbol_common_85,
			R.drawable.symbol_common_86 };

	/**
	 * Generate random scratch card
	 */
	public static CardDrawState generateCard(Context context, int counterOrigin, int gameID) {
		// Each table row is {multiplicand, unit, weight}; a row pays multiplicand × unit and wins
		// when the draw falls inside its weight slice of 0..499999. Default weights total 149521,
		// so draws at or above that lose, while both bonus tables total exactly 500000, so every
		// draw on them wins.
		int[][] amountTable = tableDefault;

		switch (gameID) {
			case 7771 :
			case 7773 :
				amountTable = tableBonusA;
				break;
			case 7772 :
			case 7774 :
				amountTable = tableBonusB;
				break;
			default :
				break;
		}

		// With two slots, scoreFactor below becomes 1, so only one value is taken from the chosen
		// combination.
		slotCount = 2;
		valueCount = (usedValues = new int[] { 50, 100, 150, 200, 500, 1000, 5000, 100000, 1000000 }).length;

		// [dice bonus flag, number of filled cells]
		int[] cellList = new int[2],
				// [dice 1, dice 2]
				dice = new int[2],
				// Dice result target
				diceTarget = new int[] { 5, 10 },
				fl = new int[5],
				cellSymbol = new int[30],
				// Multiplier index per cell, -1 for none
				diceSymbol = new int[30],
				// Dice multiplier
				diceMultiplier = new int[] { 1, 2, 10 },
				cellRealnumList = new int[30];

		int numberDrawn, symbolTableIndex;
		boolean won;

		// Draw until the result fits the requested game mode
		while (true) {
			numberDrawn = ScratchGameStore.random.nextInt(500000);

			winAmount = 0;
			won = false;
			int cumulativeWeight = 0;
			// Example on tableDefault: numberDrawn 75000 passes the first slice (70000) and falls
			// under 110000, so row {10,10} gives winAmount 100. If no slice matches, the loop ends
			// with symbolTableIndex equal to the table length and won false, and that index is
			// only read later when won is true.
			for (symbolTableIndex = 0; symbolTableIndex < amountTable.length; symbolTableIndex++) {
				int[] row = amountTable[symbolTableIndex];
				if (numberDrawn < (cumulativeWeight += row[2])) {
					winAmount = row[0] * row[1];
					won = true;
					break;
				}
			}

			// For game 7770, counterOrigin 1 redraws until a win and 2 redraws until a loss; any
			// other value accepts the first draw.
			if (gameID == 7770) {
				if (counterOrigin != 0 && counterOrigin == 1 && !won) {
					continue;
				} else if (counterOrigin == 2 && won) {
					continue;
				}
			}
			// Dice Bonus A (>= 150)
			if (gameID == 7773 && winAmount < 150) {
				continue;
			}
			// Dice Bonus B (>= 1000)
			if (gameID == 7774 && winAmount < 1000) {
				continue;
			}

			break;
		}

		int diceBonus = 0;

		if (won) {
			int scoreFactor = slotCount - 1;
			int multiplicand = amountTable[symbolTableIndex][0];

			// Try to pay part of a x10 prize through the dice bonus
			if (amountTable[symbolTableIndex][1] == 10 && ScratchGameStore.random.nextInt(3) == 0) {
				// Each attempt picks a multiplier of 5 or 10; the dice pay multiplier × 10 and the
				// grid carries the rest of the multiplicand. Example: row {15,10} with multiplier
				// 5 leaves 10, so diceBonus is 50 and the grid carries 10 × 10 = 100, together the
				// 150 prize. Row {10,10} with multiplier 10 leaves 0, which the zero test accepts,
				// so diceBonus is 100 and the grid gets nothing.
				for (int matchCount = 3; matchCount > 0; matchCount--) {
					int multiplier = diceTarget[ScratchGameStore.random.nextInt(diceTarget.length)];
					int cellMultiplicand = amountTable[symbolTableIndex][0] - multiplier;

					if (cellMultiplicand >= 0) {
						for (int allowedIndex = 0; allowedIndex < allowedValues.length; allowedIndex++) {
							if (cellMultiplicand == allowedValues[allowedIndex] || cellMultiplicand == 0) {
								cellList[0] = 1;
								diceBonus = multiplier * 10;
								multiplicand = cellMultiplicand;
								break;
							}
						}
						// The flag set inside the inner loop also ends the outer attempts.
						if (cellList[0] > 0) {
							break;
						}
					}
				}
			}

			// Without a dice split the whole multiplicand stays on the grid.
			if (cellList[0] == 0) {
				multiplicand = amountTable[symbolTableIndex][0];
			}

			// Zero arises only when the dice split took the whole multiplicand; the grid is then
			// settled like a loss.
			if (multiplicand > 0) {
				ArrayList<int[]> combos = new ArrayList<int[]>();
				// Repeats countPaths and collectPaths with the same inputs until at least one
				// combination has been collected.
				while (true) {
					int number = countPaths(multiplicand, scoreFactor);
					collectPaths(multiplicand, number, combos, allowedValues);
					if (combos.size() != 0) {
						break;
					}
				}

				// One combination is picked uniformly; after copyValues and applyWeights its first
				// value goes to settleRow with the row's unit, and settleRow's return becomes the
				// number of filled cells.
				int[] combo = combos.get(ScratchGameStore.random.nextInt(combos.size()));
				int[] symbols = new int[scoreFactor];
				copyValues(symbols, combo, true);
				applyWeights(symbols, symbolWeights);

				cellList[1] = settleRow(symbols[0], amountTable[symbolTableIndex][1], deck, fl, cellSymbol,
						cellRealnumList, allowedValues);
			} else {
				cellList[1] = settleRow(0, 0, deck, fl, cellSymbol, cellRealnumList, allowedValues);
			}
		} else {
			// A loss still has settleRow fill the display arrays, then the filled-cell count and
			// dice flag are forced to zero so no cell is marked as filled.
			cellList[1] = settleRow(0, 0, deck, fl, cellSymbol, cellRealnumList, allowedValues);
			cellList[0] = 0;
			cellList[1] = 0;
			diceBonus = 0;
		}

		// Dice faces: sum 5 pays 50, sum 9 pays 100, anything else pays nothing
		if (diceBonus == 50) {
			// Both values index diceDrawables (0..5); rejection sampling keeps drawing until the
			// two indices sum to 5.
			while (true) {
				dice[0] = ScratchGameStore.random.nextInt(6);
				dice[1] = ScratchGameStore.random.nextInt(6);

				if (dice[0] + dice[1] == 5) {
					break;
				}
			}
		} else if (diceBonus == 100) {
			// Fixed pair whose indices sum to 9.
			dice[0] = 4;
			dice[1] = 5;
		} else {
			// Without a dice bonus, pairs are redrawn until the sum is neither 5 nor 9, so the
			// dice never show a paying total that was not paid.
			while (true) {
				dice[0] = ScratchGameStore.random.nextInt(6);
				dice[1] = ScratchGameStore.random.nextInt(6);

				if (dice[0] + dice[1] != 5 && dice[0] + dice[1] != 9) {
					break;
				}
			}
		}

		// Only filled cells can get a multiplier symbol: a 1-in-5 chance when the amount divides
		// by multiplier × 10, and the shown amount is divided by the multiplier. Example: amount
		// 100 with index 2 (×10) passes 100 % 100 == 0 and shows 10; with index 0 (×1) any
		// multiple of 10 qualifies and the amount stays the same.
		for (int cell = 0; cell < 30; cell++) {
			if (cell < cellList[1]) {
				int index = ScratchGameStore.random.nextInt(diceMultiplier.length);

				if (cellRealnumList[cell] % (diceMultiplier[index] * 10) == 0
						&& ScratchGameStore.random.nextInt(5) == 0) {
					cellRealnumList[cell] = cellRealnumList[cell] / diceMultiplier[index];
					diceSymbol[cell] = index;
				} else {
					diceSymbol[cell] = -1;
				}
			} else {
				diceSymbol[cell] = -1;
			}
		}

		// Create new card state
		drawState = new CardDrawState();

		float[] textSizeSmall = new float[] { 26f * ScreenScale.scale },
				textSizeLarge = new float[] { 30f * ScreenScale.scale };

		// cellOrder maps each logical cell to a grid slot, so filled cells 0..cellList[1]-1 land
		// at random slots.
		int[] cellOrder = shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
				20, 21, 22, 23, 24, 25, 26, 27, 28, 29 });

		// Slot i sits at column i % 5 and row i / 5 of a 5 × 6 grid. The X2/Y2 arrays place
		// drawable symbols 30 units higher, and the label arrays sit 12 left and 25 below the
		// number position.
		float[] symbolPositionX = new float[] { 91f * ScreenScale.scale, 151f * ScreenScale.scale,
				211f * ScreenScale.scale, 271f * ScreenScale.scale, 331f * ScreenScale.scale, 91f * ScreenScale.scale,
				151f * ScreenScale.scale, 211f * ScreenScale.scale, 271f * ScreenScale.scale, 331f * ScreenScale.scale,
				91f * ScreenScale.scale, 151f * ScreenScale.scale, 211f * ScreenScale.scale, 271f * ScreenScale.scale,
				331f * ScreenScale.scale, 91f * ScreenScale.scale, 151f * ScreenScale.scale, 211f * ScreenScale.scale,
				271f * ScreenScale.scale, 331f * ScreenScale.scale, 91f * ScreenScale.scale, 151f * ScreenScale.scale,
				211f * ScreenScale.scale, 271f * ScreenScale.scale, 331f * ScreenScale.scale, 91f * ScreenScale.scale,
				151f * ScreenScale.scale, 211f * ScreenScale.scale, 271f * ScreenScale.scale, 331f * ScreenScale.scale };
		float[] symbolPositionX2 = new float[] { 91f * ScreenScale.scale, 151f * ScreenScale.scale,
				211f * ScreenScale.scale, 271f * ScreenScale.scale, 331f * ScreenScale.scale, 91f * ScreenScale.scale,
				151f * ScreenScale.scale, 211f * ScreenScale.scale, 271f * ScreenScale.scale, 331f * ScreenScale.scale,
				91f * ScreenScale.scale, 151f * ScreenScale.scale, 211f * ScreenScale.scale, 271f * ScreenScale.scale,
				331f * ScreenScale.scale, 91f * ScreenScale.scale, 151f * ScreenScale.scale, 211f * ScreenScale.scale,
				271f * ScreenScale.scale, 331f * ScreenScale.scale, 91f * ScreenScale.scale, 151f * ScreenScale.scale,
				211f * ScreenScale.scale, 271f * ScreenScale.scale, 331f * ScreenScale.scale, 91f * ScreenScale.scale,
				151f * ScreenScale.scale, 211f * ScreenScale.scale, 271f * ScreenScale.scale, 331f * ScreenScale.scale };
		float[] labelPositionX = new float[] { 79f * ScreenScale.scale, 139f * ScreenScale.scale,
				199f * ScreenScale.scale, 259f * ScreenScale.scale, 319f * ScreenScale.scale, 79f * ScreenScale.scale,
				139f * ScreenScale.scale, 199f * ScreenScale.scale, 259f * ScreenScale.scale, 319f * ScreenScale.scale,
				79f * ScreenScale.scale, 139f * ScreenScale.scale, 199f * ScreenScale.scale, 259f * ScreenScale.scale,
				319f * ScreenScale.scale, 79f * ScreenScale.scale, 139f * ScreenScale.scale, 199f * ScreenScale.scale,
				259f * ScreenScale.scale, 319f * ScreenScale.scale, 79f * ScreenScale.scale, 139f * ScreenScale.scale,
				199f * ScreenScale.scale, 259f * ScreenScale.scale, 319f * ScreenScale.scale, 79f * ScreenScale.scale,
				139f * ScreenScale.scale, 199f * ScreenScale.scale, 259f * ScreenScale.scale, 319f * ScreenScale.scale };
		float[] symbolPositionY = new float[] { 701f * ScreenScale.scale, 701f * ScreenScale.scale,
				701f * ScreenScale.scale, 701f * ScreenScale.scale, 701f * ScreenScale.scale, 771f * ScreenScale.scale,
				771f * ScreenScale.scale, 771f * ScreenScale.scale, 771f * ScreenScale.scale, 771f * ScreenScale.scale,
				841f * ScreenScale.scale, 841f * ScreenScale.scale, 841f * ScreenScale.scale, 841f * ScreenScale.scale,
				841f * ScreenScale.scale, 917f * ScreenScale.scale, 917f * ScreenScale.scale, 917f * ScreenScale.scale,
				917f * ScreenScale.scale, 917f * ScreenScale.scale, 991f * ScreenScale.scale, 991f * ScreenScale.scale,
				991f * ScreenScale.scale, 991f * ScreenScale.scale, 991f * ScreenScale.scale, 1062f * ScreenScale.scale,
				1062f * ScreenScale.scale, 1062f * ScreenScale.scale, 1062f * ScreenScale.scale,
				1062f * ScreenScale.scale };
		float[] symbolPositionY2 = new float[] { 671f * ScreenScale.scale, 671f * ScreenScale.scale,
				671f * ScreenScale.scale, 671f * ScreenScale.scale, 671f * ScreenScale.scale, 741f * ScreenScale.scale,
				741f * ScreenScale.scale, 741f * ScreenScale.scale, 741f * ScreenScale.scale, 741f * ScreenScale.scale,
				811f * ScreenScale.scale, 811f * ScreenScale.scale, 811f * ScreenScale.scale, 811f * ScreenScale.scale,
				811f * ScreenScale.scale, 887f * ScreenScale.scale, 887f * ScreenScale.scale, 887f * ScreenScale.scale,
				887f * ScreenScale.scale, 887f * ScreenScale.scale, 961f * ScreenScale.scale, 961f * ScreenScale.scale,
				961f * ScreenScale.scale, 961f * ScreenScale.scale, 961f * ScreenScale.scale, 1032f * ScreenScale.scale,
				1032f * ScreenScale.scale, 1032f * ScreenScale.scale, 1032f * ScreenScale.scale,
				1032f * ScreenScale.scale };
		float[] labelPositionY = new float[] { 726f * ScreenScale.scale, 726f * ScreenScale.scale,
				726f * ScreenScale.scale, 726f * ScreenScale.scale, 726f * ScreenScale.scale, 796f * ScreenScale.scale,
				796f * ScreenScale.scale, 796f * ScreenScale.scale, 796f * ScreenScale.scale, 796f * ScreenScale.scale,
				866f * ScreenScale.scale, 866f * ScreenScale.scale, 866f * ScreenScale.scale, 866f * ScreenScale.scale,
				866f * ScreenScale.scale, 942f * ScreenScale.scale, 942f * ScreenScale.scale, 942f * ScreenScale.scale,
				942f * ScreenScale.scale, 942f * ScreenScale.scale, 1016f * ScreenScale.scale,
				1016f * ScreenScale.scale, 1016f * ScreenScale.scale, 1016f * ScreenScale.scale,
				1016f * ScreenScale.scale, 1087f * ScreenScale.scale, 1087f * ScreenScale.scale,
				1087f * ScreenScale.scale, 1087f * ScreenScale.scale, 1087f * ScreenScale.scale };

		for (int cell = 0; cell < 30; cell++) {
			// Cells without a multiplier show their cellSymbol number in large text; the others
			// show the multiplier drawable at the raised position.
			if (diceSymbol[cell] == -1) {
				drawState.layers.add(new CardItem(false, 1, new float[] { symbolPositionX[cellOrder[cell]] },
						new float[] { symbolPositionY[cellOrder[cell]] },
						new String[] { String.format(FormatStrings.numberFormat, cellSymbol[cell]) }, textSizeLarge,
						new float[] { 1.15f }, new int[] {}));
			} else {
				drawState.layers.add(new CardItem(false, 1, new float[] { symbolPositionX2[cellOrder[cell]] },
						new float[] { symbolPositionY2[cellOrder[cell]] }, new int[] { symbolDrawables[diceSymbol[cell]] }, new float[] { 0f },
						new int[] { 0 }));
			}

			String amountFormat = FormatStrings.numberFormat;

			// The label offset is 11 below 100, 7 below 1000, 5 below 10000 and 4 otherwise, all
			// scaled; e.g. 50 shifts 11 and 2500 shifts 5. The label's first flag is true only for
			// filled cells.
			int amount = cellRealnumList[cell];

			// Shift the amount label right by an offset that shrinks with its digit count
			drawState.layers.add(new CardItem(cell < cellList[1], 1, new float[] {
					labelPositionX[cellOrder[cell]] + ((amount >= 100 ? (amount >= 1000 ? (amount >= 10000 ? 4 : 5) : 7) : 11) * ScreenScale.scale) },
					new float[] { labelPositionY[cellOrder[cell]] }, new String[] { String.format(amountFormat, amount) },
					textSizeSmall, new float[] { getFontScale(scaleTable, amount) }, new int[] {}));
		}

		// Five numbers from fl run across the row at y 630, 54 units apart; the first passes no
		// colour, and the other four pass opaque black 0xFF000000.
		drawState.layers.add(new CardItem(false, 1, new float[] { 107f * ScreenScale.scale },
				new float[] { 630f * ScreenScale.scale }, new String[] { String.format(FormatStrings.numberFormat, fl[0]) },
				textSizeLarge, new float[] { 1.15f }, new int[] {}));
		drawState.layers.add(new CardItem(false, 1, new float[] { 161f * ScreenScale.scale },
				new float[] { 630f * ScreenScale.scale }, new String[] { String.format(FormatStrings.numberFormat, fl[1]) },
				textSizeLarge, new float[] { 1.15f }, new int[] { 0xFF000000 }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 215f * ScreenScale.scale },
				new float[] { 630f * ScreenScale.scale }, new String[] { String.format(FormatStrings.numberFormat, fl[2]) },
				textSizeLarge, new float[] { 1.15f }, new int[] { 0xFF000000 }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 269f * ScreenScale.scale },
				new float[] { 630f * ScreenScale.scale }, new String[] { String.format(FormatStrings.numberFormat, fl[3]) },
				textSizeLarge, new float[] { 1.15f }, new int[] { 0xFF000000 }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 323f * ScreenScale.scale },
				new float[] { 630f * ScreenScale.scale }, new String[] { String.format(FormatStrings.numberFormat, fl[4]) },
				textSizeLarge, new float[] { 1.15f }, new int[] { 0xFF000000 }));

		// Shuffling permutes which X each die takes while Y follows the loop index, so the two
		// dice randomly trade horizontal places; both layers pass whether diceBonus is positive.
		int[] shuffledCellList = shuffle(new int[] { 0, 1 });
		float[] dicePositionX = new float[] { 227f * ScreenScale.scale, 195f * ScreenScale.scale },
				dicePositionY = new float[] { 325f * ScreenScale.scale, 331f * ScreenScale.scale };

		for (int index = 0; index < shuffledCellList.length; index++) {
			drawState.layers.add(new CardItem(diceBonus > 0, 1,
					new float[] { dicePositionX[shuffledCellList[index]] },
					new float[] { dicePositionY[index] },
					new int[] { diceDrawables[dice[index]] }, new float[] { 0f },
					new int[] { 0 }));
		}

		// Serial line: a random seven-digit number (1000000..9999999), a dash, then the
		// numberDrawn that chose the prize row.
		drawState.layers.add(new CardItem(false, 1, new float[] { 274f * ScreenScale.scale },
				new float[] { 1327f * ScreenScale.scale },
				new String[] {
						(ScratchGameStore.random.nextInt(9000000) + 1000000) + " - "
								+ String.format(FormatStrings.numberFormat, numberDrawn) },
				textSizeSmall, new float[] { 0.9f }, new int[] { 0xFF000000 }));

		// Visibility follows whether a prize row matched, and the count carries the full prize,
		// dice share included.
		drawState.setVisible(won);
		drawState.setCount(winAmount);

		return drawState;
	}

	/**
	 * Each call builds a new state and overwrites the shared static winAmount and drawState.
	 */
	@Override
	public CardDrawState createCardView(Context context, int counterOrigin, int gameID) {
		return generateCard(context, counterOrigin, gameID);
	}

	@Override
	public int getRevealPercent() {
		return 30;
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
		return R.drawable.card_millionaires_final;
	}

	@Override
	public int getCoverImageRes() {
		return R.drawable.card_millionaires_ori;
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_millionaires_snap;
	}

	@Override
	public int getPrice() {
		return 50;
	}

	/**
	 * Returns the static winAmount from the most recent generateCard call, not necessarily the
	 * card this instance created.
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
		return 2.65f;
	}

	@Override
	public int getLayoutWidth() {
		// Evaluates to 456.
		return -777 + 1233;
	}
}
