/*
 * Builds one random scratch card and the draw layers that render it. The static `buildCard` method
 * does all the work: it picks one of three weighted odds tables from `secret`, and it rolls a
 * prize, re-rolling until the caller's conditions are met. For a winning roll it asks the
 * inherited `CardViewFactory` helpers to fill five play sections. It then turns each section into
 * image and text `CardItem` layers at scaled positions. It overwrites static fields declared in
 * `CardViewFactory` (`slotCount`, `usedValues`, `valueCount`, `winAmount`, `drawState`) on every
 * build, so `getWinCount` reports whichever card was built last.
 */
package com.dorlador.fl.cardview;

import android.content.Context;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

/**
 * Card factory whose instance overrides only return fixed card settings or delegate to the static
 * `buildCard`.
 */
public class Card_4_Million extends CardViewFactory {

    /**
     * Eight gem images indexed by `gemIndex`; `columnOne` is given the pool 0 to 7, which matches
     * these eight entries.
     */
    private static int[] gemSymbols = new int[]{
            R.drawable.symbol_lucky_gems_14,
            R.drawable.symbol_lucky_gems_2,
            R.drawable.symbol_lucky_gems_13,
            R.drawable.symbol_lucky_gems_10,

            R.drawable.symbol_lucky_gems_9,
            R.drawable.symbol_lucky_gems_7,
            R.drawable.symbol_lucky_gems_12,
            R.drawable.symbol_lucky_gems_11
    };
    /**
     * Sixteen images for the pair section, indexed by `pairFirst` and `pairSecond`; `layoutRow` is
     * passed the bounds 0 and 15, covering all sixteen.
     */
    private static int[] symbolIndexes = new int[]{
            R.drawable.symbol_common_4,
            R.drawable.symbol_common_5,
            R.drawable.symbol_common_6,
            R.drawable.symbol_common_7,

            R.drawable.symbol_common_9,
            R.drawable.symbol_common_10,
            R.drawable.symbol_common_11,
            R.drawable.symbol_common_18,

            R.drawable.symbol_common_20,
            R.drawable.symbol_common_23,
            R.drawable.symbol_common_24,
            R.drawable.symbol_common_28,

            R.drawable.symbol_common_37,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_84,
            R.drawable.symbol_common_88
    };

    /**
     * Twelve images shared by the eight played symbols and the two winning symbols; `settleRow` is
     * given the pool 0 to 11, one per entry here.
     */
    private static int[] millionSymbols = new int[]{
            R.drawable.symbol_4_million_1,
            R.drawable.symbol_4_million_2,
            R.drawable.symbol_4_million_3,
            R.drawable.symbol_4_million_4,

            R.drawable.symbol_4_million_5,
            R.drawable.symbol_4_million_6,
            R.drawable.symbol_4_million_7,
            R.drawable.symbol_4_million_8,

            R.drawable.symbol_4_million_9,
            R.drawable.symbol_4_million_10,
            R.drawable.symbol_4_million_11,
            R.drawable.symbol_4_million_12
    };

    /**
     * Nine digit images indexed by `sumFirst` and `sumSecond`; both come from `nextInt(9)` or from
     * `8` minus such a value, so they always stay in 0 to 8.
     */
    private static int[] numberSymbols = new int[]{
            R.drawable.symbol_number_1,
            R.drawable.symbol_number_2,
            R.drawable.symbol_number_3,
            R.drawable.symbol_number_4,

            R.drawable.symbol_number_5,
            R.drawable.symbol_number_6,
            R.drawable.symbol_number_7,
            R.drawable.symbol_number_8,

            R.drawable.symbol_number_9

    };

    /**
     * Nine images for the bonus section; the bonus indexes are drawn with
     * `nextInt(bonusSymbols.length)`, so resizing this array needs no other change.
     */
    private static int[] bonusSymbols = new int[]{
            R.drawable.symbol_4_million_13,
            R.drawable.symbol_4_million_14,
            R.drawable.symbol_4_million_15,
            R.drawable.symbol_4_million_16,

            R.drawable.symbol_4_million_17,
            R.drawable.symbol_4_million_18,
            R.drawable.symbol_4_million_19,
            R.drawable.symbol_4_million_20,

            R.drawable.symbol_4_million_21
    };


    /**
     * Each row is {first factor, second factor, weight}; a hit on a row pays the product of the
     * factors. The weights here sum to 27321 out of the 100000 possible seeds, so about 27 percent
     * of rolls win and the rest land past the last row as losses.
     */
    public static final int[][] defaultOdds = new int[][]{
            {1, 40, 15000}, {2, 40, 8000}, {5, 20, 3000}, {5, 40, 1000}, {10, 50, 300}, {1, 10000, 20}, {1, 4000000, 1}
    };

    /**
     * Weights sum to exactly 100000, so every roll against this table hits a row. The smallest
     * prize is 5 × 20 = 100.
     */
    public static final int[][] tierOneOdds = new int[][]{
            {5, 20, 50000}, {5, 40, 40000}, {10, 50, 9000}, {1, 10000, 990}, {1, 4000000, 10}
    };

    /**
     * Weights also sum to 100000, so every roll wins. The row {10, 50} pays 500, and only it pays
     * below 1000.
     */
    public static final int[][] tierTwoOdds = new int[][]{
            {10, 50, 60000}, {10, 100, 30000}, {1, 10000, 9990}, {1, 4000000, 10}
    };


    /**
     * `ind` and `secret` steer the roll: `secret` picks the odds table and the retry rules, and
     * `ind` matters only when `secret` is 7770. Returns the new `drawState`, which is also left in
     * the static field.
     */
    public static CardDrawState buildCard(Context context, int ind, int secret) {
        // Any `secret` not listed in the switch, including 7770, keeps the default table.
        int[][] matrix = Card_4_Million.defaultOdds;
        switch (secret) {
            case 7772:
            case 7774:
                matrix = Card_4_Million.tierTwoOdds;
                break;
            case 7771:
            case 7773:
                matrix = Card_4_Million.tierOneOdds;
                break;
        }
        // Five sections are filled, and `map` holds one value per section, so every per-section
        // array is sized from `slotCount`.
        slotCount = 5;
        // `valueCount` is derived from this array's length, so the two fields stay consistent when
        // this list changes.
        usedValues = new int[]{40, 80, 100, 200, 500, 1000, 10000, 4000000};
        valueCount = usedValues.length;
        // Fixed sizes: four gem entries, three pair rows, two winning symbols with eight played
        // symbols, three sum rows and three bonus rows; the layout loops below rely on these
        // counts.
        int[] sectionWins = new int[slotCount], gemIndex = new int[4], gemAmounts = new int[4], pairFirst = new int[3], pairSecond = new int[3],
                pairAmounts = new int[3], winningSymbols = new int[2], symbolIndex = new int[8], symbolAmounts = new int[8],
                sumAmounts = new int[3], sumFirst = new int[3], sumSecond = new int[3], bonusAmounts = new int[3], bonusFirst = new int[3], bonusSecond = new int[3];
        // `key` becomes 1 only on a winning roll. After the scan `ii` is the index of the row that
        // hit, or `matrix.length` on a miss.
        int times = 0, seed, count, limit, key = 0, cache, ii, jj;

        // Each pass resets `winAmount` and `key`, so a rejected roll leaves nothing behind.
        do {
            ++times;
            seed = ScratchGameStore.random.nextInt(100000);
            winAmount = 0;
            key = 0;
            // Cumulative scan: the seed wins on the first row whose running weight total exceeds
            // it. Example with the default table: seed 24500 passes 15000 and 23000 and stops at
            // 26000, giving 5 × 20 = 100.
            for (ii = 0, count = matrix.length, limit = 0; ii < count; ++ii) {
                limit += matrix[ii][2];
                if (seed < limit) {
                    winAmount = matrix[ii][0] * matrix[ii][1];
                    key = 1;
                    break;
                }
            }
        }
        // `&&` binds tighter than `||`, so the 7770 group is one alternative. With 7770: `ind` 1
        // repeats until a win, `ind` 2 repeats until a loss, and `ind` 3 redraws a first losing
        // roll once, since `times` must be below 2. With 7773 any prize under 100 is redrawn, and
        // with 7774 any prize under 1000 is redrawn. On the tier-two table that rejects every 500
        // roll, about 60 percent of them.
        while (secret == 7770
                        && (
                                (ind == 1 && key != 1)
                                        || (ind == 2 && key == 1)
                                        || (key != 1 && times < 2 && ind == 3)
                        )
                        || (secret == 7773 && winAmount < 100)
                        || (secret == 7774 && winAmount < 1000)
        );

        // Winning branch: the hit row's first factor is split across the sections and its second
        // factor is passed to each section builder.
        if (key == 1) {
            // index of the winning odds row
            int row = ii;
            // `lout` receives the candidate distributions gathered by `collectPaths` for the row's
            // first factor over five sections. The loop repeats until at least one candidate
            // exists.
            ArrayList<int[]> lout = new ArrayList<int[]>();
            do {
                cache = CardViewFactory.countPaths(matrix[row][0], slotCount);
                CardViewFactory.collectPaths(matrix[row][0], cache, lout, CardViewFactory.pathBuffer);
            }
            while (lout.size() == 0);
            // One candidate is picked at random and copied into `map`, which then goes through
            // `applyWeights`. `map[k]` is the value handed to section k's builder below.
            int[] map = new int[slotCount];
            CardViewFactory.copyValues(map, lout.get(ScratchGameStore.random.nextInt(lout.size())), true);
            CardViewFactory.applyWeights(map, CardViewFactory.symbolWeights);
            // Each builder's return value is stored as that section's count: the layout gives its
            // first `sectionWins[k]` entries a true flag, and for sections 3 and 4 it decides how
            // many rows are built as matching.
            sectionWins[0] = CardViewFactory.columnOne(map[0], matrix[row][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7}, 0, gemIndex, gemAmounts, CardViewFactory.pathBuffer);
            sectionWins[1] = CardViewFactory.layoutRow(map[1], matrix[row][1], pairFirst, pairSecond, 0, 15, pairAmounts, CardViewFactory.pathBuffer);
            sectionWins[2] = CardViewFactory.settleRow(map[2], matrix[row][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, winningSymbols, symbolIndex, symbolAmounts, CardViewFactory.pathBuffer);
            // `sumAmounts` is filled here, but the digits shown beside each amount are chosen in
            // the loop below.
            sectionWins[3] = CardViewFactory.spreadPrize(map[3], matrix[row][1], sumAmounts, new boolean[]{false, false, false}, CardViewFactory.pathBuffer, false);

            // Rows below the count get a digit pair that adds up to 8, for example 3 and 5. Every
            // later row is redrawn until its pair does not add up to 8.
            for (ii = 0, jj = 3; ii < jj; ++ii) {
                if (ii < sectionWins[3]) {
                    sumFirst[ii] = ScratchGameStore.random.nextInt(9);
                    sumSecond[ii] = 8 - sumFirst[ii];
                } else {
                    do {
                        sumFirst[ii] = ScratchGameStore.random.nextInt(9);
                        sumSecond[ii] = ScratchGameStore.random.nextInt(9);
                    } while (sumFirst[ii] + sumSecond[ii] == 8);
                }
            }

            // The bonus section works like the sum section, but a counted row shows the same image
            // twice and any other row shows two different images.
            sectionWins[4] = CardViewFactory.spreadPrize(map[4], matrix[row][1], bonusAmounts, new boolean[]{false, false, false}, CardViewFactory.pathBuffer, false);

            for (ii = 0, count = bonusSymbols.length, jj = 3; ii < jj; ++ii) {
                if (ii < sectionWins[4]) {
                    bonusFirst[ii] = ScratchGameStore.random.nextInt(count);
                    bonusSecond[ii] = bonusFirst[ii];
                } else {
                    do {
                        bonusFirst[ii] = ScratchGameStore.random.nextInt(count);
                        bonusSecond[ii] = ScratchGameStore.random.nextInt(count);
                    } while (bonusFirst[ii] == bonusSecond[ii]);
                }
            }


        } else {
            // Losing branch: every builder gets 0 for both values, so the sections still receive
            // generated filler symbols and amounts.
            sectionWins[0] = CardViewFactory.columnOne(0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7}, 0, gemIndex, gemAmounts, CardViewFactory.pathBuffer);
            sectionWins[1] = CardViewFactory.layoutRow(0, 0, pairFirst, pairSecond, 0, 15, pairAmounts, CardViewFactory.pathBuffer);
            sectionWins[2] = CardViewFactory.settleRow(0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, winningSymbols, symbolIndex, symbolAmounts, CardViewFactory.pathBuffer);
            sectionWins[3] = CardViewFactory.spreadPrize(0, 0, sumAmounts, new boolean[]{false, false, false}, CardViewFactory.pathBuffer, false);

            // Same digit rule as the winning branch. A counted row would sum to 8, and every other
            // row is kept away from 8.
            for (ii = 0, jj = 3; ii < jj; ++ii) {
                if (ii < sectionWins[3]) {
                    sumFirst[ii] = ScratchGameStore.random.nextInt(9);
                    sumSecond[ii] = 8 - sumFirst[ii];
                } else {
                    do {
                        sumFirst[ii] = ScratchGameStore.random.nextInt(9);
                        sumSecond[ii] = ScratchGameStore.random.nextInt(9);
                    } while (sumFirst[ii] + sumSecond[ii] == 8);
                }
            }

            sectionWins[4] = CardViewFactory.spreadPrize(0, 0, bonusAmounts, new boolean[]{false, false, false}, CardViewFactory.pathBuffer, false);

            for (ii = 0, count = bonusSymbols.length, jj = 3; ii < jj; ++ii) {
                if (ii < sectionWins[4]) {
                    bonusFirst[ii] = ScratchGameStore.random.nextInt(count);
                    bonusSecond[ii] = bonusFirst[ii];
                } else {
                    do {
                        bonusFirst[ii] = ScratchGameStore.random.nextInt(count);
                        bonusSecond[ii] = ScratchGameStore.random.nextInt(count);
                    } while (bonusFirst[ii] == bonusSecond[ii]);
                }
            }

            // All counts are forced to 0 after filling, so on a losing card no layer gets a true
            // flag, whatever the builders returned.
            sectionWins[0] = 0;
            sectionWins[1] = 0;
            sectionWins[2] = 0;
            sectionWins[3] = 0;
            sectionWins[4] = 0;
        }

        // The static `drawState` is replaced, and every layer below is appended in this order:
        // gems, pairs, played symbols, winning symbols, sums, bonus, then the serial line.
        drawState = new CardDrawState();



        float scale = ScreenScale.scale;

        // One shared array is used as the size for every amount text layer; `scratchSize` is used
        // only for the serial number.
        float[] sharpen = new float[]{ScreenScale.scale * 30f};

        float[] scratchSize = new float[]{scale * 35};

        // `dots[ii]` picks which of the four gem positions entry `ii` takes. Entries are drawn
        // through the order `shuffle` returns, so the counted entries need not sit in the first
        // slots.
        int[] dots = CardViewFactory.shuffle(new int[]{0, 1, 2, 3});

        float[] left2 = new float[]{
                scale * 63,
                scale * 175,
                scale * 63,
                scale * 175
        };

        float[] left3 = new float[]{
                scale * 56,
                scale * 168,
                scale * 56,
                scale * 168
        };

        float[] top2 = new float[]{
                scale * 364,
                scale * 364,
                scale * 455,
                scale * 455
        };

        float[] top3 = new float[]{
                scale * 443,
                scale * 443,
                scale * 534,
                scale * 534
        };

        count = dots.length;

//--gemIndex, gemAmounts
        for (ii = 0; ii < count; ++ii) {
            // The gem image goes at the `left2`/`top2` position, and its amount text goes at the
            // `left3`/`top3` position of the same slot.
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{
                            left2[dots[ii]],
                    },
                    new float[]{
                            top2[dots[ii]],
                    },
                    new int[]{
                            gemSymbols[gemIndex[ii]],
                    },
                    new float[]{
                            0,
                    },

                    new int[]
                            {
                                    0,
                            }
            ));
            // The flag is true only for the first `sectionWins[0]` entries. Shorter amounts are
            // shifted further right: 7 adds 13, 40 adds 7, 500 adds 4, and 4000 moves 2 left, each
            // times the screen scale.
            drawState.layers.add(new CardItem(
                    ii < sectionWins[0],
                    1,
                    new float[]{
                            left3[dots[ii]] + (gemAmounts[ii] < 10 ? 13 * ScreenScale.scale : gemAmounts[ii] < 100 ? 7 * ScreenScale.scale : (gemAmounts[ii] < 1000 ? 4 : -2) * ScreenScale.scale),
                    },
                    new float[]{
                            top3[dots[ii]],
                    },
                    new String[]
                            {
                                    String.format(FormatStrings.numberFormat, gemAmounts[ii]),
                            },
                    sharpen,
                    new float[]{
                            CardViewFactory.getFontScale(CardViewFactory.scaleTable,
                                    gemAmounts[ii])
                    },
                    new int[]
                            {
                                    -16777216
                            }
            ));
        }

        // Three pair rows share one column; `dots` chooses the row height each pair is drawn at.
        dots = CardViewFactory.shuffle(new int[]{0, 1, 2});

        float[] left4 = new float[]{
                scale * 327,
                scale * 327,
                scale * 327
        };

        float[] left5 = new float[]{
                scale * 391,
                scale * 391,
                scale * 391
        };

        float[] left6 = new float[]{
                scale * 441,
                scale * 441,
                scale * 441,
        };

        float[] top4 = new float[]{
                scale * 366,
                scale * 436,
                scale * 501
        };

        float[] top5 = new float[]{
                scale * 396,
                scale * 466,
                scale * 531
        };

        count = dots.length;

//--pairFirst, pairSecond, pairAmounts
        for (ii = 0; ii < count; ++ii) {
            // The first image of the pair sits at x 327 and the second at x 391 on the same row;
            // both use the `top4` height.
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{
                            left4[dots[ii]],
                    },
                    new float[]{
                            top4[dots[ii]],
                    },
                    new int[]{
                            symbolIndexes[pairFirst[ii]],
                    },
                    new float[]
                            {
                                    0,
                            },

                    new int[]
                            {
                                    0,
                            }
            ));
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{
                            left5[dots[ii]],
                    },
                    new float[]{
                            top4[dots[ii]],
                    },
                    new int[]{
                            symbolIndexes[pairSecond[ii]],
                    },
                    new float[]
                            {
                                    0,
                            },

                    new int[]
                            {
                                    0,
                            }
            ));

            // Amount offsets in order: under 10 adds 28, under 100 adds 22, 1000 or more adds 13,
            // and 100 to 999 adds 19. For example, 200 adds 19 times the scale.
            drawState.layers.add(new CardItem(
                    ii < sectionWins[1],
                    1,
                    new float[]{
                            left6[dots[ii]] + (pairAmounts[ii] < 10 ? 28 * ScreenScale.scale : pairAmounts[ii] < 100 ? 22 * ScreenScale.scale : pairAmounts[ii] >= 1000 ? 13 * ScreenScale.scale : 19 * ScreenScale.scale),
                    },
                    new float[]{
                            top5[dots[ii]],
                    },
                    new String[]
                            {
                                    String.format(FormatStrings.numberFormat, pairAmounts[ii]),
                            },
                    sharpen,
                    new float[]{
                            CardViewFactory.getFontScale(CardViewFactory.scaleTable,
                                    pairAmounts[ii])
                    },
                    new int[]
                            {
                                    -16777216
                            }
            ));
        }


        // Eight played symbols sit in two rows of four; indexes 0 to 3 use the upper heights and 4
        // to 7 the lower.
        dots = CardViewFactory.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7});

        float[] left8 = new float[]{
                scale * 153,
                scale * 251,
                scale * 350,
                scale * 451,
                scale * 153,
                scale * 251,
                scale * 350,
                scale * 451
        };

        float[] left9 = new float[]{
                scale * 137,
                scale * 235,
                scale * 334,
                scale * 435,
                scale * 137,
                scale * 235,
                scale * 334,
                scale * 435
        };

        float[] top8 = new float[]{
                scale * 652,
                scale * 652,
                scale * 652,
                scale * 652,
                scale * 743,
                scale * 743,
                scale * 743,
                scale * 743
        };

        float[] top9 = new float[]{
                scale * 730,
                scale * 730,
                scale * 730,
                scale * 730,
                scale * 821,
                scale * 821,
                scale * 821,
                scale * 821
        };

        count = dots.length;

//--symbolIndex, symbolAmounts
        for (ii = 0; ii < count; ++ii) {
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{
                            left8[dots[ii]],
                    },
                    new float[]{
                            top8[dots[ii]],
                    },
                    new int[]{
                            millionSymbols[symbolIndex[ii]],
                    },
                    new float[]
                            {
                                    0,
                            },

                    new int[]
                            {
                                    0,
                            }
            ));
            // The flag is true for the first `sectionWins[2]` played symbols. Offsets run 20, 16,
            // 13 and 7 times the scale as the amount passes 10, 100 and 1000.
            drawState.layers.add(new CardItem(
                    ii < sectionWins[2],
                    1,
                    new float[]{
                            left9[dots[ii]] + (symbolAmounts[ii] < 10 ?
                            20 * ScreenScale.scale :
                            symbolAmounts[ii] < 100 ? 16 * ScreenScale.scale :
                                    symbolAmounts[ii] < 1000 ? 13 * ScreenScale.scale : 7 * ScreenScale.scale),
                    },
                    new float[]{
                            top9[dots[ii]],
                    },
                    new String[]
                            {
                                    String.format(FormatStrings.numberFormat, symbolAmounts[ii]),
                            },
                    sharpen,
                    new float[]{
                            CardViewFactory.getFontScale(CardViewFactory.scaleTable,
                                    symbolAmounts[ii])
                    },
                    new int[]
                            {
                                    -16777216
                            }
            ));
        }

        // The two winning symbols are drawn at fixed positions, one above the other at x 55, with
        // no shuffle.
        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{
                        55 * ScreenScale.scale,
                },

                //--winningSymbols
                new float[]{
                        scale * 671
                },
                new int[]{
                        millionSymbols[winningSymbols[0]],
                },
                new float[]
                        {
                                0,
                        },

                new int[]
                        {
                                0,
                        }
        ));

        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{
                        55 * scale,
                },

                //--winningSymbols
                new float[]{
                        scale * 753
                },
                new int[]{
                        millionSymbols[winningSymbols[1]],
                },
                new float[]
                        {
                                0,
                        },

                new int[]
                        {
                                0,
                        }
        ));


        // `left10`, `left11` and `top11` position the two digits of each sum row; `top10` and
        // `top12` position its amount text.
        dots = CardViewFactory.shuffle(new int[]{0, 1, 2});

        float[] left10 = new float[]{
                scale * 62,
                scale * 62,
                scale * 62
        };

        float[] top10 = new float[]{
                scale * 173,
                scale * 173,
                scale * 173
        };

        float[] left11 = new float[]{
                scale * 132,
                scale * 132,
                scale * 132
        };

        float[] top11 = new float[]{
                scale * 912,
                scale * 983,
                scale * 1054
        };

        float[] top12 = new float[]{
                scale * 946,
                scale * 1017,
                scale * 1088,
        };

        count = dots.length;

//--sumAmounts, sumFirst, sumSecond
        for (ii = 0; ii < count; ++ii) {
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{
                            left10[dots[ii]],
                    },
                    new float[]{
                            top11[dots[ii]],
                    },
                    new int[]{
                            numberSymbols[sumFirst[ii]],
                    },
                    new float[]
                            {
                                    0,
                            },

                    new int[]
                            {
                                    0,
                            }
            ));
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{
                            left11[dots[ii]],
                    },
                    new float[]{
                            top11[dots[ii]],
                    },
                    new int[]{
                            numberSymbols[sumSecond[ii]],
                    },
                    new float[]
                            {
                                    0,
                            },

                    new int[]
                            {
                                    0,
                            }
            ));

            // The flag is true for the first `sectionWins[3]` rows, which are exactly the rows
            // whose digits add up to 8. The offsets follow the same 28, 22, 19, 13 steps as the
            // pair amounts.
            drawState.layers.add(new CardItem(
                    ii < sectionWins[3],
                    1,
                    new float[]{
                            top10[dots[ii]] + (sumAmounts[ii] < 10 ? 28 * ScreenScale.scale : sumAmounts[ii] < 100 ? 22 * ScreenScale.scale : sumAmounts[ii] >= 1000 ? 13 * ScreenScale.scale : 19 * ScreenScale.scale),
                    },

                    new float[]{
                            top12[dots[ii]],
                    },
                    new String[]
                            {
                                    String.format(FormatStrings.numberFormat, sumAmounts[ii]),
                            },
                    sharpen,
                    new float[]{
                            CardViewFactory.getFontScale(CardViewFactory.scaleTable,
                                    sumAmounts[ii])
                    },
                    new int[]
                            {
                                    -16777216
                            }
            ));
        }


        // The bonus rows reuse the sum rows' heights but sit further right, at x 325 and 390.
        dots = CardViewFactory.shuffle(new int[]{0, 1, 2});

        float[] left13 = new float[]{
                scale * 325,
                scale * 325,
                scale * 325
        };

        float[] top13 = new float[]{
                scale * 437,
                scale * 437,
                scale * 437
        };

        float[] left14 = new float[]{
                scale * 390,
                scale * 390,
                scale * 390
        };

        float[] top14 = new float[]{
                scale * 912,
                scale * 983,
                scale * 1054
        };

        float[] top15 = new float[]{
                scale * 946,
                scale * 1017,
                scale * 1088,
        };

        count = dots.length;

//--bonusAmounts, bonusFirst, bonusSecond
        for (ii = 0; ii < count; ++ii) {
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{
                            left13[dots[ii]],
                    },
                    new float[]{
                            top14[dots[ii]],
                    },
                    new int[]{
                            bonusSymbols[bonusFirst[ii]],
                    },
                    new float[]
                            {
                                    0,
                            },

                    new int[]
                            {
                                    0,
                            }
            ));
            drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{
                            left14[dots[ii]],
                    },
                    new float[]{
                            top14[dots[ii]],
                    },
                    new int[]{
                            bonusSymbols[bonusSecond[ii]],
                    },
                    new float[]
                            {
                                    0,
                            },

                    new int[]
                            {
                                    0,
                            }
            ));

            // The same offsets as the sum amounts, with the 100 to 999 and 1000-or-more cases
            // tested in the opposite order. The flag marks the first `sectionWins[4]` rows, which
            // are the ones showing two equal images.
            drawState.layers.add(new CardItem(
                    ii < sectionWins[4],
                    1,
                    new float[]{
                            top13[dots[ii]] + (bonusAmounts[ii] < 10 ? 28 * ScreenScale.scale : bonusAmounts[ii] < 100 ? 22 * ScreenScale.scale : bonusAmounts[ii] < 1000 ? 19 * ScreenScale.scale : 13 * ScreenScale.scale),
                    },

                    new float[]{
                            top15[dots[ii]],
                    },
                    new String[]
                            {
                                    String.format(FormatStrings.numberFormat, bonusAmounts[ii]),
                            },
                    sharpen,
                    new float[]{
                            CardViewFactory.getFontScale(CardViewFactory.scaleTable,
                                    bonusAmounts[ii])
                    },
                    new int[]
                            {
                                    -16777216
                            }
            ));
        }

        // The serial text is the roll `seed` times a fresh random factor from 1 to 999999999,
        // reduced by `% 1000000000`, and drawn once at a fixed spot.
        drawState.layers.add(new CardItem(
                false,
                1,
                new float[]{
                        scale * 400,
                },

                new float[]{
                        scale * 1191
                },
                new String[]{
                        String.format(FormatStrings.numberFormat, Math.abs((seed * (ScratchGameStore.random.nextInt(999999999) + 1))) % 1000000000),
                },
                scratchSize,
                new float[]
                        {
                                1f,
                        },

                new int[]
                        {
                                -16777216
                        }
        ));

        // The state is marked visible only when the final roll won, and its count is set to the
        // prize that was kept.
        drawState.setVisible(key == 1);
        drawState.setCount(winAmount);
        return drawState;
    }


    @Override
    public CardDrawState createCardView(Context context, int ind, int secret) {
        // Delegates to the static builder, so building through any instance also rewrites the
        // shared static fields.
        return buildCard(context, ind, secret);
    }

    @Override
    public int getPrice() {
        return 40;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_4_million_snap;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_4_million_final;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 4f;
    }

    @Override
    public int getLayoutWidth() {
        return 561;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_4_million_ori;
    }

    @Override
    public int getWinCount() {
        // Reads the static `winAmount`, so it reflects the most recent `buildCard` call rather
        // than anything held by this instance.
        return winAmount;
    }

    @Override
    public int getRevealPercent() {
        return 10;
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
