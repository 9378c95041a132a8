/*
 * Builds one randomly drawn Fantastic Cash scratch card and supplies the card's fixed game
 * settings. buildCard picks one of three weighted odds tables by t and draws a prize, rerolling
 * until the draw fits the requested case. It then fills the 25 grid cells through the inherited
 * helper methods and turns the grid, the eight top numbers and the roll into positioned CardItem
 * layers. Results pass through inherited static fields (winAmount, drawState, slotCount and
 * others), so getWinCount reports the card from the latest buildCard call. createCardView is the
 * instance entry point and delegates straight to buildCard.
 */
package com.dorlador.fl.cardview;

import android.content.Context;

import com.dorlador.fl.R;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

import java.util.ArrayList;

/**
 * Fantastic Cash scratch card with a 5×5 grid.
 */
public class Card_Fantastic_Cash extends CardViewFactory {

    /** Odds rows: {value, multiplier, weight out of 1,000,000}. */
    public static final int[][] baseOdds = {
            {1, 25, 150000}, {2, 25, 60000}, {1, 100, 25000}, {2, 100, 8000}, {1, 500, 2000}, {25, 20, 500},
            {1, 10000, 20}, {1, 100000, 1}
    };

    /** Odds used for card types 7771 and 7773. */
    public static final int[][] oddsVariantA = {
            {4, 25, 500000}, {2, 100, 400000}, {1, 500, 90000}, {25, 20, 9000}, {1, 10000, 1000}
    };

    /** Odds used for card types 7772 and 7774. */
    public static final int[][] oddsVariantB = {
            {2, 100, 600000}, {1, 500, 300000}, {25, 40, 90000}, {1, 10000, 9000}, {1, 100000, 1000}
    };

    /**
     * Indexed by the per-cell style code cs_slot when it is 0 to 3; a code of -1 draws the cell's
     * number as text instead of a symbol.
     */
    private static int[] symbolDrawables = new int[]{
            R.drawable.symbol_common_39,
            R.drawable.symbol_common_81,
            R.drawable.symbol_common_37,
            R.drawable.symbol_common_20,
    };

    /**
     * Returns a new CardDrawState and also leaves the prize in the static winAmount and the state
     * in the static drawState. The context argument is not read. t 7771 and 7773 use variant A,
     * 7772 and 7774 use variant B, and any other value uses baseOdds.
     */
    public static CardDrawState buildCard(Context context, int b, int t) {
        int[][] oddsTable = baseOdds;
        switch (t) {
            case 7772:
            case 7774:
                oddsTable = oddsVariantB;
                break;
            case 7771:
            case 7773:
                oddsTable = oddsVariantA;
                break;
            case 7770:
            default:
                break;
        }
        // Shared static settings read by the helper methods below; slotCount sizes the value array
        // built from the chosen candidate, of which only element 0 is used.
        slotCount = 1;
        usedValues = new int[]{
                25, 50, 100, 200, 500, 1000, 10000, 100000
        };
        valueCount = usedValues.length;

        // These per-cell arrays share index i, the logical cell, which is mapped to a screen
        // position later through cellOrder.
        int[] winningNumbers = new int[8];
        int[] numbers = new int[25];
        int[] cs_slot = new int[25];
        // A winning cell's amount may be printed divided by one of these, see the style loop
        // below.
        int[] multipliers = new int[]{
                1, 2
        };
        int[] amounts = new int[25];

        int[] w;
        int roll;
        int i;
        boolean isWin;

        // draw a result until it fits the requested mode
        do {
            // roll is uniform in 0..999999, and the first row whose running weight total exceeds
            // it wins value × multiplier. Example with baseOdds: roll 170000 passes 150000 and
            // stops at 210000, row {2, 25}, so winAmount is 50. baseOdds weights sum to 245521, so
            // rolls from 245521 up lose. Both variant tables sum to exactly 1000000, so every roll
            // wins there.
            roll = ScratchGameStore.random.nextInt(1000000);
            winAmount = 0;
            isWin = false;
            int cumulative = 0;
            int l_row;
            // i stays at the winning row after the break and is read later as oddsTable[i]; after
            // a loss it equals oddsTable.length, and that path never indexes with it.
            for (i = 0, l_row = oddsTable.length; i < l_row; i++) {
                cumulative += oddsTable[i][2];
                if (roll < cumulative) {
                    winAmount = oddsTable[i][0] * oddsTable[i][1];
                    isWin = true;
                    break;
                }
            }
            // With t 7770, b 0 accepts any draw, b 1 rerolls losses, b 2 rerolls wins, and other b
            // values accept the draw. Each continue jumps to the while(true) test and so restarts
            // the draw.
            if (t == 7770) {
                if (b == 0) {
                    break;
                } else if (b == 1) {
                    if (!isWin) {
                        continue;
                    }
                } else if (b == 2) {
                    if (isWin) {
                        continue;
                    }
                }
            } else if (t == 7773) {
                // Only variant A reaches this branch, so the 100 row {4, 25} is rerolled and 200,
                // 500, 500 or 10000 are kept; those rows hold half the weight, so each try is
                // accepted with probability one half.
                if (winAmount < 200) {
                    continue;
                }
            } else if (t == 7774) {
                // Variant B keeps only 1000, 10000 and 100000, which hold 100000 of the 1000000
                // weight, so about one try in ten is accepted.
                if (winAmount < 1000) {
                    continue;
                }
            }
            // Reached by every draw not rerolled above, including all draws for 7771, 7772 and
            // unlisted t values.
            break;
        } while (true);

        int winningCells;

        if (isWin) {
            // Only the {25, 20} and {25, 40} rows have a value of 25 or more; they go to
            // spreadPrize with amounts and a list of candidate counts, and its return becomes
            // winningCells.
            if (oddsTable[i][0] >= 25) {
                winningCells = spreadPrize(oddsTable[i][0], oddsTable[i][1], amounts, new boolean[25], new int[]{
                        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20
                }, true);

                // The first eight entries of the shuffled deck become the top-row numbers.
                w = shuffle(deck);

                for (i = 0; i < 8; i++)
                    winningNumbers[i] = w[i];

                // nextInt(50) + 1 gives each grid number independently in 1 to 50.
                for (i = 0; i < 25; i++)
                    numbers[i] = ScratchGameStore.random.nextInt(50) + 1;
            } else {
                // Other winning rows go through the path helpers: countPaths and collectPaths fill
                // l_ps with candidate arrays for the row's value, using the shared pathBuffer as
                // grid storage, and the loop repeats until l_ps holds at least one candidate.
                ArrayList<int[]> l_ps = new ArrayList<>();
                int[] l_grids;
                do {
                    int base = oddsTable[i][0];
                    int groupCount = countPaths(oddsTable[i][0], slotCount);
                    l_grids = pathBuffer;

                    collectPaths(base, groupCount, l_ps, l_grids);
                    if (l_ps.size() == 0) {
                        continue;
                    }
                    break;
                } while (true);

                // One candidate is picked uniformly from l_ps.
                w = l_ps.get(ScratchGameStore.random.nextInt(l_ps.size()));

                int[] l_psArr_AM = new int[slotCount];
                // copyValues and applyWeights turn the candidate into the single value passed to
                // settleRow, which fills winningNumbers, numbers and amounts. Its return becomes
                // winningCells, the count of leading logical cells treated as winning below.
                copyValues(l_psArr_AM, w, true);
                applyWeights(l_psArr_AM, symbolWeights);

                winningCells = settleRow(l_psArr_AM[0], oddsTable[i][1], deck, winningNumbers, numbers, amounts, l_grids);
            }
        } else {
            // A losing card still needs the top row, the grid numbers and the amounts filled, so
            // settleRow runs with value and multiplier 0 and its return is not used.
            settleRow(0, 0, deck, winningNumbers, numbers, amounts, pathBuffer);
            winningCells = 0;
        }

        // per-cell look: -1 plain number, 0/1 multiplier index, 2 whole-card win, 3 value 500
        for (i = 0; i < 25; i++) {
            // A count of 25 gives only cell 0 the code 2 symbol; every other cell shows its
            // number.
            if (winningCells == 25) {
                if (i == 0) {
                    cs_slot[i] = 2;
                } else {
                    cs_slot[i] = -1;
                }
            } else if (i < winningCells) {
                // For other winning cells a multiplier symbol may appear when the amount divides
                // evenly and a one-in-ten roll passes. With index 1, an amount of 50 is printed as
                // 25 beside symbol 1, so the printed amount times the multiplier still equals the
                // cell's amount. Index 0 divides by 1 and leaves the amount unchanged. An amount
                // of 500 always takes code 3 and is never divided.
                int multiplierIndex = ScratchGameStore.random.nextInt(2);
                if (amounts[i] == 500) {
                    cs_slot[i] = 3;
                } else {
                    if (amounts[i] % multipliers[multiplierIndex] == 0 && ScratchGameStore.random.nextInt(10) == 0) {
                        amounts[i] /= multipliers[multiplierIndex];
                        cs_slot[i] = multiplierIndex;
                    } else {
                        cs_slot[i] = -1;
                    }
                }
            } else {
                cs_slot[i] = -1;
            }
        }

        // Assigned to the inherited static drawState, so the next buildCard call replaces it.
        drawState = new CardDrawState();

        float[] rollTextSize = new float[]{
                ScreenScale.scale * 25.f
        };
        float[] valueTextSize = new float[]{
                ScreenScale.scale * 28.f
        };
        float[] numberTextSize = new float[]{
                ScreenScale.scale * 42.f
        };

        // Logical cell i is drawn at screen position cellOrder[i], so the leading winning cells
        // land at random places in the 5×5 grid.
        int[] cellOrder = shuffle(new int[]{
                0, 1, 2, 3, 4,
                5, 6, 7, 8, 9,
                10, 11, 12, 13, 14,
                15, 16, 17, 18, 19,
                20, 21, 22, 23, 24,
        });
        // Position tables indexed by screen position 0..24 in row-major order: X repeats five
        // column values, and Y repeats each row value five times.
        float[] numberX = new float[]{
                ScreenScale.scale * 56.f,
                ScreenScale.scale * 147.f,
                ScreenScale.scale * 248.f,
                ScreenScale.scale * 345.f,
                ScreenScale.scale * 440.f,
                ScreenScale.scale * 56.f,
                ScreenScale.scale * 147.f,
                ScreenScale.scale * 248.f,
                ScreenScale.scale * 345.f,
                ScreenScale.scale * 440.f,
                ScreenScale.scale * 56.f,
                ScreenScale.scale * 147.f,
                ScreenScale.scale * 248.f,
                ScreenScale.scale * 345.f,
                ScreenScale.scale * 440.f,
                ScreenScale.scale * 56.f,
                ScreenScale.scale * 147.f,
                ScreenScale.scale * 248.f,
                ScreenScale.scale * 345.f,
                ScreenScale.scale * 440.f,
                ScreenScale.scale * 56.f,
                ScreenScale.scale * 147.f,
                ScreenScale.scale * 248.f,
                ScreenScale.scale * 345.f,
                ScreenScale.scale * 440.f
        };
        // Symbols reuse the number column X; only their Y values are set 30 units higher.
        float symbolX[] = new float[numberX.length];
        for (i = 0; i < symbolX.length; i++)
            symbolX[i] = numberX[i];
        // Left positions for the amount text, nudged by size when drawn: +14 under 10, +8 under
        // 100, 0 under 1000, -6 for 1000 to 9999 and for 100000 up, -8 for 10000 to 99999. For
        // example, 25 in column 0 starts at 47 + 8 = 55 before scaling.
        float valueX[] = new float[]{
                ScreenScale.scale * 47.f,
                ScreenScale.scale * 138.f,
                ScreenScale.scale * 239.f,
                ScreenScale.scale * 336.f,
                ScreenScale.scale * 431.f,
                ScreenScale.scale * 47.f,
                ScreenScale.scale * 138.f,
                ScreenScale.scale * 239.f,
                ScreenScale.scale * 336.f,
                ScreenScale.scale * 431.f,
                ScreenScale.scale * 47.f,
                ScreenScale.scale * 138.f,
                ScreenScale.scale * 239.f,
                ScreenScale.scale * 336.f,
                ScreenScale.scale * 431.f,
                ScreenScale.scale * 47.f,
                ScreenScale.scale * 138.f,
                ScreenScale.scale * 239.f,
                ScreenScale.scale * 336.f,
                ScreenScale.scale * 431.f,
                ScreenScale.scale * 47.f,
                ScreenScale.scale * 138.f,
                ScreenScale.scale * 239.f,
                ScreenScale.scale * 336.f,
                ScreenScale.scale * 431.f
        };
        float numberY[] = new float[]{
                ScreenScale.scale * 640.f,
                ScreenScale.scale * 640.f,
                ScreenScale.scale * 640.f,
                ScreenScale.scale * 640.f,
                ScreenScale.scale * 640.f,
                ScreenScale.scale * 720.f,
                ScreenScale.scale * 720.f,
                ScreenScale.scale * 720.f,
                ScreenScale.scale * 720.f,
                ScreenScale.scale * 720.f,
                ScreenScale.scale * 800.f,
                ScreenScale.scale * 800.f,
                ScreenScale.scale * 800.f,
                ScreenScale.scale * 800.f,
                ScreenScale.scale * 800.f,
                ScreenScale.scale * 885.f,
                ScreenScale.scale * 885.f,
                ScreenScale.scale * 885.f,
                ScreenScale.scale * 885.f,
                ScreenScale.scale * 885.f,
                ScreenScale.scale * 970.f,
                ScreenScale.scale * 970.f,
                ScreenScale.scale * 970.f,
                ScreenScale.scale * 970.f,
                ScreenScale.scale * 970.f
        };
        float symbolY[] = new float[]{
                ScreenScale.scale * 610.f,
                ScreenScale.scale * 610.f,
                ScreenScale.scale * 610.f,
                ScreenScale.scale * 610.f,
                ScreenScale.scale * 610.f,
                ScreenScale.scale * 690.f,
                ScreenScale.scale * 690.f,
                ScreenScale.scale * 690.f,
                ScreenScale.scale * 690.f,
                ScreenScale.scale * 690.f,
                ScreenScale.scale * 770.f,
                ScreenScale.scale * 770.f,
                ScreenScale.scale * 770.f,
                ScreenScale.scale * 770.f,
                ScreenScale.scale * 770.f,
                ScreenScale.scale * 855.f,
                ScreenScale.scale * 855.f,
                ScreenScale.scale * 855.f,
                ScreenScale.scale * 855.f,
                ScreenScale.scale * 855.f,
                ScreenScale.scale * 940.f,
                ScreenScale.scale * 940.f,
                ScreenScale.scale * 940.f,
                ScreenScale.scale * 940.f,
                ScreenScale.scale * 940.f
        };
        float valueY[] = new float[]{
                ScreenScale.scale * 667.f,
                ScreenScale.scale * 667.f,
                ScreenScale.scale * 667.f,
                ScreenScale.scale * 667.f,
                ScreenScale.scale * 667.f,
                ScreenScale.scale * 747.f,
                ScreenScale.scale * 747.f,
                ScreenScale.scale * 747.f,
                ScreenScale.scale * 747.f,
                ScreenScale.scale * 747.f,
                ScreenScale.scale * 827.f,
                ScreenScale.scale * 827.f,
                ScreenScale.scale * 827.f,
                ScreenScale.scale * 827.f,
                ScreenScale.scale * 827.f,
                ScreenScale.scale * 912.f,
                ScreenScale.scale * 912.f,
                ScreenScale.scale * 912.f,
                ScreenScale.scale * 912.f,
                ScreenScale.scale * 912.f,
                ScreenScale.scale * 997.f,
                ScreenScale.scale * 997.f,
                ScreenScale.scale * 997.f,
                ScreenScale.scale * 997.f,
                ScreenScale.scale * 997.f
        };
        // Each cell adds two layers, the number or symbol and then the amount, so 50 grid layers
        // precede the top row. Amount layers get true as the first CardItem argument only for
        // logical cells below winningCells.
        for (i = 0; i < 25; i++) {
            // grid cell: number text or symbol drawable
            String valueFormat = FormatStrings.numberFormat;
            if (cs_slot[i] == -1) {
                drawState.layers.add(new CardItem(false, 1, new float[]{
                        numberX[cellOrder[i]]
                }, new float[]{
                        numberY[cellOrder[i]]
                }, new String[]{
                        String.format(FormatStrings.numberFormat, numbers[i])
                }, numberTextSize, new float[]{
                        1.0f
                }, new int[]{
                }));
            } else {
                // For codes 0 to 3 the cell's entry in numbers is not drawn; the symbol takes its
                // place.
                drawState.layers.add(new CardItem(false, 1, new float[]{
                        symbolX[cellOrder[i]]
                }, new float[]{
                        symbolY[cellOrder[i]]
                }, new int[]{
                        symbolDrawables[cs_slot[i]]
                }, new float[]{
                        0.f
                }, new int[]{
                        0
                }));
            }
            // value texts
            drawState.layers.add(new CardItem(i < winningCells, 1, new float[]{
                    valueX[cellOrder[i]] + ScreenScale.scale * (amounts[i] < 10 ? 14.f : (amounts[i] < 100 ? 8.f : (amounts[i] < 1000 ? 0.f : (amounts[i] < 10000 || amounts[i] >= 100000 ? -6.f : -8.f))))
            }, new float[]{
                    valueY[cellOrder[i]]
            }, new String[]{
                    String.format(valueFormat, amounts[i])
            }, valueTextSize, new float[]{
                    CardViewFactory.getFontScale(amounts[i])
            }, new int[]{
            }));
        }
        // row of eight numbers
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 38.f
        }, new float[]{
                ScreenScale.scale * 543.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, winningNumbers[0])
        }, numberTextSize, new float[]{
                1.0f
        }, new int[]{
        }));
        // The top-row numbers sit 60 units apart at y 543, and 0xFF000000 is opaque black in ARGB.
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 98.f
        }, new float[]{
                ScreenScale.scale * 543.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, winningNumbers[1])
        }, numberTextSize, new float[]{
                1.0f
        }, new int[]{
                0xFF000000
        }));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 158.f
        }, new float[]{
                ScreenScale.scale * 543.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, winningNumbers[2])
        }, numberTextSize, new float[]{
                1.0f
        }, new int[]{
                0xFF000000
        }));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 218.f
        }, new float[]{
                ScreenScale.scale * 543.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, winningNumbers[3])
        }, numberTextSize, new float[]{
                1.0f
        }, new int[]{
                0xFF000000
        }));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 278.f
        }, new float[]{
                ScreenScale.scale * 543.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, winningNumbers[4])
        }, numberTextSize, new float[]{
                1.0f
        }, new int[]{
                0xFF000000
        }));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 338.f
        }, new float[]{
                ScreenScale.scale * 543.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, winningNumbers[5])
        }, numberTextSize, new float[]{
                1.0f
        }, new int[]{
                0xFF000000
        }));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 398.f
        }, new float[]{
                ScreenScale.scale * 543.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, winningNumbers[6])
        }, numberTextSize, new float[]{
                1.0f
        }, new int[]{
                0xFF000000
        }));
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 458.f
        }, new float[]{
                ScreenScale.scale * 543.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, winningNumbers[7])
        }, numberTextSize, new float[]{
                1.0f
        }, new int[]{
                0xFF000000
        }));
        // roll number and random serial
        drawState.layers.add(new CardItem(false, 1, new float[]{
                ScreenScale.scale * 400.f
        }, new float[]{
                ScreenScale.scale * 1197.f
        }, new String[]{
                String.format(FormatStrings.numberFormat, roll) + " - " + (ScratchGameStore.random.nextInt(9000) + 1000)
        }, rollTextSize, new float[]{
                0.9f
        }, new int[]{
                0xFF000000
        }));
        // nextInt(9000) + 1000 in the layer above always gives a four-digit suffix from 1000 to
        // 9999. setVisible gets the win flag and setCount the prize, the same value getWinCount
        // returns.
        drawState.setVisible(isWin);
        drawState.setCount(winAmount);
        return drawState;
    }

    /**
     * buildCard is static and writes shared static fields, so two cards built one after another
     * leave only the second in winAmount and drawState.
     */
    @Override
    public CardDrawState createCardView(Context l_Context, int b, int t) {
        return buildCard(l_Context, b, t);
    }

    // Game Config

    @Override
    public int getRevealPercent() {
        // Fixed settings for this card type; the reveal percentage is 45.
        return 45;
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
        // The final, cover and snap images are separate drawables for this card.
        return R.drawable.card_fantastic_cash_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_fantastic_cash_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_fantastic_cash_snap;
    }

    @Override
    public int getPrice() {
        // The price of 25 equals the smallest prize, the {1, 25} row in baseOdds.
        return 25;
    }

    @Override
    public int getWinCount() {
        // Reads the static winAmount, so the value matches a card only after buildCard has built
        // it.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2.0f;
    }

    @Override
    public float getLineWidth() {
        return 3.5f;
    }

    @Override
    public int getLayoutWidth() {
        // Returned as a plain number, unlike the draw positions above, which are multiplied by
        // ScreenScale.scale.
        return 528;
    }
}
