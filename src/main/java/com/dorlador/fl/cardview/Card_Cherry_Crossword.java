/*
 * Generates one cherry crossword scratch card and turns it into a CardDrawState of drawable
 * layers, text labels and one strike-through path. generateCard first draws a prize from a
 * weighted table, or forces one for certain mType values, and maps that prize to a number of
 * winning words on each board. It then keeps picking stored grid layouts until solveLayout finds a
 * letter table giving exactly those counts and a cherry placement passes verifyLongWords and
 * verifyShortWords. The result is also kept in the inherited static fields drawState and
 * winAmount, so getWinCount reports the card built by the most recent generateCard or
 * createCardView call.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.fl.R;

import java.util.ArrayList;
import java.util.Random;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ByteTable;
import data.CardLabel;
import app.data.GridSetA;
import app.data.GridSetB;
import app.data.GridSetC;
import app.data.GridSetD;
import app.data.ScreenScale;
import app.data.WordSetA;
import app.data.WordSetB;
import app.data.WordSetC;

/**
 * Cherry crossword scratch card: an 11 x 11 letter board with 19 words,
 * a 7 x 7 letter board with 9 words and 18 revealed letters.
 */
public class Card_Cherry_Crossword extends CardViewFactory {

    /**
     * Each row is {prize, weight}, with weights out of the 0..99999 roll used in generateCard. The
     * weights sum to 25381, so a roll of 25381 or more matches no row and the card loses. For
     * example, a roll of 7000 passes the 6000 total and lands under 11628, giving a prize of 5.
     */
    public static final int[][] prizeTable = {
            {3, 6000}, {5, 5628}, {10, 5500},
            {15, 3500}, {20, 2500}, {25, 1500}, {50, 500},
            {100, 200}, {500, 50}, {5000, 2}, {125000, 1} };
    /**
     * These weights sum to exactly 100000 (7219 + 6 x 15000 + 2680 + 100 + 1), so every draw from
     * this table wins; mType 7771 and 7773 use it.
     */
    public static final int[][] prizeTableHigh = {
            {5, 7219}, {10, 15000}, {15, 15000}, {20, 15000},
            {25, 15000}, {50, 15000}, {100, 15000}, {500, 2680},
            {5000, 100}, {125000, 1} };
    /**
     * These weights also sum to 100000 (48850 + 30000 + 16200 + 4850 + 100), so every draw wins at
     * least 50; mType 7772 and 7774 use it.
     */
    public static final int[][] prizeTableLow = {
            {50, 48850}, {100, 30000}, {500, 16200},
            {5000, 4850}, {125000, 100} };

    /**
     * Indexed by cell code: 0 is the block, 1 to 26 are the letters a to z, code + 26 (27 to 52)
     * is the red form of that letter, 53 is the cherry and 54 the red cherry. Board bytes and
     * letter-table values are used directly as indexes into this array.
     */
    private static int[] symbolDrawables = { R.drawable.symbol_crossword_block,
            R.drawable.symbol_a,
            R.drawable.symbol_b,
            R.drawable.symbol_c,
            R.drawable.symbol_d,
            R.drawable.symbol_e,
            R.drawable.symbol_f,
            R.drawable.symbol_g,
            R.drawable.symbol_h,
            R.drawable.symbol_i,
            R.drawable.symbol_j,
            R.drawable.symbol_k,
            R.drawable.symbol_l,
            R.drawable.symbol_m,
            R.drawable.symbol_n,
            R.drawable.symbol_o,
            R.drawable.symbol_p,
            R.drawable.symbol_q,
            R.drawable.symbol_r,
            R.drawable.symbol_s,
            R.drawable.symbol_t,
            R.drawable.symbol_u,
            R.drawable.symbol_v,
            R.drawable.symbol_w,
            R.drawable.symbol_x,
            R.drawable.symbol_y,
            R.drawable.symbol_z,
            R.drawable.symbol_a_red,
            R.drawable.symbol_b_red,
            R.drawable.symbol_c_red,
            R.drawable.symbol_d_red,
            R.drawable.symbol_e_red,
            R.drawable.symbol_f_red,
            R.drawable.symbol_g_red,
            R.drawable.symbol_h_red,
            R.drawable.symbol_i_red,
            R.drawable.symbol_j_red,
            R.drawable.symbol_k_red,
            R.drawable.symbol_l_red,
            R.drawable.symbol_m_red,
            R.drawable.symbol_n_red,
            R.drawable.symbol_o_red,
            R.drawable.symbol_p_red,
            R.drawable.symbol_q_red,
            R.drawable.symbol_r_red,
            R.drawable.symbol_s_red,
            R.drawable.symbol_t_red,
            R.drawable.symbol_u_red,
            R.drawable.symbol_v_red,
            R.drawable.symbol_w_red,
            R.drawable.symbol_x_red,
            R.drawable.symbol_y_red,
            R.drawable.symbol_z_red,
            R.drawable.symbol_cherry,
            R.drawable.symbol_cherry_red,
    };

    /**
     * Counts the 19 long words whose every letter is either under a cherry on board or among the
     * first tableLen entries of table, and returns true only if that count equals expected
     * exactly. A word's letters end at the first 0 or after 9; pos[w] holds start x, start y and
     * direction. Because cherries act as wildcards, a cherry on the one missing letter of a
     * non-winning word raises the count above expected and fails the check.
     */
    private static boolean verifyLongWords(
            int[] table, int tableLen, int expected,
            int[][] words, int[][] pos, boolean[][] board) {
        int matchCount = 0;
        for (int w = 0; w < 19; w++) {
            // Any direction value other than 0 is treated as vertical, so the loop steps y instead
            // of x.
            boolean horizontal = pos[w][2] == 0;
            boolean alltable = true;
            for (int c = 0; c < 9; c++) {
                int val = words[w][c];
                // A 0 ends a shorter word, so the remaining slots are not checked and the word can
                // still count.
                if (val == 0) {
                    break;
                } else {
                    int x, y;
                    if (horizontal) {
                        x = pos[w][0] + c;
                        y = pos[w][1];
                    } else {
                        x = pos[w][0];
                        y = pos[w][1] + c;
                    }

                    if (board[x][y]) {
                        // cherry cells count as any letter
                        continue;
                    }
                    boolean found = false;
                    // Linear search over only the first tableLen entries; with tableLen 19 the
                    // entry at index 19 is not a usable letter.
                    for (int t = 0; t < tableLen; t++) {
                        if (val == table[t]) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        alltable = false;
                        break;
                    }
                }
            }
            if (alltable) {
                matchCount++;
            }
        }

        // Too many matches fails just as too few do.
        return matchCount == expected;
    }

    /**
     * Applies the same check as verifyLongWords to the 9 short words of the 7 x 7 board, each at
     * most 6 letters. generateCard passes the letter rows as words and the start/direction rows as
     * pos.
     */
    private static boolean verifyShortWords(
            int[] table, int tableLen, int expected,
            int[][] words, int[][] pos, boolean[][] board) {
        int matchCount = 0;
        for (int w = 0; w < 9; w++) {
            boolean horizontal = pos[w][2] == 0;
            boolean alltable = true;
            for (int c = 0; c < 6; c++) {
                int val = words[w][c];
                if (val == 0) {
                    break;
                } else {
                    int x, y;
                    if (horizontal) {
                        x = pos[w][0] + c;
                        y = pos[w][1];
                    } else {
                        x = pos[w][0];
                        y = pos[w][1] + c;
                    }

                    if (board[x][y]) {
                        // cherry cells count as any letter
                        continue;
                    }
                    boolean found = false;
                    for (int t = 0; t < tableLen; t++) {
                        if (val == table[t]) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        alltable = false;
                        break;
                    }
                }
            }
            if (alltable) {
                matchCount++;
            }
        }

        return matchCount == expected;
    }

    /**
     * Repeatedly calls shuffle on the table and counts, ignoring cherries, which long words (up to
     * 9 letters, 0-terminated) and which short words (up to 6 letters) use only the first tableLen
     * table entries, storing each word's result in hits and wordHits. It returns true once the
     * long count equals longMatch and the short count equals shortMatch in the same attempt. The
     * parameter wordPos receives the short words' letters here, not their positions. hits and
     * wordHits keep the results of the last attempt, and generateCard reads them afterwards.
     */
    private static boolean solveLayout(
            int[] table, int tableLen, int longMatch, int shortMatch,
            int[][] words, int[][] wordPos, boolean[] hits, boolean[] wordHits) {
        boolean longok = false;
        boolean shortok = false;
        int itr = 0;
        do {
            itr++;
            table = shuffle(table);
            int hit = 0;
            for (int w = 0; w < 19; w++) {
                boolean alltable = true;
                for (int c = 0; c < 9; c++) {
                    int val = words[w][c];
                    if (val == 0) {
                        break;
                    } else {
                        boolean found = false;
                        for (int t = 0; t < tableLen; t++) {
                            if (val == table[t]) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            hits[w] = false;
                            alltable = false;
                            break;
                        }
                    }
                }
                hits[w] = alltable;
                if (hits[w]) {
                    hit++;
                }
            }
            // Both counts must match in the same attempt; a pass on one board alone leads to
            // another shuffle.
            if (hit == longMatch) {
                longok = true;
            } else {
                longok = false;
            }
            hit = 0;
            for (int w = 0; w < 9; w++) {
                boolean alltable = true;
                for (int c = 0; c < 6; c++) {
                    int val = wordPos[w][c];
                    if (val == 0) {
                        break;
                    } else {
                        boolean found = false;
                        for (int t = 0; t < tableLen; t++) {
                            if (val == table[t]) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            wordHits[w] = false;
                            alltable = false;
                            break;
                        }
                    }
                }
                wordHits[w] = alltable;
                if (wordHits[w]) {
                    hit++;
                }
            }
            if (hit == shortMatch) {
                shortok = true;
            } else {
                shortok = false;
            }
            // The limit is checked after counting but before the loop condition, so attempt 1001
            // returns false even if it matched. That leaves at most 1000 usable attempts.
            if (itr > 1000) {
                // failed to auto gen the matching set
                return false;
            }
        } while (!(longok && shortok));
        return true;
    }

    /**
     * Picks the prize and builds the boards, letters and win lines of a new card.
     */
    public static CardDrawState generateCard(Context c, int mBet, int mType) {
        // mType 7771 or 7773 switches to prizeTableHigh and 7772 or 7774 to prizeTableLow; any
        // other value, including 7770 and 7775 to 7777, keeps prizeTable.
        int[][] prize_table = prizeTable;
        switch (mType) {
            case 7771:
            case 7773:
                prize_table = prizeTableHigh;
                break;
            case 7772:
            case 7774:
                prize_table = prizeTableLow;
                break;
        }
        // These inherited static fields are assigned before randomValue() is called. level keeps
        // its result unless a winning scenario below replaces it.
        slotCount = 1;
        usedValues = new int[]{ 3, 5, 10, 15, 20, 25, 50 };
        valueCount = usedValues.length;
        int level = randomValue();
        Random random = ScratchGameStore.random;
        // N: winning words on the big board, M: winning words on the small board
        int N = (random.nextInt(7) == 0) ? 0 : random.nextInt(2) + 1;
        int M = (random.nextInt(7) == 0) ? 0 : random.nextInt(2) + 1;
        // Letter codes 1 to 26 in order. After solveLayout, entries 0 to 17 are drawn as the
        // revealed letters and entries 18 and 19 as the level symbols.
        int[] table = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
                13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                25, 26 };

        // These starting arrays are replaced by references to stored sets inside the layout loop,
        // because every gridSet and wordSet value 0..9 has a case.
        byte[][] grids = new byte[10][349];
        byte[][] wordGrids = new byte[10][130];
        // grid1 packs 121 board cells followed by 19 records of 12 bytes (121 + 228 = 349). grid2
        // packs 49 cells followed by 9 records of 9 bytes (49 + 81 = 130).
        byte[] grid1 = new byte[349];
        byte[] grid2 = new byte[130];

        // Boards are indexed [x][y]: the first index is the column matched with a word's start x,
        // and the drawing code turns it into the horizontal coordinate.
        int[][] board = new int[11][11];
        int[][] wordBoard = new int[7][7];
        boolean[][] boardHits = new boolean[11][11];
        boolean[][] wordBoardHits = new boolean[7][7];
        // words and wordPosition hold letter codes, 9 and 6 per word; position and wordPos hold
        // start x, start y and direction. wordPosition holds letters despite its name.
        int[][] words = new int[19][9];
        int[][] wordPosition = new int[9][6];
        int[][] position = new int[19][3];
        int[][] wordPos = new int[9][3];

        boolean[] hits = new boolean[19];
        boolean[] wordHits = new boolean[9];

        // Fixed per-slot lengths used by the cherry checks and the strike lines instead of
        // scanning for the 0 terminator. Slot 0, for example, covers 9 cells from its start.
        int[] longWord = { 9, 8, 8, 7, 6, 6, 6, 5, 5,
                5, 4, 4, 4, 4, 4, 3, 3, 3, 3 };
        int[] shortWord = { 6, 6, 5, 5, 4, 4, 4, 3, 3 };
        // mType 7775, 7776 and 7777 skip the random draw and force a fixed prize.
        boolean prizeHit = false;
        switch (mType) {
            case 7775:
            case 7776:
            case 7777:
                prizeHit = true;
                break;
        }
        boolean won;
        if (!prizeHit) {
            int i = 0;
            // The draw repeats in these cases: mType 7770 with mBet 1 and a loss; mType 7770 with
            // mBet 2 and a win; mType 7770 with mBet 3 and a loss on one of the first two tries,
            // so at most 3 draws; mType 7773 below 100; mType 7774 below 500. mType 7770 with mBet
            // 0 takes the first draw.
            do {
                i++;
                // The roll is uniform over 0..99999 and is compared with running weight totals;
                // the first row whose total exceeds it gives the prize.
                int dice = ScratchGameStore.random.nextInt(100000);
                int threshold = 0;
                winAmount = 0;
                won = false;
                for (int[] odd : prize_table) {
                    threshold += odd[1];
                    if (dice < threshold) {
                        winAmount = odd[0];
                        won = true;
                        break;
                    }
                }
            } while (mType == 7770 && (mBet != 0 && (mBet == 1 && !won || mBet == 2 && won) || !won && i < 3 && mBet == 3)
                    || mType == 7773 && winAmount < 100 || mType == 7774 && winAmount < 500);
        } else {
            winAmount = 0;
            int target;
            switch (mType) {
                case 7775:
                    target = 125000;
                    break;
                case 7776:
                    target = 5000;
                    break;
                case 7777:
                    target = 500;
                    break;
                default:
                    target = 0;
                    break;
            }
            // Walks prize_table, which is prizeTable for these types, and stops at the row equal
            // to target. winAmount therefore ends as 500, 5000 or 125000.
            for (int[] odd : prize_table) {
                winAmount = odd[0];
                if (target == winAmount) {
                    break;
                }
            }
            won = true;
        }
        // levelMatch: the level symbol wins; the needsCherry flags demand a cherry in a winning word
        boolean levelMatch = false;
        boolean longNeedsCherry = false;
        boolean shortNeedsCherry = false;
        // Each prize picks one of several scenarios that set the winning-word counts N and M, the
        // level-symbol match, the shown level and the cherry demands. Counts a scenario leaves
        // unset keep their random value of 0 to 2, and a winAmount of 0 matches no case.
        switch (winAmount) {
            case 3:
                // Cases 0 and 1 share a branch, as do 2 and 3. Long words therefore come up 2 in
                // 5, short words 2 in 5 and the level match 1 in 5.
                switch (ScratchGameStore.random.nextInt(5)) {
                    case 0:
                    case 1:
                        N = 3;
                        break;
                    case 2:
                    case 3:
                        M = 3;
                        break;
                    case 4:
                        levelMatch = true;
                        level = 3;
                        break;
                }
                break;
            case 5:
                // Three of the four outcomes give 4 long words, so the level match at 5 comes up 1
                // in 4.
                switch (ScratchGameStore.random.nextInt(4)) {
                    case 0:
                    case 1:
                    case 2:
                        N = 4;
                        break;
                    case 3:
                        levelMatch = true;
                        level = 5;
                        break;
                }
                break;
            case 10:
                switch (ScratchGameStore.random.nextInt(5)) {
                    case 0:
                    case 1:
                        N = 5;
                        break;
                    case 2:
                    case 3:
                        M = 4;
                        break;
                    case 4:
                        levelMatch = true;
                        level = 10;
                        break;
                }
                break;
            case 15:
                // Six outcomes; cases 2 and 3 pair three long and three short words with a level
                // match at 3 and differ only in which board must show a cherry.
                switch (ScratchGameStore.random.nextInt(6)) {
                    case 0:
                    case 1:
                        N = 4;
                        M = 4;
                        break;
                    case 2:
                        N = 3;
                        M = 3;
                        levelMatch = true;
                        level = 3;
                        longNeedsCherry = true;
                        break;
                    case 3:
                        N = 3;
                        M = 3;
                        levelMatch = true;
                        level = 3;
                        shortNeedsCherry = true;
                        break;
                    case 4:
                        N = 4;
                        longNeedsCherry = true;
                        break;
                    case 5:
                        levelMatch = true;
                        level = 15;
                        break;
                }
                break;
            case 20:
                switch (ScratchGameStore.random.nextInt(5)) {
                    case 0:
                    case 1:
                    case 2:
                        N = 5;
                        M = 4;
                        break;
                    case 3:
                        levelMatch = true;
                        level = 5;
                        N = 4;
                        M = 4;
                        break;
                    case 4:
                        levelMatch = true;
                        level = 20;
                        break;
                }
                break;
            case 25:
                switch (ScratchGameStore.random.nextInt(4)) {
                    case 0:
                        N = 6;
                        break;
                    case 1:
                        M = 5;
                        break;
                    case 2:
                        N = 4;
                        M = 4;
                        longNeedsCherry = true;
                        break;
                    case 3:
                        levelMatch = true;
                        level = 25;
                        break;
                }
                break;
            case 50:
                // Nine outcomes, three of which (cases 0 to 2) give 6 long and 5 short words, so
                // that scenario comes up 1 in 3.
                switch (ScratchGameStore.random.nextInt(9)) {
                    case 0:
                    case 1:
                    case 2:
                        N = 6;
                        M = 5;
                        break;
                    case 3:
                        N = 4;
                        M = 4;
                        levelMatch = true;
                        level = 5;
                        longNeedsCherry = true;
                        shortNeedsCherry = true;
                        break;
                    case 4:
                        N = 6;
                        levelMatch = true;
                        level = 25;
                        break;
                    case 5:
                        M = 5;
                        levelMatch = true;
                        level = 25;
                        break;
                    case 6:
                        N = 5;
                        M = 4;
                        levelMatch = true;
                        level = 10;
                        longNeedsCherry = true;
                        break;
                    case 7:
                        N = 5;
                        M = 4;
                        levelMatch = true;
                        level = 10;
                        shortNeedsCherry = true;
                        break;
                    case 8:
                        levelMatch = true;
                        level = 50;
                        break;
                }
                break;
            case 100:
                switch (ScratchGameStore.random.nextInt(4)) {
                    case 0:
                        N = 7;
                        break;
                    case 1:
                        M = 6;
                        break;
                    case 2:
                        N = 4;
                        M = 5;
                        levelMatch = true;
                        level = 10;
                        longNeedsCherry = true;
                        shortNeedsCherry = true;
                        break;
                    case 3:
                        N = 6;
                        M = 4;
                        levelMatch = true;
                        level = 15;
                        longNeedsCherry = true;
                        break;
                }
                break;
            // The three top prizes use long words only: 8, 9 or 10 of them, with M left at its
            // random 0 to 2.
            case 500:
                N = 8;
                break;
            case 5000:
                N = 9;
                break;
            case 125000:
                N = 10;
                break;
        }

        // With a level match only the first 19 table entries count as word letters, otherwise the
        // first 20. This length is passed to every solve and verify call.
        int grid_len = levelMatch ? 19 : 20;
        // Keeps drawing stored layouts until one allows both word counts and a valid cherry
        // placement; this outer loop has no attempt limit.
        while (true) {
            Random gen = ScratchGameStore.random;
            // Four independent picks in 0..9: the grid set and the word set, then which of the 10
            // layouts inside each is used.
            int gridSet = gen.nextInt(10);
            int wordSet = gen.nextInt(10);
            int gridIndex = gen.nextInt(10);
            int wordIndex = gen.nextInt(10);

            switch (gridSet) {
                case 0:
                    grids = GridSetA.first;
                    break;
                case 1:
                    grids = GridSetA.second;
                    break;
                case 2:
                    grids = GridSetA.third;
                    break;
                case 3:
                    grids = GridSetD.first;
                    break;
                case 4:
                    grids = GridSetD.second;
                    break;
                case 5:
                    grids = GridSetD.third;
                    break;
                case 6:
                    grids = GridSetB.first;
                    break;
                case 7:
                    grids = GridSetB.second;
                    break;
                case 8:
                    grids = GridSetB.third;
                    break;
                case 9:
                    grids = GridSetC.first;
                    break;
            }

            switch (wordSet) {
                case 0:
                    wordGrids = WordSetA.first;
                    break;
                case 1:
                    wordGrids = WordSetA.second;
                    break;
                case 2:
                    wordGrids = WordSetA.third;
                    break;
                case 3:
                    wordGrids = WordSetB.first;
                    break;
                case 4:
                    wordGrids = WordSetB.second;
                    break;
                case 5:
                    wordGrids = WordSetB.third;
                    break;
                case 6:
                    wordGrids = WordSetC.first;
                    break;
                case 7:
                    wordGrids = WordSetC.second;
                    break;
                case 8:
                    wordGrids = WordSetC.third;
                    break;
                case 9:
                    wordGrids = ByteTable.table;
                    break;
            }

            // Copies the chosen layout row into flat arrays so the unpacking below reads from one
            // place.
            for (int j = 0; j < 349; j++) {
                grid1[j] = grids[gridIndex][j];
            }

            for (int j = 0; j < 130; j++) {
                grid2[j] = wordGrids[wordIndex][j];
            }

            // 11 x 11 board letters
            for (int j = 0; j < 11; j++) {
                for (int i = 0; i < 11; i++) {
                    // Filled column by column: byte j*11+i is column j, row i, so byte 25 is
                    // column 2, row 3.
                    board[j][i] = grid1[j * 11 + i];
                }
            }
            // 7 x 7 board letters
            for (int j = 0; j < 7; j++) {
                for (int i = 0; i < 7; i++) {
                    // Byte j*7+i is column j, row i of the small board.
                    wordBoard[j][i] = grid2[j * 7 + i];
                }
            }
            // each long word: 9 letters followed by start x, start y and direction
            for (int slot = 0; slot < 19; slot++) {
                for (int j = 0; j < 9; j++) {
                    // Records start after the 121 board cells. Slot 2, for example, has letters at
                    // bytes 145 to 153 and x, y and direction at 154, 155 and 156.
                    words[slot][j] = grid1[slot * 12 + 121 + j];
                }
                int base = slot * 12 + 121;
                position[slot][0] = grid1[base + 9];
                position[slot][1] = grid1[base + 10];
                position[slot][2] = grid1[base + 11];
                // Reset for each new layout; solveLayout then writes every entry on each attempt.
                hits[slot] = false;
            }

            // each short word: 6 letters followed by start x, start y and direction
            for (int slot = 0; slot < 9; slot++) {
                for (int j = 0; j < 6; j++) {
                    // Records start after the 49 small-board cells. Slot 1 has letters at bytes 58
                    // to 63 and x, y and direction at 64, 65 and 66.
                    wordPosition[slot][j] = grid2[slot * 9 + 49 + j];
                }
                int base = slot * 9 + 49;
                wordPos[slot][0] = grid2[base + 6];
                wordPos[slot][1] = grid2[base + 7];
                wordPos[slot][2] = grid2[base + 8];
                wordHits[slot] = false;
            }

            // On failure this layout is dropped and the outer loop picks new grid and word sets.
            if (!solveLayout(table, grid_len, N, M, words, wordPosition,
                    hits, wordHits)) {
                continue;
            }

            // place 3 to 5 cherries on the big board
            boolean ok;
            // Counts cherry placements tried on this layout; after 1000 tries ok becomes false and
            // a new layout is drawn.
            int count = 0;
            while (true) {
                // Clears the cherries of a rejected try so each try starts from an empty mask.
                for (int j = 0; j < 11; j++) {
                    for (int i = 0; i < 11; i++) {
                        boardHits[j][i] = false;
                    }
                }
                // Places 3, 4 or 5 cherries; cells with code 0 are blocks and are skipped.
                int cherries = ScratchGameStore.random.nextInt(3) + 3;
                int placed = 0;
                while (placed < cherries) {
                    Random cellRandom = ScratchGameStore.random;
                    int j = cellRandom.nextInt(11);
                    int k = cellRandom.nextInt(11);
                    if (board[j][k] > 0) {
                        boardHits[j][k] = true;
                        placed++;
                    }
                }
                boolean anyCherry = false;
                boolean reject = false;
                // Only words solveLayout marked as hits are checked. Without longNeedsCherry, a
                // cherry on any such word rejects the try; with it, at least one hit word must
                // carry a cherry.
                for (int j = 0; j < 19; j++) {
                    if (hits[j]) {
                        boolean hasCherry = false;
                        if (position[j][2] == 0) {
                            int y = position[j][1];
                            for (int x = position[j][0]; x < position[j][0] + longWord[j]; x++) {
                                if (boardHits[x][y]) {
                                    hasCherry = true;
                                    break;
                                }
                            }
                        } else {
                            int x = position[j][0];
                            for (int y = position[j][1]; y < position[j][1] + longWord[j]; y++) {
                                if (boardHits[x][y]) {
                                    hasCherry = true;
                                    break;
                                }
                            }
                        }
                        if (hasCherry) {
                            anyCherry = true;
                        }
                        if (!longNeedsCherry && hasCherry) {
                            reject = true;
                        }
                    }
                }
                if (longNeedsCherry && !anyCherry) {
                    reject = true;
                }
                // Recounts with cherries as wildcards, so a cherry that completes a word outside
                // hits pushes the count past N and rejects the try.
                if (!verifyLongWords(table, grid_len, N,
                        words, position, boardHits)) {
                    reject = true;
                }
                count++;
                // Checked before the accept test, so the 1001st try fails even when it was not
                // rejected.
                if (count > 1000) {
                    ok = false;
                    break;
                }
                if (!reject) {
                    ok = true;
                    break;
                }
            }
            if (ok) {
                // place 2 cherries on the small board
                count = 0;
                boolean reject;
                // Same acceptance rules as the big board, using wordHits, shortNeedsCherry and M.
                // After 1000 tries ok turns false and the whole layout is discarded.
                do {
                    for (int j = 0; j < 7; j++) {
                        for (int i = 0; i < 7; i++) {
                            wordBoardHits[j][i] = false;
                        }
                    }
                    // nextInt(1) always returns 0, which fixes the count at 2.
                    int cherries = ScratchGameStore.random.nextInt(1) + 2;
                    int placed = 0;
                    while (placed < cherries) {
                        Random cellRandom = ScratchGameStore.random;
                        int j = cellRandom.nextInt(7);
                        int k = cellRandom.nextInt(7);
                        if (wordBoard[j][k] > 0) {
                            wordBoardHits[j][k] = true;
                            placed++;
                        }
                    }
                    boolean anyCherry = false;
                    reject = false;
                    for (int j = 0; j < 9; j++) {
                        if (wordHits[j]) {
                            boolean hasCherry = false;
                            if (wordPos[j][2] == 0) {
                                int y = wordPos[j][1];
                                for (int x = wordPos[j][0]; x < wordPos[j][0] + shortWord[j]; x++) {
                                    if (wordBoardHits[x][y]) {
                                        hasCherry = true;
                                        break;
                                    }
                                }
                            } else {
                                int x = wordPos[j][0];
                                for (int y = wordPos[j][1]; y < wordPos[j][1] + shortWord[j]; y++) {
                                    if (wordBoardHits[x][y]) {
                                        hasCherry = true;
                                        break;
                                    }
                                }
                            }
                            if (hasCherry) {
                                anyCherry = true;
                            }
                            if (!shortNeedsCherry && hasCherry) {
                                reject = true;
                            }
                        }
                    }
                    if (shortNeedsCherry && !anyCherry) {
                        reject = true;
                    }
                    // The argument order follows verifyShortWords: the letter rows (wordPosition)
                    // first, then the start/direction rows (wordPos).
                    if (!verifyShortWords(table, grid_len, M, wordPosition,
                            wordPos, wordBoardHits)) {
                        reject = true;
                    }
                    count++;
                    if (count > 1000) {
                        ok = false;
                        break;
                    }
                } while (reject);
            }
            // Reached with ok true only when both boards accepted their cherries.
            if (ok) {
                break;
            }
        }
        // Assigns the inherited static drawState, which this method returns and which a later call
        // replaces.
        drawState = new CardDrawState();
        drawState.visible = true;
        ArrayList<Path> paths = new ArrayList<>();
        // One Path collects every strike line from both boards and is added to paths once at the
        // end.
        Path path = new Path();
        float scales = ScreenScale.scale;
        ArrayList<CardItem> layers = drawState.layers;

        // draw board 11 x 11
        for (int j = 0; j < 11; j++) {
            for (int i = 0; i < 11; i++) {
                boolean mask = boardHits[j][i];
                // Cell j, i sits at 128.5 + 44.8 j, 149.5 + 44.8 i before scaling, so column 10
                // starts at x 576.5. A cherry cell shows drawables 53 and 54 and gets type
                // Integer.MAX_VALUE; a letter shows its code and its red form at code + 26, and
                // keeps its code as type.
                layers.add(new CardItem(false, 1,
                        new float[]{ (128.5F + j * 44.8F) * scales },// x
                        new float[]{ (149.5F + i * 44.8F) * scales },// y
                        new int[]{ symbolDrawables[boardHits[j][i] ? 53 : board[j][i]] },// id
                        new int[]{ symbolDrawables[boardHits[j][i]?54:board[j][i]+26] },// id1
                        new float[]{ 0.0F },// ved
                        new int[]{ 0 },// sound
                        new int[]{ mask ? Integer.MAX_VALUE :
                                board[j][i] }));// type
            }
        }
        // draw board 7 x 7
        for (int j = 0; j < 7; j++) {
            for (int i = 0; i < 7; i++) {
                boolean mask = wordBoardHits[j][i];
                // Small-board cells step 44.8 from 44, 672, so row 6 sits at y 940.8.
                layers.add(new CardItem(false, 1,
                        new float[]{ (44.0F + j * 44.8F) * scales },// x
                        new float[]{ (672.0F + i * 44.8F) * scales },// y
                        new int[]{ symbolDrawables[wordBoardHits[j][i] ? 53 : wordBoard[j][i]] },// id
                        new int[]{ symbolDrawables[wordBoardHits[j][i]?54:wordBoard[j][i]+26] },// id1
                        new float[]{ 0.0F },// ved
                        new int[]{ 0 },// sound
                        new int[]{ mask ? Integer.MAX_VALUE : wordBoard[j][i] }));// type
            }
        }
        // level symbols
        layers.add(new CardItem(levelMatch, 1,
                new float[]{ 420.0F * scales },// x
                new float[]{ scales * 712.0F },// y
                new int[]{ symbolDrawables[table[18]] },// id
                new float[]{ 0.0F },// image
                new int[]{ 0 }// sound
        ));
        // Label for the first level symbol, placed 21.75 from its item's position like the
        // revealed-letter labels.
        drawState.shapes.add(new CardLabel(
                441.75F * scales,//x
                scales * 733.75F,//y
                table[18]
        ));
        // With levelMatch both symbols show table[18]; otherwise the second shows table[19], a
        // different table entry.
        layers.add(new CardItem(levelMatch, 1,
                new float[]{ 542.0F * scales },// x
                new float[]{ scales * 712.0F },// y
                new int[]{ symbolDrawables[table[levelMatch?18:19]] },// id
                new float[]{ 0.0F },// image
                new int[]{ 0 }// sound
        ));
        // The second label is added only when the symbols differ, so a matched pair shows one
        // label.
        if (!levelMatch) {
            drawState.shapes.add(new CardLabel(
                    563.75F * scales,//x
                    scales * 733.75F,//y
                    table[19]
            ));
        }
        // One-digit levels sit 10 units further right than two-digit ones: x 537 for a level below
        // 10, 527 otherwise.
        layers.add(new CardItem(false, 1,
                new float[]{ (537-(level < 10 ? 0 : 10)) * scales },// x
                new float[]{ scales * 810.0F },// y
                new String[]{ String.format(FormatStrings.numberFormat, level) },// id
                new float[]{ ScreenScale.scale * 40.0F },// image
                new float[]{ 1.0F },// ved
                new int[]{ Color.BLACK }));// sound

        // revealed letters
        for (int i = 0; i < 18; i++) {
            // Two rows of nine; i = 10, for example, gives w = 40 + 1 x 68 = 108 and h = 1048.
            int w = 40 + i%9 * 68, h = i < 9 ? 1010 : 1048;
            layers.add(new CardItem(false, 1,
                    new float[]{ w * scales },// x
                    new float[]{ scales * h },// y
                    new int[]{ symbolDrawables[table[i]] },// id
                    new float[]{ 0.0F },// image
                    new int[]{ 0 }));// sound
            // The label carries the letter code, offset 21.75 from the item's position.
            drawState.shapes.add(new CardLabel(
                    (w + 21.75F) * scales,//x
                    (h + 21.75F) * scales,//y
                    table[i]
            ));
        }
        // lines through the winning words
        for (int slot = 0; slot < 19; slot++) {
            // The length spans longWord - 1 steps of 44 plus 1, so a 9-letter word gives 8 x 44 +
            // 1 = 353 before scaling.
            float len = (longWord[slot] - 1) * 44 + 1;
            float l = len * scales;
            if (hits[slot]) {
                // Horizontal lines start 19 right of and 20 below the cell's position (147.5
                // against 128.5, 169.5 against 149.5); vertical lines use an x offset of 21
                // instead.
                if (position[slot][2] == 0) {
                    path.moveTo((147.5F + position[slot][0] * 44.8F) * scales,
                            (169.5F + position[slot][1] * 44.8F) * scales);
                    path.lineTo(
                            (147.5F + position[slot][0] * 44.8F) * scales + l,
                            (169.5F + position[slot][1] * 44.8F) * scales);
                } else {
                    path.moveTo((149.5F + position[slot][0] * 44.8F) * scales,
                            (169.5F + position[slot][1] * 44.8F) * scales);
                    path.lineTo(
                            (149.5F + position[slot][0] * 44.8F) * scales,
                            (169.5F + position[slot][1] * 44.8F) * scales + l);
                }
            }
        }
        // Same construction for the small board, with offsets 19, 20 and 21 from its 44, 672
        // origin.
        for (int slot = 0; slot < 9; slot++) {
            float len = (shortWord[slot] - 1) * 44 + 1;
            float l = len * scales;
            if (wordHits[slot]) {
                if (wordPos[slot][2] == 0) {
                    path.moveTo((63 + wordPos[slot][0] * 44.8F) * scales,
                            (692 + wordPos[slot][1] * 44.8F) * scales);
                    path.lineTo(
                            (63 + wordPos[slot][0] * 44.8F) * scales + l,
                            (692 + wordPos[slot][1] * 44.8F) * scales);
                } else {
                    path.moveTo((65 + wordPos[slot][0] * 44.8F) * scales,
                            (692 + wordPos[slot][1] * 44.8F) * scales);
                    path.lineTo(
                            (65 + wordPos[slot][0] * 44.8F) * scales,
                            (692 + wordPos[slot][1] * 44.8F) * scales + l);
                }
            }
        }
        paths.add(path);
        drawState.setPaths(paths);
        // Visibility follows won, and the count records winAmount, which is 0 for a losing card.
        drawState.setVisible(won);
        drawState.setCount(winAmount);
        return drawState;
    }

    @Override
    public float getImageScale() {
        return 1.05F;
    }

    @Override
    public float getLineWidth() {
        return 1.2F;
    }

    /**
     * Delegates to the static generator, so each call rebuilds the card and overwrites the shared
     * static state.
     */
    @Override
    public CardDrawState createCardView(Context c, int mBet, int mType) {
        return generateCard(c, mBet, mType);
    }

    @Override
    public int getLayoutWidth() {
        return 660;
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
        return R.drawable.card_cherry_crossword_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_cherry_crossword_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_cherry_crossword_snap;
    }

    /**
     * Equals the smallest prize in the three tables' lowest row of prizeTable, 3.
     */
    @Override
    public int getPrice() {
        return 3;
    }

    /**
     * Reads the static winAmount, so it reflects the most recent generateCard call rather than a
     * per-instance card.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }
}
