/*
 * Checks the player store that ScratchGameStore keeps in the "USER_DATA" shared preferences. It
 * covers the goods a reset save starts with, how currencies are added, spent and stored, the
 * once-a-day login calendar, and the reward-video gift index that wraps around. Each test starts
 * from a pinned wall clock and a freshly reset save. Time moves only through ShadowSystemClock, so
 * the store sees a day change only when the test itself calls resetDailyStatsIfNewDay, as the
 * lobby does.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;

import app.data.GiftTable;
import battle.BattleTables;

import static org.junit.Assert.*;

/** The player's data as the lobby and the scratch room keep it, on a clock the test sets. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.common"})
public class ScratchGameStoreTest {

    // The Robolectric application, whose preferences file is the store's backing storage in these
    // tests.
    private final Application context = RuntimeEnvironment.getApplication();
    // Opened on the same file the store writes, so tests can read raw keys and check the stored
    // form rather than only the store's getters.
    private SharedPreferences prefs;

    @Before
    public void newPlayer() {
        // 15 June 2026, noon UTC: mid-month in every time zone.
        SystemClock.setCurrentTimeMillis(1781524800000L);
        prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // -1 here shows the preferences start empty, so nothing left over from another test can
        // hide what resetGameData writes.
        assertEquals("no save yet", -1L, ScratchGameStore.getMoney(context));
        ScratchGameStore.resetGameData(context);
    }

    @Test
    public void newGameStartsWithTheStartingGoods() {
        assertEquals(100L, ScratchGameStore.getMoney(context));
        assertEquals(50L, ScratchGameStore.getRuby(context));
        // 7771 and 7772 are the two ticket kinds; a new save has 2 of the first and none of the
        // second.
        assertEquals(2L, ScratchGameStore.getTicketValue(context, 7771));
        assertEquals(0L, ScratchGameStore.getTicketValue(context, 7772));
        assertEquals(2L, ScratchGameStore.getBombValue(context));
        HashMap<Integer, Integer> cards = ScratchGameStore.getMyCardMap(context);
        // A new save holds eight kinds of scratcher with three of each.
        assertEquals(8, cards.size());
        for (int count : cards.values()) assertEquals(3, count);
        // Index 0 is skipped; levels 1 to 70 are checked. The defaults 0 and true are the opposite
        // of the expected values, so a key that was never written fails the test.
        for (int i = 1; i <= 70; i++) {
            assertEquals(1, prefs.getInt(BattleTables.levelKeys[i], 0));
            assertFalse(prefs.getBoolean(BattleTables.clearedKeys[i], true));
        }
    }

    @Test
    public void currenciesAreSpentAndAddedInTheirEncodedForm() {
        // addMoney returns the new balance: 100 + 1000 = 1100, then 1100 − 30 = 1070.
        assertEquals(1100L, ScratchGameStore.addMoney(context, 1000L));
        assertEquals(1070L, ScratchGameStore.addMoney(context, -30L));
        // The value is stored as an encoded string rather than a number, and the exact string for
        // 1070 is pinned here.
        assertEquals("10a;0b;0c;0", prefs.getString("MONEY", null));
        // Each add returns the new total: rubies 50 − 10 = 40, bombs 2 − 1 = 1, tickets 2 + 5 = 7
        // and 0 + 3 = 3.
        assertEquals(40L, ScratchGameStore.addRuby(context, -10L));
        assertEquals(1L, ScratchGameStore.addBomb(context, -1));
        assertEquals(7L, ScratchGameStore.addTicketValue(context, 7771, 5L));
        assertEquals(3L, ScratchGameStore.addTicketValue(context, 7772, 3L));
        assertEquals(1070L, ScratchGameStore.getMoney(context));
        assertEquals(40L, ScratchGameStore.getRuby(context));
        assertEquals(1L, ScratchGameStore.getBombValue(context));
        assertEquals(7L, ScratchGameStore.getTicketValue(context, 7771));
        assertEquals(3L, ScratchGameStore.getTicketValue(context, 7772));
        // Every currency key holds four semicolon-separated fields.
        for (String key : new String[]{"MONEY", "RUBY", "BOMB_NEW", "LUCKY_TICKET", "SUPER_TICKET"}) {
            assertEquals(key, 4, prefs.getString(key, "").split(";").length);
        }
        // Only the two ticket kinds are stored.
        ScratchGameStore.addTicketValue(context, 2025, 5L);
        // 2025 is not a ticket kind, so the add is dropped and the read still gives 0.
        assertEquals(0L, ScratchGameStore.getTicketValue(context, 2025));
        // Scratchers never drop below zero.
        assertFalse(ScratchGameStore.addMyCardCount(context, 2025, -4));
        assertTrue(ScratchGameStore.addMyCardCount(context, 2025, -3));
        assertEquals(0, ScratchGameStore.getMyCardValue(context, 2025));
    }

    @Test
    public void loginCalendarCountsOneDayADayUpToThirty() {
        // A new save has today pending. checkLoginDay counts it and clears the pending flag, and a
        // second call on the same day adds nothing.
        assertTrue(ScratchGameStore.hasPendingLoginDay(context));
        ScratchGameStore.checkLoginDay(context);
        assertEquals(1, ScratchGameStore.getLoginDaysThisMonth(context));
        assertFalse(ScratchGameStore.hasPendingLoginDay(context));
        ScratchGameStore.checkLoginDay(context);
        assertEquals(1, ScratchGameStore.getLoginDaysThisMonth(context));

        nextDay();
        assertTrue(ScratchGameStore.hasPendingLoginDay(context));
        ScratchGameStore.checkLoginDay(context);
        assertEquals(2, ScratchGameStore.getLoginDaysThisMonth(context));

        // Once 30 days are claimed, no day is pending, even on a new day.
        ScratchGameStore.setLoginDaysThisMonth(context, 30);
        nextDay();
        assertFalse(ScratchGameStore.hasPendingLoginDay(context));

        // The same month a year later is a new month, and the count starts again.
        ShadowSystemClock.advanceBy(Duration.ofDays(365));
        // The jump lands in the same calendar month, so a new count here shows the month check
        // also compares the year.
        ScratchGameStore.resetDailyStatsIfNewDay(context);
        assertTrue(ScratchGameStore.hasPendingLoginDay(context));
        ScratchGameStore.checkLoginDay(context);
        assertEquals(1, ScratchGameStore.getLoginDaysThisMonth(context));
    }

    @Test
    public void rewardVideoGiftWrapsAtTheEndOfTheTable() {
        // Each advance adds one to the index starting from 0. With a table of n gifts, n − 1
        // advances reach n − 1 and the next advance returns to 0.
        for (int i = 1; i < GiftTable.gifts.length; i++) {
            ScratchGameStore.advanceRewardVideoGift(context);
            assertEquals(i, ScratchGameStore.getRewardVideoGiftIndex(context));
        }
        ScratchGameStore.advanceRewardVideoGift(context);
        assertEquals(0, ScratchGameStore.getRewardVideoGiftIndex(context));
    }

    /** What the lobby does when it resumes on a later day. */
    private void nextDay() {
        // The shadow clock moves exactly 24 hours; the store's daily stats then roll as they do
        // when the lobby resumes.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        ScratchGameStore.resetDailyStatsIfNewDay(context);
    }
}
