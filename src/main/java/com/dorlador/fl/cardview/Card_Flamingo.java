/*
 * Builds one randomized flamingo scratch card. buildCard picks a prize table from winChance and
 * draws a prize row by cumulative weight out of 100000, or looks up a forced prize. It then fills
 * twelve cells, four start numbers and a serial line into a CardDrawState of positioned text and
 * symbol layers. Outcome data lives in static fields shared with the base class, such as
 * winAmount, deck and pathBuffer, so getWinCount reports whichever card was built last and builds
 * must not interleave.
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

public class Card_Flamingo extends CardViewFactory {

    /**
     * Each row is {count, per-cell amount, weight}; a win pays count times amount, and the weight
     * is the row's share of 100000 draws. These weights total 21387, so about 21.4% of draws win;
     * for example {20, 5, 250} pays 100 and covers draws 21100 to 21349.
     */
    public static final int[][] prizeTable = {
            {1, 5, 14000}, {2, 5, 5000}, {4, 5, 1500}, {2, 25, 600}, {20, 5, 250},
            {5, 100, 30}, {1, 2000, 5}, {1, 10000, 1}, {1, 250000, 1} };
    /**
     * Weights here total 100000, so every draw hits a row and a card on this table always wins;
     * the smallest payout is 2 times 25, that is 50.
     */
    public static final int[][] prizeTableBonusA = {
            {2, 25, 30000}, {20, 5, 40000}, {5, 100, 25000}, {1, 2000, 4000}, {1, 10000, 900}, {1, 250000, 100} };
    /**
     * Also totals 100000, so every draw wins; the smallest payout is 500, from 5 cells of 100.
     */
    public static final int[][] prizeTableBonusB = {
            {5, 100, 60000}, {1, 2000, 30000}, {1, 10000, 9500}, {1, 250000, 500} };

    /**
     * Index 0 is the 5x symbol and index 1 the star, matching the heights codes 0 and 1 set in
     * buildCard.
     */
    private static int[] symbolIds = new int[] { R.drawable.symbol_flamigo_5x,  R.drawable.symbol_flamigo_star };

    @Override
    public CardDrawState createCardView(Context context, int scratchStage, int winChance) {
        return buildCard(context, scratchStage, winChance);
    }

    // <editor-fold defaultstate="collapsed" desc="Static helpers - build card">

    public static CardDrawState buildCard(Context context, int scratchStage, int winChance) {
        // Codes 7771 and 7773 use bonus table A, and 7772 and 7774 use bonus table B; every other
        // code, including the forced prizes 7775 to 7777, keeps the base table.
        int[][] tableData = prizeTable;
        switch (winChance) {
            case 7771: case 7773: tableData = prizeTableBonusA; break;
            case 7772: case 7774: tableData = prizeTableBonusB; break;
        }

        // These are static fields of the base class, so each build overwrites them.
        slotCount = 1;
        valueCount = (usedValues = new int[] { 5, 10, 20, 50, 100, 500, 2000, 10000, 250000 }).length;

        int cellCount = 12;
        // starts holds the four start numbers; matchCounts, heights and symbolSets hold each
        // cell's match number, symbol code and value.
        int[] starts = new int[4];
        int[] matchCounts = new int[cellCount];
        int[] heights = new int[cellCount];
        int[] divisors = new int[] { 5 };
        int[] symbolSets = new int[cellCount];

        boolean forcedWin = false;
        int targetPrize = 0;
        // Codes 7775, 7776 and 7777 skip the random draw and force a win of 250000, 10000 or 2000;
        // each of these amounts appears in the base table.
        switch (winChance) {
            case 7775:
                forcedWin = true;
                targetPrize = 250000;
                break;
            case 7776:
                forcedWin = true;
                targetPrize = 10000;
                break;
            case 7777:
                forcedWin = true;
                targetPrize = 2000;
                break;
        }

        boolean isWinCard = false;
        int winRowIdx = -1;
        int winScore = 0;

        if (forcedWin == false) {
            int safety = 0;
            // Redraws until the result satisfies the rules for winChance; winAmount and isWinCard
            // are reset on each pass so a rejected draw leaves nothing behind.
            do {
                safety++;
                winScore = ScratchGameStore.random.nextInt(100000);
                winAmount = 0;
                isWinCard = false;

                int cumulative = 0;
                int totalRows = tableData.length;
                for (int wi = 0; wi < totalRows; wi++) {
                    int wr = tableData[wi][2];
                    cumulative += wr;

                    // The first row whose running weight exceeds the draw wins; a draw at or past
                    // the table total leaves a losing card.
                    if (winScore < cumulative) {
                        winAmount = tableData[wi][0] * tableData[wi][1];
                        isWinCard = true;
                        winRowIdx = wi;
                        break;
                    }
                }
                // For code 7770 the stage steers the result: stage 1 redraws until a win, and
                // stage 2 redraws until a loss. Stage 3 redraws a loss only while fewer than three
                // passes have run, so it gets up to three tries at a win. Stage 0 takes the first
                // draw.
                if (winChance == 7770
                        && ((scratchStage != 0 && ((scratchStage == 1 && !isWinCard) || (scratchStage == 2 && isWinCard)))
                        || (!isWinCard && safety < 3 && scratchStage == 3))) {
                    continue;
                }
                // On bonus table A, code 7773 rejects the 50 prize; on table B, code 7774 rejects
                // 500, so both keep redrawing until a larger row comes up.
                if (winChance == 7773 && winAmount < 100) continue;
                if (winChance == 7774 && winAmount < 1000) continue;

                break;
            } while (true);
        } else {
            winAmount = 0;
            winScore = 0;
            int totalRows = tableData.length;
            // Find the row paying the forced prize; the score shown is the cumulative weight up to it
            for (winRowIdx = 0; winRowIdx < totalRows; winRowIdx++) {
                // For target 2000 the sum runs 14000+5000+1500+600+250+30+5, giving a printed
                // score of 21385.
                winScore += tableData[winRowIdx][2];
                winAmount = tableData[winRowIdx][0] * tableData[winRowIdx][1];
                if (winAmount == targetPrize) break;
            }
            // If no row matches the target, the score is printed as 0.
            if (winRowIdx >= totalRows) {
                winScore = 0;
            }
            isWinCard = true;
        }

        int winCellCount;
        if (isWinCard) {
            // Rows with at least 12 cells, such as 20 cells of 5, take this branch one time in
            // three. spreadPrize receives the listed amounts, and its return value becomes the
            // number of winning cells.
            if (tableData[winRowIdx][0] >= 12 && ScratchGameStore.random.nextInt(3) == 0) {
                winCellCount = spreadPrize(tableData[winRowIdx][0], tableData[winRowIdx][1], symbolSets,
                        new boolean[cellCount], new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20 }, true);
                // The first four entries of the shuffled deck become the start numbers, and every
                // cell gets a random match number from 1 to 50.
                int[] shuffled = shuffle(deck);
                for (int ai = 0; ai < 4; ai++) {
                    starts[ai] = shuffled[ai];
                }
                for (int ti = 0; ti < cellCount; ti++) {
                    matchCounts[ti] = ScratchGameStore.random.nextInt(50) + 1;
                }
            } else {

                ArrayList<int[]> patterns = new ArrayList();
                int[] validSlots = null;

                // Repeats path collection until at least one pattern exists. A random pattern then
                // passes through copyValues and applyWeights, and its first entry goes to
                // settleRow together with the per-cell amount.
                do {
                    int matchCount = tableData[winRowIdx][0];

                    int enableCount = countPaths(tableData[winRowIdx][0], slotCount);
                    validSlots = pathBuffer;

                    collectPaths(matchCount, enableCount, patterns, validSlots);
                    if (patterns.size() != 0) break;
                } while (true);

                int[] zeroSpots = patterns.get(ScratchGameStore.random.nextInt(patterns.size()));
                int[] zeroFlat = new int[slotCount];
                copyValues(zeroFlat, zeroSpots, true);
                applyWeights(zeroFlat, symbolWeights);

                // settleRow fills starts, matchCounts and symbolSets; its return value is used
                // below as the count of leading winning cells.
                winCellCount = settleRow(zeroFlat[0], tableData[winRowIdx][1], deck, starts, matchCounts, symbolSets, validSlots);
            }

        } else {
            // A losing card still needs start numbers, match numbers and values, so settleRow runs
            // with a zero count and amount.
            settleRow(0, 0, deck, starts, matchCounts, symbolSets, pathBuffer);
            winCellCount = 0;
        }

        // Mark cells: -1 shows a plain amount, 0 shows the divided value with the multiplier symbol
        for (int ti = 0; ti < cellCount; ti++) {
            // When all 12 cells win, cell 0 shows the star symbol and the rest show plain match
            // numbers.
            if (winCellCount == 12) {
                if (ti == 0) {
                    heights[ti] = 1;
                } else {
                    heights[ti] = -1;
                }
            } else if (ti < winCellCount) {
                // One time in five, a winning value divisible by 5 is shown as a fifth of itself
                // next to the 5x symbol; for example, 100 becomes 20 with the 5x mark. winAmount
                // is unchanged.
                if (symbolSets[ti] % divisors[0] == 0 && ScratchGameStore.random.nextInt(5) == 0) {
                    symbolSets[ti] /= divisors[0];
                    heights[ti] = 0;
                } else {
                    heights[ti] = -1;
                }
            } else {
                heights[ti] = -1;
            }
        }

        // Build draw state
        CardDrawState cardDrawState = drawState = new CardDrawState();

        float[] stampsA;
        float[] stampsB;

        // Font sizes in scaled pixels: 35 for cell values, 45 for match and start numbers.
        stampsA = new float[] { 35 * ScreenScale.scale };
        stampsB = new float[] { 45 * ScreenScale.scale };

        // Cell ti is drawn at grid slot startIndices[ti], so the leading winning cells land at
        // random spots of the 4 by 3 grid.
        int[] startIndices = shuffle(new int[] { 0, 1, 2, 3,4 ,5 ,6 ,7 , 8, 9,10,11 });

        // Positions are per grid slot, four columns by three rows; arrays A and C place the match
        // number and the value, and B places the symbol.
        float[] xA = new float[] { 75 * ScreenScale.scale , 195 * ScreenScale.scale , 315 * ScreenScale.scale , 435 * ScreenScale.scale ,
                75 * ScreenScale.scale , 195 * ScreenScale.scale , 315 * ScreenScale.scale , 435 * ScreenScale.scale ,
                75 * ScreenScale.scale , 195 * ScreenScale.scale , 315 * ScreenScale.scale , 435 * ScreenScale.scale  };
        float[] xB = new float[] { 75 * ScreenScale.scale , 195 * ScreenScale.scale , 315 * ScreenScale.scale , 435 * ScreenScale.scale ,
                75 * ScreenScale.scale , 195 * ScreenScale.scale , 315 * ScreenScale.scale , 435 * ScreenScale.scale ,
                75 * ScreenScale.scale , 195 * ScreenScale.scale , 315 * ScreenScale.scale , 435 * ScreenScale.scale  };
        float[] wA = new float[] { 65 * ScreenScale.scale   , 185 * ScreenScale.scale  , 305 * ScreenScale.scale  , 425 * ScreenScale.scale ,
                65 * ScreenScale.scale   , 185 * ScreenScale.scale  , 305 * ScreenScale.scale  , 425 * ScreenScale.scale ,
                65 * ScreenScale.scale   , 185 * ScreenScale.scale  , 305 * ScreenScale.scale  , 425 * ScreenScale.scale   };
        float[] yA = new float[] { 680 * ScreenScale.scale, 680 * ScreenScale.scale, 680 * ScreenScale.scale, 680 * ScreenScale.scale,
                790 * ScreenScale.scale, 790 * ScreenScale.scale, 790 * ScreenScale.scale, 790 * ScreenScale.scale,
                900 * ScreenScale.scale, 900 * ScreenScale.scale, 900 * ScreenScale.scale, 900 * ScreenScale.scale };
        float[] yB = new float[] { 650 * ScreenScale.scale, 650 * ScreenScale.scale, 650 * ScreenScale.scale, 650 * ScreenScale.scale,
                760 * ScreenScale.scale, 760 * ScreenScale.scale, 760 * ScreenScale.scale, 760 * ScreenScale.scale,
                870 * ScreenScale.scale, 870 * ScreenScale.scale, 870 * ScreenScale.scale, 870 * ScreenScale.scale };
        float[] yC = new float[] { 715 * ScreenScale.scale, 715 * ScreenScale.scale, 715 * ScreenScale.scale, 715 * ScreenScale.scale,
                825 * ScreenScale.scale, 825 * ScreenScale.scale, 825 * ScreenScale.scale, 825 * ScreenScale.scale,
                935 * ScreenScale.scale, 935 * ScreenScale.scale, 935 * ScreenScale.scale, 935 * ScreenScale.scale };


        for (int ti = 0; ti < cellCount; ti++) {
            // Height -1 draws the cell's match number as text; otherwise the symbol image picked
            // by the height code replaces it. Every cell then gets a value layer, highlighted for
            // winning cells. That layer is shifted right by 16, 10, 7, 1 or 5 scaled pixels as the
            // value reaches 10, 100, 1000 and 10000.
            if (heights[ti] == -1) {
                cardDrawState.layers.add(new CardItem(
                        false, 1,
                        new float[] {xA[startIndices[ti]]},
                        new float[] {yA[startIndices[ti]]},
                        new String[] { String.format(FormatStrings.numberFormat, matchCounts[ti]) },
                        stampsB,
                        new float[] { 1.15f },
                        new int[] { }));
            } else {
                cardDrawState.layers.add(new CardItem(
                        false, 1,
                        new float[] {xB[startIndices[ti]]},
                        new float[] {yB[startIndices[ti]]},
                        new int[] { symbolIds[heights[ti]] },
                        new float[] { 0 },
                        new int[] { 0x00000000 }));
            }
            // Value text
            cardDrawState.layers.add(new CardItem(
                    ti < winCellCount, 1,
                    new float[] { wA[startIndices[ti]] + ScreenScale.scale *  ( symbolSets[ti] < 10 ? 16 : (symbolSets[ti] < 100 ? 10 : (symbolSets[ti] < 1000 ? 7 : (symbolSets[ti] < 10000 ? (1)  : 5))))},
                    new float[] { yC[startIndices[ti]] },
                    new String[] { String.format(FormatStrings.numberFormat, symbolSets[ti]) },
                    stampsA,
                    new float[] { getFontScale(scaleTable, symbolSets[ti]) },
                    new int[] { }));
        }

        // The four start numbers sit in one row at x 130, 214, 298 and 382, scaled, on y 550; only
        // the first has no color given.
        float startX = 130;
        float startY = 550;

        cardDrawState.layers.add(new CardItem(
                false, 1,
                new float[] { startX * ScreenScale.scale },
                new float[] { startY * ScreenScale.scale },
                new String[] { String.format(FormatStrings.numberFormat, starts[0]) },
                stampsB,
                new float[] { 1.15f },
                new int[] { }));

        startX += 84;
        cardDrawState.layers.add(new CardItem(
                false, 1,
                new float[] { startX * ScreenScale.scale },
                new float[] { startY * ScreenScale.scale },
                new String[] { String.format(FormatStrings.numberFormat, starts[1]) },
                stampsB,
                new float[] { 1.15f },
                new int[] { 0xFF000000 }));

        startX += 84;
        cardDrawState.layers.add(new CardItem(
                false, 1,
                new float[] { startX * ScreenScale.scale },
                new float[] { startY * ScreenScale.scale },
                new String[] { String.format(FormatStrings.numberFormat, starts[2]) },
                stampsB,
                new float[] { 1.15f },
                new int[] { 0xFF000000 }));

        startX += 84;
        cardDrawState.layers.add(new CardItem(
                false, 1,
                new float[] { startX * ScreenScale.scale },
                new float[] { startY * ScreenScale.scale },
                new String[] { String.format(FormatStrings.numberFormat, starts[3]) },
                stampsB,
                new float[] { 1.15f },
                new int[] { 0xFF000000 }));


        // Serial line: the win score followed by a random four-digit number from 1000 to 9999.
        cardDrawState.layers.add(new CardItem(
                false, 1,
                new float[] { 452 * ScreenScale.scale },
                new float[] { 1047 * ScreenScale.scale },
                new String[] { String.format(FormatStrings.numberFormat, winScore) + " - " + (ScratchGameStore.random.nextInt(9000) + 1000)  },
                new float[] { 20 * ScreenScale.scale },
                new float[] { 0.9f },
                new int[] { 0xFF000000}));

        // The caller reads the win flag and payout from here; getWinCount returns the same static
        // winAmount.
        cardDrawState.setVisible(isWinCard);
        cardDrawState.setCount(winAmount);
        return cardDrawState;
    }

    // </editor-fold>

    @Override
    public int getRevealPercent() { return 50; }
    @Override
    public int getFinalImageRes() { return R.drawable.card_flamingo_final; }
    @Override
    public int getCoverImageRes() {
        return R.drawable.card_flamingo_ori;
    }
    @Override
    public int getSnapImageRes() {
        return R.drawable.card_flamingo_snap;
    }

    /**
     * The price of 5 equals the smallest base-table prize, one cell of 5.
     */
    @Override
    public int getPrice() {
        return 5;
    }
    /**
     * Returns the payout of the last card built by any instance, since winAmount is static.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public float getImageScale() { return 2f; }

    @Override
    public float getLineWidth() { return 2.5f; }

    @Override
    public int getLayoutWidth() {
        return 560;
    }

    @Override
    public boolean isPaidPerDay(){
        return false;
    }

    @Override
    public boolean isRevealed(){
        return false;
    }

}
