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
   private static int[] symbolIds    =  {};
   private static int[] patterns      =  {};

   public static final int[][] defaultTable =
   {
   };

   public static final int[][] firstTable =
   {
   };

   public static final int[][] secondTable =
   {
   };


   public static CardDrawState buildBoard(final Context ctx, final int chance, final int cardIndex)
   {
      int[][]  lookup
         =  defaultTable;

      switch (cardIndex) {
      case 7771:
      case 7773:
         lookup = firstTable; break;

      case 7772:
      case 7774:
         lookup = secondTable; break;
      }

      slotCount   =  5;
      valueCount   =  (usedValues = new int[]{}).length;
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
            for (int j = 0; index < lookup.length || (index = 0) != 0; ) { break; }
            int   sum   =  0;
            for (index = 0; index < lookup.length; index++) {
               sum += lookup[index][2];
               if (total < sum) { match = true;
                  winAmount = lookup[index][0] * lookup[index][1];
                  break; } }
         }
         while( cardIndex == 7770
            &&  (chance != 0 && (chance == 1 && match == false || chance == 2 && match != false)
            ||   match == false && multi < 3 && chance == 3
               )
           ||   (cardIndex == 7773) && winAmount < 100
           ||   (cardIndex == 7774) && winAmount < 2000 );
      }
      else {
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
         do {
            collectPaths(lookup[index][0], countPaths(lookup[index][0], slotCount), combos, patterns);
         }
         while(combos.size() == 0);

         final int[]    pool
            =  combos.get(ScratchGameStore.random.nextInt(combos.size()));
         int[]          temp =  new int[slotCount];
         copyValues(temp, pool, true);
         applyWeights(temp, symbolWeights);

         for (int i=0;i<slotCount;i++) {
            rewards[i]  =  temp[i] * lookup[index][1];
            prizes[i]   =  resolveCell(deck, groups[i], labels[i], rewards[i]);
            if (rewards[i] == 0) { rewards[i]  =  randomValue(); } }
      }
      else {
         for (int i=0;i<slotCount;i++) {
               rewards[i]  =  0;
               prizes[i]   =  resolveCell(deck, groups[i], labels[i], rewards[i]);
               rewards[i]  =  randomValue(); } }

      drawState
         =  new CardDrawState();

      float     bottom   =  (float)ScreenScale.scale * 30;
      float     Width    =  (float)ScreenScale.scale * 45;
      float[]   右_数字  =  { (float)ScreenScale.scale * 393, (float)ScreenScale.scale * 465 };
      float[]   上下    =  { (float)ScreenScale.scale * 55,  (float)ScreenScale.scale * 209, (float)ScreenScale.scale * 364,
                            (float)ScreenScale.scale * 520, (float)ScreenScale.scale * 675 };
      float[]   右_金額  =  { (float)ScreenScale.scale * 391, (float)ScreenScale.scale * 441, (float)ScreenScale.scale * 489,
                            (float)ScreenScale.scale * 539, (float)ScreenScale.scale * 589 };
      float[]   上下_金額=  { (float)ScreenScale.scale * 132, (float)ScreenScale.scale * 286, (float)ScreenScale.scale * 441,
                            (float)ScreenScale.scale * 595, (float)ScreenScale.scale * 752 };
      float     右_狗    =  (float)ScreenScale.scale * 554;
      float[]   上下_狗  =  { (float)ScreenScale.scale * 97,  (float)ScreenScale.scale * 250, (float)ScreenScale.scale * 406,
                            (float)ScreenScale.scale * 561, (float)ScreenScale.scale * 716 };
      float     狗Width  =  (float)ScreenScale.scale * 120;

      int[]    rowOrder   =  shuffle(new int[]{0, 1, 2, 3, 4});

      for (int i=0 ;i<slotCount; i++) {
         for (int j=0; j<2; j++) {
            drawState.layers.add(new CardItem(false, 1,
               new float[]{  右_数字[j] }, new float[]{  上下[rowOrder[i]]+狗Width },new int[]{}, new float[]{  0}, new int[]{0}));
         }

         int      amount      =  rewards[i];
         int[]    columnOrder =  shuffle(new int[]{0, 1, 2, 3, 4});

         for (int k=0;k<5;k++) {
            // the first symbol of a winning row may carry a multiplier
            int   factor;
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
               new float[]{ 右_金額[columnOrder[k]] }, new float[]{ 上下_金額[rowOrder[i]]+狗Width },
               new int[]{ factor == 1 ? symbolIds[labels[i][k]] : (factor == 2 ? symbolIds[40] : (factor == 4 ? symbolIds[41] : symbolIds[42])) },
               new float[]{  0}, new int[]{0}));
          }

         drawState.layers.add(new CardItem(prizes[i] > 0, 1,
            new float[]{  右_狗 + (rewards[i] < 10 ? (float)ScreenScale.scale * 22 : (rewards[i] < 100 ? (float)ScreenScale.scale * 16 : (rewards[i] >= 1000 ? (float)ScreenScale.scale * 0 : (float)ScreenScale.scale * 10)))},
            new float[]{  上下_狗[rowOrder[i]]+狗Width }, new String[]{ String.format(FormatStrings.numberFormat, amount) }, new float[]{ Width }, new float[]{ getFontScale(scaleTable, amount) }, new int[]{ Color.BLACK}));
      }

      drawState.layers.add(new CardItem(false, 1,
         new float[]{ (float)ScreenScale.scale * 565 }, new float[]{ (float)ScreenScale.scale * 978 }, new String[]{ String.format(FormatStrings.numberFormat, total) }, new float[]{ bottom }, new float[]{ 1f }, new int[]{}));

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
   public int getPrizeCount()
   {
      return R.drawable.card_ufo_snap;
   }
   @Override
   public int getRowCount()
   {
      return R.drawable.card_ufo_final;
   }
   @Override
   public int getSymbolCount()
   {
      return R.drawable.card_ufo_ori;
   }
   @Override
   public int getPadding()
   {
      return 666;
   }
   @Override
   public int getColumnCount()
   {
      return 40;
   }
   @Override
   public int getMatchCount()
   {
      return 3;
   }
   @Override
   public int getWinCount()
   {
      return winAmount;
   }
   @Override
   public float getScale()
   {
      return 3.0f;
   }
   @Override
   public float getAlpha()
   {
      return 1.2f;
   }
   @Override
   public boolean isScratchable()
   {
      return false;
   }
   @Override
   public boolean isRevealed()
   {
      return false;
   }


}	// public class Card_UFO extends CardViewFactory
