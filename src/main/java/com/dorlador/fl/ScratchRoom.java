/*
 * Runs the scratch room screen for one scratcher type. It deals cards from a CardViewFactory named
 * in the launching intent, lets the player scratch and claim them, and tracks a running winnings
 * total, a remaining-scratcher count and a star meter from 0 to 100. The claim handler is the hub:
 * it reveals the card, may double the prize or start a ten-card free run, updates counters and
 * stats, and then shows one of a big-prize screen, a doubled-prize screen, a pirate catch button
 * or a quote. A full star meter opens a lucky draw wheel, and winnings of 10 or more enable a bet
 * wheel that scales them; prepareWheelSlots arranges the slots so each spin stops on a prize
 * picked beforehand. Tickets, purchased offers and rewarded videos add special cards or rewards,
 * and play state is written to ScratchGameStore on every pause and read back in initViews.
 */
package com.dorlador.fl;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dorlador.fl.cardview.CardUtils;
import com.dorlador.fl.cardview.GuaGuaCardBase;
import com.dorlador.fl.widget.ActionBarNew;
import com.dorlador.fl.widget.BigPrizeScreen;
import com.dorlador.fl.widget.ConfirmDialog;
import com.dorlador.fl.widget.DailyPrizeScreen;
import com.dorlador.fl.widget.DoublePrizeScreen;
import com.dorlador.fl.widget.FancyDialog;
import com.dorlador.fl.widget.FreeCardsEffectView;
import com.dorlador.fl.widget.FreeCardsScreen;
import com.dorlador.fl.widget.GuildPanel;
import com.dorlador.fl.widget.LuckyEffectView;
import com.dorlador.fl.widget.LuckyTicketDialog;
import com.dorlador.fl.widget.NativeAdPanelNew;
import com.dorlador.fl.widget.PlayBar;
import com.dorlador.fl.widget.PlayCardDialog;
import com.dorlador.fl.widget.RateDialog;
import com.dorlador.fl.widget.ScratchResultDialog;
import com.dorlador.fl.widget.ShinningScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.card.CardDrawState;
import app.card.CardRegistry;
import app.card.CardViewFactory;
import app.common.AnimationFactory;
import app.common.ArrayUtils;
import app.common.ClickTracker;
import app.common.FormatStrings;
import app.common.ItemCatalog;
import app.common.ScratchGameStore;
import app.data.AppSettings;
import app.data.ScreenScale;
import app.shop.ShopItems;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import battle.BattleTables;

import wheel.LuckyWheelView;
import wheel.WheelSlot;

/**
 * onCreate must set context before initViews, because view setup reads the store through it;
 * billing is started after the views exist. The activity finishes with result 1000 when the player
 * leaves normally, and with result 1002 plus pirate extras when the catch button is pressed.
 */
public class ScratchRoom extends Activity {
    /**
     * Assigned this activity in onCreate before initViews runs. The anonymous callbacks, the store
     * calls and ShareImageTask all reach the store, resources and activity launching through it.
     */
    private Context context;
    /**
     * Room track restored by prepareNextCard and the wheel callbacks whenever currentMusicRes has
     * been switched to the lucky effect track. It is assigned in onCreate after initViews has
     * finished.
     */
    private int defaultMusicRes;

    /**
     * Full-screen overlay shown by the onOpen callbacks of dialogs and hidden by their close
     * callbacks. Its touch listener always returns true, so while it is visible no touch reaches
     * the card or buttons underneath.
     */
    private RelativeLayout dimBackground;
    private SensorManager sensorManager;
    /**
     * Read once in initViews. When true, onResume registers scratchCard as an accelerometer
     * listener and onPause unregisters it, so the card only receives sensor events while the
     * screen is in the foreground.
     */
    private boolean scratchEffectOn;
    /**
     * Created by reflection from the CardClass extra. Every card in this room is made by its
     * createCardView, and getWinCount read right after that call gives the amount that gets
     * encoded into cardCode.
     */
    private CardViewFactory cardSource;
    /**
     * The scratchable card view. onDestroy sets it to null, which makes the runnable posted in
     * initViews and the card-dealing methods skip their work instead of touching a destroyed view.
     */
    private GuaGuaCardBase scratchCard;
    private RelativeLayout rootView;

    /**
     * 7770 marks an ordinary dealt card, and ticket cards store their ticket id here instead. The
     * lucky ticket dialog only spends a ticket while this is 7770, and the next-card path resets
     * it to 7770.
     */
    private int cardKind = 7770;
    private RelativeLayout remainPanel;
    private TextView superTicketNumText;
    private TextView luckyTicketNumText;
    private RelativeLayout superTicketContainer;
    private RelativeLayout luckyTicketContainer;

    /**
     * confirmDialog carries ticket, leave and out-of-scratchers prompts and drives the dim
     * background and native ad panel through its callbacks. confirmDialog2 is used for short
     * notices and video prompts, mostly with empty callbacks, so it can appear without changing
     * that state.
     */
    private ConfirmDialog confirmDialog;
    private ConfirmDialog confirmDialog2;
    private ScratchResultDialog resultDialog;
    private LuckyTicketDialog luckyTicketDialog;
    private RateDialog rateDialog;
    private ShinningScreen shinningScreen;
    private BigPrizeScreen bigPrizeScreen;
    private DailyPrizeScreen dailyPrizeScreen;
    private DoublePrizeScreen doublePrizeScreen;
    private FreeCardsScreen freeCardsScreen;
    /**
     * Star trail over the card: onScratchMove adds a star at each touch point. It is made visible
     * when a ticket or offer card is dealt and hidden again when the card is claimed.
     */
    private LuckyEffectView luckyEffect;
    private FreeCardsEffectView freeCardsEffect;
    private GuildPanel infoPanel;
    private TextView quoteTop;
    private TextView quoteBottom;
    private TextView quoteLeft;
    private TextView quoteRight;
    /**
     * The quote view picked from the four quote views when a card is claimed. The next-card path
     * clears its animation and hides it.
     */
    private TextView activeQuote;
    private PlayBar playBar;
    private PlayCardDialog playCardDialog;

    private RelativeLayout controlBtnContainer;
    private View luckyButton;
    private View luckyTicketLight;
    private View catchPirateImage;
    private RelativeLayout catchPirateButton;
    private Button shareButton;
    private Button claimNextButton;
    private Button quitButton;
    private ActionBarNew actionBar;
    /**
     * Reward kinds used when a wheel prize can be doubled by a video; rewardType holds one of them
     * and the rewarded video listener switches on it. Being final ints initialised with constants,
     * they are valid case labels.
     */
    private final int actionCoin = 222201;
    private final int actionRuby = 222202;
    private final int actionLuckyTicket = 222203;
    /**
     * Press feedback shared by every custom touch listener here: shrink to 90% around the view
     * centre and grow back. initViews sets both to 50 ms and sets fill-after on the press-in, so
     * the shrunk size holds until the press-out runs.
     */
    private final Animation pressInAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation pressOutAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final String logTag = "ScratchRoom";
    /**
     * Doubled amount of a big prize. It is kept so that the big prize screen's close callback can
     * follow it with the double prize screen showing this figure.
     */
    private int pendingBigPrize;
    private NativeAdPanelNew nativeAdPanel;

    private int levelCode;
    /**
     * True during a free run. Free cards do not consume scratchers and cost nothing in
     * dailyNetWinnings, and both the back key and the quit button stay blocked until the run ends.
     */
    private boolean freeCardMode;
    private FancyDialog iabDialog;
    private FancyDialog tipDialog;
    private Handler mainHandler;
    /**
     * Chance out of 100000, read from the store, that claiming a prize starts a free run. The
     * claim handler compares random.nextInt(100000) with it, so a value of 2500 gives 2.5%.
     */
    private int extraCardChance;
    /**
     * Set just before a rewarded video is shown. onPause then keeps the video listener registered,
     * and the next onResume only clears this flag instead of registering the listener again.
     */
    private boolean videoShowing = false;
    /**
     * Scratchers granted by a game-over video, derived in initViews from the store's affordable
     * card ids. It is also the number shown in the watch-video messages.
     */
    private int bonusScratcherCount;
    /**
     * These two flags choose the branch in onRewardedVideoAdRewarded. Each video prompt sets both
     * of them before showing the video, so a stale value from an earlier prompt cannot pick the
     * wrong reward.
     */
    private boolean gameOverReward;
    /**
     * Schedules loadNativeAdTask. onResume posts it, refreshNativeAd re-posts it 30 s after a
     * dialog hides the ad panel, and onPause removes it.
     */
    private Handler refreshHandler;

    private boolean doubleRewardPending;
    /**
     * Winnings of the current play. Claims add to it, the bet wheel multiplies it, and every
     * change is written to the store with setPlayWinning so a resumed play starts from the same
     * figure.
     */
    private int currentWinning;
    /**
     * Scratchers consumed in this play. The remaining count shown in the play bar is always
     * totalScratcherCount minus this value.
     */
    private int scratcherUsedCount;
    /**
     * Cards claimed in this play. It feeds the result dialog and, added to baseScratcherCount, the
     * difficulty passed to createCardView.
     */
    private int cardsScratchedCount;
    /**
     * True while a lucky wheel is open. It stops a second wheel from opening and makes the back
     * key do nothing; both wheel close paths clear it.
     */
    private boolean dialogBusy;
    /**
     * Lifetime count of scratched tickets, read once in initViews as the starting point for the
     * difficulty calculation.
     */
    private int baseScratcherCount;

    /**
     * Wheel overlay currently added to rootView, or null when none is open. The draw result and
     * onClose remove it from the layout.
     */
    private LuckyWheelView luckyWheel;
    private int currentMusicRes;
    /**
     * Pirate chosen by ArrayUtils.pickPirate. It indexes BattleTables.pirateImages and is returned
     * in the catch result intent; a pick of -1 turns pirateCatchable off.
     */
    private int pirateIndex;

    /**
     * Chance out of 100000 that a winning claim is doubled. For example 5000 doubles about one
     * winning card in twenty.
     */
    private int doubleChance;
    private AdView bannerAdView;
    private Tracker analyticsTracker;
    /**
     * Time of the last onResume. onPause reports the visit length from it to analytics, and
     * onResume compares it with the last pause time to detect an expired session.
     */
    private long resumeTimeMillis;
    private String cardClass;

    private int cardId;
    /**
     * Lifetime top prize: loaded from the STATS_TOP_PRIZE preference in onResume, raised on claims
     * and written back in onPause. highestPrize is the figure for the current play only.
     */
    private int topPrizeStat;
    /**
     * Star meter from 0 to 100. Each claim adds one and caps the value at 100; onStarFull resets
     * it to 0 and opens the draw wheel.
     */
    private int progressStarCount;
    /**
     * Set once scratching starts or a special card is dealt. Leaving through the result dialog
     * asks for confirmation only when the card was scratched but not yet claimed.
     */
    private boolean cardScratched;
    /**
     * Whether the pirate catch button may appear after this card is claimed. It is decided each
     * time a card is dealt and is turned off when no pirate can be picked.
     */
    private boolean pirateCatchable;
    /**
     * True after the claim button has revealed and scored the card. It flips the claim button into
     * a next-card button and lets the player leave without confirming.
     */
    private boolean cardFinished;
    private boolean cardRevealed;
    /**
     * Set when the special offer dialog closes. After that, prepareNextCard lowers the chance of
     * offering it again from 1 in 20 to 1 in 100.
     */
    private boolean specialOfferSeen;
    /**
     * True while a big, daily, doubled or free-cards screen is up. The claim button ignores
     * presses on a finished card while it is set, and the back key is blocked.
     */
    private boolean prizeScreenShowing;
    /**
     * Stays true until the banner reports its first load. The banner is only made visible on the
     * next card after that.
     */
    private boolean bannerAdLoading;
    private boolean removeAds;
    /**
     * Best prize of this play, saved with setPlayTopPrize on pause and shown in the result dialog.
     * It is only raised by prizes from cards that are not paid per day.
     */
    private int highestPrize;
    private int totalScratcherCount;
    /**
     * Net result since the last pause: prize minus card price for each claim, with no price during
     * free runs. onPause adds it to the hourly and per-scratcher stats.
     */
    private int dailyNetWinnings;
    /**
     * Encoded win amount of the card on screen. ScratchGameStore.parseAmount turns it back into
     * the number that the claim handler pays out.
     */
    private String cardCode;
    /**
     * Prize id of the last claimed card, -1 when it won nothing. It decides whether the claim
     * counts as a big prize and picks the certificate style when sharing.
     */
    private int currentPrizeId;
    private NativeAd nativeAd;
    private boolean isFirstCard;
    private boolean bigPrizeToShow;
    /**
     * Card kind (7775, 7776 or 7777) chosen by the last tapped special offer tile. handlePurchase
     * deals a card of this kind once the matching SKU purchase comes back.
     */
    private int pendingOfferCardKind;
    /**
     * Prize ids already won on this scratcher, reloaded in onResume. A claim records its prize id
     * only when the id is missing here.
     */
    private int[] prizeHistory;
    /**
     * Reward remembered by the draw wheel when its prize can be doubled. A watched video then adds
     * rewardAmount once more and shows rewardMessage with the given icon.
     */
    private int rewardType, rewardAmount, rewardIconRes, rewardIconSize;
    private String rewardMessage;
    private BillingClient billingClient;
    private boolean billingReady;
    private boolean skuDetailsReady;
    /**
     * SKU id to SkuDetails, filled by queryProducts. purchaseSku can only launch a purchase for a
     * SKU found here.
     */
    private HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Prize table of this scratcher. Its first three entries give the SKUs and prices of the three
     * special offer tiles.
     */
    private int[] cardPrizes;
    private AdListener adListener;
    private ProgressDialog progressDialog;
    private String cardQuote;
    /**
     * Prize codes in wheel order, written by prepareWheelSlots. The bet wheel searches it to find
     * how far to spin so that the next target lands under the pointer.
     */
    private int[] slotPrizeCodes;

    /**
     * Hides the native ad panel when a dialog closes and schedules a fresh ad 30 s later.
     * removeCallbacks comes first so that repeated closes leave only one pending load.
     */
    private void refreshNativeAd(boolean z) {
        if (!removeAds && nativeAdPanel.isShowing()) {
            nativeAdPanel.hide(z);
            refreshHandler.removeCallbacks(loadNativeAdTask);
            refreshHandler.postDelayed(loadNativeAdTask, 30000);
        }
    }

    /**
     * Opens a lucky wheel of the given type above the ad container. The number of steps is chosen
     * first, and prepareWheelSlots then lays out the 12 slots so that spinning that many steps
     * stops on the prize it picked.
     */
    private void startLuckyWheel(int type) {
        try {
            // The spin length is 50 to 85 steps. Slot (steps - 1) % 12 is where the pointer stops:
            // for example 50 steps stops on slot 1.
            int steps = ScratchGameStore.random.nextInt(36) + 50;
            WheelSlot[] wheelSlotArr = new WheelSlot[12];
            int targetCode = prepareWheelSlots(type, wheelSlotArr, steps);
            luckyWheel = new LuckyWheelView(context);
            luckyWheel.setup(type, currentWinning, targetCode, wheelSlotArr, steps);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.id_ad_container_scratch_room);
            rootView.addView(luckyWheel, layoutParams);
            luckyWheel.startAnimation(AnimationFactory.scaleIn(0.5f, 0.5f, true, 150));
            // While the wheel is up the lucky effect track replaces the room music; the result and
            // close callbacks switch back unless a free run is in progress.
            if (!AppSettings.muted) {
                currentMusicRes = R.raw.dorlador_lucky_effect;
                ClickTracker.stopMusic();
                ClickTracker.releaseMusic();
                ClickTracker.loadMusic(this, currentMusicRes);
                ClickTracker.playMusic();
            }
            luckyWheel.setCallBack(new LuckyWheelView.LuckyWheelCallback() {
                // 77772 is the bet wheel; every other type shows the draw wheel help text.
                public void onShowInfo(int type, int x, int y, int width, int height) {
                    int infoRes = R.string.info_lucky_draw;
                    switch (type) {
                        case 77772:
                            infoRes = R.string.info_lucky_bet;
                            break;
                    }
                    infoPanel.showInfo(getString(infoRes), -4383791, x, y, width, height);
                    infoPanel.bringToFront();
                }

                // Type 77771 is the draw wheel opened by a full star meter: it pays one prize and
                // closes. Type 77772 is the bet wheel: it scales the winnings and then either
                // spins again or disables betting.
                public void onResult(int type, int code, int slotIndex) {
                    if (type == 77771) {
                        rootView.removeView(luckyWheel);
                        luckyWheel = null;
                        boolean offerDouble;
                        String str;
                        int iconRes;
                        switch (code) {
                            case 7777771:
                                // Only this prize and the two other prizes that set rewardType can
                                // be doubled by a video. The rubies are added now, and the video
                                // listener adds rewardAmount again later.
                                rewardType = actionRuby;
                                rewardAmount = 5;
                                rewardMessage = getString(R.string.dialog_receive_something, getString(R.string.ruby_number, ItemCatalog.quantities[0] * 2));
                                rewardIconRes = R.drawable.little_mary_ruby;
                                rewardIconSize = (int) getResources().getDimension(R.dimen.scale_50dp);
                                str = getString(R.string.ruby_number, ItemCatalog.quantities[0]);
                                actionBar.setRuby(context, ScratchGameStore.addRuby(context, 5L));
                                offerDouble = true;
                                iconRes = R.drawable.little_mary_ruby;
                                break;
                            case 777772:
                                rewardType = actionRuby;
                                rewardAmount = 10;
                                rewardMessage = getString(R.string.dialog_receive_something, getString(R.string.ruby_number, ItemCatalog.quantities[2] * 2));
                                rewardIconRes = R.drawable.little_mary_ruby;
                                rewardIconSize = (int) getResources().getDimension(R.dimen.scale_50dp);
                                str = getString(R.string.ruby_number, ItemCatalog.quantities[2]);
                                actionBar.setRuby(context, ScratchGameStore.addRuby(context, 10L));
                                offerDouble = true;
                                iconRes = R.drawable.little_mary_ruby;
                                break;
                            // Larger prizes set no reward fields and are never offered for
                            // doubling.
                            case 7777773:
                                str = getString(R.string.ruby_number, ItemCatalog.quantities[4]);
                                actionBar.setRuby(context, ScratchGameStore.addRuby(context, 15L));
                                offerDouble = false;
                                iconRes = R.drawable.little_mary_ruby;
                                break;
                            case 7777774:
                                str = getString(R.string.ruby_number, ItemCatalog.quantities[6]);
                                actionBar.setRuby(context, ScratchGameStore.addRuby(context, 20L));
                                offerDouble = false;
                                iconRes = R.drawable.little_mary_ruby;
                                break;
                            case 7777775:
                                str = getString(R.string.bomb_number, ItemCatalog.quantities[8]);
                                ScratchGameStore.addBomb(context, 1);
                                offerDouble = false;
                                iconRes = R.drawable.little_mary_bomb;
                                break;
                            case 7777776:
                                rewardType = actionLuckyTicket;
                                rewardAmount = 1;
                                rewardMessage = getString(R.string.dialog_receive_something, getString(R.string.lucky_ticket_number, ItemCatalog.quantities[9] * 2));
                                rewardIconRes = R.drawable.little_mary_lucky_ticket;
                                rewardIconSize = (int) getResources().getDimension(R.dimen.scale_50dp);
                                str = getString(R.string.lucky_ticket_number, ItemCatalog.quantities[9]);
                                // addTicketValue returns the new ticket total, so the counter text
                                // is refreshed in the same call that adds the ticket.
                                luckyTicketNumText.setText(String.valueOf(ScratchGameStore.addTicketValue(context, 7771, 1L)));
                                offerDouble = true;
                                iconRes = R.drawable.little_mary_lucky_ticket;
                                break;
                            case 7777777:
                                str = getString(R.string.lucky_ticket_number, ItemCatalog.quantities[10]);
                                luckyTicketNumText.setText(String.valueOf(ScratchGameStore.addTicketValue(context, 7771, 2L)));
                                offerDouble = false;
                                iconRes = R.drawable.little_mary_lucky_ticket;
                                break;
                            case 7777778:
                                str = getString(R.string.super_ticket_number, ItemCatalog.quantities[11]);
                                superTicketNumText.setText(String.valueOf(ScratchGameStore.addTicketValue(context, 7772, 1L)));
                                offerDouble = false;
                                iconRes = R.drawable.little_mary_super_ticket;
                                break;
                            default:
                                offerDouble = false;
                                str = null;
                                iconRes = R.drawable.little_mary_ruby;
                                break;
                        }
                        // The reward can be doubled by a video only when one is ready
                        boolean showDouble = offerDouble && IronSource.isRewardedVideoAvailable();
                        // The prize screen shows whatever was just added. Its double button is
                        // shown only when showDouble is true; pressing it leads to the video
                        // prompt in the shinning screen callback.
                        shinningScreen.showWithDouble(showDouble, true, true, iconRes, getString(R.string.dialog_receive_something, str), (int) getResources().getDimension(R.dimen.scale_50dp));
                        // Restores the room track only outside a free run, since a free run keeps
                        // the lucky track going.
                        if (currentMusicRes != defaultMusicRes && !freeCardMode) {
                            currentMusicRes = defaultMusicRes;
                            ClickTracker.stopMusic();
                            ClickTracker.releaseMusic();
                            ClickTracker.loadMusic(context, currentMusicRes);
                            ClickTracker.playMusic();
                        }
                        // Releasing dialogBusy here lets the star meter or the bet button open a
                        // new wheel.
                        dialogBusy = false;
                    } else if (type == 77772) {
                        // Each code scales currentWinning, and the result is shown and saved at
                        // once. Fractional factors are rounded: 25 at 1.5 gives 37.5, which rounds
                        // to 38, and at 0.7 gives 17.5, which rounds to 18.
                        switch (code) {
                            case 6666601:
                                currentWinning *= 4;
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666602:
                                currentWinning *= 3;
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666603:
                                currentWinning *= 2;
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666604:
                                currentWinning = Math.round(currentWinning * 1.5f);
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666605:
                                currentWinning = Math.round(currentWinning * 1.3f);
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666606:
                                currentWinning = Math.round(currentWinning * 1.2f);
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666607:
                                currentWinning = Math.round(currentWinning * 1.1f);
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666608:
                                // This code wipes the winnings entirely, which forces the
                                // bet-disabled branch below.
                                currentWinning = 0;
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666609:
                                currentWinning = Math.round(currentWinning * 0.5f);
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666610:
                                currentWinning = Math.round(currentWinning * 0.7f);
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666611:
                                currentWinning = Math.round(currentWinning * 0.8f);
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                            case 6666612:
                                currentWinning = Math.round(currentWinning * 0.9f);
                                playBar.setWinningText(currentWinning);
                                ScratchGameStore.setPlayWinning(context, currentWinning);
                                break;
                        }
                        // The wheel is told the new total before deciding whether to spin again,
                        // so its display matches the play bar.
                        luckyWheel.setTheWinning(currentWinning);
                        // Betting needs winnings of at least 10; below that the bet button is
                        // disabled and the wheel waits to be closed.
                        if (currentWinning < 10) {
                            playBar.setBetEnabled(false);
                        } else {
                            int targetCode = pickWeightedPrize();
                            int steps = ScratchGameStore.random.nextInt(36) + 50;
                            // Starts from a fresh 50 to 85 steps and adds one step at a time until
                            // the slot reached from slotIndex holds the target. For example,
                            // slotIndex 3 and 50 steps checks slot (3 + 50 - 1) % 12 = 4, then
                            // slot 5, and so on. The loop ends as soon as one of the 12 slots
                            // holds the target.
                            while (slotPrizeCodes[((slotIndex + steps) - 1) % 12] != targetCode) {
                                steps++;
                            }
                            luckyWheel.spinTo(targetCode, steps);
                        }
                    }
                }

                // Close without a draw result: removes the wheel, restores room music outside a
                // free run, and releases dialogBusy.
                public void onClose() {
                    rootView.removeView(luckyWheel);
                    luckyWheel = null;
                    if (currentMusicRes != defaultMusicRes && !freeCardMode) {
                        currentMusicRes = defaultMusicRes;
                        ClickTracker.stopMusic();
                        ClickTracker.releaseMusic();
                        ClickTracker.loadMusic(context, currentMusicRes);
                        ClickTracker.playMusic();
                    }
                    dialogBusy = false;
                }

                // Always returning true lets the wheel start spinning whenever it asks.
                public boolean start() {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills wheelSlotArr with the visuals for 12 slots and slotPrizeCodes with their codes,
     * placing the chosen prize in the slot where a spin of the given steps stops. It returns the
     * code of that chosen prize.
     */
    private int prepareWheelSlots(int type, WheelSlot[] wheelSlotArr, int steps) {
        // Same stop rule as the callers use: 62 steps stops on slot 61 % 12 = 1.
        int stopSlot = (steps - 1) % 12;
        slotPrizeCodes = new int[12];
        // One roll in [0, ItemCatalog.maxCount) against the cumulative weights picks the prize,
        // unless a fixed prize is forced below.
        int roll = ScratchGameStore.random.nextInt(ItemCatalog.maxCount);
        int[] iArr = null;
        int[] weights;
        int i6;
        boolean fixedPrize;
        switch (type) {
            case 77771: {
                // The draw wheel uses the item ids with prices as weights. The bet wheel below
                // uses the item codes with limits as weights.
                iArr = ItemCatalog.itemIds;
                weights = ItemCatalog.prices;
                // Certain lucky draw counts always land on a fixed prize
                int bonus = ScratchGameStore.getPlayStarBonus(context);
                // The bonus counter is read before it is incremented, so draws with counter values
                // 0, 1, 3, 6 and 9 force catalogue indexes 10, 8, 9, 7 and 11. Every other draw is
                // weighted.
                if (bonus == 0) {
                    i6 = 10;
                    fixedPrize = true;
                } else if (bonus == 1) {
                    i6 = 8;
                    fixedPrize = true;
                } else if (bonus == 3) {
                    i6 = 9;
                    fixedPrize = true;
                } else if (bonus == 6) {
                    i6 = 7;
                    fixedPrize = true;
                } else if (bonus != 9) {
                    i6 = 0;
                    fixedPrize = false;
                } else {
                    i6 = 11;
                    fixedPrize = true;
                }
                // The counter advances on every draw wheel, including forced ones, so each forced
                // prize happens once per counter value.
                ScratchGameStore.incrementPlayStarBonus(context);
                break;
            }
            case 77772:
                iArr = ItemCatalog.itemCodes;
                weights = ItemCatalog.limits;
                i6 = 0;
                fixedPrize = false;
                break;
            default:
                weights = null;
                i6 = 0;
                fixedPrize = false;
                break;
        }
        int length = iArr.length;
        // Cumulative weight walk. With weights 30, 20 and 50 and a roll of 35, the sums are 30 and
        // then 50, so index 1 wins. If the roll reaches past every sum, index 0 is kept.
        if (!fixedPrize) {
            int sum = 0;
            for (int i7 = 0; i7 < length; i7++) {
                sum += weights[i7];
                if (roll < sum) {
                    i6 = i7;
                    break;
                }
            }
        }
        // Slot order is randomised. The loop records i8, the slot where the chosen catalogue index
        // landed, so the swap below can move it.
        int[] shuffled = CardUtils.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        int i8 = 0;
        for (int i9 = 0; i9 < 12; i9++) {
            slotPrizeCodes[i9] = iArr[shuffled[i9]];
            if (i6 == shuffled[i9]) {
                i8 = i9;
            }
        }
        // Move the chosen prize to the slot where the wheel will stop
        int swapped = slotPrizeCodes[stopSlot];
        // Swapping rather than overwriting keeps every code on the wheel exactly as often as
        // before; only two slots trade places.
        slotPrizeCodes[stopSlot] = iArr[i6];
        slotPrizeCodes[i8] = swapped;
        // Builds the visuals for each slot. Bet codes get a win or lose background, a percent
        // label and the factor the bet result applies; gift codes get an item icon and a quantity
        // label.
        for (int i10 = 0; i10 < 12; i10++) {
            wheelSlotArr[i10] = new WheelSlot();
            switch (slotPrizeCodes[i10]) {
                // The labels state the change to the winnings, so a factor of 4.0 reads +300% and
                // a factor of 0.5 reads -50%; the multiplier is that change plus one.
                case 6666601:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_win_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "+300%";
                    wheelSlotArr[i10].multiplier = 4.0f;
                    break;
                case 6666602:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_win_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "+200%";
                    wheelSlotArr[i10].multiplier = 3.0f;
                    break;
                case 6666603:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_win_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "+100%";
                    wheelSlotArr[i10].multiplier = 2.0f;
                    break;
                case 6666604:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_win_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "+50%";
                    wheelSlotArr[i10].multiplier = 1.5f;
                    break;
                case 6666605:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_win_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "+30%";
                    wheelSlotArr[i10].multiplier = 1.3f;
                    break;
                case 6666606:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_win_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "+20%";
                    wheelSlotArr[i10].multiplier = 1.2f;
                    break;
                case 6666607:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_win_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "+10%";
                    wheelSlotArr[i10].multiplier = 1.1f;
                    break;
                case 6666608:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_lose_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "-100%";
                    wheelSlotArr[i10].multiplier = 0.0f;
                    break;
                case 6666609:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_lose_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "-50%";
                    wheelSlotArr[i10].multiplier = 0.5f;
                    break;
                case 6666610:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_lose_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "-30%";
                    wheelSlotArr[i10].multiplier = 0.7f;
                    break;
                case 6666611:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_lose_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "-20%";
                    wheelSlotArr[i10].multiplier = 0.8f;
                    break;
                case 6666612:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_lose_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.anim_2x;
                    wheelSlotArr[i10].label = "-10%";
                    wheelSlotArr[i10].multiplier = 0.9f;
                    break;
                // Gift slots leave the multiplier unset; the draw result pays items instead of
                // scaling winnings.
                case 7777771:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_gift_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.little_mary_ruby;
                    wheelSlotArr[i10].label = String.format(FormatStrings.numberFormat, ItemCatalog.quantities[0]);
                    break;
                case 777772:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_gift_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.little_mary_ruby;
                    wheelSlotArr[i10].label = String.format(FormatStrings.numberFormat, ItemCatalog.quantities[2]);
                    break;
                case 7777773:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_gift_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.little_mary_ruby;
                    wheelSlotArr[i10].label = String.format(FormatStrings.numberFormat, ItemCatalog.quantities[4]);
                    break;
                case 7777774:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_gift_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.little_mary_ruby;
                    wheelSlotArr[i10].label = String.format(FormatStrings.numberFormat, ItemCatalog.quantities[6]);
                    break;
                case 7777775:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_gift_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.little_mary_bomb;
                    wheelSlotArr[i10].label = String.format(FormatStrings.numberFormat, ItemCatalog.quantities[8]);
                    break;
                case 7777776:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_gift_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.little_mary_lucky_ticket;
                    wheelSlotArr[i10].label = String.format(FormatStrings.numberFormat, ItemCatalog.quantities[9]);
                    break;
                case 7777777:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_gift_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.little_mary_lucky_ticket;
                    wheelSlotArr[i10].label = String.format(FormatStrings.numberFormat, ItemCatalog.quantities[10]);
                    break;
                case 7777778:
                    wheelSlotArr[i10].backgroundRes = R.drawable.little_mary_gift_bg;
                    wheelSlotArr[i10].iconRes = R.drawable.little_mary_super_ticket;
                    wheelSlotArr[i10].label = String.format(FormatStrings.numberFormat, ItemCatalog.quantities[11]);
                    break;
            }
        }
        // Returns the prize code itself rather than its index; the bet callback compares against
        // these codes in slotPrizeCodes.
        return iArr[i6];
    }

    /**
     * Starts a free run of ten cards. The counter text begins at "10" and drops by one on each
     * next card, and the run ends at the claim made when the counter reads 0, so the cards dealt
     * at 9 down to 0 are the ten free ones. updateQuitButton then disables quitting.
     */
    private void enterFreeCardMode() {
        freeCardMode = true;
        freeCardsScreen.show();
        freeCardCountText = "10";
        updateQuitButton();
        if (!AppSettings.muted) {
            currentMusicRes = R.raw.dorlador_lucky_effect;
            ClickTracker.stopMusic();
            ClickTracker.releaseMusic();
            ClickTracker.loadMusic(this, currentMusicRes);
            ClickTracker.playMusic();
        }
    }

    /**
     * Anchored adaptive banner for the current screen width in dp: for example 1080 px at density
     * 3 gives 360 dp.
     */
    private AdSize getBannerAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * Builds the whole screen from the layout, restores or resets the play from the store, wires
     * every dialog and button callback, and deals the first card. The card source and everything
     * wired after it live in one try block, so an exception there skips the rest of the wiring.
     */
    private void initViews() {
        setContentView(R.layout.activity_scratch_room);
        rootView = findViewById(R.id.id_root_view);
        // Theme values other than these three keep the background from the layout.
        switch (AppSettings.theme) {
            case 1000:
                rootView.setBackgroundResource(R.drawable.scratchroom_bg);
                break;
            case 1001:
                rootView.setBackgroundResource(R.drawable.scratchroom_bg_halloween);
                break;
            case 1002:
                rootView.setBackgroundResource(R.drawable.scratchroom_bg_xmas);
                break;
        }
        // The banner starts hidden and flagged as loading; loadBannerAd clears the flag once an ad
        // arrives.
        bannerAdLoading = true;
        bannerAdView = new AdView(this);
        bannerAdView.setVisibility(View.GONE);
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // The lucky wheel is laid out above this container, so the banner never covers it.
        adContainer = findViewById(R.id.id_ad_container_scratch_room);
        adContainer.addView(bannerAdView);
        loadBannerAd();

        refreshHandler = new Handler();
        nativeAdPanel = findViewById(R.id.id_native_ad_panel_new);
        nativeAdPanel.setCallBack(new NativeAdPanelNew.NativeAdPanelNewCallback() {
            public void onShow() {
            }

            public void close() {
            }
        });
        // Inflating with the panel as root returns that same panel, so the cast keeps it as the
        // NativeAdPanelNew whose callback was just set.
        nativeAdPanel = (NativeAdPanelNew) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_unit_panel_new, nativeAdPanel);
        ArrayUtils.reset();
        // The launching intent must carry CardClass, the CardViewFactory class name, and CardId,
        // the scratcher id used for every store lookup.
        Bundle extras = getIntent().getExtras();
        cardClass = extras.getString("CardClass");
        cardId = extras.getInt("CardId");
        cardPrizes = ArrayUtils.getCardPrizes(cardId);
        doubleChance = ScratchGameStore.getPercentage2x(this);
        extraCardChance = ScratchGameStore.getPercentage10(this);
        // When a fresh play is flagged, the counters start at zero; otherwise the saved play is
        // resumed. The flag is cleared right away, so a later re-entry resumes this play.
        if (ScratchGameStore.isRedeemEnabled(this)) {
            cardsScratchedCount = 0;
            scratcherUsedCount = 0;
            currentWinning = 0;
        } else {
            cardsScratchedCount = ScratchGameStore.getPlayTotalTickets(this);
            scratcherUsedCount = ScratchGameStore.getPlayUsedCard(this);
            currentWinning = ScratchGameStore.getPlayWinning(this);
            highestPrize = ScratchGameStore.getPlayTopPrize(this);
        }
        ScratchGameStore.setRedeemEnabled(this, false);
        baseScratcherCount = ScratchGameStore.getStatsTotalTickets(this);
        totalScratcherCount = ScratchGameStore.getMyCardValue(this, cardId);
        progressStarCount = ScratchGameStore.getPlayValue(this);
        isFirstCard = true;
        scratchEffectOn = ScratchGameStore.isScratchEffectSwitchOn(this);
        // The scratch callbacks only fire for cards that are not yet revealed. The first touch
        // hides the lucky button and ticket panel and disables both ticket counters, so a card
        // being scratched cannot be swapped for a ticket card.
        scratchCard = findViewById(R.id.giv);
        scratchCard.setCallBack(new GuaGuaCardBase.CardCallback() {
            public void onScratchMove(int x, int y) {
                if (luckyEffect != null) {
                    luckyEffect.addStar(x, y);
                }
            }

            public void onScratchStart() {
                if (!cardRevealed) {
                    if (isFirstCard) {
                        isFirstCard = false;
                    }
                    cardScratched = true;
                    if (luckyButton != null) {
                        luckyButton.setVisibility(View.INVISIBLE);
                    }
                    if (luckyTicketLight != null) {
                        luckyTicketLight.clearAnimation();
                        luckyTicketLight.setVisibility(View.GONE);
                    }
                    remainPanel.setAlpha(0.0f);
                    superTicketContainer.setEnabled(false);
                    luckyTicketContainer.setEnabled(false);
                }
            }
        });
        luckyEffect = findViewById(R.id.id_lucky_effect_view);
        luckyEffect.setVisibility(View.GONE);
        luckyEffect.setIsStart(false);
        freeCardsEffect = findViewById(R.id.id_free_cards_effect_view);
        freeCardsEffect.setVisibility(View.GONE);
        freeCardsEffect.setIsStart(false);
        remainPanel = findViewById(R.id.id_remain_panel);
        superTicketNumText = findViewById(R.id.id_super_ticket_num);
        luckyTicketNumText = findViewById(R.id.id_lucky_ticket_num);
        superTicketNumText.setText(String.valueOf(ScratchGameStore.getTicketValue(context, 7772)));
        luckyTicketNumText.setText(String.valueOf(ScratchGameStore.getTicketValue(context, 7771)));
        superTicketContainer = findViewById(R.id.id_super_ticket_container);
        luckyTicketContainer = findViewById(R.id.id_lucky_ticket_container);
        // Shared press pattern: the view shrinks on down and grows on up or cancel. The action
        // runs on up only if the finger never left the view's bounds; event coordinates are
        // relative to the view, so left and top are added before testing against the rectangle in
        // parent coordinates.
        superTicketContainer.setOnTouchListener(new View.OnTouchListener() {
            private Rect pressRect;
            private boolean pressInside = true;

            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.startAnimation(pressInAnimation);
                        pressInside = true;
                        pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pressInside) {
                            ClickTracker.playSound(ClickTracker.soundClick);
                            // The count is read when the counter is tapped and captured for
                            // onAction. With tickets, confirming spends one and deals a super
                            // ticket card; without, it opens the ticket dialog where more can be
                            // bought.
                            final long ticketCount = ScratchGameStore.getTicketValue(context, 7772);
                            confirmDialog.setTitle(getString(R.string.super_ticlets));
                            confirmDialog.setActionImage(0);
                            if (ticketCount > 0) {
                                confirmDialog.setMessage(getString(R.string.you_have_number_thing, ticketCount, getString(R.string.super_ticlets)));
                                confirmDialog.setActionTitle(getString(R.string.use_it));
                            } else {
                                confirmDialog.setMessage(getString(R.string.no_thing_buy_some, getString(R.string.super_ticlets)));
                                confirmDialog.setActionTitle(getString(R.string.button_ok));
                            }
                            confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
                                public void onShown() {
                                    showNativeAdPanel();
                                }

                                public void onOpen() {
                                    dimBackground.setVisibility(View.VISIBLE);
                                }

                                public void close() {
                                    dimBackground.setVisibility(View.GONE);
                                    refreshNativeAd(false);
                                }

                                public void onAction() {
                                    confirmDialog.dismiss();
                                    if (ticketCount > 0) {
                                        ScratchGameStore.addTicketValue(context, 7772, -1L);
                                        useTicketAndStart(7772);
                                        return;
                                    }
                                    luckyTicketDialog.show(true);
                                }
                            });
                            confirmDialog.show(true, true, true, true);
                        }
                        view.startAnimation(pressOutAnimation);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pressRect == null) {
                            pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        }
                        pressInside = pressRect.contains(view.getLeft() + ((int) motionEvent.getX()), view.getTop() + ((int) motionEvent.getY()));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.startAnimation(pressOutAnimation);
                        break;
                }
                return true;
            }
        });
        luckyTicketContainer.setOnTouchListener(new View.OnTouchListener() {
            private Rect pressRect;
            private boolean pressInside = true;

            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.startAnimation(pressInAnimation);
                        pressInside = true;
                        pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pressInside) {
                            ClickTracker.playSound(ClickTracker.soundClick);
                            // Same flow as the super ticket counter, for lucky tickets.
                            final long ticketCount = ScratchGameStore.getTicketValue(context, 7771);
                            confirmDialog.setTitle(getString(R.string.lucky_ticlets));
                            confirmDialog.setActionImage(0);
                            if (ticketCount > 0) {
                                confirmDialog.setMessage(getString(R.string.you_have_number_thing, ticketCount, getString(R.string.lucky_ticlets)));
                                confirmDialog.setActionTitle(getString(R.string.use_it));
                            } else {
                                confirmDialog.setMessage(getString(R.string.no_thing_buy_some, getString(R.string.lucky_ticlets)));
                                confirmDialog.setActionTitle(getString(R.string.button_ok));
                            }
                            confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
                                public void onShown() {
                                    showNativeAdPanel();
                                }

                                public void onOpen() {
                                    dimBackground.setVisibility(View.VISIBLE);
                                }

                                public void close() {
                                    dimBackground.setVisibility(View.GONE);
                                    refreshNativeAd(false);
                                }

                                public void onAction() {
                                    confirmDialog.dismiss();
                                    if (ticketCount > 0) {
                                        ScratchGameStore.addTicketValue(context, 7771, -1L);
                                        useTicketAndStart(7771);
                                        return;
                                    }
                                    luckyTicketDialog.show(true);
                                }
                            });
                            confirmDialog.show(true, true, true, true);
                        }
                        view.startAnimation(pressOutAnimation);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pressRect == null) {
                            pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        }
                        pressInside = pressRect.contains(view.getLeft() + ((int) motionEvent.getX()), view.getTop() + ((int) motionEvent.getY()));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.startAnimation(pressOutAnimation);
                        break;
                }
                return true;
            }
        });
        shinningScreen = (ShinningScreen) findViewById(R.id.id_shinning_screen);
        shinningScreen.setCallBack(new ShinningScreen.ShinningCallback() {
            public void onShown() {
            }

            // Tapping the prize screen just dismisses it; the reward was already added when it
            // opened.
            public void onTap(boolean doubleOffered) {
                shinningScreen.dismiss();
            }

            // Double offer: both reward flags are cleared before the video, so
            // onRewardedVideoAdRewarded takes its last branch and repeats the reward stored in
            // rewardType and rewardAmount.
            public void onDouble() {
                if (IronSource.isRewardedVideoAvailable()) {
                    confirmDialog2.setTitle(getString(R.string.button_double));
                    confirmDialog2.setMessage(getString(R.string.message_watch_video_double));
                    confirmDialog2.setActionTitle(getString(R.string.button_play_video));
                    confirmDialog2.setActionImage(R.drawable.play_video);
                    confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                        public void onAction() {
                            confirmDialog2.dismiss();
                            shinningScreen.dismiss();
                            doubleRewardPending = false;
                            gameOverReward = false;
                            videoShowing = true;
                            IronSource.showRewardedVideo("Double_Prize");
                        }

                        public void onShown() {
                        }

                        public void onOpen() {
                        }

                        public void close() {
                        }
                    });
                    confirmDialog2.show(true, false, true, true);
                    return;
                }
                showVideoNotReady();
            }

            public void close() {
            }
        });
        bigPrizeScreen = (BigPrizeScreen) findViewById(R.id.id_big_prize_screen);
        bigPrizeScreen.setCallBack(new BigPrizeScreen.BigPrizeCallback() {
            // Prize screens hide the control buttons while they show, so claim and next cannot be
            // pressed underneath them.
            public void onShown() {
                prizeScreenShowing = true;
                controlBtnContainer.setVisibility(View.GONE);
            }

            public void onRate() {
                showRateDialog();
            }

            public void onShare() {
                shareCard();
            }

            // A big prize that was also doubled is followed by the double prize screen showing
            // pendingBigPrize, logged with the same 1001 event that doubled claims use.
            public void close() {
                prizeScreenShowing = false;
                controlBtnContainer.setVisibility(View.VISIBLE);
                if (bigPrizeToShow) {
                    ArrayUtils.setPrizeEvent(1001);
                    doublePrizeScreen.show(pendingBigPrize);
                }
            }
        });
        dailyPrizeScreen = (DailyPrizeScreen) findViewById(R.id.id_daily_prize_screen);
        dailyPrizeScreen.setCallBack(new DailyPrizeScreen.DailyPrizeCallback() {
            public void onShown() {
                prizeScreenShowing = true;
                controlBtnContainer.setVisibility(View.GONE);
            }

            public void onRate() {
                showRateDialog();
            }

            public void onShare() {
                shareCard();
            }

            public void close() {
                prizeScreenShowing = false;
                controlBtnContainer.setVisibility(View.VISIBLE);
            }
        });
        doublePrizeScreen = (DoublePrizeScreen) findViewById(R.id.id_double_prize_screen);
        doublePrizeScreen.setCallBack(new DoublePrizeScreen.DoublePrizeCallback() {
            public void onShown() {
                prizeScreenShowing = true;
                controlBtnContainer.setVisibility(View.GONE);
            }

            public void onRate() {
                showRateDialog();
            }

            public void onShare() {
                shareCard();
            }

            public void close() {
                prizeScreenShowing = false;
                controlBtnContainer.setVisibility(View.VISIBLE);
            }
        });
        // The free run counter and its effect appear only after the free cards screen is closed.
        freeCardsScreen = (FreeCardsScreen) findViewById(R.id.id_free_cards_screen);
        freeCardsScreen.setCallBack(new FreeCardsScreen.FreeCardsCallback() {
            public void onShown() {
                prizeScreenShowing = true;
            }

            public void close() {
                prizeScreenShowing = false;
                freeCardsEffect.setIsStart(true);
                freeCardNumberText.setText(freeCardCountText);
                freeCardNumberText.setVisibility(View.VISIBLE);
                freeCardNumberBg.setVisibility(View.VISIBLE);
            }
        });
        dimBackground = (RelativeLayout) findViewById(R.id.id_drak_bg);
        dimBackground.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        iabDialog = (FancyDialog) findViewById(R.id.id_iab_dialog);
        LayoutInflater.from(this).inflate(R.layout.dialog_content_iab, iabDialog.getDialogContentContainer());
        tipDialog = (FancyDialog) findViewById(R.id.id_tip_dialog);
        LayoutInflater.from(this).inflate(R.layout.dialog_content_tip, tipDialog.getDialogContentContainer());
        tipDialog.setCallBack(new FancyDialog.DialogCallback() {
            public void onShown() {
            }

            public void onShowInfo(String message, int color, int x, int y, int width, int height) {
            }

            public void onOpen() {
            }

            // Closing the offer dialog in any way marks it seen, which lowers how often
            // prepareNextCard offers it again.
            public void close() {
                specialOfferSeen = true;
            }

            public void onAction() {
            }
        });
        luckyTicketDialog = (LuckyTicketDialog) findViewById(R.id.id_super_ticket_dialog);
        luckyTicketDialog.setCallBack(new LuckyTicketDialog.LuckyTicketCallback() {
            // Only acts on an ordinary card (cardKind 7770). With tickets it spends one, deals the
            // ticket card and closes the dialog; with none it shows an out-of-tickets notice on
            // confirmDialog2.
            public void onUseTicket(int ticketId) {
                final long ticketCount = ScratchGameStore.getTicketValue(context, ticketId);
                if (cardKind == 7770) {
                    if (ticketCount > 0) {
                        ScratchGameStore.addTicketValue(context, ticketId, -1L);
                        useTicketAndStart(ticketId);
                        luckyTicketDialog.dismiss();
                        return;
                    }
                    String str = null;
                    switch (ticketId) {
                        case 7771:
                            str = getString(R.string.toast_no_item, getString(R.string.lucky_ticlets));
                            break;
                        case 7772:
                            str = getString(R.string.toast_no_item, getString(R.string.super_ticlets));
                            break;
                    }
                    confirmDialog2.setTitle(getString(R.string.dialog_title_lucky_ticlets));
                    confirmDialog2.setMessage(str);
                    confirmDialog2.setActionTitle(getString(R.string.dialog_close));
                    confirmDialog2.setActionImage(0);
                    confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                        public void onShown() {
                        }

                        public void onOpen() {
                        }

                        public void close() {
                        }

                        public void onAction() {
                            confirmDialog2.dismiss();
                        }
                    });
                    confirmDialog2.show(true, true, true, true);
                }
            }

            public void close() {
                dimBackground.setVisibility(View.GONE);
                refreshNativeAd(false);
            }

            public void onShown() {
                showNativeAdPanel();
            }

            public void onOpen() {
                dimBackground.setVisibility(View.VISIBLE);
            }

            // The product id is mapped to a SKU; purchaseSku does nothing unless billing is
            // connected and that SKU's details were loaded.
            public void onBuy(int productId) {
                purchaseSku(ShopItems.getSkuId(productId));
            }
        });
        rateDialog = (RateDialog) findViewById(R.id.id_rate_dialog);
        rateDialog.setCallBack(new RateDialog.RateCallback() {
            // Opens an email chooser for feedback. A device without a mail handler just gets the
            // dialog dismissed.
            public void onFeedback() {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_brandmark));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, getString(R.string.go_email)));
                } catch (ActivityNotFoundException e) {
                }
                rateDialog.dismiss();
            }

            public void close() {
                dimBackground.setVisibility(View.GONE);
                refreshNativeAd(false);
            }

            public void onNoStar() {
                confirmDialog2.setTitle(getString(R.string.dialog_rate));
                confirmDialog2.setMessage(getString(R.string.toast_rate_no_star));
                confirmDialog2.setActionTitle(getString(R.string.dialog_close));
                confirmDialog2.setActionImage(0);
                confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                    public void onShown() {
                    }

                    public void onOpen() {
                    }

                    public void close() {
                    }

                    public void onAction() {
                        confirmDialog2.dismiss();
                    }
                });
                confirmDialog2.show(true, true, true, true);
            }

            // Opens the store page for this package. Any failure to start it is ignored and the
            // dialog still closes.
            public void onRate() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.dorlador.fl"));
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                rateDialog.dismiss();
            }

            public void onShown() {
                showNativeAdPanel();
            }

            public void onOpen() {
                dimBackground.setVisibility(View.VISIBLE);
            }
        });
        resultDialog = (ScratchResultDialog) findViewById(R.id.id_scratch_result_dialog);
        resultDialog.setCallBack(new ScratchResultDialog.ResultCallback() {
            public void onShown() {
                showNativeAdPanel();
            }

            public void onRate() {
                showRateDialog();
            }

            public void onOpen() {
                dimBackground.setVisibility(View.VISIBLE);
            }

            // On leave, the player exits at once when the card is claimed, was revealed with a
            // zero win, or was never scratched; a scratched but unclaimed card needs confirmation
            // first. Exiting may show an interstitial, at most once per 120000 ms app-wide and
            // never while GuaGuaApplication blocks it.
            public void onDismiss(boolean leave) {
                dimBackground.setVisibility(View.GONE);
                refreshNativeAd(false);
                if (leave) {
                    if (cardFinished || ((cardRevealed && ScratchGameStore.parseAmount(cardCode) == 0) || !cardScratched)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        try {
                            InterstitialAd interstitialAd = GuaGuaApplication.getInterstitialAd(context);
                            if (interstitialAd != null && !GuaGuaApplication.interstitialBlocked && currentTimeMillis - GuaGuaApplication.lastInterstitialTime > 120000) {
                                interstitialAd.show((Activity) context);
                                GuaGuaApplication.lastInterstitialTime = currentTimeMillis;
                            }
                        } catch (Exception e) {
                        }
                        setResult(1000);
                        finish();
                        return;
                    }
                    showLeaveConfirm();
                }
            }

            // Game-over offer: gameOverReward makes the video reward grant bonusScratcherCount
            // scratchers.
            public void onWatchVideo() {
                if (IronSource.isRewardedVideoAvailable()) {
                    confirmDialog2.setTitle(getString(R.string.mission_watch_video_clip));
                    confirmDialog2.setMessage(getString(R.string.message_watch_video_reward_card, bonusScratcherCount));
                    confirmDialog2.setActionTitle(getString(R.string.button_play_video));
                    confirmDialog2.setActionImage(R.drawable.play_video);
                    confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                        public void onAction() {
                            confirmDialog2.dismiss();
                            gameOverReward = true;
                            doubleRewardPending = false;
                            videoShowing = true;
                            IronSource.showRewardedVideo("Game_Over");
                        }

                        public void onShown() {
                        }

                        public void onOpen() {
                        }

                        public void close() {
                        }
                    });
                    confirmDialog2.show(true, false, true, true);
                    return;
                }
                showVideoNotReady();
            }
        });
        confirmDialog = (ConfirmDialog) findViewById(R.id.id_confirm_dialog);
        confirmDialog2 = (ConfirmDialog) findViewById(R.id.id_confirm_dialog2);
        playCardDialog = (PlayCardDialog) findViewById(R.id.id_play_card_dialog);
        playCardDialog.setTitle(R.string.scratcher_info);
        playCardDialog.setCallBack(new PlayCardDialog.DialogListener() {
            public void onFinished() {
                showNativeAdPanel();
            }

            public void showTip(String message, int backgroundColor, int centerXAlign, int topPosition, int width, int height) {
            }

            public void onShowStart() {
                dimBackground.setVisibility(View.VISIBLE);
            }

            public void close() {
                dimBackground.setVisibility(View.GONE);
                refreshNativeAd(false);
            }

            public void onTicketSelected(int skuId) {
            }

            // addRuby returns the new total, so the action bar can animate from the old total (new
            // minus gift) up to the new one.
            public void onGiftClaimed(int giftValue) {
                long addRuby = ScratchGameStore.addRuby(context, giftValue);
                actionBar.animateRuby(context, addRuby, addRuby - giftValue, giftValue);
                shinningScreen.showSimple(false, R.drawable.icon_iab_ruby_1, getString(R.string.dialog_receive_something, getString(R.string.ruby_number, giftValue)));
            }

            public void onMessage(String message) {
                confirmDialog2.setTitle(getString(R.string.title_complete_gift));
                confirmDialog2.setMessage(message);
                confirmDialog2.setActionTitle(getString(R.string.dialog_close));
                confirmDialog2.setActionImage(0);
                confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                    public void onShown() {
                    }

                    public void onOpen() {
                    }

                    public void close() {
                    }

                    public void onAction() {
                        confirmDialog2.dismiss();
                    }
                });
                confirmDialog2.show(true, true, true, true);
            }

            public void onPlayClicked(int cardType, String cardCode) {
            }
        });
        // Takes the third entry of the store's affordable card ids for this card's price and
        // subtracts 8000; an entry of 8005 would give 5 bonus scratchers.
        bonusScratcherCount = ScratchGameStore.getAffordableCardIds(context, CardRegistry.getCardPriceMap().get(cardId), true)[2] - 8000;
        pressInAnimation.setDuration(50);
        pressInAnimation.setFillAfter(true);
        pressOutAnimation.setDuration(50);
        cardFinished = false;
        cardRevealed = false;
        levelCode = BattleTables.getLevel(this);
        try {
            // The class named in the intent needs a public no-argument constructor and must
            // implement CardViewFactory. If it does not, the catch at the end skips every view
            // wired after this point.
            cardSource = (CardViewFactory) Class.forName(cardClass).newInstance();
            int coinRes = AppSettings.theme == 1001 ? R.drawable.coin_halloween : R.drawable.coin;
            scratchCard.setup(cardSource.getFinalImageRes(), cardSource.getCoverImageRes(), coinRes, cardSource.getRevealPercent());
            // The first card is built with difficulty 3. setCard is posted so it runs on a later
            // turn of the UI thread; the null checks cover the activity having been destroyed in
            // between.
            final CardDrawState createCardView = cardSource.createCardView(context, 3, 7770);
            ArrayUtils.setCardLayout(createCardView.layers);
            scratchCard.post(new Runnable() {
                public void run() {
                    if (scratchCard != null && cardSource != null) {
                        scratchCard.setCard(createCardView, cardSource.getLayoutWidth(), cardSource.getImageScale(), cardSource.getLineWidth(), false);
                    }
                }
            });
            // The win amount is encoded here, and the claim handler later decodes it to pay the
            // prize.
            cardCode = ScratchGameStore.encodeAmount(cardSource.getWinCount());
            // No pirate may appear during a free run, and none appears when pickPirate finds no
            // pirate (returns -1).
            pirateCatchable = ArrayUtils.canCatchPirate(cardId, levelCode) && !freeCardMode;
            if (pirateCatchable && (pirateIndex = ArrayUtils.pickPirate(context)) == -1) {
                pirateCatchable = false;
            }
            // A quote beginning with "#" is shown at the bottom with the mark removed; other
            // quotes pop out at a random side.
            cardQuote = ArrayUtils.getCardQuote(context, cardId, cardSource.getWinCount(), pirateCatchable);
            quoteTop = findViewById(R.id.quote_top);
            quoteBottom = findViewById(R.id.quote_bottom);
            quoteLeft = findViewById(R.id.quote_left);
            quoteRight = findViewById(R.id.quote_right);
            freeCardNumberText = findViewById(R.id.id_free_card_number);
            freeCardNumberBg = findViewById(R.id.id_free_card_number_bg);
            quitButton = findViewById(R.id.id_Quit_btn);
            // Opens the result summary; updateQuitButton keeps this button disabled until the card
            // is revealed and while a free run lasts.
            quitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ClickTracker.playSound(ClickTracker.soundClick);
                    showResult();
                }
            });
            playBar = findViewById(R.id.id_play_bar);
            playBar.setActive(true);
            playBar.setBetEnabled(false);
            playBar.setWinningText(currentWinning);
            playBar.setScratcherNumber(totalScratcherCount - scratcherUsedCount);
            playBar.setProgressStar(progressStarCount);
            playBar.setCallBack(new PlayBar.PlayBarCallback() {
                public void onShowInfo(int key, int x, int y, int width, int height) {
                    switch (key) {
                        case 800001:
                            infoPanel.showInfo(getString(R.string.info_winnings), -14062, x, y, width, height);
                            return;
                        case 800002:
                            infoPanel.showInfo(getString(R.string.info_remain), -12138771, x, y, width, height);
                            return;
                        case 800003:
                            infoPanel.showInfo(getString(R.string.info_star_value), -17407, x, y, width, height);
                            return;
                        default:
                            return;
                    }
                }

                public void onCardInfo() {
                    playCardDialog.show(30002, true, cardClass, cardId);
                }

                // The star meter is reset and saved before the wheel check, so if a wheel is
                // already open the full meter is spent without a draw.
                public void onStarFull() {
                    progressStarCount = 0;
                    ScratchGameStore.setPlayValue(context, progressStarCount);
                    playBar.setProgressStar(progressStarCount);
                    if (!dialogBusy) {
                        dialogBusy = true;
                        startLuckyWheel(77771);
                    }
                }

                // The bet wheel uses the same dialogBusy guard, so at most one wheel is open at a
                // time.
                public void onBet() {
                    if (!dialogBusy) {
                        dialogBusy = true;
                        startLuckyWheel(77772);
                    }
                }
            });
            actionBar = findViewById(R.id.id_action_bar_new);
            actionBar.init();
            actionBar.setCallBack(new ActionBarNew.ActionCallback() {
                public void onShowInfo(int key, int x, int y, int width, int height) {
                    switch (key) {
                        case 6:
                            infoPanel.showInfo(getString(R.string.info_gold), -406012, x, y, width, height);
                            return;
                        case 7:
                            infoPanel.showInfo(getString(R.string.info_ruby), -634016, x, y, width, height);
                            return;
                        default:
                            return;
                    }
                }
            });
            actionBar.setGold(this, ScratchGameStore.getMoney(this));
            actionBar.setRuby(this, ScratchGameStore.getRuby(this));
            infoPanel = findViewById(R.id.id_guild_panel);
            controlBtnContainer = findViewById(R.id.control_btn_container_bottom);
            luckyTicketLight = findViewById(R.id.id_lucky_ticket_light);
            if (luckyTicketLight != null) {
                luckyTicketLight.post(new Runnable() {
                    public void run() {
                        luckyTicketLight.clearAnimation();
                        luckyTicketLight.startAnimation(AnimationFactory.alphaPulse(0.3f, 0.8f, 250, new LinearInterpolator()));
                    }
                });
            }
            luckyButton = findViewById(R.id.id_lucky_btn);
            luckyButton.setOnTouchListener(new View.OnTouchListener() {
                private Rect pressRect;
                private boolean pressInside = true;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.startAnimation(pressInAnimation);
                            pressInside = true;
                            pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            break;
                        case MotionEvent.ACTION_UP:
                            if (pressInside) {
                                ClickTracker.playSound(ClickTracker.soundLucky);
                                luckyTicketDialog.show(true);
                            }
                            view.startAnimation(pressOutAnimation);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (pressRect == null) {
                                pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            }
                            pressInside = pressRect.contains(view.getLeft() + ((int) motionEvent.getX()), view.getTop() + ((int) motionEvent.getY()));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.startAnimation(pressOutAnimation);
                            break;
                    }
                    return true;
                }
            });
            // The catch button finishes the room with result 1002. The result intent's action is
            // the card price as text, and its extras carry the pirate index and the card price.
            catchPirateImage = findViewById(R.id.id_catch_pirate_image);
            catchPirateButton = findViewById(R.id.id_catch_pirate_btn);
            catchPirateButton.setOnTouchListener(new View.OnTouchListener() {
                private Rect pressRect;
                private boolean pressInside = true;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.startAnimation(pressInAnimation);
                            pressInside = true;
                            pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            break;
                        case MotionEvent.ACTION_UP:
                            if (pressInside) {
                                ClickTracker.playSound(ClickTracker.soundCatch);
                                ScratchGameStore.vibrate(context, 50L);
                                Intent intent = new Intent(String.valueOf(cardSource.getPrice()));
                                intent.putExtra("maker_extra_id", pirateIndex);
                                intent.putExtra("card_price", cardSource.getPrice());
                                setResult(1002, intent);
                                finish();
                            }
                            view.startAnimation(pressOutAnimation);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (pressRect == null) {
                                pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            }
                            pressInside = pressRect.contains(view.getLeft() + ((int) motionEvent.getX()), view.getTop() + ((int) motionEvent.getY()));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.startAnimation(pressOutAnimation);
                            break;
                    }
                    return true;
                }
            });
            shareButton = findViewById(R.id.id_share_scratch_btn);
            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ClickTracker.playSound(ClickTracker.soundClick);
                    shareCard();
                }
            });
            updateShareButton();
            claimNextButton = findViewById(R.id.id_claim_next_btn);
            // One button with two roles. On an unclaimed card it claims; on a claimed card it
            // deals the next one. Presses on a claimed card are ignored while a prize screen is
            // up.
            claimNextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!cardFinished || !prizeScreenShowing) {
                        if (cardFinished) {
                            catchPirateButton.clearAnimation();
                            catchPirateButton.setVisibility(View.GONE);
                            cardKind = 7770;
                            if (activeQuote != null) {
                                activeQuote.clearAnimation();
                                activeQuote.setVisibility(View.GONE);
                            }
                            ClickTracker.playSound(ClickTracker.soundClick);
                            // prepareNextCard returns false only when no scratchers remain and its
                            // dialog is showing; the play bar, buttons and scratch flag are reset
                            // only when a card was actually dealt.
                            if (prepareNextCard()) {
                                playBar.setActive(true);
                                playBar.setBetEnabled(false);
                                claimNextButton.setText(R.string.button_claim);
                                if (!bannerAdLoading && bannerAdView != null) {
                                    bannerAdView.setVisibility(View.VISIBLE);
                                }
                                if (luckyButton != null) {
                                    luckyButton.setVisibility(!freeCardMode ? View.VISIBLE : View.INVISIBLE);
                                }
                                if (luckyTicketLight != null) {
                                    luckyTicketLight.setVisibility(!freeCardMode ? View.VISIBLE : View.GONE);
                                    if (freeCardMode) {
                                        luckyTicketLight.clearAnimation();
                                    } else {
                                        luckyTicketLight.post(new Runnable() {
                                            public void run() {
                                                luckyTicketLight.clearAnimation();
                                                luckyTicketLight.startAnimation(AnimationFactory.alphaPulse(0.3f, 0.8f, 250, new LinearInterpolator()));
                                            }
                                        });
                                    }
                                }
                                cardScratched = false;
                            }
                            if (freeCardMode) {
                                // In a free run the counter drops by one for the card just dealt,
                                // e.g. from 10 to 9. Outside a run the counter and its background
                                // are hidden.
                                freeCardCountText = String.valueOf(Integer.parseInt(freeCardCountText) - 1);
                                freeCardNumberText.setText(freeCardCountText);
                            } else {
                                freeCardNumberText.setVisibility(View.GONE);
                                freeCardNumberBg.setVisibility(View.GONE);
                            }
                            remainPanel.setAlpha(1.0f);
                            // Tickets replace a dealt card; with no scratcher left none was dealt
                            superTicketContainer.setEnabled(!cardFinished);
                            luckyTicketContainer.setEnabled(!cardFinished);
                            return;
                        }
                        // Claim branch. The card is revealed at once and scratching stops, which
                        // also ends the window in which tickets could replace it.
                        remainPanel.setAlpha(0.0f);
                        superTicketContainer.setEnabled(false);
                        luckyTicketContainer.setEnabled(false);
                        luckyEffect.setVisibility(View.GONE);
                        luckyEffect.setIsStart(false);
                        scratchCard.revealAll();
                        scratchCard.stopScratching();
                        cardRevealed = true;
                        updateShareButton();
                        if (isFirstCard) {
                            isFirstCard = false;
                        }
                        bigPrizeToShow = false;
                        int winning = (int) ScratchGameStore.parseAmount(cardCode);
                        int prize;
                        boolean doubled;
                        // Only winning cards not paid per day can double, with a chance of
                        // doubleChance out of 100000; a winning of 40 then pays 80.
                        if (winning > 0 && !cardSource.isPaidPerDay() && ScratchGameStore.random.nextInt(100000) < doubleChance) {
                            prize = winning * 2;
                            doubled = true;
                        } else {
                            prize = winning;
                            doubled = false;
                        }
                        // Cards paid per day never add to the play winnings; their payout goes to
                        // game money further down.
                        currentWinning += cardSource.isPaidPerDay() ? 0 : prize;
                        playBar.setWinningText(currentWinning);
                        ScratchGameStore.setPlayWinning(context, currentWinning);
                        // A free run ends at the claim whose counter reads 0 or less, or above 10.
                        // Outside a run, the card consumes one scratcher.
                        if (freeCardMode) {
                            int freeCardsLeft = Integer.parseInt(freeCardCountText);
                            if (freeCardsLeft <= 0 || freeCardsLeft > 10) {
                                freeCardsEffect.setIsStart(false);
                                freeCardMode = false;
                                freeCardNumberText.setVisibility(View.GONE);
                                freeCardNumberBg.setVisibility(View.GONE);
                            }
                        } else {
                            scratcherUsedCount++;
                            playBar.setScratcherNumber(totalScratcherCount - scratcherUsedCount);
                        }
                        progressStarCount++;
                        if (progressStarCount > 100) {
                            progressStarCount = 100;
                        }
                        ScratchGameStore.setPlayValue(context, progressStarCount);
                        playBar.setProgressStar(progressStarCount);
                        if (prize > highestPrize && !cardSource.isPaidPerDay()) {
                            highestPrize = prize;
                        }
                        if (prize > topPrizeStat && !cardSource.isPaidPerDay()) {
                            topPrizeStat = prize;
                        }
                        // Net change for the pause stats: a prize of 50 on a card priced 20 adds
                        // 30, and a losing free card adds 0.
                        dailyNetWinnings += (cardSource.isPaidPerDay() ? 0 : prize) - (freeCardMode ? 0 : cardSource.getPrice());
                        cardsScratchedCount++;
                        // Prize ids 1–5 and 101–105 count as big prizes. Any other id, or no
                        // prize, may start a free run instead, but not during a free run or on a
                        // doubled claim.
                        currentPrizeId = ArrayUtils.getPrizeId(cardId, winning);
                        boolean bigPrize;
                        if (currentPrizeId != -1) {
                            switch (currentPrizeId) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 101:
                                case 102:
                                case 103:
                                case 104:
                                case 105:
                                    ArrayUtils.setPrizeEvent(currentPrizeId);
                                    bigPrize = true;
                                    break;
                                default:
                                    if (ScratchGameStore.random.nextInt(100000) < extraCardChance && !freeCardMode && !doubled) {
                                        ClickTracker.playSound(ClickTracker.soundBonus);
                                        enterFreeCardMode();
                                        bigPrize = false;
                                        break;
                                    }
                                    ArrayUtils.setPrizeEvent(doubled ? 1001 : currentPrizeId);
                                    bigPrize = false;
                                    break;
                            }
                        } else {
                            if (ScratchGameStore.random.nextInt(100000) < extraCardChance && !freeCardMode && !doubled) {
                                ClickTracker.playSound(ClickTracker.soundBonus);
                                enterFreeCardMode();
                            } else {
                                ClickTracker.playSound(ClickTracker.soundClick);
                            }
                            bigPrize = false;
                        }
                        // Each prize id is recorded once per scratcher; after adding it the
                        // history is reloaded from the store.
                        if (currentPrizeId > 0) {
                            boolean alreadyWon = false;
                            if (prizeHistory != null) {
                                int length = prizeHistory.length;
                                for (int i = 0; i < length; i++) {
                                    if (prizeHistory[i] == currentPrizeId) {
                                        alreadyWon = true;
                                        break;
                                    }
                                }
                            }
                            if (!alreadyWon) {
                                ScratchGameStore.addPrizeMapEntry(context, cardId, currentPrizeId);
                                prizeHistory = ScratchGameStore.getCardPrizes(context, cardId);
                            }
                        }
                        // At most one presentation follows a claim, in this order: big prize
                        // screen, doubled prize screen, pirate catch button, quote.
                        if (bigPrize) {
                            ScratchGameStore.vibrate(context, 150L);
                            if (!cardSource.isPaidPerDay()) {
                                if (doubled) {
                                    bigPrizeToShow = true;
                                    pendingBigPrize = prize;
                                }
                                bigPrizeScreen.show(currentPrizeId, winning);
                            } else {
                                // Daily prizes are shown divided by 60; a winning of 600 shows as
                                // 10.
                                dailyPrizeScreen.show(currentPrizeId, winning / 60);
                            }
                            if (!AppSettings.muted) {
                                currentMusicRes = R.raw.dorlador_lucky_effect;
                                ClickTracker.stopMusic();
                                ClickTracker.releaseMusic();
                                ClickTracker.loadMusic(context, currentMusicRes);
                                ClickTracker.playMusic();
                            }
                        } else if (doubled) {
                            doublePrizeScreen.show(prize);
                            if (!AppSettings.muted) {
                                currentMusicRes = R.raw.dorlador_lucky_effect;
                                ClickTracker.stopMusic();
                                ClickTracker.releaseMusic();
                                ClickTracker.loadMusic(context, currentMusicRes);
                                ClickTracker.playMusic();
                            }
                        } else if (pirateCatchable && !freeCardMode) {
                            // The catch button pops out over 1.5 s and disappears at the end of
                            // the animation, so the player must tap it while it shows.
                            catchPirateImage.setBackgroundResource(BattleTables.pirateImages[pirateIndex]);
                            Animation animation = AnimationFactory.popOut(0.5f, 0.5f, 1500);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                public void onAnimationEnd(Animation animation) {
                                    catchPirateButton.setVisibility(View.GONE);
                                }

                                public void onAnimationRepeat(Animation animation) {
                                }

                                public void onAnimationStart(Animation animation) {
                                }
                            });
                            catchPirateButton.setVisibility(View.VISIBLE);
                            catchPirateButton.clearAnimation();
                            catchPirateButton.startAnimation(animation);
                        } else if (AppSettings.quotesOn && !freeCardMode) {
                            Animation animation;
                            if (cardQuote.startsWith("#")) {
                                cardQuote = cardQuote.replace("#", "");
                                activeQuote = quoteBottom;
                                animation = AnimationFactory.popOut(0.5f, 1.0f, 2000);
                            } else {
                                // nextInt(2) + 1 yields 1 or 2, so an unmarked quote pops out at
                                // the left or right side.
                                switch (ScratchGameStore.random.nextInt(2) + 1) {
                                    case 0:
                                        activeQuote = quoteTop;
                                        animation = AnimationFactory.popOut(0.5f, 0.0f, 2000);
                                        break;
                                    case 1:
                                        activeQuote = quoteLeft;
                                        animation = AnimationFactory.popOut(0.0f, 0.5f, 2000);
                                        break;
                                    case 2:
                                        activeQuote = quoteRight;
                                        animation = AnimationFactory.popOut(1.0f, 0.5f, 2000);
                                        break;
                                    default:
                                        activeQuote = quoteBottom;
                                        animation = AnimationFactory.popOut(0.5f, 1.0f, 2000);
                                        break;
                                }
                            }
                            activeQuote.setText(cardQuote);
                            activeQuote.setVisibility(View.VISIBLE);
                            if (animation != null) {
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationEnd(Animation animation) {
                                        activeQuote.setVisibility(View.GONE);
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                            }
                            activeQuote.startAnimation(animation);
                            // Tapping the quote stops its animation and hides it early.
                            activeQuote.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    view.clearAnimation();
                                    view.setVisibility(View.GONE);
                                    return true;
                                }
                            });
                        }
                        // Per-day cards pay winCount / 60 as game money; other cards animate the
                        // play bar from the previous total up by the prize.
                        if (winning != 0) {
                            if (cardSource.isPaidPerDay()) {
                                ScratchGameStore.addSetForGameMoney(context, cardSource.getWinCount() / 60);
                            } else {
                                playBar.animateWinning(currentWinning - prize, prize);
                            }
                        }
                        cardFinished = true;
                        updateQuitButton();
                        claimNextButton.setText(R.string.next_card);
                        if (luckyButton != null) {
                            luckyButton.setVisibility(View.INVISIBLE);
                        }
                        if (luckyTicketLight != null) {
                            luckyTicketLight.clearAnimation();
                            luckyTicketLight.setVisibility(View.GONE);
                        }
                        playBar.setActive(true);
                        // Same threshold as the bet wheel: betting needs winnings of at least 10
                        // and is off during a free run.
                        if (currentWinning >= 10 && !freeCardMode) {
                            playBar.setBetEnabled(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one adaptive banner. The listener only clears bannerAdLoading; the banner is made
     * visible later by the next-card path.
     */
    private void loadBannerAd() {
        AdRequest build = new AdRequest.Builder().build();
        AdSize bannerAdSize = getBannerAdSize();
        bannerAdView.setAdSize(bannerAdSize);
        bannerAdView.loadAd(build);
        bannerAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (bannerAdLoading) {
                    bannerAdLoading = false;
                }
            }
        });
    }

    /**
     * Leaving with a scratched, unclaimed card counts that card as used before finishing with
     * result 1000.
     */
    private void showLeaveConfirm() {
        confirmDialog.setTitle(getString(R.string.dialog_leave_title));
        confirmDialog.setMessage(getString(R.string.dialog_leave_message));
        confirmDialog.setActionTitle(getString(R.string.button_quit));
        confirmDialog.setActionImage(0);
        confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
            public void onShown() {
                showNativeAdPanel();
            }

            public void onOpen() {
                dimBackground.setVisibility(View.VISIBLE);
            }

            public void close() {
                dimBackground.setVisibility(View.GONE);
                refreshNativeAd(false);
            }

            public void onAction() {
                confirmDialog.dismiss();
                scratcherUsedCount++;
                playBar.setScratcherNumber(totalScratcherCount - scratcherUsedCount);
                setResult(1000);
                finish();
            }
        });
        confirmDialog.show(true, true, true, true);
    }

    /**
     * Fills the summary with this play's winnings, best prize and cards claimed. The video option
     * is offered only if a rewarded video is available right now.
     */
    private void showResult() {
        resultDialog.setWinning(String.format(FormatStrings.numberFormat, currentWinning));
        resultDialog.setHighestPrize(String.format(FormatStrings.numberFormat, highestPrize));
        resultDialog.setScratcherNumber(String.format(FormatStrings.numberFormat, cardsScratchedCount));
        resultDialog.show(true, IronSource.isRewardedVideoAvailable(), false, true, true, bonusScratcherCount);
    }

    /**
     * Same cumulative-weight pick as the bet branch of prepareWheelSlots, returning a code from
     * ItemCatalog.itemCodes. With limits 10, 40 and 50 and a roll of 45, the sums are 10 and 50,
     * so the second code is returned.
     */
    private int pickWeightedPrize() {
        int roll = ScratchGameStore.random.nextInt(ItemCatalog.maxCount);
        int[] codes = ItemCatalog.itemCodes;
        int[] weights = ItemCatalog.limits;
        int length = codes.length;
        int index = 0;
        int sum = 0;
        for (int k = 0; k < length; k++) {
            sum += weights[k];
            if (roll < sum) {
                index = k;
                break;
            }
        }
        return codes[index];
    }

    /**
     * Draws the shareable certificate onto a mutable copy of a background chosen by prize id. Top
     * prizes 1 to 3 and 101 to 103 get their own art, light text and a bowknot; all others share
     * one dark-text style. All positions are in dp, multiplied by ScreenScale.scale, which
     * onResume sets to the display density.
     */
    public Bitmap createCertificateBitmap() {
        int bgRes;
        int dateColor = -10066330;
        int brandColor = -13421773;
        int labelColor = -8355712;
        int nameColor;
        int amountColor;
        int certRes;
        boolean withBowknot;
        switch (currentPrizeId) {
            case 1:
            case 101:
                bgRes = R.drawable.certificate_bg_a;
                dateColor = -8355712;
                brandColor = -8355712;
                nameColor = -1;
                amountColor = -1;
                certRes = R.drawable.certificate_a;
                withBowknot = true;
                break;
            case 2:
            case 102:
                bgRes = R.drawable.certificate_bg_b;
                dateColor = -8355712;
                brandColor = -8355712;
                nameColor = -1;
                amountColor = -1;
                certRes = R.drawable.certificate_b;
                withBowknot = true;
                break;
            case 3:
            case 103:
                bgRes = R.drawable.certificate_bg_c;
                dateColor = -8355712;
                brandColor = -8355712;
                nameColor = -1;
                amountColor = -1;
                certRes = R.drawable.certificate_c;
                withBowknot = true;
                break;
            default:
                bgRes = R.drawable.certificate_bg_d;
                labelColor = -10066330;
                nameColor = -13421773;
                amountColor = -13421773;
                certRes = R.drawable.certificate_d;
                withBowknot = false;
                break;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Resources resources = context.getResources();
        Bitmap copy = BitmapFactory.decodeResource(resources, bgRes).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        float width = scratchCard.getPrizeBackground().getWidth();
        float height = scratchCard.getPrizeBackground().getHeight();
        // Fit the prize image into a 220 x 150 dp frame
        float f = width / height >= 1.4666667f ? (ScreenScale.scale * 220.0f) / width : (ScreenScale.scale * 150.0f) / height;
        float scale = ScreenScale.scale;
        float scaledWidth = width * f;
        float left = 15.0f * scale + ((220.0f * scale) - scaledWidth) / 2.0f;
        float scaledHeight = height * f;
        float top = scale * 10.0f + ((scale * 150.0f) - scaledHeight) / 2.0f;
        paint.setColor(-16777216);
        float f9 = ScreenScale.scale;
        float right = left + scaledWidth;
        float bottom = top + scaledHeight;
        // A black rounded rectangle 3 dp outside the image, then a white one 2.5 dp outside,
        // leaves a 0.5 dp dark rim around a white mat.
        RectF outerRect = new RectF(left - (f9 * 3.0f), top - (f9 * 3.0f), right + (f9 * 3.0f), bottom + (f9 * 3.0f));
        float f10 = ScreenScale.scale;
        canvas.drawRoundRect(outerRect, f10 * 3.0f, f10 * 3.0f, paint);
        paint.setColor(-1);
        float f11 = ScreenScale.scale;
        RectF innerRect = new RectF(left - (f11 * 2.5f), top - (f11 * 2.5f), right + (f11 * 2.5f), bottom + (f11 * 2.5f));
        float f12 = ScreenScale.scale;
        canvas.drawRoundRect(innerRect, f12 * 2.5f, f12 * 2.5f, paint);
        Matrix matrix = new Matrix();
        matrix.setScale(f, f);
        canvas.drawBitmap(Bitmap.createBitmap(scratchCard.getPrizeBackground(), 0, 0, (int) width, (int) height, matrix, true), left, top, paint);
        if (withBowknot) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.certificate_bowknot);
            float height2 = (ScreenScale.scale * 70.0f) / decodeResource.getHeight();
            Matrix bowknotMatrix = new Matrix();
            bowknotMatrix.setScale(height2, height2);
            canvas.drawBitmap(Bitmap.createBitmap(decodeResource, 0, 0, decodeResource.getWidth(), decodeResource.getHeight(), bowknotMatrix, true), 0.0f, 0.0f, paint);
        }
        paint.setColor(dateColor);
        paint.setTextSize(ScreenScale.scale * 10.0f);
        // Today's date is printed at the lower right of the certificate.
        String charSequence = DateFormat.format("yyyy.MM.dd", new Date()).toString();
        float f13 = ScreenScale.scale;
        canvas.drawText(charSequence, 185.0f * f13, f13 * 240.0f, paint);
        Bitmap decodeResource2 = BitmapFactory.decodeResource(resources, certRes);
        float height3 = (ScreenScale.scale * 60.0f) / decodeResource2.getHeight();
        Matrix certMatrix = new Matrix();
        certMatrix.setScale(height3, height3);
        Bitmap createBitmap = Bitmap.createBitmap(decodeResource2, 0, 0, decodeResource2.getWidth(), decodeResource2.getHeight(), certMatrix, true);
        f13 = ScreenScale.scale;
        canvas.drawBitmap(createBitmap, 170.0f * f13, f13 * 110.0f, paint);
        Bitmap decodeResource3 = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
        float height4 = (ScreenScale.scale * 20.0f) / decodeResource3.getHeight();
        Matrix iconMatrix = new Matrix();
        iconMatrix.setScale(height4, height4);
        Bitmap createBitmap2 = Bitmap.createBitmap(decodeResource3, 0, 0, decodeResource3.getWidth(), decodeResource3.getHeight(), iconMatrix, true);
        f13 = ScreenScale.scale;
        canvas.drawBitmap(createBitmap2, 12.0f * f13, f13 * 225.0f, paint);
        paint.setColor(brandColor);
        paint.setTextSize(ScreenScale.scale * 11.0f);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        if (ScratchGameStore.getLocaleCode() == 5555) {
            paint.setTextScaleX(0.9f);
        }
        String string = getResources().getString(R.string.share_brandmark);
        f13 = ScreenScale.scale;
        canvas.drawText(string, 37.0f * f13, f13 * 240.0f, paint);
        String str = getString(R.string.default_user_name) + ":";
        float f14 = ScreenScale.scale * 10.0f;
        if (ScratchGameStore.getLocaleCode() == 5554) {
            paint.setTextScaleX(0.8f);
        } else {
            paint.setTextScaleX(1.0f);
        }
        paint.setTextSize(f14);
        paint.setColor(labelColor);
        // The label is centred on x = 28 dp by subtracting half its measured width.
        canvas.drawText(str, (ScreenScale.scale * 28.0f) - (paint.measureText(str) / 2.0f), ScreenScale.scale * 183.0f, paint);
        String userName;
        if (!GuaGuaApplication.isSignedIn || (userName = GuaGuaApplication.userName) == null) {
            userName = getString(R.string.default_user_name);
        }
        paint.setTextScaleX(1.0f);
        float f15 = ScreenScale.scale * 23.0f;
        // The name size starts from 23 dp and drops 3 dp before each measurement, so the first try
        // is 20 dp, then 17 dp, and so on, until the name fits within 150 dp.
        do {
            f15 -= ScreenScale.scale * 3.0f;
            paint.setTextSize(f15);
        } while (paint.measureText(userName) > ScreenScale.scale * 150.0f);
        paint.setColor(nameColor);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText(userName, (ScreenScale.scale * 125.0f) - (paint.measureText(userName) / 2.0f), (ScreenScale.scale * 173.0f) + (f15 / 2.0f), paint);
        paint.setColor(amountColor);
        paint.setTextSize(ScreenScale.scale * 23.0f);
        // The amount shown is the card's win count, not the possibly doubled prize.
        String format = String.format(FormatStrings.integerFormat, cardSource.getWinCount());
        canvas.drawText(format, (ScreenScale.scale * 125.0f) - (paint.measureText(format) / 2.0f), ScreenScale.scale * 216.0f, paint);
        return copy;
    }

    /**
     * Sharing needs the image permission that matches the platform level. Without it, the
     * request's result arrives in onRequestPermissionsResult under code 991314, which repeats the
     * share. With it, the certificate is built off the main thread behind a progress dialog.
     */
    private void shareCard() {
        String str;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            str = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            str = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{str}, 991314);
        } else if (scratchCard.getPrizeBackground() != null && context != null) {
            try {
                progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.share_creating), true);
                new ShareImageTask().execute((Void) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads one native ad. A result that arrives after the activity started finishing is destroyed
     * at once; otherwise the previous ad is destroyed before the new one is bound, so only one is
     * held.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }
                if (ScratchRoom.this.nativeAd != null) {
                    ScratchRoom.this.nativeAd.destroy();
                }
                ScratchRoom.this.nativeAd = nativeAd;
                bindNativeAd(nativeAd, nativeAdPanel);
                nativeAdPanel.setIsFillAD(true);
            }
        });
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(2).build());
        this.adListener = new AdListener() {
            public void onAdClicked() {
                super.onAdClicked();
            }

            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            public void onAdImpression() {
                super.onAdImpression();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        builder.withAdListener(this.adListener).build().loadAd(adRequest);
    }

    /**
     * The panel is shown only when an ad has been bound, ads are not removed and it is not already
     * up; this also turns auto refresh on.
     */
    private void showNativeAdPanel() {
        if (!removeAds && nativeAdPanel.getIsFillAD() && !nativeAdPanel.isShowing()) {
            nativeAdPanel.show();
            autoRefreshAd = true;
        }
    }

    /**
     * Binds each asset that the ad provides and hides views whose asset is missing. The advertiser
     * line falls back to fixed text. setNativeAd is called last, after the asset views are
     * registered.
     */
    public void bindNativeAd(NativeAd nativeAd, View view) {
        NativeAdView nativeAdView = view.findViewById(R.id.id_native_ad_view);
        ImageView imageView = view.findViewById(R.id.id_ad_icon);
        if (nativeAd.getIcon() == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.setIconView(imageView);
        }
        TextView textView = view.findViewById(R.id.id_sponsered_ad);
        if (nativeAd.getAdvertiser() == null) {
            textView.setText("Sponsored AD");
            nativeAdView.setAdvertiserView(textView);
        } else {
            textView.setText(nativeAd.getAdvertiser());
            nativeAdView.setAdvertiserView(textView);
        }
        TextView textView2 = view.findViewById(R.id.id_text_title);
        if (nativeAd.getHeadline() == null) {
            textView2.setVisibility(View.INVISIBLE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(nativeAd.getHeadline());
            textView2.setSelected(true);
            nativeAdView.setHeadlineView(textView2);
        }
        Button button = view.findViewById(R.id.id_action_btn);
        if (nativeAd.getCallToAction() == null) {
            button.setVisibility(View.INVISIBLE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(button);
        }
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the share request is handled; a grant repeats the share steps, and a denial does
        // nothing.
        if (requestCode != 991314) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && scratchCard.getPrizeBackground() != null && context != null) {
            try {
                progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.share_creating), true);
                new ShareImageTask().execute((Void) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries prices for the ticket packs and tip SKUs. ShopItems.initialized stays false until
     * the response has filled the map and labels, and prepareNextCard shows no special offer
     * before then.
     */
    private void queryProducts() {
        Log.d(logTag, "startQueryProduct");
        ShopItems.initialized = false;
        List<String> arrayList = new ArrayList<>();
        arrayList.add("sku_super_ticket_10");
        arrayList.add("sku_super_ticket_30");
        arrayList.add("sku_lucky_ticket_30");
        arrayList.add("sku_lucky_ticket_100");
        arrayList.add("sku_tip_1");
        arrayList.add("sku_tip_2");
        arrayList.add("sku_tip_3");
        arrayList.add("sku_tip_4");
        arrayList.add("sku_tip_5");
        arrayList.add("sku_tip_6");
        arrayList.add("sku_tip_8");
        arrayList.add("sku_tip_10");
        arrayList.add("sku_tip_12");
        arrayList.add("sku_tip_15");
        arrayList.add("sku_tip_20");
        arrayList.add("sku_tip_25");
        arrayList.add("sku_tip_30");
        arrayList.add("sku_tip_35");
        arrayList.add("sku_tip_50");
        arrayList.add("sku_tip_60");
        arrayList.add("sku_tip_65");
        arrayList.add("sku_tip_100");
        arrayList.add("sku_tip_200");
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(arrayList).setType("inapp");
        this.billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            // A null list makes the loop throw; the catch logs it and initialized stays false.
            // Labels are numbered by position in the list, so sku_tip_8 fills itemLabel7.
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                try {
                    skuDetailsReady = true;
                    skuDetailsMap.clear();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        skuDetailsMap.put(sku, skuDetails);
                        if (sku.equals("sku_super_ticket_10")) {
                            ShopItems.superTicket10Label = skuDetails.getPrice();
                        } else if (sku.equals("sku_super_ticket_30")) {
                            ShopItems.superTicket30Label = skuDetails.getPrice();
                        } else if (sku.equals("sku_lucky_ticket_30")) {
                            ShopItems.luckyTicket30Label = skuDetails.getPrice();
                        } else if (sku.equals("sku_lucky_ticket_100")) {
                            ShopItems.luckyTicket100Label = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_1")) {
                            ShopItems.itemLabel1 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_2")) {
                            ShopItems.itemLabel2 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_3")) {
                            ShopItems.itemLabel3 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_4")) {
                            ShopItems.itemLabel4 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_5")) {
                            ShopItems.itemLabel5 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_6")) {
                            ShopItems.itemLabel6 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_8")) {
                            ShopItems.itemLabel7 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_10")) {
                            ShopItems.itemLabel8 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_12")) {
                            ShopItems.itemLabel9 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_15")) {
                            ShopItems.itemLabel10 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_20")) {
                            ShopItems.itemLabel11 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_25")) {
                            ShopItems.itemLabel12 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_30")) {
                            ShopItems.itemLabel13 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_35")) {
                            ShopItems.itemLabel14 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_50")) {
                            ShopItems.itemLabel15 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_60")) {
                            ShopItems.itemLabel16 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_65")) {
                            ShopItems.itemLabel17 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_100")) {
                            ShopItems.itemLabel18 = skuDetails.getPrice();
                        } else if (sku.equals("sku_tip_200")) {
                            ShopItems.itemLabel19 = skuDetails.getPrice();
                        }
                    }
                    ShopItems.initialized = true;
                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                }
            }
        });
    }

    /**
     * Deals a card of the given kind with difficulty 1, as after a special offer purchase. It
     * resets the card state and switches to lucky effect music and visuals like a ticket card.
     */
    private void startNewCard(int kind) {
        if (scratchCard != null && cardSource != null) {
            CardDrawState createCardView = cardSource.createCardView(context, 1, kind);
            scratchCard.setCard(createCardView, cardSource.getLayoutWidth(), cardSource.getImageScale(), cardSource.getLineWidth(), true);
            cardCode = ScratchGameStore.encodeAmount(cardSource.getWinCount());
            if ((pirateCatchable = ArrayUtils.canCatchPirate(cardId, levelCode)) && (pirateIndex = ArrayUtils.pickPirate(context)) == -1) {
                pirateCatchable = false;
            }
            cardQuote = ArrayUtils.getCardQuote(context, cardId, cardSource.getWinCount(), pirateCatchable);
            cardFinished = false;
            cardRevealed = false;
            updateShareButton();
            isFirstCard = false;
            cardScratched = true;
            cardKind = kind;
            luckyEffect.setVisibility(View.VISIBLE);
            playEntryAnimation();
            if (!AppSettings.muted) {
                currentMusicRes = R.raw.dorlador_lucky_effect;
                ClickTracker.stopMusic();
                ClickTracker.releaseMusic();
                ClickTracker.loadMusic(this, currentMusicRes);
                ClickTracker.playMusic();
            }
            remainPanel.setAlpha(0.0f);
            superTicketContainer.setEnabled(false);
            luckyTicketContainer.setEnabled(false);
            if (luckyButton != null) {
                luckyButton.setVisibility(View.INVISIBLE);
            }
            if (luckyTicketLight != null) {
                luckyTicketLight.clearAnimation();
                luckyTicketLight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deals a ticket card for a ticket that the caller has already deducted. The card is first
     * built as the ticket kind; on certain use counts it is rebuilt as guaranteed kind 7773
     * (lucky) or 7774 (super).
     */
    private void useTicketAndStart(int ticketId) {
        long j;
        if (scratchCard != null && cardSource != null) {
            CardDrawState createCardView = cardSource.createCardView(context, 1, ticketId);
            // Some ticket uses, counted per ticket kind, get a guaranteed card
            boolean z;
            switch (ticketId) {
                case 7771:
                    j = ScratchGameStore.getUsedLuckyTickets(this);
                    // The count is taken before this use is recorded. Lucky uses 0, 2, 3, 12, 30,
                    // 60 and so on hit; super uses 0, 2, 3, 5, 10, 20 and so on.
                    z = j == 2 || j == 3 || j == 12 || j % 30 == 0;
                    ScratchGameStore.setUsedLuckyTickets(this, j + 1);
                    luckyTicketNumText.setText(String.valueOf(ScratchGameStore.getTicketValue(context, 7771)));
                    break;
                case 7772:
                    j = ScratchGameStore.getUsedSuperTickets(this);
                    z = j == 2 || j == 3 || j == 5 || j % 10 == 0;
                    ScratchGameStore.setUsedSuperTickets(this, j + 1);
                    superTicketNumText.setText(String.valueOf(ScratchGameStore.getTicketValue(context, 7772)));
                    break;
                default:
                    j = ScratchGameStore.getUsedLuckyTickets(this);
                    z = j == 2 || j == 3 || j == 12 || j % 30 == 0;
                    ScratchGameStore.setUsedLuckyTickets(this, j + 1);
                    break;
            }
            if (z) {
                switch (ticketId) {
                    case 7771:
                        createCardView = cardSource.createCardView(context, 1, 7773);
                        break;
                    case 7772:
                        createCardView = cardSource.createCardView(context, 1, 7774);
                        break;
                    default:
                        createCardView = cardSource.createCardView(context, 1, 7773);
                        break;
                }
            }
            scratchCard.setCard(createCardView, cardSource.getLayoutWidth(), cardSource.getImageScale(), cardSource.getLineWidth(), true);
            cardCode = ScratchGameStore.encodeAmount(cardSource.getWinCount());
            if ((pirateCatchable = ArrayUtils.canCatchPirate(cardId, levelCode)) && (pirateIndex = ArrayUtils.pickPirate(context)) == -1) {
                pirateCatchable = false;
            }
            cardQuote = ArrayUtils.getCardQuote(context, cardId, cardSource.getWinCount(), pirateCatchable);
            cardFinished = false;
            cardRevealed = false;
            updateShareButton();
            isFirstCard = false;
            cardScratched = true;
            // The ticket id becomes the card kind, so the lucky ticket dialog will not spend
            // another ticket until the next ordinary card.
            cardKind = ticketId;
            luckyEffect.setVisibility(View.VISIBLE);
            playEntryAnimation();
            if (!AppSettings.muted) {
                currentMusicRes = R.raw.dorlador_lucky_effect;
                ClickTracker.stopMusic();
                ClickTracker.releaseMusic();
                ClickTracker.loadMusic(this, currentMusicRes);
                ClickTracker.playMusic();
            }
            remainPanel.setAlpha(0.0f);
            superTicketContainer.setEnabled(false);
            luckyTicketContainer.setEnabled(false);
            if (luckyButton != null) {
                luckyButton.setVisibility(View.INVISIBLE);
            }
            if (luckyTicketLight != null) {
                luckyTicketLight.clearAnimation();
                luckyTicketLight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deals the next ordinary card and returns true, or shows the out-of-scratchers dialog and
     * returns false. Free runs deal cards even when no scratchers remain. Difficulty comes from
     * the lifetime count plus this play's claims.
     */
    private boolean prepareNextCard() {
        if (currentMusicRes != defaultMusicRes && !freeCardMode) {
            currentMusicRes = defaultMusicRes;
            ClickTracker.stopMusic();
            ClickTracker.releaseMusic();
            ClickTracker.loadMusic(context, currentMusicRes);
            ClickTracker.playMusic();
        }
        if (scratchCard == null || cardSource == null) {
            return true;
        }
        if (totalScratcherCount - scratcherUsedCount > 0 || freeCardMode) {
            CardDrawState createCardView = cardSource.createCardView(context, ArrayUtils.getDifficulty(baseScratcherCount + cardsScratchedCount), 7770);
            ArrayUtils.setCardLayout(createCardView.layers);
            scratchCard.setCard(createCardView, cardSource.getLayoutWidth(), cardSource.getImageScale(), cardSource.getLineWidth(), false);
            cardCode = ScratchGameStore.encodeAmount(cardSource.getWinCount());
            pirateCatchable = ArrayUtils.canCatchPirate(cardId, levelCode) && !freeCardMode;
            if (pirateCatchable && (pirateIndex = ArrayUtils.pickPirate(context)) == -1) {
                pirateCatchable = false;
            }
            cardQuote = ArrayUtils.getCardQuote(context, cardId, cardSource.getWinCount(), pirateCatchable);
            cardFinished = false;
            cardRevealed = false;
            updateShareButton();
            updateQuitButton();
            // The offer needs an ordinary run, a scratcher that has an offer, and loaded prices.
            // It then appears with a chance of 1 in 20, or 1 in 100 once it has been seen.
            if (!freeCardMode && ArrayUtils.hasSpecialOffer(cardId) && ShopItems.initialized) {
                if ((!specialOfferSeen && ScratchGameStore.random.nextInt(20) == 0) || (specialOfferSeen && ScratchGameStore.random.nextInt(100) == 0)) {
                    showSpecialOffer();
                }
            }
            return true;
        }
        confirmDialog.setTitle(getString(R.string.no_more_scratcher_title));
        // With a video ready, the dialog offers bonusScratcherCount scratchers through the
        // game-over reward path. Otherwise it only explains that none are left.
        if (IronSource.isRewardedVideoAvailable()) {
            confirmDialog.setMessage(getString(R.string.message_watch_video_reward_card, bonusScratcherCount));
            confirmDialog.setActionTitle(getString(R.string.button_play_video));
            confirmDialog.setActionImage(R.drawable.play_video);
            confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
                public void onShown() {
                    showNativeAdPanel();
                }

                public void onOpen() {
                    dimBackground.setVisibility(View.VISIBLE);
                }

                public void close() {
                    dimBackground.setVisibility(View.GONE);
                    refreshNativeAd(false);
                }

                public void onAction() {
                    if (IronSource.isRewardedVideoAvailable()) {
                        gameOverReward = true;
                        doubleRewardPending = false;
                        videoShowing = true;
                        IronSource.showRewardedVideo("Game_Over");
                    } else {
                        showVideoNotReady();
                    }
                    confirmDialog.dismiss();
                }
            });
        } else {
            confirmDialog.setMessage(getString(R.string.no_more_scratcher_message));
            confirmDialog.setActionTitle(getString(R.string.dialog_close));
            confirmDialog.setActionImage(0);
            confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
                public void onShown() {
                    showNativeAdPanel();
                }

                public void onOpen() {
                    dimBackground.setVisibility(View.VISIBLE);
                }

                public void close() {
                    dimBackground.setVisibility(View.GONE);
                    refreshNativeAd(false);
                }

                public void onAction() {
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show(true, false, true, true);
        return false;
    }

    /**
     * Keeps the window out of any display cutout area; onCreate calls it only on API 28 and up.
     */
    @TargetApi(28)
    public void enableCutoutMode() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        getWindow().setAttributes(attributes);
    }

    /**
     * Credits a completed purchase only while this room is the current screen (onResume sets
     * 900004). Offer SKUs deal a card of pendingOfferCardKind, and ticket SKUs add tickets. Every
     * purchase that gets past both checks is then consumed so it can be bought again.
     */
    void handlePurchase(Purchase purchase) {
        if (GuaGuaApplication.currentScreen != 900004) {
            return;
        }
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        String n = ArrayUtils.getSkuId(cardPrizes[0]);
        String n2 = ArrayUtils.getSkuId(cardPrizes[1]);
        String n3 = ArrayUtils.getSkuId(cardPrizes[2]);
        ArrayList<String> skus = purchase.getSkus();
        int size = skus.size();
        for (int i2 = 0; i2 < size; i2++) {
            String str = skus.get(i2);
            if (str.equals(n) || str.equals(n2) || str.equals(n3)) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss(false);
                }
                startNewCard(pendingOfferCardKind);
            } else if (str.equals("sku_super_ticket_10")) {
                awardSuperTickets(true, 10, null);
            } else if (str.equals("sku_super_ticket_30")) {
                awardSuperTickets(true, 30, null);
            } else if (str.equals("sku_lucky_ticket_30")) {
                awardLuckyTickets(true, 30, null);
            } else if (str.equals("sku_lucky_ticket_100")) {
                awardLuckyTickets(true, 100, null);
            }
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Response code 0 is BillingResponseCode.OK.
                if (billingResult.getResponseCode() == 0) {
                    Log.d("TEST", "Consume Purchase OK response!");
                }
            }
        };
        this.billingClient.consumeAsync(consumeParams, consumeListener);
    }

    /**
     * Replaces any existing billing client and connects again. Successful purchases go through
     * handlePurchase; cancels, configuration errors and already-owned items are only logged.
     */
    public void setupBilling() {
        if (this.billingClient != null) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
        PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                int b = billingResult.getResponseCode();
                if (b != 0) {
                    if (b == 1) {
                        Log.i(logTag, "onPurchasesUpdated: User canceled the purchase");
                    } else if (b == 5) {
                        Log.e(logTag, "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                    } else if (b != 7) {
                        Log.d(logTag, "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
                    } else {
                        Log.i(logTag, "onPurchasesUpdated: The user already owns this item");
                    }
                } else if (list != null) {
                    Log.d("TEST", "ScratchRoom --- BillingClient.BillingResponseCode.OK");
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else {
                    Log.d(logTag, "Null Purchase List Returned from OK response!");
                }
            }
        };
        this.billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchasesListener).build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Prices are queried only after a successful connection; a disconnect clears
                // billingReady, which makes purchaseSku do nothing.
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                    queryProducts();
                }
            }

            public void onBillingServiceDisconnected() {
                billingReady = false;
            }
        });
    }

    public void showRateDialog() {
        if (rateDialog != null) {
            rateDialog.show();
        }
    }

    /**
     * Adds lucky tickets and shows them on the prize screen. Pack sizes 1 to 5 have their own icon
     * and every other amount uses one shared icon; an open ticket dialog is refreshed to the new
     * count.
     */
    public void awardLuckyTickets(boolean z, int i, ShinningScreen.ShinningActionListener shinningActionListener) {
        ScratchGameStore.addTicketValue(context, 7771, i);
        luckyTicketNumText.setText(String.valueOf(ScratchGameStore.getTicketValue(context, 7771)));
        shinningScreen.setCallBackForAction(shinningActionListener);
        int i2 = i == 1 ? R.drawable.icon_iab_lucky_1_1 : i == 2 ? R.drawable.icon_iab_lucky_1_2 : i == 3 ? R.drawable.icon_iab_lucky_1_3 : i == 4 ? R.drawable.icon_iab_lucky_1_4 : i == 5 ? R.drawable.icon_iab_lucky_1_5 : R.drawable.icon_iab_lucky_2_1;
        shinningScreen.show(false, z, i2, getString(R.string.dialog_receive_something, getString(R.string.lucky_ticket_number, i)), 0);
        if (luckyTicketDialog != null && luckyTicketDialog.isShowing()) {
            luckyTicketDialog.refresh();
        }
    }

    /**
     * Adds owned scratchers for this card and raises totalScratcherCount, so the remaining count
     * shown grows by the same amount.
     */
    public void awardScratchers(boolean z, int i) {
        ScratchGameStore.addMyCardCount(context, cardId, i);
        totalScratcherCount += i;
        playBar.setScratcherNumber(totalScratcherCount - scratcherUsedCount);
        int iconRes = CardRegistry.getCardSnapMap().get(cardId);
        shinningScreen.show(false, z, iconRes, getString(R.string.dialog_receive_something, getString(R.string.scratcher_number, i)), (int) getResources().getDimension(R.dimen.scale_50dp));
    }

    /**
     * Same as awardLuckyTickets, for super tickets.
     */
    public void awardSuperTickets(boolean z, int i, ShinningScreen.ShinningActionListener shinningActionListener) {
        ScratchGameStore.addTicketValue(context, 7772, i);
        superTicketNumText.setText(String.valueOf(ScratchGameStore.getTicketValue(context, 7772)));
        shinningScreen.setCallBackForAction(shinningActionListener);
        int i2 = i == 1 ? R.drawable.icon_iab_super_2_1 : i == 2 ? R.drawable.icon_iab_super_2_2 : i == 3 ? R.drawable.icon_iab_super_1_1 : i == 4 ? R.drawable.icon_iab_super_2_4 : i == 5 ? R.drawable.icon_iab_super_2_5 : R.drawable.icon_iab_super_3_1;
        shinningScreen.show(false, z, i2, getString(R.string.dialog_receive_something, getString(R.string.super_ticket_number, i)), 0);
        if (luckyTicketDialog != null && luckyTicketDialog.isShowing()) {
            luckyTicketDialog.refresh();
        }
    }

    /**
     * Slides the card in from one card width to the left, with overshoot, starting after 400 ms
     * and lasting 800 ms, and starts the star effect.
     */
    public void playEntryAnimation() {
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(800);
        translateAnimation.setStartOffset(400);
        scratchCard.startAnimation(translateAnimation);
        luckyEffect.setIsStart(true);
    }

    /**
     * Launches the purchase flow only if billing is connected, prices are loaded and the SKU is
     * known; otherwise nothing happens and no message is shown. The purchase result arrives later
     * in onPurchasesUpdated.
     */
    public void purchaseSku(String str) {
        if (this.billingReady && this.skuDetailsReady && this.billingClient != null) {
            SkuDetails skuDetails = this.skuDetailsMap.get(str);
            if (skuDetails != null) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                this.billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();
            }
        }
    }

    public void showVideoNotReady() {
        confirmDialog2.setTitle(getString(R.string.mission_watch_video_clip));
        confirmDialog2.setMessage(getString(R.string.toast_video_not_ready));
        confirmDialog2.setActionTitle(getString(R.string.dialog_close));
        confirmDialog2.setActionImage(0);
        confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
            public void onShown() {
            }

            public void onOpen() {
            }

            public void close() {
            }

            public void onAction() {
                confirmDialog2.dismiss();
            }
        });
        confirmDialog2.show(true, false, true, true);
    }

    /**
     * Shows the special offer with the three prize tiles priced from cardPrizes. Each tile starts
     * the purchase of its SKU and stores the card kind (7775, 7776 or 7777) that handlePurchase
     * deals when the purchase comes back. Text is narrowed for some locale codes.
     */
    public void showSpecialOffer() {
        if (tipDialog != null) {
            ClickTracker.playSound(ClickTracker.soundLucky);
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.tip_dialog_top_theme);
            tipDialog.setTitle(getString(R.string.special_offer_title));
            tipDialog.setTitleScaleX(ScratchGameStore.getLocaleCode() == 5554 ? 0.7f : 1.0f);
            tipDialog.setShowCloseButton(false);
            tipDialog.setClosableFromOutside(false);
            tipDialog.setTopView(imageView, (int) getResources().getDimension(R.dimen.scale_300dp), (int) getResources().getDimension(R.dimen.scale_179dp), (int) getResources().getDimension(R.dimen.scale_N85dp));
            RelativeLayout relativeLayout = (RelativeLayout) tipDialog.getDialogContentContainer();
            TextView textView = relativeLayout.findViewById(R.id.id_tip_text);
            switch (ScratchGameStore.getLocaleCode()) {
                case 5553:
                    textView.setTextScaleX(0.75f);
                    break;
                case 5554:
                    textView.setTextScaleX(0.85f);
                    break;
                case 5556:
                    textView.setTextScaleX(0.95f);
                    break;
                case 5558:
                    textView.setTextScaleX(0.85f);
                    break;
                case 5561:
                    textView.setTextScaleX(0.8f);
                    break;
                case 5563:
                    textView.setTextScaleX(0.85f);
                    break;
                default:
                    textView.setTextScaleX(1.0f);
                    break;
            }
            TextView textView2 = relativeLayout.findViewById(R.id.id_jackpot_offer_price);
            TextView textView3 = relativeLayout.findViewById(R.id.id_second_prize_offer_price);
            TextView textView4 = relativeLayout.findViewById(R.id.id_third_prize_offer_price);
            textView2.setText(ArrayUtils.getPrice(cardPrizes[0]));
            textView3.setText(ArrayUtils.getPrice(cardPrizes[1]));
            textView4.setText(ArrayUtils.getPrice(cardPrizes[2]));
            tipDialog.show(true, false, 50, 0, false, 0, 0);
            final AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.tip_jackpot_anim);
            RelativeLayout relativeLayout2 = relativeLayout.findViewById(R.id.id_jackpot_offer);
            relativeLayout2.setBackgroundDrawable(animationDrawable);
            // The frame animations are started from posted runnables, after the dialog has been
            // shown.
            relativeLayout2.post(new Runnable() {
                public void run() {
                    animationDrawable.start();
                }
            });
            final AnimationDrawable animationDrawable2 = (AnimationDrawable) context.getResources().getDrawable(R.drawable.tip_second_anim);
            RelativeLayout relativeLayout3 = relativeLayout.findViewById(R.id.id_second_prize_offer);
            relativeLayout3.setBackgroundDrawable(animationDrawable2);
            relativeLayout3.post(new Runnable() {
                public void run() {
                    animationDrawable2.start();
                }
            });
            final AnimationDrawable animationDrawable3 = (AnimationDrawable) context.getResources().getDrawable(R.drawable.tip_third_anim);
            RelativeLayout relativeLayout4 = relativeLayout.findViewById(R.id.id_third_prize_offer);
            relativeLayout4.setBackgroundDrawable(animationDrawable3);
            relativeLayout4.post(new Runnable() {
                public void run() {
                    animationDrawable3.start();
                }
            });
            relativeLayout2.setOnTouchListener(new View.OnTouchListener() {
                private Rect pressRect;
                private boolean pressInside = true;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.startAnimation(pressInAnimation);
                            pressInside = true;
                            pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            break;
                        case MotionEvent.ACTION_UP:
                            if (pressInside) {
                                ClickTracker.playSound(ClickTracker.soundLucky);
                                String sku = ArrayUtils.getSkuId(cardPrizes[0]);
                                purchaseSku(sku);
                                pendingOfferCardKind = 7775;
                            }
                            view.startAnimation(pressOutAnimation);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (pressRect == null) {
                                pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            }
                            pressInside = pressRect.contains(view.getLeft() + ((int) motionEvent.getX()), view.getTop() + ((int) motionEvent.getY()));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.startAnimation(pressOutAnimation);
                            break;
                    }
                    return true;
                }
            });
            relativeLayout3.setOnTouchListener(new View.OnTouchListener() {
                private Rect pressRect;
                private boolean pressInside = true;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.startAnimation(pressInAnimation);
                            pressInside = true;
                            pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            break;
                        case MotionEvent.ACTION_UP:
                            if (pressInside) {
                                ClickTracker.playSound(ClickTracker.soundLucky);
                                String sku = ArrayUtils.getSkuId(cardPrizes[1]);
                                purchaseSku(sku);
                                pendingOfferCardKind = 7776;
                            }
                            view.startAnimation(pressOutAnimation);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (pressRect == null) {
                                pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            }
                            pressInside = pressRect.contains(view.getLeft() + ((int) motionEvent.getX()), view.getTop() + ((int) motionEvent.getY()));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.startAnimation(pressOutAnimation);
                            break;
                    }
                    return true;
                }
            });
            relativeLayout4.setOnTouchListener(new View.OnTouchListener() {
                private Rect pressRect;
                private boolean pressInside = true;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.startAnimation(pressInAnimation);
                            pressInside = true;
                            pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            break;
                        case MotionEvent.ACTION_UP:
                            if (pressInside) {
                                ClickTracker.playSound(ClickTracker.soundLucky);
                                String sku = ArrayUtils.getSkuId(cardPrizes[2]);
                                purchaseSku(sku);
                                pendingOfferCardKind = 7777;
                            }
                            view.startAnimation(pressOutAnimation);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (pressRect == null) {
                                pressRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            }
                            pressInside = pressRect.contains(view.getLeft() + ((int) motionEvent.getX()), view.getTop() + ((int) motionEvent.getY()));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.startAnimation(pressOutAnimation);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Sharing is offered only for a revealed card that won something.
     */
    public void updateShareButton() {
        if (cardRevealed && cardSource.getWinCount() > 0) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Quitting is allowed only after the card is revealed and never during a free run.
     */
    public void updateQuitButton() {
        quitButton.setEnabled(cardRevealed && !freeCardMode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cutout mode is set before the layout is created in initViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            enableCutoutMode();
        }
        ScratchGameStore.installAdWorkerExceptionFilter();
        context = this;
        removeAds = ScratchGameStore.isRemoveAds(this);
        initViews();
        setupBilling();
        defaultMusicRes = R.raw.dorlador_room;
        currentMusicRes = R.raw.dorlador_room;
        mainHandler = new Handler();
        GuaGuaApplication application = (GuaGuaApplication) getApplication();
        analyticsTracker = application.getTracker(GuaGuaApplication.TrackerId.APP_TRACKER);
        analyticsTracker.setScreenName("FL-ScratchRoom");
        analyticsTracker.enableAdvertisingIdCollection(true);
        analyticsTracker.send(new HitBuilders.AppViewBuilder().build());
        dailyNetWinnings = 0;
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Clearing the card first makes pending posted work skip it; the ads and the billing
        // connection are then released.
        scratchCard = null;
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * A first back press is ignored during a free run, a prize screen or a wheel. Otherwise it
     * closes the topmost open dialog, checked in a fixed order; with none open it shows the result
     * summary instead of leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (freeCardMode || prizeScreenShowing || dialogBusy) {
            return true;
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            return true;
        } else if (confirmDialog2.isShowing()) {
            confirmDialog2.dismiss();
            return true;
        } else if (resultDialog.isShowing()) {
            resultDialog.dismiss();
            return true;
        } else if (luckyTicketDialog.isShowing()) {
            luckyTicketDialog.dismiss();
            return true;
        } else if (playCardDialog != null && playCardDialog.isDialogShowing()) {
            playCardDialog.dismiss();
            return true;
        } else if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
            return true;
        } else if (tipDialog == null || !tipDialog.isShowing()) {
            showResult();
            return true;
        } else {
            tipDialog.dismiss(false);
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the visit length measured from resumeTimeMillis.
        analyticsTracker.send(new HitBuilders.TimingBuilder().setCategory("FL - Scratchroom Duration").setValue(System.currentTimeMillis() - resumeTimeMillis).setVariable("Scratchroom Duration").setLabel("Scratchroom Duration").build());
        if (!AppSettings.muted) {
            ClickTracker.stopMusic();
            ClickTracker.releaseMusic();
        }
        // Saves the stats and the play state so initViews can resume the play next time, and
        // clears the fresh-play flag.
        ScratchGameStore.setStatsTopPrize(this, topPrizeStat);
        ScratchGameStore.addLuckyHourCount(this, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), dailyNetWinnings);
        ScratchGameStore.addLuckyScratcherCount(this, cardId, dailyNetWinnings);
        dailyNetWinnings = 0; // recorded: the next pause adds only what is won after it
        ScratchGameStore.setPlayTopPrize(this, highestPrize);
        ScratchGameStore.setPlayTotalTickets(this, cardsScratchedCount);
        ScratchGameStore.setRedeemEnabled(this, false);
        ScratchGameStore.setPlayCardId(this, cardId);
        ScratchGameStore.setPlayUsedCard(this, scratcherUsedCount);
        if (scratchEffectOn && scratchCard != null && sensorManager != null) {
            sensorManager.unregisterListener(scratchCard);
        }
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        IronSource.onPause(this);
        // The video listener is kept while a video is playing, since the reward callback can
        // arrive while this screen is paused.
        if (!videoShowing) {
            IronSource.removeRewardedVideoListener();
        }
        if (!removeAds) {
            refreshHandler.removeCallbacks(loadNativeAdTask);
        }
        // onResume compares the next resume against this time to detect an expired session.
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();
    }

    @Override
    @TargetApi(19)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && ScratchGameStore.isLargeScreen(this)) {
            // Hides the system bars in immersive sticky mode, only on large screens, each time the
            // window gains focus.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        GuaGuaApplication.currentScreen = 900004;
        // After more than 900000 ms (15 minutes) in the background, the session is marked expired
        // and the room finishes.
        if (resumeTimeMillis - GuaGuaApplication.lastPauseTime > 900000) {
            GuaGuaApplication.sessionExpired = true;
            finish();
            return;
        }
        GuaGuaApplication.setCurrentActivity(this);
        // The certificate drawing reads this density for all its dp measurements.
        ScreenScale.scale = getResources().getDisplayMetrics().density;
        if (!removeAds) {
            refreshHandler.post(loadNativeAdTask);
        }
        ScratchGameStore.resetDailyStatsIfNewDay(this);
        SharedPreferences sharedPreferences = getSharedPreferences("USER_DATA", MODE_PRIVATE);
        if (sharedPreferences != null) {
            if (!AppSettings.muted) {
                ClickTracker.stopMusic();
                ClickTracker.releaseMusic();
                ClickTracker.loadMusic(this, currentMusicRes);
                ClickTracker.playMusic();
            }
            topPrizeStat = sharedPreferences.getInt("STATS_TOP_PRIZE", 0);
        }
        // Reloaded on each resume, so prizes won elsewhere are known before the next claim.
        prizeHistory = ScratchGameStore.getCardPrizes(this, cardId);
        if (scratchEffectOn) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(scratchCard, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        IronSource.onResume(this);
        // Coming back from a video, the listener is still registered from before it started, so
        // only the flag is cleared.
        if (videoShowing) {
            videoShowing = false;
        } else {
            IronSource.setRewardedVideoListener(rewardedVideoListener);
        }
    }

    /**
     * Loads a native ad whenever it runs while auto refresh is on; onResume and refreshNativeAd
     * post it.
     */
    Runnable loadNativeAdTask = new Runnable() {
        public void run() {
            if (autoRefreshAd) {
                loadNativeAd();
            }
        }
    };
    private boolean autoRefreshAd = true;
    /**
     * Free run counter kept as text. It is parsed back to a number each time it is decreased or
     * checked.
     */
    private String freeCardCountText;
    private TextView freeCardNumberText;
    private View freeCardNumberBg;
    private RelativeLayout adContainer;

    /**
     * Only the reward callback acts. The flags set by the prompt choose between a free run,
     * game-over scratchers and repeating the wheel reward; the work is posted to mainHandler,
     * which was created in onCreate.
     */
    RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        public void onRewardedVideoAvailabilityChanged(boolean available) {
        }

        public void onRewardedVideoAdOpened() {
        }

        public void onRewardedVideoAdClosed() {
        }

        public void onRewardedVideoAdStarted() {
        }

        public void onRewardedVideoAdEnded() {
        }

        public void onRewardedVideoAdRewarded(Placement placement) {
            if (doubleRewardPending) {
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        enterFreeCardMode();
                    }
                }, 300);
            } else if (gameOverReward) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        awardScratchers(true, bonusScratcherCount);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    public void run() {
                        switch (rewardType) {
                            case actionCoin:
                                ScratchGameStore.addMoney(context, rewardAmount);
                                break;
                            case actionRuby:
                                actionBar.setRuby(context, ScratchGameStore.addRuby(context, rewardAmount));
                                break;
                            case actionLuckyTicket:
                                luckyTicketNumText.setText(String.valueOf(ScratchGameStore.addTicketValue(context, 7771, rewardAmount)));
                                break;
                        }
                        shinningScreen.show(false, true, rewardIconRes, rewardMessage, rewardIconSize);
                    }
                });
            }
        }

        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        }

        public void onRewardedVideoAdClicked(Placement placement) {
        }
    };

    /**
     * Builds the certificate in doInBackground and saves it to the shared image store, then offers
     * the saved image to a share chooser on the UI thread. A missing bitmap or a failed insert
     * leaves uri null, and the player gets an error toast instead of the chooser.
     */
    private class ShareImageTask extends AsyncTask<Void, Void, Void> {
        String uri;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Bitmap createCertificateBitmap = createCertificateBitmap();
                if (createCertificateBitmap != null) {
                    this.uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), createCertificateBitmap, "card_" + System.currentTimeMillis(), null);
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, getResources().getString(R.string.toast_mobile_error), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (uri == null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, getResources().getString(R.string.toast_mobile_error), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.share_brandmark));
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_brandmark));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            context.startActivity(Intent.createChooser(intent, getResources().getString(R.string.save_to)));
        }
    }
}
