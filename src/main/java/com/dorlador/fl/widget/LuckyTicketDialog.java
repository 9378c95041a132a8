/*
 * Builds the ticket dialog on OverlayDialog. Two use buttons each send a fixed ticket id to
 * onUseTicket. Four IabItem tiles, paired by position with PRODUCTS, send their product id to
 * onBuy after a purchase sound. show refreshes the counts from ScratchGameStore and the tile
 * prices from ShopItems before opening, so each showing reflects the current values.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlador.fl.R;

import app.common.ClickTracker;
import app.common.ScratchGameStore;
import app.shop.ShopItems;

/**
 * The player's lucky (7771) and super (7772) tickets: how many there are, a button to use one of
 * each kind, and the four ticket packs of the store.
 */
public class LuckyTicketDialog extends OverlayDialog {

    public interface LuckyTicketCallback extends OverlayDialog.Callback {
        void onUseTicket(int ticketId);

        void onBuy(int productId);
    }

    /**
     * ITEM_IDS and PRODUCTS are read by the same index, so both must keep the same length and
     * order; tile i sells PRODUCTS[i].
     */
    private static final int[] ITEM_IDS = {R.id.id_ticket_item_1, R.id.id_ticket_item_2, R.id.id_ticket_item_3, R.id.id_ticket_item_4};
    /** Lucky tickets 30 and 100, super tickets 10 and 30. */
    private static final int[] PRODUCTS = {22020, 22021, 22017, 22018};

    public LuckyTicketDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_lucky_ticket_dialog);
        useButton(R.id.id_use_lucky_ticket, 7771);
        useButton(R.id.id_use_super_ticket, 7772);
        IabItem.ItemCallback buy = new IabItem.ItemCallback() {
            @Override
            public void onItemSelected(int id) {
                if (callback != null) {
                    // The purchase sound plays only when a callback is there to receive the buy;
                    // the tile plays no click sound of its own.
                    ClickTracker.playSound(ClickTracker.PURCHASE);
                    ((LuckyTicketCallback) callback).onBuy(id);
                }
            }
        };
        for (int i = 0; i < ITEM_IDS.length; i++) {
            IabItem item = findViewById(ITEM_IDS[i]);
            item.setSkuId(PRODUCTS[i]);
            item.setCallBack(buy);
        }
    }

    /**
     * The ticket id is captured per button, so the lucky button always sends 7771 and the super
     * button always sends 7772.
     */
    private void useButton(int buttonId, final int ticketId) {
        onClick(buttonId, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((LuckyTicketCallback) callback).onUseTicket(ticketId);
                }
            }
        });
    }

    public void setCallBack(LuckyTicketCallback callback) {
        this.callback = callback;
    }

    /** Shows the current ticket counts and store prices. */
    public void refresh() {
        ((TextView) findViewById(R.id.id_lucky_ticket_count)).setText(String.valueOf(ScratchGameStore.getTicketValue(getContext(), 7771)));
        ((TextView) findViewById(R.id.id_super_ticket_count)).setText(String.valueOf(ScratchGameStore.getTicketValue(getContext(), 7772)));
        // Only the price text is rewritten; icons, names and descriptions stay as the constructor
        // set them.
        for (int i = 0; i < ITEM_IDS.length; i++) {
            ((IabItem) findViewById(ITEM_IDS[i])).priceText.setText(ShopItems.getItemLabel(PRODUCTS[i]));
        }
    }

    public void show(boolean animated) {
        refresh();
        open(animated, 0.5f, 0);
    }
}
