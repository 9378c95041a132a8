/*
 * Builds one Neon scratch card. buildCard chooses an odds table from tableType, then rolls or
 * looks up a prize row, and settleRow spreads that prize over ten cells and two totals. Some
 * paying amounts may then be shown divided by 3, with a symbol image in place of the label. As in
 * Card_Money_Multiplier, it assigns inherited static fields (slotCount, usedValues, valueCount,
 * winAmount, drawState) and reads pathBuffer, symbolWeights and scaleTable, so successive builds
 * overwrite each other's values. createCardView delegates to buildCard, getWinCount returns the
 * shared winAmount, and the other overrides return constants.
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

public class Card_Neon extends CardViewFactory {
    /**
     * Rows are {count, unit, odds}. The cumulative bounds are 15000, 22000, 26000, 28000, 29000,
     * 29500, 29600, 29610 and 29611 out of 100000, so rolls from 29611 up lose. The prizes are 2,
     * 4, 10, 20, 50, 100, 300, 1500 and 30000.
     */
    public static final int[][] defaultTable = {{1, 2, 15000}, {2, 2, 7000}, {5, 2, 4000}, {10, 2, 2000}, {5, 10, 1000},
            {10, 10, 500}, {1, 300, 100}, {1, 1500, 10}, {1, 30000, 1}};
    /**
     * The odds sum to 100000, so every roll wins; the prizes are 10, 20, 50, 100 and 300.
     */
    public static final int[][] altTableOne = {{5, 2, 30000}, {10, 2, 30000}, {5, 10, 25000}, {10, 10, 12000}, {1, 300, 3000}};
    /**
     * Four rows summing to 100000; the prizes are 100, 300, 1500 and 30000.
     */
    public static final int[][] altTableTwo = {{10, 10, 50000}, {1, 300, 40000}, {1, 1500, 9500}, {1, 30000, 500}};
    /**
     * This image is drawn in a cell in place of its label whenever that cell's amount is shown
     * divided.
     */
    private static int symbolDrawable = R.drawable.symbol_neon_9;

    /**
     * The tableType and lastTicket rules follow Card_Money_Multiplier.buildCard, except that the
     * minimums are 100 for 7773 and 1500 for 7774, and lastTicket 3 allows up to three re-rolls of
     * a loss.
     */
    public static CardDrawState buildCard(Context context, int lastTicket, int tableType) {
        int[][] winningTable = defaultTable;
        switch (tableType) {
            case 7771:
            case 7773:
                winningTable = altTableOne;
                break;
            case 7772:
            case 7774:
                winningTable = altTableTwo;
                break;
        }
        /*setup common resources*/
        slotCount = 1;
        usedValues = new int[]{2, 4, 10, 20, 50, 100, 300, 1500, 30000};
        valueCount = usedValues.length;
        // settleRow fills totals (two entries) and the ten labels and amounts; multipliers holds
        // the only divisor used.
        int[] totals = new int[2];
        int[] labels = new int[10];
        int[] multipliers = {3};
        int[] tierWinAmounts = new int[10];
        boolean bonusMode = false;
        switch (tableType) {
            case 7775:
            case 7776:
            case 7777:/*a fixed prize is requested*/
                bonusMode = true;
        }
        int roll;
        boolean cardWins;
        int winningIndex;
        if (bonusMode == false) {
            int attempts = 0;
            while (true) {
                attempts++;
                // For example, roll 27000 passes 15000, 22000 and 26000 and stops below 28000,
                // giving row {10, 2} and winAmount 20.
                roll = ScratchGameStore.random.nextInt(100000);
                winAmount = 0;
                int rollCounter = 0;
                cardWins = false;
                for (winningIndex = 0; winningIndex < winningTable.length; winningIndex++) {
                    int[] row = winningTable[winningIndex];
                    rollCounter += row[2];/*odds of the prizes denominations*/
                    if (roll < rollCounter) {
                        winAmount = row[0] * row[1];
                        cardWins = true;
                        break;
                    }
                }
                /*re-roll until the requested outcome or the minimum prize is met*/
                if (tableType == 7770) {
                    if (lastTicket != 0 && ((lastTicket == 1 && !cardWins) || (lastTicket == 2 && cardWins))) {
                        continue;/*force win or loss*/
                    }
                    // attempts < 4 lets lastTicket 3 re-roll a loss up to three times; the fourth
                    // result is kept.
                    if (!cardWins && attempts < 4 && lastTicket == 3) {
                        continue;
                    }
                }
                // This keeps only altTableOne's 100 and 300 rows for 7773, and only altTableTwo's
                // 1500 and 30000 rows for 7774.
                if (tableType == 7773 && winAmount < 100) {
                    continue;
                }
                if (tableType == 7774 && winAmount < 1500) {
                    continue;
                }
                break;
            }
        } else {/*look up the row of the requested prize*/
            // 30000 reaches the last row with roll 29611, 1500 stops at {1, 1500} with 29610, and
            // 300 stops at {1, 300} with 29600. The roll is later printed after a random prefix.
            int prize = 0;
            switch (tableType) {
                case 7775:
                    prize = 30000;
                    break;
                case 7776:
                    prize = 1500;
                    break;
                case 7777:
                    prize = 300;
                    break;
            }
            cardWins = true;
            roll = 0;
            winAmount = 0;
            for (winningIndex = 0; winningIndex < winningTable.length; winningIndex++) {
                roll += winningTable[winningIndex][2];
                winAmount = winningTable[winningIndex][0] * winningTable[winningIndex][1];
                if (prize == winAmount) {
                    break;
                }
            }
            if (winningIndex >= winningTable.length) {
                roll = 0;
            }
        }
        // careers counts the leading cells that pay and stays 0 for a losing card. slots lists 1
        // to 30 without 9 and is passed to settleRow.
        int careers = 0;
        int[] slots = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
        if (cardWins == true) {
            int[] tier = winningTable[winningIndex];
            ArrayList<int[]> paths = new ArrayList<>();
            while (true) {
                // With slotCount 1 a single path value is chosen and weighted. settleRow receives
                // that value with tier[1], fills totals, labels and amounts, and returns careers.
                collectPaths(tier[0], countPaths(tier[0], slotCount), paths, pathBuffer);
                if (paths.size() == 0) {
                    continue;
                }
                int[] path = paths.get(ScratchGameStore.random.nextInt(paths.size()));
                int[] orderedLabels = new int[slotCount];
                copyValues(orderedLabels, path, true);
                applyWeights(orderedLabels, symbolWeights);
                careers = settleRow(orderedLabels[0], tier[1], slots, totals, labels, tierWinAmounts, pathBuffer);
                break;
            }
        } else {
            // For a losing card settleRow is called with zero count and unit, and its return value
            // is ignored, so careers stays 0.
            settleRow(0, 0, slots, totals, labels, tierWinAmounts, pathBuffer);
        }
        /*some winning amounts are shown divided, with a multiplier symbol instead of a label*/
        int[] useMultiplier = new int[10];
        for (int index = 0; index < 10; index++) {
            if (index < careers) {
                // nextInt(1) always returns 0, so the divisor is multipliers[0], which is 3. A
                // paying amount divisible by 300 is shown as a third half the time; for example,
                // 300 becomes 100. useMultiplier then holds 0, while -1 means the label text is
                // drawn.
                int pick = ScratchGameStore.random.nextInt(1);
                if (tierWinAmounts[index] % (multipliers[pick] * 100) == 0 && ScratchGameStore.random.nextBoolean()) {
                    tierWinAmounts[index] /= multipliers[pick];
                    useMultiplier[index] = pick;
                } else {
                    useMultiplier[index] = -1;
                }
            } else {
                useMultiplier[index] = -1;
            }
        }
        drawState = new CardDrawState();
        float[] fontSize = {34 * ScreenScale.scale};
        float[] amountSize = {40 * ScreenScale.scale};
        float[] striptSize = {55 * ScreenScale.scale};
        int[] allSlots = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // This local slotCount is a permutation of 0 to 9 that puts logical cell i at grid
        // position slotCount[i]. Positions 0 to 4 form the upper row of five and positions 5 to 9
        // the lower row.
        int[] slotCount = shuffle(allSlots);/*random output*/
        // Per grid position these arrays give the x, the label y, the symbol y and the amount y,
        // all scaled. The symbol sits 45 units above the label and the amount 35 units below it.
        float[] thirdSlots = {150 * ScreenScale.scale, 235 * ScreenScale.scale, 329 * ScreenScale.scale, 423 * ScreenScale.scale, 511 * ScreenScale.scale, 150 * ScreenScale.scale, 235 * ScreenScale.scale, 329 * ScreenScale.scale, 423 * ScreenScale.scale, 511 * ScreenScale.scale};
        float[] slotCoords = {335 * ScreenScale.scale, 335 * ScreenScale.scale, 335 * ScreenScale.scale, 335 * ScreenScale.scale, 335 * ScreenScale.scale, 439 * ScreenScale.scale, 439 * ScreenScale.scale, 439 * ScreenScale.scale, 439 * ScreenScale.scale, 439 * ScreenScale.scale};
        float[] symbolPosition = {290 * ScreenScale.scale, 290 * ScreenScale.scale, 290 * ScreenScale.scale, 290 * ScreenScale.scale, 290 * ScreenScale.scale, 394 * ScreenScale.scale, 394 * ScreenScale.scale, 394 * ScreenScale.scale, 394 * ScreenScale.scale, 394 * ScreenScale.scale};
        float[] multiPosition = {370 * ScreenScale.scale, 370 * ScreenScale.scale, 370 * ScreenScale.scale, 370 * ScreenScale.scale, 370 * ScreenScale.scale, 474 * ScreenScale.scale, 474 * ScreenScale.scale, 474 * ScreenScale.scale, 474 * ScreenScale.scale, 474 * ScreenScale.scale};
        for (int slotIndex = 0; slotIndex < 10; slotIndex++) {
            if (useMultiplier[slotIndex] == -1) {
                drawState.layers.add(new CardItem(false, 1, new float[]{thirdSlots[slotCount[slotIndex]]}, new float[]{slotCoords[slotCount[slotIndex]]}, new String[]{String.format(FormatStrings.numberFormat, labels[slotIndex])}, striptSize, new float[]{1}, new int[]{}));
            } else {
                // The symbol image is shifted 15 scaled units to the right of the cell's x.
                drawState.layers.add(new CardItem(false, 1, new float[]{thirdSlots[slotCount[slotIndex]] + (15 * ScreenScale.scale)}, new float[]{symbolPosition[slotCount[slotIndex]]}, new int[]{symbolDrawable}, new float[]{0}, new int[]{0}));
            }
            int countOrder = tierWinAmounts[slotIndex];
            /*shift the amount left as it gets more digits*/
            float winOffsetX;
            // The amount's x offset is +6 below 10, +1 below 100, −4 below 1000 and −9 otherwise.
            // For example, 100 prints 4 units left of the cell x.
            if (countOrder < 10) winOffsetX = 6 * ScreenScale.scale;
            else if (countOrder < 100) winOffsetX = 1 * ScreenScale.scale;
            else if (countOrder < 1000) winOffsetX = -4 * ScreenScale.scale;
            else {
                winOffsetX = -9 * ScreenScale.scale;
            }
            // The flag is true only for the first careers cells, the ones that pay.
            drawState.layers.add(new CardItem(slotIndex < careers, 1, new float[]{thirdSlots[slotCount[slotIndex]] + winOffsetX}, new float[]{multiPosition[slotCount[slotIndex]]}, new String[]{String.format(FormatStrings.numberFormat, countOrder)}, amountSize, new float[]{getFontScale(scaleTable, countOrder)}, new int[]{}));
        }
        // The two totals from settleRow are printed side by side at y 265, the second one in
        // black.
        drawState.layers.add(new CardItem(false, 1, new float[]{260 * ScreenScale.scale}, new float[]{265 * ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, totals[0])}, striptSize, new float[]{1}, new int[]{}));
        drawState.layers.add(new CardItem(false, 1, new float[]{390 * ScreenScale.scale}, new float[]{265 * ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, totals[1])}, striptSize, new float[]{1}, new int[]{Color.BLACK}));
        // The bottom line is a random four-digit number from 1000 to 9999 followed by the
        // formatted roll.
        drawState.layers.add(new CardItem(false, 1, new float[]{570 * ScreenScale.scale}, new float[]{727 * ScreenScale.scale}, new String[]{String.valueOf(ScratchGameStore.random.nextInt(9000) + 1000) + String.format(FormatStrings.numberFormat, roll)}, fontSize, new float[]{1}, new int[]{Color.BLACK}));
        // Hands the outcome and prize to the draw state; winAmount also stays in the shared static
        // field.
        drawState.setVisible(cardWins);
        drawState.setCount(winAmount);
        return drawState;
    }

    @Override
    public CardDrawState createCardView(Context context, int lastTicket, int tableType) {
        return buildCard(context, lastTicket, tableType);
    }

    @Override
    public int getRevealPercent() {
        return 55;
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
        return R.drawable.card_neon_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_neon_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_neon_snap;
    }

    @Override
    public int getPrice() {
        // Price 2 equals the smallest prize in defaultTable.
        return 2;
    }

    @Override
    public int getWinCount() {
        // Returns the static winAmount, so it reflects the latest build of any card that writes
        // that field.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 1.28f;
    }

    @Override
    public int getLayoutWidth() {
        return 750;
    }
}
