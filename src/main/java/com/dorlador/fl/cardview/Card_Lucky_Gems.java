/*
 * Builds the randomized layout of a gem-symbol scratch card. createCard picks a prize row from one
 * of three weighted odds tables according to mode, spreads that row's amounts over a three-slot
 * area and seven gem rows, and adds positioned CardItem layers, a finger path over winning rows
 * and a serial text to a CardDrawState. The CardViewFactory overrides supply fixed assets and
 * settings, and route createCardView into createCard. createCard writes inherited static fields
 * (winAmount, drawState, slotCount, usedValues, valueCount), so each call overwrites the previous
 * card's result and getWinCount reports whichever card was built last.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Path;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.common.FormatStrings;
import app.common.ScratchGameStore;

import app.card.CardViewFactory;
import app.card.CardDrawState;
import app.card.CardItem;

import app.data.ScreenScale;

/**
 * All card generation happens in static members; an instance only provides the factory overrides
 * at the bottom.
 */
public class Card_Lucky_Gems  extends CardViewFactory  {
    /**
     * Drawable for each symbol index 0 to 9; every value stored in symbolGrid indexes this array,
     * and prizeIndex yields 1 to 9 for winning amounts and 0 otherwise.
     */
    private static int[] gemImageIds = new int[]{
            R.drawable.symbol_lucky_gems_1, R.drawable.symbol_lucky_gems_2,
            R.drawable.symbol_lucky_gems_3, R.drawable.symbol_lucky_gems_4,
            R.drawable.symbol_lucky_gems_5, R.drawable.symbol_lucky_gems_6,
            R.drawable.symbol_lucky_gems_7, R.drawable.symbol_lucky_gems_8,
            R.drawable.symbol_lucky_gems_9, R.drawable.symbol_lucky_gems_10
    };

    /**
     * Each row holds eight prize amounts (columns 0 to 7) and a weight (column 8) out of 100000
     * rolls. The weights here sum to 26800, so rolls from 26800 to 99999 match no row and give a
     * losing card, a 26.8% win rate. A row pays the sum of its amounts, e.g. {20, 5, 5, 5, 5, ...}
     * pays 40.
     */
    public static final int[][] baseOddsTable = new int[][]{
            {3, 0, 0, 0, 0, 0, 0, 0, 10637},
            {5, 0, 0, 0, 0, 0, 0, 0, 6000},
            {10, 0, 0, 0, 0, 0, 0, 0, 3000},
            {5, 5, 0, 0, 0, 0, 0, 0, 2000},
            {20, 0, 0, 0, 0, 0, 0, 0, 1000},
            {5, 5, 5, 5, 0, 0, 0, 0, 500},
            {10, 5, 5, 0, 0, 0, 0, 0, 1000},
            {10, 10, 0, 0, 0, 0, 0, 0, 1000,},
            {40, 0, 0, 0, 0, 0, 0, 0, 1000},
            {20, 5, 5, 5, 5, 0, 0, 0, 200},
            {20, 10, 10, 0, 0, 0, 0, 0, 200},
            {5, 5, 5, 5, 5, 5, 5, 5, 100},
            {100, 0, 0, 0, 0, 0, 0, 0, 85},
            {40, 20, 10, 10, 5, 5, 5, 5, 5},
            {40, 40, 20, 0, 0, 0, 0, 0, 10},
            {200, 0, 0, 0, 0, 0, 0, 0, 45},
            {40, 40, 20, 20, 20, 20, 20, 20, 5},
            {1000, 0, 0, 0, 0, 0, 0, 0, 10},
            {10000, 0, 0, 0, 0, 0, 0, 0, 2},
            {250000, 0, 0, 0, 0, 0, 0, 0, 1}
    };

    /**
     * Same layout as baseOddsTable, used for modes 7771 and 7773; the weights sum to exactly
     * 100000, so every roll lands on a row and wins.
     */
    public static final int[][] bonusOddsTable = new int[][]{
            {10, 0, 0, 0, 0, 0, 0, 0, 40000},
            {5, 5, 0, 0, 0, 0, 0, 0, 20000},
            {20, 0, 0, 0, 0, 0, 0, 0, 11870},
            {5, 5, 5, 5, 0, 0, 0, 0, 5000},
            {10, 5, 5, 0, 0, 0, 0, 0, 5000},
            {10, 10, 0, 0, 0, 0, 0, 0, 10000,},
            {40, 0, 0, 0, 0, 0, 0, 0, 3000},
            {20, 5, 5, 5, 5, 0, 0, 0, 500},
            {20, 10, 10, 0, 0, 0, 0, 0, 1000},
            {5, 5, 5, 5, 5, 5, 5, 5, 500},
            {100, 0, 0, 0, 0, 0, 0, 0, 1200},
            {40, 20, 10, 10, 5, 5, 5, 5, 100},
            {40, 40, 20, 0, 0, 0, 0, 0, 200},
            {200, 0, 0, 0, 0, 0, 0, 0, 900},
            {40, 40, 20, 20, 20, 20, 20, 20, 100},
            {1000, 0, 0, 0, 0, 0, 0, 0, 500},
            {10000, 0, 0, 0, 0, 0, 0, 0, 123},
            {250000, 0, 0, 0, 0, 0, 0, 0, 7}
    };

    /**
     * Used for modes 7772 and 7774; the weights also sum to 100000, so every roll wins, with
     * prizes starting at 40.
     */
    public static final int[][] jackpotOddsTable = new int[][]{
            {40, 0, 0, 0, 0, 0, 0, 0, 28700},
            {20, 5, 5, 5, 5, 0, 0, 0, 2500},
            {20, 10, 10, 0, 0, 0, 0, 0, 5000},
            {5, 5, 5, 5, 5, 5, 5, 5, 2500},
            {100, 0, 0, 0, 0, 0, 0, 0, 25000},
            {40, 20, 10, 10, 5, 5, 5, 5, 2000},
            {40, 40, 20, 0, 0, 0, 0, 0, 8000},
            {200, 0, 0, 0, 0, 0, 0, 0, 13000},
            {40, 40, 20, 20, 20, 20, 20, 20, 2000},
            {1000, 0, 0, 0, 0, 0, 0, 0, 10000},
            {10000, 0, 0, 0, 0, 0, 0, 0, 1220},
            {250000, 0, 0, 0, 0, 0, 0, 0, 80},
    };

    /**
     * bonusMode only matters for mode 7770. Modes 7775 to 7777 skip the random roll and force a
     * fixed prize from baseOddsTable. Any mode not listed in the switches uses baseOddsTable with
     * a single roll.
     */
    public static CardDrawState createCard(Context context, int bonusMode, int mode) {
        final int rolls = 100000;
        int[][] oddsTable = baseOddsTable;

        switch (mode) {
            case 7771:
            case 7773:
                oddsTable = bonusOddsTable;
                break;

            case 7772:
            case 7774:
                oddsTable = jackpotOddsTable;
                break;

            default:
                break;
        }

        // These are inherited static fields; the local slotCount declared further down shadows
        // this one inside createCard.
        slotCount = 8;
        usedValues = new int[]{1, 2, 3, 5, 10, 20, 40, 100, 200, 1000, 10000, 250000};
        valueCount = usedValues.length;

        // Output buffers filled by settleRow: gridCount[0] becomes the label drawn at (65, 378),
        // and slotWinCounts and slotPrizeValues give the two texts of each of the three slots.
        final int[] gridCount = new int[1];
        final int[] slotWinCounts = new int[3];
        final int[] slotPrizeValues = new int[3];
        // Seven gem rows of six cells, each cell holding an index into gemImageIds.
        final int[][] symbolGrid = new int[7][6];
        boolean isGuaranteedWin = false;

        switch (mode) {
            case 7775:
            case 7776:
            case 7777:
                isGuaranteedWin = true;
                break;

            default:
                break;
        }

        int totalPrize = 0;
        // Guaranteed modes start as winners; the roll loop resets this on every attempt.
        boolean hasPrize = isGuaranteedWin;
        int attempts = 0;
        int roll = 0;

        if (!isGuaranteedWin) {
            while (true) {
                attempts++;

                // Weights are accumulated row by row, and the first row whose running total
                // exceeds the roll is taken. With baseOddsTable, roll 12000 passes 10637 and stops
                // at 16637, selecting row 1, a prize of 5.
                roll = ScratchGameStore.random.nextInt(rolls);
                int rollThreshold = 0;
                winAmount = 0;
                hasPrize = false;

                int i = 0;
                for (int length = oddsTable.length; i < length; i++) {
                    rollThreshold += oddsTable[i][8];

                    if (roll < rollThreshold) {
                        totalPrize = i;
                        winAmount = oddsTable[i][0] + oddsTable[i][1] + oddsTable[i][2] + oddsTable[i][3] + oddsTable[i][4] + oddsTable[i][5] + oddsTable[i][6] + oddsTable[i][7];
                        hasPrize = true;
                        break;
                    }
                }

                // 如果選中‘謝謝參與’的結果，允許重新計算幾次。
                if (mode == 7770) {
                    // bonusMode 1 rerolls until a win, 2 rerolls until a loss, and 3 rerolls
                    // losses only while fewer than three attempts have been made, so it can still
                    // end losing. Other bonusMode values keep the first roll. The break below also
                    // skips the 7773 and 7774 checks.
                    if (bonusMode == 1 && !hasPrize
                            || bonusMode == 2 && hasPrize
                            || !hasPrize && attempts < 3 && bonusMode == 3) {
                        continue;
                    }

                    break;
                }

                // 小於100的話重新
                if (mode == 7773 && winAmount < 100) {
                    // Only rows worth 100 or more end the loop here, e.g. {40, 20, 10, 10, 5, 5,
                    // 5, 5}, which sums to exactly 100.
                    continue;
                }

                // 小於1000的話重新
                if (mode == 7774 && winAmount < 1000) {
                    // In the jackpot table only the rows paying 1000, 10000 or 250000 stop the
                    // loop, together 11300 of the 100000 weight, so about nine rolls are needed on
                    // average.
                    continue;
                }

                // Modes 7771, 7772 and unlisted modes accept the first roll.
                break;
            }
        } else {
            winAmount = 0;

            final int targetPrize;

            // Reached only for 7775, 7776 and 7777, which always use baseOddsTable.
            switch (mode) {
                case 7775:
                    targetPrize = 250000;
                    break;

                case 7776:
                    targetPrize = 10000;
                    break;

                case 7777:
                    targetPrize = 1000;
                    break;

                default:
                    targetPrize = 0;
                    break;
            }

            int cumulative = 0;
            // totalPrize starts at 0 and is left on the first base row whose amounts sum to
            // targetPrize. Each target matches a single-amount row near the end, where cumulative
            // reaches 26797 for 1000, 26799 for 10000 and 26800 for 250000.
            for (int length = oddsTable.length; totalPrize < length; totalPrize++) {
                cumulative += oddsTable[totalPrize][8];

                winAmount = oddsTable[totalPrize][0] + oddsTable[totalPrize][1] + oddsTable[totalPrize][2] + oddsTable[totalPrize][3] + oddsTable[totalPrize][4] + oddsTable[totalPrize][5] + oddsTable[totalPrize][6];
                winAmount += oddsTable[totalPrize][7];

                if (targetPrize == winAmount) {
                    // roll becomes one less than the cumulative weight up to and including the
                    // matched row, e.g. 26799 for the 250000 row. It later serves as the serial suffix.
                    roll = cumulative - 1;
                    hasPrize = true;
                    break;
                }
            }
        }

        final int[] prizeCombination = new int[8];
        final int[] slots = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        final int[] pool = pathBuffer;
        int winningSlots;

        if (hasPrize) {
            // The chosen row's eight amounts are copied and then passed to shuffle, so which part
            // of the card carries each amount varies from card to card.
            prizeCombination[0] = oddsTable[totalPrize][0];
            prizeCombination[1] = oddsTable[totalPrize][1];
            prizeCombination[2] = oddsTable[totalPrize][2];
            prizeCombination[3] = oddsTable[totalPrize][3];
            prizeCombination[4] = oddsTable[totalPrize][4];
            prizeCombination[5] = oddsTable[totalPrize][5];
            prizeCombination[6] = oddsTable[totalPrize][6];
            prizeCombination[7] = oddsTable[totalPrize][7];

            shuffle(prizeCombination);

            // Position 0 goes to the three-slot area through settleRow, whose return value is the
            // number of leading slots drawn as scratched; positions 1 to 7 each drive one gem row.
            // For the row {3, 0, ...}, the 3 lands either in the slot area or in exactly one gem
            // row.
            final int firstWinningValue = prizeCombination[0] > 0 ? 1 : 0;
            final int firstWinningCount = prizeCombination[0];
            winningSlots = settleRow(firstWinningValue, firstWinningCount, slots, gridCount, slotWinCounts, slotPrizeValues, pool);
            // A gem row gets both flags set when its amount is positive, plus the gem index from
            // prizeIndex, e.g. an amount of 40 selects index 4; a zero amount passes index 0 with
            // both flags false.
            fillRow(symbolGrid[0], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, prizeCombination[1] > 0, prizeCombination[1] > 0, prizeIndex(prizeCombination[1]));
            fillRow(symbolGrid[1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, prizeCombination[2] > 0, prizeCombination[2] > 0, prizeIndex(prizeCombination[2]));
            fillRow(symbolGrid[2], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, prizeCombination[3] > 0, prizeCombination[3] > 0, prizeIndex(prizeCombination[3]));
            fillRow(symbolGrid[3], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, prizeCombination[4] > 0, prizeCombination[4] > 0, prizeIndex(prizeCombination[4]));
            fillRow(symbolGrid[4], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, prizeCombination[5] > 0, prizeCombination[5] > 0, prizeIndex(prizeCombination[5]));
            fillRow(symbolGrid[5], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, prizeCombination[6] > 0, prizeCombination[6] > 0, prizeIndex(prizeCombination[6]));
            fillRow(symbolGrid[6], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, prizeCombination[7] > 0, prizeCombination[7] > 0, prizeIndex(prizeCombination[7]));

            // Each filled row is then passed to shuffle to vary where its gems sit among the six
            // cells.
            shuffle(symbolGrid[0]);
            shuffle(symbolGrid[1]);
            shuffle(symbolGrid[2]);
            shuffle(symbolGrid[3]);
            shuffle(symbolGrid[4]);
            shuffle(symbolGrid[5]);
            shuffle(symbolGrid[6]);
        } else {
            // A losing card keeps every amount at zero, so settleRow gets value and count 0 and
            // every gem row comes from fillBlankRow with fillRandom false.
            prizeCombination[0] = 0;
            prizeCombination[1] = 0;
            prizeCombination[2] = 0;
            prizeCombination[3] = 0;
            prizeCombination[4] = 0;
            prizeCombination[5] = 0;
            prizeCombination[6] = 0;
            prizeCombination[7] = 0;
            final int firstWinningValue = 0;
            final int firstWinningCount = 0;
            winningSlots = settleRow(firstWinningValue, firstWinningCount, slots, gridCount, slotWinCounts, slotPrizeValues, pool);
            final boolean fillRandom = false;
            fillBlankRow(symbolGrid[0], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, fillRandom);
            fillBlankRow(symbolGrid[1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, fillRandom);
            fillBlankRow(symbolGrid[2], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, fillRandom);
            fillBlankRow(symbolGrid[3], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, fillRandom);
            fillBlankRow(symbolGrid[4], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, fillRandom);
            fillBlankRow(symbolGrid[5], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, fillRandom);
            fillBlankRow(symbolGrid[6], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, fillRandom);
        }

        drawState = new CardDrawState();
        final ArrayList<Path> paths = new ArrayList<>();
        final Path fingerPath = new Path();

        final float[] cardTypeOffsetX = new float[]{50.0F * ScreenScale.scale};
        final float[] cardNumOffsetY = new float[]{37.0F * ScreenScale.scale};
        final float[] labelOffsetY = new float[]{35.0F * ScreenScale.scale};
        // Anchor x and y values and sizes for the three slot positions, indexed through slotOrder.
        final float[] scratchScale = new float[]{197.0F * ScreenScale.scale, 293.0F * ScreenScale.scale, 384.0F * ScreenScale.scale};
        final float[] scratchScaleY = new float[]{178.0F * ScreenScale.scale, 274.0F * ScreenScale.scale, 365.0F * ScreenScale.scale};
        final float[] scratchedWidth = new float[]{355.0F * ScreenScale.scale, 355.0F * ScreenScale.scale, 355.0F * ScreenScale.scale};
        final float[] scratchedHeight = new float[]{390.0F * ScreenScale.scale, 390.0F * ScreenScale.scale, 390.0F * ScreenScale.scale};

        // slotOrder maps each logical slot to a screen position, so the slot data from settleRow
        // is drawn at shuffled locations.
        final int[] slotOrder = shuffle(new int[]{0, 1, 2});
        // This local shadows the slotCount field set to 8 above, so the loop runs three times,
        // once per settleRow output entry.
        final int slotCount = slotOrder.length;

        for (int slot = 0; slot < slotCount; ++slot) {
            final int prize = slotPrizeValues[slot];
            final ArrayList<CardItem> slotLayer = drawState.layers;
            // Logical slots below winningSlots are drawn as scratched, whatever screen position
            // they land on.
            final boolean scratched = slot < winningSlots;
            final float[] labelPosition = new float[]{scratchScale[slotOrder[slot]], scratchScaleY[slotOrder[slot]]};
            // Shorter numbers push the label further down: a prize of 5 adds 14 units, 40 adds 8,
            // 200 adds 3, and 1000 or more moves it up by 2, each multiplied by ScreenScale.scale.
            final float labelOffset = ScreenScale.scale * (prize < 10 ? 14.0F : (prize < 100 ? 8.0F : (prize < 1000 ? 3.0F : -2.0F)));
            labelPosition[1] += labelOffset;

            final float[] scratchedSize = new float[]{scratchedWidth[slotOrder[slot]], scratchedHeight[slotOrder[slot]]};
            final String[] slotTexts = new String[]{String.format(FormatStrings.numberFormat, slotWinCounts[slot]), String.format(FormatStrings.numberFormat, prize)};
            final float[] textOffsets = new float[]{cardTypeOffsetX[0], cardNumOffsetY[0]};
            final float[] textScales = new float[]{1.15F, getFontScale(scaleTable, prize)};
            // -16777216 is opaque black in ARGB.
            final int[] textColors = new int[]{-16777216, -16777216};
            slotLayer.add(new CardItem(scratched, 2, labelPosition, scratchedSize, slotTexts, textOffsets, textScales, textColors));
        }

        final ArrayList<CardItem> labels = drawState.layers;
        final float[] labelX = new float[]{65.0F * ScreenScale.scale};
        final float[] labelY = new float[]{378.0F * ScreenScale.scale};
        final String[] labelText = new String[]{String.format(FormatStrings.numberFormat, gridCount[0])};
        final float[] labelScale = new float[]{1.15F};
        final int[] labelColor = new int[]{-16777216};
        // Label showing gridCount[0] from settleRow.
        labels.add(new CardItem(false, 1, labelX, labelY, labelText, cardTypeOffsetX, labelScale, labelColor));
        final int[] count = new int[]{0, 1, 2, 3, 4, 5, 6};
        // rowOrder maps each gem row to one of seven vertical bands; the finger path below reads
        // the same array, so its strokes stay on the matching rows.
        final int[] rowOrder = shuffle(count);
        final float[] horizontalPositions = new float[]{71.0F * ScreenScale.scale, 134.0F * ScreenScale.scale, 197.0F * ScreenScale.scale, 260.0F * ScreenScale.scale, 323.0F * ScreenScale.scale, 386.0F * ScreenScale.scale};
        final float[] verticalStartPositions = new float[]{467.0F * ScreenScale.scale, 533.0F * ScreenScale.scale, 601.0F * ScreenScale.scale, 671.0F * ScreenScale.scale, 741.0F * ScreenScale.scale, 811.0F * ScreenScale.scale, 877.0F * ScreenScale.scale};

        // Despite the names, the outer index selects a gem row of symbolGrid and the inner index a
        // cell within it. The x position comes from horizontalPositions by cell, and the y
        // position from verticalStartPositions by the row's shuffled band.
        for (int col = 0; col < 7; ++col) {
            for (int row = 0; row < 6; ++row) {
                final ArrayList<CardItem> cellLayer = drawState.layers;
                final float[] cellPosition = new float[]{horizontalPositions[row]};
                final float cellOffsetY = verticalStartPositions[rowOrder[col]];
                final float[] cellOffset = new float[]{cellOffsetY};
                final int[] cellScale = new int[]{gemImageIds[symbolGrid[col][row]]};
                final float[] cellAngle = new float[]{0.0F};
                final int[] cellScaleFlag = new int[]{0};
                cellLayer.add(new CardItem(false, 1, cellPosition, cellOffset, cellScale, cellAngle, cellScaleFlag));
            }
        }

        if (hasPrize) {
            // Each y lies 23 units below the matching verticalStartPositions entry, e.g. 467
            // becomes 490, so a stroke falls within its gem band.
            final float[] fingerYCoords = new float[]{490.0F * ScreenScale.scale, 556.0F * ScreenScale.scale, 624.0F * ScreenScale.scale, 694.0F * ScreenScale.scale, 764.0F * ScreenScale.scale, 834.0F * ScreenScale.scale, 900.0F * ScreenScale.scale};
            int row = 0;

            int nextRow;
            while (true) {
                if (row < 7) {
                    nextRow = row + 1;
                    // Gem row r corresponds to prizeCombination[r + 1], so each winning gem row
                    // gets one horizontal stroke from x 61 to 436 at its shuffled band. When the
                    // only positive amount sits in position 0, the path stays empty but is still
                    // added.
                    if (prizeCombination[nextRow] > 0) {
                        // 確保起點與終點的 Y 座標相同（簡單水平直線劃過）
                        fingerPath.moveTo(61.0F * ScreenScale.scale, fingerYCoords[rowOrder[row]]);
                        fingerPath.lineTo(436.0F * ScreenScale.scale, fingerYCoords[rowOrder[row]]);
                    }

                    row = nextRow;
                    continue;
                }
                paths.add(fingerPath);
                drawState.setPaths(paths);
                break;
            }
        }

        final ArrayList<CardItem> infoLayer = drawState.layers;
        final float[] infoTopY = new float[]{464.0F * ScreenScale.scale};
        final float[] infoWidth = new float[]{986.0F * ScreenScale.scale};
        // The serial is a random six-digit number from 100000 to 999999, a dash and the roll; for
        // guaranteed modes the roll is the fixed value set above, e.g. 26796 for the 1000 prize.
        String id = String.valueOf(ScratchGameStore.random.nextInt(900000) + 100000) + "-";
        id += String.format(FormatStrings.numberFormat, roll);

        final String[] idText = new String[]{id};
        final float[] idTextScale = new float[]{1.0F};
        final int[] idPrizeValue = new int[]{-16777216};
        infoLayer.add(new CardItem(false, 1, infoTopY, infoWidth, idText, labelOffsetY, idTextScale, idPrizeValue));
        // Visibility follows the win flag. The count is the summed prize, and it is 0 for a losing
        // card because the roll loop resets winAmount.
        drawState.setVisible(hasPrize);
        drawState.setCount(winAmount);
        return drawState;
    }

    /**
     * Maps a single amount to its gem image index, 1 to 9 in ascending order of value; any other
     * amount, including 0 and 3, returns 0.
     */
    private static int prizeIndex(int prize) {
        switch (prize) {
            case 5: {
                return 1;
            }
            case 10: {
                return 2;
            }
            case 20: {
                return 3;
            }
            case 40: {
                return 4;
            }
            case 100: {
                return 5;
            }
            case 200: {
                return 6;
            }
            case 1000: {
                return 7;
            }
            case 10000: {
                return 8;
            }
            case 250000: {
                return 9;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * The second argument is forwarded as bonusMode and the third as mode, whatever their names
     * here.
     */
    @Override
    public CardDrawState createCardView(Context context, int type, int prize) {
        return Card_Lucky_Gems.createCard(context, type, prize);
    }

    @Override
    public int getRevealPercent() {
        return 40;
    }

    @Override
    public float getImageScale() {
        return 2F;
    }

    @Override
    public float getLineWidth() {
        return 2.3F;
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
    public int getFinalImageRes() {
        return R.drawable.card_lucky_gems_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_lucky_gems_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_lucky_gems_snap;
    }

    @Override
    public int getPrice() {
        return 3;
    }

    /**
     * Returns the shared static winAmount, which reflects whichever card createCard built most
     * recently, not this instance.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public int getLayoutWidth() {
        return 666;
    }
}
