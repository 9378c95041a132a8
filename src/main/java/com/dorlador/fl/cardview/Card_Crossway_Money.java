/*
 * Builds one scratch card for a number-matching grid. A prize amount is drawn from a weighted
 * table, or fixed for the forced types, and split into a set of winning lines. The 40 grid cells
 * and 18 drawn symbols are then numbered so those lines are complete, and the cell filler avoids
 * completing any other line. buildBoard does all the work and leaves its outcome in the inherited
 * static winAmount and drawState, which getWinCount and the caller read afterwards; createCardView
 * only delegates to it. The other overrides give the CardViewFactory framework fixed layout
 * values, the price and image resources.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScaleState;
import app.data.ScreenScale;

public class Card_Crossway_Money extends CardViewFactory {

    /**
     * Each row is x1, y1, x2, y2 in unscaled units for the stroke over the lineMul row with the
     * same index. For example, row 0 runs horizontally at y 624 from 273 to 379, across cells 38
     * and 39, whose centres sit at y 632.
     */
    private static int[][] LINE_SEGMENTS = {
            {273, 624, 379, 624}, {135, 380, 135, 487}, {273, 239, 379, 239}, {520, 380, 520, 487}, {219, 294, 434, 294}, {465, 325, 465, 540},
            {190, 325, 190, 540}, {219, 569, 434, 569}, {164, 514, 489, 514}, {245, 270, 245, 595}, {164, 349, 489, 349}, {410, 270, 410, 595},
            {355, 215, 355, 648}, {110, 459, 548, 459}, {300, 215, 300, 648}, {110, 404, 548, 404}
    };

    /**
     * Rows are multiplier, prize and weight out of 100000 draws. These weights sum to 22471, so a
     * draw k of 22471 or more matches no row and the card wins nothing, which gives about a 22.5
     * percent chance of a prize.
     */
    public static final int[][] PRIZE_WEIGHTS_MAIN = {
            {1, 3, 9000}, {1, 5, 5000}, {1, 10, 3000}, {1, 15, 2000}, {1, 20, 1500}, {1, 30, 1000}, {1, 50, 750}, {1, 100, 200}, {1, 1000, 20}, {1, 60000, 1},
    };
    /**
     * These weights sum to exactly 100000, so every draw lands on a row and a bonus card always
     * wins at least 5.
     */
    public static final int[][] PRIZE_WEIGHTS_BONUS = {
            {1, 5, 8710}, {1, 10, 15000}, {1, 15, 15000}, {1, 20, 15000}, {1, 30, 15000}, {1, 50, 15000}, {1, 100, 15000}, {1, 1000, 1280}, {1, 60000, 10}
    };

    /**
     * These weights also sum to 100000, so every draw wins, and the smallest prize is 50.
     */
    public static final int[][] PRIZE_WEIGHTS_RARE = {
            {1, 50, 48700}, {1, 100, 30000}, {1, 1000, 20900}, {1, 60000, 400}
    };

    /**
     * The steps must run in this order: fix the amount, split it into line tiers, give winning
     * lines symbol numbers, fill the remaining cells, and only then build layers from the final
     * arrays. Type ids not listed here use the main table, and count only matters for type 7770.
     */
    public static CardDrawState buildBoard(Context context, int count, int type_id) {
        int[][] prize_weight = PRIZE_WEIGHTS_MAIN;
        switch (type_id) {
            case 7771:
            case 7773:
                prize_weight = PRIZE_WEIGHTS_BONUS;
                break;
            case 7772:
            case 7774:
                prize_weight = PRIZE_WEIGHTS_RARE;
                break;
        }
        int i = 0, j = 0, k = 0;

        // symbolNumber holds the 18 drawn numbers, prizeNumber holds the number printed in each of
        // the 40 grid cells, and isPrize marks cells that already carry a drawn number.
        int[] symbolNumber = new int[18];
        int[] prizeNumber = new int[40];
        boolean[] isPrize = new boolean[40];

        boolean isForced = false;

        switch (type_id) {
            case 7775:
            case 7776:
            case 7777:
                isForced = true;
                break;
        }
        int currValue = 0;
        boolean withprize = true;
        if (!isForced) {
            int times = 0;
            // draw again until the result fits the requested outcome
            do {
                // For type 7770, count 1 repeats until there is a prize, count 2 repeats until
                // there is none, count 3 allows up to three draws to find a prize, and count 0
                // keeps the first draw. Type 7773 repeats until the prize is at least 100 and type
                // 7774 until it is at least 1000; both can end because their tables contain such
                // rows.
                times++;
                k = ScratchGameStore.random.nextInt(100000);
                winAmount = 0;
                currValue = 0;
                withprize = false;

                // Cumulative walk over the weights: with the main table, k = 15000 passes the
                // running totals 9000 and 14000 and stops at 17000, so the prize is 1 * 10 = 10.
                for (i = 0; i < prize_weight.length; i++) {
                    currValue += prize_weight[i][2];
                    if (k < currValue) {
                        withprize = true;
                        winAmount = prize_weight[i][0] * prize_weight[i][1];
                        break;
                    }
                }
            } while ((type_id == 7770 && ((count != 0 && ((count == 1 && !withprize) || (count == 2 && withprize)))
                    || (!withprize && times < 3 && count == 3)))
                    || (type_id == 7773 && winAmount < 100)
                    || (type_id == 7774 && winAmount < 1000));
        } else {
            // prize_weight is still the main table here. The walk stops at the matching row, so
            // type 7777 ends with currValue 22450, type 7776 with 22470 and type 7775 with 22471,
            // and that total becomes k.
            withprize = true;
            winAmount = 0;
            int forcePrize = 0;
            switch (type_id) {
                case 7775:
                    forcePrize = 60000;
                    break;
                case 7776:
                    forcePrize = 1000;
                    break;
                case 7777:
                    forcePrize = 100;
                    break;
            }
            currValue = 0;
            for (i = 0; i < prize_weight.length; i++) {
                currValue += prize_weight[i][2];
                winAmount = prize_weight[i][0] * prize_weight[i][1];
                if (forcePrize == winAmount) {
                    withprize = true;
                    break;
                }
            }
            // the shown serial is the cumulative weight of the forced prize, 0 if it was not found
            k = i < prize_weight.length ? currValue : 0;
        }

        // After the shuffle, the first 18 values become symbols and the next 40 become cell
        // numbers, and the last two values are dropped. All values are distinct, so at this point
        // no cell matches any symbol.
        int[] randArray = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59};

        randArray = shuffle(randArray);

        for (i = 0; i < 58; i++) {
            if (i < 18)
                symbolNumber[i] = randArray[i];
            else
                prizeNumber[i - 18] = randArray[i];
        }

        // Counts of winning lines per tier, where index 0 to 9 stands for prizes 3, 5, 10, 15, 20,
        // 30, 50, 100, 1000 and 60000. Each random split sums to winAmount; for example, case 2
        // for 50 gives 20 + 15 + 10 + 5. No split asks for more lines of a tier than lineMul
        // holds, and a card with no prize leaves every count at zero.
        int[] freqNl = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        switch (winAmount) {
            case 60000:
                freqNl[9] = 1;
                break;
            case 1000:
                freqNl[8] = 1;
                break;
            case 100:
                switch (ScratchGameStore.random.nextInt(3)) {
                    case 0:
                        freqNl[7] = 1;
                        break;
                    case 1:
                        freqNl[6] = 2;
                        break;
                    case 2:
                        freqNl[6] = 1;
                        freqNl[5] = 1;
                        freqNl[4] = 1;
                        break;
                }
                break;
            case 50:
                switch (ScratchGameStore.random.nextInt(4)) {
                    case 0:
                        freqNl[6] = 1;
                        break;
                    case 1:
                        freqNl[5] = 1;
                        freqNl[4] = 1;
                        break;
                    case 2:
                        freqNl[4] = 1;
                        freqNl[3] = 1;
                        freqNl[2] = 1;
                        freqNl[1] = 1;
                        break;
                    case 3:
                        freqNl[5] = 1;
                        freqNl[2] = 2;
                        break;
                }
                break;
            case 30:
                switch (ScratchGameStore.random.nextInt(5)) {
                    case 0:
                        freqNl[5] = 1;
                        break;
                    case 1:
                        freqNl[4] = 1;
                        freqNl[2] = 1;
                        break;
                    case 2:
                        freqNl[2] = 2;
                        freqNl[1] = 2;
                        break;
                    case 3:
                        freqNl[4] = 1;
                        freqNl[1] = 2;
                        break;
                    case 4:
                        freqNl[3] = 1;
                        freqNl[2] = 1;
                        freqNl[1] = 1;
                        break;
                }
                break;
            case 20:
                switch (ScratchGameStore.random.nextInt(3)) {
                    case 0:
                        freqNl[4] = 1;
                        break;
                    case 1:
                        freqNl[2] = 2;
                        break;
                    case 2:
                        freqNl[2] = 1;
                        freqNl[1] = 2;
                        break;
                }
                break;
            case 15:
                switch (ScratchGameStore.random.nextInt(2)) {
                    case 0:
                        freqNl[3] = 1;
                        break;
                    case 1:
                        freqNl[2] = 1;
                        freqNl[1] = 1;
                        break;
                }
                break;
            case 10:
                switch (ScratchGameStore.random.nextInt(2)) {
                    case 0:
                        freqNl[2] = 1;
                        break;
                    case 1:
                        freqNl[1] = 2;
                        break;
                }
                break;
            case 5:
                freqNl[1] = 1;
                break;
            case 3:
                freqNl[0] = 1;
                break;
        }

        // True for each lineMul row that is chosen as a winning line; it later drives both the
        // filler check and which segments are drawn.
        boolean[] combination = new boolean[16];


        // each row: line prize, then the cell indices of the line, padded with -1
        int[][] lineMul = {
                {3, 38, 39, -1, -1, -1, -1, -1, -1},
                {3, 12, 20, -1, -1, -1, -1, -1, -1},
                {5, 0, 1, -1, -1, -1, -1, -1, -1},
                {5, 19, 27, -1, -1, -1, -1, -1, -1},
                {10, 2, 3, 4, 5, -1, -1, -1, -1},
                {10, 11, 18, 26, 33, -1, -1, -1, -1},
                {15, 6, 13, 21, 28, -1, -1, -1, -1},
                {20, 34, 35, 36, 37, -1, -1, -1, -1},
                {30, 28, 29, 30, 31, 32, 33, -1, -1},
                {30, 2, 7, 14, 22, 29, 34, -1, -1},
                {50, 6, 7, 8, 9, 10, 11, -1, -1},
                {50, 5, 10, 17, 25, 32, 37, -1, -1},
                {100, 1, 4, 9, 16, 24, 31, 36, 39},
                {1000, 20, 21, 22, 23, 24, 25, 26, 27},
                {1000, 0, 3, 8, 15, 23, 30, 35, 38},
                {60000, 12, 13, 14, 15, 16, 17, 18, 19}
        };

        if (withprize) {
            int line = 0;
            int nl = 0;
            int m1 = 0;
            // For each tier with a nonzero count, nl is set to its prize value, and that many
            // lineMul rows with that prize are claimed.
            for (i = 0; i < 10; i++) {
                if (freqNl[i] > 0) {
                    switch (i) {
                        case 0:
                            nl = 3;
                            break;
                        case 1:
                            nl = 5;
                            break;
                        case 2:
                            nl = 10;
                            break;
                        case 3:
                            nl = 15;
                            break;
                        case 4:
                            nl = 20;
                            break;
                        case 5:
                            nl = 30;
                            break;
                        case 6:
                            nl = 50;
                            break;
                        case 7:
                            nl = 100;
                            break;
                        case 8:
                            nl = 1000;
                            break;
                        case 9:
                            nl = 60000;
                            break;
                    }
                }
                for (j = 0; j < freqNl[i]; j++) {
                    // line is never reset between tiers. This works because lineMul rows are in
                    // ascending prize order and the tiers are visited in ascending order. The
                    // line++ after each claim makes a second line of the same tier start searching
                    // past the first.
                    for (; line < 16; line++) {
                        if (lineMul[line][0] == nl) {
                            combination[line] = true;
                            for (int l = 1; l < 9; l++) {
                                if (lineMul[line][l] == -1) {
                                    break;
                                }
                                // Each cell of a winning line takes the next unused symbol, with
                                // m1 counting cells across all lines. The largest split, 50 + 30 +
                                // 20 for a prize of 100, uses 6 + 6 + 4 = 16 of the 18 symbols.
                                prizeNumber[lineMul[line][l]] = symbolNumber[m1];
                                isPrize[lineMul[line][l]] = true;
                                m1++;
                            }
                            break;
                        }
                    }
                    line++;
                }
            }
        }
        // fill free cells with a drawn symbol only where no line's completeness changes
        int m;
        // For each free cell i, line j counts as complete if every one of its cells is either i
        // itself or already holds a drawn number. If that assumed state differs from
        // combination[j] for any line, cell i stays unmatched. Otherwise it gets a random drawn
        // number with a chance of 2 in 5, from nextInt(5) < 2. Because the test assumes i is
        // matched, a losing line that is one cell short always keeps that last cell free. Cells
        // left alone keep their distinct non-symbol numbers.
        for (i = 0; i < 40; i++) {
            if (!isPrize[i]) {
                boolean consistent = true;
                for (j = 0; j < 16; j++) {
                    boolean lineComplete = true;
                    for (m = 1; m < 9; m++) {
                        if (lineMul[j][m] == -1) {
                            break;
                        }
                        boolean matched = false;
                        for (int l = 0; l < 18; l++) {
                            // The first test does not depend on l; the loop over all 18 symbols
                            // only matters for the second test.
                            if (lineMul[j][m] == i || prizeNumber[lineMul[j][m]] == symbolNumber[l]) {
                                matched = true;
                            }
                        }
                        if (!matched) {
                            lineComplete = false;
                            break;
                        }
                    }
                    if (combination[j] != lineComplete) {
                        consistent = false;
                    }
                }
                if (consistent) {
                    if (ScratchGameStore.random.nextInt(5) < 2) {
                        prizeNumber[i] = symbolNumber[ScratchGameStore.random.nextInt(18)];
                        isPrize[i] = true;
                    }
                }
            }
        }


        drawState = new CardDrawState();
        drawState.visible = true;

        ArrayList<Path> paths = new ArrayList<Path>();
        Path p = new Path();

        // All coordinates and text sizes below are unscaled layout units multiplied by the screen
        // scale.
        float scale = ScreenScale.scale;
        float[] prizeSizes = {28 * scale};
        float[] symbolSizes = {40 * scale};

        // Indexed by cell number. Reading posY, the rows hold 2, 4, 6, 8, 8, 6, 4 and 2 cells from
        // top to bottom, so lineMul cell indices map onto this diamond.
        float[] posX = new float[]{
                288 * scale, 342 * scale, 233 * scale, 288 * scale, 342 * scale, 397 * scale, 178 * scale, 233 * scale, 288 * scale, 342 * scale, 397 * scale, 452 * scale,
                123 * scale, 178 * scale, 233 * scale, 288 * scale, 342 * scale, 397 * scale, 452 * scale, 507 * scale, 123 * scale, 178 * scale, 233 * scale, 288 * scale,
                342 * scale, 397 * scale, 452 * scale, 507 * scale, 178 * scale, 233 * scale, 288 * scale, 342 * scale, 397 * scale, 452 * scale, 233 * scale, 288 * scale,
                342 * scale, 397 * scale, 288 * scale, 342 * scale
        };

        float[] posY = new float[]{
                248 * scale, 248 * scale, 303 * scale, 303 * scale, 303 * scale, 303 * scale, 358 * scale, 358 * scale, 358 * scale, 358 * scale, 358 * scale, 358 * scale,
                413 * scale, 413 * scale, 413 * scale, 413 * scale, 413 * scale, 413 * scale, 413 * scale, 413 * scale, 468 * scale, 468 * scale, 468 * scale, 468 * scale,
                468 * scale, 468 * scale, 468 * scale, 468 * scale, 523 * scale, 523 * scale, 523 * scale, 523 * scale, 523 * scale, 523 * scale, 578 * scale, 578 * scale,
                578 * scale, 578 * scale, 632 * scale, 632 * scale
        };

        // Symbol slots form two rows of nine at y 730 and 782, matching the 18 drawn numbers.
        float[] symbolX = new float[]{
                65 * scale, 121 * scale, 177 * scale, 231 * scale, 289 * scale, 345 * scale, 401 * scale, 457 * scale, 513 * scale,
                65 * scale, 121 * scale, 177 * scale, 231 * scale, 289 * scale, 345 * scale, 401 * scale, 457 * scale, 513 * scale
        };

        float[] symbolY = new float[]{
                730 * scale, 730 * scale, 730 * scale, 730 * scale, 730 * scale, 730 * scale, 730 * scale, 730 * scale, 730 * scale,
                782 * scale, 782 * scale, 782 * scale, 782 * scale, 782 * scale, 782 * scale, 782 * scale, 782 * scale, 782 * scale
        };

        // Cell numbers are shown one-based, so 0 to 59 appear as 1 to 60. The raw zero-based
        // number is also passed as the last array.
        for (i = 0; i < 40; i++) {
            drawState.layers.add(new CardItem(false, 1,
                    new float[]{posX[i]},
                    new float[]{posY[i]},
                    new String[]{String.format(FormatStrings.numberFormat, prizeNumber[i] + 1)},
                    prizeSizes,
                    new float[]{1.0f},
                    new int[]{Color.BLACK},
                    new int[]{Color.RED},
                    new int[]{prizeNumber[i]}
            ));
        }

        // Symbols go into shuffled slots, so the order in which they were handed to winning lines
        // cannot be seen from their positions.
        randArray = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

        randArray = shuffle(randArray);

        for (i = 0; i < 18; i++) {
            drawState.layers.add(new CardItem(false, 1,
                    new float[]{symbolX[randArray[i]]},
                    new float[]{symbolY[randArray[i]]},
                    new String[]{String.format(FormatStrings.numberFormat, symbolNumber[i] + 1)},
                    symbolSizes,
                    new float[]{1.0f},
                    new int[]{Color.BLACK}
            ));
            // A ScaleState is placed offset from the symbol slot and carries the raw symbol
            // number.
            drawState.shapes.add(new ScaleState(symbolX[randArray[i]] + 16 * scale, symbolY[randArray[i]] - 20 * scale, symbolNumber[i]));
        }

        // The segments for all chosen lines are drawn into one Path, and a card with no prize gets
        // no paths at all.
        if (withprize) {
            for (i = 0; i < 16; i++) {
                if (combination[i]) {
                    p.moveTo(LINE_SEGMENTS[i][0] * scale, LINE_SEGMENTS[i][1] * scale);
                    p.lineTo(LINE_SEGMENTS[i][2] * scale, LINE_SEGMENTS[i][3] * scale);
                }
            }
            paths.add(p);
            drawState.setPaths(paths);
        }

        // The serial text is k formatted with numberFormat, followed by one random digit. For a
        // forced 100 prize, this is 22450 followed by a digit.
        drawState.layers.add(new CardItem(false, 1,
                new float[]{500 * scale},
                new float[]{868 * scale},
                new String[]{String.format(FormatStrings.numberFormat, k) + ScratchGameStore.random.nextInt(10)},
                prizeSizes,
                new float[]{1.0f},
                new int[]{Color.BLACK}
        ));

        // The visibility flag and the count pass withprize and winAmount on to the caller through
        // drawState.
        drawState.setVisible(withprize);
        drawState.setCount(winAmount);

        return drawState;
    }


    /**
     * Delegates unchanged, so the context, count and type id reach buildBoard as given.
     */
    @Override
    public CardDrawState createCardView(Context context, int count, int type_id) {
        return buildBoard(context, count, type_id);
    }

    @Override
    public int getRevealPercent() {
        return 15;
    }

    @Override
    public float getImageScale() {
        return 2.0f;
    }

    @Override
    public float getLineWidth() {
        return 1.1f;
    }

    /**
     * Layout width in the same unscaled units as the coordinate tables, whose largest x value is
     * 548.
     */
    @Override
    public int getLayoutWidth() {
        return 602;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_crossway_money_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_crossway_money_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_crossway_money_snap;
    }

    @Override
    public int getPrice() {
        return 3;
    }

    /**
     * Returns the amount left by the most recent buildBoard call, since winAmount is only set
     * there.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public boolean isPaidPerDay() {
        return false;
    }

    @Override
    public boolean isRevealed() {
        return false;
    }
}
