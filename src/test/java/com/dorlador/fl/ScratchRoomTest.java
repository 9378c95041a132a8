/*
 * Drives the ScratchRoom activity under Robolectric with native graphics, starting it through the
 * same intent extras the lobby sends and checking the stored game data after each action. Each
 * start replaces the shared room and controller fields, which the view, text, click and pixel
 * helpers then read. The Before hook resets the store and zeroes both percentages before every
 * test, so prizes are not doubled unless a test raises them. The store is not reset between two
 * starts in one test, so sums such as winnings add up across both rounds. The After hook turns the
 * rewarded video flag off again.
 */
package com.dorlador.fl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.card.CardRegistry;
import app.common.ScratchGameStore;
import app.data.ScreenScale;
import battle.BattleTables;
import com.dorlador.fl.cardview.Card;
import com.dorlador.fl.cardview.Card_Match_3_Tripler;
import com.dorlador.fl.widget.GuildPanel;
import com.dorlador.fl.widget.OverlayDialog;
import wheel.LuckyWheelView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The scratch room as the lobby starts it: CardClass and CardId of a card the player owns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchRoomTest {

    /**
     * Set by start and read by every helper; a second start in one test replaces both fields.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ScratchRoom room;
    private ActivityController<ScratchRoom> controller;

    /** Match_3_Tripler paying 50 on every card. */
    public static class WinCard extends Card_Match_3_Tripler {
        /**
         * A fixed 50 makes the totals asserted below exact, for example 50 doubled to 100.
         */
        @Override
        public int getWinCount() {
            return 50;
        }
    }

    /** A card winning 12000 paid as 200 a day, as the "a Day" cards' top prizes are. */
    public static class DailyCard extends WinCard {
        /**
         * This flag is what routes the prize to the pot of gold instead of the winnings, as the
         * last test checks.
         */
        @Override
        public boolean isPaidPerDay() {
            return true;
        }

        @Override
        public int getWinCount() {
            return 12000;
        }
    }

    @Before
    public void newPlayer() {
        ScratchGameStore.resetGameData(app);
        // With both percentages at zero no claim is multiplied by chance;
        // onlyTheDoublePathDoublesAPrize shows that 100000 doubles every claim.
        ScratchGameStore.setPercentage2x(app, 0);
        ScratchGameStore.setPercentage10(app, 0);
        // Layout sizes scaled through ScreenScale then follow the density of the Robolectric
        // display.
        ScreenScale.scale = app.getResources().getDisplayMetrics().density;
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis(); // the lobby, just paused
    }

    @After
    public void noVideo() {
        // Cleared after each test so the next one starts with no rewarded video.
        IronSource.setRewardedVideoAvailable(false);
    }

    /** Records where each bitmap drawn into a rect and each text lands, through the canvas's matrix. */
    private static class Recorder extends Canvas {
        /**
         * Rectangles already in the bitmap's coordinates, so they can be checked directly against
         * the view's bounds.
         */
        final ArrayList<RectF> drawn = new ArrayList<>();

        Recorder(View view) {
            // The bitmap has the view's size and the view draws itself in the constructor, so the
            // list is complete as soon as the object exists.
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            view.draw(this);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            RectF rect = new RectF(dst);
            // Mapping through the current matrix folds in any translation or scale applied while
            // drawing.
            getMatrix().mapRect(rect);
            drawn.add(rect);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // With the baseline at (10, 40) and text bounds (0, -12, 30, 3), the recorded box is
            // (10, 28, 40, 43).
            drawBitmap(null, null, new RectF(x + bounds.left, y + bounds.top, x + bounds.right, y + bounds.bottom), paint);
        }
    }

    private ScratchRoom start(String cardClass) {
        // 2029 is the card id the fresh player owns.
        return start(cardClass, 2029);
    }

    private ScratchRoom start(String cardClass, int cardId) {
        Intent intent = new Intent(app, ScratchRoom.class).putExtra("CardClass", cardClass).putExtra("CardId", cardId);
        // setup carries the activity through create, start and resume, as the lobby's launch
        // would.
        controller = Robolectric.buildActivity(ScratchRoom.class, intent).setup();
        room = controller.get();
        idle();
        return room;
    }

    private ScratchRoom start() {
        return start("com.dorlador.fl.cardview.Card_Match_3_Tripler");
    }

    private static void idle() {
        // Runs every task posted up to five seconds ahead, so delayed posts and short animations
        // finish before the assertions.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    private View view(int id) {
        return room.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the views here do not look at timing.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(event);
        // Returns the event to the pool once dispatch has finished with it.
        event.recycle();
    }

    private static void tap(View v) {
        // A touch at (1, 1) lands just inside the view's corner; views that act on touch events
        // rather than on clicks need this instead of performClick.
        touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        touch(v, MotionEvent.ACTION_UP, 1, 1);
        idle();
    }

    /** The card's colour at the middle of its left edge (Match_3_Tripler, wider than the view, spans its width). */
    private int cardPixel() {
        View card = view(R.id.giv);
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // x = 2 sits just inside the left edge, where the wide card art is drawn.
        return bitmap.getPixel(2, card.getHeight() / 2);
    }

    private int artColor(int res) {
        Bitmap art = BitmapFactory.decodeResource(app.getResources(), res);
        // The centre pixel of the art resource is the reference colour for the cover and for the
        // revealed card.
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    /** Claims the card; a prize screen it opens is closed again. */
    private void claim() {
        // Either prize screen may have opened on the claim, so both are dismissed before the next
        // step.
        click(R.id.id_claim_next_btn);
        ((OverlayDialog) view(R.id.id_big_prize_screen)).dismiss();
        ((OverlayDialog) view(R.id.id_double_prize_screen)).dismiss();
        // Lets the dismissal finish before the caller asserts.
        idle();
    }

    @Test
    public void showsTheCardUnderItsCoverAndTouchScratchingRevealsIt() {
        start();
        View card = view(R.id.giv);
        int cover = artColor(R.drawable.card_match_3_tripler_ori);
        assertEquals(cover, cardPixel());
        // A fresh player starts with 3 scratchers of this card.
        assertEquals("3", text(R.id.id_play_scratchers));
        // a small scratch leaves the card covered, but starts the scratching
        touch(card, MotionEvent.ACTION_DOWN, card.getWidth() / 2f, card.getHeight() / 2f);
        touch(card, MotionEvent.ACTION_UP, card.getWidth() / 2f, card.getHeight() / 2f);
        assertEquals(cover, cardPixel());
        // Once scratching has started the lucky ticket can no longer be played on this card.
        assertFalse(view(R.id.id_lucky_ticket_container).isEnabled());
        // past the card's 40 percent the rest of the cover falls away
        float w = card.getWidth();
        // Zig-zag strokes from the left edge to the right every 10 pixels, from 30 percent of the
        // height to the bottom, wipe about 70 percent of the card, past the 40 percent threshold.
        touch(card, MotionEvent.ACTION_DOWN, 0, card.getHeight() * 0.3f);
        for (float y = card.getHeight() * 0.3f; y < card.getHeight(); y += 10) {
            touch(card, MotionEvent.ACTION_MOVE, w, y);
            touch(card, MotionEvent.ACTION_MOVE, 0, y + 5);
        }
        touch(card, MotionEvent.ACTION_UP, 0, card.getHeight());
        // Only the final art, not the cover, may show once the threshold is passed.
        assertEquals(artColor(R.drawable.card_match_3_tripler_final), cardPixel());
    }

    @Test
    public void aTipStandsOverTheNumberThatAskedForIt() {
        start();
        View number = view(R.id.id_play_scratchers);
        // Clicking the scratcher count opens its info bubble.
        click(R.id.id_play_scratchers);
        View bubble = view(R.id.id_info_bubble);
        assertEquals(app.getString(R.string.info_remain), ((TextView) bubble).getText().toString());
        int[] anchor = GuildPanel.getAnchor(number);
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        // The bubble's horizontal centre must lie within 1 pixel of anchor[0].
        assertEquals(anchor[0], at[0] + bubble.getWidth() / 2, 1);
        // Its bottom edge may not fall lower than anchor[1] minus anchor[3], so the bubble sits
        // above the number.
        assertTrue(at[1] + bubble.getHeight() <= anchor[1] - anchor[3]);
    }

    @Test
    public void everyCardIsDealtWithEachItemInsideTheCardView() {
        int dealt = 0;
        // Registered names whose class cannot be loaded are skipped; the others are started one by
        // one in the same room field.
        for (Map.Entry<Integer, String> card : CardRegistry.getCardNamesById().entrySet()) {
            try {
                Class.forName(card.getValue());
            } catch (ClassNotFoundException missing) {
                continue;
            }
            start(card.getValue(), card.getKey());
            View view = view(R.id.giv);
            Recorder items = new Recorder(view);
            // A card that draws nothing fails here, since an empty list would pass the bounds
            // check below.
            assertFalse(card.getValue(), items.drawn.isEmpty());
            for (RectF item : items.drawn) {
                assertTrue(card.getValue() + " draws an item at " + item, new RectF(0, 0, view.getWidth(), view.getHeight()).contains(item));
            }
            dealt++;
        }
        // Exactly 46 registered cards must have been loadable and checked.
        assertEquals(46, dealt);
    }

    @Test
    public void claimingPaysTheWinningsAndTheNextCardIsDealtWhileScratchersRemain() {
        start();
        // Read straight after the deal, before any claim, as the prize the claim must pay.
        int prize = Card.winAmount;
        claim();
        assertEquals(prize, ScratchGameStore.getPlayWinning(app));
        // The claim uses one of the 3 scratchers.
        assertEquals("2", text(R.id.id_play_scratchers));
        assertEquals(room.getString(R.string.next_card), text(R.id.id_claim_next_btn));
        // With scratchers left, the next-card button deals a new covered card and the button reads
        // claim again.
        click(R.id.id_claim_next_btn);
        assertEquals(room.getString(R.string.button_claim), text(R.id.id_claim_next_btn));
        assertEquals(artColor(R.drawable.card_match_3_tripler_ori), cardPixel());
    }

    @Test
    public void scratchersAreCountedDownAndNoCardIsDealtWithoutOne() {
        // Leaves one scratcher of the three, so the first claim uses the last one.
        ScratchGameStore.addMyCardCount(app, 2029, -2);
        start();
        claim();
        assertEquals("0", text(R.id.id_play_scratchers));
        click(R.id.id_claim_next_btn);
        // With none left, asking for the next card opens a confirm dialog instead of dealing, and
        // the label stays on next card.
        assertTrue(((OverlayDialog) view(R.id.id_confirm_dialog)).isShowing());
        assertEquals(room.getString(R.string.next_card), text(R.id.id_claim_next_btn));
        // no ticket can be played in place of a card that was not dealt
        assertFalse(view(R.id.id_lucky_ticket_container).isEnabled());
        // Pausing writes the count of used cards, which consumeUsedCards then takes off the owned
        // count, leaving 0.
        controller.pause();
        assertEquals(1, ScratchGameStore.getPlayUsedCard(app));
        ScratchGameStore.consumeUsedCards(app);
        assertEquals(0, ScratchGameStore.getMyCardValue(app, 2029));
    }

    @Test
    public void theRoundIsRecordedOnceAndSurvivesARestartBeforeTheLobbySettlesIt() {
        start("com.dorlador.fl.ScratchRoomTest$WinCard");
        claim();
        // Pausing twice must not record the round twice.
        controller.pause().resume().pause();
        String records = app.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString("RECORDS_LUCKY_SCRATCHER", "");
        // The records string must hold an entry that starts with the card id.
        assertTrue(records, records.contains("2029;49;"));
        // A restart before the lobby settles the round must neither lose it nor count it again:
        // one used card, one ticket, top prize 50.
        start("com.dorlador.fl.ScratchRoomTest$WinCard");
        controller.pause();
        assertEquals(50, ScratchGameStore.getPlayTopPrize(app));
        assertEquals(1, ScratchGameStore.getPlayUsedCard(app));
        assertEquals(1, ScratchGameStore.getPlayTotalTickets(app));
    }

    @Test
    public void aLuckyTicketStartsATicketCardAndIsUsedUp() {
        start();
        tap(view(R.id.id_lucky_ticket_container));
        // The dialog's action button confirms playing the ticket.
        view(R.id.id_confirm_dialog).findViewById(R.id.id_dialog_action_btn).performClick();
        idle();
        assertEquals(1L, ScratchGameStore.getTicketValue(app, 7771));
        assertEquals("1", text(R.id.id_lucky_ticket_num));
        // Exactly one lucky ticket is counted as used.
        assertEquals(1L, ScratchGameStore.getUsedLuckyTickets(app));
        // the first ticket of all plays the guaranteed card: at least 100 on this card
        claim();
        // The guaranteed card pays at least 100.
        assertTrue(ScratchGameStore.getPlayWinning(app) >= 100);
    }

    @Test
    public void sharingAWonCardAsksADeclaredPermissionAndSendsTheWholeCertificate() throws Exception {
        start("com.dorlador.fl.ScratchRoomTest$WinCard");
        claim();
        click(R.id.id_share_scratch_btn);
        // Every permission the share asks for must appear among the manifest's requested
        // permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(room).getLastRequestedPermission();
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).containsAll(Arrays.asList(request.requestedPermissions)));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Clears earlier started activities so the next one read is the share.
        shadowOf(room).clearNextStartedActivities();
        // The image task runs inline on the calling thread, so the picture has been written before
        // the intent is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        room.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // The started activity wraps the ACTION_SEND intent in its EXTRA_INTENT.
        Intent send = shadowOf(room).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The picture is read back from the shared stream URI, so its real decoded size is
        // measured.
        Bitmap picture = BitmapFactory.decodeStream(app.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // the certificate is drawn out to about 240 dp across and 245 dp down
        float density = app.getResources().getDisplayMetrics().density;
        assertTrue(picture.getWidth() >= 240 * density && picture.getHeight() >= 245 * density);
    }

    @Test
    public void theLuckyDrawWheelPaysItsSlot() {
        // Gives the player 100 play value, which the star button spends in full.
        ScratchGameStore.setPlayValue(app, 100);
        start();
        click(R.id.id_play_star);
        assertEquals(0, ScratchGameStore.getPlayValue(app));
        ViewGroup root = (ViewGroup) view(R.id.id_root_view);
        // The wheel is added as the root view's last child.
        LuckyWheelView wheel = (LuckyWheelView) root.getChildAt(root.getChildCount() - 1);
        wheel.findViewById(R.id.id_wheel_start_btn).performClick();
        // Thirty seconds of looper time let the spin and its payout finish.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // a first draw lands on the 2 lucky tickets
        assertEquals(4L, ScratchGameStore.getTicketValue(app, 7771));
        assertEquals("4", text(R.id.id_lucky_ticket_num));
        // The draw is counted once as a star bonus and the wheel removes itself from the layout.
        assertEquals(1, ScratchGameStore.getPlayStarBonus(app));
        assertNull(wheel.getParent());
    }

    @Test
    public void quittingShowsTheResultAndLeavesWith1000() {
        start();
        // Quit first shows the result dialog; only its leave button finishes the room.
        click(R.id.id_Quit_btn);
        assertTrue(((OverlayDialog) view(R.id.id_scratch_result_dialog)).isShowing());
        click(R.id.id_result_leave_btn);
        assertTrue(room.isFinishing());
        // 1000 is the result code the lobby receives for a plain leave.
        assertEquals(1000, shadowOf(room).getResultCode());
    }

    @Test
    public void theCatchPirateButtonLeavesWith1002AndThePirate() {
        // 200 extra scratchers let the loop below keep claiming until the pirate button appears;
        // the loop stops after 200 rounds.
        ScratchGameStore.addMyCardCount(app, 2029, 200);
        // The catch pirates level is stored as 15 before the room starts.
        app.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("CATCH_PIRATES_LEVEL", 15).apply();
        start();
        for (int i = 0; i < 200 && view(R.id.id_catch_pirate_btn).getVisibility() != View.VISIBLE; i++) {
            claim();
            if (view(R.id.id_catch_pirate_btn).getVisibility() != View.VISIBLE) {
                // Next card is only dealt while the button is still hidden, so the loop ends on
                // the card that showed it.
                click(R.id.id_claim_next_btn);
            }
        }
        tap(view(R.id.id_catch_pirate_btn));
        assertEquals(1002, shadowOf(room).getResultCode());
        Intent result = shadowOf(room).getResultIntent();
        int pirate = result.getIntExtra("maker_extra_id", 0);
        // The pirate id must be between 1 and 70 and have a non-zero image in
        // BattleTables.pirateImages.
        assertTrue(pirate >= 1 && pirate <= 70 && BattleTables.pirateImages[pirate] != 0);
        assertEquals(1, result.getIntExtra("card_price", 0));
        assertTrue(room.isFinishing());
    }

    @Test
    public void buyingReachesTheStoreAndGrantsOnlyWhatIsPaid() throws Exception {
        start();
        tap(view(R.id.id_lucky_btn));
        click(R.id.id_ticket_item_1);
        // Clicking the first ticket item leaves a ticket count of 2 without any purchase.
        assertEquals(2L, ScratchGameStore.getTicketValue(app, 7771));
        // The billing library reads purchaseState 4 as pending, so nothing may be granted yet.
        room.handlePurchase(new Purchase("{\"productId\":\"sku_lucky_ticket_30\",\"purchaseState\":4,\"purchaseToken\":\"t\"}", ""));
        assertEquals(2L, ScratchGameStore.getTicketValue(app, 7771));
        room.handlePurchase(new Purchase("{\"productId\":\"sku_lucky_ticket_30\",\"purchaseState\":1,\"purchaseToken\":\"t\"}", ""));
        // purchaseState 1 reads as purchased, and the 30 tickets of this product raise 2 to 32.
        assertEquals(32L, ScratchGameStore.getTicketValue(app, 7771));
    }

    @Test
    public void onlyTheDoublePathDoublesAPrize() {
        ScratchGameStore.setPercentage2x(app, 100000);
        start("com.dorlador.fl.ScratchRoomTest$WinCard");
        claim();
        // At 100000 the 50 prize is paid doubled, as 100.
        assertEquals(100, ScratchGameStore.getPlayWinning(app));
        ScratchGameStore.setPercentage2x(app, 0);
        start("com.dorlador.fl.ScratchRoomTest$WinCard");
        claim();
        // The store is not reset between starts, so the plain 50 of the second round brings the
        // total from 100 to 150.
        assertEquals(150, ScratchGameStore.getPlayWinning(app));
    }

    @Test
    public void aPerDayPrizeGoesToThePotOfGoldNotToTheWinnings() {
        ScratchGameStore.setPercentage2x(app, 100000);
        long pot = ScratchGameStore.getSetForGameMoney(app);
        start("com.dorlador.fl.ScratchRoomTest$DailyCard");
        claim();
        assertEquals(0, ScratchGameStore.getPlayWinning(app));
        // Even with doubling at 100000, the 12000 daily prize adds 200 to the pot and nothing to
        // the winnings.
        assertEquals(pot + 200, ScratchGameStore.getSetForGameMoney(app));
    }
}
