/*
 * Builds one randomized scratch card with ten slots. Each slot shows a filler number or a symbol
 * icon, with a prize amount beneath it. buildCard picks a weighted prize table by pack type and
 * chooses a row by a cumulative weight walk, or by scanning for a target payout on fixed-prize
 * packs. The inherited spreadPrize then splits that payout over slots, and the remaining slots are
 * decorated. The result is written into inherited state (winAmount, drawState, slotCount,
 * usedValues, valueCount), which getWinCount and the caller read afterwards, so each card must be
 * finished before the next buildCard call.
 */
package com.dorlador.fl.cardview;

import android.content.Context;

import com.dorlador.fl.R;

import java.util.Random;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

public class Card_Did_I_Win extends CardViewFactory {
    /**
     * Indexed by the codes stored in symbols[]: 0 marks a plain winning slot, 1 a halved amount, 2
     * the single pay-all slot, and 3 to 5 decoys on non-winning slots; -1 means a filler number is
     * drawn instead.
     */
    private static final int[] symbolIcons = {
        R.drawable.symbol_did_yes, R.drawable.symbol_did_2x, R.drawable.symbol_did_all, R.drawable.symbol_did_sorry, R.drawable.symbol_did_close, R.drawable.symbol_did_almost
    };
    /**
     * Each row is {a, b, weight}: the payout is a*b and the weight is a share of 100000. The
     * weights sum to 31951, so about 32% of draws land on a row and the rest fall through as
     * losses.
     */
    public static final int[][] prizeTable = {
        {2,1,5000}, {1,2,5000},{3,1,4000}, {1,3,4500},{4,1,2000}, {2,2,2000}, {1,4,2000},{7,1,2000}, {1,7,2000},
        {10,1,500},{2,5,500},{1,10,1500},{10,2,100},{2,10,200},{1,20,200},
        {10,4,50},{4,10,50},{1,40,100},{7,10,50},{1,70,100},
        {10,10,20},{2,50,30},{1,100,30},
        {10,40,5},{4,100,5},{1,400,5},
        {10,100,1},{2,500,2},{1,1000,2},{1,30000,1},
    };
    /**
     * Weights sum to exactly 100000, so a nextInt(100000) draw always lands on a row and bonus
     * packs 7771 and 7773 never lose.
     */
    public static final int[][] prizeTableBonus = {
        {10,1,5000},{2,5,5000},{1,10,10000},
        {10,2,4470},{2,10,10000},{1,20,10000},
        {10,4,5000},{4,10,10000},{1,40,10000},
        {7,10,10000},{1,70,15000},
        {10,10,1000},{2,50,1500},{1,100,2500},
        {10,40,100},{4,100,100},{1,400,100},
        {10,100,60},{2,500,70},{1,1000,70},
        {1,30000,30},
    };
    /**
     * Also sums to 100000, so special packs 7772 and 7774 always win; the smallest payout here is
     * {7,10}, which pays 70.
     */
    public static final int[][] prizeTableSpecial = {
        {7,10,15200},{1,70,15000},
        {10,10,10000},{2,50,10000},{1,100,10000},
        {10,40,10000},{4,100,10000},{1,400,10000},
        {10,100,3000},{2,500,3000},{1,1000,3000},
        {1,30000,800},
    };
    /**
     * Passed to spreadPrize in both winning branches for splitting a payout across slots.
     */
    public static final int[] multiplierSteps = { 1, 2, 3, 4, 5, 7, 10, 15, 20, 25, 30, 40, 50, 70, 100 };

    public static CardDrawState buildCard(Context context, int cardType, int packType) {
        int[][] prizeTableList = prizeTable;
        switch (packType) {
            case 7771:
            case 7773:
                prizeTableList = prizeTableBonus;
                break;
            case 7772:
            case 7774:
                prizeTableList = prizeTableSpecial;
                break;
            default:
                break;
        }
        // Inherited fields are reset on every build, before any inherited helper below is called.
        slotCount = 1;
        usedValues = new int[] { 1, 2, 3, 4, 5, 7, 10, 20, 40, 70, 100, 400, 1000, 30000, 30000 };
        valueCount = usedValues.length;
        // Per slot: amounts holds the filler number (1 to 20) shown when there is no icon, symbols
        // holds the icon code or -1, and results holds the prize amount printed under the slot.
        int[] amounts = new int[10];
        int[] symbols = new int[10];
        int[] results = new int[10];
        // pack types 7775-7777 always pay a fixed prize
        boolean forceBonusWin = packType == 7775 || packType == 7776 || packType == 7777;
        int prizeIndex;
        boolean foundPrize;
        int prizeRand;
        if (!forceBonusWin) {
            // attempts only matters for pack 7770 with cardType 3, which redraws a loss at most
            // three times. For pack 7770, cardType 1 redraws until a win, cardType 2 redraws until
            // a loss, and cardType 0 accepts the first draw. Pack 7773 redraws until the payout is
            // at least 100, and pack 7774 until it is at least 1000.
            int attempts = 0;
            // redraw until the result suits the card type and the pack's minimum prize
            do {
                attempts ++;
                prizeRand = ScratchGameStore.random.nextInt(100000);
                winAmount = 0;
                foundPrize = false;
                int prizeSum = 0;
                // With prizeRand 7000 on the default table, the running sum passes 5000 and then
                // 10000, so row {1,2} is chosen and winAmount is 2. A draw at or above the table
                // total leaves foundPrize false and winAmount 0.
                for (prizeIndex = 0; prizeIndex < prizeTableList.length; prizeIndex ++) {
                    prizeSum += prizeTableList[prizeIndex][2];
                    if (prizeRand < prizeSum) {
                        winAmount = prizeTableList[prizeIndex][0] * prizeTableList[prizeIndex][1];
                        foundPrize = true;
                        break;
                    }
                }
            } while (packType == 7770 && (cardType != 0 && (cardType == 1 && !foundPrize || cardType == 2 && foundPrize) || !foundPrize && attempts < 4 && cardType == 3)
                    || packType == 7773 && winAmount < 100 || packType == 7774 && winAmount < 1000);
        } else {
            winAmount = 0;
            int targetPrize;
            switch (packType) {
                case 7775:
                    targetPrize = 30000;
                    break;
                case 7776:
                    targetPrize = 1000;
                    break;
                case 7777:
                    targetPrize = 400;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }
            foundPrize = true;
            prizeRand = 0;
            // prizeRand ends as the cumulative weight through the matching row, so fixed-prize
            // cards print a fixed number. On the default table, 400 matches {10,40}, 1000 matches
            // {10,100} and 30000 matches the last row.
            for (prizeIndex = 0; prizeIndex < prizeTableList.length; prizeIndex ++) {
                prizeRand += prizeTableList[prizeIndex][2];
                winAmount = prizeTableList[prizeIndex][0] * prizeTableList[prizeIndex][1];
                if (targetPrize == winAmount) {
                    break;
                }
            }
            // If no product equals the target, the loop runs off the end and the printed number
            // falls back to 0.
            if (prizeIndex >= prizeTableList.length) {
                prizeRand = 0;
            }
        }
        int revealed;
        if (foundPrize) {
            // For rows whose first column is at least 10, half the time the card shows one pay-all
            // icon: every slot gets a filler number, except one random slot that gets code 2.
            if (prizeTableList[prizeIndex][0] >= 10 && ScratchGameStore.random.nextInt(2) == 0) {
                // one "win all" symbol pays every amount
                revealed = spreadPrize(prizeTableList[prizeIndex][0], prizeTableList[prizeIndex][1], results, new boolean[10], multiplierSteps, true);
                for (int i = 0; i < 10; i ++) {
                    symbols[i] = -1;
                    amounts[i] = ScratchGameStore.random.nextInt(20) + 1;
                }
                symbols[ScratchGameStore.random.nextInt(10)] = 2;
            } else {
                revealed = spreadPrize(prizeTableList[prizeIndex][0], prizeTableList[prizeIndex][1], results, new boolean[10], multiplierSteps, false);
                for (int i = 0; i < 10; i ++) {
                    if (i < revealed) {
                        // Only even amounts can be halved, with a one-in-eight chance; for
                        // example, 20 is printed as 10 with icon code 1.
                        if ((results[i] % 2) == 0 && ScratchGameStore.random.nextInt(8) == 0) {
                            results[i] /= 2;
                            symbols[i] = 1;
                        } else {
                            symbols[i] = 0;
                        }
                    } else {
                        Random random = ScratchGameStore.random;
                        // Slots past revealed carry no prize: one in eight shows a decoy icon 3 to
                        // 5, and the rest show a filler number from 1 to 20.
                        if (random.nextInt(8) == 0) {
                            symbols[i] = random.nextInt(3) + 3;
                        } else {
                            symbols[i] = -1;
                            amounts[i] = random.nextInt(20) + 1;
                        }
                    }
                }
            }
        } else {
            // On a losing card, every result comes from the inherited randomValue, and decoys are
            // more frequent, one in four.
            for (int i = 0; i < 10; i ++) {
                results[i] = randomValue();
                Random random = ScratchGameStore.random;
                if (random.nextInt(4) == 0) {
                    symbols[i] = random.nextInt(3) + 3;
                } else {
                    symbols[i] = -1;
                    amounts[i] = random.nextInt(20) + 1;
                }
            }
            revealed = 0;
        }

        drawState = new CardDrawState();
        float[] giftSize = { 35f * ScreenScale.scale };
        float[] priceSize = { 40f * ScreenScale.scale };
        float[] amountSize = { ScreenScale.scale * 50f };
        // Slot i is drawn at cell position[i], taken from shuffle over the ten cell indices, so
        // winning slots are placed by that result rather than in order.
        int[] position = shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
        // Cells 0 to 4 are the top row and 5 to 9 the bottom row; the Y arrays give the filler,
        // icon and prize lines for each row.
        float[] noPrizeX = { 72f * ScreenScale.scale, 193f * ScreenScale.scale, 315f * ScreenScale.scale, 437f * ScreenScale.scale, 557f * ScreenScale.scale,
            72f * ScreenScale.scale, 193f * ScreenScale.scale, 315f * ScreenScale.scale, 437f * ScreenScale.scale, 557f * ScreenScale.scale };
        float[] noPrizeYText = { 430f * ScreenScale.scale, 430f * ScreenScale.scale, 430f * ScreenScale.scale, 430f * ScreenScale.scale, 430f * ScreenScale.scale,
            535f * ScreenScale.scale, 535f * ScreenScale.scale, 535f * ScreenScale.scale, 535f * ScreenScale.scale, 535f * ScreenScale.scale };
        float[] noPrizeYIcon = { 395f * ScreenScale.scale, 395f * ScreenScale.scale, 395f * ScreenScale.scale, 395f * ScreenScale.scale, 395f * ScreenScale.scale,
            500f * ScreenScale.scale, 500f * ScreenScale.scale, 500f * ScreenScale.scale, 500f * ScreenScale.scale, 500f * ScreenScale.scale };
        float[] noPrizeYPlace = { 465f * ScreenScale.scale, 465f * ScreenScale.scale, 465f * ScreenScale.scale, 465f * ScreenScale.scale, 465f * ScreenScale.scale,
            570f * ScreenScale.scale, 570f * ScreenScale.scale, 570f * ScreenScale.scale, 570f * ScreenScale.scale, 570f * ScreenScale.scale };
        for (int i = 0; i < 10; i ++) {
            final int pos = position[i];
            if (symbols[i] == -1) { // draw number
                drawState.layers.add(new CardItem(false, 1, new float[] { noPrizeX[pos] + ScreenScale.scale * 12f }, new float[]{ noPrizeYText[pos] },
                        new String[] { String.format(FormatStrings.numberFormat, amounts[i]) }, amountSize, new float[] { 1f }, new int[] { 0xFF000000 }));
            }
            else { // draw icon
                drawState.layers.add(new CardItem(false, 1, new float[] { noPrizeX[pos] - ScreenScale.scale * 5f }, new float[]{ noPrizeYIcon[pos] },
                        new int[] { symbolIcons[symbols[i]] }, new float[] { 0f }, new int[] { 0 }));
            }
            int amount = results[i];
            // Shifts shorter amounts right to centre them: 7 gets 16, 45 gets 11, 250 gets 6, 4000
            // gets -1 and 30000 gets 0, each times the scale.
            float resultOffset = amount < 10 ? ScreenScale.scale * 16f
                    : amount < 100 ? 11f * ScreenScale.scale : (amount < 1000 ? 6f : amount < 10000 ? -1f : 0f) * ScreenScale.scale;
            // The first argument is true only for slots below revealed, which hold the winning
            // amounts.
            drawState.layers.add(new CardItem(i < revealed, 1, new float[] { noPrizeX[pos] + resultOffset }, new float[]{ noPrizeYPlace[pos] },
                new String[] { String.format(FormatStrings.numberFormat, amount) }, priceSize, new float[] { getFontScale(scaleTable, amount) }, new int[] { 0xFF000000 }));
        }
        // Joins a number from 10 to 99 with prizeRand, which is random on normal cards and the
        // cumulative weight on fixed-prize cards.
        int xOffset = ScratchGameStore.random.nextInt(90);
        drawState.layers.add(new CardItem(false, 1, new float[] { 560f * ScreenScale.scale }, new float[]{ 676f * ScreenScale.scale },
                new String[] { String.valueOf(xOffset + 10) + String.format(FormatStrings.numberFormat, prizeRand) }, giftSize, new float[]{ 1f }, new int[] { 0xFF000000 }));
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
        return 55;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_did_i_win_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_did_i_win_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_did_i_win_snap;
    }

    @Override
    public int getPrice() {
        return 2;
    }

    @Override
    public float getLineWidth() {
        return 1.15f;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public int getLayoutWidth() {
        return 700;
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
