package com.dorlador.fl;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dorlador.fl.widget.ActionBarNew;
import com.dorlador.fl.widget.ConfirmDialog;
import com.dorlador.fl.widget.FancyDialog;
import com.dorlador.fl.widget.LobbyPageIndicator;
import com.dorlador.fl.widget.SettingDialog;
import com.dorlador.fl.widget.ShinningScreen;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import billing.BillingStateListener;
import billing.ConsumeListener;
import billing.ConsumeRequest;
import billing.PurchaseUpdateListener;
import app.card.CardRegistry;
import lobby.LobbyPagerAdapter;
import lobby.RewardVideoGiftData;
import pages.AdPage;
import pages.BonusPage;
import app.shop.ShopItems;
import app.common.ScratchGameStore;

public class LobbyHolder extends FragmentActivity {

    private RelativeLayout rootLayout;
    private ViewPager vpPager;
    private LobbyPageIndicator pageIndicator;
    public ActionBarNew actionBar;
    private LobbyPagerAdapter pagerAdapter;
    public Intent pendingIntent;
    private Context context;
    private int pendingAction;
    private int pendingAction2;
    private int pendingCost;
    private String pendingMessage;
    private int pendingDialogIcon;
    private int pendingDialogId;
    private HashMap<String, SkuDetails> skuDetailsMap;
    private boolean isPaused;
    private boolean billingConnected;
    private Handler uiHandler = new Handler();

    private BillingClient billingClient;
    private ShinningScreen shinningScreen;
    private RelativeLayout confirmOverlay;
    private ConfirmDialog confirmDialog;
    private ConfirmDialog confirmDialog2;
    private FancyDialog fancyDialog;
    private SettingDialog settingDialog;
    private boolean adsDisabled;
    private boolean freeSpinGranted;
    private boolean awaitingVideoReward;
    private boolean isDoubleVideoPending = false;
    private boolean lobbyReady = false;
    private RewardVideoGiftData currentRewardVideoGiftData;
    private boolean dialogPending = false;
    private boolean bonusPending = false;
    private ArrayList<Integer> cardIdList = new ArrayList<Integer>();

    // Shows the first queued reward and removes it from the queue
    public void processNextReward() {
        if (cardIdList.size() > 0) {
            int cardId = cardIdList.get(0);
            int cardQuantity = ShopItems.getQuantity(cardId);
            String msg = null;
            int animResId = ShopItems.getAnimResId(cardId);
            final int categoryId = ShopItems.getCategoryId(cardId);
            switch (categoryId) {
                case 21002:
                    long rubyValue = ScratchGameStore.addRuby(context, cardQuantity);
                    actionBar.updateRuby(context, rubyValue, rubyValue - cardQuantity, cardQuantity);
                    msg = getString(R.string.dialog_receive_something, getString(R.string.ruby_number,cardQuantity));
                    break;
                case 21005:
                    ScratchGameStore.addTicketValue(context, 7772, cardQuantity);
                    msg = getString(R.string.dialog_receive_something, getString(R.string.super_ticket_number, cardQuantity));
                    break;
                case 21007:
                    ScratchGameStore.addBomb(context, cardQuantity);
                    msg = getString(R.string.dialog_receive_something, getString(R.string.bomb_number, cardQuantity));
                    break;
            }
            cardIdList.remove(0);
            shinningScreen.showReward(false, animResId, msg);
            updatePageState(pageIndicator.getCurrentPage());
        }
    }


    public void bindNativeAd(NativeAd nativeAd, View varView) {
        NativeAdView adView = varView.findViewById(R.id.id_native_ad_view);
        ImageView adIcon = varView.findViewById(R.id.id_ad_icon);
        if (nativeAd.getIcon() == null) {
            adIcon.setVisibility(View.GONE);
        } else {
            adIcon.setVisibility(View.VISIBLE);
            adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(adIcon);
        }

        TextView sponsorLabel = varView.findViewById(R.id.id_sponsered_ad);
        if (nativeAd.getAdvertiser() == null) {
            sponsorLabel.setText("Sponsored AD");
            adView.setAdvertiserView(sponsorLabel);
        } else {
            sponsorLabel.setText(nativeAd.getAdvertiser());
            adView.setAdvertiserView(sponsorLabel);
        }

        TextView headlineLabel = varView.findViewById(R.id.id_text_title);
        if (nativeAd.getHeadline() == null) {
            headlineLabel.setVisibility(View.INVISIBLE);
        } else {
            headlineLabel.setVisibility(View.VISIBLE);
            headlineLabel.setText(nativeAd.getHeadline());
            headlineLabel.setSelected(true);
            adView.setHeadlineView(headlineLabel);
        }

        Button callToActionButton = varView.findViewById(R.id.id_action_btn);
        if (nativeAd.getCallToAction() == null) {
            callToActionButton.setVisibility(View.INVISIBLE);
        } else {
            callToActionButton.setVisibility(View.VISIBLE);
            callToActionButton.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(callToActionButton);
        }

        adView.setNativeAd(nativeAd);
    }

    public void initBilling() {
        if (billingClient != null) {
            billingClient.b();
            billingClient = null;
        }
        PurchaseUpdateListener purchaseListener = new PurchaseUpdateListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                switch (billingResult.b()) {
                    case 7:
                        Log.i("LobbyHolder", "onPurchasesUpdated: The user already owns this item");
                        break;
                    case 5:
                        Log.e("LobbyHolder", "onPurchasesUpdated: Developer error means that Google Play " +
                                "does not recognize the configuration. If you are just getting started, " +
                                "make sure you have configured the application correctly in the " +
                                "Google Play Console. The SKU product ID must match and the APK you " +
                                "are using must be signed with release keys."
                        );
                        break;
                    case 0:
                        if (purchases != null) {
                            Log.d("TEST", "ScratchRoom --- BillingClient.BillingResponseCode.OK");
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        } else {
                            Log.d("LobbyHolder", "Null Purchase List Returned from OK response!");
                        }
                        break;
                    case 1:
                        Log.i("LobbyHolder", "onPurchasesUpdated: User canceled the purchase");
                        break;
                    default:
                        Log.d("LobbyHolder", "BillingResult [" + billingResult.b() + "]: " + billingResult.a());
                }
            }
        };
        billingClient = BillingClient.newBuilder(this).b().setListener(purchaseListener).a();
        billingClient.startConnection(new BillingStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.b() == 0) {
                    billingConnected = true;
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingConnected = false;
            }
        });
    }

    void handlePurchase(Purchase purchases) {
        if (GuaGuaApplication.marketId != 900002) {
            return;
        }
        ArrayList<String> skuStrings = purchases.d();
        int skuCount = skuStrings.size();
        for (int i = 0; i < skuCount; i++) {
            String sku = skuStrings.get(i);
            if (sku.equals("sku_special_offer_5_pirate")) {
                ScratchGameStore.setHasPurchased5PiratesOffer(context, true);
                ScratchGameStore.setLastSpecialOfferItem(context, 10011);

                cardIdList = new ArrayList<Integer>();
                cardIdList.add(22004);
                cardIdList.add(22016);
                cardIdList.add(22022);

                processNextReward();
            } else if (sku.equals("sku_special_offer_15_pirate")) {
                ScratchGameStore.setHasPurchased15PiratesOffer(context, true);
                ScratchGameStore.setLastSpecialOfferItem(context, 10021);

                cardIdList = new ArrayList<Integer>();
                cardIdList.add(22005);
                cardIdList.add(22017);
                cardIdList.add(22023);

                processNextReward();
            } else if (sku.equals("sku_special_offer_25_pirate")) {
                ScratchGameStore.setHasPurchased25PiratesOffer(context, true);
                ScratchGameStore.setLastSpecialOfferItem(context, 10031);

                cardIdList = new ArrayList<Integer>();
                cardIdList.add(22006);
                cardIdList.add(22018);
                cardIdList.add(22023);

                processNextReward();
            } else if (sku.equals("sku_special_offer_35_pirate")) {
                ScratchGameStore.setHasPurchased35PiratesOffer(context, true);
                ScratchGameStore.setLastSpecialOfferItem(context, 10041);

                cardIdList = new ArrayList<Integer>();
                cardIdList.add(22007);
                cardIdList.add(22018);
                cardIdList.add(22024);

                processNextReward();
            } else if (sku.equals("sku_super_ticket_10")) {
                showSuperTicketReward(true, 10, null);
            } else if (sku.equals("sku_super_ticket_30")) {
                showSuperTicketReward(true, 30, null);
            } else {
                int rubyCount = 0;
                int imageResId = R.drawable.icon_iab_ruby_1;
                if (sku.equals("sku_ruby_80")) {
                    rubyCount = 80;
                } else if (sku.equals("sku_ruby_500")) {
                    rubyCount = 500;
                    imageResId = R.drawable.icon_iab_ruby_2;
                } else if (sku.equals("sku_ruby_1200")) {
                    rubyCount = 1200;
                    imageResId = R.drawable.icon_iab_ruby_3;
                } else if (sku.equals("sku_ruby_2500")) {
                    rubyCount = 2500;
                    imageResId = R.drawable.icon_iab_ruby_4;
                } else if (sku.equals("sku_ruby_6500")) {
                    rubyCount = 6500;
                    imageResId = R.drawable.icon_iab_ruby_5;
                }
                showRubyReward(false, rubyCount, imageResId);
            }
        }

        ConsumeRequest consumeParams = ConsumeRequest
                .newBuilder()
                .setPurchaseToken(purchases.b())
                .build();

        ConsumeListener listener = new ConsumeListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                switch (billingResult.b()) {
                    case 0:
                        Log.d("TEST", "Consume Purchase OK response!");
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }


    public long showGoldRewardWithVideo(boolean reward, boolean animate, final int moneyValue) {
        long moneyNew = 0;
        if (reward) {
            if (IronSource.isRewardedVideoAvailable()) {
                pendingAction2 = 222201;
                pendingCost = moneyValue;
                this.pendingMessage = getString(R.string.dialog_receive_something, getString(R.string.gold_number, 2 * moneyValue));
                pendingDialogIcon = R.drawable.icon_iab_gold_1;
                pendingDialogId = 0;
            } else {
                reward = false;
            }
        }
        moneyNew = ScratchGameStore.addMoney(context, moneyValue);
        updateIndicatorVisibility(false);
        actionBar.updateMoney(context, moneyNew, moneyNew - moneyValue, moneyValue);
        shinningScreen.showRewardAnimated(reward, animate, R.drawable.icon_iab_gold_1, getString(R.string.dialog_receive_something, getString(R.string.gold_number, moneyValue)), 0);
        return moneyNew;
    }

    public void showGoldReward(boolean video, int moneyValue, ShinningScreen.ShinningActionListener callBack) {
        long moneyNew = ScratchGameStore.addMoney(context, moneyValue);
        updateIndicatorVisibility(false);
        actionBar.updateMoney(context, moneyNew, moneyNew - moneyValue, moneyValue);
        shinningScreen.setCallBackForAction(callBack);
        int imageId = currentRewardVideoGiftData.amount > 500 ? R.drawable.icon_iab_gold_3 : (currentRewardVideoGiftData.amount > 150 ? R.drawable.icon_iab_gold_2 : R.drawable.icon_iab_gold_1);
        shinningScreen.showReward(false, imageId, getString(R.string.dialog_receive_something, getString(R.string.gold_number, moneyValue)));

    }

    public void showLuckyTicketReward(boolean video, int ticketValue, ShinningScreen.ShinningActionListener callBack) {
        ScratchGameStore.addTicketValue(context, 7771, ticketValue);
        shinningScreen.setCallBackForAction(callBack);
        int imageId;
        if (currentRewardVideoGiftData.amount == 1) {
            imageId = R.drawable.icon_iab_lucky_1_1;
        } else if (currentRewardVideoGiftData.amount == 2) {
            imageId = R.drawable.icon_iab_lucky_1_2;
        } else if (currentRewardVideoGiftData.amount == 3) {
            imageId = R.drawable.icon_iab_lucky_1_3;
        } else if (currentRewardVideoGiftData.amount == 5) {
            imageId = R.drawable.icon_iab_lucky_1;
        } else if (currentRewardVideoGiftData.amount == 10) {
            imageId = R.drawable.icon_iab_lucky_2;
        } else {
            imageId = R.drawable.icon_iab_lucky_3;
        }
        shinningScreen.showRewardAnimated(false, video, imageId, getString(R.string.dialog_receive_something, getString(R.string.lucky_ticket_number, ticketValue)), 0);

    }


    public void showRubyReward(boolean reward, final int rubyValue, int iconId) {
        if (reward) {
            if (IronSource.isRewardedVideoAvailable()) {
                pendingAction2 = 222202;
                pendingCost = rubyValue;
                this.pendingMessage = getString(R.string.dialog_receive_something, getString(R.string.ruby_number, 2 * rubyValue));
                pendingDialogIcon = R.drawable.icon_iab_ruby_1;
                pendingDialogId = 0;
            } else {
                reward = false;
            }
        }
        final long rubyNew = ScratchGameStore.addRuby(context, rubyValue);
        actionBar.updateRuby(context, rubyNew, rubyNew - rubyValue, rubyValue);
        shinningScreen.setCallBackForAction(new ShinningScreen.ShinningActionListener() {
            @Override
            public void onFinished() {
                shinningScreen.hide();
                // After a rewarded video, offer the ruby-paid free spin again
                if (awaitingVideoReward) {
                    awaitingVideoReward = false;
                    confirmDialog.setTitle(getString(R.string.lucky_sipn));
                    confirmDialog.setMessage(getString(R.string.use_ruby_play_free_spin, 10));
                    confirmDialog.setActionTitle("" + 10);
                    confirmDialog.setActionImage(R.drawable.icon_ruby_1);
                    confirmDialog.setCallBack(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            long rubyOld = ScratchGameStore.getRuby(context);
                            if (rubyOld < 10) {
                                confirmDialog2.setTitle(getString(R.string.not_enough_rubies_title));
                                confirmDialog2.setMessage(getString(R.string.mission_watch_video_clip) + " & " + getString(R.string.mission_earn_ruby, 10) + "?");
                                confirmDialog2.setActionTitle(getString(R.string.button_play_video));
                                confirmDialog2.setActionImage(R.drawable.play_video);
                                confirmDialog2.setCallBack(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        confirmDialog2.dismiss();
                                        awaitingVideoReward = true;
                                        pendingAction = 333304;
                                        showRewardedVideo("Get_Ruby");
                                    }

                                    @Override
                                    public void close() {

                                    }

                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onAdRequest() {

                                    }
                                });
                                confirmDialog2.show(true, false, true, true);
                                return;
                            }
                            actionBar.updateRuby(context, ScratchGameStore.addRuby(context, -10L), rubyOld, -10);
                            freeSpinGranted = true;
                            showScratchCard(77773);
                        }

                        @Override
                        public void close() {
                            confirmOverlay.setVisibility(View.GONE);
                            refreshNativeAd(false);
                        }

                        @Override
                        public void onShow() {
                            confirmOverlay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdRequest() {
                            showNativeAd();
                        }
                    });
                    confirmDialog.show(true, false, true, true);
                }

            }
        });
        shinningScreen.showReward(reward, iconId, getString(R.string.dialog_receive_something, getString(R.string.ruby_number, rubyValue)));

    }


    public void showRubyRewardDirect(boolean video, int rubyValue, ShinningScreen.ShinningActionListener callBack) {
        final long rubyNew = ScratchGameStore.addRuby(context, rubyValue);
        actionBar.updateRuby(context, rubyNew, rubyNew - rubyValue, rubyValue);
        shinningScreen.setCallBackForAction(callBack);
        int imageId = currentRewardVideoGiftData.amount > 80 ? R.drawable.icon_iab_ruby_2 : R.drawable.icon_iab_ruby_1;
        shinningScreen.showReward(false, imageId, getString(R.string.dialog_receive_something, getString(R.string.ruby_number, rubyValue)));

    }


    public void showBombReward(boolean video, int rubyValue, ShinningScreen.ShinningActionListener callBack) {
        ScratchGameStore.addBomb(context, rubyValue);
        shinningScreen.setCallBackForAction(callBack);
        shinningScreen.showRewardAnimated(false, video, R.drawable.icon_iab_bomb_1, getString(R.string.dialog_receive_something, getString(R.string.bomb_number, rubyValue)), 0);
    }

    public void showSuperTicketReward(boolean pay, int rubyValue, ShinningScreen.ShinningActionListener callBack) {
        ScratchGameStore.addTicketValue(context, 7772, rubyValue);
        shinningScreen.setCallBackForAction(callBack);
        int imageId;
        if (rubyValue == 1) {
            imageId = R.drawable.icon_iab_super_2_1;
        } else if (rubyValue == 2) {
            imageId = R.drawable.icon_iab_super_2_2;
        } else if (rubyValue == 3) {
            imageId = R.drawable.icon_iab_super_1_1;
        } else if (rubyValue == 4) {
            imageId = R.drawable.icon_iab_super_2_4;
        } else if (rubyValue == 5) {
            imageId = R.drawable.icon_iab_super_2_5;
        } else {
            imageId = R.drawable.icon_iab_super_3_1;
        }
        shinningScreen.showRewardAnimated(false, pay, imageId, getString(R.string.dialog_receive_something, getString(R.string.lucky_ticket_number, rubyValue)), 0);
    }

    public void showScratcherReward(boolean video, int scratcherValue, ShinningScreen.ShinningActionListener callBack) {
        ScratchGameStore.addMyCardCount(context, currentRewardVideoGiftData.cardId, scratcherValue);
        shinningScreen.setCallBackForAction(callBack);
        int scratcherIcon = (Integer) CardRegistry.getFourthMap().get(currentRewardVideoGiftData.cardId);
        int offsetPixels = (int) getResources().getDimension(R.dimen.scale_50dp);
        shinningScreen.showRewardAnimated(false, video, scratcherIcon, getString(R.string.dialog_receive_something, getString(R.string.scratcher_number, scratcherValue)), offsetPixels);
    }

    public void purchaseSku(String sku) {
        if (!billingConnected || !isPaused || billingClient == null) return;
        SkuDetails skuDetails = skuDetailsMap.get(sku);
        if (skuDetails != null) {
            BillingFlowParams purchaseParams = BillingFlowParams
                    .a()
                    .setSkuDetails(skuDetails)
                    .a();
            billingClient.launchBillingFlow(((Activity) context), purchaseParams).b();
            dialogPending = true;
        }

    }


    public void openLauncher() {
        Intent intent = new Intent();
        intent.setClass(this, Launcher.class);
        startActivity(intent);
        finish();
    }

    // Retries every 5 seconds while the ad page is the current one and its ad is not shown yet
    public void waitForNativeAd() {
        AdPage adFragment = (AdPage) pagerAdapter.getPage(4);
        if (pageIndicator.getCurrentPage() != 4) {
            adFragment.refreshAd();
        } else if (!adFragment.adShown) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForNativeAd();
                }
            }, 5000);
        }
    }

    private boolean hasPendingExtra = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (GuaGuaApplication.needRestart) {
            openLauncher();
            return;
        }
        this.hasPendingExtra = false;
        if (resultCode == 1002) {
            this.hasPendingExtra = true;
            Intent intent = new Intent(LobbyHolder.this, BattleField.class);
            if (data != null) {
                try {
                    intent.putExtra("isBackScratchRoom", (ScratchGameStore.getMoney(this) > Integer.valueOf(data.getAction()) ? true : false));
                    intent.putExtra("maker_extra_id", data.getExtras().getInt("maker_extra_id"));
                    intent.putExtra("card_price", data.getExtras().getInt("card_price"));

                } catch (Exception e) {
                }
            }
            intent.putExtra("requestCode", 1002);
            startActivityForResult(intent, 1002);
        } else if (resultCode == 1001) {
            if (pendingIntent != null) {
                Object obj = pendingIntent.getExtras().get("CardId");
                int card_id = pendingIntent.getExtras().getInt("CardId");
                int usedCount = 0;
                if (!ScratchGameStore.isRedeemEnabled(LobbyHolder.this)) {
                    usedCount = ScratchGameStore.getPlayUsedCard(LobbyHolder.this);
                }
                int pending = ScratchGameStore.getMyCardValue(LobbyHolder.this, card_id);
                if (pending - usedCount <= 0) {
                    return;
                }
                this.hasPendingExtra = true;
                pendingIntent.putExtra("requestCode", 1001);
                startActivityForResult(pendingIntent, 1001);
            }
        } else if (resultCode == 0) {
        } else if (resultCode == 1003) {
            bonusPending = true;
            vpPager.setCurrentItem(1);
            ((BonusPage) pagerAdapter.getPage(1)).showLoginBonus();

        }
    }
}
