/*
 * Generates one randomized prize card and lays it out as drawable layers. createCard picks a
 * winning amount, either from one of three weighted prize tables chosen by mode or, in modes 7775
 * to 7777, from a fixed amount. It then splits that amount across four sections (two number spots,
 * a 3x3 symbol grid, a single bonus prize and 24 bonus spots) and places text and icon CardItems
 * at zoom-scaled positions. createCard is static, so its results go into static fields inherited
 * from CardViewFactory (winAmount, slotCount, usedValues, drawState). The overrides, such as
 * getWinCount, read those fields back, so they reflect the most recent createCard call.
 */
package com.dorlador.fl.cardview;

import android.content.Context;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardViewFactory;
import app.card.CardDrawState;
import app.card.CardItem;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

/**
 * Pairs the static createCard generator with fixed card properties that the overrides below
 * return.
 */
public class Card_Jewel7 extends CardViewFactory {

    // Rows: {count, value, weight}
    public static final int prizeTable[][] =
            {
                    {4, 5, 20000},
                    {2, 10, 15000},
                    {1, 20, 15000},
                    {6, 5, 10000},
                    {3, 10, 10000},
                    {1, 30, 15000},
                    {8, 5, 10000},
                    {4, 10, 10000},
                    {1, 40, 15000},
                    {10, 5, 10000},
                    {5, 10, 10000},
                    {1, 50, 15000},
                    {10, 10, 3359},
                    {1, 100, 10000},
                    {50, 10, 200},
                    {5, 100, 300},
                    {1, 500, 1000},
                    {10, 100, 100},
                    {1, 1000, 400},
                    {5, 1000, 50},
                    {1, 5000, 50},
                    {10, 1000, 20},
                    {1, 10000, 20},
                    {1, 277777, 1},
            };

    /**
     * These weights add up to exactly 500000, so every draw in modes 7771 and 7773 matches a row.
     */
    public static final int prizeTableAlt[][] =
            {
                    {6, 5, 10000},
                    {3, 10, 20000},
                    {1, 30, 30000},
                    {8, 5, 50000},
                    {4, 10, 50000},
                    {1, 40, 100000},
                    {10, 5, 20000},
                    {5, 10, 50000},
                    {1, 50, 50000},
                    {10, 10, 30000},
                    {1, 100, 76359},
                    {50, 10, 3500},
                    {5, 100, 3000},
                    {1, 500, 6000},
                    {10, 100, 300},
                    {1, 1000, 700},
                    {5, 1000, 50},
                    {1, 5000, 50},
                    {10, 1000, 20},
                    {1, 10000, 20},
                    {1, 277777, 1},
            };

    /**
     * These weights also add up to exactly 500000, so every draw in modes 7772 and 7774 wins.
     */
    public static final int prizeTableBonus[][] =
            {
                    {10, 5, 30000},
                    {5, 10, 30000},
                    {1, 50, 40000},
                    {10, 10, 50000},
                    {1, 100, 50000},
                    {50, 10, 30000},
                    {5, 100, 20000},
                    {1, 500, 100000},
                    {10, 100, 47000},
                    {1, 1000, 100000},
                    {5, 1000, 1000},
                    {1, 5000, 1825},
                    {10, 1000, 30},
                    {1, 10000, 120},
                    {1, 277777, 25},
            };

    /**
     * Lists the eight index triples of a row-major 3x3 grid: three rows, three columns and two
     * diagonals.
     */
    private static int winLines[][] = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};

    /**
     * Index 0 is drawn for grid cells holding 7 and for some winning number spots. Index 1 is
     * drawn for grid cells holding 10. Index 2 is drawn for bonus spots flagged longWin.
     */
    private static int symbolIcons[] = {R.drawable.symbol_jewel7s_7, R.drawable.symbol_jewel7s_ss, R.drawable.symbol_jewel7s_20x};


    // Fills the 3x3 grid with 1..9, counts lines of three 7s and optionally places a wild (10) on a non-7 cell
    private static int fillReels(int symbolLines[], boolean placeWild) {
        // Fills every element of the array given; createCard always passes nine cells.
        int n = symbolLines.length;
        for (int i = 0; i < n; i++)
            symbolLines[i] = 1 + ScratchGameStore.random.nextInt(9);
        int count = 0;
        // Lines are counted before the wild is placed, so the returned count ignores the 10.
        for (int i = 0; i < winLines.length; i++) {
            if (symbolLines[winLines[i][0]] == 7 && symbolLines[winLines[i][1]] == 7 && symbolLines[winLines[i][2]] == 7)
                count++;
        }

        if (placeWild) {
            int p = 0;
            while (symbolLines[p = ScratchGameStore.random.nextInt(symbolLines.length)] == 7) ;
            symbolLines[p] = 10;
        }
        return count;
    }


    /**
     * mode picks the prize table, the redraw rule or a fixed amount. skin matters only in mode
     * 7770.
     */
    public static CardDrawState createCard(Context context, int skin, int mode) {
        // Some modes draw from a different prize table
        int table[][] = prizeTable;
        // Any mode not listed here keeps prizeTable, and that includes the fixed-amount modes 7775
        // to 7777.
        switch (mode) {
            case 7771:
            case 7773:
                table = prizeTableAlt;
                break;
            case 7772:
            case 7774:
                table = prizeTableBonus;
                break;
        }

        // The four slots are the card's four prize sections, and slotCount is stored in the
        // inherited static field.
        final int scratchablePrizesPerPrize = slotCount = 4;
        int prizesArray[] = {5, 10, 15, 20, 25, 30, 40, 50, 100, 500, 1000, 10000};
        // Builds 3 * 12 + 1 = 37 entries: three copies of prizesArray followed by 277777 last. The
        // loop bound is (37 - 1) / 12 = 3.
        usedValues = new int[3 * prizesArray.length + 1];
        for (int i = 0; i < (usedValues.length - 1) / prizesArray.length; i++)
            for (int j = 0; j < prizesArray.length; j++)
                usedValues[i * prizesArray.length + j] = prizesArray[j];
        usedValues[3 * prizesArray.length] = 277777;
        valueCount = usedValues.length;

        // Holds the number of winning entries per section: 0 is the two number spots, 1 the grid,
        // 2 the single bonus prize and 3 the 24 bonus spots.
        int sectionCounts[] = new int[4];
        // Array sizes match what is drawn later: one vResult number, two spots each in wResult and
        // xResult, and seven bResult numbers.
        int vResult[] = new int[1], wResult[] = new int[2], xResult[] = new int[2], bResult[] = new int[7];
        int symbols[] = new int[9];
        int bonusSymbols[] = new int[24], bonusValues[] = new int[24];
        boolean longWin[] = new boolean[bonusSymbols.length];

        boolean exactAmount = false;
        switch(mode)
        {
            case 7775:
            case 7776:
            case 7777:
                exactAmount = true;
                break;
        }

        boolean isWin;
        int r, i;
        if(!exactAmount)
            // Draw a weighted prize; some modes redraw until the outcome fits
            do {
                // r is uniform in [0, 500000), and the loop walks the cumulative weights to the
                // first row whose running total passes r. For example, with prizeTable, r = 30000
                // passes 20000 and then stops at 35000, so the row is {2, 10} and the payout is
                // 20.
                r = ScratchGameStore.random.nextInt(500000);
                int t;
                // winAmount and isWin are reset on each attempt, so a draw beyond the total weight
                // reads as a loss with amount 0.
                for (i = 0, t = winAmount = 0, isWin = false; i < table.length; i++) {
                    t += table[i][2];
                    if (r < t) {
                        winAmount = 1 * table[i][0] * table[i][1];
                        isWin = true;
                        break;
                    }
                }
            }
            // Mode 7770 forces a win with skin 1 and a loss with skin 2. Mode 7773 redraws until
            // the payout is at least 100, and mode 7774 until it is at least 1000. r and i keep
            // the values from the accepted attempt.
            while (
                    (mode == 7770 && skin != 0 && (skin == 1 && !isWin || skin == 2 && isWin))
                            ||
                            (mode == 7773 && winAmount < 100)
                            ||
                            (mode == 7774 && winAmount < 1000)
            );
        else
        {
            // Fixed-amount modes always count as a win. winAmount ends as the payout of the row
            // where the search stops.
            isWin = true;
            winAmount = 0;
            int displayAmount = 0;
            switch(mode)
            {
                case 7775:
                    displayAmount = 277777;
                    break;
                case 7776:
                    displayAmount = 10000;
                    break;
                case 7777:
                    displayAmount = 5000;
                    break;
            }

            // Find the row paying the requested amount
            for (i = 0, r = 0; i < table.length; i++) {
                r += table[i][2];
                int parsedValue = table[i][0] * table[i][1];
                winAmount = parsedValue;
                if (displayAmount == parsedValue)
                    break;
            }
            if (i == table.length)
                r = 0;
        }

        int reelPrize;
        int bonusPrize;
        // i still indexes the chosen row from either branch, and the code below reads its count
        // and value.
        if (isWin) {
            int scratchableModel[] = new int[slotCount];

            // Fill scratchable symbols
            if (i == table.length - 1) {
                scratchableModel[0] = 0;
                scratchableModel[1] = 0;
                scratchableModel[2] = 1;
                scratchableModel[3] = 0;
            } else {
                // collectPaths is called again until it yields at least one solution. One solution
                // is then picked at random as the model for the four sections.
                ArrayList<int[]> scratchSolutions = new ArrayList<>();
                do {
                    collectPaths(table[i][0], countPaths(table[i][0], scratchablePrizesPerPrize), scratchSolutions, pathBuffer);
                }
                while (scratchSolutions.size() == 0);

                copyValues(scratchableModel, scratchSolutions.get(ScratchGameStore.random.nextInt(scratchSolutions.size())), true);
                applyWeights(scratchableModel, symbolWeights);
            }

            // settleRow gets section 0's model entry and the row value and fills vResult, wResult
            // and xResult. Its return becomes sectionCounts[0], which sets how many of the two
            // spots are drawn as winners.
            sectionCounts[0] = settleRow(scratchableModel[0], table[i][1], deck, vResult, wResult, xResult, pathBuffer);

            if (scratchableModel[1] > 0) {
                // The reel prize is the model entry times the row value. If the entry is even, a
                // coin flip halves the shown prize and places a 10 on the grid. For example, 2 *
                // 10 = 20 is shown as 10 with the 10 symbol.
                reelPrize = scratchableModel[1] * table[i][1];
                boolean placeWild;
                if (scratchableModel[1] % 2 == 0 && ScratchGameStore.random.nextBoolean()) {
                    reelPrize /= 2;
                    placeWild = true;
                } else
                    placeWild = false;
                // The grid is regenerated until it holds exactly one line of three 7s.
                sectionCounts[1] = 1;
                while (fillReels(symbols, placeWild) != 1) ;
            } else {
                // With no reel win, randomValue supplies a shown amount that is not flagged as
                // winning, and the grid is regenerated until no line of 7s appears.
                reelPrize = randomValue();
                sectionCounts[1] = 0;
                while (fillReels(symbols, false) != 0) ;
            }

            if (scratchableModel[2] > 0) {
                // For example, the top-prize model {0, 0, 1, 0} gives 1 * 277777 here.
                bonusPrize = scratchableModel[2] * table[i][1];
                sectionCounts[2] = 1;
            } else
                bonusPrize = 0;

            // Fills bResult, bonusSymbols and bonusValues for the 24 bonus spots, and returns the
            // number of winning spots.
            sectionCounts[3] = settleRow(scratchableModel[3], table[i][1], deck, bResult, bonusSymbols, bonusValues, pathBuffer);
        } else {
            // On a loss, settleRow is still called with zero so the arrays are filled for display.
            sectionCounts[0] = settleRow(0, 0, deck, vResult, wResult, xResult, pathBuffer);
            reelPrize = randomValue();
            sectionCounts[1] = 0;
            while (fillReels(symbols, false) != 0) ;
            sectionCounts[3] = settleRow(0, 0, deck, bResult, bonusSymbols, bonusValues, pathBuffer);
            // Overwrites whatever settleRow returned so that no entry in any section is flagged as
            // winning.
            sectionCounts[0] = 0;
            sectionCounts[1] = 0;
            sectionCounts[2] = 0;
            sectionCounts[3] = 0;
            bonusPrize = 0;
        }

        // Winning bonus spots may show a 20x symbol with a twentieth of the prize
        for (int k = 0; k < 24; k++)
        {
            if(k < sectionCounts[3])
            {
                // A winning value shrinks to a twentieth only when that is at least 5, and then on
                // a coin flip. So 100 becomes 5 with the 20x icon, while 40 stays 40 because 2 is
                // below 5.
                if (bonusValues[k] % 20 == 0 && bonusValues[k] / 20 >= 5 && ScratchGameStore.random.nextInt(2) == 0) {
                    bonusValues[k] /= 20;
                    longWin[k] = true;
                } else
                    longWin[k] = false;
            }
            else
                longWin[k] = false;
        }

        // The new state replaces the inherited static drawState.
        drawState = new CardDrawState();

        // Every position and font size below is multiplied by this screen scale.
        float zoom = ScreenScale.scale;

        float size [] = {24f * zoom};
        float sizeB [] = {32f * zoom};
        float big [] = {38f * zoom};


        // A shuffled {0, 1} randomly swaps which screen position each of the two spots uses.
        int wStartOffsets[] = shuffle(new int[]{0, 1});
        float wMatchesXStartOffsets[] = {58 * zoom, 123 * zoom};
        float wSpotXStartOffsets[] = {50 * zoom, 115 * zoom};
        float wPrizeXStartOffsets[] = {41 * zoom, 106 * zoom};
        float wYOffsetsA[] = {527 * zoom, 527 * zoom};
        float wYOffsetsB[] = {498 * zoom, 498 * zoom};
        float wYOffsetsC[] = {557 * zoom, 557 * zoom};

        for (int k = 0; k < 2; k++) {
            // Winning spots sometimes show the 7 symbol instead of the number
            if (k < sectionCounts[0] && ScratchGameStore.random.nextInt(4) == 0)
                drawState.layers.add(new CardItem(false, 1, new float[]{wSpotXStartOffsets[wStartOffsets[k]]}, new float[]{wYOffsetsB[wStartOffsets[k]]}, new int[]{symbolIcons[0]}, new float[]{0}, new int[]{0}));
            else
                drawState.layers.add(new CardItem(false, 1, new float[]{wMatchesXStartOffsets[wStartOffsets[k]]}, new float[]{wYOffsetsA[wStartOffsets[k]]}, new String[]{String.valueOf(wResult[k])}, big, new float[]{1}, new int[]{0xFF000000}));


            String format = FormatStrings.numberFormat;

            int tempVal = xResult[k];
            int offX = 0;
            // The prize text is shifted by digit count so it stays centered: +8 for one digit, +4
            // for two, 0 for three and -6 for more, each scaled by zoom.
            if (tempVal < 10) offX = 8;
            else if (tempVal < 100) offX = 4;
            else if (tempVal < 1000) offX = 0;
            else offX = -6;

            float s = getFontScale(scaleTable, tempVal);
            // The first argument is true only for the first sectionCounts[0] spots, which are the
            // winning ones.
            drawState.layers.add(new CardItem(k < sectionCounts[0], 1, new float[]{wPrizeXStartOffsets[wStartOffsets[k]] + offX * zoom}, new float[]{wYOffsetsC[wStartOffsets[k]]}, new String[]{String.format(format, tempVal)}, sizeB, new float[]{s}, new int[]{0xFF666666}));
        }

        drawState.layers.add(new CardItem(false, 1, new float[]{115 * zoom}, new float[]{467 * zoom}, new String[]{String.valueOf(vResult[0])}, big, new float[]{1.15f}, new int[]{0xFF000000}));

        // Cell positions are row-major, matching the indices used in winLines.
        float offsetMatrixX[] = {312 * zoom, 373 * zoom, 430 * zoom,
                312 * zoom, 373 * zoom, 430 * zoom,
                312 * zoom, 373 * zoom, 430 * zoom};
        float offsetSpotXMatrixX[] = {308 * zoom, 369 * zoom, 426 * zoom,
                308 * zoom, 369 * zoom, 426 * zoom,
                308 * zoom, 369 * zoom, 426 * zoom};
        float offsetMatrixY[] = {454 * zoom, 454 * zoom, 454 * zoom,
                495 * zoom, 495 * zoom, 495 * zoom,
                535 * zoom, 535 * zoom, 535 * zoom};
        float offsetSpotYMatrixX[] = {425 * zoom, 425 * zoom, 425 * zoom,
                466 * zoom, 466 * zoom, 466 * zoom,
                506 * zoom, 506 * zoom, 506 * zoom};

        for (int k = 0; k < 9; k++)
            if (symbols[k] == 7 || symbols[k] == 10)
                drawState.layers.add(new CardItem(false, 1, new float[]{offsetSpotXMatrixX[k]}, new float[]{offsetSpotYMatrixX[k]}, new int[]{symbolIcons[symbols[k] == 7 ? 0 : 1]}, new float[]{0}, new int[]{0}));
            else
                drawState.layers.add(new CardItem(false, 1, new float[]{offsetMatrixX[k]}, new float[]{offsetMatrixY[k]}, new String[]{String.valueOf(symbols[k])}, big, new float[]{1}, new int[]{0xFF000000}));


        String format = FormatStrings.numberFormat;
        int val = reelPrize;
        // The reel prize is flagged only when the grid has a winning line.
        boolean render = sectionCounts[1] > 0;

        int offX = 0;
        if (val < 10) offX = 11;
        else if (val < 100) offX = 7;
        else if (val < 1000) offX = 3;
        else offX = -3;

        float s = getFontScale(scaleTable, val);
        drawState.layers.add(new CardItem(render, 1, new float[]{232 * zoom + offX * zoom}, new float[]{497 * zoom}, new String[]{String.format(format, val)}, sizeB, new float[]{s}, new int[]{0xFF666666}));

        // Without a bonus win, a two-line text message replaces the bonus prize amount.
        if (sectionCounts[2] > 0) {
            format = FormatStrings.numberFormat;
            val = bonusPrize;
            if (val < 10) offX = 10;
            else if (val < 100) offX = 6;
            else if (val < 1000) offX = 2;
            else offX = -4;
            s = getFontScale(scaleTable, val);
            drawState.layers.add(new CardItem(true, 1, new float[]{349 * zoom + offX * zoom}, new float[]{691 * zoom}, new String[]{String.format(format, val)}, sizeB, new float[]{s}, new int[]{0xFF666666}));
        } else
            drawState.layers.add(new CardItem(false, 2, new float[]{327 * zoom, 333 * zoom}, new float[]{683 * zoom, 708 * zoom}, new String[]{"Better Luck", "Next Time"}, new float[]{size[0], size[0]}, new float[]{1, 1}, new int[]{0xFF000000, 0xFF000000}));

        // order maps entry k to a random cell, so the winning entries, which are the first
        // sectionCounts[3] of them, land in random places among the 24.
        int order[] = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23});
        // The 24 bonus cells form four rows of six, indexed through order.
        float offsetMatrixXBig[] = {38 * zoom, 119 * zoom, 199 * zoom, 279 * zoom, 359 * zoom, 434 * zoom,
                38 * zoom, 119 * zoom, 199 * zoom, 279 * zoom, 359 * zoom, 434 * zoom,
                38 * zoom, 119 * zoom, 199 * zoom, 279 * zoom, 359 * zoom, 434 * zoom,
                38 * zoom, 119 * zoom, 199 * zoom, 279 * zoom, 359 * zoom, 434 * zoom};


        float offsetSpotXMatrixXBig[] = {31 * zoom, 110 * zoom, 190 * zoom, 270 * zoom, 350 * zoom, 427 * zoom,
                31 * zoom, 110 * zoom, 190 * zoom, 270 * zoom, 350 * zoom, 427 * zoom,
                31 * zoom, 110 * zoom, 190 * zoom, 270 * zoom, 350 * zoom, 427 * zoom,
                31 * zoom, 110 * zoom, 190 * zoom, 270 * zoom, 350 * zoom, 427 * zoom};


        float offsetMatrixYBig[] = {890 * zoom, 890 * zoom, 890 * zoom, 890 * zoom, 890 * zoom, 890 * zoom,
                968 * zoom, 968 * zoom, 968 * zoom, 968 * zoom, 968 * zoom, 968 * zoom,
                1048 * zoom, 1048 * zoom, 1048 * zoom, 1048 * zoom, 1048 * zoom, 1048 * zoom,
                1127 * zoom, 1127 * zoom, 1127 * zoom, 1127 * zoom, 1127 * zoom, 1127 * zoom,};

        float offsetSpotYMatrixXBig[] = {863 * zoom, 863 * zoom, 863 * zoom, 863 * zoom, 863 * zoom, 863 * zoom,
                941 * zoom, 941 * zoom, 941 * zoom, 941 * zoom, 941 * zoom, 941 * zoom,
                1021 * zoom, 1021 * zoom, 1021 * zoom, 1021 * zoom, 1021 * zoom, 1021 * zoom,
                1100 * zoom, 1100 * zoom, 1100 * zoom, 1100 * zoom, 1100 * zoom, 1100 * zoom,};

        float offsetSpotYMatrixYBig[] = {920 * zoom, 920 * zoom, 920 * zoom, 920 * zoom, 920 * zoom, 920 * zoom,
                998 * zoom, 998 * zoom, 998 * zoom, 998 * zoom, 998 * zoom, 998 * zoom,
                1078 * zoom, 1078 * zoom, 1078 * zoom, 1078 * zoom, 1078 * zoom, 1078 * zoom,
                1157 * zoom, 1157 * zoom, 1157 * zoom, 1157 * zoom, 1157 * zoom, 1157 * zoom,};


        for (int k = 0; k < 24; k++){
            // A longWin spot shows the 20x icon in place of its symbol number, and its value was
            // already divided by 20.
            if(longWin[k])
                drawState.layers.add(new CardItem(false, 1, new float[]{offsetSpotXMatrixXBig[order[k]]}, new float[]{offsetSpotYMatrixXBig[order[k]]}, new int[]{symbolIcons[2]}, new float[]{0}, new int[]{0}));
            else
                drawState.layers.add(new CardItem(false, 1, new float[]{offsetMatrixXBig[order[k]]}, new float[]{offsetMatrixYBig[order[k]]}, new String[]{String.format(FormatStrings.numberFormat, bonusSymbols[k])}, big, new float[]{1.15f}, new int[]{0xFF000000}));

            format = FormatStrings.numberFormat;
            val = bonusValues[k];
            render = k < sectionCounts[3];

            offX = 0;
            // The value shifts by digit count, except that values of 10000 or more use -9 rather
            // than continuing the pattern.
            if (val < 10) offX = 5;
            else if (val < 100) offX = 0;
            else if (val < 1000) offX = -4;
            else if (val < 10000) offX = -10;
            else offX = -9;

            s = getFontScale(scaleTable, val);
            drawState.layers.add(new CardItem(render, 1, new float[]{offsetMatrixXBig[order[k]] + offX * zoom}, new float[]{offsetSpotYMatrixYBig[order[k]]}, new String[]{String.format(format, val)}, sizeB, new float[]{s}, new int[]{0xFF666666}));
        }

        // The seven bResult numbers are drawn in one row at the same height, 63 units apart.
        drawState.layers.add(new CardItem(false, 1, new float[]{51 * zoom}, new float[]{816 * zoom}, new String[]{String.format(FormatStrings.numberFormat, bResult[0])}, big, new float[]{1.15f}, new int[]{0xFF000000}));
        drawState.layers.add(new CardItem(false, 1, new float[]{114 * zoom}, new float[]{816 * zoom}, new String[]{String.format(FormatStrings.numberFormat, bResult[1])}, big, new float[]{1.15f}, new int[]{0xFF000000}));
        drawState.layers.add(new CardItem(false, 1, new float[]{177 * zoom}, new float[]{816 * zoom}, new String[]{String.format(FormatStrings.numberFormat, bResult[2])}, big, new float[]{1.15f}, new int[]{0xFF000000}));
        drawState.layers.add(new CardItem(false, 1, new float[]{240 * zoom}, new float[]{816 * zoom}, new String[]{String.format(FormatStrings.numberFormat, bResult[3])}, big, new float[]{1.15f}, new int[]{0xFF000000}));
        drawState.layers.add(new CardItem(false, 1, new float[]{303 * zoom}, new float[]{816 * zoom}, new String[]{String.format(FormatStrings.numberFormat, bResult[4])}, big, new float[]{1.15f}, new int[]{0xFF000000}));
        drawState.layers.add(new CardItem(false, 1, new float[]{366 * zoom}, new float[]{816 * zoom}, new String[]{String.format(FormatStrings.numberFormat, bResult[5])}, big, new float[]{1.15f}, new int[]{0xFF000000}));
        drawState.layers.add(new CardItem(false, 1, new float[]{429 * zoom}, new float[]{816 * zoom}, new String[]{String.format(FormatStrings.numberFormat, bResult[6])}, big, new float[]{1.15f}, new int[]{0xFF000000}));
        // Prints a random number from 10000 to 99999, then r. That is the random draw, the
        // cumulative weight in the fixed-amount modes, or 0 when no row matched.
        drawState.layers.add(new CardItem(false, 1, new float[]{368 * zoom}, new float[]{1242 * zoom}, new String[]{String.valueOf(10000 + ScratchGameStore.random.nextInt(90000)) + " - " + String.format(FormatStrings.numberFormat, r)}, size, new float[]{0.9f}, new int[]{0xFF000000}));

        // Records on the state whether the card won and its total amount.
        drawState.setVisible(isWin);
        drawState.setCount(winAmount);

        return drawState;
    }

    @Override
    public boolean isPaidPerDay() {
        return false;
    }

    @Override
    public int getRevealPercent() {
        return 40;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_jewel7_final;
    }

    @Override
    public boolean isRevealed() {
        return false;
    }

    @Override
    public float getImageScale() {
        return 2.0f;
    }

    @Override
    public float getLineWidth() {
        return 1.95f;
    }

    @Override
    public int getLayoutWidth() {
        return 511;
    }

    @Override
    public int getPrice() {
        return 20;
    }

    /**
     * Returns the static winAmount set by the most recent createCard call.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_jewel7_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_jewel7_snap;
    }

    @Override
    public CardDrawState createCardView(Context context, int skin, int response) {
        return createCard(context, skin, response);
    }
}
