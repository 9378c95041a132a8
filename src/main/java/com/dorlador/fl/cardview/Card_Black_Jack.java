/*
 * Generates a blackjack scratch card. buildBoard picks a prize table by card type and rolls a
 * number below 100000 against the table's cumulative weights to decide the win and the prize. It
 * then builds drawable layers for four player hands, their prize amounts, a comparison total and a
 * serial line. Progressive types skip the roll and instead take the row whose prize equals a fixed
 * target. Results are kept in inherited static fields such as winAmount and drawState, so
 * getWinCount reports the card built by the most recent createCardView call.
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

public class Card_Black_Jack extends CardViewFactory
{
	/**
	 * Each row is {count, value, weight}: a row pays count times value and wins when the roll
	 * falls inside its weight slice. The base weights sum to 19642, so any roll of 19642 or more
	 * loses.
	 */
	public static final int[][] baseTable = {
		{1, 2, 12000}, {1, 4, 5000}, {2, 5, 2000}, {1, 20, 500}, {1, 60, 100}, {1, 100, 40}, {1, 1000, 2}
	};
	/**
	 * These weights sum to exactly 100000, so every roll lands on a row and these card types
	 * always win.
	 */
	public static final int[][] tableLow = {
		{1, 20, 50000}, {1, 60, 30000}, {1, 100, 15000}, {2, 100, 4900}, {1, 1000, 100}
	};
	/**
	 * These weights also sum to 100000, so every roll wins, with prizes of 100, 200, 500 or 1000.
	 */
	public static final int[][] tableHigh = {
		{1, 100, 50000}, {2, 100, 30000}, {5, 100, 19000}, {1, 1000, 1000}
	};
	public static CardDrawState buildBoard(Context ctx, int stockPos, int cardType)
	{
		int[][] table = baseTable;
		if (cardType == 7771 || cardType == 7773)
		{
			table = tableLow;
		}
		else if (cardType == 7772 || cardType == 7774)
		{
			table = tableHigh;
		}
		// These are assigned without qualification inside a static method, so they are shared
		// static fields and are reset on every build.
		slotCount = 1;
		usedValues = new int[] {
			2, 4, 10, 20, 60, 100, 200, 500, 1000
		};
		valueCount = usedValues.length;
		int[] symbols = new int[8];
		int[] playerHand = new int[4];
		int[] dealerHand = new int[2];
		int[] bestOthers = new int[1];
		int[] winAmounts = new int[4];
		boolean toWin = false;
		int interval = -1;
		int row = 0;
		boolean progressive;
		switch (cardType)
		{
		case 7775:
		case 7776:
		case 7777:
			progressive = true;
			break;
		default:
			progressive = false;
		break;
		}
		if (progressive == false)
		{
			int attempts = 0;
			do
			{
				attempts++;
				// The roll walks the cumulative weights. For example, with the base table a roll
				// of 15000 passes 12000, stops under 17000 at row 1, and pays 1*4=4.
				interval = ScratchGameStore.random.nextInt(100000);
				winAmount = 0;
				toWin = false;
				row = 0;
				int len = table.length; 
				int cumulative = 0;
				while (row < len)
				{
					cumulative += table[row][2];
					if (interval < cumulative)
					{
						toWin = true;
						winAmount = table[row][0] * table[row][1];
						break;
					}
					row++;
				}
			}
			// Type 7770 with stockPos 1 rerolls losses, with stockPos 2 rerolls wins, and with
			// stockPos 3 rerolls losses for up to four attempts. Type 7773 rerolls until the prize
			// is at least 100, which leaves the 100, 200 and 1000 rows. Type 7774 rerolls until
			// the prize reaches 1000, which leaves only its last row.
			while(cardType == 7770 && (
					(stockPos != 0 && ((stockPos == 1 && toWin == false)
					|| (stockPos == 2 && toWin == true)))
					|| (toWin == false && attempts < 4 
					&& stockPos == 3))
					|| (cardType == 7773 && winAmount < 100)
					|| (cardType == 7774 && winAmount < 1000)
					);
		}
		else
		{
			// Progressive types use the base table, and the target is compared with count*value.
			// For example, 7776 targets 100, which is row {1,100,40}.
			int temp = 0;
			switch(cardType)
			{
			case 7775:
				temp = 1000;
				break;
			case 7776:
				temp = 100;
				break;
			case 7777:
				temp = 60;
				break;
			default:
				break;
			}
			winAmount = 0;
			row = 0;
			int len = table.length; 
			interval = 0;
			while (row < len)
			{
				// interval sums the weights up to and including the matched row, so for 7775 it
				// ends at 19642, and that value is later printed in the serial.
				interval += table[row][2];
				winAmount = table[row][0] * table[row][1];
				if (temp == winAmount)
				{
					toWin = true;
					break;
				}
				row++;
			}
			if (row >= len)
			{
				// no prize row matched the target amount
				toWin = true;
				interval = 0;
			}
		}
		if (toWin)
		{
			// This repeats until collectPaths has added at least one candidate, and one candidate
			// is then chosen uniformly at random.
			ArrayList<int[]> results = new ArrayList<int[]>();
			int[] arr;
			do
			{
				int temp = table[row][0];
				int start = countPaths(table[row][0], slotCount);
				arr = pathBuffer;
				collectPaths(temp, start, results, arr);
			}
			while (results.size() == 0);
			int[] path = results.get(ScratchGameStore.random.nextInt(results.size()));
			int[] grid = new int[slotCount];
			copyValues(grid, path, true);
			applyWeights(grid, symbolWeights);
			// The hand and total arrays read below are written nowhere else in this method. The
			// losing call passes zero for both prize count and value.
			layoutCells(grid[0], table[row][1],
				symbols, playerHand, dealerHand, bestOthers, 10, winAmounts, arr);
		}
		else
		{
			layoutCells(0, 0,
				symbols, playerHand, dealerHand, bestOthers, 3, winAmounts, pathBuffer);
		}
		drawState = new CardDrawState();
		float[] pos3 = {40 * ScreenScale.scale};
		float[] pos2 = {50 * ScreenScale.scale};
		// Hand g is drawn on screen row order[g] and uses coordinates order[g]*2 and order[g]*2+1,
		// so the hands appear in random positions.
		int[] order = new int[] {0, 1, 2, 3};
		order = shuffle(order);
		float[] seven2_y = {335 * ScreenScale.scale};
		float[] bar2_x = {440 * ScreenScale.scale};
		float[] seven_x = new float[] {505 * ScreenScale.scale, 598 * ScreenScale.scale, 505 * ScreenScale.scale, 598 * ScreenScale.scale, 505 * ScreenScale.scale, 598 * ScreenScale.scale,
				505 * ScreenScale.scale, 598 * ScreenScale.scale};
		float[] seven_y = new float[] {110 * ScreenScale.scale, 110 * ScreenScale.scale, 190 * ScreenScale.scale, 190 * ScreenScale.scale,
				268 * ScreenScale.scale, 268 * ScreenScale.scale, 346 * ScreenScale.scale, 346 * ScreenScale.scale};
		float[] win_x = new float[] {668 * ScreenScale.scale, 668 * ScreenScale.scale, 668 * ScreenScale.scale, 668 * ScreenScale.scale};
		float[] win_y = new float[] {110 * ScreenScale.scale, 190 * ScreenScale.scale, 268 * ScreenScale.scale, 346 * ScreenScale.scale};
		boolean blackjack;
		int g = 0;
		while(g < 4)
		{
			// A hand totalling 21 always takes the red branch.
			blackjack = playerHand[g] == 21;
			boolean red = false;
			if (ScratchGameStore.random.nextBoolean()==true ||
					blackjack == true)
			{
				red = true;
			}
			// these colours are not applied to the items below
			int color = red ? Color.RED : Color.BLACK;
			int altColor = Color.RED;
			if (!blackjack && color == Color.RED)
			{
				altColor = Color.BLACK;	
			}
			drawState.layers.add(new CardItem(false, 2, 
					new float[]{
					seven_x[order[g] * 2],
					seven_x[order[g] * 2 + 1]},
					new float[]{
					seven_y[order[g] * 2],
					seven_y[order[g] * 2 + 1]},
					new String[]{
					formatLabel(symbols[g * 2]),
					formatLabel(symbols[g * 2 + 1])},
					new float[]{
					pos2[0],
					pos2[0]},
					new float[]{
					1,
					1},
					new int[]{
					}));
			int amount = winAmounts[g];
			// The first flag is true only when this hand's total exceeds bestOthers[0]. Shorter
			// amounts are shifted right by 27 under 10, 20 under 100, 13 under 1000 and 6
			// otherwise, all scaled, so 500 sits at 668+13.
			drawState.layers.add(new CardItem(playerHand[g] > bestOthers[0], 1,
					new float[]{
					win_x[order[g]] + ((amount < 10 ? (27 * ScreenScale.scale) :
					(amount < 100 ? (20 * ScreenScale.scale) :((amount < 1000 ? 13 : 6) * ScreenScale.scale)))
					)},
					new float[]{
					win_y[order[g]]},
					new String[]{
					String.format(FormatStrings.numberFormat, amount)},
					pos2,
					new float[]{
					getFontScale(scaleTable, amount)},
					new int[]{
					Color.BLACK}));
			g++;
		}
		drawState.layers.add(new CardItem(false, 1, seven2_y,
				bar2_x,
				new String[]{
				String.valueOf(bestOthers[0])},
				pos2,
				new float[]{
				1},
				new int[]{
				}));
		// The serial text is the formatted roll followed by a random five-digit number from 10000
		// to 99999.
		drawState.layers.add(new CardItem(false, 1,
				new float[]{
				30 * ScreenScale.scale},
				new float[]{
				450 * ScreenScale.scale},
				new String[]{
				String.format(FormatStrings.numberFormat, interval) + (10000 + ScratchGameStore.random.nextInt(90000))},
				pos3,
				new float[]{
				1},
				new int[]{
				Color.BLACK}));
		// Visibility follows the win flag, and the count is the prize just chosen.
		drawState.setVisible(toWin);
		drawState.setCount(winAmount);
		return drawState;
	}
	@Override
	public CardDrawState createCardView(Context ctx, int stockPos, int cardType)
	{
		return buildBoard(ctx, stockPos, cardType);
	}
	@Override
	public int getFinalImageRes() 
	{
		return R.drawable.card_blackjack_final;
	}
	@Override
	public int getRevealPercent()
	{
		return 50;
	}
	@Override
	public int getCoverImageRes() 
	{
		return R.drawable.card_blackjack_ori;
	}
	@Override
	public int getSnapImageRes()
	{
		return R.drawable.card_blackjack_snap;
	}
	@Override 
	public int getPrice()
	{
		return 1;
	}
	@Override
	public int getWinCount()
	{
		// This returns the static winAmount from the last buildBoard call, not a value stored per
		// instance.
		return winAmount;
	}
	@Override
	public float getImageScale()
	{
		return 4.0f;
	}
	@Override 
	public float getLineWidth()
	{
		return 5.0f;
	}
	@Override
	public int getLayoutWidth()
	{
		return 800;
	}

	/**
	 * Values 2 to 10 become two-digit text, for example 7 gives "07". Values 1 and 11 to 13 return
	 * one shared string, and any other value falls back to "2".
	 */
	private static String formatLabel(int n) {
		switch (n) {
		case 1:
			return "";
		case 2:
			return "02";
		case 3:
			return "03";
		case 4:
			return "04";
		case 5:
			return "05";
		case 6:
			return "06";
		case 7:
			return "07";
		case 8:
			return "08";
		case 9:
			return "09";
		case 10:
			return "10";
		case 11:
			return "";
		case 12:
			return "";
		case 13:
			return "";
		default:
			return "2";
		}
	}

	@Override
	public boolean isRevealed() {
		return false;
	}
	@Override
	public boolean isPaidPerDay() {
		return false;
	}
}
