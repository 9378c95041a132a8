package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.fl.R;

import app.card.CardRegistry;
import app.common.ScratchGameStore;
import app.shop.ShopItems;

/**
 * A scratcher and how many of it the player has: play it, buy a pack of it with gold, or watch a
 * video for five of it. A locked card offers only the video (24001); the others offer the free
 * scratchers video (24002).
 */
public class BuyCardDialog extends OverlayDialog {

    public interface BuyCardCallback extends OverlayDialog.Callback {
        void onPlay(String className, int cardId);

        /** itemType is a pack (23001-23008) bought with gold or a video (24001, 24002). */
        void onBuy(int cardId, int itemType, int count);
    }

    /** The packs on sale, and their buttons. */
    private static final int[] PACKS = {23001, 23004, 23008};
    private static final int[] PACK_IDS = {R.id.id_buy_pack_1, R.id.id_buy_pack_2, R.id.id_buy_pack_3};

    private String className;
    private int cardId;
    private boolean locked;

    public BuyCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_buy_card_dialog);
        onClick(R.id.id_buy_play_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((BuyCardCallback) callback).onPlay(className, cardId);
                }
            }
        });
        for (int i = 0; i < PACKS.length; i++) {
            ((TextView) findViewById(PACK_IDS[i])).setText(ShopItems.getNameResId(PACKS[i]));
            buyButton(PACK_IDS[i], PACKS[i]);
        }
        buyButton(R.id.id_buy_video_btn, 0);
    }

    /** The button buys the pack, or with pack 0 asks for the video. */
    private void buyButton(int buttonId, final int pack) {
        onClick(buttonId, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    int itemType = pack != 0 ? pack : locked ? 24001 : 24002;
                    ((BuyCardCallback) callback).onBuy(cardId, itemType, ShopItems.getQuantity(pack != 0 ? pack : 24001));
                }
            }
        });
    }

    public void setCallBack(BuyCardCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the card (its class name and id) under the title. A locked card shows only the video
     * that unlocks it. rubyPrice is what the card is worth in rubies; no button here spends them.
     */
    public void show(boolean animated, String title, String className, int cardId, boolean locked, int rubyPrice) {
        this.className = className;
        this.cardId = cardId;
        this.locked = locked;
        ((TextView) findViewById(R.id.id_dialog_title)).setText(title);
        ((ImageView) findViewById(R.id.id_buy_card_icon)).setImageResource(CardRegistry.getCardSnapMap().get(cardId));
        findViewById(R.id.id_buy_play_btn).setVisibility(locked ? GONE : VISIBLE);
        for (int id : PACK_IDS) {
            findViewById(id).setVisibility(locked ? GONE : VISIBLE);
        }
        refresh();
        open(animated, 0.5f, 0);
    }

    /** Shows how many of the card the player has now. */
    public void refresh() {
        ((TextView) findViewById(R.id.id_buy_card_count)).setText(getContext().getString(R.string.scratcher_number,
                ScratchGameStore.getMyCardValue(getContext(), cardId)));
    }

    public int getCardId() {
        return cardId;
    }

    /** The pack of count scratchers (23001-23008), or the single scratcher 23001 for another count. */
    public int getCardType(int count) {
        for (int pack = 23001; pack <= 23008; pack++) {
            if (ShopItems.getQuantity(pack) == count) {
                return pack;
            }
        }
        return 23001;
    }
}
