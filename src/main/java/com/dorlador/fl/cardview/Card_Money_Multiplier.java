/*
 * Builds one Money Multiplier scratch card. buildCard picks an odds table from tableType, then
 * either rolls a prize row or looks one up. It spreads that prize over ten rows, each with a
 * label, three symbols and an amount, and returns a CardDrawState made of text layers. It assigns
 * static fields inherited from CardViewFactory (slotCount, usedValues, valueCount, winAmount,
 * drawState) and reads deck, pathBuffer, symbolWeights and scaleTable from there, so each build
 * overwrites the values left by the previous one. createCardView delegates to buildCard,
 * getWinCount reports the shared winAmount, and the remaining overrides return fixed constants.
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

public class Card_Money_Multiplier extends CardViewFactory {
    /**
     * Each row is {count, unit, odds}: the prize is count × unit and odds is its share of 100000
     * rolls, accumulated in table order. The cumulative bounds are 14000, 22000, 26000, 28500,
     * 29500, 29800, 29900, 29910 and 29911, so any roll of 29911 or more is a losing card. The
     * prizes are 5, 10, 20, 50, 100, 500, 1000, 10000 and 100000.
     */
    public static final int[][] defaultTable = {{1, 5, 14000}, {2, 5, 8000}, {4, 5, 4000}, {10, 5, 2500}, {10, 10, 1000},
            {10, 50, 300}, {10, 100, 100}, {10, 1000, 10}, {1, 100000, 1}};
    /**
     * The odds sum to exactly 100000, so every roll lands on a row; the prizes are 10, 20, 50, 100
     * and 500.
     */
    public static final int[][] altTableOne = {{2, 5, 40000}, {4, 5, 25000}, {10, 5, 20000}, {10, 10, 12000}, {10, 50, 3000}};
    /**
     * The odds also sum to 100000, so every roll wins; the prizes are 100, 500, 1000, 10000 and
     * 100000.
     */
    public static final int[][] altTableTwo = {{10, 10, 50000}, {10, 50, 35000}, {10, 100, 14000}, {10, 1000, 990}, {1, 100000, 10}};

    /**
     * tableType 7771 or 7773 selects altTableOne and 7772 or 7774 selects altTableTwo. 7775 to
     * 7777 take a fixed prize from defaultTable, and any other value draws randomly from
     * defaultTable. lastTicket is only consulted when tableType is 7770.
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
        slotCount = 10;
        // Holds the same nine amounts that defaultTable's rows produce, and valueCount is kept
        // equal to its length.
        usedValues = new int[]{5, 10, 20, 50, 100, 500, 1000, 10000, 100000};
        valueCount = usedValues.length;
        // Per-row arrays indexed 0 to 9: the label, three symbols, the amount shown, whether the
        // row pays, and which symbol column (1 to 3) repeats the label, or -1 for none.
        int[] labels = new int[slotCount];
        int[] firstSymbols = new int[slotCount];
        int[] secondSymbols = new int[slotCount];
        int[] thirdSymbols = new int[slotCount];
        int[] tierWinAmounts = new int[slotCount];
        boolean[] cellHasWin = new boolean[slotCount];
        int[] useMultiplier = new int[slotCount];
        boolean bonusMode = false;
        // No break is needed because these cases only set bonusMode; every other type leaves it
        // false.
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
                // The roll is compared with the running odds total. For example, roll 23000 passes
                // 14000 and 22000 and stops below 26000, giving row {4, 5} and winAmount 20. If no
                // bound exceeds the roll, cardWins stays false and winAmount stays 0.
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
                    // lastTicket 1 re-rolls until the card wins, and lastTicket 2 re-rolls until
                    // it loses; any other value passes this check.
                    if (lastTicket != 0 && ((lastTicket == 1 && !cardWins) || (lastTicket == 2 && cardWins))) {
                        continue;/*force win or loss*/
                    }
                    // lastTicket 3 allows a single re-roll of a losing card; the second attempt is
                    // kept whatever it shows.
                    if (!cardWins && attempts < 2 && lastTicket == 3) {
                        continue;
                    }
                }
                // Under 7773 this leaves only altTableOne's 100 and 500 rows, and under 7774 only
                // altTableTwo's 1000, 10000 and 100000 rows.
                if (tableType == 7773 && winAmount < 100) {
                    continue;
                }
                if (tableType == 7774 && winAmount < 1000) {
                    continue;
                }
                break;
            }
        } else {/*look up the row of the requested prize*/
            // roll accumulates odds up to the matching row. So 500 stops at {10, 50} with roll
            // 29800, 1000 stops at {10, 100} with 29900, and 100000 reaches the last row with
            // 29911. That sum is printed on the card in place of a random roll.
            int prize = 0;
            switch (tableType) {
                case 7775:
                    prize = 100000;
                    break;
                case 7776:
                    prize = 1000;
                    break;
                case 7777:
                    prize = 500;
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
        if (cardWins == true) {
            int[] tier = winningTable[winningIndex];
            ArrayList<int[]> paths = new ArrayList<>();
            while (true) {
                // collectPaths fills paths from tier[0] and slotCount; one path is picked at
                // random and becomes values, each row's multiple of tier[1]. The outer loop exits
                // through the break once a layout has been built.
                collectPaths(tier[0], countPaths(tier[0], slotCount), paths, pathBuffer);
                if (paths.size() == 0) {
                    continue;
                }
                int[] path = paths.get(ScratchGameStore.random.nextInt(paths.size()));
                int[] values = new int[slotCount];
                copyValues(values, path, true);
                applyWeights(values, symbolWeights);
                // Labels come from positions 0 to 9 of the shuffled deck and symbols from position
                // 10 onward, so deck must hold more than ten entries or nextInt(bound) throws.
                int[] orderedLabels = shuffle(deck);
                int layoutSize = orderedLabels.length;
                for (int index = 0; index < slotCount; index++) {
                    useMultiplier[index] = -1;
                    labels[index] = orderedLabels[index];
                    // For example, a value of 2 in tier {4, 5} gives a row amount of 10.
                    tierWinAmounts[index] = values[index] * tier[1];
                    if (tierWinAmounts[index] > 0) {
                        cellHasWin[index] = true;
                        // A paying amount divisible by 3 is shown as a third with multiplier 3 one
                        // time in five; otherwise an even amount may be shown halved with
                        // multiplier 2, also one time in five. The modulo checks keep the division
                        // exact, so the shown amount times the multiplier equals the row's prize.
                        // For example, 10 is not divisible by 3, so it shows as 5 with multiplier
                        // 2 about 20% of the time.
                        if (tierWinAmounts[index] % 3 == 0 && ScratchGameStore.random.nextInt(5) == 0) {
                            useMultiplier[index] = 3;
                            tierWinAmounts[index] /= 3;
                        } else if (tierWinAmounts[index] % 2 == 0 && ScratchGameStore.random.nextInt(5) == 0) {
                            useMultiplier[index] = 2;
                            tierWinAmounts[index] /= 2;
                        } else {
                            useMultiplier[index] = 1;
                        }
                    } else {
                        // Rows that do not pay get a filler amount from randomValue and keep
                        // useMultiplier at -1, so none of their symbol columns is overwritten
                        // below.
                        tierWinAmounts[index] = randomValue();
                    }
                    int min = slotCount;
                    int bound = layoutSize - slotCount;
                    firstSymbols[index] = orderedLabels[min + ScratchGameStore.random.nextInt(bound)];
                    min = slotCount;
                    bound = layoutSize - min;
                    secondSymbols[index] = orderedLabels[min + ScratchGameStore.random.nextInt(bound)];
                    min = slotCount;
                    bound = layoutSize - min;
                    thirdSymbols[index] = orderedLabels[min + ScratchGameStore.random.nextInt(bound)];
                    /*the chosen multiplier column shows the row's own label*/
                    switch (useMultiplier[index]) {
                        case 1:
                            firstSymbols[index] = labels[index];
                            break;
                        case 2:
                            secondSymbols[index] = labels[index];
                            break;
                        case 3:
                            thirdSymbols[index] = labels[index];
                            break;
                    }
                }
                break;
            }
        } else {/*non-winning cards*/
            // A losing card uses the same layout, but every row gets a filler amount and no symbol
            // column repeats its label.
            int[] orderedLabels = shuffle(deck);
            int layoutSize = orderedLabels.length;
            for (int index = 0; index < slotCount; index++) {
                useMultiplier[index] = -1;
                labels[index] = orderedLabels[index];
                tierWinAmounts[index] = randomValue();
                cellHasWin[index] = false;
                int min = slotCount;
                int bound = layoutSize - min;
                firstSymbols[index] = orderedLabels[min + ScratchGameStore.random.nextInt(bound)];
                min = slotCount;
                bound = layoutSize - min;
                secondSymbols[index] = orderedLabels[min + ScratchGameStore.random.nextInt(bound)];
                min = slotCount;
                bound = layoutSize - min;
                thirdSymbols[index] = orderedLabels[min + ScratchGameStore.random.nextInt(bound)];
            }
        }
        // drawState is the shared static field, so the object returned here is also what later
        // reads of that field see.
        drawState = new CardDrawState();
        float[] fontSize = {25 * ScreenScale.scale};
        float[] striptSize = {40 * ScreenScale.scale};
        // This local slotCount shadows the static count with a permutation of 0 to 9, placing
        // logical row i at vertical position slotCount[i]. The loop below therefore names
        // CardViewFactory.slotCount explicitly.
        int[] allSlots = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        int[] slotCount = shuffle(allSlots);/*random output*/
        // thirdSlots gives the x of the label, the three symbol columns and the amount. slotCoords
        // gives the ten row y values. All coordinates are multiplied by ScreenScale.scale.
        float[] thirdSlots = {72 * ScreenScale.scale, 153 * ScreenScale.scale, 228 * ScreenScale.scale, 303 * ScreenScale.scale, 389 * ScreenScale.scale};
        float[] slotCoords = {350 * ScreenScale.scale, 397 * ScreenScale.scale, 451 * ScreenScale.scale, 505 * ScreenScale.scale, 559 * ScreenScale.scale, 610 * ScreenScale.scale, 664 * ScreenScale.scale, 717 * ScreenScale.scale, 770 * ScreenScale.scale, 824 * ScreenScale.scale};
        for (int slotIndex = 0; slotIndex < CardViewFactory.slotCount; slotIndex++) {
            // The label layer passes false and no colour; each symbol layer passes true only when
            // its column number equals useMultiplier for that row.
            drawState.layers.add(new CardItem(false, 1, new float[]{thirdSlots[0]}, new float[]{slotCoords[slotCount[slotIndex]]}, new String[]{String.format(FormatStrings.numberFormat, labels[slotIndex])}, striptSize, new float[]{1}, new int[]{}));
            drawState.layers.add(new CardItem(useMultiplier[slotIndex] == 1, 1, new float[]{thirdSlots[1]}, new float[]{slotCoords[slotCount[slotIndex]]}, new String[]{String.format(FormatStrings.numberFormat, firstSymbols[slotIndex])}, striptSize, new float[]{1}, new int[]{Color.BLACK}));
            drawState.layers.add(new CardItem(useMultiplier[slotIndex] == 2, 1, new float[]{thirdSlots[2]}, new float[]{slotCoords[slotCount[slotIndex]]}, new String[]{String.format(FormatStrings.numberFormat, secondSymbols[slotIndex])}, striptSize, new float[]{1}, new int[]{Color.BLACK}));
            drawState.layers.add(new CardItem(useMultiplier[slotIndex] == 3, 1, new float[]{thirdSlots[3]}, new float[]{slotCoords[slotCount[slotIndex]]}, new String[]{String.format(FormatStrings.numberFormat, thirdSymbols[slotIndex])}, striptSize, new float[]{1}, new int[]{Color.BLACK}));
            /*shift the amount left as it gets more digits*/
            float winOffsetX = thirdSlots[4];
            // The base x of 389 moves by +3 below 10, −2 below 100, −10 below 1000, −15 below
            // 10000 and −17 otherwise. For example, 500 is placed at 379 before scaling.
            if (tierWinAmounts[slotIndex] < 10) winOffsetX += 3 * ScreenScale.scale;
            else if (tierWinAmounts[slotIndex] < 100) winOffsetX -= 2 * ScreenScale.scale;
            else if (tierWinAmounts[slotIndex] < 1000) winOffsetX -= 10 * ScreenScale.scale;
            else if (tierWinAmounts[slotIndex] < 10000) winOffsetX -= 15 * ScreenScale.scale;
            else {
                winOffsetX -= 17 * ScreenScale.scale;
            }
            // The flag comes from cellHasWin, and the size factor comes from getFontScale applied
            // to the shown amount.
            drawState.layers.add(new CardItem(cellHasWin[slotIndex], 1, new float[]{winOffsetX}, new float[]{slotCoords[slotCount[slotIndex]]}, new String[]{String.format(FormatStrings.numberFormat, tierWinAmounts[slotIndex])}, striptSize, new float[]{getFontScale(scaleTable, tierWinAmounts[slotIndex])}, new int[]{Color.BLACK}));
        }
        // Prints the roll, or in bonus mode the looked-up cumulative odds, at the bottom of the
        // card in the smaller fontSize.
        drawState.layers.add(new CardItem(false, 1, new float[]{420 * ScreenScale.scale}, new float[]{982 * ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, roll)}, fontSize, new float[]{1}, new int[]{}));
        // Hands the outcome and prize to the draw state; winAmount also remains in the static
        // field that getWinCount returns.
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
        return R.drawable.card_money_multiplier_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_money_multiplier_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_money_multiplier_snap;
    }

    @Override
    public int getPrice() {
        // Price 5 equals the smallest prize in defaultTable.
        return 5;
    }

    @Override
    public int getWinCount() {
        // Reads the static winAmount, so it reflects the latest buildCard run by any card that
        // writes that field.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 1.15f;
    }

    @Override
    public int getLayoutWidth() {
        return 491;
    }
}
