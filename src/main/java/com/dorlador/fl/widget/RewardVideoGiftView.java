/*
 * Builds one equal-width text cell per entry in GiftTable.gifts, labelled with the amount and
 * topped with the icon for the gift type. The cell at the index ScratchGameStore holds gets a
 * coloured background. The marking is fixed at construction, but getCurrentRewardVideoGiftData
 * reads the index again on each call, so the two can differ once the index changes.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlador.fl.R;

import app.common.ScratchGameStore;
import app.data.GiftTable;
import app.data.RewardVideoGift;

/**
 * The gifts of the rewarded videos in the order they come, each with its icon and amount; the
 * one the next video gives is marked.
 */
public class RewardVideoGiftView extends LinearLayout {

    public RewardVideoGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int current = ScratchGameStore.getRewardVideoGiftIndex(context);
        for (int i = 0; i < GiftTable.gifts.length; i++) {
            RewardVideoGift gift = GiftTable.gifts[i];
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(0xffffffff);
            cell.setText("x" + gift.amount);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, iconOf(gift.type), 0, 0);
            // Every other cell gets a fully transparent background.
            cell.setBackgroundColor(i == current ? 0xff2e9e3a : 0x00000000);
            // Width 0 with weight 1 splits the row evenly among all gifts.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private static int iconOf(int type) {
        switch (type) {
            case 80000:
                return R.drawable.icon_gold_1;
            case 80001:
                return R.drawable.icon_ruby_1;
            case 80003:
                return R.drawable.icon_iab_lucky_1;
            case 80004:
                return R.drawable.icon_iab_super_1_1;
            case 80005:
                return R.drawable.icon_iab_bomb_1;
            default:
                // Any type not listed falls back to the scratcher icon.
                return R.drawable.icon_scratcher_1;
        }
    }

    /** The gift the next video gives. */
    public RewardVideoGift getCurrentRewardVideoGiftData() {
        return GiftTable.gifts[ScratchGameStore.getRewardVideoGiftIndex(getContext())];
    }
}
