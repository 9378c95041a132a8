/*
 * Drives the lobby activity end to end under Robolectric. Each test starts it through Launcher as
 * the app icon does, taps its views and dialogs, and reads the results from ScratchGameStore,
 * AppSettings and the intents the lobby starts. The clock is pinned and choreographer frames are
 * paused, so the lobby's running countdown cannot keep the looper busy. After each tap, idle()
 * runs three seconds of main-looper work so posted callbacks and animations finish before any
 * assert. The gold and ruby amounts build on a new game's 100 gold and 50 rubies.
 */
package com.dorlador.fl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.dorlador.fl.widget.IabItem;
import com.dorlador.fl.widget.OverlayDialog;
import com.dorlador.fl.widget.PlayCardDialog;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.card.CardRegistry;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.data.AppSettings;
import battle.BattleTables;
import battle.GuildStats;
import pages.BonusPageFragment;
import pages.CollectionPageFragment;
import pages.ScratcherPageFragment;
import pages.ShopPageFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The lobby as the launcher opens it for a new player, on a clock the test sets. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.common.FormatStrings"})
public class LobbyHolderTest {

    private static final long NOON = 1781524800000L; // 15 June 2026, noon UTC
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    // Kept so tests can pause, resume, restart or destroy the lobby; resuming is what makes it
    // settle a finished round and notice a new day.
    private ActivityController<LobbyHolder> controller;
    private LobbyHolder lobby;

    @Before
    public void noonMidMonth() {
        SystemClock.setCurrentTimeMillis(NOON);
        // Frames only as the clock moves: the lobby's countdown runs until midnight.
        ShadowChoreographer.setPaused(true);
        // These settings are static and outlive an activity, so they are set back before every
        // test: sound on, vibration off, theme 1000.
        AppSettings.muted = false;
        AppSettings.vibrationOn = false;
        AppSettings.theme = 1000;
        // No test is offered a rewarded video unless it turns one on itself.
        IronSource.setRewardedVideoAvailable(false);
    }

    /** Starts the game as its icon does and follows the launcher into the lobby. */
    private LobbyHolder start(Intent launch) {
        // Launcher must finish after handing off. The lobby is built from the intent the launcher
        // started, so it gets whatever extras were forwarded, such as RewardNum.
        Activity launcher = Robolectric.buildActivity(Launcher.class, launch).setup().get();
        assertTrue(launcher.isFinishing());
        controller = Robolectric.buildActivity(LobbyHolder.class, shadowOf(launcher).getNextStartedActivity()).setup();
        lobby = controller.get();
        idle();
        return lobby;
    }

    /** The lobby with what a new day opens closed: the login bonus and the Christmas prompt. */
    private LobbyHolder startClosed() {
        start(null);
        // On a fresh save both dialogs are open after start, so they are closed first and taps can
        // reach the pages.
        dialog(R.id.id_login_dialog).dismiss();
        dialog(R.id.id_event_dialog).dismiss();
        return lobby;
    }

    private static void idle() {
        // Three seconds of simulated time, enough for the taps' animations here; the lucky spin
        // below idles twice to cover its longer wheel turn.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private OverlayDialog dialog(int id) {
        return (OverlayDialog) lobby.findViewById(id);
    }

    private void click(View view) {
        // The click is followed by idle so that whatever the tap posts has run before the caller
        // asserts.
        view.performClick();
        idle();
    }

    private void action(int dialogId) {
        click(dialog(dialogId).findViewById(R.id.id_dialog_action_btn));
    }

    private <T extends Fragment> View page(Class<T> type) {
        // The first attached fragment of the given type wins. If the page is not attached, an
        // AssertionError naming the class fails the test at once.
        for (Fragment page : lobby.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError(type.getName());
    }

    /** The shop's tile of a product (or a pirate's tile, with its id 0 and its name). */
    private IabItem tile(ViewGroup parent, int id) {
        // Depth-first search that never descends into an IabItem and skips hidden tiles. The first
        // visible tile with the id is returned, or null if there is none. Pirate tiles all carry
        // id 0, so the first visible pirate is found.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof IabItem && ((IabItem) child).skuId == id && child.getVisibility() == View.VISIBLE) {
                return (IabItem) child;
            }
            if (child instanceof ViewGroup && !(child instanceof IabItem)) {
                IabItem found = tile((ViewGroup) child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view, or one inside it, shows this text. */
    private static boolean shows(View view, String text) {
        // Text must match exactly; children are searched recursively, and only ViewGroups have
        // children to search.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private long gold() {
        return ScratchGameStore.getMoney(app);
    }

    private long rubies() {
        return ScratchGameStore.getRuby(app);
    }

    /** Taps the row of cardId in a page's card list. */
    private void pickCard(View page, int cardId, ArrayList<Integer> listed) {
        ListView list = page.findViewById(R.id.id_page_cards);
        // The row position is the card's index in listed, so listed must be in the same order as
        // the page's list. An id that is absent gives −1.
        list.performItemClick(null, listed.indexOf(cardId), 0);
        idle();
    }

    private Intent playOwnedCard(int cardId) {
        // Owned card ids are passed sorted ascending, the order pickCard relies on for this page's
        // list.
        pickCard(page(ScratcherPageFragment.class), cardId, new ArrayList<>(new TreeSet<>(ScratchGameStore.getMyCardMap(app).keySet())));
        assertTrue(((PlayCardDialog) lobby.findViewById(R.id.id_play_card_dialog)).isDialogShowing());
        View play = lobby.findViewById(R.id.id_play_btn);
        // The play button is worked with touch events rather than performClick, so a down and an
        // up are sent at (1, 1).
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // Returns the intent for the scratch room, or null if the lobby started nothing.
        return shadowOf(lobby).getNextStartedActivity();
    }

    @Test
    public void theLauncherOpensTheLobbyOnTheScratchersAndHandsOnItsGift() {
        // Zeroed so that the check below shows the lobby itself sets this time during start.
        GuaGuaApplication.lastPauseTime = 0;
        // RewardNum travels through Launcher to the lobby, which pays it: 100 + 30 = 130 gold.
        start(new Intent().putExtra("RewardNum", 30));
        // The pager opens on index 2, the scratchers page.
        assertEquals(2, ((ViewPager) lobby.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(System.currentTimeMillis() - GuaGuaApplication.lastPauseTime < 60000);
        assertFalse(lobby.isFinishing());
        assertEquals(130L, gold()); // a new game's 100 and the gift
        assertTrue(dialog(R.id.id_login_dialog).isShowing());
    }

    @Test
    public void aTapOnTheActionBarTurnsThePageAndACancelledTouchDoesNot() {
        startClosed();
        View bar = lobby.findViewById(R.id.indicator);
        ViewPager pager = lobby.findViewById(R.id.pager);
        // Five percent of the bar's width lies over the first tab, the shop on page 0.
        float shop = bar.getWidth() * 0.05f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, shop, 10, 0));
        // A down followed by a cancel must leave the pager on 2; only the down-up pair below turns
        // it to 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, shop, 10, 0));
        idle();
        assertEquals(2, pager.getCurrentItem());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, shop, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, shop, 10, 0));
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void anOwnedScratcherIsPlayedInTheScratchRoom() {
        startClosed();
        // 2029 is among a new game's scratchers; the intent names the room and carries the card's
        // view class and id.
        Intent room = playOwnedCard(2029);
        assertEquals(ScratchRoom.class.getName(), room.getComponent().getClassName());
        assertEquals("com.dorlador.fl.cardview.Card_Match_3_Tripler", room.getStringExtra("CardClass"));
        assertEquals(2029, room.getIntExtra("CardId", 0));
    }

    @Test
    public void comingBackFromTheScratchRoomSettlesTheRound() {
        startClosed();
        Intent intent = playOwnedCard(2029);
        // The lobby goes to the background as it would behind the room. Both percentages are set
        // to 0 so the round's outcome checked below does not depend on their starting values.
        controller.pause().stop();
        ScratchGameStore.setPercentage2x(app, 0);
        ScratchGameStore.setPercentage10(app, 0);
        ActivityController<ScratchRoom> room = Robolectric.buildActivity(ScratchRoom.class, intent).setup();
        idle();
        // Claiming and closing the big-prize screen end the round. room.pause then leaves the
        // winning in the store for the lobby to settle.
        room.get().findViewById(R.id.id_claim_next_btn).performClick();
        idle();
        ((OverlayDialog) room.get().findViewById(R.id.id_big_prize_screen)).dismiss();
        room.pause();
        // Read after the room pauses and before the lobby resumes. Restart and resume then add
        // exactly this amount, take the played card from 3 to 2, and zero the winning so it cannot
        // be paid twice.
        int winning = ScratchGameStore.getPlayWinning(app);
        long before = gold();
        controller.restart().resume();
        idle();
        assertEquals(before + winning, gold());
        assertEquals(2, ScratchGameStore.getMyCardValue(app, 2029));
        assertEquals(0, ScratchGameStore.getPlayWinning(app));
    }

    @Test
    public void theDailySettlementRunsOncePerRound() {
        startClosed();
        // A finished round is written by hand: 500 won on card 2025 with 2 cards used. Only the
        // first resume settles it: 100 + 500 = 600 gold and 3 − 2 = 1 card. The second resume
        // changes nothing.
        ScratchGameStore.setPlayWinning(app, 500);
        ScratchGameStore.setPlayCardId(app, 2025);
        ScratchGameStore.setPlayUsedCard(app, 2);
        ScratchGameStore.setRedeemEnabled(app, false);
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(600L, gold());
        assertEquals(1, ScratchGameStore.getMyCardValue(app, 2025));
    }

    @Test
    public void theBonusPageShowsTheRoundJustSettled() {
        startClosed();
        ((ViewPager) lobby.findViewById(R.id.pager)).setCurrentItem(4, false);
        ScratchGameStore.setPlayTotalTickets(app, 3); // a round of 3 cards
        ScratchGameStore.setRedeemEnabled(app, false);
        controller.pause().resume();
        idle();
        assertTrue(shows(page(BonusPageFragment.class), lobby.getString(R.string.mission_daily_scratched_card_50, 3)));
    }

    @Test
    public void aScratcherPackIsBoughtWithGold() {
        startClosed();
        ScratchGameStore.addMoney(app, 900);
        // The collection lists only cards with a nonzero snap value, sorted by id; the same order
        // is rebuilt here so pickCard taps the right row.
        int price = (Integer) CardRegistry.getCardPriceMap().get(2002);
        ArrayList<Integer> listed = new ArrayList<>();
        for (int id : new TreeSet<>(CardRegistry.getCardSnapMap().keySet())) {
            if (CardRegistry.getCardSnapMap().get(id) != 0) {
                listed.add(id);
            }
        }
        pickCard(page(CollectionPageFragment.class), 2002, listed);
        assertTrue(dialog(R.id.id_buy_card_dialog).isShowing());
        // Gold is 100 + 900 = 1000 before the purchase, and pack 2 takes 5 × price of it.
        click(lobby.findViewById(R.id.id_buy_pack_2)); // 5 scratchers
        assertEquals(1000L - 5 * price, gold());
        assertEquals(5, ScratchGameStore.getMyCardValue(app, 2002));
    }

    @Test
    public void theLoginBonusPaysOnceADay() {
        start(null);
        dialog(R.id.id_event_dialog).dismiss();
        // Day 1 pays 100 (100 → 200). Pressing again only closes the dialog, and reopening it from
        // the bar pays nothing. After a day and a resume the next claim pays 100 more (→ 300).
        action(R.id.id_login_dialog);
        assertEquals(200L, gold()); // day 1: 100 gold
        action(R.id.id_login_dialog); // now it only closes
        assertFalse(dialog(R.id.id_login_dialog).isShowing());
        click(lobby.findViewById(R.id.id_bar_login_btn));
        action(R.id.id_login_dialog);
        assertEquals(200L, gold());
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        controller.pause().resume();
        idle();
        action(R.id.id_login_dialog);
        assertEquals(300L, gold());
    }

    @Test
    public void theLoginCalendarDrawsOnTheLastDayOfALongMonth() {
        // 46 days after NOON lands on the last day of a 31-day month, a day past the 30 the
        // calendar counts.
        SystemClock.setCurrentTimeMillis(NOON + 46 * 24 * HOUR); // 31 July
        startClosed();
        // Thirty days claimed, the last one yesterday.
        ScratchGameStore.setLoginDaysThisMonth(app, 30);
        // The last claim is set to yesterday on the store's own day boundary, so today counts as a
        // fresh day.
        ScratchGameStore.setLastLoginDayTimestamp(app, ScratchGameStore.getStatsTodayDate(app) - 24 * HOUR);
        click(lobby.findViewById(R.id.id_bar_login_btn));
        View calendar = dialog(R.id.id_login_dialog).findViewById(R.id.id_login_bonus_view);
        // Frames are paused, so the calendar is laid out and drawn by hand. The test passes if
        // drawing on this day does not throw and the dialog stays open.
        calendar.layout(0, 0, 600, 500);
        calendar.draw(new Canvas(Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888)));
        assertTrue(dialog(R.id.id_login_dialog).isShowing());
    }

    @Test
    public void theHourlyChestAndThePotOfGoldPayTheirAmounts() {
        startClosed();
        // The chest was last emptied an hour ago, so it holds 10. The pot is raised to 50, and the
        // taps pay 100 + 10 = 110, then 110 + 50 = 160.
        GuildStats.setTreasureTimestamp(app, ShadowSystem.currentTimeMillis() - HOUR);
        ScratchGameStore.addSetForGameMoney(app, 40); // 50 with the new game's 10
        View page = page(ScratcherPageFragment.class);
        click(page.findViewById(R.id.id_page_hourly_collect));
        assertEquals(110L, gold()); // 10 an hour
        click(page.findViewById(R.id.id_page_pot_collect));
        assertEquals(160L, gold());
    }

    @Test
    public void theHourlyChestHoldsNoMoreThanItsCapacity() {
        startClosed();
        // Five hours would come to 50, but the chest is held to 20: 100 + 20 = 120. The second
        // press pays nothing.
        GuildStats.setTreasureTimestamp(app, ShadowSystem.currentTimeMillis() - 5 * HOUR);
        click(page(ScratcherPageFragment.class).findViewById(R.id.id_page_hourly_chest));
        action(R.id.id_hour_chest_dialog);
        assertEquals(120L, gold()); // 5 hours at 10 an hour, held to 20
        action(R.id.id_hour_chest_dialog);
        assertEquals(120L, gold());
    }

    @Test
    public void theHourlyChestPaysAgainWhenThePageCountdownEnds() {
        // The chest is collected part-way into an hour, so the wait to the next full hour is
        // shorter than an hour.
        SystemClock.setCurrentTimeMillis(NOON + 12 * 60000L); // collected at 12:12 UTC
        startClosed();
        GuildStats.setTreasureTimestamp(app, ShadowSystem.currentTimeMillis() - HOUR);
        View page = page(ScratcherPageFragment.class);
        click(page.findViewById(R.id.id_page_hourly_collect));
        long now = ShadowSystem.currentTimeMillis();
        // to the next full hour, when the page's countdown ends
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3600 - FormatStrings.getMinute(now) * 60 - FormatStrings.getSecond(now)));
        click(page.findViewById(R.id.id_page_hourly_collect));
        assertEquals(120L, gold()); // 10 an hour, twice
    }

    @Test
    public void thePotOfGoldPaysOnceADay() {
        startClosed();
        View page = page(ScratcherPageFragment.class);
        // The pot pays 10 once per day. The second tap on the same day adds nothing (110), and a
        // day later it pays again (120).
        click(page.findViewById(R.id.id_page_pot_collect));
        click(page.findViewById(R.id.id_page_pot_collect));
        assertEquals(110L, gold());
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        click(page.findViewById(R.id.id_page_pot_collect));
        assertEquals(120L, gold());
    }

    @Test
    public void settingsSwitchSoundVibrationAndThemeAndKeepThem() {
        startClosed();
        // The sound button turns muting on. Vibration and the Halloween theme (1001) are chosen in
        // the settings dialog.
        click(lobby.findViewById(R.id.id_bar_sound_btn));
        click(lobby.findViewById(R.id.id_bar_setting_btn));
        assertTrue(dialog(R.id.id_setting_dialog).isShowing());
        click(lobby.findViewById(R.id.id_setting_vibration));
        click(lobby.findViewById(R.id.id_setting_theme_halloween));
        assertTrue(AppSettings.muted && AppSettings.vibrationOn);
        assertEquals(1001, AppSettings.theme);
        controller.pause().stop().destroy();
        // The statics are cleared before restarting, so the values checked after start must come
        // back from storage rather than from memory.
        AppSettings.muted = false;
        AppSettings.vibrationOn = false;
        AppSettings.theme = 1000;
        start(null);
        assertTrue(AppSettings.muted && AppSettings.vibrationOn);
        assertEquals(1001, AppSettings.theme);
        assertTrue(lobby.findViewById(R.id.id_fading_edge_halloween).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aShopItemIsPaidWithRubiesAndGranted() {
        startClosed();
        // Opening the tile takes no rubies. The 150 are added before confirming so the balance is
        // exactly 50 + 150 = 200; afterwards it is 0 and the second ticket kind goes from 0 to 3.
        click(tile((ViewGroup) page(ShopPageFragment.class), 22016)); // 3 super tickets for 200 rubies
        ScratchGameStore.addRuby(app, 150);
        action(R.id.id_iab_dialog);
        assertEquals(0L, rubies());
        assertEquals(3L, ScratchGameStore.getTicketValue(app, 7772));
    }

    @Test
    public void aRealMoneyItemGrantsOnlyWhatIsPaid() throws Exception {
        startClosed();
        // Tapping a store-billed tile grants nothing by itself, and rubies stay at 50. Only a
        // purchase handed to handlePurchase for that product adds its 80, giving 130.
        click(tile((ViewGroup) page(ShopPageFragment.class), 22004)); // 80 rubies, from the store
        assertEquals(50L, rubies());
        lobby.handlePurchase(new Purchase("{\"productId\":\"sku_ruby_80\",\"purchaseState\":1,\"purchaseToken\":\"t\"}", ""));
        assertEquals(130L, rubies());
    }

    @Test
    public void aRewardedVideoPaysTheUpcomingGift() {
        startClosed();
        // Availability is turned on and the looper idled so the lobby sees the video before the
        // gift is tapped.
        IronSource.setRewardedVideoAvailable(true);
        idle();
        click(lobby.findViewById(R.id.id_hang_gift));
        action(R.id.id_reward_video_gift_dialog);
        // The first gift in the table is 100 gold, and the index moves from 0 to 1.
        assertEquals(200L, gold()); // the first gift: 100 gold
        assertEquals(1, ScratchGameStore.getRewardVideoGiftIndex(app));
    }

    @Test
    public void aSmallPrizeIsDoubledByAVideo() {
        startClosed();
        IronSource.setRewardedVideoAvailable(true);
        GuildStats.setTreasureTimestamp(app, ShadowSystem.currentTimeMillis() - HOUR);
        click(page(ScratcherPageFragment.class).findViewById(R.id.id_page_hourly_collect));
        assertEquals(110L, gold());
        // After the chest pays 10 (→ 110), the double button with a video pays the same 10 again
        // (→ 120). The shining screen then shows with its icon set.
        click(lobby.findViewById(R.id.id_shinning_double_btn));
        action(R.id.id_confirm_dialog2);
        assertEquals(120L, gold());
        assertTrue(dialog(R.id.id_shinning_screen).isShowing());
        assertNotNull(((ImageView) lobby.findViewById(R.id.id_shinning_icon)).getDrawable());
    }

    @Test
    public void aHundredLuckySpinsCreditOnlyScratchersTheRoomCanDeal() throws Exception {
        startClosed();
        // 50 + 950 = 1000 rubies pay for exactly 100 spins at 10 each.
        ScratchGameStore.addRuby(app, 950); // 1000 rubies: 100 spins at 10
        for (int spin = 0; spin < 100; spin++) {
            click(page(ScratcherPageFragment.class).findViewById(R.id.id_page_spin));
            action(R.id.id_confirm_dialog);
            idle(); // the wheel turns for up to 6 seconds
        }
        for (int cardId : ScratchGameStore.getMyCardMap(app).keySet()) {
            // Every card the spins credited must map to a class name that loads; Class.forName
            // throws, and the test fails, for any that does not.
            Class.forName(CardRegistry.getCardNamesById().get(cardId));
        }
    }

    @Test
    public void theChristmasPromptDressesTheLobby() {
        start(null);
        // Accepting the event prompt sets theme 1002 and shows the snow view, and the login dialog
        // stays open behind it. After a pause and resume the prompt does not come back.
        action(R.id.id_event_dialog);
        assertEquals(1002, ScratchGameStore.getTheme(app));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.id_snow_effect_view).getVisibility());
        assertTrue(dialog(R.id.id_login_dialog).isShowing());
        controller.pause().resume();
        assertFalse(dialog(R.id.id_event_dialog).isShowing()); // asked once
    }

    @Test
    public void callingAPirateTakesRubiesAndStartsTheBattle() {
        startClosed();
        // Pirate 5 is marked cleared at level 3 straight in the preferences, and refresh makes the
        // shop page read the change.
        app.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putBoolean(BattleTables.clearedKeys[5], true)
                .putInt(BattleTables.levelKeys[5], 3).apply();
        ShopPageFragment shop = null;
        for (Fragment page : lobby.getSupportFragmentManager().getFragments()) {
            if (page instanceof ShopPageFragment) {
                shop = (ShopPageFragment) page;
            }
        }
        shop.refresh();
        // Tile id 0 is the first visible pirate tile, and it is its price text that takes the tap.
        click(tile((ViewGroup) shop.getView(), 0).priceText);
        action(R.id.id_confirm_dialog2);
        // Calling the level 3 pirate costs 30 rubies: 50 − 30 = 20.
        assertEquals(20L, rubies()); // 30 rubies for a level 3 pirate
        Intent battle = shadowOf(lobby).getNextStartedActivity();
        assertEquals(BattleField.class.getName(), battle.getComponent().getClassName());
        assertEquals(5, battle.getIntExtra("maker_extra_id", 0));
        // called from the lobby, the battle hands back to the login bonus on page 1
        Activity field = Robolectric.buildActivity(BattleField.class, battle).setup().get();
        // The battle's own result code is handed back to the lobby, which then turns the pager to
        // page 1.
        shadowOf(lobby).receiveResult(battle, shadowOf(field).getResultCode(), null);
        assertEquals(1, ((ViewPager) lobby.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aPirateCaughtInTheScratchRoomIsWonAndJoinsTheShopAndTheMission() {
        startClosed();
        Intent room = playOwnedCard(2029);
        // The room returns code 1002 with a pirate id and card price, and the lobby answers by
        // starting a battle; the battle finishes with code 1001.
        shadowOf(lobby).receiveResult(room, 1002, new Intent("3").putExtra("maker_extra_id", 7).putExtra("card_price", 3));
        Intent battle = shadowOf(lobby).getNextStartedActivity();
        assertEquals(1001, shadowOf(Robolectric.buildActivity(BattleField.class, battle).setup().get()).getResultCode());
        ViewPager pager = lobby.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        idle();
        // After the battle the caught pirate shows at level 1 on the shop page, and the bonus page
        // counts one pirate caught.
        assertEquals(lobby.getString(R.string.level_number, 1), tile((ViewGroup) page(ShopPageFragment.class), 0).description.getText().toString());
        pager.setCurrentItem(4);
        idle();
        assertTrue(shows(page(BonusPageFragment.class), lobby.getString(R.string.mission_catch_pirates_2, 1)));
    }

    @Test
    public void backClosesADialogThenOffersToLeave() {
        startClosed();
        click(lobby.findViewById(R.id.id_bar_setting_btn));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press closes the open settings dialog and is consumed, without offering
        // to leave. A second press opens the leave dialog, and its button starts Leave and
        // finishes the lobby.
        assertTrue(lobby.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(dialog(R.id.id_setting_dialog).isShowing());
        assertFalse(dialog(R.id.id_leave_dialog).isShowing());
        lobby.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertTrue(dialog(R.id.id_leave_dialog).isShowing());
        click(lobby.findViewById(R.id.id_leave_btn));
        assertEquals(Leave.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lobby.isFinishing());
    }
}
