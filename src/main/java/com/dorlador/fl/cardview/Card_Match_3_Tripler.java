/*
 * Builds the draw state of a match card with three rows. It picks a weighted prize from one of
 * three pay tables, fills nine symbol cells and three prize values to fit that outcome, then lays
 * out icons, prize markers, win lines and a serial text as layers. Event ids choose the table,
 * force a set prize or repeat the draw, and outcomeMode matters only for event 7770. buildCardView
 * writes into inherited static fields such as winAmount, slotCount and drawState, so each call
 * overwrites the previous card's values. The other overrides return fixed images, sizes and a
 * price.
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
import app.data.ScreenScale;

public class Card_Match_3_Tripler extends CardViewFactory {

    /**
     * The index is the symbol value stored in the cells. 0 selects the first icon, which the
     * winner and loser passes plant into groups, and 1 to 10 match the symbol set passed to
     * fillCells.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_casino_3x,
            R.drawable.symbol_lucky_gems_1,
            R.drawable.symbol_lucky_gems_2,
            R.drawable.symbol_lucky_gems_3,
            R.drawable.symbol_lucky_gems_4,
            R.drawable.symbol_lucky_gems_5,
            R.drawable.symbol_lucky_gems_6,
            R.drawable.symbol_lucky_gems_7,
            R.drawable.symbol_lucky_gems_8,
            R.drawable.symbol_lucky_gems_9,
            R.drawable.symbol_lucky_gems_10
    };

    //default pay table
    public static final int[][] defaultPayTable = {
            {1, 1, 15000},
            {2, 1, 10000},
            {3, 1, 2000},
            {1, 3, 6000},
            {5, 1, 1800},
            {1, 5, 2500},
            {10, 1, 200},
            {5, 2, 100},
            {2, 5, 100},
            {1, 10, 100},
            {10, 2, 50},
            {2, 10, 50},
            {1, 20, 100},
            {5, 10, 30},
            {1, 50, 70},
            {2, 50, 5},
            {1, 100, 15},
            {1, 1000, 3},
    };

    /**
     * Each row, as in defaultPayTable, is {first factor, second factor, weight}. The prize is the
     * product of the first two, and the weight is the row's share of a roll in 0..99999. These
     * weights sum to 100000, so every roll on this table lands on a row and wins.
     */
    public static final int[][] altPayTable = {
            {10, 1, 3100},
            {5, 2, 5000},
            {2, 5, 10000},
            {1, 10, 15000},
            {10, 2, 5000},
            {2, 10, 10000},
            {1, 20, 15000},
            {5, 10, 10000},
            {1, 50, 15000},
            {2, 50, 5000},
            {1, 100, 5000},
            {1, 1000, 1900},

    };

    /**
     * These weights also total 100000, with running sums 4000, 24000, 34150, 54150 and 100000, so
     * any roll wins. The products are 50, 50, 100, 100 and 1000.
     */
    public static final int[][] thirdPayTable = {
            {5, 10, 4000},
            {1, 50, 20000},
            {2, 50, 10150},
            {1, 100, 20000},
            {1, 1000, 45850},

    };

    @Override
    public CardDrawState createCardView(Context context, int outcomeMode, int eventId) {
        // Passes the arguments through unchanged; all the work happens in the static
        // buildCardView.
        return buildCardView(context, outcomeMode, eventId);
    }

    public static CardDrawState buildCardView(Context context, int outcomeMode, int eventId) {

        // The default weights total 38123, so a free roll wins only below that value and rolls
        // from 38123 to 99999 lose. Events 7771 and 7773 use altPayTable, 7772 and 7774 use
        // thirdPayTable, and every other id uses this table.
        int [][] passPayTable = defaultPayTable;

        switch (eventId) {
            case 7771: case 7773:
                passPayTable = altPayTable;
                break;
            case 7772: case 7774:
                passPayTable = thirdPayTable;
                break;
        }

        // These are inherited statics, reset on every build. slotCount 1 makes findCombination
        // below one element long, and valueCount becomes 9.
        slotCount = 1;
        usedValues = new int[]{1, 2, 3, 5, 10, 20, 50, 100, 1000};
        valueCount = usedValues.length;

        // symbols holds three groups of three cells, with group g at indices g*3 to g*3+2; prizes
        // holds one value per group.
        int[] symbols = new int[9];
        int[] prizes = new int[3];

        //check if events fixed win/prize
        boolean fixedWin = false;
        // Events 7775 to 7777 ask for a set prize of 1000, 100 or 50, and winAmount briefly
        // carries that request into the table search.
        switch (eventId) {
            case 7775:
                fixedWin = true;
                winAmount = 1000;
                break;
            case 7776:
                fixedWin = true;
                winAmount = 100;
                break;
            case 7777:
                fixedWin = true;
                winAmount = 50;
                break;
        }

        /*
         *  Reveal random win or random loss
         */
        int prizeRoll = 0;
        boolean winPrize = false;
        int row = 0; // pay table row of the drawn prize

        // A fixed event takes the first row whose product equals the requested amount. For
        // example, in the default table 100 matches {2, 50} before {1, 100}, and 50 matches {5,
        // 10}. prizeRoll becomes one less than the running weight total through that row, or 0 when no row
        // matches.
        if (fixedWin) {
            //win is already fixed
            winPrize = true;
            prizeRoll = 0;
            int pick = winAmount;
            winAmount = 0;
            int sum = 0;
            int length = passPayTable.length;
            for (row = 0; row < length; row++) {
                sum += passPayTable[row][2];
                // On the default table, a request of 100 stops at {2, 50} with a running total of
                // 38105, giving prizeRoll 38104; a request of 1000 stops at the last row, giving
                // 38122.
                prizeRoll = sum - 1;
                winAmount = passPayTable[row][0] * passPayTable[row][1]; //calculate winAmount
                if (pick == winAmount) {
                    break;
                }
            }
            if (row >= length) {
                prizeRoll = 0;
            }
        } else {
            //algorithm starts
            int errorCount = 0; //error terminator

            // Each pass draws a roll in 0..99999 and walks the running weight sums until the roll
            // falls below one. For example, roll 26000 on the default table passes 15000 and 25000
            // and stops at 27000, the row {3, 1}, so winAmount is 3.
            do {
                // errorCount only limits mode 3 of event 7770, which retries while there is no
                // win, for at most four draws. Event 7773 redraws until the prize is at least 100,
                // leaving {2, 50}, {1, 100} and {1, 1000} on altPayTable. Event 7774 redraws until
                // 1000, which only {1, 1000} gives. Other ids draw once.
                errorCount++;
                prizeRoll = ScratchGameStore.random.nextInt(100000);
                winPrize = false;
                winAmount = 0;

                int sum = 0;
                int length = passPayTable.length;
                for (row = 0; row < length; row++) {
                    sum += passPayTable[row][2];
                    if (prizeRoll < sum) {
                        winPrize = true;
                        winAmount = passPayTable[row][0] * passPayTable[row][1]; //calculate winAmount
                        break;
                    }
                }

            } while (
                    // mode 1 forces a win, mode 2 forces a loss, mode 3 retries a few times for a win
                    (eventId == 7770 && (
                            (outcomeMode != 0 && ((outcomeMode == 1 && !winPrize) || (outcomeMode == 2 && winPrize))) ||
                                    (!winPrize && errorCount < 4 && outcomeMode == 3)
                    )) ||
                            (eventId == 7773 && (winAmount < 100)) ||

                            (eventId == 7774 && (winAmount < 1000)));
        }

        int winCells;

        // Winner
        if (winPrize) {
            // The row's first column is the total handed to the path helpers, and the loop repeats
            // until the combination list is no longer empty.
            ArrayList<int[]> combination = new ArrayList<>();
            int[] currentPool;
            do {
                int sum = passPayTable[row][0];
                int partCount = CardViewFactory.countPaths(passPayTable[row][0], slotCount);
                currentPool = CardViewFactory.pathBuffer;
                CardViewFactory.collectPaths(sum, partCount, combination, currentPool);
            } while (combination.size() == 0); // Find optimal rating for total

            // One collected combination is picked at random and copied into a one-element array
            // before weighting. Its first element is the symbol handed to fillCells.
            int[] chosenCombination = combination.get(ScratchGameStore.random.nextInt(combination.size()));
            int[] findCombination = new int[slotCount];
            CardViewFactory.copyValues(findCombination, chosenCombination, true);
            CardViewFactory.applyWeights(findCombination, CardViewFactory.symbolWeights);

            // The row's second column goes to fillCells as the rating. Its return becomes
            // winCells, and only groups 0 to winCells - 1 count as winning in the loops and
            // drawing below.
            int rating = passPayTable[row][1];
            int count = 3;
            winCells = CardViewFactory.fillCells(count, count, findCombination[0], rating, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, symbols, prizes, currentPool);

            for (int i = 0; i < count; i++) {
                // A winning group whose prize divides by 3 shows a third of it and gets symbol 0
                // in one random cell; for example, a prize of 30 is shown as 10.
                if (i < winCells && prizes[i] % 3 == 0) { //modify prizes
                    prizes[i] /= 3;
                    symbols[i * 3 + ScratchGameStore.random.nextInt(3)] = 0;
                } else if (symbols[i * 3] == symbols[i * 3 + 1] ||
                        symbols[i * 3 + 1] == symbols[i * 3 + 2] ||
                        symbols[i * 3] == symbols[i * 3 + 2] ||
                        ScratchGameStore.random.nextInt(6) != 0) {
                    continue;
                } else {
                    // Reached only for a group of three different symbols, on a 1 in 6 chance. For
                    // a winning group it is reached only when the prize is not a multiple of 3.
                    symbols[i * 3 + ScratchGameStore.random.nextInt(3)] = 0;
                }
            }
        } else { // Loser
            // Called with symbol 0 and rating 0. Its return is ignored and winCells is set to 0
            // below, so no group is flagged or lined.
            CardViewFactory.fillCells(3, 3, 0, 0,
                            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, symbols, prizes, CardViewFactory.pathBuffer);

            int count = 3;
            for (int i = 0; i < count; i++) {
                // Applies the same 1 in 6 planting of symbol 0 into groups of three distinct
                // symbols as the winning branch.
                if (symbols[i * 3] == symbols[i * 3 + 1] ||
                        symbols[i * 3 + 1] == symbols[i * 3 + 2] ||
                        symbols[i * 3] == symbols[i * 3 + 2] ||
                        ScratchGameStore.random.nextInt(6) != 0) {
                    continue;
                } else {
                    symbols[i * 3 + ScratchGameStore.random.nextInt(3)] = 0;
                }
            }
            winCells = 0;
        }

        /*
         *  Update state of card graphics
         */
        {
            // Replaces the shared static drawState before any layers are added, so layers from an
            // earlier build are not carried over.
            drawState = new CardDrawState();
            ArrayList<Path> paths = new ArrayList<>();
            Path path = new Path();

            /*
             *  Stroke width
             */
            float[] strokeWidth = new float[] {35f * ScreenScale.scale};

            /*
             *  Making columns shuffled
             */
            int[] columns = CardViewFactory.shuffle(new int[]{0, 1, 2});

            /*
             *  Icon position and margins
             */
            float[] symbolLeftPos = new float[]{404f * ScreenScale.scale, 474f * ScreenScale.scale, 544f * ScreenScale.scale};
            float[] symbolTopPos = new float[]{23f * ScreenScale.scale, 23f * ScreenScale.scale, 23f * ScreenScale.scale};

            float[] symbolLeftPos_2nd = new float[]{404f * ScreenScale.scale, 474f * ScreenScale.scale, 544f * ScreenScale.scale};
            float[] symbolTopPos_2nd = new float[]{87f * ScreenScale.scale, 87f * ScreenScale.scale, 87f * ScreenScale.scale};

            float[] symbolLeftPos_3rd = new float[]{404f * ScreenScale.scale, 474f * ScreenScale.scale, 544f * ScreenScale.scale};
            float[] symbolTopPos_3rd = new float[]{153f * ScreenScale.scale, 153f * ScreenScale.scale, 153f * ScreenScale.scale};

            /*
             *  Row/Column marker position and margins
             */
            float[] marginLeftPos = new float[]{608f * ScreenScale.scale, 608f * ScreenScale.scale, 608f * ScreenScale.scale};
            // The marker tops 66, 126 and 190 sit below the symbol rows at 23, 87 and 153, one
            // marker per display row.
            float[] marginTopPos = new float[]{66f * ScreenScale.scale, 126f * ScreenScale.scale, 190f * ScreenScale.scale};

            /*
             *  Update winAmount symbols
             */
            drawState.layers.add(new CardItem(
                    false, 3, symbolLeftPos, symbolTopPos,
                    new int[]{symbolIcons[symbols[columns[0] * 3]], symbolIcons[symbols[columns[0] * 3 + 1]], symbolIcons[symbols[columns[0] * 3 + 2]]},
                    new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
            ));

            // Display row i always shows group columns[i], so the shuffle moves whole groups while
            // each group's symbols, prize and win status stay together.
            drawState.layers.add(new CardItem(
                    false, 3, symbolLeftPos_2nd, symbolTopPos_2nd,
                    new int[]{symbolIcons[symbols[columns[1] * 3]], symbolIcons[symbols[columns[1] * 3 + 1]], symbolIcons[symbols[columns[1] * 3 + 2]]},
                    new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
            ));

            drawState.layers.add(new CardItem(
                    false, 3, symbolLeftPos_3rd, symbolTopPos_3rd,
                    new int[]{symbolIcons[symbols[columns[2] * 3]], symbolIcons[symbols[columns[2] * 3 + 1]], symbolIcons[symbols[columns[2] * 3 + 2]]},
                    new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
            ));

            /*
             *  Update winAmount markers
             */
            for (int i = 0; i < 3; i++) {
                // The marker for display row i reads prizes[columns[i]] and is flagged when that
                // group is below winCells, matching the lines drawn later.
                int prize = prizes[columns[i]];
                // Shorter numbers shift right so they line up: a prize of 5 moves by 17, 50 by 12,
                // 500 by 7, and 1000 or more by 0, each times the scale.
                float horizontalMargin = (prize < 10 ? 17f * ScreenScale.scale : prize < 100 ? 12f * ScreenScale.scale : prize < 1000 ? 7f * ScreenScale.scale : 0f * ScreenScale.scale);
                drawState.layers.add(new CardItem(
                        columns[i] < winCells, 1, new float[]{marginLeftPos[i] + horizontalMargin}, new float[]{marginTopPos[i]},
                        new String[]{String.format(FormatStrings.numberFormat, prize)}, strokeWidth,
                        new float[]{getFontScale(scaleTable, prize)}, new int[]{Color.BLACK}
                ));
            }

            /*
             *  Drawing Winning Line(s)
             */
            if (winPrize) {
                float[] linePosX = new float[]{ //X start
                        394f * ScreenScale.scale, 394f * ScreenScale.scale, 394f * ScreenScale.scale
                };
                float[] linePair = new float[]{ //X1
                        594f * ScreenScale.scale, 594f * ScreenScale.scale, 594f * ScreenScale.scale,
                };
                float[] linePosY = new float[]{ //Y
                        45f * ScreenScale.scale, 109f * ScreenScale.scale, 175f * ScreenScale.scale
                };

                // All segments go into one Path, as one horizontal line from x 394 to 594 for each
                // display row whose group won. paths is set only on a winning card.
                for (int i = 0; i < 3; i++) {
                    if (columns[i] >= winCells) continue;
                    path.moveTo(linePosX[i], linePosY[i]);
                    path.lineTo(linePair[i], linePosY[i]);
                }
                paths.add(path);
                drawState.setPaths(paths);
            }

            /*
            *  Revealing price descriptions
            */
            drawState.layers.add(new CardItem(
                    false, 1, new float[]{496f * ScreenScale.scale}, new float[]{275f * ScreenScale.scale},
                    new String[]{String.valueOf(100 + ScratchGameStore.random.nextInt(900)) + "-" + String.format(FormatStrings.numberFormat, prizeRoll)},
                    strokeWidth, new float[]{0.9f}, new int[]{Color.BLACK}
            ));

            // The layer above prints a random number from 100 to 999, a dash and prizeRoll.
            // Visibility and count then carry the win flag and amount, and winAmount stays 0 on a
            // free-roll loss.
            drawState.setVisible(winPrize);
            drawState.setCount(winAmount);
        }


        return drawState;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_match_3_tripler_final;
    }

    @Override
    public int getRevealPercent() {
        return 40;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_match_3_tripler_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_match_3_tripler_snap;
    }

    @Override
    public int getPrice() {
        return 1;
    }

    @Override
    public int getWinCount() {
        // Reads the shared static, so it reports the amount from the most recent write to that
        // field, which need not come from this card.
        return CardViewFactory.winAmount;
    }

    @Override
    public boolean isRevealed() {
        return false;
    }

    @Override
    public boolean isPaidPerDay() {
        return false;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public int getLayoutWidth() {
        return 700;
    }

    @Override
    public float getLineWidth() {
        return 1.35f;
    }
}
