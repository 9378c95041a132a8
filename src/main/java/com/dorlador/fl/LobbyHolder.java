package com.dorlador.fl;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dorlador.fl.widget.ActionBarNew;
import com.dorlador.fl.widget.BonusShowcase;
import com.dorlador.fl.widget.BuyCardDialog;
import com.dorlador.fl.widget.ConfirmDialog;
import com.dorlador.fl.widget.FancyDialog;
import com.dorlador.fl.widget.GuildPanel;
import com.dorlador.fl.widget.LeaveDialog;
import com.dorlador.fl.widget.LoadingView;
import com.dorlador.fl.widget.LobbyPageIndicator;
import com.dorlador.fl.widget.LoginBonusView;
import com.dorlador.fl.widget.NativeAdPanelNew;
import com.dorlador.fl.widget.PirateDialog;
import com.dorlador.fl.widget.PlayCardDialog;
import com.dorlador.fl.widget.RateDialog;
import com.dorlador.fl.widget.RewardVideoGiftView;
import com.dorlador.fl.widget.SettingDialog;
import com.dorlador.fl.widget.ShinningScreen;
import com.dorlador.fl.widget.ShopShowcase;
import com.dorlador.fl.widget.SnowEffectView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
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
import java.util.HashMap;
import java.util.List;

import battle.GuildStats;
import battle.PirateInfo;
import app.card.CardRegistry;
import app.common.AnimationFactory;
import app.common.ArrayUtils;
import app.common.ClickTracker;
import app.common.FormatStrings;
import app.common.ItemCatalog;
import app.common.ScratchGameStore;
import data.LobbyPagerAdapter;
import app.data.AppSettings;
import app.data.BonusItem;
import app.data.RewardVideoGift;
import app.data.ScreenScale;
import app.data.TimeOfDay;
import pages.BonusPageFragment;
import pages.CollectionPageFragment;
import pages.NewsPageFragment;
import pages.ScratcherPageFragment;
import pages.ShopPageFragment;
import app.shop.ShopItems;
import wheel.LuckyWheelView;
import wheel.WheelSlot;


/**
 * The lobby activity. Almost every dialog is a view found by id in activity_lobby_holder rather
 * than a separate window, so showing one means filling its fields and calling show. Their open and
 * close callbacks turn confirmOverlay on and off to block the pages underneath.
 */
public class LobbyHolder extends FragmentActivity {
	/**
	 * Shows the gold and ruby balances. The store is changed first and the bar is then given the
	 * result, either with setGold/setRuby or with animateGold/animateRuby, whose arguments are the
	 * new balance, the old balance and the change.
	 */
	public ActionBarNew actionBar;
	/**
	 * Set to this in onCreate. The anonymous listeners use it for store calls and resources, so
	 * none of them may run before onCreate.
	 */
	private Context context;
	private RelativeLayout rootLayout;
	/**
	 * These views are switched together by theme: 1000 shows only fadingEdge, 1001 only
	 * fadingEdgeHalloween, and 1002 shows fadingEdgeXmas with the tree and the snow man. The same
	 * switch appears in onCreate, in onThemeChanged and in the Christmas prompt's onAction, so a
	 * new theme needs all three.
	 */
	private View xmasSnowMan;
	private View xmasTree;
	private View fadingEdgeXmas;
	private View fadingEdge;
	private View fadingEdgeHalloween;
	/**
	 * Found in the layout in onCreate. The ad layout is then inflated into it, and because inflate
	 * with a root returns that root, the field keeps pointing at the same panel.
	 */
	private NativeAdPanelNew nativeAdPanel;
	private ViewPager viewPager;
	/**
	 * Pages are reached by index and cast: 0 ShopPageFragment, 1 NewsPageFragment, 2
	 * ScratcherPageFragment, 3 CollectionPageFragment and 4 BonusPageFragment. Some callers check
	 * getPage's result for null before using it.
	 */
	private LobbyPagerAdapter pagerAdapter;
	private LobbyPageIndicator pageIndicator;
	private SnowEffectView snowView;
	/**
	 * The last intent that started ScratchRoom, kept so that onActivityResult can start the same
	 * card again when ScratchRoom returns result code 1001.
	 */
	public Intent pendingIntent;
	private GuildPanel guildPanel;
	/**
	 * Static, so its value outlives this activity. True while the hourly chest holds nothing and
	 * its dialog shows a countdown. The countdown listener updates the scratcher page's hourly
	 * timer and the chest dialog only while it is set.
	 */
	public static boolean countdownActive;
	private FancyDialog hourlyChestDialog;
	/**
	 * Static. True while the pot of gold has nothing to collect. The countdown listener updates
	 * the pot timer only while it is set, and collectPotOfGold sets it after every call.
	 */
	public static boolean fullChestDone;
	private FancyDialog potOfGoldDialog;
	private FancyDialog eventDialog;
	private FancyDialog promoDialog;
	private FancyDialog bonusDialog;
	private FancyDialog giftDialog;
	private FancyDialog upcomingGiftDialog;
	private PirateDialog pirateDialog;
	/**
	 * Two reusable confirm dialogs. Each use overwrites title, message, action title, image and
	 * callback, because a callback left from an earlier use would otherwise run on the next
	 * action. confirmDialog2 is the one used for follow-ups raised from inside another dialog,
	 * such as not enough rubies or gold.
	 */
	private ConfirmDialog confirmDialog;
	private ConfirmDialog confirmDialog2;
	private LeaveDialog leaveDialog;
	private SettingDialog settingDialog;
	private RateDialog rateDialog;
	private PlayCardDialog playCardDialog;
	private BuyCardDialog buyCardDialog;
	/**
	 * Dim layer shown while a dialog is open. Its touch listener returns true, so taps never reach
	 * the pager below it.
	 */
	private RelativeLayout confirmOverlay;
	private LoadingView loadingView;
	private ShinningScreen shinningScreen;
	/**
	 * Play Billing client. billingConnected is set only by the connection callbacks and must be
	 * true before purchaseSku starts a purchase flow.
	 */
	private BillingClient billingClient;
	private boolean billingConnected;
	private Tracker analyticsTracker;
	private LuckyWheelView luckyWheel;

	/**
	 * Cleared at the end of onCreate and read in onResume, where a true value hides the loading
	 * view.
	 */
	private boolean isActive;

	/**
	 * These codes are the values the pendingDoubleType switch in the rewarded video listener matches
	 * on.
	 */
	private final int goldDoubleCode = 222201;
	private final int rubyDoubleCode = 222202;
	private final int luckyTicketDoubleCode = 222203;
	/**
	 * Amount credited a second time when a double-prize video pays. It is stored together with
	 * pendingDoubleType by showGoldRewardWithVideo or showRubyReward.
	 */
	private int pendingDoubleAmount;

	/**
	 * Text, icon and icon size for the reward screen shown after a double-prize video. The message
	 * already states the doubled total, not the second credit alone.
	 */
	private String pendingMessage;
	private int pendingDialogIcon;
	private int pendingDialogIconSize;
	/**
	 * Chooses how rewardedListener pays. True, set by showRewardedVideo, pays by pendingAction;
	 * false, set by the reward screen's double button, pays by pendingDoubleType.
	 */
	private boolean isDoublePrizeDisabled;
	/**
	 * Reward code for the next rewarded video, from 333301 to 333306. Each video entry point
	 * assigns it before calling showRewardedVideo, and it is not cleared after a payout.
	 */
	private int pendingAction;

	/**
	 * lastCountdownValue drops repeated onTick values, and countdownFinished makes onFinish act
	 * once per count. Both are reset when onResume starts a new count.
	 */
	private int lastCountdownValue;
	private boolean countdownFinished;
	private long lastTapTime;
	/**
	 * Restarts background music when a track ends, and registers itself again each time so that
	 * the loop continues.
	 */
	ClickTracker.Callback musicLoopCallback;
	/**
	 * Read once in onCreate from ScratchGameStore.isRemoveAds. When true, native ads are never
	 * loaded or shown by this activity.
	 */
	private boolean adsDisabled;

	private final String logTag = "LobbyHolder";

	/**
	 * Runs adRefreshTask: posted at once on each resume, again 30 seconds after the ad panel is
	 * hidden, and cleared on pause.
	 */
	private Handler adHandler;
	private boolean adRefreshEnabled = true;

	private NativeAd nativeAd;
	private AdListener adListener;
	/**
	 * Loads a fresh native ad when adRefreshEnabled is true; showNativeAd sets that flag each time
	 * it shows the panel.
	 */
	Runnable adRefreshTask = new Runnable() {
		@Override
		public void run() {
			if (adRefreshEnabled) {
				loadNativeAd();
			}
		}
	};

	/**
	 * Set true once the product details query has answered. purchaseSku refuses to start a
	 * purchase until then.
	 */
	private boolean isPaused;
	/**
	 * Set before showLuckyWheel and cleared when the wheel reports a result or closes.
	 */
	private boolean freeSpinGranted;
	/**
	 * Set when a ruby-paid spin fails for lack of rubies and the user chooses a video instead. The
	 * ruby reward screen then offers the spin again once it finishes.
	 */
	private boolean awaitingVideoReward;
	/**
	 * dialogShowing, isDoubleVideoPending, dialogPending and bonusPending each make onResume hide
	 * the loading view, and onResume clears each of them. isDoubleVideoPending also keeps
	 * rewardedListener registered across onPause.
	 */
	private boolean dialogShowing = false;
	private boolean isDoubleVideoPending = false;
	private boolean dialogPending = false;
	private boolean bonusPending = false;
	/**
	 * Set while onActivityResult relaunches a child activity. onResume then returns early and does
	 * none of its refresh work.
	 */
	private boolean hasPendingExtra = false;
	/**
	 * Created with the activity, so it posts to the main thread. The ad SDK's listener callbacks
	 * post their view work here.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Runs dialogRefreshTask. removeCallbacks before each post keeps at most one refresh pending.
	 */
	private Handler delayHandler = new Handler();
	/**
	 * Card count for a card granted by video (codes 333303 and 333306). It is stored when the
	 * offer is made, so the payout after the video knows the count.
	 */
	private int pendingCardCount;
	/**
	 * Queue of shop item ids paid out one at a time by processNextReward. handlePurchase fills it
	 * for special offers, and each closing reward screen takes the next item.
	 */
	private ArrayList<Integer> cardIdList = new ArrayList<>();
	/**
	 * Music resource loaded last. While it is the lucky-wheel track, onResume and the music loop
	 * keep it instead of switching back to background music.
	 */
	private int currentMusicRes;
	FancyDialog.DialogCallback loginBonusCallback;
	FancyDialog.DialogCallback dialogCallback;

	/**
	 * Registered in onResume and removed in onPause, except while a video is pending, so the
	 * reward still arrives while the video covers the lobby. Callbacks that do work post it to
	 * uiHandler before touching views.
	 */
	private RewardedVideoListener rewardedListener = new RewardedVideoListener() {
		@Override
		public void onRewardedVideoAdStarted() {
		}

		@Override
		public void onRewardedVideoAdEnded() {
		}

		// Keeps page 4's video button and page 2 in step with video availability. Any exception,
		// such as from a page getPage has not created, is dropped, and the next change tries
		// again.
		@Override
		public void onRewardedVideoAvailabilityChanged(final boolean available) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						BonusPageFragment bonusHolder = (BonusPageFragment) pagerAdapter.getPage(4);
						bonusHolder.setVideoAvailable(available);
						ScratcherPageFragment shopHolder = (ScratcherPageFragment) pagerAdapter.getPage(2);
						shopHolder.refresh();
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			// The listener fires two unrelated reward schemes: with isDoublePrizeDisabled set,
			// pendingAction (333301 to 333306) picks the reward; otherwise pendingDoubleType (222201
			// to 222203) picks which currency pendingDoubleAmount is added to. Each branch posts to
			// uiHandler, which was created with the activity on the thread that built it, so the
			// views and dialogs are touched there.
			if (isDoublePrizeDisabled) {
				switch (pendingAction) {
					// Video-paid free spin: the wheel opens with type 77774, while the ruby-paid
					// spin uses 77773.
					case 333301:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								freeSpinGranted = true;
								showLuckyWheel(77774);
							}
						});
						break;
					// Both the mission video and the get-ruby video pay 10 rubies on the plain
					// ruby screen, with no double offer.
					case 333302:
					case 333304:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								showDefaultRubyReward(false, 10);
							}
						});
						break;
					// Locked card unlocked by video. The card is the one open in buyCardDialog,
					// and the snap map gives the picture shown on the prize screen.
					case 333303:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								int cardId = buyCardDialog.getCardId();
								int value = CardRegistry.getCardSnapMap().get(cardId);
								ScratchGameStore.addMyCardCount(context, cardId, pendingCardCount);
								buyCardDialog.refresh();
								// pendingCardCount is both the number of cards added and the count
								// named in the message.
								shinningScreen.show(false, true, value, getString(R.string.dialog_receive_something, getString(R.string.scratcher_number, pendingCardCount)), (int) getResources().getDimension(R.dimen.scale_50dp));
							}
						});
						break;
					// Gift from the hanging gift dialog. Nothing is paid while
					// currentRewardVideoGiftData is null, as it is until that dialog has opened
					// with a video available. When the prize screen finishes, the dialog opens
					// again, and advanceRewardVideoGift has already moved the store on to the next
					// gift.
					case 333305:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								if (currentRewardVideoGiftData != null) {
									ShinningScreen.ShinningActionListener actionListener = new ShinningScreen.ShinningActionListener() {
										@Override
										public void onFinished() {
											showRewardVideoGiftDialog();
										}
									};
									// The gift type decides which reward popup is shown
									if (currentRewardVideoGiftData.type == 80001) {
										showRubyRewardDirect(true, currentRewardVideoGiftData.amount, actionListener);
									} else if (currentRewardVideoGiftData.type == 80000) {
										showGoldReward(true, currentRewardVideoGiftData.amount, actionListener);
									} else if (currentRewardVideoGiftData.type == 80005) {
										showBombReward(true, currentRewardVideoGiftData.amount, actionListener);
									} else if (currentRewardVideoGiftData.type == 80003) {
										showLuckyTicketReward(true, currentRewardVideoGiftData.amount, actionListener);
									} else if (currentRewardVideoGiftData.type == 80004) {
										showSuperTicketReward(true, currentRewardVideoGiftData.amount, actionListener);
									} else {
										showScratcherReward(true, currentRewardVideoGiftData.amount, actionListener);
									}
									ScratchGameStore.advanceRewardVideoGift(context);
								}
							}
						});
						break;
					// Free cards by video: like 333303, but the picture comes from the card type
					// buyCardDialog gives for pendingCardCount.
					case 333306:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								String message = getString(R.string.dialog_receive_something, getString(R.string.scratcher_number, pendingCardCount));
								ScratchGameStore.addMyCardCount(context, buyCardDialog.getCardId(), pendingCardCount);
								buyCardDialog.refresh();
								shinningScreen.showSimple(false, ShopItems.getAnimResId(buyCardDialog.getCardType(pendingCardCount)), message);
							}
						});
						break;
				}
			} else {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						switch (pendingDoubleType) {
							case goldDoubleCode:
								long newGoldBalance = ScratchGameStore.addMoney(context, pendingDoubleAmount);
								// The bar animates from the old balance up to the new one; with
								// pendingDoubleAmount 200 and a new balance of 1,000 it runs from 800 to
								// 1,000.
								actionBar.animateGold(context, newGoldBalance, newGoldBalance - pendingDoubleAmount, pendingDoubleAmount);
								updateIndicatorVisibility(false);
								break;
							case rubyDoubleCode:
								long newRubyBalance = ScratchGameStore.addRuby(context, pendingDoubleAmount);
								actionBar.animateRuby(context, newRubyBalance, newRubyBalance - pendingDoubleAmount, pendingDoubleAmount);
								break;
							case luckyTicketDoubleCode:
								// No action-bar call is made for tickets; only the store changes.
								ScratchGameStore.addTicketValue(context, 7771, pendingDoubleAmount);
								break;
							// An unmatched pendingDoubleType adds nothing, yet the reward screen
							// below is still shown with the stored id, message and icon.
							default:
						}
						shinningScreen.show(false, true, pendingDialogIcon, pendingMessage, pendingDialogIconSize);
					}
				});
			}
		}

		@Override
		public void onRewardedVideoAdClosed() {
		}

		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError error) {
		}

		@Override
		public void onRewardedVideoAdOpened() {
		}

		@Override
		public void onRewardedVideoAdClicked(Placement placement) {
		}
	};
	/**
	 * Recomputes the action text of the hourly chest and pot-of-gold dialogs when they are open,
	 * and refreshes pages 0 and 2. It runs on delayHandler when the countdown crosses an hour or
	 * finishes, and it sets countdownActive and fullChestDone, which decide what onTick updates.
	 * Any exception is printed and the rest of the refresh is skipped.
	 */
	private Runnable dialogRefreshTask = new Runnable() {
		@Override
		public void run() {
			try {
				ShopPageFragment pirateHolder = (ShopPageFragment) pagerAdapter.getPage(0);
				if (pirateHolder != null) {
					pirateHolder.refresh();
				}
				ScratcherPageFragment shopHolder = (ScratcherPageFragment) pagerAdapter.getPage(2);
				if (shopHolder != null) {
					shopHolder.refresh();
				}
				if (hourlyChestDialog.isShowing()) {
					// Chest content is whole hours since the last claim times the chest speed,
					// clamped to the capacity. For example, 3 hours at speed 20 with capacity 100
					// gives 60; 6 hours gives 120, which is cut to 100 and shown as full.
					long dialogAmount = FormatStrings.hoursSince(GuildStats.lastClaimTime(context)) * GuildStats.getChestSpeed(context);
					// A negative product is raised to 0, which leads to the countdown branch
					// below.
					if (dialogAmount < 0L) {
						dialogAmount = 0L;
					}
					boolean isFull;
					if (dialogAmount >= GuildStats.getChestCapacity(context)) {
						dialogAmount = GuildStats.getChestCapacity(context);
						isFull = true;
					} else {
						isFull = false;
					}
					if (dialogAmount > 0L) {
						countdownActive = false;
						String formattedAmount = String.format(FormatStrings.numberFormat, dialogAmount);
						String message = getString(isFull ? R.string.get_somthing_full : R.string.get_somthing, formattedAmount);
						// -1 is opaque white; -4473925 below is 0xFFBBBBBB, the gray the countdown
						// listener uses for the same text.
						hourlyChestDialog.setActionText(message, -1);
						hourlyChestDialog.setActionImage(R.drawable.icon_gold_1);
					} else {
						countdownActive = true;
						TimeOfDay remainingTime = ScratchGameStore.getCurrentTimeOfDay();
						String message = getString(R.string.next_in_time, remainingTime.formatRemaining(context, true));
						hourlyChestDialog.setActionText(message, -4473925);
						hourlyChestDialog.setActionImage(R.drawable.icon_little_clock);
					}
				}
				if (potOfGoldDialog.isShowing()) {
					long dialogAmount = ScratchGameStore.getSetForGameMoney(context);
					long timestamp = ScratchGameStore.getSetForGameTimestamp(context);
					// Nothing is collectable when the stored amount is 0 or when
					// getTodayTimestamp() is not later than the stored timestamp.
					if (dialogAmount == 0L || FormatStrings.getTodayTimestamp() <= timestamp) {
						dialogAmount = 0L;
					}
					if (dialogAmount > 0L) {
						fullChestDone = false;
						String formattedAmount = String.format(FormatStrings.numberFormat, dialogAmount);
						String message = getString(R.string.get_somthing_full, formattedAmount);
						potOfGoldDialog.setActionText(message, -1);
						potOfGoldDialog.setActionImage(R.drawable.icon_gold_1);
					} else {
						fullChestDone = true;
						TimeOfDay remainingTime = ScratchGameStore.getCurrentTimeOfDay();
						String message = getString(R.string.next_in_time, remainingTime.formatRemaining(context, false));
						potOfGoldDialog.setActionText(message, -4473925);
						potOfGoldDialog.setActionImage(R.drawable.icon_little_clock);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Card id to ruby price for locked cards. Presence in the map marks a card as locked in
	 * onBuyCard, and buildWheelSlots never places these cards on the wheel.
	 */
	public HashMap<Integer, Integer> cardIdToValue = new HashMap<>();
	/**
	 * Cards whose unlock flag is cleared through setScratcherUnlocked when they are played from
	 * the buy or play dialog.
	 */
	public HashMap<Integer, Integer> cardIdToCount = new HashMap<>();
	/**
	 * Gift offered by the hanging gift dialog, read when the 333305 video pays. Several reward
	 * helpers that take a listener also read its amount or card id, so it must be set before they
	 * run.
	 */
	private RewardVideoGift currentRewardVideoGiftData;
	private ImageView hangGiftImage;

	/**
	 * Countdown animator. It is cancelled before a new one starts and on pause.
	 */
	private ValueAnimator animator;
	/**
	 * Listener of the current count. A delayed restart compares itself against this field to see
	 * whether a newer count has replaced it.
	 */
	private ScratchGameStore.CountdownListener countdownListener;
	/**
	 * Time of the last onResume; onPause reports the difference as a timing hit.
	 */
	private long startTime;
	/**
	 * While true, the back key is swallowed.
	 */
	private boolean inputLocked;
	/**
	 * goldDoubleCode, rubyDoubleCode or luckyTicketDoubleCode; picks the currency a double-prize
	 * video credits.
	 */
	private int pendingDoubleType;
	/**
	 * SKU id to details from the last product query. purchaseSku can buy only SKUs present here.
	 */
	private HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

	/**
	 * Asks to spend rubies to call a pirate, whose cost comes from its level. With too few rubies
	 * it shows the shortfall and offers the shop; for example, a cost of 30 with 12 rubies reports
	 * 18 missing. A confirmed call takes the rubies and starts BattleField with request code 1002
	 * and the pirate's maker id. A null pirate does nothing.
	 */
	private void showCallPirateDialog(PirateInfo data) {
		if (data == null) {
			return;
		}
		final int rubyCost = ArrayUtils.costForLevel(data.getLevel());
		long currentRuby = ScratchGameStore.getRuby(this.context);
		if (currentRuby < (long) rubyCost) {
			this.confirmDialog2.setTitle(getString(R.string.not_enough_rubies_title));
			this.confirmDialog2.setMessage(getString(R.string.not_enough_rubies_message, (long) rubyCost - currentRuby));
			this.confirmDialog2.setActionTitle(getString(R.string.go_to_shop_btn));
			this.confirmDialog2.setActionImage(R.drawable.icon_little_shop);
			this.confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
				@Override
				public void onAction() {
					confirmDialog2.dismiss();
					openShopRubies();
					dismissAllDialogs();
				}

				@Override
				public void onShown() {
				}

				@Override
				public void onOpen() {
				}

				@Override
				public void close() {
				}
			});
			this.confirmDialog2.show(true, true, true, true);
			return;
		}
		// Rank text is the pirate's name followed by its level, placed inside the confirmation
		// message.
		StringBuffer rankMessage = new StringBuffer(this.context.getString(data.getNameResId())).append(" ").append(this.context.getString(R.string.level_number, data.getLevel()));
		this.confirmDialog2.setTitle(getString(R.string.call_pirate_title));
		this.confirmDialog2.setMessage(getString(R.string.call_pirate_msg, rubyCost, rankMessage.toString()));
		this.confirmDialog2.setActionImage(R.drawable.icon_ruby_1);
		this.confirmDialog2.setActionTitle(String.format(FormatStrings.numberFormat, rubyCost));
		this.confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onAction() {
				dismissAllDialogs();
				actionBar.setRuby(context, ScratchGameStore.addRuby(context, -rubyCost));
				ClickTracker.playSound(ClickTracker.soundCatch);
				ScratchGameStore.vibrate(context, 50L);
				Intent intent = new Intent(context, BattleField.class);
				intent.putExtra("maker_extra_id", data.getMakerId());
				startActivityForResult(intent, 1002);
			}

			@Override
			public void onShown() {
			}

			@Override
			public void onOpen() {
			}

			@Override
			public void close() {
			}
		});
		this.confirmDialog2.show(true, true, true, true);
	}

	/**
	 * Shows the claimable login bonus unless the application already checked it in this run.
	 * Returns whether the dialog was opened, which onResume uses to hold back the shop bubble.
	 */
	private boolean tryShowLoginBonus() {
		if (!GuaGuaApplication.loginBonusChecked && ScratchGameStore.hasPendingLoginDay(this)) {
			showLoginBonusDialog(true);
			return true;
		}
		return false;
	}

	/**
	 * Closes each lobby dialog that is showing; the FancyDialogs are closed with dismiss(false).
	 * The event prompt, the item dialog, the upcoming gift dialog and the reward screen are left
	 * as they are.
	 */
	private void dismissAllDialogs() {
		if (this.leaveDialog != null && this.leaveDialog.isShowing()) {
			this.leaveDialog.dismiss();
		}
		if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
			this.confirmDialog.dismiss();
		}
		if (this.confirmDialog2 != null && this.confirmDialog2.isShowing()) {
			this.confirmDialog2.dismiss();
		}
		if (this.settingDialog != null && this.settingDialog.isShowing()) {
			this.settingDialog.dismiss();
		}
		if (this.hourlyChestDialog != null && this.hourlyChestDialog.isShowing()) {
			this.hourlyChestDialog.dismiss(false);
		}
		if (this.potOfGoldDialog != null && this.potOfGoldDialog.isShowing()) {
			this.potOfGoldDialog.dismiss(false);
		}
		if (this.bonusDialog != null && this.bonusDialog.isShowing()) {
			this.bonusDialog.dismiss(false);
		}
		if (this.pirateDialog != null && this.pirateDialog.isShowing()) {
			this.pirateDialog.dismiss();
		}
		if (this.buyCardDialog != null && this.buyCardDialog.isShowing()) {
			this.buyCardDialog.dismiss();
		}
		if (this.playCardDialog != null && this.playCardDialog.isDialogShowing()) {
			this.playCardDialog.dismiss();
		}
		if (this.rateDialog != null && this.rateDialog.isShowing()) {
			this.rateDialog.dismiss();
		}
	}

	/**
	 * Hides the ad panel when it is showing, passing the flag on to hide, and schedules a new ad
	 * load 30 seconds later. Removing the task first keeps only one load queued. Nothing happens
	 * when ads are removed.
	 */
	private void refreshNativeAd(boolean isTimeFixedSet) {
		if (this.adsDisabled) {
			return;
		}
		if (this.nativeAdPanel.isShowing()) {
			this.nativeAdPanel.hide(isTimeFixedSet);
			this.adHandler.removeCallbacks(this.adRefreshTask);
			this.adHandler.postDelayed(this.adRefreshTask, 30000L);
		}
	}


  // --------- Lifecycle ----------------

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Builds the whole lobby. Views are found after setContentView, and every callback is set here
    // but runs only later, so a callback may use dialogs assigned further down, such as
    // confirmDialog and confirmDialog2 at the end.
    super.onCreate(savedInstanceState);
    // Cutout mode exists from API 28, so the window setting is applied only there.
    if (Build.VERSION.SDK_INT >= 28) {
      avoidDisplayCutout();
    }
    context = this;
    // Display density is kept in ScreenScale for code that scales by it; onResume sets it again.
    ScreenScale.scale = getResources().getDisplayMetrics().density;
    ScratchGameStore.installAdWorkerExceptionFilter();
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    setContentView(R.layout.activity_lobby_holder);
    // 设置主题
    AppSettings.theme = ScratchGameStore.getTheme(this);
    // 设置背景
    rootLayout = (RelativeLayout) findViewById(R.id.id_root_view);
    // Lobby background by theme code 1000, 1001 or 1002; any other code keeps the layout's own
    // background.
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

    // Read only here, so a change to the stored setting is seen only when the activity is created
    // again.
    adsDisabled = ScratchGameStore.isRemoveAds(context);

    // 初始化IAB
    initBilling();

    // A stored gold of -1 marks a save with no data yet. The player is flagged as new, and
    // resetGameData runs.
    if (ScratchGameStore.getMoney(this) == -1L) {
      GuaGuaApplication.isNewPlayer = true;
      GuaGuaApplication.isNewPlayerPending = true;
      // 初始化数据
      ScratchGameStore.resetGameData(this);
    }

    // The monthly login count and the special-offer time are updated only when no login day is
    // waiting to be claimed.
    if (!ScratchGameStore.hasPendingLoginDay(this)) {
      ScratchGameStore.getLoginDaysThisMonth(this);
      ScratchGameStore.updateLastSpecialOfferTime(this);
    }

    // Init IronSource
    IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);

    // Created here rather than at field initialization, and used only for the native ad refresh
    // task.
    adHandler = new Handler();

    // Set up NativeAdPanelNew
    nativeAdPanel = (NativeAdPanelNew) findViewById(R.id.id_native_ad_panel_new);
    // Both panel callbacks are empty.
    nativeAdPanel.setCallBack(new NativeAdPanelNew.NativeAdPanelNewCallback() {
      @Override public void onShow() {}
      @Override public void close() {}
    });
    LayoutInflater adInflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    nativeAdPanel = (NativeAdPanelNew) adInflater1.inflate(R.layout.ad_unit_panel_new, nativeAdPanel);
    // Restarts the background music whenever a track finishes
    musicLoopCallback = new ClickTracker.Callback() {
      // The lucky-wheel track is reloaded as it is, so a wheel's music keeps looping until the
      // wheel ends; any other track is replaced by the current background music. Nothing restarts
      // while muted.
      @Override public void onComplete() {
        if (!AppSettings.muted) {
          if (currentMusicRes != R.raw.dorlador_lucky_effect) {
            currentMusicRes = ClickTracker.getBackgroundMusic();
          }
          ClickTracker.loadMusic(context, currentMusicRes);
          ClickTracker.playMusic();
          ClickTracker.setMusicCallback(false, musicLoopCallback);
        }
      }
    };

    // Loading page
    loadingView = (LoadingView) findViewById(R.id.id_loading_page);
    // The loading page hides itself once its animation finishes.
    loadingView.setCallBack(new LoadingView.LoadingCallback() {
      @Override public void onFinished() {
        loadingView.hide();
      }
    });

    // Set up snow effect view
    snowView = (SnowEffectView) findViewById(R.id.id_snow_effect_view);
    // Snow runs only with theme 1002; setIsStart(false) stops it for 1000 and 1001.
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
    confirmOverlay.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) { return true; }
    });

    // Set up LeaveDialog
    leaveDialog = (LeaveDialog) findViewById(R.id.id_leave_dialog);
    // Leave dialog, opened by the back key on page 2. Leaving starts the Leave activity and
    // finishes this one, resume just closes the dialog, and rate swaps it for the rate dialog.
    leaveDialog.setCallBack(new LeaveDialog.LeaveCallback() {
      @Override public void onShown() { showNativeAd(); }
      @Override public void onRate() {
        ClickTracker.playSound(ClickTracker.soundClick);
        leaveDialog.dismiss();
        rateDialog.show();
      }
      @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
      @Override public void onLeave() {
        ClickTracker.playSound(ClickTracker.soundClick);
        leaveDialog.dismiss();
        Intent it = new Intent();
        it.setClass(context, Leave.class);
        context.startActivity(it);
        ((Activity) context).finish();
      }
      @Override public void resume() {
        ClickTracker.playSound(ClickTracker.soundClick);
        leaveDialog.dismiss();
      }
    });

    // Get screen size
    Display display = getWindowManager().getDefaultDisplay();
    // Screen size in pixels, stored in application-wide fields for other screens.
    Point size = new Point();
    display.getSize(size);
    GuaGuaApplication.screenWidth = size.x; // width
    GuaGuaApplication.screenHeight = size.y; // height

    // Tapping the hanging gift opens the upcoming gift dialog. onResume starts its swing and frame
    // animation and makes it visible; onPause hides it.
    hangGiftImage = (ImageView) findViewById(R.id.id_hang_gift);
    hangGiftImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) { showRewardVideoGiftDialog(); }
    });

    // Set up ActionBar
    actionBar = (ActionBarNew) findViewById(R.id.id_action_bar_new);
    // Action bar keys: 0 rate, 1 toggle silence, 2 settings, 3 login bonus, 4 gold shop, 5 ruby
    // shop, and 6 and 7 gold and ruby info bubbles placed at the touched view's bounds. Any other
    // key does nothing.
    actionBar.setCallBack(new ActionBarNew.ActionCallback() {
      @Override public void onShowInfo(int key, int x, int y, int width, int height) {
        switch (key) {
          case 0:
            if (rateDialog != null) rateDialog.show();
            break;
          case 1:
            // toggleSilence returns the new muted state, which sets the button's look.
            actionBar.setSilenceBtn(ClickTracker.toggleSilence(context, ClickTracker.getBackgroundMusic(), false,
                musicLoopCallback));
            break;
          case 2:
            settingDialog.show(true);
            break;
          case 3:
            showLoginBonusDialog(ScratchGameStore.hasPendingLoginDay(context));
            break;
          case 4:
            openShopGold();
            break;
          case 5:
            openShopRubies();
            break;
          case 6:
            guildPanel.showInfo(getString(R.string.info_gold),
                -406012,
                x, y, width, height);
            break;
          case 7:
            guildPanel.showInfo(getString(R.string.info_ruby),
                -634016,
                x, y, width, height);
            break;
          default:
            break;
        }
      }
    });

    // 设置ViewPager
    pagerAdapter = new LobbyPagerAdapter(this.getSupportFragmentManager());
    // Page callbacks: the pages report user actions here, and the lobby opens the dialogs, videos
    // and purchases.
    pagerAdapter.setPagerCallback(new LobbyPagerAdapter.PagerCallback() {

      // Any watch-video request from a page pays like the mission video (333302).
      @Override public void onWatchVideo(String trigger) { pendingAction = 333302; showRewardedVideo(trigger); }

      // Routes page video requests by key: 333302 plays the mission video at once, 333301 offers a
      // free spin by video, 333304 offers 10 rubies for a video, 333305 is ignored, and any other
      // key offers a spin for 10 rubies.
      @Override public void onVideoRequest(int key) {
        if (key == 333302) {
            pendingAction = 333302;
            showRewardedVideo("Mission_Page");
          } else if (key == 333301) {
            // Availability is checked before the offer; without a video only a not-ready notice is
            // shown.
            if (IronSource.isRewardedVideoAvailable()) {
              confirmDialog.setTitle(LobbyHolder.this.getString(R.string.lucky_sipn));
              confirmDialog.setMessage(LobbyHolder.this.getString(R.string.normal_spin_content));
              confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
              confirmDialog.setActionImage(R.drawable.play_video);
              confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
                @Override public void onShown() { showNativeAd(); }
                @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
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
                @Override public void onShown() { showNativeAd(); }
                @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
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
              @Override public void onShown() {}
              @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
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
              @Override public void onShown() { showNativeAd(); }
              @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
              @Override public void close() {
                confirmOverlay.setVisibility(View.GONE);
                refreshNativeAd(false);
              }
              @Override public void onAction() {
                confirmDialog.dismiss();
                // The balance is read before the deduction because animateRuby takes the new
                // balance, the old balance and the change. For example, 25 rubies become 15,
                // passed as (15, 25, -10).
                long ruby = ScratchGameStore.getRuby(context);
                // With 10 or more rubies the spin starts at once with wheel type 77773.
                if (ruby >= 10) {
                  actionBar.animateRuby(context, ScratchGameStore.addRuby(context, -10L), ruby, -10);
                  freeSpinGranted = true;
                  showLuckyWheel(77773);
                } else {
                  // Short of rubies: confirmDialog2 offers a 10-ruby video instead, and
                  // awaitingVideoReward makes the ruby reward screen offer the spin again after
                  // the video pays.
                  confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.not_enough_rubies_title));
                  confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.mission_watch_video_clip) +
                      " & " +
                      LobbyHolder.this.getString(R.string.mission_earn_ruby, 10)
                      + "?");
                  confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
                  confirmDialog2.setActionImage(R.drawable.play_video);
                  confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                    @Override public void onShown() {}
                    @Override public void onOpen() {}
                    @Override public void close() {}
                    @Override public void onAction() {
                      confirmDialog2.dismiss();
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

      // Fills and opens the pot-of-gold dialog. Its amount is offered only when it is nonzero and
      // getTodayTimestamp() is later than the stored timestamp; otherwise fullChestDone is set and
      // the time left is shown, which the countdown listener keeps current.
      @Override public void onPotOfGold() {
        if (potOfGoldDialog != null) {
          long hourlyIncome = ScratchGameStore.getSetForGameMoney(context);
          long lastUpdate = ScratchGameStore.getSetForGameTimestamp(context);
          long pending = (hourlyIncome != 0 && FormatStrings.getTodayTimestamp() > lastUpdate)
              ? hourlyIncome : 0;
          RelativeLayout contentView = (RelativeLayout) potOfGoldDialog.getDialogContentContainer();
          TextView speedText = (TextView) contentView.findViewById(R.id.id_pot_of_gold_speed);
          speedText.setText(LobbyHolder.this.getString(R.string.pot_of_gold_generation,
              String.format(FormatStrings.numberFormat, hourlyIncome)));
          if (pending > 0) {
            fullChestDone = false;
            potOfGoldDialog.setActionText(LobbyHolder.this.getString(R.string.get_somthing_full,
                String.format(FormatStrings.numberFormat, pending)), -1);
            potOfGoldDialog.setActionImage(R.drawable.icon_gold_1);
          } else {
            fullChestDone = true;
            TimeOfDay remaining = ScratchGameStore.getCurrentTimeOfDay();
            potOfGoldDialog.setActionText(
                LobbyHolder.this.getString(R.string.next_in_time,
                    remaining.formatRemaining(LobbyHolder.this.context, false)),
                -4473925);
            potOfGoldDialog.setActionImage(R.drawable.icon_little_clock);
          }
          potOfGoldDialog.show(true, false, 50, 0, true, R.string.info_pot_of_gold, -8472828);
          ClickTracker.playSound(ClickTracker.openSound);
        }
      }

      // A banked card opens the buy dialog, as locked with its ruby price from cardIdToValue when
      // rare, or as a plain purchase at price 0 otherwise. Any other card opens the play dialog.
      // For a rare card the map must hold its id, because unboxing a missing price throws.
      @Override public void onCardSelected(boolean banked, boolean rare, String cardClass, int cardId) {
        ClickTracker.playSound(ClickTracker.soundClick);
        if (banked) {
          boolean locked = rare;
          String label = LobbyHolder.this.getString(locked ? R.string.dialog_card_lock_title : R.string.buy_scratcher);
          int price = locked ? cardIdToValue.get(cardId) : 0;
          buyCardDialog.show(true, label, cardClass, cardId, locked, price);
        } else {
          playCardDialog.show(30001, true, cardClass, cardId);
        }
      }

      // Page 4's badge follows whether any bonus is left to claim.
      @Override public void onBonusChanged() {
        pageIndicator.setPageOpened(4, BonusShowcase.hasUnclaimedBonus(context));
        pageIndicator.invalidate();
      }

      // Closes all dialogs, then explains that no cards are left.
      @Override public void onNoCard() {
        dismissAllDialogs();
        confirmDialog.setTitle(LobbyHolder.this.getString(R.string.no_mycard_title));
        confirmDialog.setMessage(LobbyHolder.this.getString(R.string.no_more_scratcher_message));
        confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
        confirmDialog.setActionImage(0);
        confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
          @Override public void onShown() { showNativeAd(); }
          @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
          @Override public void close() {
            confirmOverlay.setVisibility(View.GONE);
            refreshNativeAd(false);
          }
          @Override public void onAction() { confirmDialog.dismiss(); }
        });
        confirmDialog.show(true, true, true, false);
      }

      // Fills and opens the hourly chest dialog with speed, capacity and current content, using
      // the same rule as dialogRefreshTask: hours since the last claim times speed, limited to 0
      // through capacity.
      @Override public void onHourlyChest() {
        if (hourlyChestDialog != null) {
          RelativeLayout contentView = (RelativeLayout) hourlyChestDialog.getDialogContentContainer();
          TextView speedText = (TextView) contentView.findViewById(R.id.id_hourly_chest_speed);
          TextView capacityText = (TextView) contentView.findViewById(R.id.id_hourly_chest_capacity);
          speedText.setText(LobbyHolder.this.getString(R.string.gold_generation,
              String.format(FormatStrings.numberFormat, GuildStats.getChestSpeed(context))));
          capacityText.setText(LobbyHolder.this.getString(R.string.storage_capacity,
              String.format(FormatStrings.numberFormat, GuildStats.getChestCapacity(context))));
          long gained = FormatStrings.hoursSince(GuildStats.lastClaimTime(context)) * GuildStats.getChestSpeed(context);
          if (gained < 0) gained = 0;
          boolean maxed = gained >= GuildStats.getChestCapacity(context);
          if (maxed) gained = GuildStats.getChestCapacity(context);
          if (gained > 0) {
            countdownActive = false;
            hourlyChestDialog.setActionText(LobbyHolder.this.getString(maxed
                    ? R.string.get_somthing_full
                    : R.string.get_somthing,
                String.format(FormatStrings.numberFormat, gained)), -1);
            hourlyChestDialog.setActionImage(R.drawable.icon_gold_1);
          } else {
            countdownActive = true;
            TimeOfDay remaining = ScratchGameStore.getCurrentTimeOfDay();
            hourlyChestDialog.setActionText(
                LobbyHolder.this.getString(R.string.next_in_time,
                    remaining.formatRemaining(LobbyHolder.this.context, true)),
                -4473925);
            hourlyChestDialog.setActionImage(R.drawable.icon_little_clock);
          }
          hourlyChestDialog.show(true, true, 50, 0, true, R.string.info_hourly_chest, -7578604);
          ClickTracker.playSound(ClickTracker.openSound);
        }
      }

      // Only the coming_soon notice is shown.
      @Override public void onLeaderboard() {
        confirmDialog.setTitle(LobbyHolder.this.getString(R.string.leaderboard));
        confirmDialog.setMessage(LobbyHolder.this.getString(R.string.coming_soon));
        confirmDialog.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
        confirmDialog.setActionImage(0);
        confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
          @Override public void onShown() { showNativeAd(); }
          @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
          @Override public void close() {
            confirmOverlay.setVisibility(View.GONE);
            refreshNativeAd(false);
          }
          @Override public void onAction() { confirmDialog.dismiss(); }
        });
        confirmDialog.show(true, true, true, false);
      }

      // Unlike onCardSelected, lockedness here is whether cardIdToValue holds the card, so the
      // price lookup cannot miss.
      @Override public void onBuyCard(String cardClass, int cardId) {
          boolean locked = cardIdToValue.containsKey(cardId);
          String text = LobbyHolder.this.getString(locked ? R.string.dialog_card_lock_title : R.string.buy_scratcher);
          int ruby = locked ? cardIdToValue.get(cardId) : 0;
          buyCardDialog.show(true, text, cardClass, cardId, locked, ruby);
      }

      // Three routes: items outside categories 21008 and 21002 are bought with rubies through
      // giftDialog, item 22009 offers 10 rubies for a video, and everything else goes to Play
      // Billing by SKU.
      @Override public void onShopItem(int itemId) {
        ClickTracker.playSound(ClickTracker.openSound);
        if (ShopItems.getCategoryId(itemId) != 21008 && ShopItems.getCategoryId(itemId) != 21002) {
          // The item picture is a fresh view each time; it is set as the dialog's top view and
          // slid in when the dialog is shown.
          View itemImage = new ImageView(context);
          itemImage.setBackgroundResource(ShopItems.getIconResId(itemId));
          giftDialog.setTitle(LobbyHolder.this.getString(ShopItems.getNameResId(itemId)));
          giftDialog.setActionImage(R.drawable.icon_ruby_1);
          giftDialog.setTopView(itemImage,
              (int) getResources().getDimension(R.dimen.scale_195dp),
              (int) getResources().getDimension(R.dimen.scale_195dp),
              (int) getResources().getDimension(R.dimen.scale_N95dp));
          RelativeLayout contentView = (RelativeLayout) giftDialog.getDialogContentContainer();
          TextView descText = (TextView) contentView.findViewById(R.id.id_iab_des);
          descText.setText(getString(ShopItems.getDescriptionResId(itemId)));
          descText.setTextColor(ShopItems.getItemColor(itemId));
          View descIcon = contentView.findViewById(R.id.id_iab_des_icon);
          int iconRes = ShopItems.getAttributeIcon(itemId);
          // An attribute icon of 0 means the item has none, so the icon view is hidden.
          if (iconRes != 0) {
            descIcon.setVisibility(View.VISIBLE);
            descIcon.setBackgroundResource(iconRes);
          } else {
            descIcon.setVisibility(View.GONE);
          }
          giftDialog.setCallBack(new FancyDialog.DialogCallback() {
            @Override public void onAction() {
              // Rubies are read before the price is taken so animateRuby gets new, old and change:
              // 60 rubies and a price of 50 give (10, 60, -50).
              long ruby = ScratchGameStore.getRuby(context);
              int price = ShopItems.getAmount(itemId);
              int amount = ShopItems.getQuantity(itemId);
              int image = ShopItems.getIconResId(itemId);
              if (ruby >= price) {
                actionBar.animateRuby(context, ScratchGameStore.addRuby(context, -price), ruby, -price);
                String message = null;
                // The category decides what the purchase grants; a category without a case grants
                // nothing and leaves the message null.
                switch (ShopItems.getCategoryId(itemId)) {
                  case 21001: {
                    long gold = ScratchGameStore.getMoney(context);
                    actionBar.animateGold(context, ScratchGameStore.addMoney(context, amount), gold, amount);
                    message = LobbyHolder.this.getString(R.string.dialog_receive_something,
                        LobbyHolder.this.getString(R.string.gold_number, amount));
                    updateIndicatorVisibility(false);
                    break;
                  }
                  case 21003:
                    // Capacity and speed are raised in GuildStats, and the resulting total is also
                    // written to the save through ScratchGameStore.
                    GuildStats.addCapacity(context, amount);
                    ScratchGameStore.updateHourlyChestCapacity(context, GuildStats.getChestCapacity(context));
                    message = LobbyHolder.this.getString(R.string.dialog_reward_hc_capacity_message, amount);
                    break;
                  case 21004:
                    GuildStats.addSpeed(context, amount);
                    ScratchGameStore.updateSpeedOfHourlyChest(context, GuildStats.getChestSpeed(context));
                    message = LobbyHolder.this.getString(R.string.dialog_reward_hc_speed_message, amount);
                    break;
                  case 21005:
                    // Ticket kind 7772 goes with the super ticket message here, and 7771 with the
                    // lucky ticket message below.
                    ScratchGameStore.addTicketValue(context, 7772, amount);
                    message = LobbyHolder.this.getString(R.string.dialog_receive_something,
                        LobbyHolder.this.getString(R.string.super_ticket_number, amount));
                    break;
                  case 21006:
                    ScratchGameStore.addTicketValue(context, 7771, amount);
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
                shinningScreen.showSimple(false, image, message);
                giftDialog.dismiss(false);
                // The current page is refreshed so it shows the new stock; a page that reports it
                // is not ready sends the user to Launcher.
                updatePageState(pageIndicator.getCurrentPage());
              } else {
                // Too few rubies: the offer closes the item dialog, opens the ruby shop and closes
                // the other dialogs.
                confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.not_enough_rubies_title));
                confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.not_enough_rubies_message_go_shop));
                confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.go_to_shop_btn));
                confirmDialog2.setActionImage(R.drawable.icon_little_shop);
                confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                  @Override public void onShown() {}
                  @Override public void onOpen() {}
                  @Override public void close() {}
                  @Override public void onAction() {
                    giftDialog.dismiss(false);
                    confirmDialog2.dismiss();
                    openShopRubies();
                    dismissAllDialogs();
                  }
                });
                confirmDialog2.show(true, true, true, true);
              }
            }
            @Override public void onShown() {
              // Posted so the slide starts after the dialog has laid out the picture.
              giftDialog.post(new Runnable() {
                @Override public void run() {
                  itemImage.startAnimation(AnimationFactory.createSlideAnimation(true, 0.0f, 0.0f, -0.2f, 0.0f, 200L));
                }
              });
            }
            @Override public void onShowInfo(String message, int color, int x, int y, int width, int height) {
              guildPanel.showInfo(message, color, x, y, width, height);
            }
            @Override public void onExtraAction() {}
            @Override public void close() {}
          });
          int infoRes;
          int infoColor;
          // Info text and bubble color for the dialog's info button by category; other categories
          // pass 0 for both.
          switch (ShopItems.getCategoryId(itemId)) {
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
          int itemPrice = ShopItems.getAmount(itemId);
          // The price text is red (-65536, opaque red) when the user cannot afford it and white
          // (-1) otherwise.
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
            @Override public void onShown() {}
            @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
            @Override public void close() { confirmOverlay.setVisibility(View.GONE); }
            @Override public void onAction() {
              confirmDialog.dismiss();
              pendingAction = 333304;
              showRewardedVideo("Get_Ruby");
            }
          });
          confirmDialog.show(true, false, true, true);
        } else {
          // The SKU comes from ShopItems; purchaseSku ignores it until billing is connected and
          // product details are known.
          String sku = ShopItems.getSkuId(itemId);
          purchaseSku(sku);
        }
      }

      @Override public void onShowInfo(String message, int color, int x, int y, int width, int height) {
        guildPanel.showInfo(message, color, x, y, width, height);
      }

      // The remaining page events pass straight to the lobby's own methods.
      @Override public void onCollectPotOfGold() { collectPotOfGold(); }
      @Override public void onShowPirate(PirateInfo pirate) { pirateDialog.show(true, pirate); }
      @Override public void onShowRuby(int amount) { showDefaultRubyReward(amount <= 5, amount); }
      @Override public void onCallPirate(PirateInfo pirate) { showCallPirateDialog(pirate); }
      @Override public void onNavigate(int dest) {}
      @Override public void onCollectChest() { collectHourlyChest(); }
      @Override public void onWaitAd() { waitForNativeAd(); }
    });

    viewPager = (ViewPager) findViewById(R.id.pager);
    viewPager.setAdapter(pagerAdapter);
    // With five pages, a limit of 4 means ViewPager keeps every page alive while another is shown.
    viewPager.setOffscreenPageLimit(4);

    pageIndicator = (LobbyPageIndicator) findViewById(R.id.indicator);
    // applyTheme sets the indicator's look for the current theme; it is called again on each theme
    // change.
    pageIndicator.applyTheme();
    pageIndicator.setViewPager(viewPager);

    pageIndicator.setCallBack(new LobbyPageIndicator.TipCallback() {
      // Switching pages closes every dialog and refreshes the new page. Page 0 clears the shop
      // badge flag and refreshes when something is new, page 1 clears the news badge, and page 3
      // clears the special-item badge.
      @Override public void onPageSelected(int index) {
        dismissAllDialogs();
        updatePageState(index);
        switch (index) {
          case 0:
            AppSettings.shopPageBadge = false;
            if (ShopShowcase.hasNew) {
              ShopPageFragment fragment = (ShopPageFragment) pagerAdapter.getPage(0);
              if (fragment != null) fragment.refresh();
            }
            break;
          case 1:
            if (AppSettings.newsPageBadge) {
              pageIndicator.setPageOpened(1, false);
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
      @Override public void showBubble(String message, int color, int x, int y, int width, int height) {
        guildPanel.showInfo(message, color, x, y, width, height);
      }
    });

    // ---------------------------------------------------------------
    fadingEdge = findViewById(R.id.id_fading_edge);
    fadingEdgeHalloween = findViewById(R.id.id_fading_edge_halloween);
    fadingEdgeXmas = findViewById(R.id.id_fading_edge_xmas);
    xmasTree = findViewById(R.id.id_xmas_tree);
    xmasSnowMan = findViewById(R.id.id_xmas_snow_man);
    switch (AppSettings.theme) {
      case 1000:
        fadingEdge.setVisibility(View.VISIBLE);
        fadingEdgeHalloween.setVisibility(View.GONE);
        fadingEdgeHalloween.setBackgroundResource(0);
        fadingEdgeXmas.setVisibility(View.GONE);
        xmasTree.setVisibility(View.GONE);
        xmasSnowMan.setVisibility(View.GONE);
        break;
      case 1001:
        fadingEdge.setVisibility(View.GONE);
        fadingEdgeHalloween.setVisibility(View.VISIBLE);
        fadingEdgeHalloween.setBackgroundResource(R.drawable.bottombar_bg_halloween);
        fadingEdgeXmas.setVisibility(View.GONE);
        xmasTree.setVisibility(View.GONE);
        xmasSnowMan.setVisibility(View.GONE);
        break;
      case 1002:
        fadingEdge.setVisibility(View.GONE);
        fadingEdgeHalloween.setVisibility(View.GONE);
        fadingEdgeHalloween.setBackgroundResource(0);
        fadingEdgeXmas.setVisibility(View.VISIBLE);
        xmasTree.setVisibility(View.VISIBLE);
        xmasSnowMan.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
    // ---------------------------------------------------------------
    viewPager.setCurrentItem(2);

    // Shows the info bubbles that many dialogs and pages request with a message, a color and the
    // bounds of the view that asked.
    guildPanel = (GuildPanel) findViewById(R.id.id_guild_panel);

    shinningScreen = (ShinningScreen) findViewById(R.id.id_shinning_screen);
    // Reward screen callbacks. A tap closes it, the double button offers a video that repeats the
    // pending reward, and closing moves on to the next queued offer reward.
    shinningScreen.setCallBack(new ShinningScreen.ShinningCallback() {
      @Override public void onShown() {}
      @Override public void onTap(boolean doublePrize) { shinningScreen.dismiss(); }
      @Override public void onDouble() {
        if (IronSource.isRewardedVideoAvailable()) {
          confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.button_double));
          confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.message_watch_video_double));
          confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
          confirmDialog2.setActionImage(R.drawable.play_video);
          confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
            @Override public void onShown() {}
            @Override public void onOpen() {}
            @Override public void close() {}
            @Override public void onAction() {
              confirmDialog2.dismiss();
              shinningScreen.dismiss();
              // With isDoublePrizeDisabled false, rewardedListener pays by pendingDoubleType, and
              // isDoubleVideoPending keeps the listener through onPause. showRewardedVideo is not
              // used here because it would set isDoublePrizeDisabled back to true.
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
      // Closing the reward screen shows the next queued offer reward, if any.
      @Override public void close() { processNextReward(); }
    });

    settingDialog = (SettingDialog) findViewById(R.id.id_setting_dialog);
    // Settings dialog. onThemeChanged reads AppSettings.theme and redoes every theme-dependent
    // view, refreshes all five pages and, if the login dialog is open, rebuilds its gift picture.
    settingDialog.setCallBack(new SettingDialog.SettingCallback() {
      @Override public void onShown() { showNativeAd(); }
      @Override public void onThemeChanged() {
        pageIndicator.applyTheme();

        // ---------------------------------------------------------------
        switch (AppSettings.theme) {
          case 1000:
            rootLayout.setBackgroundResource(R.drawable.bg_lobby);
            snowView.setVisibility(View.GONE);
            snowView.setIsStart(false);
            fadingEdge.setVisibility(View.VISIBLE);
            fadingEdgeHalloween.setVisibility(View.GONE);
            fadingEdgeHalloween.setBackgroundResource(0);
            fadingEdgeXmas.setVisibility(View.GONE);
            xmasTree.setVisibility(View.GONE);
            xmasSnowMan.setVisibility(View.GONE);
            break;
          case 1001:
            rootLayout.setBackgroundResource(R.drawable.bg_lobby_halloween);
            snowView.setVisibility(View.GONE);
            snowView.setIsStart(false);
            fadingEdge.setVisibility(View.GONE);
            fadingEdgeHalloween.setVisibility(View.VISIBLE);
            fadingEdgeHalloween.setBackgroundResource(R.drawable.bottombar_bg_halloween);
            fadingEdgeXmas.setVisibility(View.GONE);
            xmasTree.setVisibility(View.GONE);
            xmasSnowMan.setVisibility(View.GONE);
            // Choosing a seasonal theme here marks it as asked; for Christmas this also stops the
            // prompt onResume would otherwise show.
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
            fadingEdgeXmas.setVisibility(View.VISIBLE);
            xmasTree.setVisibility(View.VISIBLE);
            xmasSnowMan.setVisibility(View.VISIBLE);
            if (!ScratchGameStore.isEverAskXmasTheme(context)) {
              ScratchGameStore.setEverAskXmasTheme(context, true);
            }
            break;
          default:
            break;
        }

        // ---------------------------------------------------------------
        ((ShopPageFragment) pagerAdapter.getPage(0)).refresh();
        ((NewsPageFragment) pagerAdapter.getPage(1)).refresh();
        ((ScratcherPageFragment) pagerAdapter.getPage(2)).refresh();
        ((CollectionPageFragment) pagerAdapter.getPage(3)).refresh();
        ((BonusPageFragment) pagerAdapter.getPage(4)).refresh();
        // The gift box depends on the theme: a still background for 1000, and a frame animation
        // started on the next frame for 1001 and 1002, each with its own size.
        if (bonusDialog.isShowing()) {
          ImageView giftBox = new ImageView(context);
          switch (ScratchGameStore.getTheme(context)) {
            case 1000:
              giftBox.setBackgroundResource(R.drawable.gift_box);
              bonusDialog.setTopView(giftBox,
                  (int) getResources().getDimension(R.dimen.scale_140dp),
                  (int) getResources().getDimension(R.dimen.scale_138dp),
                  (int) getResources().getDimension(R.dimen.scale_N92dp));
              break;
            case 1001: {
              bonusDialog.setTopView(giftBox,
                  (int) getResources().getDimension(R.dimen.scale_227dp),
                  (int) getResources().getDimension(R.dimen.scale_138dp),
                  (int) getResources().getDimension(R.dimen.scale_N92dp));
              final AnimationDrawable giftDrawable =
                  (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.gift_box_halloween);
              giftBox.setImageDrawable(giftDrawable);
              giftBox.post(new Runnable() {
                @Override public void run() { giftDrawable.start(); }
              });
              break;
            }
            case 1002: {
              bonusDialog.setTopView(giftBox,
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
          bonusDialog.requestLayout();
        }
      }
      @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
    });

    // Hourly chest dialog. Its content is inflated once here, and chestView is a single view
    // reused across shows. onShown picks the theme's chest, slides it in and starts its frames
    // when the slide ends; onAction collects and switches the text to the countdown; the extra
    // action closes the dialogs and calls openShopHourlyChest.
    hourlyChestDialog = (FancyDialog) findViewById(R.id.id_hour_chest_dialog);
    hourlyChestDialog.setTitle(getString(R.string.hourly_chest));
    hourlyChestDialog.setActionImage(R.drawable.icon_gold_1);
    LayoutInflater inflater = LayoutInflater.from(this);
    inflater.inflate(R.layout.dialog_content_hourly_chest, hourlyChestDialog.getDialogContentContainer());
    final ImageView chestView = new ImageView(context);
    hourlyChestDialog.setCallBack(new FancyDialog.DialogCallback() {
      @Override public void onShown() {
        AnimationDrawable chestDrawable;
        // Themes other than 1000 and 1001 get the Christmas chest.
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
        Animation openAnim = AnimationFactory.createSlideAnimation(true, 0.0f, 0.0f, -0.3f, 0.0f, 200L);
        final AnimationDrawable openDrawable = chestDrawable;
        openAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override public void onAnimationStart(Animation anim) {}
          @Override public void onAnimationRepeat(Animation anim) {}
          @Override public void onAnimationEnd(Animation anim) {
            chestView.post(new Runnable() {
              @Override public void run() { openDrawable.start(); }
            });
          }
        });
        hourlyChestDialog.post(new Runnable() {
          @Override public void run() { chestView.startAnimation(openAnim); }
        });
      }
      @Override public void onShowInfo(String message, int color, int x, int y, int width, int height) {
        guildPanel.showInfo(message, color, x, y, width, height);
      }
      @Override public void onExtraAction() {
        ClickTracker.playSound(ClickTracker.soundClick);
        dismissAllDialogs();
        openShopHourlyChest();
      }
      @Override public void close() {}
      @Override public void onAction() {
        collectHourlyChest();
        TimeOfDay next = ScratchGameStore.getCurrentTimeOfDay();
        hourlyChestDialog.setActionText(getString(R.string.next_in_time, next.formatRemaining(context, true)),
            -4473925);
      }
    });
    hourlyChestDialog.setTopView(chestView,
        (int) getResources().getDimension(R.dimen.scale_263dp),
        (int) getResources().getDimension(R.dimen.scale_195dp),
        (int) getResources().getDimension(R.dimen.scale_N93dp));

    // Pot-of-gold dialog, built the same way as the hourly chest, with potView reused across
    // shows; it has no extra action.
    potOfGoldDialog = (FancyDialog) findViewById(R.id.id_pot_of_gold_dialog);
    potOfGoldDialog.setTitle(getString(R.string.pot_of_gold));
    potOfGoldDialog.setActionImage(R.drawable.icon_gold_1);
    LayoutInflater.from(this).inflate(R.layout.dialog_content_pot_of_gold, potOfGoldDialog.getDialogContentContainer());
    final ImageView potView = new ImageView(context);
    potOfGoldDialog.setCallBack(new FancyDialog.DialogCallback() {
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
        Animation openAnim = AnimationFactory.createSlideAnimation(true, 0.0f, 0.0f, -0.3f, 0.0f, 200L);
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
      @Override public void onShowInfo(String message, int color, int x, int y, int width, int height) {
        guildPanel.showInfo(message, color, x, y, width, height);
      }
      @Override public void onExtraAction() {}
      @Override public void close() {}
      @Override public void onAction() {
        collectPotOfGold();
        TimeOfDay next = ScratchGameStore.getCurrentTimeOfDay();
        potOfGoldDialog.setActionText(getString(R.string.next_in_time, next.formatRemaining(context, false)),
            -4473925);
      }
    });
    potOfGoldDialog.setTopView(potView,
        (int) getResources().getDimension(R.dimen.scale_240dp),
        (int) getResources().getDimension(R.dimen.scale_180dp),
        (int) getResources().getDimension(R.dimen.scale_N85dp));

    // Item purchase dialog. Its content is inflated once, and onShopItem refills it for each item.
    giftDialog = (FancyDialog) findViewById(R.id.id_iab_dialog);
    inflater.inflate(R.layout.dialog_content_iab, giftDialog.getDialogContentContainer());

    // These dialogs are filled only when shown: the Christmas prompt, the login bonus and the
    // upcoming gift.
    eventDialog = (FancyDialog) findViewById(R.id.id_event_dialog);
    bonusDialog = (FancyDialog) findViewById(R.id.id_login_dialog);
    upcomingGiftDialog = (FancyDialog) findViewById(R.id.id_reward_video_gift_dialog);

    // Set up PirateDialog
    pirateDialog = (PirateDialog) findViewById(R.id.id_pirate_dialog);
    // Pirate dialog; its call action leads to showCallPirateDialog.
    pirateDialog.setCallBack(new PirateDialog.PirateCallback() {
      @Override public void onShown() { showNativeAd(); }
      @Override public void onShowInfo(String message, int color, int x, int y, int width, int height) {
        guildPanel.showInfo(message, color, x, y, width, height);
      }
      @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
      @Override public void onCallPirate(PirateInfo pirate) { showCallPirateDialog(pirate); }
    });

    // Set up BuyCardDialog
    buyCardDialog = (BuyCardDialog) findViewById(R.id.id_buy_card_dialog);
    // Buy dialog: plays a card, buys cards with gold, or grants them through a video.
    buyCardDialog.setCallBack(new BuyCardDialog.BuyCardCallback() {
        @Override public void close() {
          confirmOverlay.setVisibility(View.GONE);
          refreshNativeAd(false);
        }
        @Override public void onPlay(String className, int cardId) {
          // A card with none left only gets an informational dialog. Otherwise the scratch
          // room is started with the card's class name and id under "CardClass" and "CardId", and
          // the intent is kept in pendingIntent.
          if (ScratchGameStore.getMyCardValue(context, cardId) <= 0) {
            confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.no_more_scratcher_title));
            confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.no_more_scratcher_message));
            confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
            confirmDialog2.setActionImage(0);
            confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
              @Override public void onShown() {}
              @Override public void onOpen() {}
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
            // A card listed in cardIdToCount has its unlock flag cleared once it is played.
            if (cardIdToCount.containsKey(cardId)) {
              ScratchGameStore.setScratcherUnlocked(context, cardId, false);
            }
          }
        }
        @Override public void onBuy(int itemId, int itemType, int count) {
          // Types 24001 and 24002 grant cards through a rewarded video instead of gold.
          // pendingCardCount keeps count so the amount is available after the video. All other
          // types are bought with gold.
          if (itemType == 24001) {
            pendingCardCount = count;
            confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.dialog_card_lock_title));
            confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.message_watch_video_reward_card, count));
            confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
            confirmDialog2.setActionImage(R.drawable.play_video);
            confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
              @Override public void onShown() {}
              @Override public void onOpen() {}
              @Override public void close() {}
              @Override public void onAction() {
                confirmDialog2.dismiss();
                pendingAction = 333303;
                showRewardedVideo("Get_Lock_Ticket");
              }
            });
            confirmDialog2.show(true, false, true, true);
          } else if (itemType == 24002) {
            pendingCardCount = count;
            confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.free_tickets));
            confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.message_watch_video_reward_card, count));
            confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.button_play_video));
            confirmDialog2.setActionImage(R.drawable.play_video);
            confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
              @Override public void onShown() {}
              @Override public void onOpen() {}
              @Override public void close() {}
              @Override public void onAction() {
                confirmDialog2.dismiss();
                pendingAction = 333306;
                showRewardedVideo("Free_Scratcher");
              }
            });
            confirmDialog2.show(true, false, true, true);
          } else {
            // The pack size comes from the item type, while the per-card price comes from the card
            // id.
            int scratchCount = ShopItems.getQuantity(itemType);
            // The cost is the per-card price times the pack amount in int arithmetic. For example,
            // a price of 500 and an amount of 10 cost 5000 gold. A card id missing from
            // getCardPriceMap() unboxes null and throws.
            int totalCost = CardRegistry.getCardPriceMap().get(itemId) * scratchCount;
            long gold = ScratchGameStore.getMoney(context);
            // On success, the prize screen is shown, gold is deducted, cards are added and the
            // buy dialog is refreshed, in that order.
            if (gold >= totalCost) {
              String message = LobbyHolder.this.getString(R.string.dialog_receive_something,
                  LobbyHolder.this.getString(R.string.scratcher_number, ShopItems.getQuantity(itemType)));
              shinningScreen.showSimple(false, ShopItems.getIconResId(itemType), message);
              actionBar.setGold(context, ScratchGameStore.addMoney(context, -totalCost));
              updateIndicatorVisibility(false);
              ScratchGameStore.addMyCardCount(context, itemId, scratchCount);
              buyCardDialog.refresh();
            } else {
              // Not enough gold: the offer opens the gold shop and closes the other dialogs.
              confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.not_enough_gold_title));
              confirmDialog2.setMessage(LobbyHolder.this.getString(R.string.not_enough_gold_message_go_shop));
              confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.go_to_shop_btn));
              confirmDialog2.setActionImage(R.drawable.icon_little_shop);
              confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                @Override public void onShown() { showNativeAd(); }
                @Override public void onOpen() {}
                @Override public void close() {}
                @Override public void onAction() {
                  confirmDialog2.dismiss();
                  openShopGold();
                  dismissAllDialogs();
                }
              });
              confirmDialog2.show(true, true, true, true);
            }
          }
        }
        @Override public void onShown() { showNativeAd(); }
        @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
      });

    // Set up PlayCardDialog
    playCardDialog = (PlayCardDialog) findViewById(R.id.id_play_card_dialog);
    // Play dialog. Playing starts ScratchRoom like the buy dialog but without checking the card
    // count; a selected ticket goes to Play Billing.
    playCardDialog.setCallBack(new PlayCardDialog.DialogListener() {
      @Override public void onFinished() { showNativeAd(); }
      @Override public void showTip(String message, int color, int x, int y, int width, int height) {
        guildPanel.showInfo(message, color, x, y, width, height);
      }
      @Override public void onShowStart() { confirmOverlay.setVisibility(View.VISIBLE); }
      @Override public void close() {
        confirmOverlay.setVisibility(View.GONE);
        refreshNativeAd(false);
      }
      @Override public void onTicketSelected(int cardId) { purchaseSku(ShopItems.getSkuId(cardId)); }
      // A claimed gift pays rubies on the reward screen without a double offer.
      @Override public void onGiftClaimed(int price) { showDefaultRubyReward(false, price); }
      @Override public void onMessage(String message) {
        confirmDialog2.setTitle(LobbyHolder.this.getString(R.string.title_complete_gift));
        confirmDialog2.setMessage(message);
        confirmDialog2.setActionTitle(LobbyHolder.this.getString(R.string.dialog_close));
        confirmDialog2.setActionImage(0);
        confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
          @Override public void onShown() {}
          @Override public void onOpen() {}
          @Override public void close() {}
          @Override public void onAction() { confirmDialog2.dismiss(); }
        });
        confirmDialog2.show(true, true, true, false);
      }
      @Override public void onPlayClicked(int cardId, String className) {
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
          ScratchGameStore.setScratcherUnlocked(context, cardId, false);
        }
      }
    });

    // Set up RateDialog
    rateDialog = (RateDialog) findViewById(R.id.id_rate_dialog);
    // Rate dialog. Rating opens the store listing, and feedback opens a mail chooser; a missing
    // app is ignored, and the dialog closes either way.
    rateDialog.setCallBack(new RateDialog.RateCallback() {
      @Override public void onShown() { showNativeAd(); }
      @Override public void onOpen() { confirmOverlay.setVisibility(View.VISIBLE); }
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
          @Override public void onShown() {}
          @Override public void onOpen() {}
          @Override public void close() {}
          @Override public void onAction() { confirmDialog2.dismiss(); }
        });
        confirmDialog2.show(true, true, true, true);
      }
      @Override public void onRate() {
        ClickTracker.playSound(ClickTracker.soundClick);
        try {
          // Opens this package's store page through the market scheme; any exception, such as no
          // app to handle it, is dropped.
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("market://details?id=com.dorlador.fl"));
          if (context != null) context.startActivity(intent);
        } catch (Exception e) {}
        rateDialog.dismiss();
      }
      @Override public void onFeedback() {
        ClickTracker.playSound(ClickTracker.soundClick);
        try {
          Intent intent = new Intent(Intent.ACTION_SEND);
          // The message/rfc822 type limits the chooser to apps that send mail.
          intent.setType("message/rfc822");
          intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@scratch-support.example"});
          intent.putExtra(Intent.EXTRA_SUBJECT, LobbyHolder.this.getString(R.string.share_brandmark));
          intent.putExtra(Intent.EXTRA_TEXT, "");
          startActivity(Intent.createChooser(intent, LobbyHolder.this.getString(R.string.go_email)));
        } catch (ActivityNotFoundException e) {}
        rateDialog.dismiss();
      }
    });

    // The two confirm dialogs are found last. Callbacks above use them, which works because none
    // of those callbacks runs before onCreate returns.
    confirmDialog = (ConfirmDialog) findViewById(R.id.id_confirm_dialog);

    confirmDialog2 = (ConfirmDialog) findViewById(R.id.id_confirm_dialog2);

    try {
      // Gold passed in by the starting activity under RewardNum. A missing extras bundle throws
      // and is ignored. An amount of 50 or less gets the double offer, so 30 can become 60 while
      // 80 cannot be doubled.
      int gift = getIntent().getExtras().getInt("RewardNum");
      if (gift > 0) {
        showGoldReward(gift <= 50, gift);
      }
    } catch (Exception e) {}

    // 初始化GA
    analyticsTracker = ((GuaGuaApplication) getApplication()).getTracker(GuaGuaApplication.TrackerId.APP_TRACKER);
    // Records one screen view for each creation of the lobby.
    analyticsTracker.setScreenName("FL-LobbyHolder");
    analyticsTracker.enableAdvertisingIdCollection(true);
    analyticsTracker.send(new HitBuilders.AppViewBuilder().build());

    // Firebase Crashlytics
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    isActive = false;
  }

    /**
     * Ends the billing connection and destroys the last native ad before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only on the first key event, not on repeats. It does nothing while input
        // is locked or the reward screen shows; otherwise it closes the first open dialog in this
        // order. With none open it returns to page 2, and on page 2 it opens the leave dialog. The
        // key is consumed in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (inputLocked) {
                return true;
            } else if (shinningScreen != null && shinningScreen.isShowing()) {
                return true;
            } else if (leaveDialog != null && leaveDialog.isShowing()) {
                leaveDialog.dismiss();
            } else if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            } else if (settingDialog != null && settingDialog.isShowing()) {
                settingDialog.dismiss();
            } else if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            } else if (bonusDialog != null && bonusDialog.isShowing()) {
                bonusDialog.dismiss(false);
            } else if (potOfGoldDialog != null && potOfGoldDialog.isShowing()) {
                potOfGoldDialog.dismiss(false);
            } else if (hourlyChestDialog != null && hourlyChestDialog.isShowing()) {
                hourlyChestDialog.dismiss(false);
            } else if (buyCardDialog != null && buyCardDialog.isShowing()) {
                buyCardDialog.dismiss();
            } else if (playCardDialog != null && playCardDialog.isDialogShowing()) {
                playCardDialog.dismiss();
            } else if (pirateDialog != null && pirateDialog.isShowing()) {
                pirateDialog.dismiss();
            } else {
                if (pageIndicator.getCurrentPage() != 2) {
                    viewPager.setCurrentItem(2, true);
                } else {
                    if (leaveDialog != null && !leaveDialog.isShowing())
                        leaveDialog.show(true);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music is stopped and released only when sound is on.
        if (!AppSettings.muted) {
            ClickTracker.releaseMusic();
            ClickTracker.stopMusic();
        }
        IronSource.onPause(this);

        // While a video is pending, the listener stays registered so the reward reaches this
        // activity; onResume then skips setting it again.
        if (!isDoubleVideoPending) {
            IronSource.removeRewardedVideoListener();
        }

        // Queued ad loads stop while paused.
        if (!adsDisabled) {
            adHandler.removeCallbacks(adRefreshTask);
        }

        // The hanging gift is hidden and its swing cleared; onResume restarts both.
        hangGiftImage.clearAnimation();
        hangGiftImage.setVisibility(View.GONE);

        if (GuaGuaApplication.exitPending && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        // A running countdown is cancelled and marked finished, so a late onFinish does nothing;
        // onResume starts a new one.
        if (animator != null) {
            animator.cancel();
            lastCountdownValue = -1;
            countdownFinished = true;
        }

        // onResume compares against this time to choose between resuming in place and restarting
        // from Launcher.
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();

        // Reports the time spent in the lobby since the last onResume.
        analyticsTracker.send(new HitBuilders.TimingBuilder()
                .setCategory("FL - LobbyHolder Duration")
                .setValue(System.currentTimeMillis() - startTime)
                .setVariable("LobbyHolderVariable").setLabel("LobbyHolderLabel")
                .build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        // handlePurchase grants items only while currentScreen holds this value.
        GuaGuaApplication.currentScreen = 900002;
        GuaGuaApplication.exitPending = false;

        // Resume in place only within 15 minutes of the last pause
        if (!GuaGuaApplication.adShowing && (startTime - GuaGuaApplication.lastPauseTime) <= 900000L) {
            // When onActivityResult has just relaunched a child activity, nothing else is done.
            if (hasPendingExtra) {
                return;
            }

            // Hides the loading view when any of these flags is set.
            if (isDoubleVideoPending || dialogShowing || isActive || dialogPending || bonusPending) {
                loadingView.hide();
            }
            GuaGuaApplication.setCurrentActivity(this);

            IronSource.onResume(this);

            // A double-prize video keeps its listener across onPause, so only the flag is cleared;
            // otherwise the listener is set again after onPause removed it.
            if (isDoubleVideoPending) {
                isDoubleVideoPending = false;
            } else {
                IronSource.setRewardedVideoListener(rewardedListener);
            }

            dialogShowing = false;
            dialogPending = false;
            bonusPending = false;

            ScreenScale.scale = getResources().getDisplayMetrics().density;

            // An ad load starts right away on each resume.
            if (!adsDisabled) {
                adHandler.post(adRefreshTask);
            }

            ScratchGameStore.resetDailyStatsIfNewDay(this);
            // While isRedeemEnabled is false, finished play is settled into the save: daily stats,
            // winnings, gold, card counts, total tickets and used cards. Setting the flag
            // afterwards makes this run once per settlement; onActivityResult also reads it to
            // count cards not yet settled.
            if (!ScratchGameStore.isRedeemEnabled(this)) {
                ScratchGameStore.updateDailyStats(this);
                ScratchGameStore.collectPlayWinning(this);
                ScratchGameStore.updateGoldAmount(this,
                        ScratchGameStore.getMoney(this));
                ScratchGameStore.updateScratcherAmount(this);
                ScratchGameStore.addStatsTotalTickets(this,
                        ScratchGameStore.getPlayTotalTickets(this));
                ScratchGameStore.consumeUsedCards(this);
                ScratchGameStore.setRedeemEnabled(this, true);
            }
            // A page that reports it is not ready sends the user back through openLauncher. Asked
            // after the settlement, so the page shows the round just settled.
            updatePageState(pageIndicator.getCurrentPage());

            // The login bonus being shown, or the theme prompt below, later stops the page indicator
            // from showing its new-item bubble.
            boolean popupShown = tryShowLoginBonus();

            // Settings are loaded from the USER_DATA preferences on each resume, with the defaults
            // given here for keys not yet stored.
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "USER_DATA", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                AppSettings.muted = sharedPreferences.getBoolean(
                        "SILENCE_SWITCH", false);
                AppSettings.quotesOn = sharedPreferences.getBoolean(
                        "QUOTES_SWITCH", true);
                AppSettings.vibrationOn = sharedPreferences.getBoolean(
                        "VIBRATION_SWITCH", false);
                AppSettings.scratchEffectOn = sharedPreferences.getBoolean(
                        "SCRATCH_EFFECT_SWITCH", true);
                AppSettings.autoMarkOn = sharedPreferences.getBoolean(
                        "AUTO_MARK_SWITCH", true);
                AppSettings.notificationOn = sharedPreferences.getBoolean(
                        "NOTIFICATION_SWITCH", true);

                AppSettings.musicVolume = sharedPreferences.getFloat(
                        "MUSIC_VOLUMN", 0.8f);
                AppSettings.soundVolume = sharedPreferences.getFloat(
                        "SOUND_VOLUMN", 0.5f);
                actionBar.setSilenceBtn(AppSettings.muted);
                // When sound is on, music is reloaded: the lucky-wheel track stays if a wheel set
                // it, any other is replaced by the current background music, and the loop callback
                // is set again.
                if(!AppSettings.muted){
                    if(currentMusicRes != R.raw.dorlador_lucky_effect)
                        currentMusicRes = ClickTracker.getBackgroundMusic();

                    ClickTracker.releaseMusic();
                    ClickTracker.stopMusic();
                    ClickTracker.loadMusic(this, currentMusicRes);
                    ClickTracker.setMusicCallback(false, musicLoopCallback);
                }

                // This prompt is shown only until it has appeared once. onShown stores that it was
                // asked.
                if (!ScratchGameStore.isEverAskXmasTheme(this)
                        && !GuaGuaApplication.xmasPromptDisabled) {
                    // The prompt's picture is animated from onShown. The prompt cannot be closed
                    // by tapping outside but has a close button.
                    final ImageView xmasIcon = new ImageView(context);
                    eventDialog.setTitle(getString(R.string.dialog_theme_xmas));
                    eventDialog.setTopView(xmasIcon,
                            (int) getResources().getDimension(R.dimen.scale_250dp),
                            (int) getResources().getDimension(R.dimen.scale_177dp),
                            (int) getResources().getDimension(R.dimen.scale_N81dp));
                    eventDialog.setClosableFromOutside(false);
                    eventDialog.setShowCloseButton(true);

                    FancyDialog.DialogCallback callback = new FancyDialog.DialogCallback() {

                        @Override
                        public void onShown() {
                            AnimationDrawable animation = (AnimationDrawable) ContextCompat
                                    .getDrawable(context, R.drawable.gift_box_xmas);
                            xmasIcon.setImageDrawable(animation);
                            xmasIcon.post(new Runnable() {
                                @Override
                                public void run() {
                                    animation.start();
                                }
                            });
                            ScratchGameStore.setEverAskXmasTheme(context, true);
                        }

                        @Override
                        public void onAction() {
                            ClickTracker.playSound(ClickTracker.soundClick);
                            // 1002: Christmas theme
                            AppSettings.theme = 1002;
                            // Choosing Christmas stores theme 1002, switches the themed views and
                            // then refreshes all five pages.
                            ScratchGameStore.setTheme(context, 1002);
                            pageIndicator.applyTheme();
                            rootLayout
                                    .setBackgroundResource(R.drawable.bg_lobby_xmas);
                            snowView.setVisibility(View.VISIBLE);
                            snowView.setIsStart(true);
                            fadingEdge.setVisibility(View.GONE);
                            fadingEdgeHalloween.setVisibility(View.GONE);
                            fadingEdgeXmas.setVisibility(View.VISIBLE);
                            xmasTree.setVisibility(View.VISIBLE);
                            xmasSnowMan.setVisibility(View.VISIBLE);

                            ((ShopPageFragment) pagerAdapter.getPage(0)).refresh();
                            ((NewsPageFragment) pagerAdapter.getPage(1)).refresh();
                            ((ScratcherPageFragment) pagerAdapter.getPage(2)).refresh();
                            ((CollectionPageFragment) pagerAdapter.getPage(3)).refresh();
                            ((BonusPageFragment) pagerAdapter.getPage(4)).refresh();

                            // If the login dialog is open, its gift picture is rebuilt for the new
                            // theme; otherwise the shop bubble may be shown now.
                            if (bonusDialog.isShowing()) {
                                final ImageView giftIcon = new ImageView(context);
                                bonusDialog.setTopView(giftIcon, (int) getResources()
                                                .getDimension(R.dimen.scale_250dp),
                                        (int) getResources().getDimension(R.dimen.scale_177dp),
                                        (int) getResources().getDimension(R.dimen.scale_N92dp));
                                // Any theme other than 1001 and 1002 keeps the plain gift box.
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
                                bonusDialog.requestLayout();
                            } else {
                                pageIndicator.setTriggerBubble(
                                        AppSettings.shopPageBadge && ShopShowcase.hasNew);
                                pageIndicator.invalidate();
                            }

                            eventDialog.dismiss(false);
                        }

                        @Override
                        public void onShowInfo(String message, int color, int x, int y, int width, int height) {
                        }

                        @Override
                        public void close() {
                        }
                    };
                    eventDialog.setCallBack(callback);

                    // The event content is inflated into the prompt each time the prompt is built.
                    LayoutInflater.from(this).inflate(R.layout.dialog_content_event,
                            eventDialog.getDialogContentContainer());
                    ((TextView) ((RelativeLayout) eventDialog
                            .getDialogContentContainer())
                            .findViewById(R.id.id_event_des))
                            .setText(R.string.dialog_theme_text_xmas);
                    eventDialog.setActionImage(0);
                    eventDialog.setActionText(getString(R.string.dialog_celebrate), -1);
                    eventDialog.show(true, false, 50, 0, false, 0, 0);

                    eventDialog.setTheme(1002);
                    // Counts as a popup, so the shop bubble is held back.
                    popupShown = true;
                }
            }

            // Balances are reread from the save, so changes made while away are shown.
            actionBar.setGold(context,
                    ScratchGameStore.getMoney(this));
            actionBar.setRuby(context,
                    ScratchGameStore.getRuby(this));
            if (hangGiftImage != null) {
                // A swing from -12 to 12 degrees about the top center, 720 ms each way, reversing
                // forever. The frame animation and the swing start on the next frame, when the
                // view is also made visible.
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

            // Loads shop showcase data before updatePageIndicator reads ShopShowcase.hasNew.
            ShopShowcase.preload(this);

            updatePageIndicator();
            // The shop bubble shows only when no login bonus or Christmas prompt opened on this
            // resume.
            pageIndicator.setTriggerBubble(!popupShown && AppSettings.shopPageBadge && ShopShowcase.hasNew);

            // Any earlier count is cancelled and the dedupe state reset before the new listener
            // starts.
            if (animator != null) {
                animator.cancel();
            }
            lastCountdownValue = -1;
            countdownFinished = false;
            countdownListener = new ScratchGameStore.CountdownListener() {

                // seconds is the time left, and repeats are ignored. It is split into hours,
                // minutes and secs, and into left, the part within the current hour; for example,
                // 7384 gives 2 h, left 184, 3 min 4 s.
                @Override
                public void onTick(int seconds) {
                    if (lastCountdownValue == seconds) {
                        return;
                    }
                    lastCountdownValue = seconds;

                    int left = seconds % 3600;
                    int hours = seconds / 3600;
                    int minutes = left / 60;
                    int secs = left % 60;

                    // 59:59 within the hour means an hour boundary has just passed, as at 7199
                    // seconds. countdownActive is cleared and the dialogs recomputed, which sets
                    // it again if the chest is still empty.
                    if (minutes == 59 && secs == 59) {
                        countdownActive = false;
                        delayHandler.removeCallbacks(dialogRefreshTask);
                        delayHandler.post(dialogRefreshTask);
                    }

                    if (countdownActive || fullChestDone) {
                        ScratcherPageFragment page = ((ScratcherPageFragment) pagerAdapter.getPage(2));

                        // The chest timer counts within the hour, so it uses left; the pot timer
                        // uses the whole time left and shows hours and minutes while an hour or
                        // more remains.
                        if (countdownActive && page != null) {
                            page.updateHourly(left);

                            if (hourlyChestDialog != null && hourlyChestDialog.isShowing()) {
                                hourlyChestDialog
                                        .setActionText(getString(R.string.next_in_time,
                                                TimeOfDay.formatMinutesSeconds(context, minutes, secs)),
                                                0xFFBBBBBB);
                            }
                        }

                        if (fullChestDone && page != null) {
                            page.updateFull(seconds);

                            if (potOfGoldDialog != null && potOfGoldDialog.isShowing()) {
                                potOfGoldDialog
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

                    // The shop page's offer timer follows the count while the shop has something
                    // new.
                    if (ShopShowcase.hasNew) {
                        ShopPageFragment page = ((ShopPageFragment) pagerAdapter.getPage(0));
                        if (page != null) {
                            page.updateTimer(seconds);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Only the first onFinish of a count does anything.
                    if (countdownFinished) {
                        return;
                    }
                    lastCountdownValue = -1;
                    countdownFinished = true;

                    // The time left is read again instead of being taken from the finished count.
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

                        // With more than 10 seconds left, the dialogs are recomputed and a new
                        // count starts at once.
                        animator = ScratchGameStore.animateCountdown(seconds, seconds,
                                seconds * 1000, countdownListener);
                    } else {
                        final ScratchGameStore.CountdownListener self = this;
                        // Otherwise it waits one second past the time left, so 4 seconds left
                        // waits 5000 ms, then starts a fresh count.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A resume since this was posted has started its own count.
                                if (countdownListener != self) {
                                    return;
                                }
                                countdownActive = false;
                                fullChestDone = false;

                                delayHandler.removeCallbacks(dialogRefreshTask);
                                delayHandler.post(dialogRefreshTask);

                                final int extra = ScratchGameStore.getCurrentTimeOfDay()
                                        .getSecondsLeft();

                                animator = ScratchGameStore.animateCountdown(extra, extra,
                                        extra * 1000, countdownListener);
                            }
                        }, (seconds + 1) * 1000);
                    }
                }
            };
            // First count of this resume, from the time left; the third argument is that time in
            // milliseconds.
            int seconds = ScratchGameStore.getCurrentTimeOfDay().getSecondsLeft();
            animator = ScratchGameStore.animateCountdown(seconds, seconds, seconds * 1000,
                    countdownListener);
        } else {
            // Past that window, or while an ad is showing, the lobby goes back to Launcher and
            // finishes.
            openLauncher();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On large screens the layout is made immersive and both system bars are hidden; this is
        // applied again each time the window regains focus.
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

    /**
     * Plays a rewarded video for the given placement name. Callers set pendingAction first;
     * isDoublePrizeDisabled makes the listener pay by it, and isDoubleVideoPending keeps the
     * listener through onPause. Without a video only the not-ready notice appears.
     */
    public void showRewardedVideo(String placement) {
        if (IronSource.isRewardedVideoAvailable()) {
            isDoublePrizeDisabled = true;
            isDoubleVideoPending = true;
            IronSource.showRewardedVideo(placement);
        } else {
            showVideoNotReadyDialog();
        }
    }

    /**
     * Not-ready notice on confirmDialog2, whose only action closes it.
     */
    public void showVideoNotReadyDialog() {
        confirmDialog2.setTitle(getString(R.string.mission_watch_video_clip));
        confirmDialog2.setMessage(getString(R.string.toast_video_not_ready));
        confirmDialog2.setActionTitle(getString(R.string.dialog_close));
        confirmDialog2.setActionImage(0);
        confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onAction() {
                confirmDialog2.dismiss();
            }

            @Override
            public void close() {
            }
        });
        confirmDialog2.show(true, false, true, true);
    }

    /**
     * Brings the page up to date with the save. Page 2 is always treated as available; another
     * page that is not in the lobby (added) sends the user back through openLauncher. An index
     * outside 0 to 4 changes nothing.
     */
    public void updatePageState(int page) {
        boolean available = true;
        switch (page) {
            case 0:
                available = ((ShopPageFragment) pagerAdapter.getPage(0)).refresh();
                break;
            case 1:
                available = ((NewsPageFragment) pagerAdapter.getPage(1)).refresh();
                break;
            case 2:
                ((ScratcherPageFragment) pagerAdapter.getPage(2)).refresh();
                break;
            case 3:
                available = ((CollectionPageFragment) pagerAdapter.getPage(3)).refresh();
                break;
            case 4:
                // Video availability is set before the refresh so page 4 draws the right button.
                BonusPageFragment videoPage = (BonusPageFragment) pagerAdapter.getPage(4);
                videoPage.setVideoAvailable(IronSource.isRewardedVideoAvailable());
                available = videoPage.refresh();
                break;
        }

        if (!available) {
            openLauncher();
        }
    }

    /**
     * Recomputes all five page badges: page 2 when more than one scratcher is unlocked (left
     * unchanged if the list is null), page 1 from the news flag, page 0 when the shop has
     * something new, page 3 when lastSpecialItem is set and differs from ArrayUtils.getItemCount,
     * and page 4 when a bonus is unclaimed.
     */
    public void updatePageIndicator() {
        int[] scratchers = ScratchGameStore.getUnlockedScratchers(this);
        if (scratchers != null) {
            pageIndicator.setPageOpened(2, scratchers.length > 1);
        }

        pageIndicator.setPageOpened(1, AppSettings.newsPageBadge);
        pageIndicator.setPageOpened(0, ShopShowcase.hasNew);
        pageIndicator.setPageOpened(3,
                AppSettings.lastSpecialItem != 0
                && AppSettings.lastSpecialItem != ArrayUtils.getItemCount(this));
        pageIndicator.setPageOpened(4, BonusShowcase.hasUnclaimedBonus(this));
        pageIndicator.invalidate();
    }

    /**
     * Updates only the page 3 badge: true clears it, and false recomputes it with the rule
     * updatePageIndicator uses. Gold credits call it with false.
     */
    public void updateIndicatorVisibility(boolean removeCoupon) {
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

    /**
     * Gold reward with the reward screen's animation on; returns the new gold balance.
     */
    public long showGoldReward(boolean withVideo, int amount) {
        return showGoldRewardWithVideo(withVideo, true, amount);
    }

    /**
     * Ruby reward that always uses the first ruby icon.
     */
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
                    actionBar.animateRuby(context, rubyValue, rubyValue - cardQuantity, cardQuantity);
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
            shinningScreen.showSimple(false, animResId, msg);
            updatePageState(pageIndicator.getCurrentPage());
        }
    }


    /**
     * Fills the ad layout from the ad's assets. Each asset view is registered with the
     * NativeAdView only when its asset exists, and a missing advertiser falls back to a fixed
     * label. setNativeAd comes last, after the views are registered.
     */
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
            // Selection lets a marquee-ellipsized title scroll.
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

    /**
     * Replaces any earlier client and connects a new one; product details are queried once setup
     * reports OK. The Play Billing codes handled are 0 OK, 1 user canceled, 5 developer error and
     * 7 item already owned; others are only logged.
     */
    public void initBilling() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                switch (billingResult.getResponseCode()) {
                    case 7:
                        Log.i(logTag, "onPurchasesUpdated: The user already owns this item");
                        break;
                    case 5:
                        Log.e(logTag, "onPurchasesUpdated: Developer error means that Google Play " +
                                "does not recognize the configuration. If you are just getting started, " +
                                "make sure you have configured the application correctly in the " +
                                "Google Play Console. The SKU product ID must match and the APK you " +
                                "are using must be signed with release keys."
                        );
                        break;
                    case 0:
                        if (purchases != null) {
                            Log.d("TEST", "ScratchRoom --- BillingClient.BillingResponseCode.OK");
                            // Each purchase in the update is granted and consumed in
                            // handlePurchase.
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        } else {
                            Log.d(logTag, "Null Purchase List Returned from OK response!");
                        }
                        break;
                    case 1:
                        Log.i(logTag, "onPurchasesUpdated: User canceled the purchase");
                        break;
                    default:
                        Log.d(logTag, "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
                }
            }
        };
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchaseListener).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingConnected = true;
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection blocks purchaseSku until a later setup succeeds.
                billingConnected = false;
            }
        });
    }

    /**
     * Grants what a completed purchase bought, then consumes it so it can be bought again. It
     * returns at once, without consuming, unless the lobby is the current screen. Pirate offers
     * mark the offer bought, record the special item and queue three shop items; the super ticket
     * SKUs pay 10 or 30; other SKUs pay rubies by name, so sku_ruby_500 pays 500 with the second
     * icon and an unknown SKU pays 0.
     */
    void handlePurchase(Purchase purchases) {
        if (GuaGuaApplication.currentScreen != 900002) {
            return;
        }
        ArrayList<String> skuStrings = purchases.getSkus();
        int skuCount = skuStrings.size();
        for (int i = 0; i < skuCount; i++) {
            String sku = skuStrings.get(i);
            if (sku.equals("sku_special_offer_5_pirate")) {
                ScratchGameStore.setHasPurchased5PiratesOffer(context, true);
                ScratchGameStore.setLastSpecialOfferItem(context, 10011);

                // Each offer replaces the queue rather than adding to it. processNextReward shows
                // the first item now, and the rest follow as each reward screen closes.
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

        ConsumeParams consumeParams = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchases.getPurchaseToken())
                .build();

        // The consume result is only logged.
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                switch (billingResult.getResponseCode()) {
                    case 0:
                        Log.d("TEST", "Consume Purchase OK response!");
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Credits gold and shows the reward screen. With reward requested and a video available, the
     * double offer is prepared: pendingDoubleAmount is the same amount and the stored message
     * names twice it, so 40 gold shows 40 now and 80 after the video. Without a video the screen
     * shows no double offer. animate is passed through to the screen, and the new balance is
     * returned.
     */
    public long showGoldRewardWithVideo(boolean reward, boolean animate, final int moneyValue) {
        long moneyNew = 0;
        if (reward) {
            if (IronSource.isRewardedVideoAvailable()) {
                pendingDoubleType = goldDoubleCode;
                pendingDoubleAmount = moneyValue;
                this.pendingMessage = getString(R.string.dialog_receive_something, getString(R.string.gold_number, 2 * moneyValue));
                pendingDialogIcon = R.drawable.icon_iab_gold_1;
                pendingDialogIconSize = 0;
            } else {
                reward = false;
            }
        }
        moneyNew = ScratchGameStore.addMoney(context, moneyValue);
        updateIndicatorVisibility(false);
        actionBar.animateGold(context, moneyNew, moneyNew - moneyValue, moneyValue);
        shinningScreen.show(reward, animate, R.drawable.icon_iab_gold_1, getString(R.string.dialog_receive_something, getString(R.string.gold_number, moneyValue)), 0);
        return moneyNew;
    }

    /**
     * Gold paid for the upcoming gift. Its icon comes from the gift data rather than moneyValue:
     * over 500 the third gold icon, over 150 the second, otherwise the first, so 200 shows the
     * second. currentRewardVideoGiftData must not be null.
     */
    public void showGoldReward(boolean video, int moneyValue, ShinningScreen.ShinningActionListener callBack) {
        long moneyNew = ScratchGameStore.addMoney(context, moneyValue);
        updateIndicatorVisibility(false);
        actionBar.animateGold(context, moneyNew, moneyNew - moneyValue, moneyValue);
        shinningScreen.setCallBackForAction(callBack);
        int imageId = currentRewardVideoGiftData.amount > 500 ? R.drawable.icon_iab_gold_3 : (currentRewardVideoGiftData.amount > 150 ? R.drawable.icon_iab_gold_2 : R.drawable.icon_iab_gold_1);
        shinningScreen.showSimple(false, imageId, getString(R.string.dialog_receive_something, getString(R.string.gold_number, moneyValue)));

    }

    /**
     * Lucky tickets for the upcoming gift. The icon is chosen by a gift amount of 1, 2, 3, 5 or
     * 10, with a further icon for any other amount.
     */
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
        shinningScreen.show(false, video, imageId, getString(R.string.dialog_receive_something, getString(R.string.lucky_ticket_number, ticketValue)), 0);

    }


    /**
     * Credits rubies and shows the screen, with the double offer prepared as in
     * showGoldRewardWithVideo. When the screen finishes, it closes, and if awaitingVideoReward is
     * set the spin for 10 rubies is offered again; a shortfall there offers another video.
     */
    public void showRubyReward(boolean reward, final int rubyValue, int iconId) {
        if (reward) {
            if (IronSource.isRewardedVideoAvailable()) {
                pendingDoubleType = rubyDoubleCode;
                pendingDoubleAmount = rubyValue;
                this.pendingMessage = getString(R.string.dialog_receive_something, getString(R.string.ruby_number, 2 * rubyValue));
                pendingDialogIcon = R.drawable.icon_iab_ruby_1;
                pendingDialogIconSize = 0;
            } else {
                reward = false;
            }
        }
        final long rubyNew = ScratchGameStore.addRuby(context, rubyValue);
        actionBar.animateRuby(context, rubyNew, rubyNew - rubyValue, rubyValue);
        shinningScreen.setCallBackForAction(new ShinningScreen.ShinningActionListener() {
            @Override
            public void onFinished() {
                shinningScreen.dismiss();
                // After a rewarded video, offer the ruby-paid free spin again
                if (awaitingVideoReward) {
                    awaitingVideoReward = false;
                    confirmDialog.setTitle(getString(R.string.lucky_sipn));
                    confirmDialog.setMessage(getString(R.string.use_ruby_play_free_spin, 10));
                    confirmDialog.setActionTitle("" + 10);
                    confirmDialog.setActionImage(R.drawable.icon_ruby_1);
                    confirmDialog.setCallBack(new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onAction() {
                            confirmDialog.dismiss();
                            long rubyOld = ScratchGameStore.getRuby(context);
                            if (rubyOld < 10) {
                                confirmDialog2.setTitle(getString(R.string.not_enough_rubies_title));
                                confirmDialog2.setMessage(getString(R.string.mission_watch_video_clip) + " & " + getString(R.string.mission_earn_ruby, 10) + "?");
                                confirmDialog2.setActionTitle(getString(R.string.button_play_video));
                                confirmDialog2.setActionImage(R.drawable.play_video);
                                confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void onAction() {
                                        confirmDialog2.dismiss();
                                        awaitingVideoReward = true;
                                        pendingAction = 333304;
                                        showRewardedVideo("Get_Ruby");
                                    }

                                    @Override
                                    public void close() {

                                    }

                                    @Override
                                    public void onOpen() {

                                    }

                                    @Override
                                    public void onShown() {

                                    }
                                });
                                confirmDialog2.show(true, false, true, true);
                                return;
                            }
                            actionBar.animateRuby(context, ScratchGameStore.addRuby(context, -10L), rubyOld, -10);
                            freeSpinGranted = true;
                            showLuckyWheel(77773);
                        }

                        @Override
                        public void close() {
                            confirmOverlay.setVisibility(View.GONE);
                            refreshNativeAd(false);
                        }

                        @Override
                        public void onOpen() {
                            confirmOverlay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onShown() {
                            showNativeAd();
                        }
                    });
                    confirmDialog.show(true, false, true, true);
                }

            }
        });
        shinningScreen.showSimple(reward, iconId, getString(R.string.dialog_receive_something, getString(R.string.ruby_number, rubyValue)));

    }


    /**
     * Rubies for the upcoming gift; a gift amount over 80 uses the second ruby icon.
     */
    public void showRubyRewardDirect(boolean video, int rubyValue, ShinningScreen.ShinningActionListener callBack) {
        final long rubyNew = ScratchGameStore.addRuby(context, rubyValue);
        actionBar.animateRuby(context, rubyNew, rubyNew - rubyValue, rubyValue);
        shinningScreen.setCallBackForAction(callBack);
        int imageId = currentRewardVideoGiftData.amount > 80 ? R.drawable.icon_iab_ruby_2 : R.drawable.icon_iab_ruby_1;
        shinningScreen.showSimple(false, imageId, getString(R.string.dialog_receive_something, getString(R.string.ruby_number, rubyValue)));

    }


    /**
     * Bombs for the upcoming gift, always with the first bomb icon.
     */
    public void showBombReward(boolean video, int rubyValue, ShinningScreen.ShinningActionListener callBack) {
        ScratchGameStore.addBomb(context, rubyValue);
        shinningScreen.setCallBackForAction(callBack);
        shinningScreen.show(false, video, R.drawable.icon_iab_bomb_1, getString(R.string.dialog_receive_something, getString(R.string.bomb_number, rubyValue)), 0);
    }

    /**
     * Super tickets. Counts 1 to 5 have their own icons, and any other count, such as 10 or 30
     * from a purchase, uses the last one. callBack may be null, as it is from handlePurchase.
     */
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
        shinningScreen.show(false, pay, imageId, getString(R.string.dialog_receive_something, getString(R.string.super_ticket_number, rubyValue)), 0);
    }

    /**
     * Cards for the upcoming gift; the card id and its picture come from the gift data.
     */
    public void showScratcherReward(boolean video, int scratcherValue, ShinningScreen.ShinningActionListener callBack) {
        ScratchGameStore.addMyCardCount(context, currentRewardVideoGiftData.cardId, scratcherValue);
        shinningScreen.setCallBackForAction(callBack);
        int scratcherIcon = CardRegistry.getCardSnapMap().get(currentRewardVideoGiftData.cardId);
        int offsetPixels = (int) getResources().getDimension(R.dimen.scale_50dp);
        shinningScreen.show(false, video, scratcherIcon, getString(R.string.dialog_receive_something, getString(R.string.scratcher_number, scratcherValue)), offsetPixels);
    }

    /**
     * Starts the Play purchase flow for a SKU. Nothing happens unless billing is connected,
     * product details have arrived and the SKU was among them. dialogPending makes the next
     * onResume hide the loading view.
     */
    public void purchaseSku(String sku) {
        if (!billingConnected || !isPaused || billingClient == null) return;
        SkuDetails skuDetails = skuDetailsMap.get(sku);
        if (skuDetails != null) {
            BillingFlowParams purchaseParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(((Activity) context), purchaseParams).getResponseCode();
            dialogPending = true;
        }

    }


    /**
     * Starts Launcher and finishes the lobby; used for an expired session, a page that is not
     * ready, and a resume after a long pause.
     */
    public void openLauncher() {
        Intent intent = new Intent();
        intent.setClass(this, Launcher.class);
        startActivity(intent);
        finish();
    }

    // Retries every 5 seconds while the ad page is the current one and its ad is not shown yet
    public void waitForNativeAd() {
        // Off page 4, only the video availability is refreshed and no retry is scheduled. The
        // retry also stops once the activity is destroyed.
        BonusPageFragment adFragment = (BonusPageFragment) pagerAdapter.getPage(4);
        if (pageIndicator.getCurrentPage() != 4) {
            adFragment.setVideoAvailable(IronSource.isRewardedVideoAvailable());
        } else if (!adFragment.adShown) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        waitForNativeAd();
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An expired session sends the user to Launcher before anything else.
        super.onActivityResult(requestCode, resultCode, data);
        if (GuaGuaApplication.sessionExpired) {
            openLauncher();
            return;
        }
        this.hasPendingExtra = false;
        // Result 1002: BattleField is started again at once. isBackScratchRoom compares current
        // gold with the number carried in the result's action; if that or the extras cannot be
        // read, the exception stops the remaining extras from being added.
        if (resultCode == 1002) {
            this.hasPendingExtra = true;
            Intent intent = new Intent(LobbyHolder.this, BattleField.class);
            if (data != null) {
                try {
                    intent.putExtra("isBackScratchRoom", ScratchGameStore.getMoney(this) > Integer.valueOf(data.getAction()));
                    intent.putExtra("maker_extra_id", data.getExtras().getInt("maker_extra_id"));
                    intent.putExtra("card_price", data.getExtras().getInt("card_price"));

                } catch (Exception e) {
                }
            }
            intent.putExtra("requestCode", 1002);
            startActivityForResult(intent, 1002);
        } else if (resultCode == 1001) {
            // Result 1001: the same card is started again only if cards remain after subtracting
            // those used but not yet settled. For example, 3 owned with 1 unsettled leaves 2 and
            // relaunches; 1 owned with 1 unsettled does not.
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
            // Result 1003: opens and refreshes the news page; bonusPending makes onResume hide the
            // loading view.
            bonusPending = true;
            viewPager.setCurrentItem(1);
            ((NewsPageFragment) pagerAdapter.getPage(1)).refresh();

        }
    }

    /**
     * Opens the login bonus dialog unless it is already showing. With canGetBonus, the action
     * claims the day's bonus, pays it and turns the dialog into a plain close dialog; without it,
     * the action only closes. The content is rebuilt each time from LoginBonusView, which also
     * gives the action text.
     */
    private void showLoginBonusDialog(final boolean canGetBonus) {
        if (bonusDialog.isShowing()) {
            return;
        }
        bonusDialog.setTitle(getString(R.string.login_bonus));
        final ImageView iconView = new ImageView(context);
        // theme codes: 1000 default, 1001 Halloween, 1002 Christmas
        switch (ScratchGameStore.getTheme(context)) {
            case 1000:
                iconView.setBackgroundResource(R.drawable.gift_box);
                bonusDialog.setTopView(iconView,
                        (int) getResources().getDimension(R.dimen.scale_140dp),
                        (int) getResources().getDimension(R.dimen.scale_138dp),
                        (int) getResources().getDimension(R.dimen.scale_N92dp));
                break;
            case 1001:
                bonusDialog.setTopView(iconView,
                        (int) getResources().getDimension(R.dimen.scale_227dp),
                        (int) getResources().getDimension(R.dimen.scale_138dp),
                        (int) getResources().getDimension(R.dimen.scale_N92dp));
                break;
            case 1002:
                bonusDialog.setTopView(iconView,
                        (int) getResources().getDimension(R.dimen.scale_250dp),
                        (int) getResources().getDimension(R.dimen.scale_177dp),
                        (int) getResources().getDimension(R.dimen.scale_N92dp));
                break;
        }
        bonusDialog.setClosableFromOutside(false);
        bonusDialog.setShowCloseButton(false);
        if (canGetBonus) {
            loginBonusCallback = new FancyDialog.DialogCallback() {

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
                    final Animation iconAnimation = AnimationFactory.createSlideAnimation(true, 0, 0, -0.3f, 0, 200);
                    bonusDialog.post(new Runnable() {
                        @Override
                        public void run() {
                            iconView.startAnimation(iconAnimation);
                        }
                    });
                }

                @Override
                public void onAction() {
                    // The day is marked claimed before the reward is read from the view and paid.
                    ScratchGameStore.checkLoginDay(context);
                    final BonusItem bonusItem = ((LoginBonusView) bonusDialog.findViewById(R.id.id_login_bonus_view)).getRedeemData();
                    int amountOfBonus;
                    // 7777770 is a gold bonus, 7777771 a ruby bonus
                    switch (bonusItem.type) {
                        case 7777770:
                            amountOfBonus = bonusItem.amount;
                            // Small bonuses get the double offer: gold of 50 or less, rubies of 5
                            // or less.
                            showGoldReward(amountOfBonus <= 50 , amountOfBonus);
                            break;
                        case 7777771:
                            amountOfBonus = bonusItem.amount;
                            showDefaultRubyReward(amountOfBonus <= 5, amountOfBonus);
                            break;
                    }
                    // The page on screen, such as the news page's calendar, shows the day claimed.
                    updatePageState(pageIndicator.getCurrentPage());
                    bonusDialog.setShowCloseButton(true);
                    bonusDialog.setActionImage(0);
                    bonusDialog.setActionText(getString(R.string.dialog_close), -1);
                    bonusDialog.invalidate();
                    // After claiming, the action only closes the dialog and may show the shop
                    // bubble.
                    bonusDialog.setCallBack(new FancyDialog.DialogCallback() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onShowInfo(String message, int color, int x, int y, int width, int height) {
                            guildPanel.showInfo(message, color, x, y, width, height);
                        }

                        @Override
                        public void onAction() {
                            bonusDialog.dismiss(false);
                            pageIndicator.setTriggerBubble(AppSettings.shopPageBadge && ShopShowcase.hasNew);
                            pageIndicator.invalidate();
                        }

                        @Override
                        public void close() {

                        }
                    });
                }

                @Override
                public void onShowInfo(String message, int color, int x, int y, int width, int height) {
                    guildPanel.showInfo(message, color, x, y, width, height);
                }

                @Override
                public void close() {

                }
            };
        } else {
            loginBonusCallback = new FancyDialog.DialogCallback() {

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
                    final Animation iconAnimation = AnimationFactory.createSlideAnimation(true, 0, 0, -0.3f, 0, 200);
                    bonusDialog.post(new Runnable() {
                        @Override
                        public void run() {
                            iconView.startAnimation(iconAnimation);
                        }
                    });
                }

                @Override
                public void onAction() {
                    bonusDialog.dismiss(false);
                    pageIndicator.setTriggerBubble(AppSettings.shopPageBadge && ShopShowcase.hasNew);
                    pageIndicator.invalidate();
                }

                @Override
                public void onShowInfo(String message, int color, int x, int y, int width, int height) {
                    guildPanel.showInfo(message, color, x, y, width, height);
                }

                @Override
                public void close() {

                }
            };
        }
        bonusDialog.setCallBack(loginBonusCallback);
        // Old content is cleared first, so a reopened dialog shows the bonus of today.
        bonusDialog.getDialogContentContainer().removeAllViews();
        LayoutInflater.from(this).inflate(R.layout.dialog_content_login_bonus, bonusDialog.getDialogContentContainer());
        LoginBonusView loginBonusView = bonusDialog.findViewById(R.id.id_login_bonus_view);
        final BonusItem bonusItem = loginBonusView.getRedeemData();
        TextView loginBonusDes = bonusDialog.findViewById(R.id.id_login_bonus_des);
        // Days shown: the login day count plus one while getIsExistLoginBonus() is true, so 4
        // becomes 5.
        loginBonusDes.setText(getString(R.string.your_logged_in_days,
                loginBonusView.getIsExistLoginBonus() ? loginBonusView.getLoginDays() + 1 : loginBonusView.getLoginDays(),
                getString(ScratchGameStore.getMonthNameRes(System.currentTimeMillis()))));
        // The action shows the gold or ruby icon by bonus type, with the amount; when nothing can
        // be claimed it just closes.
        if (canGetBonus) {
            switch (bonusItem.type) {
                case 7777770:
                    bonusDialog.setActionImage(R.drawable.icon_gold_1);
                    break;
                case 7777771:
                    bonusDialog.setActionImage(R.drawable.icon_ruby_1);
                    break;
            }
            bonusDialog.setActionText(getString(R.string.get_somthing, String.format(FormatStrings.numberFormat, bonusItem.amount)), -1);
        } else {
            bonusDialog.setActionImage(0);
            bonusDialog.setActionText(getString(R.string.dialog_close), -1);
        }
        if (!bonusDialog.isShowing()) {
            bonusDialog.show(true, false, 0, 200, true, R.string.info_login_bonus, -2139576);
        } else {
            bonusDialog.invalidate();
        }
    }

    /**
     * Opens the upcoming gift dialog unless it is open. Whether a video can play is read once,
     * when it opens. With one, the gift is read from RewardVideoGiftView into
     * currentRewardVideoGiftData and described by type, and the action plays the 333305 video;
     * without one, the action just closes.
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
        upcomingGiftDialog.setTopView(iconView,
                (int) getResources().getDimension(R.dimen.scale_140dp),
                (int) getResources().getDimension(R.dimen.scale_130dp),
                (int) getResources().getDimension(R.dimen.scale_N77dp));
        upcomingGiftDialog.setClosableFromOutside(false);
        final boolean canPlayVideo = IronSource.isRewardedVideoAvailable();
        dialogCallback = new FancyDialog.DialogCallback() {
            @Override
            public void onShown() {
                final Animation iconAnimation = AnimationFactory.createSlideAnimation(true, 0, 0, -0.3f, 0, 200);
                upcomingGiftDialog.post(new Runnable() {
                    @Override
                    public void run() {
                        iconView.startAnimation(iconAnimation);
                    }
                });
            }

            @Override
            public void onAction() {
                if (canPlayVideo) {
                    upcomingGiftDialog.dismiss(false);
                    pendingAction = 333305;
                    showRewardedVideo("Get_Gift");
                } else {
                    upcomingGiftDialog.dismiss(false);
                }
            }

            @Override
            public void onShowInfo(String message, int color, int x, int y, int width, int height) {
                guildPanel.showInfo(message, color, x, y, width, height);
            }

            @Override
            public void close() {

            }
        };
        upcomingGiftDialog.setCallBack(dialogCallback);
        upcomingGiftDialog.getDialogContentContainer().removeAllViews();
        LayoutInflater.from(this).inflate(R.layout.dialog_content_reward_video_gift, upcomingGiftDialog.getDialogContentContainer());
        TextView rewardVideGiftDes = upcomingGiftDialog.findViewById(R.id.id_reward_video_gift_des);
        if (canPlayVideo) {
            RewardVideoGiftView rewardVideoGiftView = upcomingGiftDialog.findViewById(R.id.id_reward_video_gift_view);
            if (rewardVideoGiftView != null) {
                currentRewardVideoGiftData = rewardVideoGiftView.getCurrentRewardVideoGiftData();
                final int type = currentRewardVideoGiftData.type;
                // Gift types: 80001 rubies, 80000 gold, 80005 bombs, 80003 lucky tickets, 80004
                // super tickets, anything else cards; rewardedListener pays by the same mapping.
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

    /**
     * Requests one native ad. An ad that arrives after the activity started finishing is
     * destroyed. Otherwise the previous ad is destroyed, the new one is bound into the panel and
     * the panel is marked filled. The ad listener adds no behavior of its own, so a failed load
     * leaves the panel as it was.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            ad.destroy();
                            return;
                        }
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        bindNativeAd(ad, nativeAdPanel);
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
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the panel only when ads are allowed, an ad has been bound and the panel is hidden, and
     * lets the refresh task load again.
     */
    private void showNativeAd() {
        if (!adsDisabled) {
            if (nativeAdPanel.getIsFillAD()) {
                if (!nativeAdPanel.isShowing()) {
                    nativeAdPanel.show();
                    adRefreshEnabled = true;
                }
            }
        }
    }

    @TargetApi(28)
    public void avoidDisplayCutout() {
        // NEVER keeps the window out of the cutout area.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Asks Play for the details of the listed SKUs, with ShopItems.initialized false while
     * waiting. The response rebuilds skuDetailsMap, copies each price string to its label in
     * ShopItems, and sets isPaused, which purchaseSku needs. A null list throws and is logged,
     * leaving initialized false.
     */
    private void queryProducts() {
        Log.d(logTag, "startQueryProduct");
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
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                             List<SkuDetails> skuDetailsList) {
                        try {
                            isPaused = true;
                            skuDetailsMap.clear();
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String skuName = skuDetails.getSku();
                                skuDetailsMap.put(skuName, skuDetails);
                                if (skuName.equals("sku_ruby_80")) {
                                    ShopItems.ruby80Label = skuDetails.getPrice();
                                } else if (skuName.equals("sku_ruby_500")) {
                                    ShopItems.ruby500Label = skuDetails.getPrice();
                                } else if (skuName.equals("sku_ruby_1200")) {
                                    ShopItems.ruby1200Label = skuDetails.getPrice();
                                } else if (skuName.equals("sku_ruby_2500")) {
                                    ShopItems.ruby2500Label = skuDetails.getPrice();
                                } else if (skuName.equals("sku_ruby_6500")) {
                                    ShopItems.ruby6500Label = skuDetails.getPrice();
                                } else if (skuName.equals("sku_special_offer_5_pirate")) {
                                    ShopItems.extraItemLabel1 = skuDetails.getPrice();
                                } else if (skuName.equals("sku_special_offer_15_pirate")) {
                                    ShopItems.extraItemLabel2 = skuDetails.getPrice();
                                } else if (skuName.equals("sku_special_offer_25_pirate")) {
                                    ShopItems.extraItemLabel3 = skuDetails.getPrice();
                                } else if (skuName.equals("sku_special_offer_35_pirate")) {
                                    ShopItems.extraItemLabel4 = skuDetails.getPrice();
                                } else if (skuName.equals("sku_super_ticket_10")) {
                                    ShopItems.superTicket10Label = skuDetails.getPrice();
                                } else if (skuName.equals("sku_super_ticket_30")) {
                                    ShopItems.superTicket30Label = skuDetails.getPrice();
                                } else if (skuName.equals("sku_bombs_30")) {
                                    ShopItems.bombs30Label = skuDetails.getPrice();
                                } else if (skuName.equals("sku_bombs_100")) {
                                    ShopItems.bombs100Label = skuDetails.getPrice();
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
     * Shows a 12-slot lucky wheel and credits the prize when it reports back. Any exception only
     * prints a stack trace, so a failure before addView leaves nothing on screen and credits
     * nothing.
     */
    private void showLuckyWheel(int wheelType) {
        try {
            int[][] prizeTable = null;
            // spinCount is 50..85. The spin lands on slot (spinCount - 1) % 12. For example, 50
            // gives slot 1 and 61 gives slot 0. buildWheelSlots computes the same slot, so the two
            // formulas must stay identical.
            int spinCount = ScratchGameStore.random.nextInt(36) + 50;
            int prizeSlot = (spinCount - 1) % 12;
            int rewardCode = 0;
            prizeTable = new int[12][2];
            WheelSlot[] items = new WheelSlot[12];
            rewardCode = buildWheelSlots(wheelType, items, prizeTable, spinCount);
            // Captured here because the default reward branch credits this entry. It does not use
            // the type and slotIndex passed to onResult.
            final int prizeCardId = prizeTable[prizeSlot][0];
            final int prizeCardCount = prizeTable[prizeSlot][1];
            // The wheel is built with input off and a preset spin count, then added to the root
            // layout and scaled in.
            luckyWheel = new LuckyWheelView(context);
            luckyWheel.setInputEnabled(false);
            luckyWheel.setup(wheelType, 0, rewardCode, items, spinCount);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(luckyWheel, params);
            luckyWheel.startAnimation(AnimationFactory.scaleIn(
                    0.5f, 0.5f, true, 150));
            // The wheel track replaces background music; onResult and onClose switch back.
            if (!AppSettings.muted) {
                currentMusicRes = R.raw.dorlador_lucky_effect;
                ClickTracker.stopMusic();
                ClickTracker.releaseMusic();
                ClickTracker.loadMusic(this, currentMusicRes);
                ClickTracker.playMusic();
            }
            luckyWheel.setCallBack(new LuckyWheelView.LuckyWheelCallback() {
                @Override
                public boolean start() {
                    return true;
                }

                @Override
                public void onShowInfo(int type, int x,
                        int y, int width, int height) {
                }

                // Removes the wheel and pays by code. Codes 777772, 7777773 and 7777774 pay 10, 15
                // and 20 rubies, 7777775 one bomb, 7777776 and 7777777 one and two tickets of kind
                // 7771, and 7777778 one ticket of kind 7772. Any other code, including 0 for a
                // card slot, pays prizeCardCount of prizeCardId.
                @Override
                public void onResult(int type, int code, int slotIndex) {
                    rootLayout.removeView(luckyWheel);
                    luckyWheel = null;
                    // 1 for an item prize, 0 for a scratcher card prize
                    int showItemReward = 1;
                    String amountText = null;
                    int iconRes = 0;
                    switch (code) {
                    // This code has six digits, unlike the others. It must stay equal to the value
                    // buildWheelSlots returns for 10 rubies.
                    case 777772:
                        amountText = getString(R.string.ruby_number,
                                ItemCatalog.quantities[2]);
                        long rubies = ScratchGameStore
                                .addRuby(context, 10);
                        actionBar.animateRuby(context, rubies, rubies - 10,
                                10);
                        iconRes = R.drawable.little_mary_ruby;
                        break;
                    case 7777773:
                        amountText = getString(R.string.ruby_number,
                                ItemCatalog.quantities[4]);
                        long rubies15 = ScratchGameStore.addRuby(
                                context, 15);
                        actionBar.animateRuby(context, rubies15, rubies15 - 15,
                                15);
                        iconRes = R.drawable.little_mary_ruby;
                        break;
                    case 7777774:
                        amountText = getString(R.string.ruby_number,
                                ItemCatalog.quantities[6]);
                        long rubies20 = ScratchGameStore.addRuby(
                                context, 20);
                        actionBar.animateRuby(context, rubies20, rubies20 - 20,
                                20);
                        iconRes = R.drawable.little_mary_ruby;
                        break;
                    case 7777775:
                        amountText = getString(R.string.bomb_number,
                                ItemCatalog.quantities[8]);
                        ScratchGameStore.addBomb(context, 1);
                        iconRes = R.drawable.little_mary_bomb;
                        break;
                    case 7777776:
                        amountText = getString(R.string.lucky_ticket_number,
                                ItemCatalog.quantities[9]);
                        ScratchGameStore.addTicketValue(context,
                                7771, 1);
                        iconRes = R.drawable.little_mary_lucky_ticket;
                        break;
                    case 7777777:
                        amountText = getString(R.string.lucky_ticket_number,
                                ItemCatalog.quantities[10]);
                        ScratchGameStore.addTicketValue(context,
                                7771, 2);
                        iconRes = R.drawable.little_mary_lucky_ticket;
                        break;
                    case 7777778:
                        amountText = getString(R.string.super_ticket_number,
                                ItemCatalog.quantities[11]);
                        ScratchGameStore.addTicketValue(context,
                                7772, 1);
                        iconRes = R.drawable.little_mary_super_ticket;
                        break;
                    default:
                        showItemReward = 0;
                        iconRes = R.drawable.little_mary_ruby;
                        ScratchGameStore.addMyCardCount(context,
                                prizeCardId, prizeCardCount);
                        String message = getString(
                                R.string.dialog_receive_something,
                                getString(R.string.scratcher_number,
                                        prizeCardCount));
                        shinningScreen.showWithDouble(false, true, true,
                                CardRegistry.getCardSnapMap().get(
                                        prizeCardId), message,
                                (int) getResources().getDimension(
                                        R.dimen.scale_50dp));
                        break;
                    }
                    // Item prizes are shown here with the text built above; card prizes were
                    // already shown in the default branch.
                    if (1 == showItemReward) {
                        shinningScreen
                                .showWithDouble(
                                        false,
                                        true,
                                        true,
                                        iconRes,
                                        getString(
                                                R.string.dialog_receive_something,
                                                amountText),
                                        (int) getResources().getDimension(
                                                R.dimen.scale_50dp));
                    }
                    currentMusicRes = ClickTracker.getBackgroundMusic();
                    ClickTracker.stopMusic();
                    ClickTracker.releaseMusic();
                    ClickTracker.loadMusic(context, currentMusicRes);
                    ClickTracker.playMusic();
                    // Background music returns and the spin flag clears after every result.
                    freeSpinGranted = false;
                    // Only a card prize changes page 2's stock, so only then is that page
                    // refreshed.
                    if (showItemReward == 0) {
                        ScratcherPageFragment scratchPage = (ScratcherPageFragment) pagerAdapter
                                .getPage(2);
                        scratchPage.refresh();
                    }
                }

                // Closing without a result removes the wheel and restores music, and pays nothing.
                @Override
                public void onClose() {
                    rootLayout.removeView(luckyWheel);
                    luckyWheel = null;
                    currentMusicRes = ClickTracker.getBackgroundMusic();
                    ClickTracker.stopMusic();
                    ClickTracker.releaseMusic();
                    ClickTracker.loadMusic(context, currentMusicRes);
                    ClickTracker.playMusic();
                    freeSpinGranted = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the twelve wheel slots, puts the card and count of each odd slot in prizeTable, and
     * returns the reward code of the slot (spinCount - 1) % 12. Even slots show item gifts and odd
     * slots show cards. An even prize slot returns an item code; an odd one returns 0, which
     * onResult pays as a card.
     */
    private int buildWheelSlots(int wheelType, WheelSlot[] items, int[][] prizeTable, int spinCount) {
        int prizeSlot = (spinCount - 1) % 12;
        int rewardCode;
        int[][] table;
        boolean rare;
        rewardCode = 0;
        int quantityCount = ItemCatalog.yearQuantityTable.length;
        int limitCount = ItemCatalog.yearLimitTable.length;
        int slot = 0;
        int roll = 0;
        int highlightCount = 0;
        HashMap<Integer, Integer> valueMap = CardRegistry.getCardPriceMap();
        HashMap<Integer, Integer> imageMap = CardRegistry.getCardSnapMap();
        for (slot = 0; slot < 12; ++slot) {
            // A new roll from 0 to 199 is drawn for every slot and every retry; only even slots
            // use it.
            roll = ScratchGameStore.random.nextInt(200);
            // even slots hold item gifts, odd slots hold scratcher cards
            if (slot % 2 == 0) {
                items[slot] = new WheelSlot();
                items[slot].backgroundRes = R.drawable.little_mary_gift_bg;
                items[slot].label = String
                        .format(FormatStrings.numberFormat, 1);
                // Prize item by roll: roll % 20 == 1 gives one lucky ticket (as at 21), then roll
                // % 50 == 2 gives two (as at 52), then exactly 100 gives a super ticket and 150 a
                // bomb. Otherwise a roll below 50 gives 15 rubies, below 75 gives 20, and the rest
                // 10. The continue statements leave the slot at once.
                if (slot == prizeSlot) {
                    switch (roll % 20) {
                    case 1:
                        rewardCode = 7777776;
                        items[slot].iconRes = R.drawable.little_mary_lucky_ticket;
                        continue;
                    }
                    switch (roll % 50) {
                    case 2:
                        rewardCode = 7777777;
                        items[slot].iconRes = R.drawable.little_mary_lucky_ticket;
                        items[slot].label = String.format(
                                FormatStrings.numberFormat, 2);
                        continue;
                    }
                    switch (roll) {
                    case 100:
                        rewardCode = 7777778;
                        items[slot].iconRes = R.drawable.little_mary_super_ticket;
                        continue;
                    case 150:
                        rewardCode = 7777775;
                        items[slot].iconRes = R.drawable.little_mary_bomb;
                        continue;
                    }
                    if (roll < 50) {
                        rewardCode = 7777773;
                        items[slot].iconRes = R.drawable.little_mary_ruby;
                        items[slot].label = String
                                .format(FormatStrings.numberFormat,
                                        15);
                    } else {
                        if (roll < 75) {
                            rewardCode = 7777774;
                            items[slot].iconRes = R.drawable.little_mary_ruby;
                            items[slot].label = String
                                    .format(FormatStrings.numberFormat,
                                            20);
                        } else {
                            rewardCode = 777772;
                            items[slot].iconRes = R.drawable.little_mary_ruby;
                            items[slot].label = String
                                    .format(FormatStrings.numberFormat,
                                            10);
                        }
                    }
                } else {
                    // Other even slots are decoration chosen by roll % 5 and pay nothing.
                    switch (roll % 5) {
                    case 1:
                        items[slot].iconRes = R.drawable.little_mary_lucky_ticket;
                        break;
                    case 2:
                        items[slot].iconRes = R.drawable.little_mary_lucky_ticket;
                        items[slot].label = String
                                .format(FormatStrings.numberFormat,
                                        2);
                        break;
                    case 3:
                        items[slot].iconRes = R.drawable.little_mary_super_ticket;
                        break;
                    case 4:
                        items[slot].iconRes = R.drawable.little_mary_bomb;
                        break;
                    default:
                        items[slot].iconRes = R.drawable.little_mary_ruby;
                        items[slot].label = String
                                .format(FormatStrings.numberFormat,
                                        20);
                        break;
                    }
                }
                continue;
            }
            if (slot == prizeSlot) {
                rewardCode = 0;
            }
            // A card slot draws from yearLimitTable when it sits just before the prize slot (a
            // coin flip), when it is slot 11 and the prize is slot 0 (a flip), or when any coin
            // flip succeeds while fewer than two highlighted slots exist. Slots 0-2 get up to four
            // flips, 3-5 three, 6-8 two and 9-11 one, giving 15/16, 7/8, 3/4 and 1/2. The prize
            // slot itself always draws from yearQuantityTable.
            boolean nextToPrize = (slot == prizeSlot - 1)
                    && ScratchGameStore.random.nextBoolean();
            boolean wrapToPrize = (slot == 11) && (prizeSlot == 0)
                    && ScratchGameStore.random.nextBoolean();
            rare = nextToPrize
                    || wrapToPrize
                    || ((slot != prizeSlot)
                            && (slot < 3)
                            && (highlightCount < 2) && ScratchGameStore.random
                                .nextBoolean())
                    || ((slot != prizeSlot)
                            && (slot < 6)
                            && (highlightCount < 2) && ScratchGameStore.random
                                .nextBoolean())
                    || ((slot != prizeSlot)
                            && (slot < 9)
                            && (highlightCount < 2) && ScratchGameStore.random
                                .nextBoolean())
                    || ((slot != prizeSlot)
                            && (slot < 12)
                            && (highlightCount < 2) && ScratchGameStore.random
                                .nextBoolean());
            table = rare ? ItemCatalog.yearLimitTable : ItemCatalog.yearQuantityTable;
            int pick = ScratchGameStore.random
                    .nextInt(rare ? limitCount : quantityCount);
            // Cards already in cardIdToValue, and cards this version can't play (a registry entry
            // with no price), are never placed. The loop redraws this slot until another card
            // comes up. Only these are checked, so the same card can fill two slots.
            if (cardIdToValue.containsKey(table[pick][0]) || valueMap.get(table[pick][0]) == 0) {
                // retry the same slot with another card
                --slot;
                continue;
            }
            // The drawn card and count go into prizeTable, which showLuckyWheel reads for the
            // prize slot.
            prizeTable[slot][0] = table[pick][0];
            prizeTable[slot][1] = table[pick][1];
            items[slot] = new WheelSlot();
            items[slot].backgroundRes = imageMap
                    .get(table[pick][0]);
            items[slot].iconRes = R.drawable.fever_star;
            items[slot].label = String
                    .format(FormatStrings.numberFormat,
                            table[pick][1]);
            // A slot is highlighted when price times count exceeds 100, as with 30 × 4 = 120;
            // highlightCount only limits the coin flips above, not highlighting itself.
            if ((valueMap.get(table[pick][0]) * table[pick][1] > 100)) {
                items[slot].highlighted = true;
                ++highlightCount;
            } else {
                items[slot].highlighted = false;
            }
        }
        return rewardCode;
    }

    /**
     * Pays the hourly chest: hours since the last claim times chest speed, clamped to 0..capacity.
     * For example, 40 hours at speed 3 with capacity 100 pays 100.
     */
    private void collectHourlyChest() {
        long amount = FormatStrings
                .hoursSince(GuildStats.lastClaimTime(this))
                * GuildStats.getChestSpeed(this);
        // The clamp keeps the later int cast within the capacity.
        if (amount < 0)
            amount = 0;
        if (amount > GuildStats.getChestCapacity(this))
            amount = GuildStats.getChestCapacity(this);
        // A chest with something in it pays through the gold reward screen, with the double offer
        // at 50 or less. It records the claim time and clears the full-chest flag in USER_DATA,
        // stores the time in GuildStats, and refreshes the current page.
        if (amount > 0) {
            ClickTracker.playSound(ClickTracker.CLAIM);
            long gold = showGoldRewardWithVideo(amount <= 50,
                    false, (int) amount);
            long now = FormatStrings.getTreasureBowlResetTimestamp();
            ScratchGameStore
                    .addReceivedMoney(context, amount);
            ScratchGameStore
                    .addReceivedGold(context, amount);
            ScratchGameStore.updateGoldAmount(this,
                    gold);
            SharedPreferences prefs = this.getSharedPreferences(
                    "USER_DATA", Activity.MODE_PRIVATE);
            prefs.edit()
                    .putLong("TREASURE_BOWL_GOT_MONEY_TIMESTAMP",
                            now).apply();
            prefs.edit().putBoolean("HAS_TRIGGER_FULL_CHEST", false)
                    .apply();
            GuildStats.setTreasureTimestamp(this, now);
            updatePageState(pageIndicator.getCurrentPage());
        }
        // countdownActive is set even when nothing was paid.
        countdownActive = true;
    }

    /**
     * Pays the pot of gold when its amount is nonzero and getTodayTimestamp() is later than the
     * stored timestamp, with the double offer at 50 or less, then stores the current time as the
     * new timestamp. fullChestDone is set after every call, paid or not.
     */
    private void collectPotOfGold() {
        long money = ScratchGameStore.getSetForGameMoney(this);
        long lastTimestamp = ScratchGameStore.getSetForGameTimestamp(this);
        if (money != 0) {
            if (FormatStrings.getTodayTimestamp() > lastTimestamp) {
                ClickTracker.playSound(ClickTracker.CLAIM);
                long gold = showGoldRewardWithVideo(money <= 50,
                        false, (int) money);
                ScratchGameStore.addReceivedMoney(this,
                        money);
                ScratchGameStore.addReceivedGold(this,
                        money);
                ScratchGameStore.updateGoldAmount(this,
                        gold);
                ScratchGameStore
                        .setSetForGameTimestampNow(this);
                updatePageState(pageIndicator.getCurrentPage());
            }
        }
        fullChestDone = true;
    }

    private void openShopRubies() {
        // Page 0 must be the ShopPageFragment, because the cast fails for any other page type. The pager
        // is moved there first so the event is handled on the visible page.
        viewPager.setCurrentItem(0, true);
        ShopPageFragment page = (ShopPageFragment) pagerAdapter.getPage(0);
        page.sendEvent(8001);
    }

    /**
     * Works like openShopRubies but sends shop event 8002.
     */
    private void openShopHourlyChest() {
        viewPager.setCurrentItem(0, true);
        ShopPageFragment page = (ShopPageFragment) pagerAdapter.getPage(0);
        page.sendEvent(8002);
    }

    /**
     * Works like openShopRubies but sends shop event 8000.
     */
    private void openShopGold() {
        viewPager.setCurrentItem(0, true);
        ShopPageFragment page = (ShopPageFragment) pagerAdapter.getPage(0);
        page.sendEvent(8000);
    }
}
