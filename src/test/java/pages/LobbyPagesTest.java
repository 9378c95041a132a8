/*
 * Tests the five lobby pages of LobbyPagerAdapter inside a real ViewPager on a Robolectric
 * activity, with a new player's data. A dynamic proxy stands in for the PagerCallback: every call
 * becomes a "name[args]" string in calls, and its first argument is kept in lastArgument. Each
 * test taps views on one page and compares the recorded calls. Some tests first change the saved
 * data or a page's state and then call refresh so the page redraws. The main looper is idled after
 * setup and after changes that post work, so views exist and are up to date before they are read.
 */
package pages;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorlador.fl.R;
import com.dorlador.fl.widget.IabItem;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ScratchGameStore;
import battle.BattleTables;
import battle.PirateInfo;
import data.LobbyPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The lobby's pages in a pager, as a new player sees them, and what a tap asks of the lobby. */
@RunWith(RobolectricTestRunner.class)
public class LobbyPagesTest {

    /** The pager calls, each as its name and arguments. */
    private final List<String> calls = new ArrayList<>();
    /**
     * The first argument of the most recent callback, or null for a call with no arguments. It
     * lets a test look inside an argument, such as the PirateInfo, whose string form is not
     * compared.
     */
    private Object lastArgument;
    private LobbyPagerAdapter adapter;
    private Context context;

    @Before
    public void newPlayerInTheLobby() {
        // setup() runs the activity through its lifecycle, so its fragment manager can attach the
        // pager's fragments.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        context = activity;
        ScratchGameStore.resetGameData(activity);
        adapter = new LobbyPagerAdapter(activity.getSupportFragmentManager());
        // A proxy records every PagerCallback method without writing each one out, and it returns
        // null for all of them.
        adapter.setPagerCallback((LobbyPagerAdapter.PagerCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LobbyPagerAdapter.PagerCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // A call with arguments gives, for example, "onShopItem[22002]"; a call
                        // with none gives a bare name such as "onLeaderboard".
                        calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                        lastArgument = args == null ? null : args[0];
                        return null;
                    }
                }));
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        // With the current page at 0, a limit of 4 makes the pager create all five pages (0 to 4)
        // at once, so page(index) has a view for each index.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        // Runs the posted work, such as fragment transactions, so the pages' views are built
        // before any test reads them.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int index) {
        return adapter.getPage(index).getView();
    }

    /** The shop's tiles, in order. */
    private static void tiles(View view, List<IabItem> found) {
        // The view tree is walked depth first, parent before children, so the tiles come out in
        // layout order.
        if (view instanceof IabItem) {
            found.add((IabItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void shopListsTheOfferTheProductsAndCaughtPirates() {
        // Sets the cleared flag for index 7 in the USER_DATA preferences, then refresh rebuilds
        // the shop. That adds a caught-pirate tile whose PirateInfo has maker id 7.
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putBoolean(BattleTables.clearedKeys[7], true).apply();
        ((LobbyPage) adapter.getPage(0)).refresh();
        List<IabItem> tiles = new ArrayList<>();
        tiles(page(0), tiles);
        assertEquals(23001, tiles.get(0).skuId);
        assertEquals(22002, tiles.get(4).skuId);
        assertEquals("115", tiles.get(4).priceText.getText().toString());
        assertEquals("UNKNOWN", tiles.get(7).priceText.getText().toString());
        tiles.get(4).performClick();
        assertEquals("onShopItem[22002]", calls.get(0));
        // The third tile from the end is the caught pirate. Tapping the tile gives onShowPirate,
        // and tapping its price text gives onCallPirate.
        IabItem pirate = tiles.get(tiles.size() - 3);
        pirate.performClick();
        pirate.priceText.performClick();
        // Both method names are 12 characters long, so the substrings compare only the names and
        // leave out the PirateInfo argument's string form.
        assertEquals(Arrays.asList("onShowPirate", "onCallPirate"), Arrays.asList(calls.get(1).substring(0, 12), calls.get(2).substring(0, 12)));
        assertEquals(7, ((PirateInfo) lastArgument).getMakerId());
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void scratcherPageListsTheStartingScratchersAndOpensTheTappedOne() {
        ListView cards = page(2).findViewById(R.id.id_page_cards);
        // A new player's scratcher list holds 8 entries.
        assertEquals(8, cards.getAdapter().getCount());
        shadowOf(cards).performItemClick(2);
        // Unlocking 2002 and refreshing turns the first flag of its onCardSelected call to true.
        // Item 2 (card 2025) reported false before.
        ScratchGameStore.setScratcherUnlocked(context, 2002, true);
        ((LobbyPage) adapter.getPage(2)).refresh();
        shadowOf(cards).performItemClick(0);
        assertEquals("[onCardSelected[false, false, com.dorlador.fl.cardview.Card_Winner_Chicken, 2025], "
                + "onCardSelected[true, false, com.dorlador.fl.cardview.Card_Lucky_Numbers, 2002]]", calls.toString());
    }

    @Test
    public void scratcherPageCountsTheChestsDownAndOffersTheSpin() {
        ScratcherPageFragment scratchers = (ScratcherPageFragment) adapter.getPage(2);
        View view = page(2);
        assertEquals(context.getString(R.string.page_collect), text(view, R.id.id_page_hourly_collect));
        scratchers.updateHourly(125);
        scratchers.updateFull(3725);
        // 125 seconds show as "02:05", and 3725 seconds (3600 + 120 + 5) show as "1:02:05", so the
        // hour appears only when needed.
        assertEquals("02:05", text(view, R.id.id_page_hourly_collect));
        assertEquals("1:02:05", text(view, R.id.id_page_pot_collect));
        view.findViewById(R.id.id_page_hourly_collect).performClick();
        view.findViewById(R.id.id_page_pot_of_gold).performClick();
        // With no video available the spin asks with 0. After the stub makes a video available and
        // the page refreshes, it asks with 333301.
        view.findViewById(R.id.id_page_spin).performClick();
        IronSource.setRewardedVideoAvailable(true);
        scratchers.refresh();
        view.findViewById(R.id.id_page_spin).performClick();
        // The IronSource stub keeps availability in a static field, so it is set back to false for
        // the tests that run after this one.
        IronSource.setRewardedVideoAvailable(false);
        assertEquals("[onCollectChest, onPotOfGold, onVideoRequest[0], onVideoRequest[333301]]", calls.toString());
    }

    @Test
    public void collectionOffersTheTappedCard() {
        shadowOf((ListView) page(3).findViewById(R.id.id_page_cards)).performItemClick(0);
        assertEquals("[onBuyCard[com.dorlador.fl.cardview.Card_Lucky_Numbers, 2002]]", calls.toString());
    }

    @Test
    public void newsPageAsksForTheLeaderboard() {
        page(1).findViewById(R.id.id_page_leaderboard).performClick();
        assertEquals("[onLeaderboard]", calls.toString());
    }

    @Test
    public void bonusVideoPlaysWhenReadyAndIsWaitedForBefore() {
        BonusPageFragment bonus = (BonusPageFragment) adapter.getPage(4);
        // The idle after each availability change runs the posted list update before the mission
        // row is read.
        bonus.setVideoAvailable(false);
        idle();
        ListView missions = page(4).findViewById(R.id.id_bonus_listview);
        // Row 1 holds the video mission. A tap while no video is ready gives onWaitAd, and a tap
        // after it is ready gives onWatchVideo with the placement Mission_Page.
        View videoButton = missions.getChildAt(1).findViewById(R.id.id_mission_button);
        videoButton.performClick();
        bonus.setVideoAvailable(true);
        idle();
        // The button is looked up again after idle, since the list may have rebuilt its rows.
        assertEquals(context.getString(R.string.button_play_video), ((TextView) missions.getChildAt(1).findViewById(R.id.id_mission_button)).getText().toString());
        missions.getChildAt(1).findViewById(R.id.id_mission_button).performClick();
        assertEquals("[onWaitAd, onWatchVideo[Mission_Page]]", calls.toString());
    }
}
