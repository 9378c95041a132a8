/*
 * Shows one store product as a clickable tile. setSkuId keeps the product id and fills the icon,
 * name, description and price from ShopItems. A click on the tile hands that id to the callback if
 * one is set. The views stay public, so owners such as the ticket dialog can rewrite the price
 * later.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.fl.R;

import app.shop.ShopItems;

/**
 * A store product tile: animated icon, name, description, price, a reward label and a
 * "purchased" mark. A tap tells the callback the product id.
 */
public class IabItem extends RelativeLayout {

    public interface ItemCallback {
        void onItemSelected(int id);
    }

    /**
     * Stays 0 until setSkuId runs, so a click before that reports 0.
     */
    public int skuId;
    public final View icon;
    public final TextView description;
    public final View rewardLabel;
    public final TextView itemName;
    public final TextView priceText;
    public final View purchased;
    private ItemCallback callback;

    public IabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_iab_item, this);
        icon = findViewById(R.id.id_iab_icon);
        description = findViewById(R.id.id_iab_description);
        rewardLabel = findViewById(R.id.id_iab_reward_label);
        itemName = findViewById(R.id.id_iab_name);
        priceText = findViewById(R.id.id_iab_price);
        purchased = findViewById(R.id.id_iab_purchased);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap is ignored.
                if (callback != null) {
                    callback.onItemSelected(skuId);
                }
            }
        });
    }

    /** Shows the product: its animated icon, name, description and store price. */
    public void setSkuId(int id) {
        skuId = id;
        // The cast requires the product's animation resource to be an AnimationDrawable; any other
        // drawable makes this throw ClassCastException.
        final AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(ShopItems.getAnimResId(id));
        icon.setBackground(anim);
        // Starting is posted to the icon's message queue, so it runs on a later pass of the UI
        // thread rather than during setup.
        icon.post(new Runnable() {
            @Override
            public void run() {
                anim.start();
            }
        });
        itemName.setText(ShopItems.getNameResId(id));
        description.setText(ShopItems.getDescriptionResId(id));
        priceText.setText(ShopItems.getItemLabel(id));
    }

    public void setCallBack(ItemCallback callback) {
        this.callback = callback;
    }
}
