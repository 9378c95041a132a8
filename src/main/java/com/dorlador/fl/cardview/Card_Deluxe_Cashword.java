/*
 * Generates one randomized crossword-style scratch card. It chooses a prize table by product id,
 * then either forces a prize or draws a weighted one, and turns that prize into a target count of
 * completed words in an 11x11 and a 7x7 letter grid plus optional bonus flags. It then retries
 * grid tables, letter shuffles, a bonus word and marked cells until they meet exactly those
 * targets, and emits CardItem layers and one line Path into the static CardViewFactory.drawState.
 * buildCard also writes the static winAmount that getWinCount reads, so the latest card built
 * decides what every instance reports.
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
import app.data.ByteTable;
import app.data.GridSetA;
import app.data.GridSetB;
import app.data.GridSetC;
import app.data.GridSetD;
import app.data.ScaleState;
import app.data.ScreenScale;
import data.WordPool;
import app.data.WordSetA;
import app.data.WordSetB;
import app.data.WordSetC;

public class Card_Deluxe_Cashword extends CardViewFactory {
    /**
     * Each row is {prize, weight}, and buildCard reads the weights as cumulative ranges over a
     * 0..99999 draw. These weights sum to 25,839, so a drawn serial below that wins and the rest
     * lose. For example, serial 12,000 passes 10,000 but falls under 17,328, which gives prize 10.
     */
    public static final int[][] standardPrizes = {
        {5, 10_000}, {10, 7_328}, {15, 4_500},
        {20, 2_000}, {30, 1_000}, {50, 500},
        {100, 300}, {250, 150}, {500, 50},
        {5_000, 10}, {75_000, 1}
    };
    /**
     * Weights here sum to exactly 100,000, so every draw from 0..99999 lands in some row. A card
     * on this table always has a prize, and the smallest is 20.
     */
    public static final int[][] mediumPrizes = {
        {20, 22_899}, {30, 40_000}, {50, 25_000},
        {100, 8_000}, {250, 3_000}, {500, 1_000},
        {5_000, 100}, {75_000, 1}
    };
    /**
     * Weights also sum to 100,000, so every draw wins at least 100. 75,000 is far likelier here
     * (193 in 100,000) than on the standard table (1 in 100,000).
     */
    public static final int[][] premiumPrizes = {
        {100, 25_807}, {250, 50_000}, {500, 22_000},
        {5_000, 2_000}, {75_000, 193}
    };
    /**
     * Icons are indexed by letter value: 0 is the block and 1 to 26 are the plain letters a to z.
     * Each further block of 26 is another variant: +26 the _x letters, +52 the _red letters and
     * +78 the _x_red letters, 105 entries in all. For example, letter 3 unmarked uses 3 and 55
     * (symbol_c, symbol_c_red), and marked it uses 29 and 81 (symbol_c_x, symbol_c_x_red).
     */
    private static int[] symbolIcons = new int[]{
        R.drawable.symbol_crossword_block, R.drawable.symbol_a, R.drawable.symbol_b, R.drawable.symbol_c, R.drawable.symbol_d, R.drawable.symbol_e, R.drawable.symbol_f, R.drawable.symbol_g,
        R.drawable.symbol_h, R.drawable.symbol_i, R.drawable.symbol_j, R.drawable.symbol_k, R.drawable.symbol_l, R.drawable.symbol_m, R.drawable.symbol_n, R.drawable.symbol_o,
        R.drawable.symbol_p, R.drawable.symbol_q, R.drawable.symbol_r, R.drawable.symbol_s, R.drawable.symbol_t, R.drawable.symbol_u, R.drawable.symbol_v, R.drawable.symbol_w,
        R.drawable.symbol_x, R.drawable.symbol_y, R.drawable.symbol_z, R.drawable.symbol_a_x, R.drawable.symbol_b_x, R.drawable.symbol_c_x, R.drawable.symbol_d_x, R.drawable.symbol_e_x,
        R.drawable.symbol_f_x, R.drawable.symbol_g_x, R.drawable.symbol_h_x, R.drawable.symbol_i_x, R.drawable.symbol_j_x, R.drawable.symbol_k_x, R.drawable.symbol_l_x, R.drawable.symbol_m_x,
        R.drawable.symbol_n_x, R.drawable.symbol_o_x, R.drawable.symbol_p_x, R.drawable.symbol_q_x, R.drawable.symbol_r_x, R.drawable.symbol_s_x, R.drawable.symbol_t_x, R.drawable.symbol_u_x,
        R.drawable.symbol_v_x, R.drawable.symbol_w_x, R.drawable.symbol_x_x, R.drawable.symbol_y_x, R.drawable.symbol_z_x, R.drawable.symbol_a_red, R.drawable.symbol_b_red, R.drawable.symbol_c_red,
        R.drawable.symbol_d_red, R.drawable.symbol_e_red, R.drawable.symbol_f_red, R.drawable.symbol_g_red, R.drawable.symbol_h_red, R.drawable.symbol_i_red, R.drawable.symbol_j_red, R.drawable.symbol_k_red,
        R.drawable.symbol_l_red, R.drawable.symbol_m_red, R.drawable.symbol_n_red, R.drawable.symbol_o_red, R.drawable.symbol_p_red, R.drawable.symbol_q_red, R.drawable.symbol_r_red, R.drawable.symbol_s_red,
        R.drawable.symbol_t_red, R.drawable.symbol_u_red, R.drawable.symbol_v_red, R.drawable.symbol_w_red, R.drawable.symbol_x_red, R.drawable.symbol_y_red, R.drawable.symbol_z_red, R.drawable.symbol_a_x_red,
        R.drawable.symbol_b_x_red, R.drawable.symbol_c_x_red, R.drawable.symbol_d_x_red, R.drawable.symbol_e_x_red, R.drawable.symbol_f_x_red, R.drawable.symbol_g_x_red, R.drawable.symbol_h_x_red, R.drawable.symbol_i_x_red,
        R.drawable.symbol_j_x_red, R.drawable.symbol_k_x_red, R.drawable.symbol_l_x_red, R.drawable.symbol_m_x_red, R.drawable.symbol_n_x_red, R.drawable.symbol_o_x_red, R.drawable.symbol_p_x_red, R.drawable.symbol_q_x_red,
        R.drawable.symbol_r_x_red, R.drawable.symbol_s_x_red, R.drawable.symbol_t_x_red, R.drawable.symbol_u_x_red, R.drawable.symbol_v_x_red, R.drawable.symbol_w_x_red, R.drawable.symbol_x_x_red, R.drawable.symbol_y_x_red,
        R.drawable.symbol_z_x_red
    };

    // Shuffles the letters until exactly wordRows big-grid words and wordCols small-grid words
    // can be built from the first symbolCount letters; gives up after 1000 tries.
    private static boolean fitsLayout(int[] source, int symbolCount, int wordRows, int wordCols,
            int[][] rowIndices, int[][] colIndices, boolean[] rowMarks, boolean[] colMarks) {
        // rowMatches and colMatches hold the counts from the latest shuffle, and the loop test
        // compares them with the requested counts. A shuffle that completes too many words is
        // therefore rejected just like one that completes too few.
        int iterations = 0;
        int rowMatches = 0;
        int colMatches = 0;
        // Each pass shuffles the result of the previous pass rather than the original order.
        int[] symbols = source;

        do {
            symbols = CardViewFactory.shuffle(symbols);

            rowMatches = 0;
            // A big-grid word counts as completed only when every one of its letters is among
            // symbols[0..symbolCount-1]. With symbolCount 18, eight of the 26 letters are left out
            // on each pass. A 0 ends a word early, so shorter words in the 9-slot records are
            // zero-padded.
            for (int row = 0; row < 19; row++) {
                boolean valid = true;

                for (int pos = 0; pos < 9; pos++) {
                    int target = rowIndices[row][pos];
                    if (target == 0) break;

                    boolean found = false;
                    // The scan has no early exit, so each letter costs a full symbolCount
                    // comparisons; found only needs to turn true once.
                    for (int i = 0; i < symbolCount; i++) {
                        if (target == symbols[i]) found = true;
                    }

                    if (!found) {
                        valid = false;
                        rowMarks[row] = false;
                        break;
                    }
                }

                // rowMarks is an output: after the last pass it tells the caller which of the 19
                // big-grid words are completed. buildCard later reads it to place marks and draw
                // lines. It is also written on a failed run, so the return value decides whether
                // it can be used.
                rowMarks[row] = valid;
                if (valid) rowMatches++;
            }

            colMatches = 0;
            // Runs the same test for the 9 small-grid words, each up to 6 letters, and writes the
            // result into colMarks.
            for (int col = 0; col < 9; col++) {
                boolean valid = true;

                for (int pos = 0; pos < 6; pos++) {
                    int target = colIndices[col][pos];
                    if (target == 0) break;

                    boolean found = false;
                    for (int i = 0; i < symbolCount; i++) {
                        if (target == symbols[i]) found = true;
                    }

                    if (!found) {
                        valid = false;
                        colMarks[col] = false;
                        break;
                    }
                }

                colMarks[col] = valid;
                if (valid) colMatches++;
            }

            iterations++;

            // The cap is tested after the increment, so the loop makes at most 1,001 shuffles and
            // breaks with iterations at 1,001.
            if (iterations > 1_000) break;
        } while (rowMatches != wordRows || colMatches != wordCols);

        // True means rowMarks and colMarks describe a shuffle whose counts equal wordRows and
        // wordCols. False means the 1,001st shuffle still missed, and the marks only reflect that
        // last attempt.
        return iterations <= 1_000;
    }

    public static CardDrawState buildCard(Context ctx, int mode, int productId) {
        // Product ids 7771 and 7773 use the medium table and 7772 and 7774 the premium one. Every
        // other id, including the forced ids 7775 to 7777, uses the standard table.
        int[][] prizeTable = standardPrizes;
        if (productId == 7_771 || productId == 7_773) {
            prizeTable = mediumPrizes;
        } else if (productId == 7_772 || productId == 7_774) {
            prizeTable = premiumPrizes;
        }

        // These statics live on the shared factory, so they stay set for later cards. They are
        // assigned before randomValue is called for the bonus values below.
        CardViewFactory.slotCount = 1;
        CardViewFactory.usedValues = new int[]{5, 10, 15, 20, 30, 50};
        CardViewFactory.valueCount = CardViewFactory.usedValues.length;

        // These are the default targets for a card without a prize: one completed word in each
        // grid, each dropped to zero on its own 1-in-5 chance. A prize case below overwrites only
        // the counts it names, so the other count keeps its 0 or 1 from here.
        int wordRows = 1;
        int wordCols = 1;

        // There are two bonus slots. A prize case that sets isBonus[slot] also overrides
        // bonusValues[slot]; otherwise the slot keeps the value from randomValue and stays unset.
        boolean[] isBonus = new boolean[]{false, false};
        int[] bonusValues = new int[]{CardViewFactory.randomValue(), CardViewFactory.randomValue()};
        if (ScratchGameStore.random.nextInt(5) == 0) {
            wordRows = 0;
        }

        if (ScratchGameStore.random.nextInt(5) == 0) {
            wordCols = 0;
        }

        int symbolCount = 18;
        // Letter values 1 to 26 index symbolIcons. Only the first symbolCount (18) entries count
        // as available letters in the word checks, and only they are drawn in the letter rows at
        // the bottom.
        int[] symbols = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};

        // The sizes follow the table records: 349 = 121 cells of an 11x11 grid + 19 word records
        // of 12 bytes. Likewise 130 = 49 cells of a 7x7 grid + 9 records of 9 bytes.
        byte[][] bigMaps = new byte[10][349];
        byte[][] smallMaps = new byte[10][130];
        byte[] bigGrid = new byte[349];
        byte[] smallGrid = new byte[130];
        int[][] bigGrid2D = new int[11][11];
        int[][] smallGrid2D = new int[7][7];
        boolean[][] bigActive = new boolean[11][11];
        boolean[][] smallActive = new boolean[7][7];
        // These hold per-word working data, refilled for each attempted layout: the letters, then
        // start x, start y and direction, plus the completion flags that fitsLayout sets.
        int[][] rowLetters = new int[19][9];
        int[][] colLetters = new int[9][6];
        int[][] rowPositions = new int[19][3];
        int[][] colPositions = new int[9][3];
        boolean[] rowValid = new boolean[19];
        boolean[] colValid = new boolean[9];
        // Word lengths are listed by record index, longest first: big-grid word 0 has 9 letters
        // and word 18 has 3, and small-grid word 0 has 6. Marking and line drawing use these
        // lengths, not the zero terminator, so the table records must list words in this order.
        int[] rowLen = new int[]{9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3};
        int[] colLen = new int[]{6, 6, 5, 5, 4, 4, 4, 3, 3};
        int serial = 0;
        int tier = 0;

        // Only ids 7775, 7776 and 7777 set tier, which sends them to the forced-prize branch below
        // instead of a random draw.
        switch (productId) {
            case 7_775:
            case 7_776:
            case 7_777:
                tier = 1;
                break;
        }

        boolean won = false;

        // On the forced path the id fixes the prize at 75,000, 5,000 or 500. serial becomes the
        // cumulative weight up to and including that prize's row. For example, 7777 on the
        // standard table gives 10,000+7,328+4,500+2,000+1,000+500+300+150+50 = 25,828.
        if (tier != 0) {
            CardViewFactory.winAmount = 0;
            int index = 0;
            switch (productId) {
                case 7_775:
                    index = 75_000;
                    break;
                case 7_776:
                    index = 5_000;
                    break;
                case 7_777:
                    index = 500;
                    break;
            }

            int sum = 0;

            int[][] rows = prizeTable;
            int count = rows.length;
            // winAmount is overwritten with each row's prize while sum grows, and the loop stops
            // on the matching row. If no row matches, winAmount ends as the last row's prize.
            for (int col = 0; col < count; col++) {
                sum += rows[col][1];
                CardViewFactory.winAmount = rows[col][0];
                if (index != CardViewFactory.winAmount) {
                    continue;
                }

                break;
            }

            // no row with the forced prize
            if (index != CardViewFactory.winAmount) {
                sum = 0;
            }

            won = true;
            serial = sum;
        } else {
            int attempts = 0;

            // On the random path the draw repeats until the product and mode rules at the end of
            // the loop accept it. There is no attempt cap; the attempts count is used only by mode
            // 3.
            while (true) {
                ++attempts;

                // serial is uniform over 0..99999 and is mapped through the cumulative weights, so
                // a table whose weights sum to 100,000 always yields a prize. The serial is also
                // printed on the card.
                serial = ScratchGameStore.random.nextInt(100_000);
                CardViewFactory.winAmount = 0;
                won = false;

                int sum = 0;
                int[][] rows = prizeTable;
                int count = rows.length;

                for (int col = 0; col < count; col++) {
                    sum += rows[col][1];
                    if (serial < sum) {
                        CardViewFactory.winAmount = rows[col][0];
                        won = true;
                        break;
                    }
                }

                // The draw is accepted unless a rule fails. For id 7770 only: mode 1 needs a
                // prize, mode 2 needs none, mode 3 retries a no-prize draw until the third
                // attempt, and mode 0 or any other mode takes anything. Separately, 7773 redraws
                // until the prize is at least 100 and 7774 until it is at least 500. For example,
                // 7770 in mode 1 on the standard table wins 25,839 in 100,000 draws, so it loops
                // about four times on average.
                if ((productId != 7_770 || mode == 0 || (mode != 1 || won) && (mode != 2 || !won) && (won || attempts >= 3 || mode != 3)) && (productId != 7_773 || CardViewFactory.winAmount >= 100) && (productId != 7_774 || CardViewFactory.winAmount >= 500)) {
                    break;
                }
            }
        }

        boolean showFifty = false;
        // When set, a marked letter has to lie on a completed word of that grid; otherwise none may
        boolean bigMarkHit = false;
        boolean smallMarkHit = false;
        // Maps the prize to the card's visible pattern: completed-word counts per grid, which
        // bonus slots show a set value, whether the fifty value shows, and whether a mark must
        // land on a completed word. Within each prize amount every option has the same chance.
        // Prizes with no case, including 0, leave the defaults.
        switch (CardViewFactory.winAmount) {
            // For example, a 5 prize gives either two big-grid words, two small-grid words, or one
            // bonus slot set to 5. The count that is not named keeps its default of 0 or 1.
            case 5:
                switch (ScratchGameStore.random.nextInt(3)) {
                    case 0:
                        wordRows = 2;
                        break;
                    case 1:
                        wordCols = 2;
                        break;
                    case 2:
                        int slot = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot] = 5;
                        isBonus[slot] = true;
                        break;
                }
                break;
            case 10:
                switch (ScratchGameStore.random.nextInt(5)) {
                    case 0:
                        wordRows = 3;
                        break;
                    case 1:
                        wordCols = 3;
                        break;
                    case 2:
                        wordRows = 2;
                        wordCols = 2;
                        break;
                    case 3:
                        int slot = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot] = 5;
                        isBonus[slot] = true;
                        wordRows = 2;
                        break;
                    case 4:
                        int slot2 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot2] = 5;
                        isBonus[slot2] = true;
                        wordCols = 2;
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                switch (ScratchGameStore.random.nextInt(5)) {
                    case 0:
                        wordRows = 4;
                        break;
                    case 1:
                        wordCols = 4;
                        break;
                    case 2:
                        wordCols = 2;
                        wordRows = 3;
                        break;
                    case 3:
                        wordCols = 3;
                        wordRows = 2;
                        break;
                    case 4:
                        int slot = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot] = 5;
                        isBonus[slot] = true;
                        wordCols = 2;
                        wordRows = 2;
                        break;
                    default:
                        break;
                }
                break;
            case 20:
                switch (ScratchGameStore.random.nextInt(6)) {
                    case 0:
                        wordRows = 4;
                        wordCols = 2;
                        break;
                    case 1:
                        wordRows = 2;
                        wordCols = 4;
                        break;
                    case 2:
                        wordRows = 3;
                        wordCols = 3;
                        break;
                    case 3:
                        int slot = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot] = 5;
                        isBonus[slot] = true;
                        wordRows = 3;
                        wordCols = 2;
                        break;
                    case 4:
                        int slot2 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot2] = 5;
                        isBonus[slot2] = true;
                        wordRows = 2;
                        wordCols = 3;
                        break;
                    case 5:
                        bonusValues[0] = 5;
                        bonusValues[1] = 5;
                        isBonus[0] = true;
                        isBonus[1] = true;
                        wordRows = 2;
                        wordCols = 2;
                        break;
                    default:
                        break;
                }
                break;
            case 30:
                switch (ScratchGameStore.random.nextInt(7)) {
                    case 0:
                        wordRows = 5;
                        break;
                    case 1:
                        wordCols = 5;
                        break;
                    case 2:
                        wordCols = 4;
                        wordRows = 4;
                        break;
                    case 3:
                        int slot = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot] = 10;
                        isBonus[slot] = true;
                        wordCols = 3;
                        wordRows = 3;
                        break;
                    case 4:
                        int slot2 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot2] = 5;
                        isBonus[slot2] = true;
                        wordCols = 3;
                        wordRows = 4;
                        break;
                    case 5:
                        int slot3 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot3] = 5;
                        isBonus[slot3] = true;
                        wordCols = 4;
                        wordRows = 3;
                        break;
                    case 6:
                        int slot4 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot4] = 10;
                        isBonus[slot4] = true;
                        wordCols = 2;
                        wordRows = 4;
                        break;
                    default:
                        break;
                }
                break;
            // Option 1 changes no word counts and only shows the fifty value. Options 6 and 7 pair
            // three completed words with a mark that must fall on one of them.
            case 50:
                switch (ScratchGameStore.random.nextInt(8)) {
                    case 0:
                        wordRows = 6;
                        break;
                    case 1:
                        showFifty = true;
                        break;
                    case 2:
                        int slot2 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot2] = 5;
                        isBonus[slot2] = true;
                        wordCols = 4;
                        wordRows = 5;
                        break;
                    case 3:
                        int slot3 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot3] = 5;
                        isBonus[slot3] = true;
                        wordCols = 5;
                        wordRows = 4;
                        break;
                    case 4:
                        int slot4 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot4] = 10;
                        isBonus[slot4] = true;
                        wordCols = 3;
                        wordRows = 5;
                        break;
                    case 5:
                        int slot5 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot5] = 10;
                        isBonus[slot5] = true;
                        wordCols = 5;
                        wordRows = 3;
                        break;
                    case 6:
                        bigMarkHit = true;
                        wordRows = 3;
                        break;
                    case 7:
                        smallMarkHit = true;
                        wordCols = 3;
                        break;
                }
                break;
            case 100:
                switch (ScratchGameStore.random.nextInt(5)) {
                    case 0:
                        wordRows = 7;
                        break;
                    case 1:
                        int slot = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot] = 10;
                        isBonus[slot] = true;
                        bigMarkHit = true;
                        wordCols = 4;
                        wordRows = 4;
                        break;
                    case 2:
                        int slot2 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot2] = 10;
                        isBonus[slot2] = true;
                        smallMarkHit = true;
                        wordCols = 4;
                        wordRows = 4;
                        break;
                    case 3:
                        bigMarkHit = true;
                        wordRows = 3;
                        showFifty = true;
                        break;
                    case 4:
                        smallMarkHit = true;
                        wordCols = 3;
                        showFifty = true;
                        break;
                    default:
                        break;
                }
                break;
            case 250:
                switch (ScratchGameStore.random.nextInt(3)) {
                    case 0:
                        int slot = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot] = 50;
                        isBonus[slot] = true;
                        bigMarkHit = true;
                        wordRows = 5;
                        showFifty = true;
                        break;
                    case 1:
                        int slot2 = ScratchGameStore.random.nextInt(2);
                        bonusValues[slot2] = 50;
                        isBonus[slot2] = true;
                        smallMarkHit = true;
                        wordCols = 5;
                        showFifty = true;
                        break;
                    case 2:
                        bigMarkHit = true;
                        wordRows = 6;
                        break;
                }
                break;
            case 500:
                switch (ScratchGameStore.random.nextInt(2)) {
                    case 0:
                        wordRows = 8;
                        break;
                    case 1:
                        bigMarkHit = true;
                        wordRows = 7;
                        break;
                }
                break;
            // The two largest prizes show purely as big-grid words, 9 and 10 of the 19, while
            // wordCols keeps its 0 or 1 default.
            case 5_000:
                wordRows = 9;
                break;
            case 75_000:
                wordRows = 10;
                break;
        }

        int iterations = 0;
        byte[] word = null;

        boolean generated;
        // This is the outer retry. Each pass picks fresh grid tables, letter order, bonus word and
        // marks. Any stage that fails leaves generated false and continues, and continue inside a
        // do-while jumps to the while test, which repeats the pass.
        do {
            generated = false;

            // These are four independent picks: a big-grid set, a small-grid set, and a record
            // index from 0 to 9 into each set. Every listed set must therefore hold at least 10
            // records.
            int mapA = ScratchGameStore.random.nextInt(10);
            int mapB = ScratchGameStore.random.nextInt(10);
            int targetIndex = ScratchGameStore.random.nextInt(10);
            int sourceIndex = ScratchGameStore.random.nextInt(10);

            switch (mapA) {
                case 0:
                    bigMaps = GridSetA.first;
                    break;
                case 1:
                    bigMaps = GridSetA.second;
                    break;
                case 2:
                    bigMaps = GridSetA.third;
                    break;
                case 3:
                    bigMaps = GridSetD.first;
                    break;
                case 4:
                    bigMaps = GridSetD.second;
                    break;
                case 5:
                    bigMaps = GridSetD.third;
                    break;
                case 6:
                    bigMaps = GridSetB.first;
                    break;
                case 7:
                    bigMaps = GridSetB.second;
                    break;
                case 8:
                    bigMaps = GridSetB.third;
                    break;
                case 9:
                    bigMaps = GridSetC.first;
                    break;
            }

            switch (mapB) {
                case 0:
                    smallMaps = WordSetA.first;
                    break;
                case 1:
                    smallMaps = WordSetA.second;
                    break;
                case 2:
                    smallMaps = WordSetA.third;
                    break;
                case 3:
                    smallMaps = WordSetB.first;
                    break;
                case 4:
                    smallMaps = WordSetB.second;
                    break;
                case 5:
                    smallMaps = WordSetB.third;
                    break;
                case 6:
                    smallMaps = WordSetC.first;
                    break;
                case 7:
                    smallMaps = WordSetC.second;
                    break;
                case 8:
                    smallMaps = WordSetC.third;
                    break;
                case 9:
                    smallMaps = ByteTable.table;
                    break;
            }

            // Copies whole records, cells plus word table, into the reused working arrays.
            for (int i = 0; i < 349; ++i) {
                bigGrid[i] = bigMaps[targetIndex][i];
            }

            for (int i = 0; i < 130; ++i) {
                smallGrid[i] = smallMaps[sourceIndex][i];
            }

            // Unpacks the cells row-major. When drawn, the first index becomes the screen x axis
            // (r*44 + 150), so bigGrid2D[x][y] is read column-then-row on screen. A value of 0 or
            // less is a non-letter cell and never gets a mark.
            for (int r = 0; r < 11; ++r) {
                for (int c = 0; c < 11; ++c) {
                    bigGrid2D[r][c] = bigGrid[r * 11 + c];
                }
            }

            for (int r = 0; r < 7; ++r) {
                for (int c = 0; c < 7; ++c) {
                    smallGrid2D[r][c] = smallGrid[r * 7 + c];
                }
            }

            // Word table: letters followed by start x, start y and direction
            for (int r = 0; r < 19; ++r) {
                // Records start after the 121 grid cells, 12 bytes each; for example, word 2 has
                // letters at 145 to 153 and position bytes at 154, 155 and 156. rowValid is
                // cleared here and filled by fitsLayout.
                int base = r * 12 + 121;

                for (int c = 0; c < 9; ++c) {
                    rowLetters[r][c] = bigGrid[base + c];
                }

                rowPositions[r][0] = bigGrid[base + 9];
                rowPositions[r][1] = bigGrid[base + 10];
                rowPositions[r][2] = bigGrid[base + 11];
                rowValid[r] = false;
            }

            for (int r = 0; r < 9; ++r) {
                // Small-grid records start after the 49 cells, 9 bytes each: 6 letters, then start
                // x, start y and direction. For example, word 1 spans 58 to 66.
                int base = r * 9 + 49;

                for (int c = 0; c < 6; ++c) {
                    colLetters[r][c] = smallGrid[base + c];
                }

                colPositions[r][0] = smallGrid[base + 6];
                colPositions[r][1] = smallGrid[base + 7];
                colPositions[r][2] = smallGrid[base + 8];
                colValid[r] = false;
            }

            // False means this layout could not reach the exact word counts within 1,001 shuffles,
            // so the pass restarts with new tables.
            generated = fitsLayout(symbols, symbolCount, wordRows, wordCols,
                rowLetters, colLetters, rowValid, colValid);

            if (!generated) {
                continue;
            }

            // Pick a bonus word whose two parts are complete exactly when the bonus is won
            do {
                // Any of the first 1,000 pool words may be chosen, and this loop keeps drawing
                // with no cap until one fits both bonus flags. Here generated is reused to mean
                // "try again".
                word = WordPool.words[ScratchGameStore.random.nextInt(1_000)];
                boolean match = true;

                // Part one is word[0..3]; it is complete when all four letters are among the
                // available symbols.
                for (int i = 0; i < 4; ++i) {
                    boolean exists = false;
                    for (int slot = 0; slot < symbolCount; ++slot) {
                        if (word[i] == symbols[slot]) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        match = false;
                    }
                }

                // Part one must be complete exactly when isBonus[0] is set. Only then is part two,
                // word[4..6], checked against isBonus[1] the same way, and the loop exits only
                // when both agree.
                if ((!isBonus[0] || match) && (isBonus[0] || !match)) {
                    match = true;
                    for (int i = 0; i < 3; ++i) {
                        boolean exists = false;
                        for (int slot = 0; slot < symbolCount; ++slot) {
                            if (word[i + 4] == symbols[slot]) {
                                exists = true;
                                break;
                            }
                        }

                        if (!exists) {
                            match = false;
                        }
                    }

                    if ((!isBonus[1] || match) && (isBonus[1] || !match)) {
                        generated = false;
                    } else {
                        generated = true;
                    }
                } else {
                    generated = true;
                }
            } while (generated);

            // Big-grid marks: each try clears all marks, scatters new ones, and keeps them only if
            // they meet the bigMarkHit rule. After 1,001 failed tries the whole layout is dropped.
            iterations = 0;

            do {
                generated = false;

                for (int r = 0; r < 11; ++r) {
                    for (int c = 0; c < 11; ++c) {
                        bigActive[r][c] = false;
                    }
                }

                // Makes three to five picks, but a cell can be picked twice, so fewer distinct
                // cells may end up marked.
                int picks = 3 + ScratchGameStore.random.nextInt(3);

                int scratched = 0;
                while (scratched < picks) {
                    int r = ScratchGameStore.random.nextInt(11);
                    int c = ScratchGameStore.random.nextInt(11);

                    // Blocks and empty cells are skipped without counting, so the loop needs at
                    // least one positive cell to finish.
                    if (bigGrid2D[r][c] <= 0) {
                        continue;
                    }

                    bigActive[r][c] = true;
                    scratched++;
                }

                boolean wordFound = false;
                boolean reject = false;

                // Only completed words are checked. Direction 0 walks the first index from the
                // start x at a fixed y; any other direction walks the second index from the start
                // y at a fixed x, for rowLen cells. wordFound records whether any mark sits on any
                // completed word.
                for (int row = 0; row < 19; ++row) {
                    if (!rowValid[row]) {
                        continue;
                    }

                    boolean active = false;
                    if (rowPositions[row][2] == 0) {
                        int col = rowPositions[row][1];

                        for (int idx = rowPositions[row][0]; idx < rowPositions[row][0] + rowLen[row]; idx++) {
                            if (bigActive[idx][col]) {
                                active = true;
                                wordFound = true;
                                break;
                            }
                        }
                    } else {
                        int col = rowPositions[row][0];

                        for (int idx = rowPositions[row][1]; idx < rowPositions[row][1] + rowLen[row]; ++idx) {
                            if (bigActive[col][idx]) {
                                active = true;
                                wordFound = true;
                                break;
                            }
                        }
                    }

                    if (!bigMarkHit && active) {
                        reject = true;
                    }
                }

                if (bigMarkHit && !wordFound) {
                    reject = true;
                }

                iterations++;

                // After 1,001 tries the marks are given up. generated stays false, so the check
                // below restarts the outer pass.
                if (iterations > 1_000) {
                    generated = false;
                    break;
                }

                if (!reject) {
                    generated = true;
                }
            } while (!generated);

            if (!generated) {
                continue;
            }

            iterations = 0;

            do {
                generated = false;

                for (int r = 0; r < 7; ++r) {
                    for (int c = 0; c < 7; ++c) {
                        smallActive[r][c] = false;
                    }
                }

                // nextInt(1) always returns 0, so the small grid always gets exactly two picks,
                // possibly on the same cell.
                int picks = 2 + ScratchGameStore.random.nextInt(1);

                int scratched = 0;
                while (scratched < picks) {
                    int r = ScratchGameStore.random.nextInt(7);
                    int c = ScratchGameStore.random.nextInt(7);

                    if (smallGrid2D[r][c] <= 0) {
                        continue;
                    }

                    smallActive[r][c] = true;
                    scratched++;
                }

                boolean wordFound = false;
                boolean reject = false;

                // Applies the same acceptance test as the big grid, using colPositions, colLen and
                // the smallMarkHit rule.
                for (int col = 0; col < 9; ++col) {
                    if (!colValid[col]) {
                        continue;
                    }

                    boolean active = false;
                    if (colPositions[col][2] == 0) {
                        int row = colPositions[col][1];

                        for (int idx = colPositions[col][0]; idx < colPositions[col][0] + colLen[col]; ++idx) {
                            if (smallActive[idx][row]) {
                                active = true;
                                wordFound = true;
                                break;
                            }
                        }
                    } else {
                        int row = colPositions[col][0];

                        for (int idx = colPositions[col][1]; idx < colPositions[col][1] + colLen[col]; ++idx) {
                            if (smallActive[row][idx]) {
                                active = true;
                                wordFound = true;
                                break;
                            }
                        }
                    }

                    if (!smallMarkHit && active) {
                        reject = true;
                    }
                }

                if (smallMarkHit && !wordFound) {
                    reject = true;
                }

                iterations++;

                // Running out of tries here leaves generated false, and the outer while test then
                // retries. Success in this loop is the only way out of the outer loop.
                if (iterations > 1_000) {
                    generated = false;
                    break;
                }

                if (!reject) {
                    generated = true;
                }
            } while (!generated);
        } while (!generated);

        // Replaces the shared static draw state; every layer and path below is added to this new
        // object.
        CardViewFactory.drawState = new CardDrawState();
        CardViewFactory.drawState.visible = true;

        ArrayList<Path> pathList = new ArrayList<>();
        Path path = new Path();

        for (int r = 0; r < 11; ++r) {
            for (int c = 0; c < 11; ++c) {
                // Each cell is one layer at (r*44+150, c*44+460) before scaling. Its two icons are
                // the cell value plus an offset: unmarked adds 0 and 52, marked adds 26 and 78,
                // following the symbolIcons layout. The last argument passes the raw cell value.
                CardViewFactory.drawState.layers.add(new CardItem(false, 1, new float[]{(r * 44 + 150) * ScreenScale.scale}, new float[]{(c * 44 + 460) * ScreenScale.scale}, new int[]{symbolIcons[bigGrid2D[r][c] + (bigActive[r][c] ? 26 : 0)]}, new int[]{symbolIcons[bigGrid2D[r][c] + (bigActive[r][c] ? 78 : 52)]}, new float[]{0.0f}, new int[]{0}, new int[]{bigGrid2D[r][c]}));
            }
        }

        for (int r = 0; r < 7; ++r) {
            for (int c = 0; c < 7; ++c) {
                // Uses the same scheme for the small grid, placed from (331, 115) with the same
                // 44-pixel pitch.
                CardViewFactory.drawState.layers.add(new CardItem(false, 1, new float[]{(r * 44 + 331) * ScreenScale.scale}, new float[]{(c * 44 + 115) * ScreenScale.scale}, new int[]{symbolIcons[smallGrid2D[r][c] + (smallActive[r][c] ? 26 : 0)]}, new int[]{symbolIcons[smallGrid2D[r][c] + (smallActive[r][c] ? 78 : 52)]}, new float[]{0.0f}, new int[]{0}, new int[]{smallGrid2D[r][c]}));
            }
        }

        // Two-digit bonus values shift 10 pixels left; for example, 5 is drawn at x 247 and 50 at
        // 237. -16,777,216 is the ARGB int of opaque black, and isBonus sets the item's first
        // flag.
        int value = bonusValues[0];
        CardViewFactory.drawState.layers.add(new CardItem(isBonus[0], 1, new float[]{(247 - (value < 10 ? 0 : 10)) * ScreenScale.scale}, new float[]{271.0f * ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, bonusValues[0])}, new float[]{45.0f * ScreenScale.scale}, new float[]{1.0f}, new int[]{-16_777_216}));
        int value2 = bonusValues[1];
        CardViewFactory.drawState.layers.add(new CardItem(isBonus[1], 1, new float[]{(75 - (value2 < 10 ? 0 : 10)) * ScreenScale.scale}, new float[]{409.0f * ScreenScale.scale}, new String[]{String.format(FormatStrings.numberFormat, bonusValues[1])}, new float[]{45.0f * ScreenScale.scale}, new float[]{1.0f}, new int[]{-16_777_216}));

        // Screen positions for the bonus word letters by index. Indices 0 to 3 run across at y
        // 247, and 4 and 6 sit above and below index 1 at x 69; index 5 is a zero placeholder.
        float[] symbolX = new float[]{
            25.0f * ScreenScale.scale,
            69.0f * ScreenScale.scale,
            113.0f * ScreenScale.scale,
            157.0f * ScreenScale.scale,
            69.0f * ScreenScale.scale,
            0.0f * ScreenScale.scale,
            69.0f * ScreenScale.scale
        };
        float[] symbolY = new float[]{
            247.0f * ScreenScale.scale,
            247.0f * ScreenScale.scale,
            247.0f * ScreenScale.scale,
            247.0f * ScreenScale.scale,
            203.0f * ScreenScale.scale,
            0.0f * ScreenScale.scale,
            291.0f * ScreenScale.scale
        };

        // Bonus word letters; index 5 has no cell
        for (int r = 0; r < 7; ++r) {
            if (r == 5) continue;

            // Uses the same two-icon scheme as the grids but always unmarked: word[r] and word[r]
            // + 52.
            CardViewFactory.drawState.layers.add(new CardItem(false, 1, new float[]{symbolX[r]}, new float[]{symbolY[r]}, new int[]{symbolIcons[word[r]]}, new int[]{symbolIcons[word[r] + 52]}, new float[]{0.0f}, new int[]{0}, new int[]{word[r]}));
        }

        // The available letters show in two rows of nine, 65 pixels apart; for example, r = 10
        // gives x = 1*65 + 22 = 87 and y = 1046. Each letter also adds a ScaleState holding its
        // letter value.
        for (int r = 0; r < symbolCount; ++r) {
            int x = r % 9 * 65 + 22;
            int y = r < 9 ? 983 : 1046;

            CardViewFactory.drawState.layers.add(new CardItem(false, 1, new float[]{(x + 33) * ScreenScale.scale}, new float[]{(y + 22) * ScreenScale.scale}, new int[]{symbolIcons[symbols[r]]}, new float[]{0.0f}, new int[]{0}));
            CardViewFactory.drawState.shapes.add(new ScaleState((x + 55) * ScreenScale.scale, (y + 44) * ScreenScale.scale, symbols[r]));
        }

        int prizeValue;
        // Without the flag, the shown value is drawn from 45 to 55 and redrawn while it equals 50.
        // Only a card with showFifty therefore displays exactly 50.
        if (!showFifty) {
            do {
                prizeValue = ScratchGameStore.random.nextInt(11) + 45;
            } while (prizeValue == 50);
        } else {
            prizeValue = 50;
        }

        CardViewFactory.drawState.layers.add(new CardItem(showFifty, 1, new float[]{42.0f * ScreenScale.scale}, new float[]{532.0f * ScreenScale.scale}, new String[]{prizeValue + ""}, new float[]{60.0f * ScreenScale.scale}, new float[]{1.0f}, new int[]{-16_777_216}));

        for (int r = 0; r < 19; ++r) {
            // Line length in pixels before scaling is (letters - 1) * 44 + 1, so a 9-letter word
            // gives 353. Only completed words get a segment.
            int width = (rowLen[r] - 1) * 44 + 1;

            if (!rowValid[r]) {
                continue;
            }

            // Direction 0 draws a horizontal segment, matching the first-index walk used for
            // marks. Vertical segments start 2 pixels further right (171 against 169).
            if (rowPositions[r][2] == 0) {
                path.moveTo((rowPositions[r][0] * 44 + 169) * ScreenScale.scale, (rowPositions[r][1] * 44 + 480) * ScreenScale.scale);
                path.lineTo((rowPositions[r][0] * 44 + 169) * ScreenScale.scale + width * ScreenScale.scale, (rowPositions[r][1] * 44 + 480) * ScreenScale.scale);
            } else {
                path.moveTo((rowPositions[r][0] * 44 + 171) * ScreenScale.scale, (rowPositions[r][1] * 44 + 480) * ScreenScale.scale);
                path.lineTo((rowPositions[r][0] * 44 + 171) * ScreenScale.scale, (rowPositions[r][1] * 44 + 480) * ScreenScale.scale + width * ScreenScale.scale);
            }
        }

        // Draws the same segments for the small grid, based at (350, 135) for horizontal or (352,
        // 135) for vertical.
        for (int r = 0; r < 9; ++r) {
            int width = (colLen[r] - 1) * 44 + 1;

            if (!colValid[r]) {
                continue;
            }

            if (colPositions[r][2] == 0) {
                path.moveTo((colPositions[r][0] * 44 + 350) * ScreenScale.scale, (colPositions[r][1] * 44 + 135) * ScreenScale.scale);
                path.lineTo((colPositions[r][0] * 44 + 350) * ScreenScale.scale + width * ScreenScale.scale, (colPositions[r][1] * 44 + 135) * ScreenScale.scale);
            } else {
                path.moveTo((colPositions[r][0] * 44 + 352) * ScreenScale.scale, (colPositions[r][1] * 44 + 135) * ScreenScale.scale);
                path.lineTo((colPositions[r][0] * 44 + 352) * ScreenScale.scale, (colPositions[r][1] * 44 + 135) * ScreenScale.scale + width * ScreenScale.scale);
            }
        }

        // Each won bonus part gets its own fixed segment: part one runs horizontally along y 268,
        // part two vertically down x 90.
        if (isBonus[0]) {
            path.moveTo(40.0f * ScreenScale.scale, 268.0f * ScreenScale.scale);
            path.lineTo(185.0f * ScreenScale.scale, 268.0f * ScreenScale.scale);
        }

        if (isBonus[1]) {
            path.moveTo(90.0f * ScreenScale.scale, 220.0f * ScreenScale.scale);
            path.lineTo(90.0f * ScreenScale.scale, 316.0f * ScreenScale.scale);
        }

        // All segments share one Path, so the draw state gets a single-element list.
        pathList.add(path);
        CardViewFactory.drawState.setPaths(pathList);

        // Prints the serial between two random 5-digit numbers (10000 to 99999). On the forced
        // path the middle part is the cumulative weight computed above.
        CardViewFactory.drawState.layers.add(new CardItem(false, 1, new float[]{36.0f * ScreenScale.scale}, new float[]{1_176.0f * ScreenScale.scale}, new String[]{(ScratchGameStore.random.nextInt(90_000) + 10_000) + "-" + String.format(FormatStrings.numberFormat, serial) + "-" + (ScratchGameStore.random.nextInt(90_000) + 10_000)}, new float[]{45.0f * ScreenScale.scale}, new float[]{0.85f}, new int[]{-16_777_216}));
        // won covers both the weighted draw and the forced path. setCount receives the prize,
        // which is 0 when nothing was won.
        CardViewFactory.drawState.setVisible(won);
        CardViewFactory.drawState.setCount(CardViewFactory.winAmount);

        return CardViewFactory.drawState;
    }

    /**
     * Delegates to the static builder, so the returned state is also left in
     * CardViewFactory.drawState.
     */
    @Override
    public CardDrawState createCardView(Context ctx, int mode, int productId) {
        return buildCard(ctx, mode, productId);
    }

    @Override
    public int getRevealPercent() {
        return 20;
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
        return R.drawable.card_deluxe_cashword_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_deluxe_cashword_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_deluxe_cashword_snap;
    }

    @Override
    public int getPrice() {
        return 5;
    }

    /**
     * Reads the static prize set by the most recent buildCard call, whichever instance made it.
     */
    @Override
    public int getWinCount() {
        return CardViewFactory.winAmount;
    }

    @Override
    public float getImageScale() {
        return 2.0f;
    }

    @Override
    public float getLineWidth() {
        return 1.25f;
    }

    @Override
    public int getLayoutWidth() {
        return 671;
    }
}
