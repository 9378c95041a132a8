/*
 * Builds one scratch card with nine rows of four symbols, each row with a number and a prize, plus
 * two bonus groups of three numbers with one prize each. buildCard picks a prize level from a
 * weighted table chosen by the card key, with forced redraws for key 7770, minimum wins for 7773
 * and 7774, and fixed prizes for 7775 to 7777. It gives the two slot values of the chosen path to
 * fillCells for the rows and placeNumberColumn for the bonus groups. The outcome becomes icon,
 * text and underline layers of a CardDrawState. Static fields inherited from CardViewFactory,
 * including winAmount, are overwritten on each build and read back by getWinCount.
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

public class Card_Lucky_Numbers extends CardViewFactory {

    /**
     * Amounts are 2, 4, 10, 20, 50, 100, 200, 1000 and 20000, matching usedValues. The weights
     * total 26136 of 100000, so about 74% of draws from this table lose.
     */
    public static final int[][] defaultOdds = {
            {1, 2, 14000}, {2, 2, 7000}, {5, 2, 3000}, {2, 10, 1500}, {5, 10, 500},
            {2, 50, 100}, {1, 200, 30}, {10, 100, 5}, {1, 20000, 1}};

    /**
     * The weights total 100000, so every draw wins; the amounts are 50, 100, 200, 1000 and 20000.
     */
    public static final int[][] doubleOdds = {
            {5, 10, 30000}, {2, 50, 30000}, {1, 200, 35000}, {10, 100, 4900}, {1, 20000, 100}};

    /**
     * The weights also total 100000; the amounts are 200, 1000 and 20000.
     */
    public static final int[][] tripleOdds = {
            {1, 200, 60000}, {10, 100, 39000}, {1, 20000, 1000}};

    /**
     * Fourteen icons, indexed by the values written into matchIndex; the list 0 to 13 passed to
     * fillCells covers exactly these entries.
     */
    private static int[] symbolIcons = new int[]{
            R.drawable.symbol_common_4,
            R.drawable.symbol_common_5,
            R.drawable.symbol_common_6,
            R.drawable.symbol_common_7,
            R.drawable.symbol_common_9,
            R.drawable.symbol_common_10,
            R.drawable.symbol_common_11,
            R.drawable.symbol_common_20,
            R.drawable.symbol_common_24,
            R.drawable.symbol_common_28,
            R.drawable.symbol_common_37,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_84,
            R.drawable.symbol_common_88,
    };

    @Override
    public int getRevealPercent() {
        return 45;
    }

    /**
     * The type argument is the card key for buildCard; idx only changes the outcome for key 7770.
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
        return R.drawable.card_lucky_numbers_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_lucky_numbers_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_lucky_numbers_snap;
    }

    @Override
    public int getPrice() {
        return 2;
    }

    /**
     * Returns the static winAmount left by the most recent buildCard.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2F;
    }

    @Override
    public float getLineWidth() {
        return 1.4F;
    }

    @Override
    public int getLayoutWidth() {
        return 540;
    }

    /**
     * Any key other than 7770 to 7777 draws once from defaultOdds with no redraw.
     */
    public static CardDrawState buildCard(Context mContext, int idx, int cardKey) {
        //Define max slot and result
        slotCount = 2;
        // The first slot value feeds the symbol rows and the second feeds the bonus groups.
        usedValues = new int[]{2, 4, 10, 20, 50, 100, 200, 1000, 20000};
        valueCount = usedValues.length;

        int winCount;
        int[] matchSet = new int[2];
        // Sizes follow the layout: 36 = 9 rows × 4 symbols, 9 row prizes and row numbers, and 2
        // bonus groups of 3 numbers with one prize each.
        int matchIndex[] = new int[36];
        int[] prizeSet = new int[9];
        int[] winIndex = new int[9];
        int[][] prizeString = new int[2][3];
        int[] prizeNum = new int[2];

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
        // Each pass walks the table adding weights until the sum passes the draw. For example,
        // 20000 passes at 14000+7000 = 21000, which is row 1 with winAmount 2*2 = 4. A draw of
        // 30000 is above the 26136 total, so it loses.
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
                            // Losing passes 1 to 3 are redrawn; the fourth pass is kept whatever
                            // it shows.
                            if (!prize_win && retry_chance < 4) prize_shield = true;
                            break;
                    }
                }
                //Some card keys need a minimum win
                if (cardKey == 7773 && winAmount < 200) {
                    // 7773 accepts 200, 1000 or 20000 from doubleOdds, and 7774 accepts 1000 or
                    // 20000 from tripleOdds; each is 40% of draws.
                    prize_shield = true;
                } else if (cardKey == 7774 && winAmount < 1000) {
                    prize_shield = true;
                }
            } while (prize_shield);
        } else {
            // Fixed keys keep defaultOdds, so 20000, 1000 and 200 match rows 8, 7 and 6.
            winAmount = 0;
            int fixedPrize = 0;
            switch (cardKey) {
                case 7775:
                    fixedPrize = 20000;
                    break;
                case 7776:
                    fixedPrize = 1000;
                    break;
                case 7777:
                    fixedPrize = 200;
                    break;
            }

            prize_win = true;
            random_chance = 0;
            target_index = win_odd.length;
            for (int i = 0, j = win_odd.length; i < j; i++) {
                random_chance += win_odd[i][2];
                winAmount = win_odd[i][0] * win_odd[i][1];
                if (fixedPrize == winAmount) {
                    target_index = i;
                    // Stepping back one leaves random_chance inside the matched row's range, so
                    // the same number drawn in the random branch would give that row. For example,
                    // 200 gives 14000+7000+3000+1500+500+100+30-1 = 26129, which is at least 26100
                    // and below 26130.
                    random_chance--;
                    break;
                }
            }
            // no matching prize level: the code shows zero
            if (target_index == win_odd.length) {
                random_chance = 0;
            }
        }

        // The inner loop repeats until collectPaths adds at least one candidate; one is then
        // picked uniformly and passed through applyWeights.
        if (prize_win) {
            ArrayList<int[]> mulroot = new ArrayList<>();
            // retry until a combination for the prize level is found
            do {
                int prize_level = win_odd[target_index][0];
                int split_transition = countPaths(win_odd[target_index][0], slotCount);
                collectPaths(prize_level, split_transition, mulroot, pathBuffer);
            } while (mulroot.size() == 0);

            int[] tar_slotValues = mulroot.get(ScratchGameStore.random.nextInt(mulroot.size()));
            int[] tar_slotIndex = new int[slotCount];
            copyValues(tar_slotIndex, tar_slotValues, true);
            applyWeights(tar_slotIndex, symbolWeights);
            int main_slotValue = tar_slotIndex[0];
            int secondary_slotValue = tar_slotIndex[1];

            int base_prefix = win_odd[target_index][1];

            // The returned count of winning rows is kept in matchSet[0]; the drawing code treats
            // rows below that index as winners.
            winCount = fillCells(4, 9, main_slotValue, base_prefix, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, matchIndex, prizeSet, pathBuffer);
            matchSet[0] = winCount;
            // winCount is reused for the bonus groups, and group k is marked as winning when k is
            // below matchSet[1].
            winCount = placeNumberColumn(secondary_slotValue, base_prefix, deck, winIndex, prizeString, 2, 3, prizeNum, pathBuffer);
            matchSet[1] = winCount;
        } else {
            // no win value added
            fillCells(4, 9, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, matchIndex, prizeSet, pathBuffer);
            // A losing card still fills every row and group, using slot value 0 and factor 0, and
            // both win counts are set to zero.
            placeNumberColumn(0, 0, deck, winIndex, prizeString, 2, 3, prizeNum, pathBuffer);
            matchSet[0] = 0;
            matchSet[1] = 0;
        }

        // build the card layers
        drawState = new CardDrawState();

        //1. Draw underline
        ArrayList<Path> pt = new ArrayList<>();
        // One Path collects every underline; it is attached to drawState only on a win, so pt
        // stays unused otherwise.
        Path up = new Path();

        //2. Draw symbol & Prize index
        float[] prizeIndex = {33 * ScreenScale.scale};
        float[] prizeValue = {38 * ScreenScale.scale};
        // Row i is drawn at slot dRxVol[i], which scatters the winning low-index rows among the
        // nine positions.
        int[] dRxVol = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
        float[] dRxvertVol = {312 * ScreenScale.scale, 362 * ScreenScale.scale, 413 * ScreenScale.scale, 463 * ScreenScale.scale, 513 * ScreenScale.scale, 563 * ScreenScale.scale, 613 * ScreenScale.scale, 663 * ScreenScale.scale, 714 * ScreenScale.scale};
        float[] drxhorVol = {118 * ScreenScale.scale, 173 * ScreenScale.scale, 227 * ScreenScale.scale, 281 * ScreenScale.scale, 336 * ScreenScale.scale};
        float[] prizeYVol = {345 * ScreenScale.scale, 396 * ScreenScale.scale, 445 * ScreenScale.scale, 496 * ScreenScale.scale, 547 * ScreenScale.scale, 597 * ScreenScale.scale, 646 * ScreenScale.scale, 697 * ScreenScale.scale, 747 * ScreenScale.scale};
        float[] prizeXVol = {402 * ScreenScale.scale};
        float[] dRxString = {343 * ScreenScale.scale, 393 * ScreenScale.scale, 444 * ScreenScale.scale, 494 * ScreenScale.scale, 544 * ScreenScale.scale, 594 * ScreenScale.scale, 644 * ScreenScale.scale, 694 * ScreenScale.scale, 744 * ScreenScale.scale};
        for (int i = 0; i < 9; i++) {
            // ruleOne picks which of the five columns holds the row's number, and the four symbols
            // take the other columns in order. For example, with ruleOne 2, symbols k 0 to 3 go to
            // columns 0, 1, 3 and 4.
            int ruleOne = ScratchGameStore.random.nextInt(5);
            drawState.layers.add(new CardItem(false, 1, new float[]{drxhorVol[ruleOne]}, new float[]{prizeYVol[dRxVol[i]]}, new String[]{String.format(FormatStrings.numberFormat, winIndex[i])}, prizeValue, new float[]{1}, new int[]{}));
            for (int k = 0; k < 4; k++) {
                drawState.layers.add(new CardItem(false, 1, new float[]{drxhorVol[k + (k >= ruleOne ? 1 : 0)]}, new float[]{dRxvertVol[dRxVol[i]]}, new int[]{symbolIcons[matchIndex[i * 4 + k]]}, new float[]{0}, new int[]{0}));
            }
            int matchstr = prizeSet[i];
            // The prize x shifts by +15 under 10, +12 under 100, +8 under 1000 and 0 from 1000 up.
            // The first argument marks winning rows, and -16777216 is opaque black.
            drawState.layers.add(new CardItem(i < matchSet[0], 1, new float[]{prizeXVol[0] + (matchstr < 10 ? 15 * ScreenScale.scale : matchstr < 100 ? 12 * ScreenScale.scale : matchstr < 1000 ? 8 * ScreenScale.scale : matchstr < 1000 ? 4 * ScreenScale.scale : 0 * ScreenScale.scale)}, new float[]{dRxString[dRxVol[i]]}, new String[]{String.format(FormatStrings.numberFormat, matchstr)}, prizeIndex, new float[]{getFontScale(scaleTable, matchstr)}, new int[]{-16777216}));
        }

        //3. Draw bonus slots
        float[][] slotXVol = new float[2][];
        slotXVol[0] = new float[]{30 * ScreenScale.scale, 76 * ScreenScale.scale, 122 * ScreenScale.scale};
        slotXVol[1] = new float[]{297 * ScreenScale.scale, 343 * ScreenScale.scale, 389 * ScreenScale.scale};

        float[] slotYVol = {930 * ScreenScale.scale};
        float[] slotXString = {176 * ScreenScale.scale, 444 * ScreenScale.scale};
        float[] slotYString = {928 * ScreenScale.scale};
        // Group k's three numbers sit at slotXVol[k]. Its prize goes at slotXString[k], shifted
        // +20, +14, +8 or +2 as the amount grows past 10, 100 and 1000.
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < 3; i++) {
                drawState.layers.add(new CardItem(false, 1, new float[]{slotXVol[k][i]}, new float[]{slotYVol[0]}, new String[]{String.format(FormatStrings.numberFormat, prizeString[k][i])}, prizeValue, new float[]{1}, new int[]{}));
            }
            drawState.layers.add(new CardItem(k < matchSet[1], 1, new float[]{slotXString[k] + (prizeNum[k] < 10 ? 20 * ScreenScale.scale : prizeNum[k] < 100 ? 14 * ScreenScale.scale : prizeNum[k] < 1000 ? 8 * ScreenScale.scale : 2 * ScreenScale.scale)}, new float[]{slotYString[0]}, new String[]{String.format(FormatStrings.numberFormat, prizeNum[k])}, prizeIndex, new float[]{getFontScale(prizeNum[k])}, new int[]{}));
        }

        //4. Underline winning rows
        if (prize_win) {
            // Each underline runs from x 108 to 388 at the shuffled slot of a winning row, using
            // the same dRxVol mapping as the row text.
            float[] underlineY = {333 * ScreenScale.scale, 383 * ScreenScale.scale, 433 * ScreenScale.scale, 483 * ScreenScale.scale, 533 * ScreenScale.scale, 583 * ScreenScale.scale, 633 * ScreenScale.scale, 683 * ScreenScale.scale, 733 * ScreenScale.scale};
            for (int i = 0; i < 9; i++) {
                if (i < matchSet[0]) {
                    up.moveTo(108 * ScreenScale.scale, underlineY[dRxVol[i]]);
                    up.lineTo(388 * ScreenScale.scale, underlineY[dRxVol[i]]);
                }
            }
            pt.add(up);
            drawState.setPaths(pt);
        }

        //5. Draw code
        drawState.layers.add(new CardItem(false, 1, new float[]{12 * ScreenScale.scale}, new float[]{1093 * ScreenScale.scale}, new String[]{ScratchGameStore.random.nextInt(900000) + 100000 + " - " + String.format(FormatStrings.numberFormat, random_chance)}, new float[]{30 * ScreenScale.scale}, new float[]{0.9F}, new int[]{}));

        //6. Set win state & amount
        drawState.setVisible(prize_win);
        // The code line above pairs a random 100000 to 999999 number with random_chance.
        // setVisible receives prize_win, and the count is the static winAmount that getWinCount
        // returns.
        drawState.setCount(winAmount);
        return drawState;
    }
}
