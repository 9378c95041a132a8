/*
 * Builds the layered drawing for one eight-cell scratch card and records its prize. buildCard
 * picks a prize tier from a weight table chosen by cardNumber, either by a random roll or by a
 * fixed target. Some card numbers and scenarios redraw the roll. It then chooses the matching
 * cells through inherited path helpers, gives the other cells random amounts, and adds symbol,
 * amount and number layers to drawState. winAmount and drawState are static fields of the factory,
 * so getWinCount reports whichever card was built last.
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

public class Card_Sapphire extends CardViewFactory {

    /**
     * Each row is {first factor, unit value, weight}, and the tier's prize is first factor times
     * unit value. Weights are read cumulatively against a roll in 0..99999. Here they sum to
     * 29111, so about 29.1% of rolls win and the rest lose.
     */
    public static final int[][] defaultWeights = {{1, 3, 14000}, {2, 3, 8000}, {5, 3, 4000}, {10, 3, 2000}, {10, 10, 1000},
            {10, 100, 100}, {1, 7000, 10}, {1, 70000, 1}};
    /**
     * Sums to 100000, so every roll lands on a tier and wins. The prizes are 15, 30, 60, 100 and
     * 200.
     */
    public static final int[][] lowWeights = {{5, 3, 35000}, {10, 3, 30000}, {20, 3, 20000}, {10, 10, 12000}, {20, 10, 3000}};
    /**
     * Also sums to 100000, so every roll wins. The prizes are 100, 200, 1000, 7000 and 70000.
     */
    public static final int[][] highWeights = {{10, 10, 45000}, {20, 10, 35000}, {10, 100, 18000}, {1, 7000, 1900}, {1, 70000, 100}};
    /**
     * Digits drawn as text on cells that do not match.
     */
    private static int[] symbolPool = {1, 2, 3, 4, 5, 6, 8, 9};
    private static final int symbolPoolSize = symbolPool.length;

    public static CardDrawState buildCard(Context context, int scenario, int cardNumber) {
        int roll;
        int i;
        boolean[] matchFlags;
        int[] amounts;
        int[] symbolValues;
        float[] number;
        float[] values;
        float[] digit;
        float[] digitX, digitY, symbolX, symbolY;
        int[][] winWeights = defaultWeights;
        // Cards 7771 and 7773 use the low table and 7772 and 7774 use the high table. Every other
        // card number keeps the default table.
        switch (cardNumber) {
            case 7771:
            case 7773: {
                winWeights = lowWeights;
                break;
            }
            case 7772:
            case 7774: {
                winWeights = highWeights;
                break;
            }
        }

        // These are static fields of the factory. They are reassigned on every build before any
        // inherited helper below is called.
        slotCount = 8;
        usedValues = new int[]{3, 6, 15, 30, 60, 100, 200, 1000, 7000, 70000};
        valueCount = usedValues.length;

        matchFlags = new boolean[slotCount];
        amounts = new int[slotCount];
        symbolValues = new int[slotCount];

        boolean fixedWin = false;
        // Cards 7775 to 7777 skip the roll and always win a set prize.
        switch (cardNumber) {
            case 7775:
            case 7776:
            case 7777: {
                fixedWin = true;
                break;
            }
        }

        boolean win = false;
        int j;
        if (!fixedWin) {
            int retries = 0;

            do {
                retries++;

                // A roll below the cumulative weight of tier j selects tier j. For example, a
                // default-table roll of 20000 passes 14000 but falls under 22000, so it selects
                // {2, 3} and the prize is 6. On a win, j stays at the chosen tier and is read
                // again below. On a loss, j ends at winWeights.length.
                roll = ScratchGameStore.random.nextInt(100000);

                winAmount = 0;
                win = false;
                int weightSum = 0;
                // Only card 7770 applies the scenario checks. Scenario 1 redraws until it wins,
                // scenario 2 redraws until it loses, and scenario 3 redraws a loss up to three
                // draws in total. Card 7773 redraws until the prize is at least 100 (tiers {20,10}
                // or {10,10}). Card 7774 redraws until it is at least 1000.
                for (j = 0; j < winWeights.length; j++) {
                    weightSum += winWeights[j][2];

                    if (roll < weightSum) {
                        winAmount = winWeights[j][0] * winWeights[j][1];

                        win = true;
                        break;
                    }
                }
            } while ((cardNumber == 7770) && ((scenario != 0) && ((scenario == 1 && !win) || (scenario == 2 && win)) || (!win && retries < 3 && scenario == 3))
                    || cardNumber == 7773 && winAmount < 100
                    || ((cardNumber == 7774) && (winAmount < 1000)));
            // 这个 do-while 循环是用于 生成一个随机数，并根据这个随机数来计算中奖的金额和赢取状态。如果满足特定的条件，就会继续循环以生成新的随机数，直到不满足条件为止。
        } else {
            winAmount = 0;

            int target;
            // These targets are searched in the default table, since cards 7775 to 7777 never
            // switch tables.
            switch (cardNumber) {
                case 7775:
                    target = 70000;
                    break;
                case 7776:
                    target = 7000;
                    break;
                case 7777:
                    target = 1000;
                    break;
                default:
                    target = 0;
                    break;
            }
            roll = 0;
            // roll ends as the cumulative weight through the matching tier and only feeds the
            // number drawn at the bottom. For example, a target of 1000 matches {10, 100} with
            // roll 29100.
            for (j = 0; j < winWeights.length; j++) {
                roll += winWeights[j][2];

                if (target == (winAmount = winWeights[j][0] * winWeights[j][1])) {
                    break;
                }
            }
            // no tier matched the fixed prize
            if (j >= winWeights.length) {
                roll = 0;
            }
            win = true;
        }

        // fill the rows with random symbols
        for (i = 0; i < slotCount; i++) {
            // Every cell gets a symbol, but only non-matching cells draw it.
            symbolValues[i] = symbolPool[ScratchGameStore.random.nextInt(symbolPoolSize)];
        }

        if (win) {
            ArrayList<int[]> matchSet = new ArrayList<>();

            do {
                // Retried until matchSet holds at least one candidate. The tier's first factor is
                // passed along with the slot count and a fixed list of allowed values.
                collectPaths(winWeights[j][0], countPaths(winWeights[j][0], slotCount), matchSet, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20});
            } while (matchSet.size() == 0);

            int[] matchNumbers = matchSet.get(ScratchGameStore.random.nextInt(matchSet.size()));

            int[] cellValues = new int[slotCount];
            copyValues(cellValues, matchNumbers, true);
            applyWeights(cellValues, symbolWeights);

            // map grid to the cells
            for (i = 0; i < slotCount; i++) {
                // A positive cell value marks a match, and its shown prize is that value times the
                // tier's unit value. For example, a value of 3 in tier {10, 10} gives 30.
                if (cellValues[i] > 0) {
                    matchFlags[i] = true;
                    amounts[i] = cellValues[i] * winWeights[j][1];
                } else {
                    matchFlags[i] = false;
                    amounts[i] = randomValue();
                }
            }
        } else {
            for (i = 0; i < slotCount; i++) {
                matchFlags[i] = false;
                amounts[i] = randomValue();
            }
        }

        drawState = new CardDrawState();

        // These single-entry scaled arrays go to CardItem with text layers. number is used for the
        // amounts, digit for the symbol digits and values for the bottom number.
        number = new float[]{
                35 * ScreenScale.scale,
        };

        values = new float[]{
                45 * ScreenScale.scale,
        };

        digit = new float[]{
                75 * ScreenScale.scale,
        };

        // Positions are in layout units times ScreenScale.scale, indexed by cell like matchFlags
        // and amounts. The rows have four cells at y 270, two at 407 and two at 551.
        symbolX = new float[]{
                89 * ScreenScale.scale,
                215 * ScreenScale.scale,
                341 * ScreenScale.scale,
                467 * ScreenScale.scale,
                215 * ScreenScale.scale,
                341 * ScreenScale.scale,
                187 * ScreenScale.scale,
                313 * ScreenScale.scale,
        };
        symbolY = new float[]{
                270 * ScreenScale.scale,
                270 * ScreenScale.scale,
                270 * ScreenScale.scale,
                270 * ScreenScale.scale,
                407 * ScreenScale.scale,
                407 * ScreenScale.scale,
                551 * ScreenScale.scale,
                551 * ScreenScale.scale,
        };

        digitX = new float[]{
                71 * ScreenScale.scale,
                197 * ScreenScale.scale,
                323 * ScreenScale.scale,
                449 * ScreenScale.scale,
                197 * ScreenScale.scale,
                323 * ScreenScale.scale,
                169 * ScreenScale.scale,
                295 * ScreenScale.scale,
        };
        digitY = new float[]{
                314 * ScreenScale.scale,
                314 * ScreenScale.scale,
                314 * ScreenScale.scale,
                314 * ScreenScale.scale,
                448 * ScreenScale.scale,
                448 * ScreenScale.scale,
                593 * ScreenScale.scale,
                593 * ScreenScale.scale,
        };

        for (i = 0; i < slotCount; i++) {
            boolean doubler = false;

            if (matchFlags[i]) {
                // A matching amount that divides evenly by twice the unit value gets the double
                // symbol one time in three. It then shows half the amount, so 40 in a unit-10 tier
                // shows 20. For losing cards matchFlags is all false, so winWeights[j] is never
                // read here.
                if (amounts[i] % (winWeights[j][1] * 2) == 0 && ScratchGameStore.random.nextInt(3) == 0) {
                    doubler = true;

                    drawState.layers.add(new CardItem(false, 1,
                            new float[]{
                                    symbolX[i] - 11 * ScreenScale.scale,
                            },
                            new float[]{
                                    symbolY[i] - 47 * ScreenScale.scale
                            },
                            new int[]{
                                    R.drawable.symbol_sapphire_double,
                            },
                            new float[]{
                                    0,
                            },
                            new int[]{}));
                } else {
                    // Win and double symbols are shifted up-left of the cell's symbol position by
                    // (11, 47) scaled units.
                    drawState.layers.add(new CardItem(false, 1, new float[]{
                            symbolX[i] - 11 * ScreenScale.scale,
                    }, new float[]{
                            symbolY[i] - 47 * ScreenScale.scale,
                    }, new int[]{
                            R.drawable.symbol_sapphire_win,
                    }, new float[]{
                            0,
                    }, new int[]{}));
                }
            } else {
                // Non-matching cells show their pool digit, 10 scaled units below the symbol
                // position.
                drawState.layers.add(new CardItem(false, 1, new float[]{
                        symbolX[i],
                }, new float[]{
                        symbolY[i] + 10 * ScreenScale.scale,
                }, new String[]{
                        String.format(FormatStrings.numberFormat, symbolValues[i])
                }, digit, new float[]{
                        1,
                }, new int[]{
                        Color.BLACK,
                }));
            }

            int amount = amounts[i];
            if (doubler) {
                amount /= 2;
            }

            // The digit count decides a horizontal shift that centres the amount. One to five
            // digits shift by 18, 9, 0, -7 or -14 scaled units, so 250 has three digits and gets
            // no shift.
            int letters = amount < 10 ? 1 :
                    amount < 100 ? 2 :
                            amount < 1000 ? 3 :
                                    amount < 10000 ? 4 : 5;

            // The amount layer carries the cell's match flag, while symbol layers pass false.
            drawState.layers.add(new CardItem(matchFlags[i], 1, new float[]{
                    digitX[i] + (letters == 1 ? 18 * ScreenScale.scale
                            : letters == 2 ? 9 * ScreenScale.scale
                            : letters == 3 ? 0 * ScreenScale.scale
                            : letters == 4 ? -7 * ScreenScale.scale
                            : -14 * ScreenScale.scale),
            }, new float[]{
                    digitY[i] + 9 * ScreenScale.scale,
            }, new String[]{
                    String.format(FormatStrings.numberFormat, amount)
            }, number, new float[]{
                    1,
            }, new int[]{
                    Color.BLACK,
            }));
        }

        // roll is below 100000 and the multiplier is 1..9999, so the product stays below 1e9 and
        // fits in an int. For example, 29111 times 5000 is 145555000, which modulo 1e8 prints
        // 45555000.
        drawState.layers.add(new CardItem(false, 1, new float[]{
                433 * ScreenScale.scale,
        }, new float[]{
                688 * ScreenScale.scale,
        }, new String[]{
                String.format(FormatStrings.numberFormat, (Math.abs(roll * (ScratchGameStore.random.nextInt(9999) + 1)) % 100000000))
        }, values, new float[]{
                1,
        }, new int[]{
                Color.BLACK,
        }));

        drawState.setVisible(win);
        // Losing cards record 0, since winAmount is reset before each roll.
        drawState.setCount(winAmount);

        return drawState;
    }

    /**
     * Delegates to the static builder, so building also overwrites the factory's shared static
     * fields.
     */
    @Override
    public CardDrawState createCardView(Context context, int scenario, int cardNumber) {
        return buildCard(context, scenario, cardNumber);
    }

    @Override
    public int getRevealPercent() {
        return 40;
    }

    @Override
    public float getImageScale() {
        return 2;
    }

    @Override
    public float getLineWidth() {
        return 3.8f;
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
    public int getLayoutWidth() {
        return 614;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_sapphire_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_sapphire_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_sapphire_snap;
    }

    @Override
    public int getPrice() {
        return 3;
    }

    /**
     * winAmount is static, so this returns the prize of the last card built by any instance.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }
}
