package com.dorlador.fl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.android.billingclient.api.SkuDetails;
import com.dorlador.fl.widget.ActionBarNew;
import com.dorlador.fl.widget.BonusShowcase;
import com.dorlador.fl.widget.BuyCardDialog;
import com.dorlador.fl.widget.ConfirmDialog;
import com.dorlador.fl.widget.FancyDialog;
import com.dorlador.fl.widget.GuildPanel;
import com.dorlador.fl.widget.LeaveDialog;
import com.dorlador.fl.widget.LoadingView;
import com.dorlador.fl.widget.LobbyPageIndicator;
import com.dorlador.fl.widget.NativeAdPanelNew;
import com.dorlador.fl.widget.PirateDialog;
import com.dorlador.fl.widget.PlayCardDialog;
import com.dorlador.fl.widget.RateDialog;
import com.dorlador.fl.widget.SettingDialog;
import com.dorlador.fl.widget.ShinningScreen;
import com.dorlador.fl.widget.ShopShowcase;
import com.dorlador.fl.widget.SnowEffectView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import java.util.ArrayList;
import java.util.HashMap;

import app.common.AnimationFactory;
import app.common.ClickTracker;
import app.common.FormatStrings;
import app.common.ScratchGameStore;

import app.card.CardRegistry;

import app.data.AppSettings;
import data.LobbyPagerAdapter;
import app.data.ScreenScale;
import app.data.TimeOfDay;

import model.BattleTables;
import model.GuildStats;
import model.PirateInfo;

import pages.BonusPageFragment;
import pages.CollectionPageFragment;
import pages.NewsPageFragment;
import pages.ScratcherPageFragment;
import pages.ShopPageFragment;

import app.shop.ShopItems;

/**
 * This is the lobby screen. It hosts a five-page ViewPager, the action bar, every lobby dialog,
 * and the theme, rewarded-video and purchase flows.
 */
public class LobbyHolder extends FragmentActivity {

  // --------- Properties ----------------

  private ImageView                    backgroundImage;

  private boolean                      adsDisabled;
  private boolean                      isDoublePrizeDisabled;
  private int                          pendingAction;
  private boolean                      isActive;

  private SnowEffectView               snowView;
  private View                         coinView;
  private View                         fadingEdge;
  private View                         fadingEdgeHalloween;
  private View                         rightPanel;
  private View                         centerPanel;

  private Context                      context;
  private ViewPager                    viewPager;
  private RelativeLayout               rootLayout;
  public ActionBarNew                  actionBar;

  private PirateDialog                  pirateDialog;
  private BuyCardDialog                 buyCardDialog;
  private PlayCardDialog                playCardDialog;
  private SettingDialog                 settingDialog;
  private LoadingView                   loadingView;
  private RateDialog                    rateDialog;

  private FancyDialog                   hourlyDialog;
  private FancyDialog                   countdownDialog;
  private FancyDialog                   eventDialog;
  private FancyDialog                   bonusDialog;
  private FancyDialog                   giftDialog;
  private FancyDialog                   rewardGiftDialog;

  private LobbyPagerAdapter            pagerAdapter;
  private LobbyPageIndicator           pageIndicator;
  private GuildPanel                   guildPanel;
  private NativeAdPanelNew             nativeAdPanel;
  private LeaveDialog                   leaveDialog;

  public static boolean                 fullChestDone;
  public static boolean                 countdownActive;
  private boolean                      freeSpinGranted;

  private ShinningScreen               shinningScreen;

  private boolean                       isDoubleVideoPending = false;
  private boolean                       dialogShowing = false;
  private boolean                       dialogPending = false;
  private boolean                       bonusPending = false;
  private boolean                       hasPendingExtra = false;
  private boolean                       awaitingVideoReward;
  private int                          pendingPage;

  private Handler                      uiHandler = new Handler();
  private Handler                      delayHandler = new Handler();
  private Handler                      adHandler;

  private Tracker                      analyticsTracker;

  private int                          currentCard;

  private ArrayList<Integer>           cardIdList = new ArrayList<>();
  /**
   * Card id to ruby price for locked cards. It is read as the price when a locked card is opened
   * for purchase.
   */
  public HashMap<Integer, Integer>     cardIdToValue = new HashMap<>();
  /**
   * Membership decides whether playing a card clears its "new" mark.
   */
  public HashMap<Integer, Integer>     cardIdToCount = new HashMap<>();

  private RelativeLayout               confirmOverlay;
  private ConfirmDialog                confirmDialog;
  private ConfirmDialog                confirmDialog2;

  private ScratchGameStore.TickListener countdownListener;
  private int                          lastCountdownValue;
  private boolean                      countdownFinished;
  private ValueAnimator                animator;

  /**
   * Holds the last intent used to start the scratch room.
   */
  public Intent                        pendingIntent;

  ClickTracker.ClickCallback           interstitialCallback;

  private com.android.billingclient.api.b_2 billingClient;
  private boolean                      billingReady;
  private HashMap<String, SkuDetails>  skuDetailsMap;
  Runnable                             pendingRunnable;

  // --------- Lifecycle ----------------

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Display-cutout handling exists only from API level 28, so older devices skip it.
    if (Build.VERSION.SDK_INT >= 28) {
      allowDisplayCutout();
    }
    context = this;
    // The density is stored before any view is inflated, so later code in this method can read
    // ScreenScale.scale.
    ScreenScale.scale = getResources().getDisplayMetrics().density;
    ScratchGameStore.installAdWorkerExceptionFilter();
    // The window flag is set before setContentView, so the layout is created in a
    // hardware-accelerated window.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    setContentView(R.layout.activity_lobby_holder);
    // 设置主题
    AppSettings.theme = ScratchGameStore.getTheme(this);
    // 设置背景
    rootLayout = (RelativeLayout) findViewById(R.id.id_root_view);
    // Themes 1000, 1001 and 1002 select the plain, Halloween and Christmas backgrounds. Any other
    // value leaves the layout's own background.
    switch (AppSettings.theme) {
      case 1000:
        rootLayout.setBackgroundResource(R.drawable.bg_lobby);
        break;
      case 1001:
        rootLayout.setBackgroundResource(R.drawable.bg_lobby_halloween);
        break;
      case 1002:
        rootLayout.setBackgroundResource(R.drawable.bg_lobby_xmas);
        break;
      default:
        break;
    }

    adsDisabled = ScratchGameStore.isNotificationSwitchOn(context);

    // 初始化IAB
    initBilling();

    // A stored balance of -1 marks a player with no saved game. Both new-player flags are raised
    // and the game data is reset before anything else reads it.
    if (ScratchGameStore.getMoney(this) == -1L) {
      GuaGuaApplication.isNewPlayer = true;
      GuaGuaApplication.isNewPlayerPending = true;
      // 初始化数据
      ScratchGameStore.resetGameData(this);
    }

    // Login-day and special-offer bookkeeping runs only when no login day is already pending.
    if (!ScratchGameStore.hasPendingLoginDay(this)) {
      ScratchGameStore.setLoginDaysThisMonth(this);
      ScratchGameStore.updateLastSpecialOfferTime(this);
    }

    // Init IronSource
    IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);

    adHandler = new Handler();

    // Set up NativeAdPanelNew
    nativeAdPanel = (NativeAdPanelNew) findViewById(R.id.id_native_ad_panel_new);
    nativeAdPanel.setCallBack(new NativeAdPanelNew.NativeAdPanelNewCallback() {
      @Override public void onShow() {}
      @Override public void close() {}
    });
    LayoutInflater adInflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    // inflate() with a non-null root attaches the layout's content to that root and returns the
    // root itself, so nativeAdPanel still refers to the same panel and the callback set above
    // stays in place.
    nativeAdPanel = (NativeAdPanelNew) adInflater1.inflate(R.layout.ad_unit_panel_new, nativeAdPanel);
    // Restarts the background music whenever a track finishes
    interstitialCallback = new ClickTracker.ClickCallback() {
      @Override public void onComplete() {
        if (!AppSettings.musicOff) {
          if (currentCard != R.raw.dorlador_lucky_effect) {
            currentCard = ClickTracker.getBackgroundMusic();
          }
          ClickTracker.playMusic(context, currentCard);
          ClickTracker.setMusicCallback(false, interstitialCallback);
        }
      }
    };

    // Loading page
    loadingView = (LoadingView) findViewById(R.id.id_loading_page);
    loadingView.setCallBack(new LoadingView.LoadingCallback() {
      @Override public void onFinished() {
        loadingView.hide();
      }
    });

    // Set up snow effect view
    snowView = (SnowEffectView) findViewById(R.id.id_snow_effect_view);
    // The snow effect runs only for theme 1002 and is stopped for the other two.
    switch (AppSettings.theme) {
      case 1000:
        snowView.setVisibility(View.GONE);
        snowView.setIsStart(false);
        break;
      case 1001:
        snowView.setVisibility(View.GONE);
        snowView.setIsStart(false);
        break;
      case 1002:
        snowView.setVisibility(View.VISIBLE);
        snowView.setIsStart(true);
        break;
      default:
        break;
    }

    // Overlay background for dialogs
    confirmOverlay = (RelativeLayout) findViewById(R.id.id_drak_bg);
    // The overlay consumes every touch, so nothing underneath an open dialog reacts while it is
    // visible.
    confirmOverlay.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) { return true; }
    });

    // Set up LeaveDialog
    leaveDialog = (LeaveDialog) findViewById(R.id.id_leave_dialog);
    leaveDialog.setCallBack(new LeaveDialog.LeaveCallback() {
      @Override public void onShowAd() { showNativeAd(); }
      @Override public void onRate() {
        ClickTracker.playSound(ClickTracker.clickSound);
        leaveDialog.dismiss();
        rateDialog.show();
      }
      @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
      // Leaving starts the Leave activity and finishes this one.
      @Override public void onLeave() {
        ClickTracker.playSound(ClickTracker.clickSound);
        leaveDialog.dismiss();
        Intent it = new Intent();
        it.setClass(context, Leave.class);
        context.startActivity(it);
        ((Activity) context).finish();
      }
      @Override public void resume() {
        ClickTracker.playSound(ClickTracker.clickSound);
        leaveDialog.dismiss();
      }
    });

    // Get screen size
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    GuaGuaApplication.screenWidth = size.x; // width
    GuaGuaApplication.screenHeight = size.y; // height

    backgroundImage = (ImageView) findViewById(R.id.id_hang_gift);
    backgroundImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) { showRewardVideoGiftDialog(); }
    });

    // Set up ActionBar
    actionBar = (ActionBarNew) findViewById(R.id.id_action_bar_new);
    actionBar.setCallBack(new ActionBarNew.ActionCallback() {
      @Override public void onButtonClick(int key, int x, int y, int anchorId, int parentId) {
        switch (key) {
          case 0:
            // Callbacks set earlier in onCreate refer to rateDialog, settingDialog and guildPanel,
            // which are assigned further down. They are dereferenced only on click, after onCreate
            // has finished.
            if (rateDialog != null) rateDialog.show();
            break;
          case 1:
            // toggleSilence returns the new state, and the button is redrawn from that value.
            actionBar.setSilenceBtn(ClickTracker.toggleSilence(context, ClickTracker.getBackgroundMusic(), false,
                interstitialCallback));
            break;
          case 2:
            settingDialog.show(true);
            break;
          case 3:
            showLoginBonusDialog(ScratchGameStore.isLoginBonusPending(context));
            break;
          case 4:
            sendPageEvent8000();
            break;
          case 5:
            sendPageEvent8001();
            break;
          case 6:
            guildPanel.showInfo(getString(R.string.info_gold),
                -406012,
                x, y, anchorId, parentId);
            break;
          case 7:
            guildPanel.showInfo(getString(R.string.info_ruby),
                -634016,
                x, y, anchorId, parentId);
            break;
          default:
            break;
        }
      }
    });

    // 设置ViewPager
    pagerAdapter = new LobbyPagerAdapter(this.getSupportFragmentManager());
    pagerAdapter.setPagerCallback(new LobbyPagerAdapter.PagerCallback() {

      // pendingAction records which offer started the rewarded video, and it is set before the
      // video is requested.
      @Override public void onWatchVideo(String trigger) { pendingAction = 333302; showRewardedVideo(trigger); }

      // Request keys: 333302 is the mission video, 333301 is the free spin via video (depending on
      // video availability), 333305 does nothing, 333304 is rubies via video, and any other key is
      // a free spin paid with 10 rubies.
      @Override public void onVideoRequest(int key) {
        if (key == 333302) {
            pendingAction = 333302;
            showRewardedVideo("Mission_Page");
          } else if (key == 333301) {
            if (IronSource.isRewardedVideoAvailable()) {
              confirmDialog.setTitle(LobbyHolder.this.getString(R.string.lucky_sipn));
              confirmDialog.setMessage(LobbyHolder.this.getString(R.string.normal_spin_content));
              confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
              confirmDialog.setActionImage(R.drawable.play_video);
              confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
                @Override public void onShowAd() { showNativeAd(); }
                @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
                @Override public void close() {
                  confirmOverlay.setVisibility(View.GONE);
                  refreshNativeAd(false);
                }
                @Override public void onAction() {
                  confirmDialog.dismiss();
                  pendingAction = 333301;
                  showRewardedVideo("Free_Spin");
                }
              });
              confirmDialog.show(true, false, true, true);
            } else {
              confirmDialog.setTitle(LobbyHolder.this.getString(R.string.lucky_sipn));
              confirmDialog.setMessage(LobbyHolder.this.getString(R.string.toast_video_not_ready));
              confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
              confirmDialog.setActionImage(0);
              confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
                @Override public void onShowAd() { showNativeAd(); }
                @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
                @Override public void close() {
                  confirmOverlay.setVisibility(View.GONE);
                  refreshNativeAd(false);
                }
                @Override public void onAction() { confirmDialog.dismiss(); }
              });
              confirmDialog.show(true, false, true, true);
            }
          } else if (key == 333305) {
            // nothing to do for this request
          } else if (key == 333304) {
            confirmDialog.setTitle(LobbyHolder.this.getString(R.string.mission_watch_video_clip));
            confirmDialog.setMessage(LobbyHolder.this.getString(R.string.mission_watch_video_clip) +
                " & " +
                LobbyHolder.this.getString(R.string.mission_earn_ruby, 10)
                + "?");
            confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
            confirmDialog.setActionImage(R.drawable.play_video);
            confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
              @Override public void onShowAd() {}
              @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
              @Override public void close() { confirmOverlay.setVisibility(View.GONE); }
              @Override public void onAction() {
                confirmDialog.dismiss();
                pendingAction = 333304;
                showRewardedVideo("Get_Ruby");
              }
            });
            confirmDialog.show(true, false, true, true);
          } else {
            confirmDialog.setTitle(LobbyHolder.this.getString(R.string.lucky_sipn));
            confirmDialog.setMessage(LobbyHolder.this.getString(R.string.use_ruby_play_free_spin, 10));
            confirmDialog.setActionTitle("10");
            confirmDialog.setActionImage(R.drawable.icon_ruby_1);
            confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
              @Override public void onShowAd() { showNativeAd(); }
              @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
              @Override public void close() {
                confirmOverlay.setVisibility(View.GONE);
                refreshNativeAd(false);
              }
              @Override public void onAction() {
                confirmDialog.dismiss();
                // The balance is read before the deduction because updateRuby takes the new
                // balance, the old balance and the change. For example, 25 rubies become 15,
                // passed as (15, 25, -10).
                long ruby = ScratchGameStore.getRuby(context);
                if (ruby >= 10) {
                  actionBar.updateRuby(context, ScratchGameStore.addRuby(context, -10L), ruby, -10);
                  freeSpinGranted = true;
                  showScratchCard(77773);
                } else {
                  confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.not_enough_rubies_title));
                  confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.mission_watch_video_clip) +
                      " & " +
                      LobbyHolder.this.getString(R.string.mission_earn_ruby, 10)
                      + "?");
                  confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
                  confirmDialog2.setActionImage(R.drawable.play_video);
                  confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                    @Override public void onShowAd() {}
                    @Override public void onShowOverlay() {}
                    @Override public void close() {}
                    @Override public void onAction() {
                      confirmDialog2.dismiss();
                      // Only this path, the fallback after a failed ruby spend, sets
                      // awaitingVideoReward. The direct "Get_Ruby" offers leave it unchanged.
                      awaitingVideoReward = true;
                      pendingAction = 333304;
                      showRewardedVideo("Get_Ruby");
                    }
                  });
                  confirmDialog2.show(true, false, true, true);
                }
              }
            });
            confirmDialog.show(true, false, true, true);
          }
      }

      @Override public void onPotOfGold() {
        if (hourlyDialog != null) {
          long hourlyIncome = ScratchGameStore.getStatsTodayWinning(context);
          long lastUpdate = ScratchGameStore.getSetForGameTimestamp(context);
          // Income counts as collectable only when it is non-zero and the current time is past the
          // stored timestamp. Otherwise pending is 0 and the dialog shows the time until the next
          // fill.
          long pending = (hourlyIncome != 0 && FormatStrings.now() > lastUpdate)
              ? hourlyIncome : 0;
          RelativeLayout contentView = (RelativeLayout) hourlyDialog.getDialogContentContainer();
          TextView speedText = (TextView) contentView.findViewById(R.id.id_pot_of_gold_speed);
          speedText.setText(LobbyHolder.this.getString(R.string.pot_of_gold_generation,
              String.format(FormatStrings.numberFormat, hourlyIncome)));
          if (pending > 0) {
            fullChestDone = false;
            hourlyDialog.setActionText(LobbyHolder.this.getString(R.string.get_somthing_full,
                String.format(FormatStrings.numberFormat, pending)), -1);
            hourlyDialog.setActionImage(R.drawable.icon_gold_1);
          } else {
            // fullChestDone and countdownActive are static, so their values outlive this activity
            // instance and are shared with any other reader. Each is set every time its dialog is
            // opened.
            fullChestDone = true;
            TimeOfDay remaining = ScratchGameStore.getCurrentTimeOfDay();
            hourlyDialog.setActionText(
                LobbyHolder.this.getString(R.string.next_in_time,
                    remaining.formatRemaining(LobbyHolder.this.context, false)),
                -4473925);
            hourlyDialog.setActionImage(R.drawable.icon_little_clock);
          }
          hourlyDialog.show(true, false, 50, 0, true, R.string.info_pot_of_gold, -8472828);
          ClickTracker.playSound(ClickTracker.openSound);
        }
      }

      @Override public void onCardSelected(boolean banked, boolean rare, String ownedLabel, int cardId) {
        ClickTracker.playSound(ClickTracker.clickSound);
        if (banked) {
          boolean isOwned = rare;
          String label = LobbyHolder.this.getString(isOwned ? R.string.dialog_card_lock_title : R.string.buy_scratcher);
          // When rare is true, cardId must be a key of cardIdToValue. Unboxing the null from get()
          // for a missing key throws NullPointerException. onBuyCard checks containsKey first for
          // this reason.
          int price = isOwned ? cardIdToValue.get(cardId) : 0;
          int cid = cardId;
          BuyCardDialog buyDialog = buyCardDialog;
          buyDialog.show(true, label, ownedLabel, cid, isOwned, price);
        } else {
          playCardDialog.show(30001, true, ownedLabel, cardId);
        }
      }

      @Override public void onBonusChanged() {
        pageIndicator.setBadge(4, BonusShowcase.hasNewBonus(context));
        pageIndicator.invalidate();
      }

      @Override public void onNoCard() {
        dismissAllDialogs();
        confirmDialog.setTitle(LobbyHolder.this.getString(R.string.no_mycard_title));
        confirmDialog.setMessage(LobbyHolder.this.getString(R.string.no_more_scratcher_message));
        confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
        confirmDialog.setActionImage(0);
        confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
          @Override public void onShowAd() { showNativeAd(); }
          @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
          @Override public void close() {
            confirmOverlay.setVisibility(View.GONE);
            refreshNativeAd(false);
          }
          @Override public void onAction() { confirmDialog.dismiss(); }
        });
        confirmDialog.show(true, true, true, false);
      }

      @Override public void onHourlyChest() {
        if (countdownDialog != null) {
          GuildStats stats = new GuildStats();
          BattleTables.loadChestStats(context, stats);
          RelativeLayout contentView = (RelativeLayout) countdownDialog.getDialogContentContainer();
          TextView speedText = (TextView) contentView.findViewById(R.id.id_hourly_chest_speed);
          TextView capacityText = (TextView) contentView.findViewById(R.id.id_hourly_chest_capacity);
          speedText.setText(LobbyHolder.this.getString(R.string.gold_generation,
              String.format(FormatStrings.numberFormat, stats.goldPerHour())));
          capacityText.setText(LobbyHolder.this.getString(R.string.storage_capacity,
              String.format(FormatStrings.numberFormat, stats.capacity())));
          // Stored gold is hours since the last claim times gold per hour, clamped to [0,
          // capacity]. For example, 3 h at 120/h is 360; with a capacity of 300 the player gets
          // 300 and the "full" text is shown. A negative product (last claim in the future)
          // becomes 0 and shows the countdown instead.
          long gained = FormatStrings.hoursSince(GuildStats.lastClaimTime(context)) * stats.goldPerHour();
          if (gained < 0) gained = 0;
          boolean maxed = gained >= stats.capacity();
          if (maxed) gained = stats.capacity();
          if (gained > 0) {
            countdownActive = false;
            countdownDialog.setActionText(LobbyHolder.this.getString(maxed
                    ? R.string.get_somthing_full
                    : R.string.get_somthing,
                String.format(FormatStrings.numberFormat, gained)), -1);
            countdownDialog.setActionImage(R.drawable.icon_gold_1);
          } else {
            countdownActive = true;
            TimeOfDay remaining = ScratchGameStore.getCurrentTimeOfDay();
            countdownDialog.setActionText(
                LobbyHolder.this.getString(R.string.next_in_time,
                    remaining.formatRemaining(LobbyHolder.this.context, true)),
                -4473925);
            countdownDialog.setActionImage(R.drawable.icon_little_clock);
          }
          countdownDialog.show(true, true, 50, 0, true, R.string.info_hourly_chest, -7578604);
          ClickTracker.playSound(ClickTracker.openSound);
        }
      }

      @Override public void onLeaderboard() {
        confirmDialog.setTitle(LobbyHolder.this.getString(R.string.leaderboard));
        confirmDialog.setMessage(LobbyHolder.this.getString(R.string.coming_soon));
        confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
        confirmDialog.setActionImage(0);
        confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
          @Override public void onShowAd() { showNativeAd(); }
          @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
          @Override public void close() {
            confirmOverlay.setVisibility(View.GONE);
            refreshNativeAd(false);
          }
          @Override public void onAction() { confirmDialog.dismiss(); }
        });
        confirmDialog.show(true, true, true, false);
      }

      @Override public void onBuyCard(String title, int amount) {
          boolean hasVip = cardIdToValue.containsKey(amount);
          String text = LobbyHolder.this.getString(hasVip ? R.string.dialog_card_lock_title : R.string.buy_scratcher);
          int ruby = hasVip ? cardIdToValue.get(amount) : 0;
          BuyCardDialog vipDialog = buyCardDialog;
          vipDialog.show(true, text, title, amount, hasVip, ruby);
      }

      @Override public void onShopItem(int itemId) {
        ClickTracker.playSound(ClickTracker.openSound);
        // Items of types 21008 and 21002 skip the ruby-priced gift dialog. Among those, itemId
        // 22009 offers a rewarded video for rubies, and any other item goes to an in-app purchase
        // by SKU.
        if (ShopItems.getType(itemId) != 21008 && ShopItems.getType(itemId) != 21002) {
          View itemImage = new ImageView(context);
          itemImage.setBackgroundResource(ShopItems.getImage(itemId));
          giftDialog.setTitle(LobbyHolder.this.getString(ShopItems.getTitle(itemId)));
          giftDialog.setActionImage(R.drawable.icon_ruby_1);
          giftDialog.setHeaderView(itemImage,
              (int) getResources().getDimension(R.dimen.scale_195dp),
              (int) getResources().getDimension(R.dimen.scale_195dp),
              (int) getResources().getDimension(R.dimen.scale_N95dp));
          RelativeLayout contentView = (RelativeLayout) giftDialog.getDialogContentContainer();
          TextView descText = (TextView) contentView.findViewById(R.id.id_iab_des);
          descText.setText(ShopItems.getDescription(context, itemId));
          descText.setTextColor(ShopItems.getDescriptionColor(itemId));
          View descIcon = contentView.findViewById(R.id.id_iab_des_icon);
          int iconRes = ShopItems.getDescriptionIcon(itemId);
          if (iconRes != 0) {
            descIcon.setVisibility(View.VISIBLE);
            descIcon.setBackgroundResource(iconRes);
          } else {
            descIcon.setVisibility(View.GONE);
          }
          giftDialog.setCallBack(new FancyDialog.DialogCallback() {
            @Override public void onAction() {
              long ruby = ScratchGameStore.getRuby(context);
              int price = ShopItems.getPrice(itemId);
              int amount = ShopItems.getAmount(itemId);
              int image = ShopItems.getImage(itemId);
              // Rubies are re-read when the button is pressed, not when the dialog opened, so a
              // balance changed in between is honoured. The price is deducted before the reward
              // for the item type is granted.
              if (ruby >= price) {
                actionBar.updateRuby(context, ScratchGameStore.addRuby(context, -price), ruby, -price);
                String message = null;
                switch (ShopItems.getType(itemId)) {
                  case 21001: {
                    long gold = ScratchGameStore.getMoney(context);
                    actionBar.updateGold(context, ScratchGameStore.addMoney(context, amount), gold, amount);
                    message = LobbyHolder.this.getString(R.string.dialog_receive_something,
                        LobbyHolder.this.getString(R.string.gold_number, amount));
                    updateIndicatorVisibility(false);
                    break;
                  }
                  case 21003:
                    GuildStats.addCapacity(context, amount);
                    ScratchGameStore.saveHourlyChestCapacity(context, GuildStats.loadCapacity(context));
                    message = LobbyHolder.this.getString(R.string.dialog_reward_hc_capacity_message, amount);
                    break;
                  case 21004:
                    GuildStats.addSpeed(context, amount);
                    ScratchGameStore.saveHourlyChestSpeed(context, GuildStats.loadSpeed(context));
                    message = LobbyHolder.this.getString(R.string.dialog_reward_hc_speed_message, amount);
                    break;
                  case 21005:
                    ScratchGameStore.addTicket(context, 7772, amount);
                    message = LobbyHolder.this.getString(R.string.dialog_receive_something,
                        LobbyHolder.this.getString(R.string.super_ticket_number, amount));
                    break;
                  case 21006:
                    ScratchGameStore.addTicket(context, 7771, amount);
                    message = LobbyHolder.this.getString(R.string.dialog_receive_something,
                        LobbyHolder.this.getString(R.string.lucky_ticket_number, amount));
                    break;
                  case 21007:
                    ScratchGameStore.addBomb(context, amount);
                    message = LobbyHolder.this.getString(R.string.dialog_receive_something,
                        LobbyHolder.this.getString(R.string.bomb_number, amount));
                    break;
                  default:
                    break;
                }
                shinningScreen.show(false, image, message);
                giftDialog.dismiss(false);
                // The current page is refreshed so it reflects the new balances after a purchase.
                updatePageState(pageIndicator.getCurrentPage());
              } else {
                confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.not_enough_rubies_title));
                confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.not_enough_rubies_message_go_shop));
                confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.go_to_shop_btn));
                confirmDialog2.setActionIcon(R.drawable.icon_little_shop, true);
                confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                  @Override public void onShowAd() {}
                  @Override public void onShowOverlay() {}
                  @Override public void close() {}
                  @Override public void onAction() {
                    // The gift dialog and confirm dialog close before switching to the shop page
                    // and closing whatever else is open.
                    giftDialog.dismiss(false);
                    confirmDialog2.dismiss();
                    sendPageEvent8001();
                    dismissAllDialogs();
                  }
                });
                confirmDialog2.show(true, true, true, true);
              }
            }
            @Override public void onShown() {
              giftDialog.post(new Runnable() {
                @Override public void run() {
                  itemImage.startAnimation(AnimationFactory.createTranslate(0.0f, 0.0f, -0.2f, 0.0f, 200L));
                }
              });
            }
            @Override public void onShowInfo(String title, int fontSize, int srcW, int srcH, int color, int yOff) {
              guildPanel.showInfo(title, fontSize, srcW, srcH, color, yOff);
            }
            @Override public void onExtraAction() {}
            @Override public void close() {}
          });
          int infoRes;
          int infoColor;
          switch (ShopItems.getType(itemId)) {
            case 21001:
              infoRes = R.string.info_gold;
              infoColor = -406012;
              break;
            case 21003:
              infoRes = R.string.info_hourly_chest_capacity;
              infoColor = -7578604;
              break;
            case 21004:
              infoRes = R.string.info_hourly_chest_speed;
              infoColor = -7578604;
              break;
            case 21005:
              infoRes = R.string.info_super_ticket;
              infoColor = -14113367;
              break;
            case 21006:
              infoRes = R.string.info_lucky_ticket;
              infoColor = -3398346;
              break;
            case 21007:
              infoRes = R.string.info_bomb;
              infoColor = -13812396;
              break;
            default:
              infoRes = 0;
              infoColor = 0;
              break;
          }
          long currentRuby = ScratchGameStore.getRuby(context);
          int itemPrice = ShopItems.getPrice(itemId);
          // The action text colour is chosen by comparing the price with the ruby balance at the
          // moment the dialog opens. The balance check in onAction is separate.
          giftDialog.setActionText(ShopItems.getPriceText(itemId), itemPrice > currentRuby ? -65536 : -1);
          giftDialog.show(true, false, 50, 0, true, infoRes, infoColor);
        } else if (itemId == 22009) {
          confirmDialog.setTitle(LobbyHolder.this.getString(R.string.mission_watch_video_clip));
          confirmDialog.setMessage(LobbyHolder.this.getString(R.string.mission_watch_video_clip) +
              " & " +
              LobbyHolder.this.getString(R.string.mission_earn_ruby, 10)
              + "?");
          confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
          confirmDialog.setActionImage(R.drawable.play_video);
          confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
            @Override public void onShowAd() {}
            @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
            @Override public void close() { confirmOverlay.setVisibility(View.GONE); }
            @Override public void onAction() {
              confirmDialog.dismiss();
              pendingAction = 333304;
              showRewardedVideo("Get_Ruby");
            }
          });
          confirmDialog.show(true, false, true, true);
        } else {
          String sku = ShopItems.getSku(itemId);
          purchaseSku(sku);
        }
      }

      @Override public void onShowInfo(String title, int fontSize, int srcW, int srcH, int color, int yOff) {
        guildPanel.showInfo(title, fontSize, srcW, srcH, color, yOff);
      }

      @Override public void onCollectPotOfGold() { collectFullChest(); }
      @Override public void onShowPirate(PirateInfo pirate) { pirateDialog.show(true, pirate); }
      @Override public void onShowRuby(int amount) { showRubyIcon(amount <= 5, amount); }
      @Override public void onCallPirate(PirateInfo pirate) { showCallPirateDialog(pirate); }
      @Override public void onNavigate(int dest) {}
      @Override public void onCollectChest() { collectTreasureBowl(); }
      @Override public void onWaitAd() { waitForNativeAd(); }
    });

    viewPager = (ViewPager) findViewById(R.id.pager);
    viewPager.setAdapter(pagerAdapter);
    // The adapter serves five pages (indices 0 to 4). With four off-screen pages kept on each
    // side, every page stays created once built, so the theme refresh in onThemeChanged can cast
    // getPage(0) to getPage(4) without null checks.
    viewPager.setOffscreenPageLimit(4);

    pageIndicator = (LobbyPageIndicator) findViewById(R.id.indicator);
    pageIndicator.refreshTheme();
    pageIndicator.setViewPager(viewPager);

    pageIndicator.setCallBack(new LobbyPageIndicator.TipCallback() {
      @Override public void onPageSelected(int index) {
        dismissAllDialogs();
        updatePageState(index);
        switch (index) {
          case 0:
            AppSettings.shopPageBadge = false;
            if (ShopShowcase.hasUpdate) {
              ShopPageFragment fragment = (ShopPageFragment) pagerAdapter.getPage(0);
              if (fragment != null) fragment.refreshShowcase();
            }
            break;
          case 1:
            if (AppSettings.newsPageBadge) {
              pageIndicator.setBadge(1, false);
              pageIndicator.invalidate();
              AppSettings.newsPageBadge = false;
            }
            break;
          case 3:
            updateIndicatorVisibility(true);
            break;
          default:
            break;
        }
      }
      @Override public void onShowInfo(String title, int fontSize, int srcW, int srcH, int color, int yOff) {
        guildPanel.showInfo(title, fontSize, srcW, srcH, color, yOff);
      }
    });

    // ---------------------------------------------------------------
    fadingEdge = (View) findViewById(R.id.id_fading_edge);
    fadingEdgeHalloween = (View) findViewById(R.id.id_fading_edge_halloween);
    coinView = (View)findViewById(R.id.id_fading_edge_xmas);
    rightPanel = (View)findViewById(R.id.id_xmas_tree);
    centerPanel = (View)findViewById(R.id.id_xmas_snow_man);
    // The bottom edge and decorations follow the theme. The Halloween edge's background is cleared
    // when it is hidden.
    switch (AppSettings.theme) {
      case 1000:
        fadingEdge.setVisibility(View.VISIBLE);
        fadingEdgeHalloween.setVisibility(View.GONE);
        fadingEdgeHalloween.setBackgroundResource(0);
        coinView.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
        centerPanel.setVisibility(View.GONE);
        break;
      case 1001:
        fadingEdge.setVisibility(View.GONE);
        fadingEdgeHalloween.setVisibility(View.VISIBLE);
        fadingEdgeHalloween.setBackgroundResource(R.drawable.bottombar_bg_halloween);
        coinView.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
        centerPanel.setVisibility(View.GONE);
        break;
      case 1002:
        fadingEdge.setVisibility(View.GONE);
        fadingEdgeHalloween.setVisibility(View.GONE);
        fadingEdgeHalloween.setBackgroundResource(0);
        coinView.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.VISIBLE);
        centerPanel.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
    // ---------------------------------------------------------------
    viewPager.setCurrentItem(2);

    guildPanel = (GuildPanel) findViewById(R.id.id_guild_panel);

    shinningScreen = (ShinningScreen) findViewById(R.id.id_shinning_screen);
    shinningScreen.setCallBack(new ShinningScreen.ShinningCallback() {
      @Override public void onShown() {}
      @Override public void onCollect(boolean doublePrize) { shinningScreen.hide(); }
      // The double-prize video goes to IronSource directly rather than through showRewardedVideo.
      // isDoubleVideoPending marks that the next video result belongs to this request.
      @Override public void onDoubleRequest() {
        if (IronSource.isRewardedVideoAvailable()) {
          confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.button_double));
          confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.message_watch_video_double));
          confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
          confirmDialog2.setActionImage(R.drawable.play_video);
          confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
            @Override public void onShowAd() {}
            @Override public void onShowOverlay() {}
            @Override public void close() {}
            @Override public void onAction() {
              confirmDialog2.dismiss();
              shinningScreen.hide();
              isDoublePrizeDisabled = false;
              isDoubleVideoPending = true;
              IronSource.showRewardedVideo("Double_Prize");
            }
          });
          confirmDialog2.show(true, false, true, true);
        } else {
          showVideoNotReadyDialog();
        }
      }
      // Closing the prize screen moves on to the next queued reward.
      @Override public void close() { processNextReward(); }
    });

    settingDialog = (SettingDialog) findViewById(R.id.id_setting_dialog);
    settingDialog.setCallBack(new SettingDialog.SettingCallback() {
      @Override public void onShowAd() { showNativeAd(); }
      // This repeats the per-theme view setup from onCreate and must be kept in step with it. It
      // also records that the Halloween or Christmas theme has been used, so that question is not
      // raised again.
      @Override public void onThemeChanged() {
        pageIndicator.refreshTheme();

        // ---------------------------------------------------------------
        switch (AppSettings.theme) {
          case 1000:
            rootLayout.setBackgroundResource(R.drawable.bg_lobby);
            snowView.setVisibility(View.GONE);
            snowView.setIsStart(false);
            fadingEdge.setVisibility(View.VISIBLE);
            fadingEdgeHalloween.setVisibility(View.GONE);
            fadingEdgeHalloween.setBackgroundResource(0);
            coinView.setVisibility(View.GONE);
            rightPanel.setVisibility(View.GONE);
            centerPanel.setVisibility(View.GONE);
            break;
          case 1001:
            rootLayout.setBackgroundResource(R.drawable.bg_lobby_halloween);
            snowView.setVisibility(View.GONE);
            snowView.setIsStart(false);
            fadingEdge.setVisibility(View.GONE);
            fadingEdgeHalloween.setVisibility(View.VISIBLE);
            fadingEdgeHalloween.setBackgroundResource(R.drawable.bottombar_bg_halloween);
            coinView.setVisibility(View.GONE);
            rightPanel.setVisibility(View.GONE);
            centerPanel.setVisibility(View.GONE);
            if (!ScratchGameStore.isEverAskHalloweenTheme(context)) {
              ScratchGameStore.setEverAskHalloweenTheme(context, true);
            }
            break;
          case 1002:
            rootLayout.setBackgroundResource(R.drawable.bg_lobby_xmas);
            snowView.setVisibility(View.VISIBLE);
            snowView.setIsStart(true);
            fadingEdge.setVisibility(View.GONE);
            fadingEdgeHalloween.setVisibility(View.GONE);
            fadingEdgeHalloween.setBackgroundResource(0);
            coinView.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.VISIBLE);
            centerPanel.setVisibility(View.VISIBLE);
            if (!ScratchGameStore.isEverAskXmasTheme(context)) {
              ScratchGameStore.setEverAskXmasTheme(context, true);
            }
            break;
          default:
            break;
        }

        // ---------------------------------------------------------------
        ((ShopPageFragment) pagerAdapter.getPage(0)).refreshTheme();
        ((NewsPageFragment) pagerAdapter.getPage(1)).refreshTheme();
        ((ScratcherPageFragment) pagerAdapter.getPage(2)).refreshTheme();
        ((CollectionPageFragment) pagerAdapter.getPage(3)).refreshTheme();
        ((BonusPageFragment) pagerAdapter.getPage(4)).refreshTheme();
        // The login dialog header is rebuilt only while that dialog is visible. The theme here
        // comes from ScratchGameStore.getTheme, not AppSettings.theme.
        if (bonusDialog.isShowing()) {
          ImageView giftBox = new ImageView(context);
          switch (ScratchGameStore.getTheme(context)) {
            case 1000:
              giftBox.setBackgroundResource(R.drawable.gift_box);
              bonusDialog.setHeaderView(giftBox,
                  (int) getResources().getDimension(R.dimen.scale_140dp),
                  (int) getResources().getDimension(R.dimen.scale_138dp),
                  (int) getResources().getDimension(R.dimen.scale_N92dp));
              break;
            case 1001: {
              bonusDialog.setHeaderView(giftBox,
                  (int) getResources().getDimension(R.dimen.scale_227dp),
                  (int) getResources().getDimension(R.dimen.scale_138dp),
                  (int) getResources().getDimension(R.dimen.scale_N92dp));
              final AnimationDrawable giftDrawable =
                  (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.gift_box_halloween);
              giftBox.setImageDrawable(giftDrawable);
              // The frame animation is started from a posted runnable, so it begins after the
              // header view has been placed in the dialog.
              giftBox.post(new Runnable() {
                @Override public void run() { giftDrawable.start(); }
              });
              break;
            }
            case 1002: {
              bonusDialog.setHeaderView(giftBox,
                  (int) getResources().getDimension(R.dimen.scale_250dp),
                  (int) getResources().getDimension(R.dimen.scale_177dp),
                  (int) getResources().getDimension(R.dimen.scale_N92dp));
              final AnimationDrawable xmasGiftDrawable =
                  (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.gift_box_xmas);
              giftBox.setImageDrawable(xmasGiftDrawable);
              giftBox.post(new Runnable() {
                @Override public void run() { xmasGiftDrawable.start(); }
              });
              break;
            }
            default:
              break;
          }
          bonusDialog.relayout();
        }
      }
      @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
    });

    countdownDialog = (FancyDialog) findViewById(R.id.id_hour_chest_dialog);
    countdownDialog.setTitle(getString(R.string.hourly_chest));
    countdownDialog.setActionImage(R.drawable.icon_gold_1);
    LayoutInflater inflater = LayoutInflater.from(this);
    inflater.inflate(R.layout.dialog_content_hourly_chest, countdownDialog.getDialogContentContainer());
    // One ImageView is reused for every showing. onShown swaps in a fresh drawable for the current
    // theme each time the dialog opens.
    final ImageView chestView = new ImageView(context);
    countdownDialog.setCallBack(new FancyDialog.DialogCallback() {
      @Override public void onShown() {
        AnimationDrawable chestDrawable;
        switch (AppSettings.theme) {
          case 1000:
            chestDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.hourly_chest_big);
            break;
          case 1001:
            chestDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.hourly_chest_big_halloween);
            break;
          default:
            chestDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.hourly_chest_big_xmas);
            break;
        }
        chestView.setImageDrawable(chestDrawable);
        Animation openAnim = AnimationFactory.createTranslate(0.0f, 0.0f, -0.3f, 0.0f, 200L);
        final AnimationDrawable openDrawable = chestDrawable;
        openAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override public void onAnimationStart(Animation anim) {}
          @Override public void onAnimationRepeat(Animation anim) {}
          // The chest's frame animation starts only after the entrance animation ends, so the two
          // never run at the same time.
          @Override public void onAnimationEnd(Animation anim) {
            chestView.post(new Runnable() {
              @Override public void run() { openDrawable.start(); }
            });
          }
        });
        countdownDialog.post(new Runnable() {
          @Override public void run() { chestView.startAnimation(openAnim); }
        });
      }
      @Override public void onShowInfo(String title, int imageRes, int x, int y, int ref, int dX) {
        guildPanel.showInfo(title, imageRes, x, y, ref, dX);
      }
      @Override public void onExtraAction() {
        ClickTracker.playSound(ClickTracker.clickSound);
        dismissAllDialogs();
        sendPageEvent8002();
      }
      @Override public void close() {}
      // After collecting, the action text switches straight to the time until the next fill.
      @Override public void onAction() {
        collectTreasureBowl();
        TimeOfDay next = ScratchGameStore.getCurrentTimeOfDay();
        countdownDialog.setActionText(getString(R.string.next_in_time, next.formatRemaining(context, true)),
            -4473925);
      }
    });
    countdownDialog.setHeaderView(chestView,
        (int) getResources().getDimension(R.dimen.scale_263dp),
        (int) getResources().getDimension(R.dimen.scale_195dp),
        (int) getResources().getDimension(R.dimen.scale_N93dp));

    hourlyDialog = (FancyDialog) findViewById(R.id.id_pot_of_gold_dialog);
    hourlyDialog.setTitle(getString(R.string.pot_of_gold));
    hourlyDialog.setActionImage(R.drawable.icon_gold_1);
    LayoutInflater inflater1 = LayoutInflater.from(this);
    inflater1.inflate(R.layout.dialog_content_pot_of_gold, hourlyDialog.getDialogContentContainer());
    final ImageView potView = new ImageView(context);
    hourlyDialog.setCallBack(new FancyDialog.DialogCallback() {
      @Override public void onShown() {
        AnimationDrawable potDrawable;
        switch (AppSettings.theme) {
          case 1000:
            potDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.pot_of_gold_big);
            break;
          case 1001:
            potDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.pot_of_gold_big_halloween);
            break;
          default:
            potDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.pot_of_gold_big_xmas);
            break;
        }
        potView.setImageDrawable(potDrawable);
        Animation openAnim = AnimationFactory.createTranslate(0.0f, 0.0f, -0.3f, 0.0f, 200L);
        final AnimationDrawable openDrawable = potDrawable;
        openAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override public void onAnimationStart(Animation anim) {}
          @Override public void onAnimationRepeat(Animation anim) {}
          @Override public void onAnimationEnd(Animation anim) {
            potView.post(new Runnable() {
              @Override public void run() { openDrawable.start(); }
            });
          }
        });
        potView.post(new Runnable() {
          @Override public void run() { potView.startAnimation(openAnim); }
        });
      }
      @Override public void onShowInfo(String title, int imageRes, int x, int y, int ref, int dX) {
        guildPanel.showInfo(title, imageRes, x, y, ref, dX);
      }
      @Override public void onExtraAction() {}
      @Override public void close() {}
      // After collecting, the action text switches straight to the time until the next fill.
      @Override public void onAction() {
        collectFullChest();
        TimeOfDay next = ScratchGameStore.getCurrentTimeOfDay();
        hourlyDialog.setActionText(getString(R.string.next_in_time, next.formatRemaining(context, false)),
            -4473925);
      }
    });
    hourlyDialog.setHeaderView(potView,
        (int) getResources().getDimension(R.dimen.scale_240dp),
        (int) getResources().getDimension(R.dimen.scale_180dp),
        (int) getResources().getDimension(R.dimen.scale_N85dp));

    giftDialog = (FancyDialog) findViewById(R.id.id_iab_dialog);
    // This reuses the inflater created for the hourly chest dialog. Inflating into the content
    // container attaches the IAB layout there, where onShopItem looks up its views.
    inflater.inflate(R.layout.dialog_content_iab, giftDialog.getDialogContentContainer());

    eventDialog = (FancyDialog) findViewById(R.id.id_event_dialog);
    bonusDialog = (FancyDialog) findViewById(R.id.id_login_dialog);
    rewardGiftDialog = (FancyDialog) findViewById(R.id.id_reward_video_gift_dialog);

    // Set up PirateDialog
    pirateDialog = (PirateDialog) findViewById(R.id.id_pirate_dialog);
    pirateDialog.setCallBack(new PirateDialog.PirateCallback() {
      @Override public void onShowAd() { showNativeAd(); }
      @Override public void onShowInfo(String title, int fontSize, int srcW, int srcH, int color, int yOff) {
        guildPanel.showInfo(title, fontSize, srcW, srcH, color, yOff);
      }
      @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
      @Override public void onAction() {}
      @Override public void onCallPirate(PirateInfo pirate) { showCallPirateDialog(pirate); }
    });

    // Set up BuyCardDialog
    buyCardDialog = (BuyCardDialog) findViewById(R.id.id_buy_card_dialog);
    buyCardDialog.setCallBack(new BuyCardDialog.BuyCardCallback() {
        @Override public void close() {
          confirmOverlay.setVisibility(View.GONE);
          refreshNativeAd(false);
        }
        @Override public void onPlay(String className, int cardId) {
          // A card with no tickets left only gets an informational dialog. Otherwise the scratch
          // room is started with the card's class name and id under "CardClass" and "CardId", and
          // the intent is kept in pendingIntent.
          if (ScratchGameStore.getTicketCount(context, cardId) <= 0) {
            confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.no_more_scratcher_title));
            confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.no_more_scratcher_message));
            confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
            confirmDialog2.setActionImage(0);
            confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
              @Override public void onShowAd() {}
              @Override public void onShowOverlay() {}
              @Override public void close() {}
              @Override public void onAction() { confirmDialog2.dismiss(); }
            });
            confirmDialog2.show(true, true, true, false);
          } else {
            ClickTracker.playSound(ClickTracker.startSound);
            dismissAllDialogs();
            Bundle args = new Bundle();
            args.putString("CardClass", className);
            args.putInt("CardId", cardId);
            Intent it = new Intent();
            it.putExtras(args);
            it.setClass(context, ScratchRoom.class);
            pendingIntent = it;
            startActivityForResult(it, 0);
            // Only cards that appear in cardIdToCount have their "new" mark cleared on play.
            if (cardIdToCount.containsKey(cardId)) {
              ScratchGameStore.setCardNew(context, cardId, false);
            }
          }
        }
        @Override public void onBuy(int itemId, int itemType, int count) {
          // Types 24001 and 24002 grant cards through a rewarded video instead of gold.
          // pendingPage keeps count so the reward amount is available after the video. All other
          // types are bought with gold.
          if (itemType == 24001) {
            pendingPage = count;
            confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.dialog_card_lock_title));
            confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.message_watch_video_reward_card, count));
            confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
            confirmDialog2.setActionImage(R.drawable.play_video);
            confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
              @Override public void onShowAd() {}
              @Override public void onShowOverlay() {}
              @Override public void close() {}
              @Override public void onAction() {
                confirmDialog2.dismiss();
                pendingAction = 333303;
                showRewardedVideo("Get_Lock_Ticket");
              }
            });
            confirmDialog2.show(true, false, true, true);
          } else if (itemType == 24002) {
            pendingPage = count;
            confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.free_tickets));
            confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.message_watch_video_reward_card, count));
            confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
            confirmDialog2.setActionImage(R.drawable.play_video);
            confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
              @Override public void onShowAd() {}
              @Override public void onShowOverlay() {}
              @Override public void close() {}
              @Override public void onAction() {
                confirmDialog2.dismiss();
                pendingAction = 333306;
                showRewardedVideo("Free_Scratcher");
              }
            });
            confirmDialog2.show(true, false, true, true);
          } else {
            int scratchCount = ShopItems.getAmount(itemType);
            // The cost is the per-card price times the pack amount in int arithmetic. For example,
            // a price of 500 and an amount of 10 cost 5000 gold. A card id missing from
            // getCardPrices() unboxes null and throws.
            int totalCost = ((Integer) CardRegistry.getCardPrices().get(itemId)) * scratchCount;
            long gold = ScratchGameStore.getMoney(context);
            // On success, the prize screen is shown, gold is deducted, tickets are added and the
            // buy dialog is refreshed, in that order.
            if (gold >= totalCost) {
              String message = LobbyHolder.this.getString(R.string.dialog_receive_something,
                  LobbyHolder.this.getString(R.string.scratcher_number, ShopItems.getAmount(itemType)));
              shinningScreen.show(false, ShopItems.getImage(itemType), message);
              // setGold receives the balance returned by addMoney after the deduction.
              actionBar.setGold(context, ScratchGameStore.addMoney(context, -totalCost));
              updateIndicatorVisibility(false);
              ScratchGameStore.addTicketValue(context, itemId, scratchCount);
              buyCardDialog.refresh();
            } else {
              confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.not_enough_gold_title));
              confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.not_enough_gold_message_go_shop));
              confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.go_to_shop_btn));
              confirmDialog2.setActionIcon(R.drawable.icon_little_shop, true);
              confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                @Override public void onShowAd() { showNativeAd(); }
                @Override public void onShowOverlay() {}
                @Override public void close() {}
                @Override public void onAction() {
                  confirmDialog2.dismiss();
                  sendPageEvent8000();
                  dismissAllDialogs();
                }
              });
              confirmDialog2.show(true, true, true, true);
            }
          }
        }
        @Override public void onShowAd() { showNativeAd(); }
        @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
      });

    // Set up PlayCardDialog
    playCardDialog = (PlayCardDialog) findViewById(R.id.id_play_card_dialog);
    playCardDialog.setCallBack(new PlayCardDialog.DialogListener() {
      @Override public void onShowAd() { showNativeAd(); }
      @Override public void onShowInfo(String title, int fontSize, int srcW, int srcH, int color, int yOff) {
        guildPanel.showInfo(title, fontSize, srcW, srcH, color, yOff);
      }
      @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
      @Override public void onPurchase(int cardId) { purchaseSku(ShopItems.getSku(cardId)); }
      @Override public void onShowRuby(int price) { showRubyIcon(false, price); }
      @Override public void onGiftComplete(String message) {
        confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.title_complete_gift));
        confirmDialog2.setMessage(message);
        confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
        confirmDialog2.setActionImage(0);
        confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
          @Override public void onShowAd() {}
          @Override public void onShowOverlay() {}
          @Override public void close() {}
          @Override public void onAction() { confirmDialog2.dismiss(); }
        });
        confirmDialog2.show(true, true, true, false);
      }
      @Override public void onPlay(int cardId, String className) {
        ClickTracker.playSound(ClickTracker.startSound);
        dismissAllDialogs();
        Bundle args = new Bundle();
        args.putString("CardClass", className);
        args.putInt("CardId", cardId);
        Intent it = new Intent();
        it.putExtras(args);
        it.setClass(context, ScratchRoom.class);
        pendingIntent = it;
        startActivityForResult(it, 0);
        if (cardIdToCount.containsKey(cardId)) {
          ScratchGameStore.setCardNew(context, cardId, false);
        }
      }
    });

    // Set up RateDialog
    rateDialog = (RateDialog) findViewById(R.id.id_rate_dialog);
    rateDialog.setCallBack(new RateDialog.RateCallback() {
      @Override public void onShowAd() { showNativeAd(); }
      @Override public void onShowOverlay() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
      @Override public void onNoStar() {
        confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.dialog_rate));
        confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.toast_rate_no_star));
        confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
        confirmDialog2.setActionImage(0);
        confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
          @Override public void onShowAd() {}
          @Override public void onShowOverlay() {}
          @Override public void close() {}
          @Override public void onAction() { confirmDialog2.dismiss(); }
        });
        confirmDialog2.show(true, true, true, true);
      }
      @Override public void onRate() {
        ClickTracker.playSound(ClickTracker.clickSound);
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // Any failure to open the store page is swallowed, and the rate dialog is dismissed
          // either way.
          intent.setData(Uri.parse("market://details?id=com.dorlador.fl"));
          if (context != null) context.startActivity(intent);
        } catch (Exception e) {}
        rateDialog.dismiss();
      }
      @Override public void onFeedback() {
        ClickTracker.playSound(ClickTracker.clickSound);
        try {
          Intent intent = new Intent(Intent.ACTION_SEND);
          // The "message/rfc822" type limits the chooser to e-mail handlers. If no app can handle
          // it, the exception is ignored.
          intent.setType("message/rfc822");
          intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@scratch-support.example"});
          intent.putExtra(Intent.EXTRA_SUBJECT, LobbyHolder.this.getString(R.string.share_brandmark));
          intent.putExtra(Intent.EXTRA_TEXT, "");
          startActivity(Intent.createChooser(intent, LobbyHolder.this.getString(R.string.go_email)));
        } catch (ActivityNotFoundException e) {}
        rateDialog.dismiss();
      }
    });

    // Both confirm dialogs are assigned last. The callbacks above reference them only when
    // invoked, which happens after onCreate returns.
    confirmDialog = (ConfirmDialog) findViewById(R.id.id_confirm_dialog);

    confirmDialog2 = (ConfirmDialog) findViewById(R.id.id_confirm_dialog2);

    // getExtras() is null when the intent has no extras, and the catch absorbs the resulting
    // exception. A missing "RewardNum" reads as 0, so nothing is shown; any positive value is
    // passed on, with the flag true for values up to 50.
    try {
      int gift = getIntent().getExtras().getInt("RewardNum");
      if (gift > 0) {
        getCountdownSeconds(gift <= 50, gift);
      }
    } catch (Exception e) {}

    // 初始化GA
    Tracker tracker = ((GuaGuaApplication) getApplication()).getTracker(GuaGuaApplication.TrackerId.APP_TRACKER);
    analyticsTracker = tracker;
    analyticsTracker.setScreenName("FL-LobbyHolder");
    analyticsTracker.enableAdvertisingIdCollection(true);
    analyticsTracker.send(new HitBuilders.AppViewBuilder().build());

    // Firebase Crashlytics
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    // The activity is marked inactive at the end of creation.
    isActive = false;
  }

}
