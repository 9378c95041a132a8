/*
 * Builds one scratch card of this kind. buildCard picks a prize level from a weighted odds table
 * chosen by the card key, or looks one up for a fixed-prize key. It then has the inherited helpers
 * pick a symbol path and fill five prize cells and two win numbers, and turns them into text and
 * icon layers of a new CardDrawState. Each odds row holds two factors whose product is the win
 * amount, plus a weight out of 100000. buildCard is static and writes static fields inherited from
 * CardViewFactory (slotCount, usedValues, valueCount, winAmount, drawState), so each build
 * replaces what the previous one left there.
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

public class Card_Lucky_Horseshoes extends CardViewFactory {

    /**
     * Amounts are 1, 2, 5, 10, 20, 50, 100, 200 and 5000, matching usedValues. The weights total
     * 27141 of 100000, so about 73% of draws from this table lose.
     */
    public static final int[][] defaultOdds = {
            {1, 1, 14000}, {2, 1, 8000}, {5, 1, 3000}, {10, 1, 1500}, {2, 10, 500},
            {10, 5, 100}, {1, 100, 30}, {2, 100, 10}, {1, 5000, 1}};

    /**
     * The weights total 100000, so every draw for keys 7771 and 7773 wins; the amounts are 20, 50,
     * 100, 200 and 5000.
     */
    public static final int[][] doubleOdds = {
            {2, 10, 40000}, {10, 5, 30000}, {1, 100, 25000}, {2, 100, 4500}, {1, 5000, 500}};

    /**
     * The weights also total 100000, for keys 7772 and 7774; the amounts are 100, 200 and 5000.
     */
    public static final int[][] tripleOdds = {
            {1, 100, 50000}, {2, 100, 40000}, {1, 5000, 10000}};

    /**
     * The only icon, drawn in place of a cell's number when the halving step in buildCard flags
     * that cell.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_lucky_horseshoes,
    };

    @Override
    public int getRevealPercent() {
        return 40;
    }

    /**
     * The type argument becomes the card key that selects the odds table, a fixed prize or a
     * forced outcome; idx only matters for key 7770.
     */
    @Override
    public CardDrawState createCardView(Context ctx, int idx, int type) {
        return buildCard(ctx, idx, type);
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
        return R.drawable.card_lucky_horseshoes_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_lucky_horseshoes_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_lucky_horseshoes_snap;
    }

    @Override
    public int getPrice() {
        return 1;
    }

    /**
     * Reads the static winAmount, so it reports whichever card was built most recently.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 5F;
    }

    @Override
    public float getLineWidth() {
        return 2.25F;
    }

    @Override
    public int getLayoutWidth() {
        return 700;
    }

    /**
     * Key 7770 with idx 1 to 3 forces redraws, and keys 7771 to 7774 switch to the richer tables.
     * Keys 7775 to 7777 give a fixed prize, and any other key draws once from defaultOdds with no
     * redraw.
     */
    public static CardDrawState buildCard(Context mContext, int idx, int cardKey) {
        //Define max slot and result
        slotCount = 1;
        // slotCount of 1 means only the first entry of the chosen candidate path is used below.
        usedValues = new int[]{1, 2, 5, 10, 20, 50, 100, 200, 5000};
        valueCount = usedValues.length;

        //Generate 5 results
        int winCount = 0;
        int[] matchSet = new int[2];
        int[] matchIndex = new int[5];
        int[] prizeSet = new int[5];
        int[] prizeString = new int[5];

        int[][] win_odd = defaultOdds;
        switch (cardKey) {
            case 7771:
            case 7773:
                win_odd = doubleOdds;
                break;
            case 7772:
            case 7774:
                win_odd = tripleOdds;
                break;
        }

        // fixed prize card...
        boolean fixedPrice = false;
        switch (cardKey) {
            case 7775:
            case 7776:
            case 7777:
                fixedPrice = true;
                break;
        }

        // random card prize...
        boolean prize_win, prize_shield;
        int random_chance, retry_chance, target_index;
        // Each pass draws a number below 100000 and adds up weights until the running sum passes
        // it. For example, 22500 passes at 14000+8000+3000 = 25000, which is row 2 with winAmount
        // 5*1 = 5. A draw at or above the table total leaves prize_win false, and any prize_shield
        // set below repeats the pass.
        if (!fixedPrice) {
            retry_chance = 0;
            do {
                ++retry_chance;
                prize_win = false;
                prize_shield = false;
                random_chance = ScratchGameStore.random.nextInt(100000);
                winAmount = 0;
                int sum_chance = 0;
                target_index = 0;
                for (int i = 0, j = win_odd.length; i < j; i++) {
                    sum_chance += win_odd[i][2];
                    if (random_chance < sum_chance) {
                        winAmount = win_odd[i][0] * win_odd[i][1];
                        target_index = i;
                        prize_win = true;
                        break;
                    }
                }
                if (cardKey == 7770) {
                    switch (idx) {
                        case 0:
                            break;
                        //Let user finally win
                        case 1:
                            if (!prize_win) prize_shield = true;
                            break;
                        //Let keep losing
                        case 2:
                            if (prize_win) prize_shield = true;
                            break;
                        //Redraw a losing card up to three more times
                        case 3:
                            // retry_chance counts passes, so losing passes 1 to 3 are redrawn and
                            // the fourth is kept whatever it shows.
                            if (!prize_win && retry_chance < 4) prize_shield = true;
                            break;
                    }
                }
                //Some card keys need a minimum win
                if (cardKey == 7773 && winAmount < 100) {
                    // With doubleOdds only the rows for 100, 200 and 5000 pass, about 30% of
                    // draws; for 7774 only the 5000 row of tripleOdds passes, 10% of draws.
                    prize_shield = true;
                } else if (cardKey == 7774 && winAmount < 5000) {
                    prize_shield = true;
                }
            } while (prize_shield);
        } else {
            // Fixed keys keep defaultOdds, so 5000, 200 and 100 match rows 8, 7 and 6.
            // random_chance accumulates weights through the matched row, e.g. 27130 for key 7777.
            winAmount = 0;
            int fixedPrize = 0;
            switch (cardKey) {
                case 7775:
                    fixedPrize = 5000;
                    break;
                case 7776:
                    fixedPrize = 200;
                    break;
                case 7777:
                    fixedPrize = 100;
                    break;
            }

            prize_win = true;
            random_chance = 0;
            // Starting past the end lets the check after the loop tell whether any row matched.
            target_index = win_odd.length;
            for (int i = 0, j = win_odd.length; i < j; i++) {
                random_chance += win_odd[i][2];
                winAmount = win_odd[i][0] * win_odd[i][1];
                if (fixedPrize == winAmount) {
                    target_index = i;
                    break;
                }
            }
            // no matching prize level: the code shows zero
            if (target_index == win_odd.length) {
                random_chance = 0;
            }
        }

        if (prize_win) {
            // The inner loop repeats until collectPaths adds at least one candidate to mulroot;
            // one candidate is then picked uniformly.
            ArrayList<int[]> mulroot = new ArrayList<>();
            // retry until a combination for the prize level is found
            do {
                int prize_level = win_odd[target_index][0];
                int split_transition = countPaths(win_odd[target_index][0], slotCount);
                collectPaths(prize_level, split_transition, mulroot, pathBuffer);
            } while (mulroot.size() == 0);

            int[] tar_slotValues = mulroot.get(ScratchGameStore.random.nextInt(mulroot.size()));
            int[] tar_slotIndex = new int[slotCount];
            // The candidate is copied into a fresh array and passed through applyWeights before
            // its first entry is used.
            copyValues(tar_slotIndex, tar_slotValues, true);
            applyWeights(tar_slotIndex, symbolWeights);
            int main_slotValue = tar_slotIndex[0];

            int base_prefix = win_odd[target_index][1];

            // The drawn row's second factor goes with the slot value. settleRow fills matchSet,
            // matchIndex and prizeSet and returns a count, and later code treats cells below that
            // count as winners.
            winCount = settleRow(main_slotValue, base_prefix, deck, matchSet, matchIndex, prizeSet, pathBuffer);
        } else {
            // no win value added
            settleRow(0, 0, deck, matchSet, matchIndex, prizeSet, pathBuffer);
        }

        // one time in five, an even winning prize is halved and drawn without its count
        for (int i = 0; i < 5; i++) {
            // prizeString is a per-cell flag: -1 draws the cell's matchIndex number and 0 draws
            // the icon instead. For example, an even winning prize of 20 that hits the 1-in-5 roll
            // is shown as 10 beside the icon.
            if (i < winCount) {
                if (prizeSet[i] % 2 == 0 && ScratchGameStore.random.nextInt(5) == 0) {
                    prizeSet[i] /= 2;
                    prizeString[i] = 0;
                } else {
                    prizeString[i] = -1;
                }
            } else {
                prizeString[i] = -1;
            }
        }

        // build the card layers
        drawState = new CardDrawState();

        //1. Draw symbol & Prize index
        float[] prizeIndex = {40 * ScreenScale.scale};
        float[] prizeValue = {45 * ScreenScale.scale};
        float[] prizeVert = {60 * ScreenScale.scale};
        // Cell i is drawn at position rDigit[i], so the winning low-index cells land at random
        // spots: two in the upper row at y 124 and three in the lower row at y 241.
        int[] rDigit = shuffle(new int[]{0, 1, 2, 3, 4});
        float[] prizeXVol = {516 * ScreenScale.scale, 604 * ScreenScale.scale, 386 * ScreenScale.scale, 492 * ScreenScale.scale, 597 * ScreenScale.scale};
        float[] prizeYOne = {124 * ScreenScale.scale, 124 * ScreenScale.scale, 241 * ScreenScale.scale, 241 * ScreenScale.scale, 241 * ScreenScale.scale};
        float[] prizeYTwo = {163 * ScreenScale.scale, 163 * ScreenScale.scale, 280 * ScreenScale.scale, 280 * ScreenScale.scale, 280 * ScreenScale.scale};
        for (int i = 0, j = rDigit.length; i < j; i++) {
            // symbols here

            if (prizeString[i] == -1) {
                drawState.layers.add(new CardItem(false, 1, new float[]{prizeXVol[rDigit[i]]}, new float[]{prizeYOne[rDigit[i]]}, new String[]{String.format(FormatStrings.numberFormat, matchIndex[i])}, prizeVert, new float[]{1}, new int[]{}));
            } else {
                // The icon sits 4 scaled units right of and 41 above the spot where the number
                // would be.
                drawState.layers.add(new CardItem(false, 1, new float[]{prizeXVol[rDigit[i]] + 4 * ScreenScale.scale}, new float[]{prizeYOne[rDigit[i]] - 41 * ScreenScale.scale}, symbolIcons, new float[]{0}, new int[]{0}));
            }
            String matchstr = FormatStrings.numberFormat;
            int prizeAmount = prizeSet[i];
            // The first argument is true only for winning cells. x shifts by +6 under 10, 0 under
            // 100, -6 under 1000 and -12 from 1000 up, so 5000 sits 12 scaled units left.
            drawState.layers.add(new CardItem(i < winCount, 1, new float[]{prizeXVol[rDigit[i]] + (prizeAmount < 10 ? 6 * ScreenScale.scale : prizeAmount < 100 ? 0 * ScreenScale.scale : prizeAmount < 1000 ? -6 * ScreenScale.scale : -12 * ScreenScale.scale)}, new float[]{prizeYTwo[rDigit[i]]}, new String[]{String.format(matchstr, prizeAmount)}, prizeValue, new float[]{getFontScale(scaleTable, prizeAmount)}, new int[]{}));
        }

        //2. Draw Win number
        float[] baseWinIndex = {356 * ScreenScale.scale, 426 * ScreenScale.scale};
        float[] baseWinYOne = {124 * ScreenScale.scale, 142 * ScreenScale.scale};
        // -16777216 is opaque black as an ARGB int; the first win number gets an empty colour
        // array.
        int[][] baseWinColor = {{}, {-16777216}};
        for (int i = 0, j = matchSet.length; i < j; i++) {
            drawState.layers.add(new CardItem(false, 1, new float[]{baseWinIndex[i]}, new float[]{baseWinYOne[i]}, new String[]{String.format(FormatStrings.numberFormat, matchSet[i])}, prizeVert, new float[]{1}, baseWinColor[i]));
        }

        //3. Draw code
        drawState.layers.add(new CardItem(false, 1, new float[]{34 * ScreenScale.scale}, new float[]{342 * ScreenScale.scale}, new String[]{ScratchGameStore.random.nextInt(9000) + 1000 + " - " + String.format(FormatStrings.numberFormat, random_chance)}, prizeIndex, new float[]{0.9F}, new int[]{-16777216}));

        //4. Set win state & amount
        drawState.setVisible(prize_win);
        // The code line above pairs a random 1000 to 9999 number with random_chance, which holds
        // either the draw or the fixed lookup's cumulative weight. The count set here is the same
        // static winAmount that getWinCount returns.
        drawState.setCount(winAmount);
        return drawState;
    }
}
