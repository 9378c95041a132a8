/*
 * Builds the draw state for a seven-slot scratch card whose winning slots show one of three symbol
 * images and whose other slots show plain numbers. generate either draws an outcome from a
 * probability table under variant and status rules or, for games 7775 to 7777, walks the default
 * table to a fixed prize. A win picks one combination for the matched row's symbol, and each slot
 * value is turned into a symbol type and a prize. The slots are then drawn at shuffled positions
 * along with a card code built from the draw. Like other factories it writes the inherited static
 * fields, so the overrides report the last generated winAmount.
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

public class Card_7_11_21 extends CardViewFactory {

    //prize, multiplier, chance out of 100000
    public final static int[][] tableDefault = new int[][]{
            {1, 1, 10000}, {2, 1, 6000}, {1, 5, 3000}, {2, 5, 1000}, {1, 20, 300}, {3, 20, 100}, {1, 100, 50}, {1, 2100, 2}
    };

    /**
     * Sums to 100000, so every draw wins; the default table sums only to 20452, so draws from
     * 20452 up are losses.
     */
    public final static int[][] tableBonusA = new int[][]{
            {5, 1, 40000}, {2, 10, 40000}, {3, 20, 15000}, {1, 100, 4900}, {1, 2100, 100}
    };

    /**
     * Also sums to 100000, with products 20, 60, 100 and 2100, so a card using it always wins at
     * least 20.
     */
    public final static int[][] tableBonusB = new int[][]{
            {2, 10, 50000}, {3, 20, 30000}, {1, 100, 19000}, {1, 2100, 1000}
    };

    /**
     * Indexed by randomTypes on a visible slot: 0 for a plain value, 1 after halving, 2 after
     * dividing by three.
     */
    private static final int[] symbolIds = new int[]{
            R.drawable.symbol_the_7,
            R.drawable.symbol_the_11,
            R.drawable.symbol_the_21
    };

    /**
     * The numbers 1 to 35 without 7, 11 and 21, so a losing slot never shows any of the three
     * symbol numbers.
     */
    private static final int numbers[] = new int[]{
            1, 2, 3, 4, 5,
            6, 8, 9, 10, 12,
            13, 14, 15, 16, 17,
            18, 19, 20, 22, 23,
            24, 25, 26, 27, 28,
            29, 30, 31, 32, 33,
            34, 35
    };

    private static final int numberCount = numbers.length;

    /**
     * Games 7771 and 7773 pick tableBonusA, 7772 and 7774 pick tableBonusB; every other game,
     * including the fixed-prize games 7775 to 7777, uses the default table.
     */
    public static CardDrawState generate(Context context, int status, int game) {
        int[][] table = tableDefault;

        switch (game) {
            case 7771:
            case 7773:
                table = tableBonusA;
                break;
            case 7772:
            case 7774:
                table = tableBonusB;
                break;
        }

        // usedValues lists exactly the products the three tables can give: 1, 2, 5, 10, 20, 60,
        // 100 and 2100.
        slotCount = 7;
        usedValues = new int[]{1, 2, 5, 10, 20, 60, 100, 2100};
        valueCount = usedValues.length;

        // For each slot, these hold whether a symbol is shown, the prize label, and either a
        // symbolIds index for a visible slot or a numbers index for a hidden one.
        boolean[] visible = new boolean[7];
        int[] prizes = new int[7];
        int[] randomTypes = new int[7];

        //these variants force a fixed prize
        boolean isBonusTier = game == 7775
                || game == 7776
                || game == 7777;

        int index;
        boolean found;
        int random;

        if (!isBonusTier) {
            int attempts = 0;
            boolean skip;

            // Same cumulative walk as a weighted pick: with the default table a draw of 19000 is
            // not below 19000, so it falls under 20000 on row {2, 5} and wins 10.
            do {
                attempts++;
                random = ScratchGameStore.random.nextInt(100_000);
                winAmount = 0;
                found = false;
                int currentChance = 0;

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

                // Only game 7770 reads status. Case 3 allows up to four draws and keeps the fourth
                // even if it loses. 7773 keeps only 100 or 2100 from bonusA, and 7774 keeps only
                // 2100 from bonusB.
                switch (game) {
                    case 7770:
                        switch (status) {
                            case 1:
                                skip = !found;
                                break;
                            case 2:
                                skip = found;
                                break;
                            case 3:
                                skip = !found && attempts < 4;
                                break;
                        }
                        break;
                    case 7773:
                        skip = winAmount < 100;
                        break;
                    case 7774:
                        skip = winAmount < 2100;
                        break;
                }
            } while (skip);
        } else {
            winAmount = 0;
            int fixedPrize;

            switch (game) {
                case 7775:
                    fixedPrize = 2100;
                    break;
                case 7776:
                    fixedPrize = 100;
                    break;
                case 7777:
                    fixedPrize = 60;
                    break;
                default:
                    fixedPrize = 0;
                    break;
            }

            //the accumulated chance is later shown as the card code
            random = 0;

            // The walk stops on the first row whose product equals the fixed prize, leaving random
            // as the chances summed through that row: 2100 stops on the last row at 20452, 100 at
            // 20450, and 60 at 20400.
            for (index = 0; index < table.length; index++) {
                random += table[index][2];
                winAmount = table[index][0] * table[index][1];

                if (fixedPrize == winAmount) {
                    break;
                }
            }

            if (index >= table.length) {
                random = 0;
            }

            // The fixed-prize path always counts as a win, with index left on the matched row.
            found = true;
        }

        if (found) {
            ArrayList<int[]> combos = new ArrayList<>();

            // Repeats until at least one combination for the matched row's symbol has been
            // collected.
            do {
                collectPaths(table[index][0], countPaths(table[index][0], slotCount), combos, pathBuffer);
            } while (combos.size() == 0);

            int[] ary = combos.get(ScratchGameStore.random.nextInt(combos.size()));
            int[] randomValues = new int[slotCount];
            copyValues(randomValues, ary, true);
            applyWeights(randomValues, symbolWeights);

            // Each value v above 0 becomes a symbol slot. If v is a multiple of 3, one time in
            // three it becomes type 2 with a prize of multiplier × v/3. Otherwise, if v is even,
            // one time in six it becomes type 1 with multiplier × v/2. Failing both, it is type 0
            // with multiplier × v. For example, v = 6 with multiplier 20 gives 40, 60 or 120.
            for (int k = 0; k < slotCount; k++) {
                if (randomValues[k] > 0) {
                    visible[k] = true;

                    if (randomValues[k] % 3 == 0
                            && ScratchGameStore.random.nextInt(3) == 0) {
                        prizes[k] = table[index][1] * (randomValues[k] / 3);
                        randomTypes[k] = 2;
                    } else if (randomValues[k] % 2 == 0
                            && ScratchGameStore.random.nextInt(6) == 0) {
                        prizes[k] = table[index][1] * (randomValues[k] / 2);
                        randomTypes[k] = 1;
                    } else {
                        prizes[k] = table[index][1] * randomValues[k];
                        randomTypes[k] = 0;
                    }
                } else {
                    // A zero slot looks like a losing slot: no symbol, a randomValue() prize label
                    // and a random numbers index.
                    visible[k] = false;
                    prizes[k] = randomValue();
                    randomTypes[k] = ScratchGameStore.random.nextInt(numberCount);
                }
            }
        } else {
            // On a loss all seven slots are filled the same way as zero slots, so nothing is
            // marked visible.
            for (int k = 0; k < slotCount; k++) {
                visible[k] = false;
                prizes[k] = randomValue();
                randomTypes[k] = ScratchGameStore.random.nextInt(numberCount);
            }
        }

        drawState = new CardDrawState();

        float scale = ScreenScale.scale;
        float[] scaleOne = {40 * scale};
        float[] scaleTotal = {45 * scale};
        float[] scaleSix = {60 * scale};

        float[] alignmentX = {
                44f * scale, 154f * scale, 264f * scale, 374f * scale, 484f * scale, 594f * scale, 704f * scale
        };

        float[] alignmentY = {
                265f * scale, 265f * scale, 265f * scale, 265f * scale, 265f * scale, 265f * scale, 265f * scale
        };

        float[] bannerXL = {
                42f * scale, 151f * scale, 260f * scale, 369f * scale, 479f * scale, 589f * scale, 699f * scale
        };

        float[] bannerYL = {
                315f * scale, 315f * scale, 315f * scale, 315f * scale, 315f * scale, 315f * scale, 315f * scale
        };

        // Slot i is drawn in column position[i]; all seven columns share one y.
        int[] position = shuffle(new int[]{
                0, 1, 2, 3, 4, 5, 6
        });

        for (int i = 0; i < slotCount; i++) {
            // A symbol image is drawn 53 units above the baseline used for plain numbers.
            if (visible[i]) {
                drawState.layers.add(new CardItem(
                        false,
                        1,
                        new float[]{alignmentX[position[i]]},
                        new float[]{alignmentY[position[i]] - scale * 53f},
                        new int[]{symbolIds[randomTypes[i]]},
                        new float[]{0f},
                        new int[]{0}));
            } else {
                drawState.layers.add(new CardItem(
                        false,
                        1,
                        new float[]{alignmentX[position[i]]},
                        new float[]{alignmentY[position[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, numbers[randomTypes[i]])},
                        scaleSix,
                        new float[]{1.05f},
                        new int[]{}));
            }

            float adjust;

            // Shorter prizes move further right to stay roughly centred: under 10 moves 12 units,
            // under 100 moves 5, under 1000 stays put, and 1000 or more moves 7 units left.
            if (prizes[i] < 10) {
                adjust = 12f;
            } else if (prizes[i] < 100) {
                adjust = 5f;
            } else if (prizes[i] < 1000) {
                adjust = 0f;
            } else {
                adjust = -7f;
            }

            // The prize label's first argument is true only on symbol slots.
            drawState.layers.add(new CardItem(
                    visible[i],
                    1,
                    new float[]{bannerXL[position[i]] + scale * adjust},
                    new float[]{bannerYL[position[i]]},
                    new String[]{String.format(FormatStrings.numberFormat, prizes[i])},
                    scaleTotal,
                    new float[]{getFontScale(scaleTable, prizes[i])},
                    new int[]{}));
        }

        //card code
        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{660f * scale},
                new float[]{480f * scale},
                new String[]{String.format(FormatStrings.numberFormat, random) + (ScratchGameStore.random.nextInt(90) + 10)},
                scaleOne,
                new float[]{1.00f},
                new int[]{}));

        // The card counts as found only on a win, and the count is the full winAmount, with no
        // daily split.
        drawState.setVisible(found);
        drawState.setCount(winAmount);

        return drawState;
    }


    @Override
    public CardDrawState createCardView(Context context, int stage, int table) {
        // stage is passed on as status and table as game.
        return generate(context, stage, table);
    }

    @Override
    public int getRevealPercent() {
        return 50;
    }

    @Override
    public boolean isPaidPerDay() {
        // No prize on this card is paid per day.
        return false;
    }

    @Override
    public boolean isRevealed() {
        return false;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_7_11_21_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_7_11_21_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_7_11_21_snap;
    }

    @Override
    public int getPrice() {
        return 1;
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
        return 1.43f;
    }

    @Override
    public int getLayoutWidth() {
        return 800;
    }
}
