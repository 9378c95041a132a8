/*
 * Builds one random Bricko scratch card and returns its draw state. createCard picks a prize tier
 * from a weight table chosen by mode, or a fixed tier in the fixed-prize modes. It then shuffles 1
 * to 75, treats the first 26 numbers as called, and fills a 54-cell board so that each of six
 * lines is fully called exactly when its slot wins; slot 6 is shown as a matching pair of brick
 * sprites instead. hasMismatch checks every line each time a remaining cell is filled. Results go
 * into inherited static fields, so each call overwrites the previous card and getWinCount reports
 * the latest one.
 */
package com.dorlador.fl.cardview;

import static app.common.ScratchGameStore.random;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.data.ScaleState;
import app.data.ScreenScale;

public class Card_Bricko extends CardViewFactory {
    /**
     * Each row is {count, value, weight}; a tier pays count times value and is hit with
     * probability weight out of 100000. These weights sum to 28952, so about 29 percent of draws
     * win and the rest fall past the last tier and lose.
     */
    public static final int[][] weightsDefault = {
            {1, 3, 15000}, {2, 5, 8000}, {1, 20, 4000}, {5, 10, 1500}, {1, 100, 400}, {1, 500, 50}, {2, 10000, 1}, {1, 60000, 1}
    };
    /**
     * Premium weights sum to exactly 100000, so every draw from this table lands on a tier.
     */
    public static final int[][] weightsPremium = {
            {5, 10, 40000}, {1, 100, 40000}, {2, 100, 15000}, {1, 500, 4900}, {2, 10000, 100}
    };
    /**
     * Bonus weights also sum to 100000, so every draw wins.
     */
    public static final int[][] weightsBonus = {
            {5, 100, 50000}, {2, 500, 40000}, {2, 10000, 9000}, {1, 60000, 1000}
    };
    /**
     * Indices 0 to 3 feed the trigger pair through dataRange; indices 4 to 7 are picked for
     * prizeDivisor 1, 2, 5 and 10 in that order.
     */
    private static final int[] symbolIds = {
            R.drawable.symbol_bricko_1, R.drawable.symbol_bricko_2, R.drawable.symbol_bricko_3, R.drawable.symbol_bricko_4,
            R.drawable.symbol_bricko_x1, R.drawable.symbol_bricko_x2, R.drawable.symbol_bricko_x5, R.drawable.symbol_bricko_x10
    };
    // the four rows of nine and the left and right columns
    private static final int[][] lineCells = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8},
            {15, 16, 17, 18, 19, 20, 21, 22, 23},
            {30, 31, 32, 33, 34, 35, 36, 37, 38},
            {45, 46, 47, 48, 49, 50, 51, 52, 53},
            {0, 9, 12, 15, 24, 27, 30, 39, 42, 45},
            {8, 11, 14, 23, 26, 29, 38, 41, 44, 53}
    };

    //##################################################################################################################
    private static boolean hasMismatch(boolean[] cardWin, int[] symbols, int[] maskFlat) {
        // A line counts as matched when each cell that is not free (-1) holds one of the called
        // numbers symbols[0..25]. Unfilled cells hold 0, which is never called, so a line with a
        // gap is unmatched. The method returns true at the first line whose matched state differs
        // from cardWin.
        for (int ticket = 0; ticket < 6; ticket++) {
            boolean allMatch = true;
            for (int idx = 0; idx < lineCells[ticket].length; idx++) {
                int code = maskFlat[lineCells[ticket][idx]];
                if (code != -1) {
                    boolean found = false;
                    for (int s = 0; s < 26; s++) {
                        if (code == symbols[s]) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        allMatch = false;
                        break;
                    }
                }
            }
            // For example, a losing line whose last gap has just been given a called number now
            // matches while cardWin is false, so the caller must redraw.
            if (allMatch != cardWin[ticket]) {
                return true;
            }
        }
        return false;
    }

    public static CardDrawState createCard(Context context, int cardType, int mode) {

        // --------------------------------------------------------------------
        int[][] weights = weightsDefault;
        // --------------------------------------------------------------------
        switch (mode) {
            // Modes 7771 and 7773 use premium weights and 7772 and 7774 use bonus weights; every
            // other mode, including the fixed-prize ones, keeps the default table.
            case 7771:
            case 7773:
                weights = weightsPremium;
                break;
            case 7772:
            case 7774:
                weights = weightsBonus;
                break;
        }
        // --------------------------------------------------------------------
        slotCount = 7;
        // These are assigned to inherited fields from a static method, so they are static and
        // shared by every card this class builds.
        usedValues = new int[] {3, 10, 20, 50, 100, 200, 500, 1000, 20000, 60000};
        valueCount = usedValues.length;
        // --------------------------------------------------------------------
        int[] winAmountArray = new int[slotCount];
        //##################################################################################################################
        // modes with a fixed prize
        int sourceRatio;
        switch (mode) {
            case 7775:
            case 7776:
            case 7777:
                // Fixed-prize modes skip the random draw and take the tier whose payout equals a
                // preset amount.
                sourceRatio = 1;
                break;
            default:
                sourceRatio = 0;
                break;
        }

        //##################################################################################################################
        // decide win or lose
        int getIndexWin = 0;
        boolean haveWin = false;
        int rand = 0;
        int prizeBoxIndex = 0;
        if (sourceRatio == 0) {
            // rand counts draws so the cardType 3 rule can limit redraws.
            do {
                ++rand;
                // decide winAmount
                haveWin = false;
                // produce random between 0 to 99999.
                getIndexWin = random.nextInt(100000);
                // testing weights random insert cursor on getIndexWin layer.
                // if find the getIndexWin layer, then found index = i.
                winAmount = 0;
                int accumulation = 0;
                for (int i = 0; i < weights.length; i++) {
                    accumulation += weights[i][2];
                    if (getIndexWin < accumulation) {
                        haveWin = true;
                        winAmount = weights[i][0] * weights[i][1];
                        prizeBoxIndex = i;
                        break;
                    }
                }

                // In mode 7770, cardType 1 redraws until a win and cardType 2 until a loss.
                // cardType 3 redraws a loss only while rand is below 3, so the third draw is kept
                // whatever it is.
                if (mode == 7770) {
                    if (cardType == 1 && !haveWin) continue;
                    if (cardType == 2 && haveWin) continue;
                    if (cardType == 3 && !haveWin && rand < 3) continue;
                }

                // Mode 7773 rejects the premium tier paying 50; the 7774 floor of 500 is checked
                // against the bonus table.
                if (mode == 7773 && winAmount < 100) continue;
                if (mode == 7774 && winAmount < 500) continue;
                break;
            } while (true);
        } else {
            //##############################################################################################################
            // look up the tier whose prize equals the mode's fixed prize
            winAmount = 0;
            int accumulation = 0;
            int targetWin = 0;
            // Other modes cannot reach this branch, so targetWin is always one of these three
            // amounts here.
            switch (mode) {
                case 7775:
                    targetWin = 60000;
                    break;
                case 7776:
                    targetWin = 20000;
                    break;
                case 7777:
                    targetWin = 500;
                    break;
            }
            for (prizeBoxIndex = 0; prizeBoxIndex < weights.length; prizeBoxIndex++) {
                accumulation += weights[prizeBoxIndex][2];
                winAmount = weights[prizeBoxIndex][0] * weights[prizeBoxIndex][1];
                if (targetWin == winAmount) {
                    break;
                }
            }
            // running weight up to the matched tier, or 0 when no tier matches
            getIndexWin = prizeBoxIndex < weights.length ? accumulation : 0;
            haveWin = true;
        }


        //##################################################################################################################
        int[] board = new int[18 * 3];
        // true or false
        boolean[] cardWin = new boolean[slotCount];
        // +lottery box to individual blocks and shuffle
        int[] symbols = shuffle(new int[] {
                1, 2, 3, 4, 5, 6, 7, 8, 9,
                10, 11, 12, 13, 14, 15, 16, 17, 18,
                19, 20, 21, 22, 23, 24, 25, 26, 27,
                28, 29, 30, 31, 32, 33, 34, 35, 36,
                37, 38, 39, 40, 41, 42, 43, 44, 45,
                46, 47, 48, 49, 50, 51, 52, 53, 54,
                55, 56, 57, 58, 59, 60, 61, 62, 63,
                64, 65, 66, 67, 68, 69, 70, 71, 72,
                73, 74, 75
        });
        //##################################################################################################################
        // clear mask
        for (int i = 0; i < board.length; i++) {
            board[i] = 0;
        }

        // set freemask
        int freeSpotCount = 0;

        // A repeat hit on an already-free cell is skipped, so exactly six distinct cells become
        // free.
        do {
            int randIndex = random.nextInt(board.length);
            if (board[randIndex] == 0) {
                board[randIndex] = -1;
                freeSpotCount++;
            }
        } while (freeSpotCount < 6);


        // random mask lottery box.
        int prizeDivisor = 1;
        if (haveWin) {
            ArrayList<int[]> finalPaths = new ArrayList<>();
            int preparedMask = 0;
            do {
                // The loop repeats until collectPaths leaves at least one candidate in finalPaths;
                // one candidate is then chosen at random with equal odds.
                preparedMask = countPaths(weights[prizeBoxIndex][0], slotCount);
                collectPaths(weights[prizeBoxIndex][0], preparedMask, finalPaths, pathBuffer);
            } while (finalPaths.size() == 0);
            // finalPath to filter mask.
            int[] selectedPath = finalPaths.get(random.nextInt(finalPaths.size()));
            int[] refillRow = new int[slotCount];
            copyValues(refillRow, selectedPath, true);
            applyWeights(refillRow, symbolWeights);

            // refill prize value
            // decide prize box division rate.
            int divRate = random.nextInt(4);
            // Each divisor gets a one-in-four roll, tried in the order 10, 5, 2, and applies only
            // when the tier value divides by it. For example, value 100 can take 10, value 500 can
            // take 10 or 5, and values 3 and 10000 always stay at 1.
            if (divRate == 0 && (weights[prizeBoxIndex][1] == 10 || weights[prizeBoxIndex][1] == 20 ||
                    weights[prizeBoxIndex][1] == 50 || weights[prizeBoxIndex][1] == 100 ||
                    weights[prizeBoxIndex][1] == 200 || weights[prizeBoxIndex][1] == 500)) {
                prizeDivisor = 10;
            } else if (random.nextInt(4) == 0 && (weights[prizeBoxIndex][1] == 5 || weights[prizeBoxIndex][1] == 50 ||
                    weights[prizeBoxIndex][1] == 500)) {
                prizeDivisor = 5;
            } else if (random.nextInt(4) == 0 && (weights[prizeBoxIndex][1] == 2 || weights[prizeBoxIndex][1] == 20 ||
                    weights[prizeBoxIndex][1] == 200)) {
                prizeDivisor = 2;
            }

            for (int i = 0; i < slotCount; i++) {
                // Integer division. For example, value 100 with refillRow[i] = 3 and divisor 10
                // gives 30, and a refillRow entry of 0 gives 0, making that slot a loss.
                winAmountArray[i] = weights[prizeBoxIndex][1] * refillRow[i] / prizeDivisor;
                cardWin[i] = winAmountArray[i] > 0;
                // The i < 6 guard is needed because slot 6 has no board line. Gaps in a winning
                // line get called numbers so the line fully matches, and cells already filled by
                // an earlier winning line are kept.
                if (i < 6 && winAmountArray[i] > 0) {
                    for (int j = 0; j < lineCells[i].length; j++) {
                        if (board[lineCells[i][j]] == 0) {
                            board[lineCells[i][j]] = symbols[random.nextInt(26)];
                        }
                    }
                }
                // A losing slot still shows an amount, taken from randomValue.
                if (!cardWin[i]) {
                    winAmountArray[i] = randomValue();
                }
            }
        } else {
            for (int i = 0; i < slotCount; i++) {
                cardWin[i] = false;
                winAmountArray[i] = randomValue();
            }
        }

        // Every remaining cell draws from all 75 shuffled numbers and is redrawn until no line
        // disagrees with cardWin. Because cells fill in index order, a losing line is only at risk
        // when its last gap is filled. Middle-column side cells (10, 13, 25, 28, 40, 43) lie in no
        // line and accept their first draw.
        for (int i = 0; i < board.length; i++) {
            if (board[i] != 0) continue;
            do {
                int index = random.nextInt(75);
                board[i] = symbols[index];
            } while (hasMismatch(cardWin, symbols, board));

        }

        //range of symbolPairIds
        int dataRange = symbolIds.length - 4;
        int[] triggersort = new int[2];


        // A winning slot 6 shows the same brick sprite twice. A losing one redraws until the two
        // sprites differ, so the pair never matches by chance.
        do {
            if (cardWin[6]){
                triggersort[0] = random.nextInt(dataRange);
                triggersort[1] = triggersort[0];
            }else {
                triggersort[0] = random.nextInt(dataRange);
                triggersort[1] = random.nextInt(dataRange);
            }
        } while (!cardWin[6] && triggersort[0] == triggersort[1]);

        //##################################################################################################################
        // out put card drawstate
        drawState = new CardDrawState();
        drawState.visible = true;

        // -------------------------------------------------
        // symbol piece
        int[] symbolX = new int[] {
                20, 58, 96, 134, 172, 210, 248, 286, 324,
                20, 172, 324,
                20, 172, 324,
                20, 58, 96, 134, 172, 210, 248, 286, 324,
                20, 172, 324,
                20, 172, 324,
                20, 58, 96, 134, 172, 210, 248, 286, 324,
                20, 172, 324,
                20, 172, 324,
                20, 58, 96, 134, 172, 210, 248, 286, 324
        };
        // Indices follow the layout: a row of nine, then two groups of three side cells at x 20,
        // 172 and 324 before the next row. This is why lineCells takes the left column at 0, 9,
        // 12, 15 and so on.
        int[] symbolY = new int[] {
                373, 373, 373, 373, 373, 373, 373, 373, 373,
                408, 408, 408,
                443, 443, 443,
                478, 478, 478, 478, 478, 478, 478, 478, 478,
                513, 513, 513,
                548, 548, 548,
                583, 583, 583, 583, 583, 583, 583, 583, 583,
                618, 618, 618,
                653, 653, 653,
                688, 688, 688, 688, 688, 688, 688, 688, 688
        };
        for (int i = 0; i < board.length; i++) {
            // Free cells print "FREE" with a smaller font, shifted 5 left and 2 up, and carry
            // Integer.MAX_VALUE where a numbered cell carries its own number.
            boolean isFree = board[i] == -1;
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[] {(symbolX[i] - (isFree ? 5 : 0)) * ScreenScale.scale},
                    new float[] {(symbolY[i] - (isFree ? 2 : 0)) * ScreenScale.scale},
                    new String[] {isFree ? "FREE" : String.format(FormatStrings.numberFormat, board[i])},
                    new float[] {(isFree ? 14 : 20) * ScreenScale.scale},
                    new float[] {1f},
                    new int[] {Color.BLACK},
                    new int[] {Color.RED},
                    new int[] {isFree ? Integer.MAX_VALUE : board[i]}
            ));
        }
        // -------------------------------------------------
        // main prize symbol
        for (int i = 0; i < 26; i++) {
            // The 26 called numbers sit in two columns of 13, even indices at x 432 and odd at
            // 476; for example, i = 5 goes right at y 2 * 35 + 283 = 353.
            boolean isRight = i % 2 == 1;
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[] {((isRight ? 476 : 432)) * ScreenScale.scale},
                    new float[] {(((i / 2) * 35 + 283)) * ScreenScale.scale},
                    new String[] {String.format(FormatStrings.numberFormat, symbols[i])},
                    new float[] {20 * ScreenScale.scale},
                    new float[] {1},
                    new int[] {Color.BLACK}
            ));
            // The shape sits 8 units right of and 10 units above the matching number label and
            // carries the same number.
            drawState.shapes.add(new ScaleState(
                (isRight ? 484 : 440) * ScreenScale.scale,
                ((((i / 2) * 35) + 273)) * ScreenScale.scale,
                    symbols[i]
            ));
        }

        // -------------------------------------------------

        int[] prizeX = new int[] {
                352, 352, 352, 352, 8, 300, 372
        };
        int[] prizeY = new int[] {
                373, 478, 583, 688, 728, 728, 240
        };
        // prize
        for (int i = 0; i < slotCount; i++) {
            // Slots 0 to 3 sit to the right of their rows, slots 4 and 5 along the bottom for the
            // two columns, and slot 6 near the trigger sprites; the first argument marks winning
            // slots.
            drawState.layers.add(new CardItem(
                    cardWin[i],
                    1,
                    new float[] {prizeX[i] * ScreenScale.scale},
                    new float[] {prizeY[i] * ScreenScale.scale},
                    new String[] {String.format(FormatStrings.numberFormat, winAmountArray[i])},
                    new float[] {28 * ScreenScale.scale},
                    new float[] {getFontScale(scaleTable, winAmountArray[i])},
                    new int[] {Color.BLACK}
            ));
        }

        // -------------------------------------------------
        // main prize tier show by sprite Symbol
        drawState.layers.add(new CardItem(
                false,
                2,
                new float[] {270 * ScreenScale.scale, 320 * ScreenScale.scale},
                new float[] {210 * ScreenScale.scale, 210 * ScreenScale.scale},
                new int[] {symbolIds[triggersort[0]], symbolIds[triggersort[1]]},
                new float[] {0, 0},
                new int[] {0, 0}
                ));
        // main prize box tier show by sprite Symbol
        drawState.layers.add(new CardItem(
                false,
                1,
                new float[] {66 * ScreenScale.scale},
                new float[] {231 * ScreenScale.scale},
                new int[] {symbolIds[prizeDivisor == 1 ? dataRange : prizeDivisor == 2 ? dataRange+1 : prizeDivisor == 5 ? dataRange+2 : dataRange+3]},
                new float[] {0},
                new int[] {0}
        ));

        // serial number
        drawState.layers.add(new CardItem(
                false,
            1,
            new float[] {436 * ScreenScale.scale},
            new float[] {768 * ScreenScale.scale},
            new String[] {String.format(FormatStrings.numberFormat, getIndexWin)},
            new float[] {28 * ScreenScale.scale},
            new float[] {1f},
            new int[] {Color.BLACK}
        ));


        // -------------------------------------------------
        drawState.setVisible(haveWin);
        // The count is the tier payout (count times value), not a sum of the divided per-slot
        // amounts shown on the card.
        drawState.setCount(winAmount);

        return drawState;
    }

    @Override
    public CardDrawState createCardView(Context context, int cardType, int mode) {
        // Delegates to the static builder, so calls from different instances share and overwrite
        // the same static fields.
        return createCard(context, cardType, mode);
    }

    @Override
    public int getRevealPercent() {
        return 20;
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
        return R.drawable.card_bricko_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_bricko_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_bricko_snap;
    }

    @Override
    public int getPrice() {
        // The price of 3 equals the smallest default payout, tier {1, 3}.
        return 3;
    }

    @Override
    public int getWinCount() {
        // Reads the shared static winAmount, which reflects the last card built by any instance.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2.0f;
    }
    
    @Override
    public float getLineWidth() {
        return 5.5f;
    }

    @Override
    public int getLayoutWidth() {
        return 535;
    }
}
