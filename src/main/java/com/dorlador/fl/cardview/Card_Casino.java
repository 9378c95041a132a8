/*
 * Builds one randomized scratch-card face. buildCard either rolls against a weighted prize table
 * or, for three game types, looks up a fixed prize. For a win, it passes the chosen table row to
 * inherited helpers that yield per-row amounts and a winner count for each of three sections. It
 * then rerolls dice pairs, card pairs and numbered symbols until the leading rows of each section
 * show a winning pattern and the rest a losing one. All rows become image and text layers at
 * reordered positions, plus a serial line. The result is stored in the inherited static drawState
 * and winAmount, so getWinCount reports the card built last; the other overrides return fixed
 * values for this card type.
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

/**
 * Registers one card type with CardViewFactory: createCardView delegates to the static buildCard,
 * and every other override returns a constant or the shared winAmount.
 */
public class Card_Casino extends CardViewFactory
{
    /** These are the default prize table entries for this card type. */
    public static final int[][] emptyTableDefault =
    {
            {1, 5, 75000}, {2, 5, 40000}, {2, 10, 20000}, {5, 10, 8000}, {10, 10, 2000},
            {1, 1000, 200}, {1, 5000, 20}, {1, 10000, 5}, {1, 200000, 1}
    };

    /** This variant defines the prize table used for option value 7771 or 7773. */
    public static final int[][] emptyTableVariantA =
    {
            {2, 10, 250000}, {5, 10, 150000}, {10, 10, 90000}, {1, 1000, 9000}, {1, 5000, 1000}
    };

    /** This variant defines the prize table used for option value 7772 or 7774. */
    public static final int[][] emptyTableVariantB =
    {
            {10, 10, 300000}, {5, 100, 150000}, {1, 1000, 45000}, {1, 5000, 4500}, {1, 10000, 500}
    };

    /** Extra values passed to the candidate and winner selection helpers. */
    public static final int[] emptySpecialValues =
    {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20
    };

    /**
     * Builds the draw state of a casino card: four dice rows, four poker rows
     * and six common symbols, each with an amount, plus a serial line.
     */
    public static CardDrawState buildCard (Context context, int prizeSelect, int gameType)
    {
        // True when the card shows a win; it chooses which symbol rules apply below and is passed
        // to setVisible at the end.
        boolean automaticWin;
        // Game types not named in this switch, including 7770 and 7775 to 7777, keep the default
        // table.
        int[][] prizeTable = emptyTableDefault;
        // i outlives the table search: after a win it still indexes the chosen row of prizeTable,
        // which the winning branch reads for both columns.
        int i, j;
        // Kept after the search because the serial line prints it after a seven-digit number from
        // 1000000 to 9999999.
        int rand;

        switch (gameType)
        {
            case 7771:
            case 7773:
                prizeTable = emptyTableVariantA;
                break;
            case 7772:
            case 7774:
                prizeTable = emptyTableVariantB;
                break;
        }

        // Initialize global variable
        slotCount = 3;
        // slotCount, usedValues and valueCount are static fields inherited from CardViewFactory,
        // so they are shared across instances and reassigned on every call; slotCount 3 matches
        // the three sections fed from targetNums.
        usedValues = new int[]{5, 10, 20, 50, 100, 500, 1000, 5000, 10000, 200000};
        valueCount = usedValues.length;

        // Initialize local variable
        int[] winCounts = new int[3];
        // Each dice row holds two die values from 0 to 5; the TargetNums arrays hold the amount
        // shown beside each row or symbol.
        int[][] dices = new int[4][2];
        int[] diceTargetNums = new int[4];
        int[] pokers = new int[4];
        int[] poker_s = new int[4];
        int[] pokerTargetNums = new int[4];
        int[] commons = new int[6];
        int[] commonTargetNums = new int[6];

        // Game types 7775..7777 use a fixed prize instead of a random roll.
        boolean scratchCard = false;
        switch (gameType)
        {
            case 7775:
            case 7776:
            case 7777:
                scratchCard = true;
                break;
        }

        if (scratchCard == false)
        {
            // Roll against the prize table. For game type 7770 prizeSelect decides
            // whether the result is accepted; 7773 and 7774 require a minimum prize.
            automaticWin = false;
            // Counts rolls so that prizeSelect 3 can allow at most three attempts at a win.
            int counter = 0;
            do
            {
                counter++;

                // Sum the counts of the prize table entries until the roll falls inside one.
                rand = ScratchGameStore.random.nextInt(500000);
                int cumulate = 0;
                // Reset per roll so that a roll falling past every row leaves 0, which setCount
                // later reports.
                winAmount = 0;
                int[][] searchTable = prizeTable;
                int tableLength = searchTable.length;
                // Example with the default table: rand 100000 passes 75000, then falls below
                // 115000 at row 1, giving winAmount 2*5 = 10 and i = 1. A roll of 145226 or more
                // exits with i equal to the table length.
                for (i=0; i<tableLength; i++)
                {
                    cumulate = cumulate + searchTable[i][2];
                    if (rand < cumulate)
                    {
                        // Entry searchTable[i] is the winning table entry.
                        winAmount = searchTable[i][0] * searchTable[i][1];
                        automaticWin = true;
                        break;
                    }
                }

                // Roll again when the result does not fit the requested outcome.
                if (gameType == 7770
                        && ((prizeSelect == 1 && automaticWin == false)
                        || (prizeSelect == 2 && automaticWin == true)
                        || (automaticWin == false && counter < 3 && prizeSelect == 3))
                        || (gameType == 7773 && winAmount < 100)
                        || (gameType == 7774 && winAmount < 1000))
                {
                    // Reached when the roll must be repeated. By precedence the test is the 7770
                    // clause, or 7773 below 100, or 7774 below 1000. Under 7770, prizeSelect 1
                    // rolls until a win, 2 until a loss, and 3 retries a loss only while fewer
                    // than three rolls were made; 7771, 7772 and other prizeSelect values take the
                    // first roll.
                    automaticWin = false;
                }
                else
                {
                    // An accepted roll leaves winAmount, automaticWin and i exactly as the search
                    // set them.
                    break;
                }
            } while (true);
        }
        else  // Probablity roulette not used
        {
            winAmount = 0;
            // Each fixed game type overwrites prizeSelect with the prize the card must show; all
            // three search the default table.
            switch (gameType)
            {
                case 7775:
                    prizeSelect = 200000;
                    break;
                case 7776:
                    prizeSelect = 10000;
                    break;
                case 7777:
                    prizeSelect = 5000;
                    break;
            }

            // Look for the prize entry matching the fixed prize.
            int[][] searchTable = prizeTable;
            int tableLength = searchTable.length;
            int cumulate = 0;
            // Example: for 7776 the target 10000 matches row 7 ({1, 10000, 5}), and cumulate is
            // then 145225, the summed weights of rows 0 to 7.
            for (i=0; i<tableLength; i++)
            {
                cumulate = cumulate + searchTable[i][2];
                winAmount = searchTable[i][0] * searchTable[i][1];
                if (prizeSelect == winAmount)
                {
                    // Entry searchTable[i] is the winning table entry.
                    break;
                }
            }
            // i reaches the table length only when no row's product equalled the target.
            if (i >= tableLength)
            {
                // No matching entry: the total printed on the card is zero.
                cumulate = 0;
            }
            // In this path the serial line therefore prints the running weight total rather than a
            // random roll.
            rand = cumulate;
            automaticWin = true;
        }

        // When a winning card, pick also a winning number among the slots,
        // otherwise pick just any number and any values for the other info.
        if (automaticWin)
        {
            // Retry until at least one candidate combination is found.
            ArrayList<int[]> outputTarget = new ArrayList<>();
            // outputTarget is never cleared between passes; the loop only repeats the collection
            // while the list is still empty.
            do
            {
                // The prize row's first column goes to the path helpers, while its second column
                // is passed to spreadPrize for each section below.
                int totalNum = CardViewFactory.countPaths(prizeTable[i][0], slotCount);
                CardViewFactory.collectPaths(prizeTable[i][0], totalNum, outputTarget, emptySpecialValues);
            } while (outputTarget.size() == 0);

            // Determinate target number which are displayed in the slots of the card.
            int[] slotTargetNums = outputTarget.get(ScratchGameStore.random.nextInt(outputTarget.size()));
            // One value per section: index 0 feeds the dice rows, 1 the poker rows and 2 the
            // common symbols.
            int[] targetNums = new int[slotCount];
            CardViewFactory.copyValues(targetNums, slotTargetNums, true);
            CardViewFactory.applyWeights(targetNums, symbolWeights);

            // Determinate target number which are displayed in the dice slot.
            winCounts[0] = CardViewFactory.spreadPrize(targetNums[0], prizeTable[i][1], diceTargetNums, new boolean[4], emptySpecialValues, false);
            // The count spreadPrize returned marks the leading rows as winners: rows j below it
            // get a winning dice pair, the others a losing one.
            for (j=0; j<4; j++)
            {
                int diceSum;
                while (true)
                {
                    // Die values are indices 0 to 5 into diceFaces, so their sum runs from 0 to
                    // 10.
                    dices[j][0] = ScratchGameStore.random.nextInt(6);
                    dices[j][1] = ScratchGameStore.random.nextInt(6);
                    diceSum = dices[j][0] + dices[j][1];
                    if (j < winCounts[0])
                    {
                        // A winning row accepts index sum 5 as is, or sum 9 only when its amount
                        // divides by 5; an amount of 50 with dice 4 and 5 is shown as 10. Any
                        // other sum rerolls both dice.
                        if (diceTargetNums[j]%5 == 0 && diceSum == 9)
                        {
                            // A sum of 9 shows a fifth of the amount.
                            diceTargetNums[j] = diceTargetNums[j] / 5;
                        }
                        else if (diceSum != 5)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        // Losing rows must avoid both winning sums, so neither pattern appears
                        // outside the winner rows.
                        if (diceSum == 5 || diceSum == 9)
                        {
                            continue;
                        }
                    }
                    break;
                }
            }

            // Determinate target number which are displayed in the poker slot.
            winCounts[1] = CardViewFactory.spreadPrize(targetNums[1], prizeTable[i][1], pokerTargetNums, new boolean[4], emptySpecialValues, false);
            for (j=0; j<4; j++)
            {
                while (true)
                {
                    // pokers runs from 2 to 15 and poker_s from 2 to 14, each minus 2 indexing
                    // pokerFaces, so only pokers can reach the last face.
                    pokers[j] = ScratchGameStore.random.nextInt(14)+2;
                    poker_s[j] = ScratchGameStore.random.nextInt(13)+2;
                    // A winning row needs pokers above poker_s and a losing row below it; equal
                    // values reroll both in either case.
                    if (j < winCounts[1])
                    {
                        if (pokers[j] > poker_s[j])
                        {
                            break;
                        }
                    }
                    else
                    {
                        if (pokers[j] < poker_s[j])
                        {
                            break;
                        }
                    }
                }
            }

            // Determinate target number which are displayed in the common slot.
            winCounts[2] = CardViewFactory.spreadPrize(targetNums[2], prizeTable[i][1], commonTargetNums, new boolean[6], emptySpecialValues, false);
            for (j=0; j<6; j++)
            {
                while (true)
                {
                    // Values 1 to 15; 7 and 15 are the winning symbols, drawn later as images
                    // instead of numbers.
                    commons[j] = ScratchGameStore.random.nextInt(15)+1;
                    if (j < winCounts[2])
                    {
                        // Same rule as the dice: 7 keeps the amount, 15 is accepted only for
                        // amounts divisible by 5 and shows a fifth, and anything else rerolls.
                        if (commonTargetNums[j]%5 == 0 && commons[j] == 15)
                        {
                            // A 15 shows a fifth of the amount.
                            commonTargetNums[j] = commonTargetNums[j] / 5;
                        }
                        else if (commons[j] != 7)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        // Losing positions may show neither 7 nor 15.
                        if (commons[j] == 7 || commons[j] == 15)
                        {
                            continue;
                        }
                    }
                    break;
                }
            }
        }
        else  // Just pick any combination among all those that are losing.
        {
            // Target and prize are both 0 here; the returned count still decides the first
            // argument of each dice amount layer below.
            winCounts[0] = CardViewFactory.spreadPrize(0, 0, diceTargetNums, new boolean[4], emptySpecialValues, false);
            for (j=0; j<4; j++)
            {
                int diceSum;
                while (true)
                {
                    dices[j][0] = ScratchGameStore.random.nextInt(6);
                    dices[j][1] = ScratchGameStore.random.nextInt(6);
                    diceSum = dices[j][0] + dices[j][1];
                    // Any index sum except 5 and 9, so no row shows a winning pair.
                    if (diceSum == 5 || diceSum == 9)
                    {
                        continue;
                    }
                    break;
                }
            }

            winCounts[1] = CardViewFactory.spreadPrize(0, 0, pokerTargetNums, new boolean[4], emptySpecialValues, false);
            for (j=0; j<4; j++)
            {
                while (true)
                {
                    pokers[j] = ScratchGameStore.random.nextInt(14)+2;
                    poker_s[j] = ScratchGameStore.random.nextInt(13)+2;
                    // Only pokers below poker_s is kept, so every row loses; pokers therefore
                    // stays at 13 or less.
                    if (pokers[j] < poker_s[j])
                    {
                        break;
                    }
                }
            }

            winCounts[2] = CardViewFactory.spreadPrize(0, 0, commonTargetNums, new boolean[6], emptySpecialValues, false);
            for (j=0; j<6; j++)
            {
                while (true)
                {
                    commons[j] = ScratchGameStore.random.nextInt(15)+1;
                    if (commons[j] == 7 || commons[j] == 15)
                    {
                        continue;
                    }
                    break;
                }
            }
        }

        // Build the layers: dice rows, poker rows, common symbols and the serial line.
        drawState = new CardDrawState();
        // drawState is an inherited static field, replaced on each call and also returned; every
        // size and position is a base value times ScreenScale.scale.
        float[] totalSizes = { 23.0f * ScreenScale.scale };
        float[] diceSizes = { 32.0f * ScreenScale.scale };
        float[] commonSizes = { 38.0f * ScreenScale.scale };

        // Row j is drawn at position diceIndexs[j], so where a winning row appears depends on this
        // order, not on j.
        int[] diceIndexs = shuffle(new int[]{ 0, 1, 2, 3 });
        // Positions share x: first die at 82, second at 166, amount at 224; only the y values
        // differ per position.
        float[] diceWidths = {82.0f*ScreenScale.scale, 82.0f*ScreenScale.scale, 82.0f*ScreenScale.scale, 82.0f*ScreenScale.scale};
        float[] dice_Widths = {166.0f*ScreenScale.scale, 166.0f*ScreenScale.scale, 166.0f*ScreenScale.scale, 166.0f*ScreenScale.scale};
        float[] dicetext_Widths = {224.0f*ScreenScale.scale, 224.0f*ScreenScale.scale, 224.0f*ScreenScale.scale, 224.0f*ScreenScale.scale};
        float[] diceHeights = {435.0f*ScreenScale.scale, 495.0f*ScreenScale.scale, 559.0f*ScreenScale.scale, 623.0f*ScreenScale.scale};
        float[] dice_Heights = {435.0f*ScreenScale.scale, 495.0f*ScreenScale.scale, 559.0f*ScreenScale.scale, 623.0f*ScreenScale.scale};
        float[] dicetext_Heights = {465.0f*ScreenScale.scale, 525.0f*ScreenScale.scale, 589.0f*ScreenScale.scale, 653.0f*ScreenScale.scale};
        for (j=0; j<4; j++)
        {
            // Image layers pass a drawable id with zeroed remaining arrays and false as the first
            // argument.
            drawState.layers.add(new CardItem(
                    false, 1, new float[] {diceWidths[diceIndexs[j]]},
                    new float[] {diceHeights[diceIndexs[j]]},
                    new int[]{ diceFaces[dices[j][0]] },
                    new float[] {0.0f},
                    new int[] {0}));
            drawState.layers.add(new CardItem(
                    false, 1, new float[] {dice_Widths[diceIndexs[j]]},
                    new float[] {dice_Heights[diceIndexs[j]]},
                    new int[]{ diceFaces[dices[j][1]] },
                    new float[] {0.0f},
                    new int[] {0}));

            int dice_amount = diceTargetNums[j];
            // The offset shrinks as the amount gains digits: 5 gives 20, 50 gives 17, 500 gives 14
            // and 5000 or more gives 11; an amount of 50 is drawn at (224 + 17) * scale.
            float dice_x = (dice_amount < 10) ? 20.0f : (dice_amount < 100) ? 17.0f : (dice_amount < 1000) ? 14.0f : 11.0f;
            // The first argument is true only for rows below the section's winner count.
            drawState.layers.add(new CardItem(
                    j < winCounts[0], 1,
                    new float[] { dicetext_Widths[diceIndexs[j]] + dice_x * ScreenScale.scale },
                    new float[] { dicetext_Heights[diceIndexs[j]] },
                    new String[] { String.format(FormatStrings.numberFormat, dice_amount) },
                    diceSizes,
                    new float[] { getFontScale(scaleTable, dice_amount) },
                    new int[] { Color.BLACK }));
        }

        int[] pokerIndexs = shuffle(new int[]{ 0, 1, 2, 3 });
        float[] pokerWidths = {382.0f*ScreenScale.scale, 382.0f*ScreenScale.scale, 382.0f*ScreenScale.scale, 382.0f*ScreenScale.scale};
        float[] poker_Widths = {454.0f*ScreenScale.scale, 454.0f*ScreenScale.scale, 454.0f*ScreenScale.scale, 454.0f*ScreenScale.scale};
        float[] pokertext_Widths = {517.0f*ScreenScale.scale, 517.0f*ScreenScale.scale, 517.0f*ScreenScale.scale, 517.0f*ScreenScale.scale};
        float[] pokerHeights = {465.0f*ScreenScale.scale, 527.0f*ScreenScale.scale, 587.0f*ScreenScale.scale, 649.0f*ScreenScale.scale};
        float[] poker_Heights = {465.0f*ScreenScale.scale, 527.0f*ScreenScale.scale, 587.0f*ScreenScale.scale, 649.0f*ScreenScale.scale};
        float[] pokertext_Heights = {495.0f*ScreenScale.scale, 557.0f*ScreenScale.scale, 617.0f*ScreenScale.scale, 679.0f*ScreenScale.scale};
        for (j=0; j<4; j++)
        {
            // pokers[j]-2 maps 2 to 15 onto indices 0 to 13 of pokerFaces.
            drawState.layers.add(new CardItem(
                    false, 1, new float[] {pokerWidths[pokerIndexs[j]]},
                    new float[] {pokerHeights[pokerIndexs[j]]},
                    new int[]{ pokerFaces[pokers[j]-2] },
                    new float[] {0.0f},
                    new int[] {0}));
            drawState.layers.add(new CardItem(
                    false, 1, new float[] {poker_Widths[pokerIndexs[j]]},
                    new float[] {poker_Heights[pokerIndexs[j]]},
                    new int[]{ pokerFaces[poker_s[j]-2] },
                    new float[] {0.0f},
                    new int[] {0}));

            int poker_amount = pokerTargetNums[j];
            // Offsets 14, 13, 10 and 7 by digit count; poker amounts reuse diceSizes for their
            // text size.
            float poker_x = (poker_amount < 10) ? 14.0f : (poker_amount < 100) ? 13.0f : (poker_amount < 1000) ? 10.0f : 7.0f;
            drawState.layers.add(new CardItem(
                    j < winCounts[1], 1,
                    new float[] { pokertext_Widths[pokerIndexs[j]] + poker_x * ScreenScale.scale },
                    new float[] { pokertext_Heights[pokerIndexs[j]] },
                    new String[] { String.format(FormatStrings.numberFormat, poker_amount) },
                    diceSizes,
                    new float[] { getFontScale(scaleTable, poker_amount) },
                    new int[] { Color.BLACK }));
        }

        // Six positions 100 units apart on a single line, reordered like the other sections.
        int[] commonIndexs = shuffle(new int[]{ 0, 1, 2, 3, 4, 5 });
        float[] commonWidths = {47.0f*ScreenScale.scale, 147.0f*ScreenScale.scale, 247.0f*ScreenScale.scale, 347.0f*ScreenScale.scale, 447.0f*ScreenScale.scale, 547.0f*ScreenScale.scale};
        float[] common_Widths = {30.0f*ScreenScale.scale, 130.0f*ScreenScale.scale, 230.0f*ScreenScale.scale, 330.0f*ScreenScale.scale, 430.0f*ScreenScale.scale, 530.0f*ScreenScale.scale};
        float[] commonHeights = {795.0f*ScreenScale.scale, 795.0f*ScreenScale.scale, 795.0f*ScreenScale.scale, 795.0f*ScreenScale.scale, 795.0f*ScreenScale.scale, 795.0f*ScreenScale.scale};
        float[] common_Heights = {830.0f*ScreenScale.scale, 830.0f*ScreenScale.scale, 830.0f*ScreenScale.scale, 830.0f*ScreenScale.scale, 830.0f*ScreenScale.scale, 830.0f*ScreenScale.scale};
        float[] commontext_Heights = {864.0f*ScreenScale.scale, 864.0f*ScreenScale.scale, 864.0f*ScreenScale.scale, 864.0f*ScreenScale.scale, 864.0f*ScreenScale.scale, 864.0f*ScreenScale.scale};
        for (j=0; j<6; j++)
        {
            // 7 and 15 show commonFaces[0] and commonFaces[1] at the image height; other values
            // are printed as numbers at common_Heights, slightly lower.
            if (commons[j] == 7)
            {
                drawState.layers.add(new CardItem(
                        false, 1, new float[] {commonWidths[commonIndexs[j]]},
                        new float[] {commonHeights[commonIndexs[j]]},
                        new int[]{ commonFaces[0] },
                        new float[] {0.0f},
                        new int[] {0}));
            }
            else if (commons[j] == 15)
            {
                drawState.layers.add(new CardItem(
                        false, 1, new float[] {commonWidths[commonIndexs[j]]},
                        new float[] {commonHeights[commonIndexs[j]]},
                        new int[]{ commonFaces[1] },
                        new float[] {0.0f},
                        new int[] {0}));
            }
            else
            {
                drawState.layers.add(new CardItem(
                        false, 1, new float[] {commonWidths[commonIndexs[j]]},
                        new float[] {common_Heights[commonIndexs[j]]},
                        new String[] { String.format(FormatStrings.numberFormat, commons[j]) },
                        commonSizes,
                        new float[] { 1.15F },
                        new int[] { Color.BLACK }));
            }

            int common_amount = commonTargetNums[j];
            // Unlike the other sections, this chain has a fifth step: amounts of 10000 and above
            // use 8 rather than 7.
            float common_x = (common_amount < 10) ? 22.0f : (common_amount < 100) ? 17.0f : (common_amount < 1000) ? 12.0f : (common_amount < 10000) ? 7.0f : 8.0f;
            drawState.layers.add(new CardItem(
                    j < winCounts[2], 1,
                    new float[] { common_Widths[commonIndexs[j]] + common_x * ScreenScale.scale },
                    new float[] { commontext_Heights[commonIndexs[j]] },
                    new String[] { String.format(FormatStrings.numberFormat, common_amount) },
                    diceSizes,
                    new float[] { getFontScale(scaleTable, common_amount) },
                    new int[] { Color.BLACK }));
        }

        // Random serial number followed by the roll or the table total.
        drawState.layers.add(new CardItem(
                false, 1,
                new float[] { 454.0f*ScreenScale.scale },
                new float[] { 917.0f*ScreenScale.scale },
                new String[] { (ScratchGameStore.random.nextInt(9000000) + 1000000) + " - " + String.format(FormatStrings.numberFormat, rand) },
                totalSizes,
                new float[] { 0.9f },
                new int[] { Color.BLACK }));

        // Set the card's display state and winning amount.
        drawState.setVisible(automaticWin);
        // A losing roll reports 0; in the fixed-prize path this is the product of the matched row.
        drawState.setCount(winAmount);
        return drawState;
    }

    @Override
    public CardDrawState createCardView (Context ctx, int prizeSelect, int gameType) {
        // All arguments pass through unchanged, so the same game-type and prizeSelect rules apply.
        return buildCard(ctx, prizeSelect, gameType);
    }

    @Override
    public int getRevealPercent() {
        // A constant 40 for this card type.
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
        return R.drawable.card_casino_final;
    }

    @Override
    public int getCoverImageRes() {
        return R.drawable.card_casino_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_casino_snap;
    }

    @Override
    public int getPrice() {
        return 5;
    }

    @Override
    public int getWinCount () {
        // Reads the static winAmount written by the most recent buildCard, so it only describes a
        // card after one has been built.
        return CardViewFactory.winAmount;
    }

    @Override
    public float getImageScale () {
        return 2.0F;
    }

    @Override
    public float getLineWidth () {
        return 2.8F;
    }

    @Override
    public int getLayoutWidth () {
        return 634;
    }

    /**
     * Indexed directly by a die value from 0 to 5.
     */
    private static int[] diceFaces = new int[]
            {
                    R.drawable.symbol_dice_1_y,
                    R.drawable.symbol_dice_2_y,
                    R.drawable.symbol_dice_3_y,
                    R.drawable.symbol_dice_4_y,
                    R.drawable.symbol_dice_5_y,
                    R.drawable.symbol_dice_6_y,
            };

    /**
     * Indexed by a rank value minus 2; its 14 entries cover pokers values 2 to 15.
     */
    private static int[] pokerFaces = new int[]
            {
                    R.drawable.symbol_poker_2,
                    R.drawable.symbol_poker_3,
                    R.drawable.symbol_poker_4,
                    R.drawable.symbol_poker_5,
                    R.drawable.symbol_poker_6,
                    R.drawable.symbol_poker_7,
                    R.drawable.symbol_poker_8,
                    R.drawable.symbol_poker_9,
                    R.drawable.symbol_poker_10,
                    R.drawable.symbol_poker_j,
                    R.drawable.symbol_poker_q,
                    R.drawable.symbol_poker_k,
                    R.drawable.symbol_poker_a,
                    R.drawable.symbol_poker_joker,
            };

    /**
     * Index 0 is drawn for common value 7 and index 1 for value 15.
     */
    private static int[] commonFaces = new int[]
            {
                    R.drawable.symbol_common_54,
                    R.drawable.symbol_common_87,
            };
}
