/*
 * Builds a twelve-play scratch card. A weighted draw over one of three prize tables sets the
 * winning amount, helpers inherited from CardViewFactory spread that amount over the plays, and
 * the result is laid out as text and image layers in a CardDrawState. buildCard writes static
 * fields shared with the base class (winAmount, slotCount, valueCount, usedValues, drawState), so
 * getWinCount reports whatever the most recent build set, for every instance. The other overrides
 * return fixed settings for the card.
 */
package com.dorlador.fl.cardview;

import android.content.Context;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.common.FormatStrings;
import app.common.ScratchGameStore;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;

import app.data.ScreenScale;

public class Card_100_Frenzy extends CardViewFactory {

    /**
     * Each row is {a, b, weight}: the row pays a*b and is hit on weight out of 100000 draws. These
     * weights sum to 25059, so a random draw wins about one time in four; for example {10, 100, 8}
     * pays 1000 on 8 draws in 100000.
     */
    public static final int[][] symbolTable = {
            {1, 2, 13000}, {2, 2, 5000}, {5, 1, 4000}, {5, 2, 2000}, {10, 2, 700}, {5, 10, 200}, {1, 100, 150},
            {10, 100, 8}, {1, 50000, 1},
    };
    /**
     * These weights sum to exactly 100000, so every random draw lands on a row and wins, paying at
     * least 10.
     */
    public static final int[][] altTableOne = {
            {5, 2, 40000}, {10, 2, 30000}, {5, 10, 20000}, {1, 100, 9000}, {10, 100, 990}, {1, 50000, 10},
    };
    /**
     * This table also sums to 100000, so it always wins, and the smallest prize is 50.
     */
    public static final int[][] altTableTwo = {
            {5, 10, 40000}, {1, 100, 40000}, {10, 100, 19000}, {1, 50000, 1000},
    };
    /**
     * Indexed by a play's state: state 0 shows the first image and state 1 the second, while state
     * -1 never reads this array.
     */
    private static int[] symbolDrawables = {R.drawable.symbol_100_frenzy_container, R.drawable.symbol_100_frenzy_100};

    @Override
    public CardDrawState createCardView(Context context, int mode, int gameId) {
        return buildCard(context, mode, gameId);
    }

    /**
     * gameId picks the table and the draw rule, and mode only affects game 7770; the returned
     * object is the shared static drawState.
     */
    public static CardDrawState buildCard(Context context, int mode, int gameId) {
        int[][] table = symbolTable;
        switch (gameId) {
            case 7771:
            case 7773:
                table = altTableOne;
                break;
            case 7772:
            case 7774:
                table = altTableTwo;
                break;
        }
        slotCount = 1;
        // Assigns usedValues and takes its length, nine, as valueCount in one statement.
        valueCount = (usedValues = new int[]{2, 4, 5, 10, 20, 50, 100, 1000, 50000}).length;
        // totalSum holds the three header numbers; prizeBuf and bonus hold per-play values filled
        // by settleRow, and states picks how each play is drawn.
        int[] totalSum = new int[3];
        int[] prizeBuf = new int[12];
        int[] states = new int[12];
        int[] bonus = new int[12];
        int row;
        int rowTotal;
        int targetAmount = 0;
        boolean won;
        boolean hasFixedAmount;
        switch (gameId) {
            case 7775:
            case 7776:
            case 7777:
                hasFixedAmount = true;
                break;
            default:
                hasFixedAmount = false;
        }
        if (hasFixedAmount) {
            winAmount = 0;
            switch (gameId) {
                case 7775:
                    targetAmount = 50000;
                    break;
                case 7776:
                    targetAmount = 1000;
                    break;
                case 7777:
                    targetAmount = 100;
                    break;
            }

            // Games 7775 to 7777 use symbolTable because they are not in the first switch; the
            // walk sums weights until a row's product equals the target, so 100 stops at {1, 100}
            // with rowTotal 25050, 1000 at {10, 100} with 25058, and 50000 at the last row with
            // 25059.
            rowTotal = 0;
            for (row = 0; row < table.length; row++) {
                rowTotal += table[row][2];
                winAmount = table[row][0] * table[row][1];
                if (targetAmount == winAmount) {
                    break;
                }
            }
            // When no row matched, row equals table.length and the number shown on the card is 0.
            if (row >= table.length) {
                rowTotal = 0;
            }
            won = true;
        } else {
            int guard = 0;
            // Because && binds tighter than ||, game 7770 redraws until a win in mode 1, until a
            // loss in mode 2, and in mode 3 redraws a first loss once, since guard is 2 on the
            // second pass; mode 0 keeps the first draw. Game 7773 redraws until the prize is at
            // least 100 and game 7774 until at least 1000.
            do {
                guard++;
                // The first row whose running weight exceeds the draw wins; on symbolTable, 14000
                // passes 13000 and stops at 18000, giving {2, 2} and winAmount 4. A draw at or
                // above the table's total leaves won false, winAmount 0 and row equal to
                // table.length.
                rowTotal = ScratchGameStore.random.nextInt(100000);
                winAmount = 0;
                int cumulative = 0;
                won = false;
                for (row = 0; row < table.length; row++) {
                    cumulative += table[row][2];
                    if (rowTotal < cumulative) {
                        winAmount = table[row][0] * table[row][1];
                        won = true;
                        break;
                    }
                }
                // draw again until the outcome fits the requested mode or minimum prize
            } while (gameId == 7770 && (mode != 0 && (mode == 1 && !won || mode == 2 && won) || !won && guard < 2 && mode == 3)
                    || gameId == 7773 && winAmount < 100 || gameId == 7774 && winAmount < 1000);
        }
        int matchedCount;

        // row still indexes the winning row here, whichever branch set it.
        if (won) {
            ArrayList<int[]> validLines = new ArrayList<int[]>();
            int[] pathRow;
            // Repeats the inherited search until it yields at least one candidate; pathBuffer is
            // captured as pathRow so the same buffer reaches settleRow.
            do {
                int symbol = table[row][0];
                int repeatCount = countPaths(table[row][0], slotCount);
                pathRow = pathBuffer;
                collectPaths(symbol, repeatCount, validLines, pathRow);
            } while (validLines.size() == 0);

            int[] selectedRow = validLines.get(ScratchGameStore.random.nextInt(validLines.size()));
            // Its length is slotCount, which is 1, so only cellOrder[0] is passed on.
            int[] cellOrder = new int[slotCount];
            copyValues(cellOrder, selectedRow, true);
            applyWeights(cellOrder, symbolWeights);
            // settleRow gets the row's second factor and returns how many plays are matched; these
            // are the first matchedCount entries of bonus.
            matchedCount = settleRow(cellOrder[0], table[row][1], deck, totalSum, prizeBuf, bonus, pathRow);
        } else {
            // A losing card passes zero for the symbol and factor and has no matched plays.
            settleRow(0, 0, deck, totalSum, prizeBuf, bonus, pathBuffer);
            matchedCount = 0;
        }
        // A matched play with bonus 100 gets state 1. Another matched play with an even bonus has
        // a one-in-five chance to be halved and get state 0, so 20 becomes 10 under the first
        // image. Every other play keeps -1 and shows its prize number.
        for (int n = 0; n < 12; n++) {
            if (n < matchedCount) {
                if (bonus[n] == 100) {
                    states[n] = 1;
                } else if ((bonus[n] % 2 == 0) && (ScratchGameStore.random.nextInt(5) == 0)) {
                    bonus[n] = bonus[n] / 2;
                    states[n] = 0;
                } else {
                    states[n] = -1;
                }
            } else {
                states[n] = -1;
            }
        }
        /******************************************************/
        /*****************        draw       ******************/
        /******************************************************/
        drawState = new CardDrawState();
        ArrayList<CardItem> layers = drawState.layers;
        /****   size config   *****/
        float scale = ScreenScale.scale;
        float[] textSizeSmall = {35f * scale};
        float[] textSizeLarge = {53f * scale};
        /***
         1  2  3  4  5  6
         7  8  9 10 11 12
         */
        int[] order = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        // The twelve cells form two rows of six, 84 units apart, at heights 405 and 502; order
        // maps play p to a shuffled cell, so matched plays land in random cells.
        float[] posXNormal = {68f * scale, 152f * scale, 236f * scale, 320f * scale, 404f * scale, 488f * scale,
                68f * scale, 152f * scale, 236f * scale, 320f * scale, 404f * scale, 488f * scale};
        float[] posYNormal = {405f * scale, 405f * scale, 405f * scale, 405f * scale, 405f * scale, 405f * scale,
                502f * scale, 502f * scale, 502f * scale, 502f * scale, 502f * scale, 502f * scale};
        // The bonus text sits 33 units below its cell's main item.
        float[] posYShifted = {438f * scale, 438f * scale, 438f * scale, 438f * scale, 438f * scale, 438f * scale,
                535f * scale, 535f * scale, 535f * scale, 535f * scale, 535f * scale, 535f * scale};
        int seg = order.length;
        for (int p = 0; p < seg; ++p) {
            if (states[p] == -1) {
                layers.add(new CardItem(false, 1, new float[]{posXNormal[order[p]]}, new float[]{posYNormal[order[p]]},
                        new String[]{String.format(FormatStrings.numberFormat, prizeBuf[p])}, textSizeLarge,
                        new float[]{1}, new int[]{}));

            } else {
                // The image is nudged 2 units right of and 41 up from where the prize text would
                // be.
                layers.add(new CardItem(false, 1, new float[]{posXNormal[order[p]] + 2f * ScreenScale.scale},
                        new float[]{posYNormal[order[p]] - 41f * ScreenScale.scale}, new int[]{symbolDrawables[states[p]]}, new float[]{0}, new int[]{0}));

            }
            // slot
            int value = bonus[p];
            // Only matched plays pass true as the first argument.
            boolean visible = p < matchedCount;
            float xPos = posXNormal[order[p]];
            float xOffset;
            // Shifts the bonus text by digit count: 5 moves +7, 50 moves +3, 500 moves -2, 5000
            // moves -8 and 50000 moves -9, each times the screen scale.
            if (value < 10) {
                xOffset = 7f * ScreenScale.scale;
            } else if (value < 100) {
                xOffset = 3f * ScreenScale.scale;
            } else if (value < 1000) {
                xOffset = -2f * ScreenScale.scale;
            } else {
                xOffset = (value < 10000) ? -8f * ScreenScale.scale : -9f * ScreenScale.scale;
            }
            layers.add(new CardItem(visible, 1, new float[]{xPos + xOffset}, new float[]{posYShifted[order[p]]},
                    new String[]{String.format(FormatStrings.numberFormat, value)},
                    textSizeSmall, new float[]{getFontScale(scaleTable, value)}, new int[]{}));

        }
        // The three totalSum values sit 97 units apart at height 320; the second and third pass
        // opaque black, 0xff000000.
        layers.add(new CardItem(false, 1, new float[]{186f * ScreenScale.scale}, new float[]{320f * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, totalSum[0])}, textSizeLarge, new float[]{1}, new int[]{}));

        layers.add(new CardItem(false, 1, new float[]{283f * ScreenScale.scale}, new float[]{320f * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, totalSum[1])}, textSizeLarge, new float[]{1}, new int[]{0xff000000}));

        layers.add(new CardItem(false, 1, new float[]{380f * ScreenScale.scale}, new float[]{320f * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, totalSum[2])}, textSizeLarge, new float[]{1}, new int[]{0xff000000}));

        // The bottom line joins a random number from 1000 to 9999 with rowTotal, which is the raw
        // draw for random games and the cumulative weight for fixed ones.
        layers.add(new CardItem(false, 1, new float[]{412f * ScreenScale.scale}, new float[]{681f * ScreenScale.scale},
                new String[]{(ScratchGameStore.random.nextInt(9000) + 1000) + " - " + String.format(FormatStrings.numberFormat, rowTotal)},
                textSizeSmall, new float[]{0.9f}, new int[]{0xff000000}));

        // A losing random draw records winAmount 0.
        drawState.setVisible(won);
        drawState.setCount(winAmount);
        return drawState;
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
        return R.drawable.card_100_frenzy_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_100_frenzy_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_100_frenzy_snap;
    }

    @Override
    public int getPrice() {
        return 2;
    }

    @Override
    public int getWinCount() {
        // Returns the static winAmount left by the last buildCard call from any instance.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 2.8f;
    }

    @Override
    public int getRevealPercent() {
        return 40 ;
    }

    @Override
    public int getLayoutWidth() {
        return 604;
    }
}
