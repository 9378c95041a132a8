/*
 * Generates one card of a match-three scratch game with four 3x3 symbol grids, each captioned with
 * a prize value, and turns it into draw layers. createCard first settles the win amount. It either
 * draws r in 0..99999 against an odds table chosen by the prize code, or fixes a top prize for
 * codes 7775 to 7777, and then splits that amount into per-grid prizes and winning symbols.
 * generateBoard refills each grid until it holds exactly the wanted number of uniform lines. The
 * grids, captions, tripler markers, win strokes and r are then laid out as scaled CardItems. The
 * result and winAmount live in static fields inherited from CardViewFactory, so getWinCount
 * reports whatever the latest createCard call stored.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.common.FormatStrings;
import app.common.ScratchGameStore;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;

import app.data.ScreenScale;

/**
 * 매치3 게임 트리플러2
 *
 */

public class Card_Match_3_Tripler2 extends CardViewFactory {

    // Match 3 Tripler2
    public static final int[][] defaultOdds = // {prizeValue, occurrence}
            {
                    {3, 8064},
                    {5, 6000},
                    {9, 3500},
                    {10, 2000},
                    {15, 1500},
                    {30, 1200},
                    {50, 1000},
                    {60, 700},
                    {90, 400},
                    {100, 200},
                    {300, 50},
                    {1000, 10},
                    {3000, 5},
                    {75000, 1}
            };

   /**
    * Weights out of the 100000 values r can take. rareOdds sums to exactly 100000, so every draw
    * against it lands on a prize. defaultOdds above sums to 24630, so a draw against it wins only
    * when r < 24630, about one card in four.
    */
   public static final int[][] rareOdds = // {prizeValue, occurrence}
                    {
                            {15, 24099},
                            {30, 20000},
                            {50, 20000},
                            {60, 20000},
                            {90, 10000},
                            {100, 5000},
                            {300, 500},
                            {1000, 300},
                            {3000, 100},
                            {75000, 1}
                    };


   /**
    * superRareOdds sums to 99900, so an r from 99900 to 99999 runs past the last entry and the
    * draw in createCard yields no win; its smallest prize is 90.
    */
   public static final int[][] superRareOdds = // {prizeValue, occurrence}
                    {
                            {90, 34500},
                            {100, 30000},
                            {300, 20000},
                            {1000, 11200},
                            {3000, 4000},
                            {75000, 200}
                    };

    /**
     * Cell indexes of the eight three-cell lines on a 3x3 grid numbered 0..8 row by row. The order
     * matters because generateBoard returns an index into this table, and the stroke tables sl1,
     * el1, st1 and et1 in createCard are indexed the same way.
     */
    private static int[][] winLines =   // horizontal - vertical - diagonal
            {{0, 1, 2},
             {3, 4, 5},
             {6, 7, 8},
             {0, 3, 6},
             {1, 4, 7},
             {2, 5, 8},
             {0, 4, 8},
             {2, 4, 6}};

    /**
     * Counts lines whose three cells all hold the same symbol, whatever that symbol is, by
     * comparing each cell with the next one. generateBoard uses it to reject boards that would
     * show a match other than the intended one.
     */
    private static int countUniformLines(int[] slotSymbols) {
        int count = 0;
        boolean allUniform;
        for (int a = 0; a < winLines.length; a ++) {
            allUniform = true;
            // Stops one short of the line's end because each step compares cell b with cell b + 1.
            for (int b = 0; b < winLines[a].length - 1; b ++) {
                if (slotSymbols[winLines[a][b]] != slotSymbols[winLines[a][b + 1]]) {
                    allUniform = false;
                    break;
                }
            }
            if (allUniform) count ++;
        }
        return count;
    }

    /**
     * Counts lines made entirely of the given symbol by comparing all three cells against it.
     * Unlike countUniformLines, a line of some other repeated symbol is not counted here.
     */
    private static int countLinesOf(int symbol, int[] slotSymbols) {
        int count = 0;
        boolean allSymbols;
        for (int a = 0; a < winLines.length; a ++) {
            allSymbols = true;
            for (int b = 0; b < winLines[a].length; b++) {
                if (slotSymbols[winLines[a][b]] != symbol) {
                    allSymbols = false;
                    break;
                }
            }
            if (allSymbols) count ++;
        }
        return count;
    }

    /**
     * Draws a winning symbol uniformly from 1..9 except 3, retrying whenever 3 comes up. Symbol 3
     * is placed as a winning symbol only by the createCard branches that set it explicitly, and
     * the prize sums there count such a slot three times, so an ordinary win has to avoid it.
     */
    private static int pickSymbol() {
        int symbol;
        do {
            symbol = 1 + ScratchGameStore.random.nextInt(9);
        } while (symbol == 3);
        return symbol;
    }

    /**
     * Fills one grid in place and returns the winLines index of the forced line, or -1 when
     * targetLineCount is 0. Each pass paints all nine cells with random entries of symbols and, if
     * a win is wanted, forces one random line to symbol. It repeats until the number of full
     * symbol lines equals targetLineCount and no other uniform line exists. With a target of 0 the
     * board must have no uniform line at all, so the symbol argument does not matter. Only one
     * line is forced per pass, so a target above 1 could only be met by chance.
     */
    private static int generateBoard(int symbol, int[] symbols, int targetLineCount, int[] slotSymbols) {
        int fillPos;
        int selectedLine = -1;
        int symbolCnt = slotSymbols.length;
        int symbolLen = symbols.length;
        int lineCnt = winLines.length;
        int newTotal, newLines;
        do {
            for (fillPos = 0; fillPos < symbolCnt; fillPos ++) {
                slotSymbols[fillPos] = symbols[ScratchGameStore.random.nextInt(symbolLen)];
            }
            // Painting the line after the random fill keeps it from being overwritten; the check
            // below then rejects the pass if the filler cells complete a second line.
            if (targetLineCount > 0) {
                selectedLine = ScratchGameStore.random.nextInt(lineCnt);
                int[] line = winLines[selectedLine];
                int fillCnt = line.length;
                for (fillPos = 0; fillPos < fillCnt; fillPos ++) {
                    slotSymbols[line[fillPos]] = symbol;
                }
            }
            newTotal = countLinesOf(symbol, slotSymbols);
            newLines = countUniformLines(slotSymbols);
        } while (newTotal != targetLineCount || newTotal != newLines);
        return selectedLine;
    }

    /**
     * Builds a card from a prize code and a color code. Codes 7771 and 7773 draw from rareOdds,
     * and 7772 and 7774 draw from superRareOdds. Codes 7775 to 7777 fix the win at 75000, 3000 or
     * 1000 using defaultOdds, and every other code draws from defaultOdds. color is read only for
     * code 7770. The method writes the inherited static fields slotCount, usedValues, valueCount,
     * winAmount and drawState, and returns drawState.
     */
    public static CardDrawState createCard(Context context, int color, int prize) {
        int[][] odds = defaultOdds;

        switch (prize) {
            case 7771:
            case 7773:
                odds = rareOdds;
                break;
            case 7772:
            case 7774:
                odds = superRareOdds;
                break;
        }
        // These inherited fields are set on every call before anything below reads them. slotCount
        // 4 sizes all the per-grid arrays, and the win branches that fill slots 0..3 rely on it.
        slotCount = 4;
        usedValues = new int[]{3, 5, 9, 10, 15, 30, 50, 60, 90, 100, 300, 1000, 3000, 75000};
        valueCount = usedValues.length;
        boolean[] filledSlot = new boolean[slotCount];
        boolean[] doubleWinSlot = new boolean[slotCount];
        // slotSymbols[slot][cell] holds symbol values 1..9, which also index symbolDrawables
        // directly; cells are numbered in the same order as winLines.
        int[][] slotSymbols = new int[slotCount][9];
        int[] prizes = new int[slotCount];
        int[] winSymbols = new int[slotCount];
        int[] symbols = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Holds the winLines index returned by generateBoard for each grid, -1 for grids without a
        // win; it is read only for filled slots.
        int[] randLines = new int[slotCount];
        boolean appearing;
        // Codes 7775 to 7777 skip the random draw and force a known top prize.
        switch (prize) {
            case 7775:
            case 7776:
            case 7777:
                appearing = true;
                break;
            default:
                appearing = false;
                break;
        }
        boolean willWin;
        // number printed at the bottom of the card
        int r;
        if (! appearing) {
            int attempts = 0;
            // Retries the draw while the code demands a different outcome; since && binds tighter
            // than ||, the condition reads as follows. For 7770, color 1 redraws until a win,
            // color 2 redraws until a loss, and color 3 allows up to three draws to find a win.
            // For 7773 it redraws until at least 100, about 5901 chances in 100000 per draw. For
            // 7774 it redraws until at least 1000, 15400 in 100000. Other codes and colors keep
            // the first draw.
            do {
                attempts ++;
                r = ScratchGameStore.random.nextInt(100000);
                // Resetting here makes a losing attempt read 0 rather than the previous attempt's
                // prize, which the 7773 and 7774 checks depend on.
                winAmount = 0;
                int x = 0;
                willWin = false;
                // Walks the running total of weights and takes the first entry whose total exceeds
                // r. For example, with defaultOdds r = 10000 passes 8064 and stops at 14064,
                // giving 5. An r of 24630 or more passes every entry and leaves willWin false.
                for (int[] entry : odds) {
                    x += entry[1];
                    if (r < x) {
                        winAmount = entry[0];
                        willWin = true;
                        break;
                    }
                }
            } while (
                    prize == 7770 &&
                    ((color == 1 && ! willWin) ||
                     (color == 2 && willWin) ||
                     (! willWin && attempts < 3 && color == 3)) ||
                    (prize == 7773 && winAmount < 100) ||
                    (prize == 7774 && winAmount < 1000));
        } else {
            // The forced branch walks defaultOdds, since codes 7775 to 7777 select no other table.
            // It sums weights up to the matching prize and uses that running total as the printed
            // r: 1000 gives 24624, 3000 gives 24629 and 75000 gives 24630. The default target of 0
            // is not reached because only these three codes enter this branch.
            winAmount = 0;
            int target;
            switch (prize) {
                case 7775: target = 75000; break;
                case 7776: target = 3000; break;
                case 7777: target = 1000; break;
                default: target = 0; break;
            }
            int x = 0;
            boolean found = false;
            for (int[] entry : odds) {
                x += entry[1];
                winAmount = entry[0];
                if (target == winAmount) {
                    found = true;
                    break;
                }
            }
            r = found ? x : 0;
            willWin = true;
        }
        // Splits winAmount into slot prizes and winning symbols. In every branch the filled slots
        // add up to winAmount once each slot flagged in doubleWinSlot, or won with symbol 3,
        // counts three times its prize; for example 50 can be a tripled 10 plus 10 plus 10.
        // Tripled slots take their symbol from pickSymbol, so the two triplers never stack on one
        // slot.
        if (willWin) {
            switch (winAmount) {
                case 3: // One line of threes

                    filledSlot[0] = true;
                    prizes[0] = 3;
                    winSymbols[0] = pickSymbol();
                    break;
                case 5: // One line of fives
                    filledSlot[0] = true;
                    prizes[0] = 5;
                    winSymbols[0] = pickSymbol();
                    break;
                case 9:
                    // A 9 comes, with one chance in three each, as a plain 9, a tripled 3, or a 3
                    // won with symbol 3.
                    switch (ScratchGameStore.random.nextInt(3)) {
                        case 0: // One line of nines
                            filledSlot[0] = true;
                            prizes[0] = 9;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1: // Tripled threes
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 3;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 2: // Treble Threes
                            filledSlot[0] = true;
                            prizes[0] = 3;
                            winSymbols[0] = 3;
                            break;
                    }
                    break;
                case 10:
                    // Half the time one grid shows a line of 10; otherwise two grids each show a
                    // line of 5.
                    if (ScratchGameStore.random.nextBoolean()) {
                        filledSlot[0] = true;
                        prizes[0] = 10;
                        winSymbols[0] = pickSymbol();
                    } else {
                        filledSlot[0] = true;
                        filledSlot[1] = true;
                        prizes[0] = 5;
                        prizes[1] = 5;
                        winSymbols[0] = pickSymbol();
                        winSymbols[1] = pickSymbol();
                    }
                    break;
                case 15:
                    // Four equally likely forms of 15: plain 15, a tripled 5, three plain 5s, or a
                    // 5 won with symbol 3.
                    switch (ScratchGameStore.random.nextInt(4)) {
                        case 0: // One line of fifteens
                            filledSlot[0] = true;
                            prizes[0] = 15;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1: // Tripled fives
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 5;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 2: // Three Fives
                            filledSlot[0] = true;
                            filledSlot[1] = true;
                            filledSlot[2] = true;
                            prizes[0] = 5;
                            prizes[1] = 5;
                            prizes[2] = 5;
                            winSymbols[0] = pickSymbol();
                            winSymbols[1] = pickSymbol();
                            winSymbols[2] = pickSymbol();
                            break;
                        case 3: // Treble Fives
                            filledSlot[0] = true;
                            prizes[0] = 5;
                            winSymbols[0] = 3;
                            break;
                    }
                    break;
                case 30:
                    // Six forms of 30, including 15+15, 10+10+5+5, two tripled 5s (15+15) and a
                    // tripled or symbol-3 ten.
                    switch (ScratchGameStore.random.nextInt(6)) {
                        case 0: // One line of thirties
                            filledSlot[0] = true;
                            prizes[0] = 30;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1: // Two lines of fifteens
                            filledSlot[0] = true;
                            filledSlot[1] = true;
                            prizes[0] = 15;
                            prizes[1] = 15;
                            winSymbols[0] = pickSymbol();
                            winSymbols[1] = pickSymbol();
                            break;
                        case 2: // Two tens and two fives
                            filledSlot[0] = true;
                            filledSlot[1] = true;
                            filledSlot[2] = true;
                            filledSlot[3] = true;
                            prizes[0] = 10;
                            prizes[1] = 10;
                            prizes[2] = 5;
                            prizes[3] = 5;
                            winSymbols[0] = pickSymbol();
                            winSymbols[1] = pickSymbol();
                            winSymbols[2] = pickSymbol();
                            winSymbols[3] = pickSymbol();
                            break;
                        case 3: // Two tripled fives
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 5;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            doubleWinSlot[1] = true;
                            prizes[1] = 5;
                            winSymbols[1] = pickSymbol();
                            break;
                        case 4: // Tripled tens
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 10;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 5: // Treble tens
                            filledSlot[0] = true;
                            prizes[0] = 10;
                            winSymbols[0] = 3;
                            break;
                    }
                    break;
                case 50:
                    // Forms of 50, in case order. Case 0 is a plain 50 and case 1 is 15+15+10+10.
                    // Case 2 is a tripled 10 plus 10 plus 10, giving 30+10+10. Case 3 is three
                    // tripled 5s plus a plain 5, giving 15+15+15+5. Case 4 is three 5s won with
                    // symbol 3 plus a plain 5, also 50.
                    switch (ScratchGameStore.random.nextInt(5)) {
                        case 0:
                            filledSlot[0] = true;
                            prizes[0] = 50;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1:
                            filledSlot[0] = true;
                            prizes[0] = 15;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 15;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            prizes[2] = 10;
                            winSymbols[2] = pickSymbol();
                            filledSlot[3] = true;
                            prizes[3] = 10;
                            winSymbols[3] = pickSymbol();
                            break;
                        case 2:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 10;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 10;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            prizes[2] = 10;
                            winSymbols[2] = pickSymbol();
                            break;
                        case 3:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 5;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            doubleWinSlot[1] = true;
                            prizes[1] = 5;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            doubleWinSlot[2] = true;
                            prizes[2] = 5;
                            winSymbols[2] = pickSymbol();
                            filledSlot[3] = true;
                            prizes[3] = 5;
                            winSymbols[3] = pickSymbol();
                            break;
                        case 4:
                            filledSlot[0] = true;
                            prizes[0] = 5;
                            winSymbols[0] = 3;
                            filledSlot[1] = true;
                            prizes[1] = 5;
                            winSymbols[1] = 3;
                            filledSlot[2] = true;
                            prizes[2] = 5;
                            winSymbols[2] = 3;
                            filledSlot[3] = true;
                            prizes[3] = 5;
                            winSymbols[3] = pickSymbol();
                            break;
                    }
                    break;
                case 60:
                    // Forms of 60, in case order. Case 0 is a plain 60, case 1 is four 15s and
                    // case 2 is two 30s. Case 3 is four tripled 5s, giving 4×15. Case 4 is two
                    // tripled 10s, giving 30+30. Case 5 is two 10s won with symbol 3, also 30+30.
                    switch (ScratchGameStore.random.nextInt(6)) {
                        case 0:
                            filledSlot[0] = true;
                            prizes[0] = 60;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1:
                            filledSlot[0] = true;
                            prizes[0] = 15;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 15;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            prizes[2] = 15;
                            winSymbols[2] = pickSymbol();
                            filledSlot[3] = true;
                            prizes[3] = 15;
                            winSymbols[3] = pickSymbol();
                            break;
                        case 2:
                            filledSlot[0] = true;
                            prizes[0] = 30;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 30;
                            winSymbols[1] = pickSymbol();
                            break;
                        // Cases are matched by value, so listing 4 before 3 changes nothing.
                        case 4:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 10;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            doubleWinSlot[1] = true;
                            prizes[1] = 10;
                            winSymbols[1] = pickSymbol();
                            break;
                        case 3:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 5;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            doubleWinSlot[1] = true;
                            prizes[1] = 5;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            doubleWinSlot[2] = true;
                            prizes[2] = 5;
                            winSymbols[2] = pickSymbol();
                            filledSlot[3] = true;
                            doubleWinSlot[3] = true;
                            prizes[3] = 5;
                            winSymbols[3] = pickSymbol();
                            break;
                        case 5:
                            filledSlot[0] = true;
                            prizes[0] = 10;
                            winSymbols[0] = 3;
                            filledSlot[1] = true;
                            prizes[1] = 10;
                            winSymbols[1] = 3;
                            break;
                    }
                    break;
                case 90:
                    // Forms of 90, in case order. Case 0 is a plain 90 and case 1 is three 30s.
                    // Case 2 is two tripled 15s, giving 45+45, and case 3 is one tripled 30. Case
                    // 4 is three 10s won with symbol 3, giving 30+30+30. Case 5 is one 30 won with
                    // symbol 3.
                    switch (ScratchGameStore.random.nextInt(6)) {
                        case 0:
                            filledSlot[0] = true;
                            prizes[0] = 90;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1:
                            filledSlot[0] = true;
                            prizes[0] = 30;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 30;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            prizes[2] = 30;
                            winSymbols[2] = pickSymbol();
                            break;
                        case 2:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 15;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            doubleWinSlot[1] = true;
                            prizes[1] = 15;
                            winSymbols[1] = pickSymbol();
                            break;
                        case 3:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 30;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 4:
                            filledSlot[0] = true;
                            prizes[0] = 10;
                            winSymbols[0] = 3;
                            filledSlot[1] = true;
                            prizes[1] = 10;
                            winSymbols[1] = 3;
                            filledSlot[2] = true;
                            prizes[2] = 10;
                            winSymbols[2] = 3;
                            break;
                        case 5:
                            filledSlot[0] = true;
                            prizes[0] = 30;
                            winSymbols[0] = 3;
                            break;
                    }
                    break;
                case 100:
                    // Forms of 100, in case order. Case 0 is a plain 100 and case 1 is 50+50. Case
                    // 2 is a tripled 30 plus a plain 10, giving 90+10. Case 3 is a 30 won with
                    // symbol 3 plus two plain 5s, giving 90+5+5.
                    switch (ScratchGameStore.random.nextInt(4)) {
                        case 0:
                            filledSlot[0] = true;
                            prizes[0] = 100;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1:
                            filledSlot[0] = true;
                            prizes[0] = 50;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 50;
                            winSymbols[1] = pickSymbol();
                            break;
                        case 2:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 30;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 10;
                            winSymbols[1] = pickSymbol();
                            break;
                        case 3:
                            filledSlot[0] = true;
                            prizes[0] = 30;
                            winSymbols[0] = 3;
                            filledSlot[1] = true;
                            prizes[1] = 5;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            prizes[2] = 5;
                            winSymbols[2] = pickSymbol();
                            break;
                    }
                    break;
                case 300:
                    // Forms of 300, in case order. Case 0 is a plain 300 and case 1 is three 100s.
                    // Case 2 is a tripled 90 plus three 10s, giving 270+30. Case 3 is a tripled
                    // 100. Case 4 is two 50s won with symbol 3, giving 150+150. Case 5 is one 100
                    // won with symbol 3.
                    switch (ScratchGameStore.random.nextInt(6)) {
                        case 0:
                            filledSlot[0] = true;
                            prizes[0] = 300;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1:
                            filledSlot[0] = true;
                            prizes[0] = 100;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 100;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            prizes[2] = 100;
                            winSymbols[2] = pickSymbol();
                            break;
                        case 2:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 90;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 10;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            prizes[2] = 10;
                            winSymbols[2] = pickSymbol();
                            filledSlot[3] = true;
                            prizes[3] = 10;
                            winSymbols[3] = pickSymbol();
                            break;
                        case 3:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 100;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 4:
                            filledSlot[0] = true;
                            prizes[0] = 50;
                            winSymbols[0] = 3;
                            filledSlot[1] = true;
                            prizes[1] = 50;
                            winSymbols[1] = 3;
                            break;
                        case 5:
                            filledSlot[0] = true;
                            prizes[0] = 100;
                            winSymbols[0] = 3;
                            break;
                    }
                    break;
                case 1000:
                    // Forms of 1000, in case order. Case 0 is a plain 1000 and case 1 is
                    // 300+300+300+100. Case 2 is three tripled 100s plus a plain 100. Case 3 is
                    // three 100s won with symbol 3 plus a plain 100, again 900+100.
                    switch (ScratchGameStore.random.nextInt(4)) {
                        case 0:
                            filledSlot[0] = true;
                            prizes[0] = 1000;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1:
                            filledSlot[0] = true;
                            prizes[0] = 300;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            prizes[1] = 300;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            prizes[2] = 300;
                            winSymbols[2] = pickSymbol();
                            filledSlot[3] = true;
                            prizes[3] = 100;
                            winSymbols[3] = pickSymbol();
                            break;
                        case 2:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 100;
                            winSymbols[0] = pickSymbol();
                            filledSlot[1] = true;
                            doubleWinSlot[1] = true;
                            prizes[1] = 100;
                            winSymbols[1] = pickSymbol();
                            filledSlot[2] = true;
                            doubleWinSlot[2] = true;
                            prizes[2] = 100;
                            winSymbols[2] = pickSymbol();
                            filledSlot[3] = true;
                            prizes[3] = 100;
                            winSymbols[3] = pickSymbol();
                            break;
                        case 3:
                            filledSlot[0] = true;
                            prizes[0] = 100;
                            winSymbols[0] = 3;
                            filledSlot[1] = true;
                            prizes[1] = 100;
                            winSymbols[1] = 3;
                            filledSlot[2] = true;
                            prizes[2] = 100;
                            winSymbols[2] = 3;
                            filledSlot[3] = true;
                            prizes[3] = 100;
                            winSymbols[3] = pickSymbol();
                            break;
                    }
                    break;
                case 3000:
                    // 3000 comes as a plain line, a tripled 1000, or a 1000 won with symbol 3.
                    switch (ScratchGameStore.random.nextInt(3)) {
                        case 0:
                            filledSlot[0] = true;
                            prizes[0] = 3000;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 1:
                            filledSlot[0] = true;
                            doubleWinSlot[0] = true;
                            prizes[0] = 1000;
                            winSymbols[0] = pickSymbol();
                            break;
                        case 2:
                            filledSlot[0] = true;
                            prizes[0] = 1000;
                            winSymbols[0] = 3;
                            break;
                    }
                    break;
                // The top prize is shown as one plain line on the first grid.
                case 75000:
                    filledSlot[0] = true;
                    prizes[0] = 75000;
                    winSymbols[0] = pickSymbol();
                    break;
            }
        }
        // Builds every grid: filled slots get exactly one line of their winning symbol, and the
        // rest get no uniform line at all. Slots no win branch filled still hold prize 0, so they
        // take their caption from randomValue instead.
        for (int i = 0; i < slotCount; i ++) {
            if (filledSlot[i]) {
                randLines[i] = generateBoard(winSymbols[i], symbols, 1, slotSymbols[i]);
            } else {
                randLines[i] = generateBoard(1, symbols, 0, slotSymbols[i]);
            }
            if (prizes[i] == 0) {
                prizes[i] = CardViewFactory.randomValue();
            }
        }
        // Replaces the shared static drawState, so any state built by an earlier call is dropped
        // here.
        drawState = new CardDrawState();
        ArrayList<Path> pathList = new ArrayList<>();
        Path path = new Path();
        int i, k;

        // Base positions of the nine cells of the top-left grid, row by row to match cell indexes.
        // Other grids shift by co and cr, and every coordinate is multiplied by ScreenScale.scale
        // when a CardItem is made.
        int[] cellX = {80, 133, 185, 80, 133, 185, 80, 133, 185};
        int[] cellY = {380, 380, 380, 424, 424, 424, 467, 467, 467};
        // Prize caption positions per quadrant. rt supplies the x and rl the y, as passed to the
        // caption CardItem below; their steps of 233 and 257 match co and cr.
        int[] rt = {120, 353, 120, 353};
        int[] rl = {547, 547, 804, 804};
        // Slot i is drawn at quadrant centerPosIndex[i], the result of shuffle over 0..3. The spot
        // of a grid therefore follows that result rather than the slot number, which matters
        // because the win branches always fill slot 0 first.
        int[] centerPosIndex = shuffle(new int[]{0, 1, 2, 3});
        // Quadrant offsets: co shifts x by 0 or 233 and cr shifts y by 0 or 257. With y growing
        // downward, quadrants 0 to 3 are top-left, top-right, bottom-left and bottom-right.
        int[] co = {0, 233, 0, 233};
        int[] cr = {0, 0, 257, 257};
        for (i = 0; i < 4; i ++) {
            for (k = 0; k < 9; k ++) {
                // One image layer per cell, whose drawable is chosen by the cell's symbol value.
                drawState.layers.add(new CardItem(
                        false, 1,
                        new float[] { (cellX[k] + co[centerPosIndex[i]]) * ScreenScale.scale},
                        new float[] { (cellY[k] + cr[centerPosIndex[i]]) * ScreenScale.scale},
                        new int[] {symbolDrawables[slotSymbols[i][k]]},
                        new float[] { 0f},
                        new int[] { 0}));
            }
            // The prize caption for the grid, sized through getFontScale with the inherited
            // scaleTable so that larger values can use a different scale.
            drawState.layers.add(new CardItem(
                    false, 1,
                    new float[] {rt[centerPosIndex[i]] * ScreenScale.scale},
                    new float[] {rl[centerPosIndex[i]] * ScreenScale.scale},
                    new String[] {String.format(FormatStrings.numberFormat, prizes[i])},
                    new float[] {30f * ScreenScale.scale},
                    new float[] {getFontScale(scaleTable, prizes[i])},
                    new int[] {Color.BLACK}));
            // Tripled grids get the marker drawable symbolDrawables[0] at (80, 520) plus the
            // quadrant offset, below the grid's cells. Index 0 never appears as a grid symbol
            // because symbols holds only 1..9.
            if (doubleWinSlot[i]) {
                drawState.layers.add(new CardItem(
                        false, 1,
                        new float[]{ (80 + co[centerPosIndex[i]]) * ScreenScale.scale},
                        new float[]{ (520 + cr[centerPosIndex[i]]) * ScreenScale.scale},
                        new int[]{symbolDrawables[0]},
                        new float[]{0f},
                        new int[]{0}));
            }
        }
        if (willWin) {
            // Stroke endpoints per winLines index, in top-left grid coordinates. Indexes 0..2 are
            // rows at y 395, 438 and 482 running from x 80 to 220. Indexes 3..5 are columns at x
            // 98, 151 and 203 running from y 377 to 501. Indexes 6 and 7 are the two diagonals,
            // from (80,377) and from (220,377).
            float[] sl1 = new float[]{80, 80, 80, 98, 151, 203, 80, 220};
            float[] el1 = new float[]{220, 220, 220, 98, 151, 203, 220, 80};
            float[] st1 = new float[]{395, 438, 482, 377, 377, 377, 377, 377};
            float[] et1 = new float[]{395, 438, 482, 501, 501, 501, 501, 501};
            // All winning strokes go into the one Path as separate moveTo/lineTo segments.
            // randLines is at least 0 here because filled slots were generated with a target of 1.
            for (i = 0; i < slotCount; i++) {
                if (filledSlot[i]) {
                    path.moveTo((sl1[randLines[i]] + co[centerPosIndex[i]]) * ScreenScale.scale,
                            (st1[randLines[i]] + cr[centerPosIndex[i]]) * ScreenScale.scale);
                    path.lineTo((el1[randLines[i]] + co[centerPosIndex[i]]) * ScreenScale.scale,
                            (et1[randLines[i]] + cr[centerPosIndex[i]]) * ScreenScale.scale);
                }
            }
            // Paths are set only on winning cards; a losing card gets none.
            pathList.add(path);
            drawState.setPaths(pathList);
        }
        // r is printed at the bottom-left of every card, winning or losing.
        drawState.layers.add(new CardItem(
                false, 1,
                new float[] { 42 * ScreenScale.scale},
                new float[] { 980 * ScreenScale.scale},
                new String[] { String.format(FormatStrings.numberFormat, r)},
                new float[] { 35 * ScreenScale.scale},
                new float[] { 1f},
                new int[] { Color.BLACK}));

        // The win flag and amount are copied onto the draw state so callers can read the outcome
        // without recomputing it.
        drawState.setVisible(willWin);
        drawState.setCount(winAmount);
        return drawState;
    }

    /**
     * Drawable per symbol value. Index 0 is the tripler marker drawn for doubleWinSlot grids, and
     * indexes 1..9 are the grid symbols, so slotSymbols values index this table directly.
     */
    private static final int[] symbolDrawables = new int[]{
            R.drawable.symbol_match_3_tripler_3x,
            R.drawable.symbol_match_3_tripler_1,
            R.drawable.symbol_match_3_tripler_2,
            R.drawable.symbol_match_3_tripler_3,
            R.drawable.symbol_match_3_tripler_4,
            R.drawable.symbol_match_3_tripler_5,
            R.drawable.symbol_match_3_tripler_6,
            R.drawable.symbol_match_3_tripler_7,
            R.drawable.symbol_match_3_tripler_8,
            R.drawable.symbol_match_3_tripler_9
 };

    /**
     * Instance entry point that delegates to the static createCard, so each call replaces the
     * static state shared through CardViewFactory.
     */
    @Override
    public CardDrawState createCardView(Context context, int color, int prize) {
        return createCard(context, color, prize);
    }

    @Override
    public float getImageScale() {
        return 2;
    }

    @Override
    public float getLineWidth() {
        return 3.2f;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_match_3_tripler2_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_match_3_tripler2_snap;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_match_3_tripler2_final;
    }

    @Override
    public int getPrice() {
        return 3;
    }

    /**
     * Reads the static winAmount, so it reflects the most recent createCard call rather than a
     * value tied to this instance.
     */
    @Override
    public int getWinCount() {
        return winAmount;
    }

    @Override
    public int getLayoutWidth() {
        return 531;
    }

    @Override
    public int getRevealPercent() {
        return 30;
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
