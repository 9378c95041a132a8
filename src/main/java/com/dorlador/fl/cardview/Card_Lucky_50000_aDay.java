/*
 * Builds the drawing layers for one 20-cell scratch card and records its prize in shared static
 * state. buildCard draws a number below one million and walks a weighted prize table to decide
 * whether the card wins and how much. It then fills the cells, shuffles them onto a 5 by 4 grid
 * and adds a row of eight prize numbers and a card number. The getters read the winAmount left by
 * the last build, so createCardView must run before getWinCount or isPaidPerDay reflect the card
 * on screen.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.common.FormatStrings;
import app.common.ScratchGameStore;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;

import app.data.ScreenScale;

public class Card_Lucky_50000_aDay extends CardViewFactory {

    /**
     * Each row is {symbol count, value, weight}; the prize is the first two multiplied and the
     * weight is a share of 1,000,000 draws. These weights add up to 272,523, so any draw at or
     * above that is a losing card.
     */
    public static final int[][] tableNormal = {
            {1, 20, 150000}, {2, 20, 70000}, {1, 100, 40000}, {2, 100, 10000}, {5, 100, 2000},
            {10, 100, 500}, {1, 10000, 20}, {1, 600000, 2}, {1, 3000000, 1}};

    /**
     * The weights add up to exactly 1,000,000, so every draw from this table wins; the smallest
     * prize is 1 x 100 = 100.
     */
    public static final int[][] tableFirst = {
            {1, 100, 300000}, {2, 100, 400000}, {5, 100, 200000}, {10, 100, 90000}, {1, 10000, 9900}, {1, 600000, 90}, {1, 3000000, 10}};

    /**
     * The weights also add up to 1,000,000, so this table always wins, with a minimum prize of 5 x
     * 100 = 500.
     */
    public static final int[][] tableSecond = {
            {5, 100, 500000}, {10, 100, 400000}, {1, 10000, 99000}, {1, 600000, 900}, {1, 3000000, 100}};

    private static int symbolResId = R.drawable.symbol_common_46;

    public Card_Lucky_50000_aDay() {
    }

    /**
     * The idx codes 7771 to 7774 switch to a winning-only table; 7770 and any other code keep the
     * normal table but can still steer the outcome through nextStatus.
     */
    public static CardDrawState buildCard(Context context, int nextStatus, int idx) {
        int[][] table = tableNormal;
        switch (idx) {
            case 7771:
            case 7773: {
                table = tableFirst;
                break;
            }
            case 7772:
            case 7774: {
                table = tableSecond;
                break;
            }
        }

        slotCount = 1;
        // These nine values are exactly the products that tableNormal can produce, for example 2 x
        // 20 = 40 and 1 x 3000000 = 3000000.
        usedValues = new int[]{20, 40, 100, 200, 500, 1000, 10000, 600000, 3000000};
        valueCount = usedValues.length;

        int[] prizeArray = new int[8];
        int[] amountArray = new int[20];
        int[] countArray = new int[20];
        int[] checkArray = new int[20];

        int toCode;
        int row;
        boolean win;
        // Redraw until the outcome fits the requested popup and status
        do {
            // The draw is repeated while it breaks a rule. With idx 7770, nextStatus 1 forces a
            // win and nextStatus 2 forces a loss. idx 7773 drops the 100 prize, and idx 7774 keeps
            // only prizes of 1000 or more. Because && binds tighter than ||, the three conditions
            // are checked independently.
            toCode = ScratchGameStore.random.nextInt(1000000);
            winAmount = 0;

            win = false;
            int total = 0;
            int max = table.length;
            // Cumulative walk over the weights. With tableNormal and toCode = 160000, row 0
            // reaches 150000, which does not exceed the draw, and row 1 reaches 220000, so the
            // prize is 2 x 20 = 40. When the loop breaks, row still points at the winning row,
            // which the win branch below relies on.
            for (row = 0; row < max; row++) {
                total += table[row][2];
                if (toCode < total) {
                    winAmount = table[row][0] * table[row][1];
                    win = true;
                    break;
                }
            }
        } while (idx == 7770 && nextStatus != 0 && (nextStatus == 1 && !win || nextStatus == 2 && win)
                || idx == 7773 && winAmount < 200
                || idx == 7774 && winAmount < 1000);

        int render;
        if (win) {
            ArrayList paths = new ArrayList<>();
            int[] slots;
            // The search is retried until collectPaths yields at least one candidate, so it would
            // never end if the winning row's symbol count allowed no path.
            do {
                int symbol = table[row][0];
                int matches = countPaths(table[row][0], slotCount);
                slots = pathBuffer;
                collectPaths(symbol, matches, paths, slots);
            } while (paths.size() == 0);
            // One candidate is picked at random, so the same prize can appear in different cell
            // layouts.
            int[] path = (int[]) paths.get(ScratchGameStore.random.nextInt(paths.size()));

            int[] winCells = new int[slotCount];
            copyValues(winCells, path, true);
            applyWeights(winCells, symbolWeights);
            // The return value is used as the number of leading cells that form the win; cells at
            // index render or above are drawn as non-winning.
            render = settleRow(winCells[0], table[row][1], deck, prizeArray, amountArray, checkArray, slots);
        } else {
            // A losing card still fills the prize, amount and check arrays, but no cell is marked
            // as winning.
            settleRow(0, 0, deck, prizeArray, amountArray, checkArray, pathBuffer);
            render = 0;
        }

        int i;
        int[] rv;
        for (i = 0; i < 20; i++) {
            if (i < render) {
                // Among the winning cells, those worth 100 show the symbol image half of the time,
                // while every other cell shows its number. In countArray, 1 means symbol and -1
                // means number.
                if (((checkArray[i] == 100) && ScratchGameStore.random.nextBoolean())) {
                    countArray[i] = 1;
                } else {
                    countArray[i] = -1;
                }
            } else {
                countArray[i] = -1;
            }
        }
        drawState = new CardDrawState();

        float scale = ScreenScale.scale;
        float[] scores = new float[]{25.0F * scale};
        float[] score = new float[]{33.0F * scale};

        float[] code = new float[]{37.0F * scale};
        // rv[i] is where cell i lands on the grid, so the win path is scattered rather than kept
        // in reading order. The position tables below are indexed by this value, five columns per
        // row.
        rv = shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19});
        float[] posX = new float[]{40.0F * scale, 139.0F * scale, 238.0F * scale, 337.0F * scale, 436.0F * scale,
                40.0F * scale, 139.0F * scale, 238.0F * scale, 337.0F * scale, 436.0F * scale,
                40.0F * scale, 139.0F * scale, 238.0F * scale, 337.0F * scale, 436.0F * scale,
                40.0F * scale, 139.0F * scale, 238.0F * scale, 337.0F * scale, 436.0F * scale};
        float[] posY = new float[]{741.0F * scale, 741.0F * scale, 741.0F * scale, 741.0F * scale, 741.0F * scale,
                830.0F * scale, 830.0F * scale, 830.0F * scale, 830.0F * scale, 830.0F * scale,
                917.0F * scale, 917.0F * scale, 917.0F * scale, 917.0F * scale, 917.0F * scale,
                1004.0F * scale, 1004.0F * scale, 1004.0F * scale, 1004.0F * scale, 1004.0F * scale};
        float[] ballValueY = new float[]{708.0F * scale, 708.0F * scale, 708.0F * scale, 708.0F * scale, 708.0F * scale,
                793.0F * scale, 793.0F * scale, 793.0F * scale, 793.0F * scale, 793.0F * scale,
                884.0F * scale, 884.0F * scale, 884.0F * scale, 884.0F * scale, 884.0F * scale,
                971.0F * scale, 971.0F * scale, 971.0F * scale, 971.0F * scale, 971.0F * scale};
        float[] ballAmountY = new float[]{772.0F * scale, 772.0F * scale, 772.0F * scale, 772.0F * scale, 772.0F * scale,
                861.0F * scale, 861.0F * scale, 861.0F * scale, 861.0F * scale, 861.0F * scale,
                948.0F * scale, 948.0F * scale, 948.0F * scale, 948.0F * scale, 948.0F * scale,
                1035.0F * scale, 1035.0F * scale, 1035.0F * scale, 1035.0F * scale, 1035.0F * scale};

        for (i = 0; i < 20; i++) {
            if (countArray[i] == -1) {
                // The number text is shifted 14 units right of the column's x, while the symbol
                // image sits at the column's own x and the higher ballValueY line.
                drawState.layers.add(new CardItem(false, 1, new float[]{posX[rv[i]] + (14.0F * scale)}, new float[]{posY[rv[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, amountArray[i])}, code, new float[]{1.05f}, new int[]{}));
            } else {
                drawState.layers.add(new CardItem(false, 1, new float[]{posX[rv[i]]}, new float[]{ballValueY[rv[i]]},
                        new int[]{symbolResId}, new float[]{0.0f}, new int[]{0}));
            }

            int nAmount = checkArray[i];
            String strMonth = "";
            boolean bDay = false;
            // The two top prizes are shown as a daily amount divided by 60. For example, 3000000 /
            // 60 gives 50000 with a "/DAY" suffix, and 600000 gives 10000.
            if (checkArray[i] == 3000000 || checkArray[i] == 600000) {
                nAmount = checkArray[i] / 60;
                strMonth = String.format(FormatStrings.numberFormat, nAmount) + "/DAY";
                bDay = true;
            } else {
                nAmount = checkArray[i];
                strMonth = String.format(FormatStrings.numberFormat, nAmount);
            }

            // Shorter numbers are pushed further right so labels stay roughly centred. For
            // example, 5 gets 16, 40 gets 12 and 500 gets 6. Four or more digits get no shift
            // unless they carry the daily suffix, which moves them 14 left.
            int padding = 0;
            if (nAmount < 10)
                padding += 16;
            else if (nAmount < 100)
                padding += 12;
            else if (nAmount < 1000)
                padding += 6;
            else {
                if (bDay)
                    padding -= 14;
            }

            // Only the amount label takes the win flag, so cells below render are highlighted as
            // winning.
            drawState.layers.add(new CardItem(i < render, 1, new float[]{posX[rv[i]] + (padding * scale)}, new float[]{ballAmountY[rv[i]]}, new String[]{strMonth}, score, new float[]{getFontScale(scaleTable, nAmount)}, new int[]{}));
        }

        // The eight prizeArray entries are drawn 57 units apart along y 662. Only this first one
        // has no colour given; the other seven are black.
        drawState.layers.add(new CardItem(false, 1, new float[]{52.0F * scale}, new float[]{662.0F * scale}, new String[]{String.format(FormatStrings.numberFormat, prizeArray[0])}, code, new float[]{1.05f}, new int[]{}));
        drawState.layers.add(new CardItem(false, 1, new float[]{109.0F * scale}, new float[]{662.0F * scale}, new String[]{String.format(FormatStrings.numberFormat, prizeArray[1])}, code, new float[]{1.05f}, new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1, new float[]{166.0F * scale}, new float[]{662.0F * scale}, new String[]{String.format(FormatStrings.numberFormat, prizeArray[2])}, code, new float[]{1.05f}, new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1, new float[]{223.0F * scale}, new float[]{662.0F * scale}, new String[]{String.format(FormatStrings.numberFormat, prizeArray[3])}, code, new float[]{1.05f}, new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1, new float[]{280.0F * scale}, new float[]{662.0F * scale}, new String[]{String.format(FormatStrings.numberFormat, prizeArray[4])}, code, new float[]{1.05f}, new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1, new float[]{337.0F * scale}, new float[]{662.0F * scale}, new String[]{String.format(FormatStrings.numberFormat, prizeArray[5])}, code, new float[]{1.05f}, new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1, new float[]{394.0F * scale}, new float[]{662.0F * scale}, new String[]{String.format(FormatStrings.numberFormat, prizeArray[6])}, code, new float[]{1.05f}, new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1, new float[]{451.0F * scale}, new float[]{662.0F * scale}, new String[]{String.format(FormatStrings.numberFormat, prizeArray[7])}, code, new float[]{1.05f}, new int[]{Color.BLACK}));

        // Card No.
        drawState.layers.add(new CardItem(false, 1, new float[]{360.0F * scale}, new float[]{1195.0F * scale}, new String[]{(10000000 + ScratchGameStore.random.nextInt(90000000)) + " - " + String.format(FormatStrings.numberFormat, toCode)}, scores, new float[]{0.9f}, new int[]{Color.BLACK}));

        drawState.setVisible(win);
        // Only the two daily prizes set this flag, matching isPaidPerDay below.
        drawState.setScratched(winAmount == 3000000 || winAmount == 600000);
        // When the draw state is enabled, the count uses the same divide-by-60 daily figure as the
        // cell labels.
        drawState.setCount(drawState.enabled ? winAmount / 60 : winAmount);

        return drawState;
    }

    @Override
    public CardDrawState createCardView(Context context, int nextStatus, int idx) {
        return buildCard(context, nextStatus, idx);
    }

    @Override
    public int getRevealPercent() {
        return 50;
    }

    /**
     * This reads the static winAmount from the most recent buildCard call, not from a value stored
     * per instance.
     */
    @Override
    public boolean isPaidPerDay() {
        return winAmount == 3000000 || winAmount == 600000;
    }

    @Override
    public boolean isRevealed() {
        return true;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_lucky_50000_a_day_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_lucky_50000_a_day_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_lucky_50000_a_day_snap;
    }

    @Override
    public int getPrice() {
        return 20;
    }

    @Override
    public int getWinCount() {
        // The result is the full prize even for daily prizes; the per-day division is applied only
        // in the labels and in setCount.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 1.13f;
    }

    @Override
    public int getLayoutWidth() {
        return 540;
    }
}
