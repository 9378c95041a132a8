/*
 * Builds one random scratch card with a 5×5 prize grid and returns it as a list of draw layers.
 * buildCard picks a prize table from the card level and rolls a weighted outcome, re-rolling until
 * it fits the scratch mode and level. The inherited helpers then fill the grid, the per-cell bonus
 * values and eight header counts, and every cell is laid out at a shuffled position. Results live
 * in static fields (winAmount, drawState, slotCount, usedValues), which every instance shares. The
 * fixed getters supply the card's images, price and layout sizes.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.fl.R;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

import java.util.ArrayList;
import java.util.Random;

public class Card_10_Million extends CardViewFactory {
    /**
     * Each row is {count, value, weight}: a win is count × value, and the weight is the row's
     * share of the 1,000,000 roll range. These weights sum to 210101, so any roll of 210101 or
     * more matches no row and the card loses. The last row, with count 25, is the only one that
     * takes the spread layout.
     */
    public static final int[][] prizeTable = {
            {1, 30, 100000}, {1, 50, 60000}, {2, 50, 30000}, {5, 50, 12000}, {10, 50, 4000}, {1, 1000, 2000},
            {10, 1000, 100}, {1, 10000000, 1}, {25, 2, 2000},
    };
    /**
     * Used for levels 7771 and 7773; the weights sum to exactly 1,000,000, so every roll matches a
     * row and no card from this table loses.
     */
    public static final int[][] prizeTableA = {
            {1, 30, 300000}, {1, 50, 250000}, {2, 50, 200000}, {5, 50, 150000}, {10, 50, 70000}, {1, 1000, 25000},
            {10, 1000, 5000},
    };
    /**
     * Used for levels 7772 and 7774; the weights also total 1,000,000, so every roll wins, and the
     * smallest row pays 2 × 50 = 100.
     */
    public static final int[][] prizeTableB = {
            {2, 50, 300000}, {5, 50, 300000}, {10, 50, 250000}, {1, 1000, 130000}, {10, 1000, 19990}, {1, 10000000, 10},
    };
    /**
     * Passed unchanged to every grid-filling helper in buildCard.
     */
    public static final int[] cellBuffer = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20};
    /**
     * Indexed by symbolTypes: entries 0 to 2 pair with the multipliers 2, 5 and 10, and entry 3
     * marks a cell whose bonus value is exactly 1000.
     */
    private static int[] symbolIcons = {R.drawable.symbol_2x, R.drawable.symbol_5x, R.drawable.symbol_10x,
            R.drawable.symbol_common_37};

    @Override
    public int getRevealPercent() {
        return 45;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_10million_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_10million_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_10million_snap;
    }

    @Override
    public int getPrice() {
        return 30;
    }

    @Override
    public float getImageScale() {
        return 2.0f;
    }

    @Override
    public float getLineWidth() {
        return 2.6f;
    }

    @Override
    public int getLayoutWidth() {
        return 534;
    }

    @Override
    public CardDrawState createCardView(Context context, int scratchMode, int cardLevel) {

        // Delegates to the static builder, so no state of this instance feeds the card.
        return buildCard(context, scratchMode, cardLevel);
    }

    @Override
    public boolean isPaidPerDay() {
        return false;
    }

    @Override
    public boolean isRevealed() {
        return false;
    }

    /**
     * winAmount is static and is overwritten by every buildCard call, so this returns the win of
     * the most recently built card, whichever instance built it.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    public static CardDrawState buildCard(Context context, int scratchMode, int cardLevel) {
        // Level 7770, and any level not listed in the switch, keeps prizeTable.
        int[][] prizeSet = prizeTable;
        switch (cardLevel) {
            case 7771:
            case 7773:
                prizeSet = prizeTableA;
                break;
            case 7772:
            case 7774:
                prizeSet = prizeTableB;
                break;
        }
        // The roll, the pattern pick, the multipliers and the serial number are all drawn in turn
        // from this one generator.
        Random random = ScratchGameStore.random;
        int rollIndex;
        int symbolCount;
        boolean foundMatch;
        // These static fields are reset on every build, before any helper is called; valueCount
        // follows the array, 8 here.
        slotCount = 1;
        usedValues = new int[]{30, 50, 100, 250, 500, 1000, 10000, 10000000};
        valueCount = usedValues.length;
        // patternLengths supplies the eight header numbers drawn across the top. The other three
        // arrays hold one entry per grid cell.
        int[] patternLengths = new int[8];
        int[] resultGrid = new int[25];
        int[] symbolTypes = new int[25];
        int[] multipliers = {2, 5, 10};
        int[] bonusValues = new int[25];

        // Declared outside the loop so that, after a match, it still indexes the winning row.
        int matchedRow;
        // Re-roll until the outcome fits the requested mode and card level
        do {
            // Re-roll rules: at level 7770, mode 1 repeats until a row matches and mode 2 repeats
            // until none does; mode 0 keeps the first roll. Level 7773 repeats while the win is
            // under 150, and level 7774 while it is under 1000. With table A at level 7773, only
            // rows paying 5 × 50 = 250 or more survive. winAmount and foundMatch are reset on each
            // pass so a rejected roll leaves nothing behind.
            rollIndex = random.nextInt(1000000);
            winAmount = 0;
            foundMatch = false;
            int accumulator = 0;
            // Cumulative walk: in prizeTable, a roll of 120000 passes row 0 (cumulative 100000)
            // and stops at row 1 (cumulative 160000), paying 1 × 50 = 50.
            for (matchedRow = 0; matchedRow < prizeSet.length; matchedRow++) {
                accumulator += prizeSet[matchedRow][2];
                if (rollIndex < accumulator) {
                    winAmount = prizeSet[matchedRow][0] * prizeSet[matchedRow][1];
                    foundMatch = true;
                    break;
                }
            }
        } while (
                cardLevel == 7770 && scratchMode != 0
                        && (scratchMode == 1 && !foundMatch || scratchMode == 2 && foundMatch) ||
                        (winAmount < 150 && cardLevel == 7773) ||
                        (winAmount < 1000 && cardLevel == 7774)
        );
        if (foundMatch) {
            // Only rows with a count of 25 or more take this path; in these tables that is just
            // {25, 2}, a win of 50.
            if (prizeSet[matchedRow][0] >= 25) {

                int spreadCount = prizeSet[matchedRow][0];
                int spreadValue = prizeSet[matchedRow][1];
                boolean[] occupied = new boolean[25];

                // The return value is used as the number of leading cells that carry the win.
                symbolCount = spreadPrize(spreadCount, spreadValue, bonusValues, occupied, cellBuffer, true);

                fillLine(prizeSet[matchedRow][0], prizeSet[matchedRow][1], deck, patternLengths, resultGrid, bonusValues, cellBuffer);
            } else {

                ArrayList<int[]> validPatterns = new ArrayList<>();
                // Collection repeats until at least one pattern is found, keyed on the winning
                // row's count.
                do {
                    int key = prizeSet[matchedRow][0];
                    int count = countPaths(prizeSet[matchedRow][0], slotCount);
                    collectPaths(key, count, validPatterns, cellBuffer);
                } while (validPatterns.size() == 0);

                // One collected pattern is picked uniformly at random.
                int[] chosen = validPatterns.get(random.nextInt(validPatterns.size()));

                // baseRow has slotCount entries, 1 here, so only baseRow[0], after weighting,
                // reaches settleRow.
                int[] baseRow = new int[slotCount];
                copyValues(baseRow, chosen, true);
                applyWeights(baseRow, symbolWeights);

                symbolCount = settleRow(baseRow[0], prizeSet[matchedRow][1], deck, patternLengths, resultGrid, bonusValues, cellBuffer);
            }
        } else {
            // Losing card: settleRow gets a zero count and value, and symbolCount 0 leaves every
            // cell as a plain number below.
            settleRow(0, 0, deck, patternLengths, resultGrid, bonusValues, cellBuffer);
            symbolCount = 0;
        }
        // Only the first symbolCount cells can show a symbol; all later cells get -1.
        for (int cell = 0; cell < 25; cell++) {
            if (cell < symbolCount) {
                // A multiplier index is drawn for every winning cell, even when the 1000 branch
                // ignores it, so the generator advances once per such cell.
                int multiplierIndex = random.nextInt(3);
                if (bonusValues[cell] == 1000) {
                    symbolTypes[cell] = 3;
                } else if (bonusValues[cell] % (multipliers[multiplierIndex] * 10) == 0 &&
                        random.nextInt(5) == 0) {
                    // Example: for a value of 500 with index 1 (×5), 500 % 50 == 0, so with a
                    // 1-in-5 chance the cell shows 100 beside the 5x icon. The value times the
                    // multiplier is still 500.
                    bonusValues[cell] /= multipliers[multiplierIndex];
                    symbolTypes[cell] = multiplierIndex;
                } else {
                    // -1 means the cell is drawn as a plain resultGrid number rather than an icon.
                    symbolTypes[cell] = -1;
                }
            } else {
                symbolTypes[cell] = -1;
            }
        }

        drawState = new CardDrawState();

        // All positions below are layout units multiplied by the device scale.
        float scale = ScreenScale.scale;
        float[] styleWinningTitle = {25.0f * scale};
        float[] styleNumber = {28.0f * scale};
        float[] stylePrize = {42.0f * scale};

        // Cell i is drawn at grid slot randomShuffledIndex[i]; the coordinate arrays below are
        // indexed by that slot, not by i.
        int[] randomShuffledIndex = shuffle(
                new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
                        12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                        22, 23, 24});

        // Slot k sits in column k % 5 and row k / 5, so X repeats for each row while the Y arrays
        // change once per row.
        float[] gridCoordX = {
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
        };
        // Icon layers share the cell X but use the styleB row Y values, 30 to 32 units above
        // styleA.
        float[] bonusCoordX = {
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
                54.0f * scale, 145.0f * scale, 246.0f * scale, 343.0f * scale, 438.0f * scale,
        };
        // Number X starts 19 units left of the cell X; the per-amount offset below shifts it back
        // to the right.
        float[] numberCoordX = {
                35.0f * scale, 126.0f * scale, 227.0f * scale, 324.0f * scale, 419.0f * scale,
                35.0f * scale, 126.0f * scale, 227.0f * scale, 324.0f * scale, 419.0f * scale,
                35.0f * scale, 126.0f * scale, 227.0f * scale, 324.0f * scale, 419.0f * scale,
                35.0f * scale, 126.0f * scale, 227.0f * scale, 324.0f * scale, 419.0f * scale,
                35.0f * scale, 126.0f * scale, 227.0f * scale, 324.0f * scale, 419.0f * scale,
        };
        float[] styleA = { //prize normal gambar
                650.0f * scale, 650.0f * scale, 650.0f * scale, 650.0f * scale, 650.0f * scale,
                743.0f * scale, 743.0f * scale, 743.0f * scale, 743.0f * scale, 743.0f * scale,
                835.0f * scale, 835.0f * scale, 835.0f * scale, 835.0f * scale, 835.0f * scale,
                927.0f * scale, 927.0f * scale, 927.0f * scale, 927.0f * scale, 927.0f * scale,
                1020.0f * scale, 1020.0f * scale, 1020.0f * scale, 1020.0f * scale, 1020.0f * scale,
        };
        float[] styleB = { //prize bonus gambar
                618.0f * scale, 618.0f * scale, 618.0f * scale, 618.0f * scale, 618.0f * scale,
                713.0f * scale, 713.0f * scale, 713.0f * scale, 713.0f * scale, 713.0f * scale,
                805.0f * scale, 805.0f * scale, 805.0f * scale, 805.0f * scale, 805.0f * scale,
                897.0f * scale, 897.0f * scale, 897.0f * scale, 897.0f * scale, 897.0f * scale,
                990.0f * scale, 990.0f * scale, 990.0f * scale, 990.0f * scale, 990.0f * scale,
        };
        float[] styleNumY = { //prize posisi Y angka
                677.0f * scale, 677.0f * scale, 677.0f * scale, 677.0f * scale, 677.0f * scale,
                770.0f * scale, 770.0f * scale, 770.0f * scale, 770.0f * scale, 770.0f * scale,
                862.0f * scale, 862.0f * scale, 862.0f * scale, 862.0f * scale, 862.0f * scale,
                954.0f * scale, 954.0f * scale, 954.0f * scale, 954.0f * scale, 954.0f * scale,
                1047.0f * scale, 1047.0f * scale, 1047.0f * scale, 1047.0f * scale, 1047.0f * scale,
        };

        // Each cell adds two layers: first either its resultGrid number or its symbol icon, then
        // its bonusValues number.
        for (int i = 0; i < 25; i++) {
            if (symbolTypes[i] == -1) { //prize normal gambar

                ArrayList<CardItem> layerListA = drawState.layers;
                float[] gambarPrizeNormal = {gridCoordX[randomShuffledIndex[i]]};
                float[] gambarPrizeBonus = {styleA[randomShuffledIndex[i]]};
                String[] numberPrizeBonus = {
                        String.format(FormatStrings.numberFormat, resultGrid[i])
                };
                float[] numberSize = {1.0f};
                int[] styleNumberPrizeB = {};
                layerListA.add(new CardItem(false, 1, gambarPrizeNormal, gambarPrizeBonus, numberPrizeBonus, stylePrize, numberSize, styleNumberPrizeB));
            } else { //prize bonus gambar

                ArrayList<CardItem> layerListB = drawState.layers;
                float[] gambarPrizeNormal = {bonusCoordX[randomShuffledIndex[i]]};
                float[] gambarPrizeBonus = {styleB[randomShuffledIndex[i]]};
                // symbolTypes[i] is between 0 and 3 on this branch and picks the icon.
                int[] numberPrizeNull = {symbolIcons[symbolTypes[i]]};
                float[] sizePrize = {0.0f};
                int[] bonusStyle = {0};
                layerListB.add(new CardItem(false, 1, gambarPrizeNormal, gambarPrizeBonus, numberPrizeNull, sizePrize, bonusStyle));
            }

            String format = FormatStrings.numberFormat;

            int amount = bonusValues[i];

            ArrayList<CardItem> layerList = drawState.layers;

            // True exactly for the cells that make up the win.
            boolean transparent = i < symbolCount;

            float[] pos = new float[1];

            // Shorter numbers shift further right: 7 gets +23, 250 gets +12, 5000 gets +7 and
            // 25000 gets +3, each times scale.
            pos[0] = numberCoordX[randomShuffledIndex[i]] +
                    (amount < 10 ? 23.0f : amount < 100 ? 17.0f : amount < 1000 ? 12.0f : amount < 10000 ?
                            7.0f : 3.0f) * scale;

            float[] positionY = {styleNumY[randomShuffledIndex[i]]};
            String[] values = {String.format(format, amount)};
            // The inherited getFontScale derives the text size factor from the amount.
            float[] alpha = {getFontScale(amount)};
            int[] centerX = {};
            layerList.add(new CardItem(transparent, 1, pos, positionY, values, styleNumber, alpha, centerX));
        }

        ArrayList<CardItem> layerListA = drawState.layers;

        // Eight header layers follow, at x 40 to 460 in steps of 60 and all at y 555, showing
        // patternLengths[0] to [7]. Only the first passes an empty style array; the others pass
        // Color.BLACK.
        float[] posTitle1 = {40.0f * scale};
        float[] lnet = {555.0f * scale};
        String[] text = {String.format(FormatStrings.numberFormat, patternLengths[0])};
        float[] alpha = {1.0f};
        int[] stylePrize1 = {};
        layerListA.add(new CardItem(false, 1, posTitle1, lnet, text, stylePrize, alpha, stylePrize1));

        ArrayList<CardItem> layerListB = drawState.layers;

        float[] posTitle1b = {100.0f * scale};
        float[] lnetb = {555.0f * scale};
        String[] textb = {String.format(FormatStrings.numberFormat, patternLengths[1])};
        float[] alphab = {1.0f};
        int[] stylePrize1b = {Color.BLACK};
        layerListB.add(new CardItem(false, 1, posTitle1b, lnetb, textb, stylePrize, alphab, stylePrize1b));

        ArrayList<CardItem> layerListC = drawState.layers;

        float[] posTitle1c = {160.0f * scale};
        float[] lnetc = {555.0f * scale};
        String[] textc = {String.format(FormatStrings.numberFormat, patternLengths[2])};
        float[] alphac = {1.0f};
        int[] stylePrize1c = {Color.BLACK};
        layerListC.add(new CardItem(false, 1, posTitle1c, lnetc, textc, stylePrize, alphac, stylePrize1c));

        ArrayList<CardItem> layerListD = drawState.layers;

        float[] posTitle1d = {220.0f * scale};
        float[] lnetd = {555.0f * scale};
        String[] textd = {String.format(FormatStrings.numberFormat, patternLengths[3])};
        float[] alphad = {1.0f};
        int[] stylePrize1d = {Color.BLACK};
        layerListD.add(new CardItem(false, 1, posTitle1d, lnetd, textd, stylePrize, alphad, stylePrize1d));

        ArrayList<CardItem> layerListE = drawState.layers;

        float[] posTitle1e = {280.0f * scale};
        float[] lnete = {555.0f * scale};
        String[] texte = {String.format(FormatStrings.numberFormat, patternLengths[4])};
        float[] alphae = {1.0f};
        int[] stylePrize1e = {Color.BLACK};
        layerListE.add(new CardItem(false, 1, posTitle1e, lnete, texte, stylePrize, alphae, stylePrize1e));

        ArrayList<CardItem> layerListF = drawState.layers;

        float[] posTitle1f = {340.0f * scale};
        float[] lnetf = {555.0f * scale};
        String[] textf = {String.format(FormatStrings.numberFormat, patternLengths[5])};
        float[] alphaf = {1.0f};
        int[] stylePrize1f = {Color.BLACK};
        layerListF.add(new CardItem(false, 1, posTitle1f, lnetf, textf, stylePrize, alphaf, stylePrize1f));

        ArrayList<CardItem> layerListG = drawState.layers;

        float[] posTitle1g = {400.0f * scale};
        float[] lnetg = {555.0f * scale};
        String[] textg = {String.format(FormatStrings.numberFormat, patternLengths[6])};
        float[] alphag = {1.0f};
        int[] stylePrize1g = {Color.BLACK};
        layerListG.add(new CardItem(false, 1, posTitle1g, lnetg, textg, stylePrize, alphag, stylePrize1g));

        ArrayList<CardItem> layerListH = drawState.layers;

        float[] posTitle1h = {460.0f * scale};
        float[] lneth = {555.0f * scale};
        String[] texth = {String.format(FormatStrings.numberFormat, patternLengths[7])};
        float[] alphah = {1.0f};
        int[] stylePrize1h = {Color.BLACK};
        layerListH.add(new CardItem(false, 1, posTitle1h, lneth, texth, stylePrize, alphah, stylePrize1h));

        ArrayList<CardItem> layerListI = drawState.layers;

        float[] posTitle1i = {386.0f * scale};
        float[] lneti = {1193.0f * scale};
        // Serial text: a random six-digit number from 100000 to 999999, then the formatted roll
        // index, so the printed serial carries the roll that chose the outcome.
        String[] texti = {random.nextInt(900000) + 100000 + " - "
                + String.format(FormatStrings.numberFormat, rollIndex)};
        float[] alphai = {0.9f};
        int[] stylePrize1i = {Color.BLACK};
        layerListI.add(new CardItem(false, 1, posTitle1i, lneti, texti, styleWinningTitle, alphai, stylePrize1i));

        // The visible flag records whether any row matched, and the count holds the win, which is
        // 0 on a losing card.
        drawState.setVisible(foundMatch);
        drawState.setCount(winAmount);

        return drawState;
    }

}
