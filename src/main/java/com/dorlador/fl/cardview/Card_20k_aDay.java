/*
 * Builds one randomized scratch card. A weighted roll against a prize table picks the prize,
 * helpers inherited from CardViewFactory spread it over fifteen spots, and the result becomes
 * positioned text and image layers on a CardDrawState. createCard is static and writes the
 * inherited static fields slotCount, usedValues, valueCount, winAmount and drawState, so instance
 * getters such as getWinCount and isPaidPerDay report whichever card was built last. The three
 * largest prizes, 30000, 180000 and 1200000, are treated as daily payouts throughout: they are
 * shown as a sixtieth with a /DAY suffix, kept out of multiplier markers, and flagged through
 * setScratched.
 */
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

public class Card_20k_aDay extends CardViewFactory {
    /**
     * Marker images, indexed by the values stored in markers: 0 and 1 come from the multiplier
     * pick, and 2 only marks the first spot when all fifteen spots win.
     */
    private static int[] symbolIds = {R.drawable.symbol_common_39, R.drawable.symbol_10x, R.drawable.symbol_common_37};
    /**
     * Each row is {a, b, weight}: a times b is the prize, and the weights are out of 1,000,000.
     * Here they sum to 254023, so a draw from this table wins about a quarter of the time, and the
     * rest of the roll range loses.
     */
    public static final int[][] rewardTable = {
            {1, 10, 150000}, {2, 10, 60000}, {5, 10, 30000}, {10, 10, 10000}, {15, 20, 3000}, {20, 50, 1000},
            {1, 30000, 20}, {1, 180000, 2}, {1, 1200000, 1},
    };
    /**
     * The weights sum to exactly 1,000,000, so every roll against this table lands on a row and
     * wins; the smallest prize is 10 × 10 = 100.
     */
    public static final int[][] rewardTableB = {
            {10, 10, 400000}, {15, 20, 300000}, {20, 50, 250000}, {1, 30000, 45000}, {1, 180000, 4000}, {1, 1200000, 1000},
    };
    /**
     * Also sums to 1,000,000, so every roll wins, and the smallest prize is 20 × 50 = 1000.
     */
    public static final int[][] rewardTableC = {
            {20, 50, 600000}, {1, 30000, 350000}, {1, 180000, 45000}, {1, 1200000, 5000},
    };

    public static CardDrawState createCard(Context context, int mode, int variant) {
        int[][] table = rewardTable;
        // Variants 7771 and 7773 use table B, 7772 and 7774 use table C, and every other variant
        // uses the default table.
        switch (variant) {
            case 7771:
            case 7773:
                table = rewardTableB;
                break;
            case 7772:
            case 7774:
                table = rewardTableC;
                break;
            default:
                break;
        }
        slotCount = 1;
        // usedValues lists the nine products a × b that the default table can produce, and
        // valueCount is therefore 9.
        valueCount = (usedValues = new int[]{10, 20, 50, 100, 300, 1000, 30000, 180000, 1200000}).length;
        int[] drawNumbers = new int[6];
        int[] fillerNumbers = new int[15];
        int[] markers = new int[15];
        // Index 0 leaves a spot amount unchanged and index 1 divides it by ten; the chosen index
        // is also stored as that spot's marker.
        int[] multipliers = {1, 10};
        int[] amounts = new int[15];
        int attempts = 0;
        int row;
        int roll;
        boolean won;
        // weighted draw from the prize table, repeated until the requested mode/variant is satisfied
        do {
            // Redraws depend on mode only for variant 7770: mode 1 redraws until a win, mode 2
            // until a loss, mode 3 allows one second draw after a loss, and mode 0 keeps the first
            // draw. Variants 7773 and 7774 redraw while the prize is below 100 or 1000.
            attempts++;
            roll = ScratchGameStore.random.nextInt(1000000);
            // Reset on each pass so that a losing redraw does not keep the previous prize.
            winAmount = 0;
            int length = table.length;
            row = 0;
            int cumulative = 0;
            // Walks the rows, adding weights until the roll falls below the running total. For
            // example, on the default table a roll of 155000 passes row 0 (150000) and stops at
            // row 1 (210000), giving 2 × 10 = 20. A roll at or beyond the total leaves won false
            // and winAmount 0.
            while (true) {
                if (row >= length) {
                    won = false;
                    break;
                }
                cumulative += table[row][2];
                if (roll < cumulative) {
                    winAmount = table[row][0] * table[row][1];
                    won = true;
                    break;
                }
                row++;
            }
        } while (variant == 7770 && (mode != 0 && (mode == 1 && !won || mode == 2 && won) || !won && attempts < 2 && mode == 3)
                || variant == 7773 && winAmount < 100 || variant == 7774 && winAmount < 1000);
        int winCount;
        if (won) {
            int prize;
            // Only rows with a of at least 15 (the 300 and 1000 prizes in these tables) can take
            // this path, and then one time in three. spreadPrize fills amounts and returns the
            // number of winning spots, while the draw numbers come from the shuffled deck and the
            // fillers are random values from 1 to 50.
            if (table[row][0] >= 15 && ScratchGameStore.random.nextInt(3) == 0 && (prize = winAmount) != 1200000 && prize != 180000 && prize != 30000) {
                winCount = spreadPrize(table[row][0], table[row][1], amounts, new boolean[15],
                        new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20}, true);
                int[] shuffled = shuffle(deck);
                for (int k = 0; k < 6; k++) {
                    drawNumbers[k] = shuffled[k];
                }
                for (int k = 0; k < 15; k++) {
                    fillerNumbers[k] = ScratchGameStore.random.nextInt(50) + 1;
                }
            } else {
                ArrayList list = new ArrayList<>();
                int[] layout;
                // Repeats until collectPaths adds at least one candidate to list. layout refers to
                // the inherited pathBuffer, which is then handed to settleRow.
                do {
                    int symbol = table[row][0];
                    int variantIndex = countPaths(table[row][0], slotCount);
                    layout = pathBuffer;
                    collectPaths(symbol, variantIndex, list, layout);
                } while (list.size() == 0);
                // A random candidate is picked, and its first entry becomes the symbol for
                // settleRow, whose return value is the number of winning spots.
                int[] picked = (int[]) list.get(ScratchGameStore.random.nextInt(list.size()));
                int[] symbols = new int[slotCount];
                copyValues(symbols, picked, true);
                applyWeights(symbols, symbolWeights);
                winCount = settleRow(symbols[0], table[row][1], deck, drawNumbers, fillerNumbers, amounts, layout);
            }
        } else {
            // A losing card still passes the arrays to settleRow, with symbol and value 0; its
            // return value is ignored, so no spot counts as winning.
            settleRow(0, 0, deck, drawNumbers, fillerNumbers, amounts, pathBuffer);
            winCount = 0;
        }
        // Picks a marker for each spot: -1 shows a filler number, and any other value draws
        // symbolIds[marker]. Spots below winCount are the winning ones.
        for (int k = 0; k < 15; k++) {
            if (winCount == 15) {
                if (k == 0) {
                    markers[k] = 2;
                } else {
                    markers[k] = -1;
                }
            } else if (k < winCount) {
                Random random = ScratchGameStore.random;
                int pick = random.nextInt(2);
                // On average one winning spot in five whose amount divides evenly is rewritten as
                // amount / multiplier with that marker; for example, 100 with pick 1 becomes 10
                // next to symbolIds[1]. Daily prizes are never rewritten.
                if (amounts[k] % multipliers[pick] == 0 && random.nextInt(5) == 0) {
                    int prize = winAmount;
                    if (prize != 1200000 && prize != 180000 && prize != 30000) {
                        amounts[k] /= multipliers[pick];
                        markers[k] = pick;
                        continue;
                    }
                }
                markers[k] = -1;
            } else {
                markers[k] = -1;
            }
        }
        drawState = new CardDrawState();
        float scale = ScreenScale.scale;
        float[] amountTextSize = {30.0f * scale};
        float[] serialTextSize = {33.0f * scale};
        float[] numberTextSize = {scale * 37.0f};
        // slotOrder is a random permutation of the fifteen grid cells, so spot k is drawn at cell
        // slotOrder[k]; the coordinate arrays below list the cells as three rows of five.
        int[] slotOrder = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
        float[] xPositions = {60.0f * scale, 155.0f * scale, 256.0f * scale, 359.0f * scale, 455.0f * scale, 60.0f * scale, 155.0f * scale, 256.0f * scale, 359.0f * scale, 455.0f * scale, 60.0f * scale, 155.0f * scale, 256.0f * scale, 359.0f * scale, 455.0f * scale};
        float[] numberY = {712.0f * scale, 712.0f * scale, 712.0f * scale, 712.0f * scale, 712.0f * scale, 799.0f * scale, 799.0f * scale, 799.0f * scale, 799.0f * scale, 799.0f * scale, 886.0f * scale, 886.0f * scale, 886.0f * scale, 886.0f * scale, 886.0f * scale};
        float[] markerY = {679.0f * scale, 679.0f * scale, 679.0f * scale, 679.0f * scale, 679.0f * scale, 766.0f * scale, 766.0f * scale, 766.0f * scale, 766.0f * scale, 766.0f * scale, 853.0f * scale, 853.0f * scale, 853.0f * scale, 853.0f * scale, 853.0f * scale};
        float[] amountY = {scale * 739.0f, scale * 739.0f, scale * 739.0f, scale * 739.0f, scale * 739.0f, scale * 826.0f, scale * 826.0f, scale * 826.0f, scale * 826.0f, 826.0f * scale, scale * 913.0f, scale * 913.0f, scale * 913.0f, scale * 913.0f, scale * 913.0f};
        for (int k = 0; k < 15; k++) {
            // Spots without a marker show a filler number at numberY, while marked spots show an
            // image at markerY instead.
            if (markers[k] == -1) {
                ArrayList<CardItem> layers = drawState.layers;
                float[] itemX = {xPositions[slotOrder[k]]};
                float[] itemY = {numberY[slotOrder[k]]};
                String[] texts = {String.format(FormatStrings.numberFormat, Integer.valueOf(fillerNumbers[k]))};
                float[] textScale = {1.05f};
                int[] colors = {};
                layers.add(new CardItem(false, 1, itemX, itemY, texts, numberTextSize, textScale, colors));
            } else {
                ArrayList<CardItem> layers = drawState.layers;
                float[] itemX = {xPositions[slotOrder[k]]};
                float[] itemY = {markerY[slotOrder[k]]};
                int[] images = {symbolIds[markers[k]]};
                float[] rotations = {0.0f};
                int[] flags = {0};
                layers.add(new CardItem(false, 1, itemX, itemY, images, rotations, flags));
            }
            int shownAmount;
            String label;
            int perDay;
            // daily prizes are shown divided by 60 with a "/DAY" suffix
            if (amounts[k] != 1200000 && amounts[k] != 180000 && amounts[k] != 30000) {
                shownAmount = amounts[k];
                label = String.format(FormatStrings.numberFormat, Integer.valueOf(shownAmount));
                perDay = 0;
            } else {
                // For example, 1200000 becomes 20000/DAY, 180000 becomes 3000/DAY and 30000
                // becomes 500/DAY.
                shownAmount = amounts[k] / 60;
                label = String.format(FormatStrings.numberFormat, Integer.valueOf(shownAmount)) + "/DAY";
                perDay = 1;
            }
            ArrayList<CardItem> layers = drawState.layers;
            float offset;
            // Shifts the label as it widens: one digit moves right by 2, two digits left by 2,
            // three digits left by 7 and four or more left by 11, while every /DAY label of 100 or
            // more moves left by 27. So 500/DAY lands 27 × scale left of its cell.
            if (shownAmount < 10) {
                offset = ScreenScale.scale * 2.0f;
            } else {
                float shift;
                if (shownAmount < 100) {
                    shift = -2.0f;
                } else if (shownAmount < 1000) {
                    if (perDay == 0) {
                        shift = -7.0f;
                    } else {
                        shift = -27.0f;
                    }
                } else if (perDay == 0) {
                    shift = -11.0f;
                } else {
                    shift = -27.0f;
                }
                offset = ScreenScale.scale * shift;
            }
            // The first argument is true only for winning spots, where k < winCount; the font
            // scale comes from the inherited scaleTable lookup for the shown amount.
            layers.add(new CardItem(k < winCount, 1, new float[]{xPositions[slotOrder[k]] + offset}, new float[]{amountY[slotOrder[k]]}, new String[]{label}, amountTextSize, new float[]{getFontScale(scaleTable, shownAmount)}, new int[]{}));
        }
        ArrayList<CardItem> numberLayers = drawState.layers;
        // Six drawn numbers sit in one row at y 628, 58 units apart from x 113 to 403. The first
        // layer passes no color, while the others pass -16777216, which is opaque black as an
        // Android ARGB int.
        float[] numberX0 = {ScreenScale.scale * 113.0f};
        float[] numberY0 = {ScreenScale.scale * 628.0f};
        String[] numberText0 = {String.format(FormatStrings.numberFormat, Integer.valueOf(drawNumbers[0]))};
        float[] numberScale0 = {1.05f};
        int[] numberColors0 = {};
        numberLayers.add(new CardItem(false, 1, numberX0, numberY0, numberText0, numberTextSize, numberScale0, numberColors0));
        drawState.layers.add(new CardItem(false, 1, new float[]{ScreenScale.scale * 171.0f}, new float[]{ScreenScale.scale * 628.0f}, new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(drawNumbers[1]))}, numberTextSize, new float[]{1.05f}, new int[]{-16777216}));
        drawState.layers.add(new CardItem(false, 1, new float[]{ScreenScale.scale * 229.0f}, new float[]{ScreenScale.scale * 628.0f}, new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(drawNumbers[2]))}, numberTextSize, new float[]{1.05f}, new int[]{-16777216}));
        drawState.layers.add(new CardItem(false, 1, new float[]{ScreenScale.scale * 287.0f}, new float[]{ScreenScale.scale * 628.0f}, new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(drawNumbers[3]))}, numberTextSize, new float[]{1.05f}, new int[]{-16777216}));
        drawState.layers.add(new CardItem(false, 1, new float[]{ScreenScale.scale * 345.0f}, new float[]{ScreenScale.scale * 628.0f}, new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(drawNumbers[4]))}, numberTextSize, new float[]{1.05f}, new int[]{-16777216}));
        drawState.layers.add(new CardItem(false, 1, new float[]{ScreenScale.scale * 403.0f}, new float[]{ScreenScale.scale * 628.0f}, new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(drawNumbers[5]))}, numberTextSize, new float[]{1.05f}, new int[]{-16777216}));
        // Serial text: the roll followed by a random three-digit number from 100 to 999.
        drawState.layers.add(new CardItem(false, 1, new float[]{ScreenScale.scale * 398.0f}, new float[]{ScreenScale.scale * 997.0f}, new String[]{String.format(FormatStrings.numberFormat, Integer.valueOf(roll)) + (ScratchGameStore.random.nextInt(900) + 100)}, serialTextSize, new float[]{0.9f}, new int[]{-16777216}));
        // The card is visible only when the draw won, and marked scratched only for the three
        // daily prizes.
        drawState.setVisible(won);
        CardDrawState cardDrawState = drawState;
        int prize = winAmount;
        cardDrawState.setScratched(prize == 1200000 || prize == 180000 || prize == 30000);
        CardDrawState countState = drawState;
        // When the state's enabled flag is set, the count is the per-day sixtieth, so 180000 gives
        // 3000; otherwise it is the full winAmount.
        countState.setCount(countState.enabled ? winAmount / 60 : winAmount);
        return drawState;
    }

    /**
     * Delegates to the static builder, which overwrites the shared static fields that the getters
     * below read.
     */
    @Override
    public CardDrawState createCardView(Context context, int mode, int variant) {
        return createCard(context, mode, variant);
    }

    @Override
    public int getRevealPercent() {
        return 50;
    }

    /**
     * Reads the static winAmount, so it reflects the most recently built card from any instance.
     */
    @Override
    public boolean isPaidPerDay() {
        int prize = winAmount;
        return prize == 1200000 || prize == 180000 || prize == 30000;
    }

    @Override
    public boolean isRevealed() {
        return true;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_20k_a_day_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_20k_a_day_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_20k_a_day_snap;
    }

    @Override
    public int getPrice() {
        return 10;
    }

    /**
     * Returns the prize amount, not the count of winning spots; like isPaidPerDay, it reads the
     * shared static winAmount.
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
        return 1.14f;
    }

    @Override
    public int getLayoutWidth() {
        return 549;
    }
}
