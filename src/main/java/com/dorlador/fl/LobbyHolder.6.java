package com.dorlador.fl;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.dorlador.fl.widget.ActionBarNew;
import com.dorlador.fl.widget.BonusShowcase;
import com.dorlador.fl.widget.BuyCardDialog;
import com.dorlador.fl.widget.ConfirmDialog;
import com.dorlador.fl.widget.FancyDialog;
import com.dorlador.fl.widget.LeaveDialog;
import com.dorlador.fl.widget.LoadingView;
import com.dorlador.fl.widget.LobbyPageIndicator;
import com.dorlador.fl.widget.PirateDialog;
import com.dorlador.fl.widget.PlayCardDialog;
import com.dorlador.fl.widget.RateDialog;
import com.dorlador.fl.widget.SettingDialog;
import com.dorlador.fl.widget.ShinningScreen;
import com.dorlador.fl.widget.ShopShowcase;
import com.dorlador.fl.widget.SnowEffectView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import app.common.ArrayUtils;
import app.common.ClickTracker;
import app.common.ScratchGameStore;

import app.data.AppSettings;
import data.LobbyPagerAdapter;
import app.data.ScreenScale;
import app.data.TimeOfDay;

import pages.ChestPage;
import pages.CouponPage;
import pages.HomePage;
import pages.SpinPage;
import pages.VideoPage;

public class LobbyHolder extends FragmentActivity {

    /**
     * These flags are static, so every lobby instance and the tick listener share them. They are
     * cleared when an hour rolls over or a count finishes.
     */
    public static boolean countdownActive;
    public static boolean fullChestDone;

    private View fadingEdge;
    private View fadingEdgeHalloween;
    private View coinView;
    private View rightPanel;
    private com.android.billingclient.api.b_2 billingClient;
    private View centerPanel;
    private boolean pendingFlag;
    private ImageView hangGiftImage;
    private SnowEffectView snowView;
    private LoadingView loadingView;
    private ConfirmDialog confirmDialog;
    private ConfirmDialog confirmDialog2;
    private LeaveDialog leaveDialog;
    private FancyDialog eventDialog;
    private FancyDialog bonusDialog;
    private FancyDialog giftDialog;
    private FancyDialog rewardDialog;
    private FancyDialog countdownDialog;
    private FancyDialog hourlyDialog;
    private PirateDialog pirateDialog;
    private PlayCardDialog playCardDialog;
    private BuyCardDialog buyCardDialog;
    private SettingDialog settingDialog;
    private RateDialog rateDialog;
    private ShinningScreen shinningScreen;
    private Context context;
    private RelativeLayout lobbyLayout;
    private boolean adsDisabled;
    private Handler adHandler;
    private NativeAd nativeAd;
    ClickTracker.Listener interstitialCallback;
    FancyDialog.DialogCallback dialogCallback;
    private boolean isActive;
    public Intent targetIntent;
    public ActionBarNew actionBar;
    private boolean isDoublePrizeDisabled;
    private ViewPager viewPager;
    private LobbyPageIndicator pageIndicator;
    private LobbyPagerAdapter pagerAdapter;
    private ValueAnimator animator;
    private ScratchGameStore.TickListener countdownListener;
    /**
     * -1 means no second has been handled yet, so the first tick always goes through.
     */
    private int lastCountdownValue;
    private boolean countdownFinished;
    private Tracker tracker;
    private int currentCard;
    private long startTime;
    private int counterValue;
    private boolean inputLocked;
    private boolean dialogShowing = false;
    private boolean isDoubleVideoPending = false;
    private boolean dialogPending = false;
    private boolean bonusPending = false;
    private boolean hasPendingExtra = false;
    private Handler uiHandler = new Handler();
    private Handler delayHandler = new Handler();
    Runnable adRefreshTask;
    private RewardedVideoListener rewardedListener;

    @Override
    protected void onDestroy() {
        // The field is cleared after release so the client is not released twice.
        if (billingClient != null) {
            billingClient.b();
            billingClient = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key is handled here. Repeats go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back does nothing while input is locked or the shining screen plays. Otherwise each
            // press closes only the first open dialog in this order.
            if (inputLocked) {
                return true;
            } else if (shinningScreen != null && shinningScreen.isPlaying()) {
                return true;
            } else if (leaveDialog != null && leaveDialog.isOpen()) {
                leaveDialog.dismiss();
            } else if (confirmDialog != null && confirmDialog.isOpen()) {
                confirmDialog.dismiss();
            } else if (settingDialog != null && settingDialog.isOpen()) {
                settingDialog.dismiss();
            } else if (rateDialog != null && rateDialog.isOpen()) {
                rateDialog.dismiss();
            } else if (bonusDialog != null && bonusDialog.isOpen()) {
                bonusDialog.dismiss(false);
            } else if (hourlyDialog != null && hourlyDialog.isOpen()) {
                hourlyDialog.dismiss(false);
            } else if (countdownDialog != null && countdownDialog.isOpen()) {
                countdownDialog.dismiss(false);
            } else if (buyCardDialog != null && buyCardDialog.isOpen()) {
                buyCardDialog.dismiss();
            } else if (playCardDialog != null && playCardDialog.isOpen()) {
                playCardDialog.dismiss();
            } else if (pirateDialog != null && pirateDialog.isOpen()) {
                pirateDialog.dismiss();
            } else {
                // With no dialog open, back first returns to page 2. Only from page 2 does it
                // offer the leave dialog.
                if (pageIndicator.getCurrentPage() != 2) {
                    viewPager.setCurrentItem(2, true);
                } else {
                    if (leaveDialog != null && !leaveDialog.isOpen())
                        leaveDialog.showDialog(true);
                }
            }
            // Every first back press is consumed, so the activity is never finished by back
            // directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sound player is reset only when sound is on, which matches onResume, where it is
        // loaded only in that case.
        if (!AppSettings.silence) {
            ClickTracker.release();
            ClickTracker.init();
        }
        IronSource.onPause(this);

        // While a double-prize video is playing, the listener stays registered so the reward
        // callback can still arrive after the activity pauses.
        if (!isDoubleVideoPending) {
            IronSource.removeRewardedVideoListener();
        }

        if (!adsDisabled) {
            adHandler.removeCallbacks(adRefreshTask);
        }

        hangGiftImage.clearAnimation();
        hangGiftImage.setVisibility(View.GONE);

        // When an exit is pending, the confirm dialog is closed so it does not stay open behind
        // it. onResume clears the flag.
        if (GuaGuaApplication.exitPending && confirmDialog.isOpen()) {
            confirmDialog.dismiss();
        }

        if (animator != null) {
            animator.cancel();
            // Marking the count finished makes any onFinish that arrives after the cancel return
            // at once. onResume clears both values before it starts a new count.
            lastCountdownValue = -1;
            countdownFinished = true;
        }

        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();

        // Time spent in the lobby is measured from startTime, which is set in onResume.
        tracker.send(new HitBuilders.TimingBuilder()
                .setCategory("FL - LobbyHolder Duration")
                .setValue(System.currentTimeMillis() - startTime)
                .setVariable("LobbyHolderVariable").setLabel("LobbyHolderLabel")
                .build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        GuaGuaApplication.screenId = 900002;
        GuaGuaApplication.exitPending = false;

        // Resume in place only within 15 minutes of the last pause
        if (!GuaGuaApplication.adShowing && (startTime - GuaGuaApplication.lastPauseTime) <= 900000L) {
            // A pending extra stops the whole resume here, before the session, ads and counter are
            // restarted.
            if (hasPendingExtra) {
                return;
            }

            // Any of these flags means the resume follows a dialog or video that showed the
            // loading view, so it is hidden again.
            if (isDoubleVideoPending || dialogShowing || isActive || dialogPending || bonusPending) {
                loadingView.hide();
            }
            GuaGuaApplication.startSession(this);

            IronSource.onResume(this);

            // A return from the double-prize video keeps the listener that is already set and only
            // clears the flag. Any other resume registers the listener again.
            if (isDoubleVideoPending) {
                isDoubleVideoPending = false;
            } else {
                IronSource.setRewardedVideoListener(rewardedListener);
            }

            dialogShowing = false;
            dialogPending = false;
            bonusPending = false;
            // A page that reports it is not ready sends the user back through openLauncher.
            updatePageState(pageIndicator.getCurrentPage());

            ScreenScale.scale = getResources().getDisplayMetrics().density;

            if (!adsDisabled) {
                adHandler.post(adRefreshTask);
            }

            ScratchGameStore.resetDailyStatsIfNewDay(this);
            // The redeem flag makes this settlement run once. It stays off until something else
            // clears it, for example the daily reset above.
            if (!ScratchGameStore.isRedeemEnabled(this)) {
                ScratchGameStore.updateDailyStats(this);
                ScratchGameStore.settleWinnings(this);
                ScratchGameStore.updateGoldAmount(this,
                        ScratchGameStore.getMoney(this));
                ScratchGameStore.updateScratcherAmount(this);
                ScratchGameStore.addStatsTotalTickets(this,
                        ScratchGameStore.getPlayTotalTickets(this));
                ScratchGameStore.resetPlayCard(this);
                ScratchGameStore.setRedeemEnabled(this, true);
            }

            // A startup ad being shown, or the theme prompt below, later stops the page indicator
            // from showing its new-item bubble.
            boolean adShown = tryShowStartupAd();

            SharedPreferences sharedPreferences = getSharedPreferences(
                    "USER_DATA", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                AppSettings.silence = sharedPreferences.getBoolean(
                        "SILENCE_SWITCH", false);
                AppSettings.quotes = sharedPreferences.getBoolean(
                        "QUOTES_SWITCH", true);
                AppSettings.vibration = sharedPreferences.getBoolean(
                        "VIBRATION_SWITCH", false);
                AppSettings.scratchEffect = sharedPreferences.getBoolean(
                        "SCRATCH_EFFECT_SWITCH", true);
                AppSettings.autoMark = sharedPreferences.getBoolean(
                        "AUTO_MARK_SWITCH", true);
                AppSettings.notification = sharedPreferences.getBoolean(
                        "NOTIFICATION_SWITCH", true);

                AppSettings.musicVolume = sharedPreferences.getFloat(
                        "MUSIC_VOLUMN", 0.8f);
                AppSettings.soundVolume = sharedPreferences.getFloat(
                        "SOUND_VOLUMN", 0.5f);
                actionBar.setSilenceBtn(AppSettings.silence);
                if(!AppSettings.silence){
                    // The lucky-effect sound is kept across resumes. Any other sound is chosen
                    // again each time.
                    if(currentCard != R.raw.dorlador_lucky_effect)
                        currentCard = ClickTracker.pickSoundId();

                    // The sound player is released and set up again so that only the chosen sound
                    // is loaded.
                    ClickTracker.release();
                    ClickTracker.init();
                    ClickTracker.loadSound(this, currentCard);
                    ClickTracker.bindListener(false, interstitialCallback);
                }

                // This prompt is shown only until it has appeared once. onShow stores that it was
                // asked.
                if (!ScratchGameStore.isEverAskXmasTheme(this)
                        && !GuaGuaApplication.xmasPromptDisabled) {
                    final ImageView xmasIcon = new ImageView(context);
                    eventDialog.setTitle(getString(R.string.dialog_theme_xmas));
                    eventDialog.setCustomView(xmasIcon,
                            (int) getResources().getDimension(R.dimen.scale_250dp),
                            (int) getResources().getDimension(R.dimen.scale_177dp),
                            (int) getResources().getDimension(R.dimen.scale_N81dp));
                    eventDialog.setClosableFromOutside(false);
                    eventDialog.setCloseVisible(true);

                    FancyDialog.DialogCallback callback = new FancyDialog.DialogCallback() {

                        @Override
                        public void onShow() {
                            AnimationDrawable animation = (AnimationDrawable) ContextCompat
                                    .getDrawable(context, R.drawable.gift_box_xmas);
                            xmasIcon.setImageDrawable(animation);
                            // The frame animation is started in a post so that it runs after the
                            // icon has been laid out.
                            xmasIcon.post(new Runnable() {
                                @Override
                                public void run() {
                                    animation.start();
                                }
                            });
                            ScratchGameStore.setEverAskXmasTheme(context, true);
                        }

                        @Override
                        public void onActionClick() {
                            ClickTracker.play(ClickTracker.DEFAULT_SOUND);
                            // 1002: Christmas theme
                            AppSettings.theme = 1002;
                            ScratchGameStore.setTheme(context, 1002);
                            pageIndicator.applyTheme();
                            lobbyLayout
                                    .setBackgroundResource(R.drawable.bg_lobby_xmas);
                            snowView.setVisibility(View.VISIBLE);
                            snowView.setIsStart(true);
                            fadingEdge.setVisibility(View.GONE);
                            fadingEdgeHalloween.setVisibility(View.GONE);
                            coinView.setVisibility(View.VISIBLE);
                            rightPanel.setVisibility(View.VISIBLE);
                            centerPanel.setVisibility(View.VISIBLE);

                            ((HomePage) pagerAdapter.getPage(0)).refresh();
                            ((SpinPage) pagerAdapter.getPage(1)).refresh();
                            ((ChestPage) pagerAdapter.getPage(2)).refresh();
                            ((CouponPage) pagerAdapter.getPage(3)).refresh();
                            ((VideoPage) pagerAdapter.getPage(4)).refresh();

                            // If the gift dialog is open, its icon is rebuilt to match the new
                            // theme. Otherwise only the indicator bubble is updated.
                            if (giftDialog.isOpen()) {
                                final ImageView giftIcon = new ImageView(context);
                                giftDialog.setCustomView(giftIcon, (int) getResources()
                                                .getDimension(R.dimen.scale_250dp),
                                        (int) getResources().getDimension(R.dimen.scale_177dp),
                                        (int) getResources().getDimension(R.dimen.scale_N92dp));
                                int iconId = R.drawable.gift_box;
                                // 1001: Halloween theme, 1002: Christmas theme
                                switch (ScratchGameStore.getTheme(context)) {
                                    case 1001:
                                        iconId = R.drawable.gift_box_halloween;
                                        break;
                                    case 1002:
                                        iconId = R.drawable.gift_box_xmas;
                                        break;
                                }
                                final AnimationDrawable animation = (AnimationDrawable) ContextCompat
                                        .getDrawable(context, iconId);
                                giftIcon.setImageDrawable(animation);
                                giftIcon.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        animation.start();
                                    }
                                });
                                giftDialog.refreshContent();
                            } else {
                                pageIndicator.setTriggerBubble(
                                        AppSettings.bonusPage && ShopShowcase.hasNew);
                                pageIndicator.invalidate();
                            }

                            eventDialog.dismiss(false);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onResult(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
                        }

                        @Override
                        public void close() {
                        }
                    };
                    eventDialog.setCallBack(callback);

                    LayoutInflater.from(this).inflate(R.layout.dialog_content_event,
                            eventDialog.getDialogContentContainer());
                    ((TextView) ((RelativeLayout) eventDialog
                            .getDialogContentContainer())
                            .findViewById(R.id.id_event_des))
                            .setText(R.string.dialog_theme_text_xmas);
                    eventDialog.setActionImage(0);
                    eventDialog.setActionText(getString(R.string.dialog_celebrate), -1);
                    eventDialog.showDialog(true, false, 50, 0, false, 0, 0);

                    eventDialog.setTheme(1002);
                    // The open theme dialog counts as a shown popup, so the new-item bubble is
                    // kept off.
                    adShown = true;
                }
            }

            actionBar.updateMoney(context,
                    ScratchGameStore.getMoney(this));
            actionBar.updateRuby(context,
                    ScratchGameStore.getRuby(this));
            if (hangGiftImage != null) {
                // Swings the hanging gift between -12 and 12 degrees around its top centre, 720 ms
                // each way, forever. onPause clears it.
                Animation hangAnim = new RotateAnimation(-12f, 12f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                hangAnim.setDuration(720);
                hangAnim.setRepeatMode(Animation.REVERSE);
                hangAnim.setRepeatCount(Animation.INFINITE);

                final AnimationDrawable animation = (AnimationDrawable) ContextCompat
                        .getDrawable(context, R.drawable.hang_gift);
                hangGiftImage.setImageDrawable(animation);
                hangGiftImage.post(new Runnable() {
                    @Override
                    public void run() {
                        animation.start();
                        hangGiftImage.startAnimation(hangAnim);
                        hangGiftImage.setVisibility(View.VISIBLE);
                    }
                });
            }

            ShopShowcase.preload(this);

            updatePageIndicator();
            pageIndicator.setTriggerBubble(!adShown && AppSettings.bonusPage && ShopShowcase.hasNew);

            // Any earlier count is cancelled before the state is reset, so only one animator
            // drives countdownListener.
            if (animator != null) {
                animator.cancel();
            }
            lastCountdownValue = -1;
            countdownFinished = false;
            countdownListener = new ScratchGameStore.TickListener() {

                @Override
                public void onTick(int seconds) {
                    // The animator can report the same whole second on several frames, so repeats
                    // are dropped and each second is handled once.
                    if (lastCountdownValue == seconds) {
                        return;
                    }
                    lastCountdownValue = seconds;

                    // Splits the remaining seconds of the period, e.g. 3725 gives hours 1, left
                    // 125, minutes 2, secs 5.
                    int left = seconds % 3600;
                    int hours = seconds / 3600;
                    int minutes = left / 60;
                    int secs = left % 60;

                    // 59:59 within the hour means a full hour has just rolled over, so the hourly
                    // countdown is cleared and the dialogs are refreshed.
                    if (minutes == 59 && secs == 59) {
                        countdownActive = false;
                        delayHandler.removeCallbacks(dialogRefreshTask);
                        delayHandler.post(dialogRefreshTask);
                    }

                    if (countdownActive || fullChestDone) {
                        ChestPage page = ((ChestPage) pagerAdapter.getPage(2));

                        // The hourly countdown dialog shows only the part within the current hour
                        // (left), not the whole remaining time.
                        if (countdownActive && page != null) {
                            page.updateHourly(left);

                            if (countdownDialog != null && countdownDialog.isOpen()) {
                                countdownDialog
                                        .setActionText(getString(R.string.next_in_time,
                                                TimeOfDay.formatMinutesSeconds(context, minutes, secs)),
                                                0xFFBBBBBB);
                            }
                        }

                        if (fullChestDone && page != null) {
                            page.updateFull(seconds);

                            // Shows hours and minutes while at least an hour remains, then
                            // switches to minutes and seconds.
                            if (hourlyDialog != null && hourlyDialog.isOpen()) {
                                hourlyDialog
                                        .setActionText(getString(R.string.next_in_time,
                                                hours > 0 ? TimeOfDay
                                                        .formatHoursMinutes(context, hours,
                                                                minutes)
                                                        : TimeOfDay
                                                        .formatMinutesSeconds(context, minutes,
                                                                secs)),
                                                0xFFBBBBBB);
                            }
                        }
                    }

                    if (ShopShowcase.hasNew) {
                        HomePage page = ((HomePage) pagerAdapter.getPage(0));
                        if (page != null) {
                            page.updateTimer(seconds);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Cancelling the animator can end the count too, so the flag makes sure one
                    // run's finish is handled only once.
                    if (countdownFinished) {
                        return;
                    }
                    lastCountdownValue = -1;
                    countdownFinished = true;

                    // The seconds are read again from the time of day, so the next run starts from
                    // the real remaining time.
                    final int seconds = ScratchGameStore.getCurrentTimeOfDay().getSecondsLeft();

                    if (animator != null) {
                        animator.cancel();
                    }

                    // Close to the end: restart the counter only after it has run out
                    if (seconds > 10) {
                        countdownActive = false;
                        fullChestDone = false;

                        delayHandler.removeCallbacks(dialogRefreshTask);
                        delayHandler.post(dialogRefreshTask);

                        animator = ScratchGameStore.animateCounter(seconds, seconds,
                                seconds * 1000, countdownListener);
                    } else {
                        // The wait is one second past the remaining time, e.g. 4 seconds left
                        // gives 5000 ms, so the next read falls in the new period.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countdownActive = false;
                                fullChestDone = false;

                                delayHandler.removeCallbacks(dialogRefreshTask);
                                delayHandler.post(dialogRefreshTask);

                                final int extra = ScratchGameStore.getCurrentTimeOfDay()
                                        .getSecondsLeft();

                                animator = ScratchGameStore.animateCounter(extra, extra,
                                        extra * 1000, countdownListener);
                            }
                        }, (seconds + 1) * 1000);
                    }
                }
            };
            int seconds = ScratchGameStore.getCurrentTimeOfDay().getSecondsLeft();
            // Counts from the seconds left in the current period down, with one second of
            // animation per counted second, e.g. 300 gives 300000 ms.
            animator = ScratchGameStore.animateCounter(seconds, seconds, seconds * 1000,
                    countdownListener);
        } else {
            // After an ad, or a pause longer than 15 minutes, the lobby is not resumed in place.
            openLauncher();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied only on large screens. It is set again each time focus returns
        // because the system can clear these flags.
        if (hasFocus && ScratchGameStore.isLargeScreen(this)) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
                                    // bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status
                                    // bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void showRewardedVideo(String placement) {
        if (IronSource.isRewardedVideoAvailable()) {
            // Both flags are set before the video starts, so the pause it causes keeps the
            // rewarded listener.
            isDoublePrizeDisabled = true;
            isDoubleVideoPending = true;
            IronSource.showRewardedVideo(placement);
        } else {
            showVideoNotReadyDialog();
        }
    }

    public void showVideoNotReadyDialog() {
        confirmDialog2.setTitle(getString(R.string.mission_watch_video_clip));
        confirmDialog2.setMessage(getString(R.string.toast_video_not_ready));
        confirmDialog2.setActionTitle(getString(R.string.dialog_close));
        confirmDialog2.setActionImage(0);
        confirmDialog2.setCallBack(new ConfirmDialog.Callback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onActionClick() {
                confirmDialog2.dismiss();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void close() {
            }
        });
        confirmDialog2.showDialog(true, false, true, true);
    }

    /**
     * Page 2 is always treated as available and is only reset. Other pages that are not ready send
     * the user back through openLauncher. An index outside 0 to 4 changes nothing.
     */
    public void updatePageState(int page) {
        boolean available = true;
        switch (page) {
            case 0:
                available = ((HomePage) pagerAdapter.getPage(0)).isReady();
                break;
            case 1:
                available = ((SpinPage) pagerAdapter.getPage(1)).isAvailable();
                break;
            case 2:
                ((ChestPage) pagerAdapter.getPage(2)).reset();
                break;
            case 3:
                available = ((CouponPage) pagerAdapter.getPage(3)).isAvailable();
                break;
            case 4:
                VideoPage videoPage = (VideoPage) pagerAdapter.getPage(4);
                // The video page is told about video availability before it is asked if it is
                // ready.
                videoPage.setVideoAvailable(IronSource.isRewardedVideoAvailable());
                available = videoPage.isReady();
                break;
        }

        if (!available) {
            openLauncher();
        }
    }

    public void updatePageIndicator() {
        // Page 2 opens only when more than one scratcher is unlocked. A null result leaves its
        // state as it was.
        int[] scratchers = ScratchGameStore.getUnlockedScratchers(this);
        if (scratchers != null) {
            pageIndicator.setPageOpened(2, scratchers.length > 1);
        }

        pageIndicator.setPageOpened(1, AppSettings.hasBonusPage);
        pageIndicator.setPageOpened(0, ShopShowcase.hasNew);
        // The coupon page opens only when lastSpecialItem is nonzero and differs from the item
        // count.
        pageIndicator.setPageOpened(3,
                AppSettings.lastSpecialItem != 0
                && AppSettings.lastSpecialItem != ArrayUtils.getItemCount(this));
        pageIndicator.setPageOpened(4, BonusShowcase.hasBonus(this));
        pageIndicator.invalidate();
    }

    public void updateIndicatorVisibility(boolean removeCoupon) {
        // When true, the coupon page is closed no matter what the item state is.
        if (removeCoupon) {
            pageIndicator.setPageOpened(3, false);
        } else {
            pageIndicator.setPageOpened(3,
                    AppSettings.lastSpecialItem != 0
                    && AppSettings.lastSpecialItem != ArrayUtils
                    .getItemCount(this));
        }
        pageIndicator.invalidate();
    }

    public long showGoldReward(boolean withVideo, int amount) {
        // Gold rewards from here always pass true as the second flag.
        return showGoldRewardWithVideo(withVideo, true, amount);
    }

    public void showDefaultRubyReward(boolean showIcon, int amount) {
        showRubyReward(showIcon, amount, R.drawable.icon_iab_ruby_1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
