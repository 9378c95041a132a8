/*
 * Builds one randomized poker-themed scratch card. It draws an outcome from a weighted pay table,
 * then deals a dealer hand and eight row hands whose wins and losses against the dealer match that
 * outcome, and lays everything out as drawable layers. buildCardView does all the work through
 * static state inherited from CardViewFactory (slotCount, usedValues, winAmount, drawState and
 * others), so createCardView and getWinCount report the most recent build. dealPattern produces a
 * hand of a requested category plus a comparison score, and buildCardView calls it repeatedly
 * until same-category hands fall on the right side of the dealer. The remaining overrides return
 * fixed card properties.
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

public class Card_Poker_Night extends CardViewFactory {
    /**
     * Indexed as rank + suit * 13 - 1, with rank 1 (ace) to 13 and suit 0 to 3 in the order clubs,
     * diamonds, hearts, spades; for example the queen of hearts, rank 12 and suit 2, is entry 37.
     */
    private static final int[] cardImageIds = {
            R.drawable.symbol_poker_a_clubs, R.drawable.symbol_poker_2_clubs, R.drawable.symbol_poker_3_clubs, R.drawable.symbol_poker_4_clubs, R.drawable.symbol_poker_5_clubs, R.drawable.symbol_poker_6_clubs, R.drawable.symbol_poker_7_clubs, R.drawable.symbol_poker_8_clubs, R.drawable.symbol_poker_9_clubs, R.drawable.symbol_poker_10_clubs, R.drawable.symbol_poker_j_clubs, R.drawable.symbol_poker_q_clubs, R.drawable.symbol_poker_k_clubs,
            R.drawable.symbol_poker_a_diamonds, R.drawable.symbol_poker_2_diamonds, R.drawable.symbol_poker_3_diamonds, R.drawable.symbol_poker_4_diamonds, R.drawable.symbol_poker_5_diamonds, R.drawable.symbol_poker_6_diamonds, R.drawable.symbol_poker_7_diamonds, R.drawable.symbol_poker_8_diamonds, R.drawable.symbol_poker_9_diamonds, R.drawable.symbol_poker_10_diamonds, R.drawable.symbol_poker_j_diamonds, R.drawable.symbol_poker_q_diamonds, R.drawable.symbol_poker_k_diamonds,
            R.drawable.symbol_poker_a_hearts, R.drawable.symbol_poker_2_hearts, R.drawable.symbol_poker_3_hearts, R.drawable.symbol_poker_4_hearts, R.drawable.symbol_poker_5_hearts, R.drawable.symbol_poker_6_hearts, R.drawable.symbol_poker_7_hearts, R.drawable.symbol_poker_8_hearts, R.drawable.symbol_poker_9_hearts, R.drawable.symbol_poker_10_hearts, R.drawable.symbol_poker_j_hearts, R.drawable.symbol_poker_q_hearts, R.drawable.symbol_poker_k_hearts,
            R.drawable.symbol_poker_a_spades, R.drawable.symbol_poker_2_spades, R.drawable.symbol_poker_3_spades, R.drawable.symbol_poker_4_spades, R.drawable.symbol_poker_5_spades, R.drawable.symbol_poker_6_spades, R.drawable.symbol_poker_7_spades, R.drawable.symbol_poker_8_spades, R.drawable.symbol_poker_9_spades, R.drawable.symbol_poker_10_spades, R.drawable.symbol_poker_j_spades, R.drawable.symbol_poker_q_spades, R.drawable.symbol_poker_k_spades};

    // Deals a five-card hand of the given pattern into ranks and suits and returns
    // the rank used to compare hands of the same pattern (1 when an ace decides).
    private static int dealPattern(int pattern, int[] ranks, int[] suits) {
        // Ranks run 1 to 13 with the ace as 1. Cases 0 to 9 fill all five slots and never repeat a
        // rank-suit pair, because cards of equal rank are always given distinct suits.
        switch (pattern) {
            case 0: { // High card: five distinct ranks, not all one suit
                int[] vals = {1,2,3,4,5,6,7,8,9,10,11,12,13};
                boolean reject;
                do {
                    shuffle(vals);
                    ranks[0]=vals[0]; ranks[1]=vals[1]; ranks[2]=vals[2];
                    ranks[3]=vals[3]; ranks[4]=vals[4];
                    // A rank sum that is a multiple of 5 (also with an ace counted as 14) could be a straight.
                    int sum = ranks[0]+ranks[1]+ranks[2]+ranks[3]+ranks[4];
                    // Five consecutive ranks a to a+4 sum to 5a+10, so every straight is caught:
                    // 3-7 sums to 25, and 10-J-Q-K-A sums to 47, which becomes 60 once the ace is
                    // lifted to 14. Some non-straights, such as 2, 3, 4, 5, 11 (sum 25), are
                    // rejected as well.
                    reject = sum % 5 == 0;
                    if (ranks[0]==1||ranks[1]==1||ranks[2]==1||ranks[3]==1||ranks[4]==1) {
                        sum += 13;
                        if (sum % 5 == 0) reject = true;
                    }
                } while (reject);
                // Suits are redrawn only when all five agree, so the hand is never a flush; with
                // five distinct ranks any suit mix forms five different cards.
                do { suits[0]=ScratchGameStore.random.nextInt(4); suits[1]=ScratchGameStore.random.nextInt(4); suits[2]=ScratchGameStore.random.nextInt(4); suits[3]=ScratchGameStore.random.nextInt(4); suits[4]=ScratchGameStore.random.nextInt(4); }
                while (suits[1]==suits[0] && suits[2]==suits[0] && suits[3]==suits[0] && suits[4]==suits[0]);
                int maxRank=ranks[0]; for(int i=1;i<5;i++) if(ranks[i]>maxRank) maxRank=ranks[i];
                // Any ace makes the result 1 regardless of the other ranks; otherwise it is the
                // highest rank, so 2, 7, 9, J, K returns 13.
                return (ranks[0]==1||ranks[1]==1||ranks[2]==1||ranks[3]==1||ranks[4]==1)?1:maxRank;
            }
            case 1: { // One pair + 3 kickers
                ranks[0] = ScratchGameStore.random.nextInt(13)+1;
                ranks[1] = ranks[0];
                do { ranks[2] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[2] == ranks[0]);
                do { ranks[3] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[3] == ranks[0] || ranks[3] == ranks[2]);
                do { ranks[4] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[4] == ranks[0] || ranks[4] == ranks[2] || ranks[4] == ranks[3]);
                // The pair takes suits s and s+1 with s from 0 to 2, so its two cards differ;
                // kicker suits are free because their ranks differ from every other card.
                suits[0] = ScratchGameStore.random.nextInt(3); suits[1] = suits[0]+1; suits[2] = ScratchGameStore.random.nextInt(4); suits[3] = ScratchGameStore.random.nextInt(4); suits[4] = ScratchGameStore.random.nextInt(4);
                return ranks[0];
            }
            case 2: { // Two pairs + 1 kicker
                ranks[0] = ScratchGameStore.random.nextInt(13)+1;
                ranks[1] = ranks[0];
                do { ranks[2] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[2] == ranks[0]);
                ranks[3] = ranks[2];
                do { ranks[4] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[4] == ranks[0] || ranks[4] == ranks[2]);
                // Each pair gets two adjacent distinct suits, the same way as in the one-pair
                // case.
                suits[0] = ScratchGameStore.random.nextInt(3); suits[1] = suits[0]+1; suits[2] = ScratchGameStore.random.nextInt(3); suits[3] = suits[2]+1; suits[4] = ScratchGameStore.random.nextInt(4);
                int highPairRank = ranks[0] > ranks[2] ? ranks[0] : ranks[2];
                // An ace in either pair yields 1; otherwise the higher pair decides, so pairs of 4
                // and 9 return 9.
                return (ranks[0]==1 || ranks[2]==1) ? 1 : highPairRank;
            }
            case 3: { // Three of a kind + 2 kickers
                ranks[0] = ScratchGameStore.random.nextInt(13)+1;
                ranks[1] = ranks[0];
                ranks[2] = ranks[0];
                do { ranks[3] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[3] == ranks[0]);
                do { ranks[4] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[4] == ranks[0] || ranks[4] == ranks[3]);
                // s is 0 or 1, so the three suits s, s+1 and s+2 stay within 0 to 3 and are
                // distinct.
                suits[0] = ScratchGameStore.random.nextInt(2); suits[1] = suits[0]+1; suits[2] = suits[0]+2; suits[3] = ScratchGameStore.random.nextInt(4); suits[4] = ScratchGameStore.random.nextInt(4);
                return ranks[0];
            }
            case 4: { // Straight (A-5 up to 10-A), not all one suit
                // A low card from 1 to 10 gives straights from A-2-3-4-5 up to 10-J-Q-K-A.
                ranks[0] = ScratchGameStore.random.nextInt(10)+1;
                ranks[1] = ranks[0]+1; ranks[2] = ranks[0]+2; ranks[3] = ranks[0]+3; ranks[4] = ranks[0]+4;
                // Rank 14 has no image, so the top card of 10-J-Q-K-A is stored as the ace, 1.
                if (ranks[4] == 14) ranks[4] = 1;
                do { suits[0]=ScratchGameStore.random.nextInt(4); suits[1]=ScratchGameStore.random.nextInt(4); suits[2]=ScratchGameStore.random.nextInt(4); suits[3]=ScratchGameStore.random.nextInt(4); suits[4]=ScratchGameStore.random.nextInt(4); }
                while (suits[1]==suits[0] && suits[2]==suits[0] && suits[3]==suits[0] && suits[4]==suits[0]);
                // Returns the top card: 5 for A-5, 13 for 9-K and 1 for 10-A.
                return ranks[4];
            }
            case 5: { // Flush, no straight
                int[] vals = {1,2,3,4,5,6,7,8,9,10,11,12,13};
                boolean reject;
                do {
                    shuffle(vals);
                    ranks[0]=vals[0]; ranks[1]=vals[1]; ranks[2]=vals[2];
                    ranks[3]=vals[3]; ranks[4]=vals[4];
                    int sum = ranks[0]+ranks[1]+ranks[2]+ranks[3]+ranks[4];
                    reject = sum % 5 == 0;
                    if (ranks[0]==1||ranks[1]==1||ranks[2]==1||ranks[3]==1||ranks[4]==1) {
                        sum += 13;
                        if (sum % 5 == 0) reject = true;
                    }
                } while (reject);
                // All five cards share one suit, and the rejection loop above kept the ranks from
                // forming a straight, so this is a flush that is not a straight flush.
                suits[0] = ScratchGameStore.random.nextInt(4);
                suits[1] = suits[0]; suits[2] = suits[0]; suits[3] = suits[0]; suits[4] = suits[0];
                int maxRank=ranks[0]; for(int i=1;i<5;i++) if(ranks[i]>maxRank) maxRank=ranks[i];
                return (ranks[0]==1||ranks[1]==1||ranks[2]==1||ranks[3]==1||ranks[4]==1)?1:maxRank;
            }
            case 6: { // Full house (3+2, no flush)
                ranks[0] = ScratchGameStore.random.nextInt(13)+1;
                ranks[1] = ranks[0];
                ranks[2] = ranks[0];
                do { ranks[3] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[3] == ranks[0]);
                ranks[4] = ranks[3];
                // The three of a kind uses three distinct suits, so the five cards can never share
                // one suit; the pair takes adjacent suits t and t+1 with t from 0 to 2.
                suits[0] = ScratchGameStore.random.nextInt(2); suits[1] = suits[0]+1; suits[2] = suits[0]+2; suits[3] = ScratchGameStore.random.nextInt(3); suits[4] = suits[3]+1;
                return ranks[0];
            }
            case 7: { // Four of a kind + 1 kicker
                ranks[0] = ScratchGameStore.random.nextInt(13)+1;
                ranks[1] = ranks[0]; ranks[2] = ranks[0]; ranks[3] = ranks[0];
                do { ranks[4] = ScratchGameStore.random.nextInt(13)+1; } while (ranks[4] == ranks[0]);
                // The four of a kind holds all four suits, so the kicker may take any suit.
                suits[0]=0; suits[1]=1; suits[2]=2; suits[3]=3; suits[4]=ScratchGameStore.random.nextInt(4);
                return ranks[0];
            }
            case 8: { // Straight flush (A-5 up to 9-K)
                // A low card from 1 to 9 keeps the top card between 5 and 13, which leaves
                // 10-J-Q-K-A to the royal flush case.
                ranks[0] = ScratchGameStore.random.nextInt(9)+1;
                ranks[1] = ranks[0]+1; ranks[2] = ranks[0]+2; ranks[3] = ranks[0]+3; ranks[4] = ranks[0]+4;
                suits[0] = ScratchGameStore.random.nextInt(4);
                suits[1] = suits[0]; suits[2] = suits[0]; suits[3] = suits[0]; suits[4] = suits[0];
                return ranks[4];
            }
            case 9: { // Royal flush
                ranks[0] = 10; ranks[1] = 11; ranks[2] = 12; ranks[3] = 13; ranks[4] = 1;
                suits[0] = ScratchGameStore.random.nextInt(4);
                suits[1] = suits[0]; suits[2] = suits[0]; suits[3] = suits[0]; suits[4] = suits[0];
                // The ace decides a royal flush, hence 1.
                return 1;
            }
            default:
                // Patterns outside 0 to 9 leave ranks and suits untouched.
                return 0;
        }
    }

    /**
     * category and shapeId steer the outcome. Shape 7770 honours category 1 (must win), 2 (must
     * lose) and 3 (up to three draws in search of a win); shapes 7771 to 7777 select a pay table
     * or a fixed prize. context is not read here.
     */
    public static CardDrawState buildCardView(Context context, int category, int shapeId) {
        // The local starts as the class's default table. Pay table rows are {multiplier, unit,
        // weight}, and a row's prize is multiplier times unit.
        int[][] payTable = Card_Poker_Night.payTable;
        boolean fixedPrize = false;

        switch (shapeId) {
            case 7771:
            case 7773:
                payTable = payTableB;
                break;
            case 7772:
            case 7774:
                payTable = payTableC;
                break;
            case 7775:
            case 7776:
            case 7777:
                fixedPrize = true;
                break;
        }

        // These inherited static fields are rewritten on each build and read elsewhere, for
        // example by getWinCount; usedValues lists every prize amount the default table can pay.
        slotCount = 8;
        usedValues = new int[] {5, 10, 20, 50, 100, 500, 1000, 5000, 75000};
        valueCount = usedValues.length;
        // values[i] marks whether row i wins, and symbols[i] is the amount printed beside that
        // row.
        boolean[] values = new boolean[8];
        int[] symbols = new int[8];

        // Step 1: pick a prize row, or a loss, from the pay table weights.
        boolean win;
        // Holds the drawn weight value, or in the fixed-prize case the cumulative weight up to the
        // matched row; it is printed in the serial text at the bottom of the card.
        int selectable = 0;
        int prizeIndex;

        if (fixedPrize) {
            // These shapes always win one fixed amount.
            int specialAmount = 0;
            switch (shapeId) {
                case 7775: specialAmount = 75000; break;
                case 7776: specialAmount = 5000;  break;
                case 7777: specialAmount = 1000;  break;
            }
            winAmount = 0;
            // Walks the default table until it reaches the row that pays the fixed amount. For
            // 7777, the 1000 row {20, 50} is reached with an accumulated weight of 26110, and
            // prizeIndex is left on that row.
            int accumulated = 0;
            for (prizeIndex = 0; prizeIndex < payTable.length; prizeIndex++) {
                accumulated += payTable[prizeIndex][2];
                winAmount = payTable[prizeIndex][0] * payTable[prizeIndex][1];
                if (specialAmount == winAmount) {
                    selectable = accumulated;
                    break;
                }
            }
            win = true;
        } else {
            // Shape 7770 redraws losses under category 1, redraws wins under category 2, and
            // redraws losses for at most three attempts under category 3. Shape 7773 redraws
            // prizes under 100 and 7774 redraws prizes under 1000; any other shape keeps its first
            // draw.
            int attempts = 0;
            // Redraw while the outcome does not fit the requested category or minimum prize.
            do {
                attempts++;
                // Weights are read against 100000. The default table's weights sum to 26113, so a
                // draw of 26113 or more falls past every row and loses, while tables B and C sum
                // to exactly 100000 and always win.
                selectable = ScratchGameStore.random.nextInt(100000);
                winAmount = 0;
                int accumulated = 0;
                win = false;
                for (prizeIndex = 0; prizeIndex < payTable.length; prizeIndex++) {
                    accumulated += payTable[prizeIndex][2];
                    // The first row whose running total exceeds the draw wins. A draw of 22000
                    // passes 14000 and 21000 and stops at {4, 5}, a prize of 20.
                    if (selectable < accumulated) {
                        winAmount = payTable[prizeIndex][0] * payTable[prizeIndex][1];
                        win = true;
                        break;
                    }
                }
            } while (shapeId == 7770 && (category != 0 && (category == 1 && !win || category == 2 && win) || !win && attempts < 3 && category == 3)
                    || shapeId == 7773 && winAmount < 100 || shapeId == 7774 && winAmount < 1000);
        }

        // Step 2: Generate the display grid matching the game outcome.
        int[] segmentation = {1, 2, 3, 5, 6};
        int[] cranks = new int[5];
        int[] csuits = new int[5];
        int[][] rowRanks = new int[8][5];
        int[][] rowSuits = new int[8][5];
        boolean specialPrize = false;
        int divisor;
        if (win) {
            // dimt counts prize units and drives how the prize is split over the rows.
            int dimt = payTable[prizeIndex][0];
            // Sometimes 50 is taken off the prize and shown on one of the two markers instead.
            if (ScratchGameStore.random.nextBoolean()
                    && (dimt >= 5 && payTable[prizeIndex][1] == 10 || dimt >= 1 && payTable[prizeIndex][1] == 50)) {
                // Takes 50 off in the prize's own units: five units of 10 or one unit of 50. For
                // {10, 10} that leaves 5, for {5, 10} it leaves 0 and for {20, 50} it leaves 19.
                int reduced = payTable[prizeIndex][1] == 10 ? dimt - 5 : dimt - 1;
                // The reduced count is kept only when it is zero or one of the counts in
                // pathBuffer; otherwise the full prize stays in the rows and no marker shows 50.
                for (int x : pathBuffer) {
                    if (reduced == x || reduced == 0) {
                        dimt = reduced;
                        specialPrize = true;
                        break;
                    }
                }
            }
            // dimt is 0 only after a reduction, in which case the whole prize goes to a marker.
            if (dimt > 0) {
                divisor = 1;
                // Half of the time, and never with a reduced prize, the divisor becomes the
                // largest of 6, 5, 3, 2 and 1 that divides dimt, so 10 gives 5 and 4 gives 2; the
                // divisor is printed on the card.
                if (ScratchGameStore.random.nextBoolean() && !specialPrize) {
                    for (int i = segmentation.length - 1; i >= 0; i--) {
                        if (dimt % segmentation[i] == 0) {
                            divisor = segmentation[i];
                            break;
                        }
                    }
                }

                ArrayList<int[]> row = new ArrayList<>();
                do {
                    // Candidates for dimt / divisor over the slotCount rows are gathered into row,
                    // retrying until at least one exists.
                    collectPaths(dimt / divisor, CardViewFactory.countPaths(dimt, slotCount), row, pathBuffer);
                } while (row.size() == 0);

                // One candidate is picked at random; after copyValues and applyWeights with
                // symbolWeights its entries give per-row counts, and a positive count makes that
                // row a winner.
                int[] out = row.get(ScratchGameStore.random.nextInt(row.size()));
                int[] gl = new int[slotCount];
                copyValues(gl, out, true);
                applyWeights(gl, symbolWeights);
                for (int i = 0; i < slotCount; ++i) {
                    values[i] = gl[i] > 0;
                    if (values[i]) {
                        // The shown amount is the count times the row's unit, so a count of 2 with
                        // unit 5 shows 10.
                        symbols[i] = gl[i] * payTable[prizeIndex][1];
                    } else {
                        // Non-winning rows display a filler amount from randomValue.
                        symbols[i] = randomValue();
                    }
                }
            } else {
                // A reduced prize keeps the divisor at 1 and leaves every row as a loser.
                divisor = specialPrize ? 1 : segmentation[ScratchGameStore.random.nextInt(segmentation.length)];
                for (int i = 0; i < slotCount; ++i) {
                    values[i] = false;
                    symbols[i] = randomValue();
                }
            }
        } else {
            // Loss: display random values with a random divisor.
            divisor = segmentation[ScratchGameStore.random.nextInt(segmentation.length)];
            for (int i = 0; i < slotCount; ++i) {
                values[i] = false;
                symbols[i] = randomValue();
            }
        }

        // Holds a single entry, the dealer's hand pattern, which is read back as numbers.get(0).
        ArrayList<Integer> numbers = new ArrayList<>();

        if (win) {
            // A win gives the dealer a pattern from 3 (three of a kind) to 7 (four of a kind),
            // leaving room above it for winning rows.
            numbers.add(3+ScratchGameStore.random.nextInt(5));
        } else {
            // A loss gives the dealer a pattern from 5 (flush) to 9 (royal flush), leaving room
            // below it for the losing rows.
            numbers.add(5+ScratchGameStore.random.nextInt(5));
        }

        // ddt is the dealer's comparison score from dealPattern.
        int ddt = dealPattern(numbers.get(0), cranks, csuits);

        // A same-pattern winner must score above ddt, and any hand with an ace scores 1, so a
        // dealer score of 1 or of 10 to 13 leaves few or no such hands. In that case flush sends
        // winners to a strictly higher pattern.
        boolean flush = ddt == 1 || ddt > 9;
        // noFlush is true for a low dealer score, below 6, or below 8 when the dealer holds a
        // flush (pattern 5). Losers are then kept strictly below the dealer's pattern; for
        // example, a dealer holding three 4s gives ddt 4, so losers come from patterns 0 to 2.
        boolean noFlush = ddt < (numbers.get(0) == 5 ? 8 : 6);

        // Each row's hand beats the dealer's hand exactly when its cell is a winning one.
        for (int i = 0; i < slotCount; ++i) {
            int index;
            if (values[i]) {
                // With p as the dealer's pattern, winners take a pattern from p+1 to 9 when flush
                // is set and from p to 9 otherwise; for example, p = 3 without flush gives 3 to 9.
                index = flush ? (numbers.get(0)+1)+ScratchGameStore.random.nextInt(9-numbers.get(0)) : (numbers.get(0)+ScratchGameStore.random.nextInt(10-numbers.get(0)));
            } else {
                // Losers get high card one time in three; otherwise they get a pattern below p, or
                // up to p when noFlush is false.
                index = ScratchGameStore.random.nextInt(3) == 0 ? 0 : (noFlush ? ScratchGameStore.random.nextInt(numbers.get(0)) : ScratchGameStore.random.nextInt(1+numbers.get(0)));
            }
            int ocrank = 0;
            // Only a row dealt in the dealer's own pattern is redealt: a winner until it scores
            // above ddt, and a loser until it scores below ddt and not 1. As a result, no
            // same-pattern row ends with an ace-scored hand.
            do {
                int scrank = dealPattern(index, rowRanks[i], rowSuits[i]);
                ocrank = scrank;
            } while (index == numbers.get(0) && ((values[i] && ocrank <= ddt) || (!values[i] && ocrank >= ddt) || (!values[i] && ocrank == 1)));
        }

        // A fresh CardDrawState is stored in the shared field on each build and filled with layers
        // in drawing order.
        drawState = new CardDrawState();

        // Five card columns and eight row positions, each given in layout units multiplied by
        // ScreenScale.scale.
        float cardX[] = new float[5];
        cardX[0] = 130f * ScreenScale.scale;
        cardX[1] = 195f * ScreenScale.scale;
        cardX[2] = 260f * ScreenScale.scale;
        cardX[3] = 325f * ScreenScale.scale;
        cardX[4] = 390f * ScreenScale.scale;

        float rowY[] = new float[8];

        rowY[0] = 255f * ScreenScale.scale;
        rowY[1] = 323f * ScreenScale.scale;
        rowY[2] = 391f * ScreenScale.scale;
        rowY[3] = 460f * ScreenScale.scale;
        rowY[4] = 528f * ScreenScale.scale;
        rowY[5] = 597f * ScreenScale.scale;
        rowY[6] = 665f * ScreenScale.scale;
        rowY[7] = 733f * ScreenScale.scale;

        int[] jvals = {0,1,2,3,4,5,6,7};
        int[] pvals = {0, 1, 2, 3, 4};

        // jvals maps hand i to a shuffled screen row, so winners do not appear in dealt order.
        shuffle(jvals);

        for (int i=0;i<8;++i) {
            // Card order within each row is reshuffled, so a pair or set is not always in the
            // first positions where dealPattern puts it.
            shuffle(pvals);
            for (int j=0;j<5;++j) {
                drawState.layers.add(new CardItem(false, 1, new float[] {cardX[pvals[j]]}, new float[] {rowY[jvals[i]]}, new int[] {cardImageIds[rowRanks[i][j]+(rowSuits[i][j])*13-1]}, new float[] {0f}, new int[] {0}));
            }
            // The row's amount goes to the right of its cards and 52 units lower, flagged as a
            // winner by values[i] and sized by getFontScale.
            drawState.layers.add(new CardItem(values[i], 1, new float[] {490f*ScreenScale.scale}, new float[] {rowY[jvals[i]]+52f*ScreenScale.scale}, new String[] {String.format(FormatStrings.numberFormat,symbols[i])}, new float[] {45f*ScreenScale.scale}, new float[] {getFontScale(scaleTable,symbols[i])}, new int[] {0xff000000}));
        }

        shuffle(pvals);
        for (int i=0;i<5;++i) {
            // The dealer's five cards sit on the line at 185, in their own shuffled order.
            drawState.layers.add(new CardItem(false, 1, new float[] {cardX[pvals[i]]}, new float[] {185f*ScreenScale.scale}, new int[] {cardImageIds[cranks[i]+(csuits[i])*13-1]}, new float[] {0f}, new int[] {0}));
        }

        // The divisor chosen in step 2 is printed once for the whole card.
        drawState.layers.add(new CardItem(false, 1, new float[] {665f*ScreenScale.scale}, new float[] {355f*ScreenScale.scale}, new String[] {divisor+""}, new float[] {60f*ScreenScale.scale}, new float[] {1f}, new int[] {0xff000000}));

        boolean leftWins = false, rightWins = false;
        int leftValue, rightValue;
        // None of these decoys equals 50, so a 50 appears on a marker only when it carries the
        // reduced part of a prize.
        int[] decoyMarkerValues = {10, 20, 30, 40, 60, 70, 80, 90};
        if (specialPrize) {
            // One of the two markers, chosen at random, carries the 50.
            if (!ScratchGameStore.random.nextBoolean()) {leftWins = false;rightWins = true;} else {leftWins = true;rightWins = false;}
        }

        leftValue = leftWins ? 50 : decoyMarkerValues[ScratchGameStore.random.nextInt(8)];
        rightValue = rightWins ? 50 : decoyMarkerValues[ScratchGameStore.random.nextInt(8)];

        drawState.layers.add(new CardItem(leftWins, 1, new float[] {670f*ScreenScale.scale}, new float[] {570f*ScreenScale.scale}, new String[] {String.format(FormatStrings.numberFormat,leftValue)}, new float[] {60f*ScreenScale.scale}, new float[] {1f}, new int[] {0xff000000}));
        drawState.layers.add(new CardItem(rightWins, 1, new float[] {670f*ScreenScale.scale}, new float[] {672f*ScreenScale.scale}, new String[] {String.format(FormatStrings.numberFormat,rightValue)}, new float[] {60f*ScreenScale.scale}, new float[] {1f}, new int[] {0xff000000}));
        // The serial text is a random three-digit number, a dash and selectable.
        drawState.layers.add(new CardItem(false, 1, new float[] {609f*ScreenScale.scale}, new float[] {843f*ScreenScale.scale}, new String[] {String.valueOf(100+ScratchGameStore.random.nextInt(900))+"-"+String.format(FormatStrings.numberFormat,selectable)}, new float[] {44f*ScreenScale.scale}, new float[] {1f}, new int[] {0xff000000}));

        // Visibility and count follow the drawn outcome; winAmount stays the full prize even when
        // 50 of it sits on a marker.
        drawState.setVisible(win);
        drawState.setCount(winAmount);

        return drawState;
    }


    @Override
    public CardDrawState createCardView(Context context, int category, int shapeId) {
        // Delegates to the static builder, so the shared fields it writes are also what this
        // instance's getters report.
        return buildCardView(context, category, shapeId);
    }

    @Override
    public int getRevealPercent() {
        return 40;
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
        return R.drawable.card_poker_night_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_poker_night_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_poker_night_snap;
    }

    @Override
    public int getPrice() {
        return 5;
    }

    @Override
    public int getWinCount() {
        // Returns the prize set by the latest buildCardView call on any instance, since winAmount
        // is written from a static method and is therefore shared static state.
        return winAmount;
    }

    @Override
    public float getImageScale() {
        return 2f;
    }

    @Override
    public float getLineWidth() {
        return 5f;
    }

    @Override
    public int getLayoutWidth() {
        return 800;
    }

    /**
     * Prizes run from 5 to 75000 and the weights sum to 26113 out of 100000, so most draws lose.
     */
    public final static int[][] payTable = {
            {1, 5, 14000}, {2, 5, 7000}, {4, 5, 3000}, {5, 10, 1500}, {10, 10, 500},
            {10, 50, 100}, {20, 50, 10}, {1, 5000, 2}, {1, 75000, 1}};

    /**
     * The weights sum to 100000, so every draw wins at least 50; shapes 7771 and 7773 use this
     * table.
     */
    public final static int[][] payTableB = {
            {5, 10, 30000}, {10, 10, 40000}, {10, 50, 25000}, {20, 50, 4500}, {1, 5000, 450}, {1, 75000, 50}};

    /**
     * The weights also sum to 100000, paying at least 500 on every draw; shapes 7772 and 7774 use
     * this table.
     */
    public final static int[][] payTableC = {
            {10, 50, 50000}, {20, 50, 40000}, {1, 5000, 9000}, {1, 75000, 1000}};
}
