/*
 * Generates one randomized board for a nine-row scratch card and supplies its fixed presentation
 * settings. createBoard draws a prize from an odds table chosen by theme, or fixes one for preset
 * themes, splits a winning prize into one to five row values and marks every label of those rows
 * as shown. It then fills the rest of the 18 label slots with cells from other rows without
 * completing any of them. Finally it lays out the labels at shuffled positions, the nine row
 * values, strike lines for winning rows and the draw number into a CardDrawState. winAmount and
 * drawState are static, so getWinCount reports whichever board was built last.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.common.FormatStrings;
import app.common.ScratchGameStore;

import app.card.CardViewFactory;
import app.card.CardDrawState;
import app.card.CardItem;

import app.data.ScreenScale;

public class Card_Buried_Treasure extends CardViewFactory {
    /**
     * Each row's labels are its row number plus one letter per cell; the empty strings pad rows
     * shorter than five (3, 4 or 5 cells, matching symbolCounts) and are never shown because the
     * display loop stops at the row length.
     */
    private static final String[][] cardLabels = {
            {"1A", "1B", "1C", "", ""},
            {"2A", "2B", "2C", "", ""},
            {"3A", "3B", "3C", "", ""},
            {"4A", "4B", "4C", "4D", ""},
            {"5A", "5B", "5C", "5D", ""},
            {"6A", "6B", "6C", "6D", ""},
            {"7A", "7B", "7C", "7D", "7E"},
            {"8A", "8B", "8C", "8D", "8E"},
            {"9A", "9B", "9C", "9D", "9E"}
    };

    /**
     * tier is only consulted for theme 7770, and context is not read here.
     */
    public static CardDrawState createBoard(Context context, int tier, int theme) {
        // Both bonus tables' odds sum to 100000, so every draw from them wins; the default table
        // sums to 26524, so about 73.5% of its draws lose.
        int[][] selectedPrizes = defaultPrizeTable;
        switch (theme) {
            case 7771:
            case 7773:
                selectedPrizes = bonusPrizeTableA;
                break;
            case 7772:
            case 7774:
                selectedPrizes = bonusPrizeTableB;
                break;
        }

        slotCount = 0;
        usedValues = new int[]{3, 5, 10, 20, 40, 100, 500, 1000, 10000, 275000};
        // symbolCounts[i] is the cell count of row i: 36 cells in all, of which exactly 18 are
        // shown.
        int[] symbolCounts = new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5};
        // true marks a cell as taken: either its label is shown or it pads a row beyond its
        // length.
        boolean[][] numberLines = new boolean[9][5];
        boolean[] grantedSymbols = new boolean[9];
        int[] grantedValues = new int[9];
        valueCount = usedValues.length;
        int totalSlots = 18;

        String[] displayValues = new String[totalSlots];
        // Number of winning rows; every winning prize overwrites it, and it is only read for
        // winners.
        int expectedSlots = 2;
        int amount = 0;
        boolean isWinner = false;
        int totalWins = 0;
        winAmount = 0;

        boolean presetWin = false;
        switch (theme) {
            case 7775:
            case 7776:
            case 7777:
                presetWin = true;
                break;
            default:
                break;
        }

        if (!presetWin) {
            int attempts = 0;
            do {
                ++attempts;
                // Draw in [0, 100000); the value is kept and printed at the bottom of the card.
                totalWins = ScratchGameStore.random.nextInt(100000);
                isWinner = false;
                winAmount = 0;
                int cumulative = 0;
                // The first entry whose running total exceeds the draw wins. With the default
                // table, draw 12000 passes 10400, then stops at 17400 and pays 5; draw 30000
                // exceeds the final total 26524, giving a losing card with winAmount 0.
                for (int[] prizeEntry : selectedPrizes) {
                    cumulative += prizeEntry[1];
                    if (totalWins < cumulative) {
                        isWinner = true;
                        winAmount = prizeEntry[0];
                        break;
                    }
                }

                // Theme 7770: tier 1 redraws until a win, tier 2 until a loss, and tier 3 redraws
                // losses but accepts one from the third attempt on.
                if (theme == 7770) {
                    if (tier == 1 && !isWinner)
                        continue;
                    if (tier == 2 && isWinner)
                        continue;
                    if (!isWinner && attempts < 3 && tier == 3)
                        continue;
                }

                // 只要有100以上的奖励
                if (theme == 7773 && winAmount < 100) {
                    // Table A reaches 100 or more on 21511 of 100000 draws; the loop has no
                    // attempt cap.
                    continue;
                }

                // 只要有1000以上的奖励
                if (theme == 7774 && winAmount < 1000) {
                    // Table B reaches 1000 or more on 8050 of 100000 draws.
                    continue;
                }

                break;
            } while (true);
        } else {
            // Presets walk the default table, summing odds until the target amount. For 1000, the
            // printed number becomes 10400+7000+4500+3000+1000+500+100+20 = 26520.
            isWinner = true;
            winAmount = 0;
            int target = 0;
            switch (theme) {
                case 7775:
                    target = 275000;
                    break;
                case 7776:
                    target = 10000;
                    break;
                case 7777:
                    target = 1000;
                    break;
            }

            totalWins = 0;
            for (int[] prizeEntry : selectedPrizes) {
                totalWins += prizeEntry[1];
                winAmount = prizeEntry[0];
                if (target == winAmount)
                    break;
            }
            // If the target is absent, winAmount stays at the last entry's amount and the printed
            // number falls to 0.
            if (target != winAmount)
                totalWins = 0;
        }

        // cells beyond each row's length count as already used
        numberLines[0][3] = true;
        numberLines[0][4] = true;
        numberLines[1][3] = true;
        numberLines[1][4] = true;
        numberLines[2][3] = true;
        numberLines[2][4] = true;
        numberLines[3][4] = true;
        numberLines[4][4] = true;
        numberLines[5][4] = true;
        for (int index = 0; index < 9; index++)
            grantedValues[index] = randomValue();
        int placed;
        if (isWinner) {
            int[] amounts = null;
            // The parts always sum to winAmount, and each part becomes one complete row. For
            // example, 100 in mode 2 becomes 40+40+5+5+10 across five rows.
            switch (winAmount) {
                case 3:
                    amounts = new int[]{3};
                    expectedSlots = 1;
                    break;
                case 5:
                    amounts = new int[]{5};
                    expectedSlots = 1;
                    break;
                case 10:
                    if (ScratchGameStore.random.nextBoolean()) {
                        amounts = new int[]{10};
                        expectedSlots = 1;
                    } else {
                        amounts = new int[]{5, 5};
                        expectedSlots = 2;
                    }
                    break;
                case 20:
                    int mode = ScratchGameStore.random.nextInt(3);
                    if (mode == 0) {
                        amounts = new int[]{20};
                        expectedSlots = 1;
                    } else if (mode == 1) {
                        amounts = new int[]{5, 5, 10};
                        amounts = shuffle(amounts);
                        expectedSlots = 3;
                    } else if (mode == 2) {
                        amounts = new int[]{5, 5, 5, 5};
                        expectedSlots = 4;
                    }
                    break;
                case 40:
                    mode = ScratchGameStore.random.nextInt(5);
                    switch (mode) {
                        case 0:
                            amounts = new int[]{40};
                            expectedSlots = 1;
                            break;
                        case 1:
                            amounts = new int[]{5, 5, 5, 5, 20};
                            amounts = shuffle(amounts);
                            expectedSlots = 5;
                            break;
                        case 2:
                            amounts = new int[]{10, 10, 20};
                            amounts = shuffle(amounts);
                            expectedSlots = 3;
                            break;
                        case 3:
                            amounts = new int[]{10, 10, 10, 10};
                            expectedSlots = 4;
                            break;
                        case 4:
                            amounts = new int[]{20, 20};
                            expectedSlots = 2;
                            break;
                    }
                    break;
                case 100:
                    mode = ScratchGameStore.random.nextInt(5);
                    switch (mode) {
                        case 0:
                            amounts = new int[]{100};
                            expectedSlots = 1;
                            break;
                        case 1:
                            amounts = new int[]{40, 40, 20};
                            amounts = shuffle(amounts);
                            expectedSlots = 3;
                            break;
                        case 2:
                            amounts = new int[]{40, 40, 5, 5, 10};
                            amounts = shuffle(amounts);
                            expectedSlots = 5;
                            break;
                        case 3:
                            amounts = new int[]{20, 20, 20, 40};
                            amounts = shuffle(amounts);
                            expectedSlots = 4;
                            break;
                        case 4:
                            amounts = new int[]{20, 20, 20, 20, 20};
                            expectedSlots = 5;
                            break;
                    }
                    break;
                case 500:
                    if (ScratchGameStore.random.nextBoolean()) {
                        amounts = new int[]{500};
                        expectedSlots = 1;
                    } else {
                        amounts = new int[]{100, 100, 100, 100, 100};
                        expectedSlots = 5;
                    }
                    break;
                case 1000:
                    amounts = new int[]{1000};
                    expectedSlots = 1;
                    break;
                case 10000:
                    amounts = new int[]{10000};
                    expectedSlots = 1;
                    break;
                case 275000:
                    amounts = new int[]{275000};
                    expectedSlots = 1;
                    break;
                default:
                    expectedSlots = 0;
                    break;
            }

            int[] symbolKeys = {0, 1, 2, 3, 4, 5, 6, 7, 8};
            // The first expectedSlots shuffled keys become the winning rows. A pick is redrawn
            // while their cells exceed 18: rows 6,7,8,3,4 need 5+5+5+4+4 = 23, but rows 0,1,2,3,4
            // need 17. placed ends as the cells they consume.
            do {
                symbolKeys = shuffle(symbolKeys);
                placed = 0;
                for (int index = 0; index < expectedSlots; index++)
                    placed += symbolCounts[symbolKeys[index]];
            } while (placed > totalSlots);
            for (int index = 0; index < expectedSlots; ++index) {
                grantedSymbols[symbolKeys[index]] = true;
                grantedValues[symbolKeys[index]] = amounts[index];
            }
        } else {
            placed = 0;
        }

        // Winning rows get every cell marked, pads included, so the fill loop below never touches
        // them.
        for (int index = 0; index < 9; index++) {
            if (grantedSymbols[index]) {
                for (int j = 0; j < numberLines[index].length; j++)
                    numberLines[index][j] = true;
            }
        }

        // fill the remaining label slots without completing any other row
        while (placed < totalSlots) {
            int symbolIndex;
            do {
                // Rejection sampling over the rows not chosen as winners; nine rows never all win,
                // so a free row always exists.
                symbolIndex = ScratchGameStore.random.nextInt(symbolCounts.length);
            } while (grantedSymbols[symbolIndex]);

            // amount is reused here as a cell index within the chosen row.
            amount = ScratchGameStore.random.nextInt(symbolCounts[symbolIndex]);
            if (numberLines[symbolIndex][amount])
                continue;
            // ticket is 1 plus the row's taken cells, and the cell is only taken while ticket <
            // row length. So a 4-cell row with 2 taken accepts a third, but at 3 taken ticket 4
            // fails. Losing rows thus always keep one hidden cell, and their spare capacity always
            // covers the slots still needed.
            int ticket = 1;
            for (int j = 0; j < symbolCounts[symbolIndex]; j++) {
                if (numberLines[symbolIndex][j])
                    ticket++;
            }

            if (ticket < symbolCounts[symbolIndex]) {
                numberLines[symbolIndex][amount] = true;
                placed++;
            }
        }

        // Collects the taken cells row by row up to each row's length, yielding exactly 18 labels.
        // Every label of a winning row is present, and each losing row lacks at least one.
        amount = 0;
        for (int j = 0; j < symbolCounts.length; j++) {
            int label = symbolCounts[j];
            for (int c = 0; c < label; c++) {
                if (numberLines[j][c]) {
                    displayValues[amount] = cardLabels[j][c];
                    amount++;
                }
            }
        }

        drawState = new CardDrawState();
        ArrayList<Path> drawPaths = new ArrayList<Path>();
        Path drawPath = new Path();
        float[] strokeSizes = {35 * ScreenScale.scale};
        // Eighteen positions in two columns of nine; slotKeys scatters the row-grouped labels
        // across them at random.
        int[] labelX = {464, 530, 464, 530, 464, 530, 464, 530, 464, 530, 464, 530, 464, 530, 464, 530, 464, 530};
        int[] labelY = {385, 385, 441, 441, 496, 496, 552, 552, 609, 609, 665, 665, 723, 723, 779, 779, 835, 835};
        int[] slotKeys = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17});
        for (int j = 0; j < 18; j++) {
            drawState.layers.add(new CardItem(false, 1, new float[]{labelX[slotKeys[j]] * ScreenScale.scale},
                    new float[]{labelY[slotKeys[j]] * ScreenScale.scale}, new String[]{displayValues[j]}, strokeSizes, new float[]{1}, new int[]{Color.BLACK}));
        }

        // Value positions for rows 0-8, in three groups of three.
        int[] symbolX = {217, 217, 217, 263, 263, 263, 308, 308, 308};
        int[] symbolY = {342, 394, 444, 550, 601, 652, 756, 808, 858};
        for (int j = 0; j < symbolCounts.length; j++) {
            // The font scale comes from getFontScale with scaleTable for each row's value.
            drawState.layers.add(new CardItem(false, 1, new float[]{symbolX[j] * ScreenScale.scale}, new float[]{symbolY[j] * ScreenScale.scale},
                    new String[]{String.format(FormatStrings.numberFormat, grantedValues[j])}, strokeSizes,
                    new float[]{Card_Buried_Treasure.getFontScale(scaleTable, grantedValues[j])}, new int[]{Color.BLACK}));
        }

        if (isWinner) {
            // Each winning row gets a line from x = 50 to ruleX at ruleY, and one Path holds all
            // the segments.
            int[] ruleX = {297, 297, 297, 343, 343, 343, 388, 388, 388};
            int[] ruleY = {330, 382, 432, 538, 589, 640, 744, 796, 846};
            for (int j = 0; j < ruleX.length; j++) {
                if (grantedSymbols[j]) {
                    drawPath.moveTo(50 * ScreenScale.scale, ruleY[j] * ScreenScale.scale);
                    drawPath.lineTo(ruleX[j] * ScreenScale.scale, ruleY[j] * ScreenScale.scale);
                }
            }

            drawPaths.add(drawPath);
            drawState.setPaths(drawPaths);
        }

        drawState.layers.add(new CardItem(false, 1, new float[]{458 * ScreenScale.scale},
                new float[]{895 * ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, totalWins)}, new float[]{28 * ScreenScale.scale}, new float[]{1}, new int[]{Color.BLACK}));
        // Visibility and count both come from this board's outcome.
        drawState.setVisible(isWinner);
        drawState.setCount(winAmount);
        return drawState;
    }

    @Override
    public CardDrawState createCardView(Context context, int tier, int theme) {
        return createBoard(context, tier, theme);
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_buried_treasures_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_buried_treasures_snap;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_buried_treasures_final;
    }

    @Override
    public int getRevealPercent() {
        return 25;
    }

    @Override
    public int getPrice() {
        return 3;
    }

    @Override
    public float getImageScale() {
        return 2;
    }

    @Override
    public float getLineWidth() {
        return 3.1f;
    }

    @Override
    public int getLayoutWidth() {
        return 612;
    }

    @Override
    public boolean isRevealed() {
        return false;
    }

    /**
     * winAmount is static, so this reflects the last board built by any instance.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public boolean isPaidPerDay() {
        return false;
    }

    /**
     * Rows are {amount, odds out of 100000}, checked in order as running totals; draws at or above
     * the total of 26524 lose.
     */
    public static final int[][] defaultPrizeTable = {
            {3, 10400},
            {5, 7000},
            {10, 4500},
            {20, 3000},
            {40, 1000},
            {100, 500},
            {500, 100},
            {1000, 20},
            {10000, 3},
            {275000, 1}
    };

    public static final int[][] bonusPrizeTableA = {
            // {amount, odds}
            {20, 48489},
            {40, 30000},
            {100, 20000},
            {500, 1000},
            {1000, 500},
            {10000, 10},
            {275000, 1}
    };

    public static final int[][] bonusPrizeTableB = {
            // {amount, odds}
            {40, 50000},
            {100, 30000},
            {500, 11950},
            {1000, 6000},
            {10000, 2000},
            {275000, 50}
    };
}
