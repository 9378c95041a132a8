package com.dorlador.fl.cardview;

import android.content.Context;

import com.dorlador.fl.R;

import java.util.ArrayList;
import java.util.Random;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

/**
 * Generates one scratch card from prize tables whose rows are {count, unit, weight}. A win pays
 * count times unit, and a row's chance is its weight out of 100000. buildCardModel is static and
 * writes inherited static fields such as winAmount, slotCount and drawState, so getWinCount
 * reports whatever the most recent build stored.
 */
public class Card_Pinball2 extends CardViewFactory {
    /**
     * Weights sum to 29106, so a plain card wins on about 29% of draws; a draw of 20000 passes the
     * first cumulative total (15000) and stops at the second (22000), paying 2*10=20.
     */
    public static final int[][] baseTable =
        {
            {1, 10, 15000}, {2, 10, 7000}, {5, 10, 4000}, {10, 10, 2000}, {20, 10, 1000},
            {10, 100, 100}, {10, 1000, 5}, {1, 100000, 1}
        };

    /**
     * Weights sum to exactly 100000, so every draw against this table lands on a row and wins.
     */
    public static final int[][] bonusTableA =
        {
            {2, 10, 35000}, {5, 10, 30000}, {10, 10, 20000}, {15, 10, 10000}, {20, 10, 5000}
        };

    /**
     * Weights also sum to 100000; the large rows (10000 and 100000 payouts) hold only 990 and 10
     * of that weight.
     */
    public static final int[][] bonusTableB =
        {
            {15, 10, 40000}, {20, 10, 35000}, {10, 100, 20000}, {20, 100, 4000}, {10, 1000, 990}, {1, 100000, 10}
        };

    public static final int[] emptyRow = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20};

    /**
     * cardLevel only affects card 7770, and cardIndex chooses the table, the retry rule and
     * whether the win is fixed in advance.
     */
    public static CardDrawState buildCardModel(Context context, int cardLevel, int cardIndex) {
        int[][] paths = baseTable;

        // select the prize table for the card
        switch (cardIndex) {
            case 7771:
            case 7773:
                paths = bonusTableA;
                break;
            case 7772:
            case 7774:
                paths = bonusTableB;
                break;
            default:
                break;
        }

        // With one slot, layerCounts below has a single entry and only layerCounts[0] reaches
        // settleRow.
        slotCount = 1;
        usedValues = new int[]{10, 20, 50, 100, 150, 200, 1000, 2000, 10000, 100000};
        valueCount = usedValues.length;

        int[] specials = new int[2];
        int[] prizes = new int[5];
        int[] indices = new int[12];
        int[] amounts = new int[12];
        // Shares the store's generator, so every card draws from one sequence.
        Random rand = ScratchGameStore.random;

        boolean directWin;
        switch (cardIndex) {
            case 7775:
            case 7776:
            case 7777:
                directWin = true;
                break;
            default:
                directWin = false;
                break;
        }

        int idx;
        boolean isWinning;
        int drawValue;
        if (!directWin) {
            int attempts = 0;
            do {
                attempts++;
                // The draw lies in 0..99999 and is walked against running weight totals; a draw at
                // or beyond the table's total leaves isWinning false.
                drawValue = rand.nextInt(100000);
                winAmount = 0;
                int length = paths.length;
                idx = 0;
                int cumulative = 0;
                while (true) {
                    if (idx >= length) {
                        isWinning = false;
                        break;
                    }
                    cumulative += paths[idx][2];
                    if (drawValue < cumulative) {
                        winAmount = paths[idx][0] * paths[idx][1];
                        isWinning = true;
                        break;
                    }
                    idx++;
                }
            } while (cardIndex == 7770 && (cardLevel != 0 && (cardLevel == 1 && !isWinning || cardLevel == 2 && isWinning) || !isWinning && attempts < 2 && cardLevel == 3)
                    || cardIndex == 7773 && winAmount < 120 || cardIndex == 7774 && winAmount < 1000);
        } else {
            // look up the fixed win amount for the card
            winAmount = 0;
            // These three cards use baseTable, where 100000, 1000 and 200 match the rows at
            // indexes 7, 5 and 4.
            int targetWin;
            switch (cardIndex) {
                case 7775:
                    targetWin = 100000;
                    break;
                case 7776:
                    targetWin = 1000;
                    break;
                case 7777:
                    targetWin = 200;
                    break;
                default:
                    targetWin = 0;
                    break;
            }

            int length = paths.length;
            drawValue = 0;
            idx = 0;
            // drawValue ends as the running weight total up to and including the matched row; for
            // card 7777 that is 15000+7000+4000+2000+1000 = 29000. That total is later printed in
            // the serial text.
            while (true) {
                // If no row's product matches, the card is still marked winning and drawValue is
                // reset to 0.
                if (idx >= length) {
                    isWinning = true;
                    drawValue = 0;
                    break;
                }
                drawValue += paths[idx][2];
                if (targetWin == (winAmount = paths[idx][0] * paths[idx][1])) {
                    isWinning = true;
                    break;
                }
                idx++;
            }
        }

        int carPrize;
        boolean isBonusWin;
        boolean win2x;
        boolean win3x;
        int cellCount;
        if (isWinning) {
            // Only rows with a count of 12 or more can take this branch, such as {20,10} in
            // baseTable, and then only on a one-in-three roll; it marks the centre prize as the
            // winner.
            if (paths[idx][0] >= 12 && rand.nextInt(3) == 0) {
                boolean[] directions = new boolean[12];
                cellCount = spreadPrize(paths[idx][0], paths[idx][1], amounts, directions, emptyRow, true);
                fillLine(paths[idx][0], paths[idx][1], deck, prizes, indices, amounts, emptyRow);
                isBonusWin = true;
            } else {
                ArrayList<int[]> candidates = new ArrayList<>();
                do {
                    // collectPaths keeps appending to the same list, so the loop simply repeats
                    // until at least one candidate exists.
                    collectPaths(paths[idx][0], countPaths(paths[idx][0], slotCount), candidates, emptyRow);
                } while (candidates.size() == 0);
                int[] pathRow = candidates.get(rand.nextInt(candidates.size()));

                int[] layerCounts = new int[slotCount];
                copyValues(layerCounts, pathRow, true);
                applyWeights(layerCounts, symbolWeights);

                // cellCount is the number of leading cells that carry the win; each cell at an
                // index below it is flagged as winning when drawn.
                cellCount = settleRow(layerCounts[0], paths[idx][1], deck, prizes, indices, amounts, emptyRow);
                isBonusWin = false;
            }

            if (!isBonusWin) {
                // check whether all amounts are divisible by 2 and by 4
                int i = 0;
                // win2x ends true only if every winning amount is even, and win3x only if every
                // one is also a multiple of 4; for amounts {4, 8} both stay true.
                win3x = true;
                while (true) {
                    if (i >= cellCount) {
                        win2x = true;
                        break;
                    }
                    if (amounts[i] % 2 != 0) {
                        win2x = false;
                        win3x = false;
                        break;
                    }
                    if (amounts[i] % 4 != 0) {
                        win3x = false;
                    }
                    i++;
                }

                // A one-in-fifty roll when all amounts divide by 4 puts prize values on both
                // specials and quarters the cells, turning {4, 8} into {1, 2}; both flags stay
                // true, so both specials are drawn as winners. winAmount is not changed.
                if (win3x && rand.nextInt(50) == 0) {
                    // both specials win, amounts are split by 4
                    specials[0] = prizes[rand.nextInt(5)];
                    specials[1] = prizes[rand.nextInt(5)];
                    for (int k = 0; k < cellCount; k++) {
                        amounts[k] /= 4;
                    }
                } else {
                    // A one-in-ten roll when all amounts are even flags only the first special and
                    // halves the cells; otherwise neither special is flagged.
                    if (win2x && rand.nextInt(10) == 0) {
                        // first special wins, amounts are split by 2
                        specials[0] = prizes[rand.nextInt(5)];
                        specials[1] = pickSymbol(deck, prizes);
                        for (int k = 0; k < cellCount; k++) {
                            amounts[k] /= 2;
                        }
                    } else {
                        specials[0] = pickSymbol(deck, prizes);
                        specials[1] = pickSymbol(deck, prizes);
                        win2x = false;
                    }
                    win3x = false;
                }
                // On a line win the centre prize is filled by pickSymbol instead of being taken
                // from prizes.
                carPrize = pickSymbol(deck, prizes);
                isBonusWin = false;
            } else {
                // On the bonus path the centre shows one of the five prizes, and each winning
                // cell's index is replaced by a random value from 1 to 39.
                carPrize = prizes[rand.nextInt(5)];
                for (int i = 0; i < cellCount; i++) {
                    indices[i] = rand.nextInt(39) + 1;
                }
                specials[0] = pickSymbol(deck, prizes);
                specials[1] = pickSymbol(deck, prizes);
                win2x = false;
                win3x = false;
            }
        } else {
            // fill with non-winning cells
            settleRow(0, 0, deck, prizes, indices, amounts, pathBuffer);
            carPrize = pickSymbol(deck, prizes);
            specials[0] = pickSymbol(deck, prizes);
            specials[1] = pickSymbol(deck, prizes);
            cellCount = 0;
            win2x = false;
            win3x = false;
            isBonusWin = false;
        }

        // create card drawState
        drawState = new CardDrawState();

        // Index 0 is used for the cell index text and index 1 for its amount; the serial text also
        // reuses this array.
        float[] textSizes = new float[2];
        textSizes[0] = 15.0f * ScreenScale.scale;
        textSizes[1] = 14.0f * ScreenScale.scale;

        // shuffle column positions
        int[] columnPositions = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

        // The first six coordinates are scattered, and the last six form a row at the shared
        // height 173; all of them are scaled by ScreenScale.scale.
        float[] columnX = new float[12];
        columnX[0] = 30.0f * ScreenScale.scale;
        columnX[1] = 20.0f * ScreenScale.scale;
        columnX[2] = 66.0f * ScreenScale.scale;
        columnX[3] = 165.0f * ScreenScale.scale;
        columnX[4] = 128.0f * ScreenScale.scale;
        columnX[5] = 174.0f * ScreenScale.scale;
        columnX[6] = 16.0f * ScreenScale.scale;
        columnX[7] = 46.0f * ScreenScale.scale;
        columnX[8] = 76.0f * ScreenScale.scale;
        columnX[9] = 117.0f * ScreenScale.scale;
        columnX[10] = 147.0f * ScreenScale.scale;
        columnX[11] = 177.0f * ScreenScale.scale;

        float[] columnY = new float[12];
        columnY[0] = 83.0f * ScreenScale.scale;
        columnY[1] = 125.0f * ScreenScale.scale;
        columnY[2] = 115.0f * ScreenScale.scale;
        columnY[3] = 83.0f * ScreenScale.scale;
        columnY[4] = 115.0f * ScreenScale.scale;
        columnY[5] = 125.0f * ScreenScale.scale;
        columnY[6] = 173.0f * ScreenScale.scale;
        columnY[7] = 173.0f * ScreenScale.scale;
        columnY[8] = 173.0f * ScreenScale.scale;
        columnY[9] = 173.0f * ScreenScale.scale;
        columnY[10] = 173.0f * ScreenScale.scale;
        columnY[11] = 173.0f * ScreenScale.scale;

        // add the twelve symbol/amount cells
        for (int col = 0; col < 12; col++) {
            // The amount text is nudged by its digit count: +2 below 10, 0 below 100, -2 below
            // 1000, else -4 (a 500 moves left by 2*scale); it sits 12 units below the index text.
            int amount = amounts[col];
            String amountStr = String.format(FormatStrings.numberFormat, indices[col]);
            String amountUccStr = String.format(FormatStrings.numberFormat, amount);
            drawState.layers.add(new CardItem(col < cellCount,
                    2, new float[]{columnX[columnPositions[col]],
                    columnX[columnPositions[col]] +
                    (amount < 10 ? ScreenScale.scale * 2.0f
                                : amount < 100 ? ScreenScale.scale * 0.0f
                                : amount < 1000 ? ScreenScale.scale * -2.0f
                                : ScreenScale.scale * -4.0f) }, new float[]{columnY[columnPositions[col]], columnY[columnPositions[col]] + ScreenScale.scale * 12.0f},
                    new String[]{ amountStr, amountUccStr }, textSizes, new float[]{1.15f, getFontScale(scaleTable, amount)},
                    new int[]{-16777216, -10066330}));

        }

        // add the five prize symbols
        drawState.layers.add(new CardItem(false, 1, new float[]{
                        ScreenScale.scale * 172.0f }, new float[]{ScreenScale.scale * 326.0f },
                new String[]{String.format(FormatStrings.numberFormat, prizes[0])}, new float[]{14.0f * ScreenScale.scale}, new float[]{1.15f},
                new int[]{}));
        // The five prizes stack at x 172, 14 units apart, from y 326 to 382.
        drawState.layers.add(new CardItem(false, 1, new float[]{
                        ScreenScale.scale * 172.0f }, new float[]{ScreenScale.scale * 340.0f },
                new String[]{String.format(FormatStrings.numberFormat, prizes[1])}, new float[]{14.0f * ScreenScale.scale}, new float[]{1.15f},
                new int[]{-16777216}));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                        ScreenScale.scale * 172.0f }, new float[]{ScreenScale.scale * 354.0f },
                new String[]{String.format(FormatStrings.numberFormat, prizes[2])}, new float[]{14.0f * ScreenScale.scale}, new float[]{1.15f},
                new int[]{-16777216}));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                        ScreenScale.scale * 172.0f }, new float[]{ScreenScale.scale * 368.0f },
                new String[]{String.format(FormatStrings.numberFormat, prizes[3])}, new float[]{14.0f * ScreenScale.scale}, new float[]{1.15f},
                new int[]{-16777216}));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                        172.0f * ScreenScale.scale }, new float[]{ScreenScale.scale * 382.0f },
                new String[]{String.format(FormatStrings.numberFormat, prizes[4])}, new float[]{14.0f * ScreenScale.scale}, new float[]{1.15f},
                new int[]{-16777216}));

        // add center prize
        drawState.layers.add(new CardItem(isBonusWin, 1, new float[]{
                        ScreenScale.scale * 96.0f }, new float[]{ScreenScale.scale * 247.0f },
                new String[]{String.format(FormatStrings.numberFormat, carPrize)}, new float[]{16.0f * ScreenScale.scale}, new float[]{1.15f},
                new int[]{-16777216}));

        // the two special symbols swap places at random
        float[] horizontalPositions = new float[2];
        horizontalPositions[0] = 27.0f * ScreenScale.scale;
        horizontalPositions[1] = 168.0f * ScreenScale.scale;
        // The two specials keep their flags and values and only trade between x positions 27 and
        // 168.
        int[] checker = shuffle(new int[]{0, 1});

        // Flagged when the cell amounts were halved or quartered.
        drawState.layers.add(new CardItem(win2x, 1, new float[]{
                        horizontalPositions[checker[0]] }, new float[]{ScreenScale.scale * 241.0f },
                new String[]{String.format(FormatStrings.numberFormat, specials[0])}, new float[]{16.0f * ScreenScale.scale}, new float[]{1.15f},
                new int[]{-16777216}));
        // Flagged only when the cell amounts were quartered.
        drawState.layers.add(new CardItem(win3x, 1, new float[]{
                        horizontalPositions[checker[1]] }, new float[]{ScreenScale.scale * 241.0f },
                new String[]{String.format(FormatStrings.numberFormat, specials[1])}, new float[]{16.0f * ScreenScale.scale}, new float[]{1.15f},
                new int[]{-16777216}));

        // add serial text
        drawState.layers.add(new CardItem(false, 1, new float[]{
                        8.0f * ScreenScale.scale }, new float[]{ScreenScale.scale * 409.0f },
                new String[]{rand.nextInt(90000) + 10000
                    + " - " + String.format(FormatStrings.numberFormat, drawValue)}, textSizes, new float[]{0.9f},
                new int[]{-16777216}));

        // The outcome is stored on the draw state together with the payout so the caller can read
        // both from it.
        drawState.setVisible(isWinning);
        drawState.setCount(winAmount);

        return drawState;
    }

    @Override
    public CardDrawState createCardView(Context context, int cardContent, int cardIndex) {
        // cardContent is passed on as cardLevel, which only card 7770 uses to steer its retries.
        return buildCardModel(context, cardContent, cardIndex);
    }

    @Override
    public int getRevealPercent() {
        // Returns a constant reveal percentage of 15, the same for every card.
        return 15;
    }

    @Override
    public boolean isPaidPerDay() {
        // Constant false for every card this class builds.
        return false;
    }

    @Override
    public boolean isRevealed() {
        // Constant false for every card this class builds.
        return false;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_pinball2_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_pinball2_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_pinball2_snap;
    }

    @Override
    public int getPrice() {
        // The price is 10, the same as the smallest base payout (1*10).
        return 10;
    }

    @Override
    public int getWinCount() {
        // Reads the static value left by the last buildCardModel call, so it must follow a card
        // build to match that card.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        // Constant image scale of 2.0 for every card.
        return 2.0f;
    }

    @Override
    public float getLineWidth() {
        // Constant line width of 2.0 for every card.
        return 2.0f;
    }

    @Override
    public int getLayoutWidth() {
        // Constant layout width of 208 for every card.
        return 208;
    }
}
