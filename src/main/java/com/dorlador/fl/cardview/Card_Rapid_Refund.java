/*
 * Builds one randomly drawn rapid refund scratch card as a CardDrawState made of positioned
 * layers. createCard picks a weight table from cardTest, then either draws a row by cumulative
 * weight or looks up a fixed prize row. It passes that row's prize to the inherited path helpers
 * and settleRow, which fill the five spots, and then lays out symbols, numbers and a code line.
 * Outcome and layout values live in static fields inherited from CardViewFactory, such as
 * winAmount, drawState and slotCount, so each call overwrites them and getWinCount reports
 * whichever card was created last.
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

public class Card_Rapid_Refund extends CardViewFactory {

    // Rows of { prize, multiplier, weight out of 100000 }.
    public static final int[][] defaultWeights = {
            { 1, 1, 15000 }, { 2, 1, 7000 }, { 5, 1, 4000 }, { 10, 1, 2000 }, { 3, 10, 1000 },
            { 10, 5, 500 }, { 1, 100, 100 }, { 1, 3000, 2 } };

    /**
     * Weights sum to 100000, so every draw wins. cardTest 7773 keeps drawing until it reaches {1,
     * 100}, the only row here paying 100 or more.
     */
    public static final int[][] altWeightsOne = {
            { 5, 1, 30000 }, { 10, 1, 30000 }, { 3, 10, 20000 }, { 10, 5, 15000 }, { 1, 100, 5000 } };

    /**
     * Also sums to 100000. cardTest 7774 redraws until it reaches {1, 3000}, the only row here
     * paying 3000 or more.
     */
    public static final int[][] altWeightsTwo = {
            { 3, 10, 40000 }, { 10, 5, 30000 }, { 1, 100, 25000 }, { 10, 100, 4000 }, { 1, 3000, 1000 } };

    /**
     * cardTest 7770 applies forceWin, 7771 to 7774 switch tables, and 7775 to 7777 fix the prize.
     * Any other value takes one plain draw from defaultWeights. context is not read.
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

        // These are shared statics that Card_Roulette's createCard also assigns with other values,
        // so they must be set again on every call before the path helpers run.
        slotCount = 1;
        usedValues = new int[] { 1, 2, 5, 10, 30, 50, 100, 1000, 3000 };
        valueCount = usedValues.length;

        // spotPrize, spotIndex and spotCount are passed to settleRow and are then only read here,
        // for the prize field and for each spot's number and value.
        boolean[] spotBool = new boolean[5];
        int[] spotPrize = new int[1];
        int[] spotIndex = new int[5];
        int[] spotCount = new int[5];

        boolean isWin;
        int retryCount;
        int prize;
        int prizeIndex;
        int multiplier;
        boolean isFixedPrize = false;

        // Define fixed prize IDs.
        switch (cardTest) {
            case 7775:
            case 7776:
            case 7777:
                isFixedPrize = true;
                break;
        }

        if (!isFixedPrize) {
            retryCount = 0;

            // Redraws while 7770 is active and forceWin demands it: 1 redraws losses, 2 redraws
            // wins, and 3 allows up to four draws to find a win. It also redraws while 7773 pays
            // under 100 or 7774 pays under 3000.
            do {
                retryCount++;

                // prize keeps the raw draw, which is printed on the bottom code line.
                prize = ScratchGameStore.random.nextInt(100000);

                // Initialize win amount.
                winAmount = 0;
                isWin = false;

                int cloverCount = 0;

                // Pick the first row whose running weight exceeds the draw.
                for (prizeIndex = 0; prizeIndex < weights.length; prizeIndex++) {
                    cloverCount += weights[prizeIndex][2];

                    // With defaultWeights, a draw of 21500 passes 15000 and stops at 22000, which
                    // selects {2, 1} and wins 2. A draw of 29602 or more leaves isWin false and
                    // prizeIndex equal to weights.length.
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
                         (!isWin && retryCount < 4 && forceWin == 3))) ||
                    (cardTest == 7773 && winAmount < 100) ||
                    (cardTest == 7774 && winAmount < 3000));
        }
        else {
            // Initialize win amount; fixed prizes always count as a win.
            winAmount = 0;
            isWin = true;

            int targetAmount = 0;
            int cloverCount = 0;

            // Each target equals a row product in defaultWeights: 3000 is {1, 3000}, 100 is {1,
            // 100} and 30 is {3, 10}.
            switch (cardTest) {
                case 7775:
                    targetAmount = 3000;
                    break;

                case 7776:
                    targetAmount = 100;
                    break;

                case 7777:
                    targetAmount = 30;
                    break;
            }

            // Stops at the first row whose product equals the target, leaving cloverCount at the
            // cumulative weight through that row, so 7775 gets prize 29602. If no row matched,
            // prize becomes 0.
            for (prizeIndex = 0; prizeIndex < weights.length; prizeIndex++) {
                cloverCount += weights[prizeIndex][2];

                winAmount = (weights[prizeIndex][0] * weights[prizeIndex][1]);
                if (targetAmount == winAmount) {
                    break;
                }
            }

            prize = prizeIndex < weights.length ? cloverCount : 0;
        }

        // A win feeds the row's prize through countPaths and collectPaths until sameList holds an
        // entry, then picks one entry at random. symbols ends up as pathBuffer, the same buffer
        // the losing branch passes.
        if (isWin) {
            ArrayList<int[]> sameList = new ArrayList<>();
            int[] symbols;

            do {
                collectPaths(weights[prizeIndex][0],
                        countPaths(weights[prizeIndex][0], slotCount),
                        sameList, symbols = pathBuffer);
            } while (sameList.size() == 0);

            int r = ScratchGameStore.random.nextInt(sameList.size());
            int[] actual = sameList.get(r);

            int[] slots = new int[slotCount];
            // copyValues and applyWeights with symbolWeights prepare slots[0]. settleRow receives
            // that value together with the row's multiplier.
            copyValues(slots, actual, true);
            applyWeights(slots, symbolWeights);

            multiplier = settleRow(
                    slots[0], weights[prizeIndex][1],
                    new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 },
                    spotPrize, spotIndex, spotCount, symbols);
        } else {
            // A loss still runs settleRow on the spot arrays, with zero prize and zero multiplier.
            // Setting multiplier to 0 means no spot is highlighted or marked.
            settleRow(0, 0,
                    new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 },
                    spotPrize, spotIndex, spotCount, pathBuffer);
            multiplier = 0;
        }

        // Randomly mark some of the winning spots.
        for (int i = 0; i < 5; i++) {
            // Only the first multiplier spots can be marked, each with a one-in-six chance, so a
            // loss marks none.
            if (i < multiplier && ScratchGameStore.random.nextInt(6) == 0) {
                spotBool[i] = true;
            }
        }

        drawState = new CardDrawState();

        int baseSize = 10;
        float[] bonusSize = { 33 * ScreenScale.scale };
        float[] valueSize = { 35 * ScreenScale.scale };
        float[] prizeSize = { 50 * ScreenScale.scale };
        // Spot i is drawn at coordinate index extSlots[i]. After shuffle, the first multiplier
        // spots therefore need not sit in the first layout positions.
        int[] extSlots = { 0, 1, 2, 3, 4 };
        extSlots = shuffle(extSlots);

        float scale = ScreenScale.scale;

        // Five positions in unscaled layout units, two in an upper row and three in a lower row.
        // extY places a spot's number, chainY places its symbol and valY places the value below
        // it.
        float[] extX = {
                500 * scale,
                602 * scale,
                393 * scale,
                500 * scale,
                602 * scale
        };

        float[] extY = {
                155 * scale,
                155 * scale,
                257 * scale,
                257 * scale,
                257 * scale
        };

        float[] chainY = {
                112 * scale,
                112 * scale,
                214 * scale,
                214 * scale,
                214 * scale
        };

        float[] valY = {
                190 * scale,
                190 * scale,
                295 * scale,
                295 * scale,
                295 * scale
        };

        for (int i = 0; i < 5; i++) {
            // A marked spot shows the symbol drawable in place of its number, shifted right by 10
            // scaled units.
            if (spotBool[i]) {
                drawState.layers.add(new CardItem(
                        false, 1,
                        new float[]{extX[extSlots[i]] + 10 * ScreenScale.scale},
                        new float[]{chainY[extSlots[i]]},
                        new int[] {R.drawable.symbol_rapid_refund},
                        new float[]{0},
                        new int[]{0}));
            } else {
                drawState.layers.add(new CardItem(
                        false, 1,
                        new float[]{extX[extSlots[i]]},
                        new float[]{extY[extSlots[i]]},
                        new String[]{ String.format(FormatStrings.numberFormat, spotIndex[i]) },
                        prizeSize,
                        new float[]{1},
                        new int[] {}));
            }

            int xPos;

            // Shifts the value left as its digit count grows: xPos is 8 below 10, 2 below 100, -4
            // below 1000 and -8 otherwise. A value of 250 is therefore drawn 4 scaled units left
            // of the spot's x.
            if (spotCount[i] < 10) {
                xPos = baseSize - 2;
            } else {
                if (spotCount[i] < 100) {
                    xPos = baseSize - 8;
                }
                else {
                    if (spotCount[i] < 1000) {
                        xPos = baseSize - 14;
                    } else {
                        xPos = baseSize - 18;
                    }
                }
            }

            // The first argument is true only for the first multiplier spots, the same ones
            // eligible for marking.
            drawState.layers.add(new CardItem(
                    i < multiplier, 1,
                    new float[] { extX[extSlots[i]] + xPos * ScreenScale.scale },
                    new float[] { valY[extSlots[i]] },
                    new String[] { String.format(FormatStrings.numberFormat, spotCount[i]) },
                    valueSize,
                    new float[] { getFontScale(scaleTable, spotCount[i]) },
                    new int[] {}));
        }

        // settleRow's spotPrize[0] goes in the large field at x 390, left of all five spots.
        drawState.layers.add(new CardItem(
                false, 1,
                new float[] { 390 * ScreenScale.scale },
                new float[] { 177 * ScreenScale.scale },
                new String[] { String.format(FormatStrings.numberFormat, spotPrize[0]) },
                prizeSize,
                new float[] { 1 },
                new int[] {}));

        // A random number from 1000 to 9999 followed by the formatted prize, which is the raw draw
        // or, for fixed prizes, the cumulative weight.
        drawState.layers.add(new CardItem(
                false, 1,
                new float[]{ 523 * ScreenScale.scale },
                new float[]{ 403 * ScreenScale.scale },
                new String[]{ String.valueOf(ScratchGameStore.random.nextInt(9000) + 1000) + String.format(FormatStrings.numberFormat, prize) },
                bonusSize,
                new float[]{1},
                new int[] { Color.BLACK }));

        // winAmount also stays in the shared static that getWinCount returns.
        drawState.setVisible(isWin);
        drawState.setCount(winAmount);
        return drawState;
    }

    @Override
    public CardDrawState createCardView(
            Context context, int forceWin, int cardTest) {
        return createCard(context, forceWin, cardTest);
    }

    @Override
    public int getRevealPercent() {
        return 40;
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
        return R.drawable.card_rapid_refund_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_rapid_refund_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_rapid_refund_snap;
    }

    @Override
    public int getPrice() {
        return 1;
    }

    /**
     * Returns the shared static, so it reflects the latest createCard call among the cards sharing
     * that field, not necessarily this instance's card.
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
        return 1.3f;
    }

    @Override
    public int getLayoutWidth() {
        return 700;
    }
}
