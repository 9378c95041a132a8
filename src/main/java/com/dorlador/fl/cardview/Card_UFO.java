/*
 * Builds one randomly drawn UFO scratch card as a list of drawable layers and stores its prize in
 * the inherited static winAmount. buildBoard picks a weighted prize table by cardIndex and rolls
 * an outcome, or for the three VIP indexes looks one up by a fixed prize. It then splits a win
 * over five rows and lays out symbols, multiplier icons and prize texts in shuffled rows and
 * columns. getWinCount reads the same static field, so it means something only after a board has
 * been built.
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

public class Card_UFO extends CardViewFactory
{
   // the UFO and alien symbols by the numbers of rewardTable; 40, 41 and 42: the x2, x4 and x6 multipliers
   private static int[] symbolIds    =
   {
      R.drawable.symbol_ufo_0, R.drawable.symbol_ufo_1, R.drawable.symbol_ufo_2, R.drawable.symbol_ufo_3, R.drawable.symbol_ufo_4, R.drawable.symbol_ufo_5,
      R.drawable.symbol_ufo_6, R.drawable.symbol_ufo_7, R.drawable.symbol_ufo_8, R.drawable.symbol_ufo_9, R.drawable.symbol_ufo_10, R.drawable.symbol_ufo_11,
      R.drawable.symbol_ufo_12, R.drawable.symbol_ufo_13, R.drawable.symbol_ufo_14, R.drawable.symbol_ufo_15, R.drawable.symbol_ufo_16, R.drawable.symbol_ufo_17,
      R.drawable.symbol_ufo_18, R.drawable.symbol_ufo_19, R.drawable.symbol_ufo_20, R.drawable.symbol_ufo_21, R.drawable.symbol_ufo_22, R.drawable.symbol_ufo_23,
      R.drawable.symbol_ufo_24, R.drawable.symbol_ufo_25, R.drawable.symbol_ufo_26, R.drawable.symbol_ufo_27, R.drawable.symbol_ufo_28, R.drawable.symbol_ufo_29,
      R.drawable.symbol_ufo_30, R.drawable.symbol_ufo_31, R.drawable.symbol_ufo_32, R.drawable.symbol_ufo_33, R.drawable.symbol_ufo_34, R.drawable.symbol_ufo_35,
      R.drawable.symbol_ufo_36, R.drawable.symbol_ufo_37, R.drawable.symbol_ufo_38, R.drawable.symbol_ufo_39, R.drawable.symbol_2x, R.drawable.symbol_4x,
      R.drawable.symbol_6x,
   };
   // the symbol numbers a cell can show
   private static int[] rewardTable   =
   {
      0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
      20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
   };
   /**
    * Passed to collectPaths together with the winning row's count; nothing else in this class
    * reads it.
    */
   private static int[] patterns      =  {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20};

   /**
    * Each row is {count, unit value, weight}: the weight is the row's share of a 0 to 99999 roll,
    * and count times unit value is the prize. The weights add up to 24737, so a roll from 24737 to
    * 99999 matches no row and the card loses.
    */
   public static final int[][] defaultTable =
   {
      {1, 3, 14000}, {2, 3, 6000}, {4, 3, 3000}, {10, 3, 1000}, {5, 12, 500}, {1, 100, 200}, {10, 30, 30},
      {2, 1000, 5}, {1, 10000, 1}, {1, 60000, 1},
   };

   /**
    * The weights add up to exactly 100000, so every roll lands on a row; the smallest prize is 5 ×
    * 12 = 60.
    */
   public static final int[][] firstTable =
   {
      {5, 12, 30000}, {1, 100, 40000}, {10, 30, 25000}, {2, 1000, 4500}, {1, 10000, 400}, {1, 60000, 100},
   };

   /**
    * Also weighted to exactly 100000, so it always wins, and every prize is at least 2 × 1000 =
    * 2000.
    */
   public static final int[][] secondTable =
   {
      {2, 1000, 70000}, {5, 1000, 25000}, {1, 10000, 4500}, {1, 60000, 500},
   };


   /**
    * Writes the inherited static slotCount, valueCount, usedValues, winAmount and drawState, and
    * returns the drawState it stored; ctx is not read.
    */
   public static CardDrawState buildBoard(final Context ctx, final int chance, final int cardIndex)
   {
      int[][]  lookup
         =  defaultTable;

      // Any index not listed, including the VIP ones, keeps defaultTable.
      switch (cardIndex) {
      case 7771:
      case 7773:
         lookup = firstTable; break;

      case 7772:
      case 7774:
         lookup = secondTable; break;
      }

      slotCount   =  5;
      valueCount   =  (usedValues = new int[]{3, 6, 12, 30, 60, 100, 300, 2000, 5000, 10000, 60000}).length;
      int[]    prizes   =  new int[slotCount];
      int[][]  groups   =  new int[slotCount][2];
      int[][]  labels   =  new int[slotCount][slotCount];
      int[]    rewards  =  new int[slotCount];
      boolean  isVip  =  (cardIndex == 7775 || cardIndex == 7776 || cardIndex == 7777);
      int       index   =  0;
      int       total   =  0;
      boolean  match    =  false;


      if (isVip == false) {
         int   multi =  0;
         // draw until the outcome fits the requested chance
         do {
            multi ++;
            total =  ScratchGameStore.random.nextInt(100000);
            winAmount   =  0;
            match       =  false;
            int   sum   =  0;
            // Walks the cumulative weights: with total 15000 the sums are 14000, then 20000, so
            // row 1 matches and winAmount is 2 × 3 = 6. On a miss, index ends at lookup.length.
            for (index = 0; index < lookup.length; index++) {
               sum += lookup[index][2];
               if (total < sum) { match = true;
                  winAmount = lookup[index][0] * lookup[index][1];
                  break; } }
         }
         // && binds tighter than ||. For 7770, chance 1 redraws until a win, chance 2 until a
         // loss, chance 3 redraws losses for at most three draws, and chance 0 draws once. 7773
         // redraws until the prize is at least 100, which rejects only the 60 row. 7774 always
         // gets at least 2000, so it stops after one draw.
         while( cardIndex == 7770
            &&  (chance != 0 && (chance == 1 && match == false || chance == 2 && match != false)
            ||   match == false && multi < 3 && chance == 3
               )
           ||   (cardIndex == 7773) && winAmount < 100
           ||   (cardIndex == 7774) && winAmount < 2000 );
      }
      else {
         // VIP cards take the first defaultTable row whose prize equals the key, and total becomes
         // the cumulative weight through that row. For example, 60000 is the last row with total
         // 24737, and 2000 gives 24735. If no prize equals the key, total is reset to 0.
         winAmount   =  0;
         int key = 0;
         switch (cardIndex) {
         case 7775:
            key   =  60000; break;

         case 7776:
            key   =  10000; break;

         case 7777:
            key   =  2000; break;
         }

         for (index = 0; index < lookup.length; index++) {
            total += lookup[index][2];
            if (key == (winAmount = lookup[index][0] * lookup[index][1])) {
               break; } }
         if (index >= lookup.length) {
            total = 0; }
         match = true;
      }

      if (match != false) {

         ArrayList<int[]>  combos
            =  new ArrayList<int[]>();
         // collectPaths fills combos from the winning row's count and patterns; the call repeats
         // until at least one combination exists, and one is then chosen at random.
         do {
            collectPaths(lookup[index][0], countPaths(lookup[index][0], slotCount), combos, patterns);
         }
         while(combos.size() == 0);

         final int[]    pool
            =  combos.get(ScratchGameStore.random.nextInt(combos.size()));
         int[]          temp =  new int[slotCount];
         // The chosen combination goes through applyWeights, then each entry is scaled by the
         // row's unit value into that row's reward.
         copyValues(temp, pool, true);
         applyWeights(temp, symbolWeights);

         for (int i=0;i<slotCount;i++) {
            rewards[i]  =  temp[i] * lookup[index][1];
            // resolveCell sees the real reward before a zero is replaced by a decoy, so its
            // result, prizes[i] > 0, decides which rows are drawn as winning.
            prizes[i]   =  resolveCell(rewardTable, groups[i], labels[i], rewards[i]);
            if (rewards[i] == 0) { rewards[i]  =  randomValue(); } }
      }
      else {
         // On a loss every row is resolved with a zero reward and then shown a random decoy
         // amount.
         for (int i=0;i<slotCount;i++) {
               rewards[i]  =  0;
               prizes[i]   =  resolveCell(rewardTable, groups[i], labels[i], rewards[i]);
               rewards[i]  =  randomValue(); } }

      drawState
         =  new CardDrawState();

      float     serialTextSize   =  ScreenScale.scale * 30;
      float     prizeTextSize    =  ScreenScale.scale * 45;
      float[]   winNumberX  =  { ScreenScale.scale * 393, ScreenScale.scale * 465 };
      float[]   rowY    =  { ScreenScale.scale * 55,  ScreenScale.scale * 209, ScreenScale.scale * 364,
                            ScreenScale.scale * 520, ScreenScale.scale * 675 };
      float[]   cellX  =  { ScreenScale.scale * 391, ScreenScale.scale * 441, ScreenScale.scale * 489,
                            ScreenScale.scale * 539, ScreenScale.scale * 589 };
      float[]   cellY=  { ScreenScale.scale * 132, ScreenScale.scale * 286, ScreenScale.scale * 441,
                            ScreenScale.scale * 595, ScreenScale.scale * 752 };
      float     prizeX    =  ScreenScale.scale * 554;
      float[]   prizeY  =  { ScreenScale.scale * 97,  ScreenScale.scale * 250, ScreenScale.scale * 406,
                            ScreenScale.scale * 561, ScreenScale.scale * 716 };
      float     rowOffsetY  =  ScreenScale.scale * 120;

      // One shuffled mapping places each row's symbols, cells and prize text in a random vertical
      // slot, so a winning row can land anywhere.
      int[]    rowOrder   =  shuffle(new int[]{0, 1, 2, 3, 4});

      for (int i=0 ;i<slotCount; i++) {
         for (int j=0; j<2; j++) {
            drawState.layers.add(new CardItem(false, 1,
               new float[]{  winNumberX[j] }, new float[]{  rowY[rowOrder[i]]+rowOffsetY },new int[]{ symbolIds[groups[i][j]] }, new float[]{  0}, new int[]{0}));
         }

         int      amount      =  rewards[i];
         int[]    columnOrder =  shuffle(new int[]{0, 1, 2, 3, 4});

         for (int k=0;k<5;k++) {
            // the first symbol of a winning row may carry a multiplier
            int   factor;
            // Example: amount 60 divides by 6, so one time in three it shows 10 next to the x6
            // icon. Failing that, one time in five it shows 15 with x4, then one time in eight 30
            // with x2. The shown number times the factor always equals the reward.
            if (k == 0 && prizes[i] > 0) {
               if (amount % 6 == 0 && ScratchGameStore.random.nextInt(3) == 0) {
                  amount /= 6;
                  factor  = 6; }
               else if (amount % 4 == 0 && ScratchGameStore.random.nextInt(5) == 0) {
                  amount /= 4;
                  factor  = 4; }
               else if (amount % 2 == 0 && ScratchGameStore.random.nextInt(8) == 0) {
                  amount /= 2;
                  factor  = 2; }
               else {
                  factor  = 1; }
            }
            else {
               factor = 1; }

            drawState.layers.add(new CardItem(k == 0 && prizes[i] > 0, 1,
               new float[]{ cellX[columnOrder[k]] }, new float[]{ cellY[rowOrder[i]]+rowOffsetY },
               new int[]{ factor == 1 ? symbolIds[labels[i][k]] : (factor == 2 ? symbolIds[40] : (factor == 4 ? symbolIds[41] : symbolIds[42])) },
               new float[]{  0}, new int[]{0}));
          }

         // The x offset is chosen from the undivided reward: under 10 gives 22, under 100 gives
         // 16, 100 to 999 gives 10, and 1000 or more gives 0, all scaled.
         drawState.layers.add(new CardItem(prizes[i] > 0, 1,
            new float[]{  prizeX + (rewards[i] < 10 ? ScreenScale.scale * 22 : (rewards[i] < 100 ? ScreenScale.scale * 16 : (rewards[i] >= 1000 ? ScreenScale.scale * 0 : ScreenScale.scale * 10)))},
            new float[]{  prizeY[rowOrder[i]]+rowOffsetY }, new String[]{ String.format(FormatStrings.numberFormat, amount) }, new float[]{ prizeTextSize }, new float[]{ getFontScale(scaleTable, amount) }, new int[]{ Color.BLACK}));
      }

      // Prints total, which holds the roll or the VIP cumulative weight.
      drawState.layers.add(new CardItem(false, 1,
         new float[]{ ScreenScale.scale * 565 }, new float[]{ ScreenScale.scale * 978 }, new String[]{ String.format(FormatStrings.numberFormat, total) }, new float[]{ serialTextSize }, new float[]{ 1f }, new int[]{}));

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
      return R.drawable.card_ufo_snap;
   }
   @Override
   public int getFinalImageRes()
   {
      return R.drawable.card_ufo_final;
   }
   @Override
   public int getCoverImageRes()
   {
      return R.drawable.card_ufo_ori;
   }
   @Override
   public int getLayoutWidth()
   {
      return 666;
   }
   @Override
   public int getRevealPercent()
   {
      return 40;
   }
   @Override
   public int getPrice()
   {
      return 3;
   }
   @Override
   public int getWinCount()
   {
      // winAmount is static and the chicken card writes it too, so this returns whatever the last
      // buildBoard left.
      return winAmount;
   }
   @Override
   public float getImageScale()
   {
      return 3.0f;
   }
   @Override
   public float getLineWidth()
   {
      return 1.2f;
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


}	// public class Card_UFO extends CardViewFactory
