package com.dorlador.fl;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dorlador.fl.widget.ActionBarNew;
import com.dorlador.fl.widget.ConfirmDialog;
import com.dorlador.fl.widget.FancyDialog;
import com.dorlador.fl.widget.GuildPanel;
import com.dorlador.fl.widget.LobbyPageIndicator;
import com.dorlador.fl.widget.LoginBonusView;
import com.dorlador.fl.widget.NativeAdPanelNew;
import com.dorlador.fl.widget.PirateDialog;
import com.dorlador.fl.widget.RewardVideoGiftView;
import com.dorlador.fl.widget.ShopShowcase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.ironsource.mediationsdk.IronSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.AnimationFactory;
import app.common.FormatStrings;
import app.common.ScratchGameStore;

import app.data.AppSettings;
import app.data.BonusItem;
import app.data.LobbyPagerAdapter;
import app.data.RewardVideoGift;

import app.shop.ShopItems;

/**
 * Lobby activity. It hosts the login bonus and reward video gift dialogs, the native ad panel and
 * the in-app product price query.
 */
public class LobbyHolder extends FragmentActivity {

    public Intent pendingIntent;
    private int pendingAction;
    private FancyDialog bonusDialog;
    private FancyDialog giftDialog;
    private FancyDialog upcomingGiftDialog;

    private HashMap<String, SkuDetails> skuDetailsMap;
    private BillingClient billingClient;
    private boolean billingConnected = false;
    private GuildPanel guildPanel;
    private boolean isDoubleVideoPending = false;
    private boolean bonusPending = false;
    private boolean hasPendingExtra = false;
    private RelativeLayout rootLayout;
    private ConfirmDialog confirmDialog2;
    private PirateDialog pirateDialog;
    private ValueAnimator animator;
    private ScratchGameStore.TickListener countdownListener;
    private LobbyPageIndicator pageIndicator;
    private ViewPager viewPager;
    private LobbyPagerAdapter pagerAdapter;
    public ActionBarNew actionBar;
    private NativeAdPanelNew nativeAdPanel;
    private NativeAd nativeAd;
    private boolean adRefreshEnabled;
    private AdListener adListener;
    private boolean adsDisabled;
    private boolean dialogShowing = false;
    private RewardVideoGift currentRewardVideoGiftData;
    private Handler delayHandler = new Handler();
    private Handler uiHandler = new Handler();
    private boolean isPaused;
    private Context context;
    private boolean isActive;
    FancyDialog.DialogCallback dialogCallback;
    FancyDialog.DialogCallback leftButtonListener;

    /**
     * Builds and shows the login bonus dialog. If it is already showing, this does nothing. When
     * canGetBonus is false the action button only closes the dialog.
     */
    private void showLoginBonusDialog(final boolean canGetBonus) {
        if (giftDialog.isShowing()) {
            return;
        }
        giftDialog.setTitle(getString(R.string.login_bonus));
        final ImageView iconView = new ImageView(context);
        // theme codes: 1000 default, 1001 Halloween, 1002 Christmas
        switch (ScratchGameStore.getTheme(context)) {
            case 1000:
                // Only the default theme sets a static background. The seasonal themes get an
                // animated drawable when the dialog is shown.
                iconView.setBackgroundResource(R.drawable.gift_box);
                giftDialog.setHeaderImage(iconView,
                        (int) getResources().getDimension(R.dimen.scale_140dp),
                        (int) getResources().getDimension(R.dimen.scale_138dp),
                        (int) getResources().getDimension(R.dimen.scale_N92dp));
                break;
            case 1001:
                giftDialog.setHeaderImage(iconView,
                        (int) getResources().getDimension(R.dimen.scale_227dp),
                        (int) getResources().getDimension(R.dimen.scale_138dp),
                        (int) getResources().getDimension(R.dimen.scale_N92dp));
                break;
            case 1002:
                giftDialog.setHeaderImage(iconView,
                        (int) getResources().getDimension(R.dimen.scale_250dp),
                        (int) getResources().getDimension(R.dimen.scale_177dp),
                        (int) getResources().getDimension(R.dimen.scale_N92dp));
                break;
        }
        giftDialog.setClosableFromOutside(false);
        giftDialog.setCloseButtonVisible(false);
        if (canGetBonus) {
            leftButtonListener = new FancyDialog.DialogCallback() {

                @Override
                public void onShown() {
                    switch (ScratchGameStore.getTheme(context)) {
                        case 1002:
                            final AnimationDrawable xmasDrawable = (AnimationDrawable) androidx.core.content.ContextCompat.getDrawable(context, R.drawable.gift_box_xmas);
                            iconView.setImageDrawable(xmasDrawable);
                            // The animation is started in a posted runnable so that it runs after
                            // the image has been set and attached, not during this callback.
                            iconView.post(new Runnable() {
                                @Override
                                public void run() {
                                    xmasDrawable.start();
                                }
                            });
                            break;
                        case 1001:
                            final AnimationDrawable halloweenDrawable = (AnimationDrawable) androidx.core.content.ContextCompat.getDrawable(context, R.drawable.gift_box_halloween);
                            iconView.setImageDrawable(halloweenDrawable);
                            iconView.post(new Runnable() {
                                @Override
                                public void run() {
                                    halloweenDrawable.start();
                                }
                            });
                            break;
                    }
                    final Animation iconAnimation = AnimationFactory.translate(0, 0, -0.3f, 0, 200);
                    giftDialog.post(new Runnable() {
                        @Override
                        public void run() {
                            iconView.startAnimation(iconAnimation);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onActionClicked() {
                    // The login day is checked before the current bonus is read, so the view
                    // reports the bonus for the day just recorded rather than the one on screen
                    // when the dialog was built.
                    ScratchGameStore.checkLoginDay(context);
                    final BonusItem bonusItem = ((LoginBonusView) giftDialog.findViewById(R.id.id_login_bonus_view)).getCurrentBonus();
                    int amountOfBonus;
                    // 7777770 is a gold bonus, 7777771 a ruby bonus
                    switch (bonusItem.type) {
                        case 7777770:
                            amountOfBonus = bonusItem.amount;
                            // A gold bonus of 50 or less passes true and 51 or more passes false;
                            // the amount itself is passed unchanged either way.
                            getCountdownSeconds(amountOfBonus <= 50 , amountOfBonus);
                            break;
                        case 7777771:
                            amountOfBonus = bonusItem.amount;
                            // A ruby bonus of 5 or less passes true and 6 or more passes false.
                            showRubyIcon(amountOfBonus <= 5, amountOfBonus);
                            break;
                    }
                    giftDialog.setCloseButtonVisible(true);
                    giftDialog.setActionImage(0);
                    giftDialog.setActionText(getString(R.string.dialog_close), -1);
                    giftDialog.invalidate();
                    // After a claim the callback is replaced, so the same action button now only
                    // dismisses the dialog; a second tap cannot grant the bonus again.
                    giftDialog.setCallBack(new FancyDialog.DialogCallback() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onInfoClicked(String privacy, int color1, int bgColor1, int githubColor, int color2, int bgColor2) {
                            guildPanel.showTooltip(privacy, color1, bgColor1, githubColor, color2, bgColor2);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onActionClicked() {
                            giftDialog.dismiss(false);
                            // On close, the shop bubble appears only when the setting is on and a
                            // new offer exists.
                            pageIndicator.setTriggerBubble(AppSettings.shopBubbleEnabled && ShopShowcase.hasNewOffer);
                            pageIndicator.invalidate();
                        }

                        @Override
                        public void close() {

                        }
                    });
                }

                @Override
                public void onInfoClicked(String privacy, int color1, int bgColor1, int githubColor, int color2, int bgColor2) {
                    guildPanel.showTooltip(privacy, color1, bgColor1, githubColor, color2, bgColor2);
                }

                @Override
                public void close() {

                }
            };
        } else {
            leftButtonListener = new FancyDialog.DialogCallback() {

                @Override
                public void onShown() {
                    switch (ScratchGameStore.getTheme(context)) {
                        case 1002:
                            final AnimationDrawable xmasDrawable = (AnimationDrawable) androidx.core.content.ContextCompat.getDrawable(context, R.drawable.gift_box_xmas);
                            iconView.setImageDrawable(xmasDrawable);
                            iconView.post(new Runnable() {
                                @Override
                                public void run() {
                                    xmasDrawable.start();
                                }
                            });
                            break;
                        case 1001:
                            final AnimationDrawable halloweenDrawable = (AnimationDrawable) androidx.core.content.ContextCompat.getDrawable(context, R.drawable.gift_box_halloween);
                            iconView.setImageDrawable(halloweenDrawable);
                            iconView.post(new Runnable() {
                                @Override
                                public void run() {
                                    halloweenDrawable.start();
                                }
                            });
                            break;
                    }
                    final Animation iconAnimation = AnimationFactory.translate(0, 0, -0.3f, 0, 200);
                    giftDialog.post(new Runnable() {
                        @Override
                        public void run() {
                            iconView.startAnimation(iconAnimation);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onActionClicked() {
                    giftDialog.dismiss(false);
                    pageIndicator.setTriggerBubble(AppSettings.shopBubbleEnabled && ShopShowcase.hasNewOffer);
                    pageIndicator.invalidate();
                }

                @Override
                public void onInfoClicked(String privacy, int color1, int bgColor1, int githubColor, int color2, int bgColor2) {
                    guildPanel.showTooltip(privacy, color1, bgColor1, githubColor, color2, bgColor2);
                }

                @Override
                public void close() {

                }
            };
        }
        giftDialog.setCallBack(leftButtonListener);
        // The layout is inflated into the container without clearing it first.
        LayoutInflater.from(this).inflate(R.layout.dialog_content_login_bonus, giftDialog.getDialogContentContainer());
        LoginBonusView loginBonusView = giftDialog.findViewById(R.id.id_login_bonus_view);
        final BonusItem bonusItem = loginBonusView.getCurrentBonus();
        TextView loginBonusDes = giftDialog.findViewById(R.id.id_login_bonus_des);
        loginBonusDes.setText(getString(R.string.your_logged_in_days,
                (Object[]) (new Object[]{
                        loginBonusView.getIsExistLoginBonus() ? loginBonusView.getLoginDays() + 1 : loginBonusView.getLoginDays(),
                        getString(ScratchGameStore.getMonthNameRes(System.currentTimeMillis()))
                })));
        if (canGetBonus) {
            switch (bonusItem.type) {
                case 7777770:
                    giftDialog.setActionImage(R.drawable.icon_gold_1);
                    break;
                case 7777771:
                    giftDialog.setActionImage(R.drawable.icon_ruby_1);
                    break;
            }
            // The claim button shows the amount formatted with the shared number format, with a
            // gold or ruby icon matched to the bonus type.
            giftDialog.setActionText(getString(R.string.get_somthing, String.format(FormatStrings.numberFormat, bonusItem.amount)), -1);
        } else {
            giftDialog.setActionImage(0);
            giftDialog.setActionText(getString(R.string.dialog_close), -1);
        }
        if (!giftDialog.isShowing()) {
            giftDialog.show(true, false, 0, 200, true, R.string.info_login_bonus, -2139576);
        } else {
            giftDialog.invalidate();
        }
    }

    /**
     * Builds and shows the reward video gift dialog. If it is already showing, this does nothing.
     * The action button plays a video only if one was available at build time; otherwise it just
     * closes the dialog.
     */
    private void showRewardVideoGiftDialog() {
        if (upcomingGiftDialog.isShowing()) {
            return;
        }
        // narrower title for locale code 5563
        upcomingGiftDialog.setTitleScaleX(ScratchGameStore.getLocaleCode() == 5563 ? 0.87f : 1f);
        upcomingGiftDialog.setTitle(getString(R.string.upcoming_gift));
        final ImageView iconView = new ImageView(context);
        iconView.setBackgroundResource(R.drawable.reward_gift);
        upcomingGiftDialog.setHeaderImage(iconView,
                (int) getResources().getDimension(R.dimen.scale_140dp),
                (int) getResources().getDimension(R.dimen.scale_130dp),
                (int) getResources().getDimension(R.dimen.scale_N77dp));
        upcomingGiftDialog.setClosableFromOutside(false);
        // Video availability is read once, when the dialog is built. A tap later uses this
        // captured value even if availability has changed in the meantime.
        final boolean canPlayVideo = IronSource.isRewardedVideoAvailable();
        dialogCallback = new FancyDialog.DialogCallback() {
            @Override
            public void onShown() {
                final Animation iconAnimation = AnimationFactory.translate(0, 0, -0.3f, 0, 200);
                upcomingGiftDialog.post(new Runnable() {
                    @Override
                    public void run() {
                        iconView.startAnimation(iconAnimation);
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onActionClicked() {
                if (canPlayVideo) {
                    upcomingGiftDialog.dismiss(false);
                    // The pending action is set before the video is requested, so it is already in
                    // place by the time the video starts.
                    pendingAction = 333305;
                    showRewardedVideo("Get_Gift");
                } else {
                    upcomingGiftDialog.dismiss(false);
                }
            }

            @Override
            public void onInfoClicked(String privacy, int color1, int bgColor1, int githubColor, int color2, int bgColor2) {
                guildPanel.showTooltip(privacy, color1, bgColor1, githubColor, color2, bgColor2);
            }

            @Override
            public void close() {

            }
        };
        upcomingGiftDialog.setCallBack(dialogCallback);
        // Old content is cleared before inflating, so reopening the dialog does not stack a second
        // copy of the layout in the container.
        upcomingGiftDialog.clearContent();
        LayoutInflater.from(this).inflate(R.layout.dialog_content_reward_video_gift, upcomingGiftDialog.getDialogContentContainer());
        TextView rewardVideGiftDes = upcomingGiftDialog.findViewById(R.id.id_reward_video_gift_des);
        if (canPlayVideo) {
            RewardVideoGiftView rewardVideoGiftView = upcomingGiftDialog.findViewById(R.id.id_reward_video_gift_view);
            // If the gift view is missing, the not-ready text is shown while the play button and
            // ad label stay as they are.
            if (rewardVideoGiftView != null) {
                currentRewardVideoGiftData = rewardVideoGiftView.getCurrentRewardVideoGiftData();
                final int type = currentRewardVideoGiftData.type;
                // Type 80001 uses the ruby text, 80000 gold, 80005 bomb, 80003 lucky ticket and
                // 80004 super ticket. Any other type falls back to the scratcher text.
                if (type == 80001) {
                    rewardVideGiftDes.setText(getString(R.string.message_watch_video_reward_gift,
                            getString(R.string.ruby_number, currentRewardVideoGiftData.amount)));
                } else if (type == 80000) {
                    rewardVideGiftDes.setText(getString(R.string.message_watch_video_reward_gift,
                            getString(R.string.gold_number, currentRewardVideoGiftData.amount)));
                } else if (type == 80005) {
                    rewardVideGiftDes.setText(getString(R.string.message_watch_video_reward_gift,
                            getString(R.string.bomb_number, currentRewardVideoGiftData.amount)));
                } else if (type == 80003) {
                    rewardVideGiftDes.setText(getString(R.string.message_watch_video_reward_gift,
                            getString(R.string.lucky_ticket_number, currentRewardVideoGiftData.amount)));
                } else if (type == 80004) {
                    rewardVideGiftDes.setText(getString(R.string.message_watch_video_reward_gift,
                            getString(R.string.super_ticket_number, currentRewardVideoGiftData.amount)));
                } else {
                    rewardVideGiftDes.setText(getString(R.string.message_watch_video_reward_gift,
                            getString(R.string.scratcher_number, currentRewardVideoGiftData.amount)));
                }
            } else {
                rewardVideGiftDes.setText(getString(R.string.toast_video_not_ready));
            }
            upcomingGiftDialog.setActionImage(R.drawable.video_icon);
            upcomingGiftDialog.setActionText(getString(R.string.button_play_video), -1);
            upcomingGiftDialog.setAdLabelVisible(true);
        } else {
            rewardVideGiftDes.setText(getString(R.string.toast_video_not_ready));
            upcomingGiftDialog.setActionImage(0);
            upcomingGiftDialog.setActionText(getString(R.string.dialog_close), -1);
            upcomingGiftDialog.setAdLabelVisible(false);
        }
        if (!upcomingGiftDialog.isShowing()) {
            upcomingGiftDialog.show(true, false, 0, 200, true, R.string.info_upcoming_gift, -2139576);
        } else {
            upcomingGiftDialog.invalidate();
        }
    }

    private void loadNativeAd() {
        // Loads one native ad and binds it to the panel. The panel is not shown here; showNativeAd
        // does that.
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The load can finish after the activity has started to finish or is
                        // recreating. In that case the ad is destroyed and never bound, so it is
                        // not attached to views that are going away.
                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            ad.destroy();
                            return;
                        }
                        // At most one native ad is kept. The previous one is destroyed before the
                        // reference is replaced.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        bindNativeAd(ad, nativeAdPanel);
                        // The fill flag is what showNativeAd checks before showing the panel, so
                        // it is set only after the ad has been bound.
                        nativeAdPanel.setIsFillAD(true);
                    }
                });
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(2)
                .build();
        builder.withNativeAdOptions(adOptions);
        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error =
                        String.format("domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).build();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest request = adRequestBuilder.build();
        adLoader.loadAd(request);
    }

    private void showNativeAd() {
        if (!adsDisabled) {
            // The panel is shown only when ads are enabled, an ad has been filled and the panel is
            // not already visible. Refresh is switched on only by this first show.
            if (nativeAdPanel.getIsFillAD()) {
                if (!nativeAdPanel.isShowing()) {
                    nativeAdPanel.show();
                    adRefreshEnabled = true;
                }
            }
        }
    }

    /**
     * The annotation only silences lint. layoutInDisplayCutoutMode exists from API 28, so callers
     * must check the SDK level before calling this.
     */
    @TargetApi(28)
    public void allowDisplayCutout() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The value 2 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER: the window is never laid out into
        // the cutout area.
        layoutParams.layoutInDisplayCutoutMode = 2;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Asks the billing client for details of the listed one-time products and copies each price
     * into ShopItems. The response arrives asynchronously.
     */
    private void queryProducts() {
        Log.d("LobbyHolder", "startQueryProduct");
        // The shop counts as uninitialized from the start of the query. It turns true only after a
        // response has been fully processed without an exception.
        ShopItems.initialized = false;
        List<String> skuList = new ArrayList<>();
        skuList.add("sku_ruby_80");
        skuList.add("sku_ruby_500");
        skuList.add("sku_ruby_1200");
        skuList.add("sku_ruby_2500");
        skuList.add("sku_ruby_6500");
        skuList.add("sku_special_offer_5_pirate");
        skuList.add("sku_special_offer_15_pirate");
        skuList.add("sku_special_offer_25_pirate");
        skuList.add("sku_special_offer_35_pirate");
        skuList.add("sku_super_ticket_10");
        skuList.add("sku_super_ticket_30");
        skuList.add("sku_bombs_30");
        skuList.add("sku_bombs_100");
        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
        // The type "inapp" queries one-time products, not subscriptions.
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                             List<SkuDetails> skuDetailsList) {
                        try {
                            isPaused = true;
                            // The map is rebuilt from each response, so products no longer
                            // returned do not stay in it. The static price fields are not reset,
                            // so a product missing from a response keeps its earlier price.
                            skuDetailsMap.clear();
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String skuName = skuDetails.getSku();
                                // Every returned product goes into the map, including ones that
                                // have no price field below.
                                skuDetailsMap.put(skuName, skuDetails);
                                // These names must match the requested list exactly. A product
                                // added to the list without a matching branch here gets no price
                                // field.
                                if (skuName.equals("sku_ruby_80")) {
                                    ShopItems.ruby80Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_ruby_500")) {
                                    ShopItems.ruby500Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_ruby_1200")) {
                                    ShopItems.ruby1200Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_ruby_2500")) {
                                    ShopItems.ruby2500Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_ruby_6500")) {
                                    ShopItems.ruby6500Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_special_offer_5_pirate")) {
                                    ShopItems.pirateOffer5Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_special_offer_15_pirate")) {
                                    ShopItems.pirateOffer15Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_special_offer_25_pirate")) {
                                    ShopItems.pirateOffer25Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_special_offer_35_pirate")) {
                                    ShopItems.pirateOffer35Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_super_ticket_10")) {
                                    ShopItems.superTicket10Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_super_ticket_30")) {
                                    ShopItems.superTicket30Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_bombs_30")) {
                                    ShopItems.bombs30Price = skuDetails.getPrice();
                                } else if (skuName.equals("sku_bombs_100")) {
                                    ShopItems.bombs100Price = skuDetails.getPrice();
                                }
                            }
                            ShopItems.initialized = true;
                        } catch (Exception e) {
                            Log.e("LobbyHolder", e.toString());
                        }
                    }
                });
    }
}
