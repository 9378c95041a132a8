/*
 * Builds one random scratch-card layout with a 24000 top prize and reports its properties to the
 * card framework. The static buildCard rolls a number in 0..99999 against a weighted odds table
 * chosen by winId, and rerolls according to winId and puzzleId. It then turns the hit row into two
 * input rows and six result cells placed in shuffled slots, and prints the roll itself at the
 * bottom. buildCard writes the static winAmount, slotCount, usedValues and drawState, so on any
 * instance getWinCount and isPaidPerDay report what the most recent buildCard call produced.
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

public class Card_400_aDay extends CardViewFactory {
    @Override
    public CardDrawState createCardView(Context ctx, int puzzleId, int winId) {
        return (buildCard(ctx, puzzleId, winId));
    }

    @Override
    public int getRevealPercent() {
        return 30;
    }

    @Override
    public boolean isPaidPerDay() {
        // True only when the last build hit a {1, 24000} row, since no other row's product reaches
        // 24000.
        return 24000 == winAmount;
    }

    @Override
    public boolean isRevealed() {
        return true;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_400_a_day_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_400_a_day_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_400_a_day_snap;
    }

    @Override
    public int getPrice() {
        return 2;
    }

    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2.0f;
    }

    @Override
    public float getLineWidth() {
        return 1.26f;
    }

    @Override
    public int getLayoutWidth() {
        return 650;
    }

    /**** static creator ****/
    public static CardDrawState buildCard(Context ctx, int puzzleId, int winId) {
        boolean valid = false;

        // game play odds table
        int[][] oddsTable = baseOdds;

        // winIds 7771 and 7773 use oddsTableA, and 7772 and 7774 use oddsTableB. The weights of
        // each of these tables sum to 100000, so every roll hits. Any other winId keeps baseOdds.
        switch (winId) {
            case 7771:
            case 7773:
                oddsTable = oddsTableA;
                break;
            case 7772:
            case 7774:
                oddsTable = oddsTableB;
                break;
            default:
                break;
        }

        // valueCount tracks usedValues so the random redraw of shown amounts below stays inside
        // the array.
        slotCount = 2;
        usedValues = new int[]{2, 4, 10, 20, 50, 100, 500, 1000, 2500, 5000, 24000};
        valueCount = usedValues.length;

        // Two entries per array for the two input rows; resultValue holds the six result cells.
        int[] rowBuff = new int[2];
        int[] lblValueY = new int[2];
        int[] lblValueX = new int[2];
        int[] amountValue = new int[2];
        int[] resultValue = new int[6];
        int stopIndx = 0;

        int max_play = 3; // re-roll limit while there is no win in mode 3
        int spins = 0;
        int rolls = 0;

        // roll until the result fits the requested mode
        do {
            // Reroll rules: for winId 7770, puzzleId 1 repeats until a hit and puzzleId 2 repeats
            // until a miss. For puzzleId 3 a miss is rerolled only while spins is at most
            // max_play, so there are at most four rolls. winId 7773 repeats until winAmount is at
            // least 100, dropping table A's 50 row, and winId 7774 repeats until it is at least
            // 2500. Every other case keeps the first roll.
            spins++;
            // nextInt(100000) yields 0..99999, the same scale as the odds weights.
            rolls = ScratchGameStore.random.nextInt(100000);
            // winAmount is static and the loop may repeat, so each roll starts from zero and a
            // miss leaves it at 0.
            winAmount = 0;
            int total = 0; // running sum of the odds
            valid = false;
            // Adds weights until the roll falls below the running total. Example with baseOdds and
            // roll 26000: the totals run 18000, 25000, 27500, so row 2 {5, 2} hits and winAmount
            // becomes 10. With baseOdds, any roll of 28966 or more passes every row and is a miss.
            for (int i = 0, c = oddsTable.length; i < c; i++) {
                int odds = oddsTable[i][2];
                total += odds;
                if (rolls < total) {
                    winAmount = oddsTable[i][0] * oddsTable[i][1];
                    valid = true;
                    stopIndx = i;
                    break;
                }
            }
        } while (winId == 7770 && (puzzleId != 0 && (puzzleId == 1 && !valid || puzzleId == 2 && valid)
                || !valid && spins <= max_play && puzzleId == 3)
                || winId == 7773 && winAmount < 100
                || winId == 7774 && winAmount < 2500);

        // set to win condition
        if (valid) {
            // Only reached on a hit, so stopIndx names the row that hit.
            ArrayList<int[]> stopPath = new ArrayList<int[]>();
            int[] pickPath = null;

            // collect the paths for the selected prize
            do {
                int prizeID = oddsTable[stopIndx][0]; // prize id
                // The loop repeats until stopPath holds at least one path for this prize id.
                int prizeCount = countPaths(prizeID, slotCount);
                collectPaths(prizeID, prizeCount, stopPath, pathBuffer);
            } while (stopPath.size() == 0);

            // randomly pick one path
            pickPath = stopPath.get(ScratchGameStore.random.nextInt(stopPath.size()));

            // One picked value per slot; slotCount was set to 2 above.
            int[] pickValue = new int[slotCount];

            // fill path with pickValue
            copyValues(pickValue, pickPath, true);

            // add weight to the picked values
            applyWeights(pickValue, symbolWeights);

            // set result value
            if (winAmount == 24000) {
                // For the top prize the input row is laid out from zeros and fillPrizes gets 24000
                // directly, which the result layer draws as the word GAME.
                rowBuff[0] = layoutRow(0, 0, lblValueY, lblValueX, 1, 9,
                        amountValue, pathBuffer);
                rowBuff[1] = fillPrizes(24000, resultValue);
            } else {
                // Otherwise layoutRow gets the first picked value and the hit row's second column.
                // fillPrizes gets the second picked value scaled by that column, and the counts
                // they return go into rowBuff.
                rowBuff[0] = layoutRow(pickValue[0], oddsTable[stopIndx][1], lblValueY,
                        lblValueX, 1, 9, amountValue, pathBuffer);
                rowBuff[1] = fillPrizes(pickValue[1] * oddsTable[stopIndx][1], resultValue);
            }
        } else {
            // On a miss both builders still fill the label and result arrays, but their return
            // values are dropped. rowBuff stays 0, so no item below gets a true first flag.
            layoutRow(0, 0, lblValueY, lblValueX, 1, 9,
                    amountValue, pathBuffer);
            fillPrizes(0, resultValue);
            rowBuff[0] = 0;
            rowBuff[1] = 0;
        }

        // the shown amounts must not be the 24000 prize
        for (int i = 0; i < 2; i++) {
            // usedValues holds 11 amounts including 24000, so each redraw repeats with a chance of
            // 1 in 11. The loop ends only once the input row shows something other than the top
            // prize.
            while (24000 == amountValue[i]) {
                amountValue[i] = usedValues[ScratchGameStore.random.nextInt(valueCount)];
            }
        }
        // card draw state
        drawState = new CardDrawState();

        // define styles
        float inputDigitSize[] = new float[1];
        // All sizes and positions below are fixed units multiplied by ScreenScale.scale.
        inputDigitSize[0] = 40 * ScreenScale.scale;
        float inputLabelSize[] = new float[1];
        inputLabelSize[0] = 65 * ScreenScale.scale;
        float totalDigitSize[] = new float[1];
        totalDigitSize[0] = 30 * ScreenScale.scale;

        // shuffle input row positions
        int layoutOrder[] = new int[]{0, 1};
        // Row r is drawn in slot layoutOrder[r]. Its label, value and amount items all index the y
        // arrays with that slot, so they move together.
        layoutOrder = shuffle(layoutOrder);

        float lblPosX[] = new float[1];
        lblPosX[0] = 62 * ScreenScale.scale;
        float amountGroup2[] = {156 * ScreenScale.scale};
        float amountGroupYOfs[] = {
                391 * ScreenScale.scale,
                478 * ScreenScale.scale,
        };
        float grp2OfsX[] = {
                230 * ScreenScale.scale,
        };
        float grp2OfsY[] = {
                382 * ScreenScale.scale,
                469 * ScreenScale.scale,
        };

        // layer 0 input area
        for (int r = 0;
             r < 2; r++) {
            // input value
            CardItem item = new CardItem(
                    false,
                    1,
                    lblPosX, // start x
                    new float[]{amountGroupYOfs[layoutOrder[r]]}, // start y
                    new String[]{String.format(FormatStrings.numberFormat, lblValueY[r])},
                    inputLabelSize,
                    new float[]{1},
                    new int[]{}
            );
            drawState.layers.add(item);

            // input value
            item = new CardItem(
                    false,
                    1,
                    amountGroup2, // start x
                    new float[]{amountGroupYOfs[layoutOrder[r]]}, // start y
                    new String[]{String.format(FormatStrings.numberFormat, lblValueX[r])},
                    inputLabelSize,
                    new float[]{1},
                    new int[]{Color.BLACK}
            );
            drawState.layers.add(item);

            // input amount
            item = new CardItem(
                    r < rowBuff[0],
                    1,
                    new float[]{grp2OfsX[0] + (amountValue[r] < 10 ? 10 * ScreenScale.scale :
                            (amountValue[r] < 100 ? 5 * ScreenScale.scale :
                                    (amountValue[r] < 1000) ? 0 * ScreenScale.scale : -10 * ScreenScale.scale))}, // start x
                    new float[]{grp2OfsY[layoutOrder[r]]}, // start y
                    new String[]{String.format(FormatStrings.numberFormat, amountValue[r])},
                    inputDigitSize,
                    new float[]{getFontScale(scaleTable, amountValue[r])},
                    new int[]{Color.BLACK}
            );
            // The amount's x is nudged by digit count: +10 under 10, +5 under 100, 0 under 1000,
            // else -10 scaled units, so 2500 starts 10 units left of grp2OfsX. Only rows below
            // rowBuff[0] get a true first flag.
            drawState.layers.add(item);
        }

        // The six result slots form a grid of three columns by two rows.
        float winX[] = new float[]{
                365 * ScreenScale.scale,
                454 * ScreenScale.scale,
                543 * ScreenScale.scale,
                365 * ScreenScale.scale,
                454 * ScreenScale.scale,
                543 * ScreenScale.scale,
        };
        float winY[] = new float[]{
                375 * ScreenScale.scale,
                375 * ScreenScale.scale,
                375 * ScreenScale.scale,
                480 * ScreenScale.scale,
                480 * ScreenScale.scale,
                480 * ScreenScale.scale,
        };

        // shuffle result position
        int resultOrder[] = new int[]{0, 1, 2, 3, 4, 5};
        // Result r goes to slot resultOrder[r], so the filled cells land in random positions of
        // the grid.
        resultOrder = shuffle(resultOrder);

        // layer 1 result area
        for (int r = 0; r < 6; r++) {
            // The top prize is drawn as the text GAME at a fixed scale of 0.6 instead of as a
            // number. Other values get the same width nudges as the input amounts, except a shift
            // of -5 when 1000 or more.
            if (resultValue[r] == 24000) {
                CardItem item = new CardItem(
                        r < rowBuff[1],
                        1,
                        new float[]{winX[resultOrder[r]] + 5 * ScreenScale.scale}, // start x
                        new float[]{winY[resultOrder[r]]}, // start y
                        new String[]{"GAME"},
                        inputDigitSize,
                        new float[]{0.6f},
                        new int[]{Color.BLACK}
                );
                drawState.layers.add(item);
            } else {
                CardItem item = new CardItem(
                        r < rowBuff[1],
                        1,
                        new float[]{winX[resultOrder[r]] + (resultValue[r] < 10 ? 10 * ScreenScale.scale :
                                (resultValue[r] < 100 ? 5 * ScreenScale.scale :
                                        (resultValue[r] < 1000) ? 0 * ScreenScale.scale : -5 * ScreenScale.scale))}, // start x
                        new float[]{winY[resultOrder[r]]}, // start y
                        new String[]{String.format(FormatStrings.numberFormat, resultValue[r])},
                        inputDigitSize,
                        new float[]{getFontScale(scaleTable, resultValue[r])},
                        new int[]{Color.BLACK}
                );
                drawState.layers.add(item);
            }
        }

        // rolled number shown at the bottom of the card
        CardItem item = new CardItem(
                false,
                1,
                new float[]{23 * ScreenScale.scale},
                new float[]{634 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, rolls)},
                totalDigitSize,
                new float[]{1},
                new int[]{Color.BLACK}
        );
        // The raw roll that decided the card is printed near the bottom of the card.
        drawState.layers.add(item);

        // A miss passes false to setVisible, and only the top prize passes true to setScratched.
        drawState.setVisible(valid);
        drawState.setScratched(24000 == winAmount);
        // With drawState.enabled set, the count is winAmount / 60 in integer division, so 24000
        // gives 400 and 50 gives 0; otherwise it is the raw amount.
        drawState.setCount(drawState.enabled ? winAmount / 60 : winAmount);

        return (drawState);
    }

    /**
     * Rows are {prize id, second column, weight}, and winAmount is the first two multiplied, so
     * {5, 10, 300} pays 50. The weights total 28966 of 100000, so about 29% of rolls hit, and {1,
     * 24000} hits 1 roll in 100000.
     */
    public static final int baseOdds[][] = new int[][]{
            {1, 2, 18000}, {2, 2, 7000}, {5, 2, 2500}, {10, 2, 1000}, {5, 10, 300}, {10, 10, 150}, {5, 100, 10},
            {10, 100, 5}, {1, 24000, 1},
    };

    // custom odds table
    public static final int oddsTableA[][] = new int[][]{
            {5, 10, 40000}, {10, 10, 40000}, {5, 100, 12000}, {10, 100, 7000}, {1, 24000, 1000},
    };

    /**
     * Pays 2500, 5000 or 24000 with weights 70000, 25000 and 5000, so every roll of 0..99999 hits.
     */
    public static final int oddsTableB[][] = new int[][]{
            {10, 250, 70000}, {5, 1000, 25000}, {1, 24000, 5000},
    };

}
