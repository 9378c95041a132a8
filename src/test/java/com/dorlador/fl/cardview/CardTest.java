/*
 * Deals many cards through their factories and checks the prize each deal reports against the
 * code, the mode, a minimum table and the registry's prize list, then drives the static Card
 * helpers that split a prize into spots and fill rows directly. Long loops run inside within,
 * which times them out on a daemon worker instead of hanging the run. The split test deals one
 * card with createCardView before calling collectPaths, settleRow, fillCells and spreadPrize,
 * which share Card.deck and Card.pathBuffer. The last test ties every card id in the registry to
 * its class's price and icon.
 */
package com.dorlador.fl.cardview;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.card.CardDrawState;
import app.card.CardItem;
import app.card.CardRegistry;
import app.card.CardViewFactory;
import app.common.ArrayUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the scratch cards rest on, through the cards whose odds tables are complete. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /** The 7773 and 7774 minimums that are not 100 and 1000. */
    private static final Map<String, int[]> MINIMUMS = new HashMap<>();
    static {
        // Parallel arrays of 24 entries: the name at each index pairs with the pair at the same
        // index.
        String[] names = {"100x_The_Cash", "10_Million", "200_aDay", "400_aDay", "70000_aDay", "750_aDay", "7_11_21", "Bricko",
                "Fantastic_Cash", "Flamingo_Fortune", "Lotomoney", "Lucky_50000_aDay", "Lucky_Horseshoes", "Lucky_Numbers",
                "Lucky_Red_7", "Millionaires", "Neon", "Pinball2", "Rapid_Refund", "UFO", "Winner_Chicken", "Double_Cherry",
                "Cherry_Crossword", "Deluxe_Cashword"};
        // Each pair is the minimum prize at code 7773 and at 7774; Card_UFO, for example, must pay
        // at least 100 at 7773 and at least 2000 at 7774.
        int[][] minimums = {{150, 1000}, {150, 1000}, {100, 100}, {100, 2500}, {250, 1000}, {50, 1000}, {100, 2100}, {100, 500},
                {200, 1000}, {200, 1000}, {200, 1000}, {200, 1000}, {100, 5000}, {200, 1000},
                {150, 1000}, {150, 1000}, {100, 1500}, {120, 1000}, {100, 3000}, {100, 2000}, {100, 5000}, {120, 2000},
                {100, 500}, {100, 500}};
        for (int i = 0; i < names.length; i++)
            MINIMUMS.put("com.dorlador.fl.cardview.Card_" + names[i], minimums[i]);
    }

    private static CardViewFactory card(String name) throws Exception {
        // newInstance needs each card class to have a public no-argument constructor.
        return (CardViewFactory) Class.forName("com.dorlador.fl.cardview.Card_" + name).newInstance();
    }

    /** Runs the check on a worker, so that a card that never ends fails the test instead of hanging the run. */
    private static void within(int seconds, Callable<Void> check) throws Throwable {
        FutureTask<Void> task = new FutureTask<>(check);
        Thread worker = new Thread(task);
        // A worker stuck in a card that never ends is a daemon, so it does not keep the JVM alive
        // after the test fails.
        worker.setDaemon(true);
        worker.start();
        try {
            // Throws TimeoutException once the limit passes, which fails the test.
            task.get(seconds, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // The check's own AssertionError is rethrown rather than its ExecutionException
            // wrapper, so the failure message shows.
            throw e.getCause();
        }
    }

    @Test
    public void everyCardPlaysEveryCodeAndModeWithTheDrawnPrize() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        within(120, () -> {
        for (Map.Entry<Integer, String> entry : CardRegistry.getCardNamesById().entrySet()) {
            String name = entry.getValue();
            CardViewFactory card;
            try {
                card = (CardViewFactory) Class.forName(name).newInstance();
            } catch (ClassNotFoundException missing) {
                continue;
            }
            // Cards absent from MINIMUMS use 100 at 7773 and 1000 at 7774.
            int[] min = MINIMUMS.getOrDefault(name, new int[]{100, 1000});
            int[] targets = ArrayUtils.getCardPrizes(entry.getKey());
            for (int code = 7770; code <= 7777; code++) {
                for (int mode = 0; mode <= 3; mode++) {
                    // Ten deals per code and mode, since each deal draws a random prize.
                    for (int i = 0; i < 10; i++) {
                        CardDrawState state = card.createCardView(context, mode, code);
                        int prize = card.getWinCount();
                        String what = name + " " + code + "/" + mode + " prize " + prize;
                        // The count a deal stores must equal the prize the card reports for that
                        // deal.
                        assertEquals(what, prize, state.count);
                        boolean winning = false;
                        for (CardItem item : state.layers)
                            winning |= item.winning;
                        if (prize == 0)
                            assertFalse("a lose shows a winning spot: " + what, winning);
                        if (code == 7770 && mode == 1)
                            assertTrue(what, prize > 0);
                        if (code == 7770 && mode == 2)
                            assertEquals(what, 0, prize);
                        if (code == 7773)
                            assertTrue(what, prize >= min[0]);
                        if (code == 7774)
                            assertTrue(what, prize >= min[1]);
                        // From code 7775 on, when the registry lists prizes, the prize is fixed by
                        // position: 7777 must pay targets[2].
                        if (code >= 7775 && targets[0] > 0)
                            assertEquals(what, targets[code - 7775], prize);
                    }
                }
            }
        }
        return null;
        });
    }

    @Test
    public void everyWinningRowSplitsIntoSpotsThatAddUpToItsPrize() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        within(60, () -> {
        // Each card is paired with the names of its public static prize tables at the same index
        // in tables.
        String[] names = {"Jewel7", "Double_Cherry", "Match_3_Tripler", "Did_I_Win"};
        String[][] tables = {{"prizeTable", "prizeTableAlt", "prizeTableBonus"}, {"prizeTable", "prizeTableBonus", "prizeTableSpecial"},
                {"defaultPayTable", "altPayTable", "thirdPayTable"}, {"prizeTable", "prizeTableBonus", "prizeTableSpecial"}};
        for (int c = 0; c < names.length; c++) {
            // Deals one card before the static Card helpers read Card.deck and Card.pathBuffer.
            card(names[c]).createCardView(context, 0, 7770);
            for (String table : tables[c]) {
                for (int[] row : (int[][]) Class.forName("com.dorlador.fl.cardview.Card_" + names[c]).getField(table).get(null)) {
                    ArrayList<int[]> ways = new ArrayList<>();
                    for (int k = 1; k <= Card.slotCount; k++)
                        Card.collectPaths(row[0], k, ways, Card.pathBuffer);
                    assertTrue(names[c] + " finds no split of " + row[0], ways.size() > 0);
                    for (int share : ways.get(0)) {
                        int[] amounts = new int[24];
                        int n = Card.settleRow(share, row[1], Card.deck, new int[7], new int[24], amounts, Card.pathBuffer);
                        // The amounts a share is settled into must add up to the share times
                        // row[1].
                        assertEquals(share * row[1], sum(amounts, n));
                        int[] grid = new int[36];
                        // The grid holds 12 rows of 3 cells, so 36 entries.
                        n = Card.fillCells(3, 12, share, row[1], new int[]{1, 2, 3}, grid, amounts, Card.pathBuffer);
                        assertEquals(share * row[1], sum(amounts, n));
                    }
                    if (row[0] >= 10) {
                        int[] amounts = new int[10];
                        // Rows of at least 10 must spread over all 10 spots, adding up to row[0]
                        // times row[1].
                        assertEquals(10, Card.spreadPrize(row[0], row[1], amounts, new boolean[10], Card_Did_I_Win.multiplierSteps, true));
                        assertEquals(row[0] * row[1], sum(amounts, 10));
                    }
                }
            }
        }
        return null;
        });
    }

    @Test
    public void aLoseFillsNoWinnerAndTheShuffleKeepsItsValues() {
        // Sets the shared used values before the lose paths below are checked.
        Card.usedValues = new int[]{7};
        int[] winning = new int[3], numbers = new int[20], amounts = new int[20], grid = new int[60];
        // A share of zero settles into no winning amounts, and no drawn number may equal one of
        // the winning numbers.
        assertEquals(0, Card.settleRow(0, 0, Card.deck, winning, numbers, amounts, Card.pathBuffer));
        for (int number : numbers)
            assertFalse(Arrays.toString(winning) + " holds " + number, number == winning[0] || number == winning[1] || number == winning[2]);
        assertEquals(0, Card.fillCells(3, 20, 0, 0, new int[]{1, 2}, grid, amounts, Card.pathBuffer));
        for (int r = 0; r < 20; r++)
            assertFalse(grid[r * 3] == grid[r * 3 + 1] && grid[r * 3] == grid[r * 3 + 2]);
        boolean[] used = new boolean[20];
        // A zero prize spreads to no spot and marks none as used.
        assertEquals(0, Card.spreadPrize(0, 0, amounts, used, Card.pathBuffer, false));
        assertFalse(used[0]);

        int[] values = {5, 1, 4, 1, 3, 9, 2, 6};
        // The shuffle works in place and returns the same array, so sorting it must give back the
        // original values.
        assertSame(values, CardUtils.shuffle(values));
        Arrays.sort(values);
        assertTrue(Arrays.equals(new int[]{1, 1, 2, 3, 4, 5, 6, 9}, values));
    }

    @Test
    public void aHolidayDoublerPrizeBelowItsWinShowsTheDoubler() {
        Context context = RuntimeEnvironment.getApplication();
        // 500 winning deals so that prizes shown below their win turn up among the random draws.
        for (int i = 0; i < 500; i++) {
            CardDrawState state = new Card_Holiday_Doubler().createCardView(context, 1, 7770);
            int shown = 0;
            boolean doubler = false;
            for (CardItem item : state.layers) {
                if (item.winning && item.texts != null)
                    shown += Integer.parseInt(item.texts[0]);
                doubler |= item.images != null;
            }
            if (shown < state.count)
                assertTrue("shows " + shown + " of " + state.count, doubler);
        }
    }

    @Test
    public void everyCardIdNamesItsCardWithThatCardsPriceAndIcon() throws Exception {
        // Every entry of EMPTY_INTS_C must have one entry in the first map.
        assertEquals(CardRegistry.EMPTY_INTS_C.length, CardRegistry.getFirstMap().size());
        for (int id = 2001; id <= 2058; id++) {
            String name = CardRegistry.getCardNamesById().get(id);
            try {
                CardViewFactory card = (CardViewFactory) Class.forName(name).newInstance();
                // A loadable card's own price and snap icon must equal the registry's entries for
                // its id.
                assertEquals(name, card.getPrice(), (int) CardRegistry.getCardPriceMap().get(id));
                assertEquals(name, card.getSnapImageRes(), (int) CardRegistry.getCardSnapMap().get(id));
            } catch (ClassNotFoundException missing) {
                // A card whose class cannot be loaded still needs both a price and an icon in the
                // registry.
                assertTrue(name, CardRegistry.getCardPriceMap().containsKey(id) && CardRegistry.getCardSnapMap().containsKey(id));
            }
        }
    }

    /**
     * Adds only the first n amounts, because each helper returns how many entries it filled.
     */
    private static int sum(int[] amounts, int n) {
        int total = 0;
        for (int i = 0; i < n; i++)
            total += amounts[i];
        return total;
    }
}
