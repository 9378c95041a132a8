/*
 * Generates one scratch-card outcome and builds the layers that draw it. buildCard picks a
 * weighted prize row from one of three tables chosen by the gamelet code and rerolls until the
 * result suits the forced mode or minimum prize. It then fills thirty grid cells and eight digits,
 * places them at shuffled positions and sets the state flags. Because buildCard is static, the
 * prize total and draw state it assigns are static fields shared by every instance. getWinCount
 * and isPaidPerDay therefore report whatever the most recent buildCard call produced, and
 * createCardView only delegates to it.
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

public class Card_70000_aDay extends CardViewFactory
{
	/**
	 * Image drawn in place of the number for leading winning cells whose value is 25.
	 */
	private static int symbolRes = R.drawable.symbol_70000_a_day_25;

	public Card_70000_aDay()
	{
	}

	@Override
	public int getRevealPercent()
	{
		return 30;
	}

	@Override
	public int getPrice()
	{
		return 25;
	}

	@Override
	public float getImageScale()
	{
		return 2f;
	}

	@Override
	public float getLineWidth()
	{
		return 2.5f;
	}

	@Override
	public int getLayoutWidth()
	{
		return 493;
	}

	@Override
	public int getFinalImageRes()
	{
		return R.drawable.card_70000_a_day_final;
	}

	@Override
	public int getCoverImageRes()
	{
		return R.drawable.card_70000_a_day_ori;
	}

	@Override
	public int getSnapImageRes()
	{
		return R.drawable.card_70000_a_day_snap;
	}

	public static CardDrawState buildCard(Context context, int drawMode, int cardGamelet)
	{
		// Codes 7771 and 7773 use altTableOne, and 7772 and 7774 use altTableTwo; every other
		// code, 7770 included, keeps defaultTable.
		int[][] pickTable = defaultTable;
		switch (cardGamelet)
		{
		case 7771 :
		case 7773 :
			pickTable = altTableOne;
			break;
		case 7772 :
		case 7774 :
			pickTable = altTableTwo;
			break;
		default :
			break;
		}

		slotCount = 1;
		// usedValues lists the eight prize values the card can show, so valueCount becomes 8.
		valueCount = (usedValues = new int[] { 25, 50, 100, 250, 500, 1000, 10000, 4200000 }).length;

		int[] digitValues = new int[8];
		int[] gridValues = new int[30];
		int[] winValues = new int[30];

		// After a losing roll winIndex equals pickTable.length; it is read only on the win path.
		int winIndex;
		boolean isWin;
		int offsetAmount;
		int riseAmount;

		// Under 7770, drawMode 1 rerolls losses and drawMode 2 rerolls wins. 7773 rerolls any
		// prize under 250, which drops altTableOne's 100 row, and 7774 rerolls any prize under
		// 1000, which drops altTableTwo's 250 row. Other codes accept the first roll.
		do
		{
			// The roll is in 0..999999. defaultTable weights add to 244021, so a roll at or above
			// that loses; both alt tables add to exactly 1000000 and always win. Example with
			// defaultTable: roll 170000 passes 150000, falls under 210000 and picks {2, 25,
			// 60000}, giving winAmount 50.
			riseAmount = ScratchGameStore.random.nextInt(1000000);
			winAmount = 0;
			offsetAmount = 0;
			isWin = false;

			// pick the first row whose cumulative weight exceeds the roll
			for (winIndex = 0; winIndex < pickTable.length; winIndex++)
			{
				int[] levelFactor = pickTable[winIndex];
				offsetAmount += levelFactor[2];
				if (riseAmount < offsetAmount)
				{
					isWin = true;
					winAmount = levelFactor[0] * levelFactor[1];
					break;
				}
			}
		}
		// draw again until the outcome fits the forced mode or the minimum prize
		while (
				(cardGamelet == 7770
						&& drawMode != 0
						&& (drawMode == 1 && !isWin || drawMode == 2 && isWin))
						|| (cardGamelet == 7773 && winAmount < 250)
						|| (cardGamelet == 7774 && winAmount < 1000)
		);

		int symbolCount = 0;

		if (isWin)
		{
			ArrayList<int[]> suffledWinList = new ArrayList<int[]>();
			int[] pickSource;
			// Repeats until at least one candidate is collected, so the random pick below gets a
			// nonzero bound.
			do
			{
				int winSymbol = pickTable[winIndex][0];
				int pickLimit = countPaths(pickTable[winIndex][0], slotCount);
				pickSource = pathBuffer;
				collectPaths(winSymbol, pickLimit, suffledWinList, pickSource);
			} while (suffledWinList.size() == 0);

			int[] suffledWinArray = suffledWinList.get(ScratchGameStore.random.nextInt(suffledWinList.size()));

			int[] singleWinArray = new int[slotCount];
			copyValues(singleWinArray, suffledWinArray, true);
			applyWeights(singleWinArray, symbolWeights);

			// settleRow fills the digit, grid and win arrays and returns how many leading cells
			// count as winners.
			symbolCount = settleRow(singleWinArray[0], pickTable[winIndex][1], deck, digitValues, gridValues,
					winValues, pickSource);
		}
		else
		{
			// A loss settles with zero symbol and zero prize and discards the return, so no cell
			// is treated as a winner.
			settleRow(0, 0, deck, digitValues, gridValues, winValues, pathBuffer);
			symbolCount = 0;
		}

		drawState = new CardDrawState();
		float[] castSize = new float[] { 30 * ScreenScale.scale };
		float[] gridSize = new float[] { 38 * ScreenScale.scale };
		float[] digitSize = new float[] { 24 * ScreenScale.scale };

		int[] prizeIndex = {
				0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
				10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
				20, 21, 22, 23, 24, 25, 26, 27, 28, 29
		};

		// prizeIndex maps logical cell i to a shuffled screen slot, so winning cells are not drawn
		// in fixed places.
		prizeIndex = shuffle(prizeIndex);

		// Slots form five columns by six rows. x repeats per row, and y is fixed for each group of
		// five, with the sixth row set lower than the even spacing of the first five.
		float[] prizeX = {
				64 * ScreenScale.scale, 148 * ScreenScale.scale, 231 * ScreenScale.scale, 315 * ScreenScale.scale, 400 * ScreenScale.scale,
				64 * ScreenScale.scale, 148 * ScreenScale.scale, 231 * ScreenScale.scale, 315 * ScreenScale.scale, 400 * ScreenScale.scale,
				64 * ScreenScale.scale, 148 * ScreenScale.scale, 231 * ScreenScale.scale, 315 * ScreenScale.scale, 400 * ScreenScale.scale,
				64 * ScreenScale.scale, 148 * ScreenScale.scale, 231 * ScreenScale.scale, 315 * ScreenScale.scale, 400 * ScreenScale.scale,
				64 * ScreenScale.scale, 148 * ScreenScale.scale, 231 * ScreenScale.scale, 315 * ScreenScale.scale, 400 * ScreenScale.scale,
				64 * ScreenScale.scale, 148 * ScreenScale.scale, 231 * ScreenScale.scale, 315 * ScreenScale.scale, 400 * ScreenScale.scale,
		};

		float[] prizeY = {
				665 * ScreenScale.scale, 665 * ScreenScale.scale, 665 * ScreenScale.scale, 665 * ScreenScale.scale, 665 * ScreenScale.scale,
				736 * ScreenScale.scale, 736 * ScreenScale.scale, 736 * ScreenScale.scale, 736 * ScreenScale.scale, 736 * ScreenScale.scale,
				807 * ScreenScale.scale, 807 * ScreenScale.scale, 807 * ScreenScale.scale, 807 * ScreenScale.scale, 807 * ScreenScale.scale,
				877 * ScreenScale.scale, 877 * ScreenScale.scale, 877 * ScreenScale.scale, 877 * ScreenScale.scale, 877 * ScreenScale.scale,
				946 * ScreenScale.scale, 946 * ScreenScale.scale, 946 * ScreenScale.scale, 946 * ScreenScale.scale, 946 * ScreenScale.scale,
				1064 * ScreenScale.scale, 1064 * ScreenScale.scale, 1064 * ScreenScale.scale, 1064 * ScreenScale.scale, 1064 * ScreenScale.scale,
		};

		// Prize text sits 25 units below each slot's top y.
		float[] prizeTextY = {
				690 * ScreenScale.scale, 690 * ScreenScale.scale, 690 * ScreenScale.scale, 690 * ScreenScale.scale, 690 * ScreenScale.scale,
				761 * ScreenScale.scale, 761 * ScreenScale.scale, 761 * ScreenScale.scale, 761 * ScreenScale.scale, 761 * ScreenScale.scale,
				832 * ScreenScale.scale, 832 * ScreenScale.scale, 832 * ScreenScale.scale, 832 * ScreenScale.scale, 832 * ScreenScale.scale,
				902 * ScreenScale.scale, 902 * ScreenScale.scale, 902 * ScreenScale.scale, 902 * ScreenScale.scale, 902 * ScreenScale.scale,
				971 * ScreenScale.scale, 971 * ScreenScale.scale, 971 * ScreenScale.scale, 971 * ScreenScale.scale, 971 * ScreenScale.scale,
				1089 * ScreenScale.scale, 1089 * ScreenScale.scale, 1089 * ScreenScale.scale, 1089 * ScreenScale.scale, 1089 * ScreenScale.scale,
		};

		int iVal;
		for (int i = 0; i < 30; i++)
		{
			iVal = winValues[i];
			// Only leading winner cells worth 25 swap their grid number for the symbol image,
			// nudged 3 left and 29 up.
			if (symbolCount > i && iVal == 25)
			{
				drawState.layers.add(new CardItem(false, 1, new float[] {
						(prizeX[prizeIndex[i]] - 3f * ScreenScale.scale) },
						new float[] { (prizeY[prizeIndex[i]] - 29f * ScreenScale.scale) }, new int[] { symbolRes },
						new float[] { 0.0f }, new int[] { 0 }));
			}
			else
			{
				drawState.layers.add(new CardItem(false, 1, new float[] { prizeX[prizeIndex[i]] }, new float[] { prizeY[prizeIndex[i]] },
						new String[] { String.format(FormatStrings.numberFormat, gridValues[i]) }, gridSize,
						new float[] { 1.0f }, new int[] {}));
			}

			// the daily prize is shown as a per-day amount
			if (iVal == 4200000)
			{
				// 4200000 / 60 = 70000, drawn as 70000/DAY at a 0.48 font scale and shifted 19
				// left.
				int countdownValueShow = iVal / 60;
				drawState.layers.add(new CardItem(i < symbolCount, 1, new float[] {
						(prizeX[prizeIndex[i]] - 19 * ScreenScale.scale) },
						new float[] { prizeTextY[prizeIndex[i]] },
						new String[] { String.format(FormatStrings.numberFormat, countdownValueShow) + "/DAY" }, castSize,
						new float[] { 0.48f }, new int[] {}));
			}
			else
			{
				// Wider numbers shift further left: under 100 by 2, under 1000 by 6, otherwise by
				// 10, so 500 moves 6 units.
				float iMove = -2;
				if (iVal < 100)
				{
					iMove = -2;
				}
				else if (iVal < 1000)
				{
					iMove = -6;
				}
				else
				{
					iMove = -10;
				}
				drawState.layers.add(new CardItem(i < symbolCount, 1,
						new float[] { (prizeX[prizeIndex[i]] + iMove * ScreenScale.scale) },
						new float[] { prizeTextY[prizeIndex[i]] },
						new String[] { String.format(FormatStrings.numberFormat, iVal) }, castSize,
						new float[] { getFontScale(scaleTable, iVal) }, new int[] {}));
			}
		}

		// Add digit number

		drawState.layers
				.add(new CardItem(false, 1, new float[] { 32 * ScreenScale.scale }, new float[] { 570 * ScreenScale.scale },
						new String[] { String.format(FormatStrings.numberFormat, digitValues[0]) }, gridSize,
						new float[] { 1.0f }, new int[] {}));
		// Digits sit on y 570 with x stepping by 56 from 32; only the first digit is given an
		// empty color array, the rest black.
		drawState.layers.add(new CardItem(false, 1, new float[] { 88 * ScreenScale.scale }, new float[] { 570 * ScreenScale.scale },
				new String[] { String.format(FormatStrings.numberFormat, digitValues[1]) }, gridSize,
				new float[] { 1.0f }, new int[] { Color.BLACK }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 144 * ScreenScale.scale }, new float[] { 570 * ScreenScale.scale },
				new String[] { String.format(FormatStrings.numberFormat, digitValues[2]) }, gridSize,
				new float[] { 1.0f }, new int[] { Color.BLACK }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 200 * ScreenScale.scale }, new float[] { 570 * ScreenScale.scale },
				new String[] { String.format(FormatStrings.numberFormat, digitValues[3]) }, gridSize,
				new float[] { 1.0f }, new int[] { Color.BLACK }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 256 * ScreenScale.scale }, new float[] { 570 * ScreenScale.scale },
				new String[] { String.format(FormatStrings.numberFormat, digitValues[4]) }, gridSize,
				new float[] { 1.0f }, new int[] { Color.BLACK }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 312 * ScreenScale.scale }, new float[] { 570 * ScreenScale.scale },
				new String[] { String.format(FormatStrings.numberFormat, digitValues[5]) }, gridSize,
				new float[] { 1.0f }, new int[] { Color.BLACK }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 368 * ScreenScale.scale }, new float[] { 570 * ScreenScale.scale },
				new String[] { String.format(FormatStrings.numberFormat, digitValues[6]) }, gridSize,
				new float[] { 1.0f }, new int[] { Color.BLACK }));
		drawState.layers.add(new CardItem(false, 1, new float[] { 424 * ScreenScale.scale }, new float[] { 570 * ScreenScale.scale },
				new String[] { String.format(FormatStrings.numberFormat, digitValues[7]) }, gridSize,
				new float[] { 1.0f }, new int[] { Color.BLACK }));

		// Add serial number
		drawState.layers.add(new CardItem(false, 1, new float[] { 336 * ScreenScale.scale }, new float[] { 1174 * ScreenScale.scale },
				new String[] { (ScratchGameStore.random.nextInt(90000) + 10000
						+ " - " + String.format(FormatStrings.numberFormat, riseAmount)) }, digitSize,
				new float[] { 1f }, new int[] { Color.BLACK }));

		// The serial added just above pairs a random number from 10000 to 99999 with the prize
		// roll. Visibility follows the win flag, and the scratched flag is set only for the
		// 4200000 prize.
		drawState.setVisible(isWin);
		drawState.setScratched(winAmount == 4200000);
		CardDrawState state = drawState;
		// When enabled is set the count is divided by 60, so a 4200000 win reports 70000;
		// otherwise the full amount is kept.
		state.setCount(state.enabled ? winAmount / 60 : winAmount);
		return drawState;
	}

	@Override
	public CardDrawState createCardView(Context context, int drawMode, int cardGamelet)
	{
		return buildCard(context, drawMode, cardGamelet);
	}

	/**
	 * Each row is {factor, prize, weight}; winAmount is factor times prize, and weight counts
	 * rolls out of 1000000.
	 */
	public static final int[][] defaultTable = {
			{1, 25, 150000}, {2, 25, 60000}, {2, 50, 25000}, {1, 250, 8000}, {2, 500, 1000}, {1, 10000, 20}, {1, 4200000, 1}
	};

	/**
	 * Weights sum to 1000000, so every roll wins; the 100 row is rerolled under 7773.
	 */
	public static final int[][] altTableOne = {
			{2, 50, 500000}, {1, 250, 400000}, {2, 250, 90000}, {1, 1000, 9990}, {1, 4200000, 10}
	};

	/**
	 * Weights also sum to 1000000; the 250 row is rerolled under 7774.
	 */
	public static final int[][] altTableTwo = {
			{1, 250, 600000}, {1, 1000, 300000}, {1, 10000, 99000}, {1, 4200000, 1000}
	};

	@Override
	public int getWinCount()
	{
		// Reads the static total from the last buildCard call, which is 0 after a loss.
		return winAmount;
	}

	@Override
	public boolean isPaidPerDay()
	{
		// True only when the last card drew the 4200000 row.
		return winAmount == 4200000;
	}

	@Override
	public boolean isRevealed()
	{
		return true;
	}
}
