/*
 * Builds one randomized scratch card. generateCard draws an outcome from a weighted odds table
 * chosen by level, and repeats the draw until the level and rate rules accept it. Inherited
 * helpers then fill a main grid of ten cells, three header numbers and a four-row bonus area to
 * match that outcome. Those arrays become CardItem layers at scaled positions, with shuffled slots
 * for cells and rows, strike lines through winning bonus rows and a serial line. Because a static
 * method writes winAmount, drawState and the other inherited fields, they are static and shared,
 * and the getters read whatever the last generated card left there.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

/**
 * Its instance methods only forward to or report on static state, so every instance describes the
 * most recently generated card.
 */
public class Card_500_aDay extends CardViewFactory {

    /**
     * Icon resources indexed by symbol number; entry 0 is the 10x icon drawn over a main cell, and
     * every value in bonusSymbols must be a valid index from 0 to 7.
     */
    private static int [] symbolIcons = {R.drawable.symbol_500_a_day_10x, R.drawable.symbol_common_6, R.drawable.symbol_common_7, R.drawable.symbol_common_17, R.drawable.symbol_common_18,R.drawable.symbol_common_20, R.drawable.symbol_common_23, R.drawable.symbol_common_45};

    /**
     * Each row is {symbol and multiplier, unit prize, weight out of 100000}, and the win is column
     * 0 times column 1, e.g. {5, 10, 500} pays 50. These weights sum to 29111, so about 29% of
     * draws win and any rand from 29111 up loses.
     */
    public static final int[][] defaultOdds = {
            {1, 3, 15000}, {2, 3, 8000}, {1, 10, 4000}, {2, 10, 1500}, {5, 10, 500}, {1, 100, 100}, {1, 1000, 10}, {1, 30000, 1}
    };
    /**
     * Weights sum to exactly 100000, so every draw from this table wins; the possible wins are 20,
     * 50, 100, 200 and 30000.
     */
    public static final int[][] oddsTierA = {
            {2, 10, 40000}, {5, 10, 40000}, {10, 10, 15000}, {2, 100, 4900}, {1, 30000, 100}
    };
    /**
     * Also sums to 100000, so it always wins; the possible wins are 100, 500, 1000 and 30000.
     */
    public static final int[][] oddsTierB = {
            {10, 10, 50000}, {5, 100, 40000}, {1, 1000, 9900}, {1, 30000, 100}
    };
    
    public static CardDrawState generateCard(Context context,int rate,int level){

        int [][] odds = defaultOdds;

        // Levels 7771 and 7773 use tier A and 7772 and 7774 use tier B; any other level, including
        // 7770, keeps the default table.
        switch (level){
            case 7771:
            case 7773:
                odds = oddsTierA;
                break;
            case 7772:
            case 7774:
                odds = oddsTierB;
                break;
        }

        // These are static inherited fields, so each call resets them before the helper calls
        // below.
        slotCount = 2;

        usedValues = new int[] {3, 6, 10, 20, 50, 100, 200, 500, 1000, 30000};
        valueCount = usedValues.length;

        // [0] = winning cells in the main area, [1] = winning rows in the bonus area
        int [] winCounts = new int [2];
        int [] headerNumbers = new int [3];
        boolean [] symbolCells = new boolean[10];
        int [] cellNumbers = new int[10];
        int [] cellPrizes = new int[10];
        int [] bonusSymbols = new int[12];
        int [] bonusPrizes = new int[4];

        // Counts the draws made; only the rate 3 retry rule reads it.
        int failureCount = 0;
        int rand;
        int index;
        boolean winGame;
        do {
            failureCount++;
            // rand keeps the last accepted draw, which is printed in the serial line at the end.
            rand = ScratchGameStore.random.nextInt(100000);

            winAmount = 0;

            int total = 0;

            winGame = false;

            // Walks the cumulative weights. With the default table, rand 20000 passes 15000 and
            // stops at 23000, so index is 1 and the win is 2 * 3 = 6. If no row is reached, index
            // ends at odds.length and winGame stays false.
            for (index = 0; index < odds.length; index++) {
                total += odds[index][2];

                if (rand < total) {
                    winAmount = odds[index][0] * odds[index][1];
                    winGame = true;

                    break;
                }
            }
        }
        // At level 7770, rate 1 forces a win, rate 2 forces a loss, rate 3 allows up to three
        // draws to find a win, and rate 0 takes the first draw. Level 7773 redraws until the win
        // is at least 100, giving only 100, 200 or 30000; level 7774 redraws until at least 1000,
        // giving 1000 or 30000.
        while ((level == 7770 && ((rate != 0 && ((rate == 1 && !winGame) || (rate == 2 && winGame))) || (!winGame && failureCount < 3 && rate == 3)))
                || (level == 7773 && winAmount < 100)
                || (level == 7774 && winAmount < 1000));

        // index still points at the accepted odds row, because the draw loop breaks out as soon as
        // it wins.
        if (winGame) {

            ArrayList<int[]> pool_C = new ArrayList<>();
            int [] buffer;

            // Repeats the inherited search until pool_C holds at least one candidate, so the
            // random pick below never sees an empty list.
            do{
                int symbol = odds[index][0];

                int matches = countPaths(odds[index][0], slotCount);

                // buffer refers to the inherited pathBuffer array itself, not a copy, and is
                // handed on to both layout helpers.
                buffer = pathBuffer;

                collectPaths(symbol, matches, pool_C, buffer);

            } while (pool_C.size() == 0 );

            int [] candidate = pool_C.get(ScratchGameStore.random.nextInt(pool_C.size()));

            int [] slots = new int[slotCount];

            copyValues(slots, candidate, true);

            applyWeights(slots,symbolWeights);

            // The main area gets slot 0 and the row's unit prize. The returned count makes cells 0
            // to winCounts[0] - 1 the winners in all the code below.
            winCounts[0] = settleRow(slots[0], odds[index][1], deck, headerNumbers, cellNumbers, cellPrizes, buffer);

            // The drawing code reads bonusSymbols as four rows of three and bonusPrizes as one
            // prize per row, matching the 3 and 4 passed here. This area gets slot 1, and the
            // return is stored as the count of winning rows.
            winCounts[1] = fillCells(3, 4, slots[1], odds[index][1], new int[]{1, 2, 3, 4, 5, 6, 7}, bonusSymbols, bonusPrizes, buffer);
        } else {
            // A losing card still fills every array, passing symbol 0 and unit prize 0. Both
            // returned counts are ignored, and the win counts are forced to 0.
            int [] buffer = pathBuffer;

            settleRow(0, 0, deck, headerNumbers, cellNumbers, cellPrizes, buffer);

            fillCells(3, 4, 0, 0, new int[]{1, 2, 3, 4, 5, 6, 7}, bonusSymbols, bonusPrizes, buffer);

            winCounts[0] = 0;
            winCounts[1] = 0;
        }

        // Some winning cells show the 10x symbol instead of a number, with the prize divided by ten
        for(int cell = 0; cell < 10; cell++){
            // Only winning cells with a prize divisible by 10 qualify, each with a 1 in 10 chance;
            // a prize of 100 becomes the 10x icon over a shown 10. On a losing card winCounts[0]
            // is 0, so no cell qualifies.
            if(winCounts[0] > cell && cellPrizes[cell] % 10 == 0 && ScratchGameStore.random.nextInt(10) == 0){
                symbolCells[cell] = true;
                cellPrizes[cell] /= 10;
            }else{
                symbolCells[cell] = false;
            }
        }

        // drawState is the inherited static field the setters and overrides below work on,
        // replaced with a fresh state on each call.
        drawState = new CardDrawState();
        ArrayList<Path> pathList  = new ArrayList<>();
        Path path = new Path();

        // Font sizes and every coordinate are layout units multiplied by ScreenScale.scale.
        float [] amountFont = new float[] {40.0f * ScreenScale.scale};
        float [] countFont = new float[] {60.0f * ScreenScale.scale};
        float [] serialFont = new float[] {40.0f * ScreenScale.scale};

        // randomList maps each logical cell index to a screen slot, so the winners, which sit at
        // the front of the arrays, appear at random positions.
        int [] randomList = shuffle(new int[]{0,1,2,3,4,5,6,7,8,9});

        // Screen slots 0 to 4 form the top row and 5 to 9 the bottom row. co_M with co_Y_M place
        // the 10x icon, co_X with co_Y_2 the cell number, and co_Y with co_Y_3 the prize text.
        float [] co_X = new float[]{78.0f * ScreenScale.scale, 193.0f * ScreenScale.scale, 299.0f * ScreenScale.scale, 406.0f * ScreenScale.scale, 515.0f * ScreenScale.scale, 78.0f * ScreenScale.scale, 193.0f * ScreenScale.scale, 299.0f * ScreenScale.scale, 406.0f * ScreenScale.scale, 515.0f * ScreenScale.scale};
        float [] co_M = new float[]{67.0f * ScreenScale.scale, 182.0f * ScreenScale.scale, 288.0f * ScreenScale.scale, 395.0f * ScreenScale.scale, 503.0f * ScreenScale.scale, 67.0f * ScreenScale.scale, 182.0f * ScreenScale.scale, 288.0f * ScreenScale.scale, 395.0f * ScreenScale.scale, 503.0f * ScreenScale.scale};
        float [] co_Y = new float[]{66.0f * ScreenScale.scale, 181.0f * ScreenScale.scale, 287.0f * ScreenScale.scale, 394.0f * ScreenScale.scale, 502.0f * ScreenScale.scale, 66.0f * ScreenScale.scale, 181.0f * ScreenScale.scale, 287.0f * ScreenScale.scale, 394.0f * ScreenScale.scale, 502.0f * ScreenScale.scale};

        float [] co_Y_2 = new float[]{452.0f * ScreenScale.scale, 452.0f * ScreenScale.scale, 452.0f * ScreenScale.scale, 452.0f * ScreenScale.scale, 452.0f * ScreenScale.scale, 563.0f * ScreenScale.scale, 563.0f * ScreenScale.scale, 563.0f * ScreenScale.scale, 563.0f * ScreenScale.scale, 563.0f * ScreenScale.scale};
        float [] co_Y_M = new float[]{411.0f * ScreenScale.scale, 411.0f * ScreenScale.scale, 411.0f * ScreenScale.scale, 411.0f * ScreenScale.scale, 411.0f * ScreenScale.scale, 523.0f * ScreenScale.scale, 523.0f * ScreenScale.scale, 523.0f * ScreenScale.scale, 523.0f * ScreenScale.scale, 523.0f * ScreenScale.scale};
        float [] co_Y_3 = new float[]{491.0f * ScreenScale.scale, 491.0f * ScreenScale.scale, 491.0f * ScreenScale.scale, 491.0f * ScreenScale.scale, 491.0f * ScreenScale.scale, 602.0f * ScreenScale.scale, 602.0f * ScreenScale.scale, 602.0f * ScreenScale.scale, 602.0f * ScreenScale.scale, 602.0f * ScreenScale.scale};

        for(int index1 = 0; index1 < 10; index1++){

            if(symbolCells[index1]){
                drawState.layers.add( new CardItem(false,1, new float[]{co_M[randomList[index1]]},new float[]{co_Y_M[randomList[index1]]},new int[]{symbolIcons[0]},new float[]{0f},new int[]{0}));
            }else{
                drawState.layers.add( new CardItem(false,1,new float[]{co_X[randomList[index1]]},new float[]{co_Y_2[randomList[index1]]},new String[]{String.format(FormatStrings.numberFormat,cellNumbers[index1])}, countFont, new float[]{1f},new int[]{}));
            }

            int prize = cellPrizes[index1];

            // The 30000 prize is shown as its per-day amount, 30000 / 60 = 500 followed by /DAY,
            // at a smaller 0.55 scale.
            if(prize == 30000){
                int dayV =  prize / 60;
                drawState.layers.add( new CardItem((index1< winCounts[0]),1, new float[]{co_Y[randomList[index1]] - 2.0f * ScreenScale.scale},new float[]{co_Y_3[randomList[index1]]},new String[]{String.format(FormatStrings.numberFormat,dayV) + "/DAY"}, amountFont,new float[]{0.55f},new int[]{}));
            }else{
                // Shorter numbers shift further right so text of different widths lines up: 20 for
                // one digit, 15 for two, 11 for three and 4 for more, before scaling. The first
                // argument is true only for winning cells.
                drawState.layers.add( new CardItem((index1< winCounts[0]),1, new float[]{co_Y[randomList[index1]] + ( prize < 10 ? 20.0f : ((prize < 100 ? 15.0f : (prize < 1000 ? 11.0f : 4.0f))) ) * ScreenScale.scale},new float[]{co_Y_3[randomList[index1]]},new String[]{String.format(FormatStrings.numberFormat, prize)}, amountFont,new float[]{getFontScale(scaleTable,prize)},new int[]{}));
            }
        }

        // The three header numbers sit in one row at y 362; only the second and third pass
        // Color.BLACK.
        drawState.layers.add( new CardItem(false,1, new float[]{194.0f * ScreenScale.scale},new float[]{362.0f * ScreenScale.scale},new String[]{String.format(FormatStrings.numberFormat,headerNumbers[0])}, countFont, new float[]{1f},new int[]{}));
        drawState.layers.add( new CardItem(false,1, new float[]{290.0f * ScreenScale.scale},new float[]{362.0f * ScreenScale.scale},new String[]{String.format(FormatStrings.numberFormat, headerNumbers[1])}, countFont, new float[]{1f},new int[]{Color.BLACK}));
        drawState.layers.add( new CardItem(false,1, new float[]{382.0f * ScreenScale.scale},new float[]{362.0f * ScreenScale.scale},new String[]{String.format(FormatStrings.numberFormat, headerNumbers[2])}, countFont, new float[]{1f},new int[]{Color.BLACK}));

        // symbolList maps screen row r to logical bonus row symbolList[r], whose symbols are
        // bonusSymbols[symbolList[r] * 3] to [symbolList[r] * 3 + 2]. For example, symbolList[0] =
        // 2 shows symbols 6, 7 and 8 in the top-left row.
        int [] symbolList = shuffle(new int[]{0,1,2,3});

        float [] co_X_9 = new float[] {78.0f * ScreenScale.scale, 138.0f * ScreenScale.scale,  198.0f * ScreenScale.scale};
        float [] co_Y_9 = new float[] {770.0f * ScreenScale.scale, 770.0f * ScreenScale.scale,  770.0f * ScreenScale.scale};
        float [] co_X_10 = new float[] {78.0f * ScreenScale.scale, 138.0f * ScreenScale.scale,  198.0f * ScreenScale.scale};
        float [] co_Y_10 = new float[] {846.0f * ScreenScale.scale, 846.0f * ScreenScale.scale,  846.0f * ScreenScale.scale};
        float [] co_X_11 = new float[] {374.0f * ScreenScale.scale, 434.0f * ScreenScale.scale,  494.0f * ScreenScale.scale};
        float [] co_Y_11 = new float[] {770.0f * ScreenScale.scale, 770.0f * ScreenScale.scale,  770.0f * ScreenScale.scale };
        float [] co_X_12 = new float[] {374.0f * ScreenScale.scale, 434.0f * ScreenScale.scale,  494.0f * ScreenScale.scale};
        float [] co_Y_12 = new float[] {846.0f * ScreenScale.scale, 846.0f * ScreenScale.scale,  846.0f * ScreenScale.scale};

        // Prize text positions for screen rows 0 to 3: the left column top and bottom, then the
        // right column top and bottom, matching the symbol rows above.
        float [] co_X_Bonus = new float[] {  254.0f * ScreenScale.scale,  254.0f * ScreenScale.scale,  551.0f * ScreenScale.scale,  551.0f * ScreenScale.scale};
        float [] co_Y_Bonus = new float[] {  803.0f * ScreenScale.scale,  879.0f * ScreenScale.scale,  803.0f * ScreenScale.scale,  879.0f * ScreenScale.scale};

        drawState.layers.add( new CardItem(false,3, new float[]{co_X_9[0], co_X_9[1], co_X_9[2]},new float[]{co_Y_9[0], co_Y_9[1], co_Y_9[2]},new int[]{
                symbolIcons[bonusSymbols[symbolList[0] * 3]],
                symbolIcons[bonusSymbols[symbolList[0] * 3 + 1]],
                symbolIcons[bonusSymbols[symbolList[0] * 3 + 2]]
        },new float[]{0f,0f,0f},new int[]{0,0,0}));
        drawState.layers.add( new CardItem(false,3,new float[]{co_X_10[0], co_X_10[1], co_X_10[2]},new float[]{co_Y_10[0], co_Y_10[1], co_Y_10[2]},new int[]{
                symbolIcons[bonusSymbols[symbolList[1] * 3]],
                symbolIcons[bonusSymbols[symbolList[1] * 3 + 1]],
                symbolIcons[bonusSymbols[symbolList[1] * 3 + 2]]
        },new float[]{0f,0f,0f},new int[]{0,0,0}));

        drawState.layers.add( new CardItem(false,3,new float[]{co_X_11[0], co_X_11[1], co_X_11[2]},new float[]{co_Y_11[0], co_Y_11[1], co_Y_11[2]},new int[]{
                symbolIcons[bonusSymbols[symbolList[2] * 3]],
                symbolIcons[bonusSymbols[symbolList[2] * 3 + 1]],
                symbolIcons[bonusSymbols[symbolList[2] * 3 + 2]]
        },new float[]{0f,0f,0f},new int[]{0,0,0}));

        drawState.layers.add( new CardItem(false,3,new float[]{co_X_12[0], co_X_12[1], co_X_12[2]},new float[]{co_Y_12[0], co_Y_12[1], co_Y_12[2]},new int[]{
                symbolIcons[bonusSymbols[symbolList[3] * 3]],
                symbolIcons[bonusSymbols[symbolList[3] * 3 + 1]],
                symbolIcons[bonusSymbols[symbolList[3] * 3 + 2]]
        },new float[]{0f,0f,0f},new int[]{0,0,0}));

        for(int index_B = 0; index_B< 4; index_B++){
            // Uses the same symbolList mapping, so each prize stays beside its own three symbols.
            int prize = bonusPrizes[symbolList[index_B]];
            if(prize == 30000){
                int dayV =  prize / 60;
                drawState.layers.add( new CardItem(false,1, new float[]{co_X_Bonus[index_B] - 2.0f * ScreenScale.scale},new float[]{co_Y_Bonus[index_B]},new String[]{String.format(FormatStrings.numberFormat,dayV) + "/DAY"}, amountFont,new float[]{0.55f},new int[]{ Color.BLACK}));
            }else{
                // Offsets 14, 10, 6 and -1 line up bonus prizes of one, two, three and more
                // digits.
                drawState.layers.add( new CardItem(false,1, new float[]{co_X_Bonus[index_B] + ( prize < 10 ? 14.0f : ((prize < 100 ? 10.0f : (prize < 1000 ? 6.0f : -1.0f ))) ) * ScreenScale.scale},new float[]{co_Y_Bonus[index_B]},new String[]{String.format(FormatStrings.numberFormat, prize)}, amountFont,new float[]{getFontScale(scaleTable,prize)},new int[]{ Color.BLACK}));
            }
        }

        if(winGame){
            float [] co_X_R = new float[]{76.0f * ScreenScale.scale, 76.0f * ScreenScale.scale,372.0f * ScreenScale.scale,372.0f * ScreenScale.scale};
            float [] co_EX_R = new float[]{244.0f * ScreenScale.scale, 244.0f * ScreenScale.scale,538.0f * ScreenScale.scale,538.0f * ScreenScale.scale};
            float [] co_Y_R = new float[]{790.0f * ScreenScale.scale,  866.0f * ScreenScale.scale,790.0f * ScreenScale.scale,866.0f * ScreenScale.scale};

            for(int index_A = 0; index_A < 4; index_A++){
                // Winning bonus rows are the logical rows below winCounts[1], so a line is drawn
                // across each screen row whose mapped row qualifies. All the lines share one Path.
                if(symbolList[index_A] < winCounts[1]){
                    path.moveTo(co_X_R[index_A],co_Y_R[index_A]);
                    path.lineTo(co_EX_R[index_A],co_Y_R[index_A]);
                }
            }

            pathList.add(path);
            drawState.setPaths(pathList);
        }

        // The serial is a random eight-digit number from 10000000 to 99999999, followed by the
        // accepted draw rand.
        drawState.layers.add( new CardItem(false,1,new float[]{54.0f * ScreenScale.scale},new float[]{981.0f * ScreenScale.scale},new String[]{(ScratchGameStore.random.nextInt(90000000) + 10000000) + " - " + String.format(FormatStrings.numberFormat, rand)}, serialFont,new float[]{ 1.0f},new int[]{Color.BLACK}));

        drawState.setVisible(winGame);

        // Only the 30000 prize marks the state scratched, which is the same case isPaidPerDay
        // reports.
        drawState.setScratched(winAmount == 30000);

        // When drawState.enabled is set, the count is the per-day amount, so a 30000 win gives
        // 500; otherwise it is the full win.
        drawState.setCount(drawState.enabled ? winAmount / 60 : winAmount);

        return drawState;
    }

    /**
     * Delegates to the static builder, so each call also overwrites the shared static state.
     */
    @Override
    public CardDrawState createCardView(Context context, int rate, int level) {
        return generateCard(context,rate,level);
    }

    @Override
    public int getRevealPercent() {
        return 40;
    }

    /**
     * Reflects the most recently generated card, since winAmount is static.
     */
    @Override
    public boolean isPaidPerDay() {
        return winAmount == 30000;
    }

    @Override
    public boolean isRevealed() {
        return true;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_500_a_day_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_500_a_day_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_500_a_day_snap;
    }

    @Override
    public int getPrice() {
        return 3;
    }

    /**
     * Returns the full win of the last generated card, not the per-day figure.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 1.55f;
    }

    @Override
    public int getLayoutWidth() {
        return 660;
    }
}
