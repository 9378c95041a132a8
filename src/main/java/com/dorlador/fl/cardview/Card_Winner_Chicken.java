/*
 * Builds one Winner Chicken scratch card with five symbol and prize cells plus a printed roll, and
 * stores its prize in the inherited static winAmount. buildBoard chooses a weighted table by
 * cardIndex and draws or looks up an outcome. spreadPrize then splits a win over the cells, and
 * symbols and amounts are placed at shuffled spots. createCardView delegates to buildBoard, and
 * getWinCount reads the static prize it leaves behind.
 */
package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Color;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardViewFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.ScreenScale;

import com.dorlador.fl.R;

import java.util.ArrayList;

public class Card_Winner_Chicken extends CardViewFactory
{

   private static final int[] symbolIds
      =  {
   R.drawable.symbol_chicken_1,
   R.drawable.symbol_chicken_2,
   R.drawable.symbol_chicken_3,
   R.drawable.symbol_chicken_4,
   R.drawable.symbol_chicken_5,
   R.drawable.symbol_chicken_6
         };

   /**
    * Rows are {count, unit value, weight}. The weights sum to 29611, so rolls from 29611 to 99999
    * lose.
    */
   public static final int[][] defaultTable
      =  {
      {1, 1, 15000}, {2, 1, 7000}, {5, 1, 4000}, {10, 1, 2000}, {10, 2, 1000},
      {5, 10, 500}, {1, 100, 100}, {1, 500, 10}, {1, 5000, 1}
      };

   /**
    * The weights total 100000, so every roll wins, with prizes from 5 × 1 = 5 up to 100.
    */
   public static final int[][] firstTable
      =  {
      {5, 1, 30000}, {10, 1, 25000}, {10, 2, 25000}, {5, 10, 15000}, {1, 100, 5000}
      };

   /**
    * Also totals 100000, with prizes from 50 to 5000.
    */
   public static final int[][] secondTable
      =  {
      {5, 10, 40000}, {1, 100, 35000}, {1, 500, 20000}, {1, 5000, 5000}
      };

   public static CardDrawState buildBoard(final Context ctx, final int chance, final int cardIndex)
   {
      int[][]  lookup
         =  defaultTable;

      switch (cardIndex) {
      case 7771:
      case 7773:
         lookup   =   firstTable; break;

      case 7772:
      case 7774:
         lookup   =   secondTable; break;
      }

      slotCount   =  1;
      valueCount   =  (usedValues = new int[]{1, 2, 5, 10, 20, 50, 100, 500, 5000}).length;

      int[]    symbolIndex
         =  new int[5];

      int[]    prize
         =  new int[5];

      boolean  vip=  (cardIndex == 7775 || cardIndex == 7776 || cardIndex == 7777);

      boolean  match
            =  false;

      int       index =  0;
      int       total =  0;

      if (vip == false) {
         int   multi =  0;
         // draw until the outcome fits the requested chance
         do {
            multi ++;
            total =  ScratchGameStore.random.nextInt(100000);
            winAmount  =  0;
            match      =  false;

            int   sum   =  0;
            for (index = 0; index < lookup.length; index++) {
               sum += lookup[index][2];
               if (total < sum) { match = true;
               winAmount = lookup[index][0] * lookup[index][1];
                  break; }
          }
         }
         // For 7770, chance 1 and 2 act as on the UFO card, but chance 3 allows up to four draws.
         // In firstTable only the last row reaches 100, so 7773 keeps drawing until it lands
         // there, 5% per draw. 7774 likewise repeats until the 5000 row.
         while (cardIndex == 7770
            &&  (chance != 0 && (chance == 1 && match == false || chance == 2 && match != false)
            ||   match == false && multi < 4 && chance == 3)
            ||   (cardIndex == 7773) && winAmount < 100
            ||   (cardIndex == 7774) && winAmount < 5000 );
      }
      else {
         winAmount   =  0;
         int key =  0;
         switch (cardIndex) {
         case 7775:
            key   =  5000; break;

         case 7776:
            key   =  100; break;

         case 7777:
            key   =  50; break;
         }
         // VIP keys pick a defaultTable row by prize: 50 is row 5 with total 29500, 100 is row 6
         // with 29600, and 5000 is row 8 with 29611.
         for (index = 0; index < lookup.length; index++) {
            total +=lookup[index][2];
            if (key == (winAmount = lookup[index][0] * lookup[index][1])) {
               break; } }
         if (index >= lookup.length) {
            total = 0; }
         match = true;
      }

      int   count;

      if (match != false) {

          // Rows with a count of 5 or more take this split one time in three. Every cell gets a
          // filler symbol from 2 to 5, and one random cell gets symbol 0. Otherwise the first
          // count cells get symbol 1, so symbols 0 and 1 appear only on winning boards.
          if (lookup[index][0] >= 5 && ScratchGameStore.random.nextInt(3) == 0) {
            // The count that spreadPrize returns decides how many leading slots get flagged prize
            // text.
            count =  spreadPrize(lookup[index][0], lookup[index][1], prize, new boolean[5], pathBuffer, true);

            for (int i=0;i<5;i++) {
               symbolIndex[i] =  2 + ScratchGameStore.random.nextInt(4); }

            symbolIndex[ScratchGameStore.random.nextInt(5)] = 0; }
         else {
            count =  spreadPrize(lookup[index][0], lookup[index][1], prize, new boolean[5], pathBuffer, false);

            for (int i=0;i<5;i++) {
               if (i < count) {
                  symbolIndex[i] = 1; }
               else {
                  symbolIndex[i] =  2 + ScratchGameStore.random.nextInt(4); }
            }
        }
      }
      else {
         // A loss shows random amounts and filler symbols only, and count 0 flags no cell.
         for (int i=0;i<5;i++) {
                 prize[i] =  randomValue();
                  symbolIndex[i]=  2 + ScratchGameStore.random.nextInt(4);}
         count =  0;
      }

      drawState
         =  new CardDrawState();

      float   serialTextSize   =  ScreenScale.scale * 45;
      float   prizeTextSize=  ScreenScale.scale * 60;

      // Sends slot i to one of five fixed spots: two columns over two rows, then a single spot at
      // x 460.
      int[]    shuffled       =  shuffle(new int[]{0, 1, 2, 3, 4});

      float[]  cellX      =  { ScreenScale.scale * 460, ScreenScale.scale * 620, ScreenScale.scale * 460,
                            ScreenScale.scale * 620, ScreenScale.scale * 460 };
      float[]  symbolY      =  { ScreenScale.scale * 55,  ScreenScale.scale * 55,  ScreenScale.scale * 190,
                            ScreenScale.scale * 190, ScreenScale.scale * 325 };
      float[]  prizeY   =  { ScreenScale.scale * 170, ScreenScale.scale * 170, ScreenScale.scale * 305,
                            ScreenScale.scale * 305, ScreenScale.scale * 440 };

      for (int i=0; i<5 ;i++) {
        drawState.layers.add(new CardItem(false, 1, new float[]{ cellX[shuffled[i]] }, new float[]{ symbolY[shuffled[i]] }, new int[]{ symbolIds[symbolIndex[i]] }, new float[]{ 0}, new int[]{0}));

         drawState.layers.add(new CardItem(i < count, 1, new float[]{ cellX[shuffled[i]] }, new float[]{ prizeY[shuffled[i]] }, new String[]{ String.format(FormatStrings.numberFormat, prize[i]) }, new float[]{ prizeTextSize }, new float[]{ getFontScale(prize[i]) }, new int[]{ Color.BLACK}));

      }

      // Prints total, which holds the roll or the VIP cumulative weight.
      drawState.layers.add(new CardItem(false, 1,
         new float[]{ ScreenScale.scale * 33 }, new float[]{ ScreenScale.scale * 453 }, new String[]{ String.format(FormatStrings.numberFormat, total) }, new float[]{ serialTextSize }, new float[]{ 1f }, new int[]{Color.BLACK}));

      drawState.setVisible(match);
      drawState.setCount(winAmount);

       return drawState;
   }

   @Override
   public CardDrawState createCardView(final Context ctx, final int chance, final int cardIndex)
   {
      return buildBoard(ctx, chance, cardIndex);
   }

   @Override
   public int getSnapImageRes()
   {
      return R.drawable.card_winner_chicken_snap;
   }
   @Override
   public int getFinalImageRes()
   {
      return R.drawable.card_winner_chicken_final;
   }
   @Override
   public int getCoverImageRes()
   {
      return R.drawable.card_winner_chicken_ori;
   }
   @Override
   public int getLayoutWidth()
   {
      return 800;
   }
   @Override
   public int getRevealPercent()
   {
      return 55;
   }
   @Override
   public int getPrice()
   {
      return 1;
   }
   @Override
   public int getWinCount()
   {
     // winAmount is static and shared with the UFO card, so this is the value from the most recent
     // buildBoard of either.
     return winAmount;
   }
   @Override
   public float getImageScale()
   {
      return 2f;
   }
   @Override
   public float getLineWidth()
   {
      return 1.25f;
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

}	// public class Card_Winner_Chicken extends CardViewFactory
