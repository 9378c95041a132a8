package com.dorlador.fl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.dorlador.fl.widget.ActionBarNew;
import com.dorlador.fl.widget.FancyDialog;
import com.dorlador.fl.widget.LobbyPageIndicator;
import com.dorlador.fl.widget.SettingDialog;
import com.dorlador.fl.widget.ShinningScreen;

import java.util.HashMap;

import app.common.AnimationFactory;
import app.common.ClickTracker;
import app.common.FormatStrings;
import app.common.ItemCatalog;
import app.common.ScratchGameStore;
import app.card.CardRegistry;
import app.data.AppSettings;
import data.LobbyPagerAdapter;

import treasure.BattleTables;
import treasure.GuildStats;

import scratch.CardItem;
import scratch.ScratchCardView;

import page.EventPage;
import page.ScratchPage;

public class LobbyHolder extends FragmentActivity {
    private ViewPager viewPager;
    private LobbyPageIndicator pageIndicator;
    private LobbyPagerAdapter pagerAdapter;
    private ShinningScreen shinningScreen;
    public ActionBarNew actionBar;
    private RelativeLayout rootLayout;
    private Context context;
    private boolean adsDisabled;
    private SettingDialog settingDialog;
    private FancyDialog fancyDialog;
    public static boolean fullChestDone = false;
    public static boolean countdownActive = false;
    private boolean dialogShowing = false;
    private boolean dialogPending = false;
    private boolean freeSpinGranted;
    public Intent pendingIntent;
    private boolean hasPendingExtra = false;
    private int currentCard;
    private ScratchCardView progressTracker;
    private Handler delayHandler = new Handler();
    public HashMap<Integer, Integer> cardIdToValue = new HashMap<Integer, Integer>();

    /**
     * Shows a 12-slot spin card and credits the prize when it reports back. Any exception only
     * prints a stack trace, so a failure before addView leaves nothing on screen and credits
     * nothing.
     */
    private void showScratchCard(int cardType) {
        try {
            int[][] prizeTable = null;
            // spinCount is 50..85. The spin lands on slot (spinCount - 1) % 12. For example, 50
            // gives slot 1 and 61 gives slot 0. buildCardItems computes the same slot, so the two
            // formulas must stay identical.
            int spinCount = ScratchGameStore.random.nextInt(36) + 50;
            int prizeSlot = (spinCount - 1) % 12;
            int rewardCode = 0;
            prizeTable = new int[12][2];
            CardItem[] items = new CardItem[12];
            // Returns 0 when the prize slot is odd (a scratcher card) and an item code when it is
            // even. prizeTable is only filled for odd slots.
            rewardCode = buildCardItems(cardType, items, prizeTable, spinCount);
            // Captured here because the default reward branch credits this entry. It does not use
            // the cardId and cardCount passed to onReward.
            final int prizeCardId = prizeTable[prizeSlot][0];
            final int prizeCardCount = prizeTable[prizeSlot][1];
            progressTracker = new ScratchCardView(context);
            progressTracker.setInputEnabled(false);
            progressTracker.setup(cardType, 0, rewardCode, items, spinCount);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(progressTracker, params);
            progressTracker.startAnimation(AnimationFactory.createScale(
                    0.5f, 0.5f, true, 150));
            if (!AppSettings.soundOff) {
                currentCard = R.raw.dorlador_lucky_effect;
                ClickTracker.beginEffects();
                ClickTracker.resetEffects();
                ClickTracker.playEffect(this, currentCard);
                ClickTracker.endEffects();
            }
            progressTracker.setCallBack(new ScratchCardView.Callback() {
                @Override
                public boolean start() {
                    return true;
                }

                @Override
                public void onTick(int first, int second,
                        int third, int fourth, int fifth) {
                }

                @Override
                public void onReward(int cardId, int rewardCode, int cardCount) {
                    rootLayout.removeView(progressTracker);
                    progressTracker = null;
                    // 1 for an item prize, 0 for a scratcher card prize
                    int showItemReward = 1;
                    String amountText = null;
                    int iconRes = 0;
                    switch (rewardCode) {
                    // This code has six digits, unlike the others. It must stay equal to the value
                    // buildCardItems returns for 10 rubies.
                    case 777772:
                        amountText = getString(R.string.ruby_number,
                                ItemCatalog.quantities[2]);
                        long rubies = ScratchGameStore
                                .addRuby(context, 10);
                        // Animates from the pre-grant total (rubies - 10) up to the new total.
                        actionBar.animateRubies(context, rubies, rubies - 10,
                                10);
                        iconRes = R.drawable.little_mary_ruby;
                        break;
                    case 7777773:
                        amountText = getString(R.string.ruby_number,
                                ItemCatalog.quantities[4]);
                        long rubies15 = ScratchGameStore.addRuby(
                                context, 15);
                        actionBar.animateRubies(context, rubies15, rubies15 - 15,
                                15);
                        iconRes = R.drawable.little_mary_ruby;
                        break;
                    case 7777774:
                        amountText = getString(R.string.ruby_number,
                                ItemCatalog.quantities[6]);
                        long rubies20 = ScratchGameStore.addRuby(
                                context, 20);
                        actionBar.animateRubies(context, rubies20, rubies20 - 20,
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
                    // Any code without an item case, including 0, is treated as a scratcher card
                    // prize taken from prizeTable.
                    default:
                        showItemReward = 0;
                        iconRes = R.drawable.little_mary_ruby;
                        ScratchGameStore.addMyCardCount(context,
                                prizeCardId, prizeCardCount);
                        String message = getString(
                                R.string.dialog_receive_something,
                                getString(R.string.scratcher_number,
                                        prizeCardCount));
                        shinningScreen.showReward(false, true, true,
                                CardRegistry.getFourthMap().get(
                                        prizeCardId), message,
                                (int) getResources().getDimension(
                                        R.dimen.scale_50dp));
                        break;
                    }
                    if (1 == showItemReward) {
                        shinningScreen
                                .showReward(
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
                    currentCard = ClickTracker.nextEffectId();
                    ClickTracker.beginEffects();
                    ClickTracker.resetEffects();
                    ClickTracker.playEffect(context, currentCard);
                    ClickTracker.endEffects();
                    // Reset on both reward and close, so either ending clears the free spin.
                    freeSpinGranted = false;
                    // Only a scratcher card prize changes card counts, so only then is the scratch
                    // page (pager index 2) refreshed.
                    if (showItemReward == 0) {
                        ScratchPage scratchPage = (ScratchPage) pagerAdapter
                                .getPage(2);
                        scratchPage.refresh();
                    }
                }

                @Override
                public void onClose() {
                    rootLayout.removeView(progressTracker);
                    progressTracker = null;
                    currentCard = ClickTracker.nextEffectId();
                    ClickTracker.beginEffects();
                    ClickTracker.resetEffects();
                    ClickTracker.playEffect(context, currentCard);
                    ClickTracker.endEffects();
                    freeSpinGranted = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills items and prizeTable for all 12 slots and returns the reward code for the prize slot.
     * Even slots are item gifts and odd slots are scratcher cards.
     */
    private int buildCardItems(int cardType, CardItem[] items, int[][] prizeTable, int spinCount) {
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
        HashMap<Integer, Integer> valueMap = CardRegistry.getThirdMap();
        HashMap<Integer, Integer> imageMap = CardRegistry.getFourthMap();
        for (slot = 0; slot < 12; ++slot) {
            // A fresh roll in 0..199 is drawn per slot, and again on every retry.
            roll = ScratchGameStore.random.nextInt(200);
            // even slots hold item gifts, odd slots hold scratcher cards
            if (slot % 2 == 0) {
                items[slot] = new CardItem();
                items[slot].imageRes = R.drawable.little_mary_gift_bg;
                items[slot].countText = String
                        .format(FormatStrings.countFormat, 1);
                if (slot == prizeSlot) {
                    // Checks run in this order, so the earlier match wins. roll % 20 == 1 gives 1
                    // lucky ticket (10 of 200 rolls). roll % 50 == 2 (2, 52, 102, 152) gives 2
                    // tickets. 100 gives a super ticket and 150 a bomb. Then below 50 gives 15
                    // rubies, 50..74 gives 20, and the rest gives 10.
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
                        items[slot].countText = String.format(
                                FormatStrings.countFormat, 2);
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
                        items[slot].countText = String
                                .format(FormatStrings.countFormat,
                                        15);
                    } else {
                        if (roll < 75) {
                            rewardCode = 7777774;
                            items[slot].iconRes = R.drawable.little_mary_ruby;
                            items[slot].countText = String
                                    .format(FormatStrings.countFormat,
                                            20);
                        } else {
                            rewardCode = 777772;
                            items[slot].iconRes = R.drawable.little_mary_ruby;
                            items[slot].countText = String
                                    .format(FormatStrings.countFormat,
                                            10);
                        }
                    }
                } else {
                    switch (roll % 5) {
                    case 1:
                        items[slot].iconRes = R.drawable.little_mary_lucky_ticket;
                        break;
                    case 2:
                        items[slot].iconRes = R.drawable.little_mary_lucky_ticket;
                        items[slot].countText = String
                                .format(FormatStrings.countFormat,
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
                        items[slot].countText = String
                                .format(FormatStrings.countFormat,
                                        20);
                        break;
                    }
                }
                continue;
            }
            // Reached only for odd slots, so a prize on a scratcher slot always returns 0.
            if (slot == prizeSlot) {
                rewardCode = 0;
            }
            // The slot just before the prize, or slot 11 when the prize is slot 0 (wrapping round
            // the 12 slots), has a 50% chance of drawing from the rare table.
            boolean nextToPrize = (slot == prizeSlot - 1)
                    && ScratchGameStore.random.nextBoolean();
            boolean wrapToPrize = (slot == 11) && (prizeSlot == 0)
                    && ScratchGameStore.random.nextBoolean();
            // Other non-prize slots get up to four coin flips while fewer than two highlighted
            // cards exist. For example, slot 1 qualifies for all four flips and slot 7 for one.
            // The flips short-circuit, so fewer random values are drawn once one succeeds.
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
            // Cards already in cardIdToValue are never placed. The loop redraws this slot until an
            // unlisted card comes up. Only this map is checked, so the same card can fill two
            // slots.
            if (cardIdToValue.containsKey(table[pick][0])) {
                // retry the same slot with another card
                --slot;
                continue;
            }
            prizeTable[slot][0] = table[pick][0];
            prizeTable[slot][1] = table[pick][1];
            items[slot] = new CardItem();
            items[slot].imageRes = imageMap
                    .get(table[pick][0]);
            items[slot].iconRes = R.drawable.fever_star;
            items[slot].countText = String
                    .format(FormatStrings.countFormat,
                            table[pick][1]);
            // A slot is highlighted when card value times count exceeds 100. For example, value 30
            // with count 4 gives 120. Only highlighted slots count toward the limit of two used
            // above.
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
     * Pays the treasure bowl: key times multiplier, clamped to 0..maxReward. For example, key 40
     * with multiplier 3 and max 100 pays 100.
     */
    private void collectTreasureBowl() {
        GuildStats bowl = new GuildStats();
        BattleTables.load(context, bowl);
        long amount = FormatStrings
                .toLong(GuildStats.getTreasureKey(this))
                * bowl.getMultiplier();
        // The clamp keeps the later int cast within maxReward.
        if (amount < 0)
            amount = 0;
        if (amount > bowl.getMaxReward())
            amount = bowl.getMaxReward();
        if (amount > 0) {
            ClickTracker.trackClick(ClickTracker.collectEvent);
            long gold = showGoldRewardWithVideo(amount <= 50,
                    false, (int) amount);
            long now = FormatStrings.timestamp();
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
            // Called only after the gold totals are updated, so the refreshed page reads the new
            // amounts.
            updatePageState(pageIndicator.getCurrentPage());
        }
        // Set even when nothing was paid, so the countdown restarts either way.
        countdownActive = true;
    }

    /**
     * Pays the stored set-for-game money at most once per day. It pays only when the current day
     * timestamp is later than the last collect.
     */
    private void collectFullChest() {
        long money = ScratchGameStore.getSetForGameMoney(this);
        long lastTimestamp = ScratchGameStore.getSetForGameTimestamp(this);
        // Any non-zero amount passes this check, including a negative one.
        if (money != 0) {
            if (FormatStrings.dayTimestamp() > lastTimestamp) {
                ClickTracker.trackClick(ClickTracker.collectEvent);
                long gold = showGoldRewardWithVideo(money <= 50,
                        false, (int) money);
                ScratchGameStore.addReceivedMoney(this,
                        money);
                ScratchGameStore.addReceivedGold(this,
                        money);
                ScratchGameStore.updateGoldAmount(this,
                        gold);
                // Stamping now blocks a second payout until the next day timestamp passes it.
                ScratchGameStore
                        .setSetForGameTimestampNow(this);
                updatePageState(pageIndicator.getCurrentPage());
            }
        }
        // Set whether or not anything was paid, marking the check as done for this run.
        fullChestDone = true;
    }

    private void sendPageEvent8001() {
        // Page 0 must be the EventPage, because the cast fails for any other page type. The pager
        // is moved there first so the event is handled on the visible page.
        viewPager.setCurrentItem(0, true);
        EventPage page = (EventPage) pagerAdapter.getPage(0);
        page.sendEvent(8001);
    }

    private void sendPageEvent8002() {
        viewPager.setCurrentItem(0, true);
        EventPage page = (EventPage) pagerAdapter.getPage(0);
        page.sendEvent(8002);
    }

    private void sendPageEvent8000() {
        viewPager.setCurrentItem(0, true);
        EventPage page = (EventPage) pagerAdapter.getPage(0);
        page.sendEvent(8000);
    }
}
