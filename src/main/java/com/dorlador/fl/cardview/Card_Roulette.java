/*
 * Builds one randomly drawn roulette scratch card: twenty numbers drawn from 1 to 36, twenty value
 * slots tied to fixed five-number sets, a 36-cell grid and a prize line. createCard chooses a
 * weight row the same way Card_Rapid_Refund does. It then reshuffles the numbers until the count
 * of fully drawn sets fits the outcome, and for a win fills the matched slots from the inherited
 * path helpers, scaled by the row's multiplier. checkWinningSquares links drawn numbers to sets,
 * and its spaces array both picks which slots carry prize values and flags those slots when drawn.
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

import app.data.ScaleState;
import app.data.ScreenScale;

public class Card_Roulette extends CardViewFactory {

    // Rows of { prize, multiplier, weight out of 100000 }.
    public static final int[][] defaultWeights = {
            { 1, 5, 14000 }, { 2, 5, 8000 }, { 1, 20, 4000 }, { 2, 25, 2500 }, { 1, 100, 1000 },
            { 2, 250, 300 }, { 1, 5000, 5 }, { 1, 10000, 2 }, { 1, 250000, 1 } };

    /**
     * Sums to 100000, so every draw wins. 7773 redraws until it reaches {1, 100} or {2, 250}, the
     * only rows here paying 100 or more.
     */
    public static final int[][] altWeightsOne = {
            { 2, 5, 35000 }, { 1, 20, 30000 }, { 2, 25, 22000 }, { 1, 100, 10000 }, { 2, 250, 3000 } };

    /**
     * Also sums to 100000. 7774 redraws until a row pays 1000 or more, which is any row except {1,
     * 100} and {2, 250}.
     */
    public static final int[][] altWeightsTwo = {
            { 1, 100, 40000 }, { 2, 250, 35000 }, { 2, 500, 20000 }, { 1, 5000, 4000 }, { 1, 10000, 990 },
            { 1, 250000, 10 } };

    // Number sets of up to five; a zero ends a set early.
    private static final int[][] winningSets = {
            { 2, 4, 5, 6, 8 }, { 5, 7, 8, 9, 11 }, { 8, 10, 11, 12, 14 }, { 11, 13, 14, 15, 17 },
            { 14, 16, 17, 18, 20 }, { 17, 19, 20, 21, 23 }, { 20, 22, 23, 24, 26 }, { 23, 25, 26, 27, 29 },
            { 26, 28, 29, 30, 32 }, { 29, 31, 32, 33, 35 },
            { 1, 3, 5, 7, 9 }, { 4, 6, 8, 10, 12 }, { 7, 9, 11, 13, 15 }, { 10, 12, 14, 16, 18 },
            { 13, 15, 17, 19, 21 }, { 16, 18, 20, 22, 24 }, { 19, 21, 23, 25, 27 }, { 22, 24, 26, 28, 30 },
            { 25, 27, 29, 31, 33 }, { 28, 30, 32, 34, 36 } };

    /**
     * Sets spaces[i] true when every number of winningSets[i] before any zero appears among
     * slots[0] to slots[19], and returns how many sets matched. Both arrays need at least 20
     * entries. A set starting with zero would count as matched, but none of the 20 sets holds a
     * zero, so each needs all five numbers drawn. Slots containing 2, 4, 5, 6 and 8 match set 0.
     */
    private static int checkWinningSquares(
            int[] slots, boolean[] spaces) {
        int count = 0;

        for (int i = 0; i < winningSets.length; i++) {
            boolean found = true;

            for (int j = 0; j < 5; j++) {
                if (winningSets[i][j] == 0) {
                    break;
                }

                found = false;
                for (int k = 0; k < 20; k++) {
                    if (slots[k] == winningSets[i][j]) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    break;
                }
            }

            if (found) {
                count++;
            }

            spaces[i] = found;
        }

        return count;
    }

    /**
     * Handles cardTest and forceWin like Card_Rapid_Refund, with two differences: forceWin 3
     * allows only two draws, and 7774 accepts any pay of 1000 or more. context is not read.
     */
    public static CardDrawState createCard(
            Context context, int forceWin, int cardTest) {
        int[][] weights = defaultWeights;

        switch (cardTest) {
            case 7771:
            case 7773:
                weights = altWeightsOne; break;

            case 7772:
            case 7774:
                weights = altWeightsTwo; break;
        }

        // Shared statics reassigned on every call. slotCount 20 matches the twenty sets, and
        // usedValues holds every row payout of the three tables, including 1000 from {2, 500}.
        slotCount = 20;
        usedValues = new int[] { 5, 10, 20, 50, 100, 500, 1000, 5000, 10000, 250000 };
        valueCount = usedValues.length;

        // spotSlots holds the value shown in each slot, and spaces records whether set i was
        // matched.
        int[] spotSlots = new int[20];
        boolean[] spaces = new boolean[20];

        boolean isWin;
        int retryCount;
        int prize;
        int prizeIndex;
        boolean isFixedPrize = false;

        // Define fixed prize IDs.
        switch (cardTest) {
            case 7775:
                isFixedPrize = true;
                break;

            case 7776:
                isFixedPrize = true;
                break;

            case 7777:
                isFixedPrize = true;
                break;
        }

        if (!isFixedPrize) {
            retryCount = 0;

            do {
                retryCount++;

                // For example, a draw of 23000 passes 14000 and 22000 and lands on {1, 20} at
                // 26000, paying 20.
                prize = ScratchGameStore.random.nextInt(100000);

                // Initialize win amount.
                winAmount = 0;
                isWin = false;

                int cloverCount = 0;

                // Pick the first row whose running weight exceeds the draw.
                for (prizeIndex = 0; prizeIndex < weights.length; prizeIndex++) {
                    cloverCount += weights[prizeIndex][2];

                    if (prize < cloverCount) {
                        isWin = true;

                        winAmount = (weights[prizeIndex][0] * weights[prizeIndex][1]);
                        break;
                    }
                }
            } while ((cardTest == 7770 &&
                        ((forceWin != 0 &&
                                ((forceWin == 1 && !isWin) ||
                                 (forceWin == 2 && isWin))) ||
                         (!isWin && retryCount < 2 && forceWin == 3))) ||
                    (cardTest == 7773 && winAmount < 100) ||
                    (cardTest == 7774 && winAmount < 1000));
        }
        else {
            // Initialize win amount; fixed prizes always count as a win.
            winAmount = 0;
            isWin = true;

            int targetAmount = 0;
            int cloverCount = 0;

            // Each target equals a row product in defaultWeights. {1, 250000} ends at cumulative
            // weight 29808, {1, 10000} at 29807 and {1, 5000} at 29805, and that weight becomes
            // the printed prize.
            switch (cardTest) {
                case 7775:
                    targetAmount = 250000;
                    break;

                case 7776:
                    targetAmount = 10000;
                    break;

                case 7777:
                    targetAmount = 5000;
                    break;
            }

            for (prizeIndex = 0; prizeIndex < weights.length; prizeIndex++) {
                cloverCount += weights[prizeIndex][2];

                winAmount = (weights[prizeIndex][0] * weights[prizeIndex][1]);
                if (targetAmount == winAmount) {
                    break;
                }
            }

            prize = prizeIndex < weights.length ? cloverCount : 0;
        }

        int[] slots = new int[20];
        int[] drawPool = {
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
                31, 32, 33, 34, 35, 36
        };
        int[] initSlots = null;

        // Reshuffles until the matched-set count fits the outcome. A loss needs zero matched sets,
        // and a win needs between 1 and the row's prize part, so row {1, 100} needs exactly one
        // fully drawn set.
        while (true) {
            drawPool = shuffle(drawPool);

            // Take the first 20 numbers of the shuffled pool.
            for (int i = 0; i < 20; i++) {
                slots[i] = drawPool[i];
            }

            int spaceCount = checkWinningSquares(slots, spaces);

            if ((!isWin && spaceCount > 0) ||
                    (isWin && spaceCount > weights[prizeIndex][0]) ||
                    (isWin && spaceCount == 0)) {
                // Do nothing, trying again.
            }
            else {
                boolean highRetry = false;

                if (isWin) {
                    ArrayList<int[]> sameList = new ArrayList<>();
                    do {
                        // Repeats until collectPaths leaves at least one candidate in sameList for
                        // countPaths of the row's prize and spaceCount.
                        collectPaths(weights[prizeIndex][0],
                                countPaths(weights[prizeIndex][0], spaceCount),
                                sameList, pathBuffer);
                    } while (sameList.size() == 0);

                    // One entry per matched set, in set order.
                    initSlots = new int[spaceCount];
                    int newCount = 0;
                    boolean repeat;

                    // Retry until no slot is left empty, giving up after 100 tries.
                    do {
                        newCount++;

                        int r = ScratchGameStore.random.nextInt(sameList.size());
                        int[] actual = sameList.get(r);
                        copyValues(initSlots, actual, true);

                        repeat = false;
                        for (int j = 0; j < spaceCount; j++) {
                            if (initSlots[j] == 0) {
                                repeat = true;
                                break;
                            }
                        }
                    } while (repeat && newCount < 100);

                    // When newCount reaches 100, highRetry rejects this shuffle and the outer loop
                    // draws new numbers.
                    if (newCount >= 100) {
                        highRetry = true;
                    }
                }

                // A loss, or a win whose candidate filled every entry, leaves the loop. slots,
                // spaces and spaceCount are then final for the layout below.
                if (!highRetry) {
                    break;
                }
            }
        }

        // Define basic parameters.
        if (isWin) {
            int loopCount = 0;

            // loopCount walks initSlots in the order of the true entries in spaces, so the k-th
            // matched slot shows initSlots[k] times the multiplier. An entry of 1 with row {2, 25}
            // shows 25. Unmatched slots get randomValue().
            for (int i = 0; i < slotCount; i++) {
                if (spaces[i]) {
                    spotSlots[i] = initSlots[loopCount] * weights[prizeIndex][1];
                    loopCount++;
                }
                else {
                    spotSlots[i] = randomValue();
                }
            }
        }
        else {
            for (int i = 0; i < slotCount; i++) {
                spotSlots[i] = randomValue();
            }
        }

        drawState = new CardDrawState();
        drawState.visible = true;

        for (int i = 0; i < 20; i++) {
            // Lays out two rows of ten numbers: even i on y 297 and odd i on y 345. x steps 50 per
            // pair, and single digits shift 9 right, so i 5 holding 7 lands at x 164, y 345.
            int s = slots[i] < 10 ? 9 : 0;
            int numX = 55 + ((i / 2) * 50) + s;
            int numY = i % 2 == 0 ? 297 : 345;

            drawState.layers.add(new CardItem(
                    false, 1,
                    new float[] { numX * ScreenScale.scale },
                    new float[] { numY * ScreenScale.scale },
                    new String[] { String.valueOf(slots[i]) },
                    new float[] { 32 * ScreenScale.scale },
                    new float[] { 1 },
                    new int[] { getNumberColor(slots[i]) }));

            // Each drawn number also gets a ScaleState 15 units right of and above its text
            // origin, carrying the number itself.
            drawState.shapes.add(new ScaleState(
                    (numX + 15) * ScreenScale.scale,
                    (numY - 15) * ScreenScale.scale,
                    slots[i]));
        }

        // Slots 0 to 9 form the left column and 10 to 19 the right, with rows about 46 units
        // apart. spaces[i] is the first argument, so only matched slots get it set.
        int[] slotX = { 110, 110, 110, 110, 110, 110, 110, 110, 110, 110,
                450, 450, 450, 450, 450, 450, 450, 450, 450, 450 };
        int[] slotY = { 493, 539, 585, 631, 677, 722, 768, 814, 860, 906,
                493, 539, 585, 631, 677, 722, 768, 814, 860, 906 };

        for (int i = 0; i < slotCount; i++) {
            drawState.layers.add(new CardItem(
                    spaces[i], 1,
                    new float[] { slotX[i] * ScreenScale.scale },
                    new float[] { slotY[i] * ScreenScale.scale },
                    new String[] { String.format(FormatStrings.numberFormat, spotSlots[i]) },
                    new float[] { 30 * ScreenScale.scale },
                    new float[] { getFontScale(scaleTable, spotSlots[i]) },
                    new int[] { Color.BLACK }));
        }

        // The grid has three columns 73.5 apart and twelve rows 45.9 apart, and i + 1 is passed as
        // each cell's number. i 4, number 5, sits at 286.5, 460.9 before scaling.
        for (int i = 0; i < 36; i++) {
            drawState.layers.add(new CardItem(
                    false, 1,
                    new float[] { (213 + ((i % 3) * 73.5f)) * ScreenScale.scale },
                    new float[] { (415 + ((i / 3) * 45.9f)) * ScreenScale.scale },
                    new int[] { R.drawable.symbol_roulette_empty },
                    new int[] { R.drawable.symbol_roulette_mark },
                    new float[] { 0 },
                    new int[] { 0 },
                    new int[] { i + 1 }));
        }

        // prize is the raw draw for random cards, or the cumulative weight for fixed ones.
        drawState.layers.add(new CardItem(
                false, 1,
                new float[] { 485 * ScreenScale.scale },
                new float[] { 1041 * ScreenScale.scale },
                new String[] { String.format(FormatStrings.numberFormat, prize) },
                new float[] { 28 * ScreenScale.scale },
                new float[] { 1 },
                new int[] { Color.BLACK }));

        drawState.setVisible(isWin);
        drawState.setCount(winAmount);
        return drawState;
    }

    /**
     * Returns 0xFFE60011 for the 18 numbers in the first group, opaque black for the 18 in the
     * second, and 0xFFFF0000 for any value outside 1 to 36. The two groups together cover 1 to 36
     * once each.
     */
    private static int getNumberColor(int numberId) {
        int color;

        switch (numberId) {
            case 1: case 3: case 5: case 7: case 9:
            case 12: case 14: case 16: case 18: case 19:
            case 21: case 23: case 25: case 27: case 30:
            case 32: case 34: case 36:
                color = 0xFFE60011;
                break;

            case 2: case 4: case 6: case 8: case 10:
            case 11: case 13: case 15: case 17: case 20:
            case 22: case 24: case 26: case 28: case 29:
            case 31: case 33: case 35:
                color = 0xFF000000;
                break;

            default:
                color = 0xFFFF0000;
                break;
        }

        return color;
    }

    @Override
    public CardDrawState createCardView(Context context, int forceWin, int cardTest) {
        return createCard(context, forceWin, cardTest);
    }

    @Override
    public int getRevealPercent() {
        return 17;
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
        return R.drawable.card_roulette_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_roulette_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_roulette_snap;
    }

    @Override
    public int getPrice() {
        return 5;
    }

    /**
     * Reads the shared static winAmount, so it reports whichever card was created most recently.
     */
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
        return 1.09f;
    }

    @Override
    public int getLayoutWidth() {
        return 588;
    }
}
