/*
 * Builds one randomized scratch card with four rows, each showing three symbols beside a prize
 * amount. buildCard selects a weighted prize table by pack type and chooses a row by a cumulative
 * weight walk, or by scanning for a fixed target payout. It then calls the inherited countPaths,
 * collectPaths, copyValues, applyWeights and fillCells helpers, which share pathBuffer and
 * symbolWeights, to fill a 3x4 grid of symbol indices and per-row amounts. The rows are placed at
 * shuffled screen positions, and winning rows get a line toward their amount. The payout lands in
 * the inherited winAmount and drawState, which getWinCount and the caller read.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Path;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

public class Card_Double_Cherry extends CardViewFactory {
    /**
     * Index into symbolIcons that is written across a whole row when that row's amount is halved;
     * the winning fill leaves this index out of its allowed list.
     */
    private static int matchSymbol = 3;
    private static int[] symbolIcons = {
        R.drawable.symbol_casino_2, R.drawable.symbol_casino_3, R.drawable.symbol_casino_4, R.drawable.symbol_casino_5,
        R.drawable.symbol_casino_6, R.drawable.symbol_casino_7, R.drawable.symbol_casino_8, R.drawable.symbol_casino_9
    };
    /**
     * Each row is {a, b, weight}: the payout is a*b and the weight is a share of 100000. The
     * weights sum to 31001, so about 31% of draws win and the rest fall through as losses.
     */
    public static final int[][] prizeTable = {
        {1,1,11000}, {2,1,8000},{3,1,3000}, {1,3,3000},{5,1,1000}, {1,5,1530}, {3,2,1000}, {1,6,500},{10,1,200}, {5,2,300}, {2,5,200}, {1,10,300}, {15,1,100}, {3,5,150}, {1,15,250}, {10,2,100}, {2,10,100}, {1,20,100},
        {10,3,10},{6,5,20}, {3,10,20}, {2,15,20}, {1,30,30}, {6,10,10}, {3,20,10}, {2,30,10}, {1,60,20}, {6,20,10}, {1,120,10}, {1,2000,1},
    };
    /**
     * Weights sum to exactly 100000, so bonus packs 7771 and 7773 always win, with payouts from 20
     * to 2000.
     */
    public static final int[][] prizeTableBonus = {
        {10,2,10000}, {2,10,10000}, {1,20,14600}, 
        {10,3,5000},{6,5,5000}, {3,10,5000}, {2,15,5000}, {1,30,10000}, 
        {6,10,5000}, {3,20,5000}, {2,30,5000}, {1,60,10000},
        {6,20,5000}, {1,120,5000}, {1,2000,400},
    };
    /**
     * Also sums to 100000, so special packs 7772 and 7774 always win, and never pay less than 60.
     */
    public static final int[][] prizeTableSpecial = {
        {6,10,5000}, {3,20,5000}, {2,30,5000}, {1,60,8000},
        {6,20,26000}, {1,120,30000}, {1,2000,21000},
    };

    public static CardDrawState buildCard(Context context, int cardType, int packType) {
        int[][] prizeTableBase = prizeTable;
        switch (packType) {
            case 7771:
            case 7773:
                prizeTableBase = prizeTableBonus;
                break;
            case 7772:
            case 7774:
                prizeTableBase = prizeTableSpecial;
                break;
            default:
                break;
        }
        // symbolMatch is row-major: the cell at row r and column c sits at r*3+c, and results has
        // one amount per row.
        int horizontal = 3;
        int vertical = 4;
        slotCount = 1;
        usedValues = new int[] { 1, 2, 3, 5, 6, 10, 15, 20, 30, 60, 120, 120, 2000, 2000 };
        valueCount = usedValues.length;
        int[] symbolMatch = new int[horizontal * vertical];
        int[] results = new int[vertical];
        // pack types 7775-7777 always pay a fixed prize
        boolean forceBonusWin = (packType == 7775 || packType == 7776 || packType == 7777);
        int prizeIndex;
        int prizeRand;
        boolean foundPrize;
        if (!forceBonusWin) {
            // This loop uses the same redraw rules as the sibling card: for pack 7770, cardType 1
            // forces a win, 2 forces a loss, and 3 retries a loss at most three times. The
            // minimums here are 120 for pack 7773 and 2000 for pack 7774.
            int attempts = 0;
            // redraw until the result suits the card type and the pack's minimum prize
            do {
                attempts ++;
                prizeRand = ScratchGameStore.random.nextInt(100000);
                winAmount = 0;
                foundPrize = false;
                int prizeSum = 0;
                // With prizeRand 15000, the running sum passes 11000 and then 19000, so row {2,1}
                // is chosen and winAmount is 2. A draw at or above 31001 on the default table
                // means a loss.
                for (prizeIndex = 0; prizeIndex < prizeTableBase.length; prizeIndex ++) {
                    prizeSum += prizeTableBase[prizeIndex][2];
                    if (prizeRand < prizeSum) {
                        winAmount = prizeTableBase[prizeIndex][0] * prizeTableBase[prizeIndex][1];
                        foundPrize = true;
                        break;
                    }
                }
            } while (packType == 7770 && (cardType != 0 && (cardType == 1 && !foundPrize || cardType == 2 && foundPrize) || !foundPrize && attempts < 4 && cardType == 3)
                    || packType == 7773 && winAmount < 120 || packType == 7774 && winAmount < 2000);
        } else {
            // Pack 7775 keeps 2000 and pack 7776 uses 120. On the default table, the scan first
            // matches {1,2000} for 2000, {6,20} for 120 (it comes before {1,120}), and {6,10} for
            // 60.
            int targetPrize = 2000;
            winAmount = 0;
            switch (packType) {
                case 7775:
                    break;
                case 7776:
                    targetPrize = 120;
                    break;
                case 7777:
                    targetPrize = 60;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }
            foundPrize = true;
            prizeRand = 0;
            // prizeRand ends as the cumulative weight through the matched row; this is the number
            // printed on the card.
            for (prizeIndex = 0; prizeIndex < prizeTableBase.length; prizeIndex ++) {
                prizeRand += prizeTableBase[prizeIndex][2];
                winAmount = prizeTableBase[prizeIndex][0] * prizeTableBase[prizeIndex][1];
                if (targetPrize == winAmount) {
                    break;
                }
            }
            // If no product equals the target, the scan runs past the end and the printed number
            // becomes 0.
            if (prizeIndex >= prizeTableBase.length) {
                prizeRand = 0;
            }
        }
        int winningCount;
        if (foundPrize) {
            ArrayList<int[]> winningLines = new ArrayList<>();
            int[] cells;
            // The draw repeats until collectPaths yields at least one candidate for the row's
            // first column. cells refers to the inherited pathBuffer, which is read after these
            // calls and handed to fillCells.
            do {
                int symbolCount = prizeTableBase[prizeIndex][0];
                int lines = countPaths(prizeTableBase[prizeIndex][0], slotCount);
                cells = pathBuffer;
                collectPaths(symbolCount, lines, winningLines, cells);
            } while (winningLines.size() == 0);
            // One candidate is picked at random. With slotCount 1, lineSymbols keeps a single
            // value, which goes through applyWeights with symbolWeights and is then passed to
            // fillCells.
            int[] randomWinningLine = winningLines.get(ScratchGameStore.random.nextInt(winningLines.size()));
            int[] lineSymbols = new int[slotCount];
            copyValues(lineSymbols, randomWinningLine, true);
            applyWeights(lineSymbols, symbolWeights);
            // fillCells returns winningCount; the code below treats rows 0 to winningCount-1 as
            // the winning rows. The allowed list omits index 3, the matchSymbol value.
            winningCount = fillCells(horizontal, vertical, lineSymbols[0], prizeTableBase[prizeIndex][1],
                new int[] { 0,1,2,4,5,6,7 }, symbolMatch, results, cells);
            for (int i = 0; i < vertical; i ++) {
                // sometimes halve an even amount and show the doubling row instead
                if (i < winningCount && (results[i] % 2) == 0 && ScratchGameStore.random.nextInt(5) == 0) {
                    // Only even amounts qualify, with a one-in-five chance; for example, 10
                    // becomes 5 and all three of the row's cells become matchSymbol.
                    results[i] = results[i] / 2;
                    symbolMatch[(horizontal * i) + 0] = symbolMatch[(horizontal * i) +  1] = symbolMatch[(horizontal * i) +  2] = matchSymbol;
                }
            }
        } else { // lose
            // For a loss, symbol 0 and amount 0 are passed with all eight indices allowed; the
            // return value is ignored, and winningCount is set to 0.
            fillCells(horizontal, vertical, 0, 0,
                new int[] { 0,1,2,3,4,5,6,7 }, symbolMatch, results, pathBuffer);
            winningCount = 0;
        }
        drawState = new CardDrawState();
        ArrayList<Path> paths = new ArrayList<Path>();
        Path path = new Path();
        float[] giftSize = { 25f * ScreenScale.scale };
        float[] priceSize = { ScreenScale.scale * 50f };
        // Screen row i shows grid row positions[i], taken from shuffle over the four row indices.
        // The icon layers and the amount loop use the same mapping, so each row keeps its own
        // amount.
        int[] positions = shuffle(new int[] { 0, 1, 2, 3 });
        float[] symbolX = { 410f * ScreenScale.scale, 498f * ScreenScale.scale, 586f * ScreenScale.scale };
        float[] symbolY_1 = { 56f * ScreenScale.scale, 56f * ScreenScale.scale, 56f * ScreenScale.scale };
        float[] symbolX_2 = { 410f * ScreenScale.scale, 498f * ScreenScale.scale, 586f * ScreenScale.scale };
        float[] symbolY_2 = { 139f * ScreenScale.scale, 139f * ScreenScale.scale, 139f * ScreenScale.scale };
        float[] symbolX_3 = { 410f * ScreenScale.scale, 498f * ScreenScale.scale, 586f * ScreenScale.scale };
        float[] symbolY_3 = { 223f * ScreenScale.scale, 223f * ScreenScale.scale, 223f * ScreenScale.scale };
        float[] symbolX_4 = { 410f * ScreenScale.scale, 498f * ScreenScale.scale, 586f * ScreenScale.scale };
        float[] symbolY_4 = { 305f * ScreenScale.scale, 305f * ScreenScale.scale, 305f * ScreenScale.scale };
        float[] noPrizeXPlace = { 670f * ScreenScale.scale, 670f * ScreenScale.scale, 670f * ScreenScale.scale, 670f * ScreenScale.scale };
        float[] noPrizeYPlace = { 103f * ScreenScale.scale, 184f * ScreenScale.scale, 267f * ScreenScale.scale, 350f * ScreenScale.scale };
        // Each layer draws three icons for one screen row, looked up as
        // symbolIcons[symbolMatch[row*3 + column]].
        drawState.layers.add(new CardItem(false, 3, new float[] { symbolX[0], symbolX[1], symbolX[2] }, new float[]{ symbolY_1[0], symbolY_1[1], symbolY_1[2] },
            new int[] { symbolIcons[symbolMatch[(positions[0] * horizontal)]], symbolIcons[symbolMatch[(positions[0] * horizontal) + 1]], symbolIcons[symbolMatch[(positions[0] * horizontal) + 2]] },
            new float[] { 0f, 0f, 0f }, new int[] { 0, 0, 0 }
        ));
        drawState.layers.add(new CardItem(false, 3, new float[] { symbolX_2[0], symbolX_2[1], symbolX_2[2] }, new float[]{ symbolY_2[0], symbolY_2[1], symbolY_2[2] },
            new int[] { symbolIcons[symbolMatch[(positions[1] * horizontal)]], symbolIcons[symbolMatch[(positions[1] * horizontal) + 1]], symbolIcons[symbolMatch[(positions[1] * horizontal) + 2]] },
            new float[] { 0f, 0f, 0f }, new int[] { 0, 0, 0 }
        ));
        drawState.layers.add(new CardItem(false, 3, new float[] { symbolX_3[0], symbolX_3[1], symbolX_3[2] }, new float[]{ symbolY_3[0], symbolY_3[1], symbolY_3[2] },
            new int[] { symbolIcons[symbolMatch[(positions[2] * horizontal)]], symbolIcons[symbolMatch[(positions[2] * horizontal) + 1]], symbolIcons[symbolMatch[(positions[2] * horizontal) + 2]] },
            new float[] { 0f, 0f, 0f }, new int[] { 0, 0, 0 }
        ));
        drawState.layers.add(new CardItem(false, 3, new float[] { symbolX_4[0], symbolX_4[1], symbolX_4[2] }, new float[]{ symbolY_4[0], symbolY_4[1], symbolY_4[2] },
            new int[] { symbolIcons[symbolMatch[(positions[3] * horizontal)]], symbolIcons[symbolMatch[(positions[3] * horizontal) + 1]], symbolIcons[symbolMatch[(positions[3] * horizontal) + 2]] },
            new float[] { 0f, 0f, 0f }, new int[] { 0, 0, 0 }
        ));
        for (int i = 0; i < vertical; i ++) {
            final int pos = positions[i];
            int amount = results[pos];
            // Shifts shorter amounts right: 7 gets 16, 45 gets 9, 120 gets 4 and 2000 gets -4,
            // each times the scale.
            float xPlace = amount < 10 ? 16f : amount < 100 ? 9f : amount < 1000 ? 4f : -4f;
            // The first argument is true only when the grid row shown here is a winning row.
            drawState.layers.add(new CardItem(pos < winningCount, 1, new float[] { noPrizeXPlace[i] + (ScreenScale.scale * xPlace) }, new float[]{ noPrizeYPlace[i] },
                new String[] { String.format(FormatStrings.numberFormat, amount) }, priceSize, new float[] { getFontScale(scaleTable, amount) }, new int[] { 0xFF000000 }));
        }
        if (foundPrize) {
            float[] matchLineX = { 398f * ScreenScale.scale, 398f * ScreenScale.scale, 398f * ScreenScale.scale, 398f * ScreenScale.scale };
            float[] matchLineEnd = { 658f * ScreenScale.scale, 658f * ScreenScale.scale, 658f * ScreenScale.scale, 658f * ScreenScale.scale };
            float[] matchLineY = { 87f * ScreenScale.scale, 168f * ScreenScale.scale, 253f * ScreenScale.scale, 332f * ScreenScale.scale };
            // Every winning screen row adds one segment to the same Path, so setPaths always
            // receives a single-entry list.
            for (int i = 0; i < vertical; i ++) {
                if (positions[i] < winningCount) {
                    // draw line indicator towards prize value
                    path.moveTo(matchLineX[i], matchLineY[i]);
                    path.lineTo(matchLineEnd[i], matchLineY[i]);
                }
            }
            paths.add(path);
            drawState.setPaths(paths);
        }
        // Joins a number from 100 to 999, a dash, and prizeRand, which is random on normal cards
        // and the cumulative weight on fixed-prize cards.
        int xOffset = ScratchGameStore.random.nextInt(900);
        drawState.layers.add(new CardItem(false, 1, new float[] { 643f * ScreenScale.scale }, new float[] { 468f * ScreenScale.scale },
                new String[] { (xOffset + 100) + " - " + String.format(FormatStrings.numberFormat, prizeRand) }, giftSize, new float[] { 0.90f }, new int[] { 0xFF000000 }));
        drawState.setVisible(foundPrize);
        drawState.setCount(winAmount);
        return drawState;
    }

    @Override
    public CardDrawState createCardView(Context context, int cardType, int packType) {
        return buildCard(context, cardType, packType);
    }

    @Override
    public int getRevealPercent() {
        return 45;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_double_cherry_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_double_cherry_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_double_cherry_snap;
    }

    @Override
    public int getPrice() {
        return 1;
    }

    @Override
    public float getLineWidth() {
        return 1.25f;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public int getLayoutWidth() {
        return 800;
    }

    @Override
    public int getWinCount() {
        // Holds the payout of the most recent buildCard, because every build overwrites winAmount.
        return winAmount;
    }

    @Override
    public boolean isRevealed() {
        return false;
    }

    @Override
    public boolean isPaidPerDay() {
        return false;
    }
}
