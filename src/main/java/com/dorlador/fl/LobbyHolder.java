package com.dorlador.fl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.android.billingclient.api.SkuDetails;
import com.dorlador.fl.widget.ActionBarNew;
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
import com.dorlador.fl.widget.SnowEffectView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.analytics.Tracker;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import java.util.ArrayList;
import java.util.HashMap;

import battle.BattleTables;
import battle.GuildStats;
import battle.PirateEntry;
import app.card.CardRegistry;
import app.common.ArrayUtils;
import app.common.ClickTracker;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import data.LobbyPagerAdapter;
import data.RewardVideoGift;
import app.data.TimeOfDay;
import holders.BonusHolder;
import holders.PirateHolder;
import holders.ShopHolder;
import app.shop.ShopItems;
import tracking.ProgressTracker;

public class LobbyHolder extends FragmentActivity {
	public ActionBarNew actionBar;
	private Context context;
	private RelativeLayout rootLayout;
	private View centerPanel;
	private View rightPanel;
	private View coinView;
	private View fadingEdge;
	private View fadingEdgeHalloween;
	private NativeAdPanelNew nativeAdPanel;
	private ViewPager viewPager;
	private LobbyPagerAdapter pagerAdapter;
	private LobbyPageIndicator pageIndicator;
	private SnowEffectView snowView;
	public Intent pendingIntent;
	private GuildPanel guildPanel;
	public static boolean countdownActive;
	private FancyDialog countdownDialog;
	public static boolean fullChestDone;
	private FancyDialog hourlyDialog;
	private FancyDialog eventDialog;
	private FancyDialog promoDialog;
	private FancyDialog bonusDialog;
	private FancyDialog giftDialog;
	private PirateDialog pirateDialog;
	private ConfirmDialog confirmDialog;
	private ConfirmDialog confirmDialog2;
	private LeaveDialog leaveDialog;
	private SettingDialog settingDialog;
	private RateDialog rateDialog;
	private PlayCardDialog playCardDialog;
	private BuyCardDialog buyCardDialog;
	private RelativeLayout confirmOverlay;
	private LoadingView loadingView;
	private ShinningScreen shinningScreen;
	private com.android.billingclient.api.b_2 billingClient;
	private boolean billingConnected;
	private Tracker analyticsTracker;
	private ProgressTracker progressTracker;

	private boolean isActive;

	/**
	 * These codes are the values the pendingAction2 switch in the rewarded video listener matches
	 * on.
	 */
	private final int firstActionCode = 222201;
	private final int secondActionCode = 222202;
	private final int thirdActionCode = 222203;
	private int pendingCost;

	private String pendingMessage;
	private int pendingDialogIcon;
	private int pendingDialogId;
	private boolean isDoublePrizeDisabled;
	private int pendingAction;

	private int lastCountdownValue;
	private boolean countdownFinished;
	private long lastTapTime;
	ClickTracker.Callback interstitialCallback;
	private boolean adsDisabled;

	private final String logTag = "LobbyHolder";

	private Handler adHandler;
	private boolean adRefreshEnabled = true;

	private NativeAd nativeAd;
	private AdListener adListener;
	Runnable adRefreshTask = new Runnable() {
		@Override
		public void run() {
			// The flag is read when the task runs, so clearing it stops an already posted refresh
			// without removing the callback.
			if (adRefreshEnabled) {
				loadNativeAd();
			}
		}
	};

	private boolean isPaused;
	private boolean freeSpinGranted;
	private boolean awaitingVideoReward;
	private boolean dialogShowing = false;
	private boolean isDoubleVideoPending = false;
	private boolean dialogPending = false;
	private boolean bonusPending = false;
	private boolean hasPendingExtra = false;
	private Handler uiHandler = new Handler();
	private Handler delayHandler = new Handler();
	private int pendingPage;
	private ArrayList<Integer> cardIdList = new ArrayList<>();
	private int currentCard;
	FancyDialog.DialogCallback leftButtonListener;
	FancyDialog.DialogCallback dialogCallback;

	private RewardedVideoListener rewardedListener = new RewardedVideoListener() {
		@Override
		public void onRewardedVideoAdStarted() {
		}

		@Override
		public void onRewardedVideoAdEnded() {
		}

		@Override
		public void onRewardedVideoAvailabilityChanged(final boolean available) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Holders are fetched by fixed pager position and cast; if one is missing
						// or of another type, the exception is swallowed and the update is
						// dropped.
						BonusHolder bonusHolder = (BonusHolder) pagerAdapter.getHolder(4);
						bonusHolder.setVideoAvailable(available);
						ShopHolder shopHolder = (ShopHolder) pagerAdapter.getHolder(2);
						shopHolder.refreshVideoState();
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			// The listener fires two unrelated reward schemes: with isDoublePrizeDisabled set,
			// pendingAction (333301 to 333306) picks the reward; otherwise pendingAction2 (222201
			// to 222203) picks which currency pendingCost is added to. Each branch posts to
			// uiHandler, which was created with the activity on the thread that built it, so the
			// views and dialogs are touched there.
			if (isDoublePrizeDisabled) {
				switch (pendingAction) {
					case 333301:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								freeSpinGranted = true;
								showScratchCard(77774);
							}
						});
						break;
					case 333302:
					case 333304:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								showRubyIcon(false, 10);
							}
						});
						break;
					case 333303:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								int cardId = buyCardDialog.getCardId();
								// The card id must be a key of the fourth map; a missing key
								// unboxes null and throws inside the posted runnable.
								int value = (Integer) CardRegistry.getFourthMap().get(cardId);
								ScratchGameStore.addMyCardCount(context, cardId, pendingPage);
								buyCardDialog.updateCardCount();
								// pendingPage is both the number of cards added and the count
								// named in the message.
								shinningScreen.showReward(false, true, value, getString(R.string.dialog_receive_something, getString(R.string.scratcher_number, pendingPage)), (int) getResources().getDimension(R.dimen.scale_50dp));
							}
						});
						break;
					case 333305:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								// With no gift data nothing is granted and the gift sequence is
								// not advanced.
								if (currentRewardVideoGiftData != null) {
									ShinningScreen.ShinningActionListener actionListener = new ShinningScreen.ShinningActionListener() {
										@Override
										public void onFinish() {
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
									// The sequence advances right after the popup is started, not
									// when it finishes; the next gift dialog opens from onFinish.
									ScratchGameStore.advanceRewardVideoGift(context);
								}
							}
						});
						break;
					case 333306:
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								String message = getString(R.string.dialog_receive_something, getString(R.string.scratcher_number, pendingPage));
								ScratchGameStore.addMyCardCount(context, buyCardDialog.getCardId(), pendingPage);
								buyCardDialog.updateCardCount();
								shinningScreen.showAnimatedReward(false, ShopItems.getAnimResId(buyCardDialog.getCardType(pendingPage)), message);
							}
						});
						break;
				}
			} else {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						switch (pendingAction2) {
							case 222201:
								long newGoldBalance = ScratchGameStore.addMoney(context, pendingCost);
								// The bar animates from the old balance up to the new one; with
								// pendingCost 200 and a new balance of 1,000 it runs from 800 to
								// 1,000.
								actionBar.animateGold(context, newGoldBalance, newGoldBalance - pendingCost, pendingCost);
								updateIndicatorVisibility(false);
								break;
							case 222202:
								long newRubyBalance = ScratchGameStore.addRuby(context, pendingCost);
								actionBar.animateRuby(context, newRubyBalance, newRubyBalance - pendingCost, pendingCost);
								break;
							case 222203:
								ScratchGameStore.addTicketValue(context, 7771, pendingCost);
								break;
							// An unmatched pendingAction2 adds nothing, yet the reward screen
							// below is still shown with the stored id, message and icon.
							default:
						}
						shinningScreen.showReward(false, true, pendingDialogId, pendingMessage, pendingDialogIcon);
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
	private Runnable dialogRefreshTask = new Runnable() {
		@Override
		public void run() {
			// The pirate and shop holders are refreshed first, so a failure in the dialog code
			// below cannot skip them; any exception ends this pass silently apart from the stack
			// trace.
			try {
				PirateHolder pirateHolder = (PirateHolder) pagerAdapter.getHolder(0);
				if (pirateHolder != null) {
					pirateHolder.refresh();
				}
				ShopHolder shopHolder = (ShopHolder) pagerAdapter.getHolder(2);
				if (shopHolder != null) {
					shopHolder.refreshTimer();
				}
				if (countdownDialog.isShowing()) {
					GuildStats guildStats = new GuildStats();
					BattleTables.fillGuildStats(context, guildStats);
					// Collected gold is elapsed periods times the rate, clamped to between zero
					// and capacity. With 3 periods, rate 50 and capacity 100 it shows 100 with the
					// "full" text.
					long dialogAmount = FormatStrings.elapsedPeriods(GuildStats.getLastCollectTime(context)) * guildStats.getRate();
					if (dialogAmount < 0L) {
						dialogAmount = 0L;
					}
					boolean isFull;
					if (dialogAmount >= guildStats.getCapacity()) {
						dialogAmount = guildStats.getCapacity();
						isFull = true;
					} else {
						isFull = false;
					}
					if (dialogAmount > 0L) {
						// The static flag is true only while there is nothing to collect yet.
						countdownActive = false;
						String formattedAmount = String.format(FormatStrings.NUMBER_FORMAT, dialogAmount);
						String message = getString(isFull ? R.string.get_somthing_full : R.string.get_somthing, formattedAmount);
						countdownDialog.setStatusText(message, -1);
						countdownDialog.setActionImage(R.drawable.icon_gold_1);
					} else {
						countdownActive = true;
						TimeOfDay remainingTime = ScratchGameStore.getCurrentTimeOfDay();
						String message = getString(R.string.next_in_time, remainingTime.toText(context, true));
						countdownDialog.setStatusText(message, -4473925);
						countdownDialog.setActionImage(R.drawable.icon_little_clock);
					}
				}
				if (hourlyDialog.isShowing()) {
					long dialogAmount = ScratchGameStore.getSetForGameMoney(context);
					long timestamp = ScratchGameStore.getSetForGameTimestamp(context);
					// Nothing is collectable when no amount is stored or the current time has not
					// passed the stored timestamp.
					if (dialogAmount == 0L || FormatStrings.now() <= timestamp) {
						dialogAmount = 0L;
					}
					if (dialogAmount > 0L) {
						fullChestDone = false;
						String formattedAmount = String.format(FormatStrings.NUMBER_FORMAT, dialogAmount);
						String message = getString(R.string.get_somthing_full, formattedAmount);
						hourlyDialog.setStatusText(message, -1);
						hourlyDialog.setActionImage(R.drawable.icon_gold_1);
					} else {
						// The static flag is true while the dialog is in its waiting state.
						fullChestDone = true;
						TimeOfDay remainingTime = ScratchGameStore.getCurrentTimeOfDay();
						String message = getString(R.string.next_in_time, remainingTime.toText(context, false));
						hourlyDialog.setStatusText(message, -4473925);
						hourlyDialog.setActionImage(R.drawable.icon_little_clock);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	public HashMap<Integer, Integer> cardIdToValue = new HashMap<>();
	public HashMap<Integer, Integer> cardIdToCount = new HashMap<>();
	private RewardVideoGift currentRewardVideoGiftData;
	private ImageView backgroundImage;

	private ValueAnimator animator;
	private ScratchGameStore.Callback storeCallback;
	private int pendingAction2;
	private HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

	private void showCallPirateDialog(PirateEntry data) {
		if (data == null) {
			return;
		}
		// Cost comes from the pirate's level. With a cost of 30 and 12 rubies the message shows a
		// shortfall of 18.
		final int rubyCost = ArrayUtils.costForLevel(data.getLevel());
		long currentRuby = ScratchGameStore.getRuby(this.context);
		if (currentRuby < (long) rubyCost) {
			this.confirmDialog2.setTitle(getString(R.string.not_enough_rubies_title));
			this.confirmDialog2.setMessage(getString(R.string.not_enough_rubies_message, (long) rubyCost - currentRuby));
			this.confirmDialog2.setActionTitle(getString(R.string.go_to_shop_btn));
			this.confirmDialog2.setActionIcon(R.drawable.icon_little_shop, true);
			this.confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
				@Override
				public void onAction() {
					confirmDialog2.dismiss();
					sendPageEvent8000();
					dismissAllDialogs();
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onSecondAction() {
				}

				@Override
				public void close() {
				}
			});
			// Returning here keeps the shortfall dialog from being overwritten by the call dialog;
			// both branches reuse confirmDialog2 and replace its callback.
			this.confirmDialog2.show(true, true, true, true);
			return;
		}
		StringBuffer rankMessage = new StringBuffer(this.context.getString(data.getNameResId())).append(" ").append(this.context.getString(R.string.level_number, data.getLevel()));
		this.confirmDialog2.setTitle(getString(R.string.call_pirate_title));
		this.confirmDialog2.setMessage(getString(R.string.call_pirate_msg, rubyCost, rankMessage.toString()));
		this.confirmDialog2.setActionImage(R.drawable.icon_ruby_1);
		this.confirmDialog2.setActionTitle(String.format(FormatStrings.NUMBER_FORMAT, rubyCost));
		this.confirmDialog2.setCallBack(new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onAction() {
				// Rubies are deducted before the battle starts; its result comes back under
				// request code 1002.
				dismissAllDialogs();
				actionBar.setRuby(context, ScratchGameStore.addRuby(context, -rubyCost));
				ClickTracker.sendEvent(ClickTracker.EVENT_CALL_PIRATE);
				ScratchGameStore.vibrate(context, 50L);
				Intent intent = new Intent(context, BattleField.class);
				intent.putExtra("maker_extra_id", data.getMakerId());
				startActivityForResult(intent, 1002);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSecondAction() {
			}

			@Override
			public void close() {
			}
		});
		this.confirmDialog2.show(true, true, true, true);
	}

	private boolean tryShowStartupAd() {
		// Returns true only when the login bonus dialog was actually shown.
		if (!GuaGuaApplication.loginBonusChecked && ScratchGameStore.hasPendingLoginDay(this)) {
			showLoginBonusDialog(true);
			return true;
		}
		return false;
	}

	/**
	 * Every dialog is null-checked, so this can run before all dialogs are built; the FancyDialogs
	 * are closed through dismiss(false).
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
		if (this.countdownDialog != null && this.countdownDialog.isShowing()) {
			this.countdownDialog.dismiss(false);
		}
		if (this.hourlyDialog != null && this.hourlyDialog.isShowing()) {
			this.hourlyDialog.dismiss(false);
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
		if (this.playCardDialog != null && this.playCardDialog.isShowing()) {
			this.playCardDialog.dismiss();
		}
		if (this.rateDialog != null && this.rateDialog.isShowing()) {
			this.rateDialog.dismiss();
		}
	}

	private void refreshNativeAd(boolean isTimeFixedSet) {
		if (this.adsDisabled) {
			return;
		}
		// Nothing is rescheduled until the panel has loaded. Removing the task before posting
		// keeps at most one refresh pending, 30 seconds out.
		if (this.nativeAdPanel.isLoaded()) {
			this.nativeAdPanel.refresh(isTimeFixedSet);
			this.adHandler.removeCallbacks(this.adRefreshTask);
			this.adHandler.postDelayed(this.adRefreshTask, 30000L);
		}
	}

}
