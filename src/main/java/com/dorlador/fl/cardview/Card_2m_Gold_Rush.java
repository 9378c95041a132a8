/*
 * Builds one random Gold Rush scratch card. buildCard picks a prize table by game id, draws a
 * weighted entry (drawing again for some game ids and matching types), and fills slot amounts,
 * slot numbers and six header numbers through the inherited path and row helpers. It then places
 * all of them, plus a serial line, as CardItem layers on a 5 by 3 grid. buildCard is static, so
 * the usedValues, slotCount, valueCount, winAmount and drawState it writes are static fields, and
 * getWinCount reports whatever the latest call left there. The other overrides return fixed card
 * properties and image resources.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

/**
 * Gold Rush card: 15 value slots, some shown with a multiplier symbol, plus six header numbers.
 */
public class Card_2m_Gold_Rush extends CardViewFactory {

    /**
     * Each row is {value, multiplier, weight}. The weights sum to 254031, so about a quarter of
     * draws land on an entry and the rest lose.
     */
    public static final int[][] defaultPrizeTable = {
            {1, 10, 150000}, {2, 10, 60000}, {5, 10, 30000}, {1, 100, 10000}, {15, 20, 3000}, {20, 50, 1000},
            {10, 1000, 30}, {1, 2000000, 1},
    };

    /**
     * These weights sum to exactly 1000000, so every draw from this table lands on an entry.
     */
    public static final int[][] prizeTableLow = {
            {5, 10, 300000}, {1, 100, 350000}, {15, 20, 250000}, {20, 50, 95000}, {10, 1000, 5000},
    };

    /**
     * Like prizeTableLow, these weights sum to 1000000, so a draw never misses.
     */
    public static final int[][] prizeTableHigh = {
            {20, 50, 700000}, {10, 100, 250000}, {10, 1000, 49900}, {1, 2000000, 100},
    };

    /**
     * Indices 0 to 2 follow betMultiplierIndicator {5, 10, 20}. Index 3 marks slot 0 when all 15
     * slots are filled, and index 4 marks a winning slot whose amount is 100.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_5x,    //5X
            R.drawable.symbol_10x,   //10X
            R.drawable.symbol_20x,   //20X
            R.drawable.symbol_common_37,
            R.drawable.symbol_common_52,
    };

    /**
     * Only game 7770 reads matchingType. Every call overwrites the static card state from the
     * previous call.
     */
    public static CardDrawState buildCard(Context context, int matchingType, int gameId) {
        int[][] prizeTable;
        // Game 7770 and any id not listed fall through to defaultPrizeTable, the only table whose
        // weights leave room for a loss.
        switch (gameId) {
            case 7771:
            case 7773:
                prizeTable = prizeTableLow;
                break;
            case 7772:
            case 7774:
                prizeTable = prizeTableHigh;
                break;
            default:
                prizeTable = defaultPrizeTable;
                break;
        }

        // These are set before the path search below, and slotCount (1) is passed straight to
        // countPaths.
        usedValues = new int[]{10, 20, 50, 100, 300, 1000, 10000, 2000000};
        slotCount = 1;
        valueCount = usedValues.length;

        // rowScratched holds the six header numbers, slotScratched the number printed in each
        // plain slot, rowAmount each slot's prize amount and slotType its icon choice.
        int[] rowScratched = new int[6];
        int[] slotScratched = new int[15];
        int[] slotType = new int[15];
        // These are the divisors a winning amount may be shown with, in the same order as the
        // first three symbolIcons.
        int[] betMultiplierIndicator = new int[]{5, 10, 20};
        int[] rowAmount = new int[15];

        // Draw a prize entry; column 2 of each table row is its weight out of 1000000
        int attempts = 0;
        int winType;
        boolean wonEntry;
        int randomChart;
        do {
            attempts++;
            // The draw is a cumulative walk over the weights. With the default table, 170000
            // passes the first band (below 150000) and falls below 210000, so it gives 2 x 10 =
            // 20.
            randomChart = ScratchGameStore.random.nextInt(1000000);
            // Reset on every attempt, so a miss after an earlier hit leaves winAmount at 0.
            winAmount = 0;

            wonEntry = false;
            int totalProbability = 0;
            for (winType = 0; winType < prizeTable.length; winType++) {
                totalProbability += prizeTable[winType][2];
                if (randomChart < totalProbability) {
                    winAmount = prizeTable[winType][0] * prizeTable[winType][1]; // value x multiplier
                    wonEntry = true;
                    break;
                }
            }
        } while (gameId == 7770 && (matchingType != 0 && (matchingType == 1 && !wonEntry || matchingType == 2 && wonEntry)
                || !wonEntry && attempts < 2 && matchingType == 3)
                || gameId == 7773 && winAmount < 100 || gameId == 7774 && winAmount < 1000);

        // This counts the leading rowAmount slots that carry prize amounts. Later steps treat only
        // indices below it as winning.
        int filledColumns;
        if (wonEntry) {
            // Only entries whose value is 15 or more qualify. One time in three, spreadPrize fills
            // rowAmount from the candidate amounts and returns the slot count. The header numbers
            // then come from the first six cards of a shuffled deck, and each slot number is a
            // random 1 to 50.
            if (prizeTable[winType][0] >= 15 && ScratchGameStore.random.nextInt(3) == 0) {
                filledColumns = spreadPrize(prizeTable[winType][0], prizeTable[winType][1], rowAmount, new boolean[15], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20}, true);
                int[] shuffled = shuffle(deck);
                for (int i = 0; i < 6; i++) {
                    rowScratched[i] = shuffled[i];
                }
                for (int i = 0; i < 15; i++) {
                    slotScratched[i] = ScratchGameStore.random.nextInt(50) + 1;
                }
            } else {
                ArrayList<int[]> allPaths = new ArrayList<>();
                int[] currentPath;
                // Repeats until collectPaths yields at least one path, so the random pick below
                // never indexes an empty list. currentPath keeps the pathBuffer reference that
                // settleRow later receives.
                do {
                    int sum = prizeTable[winType][0];
                    int pathCountEstimate = countPaths(prizeTable[winType][0], slotCount);
                    currentPath = pathBuffer;
                    collectPaths(sum, pathCountEstimate, allPaths, currentPath);
                } while (allPaths.size() == 0);

                int[] chosenPath = allPaths.get(ScratchGameStore.random.nextInt(allPaths.size()));

                int[] slotPath = new int[slotCount];
                copyValues(slotPath, chosenPath, true);
                applyWeights(slotPath, symbolWeights);
                // The slot value is the first entry of the chosen path after applyWeights, paired
                // with the entry's multiplier.
                filledColumns = settleRow(slotPath[0], prizeTable[winType][1], deck, rowScratched, slotScratched, rowAmount, currentPath);
            }
        } else {
            // A losing card still needs header and slot numbers, so settleRow runs with a zero
            // value and multiplier.
            settleRow(0, 0, deck, rowScratched, slotScratched, rowAmount, pathBuffer);
            filledColumns = 0;
        }

        // slotType: 0..4 = index into symbolIcons, -1 = plain number
        for (int i = 0; i < 15; i++) {
            // When all 15 slots win, only slot 0 gets an icon (index 3) and the rest stay plain
            // numbers.
            if (filledColumns == 15) {
                if (i == 0) {
                    slotType[i] = 3;
                } else {
                    slotType[i] = -1;
                }
            } else if (i < filledColumns) {
                int backIndex = ScratchGameStore.random.nextInt(betMultiplierIndicator.length);
                if (rowAmount[i] == 100) {
                    slotType[i] = 4;
                } else if (rowAmount[i] % betMultiplierIndicator[backIndex] == 0 && ScratchGameStore.random.nextInt(5) == 0) {
                    // Example: amount 200 with backIndex 1 is divisible by 10, and on the
                    // one-in-five roll it shows 20 beside the 10X icon, so icon times number still
                    // equals 200.
                    rowAmount[i] /= betMultiplierIndicator[backIndex];
                    slotType[i] = backIndex;
                } else {
                    slotType[i] = -1;
                }
            } else {
                slotType[i] = -1;
            }
        }

        drawState = new CardDrawState();

        float textSize = 24 * ScreenScale.scale;
        float[] textSizes = new float[]{textSize};
        float[] textSizes2 = new float[]{32 * ScreenScale.scale};
        float[] iconSizes = new float[]{37 * ScreenScale.scale};

        // Random placement of the 15 slots on the grid
        int[] winningRows = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
        float scale = ScreenScale.scale;
        // Grid position p sits in column p % 5 and row p / 5, which matches the five repeating x
        // values and three y values in each array.
        float[] slotX = new float[]{75 * scale, 160 * scale, 245 * scale, 330 * scale, 415 * scale, 75 * scale, 160 * scale, 245 * scale, 330 * scale, 415 * scale, 75 * scale, 160 * scale, 245 * scale, 330 * scale, 415 * scale};
        float[] slotNameX = new float[]{66 * scale, 151 * scale, 236 * scale, 321 * scale, 406 * scale, 66 * scale, 151 * scale, 236 * scale, 321 * scale, 406 * scale, 66 * scale, 151 * scale, 236 * scale, 321 * scale, 406 * scale};
        // Plain slots draw their number at the logo y, and symbol slots draw their icon at the
        // background y, 27 units higher.
        float[] slotLogoY = new float[]{620 * scale, 620 * scale, 620 * scale, 620 * scale, 620 * scale, 720 * scale, 720 * scale, 720 * scale, 720 * scale, 720 * scale, 815 * scale, 815 * scale, 815 * scale, 815 * scale, 815 * scale};
        float[] slotBgY = new float[]{593 * scale, 593 * scale, 593 * scale, 593 * scale, 593 * scale, 693 * scale, 693 * scale, 693 * scale, 693 * scale, 693 * scale, 788 * scale, 788 * scale, 788 * scale, 788 * scale, 788 * scale};
        float[] slotNameY = new float[]{650 * scale, 650 * scale, 650 * scale, 650 * scale, 650 * scale, 750 * scale, 750 * scale, 750 * scale, 750 * scale, 750 * scale, 845 * scale, 845 * scale, 845 * scale, 845 * scale, 845 * scale};

        // winningRows[i] sends slot i to a random grid position, so winning slots are not
        // clustered at the top left.
        for (int i = 0; i < 15; i++) {
            if (slotType[i] == -1) {
                drawState.layers.add(new CardItem(false, 1,
                        new float[]{slotX[winningRows[i]]}, new float[]{slotLogoY[winningRows[i]]},
                        new String[]{String.format(FormatStrings.numberFormat, slotScratched[i])},
                        iconSizes, new float[]{1.05f}, new int[]{}));
            } else {
                drawState.layers.add(new CardItem(false, 1,
                        new float[]{slotX[winningRows[i]]}, new float[]{slotBgY[winningRows[i]]},
                        new int[]{symbolIcons[slotType[i]]}, new float[]{0}, new int[]{0}));
            }

            String tvF = FormatStrings.numberFormat;
            // Example: 300 takes the below-1000 branch and shifts x by 2 * scale, while 10000 and
            // above shift by -5 * scale. The font scale also comes from this amount through
            // getFontScale.
            int currentWinAmount = rowAmount[i];
            // Prize amount text, shifted left as the number gets longer
            drawState.layers.add(new CardItem(i < filledColumns, 1,
                    new float[]{slotNameX[winningRows[i]] + ScreenScale.scale * (currentWinAmount < 10 ? 14 : currentWinAmount < 100 ? 7 : currentWinAmount < 1000 ? 2 : currentWinAmount < 10000 ? -3 : -5)},
                    new float[]{slotNameY[winningRows[i]]},
                    new String[]{String.format(tvF, currentWinAmount)},
                    textSizes2, new float[]{getFontScale(scaleTable, currentWinAmount)}, new int[]{}));
        }

        // Six header numbers
        drawState.layers.add(new CardItem(false,
                1, new float[]{125 * ScreenScale.scale}, new float[]{535 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, rowScratched[0])}, iconSizes, new float[]{1.05f},
                new int[]{}));
        // Each further header number sits 48 * scale to the right of the previous one, from x 125
        // to 365.
        drawState.layers.add(new CardItem(false,
                1, new float[]{173 * ScreenScale.scale}, new float[]{535 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, rowScratched[1])}, iconSizes, new float[]{1.05f},
                new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false,
                1, new float[]{221 * ScreenScale.scale}, new float[]{535 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, rowScratched[2])}, iconSizes, new float[]{1.05f},
                new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false,
                1, new float[]{269 * ScreenScale.scale}, new float[]{535 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, rowScratched[3])}, iconSizes, new float[]{1.05f},
                new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false,
                1, new float[]{317 * ScreenScale.scale}, new float[]{535 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, rowScratched[4])}, iconSizes, new float[]{1.05f},
                new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false,
                1, new float[]{365 * ScreenScale.scale}, new float[]{535 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, rowScratched[5])}, iconSizes, new float[]{1.05f},
                new int[]{Color.BLACK}));

        // Random serial followed by the drawn chart value
        drawState.layers.add(new CardItem(false, 1, new float[]{382 * ScreenScale.scale}, new float[]{1047 * ScreenScale.scale}, new String[]{(ScratchGameStore.random.nextInt(900000) + 100000) + " - " + String.format(FormatStrings.numberFormat, randomChart)}, textSizes, new float[]{0.9f}, new int[]{Color.BLACK}));

        // The count is the drawn value x multiplier, even where a slot amount was divided for
        // display beside a multiplier icon.
        drawState.setVisible(wonEntry);
        drawState.setCount(winAmount);
        return drawState;
    }

    @Override
    public CardDrawState createCardView(Context context, int matchingType, int gameId) {
        // Delegates to the static builder, so every instance shares the results it leaves behind.
        return buildCard(context, matchingType, gameId);
    }

    @Override
    public int getRevealPercent() {
        return 50;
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
        return R.drawable.card_2m_gold_rush_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_2m_gold_rush_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_2m_gold_rush_snap;
    }

    @Override
    public int getPrice() {
        return 10;
    }

    @Override
    public int getWinCount() {
        // Returns the amount from the most recent buildCard call, because winAmount is static
        // state written there.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 2.5f;
    }

    @Override
    public int getLayoutWidth() {
        return 525;
    }
}
