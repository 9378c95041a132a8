/*
 * Builds a randomized Flamingo Fortune scratch card and supplies the fixed settings that the card
 * factory asks for. createCard picks a prize by a weighted roll over a table chosen by game id and
 * re-rolls for some id and type combinations. It then fills symbol, value and size buffers and
 * marks each of 20 cells as a plain number or a symbol. Those cells are laid out in shuffled order
 * on a 5×4 grid, with a top row of 8 values and an identifier line. Results go into static fields
 * on CardViewFactory (winAmount, drawState, slotCount, usedValues), so getWinCount reflects
 * whichever createCard call last wrote winAmount.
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

//Game name : Flamingo Fortune
public class Card_Flamingo_Fortune extends CardViewFactory
{
    //Prize item registry
    //  Format : [ value, count, win rate per one million ]
    public static final int tableDefault[][] = {
        {1, 20, 150000}, {2, 20, 70000}, {5, 10, 40000}, {5, 20, 25000}, {10, 20, 8000},
        {20, 25, 3000}, {10, 100, 500}, {1, 10000, 20}, {1, 100000, 1}
    };
    /**
     * The weights here add up to exactly 1,000,000, so a roll below 1,000,000 always lands on some
     * entry and ids using this table always win.
     */
    public static final int tableAlpha[][] = {
        {5, 20, 300000}, {10, 20, 400000}, {20, 25, 200000}, {10, 100, 90000}, {1, 10000, 9000}, {1, 100000, 1000}
    };
    /**
     * These weights also total 1,000,000 (500000+400000+90000+10000), so every roll wins.
     */
    public static final int tableBeta[][] = {
        {20, 25, 500000}, {10, 100, 400000}, {1, 10000, 90000}, {1, 100000, 10000}
    };

    //Symbol item registry
    private static int[] symbolIds = new int[] {
        R.drawable.symbol_10x,
        R.drawable.symbol_common_82
    };

    //Generates card game dynamically.
    public static CardDrawState createCard(Context context, int type, int id)
    {
        //Find prize table for game ID
        int table_prize[][] = tableDefault;
        // Any id not listed keeps tableDefault, whose weights sum to 296,521, so a roll of 296,521
        // or more is a loss.
        switch (id)
        {
        case 7771:
        case 7773:
            table_prize = tableAlpha;
            break;

        case 7772:
        case 7774:
            table_prize = tableBeta;
            break;
        }

        //Set up symbol table
        CardViewFactory.slotCount = 1;
        // Shared static state on CardViewFactory is overwritten on every call; valueCount follows
        // as 9.
        CardViewFactory.usedValues = new int[]{20, 40, 50, 100, 200, 500, 1000, 10000, 100000};
        CardViewFactory.valueCount = CardViewFactory.usedValues.length;

        //Set up working buffers
        int symbolAssigned[] = new int[8];
        // Fixed at 20 entries, one per grid cell.
        int valueAssigned[] = new int[20];
        int fruit[] = new int[20];
        // A one-element array holding the factor used to mark cells as divided prizes below.
        int divisor[] = {10};
        int sizeAssigned[] = new int[20];

        //Set up symbol per size table
        int table_size[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20};

        //Try to determine prize number
        int random = 0, chance = 0, win = 0, prizeIndex = 0;
        // Repeats the roll until the id and type bonus rules accept it; ids with no rule accept
        // the first roll.
        while (true)
        {
            //Determine prize number
            random = ScratchGameStore.random.nextInt(1000000);

            //Check normal prize
            CardViewFactory.winAmount = 0;
            // Reset before each roll so a rejected earlier roll cannot leak its amount or win
            // flag.
            win = 0;
            chance = 0;
            // Weights are added up in order, so an entry wins when the roll falls below the
            // running total; with tableDefault, a roll of 215,000 passes 150,000 and lands below
            // 220,000 on the second entry.
            for (prizeIndex = 0; prizeIndex < table_prize.length; prizeIndex++)
            {
                //Increment total chance
                //  Chance(Total) + Chance(Win One)
                chance += table_prize[prizeIndex][2];

                //Check if item wins
                if(random < chance)
                {
                    // The amount is value times count; the entry {5, 20} gives 100.
                    CardViewFactory.winAmount = table_prize[prizeIndex][0] * table_prize[prizeIndex][1];
                    win = 1;
                    break;
                }
            }

            //Check for bonus
            if(id == 7770 && type != 0)
            {
                //Type 1 needs a win, type 2 needs a loss
                if(!(type == 1 && win == 0 || type == 2 && win == 1)) break;
            }
            else if(id == 7773)
            {
                //check if amount is under 200
                if(CardViewFactory.winAmount >= 200) break;
            }
            else if(id == 7774)
            {
                //check if amount is under 1000
                if(CardViewFactory.winAmount >= 1000) break;
            }
            else break;
        }

        //Generate symbol items for playing
        int matched;
        // prizeIndex still points at the winning entry because the loop broke on it.
        if(win == 1)
        {
            //Determine available symbol count for playing
            if(table_prize[prizeIndex][0] < 20 || ScratchGameStore.random.nextInt(3) != 0)
            {
                //Match several symbol items to fill row
                ArrayList<int[]> symbols = new ArrayList<int[]>();
                int path[];
                // Collection is repeated until it returns at least one path, so symbols.get below
                // has a non-empty list.
                do
                {
                    //Generate available path combinations
                    int count = table_prize[prizeIndex][0];
                    int picked = CardViewFactory.countPaths(table_prize[prizeIndex][0], CardViewFactory.slotCount);
                    path = CardViewFactory.pathBuffer;
                    CardViewFactory.collectPaths(
                        count,
                        picked,
                        symbols,
                        path);
                } while (symbols.size() == 0);

                //Copy symbol items to worker buffer
                int selected[] = symbols.get(ScratchGameStore.random.nextInt(symbols.size()));
                // slotCount is 1, so only rowItems[0] is passed to settleRow.
                int rowItems[] = new int[CardViewFactory.slotCount];
                CardViewFactory.copyValues(
                    rowItems,
                    selected,
                    true);

                //Pick or modify all selected items between available items
                CardViewFactory.applyWeights(rowItems, CardViewFactory.symbolWeights);

                //Put symbols into symbol index buffer
                matched = CardViewFactory.settleRow(rowItems[0],
                    table_prize[prizeIndex][1],
                    CardViewFactory.deck,
                    symbolAssigned, valueAssigned, sizeAssigned, path);
            }
            else
            {
                //Determine total available symbol item count
                matched = CardViewFactory.spreadPrize(table_prize[prizeIndex][0],
                    table_prize[prizeIndex][1],
                    sizeAssigned,
                    new boolean[20],
                    table_size,
                    true);
                // The first 8 entries of the shuffled deck become the top row values.
                int shuffled[] = CardViewFactory.shuffle(CardViewFactory.deck);
                for (int i = 0; i < 8; i++) symbolAssigned[i] = shuffled[i];

                //Put symbol numbers to the symbol ordering buffer
                for (int i = 0; i < 20; i++)
                    valueAssigned[i] = ScratchGameStore.random.nextInt(50) + 1;
            }
        }
        else
        {
            //Put symbol numbers to the symbol ordering buffer
            CardViewFactory.settleRow(0,
                0,
                CardViewFactory.deck,
                symbolAssigned, valueAssigned, sizeAssigned, CardViewFactory.pathBuffer);
            // A losing card has no matched cells, so every cell below becomes a plain number.
            matched = 0;
        }

        // Mark each cell: 1 = single full match, 0 = divided prize, -1 = plain value
        for (int i = 0; i < 20; i++)
        {
            // When all 20 cells match, only cell 0 shows symbolIds[1] and the rest show numbers.
            if (matched == 20)
            {
                fruit[i] = (i == 0 ? 1 : -1);
            }
            else if (i < matched)
            {
                // A matched size that divides by 10 with a quotient of at least 5 becomes a
                // divided prize one time in five. For example, 50 becomes 5 with symbolIds[0],
                // while 40 stays because 4 is below 5.
                if (sizeAssigned[i] % divisor[0] == 0 &&
                    sizeAssigned[i] / divisor[0] >= 5 &&
                    ScratchGameStore.random.nextInt(5) == 0)
                {
                    sizeAssigned[i] /= divisor[0];
                    fruit[i] = 0;
                }
                else
                {
                    fruit[i] = -1;
                }
            }
            else
            {
                fruit[i] = -1;
            }
        }

        //Create card draw state
        CardViewFactory.drawState = new CardDrawState();

        //Set up card view properties
        float[] playSize = new float[]{25.0f * ScreenScale.scale};
        // All three sizes scale with ScreenScale.scale, like every coordinate below.
        float[] prizeSize = new float[]{28.0f * ScreenScale.scale};
        float[] valueSize = new float[]{40.0f * ScreenScale.scale};

        //Shuffle cell placement order
        int symbolIndices[] = CardViewFactory.shuffle(new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19});

        // Cell positions on a grid of 5 columns and 4 rows
        float cellPlayX[] = new float[20];
        float cellPlayY[] = new float[20];
        float cellItemX[] = new float[20];
        float cellItemY[] = new float[20];
        float cellPrizeX[] = new float[20];
        float cellPrizeY[] = new float[20];

        //Assign cell X per column
        float colXSlot[] = {
            56.0f * ScreenScale.scale, 147.0f * ScreenScale.scale,
            248.0f * ScreenScale.scale, 345.0f * ScreenScale.scale,
            440.0f * ScreenScale.scale
        };
        // The prize column offsets are 9 units left of the slot columns.
        float colXItem[] = {
            56.0f * ScreenScale.scale, 147.0f * ScreenScale.scale,
            248.0f * ScreenScale.scale, 345.0f * ScreenScale.scale,
            440.0f * ScreenScale.scale
        };
        float colXPrize[] = {
            47.0f * ScreenScale.scale, 138.0f * ScreenScale.scale,
            239.0f * ScreenScale.scale, 336.0f * ScreenScale.scale,
            431.0f * ScreenScale.scale
        };

        //Assign cell Y per row
        float rowYSlot[] = {
            680.0f * ScreenScale.scale, 770.0f * ScreenScale.scale, 860.0f * ScreenScale.scale,
            950.0f * ScreenScale.scale};
        // The item rows sit 30 units above the slot rows, and the prize rows sit 27 units below
        // them.
        float rowYItem[] = {
            650.0f * ScreenScale.scale, 740.0f * ScreenScale.scale, 830.0f * ScreenScale.scale,
            920.0f * ScreenScale.scale};
        float rowYPrize[] = {
            707.0f * ScreenScale.scale, 797.0f * ScreenScale.scale, 887.0f * ScreenScale.scale,
            977.0f * ScreenScale.scale};

        // The cell index maps row-major onto 5 columns; cell 7 is column 2, row 1.
        for (int i = 0; i < 20; i++)
        {
            int col = i % 5;
            int row = i / 5;
            cellPlayX[i] = colXSlot[col];
            cellPlayY[i] = rowYSlot[row];

            cellItemX[i] = colXItem[col];
            cellItemY[i] = rowYItem[row];

            cellPrizeX[i] = colXPrize[col];
            cellPrizeY[i] = rowYPrize[row];
        }

        // Add cell tiles and their prize labels
        for (int i = 0; i < 20; i++)
        {
            // A cell marked -1 draws its number as text; otherwise fruit[i] indexes symbolIds to
            // pick an image.
            if (fruit[i] == -1)
            {
                CardViewFactory.drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{cellPlayX[symbolIndices[i]]},
                    new float[]{cellPlayY[symbolIndices[i]]},
                    new String[]{String.format(FormatStrings.numberFormat, valueAssigned[i])},
                    valueSize,
                    new float[]{1.05f},
                    new int[]{}
                ));
            }
            else
            {
                CardViewFactory.drawState.layers.add(new CardItem(
                    false,
                    1,
                    new float[]{cellItemX[symbolIndices[i]]},
                    new float[]{cellItemY[symbolIndices[i]]},
                    new int[]{symbolIds[fruit[i]]},
                    new float[]{0.0f},
                    new int[]{0}
                ));
            }

            //Create prize item
            int vx = sizeAssigned[i];
            // The label is highlighted only for matched cells, and its x is shifted by digit
            // count. For example, 5 moves 14 units right, 250 moves 1 unit right and 20000 moves 6
            // units left.
            CardViewFactory.drawState.layers.add(new CardItem(
                i < matched,
                1,
                new float[]{cellPrizeX[symbolIndices[i]] + (vx < 10 ? 14 : vx < 100 ? 8 : vx < 1000 ? 1 : vx < 10000 ? -5 : -6) * ScreenScale.scale},
                new float[]{cellPrizeY[symbolIndices[i]]},
                new String[]{String.format(FormatStrings.numberFormat, vx)},
                prizeSize,
                new float[]{getFontScale(vx)},
                new int[]{}
            ));
        }

        // Top row: 8 value tiles (y=590), all but the first drawn in black
        for (int i = 0; i < symbolAssigned.length; i++)
        {
            // Tiles are spaced 60 units apart from x=35, so tile 7 sits at 455 before scaling.
            CardViewFactory.drawState.layers.add(new CardItem(false, 1,
                new float[]{(35.0f + i * 60.0f) * ScreenScale.scale},
                new float[]{590.0f * ScreenScale.scale},
                new String[]{String.format(FormatStrings.numberFormat, symbolAssigned[i])},
                valueSize,
                new float[]{1.05f},
                (i == 0 ? new int[]{} : new int[]{0xFF000000})
            ));
        }

        //Create card identifier
        CardViewFactory.drawState.layers.add(new CardItem(
            false,
            1,
            new float[]{390.0f * ScreenScale.scale},
            new float[]{1187.0f * ScreenScale.scale},
            new String[]{String.format(FormatStrings.numberFormat,
                random) + " - " + (ScratchGameStore.random.nextInt(9000) + 1000)},
            playSize,
            new float[]{0.9f},
            new int[]{0xFF000000}
        ));

        //Set card visibility and count
        CardViewFactory.drawState.setVisible(win == 1);
        // A losing card is hidden and records a count of 0, because winAmount was reset before the
        // last accepted roll.
        CardViewFactory.drawState.setCount(CardViewFactory.winAmount);

        //Return generated card to system
        return CardViewFactory.drawState;
    }

    /**
     * Delegates to the static builder; the context parameter is not read there.
     */
    @Override
    public CardDrawState createCardView(Context context, int type, int id)
    {
        return createCard(context, type, id);
    }

    @Override
    public int getRevealPercent()
    {
        return 50;
    }

    @Override
    public boolean isPaidPerDay()
    {
        return false;
    }

    @Override
    public boolean isRevealed()
    {
        return false;
    }

    @Override
    public int getFinalImageRes()
    {
        return R.drawable.card_flamingo_fortune_final;
    }

    @Override
    public int getCoverImageRes()
    {
        return R.drawable.card_flamingo_fortune_ori;
    }

    @Override
    public int getSnapImageRes()
    {
        return R.drawable.card_flamingo_fortune_snap;
    }

    @Override
    public int getPrice()
    {
        return 20;
    }

    @Override
    public int getWinCount()
    {
        // Returns the shared static value, so it is current only after a createCard call.
        return CardViewFactory.winAmount;
    }

    @Override
    public float getImageScale()
    {
        return 2.0f;
    }

    @Override
    public float getLineWidth()
    {
        return 2.5f;
    }

    @Override
    public int getLayoutWidth()
    {
        return 530;
    }
}
