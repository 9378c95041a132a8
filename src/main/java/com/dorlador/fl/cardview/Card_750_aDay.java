/*
 * Builds the draw state for a scratch card with fifteen prize cells laid out three rows by five,
 * plus a row of five totals. generate first picks a probability table from the variant. It then
 * draws outcomes until the variant and status rules accept one, and leaves the win in the
 * inherited static winAmount. On a win it picks one combination for the matched row's symbol and
 * hands it to settleRow, which returns how many cells count as winning; a loss settles a zero row
 * instead. The cells are then placed at shuffled grid positions, and the overrides below report
 * the winAmount left by the latest generate call.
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

public class Card_750_aDay extends CardViewFactory {

    //prize, multiplier, chance out of 100000
    public final static int[][] tableDefault = new int[][]{
            {1, 5, 15000}, {2, 5, 8000}, {2, 10, 4000}, {5, 10, 1500}, {10, 10, 400}, {1, 1000, 20}, {1, 45_000, 2}
    };

    /**
     * Chances here add up to 100000, so every draw from 0 to 99999 lands on a row and a card using
     * this table always wins; the default table above only sums to 28922, so draws from 28922 up
     * are losses.
     */
    public final static int[][] tableBonusA = new int[][]{
            {2, 10, 50000}, {5, 10, 40000}, {10, 10, 9000}, {1, 1000, 990}, {1, 45_000, 10}
    };

    /**
     * Also sums to 100000; its smallest product is 10 × 10 = 100, so every win from this table is
     * at least 100.
     */
    public final static int[][] tableBonusB = new int[][]{
            {10, 10, 60000}, {5, 100, 30000}, {1, 1000, 9900}, {1, 45_000, 100}
    };

    /**
     * Index 0 is the image put on a winning cell picked one time in five; index 1 is the image put
     * on a winning cell whose total is 45000.
     */
    private static int[] symbolIds = new int[]{
            R.drawable.symbol_200_a_day_star,
            R.drawable.symbol_200_a_day_win
    };

    /**
     * Writes the shared inherited static fields slotCount, usedValues, valueCount, winAmount and
     * drawState, so two calls must not overlap. Variants 7771 and 7773 pick tableBonusA, 7772 and
     * 7774 pick tableBonusB, and any other value, 7770 included, keeps the default table.
     */
    public static CardDrawState generate(Context context, int status, int variant) {
        int[][] table = tableDefault;

        switch (variant) {
            case 7771:
            case 7773:
                table = tableBonusA;
                break;
            case 7772:
            case 7774:
                table = tableBonusB;
                break;
        }

        // usedValues lists exactly the products the three tables can give: 5, 10, 20, 50, 100,
        // 500, 1000 and 45000.
        slotCount = 1;
        usedValues = new int[]{5, 10, 20, 50, 100, 500, 1000, 45_000};
        valueCount = usedValues.length;

        // The five totals and fifteen cell values are read back after settleRow to label the grid
        // and the totals row.
        int[] prizeTotal = new int[5];
        int[] prizes = new int[15];
        int[] totalCollected = new int[15];

        int attempts = 0;
        int index;
        boolean found;
        boolean skip;

        // Each pass draws 0 to 99999 and adds row chances until the draw falls below the running
        // sum. For example, with the default table a draw of 20000 passes 15000, then falls under
        // 23000 on row {2, 5}, winning 10.
        do {
            attempts++;
            int random = ScratchGameStore.random.nextInt(100_000);
            winAmount = 0;
            found = false;
            int currentChance = 0;

            // index is declared outside the loop so that, after a break, it still points at the
            // matched row for the code below; it is only read when found is true.
            for (index = 0; index < table.length; index++) {
                //selected from probability
                currentChance += table[index][2];
                if (random < currentChance) {
                    winAmount = table[index][0] * table[index][1];
                    found = true;
                    break;
                }
            }

            skip = false;

            // Only variant 7770 reads status: 1 redraws until a win, 2 redraws until a loss, and 3
            // redraws losses on the first two passes only, so the third draw is kept whatever it
            // is. 7773 redraws bonusA's 20 win, and 7774 keeps only 1000 or 45000 from bonusB.
            switch (variant) {
                case 7770:
                    switch (status) {
                        case 1:
                            skip = !found;
                            break;
                        case 2:
                            skip = found;
                            break;
                        case 3:
                            skip = !found && attempts < 3;
                            break;
                    }
                    break;
                case 7773:
                    skip = winAmount < 50;
                    break;
                case 7774:
                    skip = winAmount < 1000;
                    break;
            }
        } while (skip);

        int count;

        // table[index][0] is the matched row's prize symbol and table[index][1] its multiplier;
        // winAmount is their product.
        if (found) {
            ArrayList<int[]> combos = new ArrayList<>();
            int[] values;
            // Repeats until collectPaths has put at least one combination in combos; values keeps
            // pathBuffer so settleRow receives the same buffer.
            do {
                int symbol = table[index][0];
                int countSymbol = countPaths(table[index][0], slotCount);
                values = pathBuffer;
                collectPaths(symbol, countSymbol, combos, values);
            } while (combos.size() == 0);

            // One combination is chosen uniformly from those collected, then copied and weighted
            // into a one-slot value array.
            int[] ary = combos.get(ScratchGameStore.random.nextInt(combos.size()));
            int[] randomValues = new int[slotCount];
            copyValues(randomValues, ary, true);
            applyWeights(randomValues, symbolWeights);

            // count is how many of the fifteen cells are treated as winning: only cells with i <
            // count can show a symbol image or get a true first argument on their value label.
            count = settleRow(randomValues[0], table[index][1], deck, prizeTotal, prizes, totalCollected, values);
        } else {
            // A loss still settles a row so that every cell and total gets a value; count stays 0,
            // so no cell is marked as winning.
            settleRow(0, 0, deck, prizeTotal, prizes, totalCollected, pathBuffer);
            count = 0;
        }

        drawState = new CardDrawState();

        float scale = ScreenScale.scale;
        float[] sizeValue = {35f * scale};
        float[] sizePrize = {50f * scale};

        // Logical cell i is drawn at grid slot shuffle[i], so the winning cells land at random
        // places; every layout array below is indexed by that slot.
        int[] shuffle = shuffle(new int[]{
                0, 1, 2, 3, 4,
                5, 6, 7, 8, 9,
                10, 11, 12, 13, 14
        });

        float[] alignmentValue = {
                60 * scale, 168 * scale, 277 * scale, 385 * scale, 493 * scale,
                60 * scale, 168 * scale, 277 * scale, 385 * scale, 493 * scale,
                60 * scale, 168 * scale, 277 * scale, 385 * scale, 493 * scale,
        };

        float[] scaleBanner = {
                60 * scale, 168 * scale, 277 * scale, 385 * scale, 493 * scale,
                60 * scale, 168 * scale, 277 * scale, 385 * scale, 493 * scale,
                60 * scale, 168 * scale, 277 * scale, 385 * scale, 493 * scale,
        };

        float[] scaleBadge = {
                52 * scale, 160 * scale, 269 * scale, 377 * scale, 485 * scale,
                52 * scale, 160 * scale, 269 * scale, 377 * scale, 485 * scale,
                52 * scale, 160 * scale, 269 * scale, 377 * scale, 485 * scale,
        };

        // Slots 0 to 4, 5 to 9 and 10 to 14 each share one y, 90 units apart, while the x arrays
        // repeat the same five columns for each row.
        float[] alignmentBanner = {
                544 * scale, 544 * scale, 544 * scale, 544 * scale, 544 * scale,
                634 * scale, 634 * scale, 634 * scale, 634 * scale, 634 * scale,
                724 * scale, 724 * scale, 724 * scale, 724 * scale, 724 * scale,
        };

        float[] alignmentBadge = {
                509 * scale, 509 * scale, 509 * scale, 509 * scale, 509 * scale,
                599 * scale, 599 * scale, 599 * scale, 599 * scale, 599 * scale,
                689 * scale, 689 * scale, 689 * scale, 689 * scale, 689 * scale,
        };

        float[] scaleText = {
                576 * scale, 576 * scale, 576 * scale, 576 * scale, 576 * scale,
                666 * scale, 666 * scale, 666 * scale, 666 * scale, 666 * scale,
                756 * scale, 756 * scale, 756 * scale, 756 * scale, 756 * scale
        };

        for (int i = 0; i < 15; i++) {
            int total = totalCollected[i];

            // Of the winning cells, one in five randomly gets the star image; of the rest, a cell
            // with a total of 45000 gets the win image. Every other cell shows its prize as text.
            if (count > i
                    && ScratchGameStore.random.nextInt(5) == 0) {
                drawState.layers.add(new CardItem(
                        false,
                        1,
                        new float[]{scaleBanner[shuffle[i]]},
                        new float[]{alignmentBadge[shuffle[i]]},
                        new int[]{symbolIds[0]},
                        new float[]{0f},
                        new int[]{0}));
            } else if (count > i
                    && total == 45_000) {
                drawState.layers.add(new CardItem(
                        false,
                        1,
                        new float[]{scaleBanner[shuffle[i]]},
                        new float[]{alignmentBadge[shuffle[i]]},
                        new int[]{symbolIds[1]},
                        new float[]{0f},
                        new int[]{0}));
            } else {
                drawState.layers.add(new CardItem(
                        false,
                        1,
                        new float[]{alignmentValue[shuffle[i]]},
                        new float[]{alignmentBanner[shuffle[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, prizes[i])},
                        sizePrize,
                        new float[]{1f},
                        new int[]{}));
            }

            // A 45000 total is printed as its daily share, 45000 / 60 = 750, shown as 750/DAY and
            // shifted 10 units left.
            if (total == 45_000) {
                //shown as a daily amount
                drawState.layers.add(new CardItem(
                        i < count,
                        1,
                        new float[]{scaleBadge[shuffle[i]] - scale * 10f},
                        new float[]{scaleText[shuffle[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, total / 60) + "/DAY"},
                        sizeValue,
                        new float[]{0.65f},
                        new int[]{}));
            } else {
                float adjust;

                // Shorter numbers are shifted further right to keep the label roughly centred: a
                // total of 5 moves 14 units, 50 moves 8, 500 moves 5, and 1000 or more moves 1
                // unit left.
                if (total < 10) {
                    adjust = 14f;
                } else if (total < 100) {
                    adjust = 8f;
                } else if (total < 1000) {
                    adjust = 5f;
                } else {
                    adjust = -1f;
                }

                drawState.layers.add(new CardItem(
                        i < count,
                        1,
                        new float[]{scaleBadge[shuffle[i]] + scale * adjust},
                        new float[]{scaleText[shuffle[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, total)},
                        sizeValue,
                        new float[]{getFontScale(scaleTable, total)},
                        new int[]{}));
            }
        }

        //row of prize totals
        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{123f * scale},
                new float[]{467f * scale},
                new String[]{String.format(FormatStrings.numberFormat, prizeTotal[0])},
                sizePrize,
                new float[]{1f},
                new int[]{}));

        // The five totals sit 77 units apart at y 467; the first is drawn with an empty colour
        // list and the remaining four in black.
        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{200f * scale},
                new float[]{467f * scale},
                new String[]{String.format(FormatStrings.numberFormat, prizeTotal[1])},
                sizePrize,
                new float[]{1f},
                new int[]{Color.BLACK}));

        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{277f * scale},
                new float[]{467f * scale},
                new String[]{String.format(FormatStrings.numberFormat, prizeTotal[2])},
                sizePrize,
                new float[]{1f},
                new int[]{Color.BLACK}));

        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{354f * scale},
                new float[]{467f * scale},
                new String[]{String.format(FormatStrings.numberFormat, prizeTotal[3])},
                sizePrize,
                new float[]{1f},
                new int[]{Color.BLACK}));

        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{431f * scale},
                new float[]{467f * scale},
                new String[]{String.format(FormatStrings.numberFormat, prizeTotal[4])},
                sizePrize,
                new float[]{1f},
                new int[]{Color.BLACK}));

        // The card counts as found only on a win, and only a 45000 win sets the scratched flag.
        drawState.setVisible(found);
        drawState.setScratched(winAmount == 45_000);
        // When enabled, the count is the daily share, so a 45000 win counts as 750; otherwise the
        // full amount is used.
        drawState.setCount(drawState.enabled ? winAmount / 60 : winAmount);

        return drawState;
    }

    @Override
    public CardDrawState createCardView(Context context, int stage, int table) {
        // stage is passed on as status and table as variant.
        return generate(context, stage, table);
    }

    @Override
    public int getRevealPercent() {
        return 40;
    }

    @Override
    public boolean isPaidPerDay() {
        // Depends on the shared winAmount, so it reflects whichever card was generated last.
        return winAmount == 45_000;
    }

    @Override
    public boolean isRevealed() {
        return true;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_750_a_day_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_750_a_day_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_750_a_day_snap;
    }

    @Override
    public int getPrice() {
        return 5;
    }

    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2.00f;
    }

    @Override
    public float getLineWidth() {
        return 2.45f;
    }

    @Override
    public int getLayoutWidth() {
        return 601;
    }
}
