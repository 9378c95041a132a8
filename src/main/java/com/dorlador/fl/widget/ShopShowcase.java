package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.shop.ShopItems;
import battle.BattleTables;
import battle.PirateInfo;
import data.LobbyPagerAdapter;

/**
 * The shop: the special offer while one is on sale, the store's products in rows of three with
 * their prices (in rubies, or the store's price), and the pirates the player has caught, who can
 * be called to battle again. A tap on a product or the offer hands its id to the pager callback;
 * a tap on a pirate shows it, and its call button calls it.
 */
public class ShopShowcase extends RelativeLayout {

    /** A special offer is on sale: a pirate offer (23001-23004) the player has not bought. */
    public static boolean hasNew;
    /** The offer on sale, the first of the four not bought; 0 when all are. */
    private static int offerId;

    /** The products, a row each. */
    private static final int[][] PRODUCTS = {{22001, 22002, 22003}, {22004, 22005, 22006}, {22007, 22008, 22009},
            {22010, 22011, 22012}, {22013, 22014, 22015}, {22016, 22017, 22018}, {22019, 22020, 22021}, {22022, 22023, 22024}};
    /** The product rows of the parts sendEvent goes to: gold (8000), rubies (8001), the hourly chest (8002). */
    private static final int[] EVENT_ROWS = {0, 1, 3};

    private final LinearLayout rows;
    private LobbyPagerAdapter.PagerCallback callback;
    private IabItem offer;

    public ShopShowcase(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_shop_showcase, this);
        rows = findViewById(R.id.id_shop_rows);
    }

    /** Finds the offer on sale. */
    public static void preload(Context context) {
        boolean[] bought = {ScratchGameStore.hasPurchased5PiratesOffer(context), ScratchGameStore.hasPurchased15PiratesOffer(context),
                ScratchGameStore.hasPurchased25PiratesOffer(context), ScratchGameStore.hasPurchased35PiratesOffer(context)};
        offerId = 0;
        for (int i = 0; i < bought.length && offerId == 0; i++) {
            if (!bought[i]) {
                offerId = 23001 + i;
            }
        }
        hasNew = offerId != 0;
    }

    public void setCallBack(LobbyPagerAdapter.PagerCallback callback) {
        this.callback = callback;
    }

    /** Builds the shop again from the save and the store's prices. */
    public void refresh() {
        preload(getContext());
        rows.removeAllViews();
        offer = null;
        if (hasNew) {
            offer = addRow(R.string.shop_special_offer, 1)[0];
            offer.skuId = offerId;
            String[] prices = {ShopItems.extraItemLabel1, ShopItems.extraItemLabel2, ShopItems.extraItemLabel3, ShopItems.extraItemLabel4};
            offer.priceText.setText(prices[offerId - 23001]);
            offer.setCallBack(productCallback);
        }
        for (int[] row : PRODUCTS) {
            IabItem[] items = addRow(ShopItems.getCategoryNameResId(row[0]), row.length);
            for (int i = 0; i < row.length; i++) {
                items[i].setSkuId(row[i]);
                String rubies = ShopItems.getPriceText(row[i]);
                if (!rubies.isEmpty()) {
                    items[i].priceText.setText(rubies);
                }
                items[i].setCallBack(productCallback);
            }
        }
        ArrayList<Integer> pirates = new ArrayList<>();
        for (int i = 1; i <= 70; i++) {
            if (getContext().getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getBoolean(BattleTables.clearedKeys[i], false)) {
                pirates.add(i);
            }
        }
        for (int first = 0; first < pirates.size(); first += 3) {
            IabItem[] items = addRow(R.string.shop_pirates, Math.min(3, pirates.size() - first));
            for (int i = 0; first + i < pirates.size() && i < 3; i++) {
                showPirate(items[i], new PirateInfo(getContext(), pirates.get(first + i)));
            }
        }
    }

    private final IabItem.ItemCallback productCallback = new IabItem.ItemCallback() {
        @Override
        public void onItemSelected(int id) {
            callback.onShopItem(id);
        }
    };

    private void showPirate(IabItem item, final PirateInfo pirate) {
        item.itemName.setText(pirate.getNameResId());
        item.description.setText(getContext().getString(R.string.level_number, pirate.getLevel()));
        item.priceText.setText(R.string.call_pirate_title);
        item.setCallBack(new IabItem.ItemCallback() {
            @Override
            public void onItemSelected(int id) {
                callback.onShowPirate(pirate);
            }
        });
        item.priceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallPirate(pirate);
            }
        });
    }

    /** Adds a row with its title and returns its three tiles, of which the first count show. */
    private IabItem[] addRow(int titleRes, int count) {
        ViewGroup row = (ViewGroup) inflate(getContext(), R.layout.item_shop_row, null);
        ((TextView) row.findViewById(R.id.id_shop_row_title)).setText(titleRes);
        IabItem[] items = {row.findViewById(R.id.id_shop_item_1), row.findViewById(R.id.id_shop_item_2), row.findViewById(R.id.id_shop_item_3)};
        for (int i = count; i < items.length; i++) {
            items[i].setVisibility(INVISIBLE);
        }
        rows.addView(row);
        return items;
    }

    /** Scrolls to a part of the shop: 8000 gold, 8001 rubies, 8002 the hourly chest. */
    public void sendEvent(int event) {
        View row = rows.getChildAt(EVENT_ROWS[event - 8000] + (offer != null ? 1 : 0));
        ((ScrollView) findViewById(R.id.id_shop_scroll)).smoothScrollTo(0, row.getTop());
    }

    /** Shows the seconds the offer has left. */
    public void updateTimer(int seconds) {
        if (offer != null) {
            offer.description.setText(FormatStrings.countdown(seconds));
        }
    }
}
