/*
 * Builds one random scratch card. It rolls a win amount against a weighted odds table, spreads
 * that prize over 25 grid cells and an 8-number top row, and returns everything as positioned text
 * and image layers in a CardDrawState. buildCard is static, so it writes the inherited static
 * fields winAmount, drawState, slotCount, usedValues and valueCount, and reads the inherited deck,
 * pathBuffer and symbolWeights. getWinCount reads winAmount back, so it only reports a card after
 * createCardView has built one. The remaining overrides return fixed price, image and layout
 * constants.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

import com.dorlador.fl.R;

import java.util.ArrayList;

public class Card_100x_The_Cash
        extends CardViewFactory {

    // Odds tables: {symbol value, multiplier, weight out of 1000000}
    public static final int[][] defaultOdds = {
            {1, 45, 150000}, {2, 50, 80000}, {1, 150, 25000}, {5, 50, 20000}, {10, 50, 8000}, {10, 100, 4000},
            {20, 250, 800}, {20, 5000, 10}, {25, 4, 2000},
    };
    /**
     * defaultOdds weights total 289810, so any roll of 289810 or more matches no row and the card
     * loses. typeOddsA and typeOddsB each total exactly 1000000, so every roll against them wins.
     */
    public static final int[][] typeOddsA = {
            {1, 50, 400000}, {2, 50, 300000}, {5, 50, 200000}, {10, 50, 80000}, {10, 100, 19000}, {20, 250, 1000},
    };
    public static final int[][] typeOddsB = {
            {5, 50, 400000}, {10, 50, 350000}, {10, 100, 200000}, {20, 250, 45000}, {20, 5000, 5000},
    };

    // Multiplier symbol drawables
    private static int[] symbolImages = {
            R.drawable.symbol_2x, R.drawable.symbol_5x, R.drawable.symbol_10x, R.drawable.symbol_25x, R.drawable.symbol_50x,
            R.drawable.symbol_100x, R.drawable.symbol_get_all, R.drawable.symbol_fast100,
    };

    /**
     * bValue selects the odds table and a re-roll rule, and bIndex selects a forced outcome when
     * bValue is 7770. Cells 0..24 are logical here, and pOrder maps them to screen slots only when
     * the layers are built.
     */
    public static CardDrawState buildCard(Context context, int bIndex, int bValue) {

        // take odds based on the card type
        int[][] bOdds = defaultOdds;
        // 7771 and 7773 use typeOddsA, and 7772 and 7774 use typeOddsB. Any other value, 7770
        // included, keeps defaultOdds.
        switch (bValue) {
            case 7771:
            case 7773:
                bOdds = typeOddsA;
                break;
            case 7772:
            case 7774:
                bOdds = typeOddsB;
                break;
            default:
        }
        int sum, rand, breakIndex, breakStep;

        // With one slot per path, pickPath below holds a single value. usedValues lists every
        // value*multiplier product the three tables can yield, for example 1*50 = 50, 25*4 = 100
        // and 20*5000 = 100000.
        slotCount = 1;
        usedValues = new int[]{
                45, 50, 100, 150, 250, 500, 1000, 5000, 100000,
        };
        valueCount = usedValues.length;

        // pCells holds the eight top-row numbers and sUnlocked the number shown in a cell that
        // gets no symbol. pUnlocked holds the prize value under each cell, and pUnlocker holds a
        // symbolImages index per cell, or -1 for none.
        int[] pCells = new int[8];
        int[] sUnlocked = new int[25];
        int[] pUnlocker = new int[25];
        // sMulti is in the same order as the first six symbolImages, so a drawn index serves both
        // as the divisor and as the image.
        int[] sMulti = {2, 5, 10, 25, 50, 100};
        int[] pUnlocked = new int[25];

        // set result code by odds and check if is win or lose
        int code;
        boolean pick;
        int counter = 0;
        // The loop re-rolls under three rules. With bValue 7770, bIndex 1 repeats until a win,
        // bIndex 2 repeats until a loss, and bIndex 0 accepts the first roll. With 7773 it repeats
        // until winAmount is at least 150, which on typeOddsA means the 5*50 row or better. With
        // 7774 it repeats until winAmount is at least 1000, which on typeOddsB means the 10*100
        // row or better.
        do {

            // roll and walk the odds table until the cumulative weight exceeds the roll
            counter++;
            // Worked example on defaultOdds: rand 200000 passes the first row (cumulative 150000)
            // and stops at the second (230000). That gives winAmount = 2*50 = 100 and breakIndex =
            // 1. When no row matches, breakIndex ends equal to the table length, so it is only
            // used as an index when pick is true.
            rand = ScratchGameStore.random.nextInt(1000000);
            sum = 0;
            // winAmount and pick are reset on each pass so that a re-roll never keeps the previous
            // result.
            winAmount = 0;
            pick = false;
            breakIndex = 0;
            for (int[] odds : bOdds) {
                sum += odds[2];
                if (rand < sum) {
                    winAmount = odds[0] * odds[1];
                    pick = true;
                    break;
                }
                breakIndex += 1;
            }

            // re-roll until the outcome fits the requested mode
        } while (bValue == 7770 && (bIndex != 0 && (bIndex == 1 && !pick || bIndex == 2 && pick) || !pick && counter < 1 && bIndex == 3)
                || bValue == 7773 && winAmount < 150 || bValue == 7774 && winAmount < 1000);

        if (pick) {
            // Only the {25, 4} row of defaultOdds has a symbol value of 25 or more, so this branch
            // runs only on that 100 win, and then one time in three.
            if (bOdds[breakIndex][0] >= 25 && ScratchGameStore.random.nextInt(3) == 0) {
                // The return value becomes breakStep, which the symbol loop and the layer flag
                // below treat as the count of leading prize cells.
                breakStep = spreadPrize(bOdds[breakIndex][0], bOdds[breakIndex][1], pUnlocked, new boolean[25], new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20}, true);
                // On this path the top row is simply the first eight entries of a shuffled deck,
                // and every plain cell number is a random 1..50, chosen independently of the
                // prize.
                int[] shuffled = shuffle(deck);
                for (int i = 0; i < 8; i++) {
                    pCells[i] = shuffled[i];
                }
                for (int i = 0; i < 25; i++) {
                    sUnlocked[i] = ScratchGameStore.random.nextInt(50) + 1;
                }
            } else {

                // select path from paths with same count for prize value
                ArrayList<int[]> paths = new ArrayList<int[]>();
                int[] buffer;
                // Paths are collected for the row's symbol value with slotCount 1. The loop
                // repeats only while that collection stays empty.
                do {

                    // create list of paths
                    buffer = pathBuffer;
                    collectPaths(bOdds[breakIndex][0], countPaths(bOdds[breakIndex][0], slotCount), paths, buffer);

                    // if list is empty - not enough paths to pick from, refresh random draw
                } while (paths.size() == 0);

                // pick random path of calculated list
                int[] line = paths.get(ScratchGameStore.random.nextInt(paths.size()));
                int[] pickPath = new int[slotCount];
                // After weighting, pickPath[0] goes to settleRow together with the row multiplier.
                // settleRow fills the cell arrays and returns breakStep.
                copyValues(pickPath, line, true);

                // apply mask
                applyWeights(pickPath, symbolWeights);

                // place the winning cells
                breakStep = settleRow(pickPath[0], bOdds[breakIndex][1], deck, pCells, sUnlocked, pUnlocked, buffer);
            }

        } else {

            // losing card
            settleRow(0, 0, deck, pCells, sUnlocked, pUnlocked, pathBuffer);
            // A losing card settles with value and multiplier 0 and breakStep 0, so no cell gets a
            // symbol or the flag set below.
            breakStep = 0;
        }

        // pick a multiplier symbol for each winning cell, -1 means no symbol
        for (int i = 0; i < 25; i++) {
            // breakStep 25 means every cell carries prize; in that case only cell 0 shows the
            // get-all image (index 6) and all other cells stay plain.
            if (breakStep == 25) {
                pUnlocker[i] = i == 0 ? 6 : -1;
            } else if (i < breakStep) {
                // A multiplier index is drawn uniformly from 0..5. A value of exactly 100 ignores
                // it and takes the fast100 image (index 7).
                code = ScratchGameStore.random.nextInt(6);
                if (pUnlocked[i] == 100) {
                    pUnlocker[i] = 7;
                } else if (pUnlocked[i] % sMulti[code] == 0) {
                    pUnlocked[i] /= sMulti[code];
                    pUnlocker[i] = code;
                } else {
                    pUnlocker[i] = -1;
                }
            } else {
                pUnlocker[i] = -1;
            }
        }

        // build the draw state
        drawState = new CardDrawState();

        // text sizes
        float[] pOffsetA = new float[]{25 * ScreenScale.scale};
        // pOffsetA, pOffsetB and pOffsetC are text sizes scaled by ScreenScale.scale. They are
        // used for the serial line, the prize values, and the plain numbers and top row,
        // respectively.
        float[] pOffsetB = new float[]{28 * ScreenScale.scale};
        float[] pOffsetC = new float[]{40 * ScreenScale.scale};

        // shuffled cell order
        int[] pOrder = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
                23, 24});

        // The coordinate tables list 25 screen slots row by row in a 5x5 grid with rows 70 units
        // apart. cx/cy place plain numbers, and cxH/cyH place symbol images 25 units higher.
        // cXV/cyV place the prize value 9 units left of and 27 units below cx/cy.
        float[] cx = new float[]{
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
        };
        float[] cxH = new float[]{
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
                56f * ScreenScale.scale, 147f * ScreenScale.scale, 248f * ScreenScale.scale, 345f * ScreenScale.scale, 440f * ScreenScale.scale,
        };
        float[] cXV = new float[]{
                47f * ScreenScale.scale, 138f * ScreenScale.scale, 239f * ScreenScale.scale, 336f * ScreenScale.scale, 431f * ScreenScale.scale,
                47f * ScreenScale.scale, 138f * ScreenScale.scale, 239f * ScreenScale.scale, 336f * ScreenScale.scale, 431f * ScreenScale.scale,
                47f * ScreenScale.scale, 138f * ScreenScale.scale, 239f * ScreenScale.scale, 336f * ScreenScale.scale, 431f * ScreenScale.scale,
                47f * ScreenScale.scale, 138f * ScreenScale.scale, 239f * ScreenScale.scale, 336f * ScreenScale.scale, 431f * ScreenScale.scale,
                47f * ScreenScale.scale, 138f * ScreenScale.scale, 239f * ScreenScale.scale, 336f * ScreenScale.scale, 431f * ScreenScale.scale,
        };
        float[] cy = new float[]{
                793f * ScreenScale.scale, 793f * ScreenScale.scale, 793f * ScreenScale.scale, 793f * ScreenScale.scale, 793f * ScreenScale.scale,
                863f * ScreenScale.scale, 863f * ScreenScale.scale, 863f * ScreenScale.scale, 863f * ScreenScale.scale, 863f * ScreenScale.scale,
                933f * ScreenScale.scale, 933f * ScreenScale.scale, 933f * ScreenScale.scale, 933f * ScreenScale.scale, 933f * ScreenScale.scale,
                1003f * ScreenScale.scale, 1003f * ScreenScale.scale, 1003f * ScreenScale.scale, 1003f * ScreenScale.scale, 1003f * ScreenScale.scale,
                1073f * ScreenScale.scale, 1073f * ScreenScale.scale, 1073f * ScreenScale.scale, 1073f * ScreenScale.scale, 1073f * ScreenScale.scale,
        };
        float[] cyH = new float[]{
                768f * ScreenScale.scale, 768f * ScreenScale.scale, 768f * ScreenScale.scale, 768f * ScreenScale.scale, 768f * ScreenScale.scale,
                838f * ScreenScale.scale, 838f * ScreenScale.scale, 838f * ScreenScale.scale, 838f * ScreenScale.scale, 838f * ScreenScale.scale,
                908f * ScreenScale.scale, 908f * ScreenScale.scale, 908f * ScreenScale.scale, 908f * ScreenScale.scale, 908f * ScreenScale.scale,
                978f * ScreenScale.scale, 978f * ScreenScale.scale, 978f * ScreenScale.scale, 978f * ScreenScale.scale, 978f * ScreenScale.scale,
                1048f * ScreenScale.scale, 1048f * ScreenScale.scale, 1048f * ScreenScale.scale, 1048f * ScreenScale.scale, 1048f * ScreenScale.scale,
        };
        float[] cyV = new float[]{
                820f * ScreenScale.scale, 820f * ScreenScale.scale, 820f * ScreenScale.scale, 820f * ScreenScale.scale, 820f * ScreenScale.scale,
                890f * ScreenScale.scale, 890f * ScreenScale.scale, 890f * ScreenScale.scale, 890f * ScreenScale.scale, 890f * ScreenScale.scale,
                960f * ScreenScale.scale, 960f * ScreenScale.scale, 960f * ScreenScale.scale, 960f * ScreenScale.scale, 960f * ScreenScale.scale,
                1030f * ScreenScale.scale, 1030f * ScreenScale.scale, 1030f * ScreenScale.scale, 1030f * ScreenScale.scale, 1030f * ScreenScale.scale,
                1100f * ScreenScale.scale, 1100f * ScreenScale.scale, 1100f * ScreenScale.scale, 1100f * ScreenScale.scale, 1100f * ScreenScale.scale,
        };
        // Logical cell i is drawn at screen slot pOrder[i], so the leading prize cells
        // 0..breakStep-1 land in random positions on the grid.
        for (int i = 0; i < 25; i++) {
            // A cell without a symbol shows its sUnlocked number. A cell with a symbol draws only
            // the image, so its sUnlocked value never appears.
            if (pUnlocker[i] == -1) {
                drawState.layers.add(new CardItem(false, 1, new float[]{cx[pOrder[i]]}, new float[]{cy[pOrder[i]]}, new String[]{
                        String.format(FormatStrings.numberFormat, sUnlocked[i]),
                }, pOffsetC, new float[]{1f}, new int[]{}));
            } else {
                drawState.layers.add(new CardItem(false, 1, new float[]{cxH[pOrder[i]]}, new float[]{cyH[pOrder[i]]}, new int[]{symbolImages[pUnlocker[i]]}, new float[]{0f}, new int[]{0}));
            }
            // The x offset shifts the prize text by digit count to compensate for its width: 7
            // gets +14, 25 gets +8, 250 gets 0, 5000 gets -6, 50000 gets -8, and 100000 or more
            // gets -9, each multiplied by the screen scale.
            float countX = cXV[pOrder[i]] + (pUnlocked[i] < 10 ? 14f : pUnlocked[i] < 100 ? 8f : pUnlocked[i] < 1000 ? 0f : pUnlocked[i] < 10000 ? -6f : pUnlocked[i] < 100000 ? -8f : -9f) * ScreenScale.scale;
            // The first argument is true only for cells below breakStep, the same cells that could
            // receive a symbol. The font scale comes from getFontScale for the value, after any
            // multiplier division.
            drawState.layers.add(new CardItem(i < breakStep, 1, new float[]{countX}, new float[]{cyV[pOrder[i]]}, new String[]{
                    String.format(FormatStrings.numberFormat, pUnlocked[i]),
            }, pOffsetB, new float[]{CardViewFactory.getFontScale(pUnlocked[i])}, new int[]{}));
        }

        // top row of numbers
        drawState.layers.add(new CardItem(false, 1,
                new float[]{38 * ScreenScale.scale},
                new float[]{713 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, pCells[0])},
                pOffsetC,
                new float[]{1f},
                new int[]{}));
        // The eight top-row numbers sit 60 units apart from x 38 to 458 on y 713. Only the first
        // one passes an empty color array instead of Color.BLACK.
        drawState.layers.add(new CardItem(false, 1,
                new float[]{98 * ScreenScale.scale},
                new float[]{713 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, pCells[1])},
                pOffsetC,
                new float[]{1f},
                new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1,
                new float[]{158 * ScreenScale.scale},
                new float[]{713 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, pCells[2])},
                pOffsetC,
                new float[]{1f},
                new int[]{Color.BLACK}));

        drawState.layers.add(new CardItem(false, 1,
                new float[]{218 * ScreenScale.scale},
                new float[]{713 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, pCells[3])},
                pOffsetC,
                new float[]{1f},
                new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1,
                new float[]{278 * ScreenScale.scale},
                new float[]{713 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, pCells[4])},
                pOffsetC,
                new float[]{1f},
                new int[]{Color.BLACK}));

        drawState.layers.add(new CardItem(false, 1,
                new float[]{338 * ScreenScale.scale},
                new float[]{713 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, pCells[5])},
                pOffsetC,
                new float[]{1f},
                new int[]{Color.BLACK}));
        drawState.layers.add(new CardItem(false, 1,
                new float[]{398 * ScreenScale.scale},
                new float[]{713 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, pCells[6])},
                pOffsetC,
                new float[]{1f},
                new int[]{Color.BLACK}));

        drawState.layers.add(new CardItem(false, 1,
                new float[]{458 * ScreenScale.scale},
                new float[]{713 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, pCells[7])},
                pOffsetC,
                new float[]{1f},
                new int[]{Color.BLACK}));

        // serial line: random number followed by the odds roll
        drawState.layers.add(new CardItem(false, 1,
                new float[]{385 * ScreenScale.scale},
                new float[]{1195 * ScreenScale.scale},
                new String[]{(ScratchGameStore.random.nextInt(900000) + 100000) + " - " + String.format(FormatStrings.numberFormat, rand)},
                pOffsetA,
                new float[]{
                        0.9f,
                },
                new int[]{Color.BLACK}));

        // set win active/inactive
        drawState.setVisible(pick);
        // setCount receives the full winAmount, not the per-cell values, which may have been
        // divided by a multiplier.
        drawState.setCount(winAmount);

        // The same object stays in the static drawState field, so the next buildCard call replaces
        // it.
        return drawState;
    }

    @Override
    public int getPrice() {
        // 45 matches the smallest winAmount in defaultOdds, the 1*45 row.
        return 45;
    }

    @Override
    public int getWinCount() {
        // winAmount is static, so this returns the result of the most recent buildCard call from
        // any instance, not necessarily this one's.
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

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_100x_the_cash_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_100x_the_cash_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_100x_the_cash_snap;
    }

    @Override
    public int getRevealPercent() {
        return 25;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 2.1f;
    }

    @Override
    public int getLayoutWidth() {
        return 537;
    }

    @Override
    public CardDrawState createCardView(Context context, int cardIndex, int cardType) {
        // cardIndex and cardType are passed through unchanged as bIndex and bValue, so they decide
        // the odds table and any forced win, loss or minimum prize.
        return buildCard(context, cardIndex, cardType);
    }

}
