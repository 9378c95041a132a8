/*
 * Builds the randomized layout for a twelve-cell card in two rows and reports its win.
 * createHolidayBoard picks a weighted table from the price code and either draws a row at random
 * or fixes one. It may then move part of that row's count to a doubler symbol and passes the rest
 * to fillPrizes along with prizeMatrix, whose entries become the cell texts. Finally it places the
 * cells at shuffled positions and adds a serial line. It writes inherited static fields such as
 * winAmount and drawState, so getWinCount returns the amount of the last board built.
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

public class Card_Holiday_Doubler extends CardViewFactory {
	/**
	 * Each row is {count, unit, weight} and pays count × unit. The weights here total 26136 of the
	 * 100000 serial range, so a draw of 26136 or more finds no row and the card loses.
	 */
	public static final int[][] defaultTable = {
			{1, 2, 14000}, {2, 2, 7000}, {5, 2, 3000}, {1, 20, 1500}, {5, 10, 500},
			{10, 10, 100}, {1, 200, 30}, {1, 1000, 5}, {1, 30000, 1}};
	/**
	 * Used for price codes 7771 and 7773. The weights total exactly 100000, so every draw lands on
	 * a row and wins.
	 */
	public static final int[][] alternateTable = {
			{5, 10, 30000}, {10, 10, 35000}, {1, 200, 30000}, {1, 1000, 4900}, {1, 30000, 100}};
	/**
	 * Used for 7772 and 7774. The weights also total 100000, so every draw wins at least 200.
	 */
	public static final int[][] secondaryTable = {
			{1, 200, 60000}, {1, 1000, 39000}, {1, 30000, 1000}};

	@Override
	public int getFinalImageRes() {return R.drawable.card_holiday_doubler_final;}
	@Override
	public int getCoverImageRes() {return R.drawable.card_holiday_doubler_ori;}
	@Override
	public int getSnapImageRes() {return R.drawable.card_holiday_doubler_snap;}
	@SuppressWarnings("unchecked")
	public static CardDrawState createHolidayBoard(final Context cont, final int mode, final int price) {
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
		// A slotCount of 2 makes complexity 1 below, so exactly one path value is chosen.
		slotCount = 2;
		usedValues = new int[] {2, 4, 10, 20, 50, 100, 200, 1000, 30000};
		valueCount = usedValues.length;
		final int[] reelMatrix = new int[] {0, 0};
		final int[] prizeMatrix = new int[] {0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0};
		int serial;
		int tableIndex;
		boolean validCombination;
		int baseLimit;
		// Codes 7775 to 7777 take the fixed-prize branch, and every other code draws at random.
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
				// This is a cumulative-weight lookup. With defaultTable, serial 15000 passes row 0
				// (running sum 14000) and stops at row 1 (sum 21000), which pays 2 × 2 = 4.
				serial = ScratchGameStore.random.nextInt(100000);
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
			// For price 7770, mode 1 redraws until a win, mode 2 until a loss, and mode 3 while
			// losing for at most four draws in all; mode 0 never redraws. Price 7773 redraws until
			// the win is 100 or more, which rejects the 5 × 10 row, and 7774 redraws until 1000 or
			// more, which rejects the 200 row. Other codes keep the first draw.
			while (price == 7770 && (mode != 0 && (mode == 1 && !validCombination || mode == 2 && validCombination) || !validCombination && loop < 4 && mode == 3)
					|| price == 7773 && winAmount < 100 || price == 7774 && winAmount < 1000);
		}
		else {
			winAmount = 0;
			final int payoutGoal;
			// These goals each match a row of defaultTable, which is the table in use because 7775
			// to 7777 select no other.
			switch (price) {
				case 7775:
				payoutGoal=30000;
				break;
				case 7776:
				payoutGoal=1000;
				break;
				case 7777:
				payoutGoal=200;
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
				// serial ends as the cumulative weight through the matched row. For goal 200 that
				// is 14000+7000+3000+1500+500+100+30 = 26130.
				serial += finalTable[tableIndex][2];
				if (payoutGoal == (winAmount = finalTable[tableIndex][0] * finalTable[tableIndex][1])) {
					break;
				}
				tableIndex++;
			}
			validCombination = true;
		}
		boolean magicCombination = false;
		boolean sideSwap = false;
		if (validCombination) {
			// With slotCount 2, complexity is 1, so forestSequence below holds one value.
			final int complexity = slotCount-1;

			int digitSum = finalTable[tableIndex][0];

			// For wins of 50 or more, half the time a row with unit 10 or 50 gives up 5 or 1 of
			// its count to the doubler. For example, {10,10} gives newSum 5, which is used only if
			// 5 appears in pathBuffer. {5,10} gives 0, which is always accepted and leaves no
			// count for the prize cells.
			if (winAmount >= 50) {
				if (ScratchGameStore.random.nextBoolean()) {
					if ((finalTable[tableIndex][1] == 10) || (finalTable[tableIndex][1] == 50)) {
						int newSum=0;
						if (finalTable[tableIndex][1] == 10) {
							newSum=finalTable[tableIndex][0] - 5;
						} else {
							newSum=finalTable[tableIndex][0] - 1;
						}
						boolean newSumAllowed = false;
						if (newSum == 0) {
							newSumAllowed = true;
						}
						if (!newSumAllowed && (newSum > 0)) {
							for (int allowedPart : pathBuffer) {
								if (newSum == allowedPart) {
									newSumAllowed = true;
									break;
								}
							}
						}
						if (newSumAllowed) {
							magicCombination = true;
							digitSum=newSum;
						}
					}
				}
			}

			// reelMatrix[1] records the split so the layout loop shows the doubler symbol in place
			// of a prize.
			if (magicCombination) {
				reelMatrix[1] = 1;
			}

			if (digitSum > 0) {
				ArrayList<int[]> validPaths = new ArrayList<int[]>();
				// Repeats until collectPaths adds at least one candidate to validPaths; one
				// candidate is then picked uniformly.
				do {
					collectPaths(digitSum, countPaths(digitSum,
							complexity),
							validPaths, pathBuffer);
				} while (validPaths.size() == 0);
				final int selectOption = ScratchGameStore.random.nextInt(validPaths.size());
				final int[] selectedPath = validPaths.get(selectOption);
				final int[] forestSequence = new int[complexity];
				copyValues(forestSequence, selectedPath, true);
				applyWeights(forestSequence, symbolWeights);
				// An even value is halved one time in three and marked sideSwap, which also shows
				// the doubler symbol. For example, 2 with unit 2 makes fillPrizes get 1 × 2 = 2
				// instead of 4.
				if ((forestSequence[0] % 2) == 0 && ScratchGameStore.random.nextInt(3) == 0) {
					forestSequence[0] /= 2;
					sideSwap = true;
				}
				// The return value of fillPrizes goes to reelMatrix[0], which decides which
				// leading items get a true first CardItem flag.
				reelMatrix[0] = fillPrizes(forestSequence[0] * finalTable[tableIndex][1], prizeMatrix);
			} else {
				// A zero amount is passed when the whole count went to the doubler, and
				// reelMatrix[0] is then set to 0 so that no item gets the flag.
				reelMatrix[0] = fillPrizes(0, prizeMatrix);
				reelMatrix[0] = 0;
			}
		} else {
			// Losing card: the same zero fill is used, with no item flagged.
			reelMatrix[0] = fillPrizes(0, prizeMatrix);
			reelMatrix[0] = 0;
		}

		drawState = new CardDrawState();
		final float scale = ScreenScale.scale;
		final float[] serialSize = new float[] {40F * scale};
		final float[] textSize = new float[] {50F * scale};
		int[] prizeList;
		final int[] bingoWallist = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
		// prizeList comes from shuffle over the twelve slot indices, and item n is drawn at slot
		// prizeList[n]. Slots 0–5 form the upper row and slots 6–11 the lower.
		prizeList = shuffle(bingoWallist);

		final float[] cellListX;
		final float[] cellListY;
		final float[] cellListYPos;

		cellListX=new float[] {55F * scale, 165F * scale, 275F * scale, 385F * scale, 495F * scale, 605F * scale, 
			55F * scale, 165F * scale, 275F * scale, 385F * scale, 495F * scale, 605F * scale};
		cellListY=new float[] {
			410F * scale, 410F * scale, 410F * scale, 410F * scale, 410F * scale, 410F * scale, 
			490F * scale, 490F * scale, 490F * scale, 490F * scale, 490F * scale, 490F * scale
		};
		
		cellListYPos=new float[] {
			364F * scale, 364F * scale, 364F * scale, 364F * scale, 364F * scale, 364F * scale, 444F * scale, 444F * scale, 444F * scale, 444F * scale, 444F * scale, 444F * scale,
		};

			// Item 3 becomes the doubler image when either a split or sideSwap happened. Every
			// other item shows its prizeMatrix amount as text.
			for (int n = 0; n < prizeList.length; n++) {
				// the fourth cell shows the doubler symbol instead of a prize
				if ((n == 3) && (reelMatrix[1] == 1 || sideSwap)) {
					drawState.layers.add(
							new CardItem(true, 1,
											new float[] {cellListX[prizeList[n]] + (20F * scale)}, new float[] {cellListYPos[prizeList[n]]},
											new int[] {R.drawable.symbol_holiday_doubler},
											new float[] {0F},
											new int[] {0}));
				}
				else {
					// Text is shifted right by digit count, times scale: by 24 for under 10, 18
					// for 10–99, 12 for 100–999, 6 for 1000–9999 and 0 above that. For example,
					// 250 shifts by 12 × scale.
					final int mexLength = prizeMatrix[n];

					drawState.layers.add(
							new CardItem(n < reelMatrix[0], 1,
											new float[] {cellListX[prizeList[n]] + (mexLength < 10 ? (24F * scale) :
													(mexLength >= 100 ?
															mexLength < 1000 ? (12F * scale):
																mexLength < 10000 ? (6F * scale) : (0 * scale)
																: (18F * scale))
											)},
											new float[] {cellListY[prizeList[n]]},
											new String[] {String.format(FormatStrings.numberFormat, mexLength)},
											textSize,
											new float[] {getFontScale(scaleTable, mexLength)},
											new int[] {}));
				}
			}

		// The serial is a random prefix from 10000 to 99999, a dash, then serial in the shared
		// number format.
		drawState.layers
				.add(new CardItem(false, 1,
						new float[] {515F * scale}, new float[] {713F * scale},
							new String[] {String.valueOf(ScratchGameStore.random.nextInt(90000)+10000) + "-" + String.format(FormatStrings.numberFormat, serial)},
										serialSize,
										new float[] {1F},
										new int[] {}));
		// Visibility follows whether a row was hit. The count is the row's full winAmount,
		// including any part shown by the doubler.
		drawState.setVisible(validCombination);
		drawState.setCount(winAmount);
		return drawState;
	}
	@Override
	public CardDrawState createCardView(Context context, int mode, int price) {
		return createHolidayBoard(context, mode, price);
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
		return 55;
	}
	@Override
	public int getPrice() {
		return 2;
	}
    @Override
    public float getImageScale() {
        return 2F;
    }
    @Override
    public float getLineWidth() {
        return 1.4F;
    }
    @Override
    public int getLayoutWidth() {
        return 741;
    }
	@Override
	public int getWinCount() {
		return winAmount;
	}
}
