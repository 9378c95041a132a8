/*
 * Shows a modal card dialog over a dimmed layout: a 16-slot prize table with won/not-won marks, a
 * completion percentage and progress bar, two purchasable ticket items, and either a play area or
 * an info text. Views are bound once in onFinishInflate, and show and dismiss do nothing until
 * that has happened. Each show call rebuilds the table from ScratchGameStore and ArrayUtils data
 * for the card type, sets up the claim button and optionally plays an entrance animation. Every
 * user action is reported to the single DialogListener set through setCallBack; when no listener
 * is set, clicks only change visuals.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.fl.R;

import app.card.CardRegistry;
import app.common.AnimationFactory;
import app.common.ArrayUtils;
import app.common.ClickTracker;
import app.common.FormatStrings;
import app.common.ScratchGameStore;
import app.shop.ShopItems;

public class PlayCardDialog extends RelativeLayout {
    private PlayCardDialog root;
    private RelativeLayout playContainer;
    private RelativeLayout infoContainer;
    private RelativeLayout playButton;
    private RelativeLayout dialogContainer;
    private Button closeButton;
    private Button ticketInfoButton;
    private Button completeButton;
    private TextView titleText;
    private View progressBar;
    private TextView progressNumber;
    private TextView infoText;

    /**
     * Press feedback shared by the play and claim buttons: shrink to 90% about the view centre on
     * touch down, grow back on release or cancel.
     */
    private final Animation pressInAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation pressOutAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Last mode passed to show; it selects which of the play or info containers is visible.
     */
    private int mode;
    private final int backgroundColor = 0xbf000000;
    private final int initialState = 0;
    /**
     * Card identity from the latest show call, reported back unchanged through onPlayClicked and
     * used to choose the gift amount.
     */
    private int cardType;
    private String cardCode;
    private DialogListener listener;

    /**
     * Kept by show and dismiss so isDialogShowing can answer without inspecting view visibility.
     */
    private boolean visible;

    public PlayCardDialog(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        // pressInAnim keeps its end state (fillAfter) so the button stays shrunk while held;
        // pressOutAnim then animates it back from 0.9 to 1.0.
        pressInAnim.setDuration(50);
        pressInAnim.setFillAfter(true);
        pressOutAnim.setDuration(50);
    }

    /**
     * The two ticket offers, given fixed SKU ids in bindViews; their animated icons are kept here
     * so the posted runnables can start them.
     */
    private IabItem superTicket1;
    private IabItem superTicket2;
    private AnimationDrawable superTicket1Anim;
    private AnimationDrawable superTicket2Anim;

    /**
     * Resolves every child view and attaches all listeners that do not depend on the card being
     * shown; it must run before show, dismiss or setTitle touch those fields.
     */
    private void bindViews() {
        root = this;
        dialogContainer = (RelativeLayout) findViewById(R.id.id_dialog_container);
        playContainer = (RelativeLayout) root.findViewById(R.id.id_play_container);
        infoContainer = (RelativeLayout) root.findViewById(R.id.id_info_container);
        closeButton = (Button) root.findViewById(R.id.id_dialog_close_btn);
        playButton = (RelativeLayout) root.findViewById(R.id.id_play_btn);
        superTicket1 = (IabItem) root.findViewById(R.id.id_iab_item_super_ticket_1);
        superTicket2 = (IabItem) root.findViewById(R.id.id_iab_item_super_ticket_2);

        // Any touch reaching the root itself, meaning the dimmed area around the dialog, closes
        // it.
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        // Consuming every touch on the dialog body stops it from falling through to the root
        // listener and dismissing the dialog.
        dialogContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        completeButton = (Button) findViewById(R.id.id_complete_btn);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.playSound(ClickTracker.CLOSE);
                dismiss();
            }
        });

        titleText = (TextView) root.findViewById(R.id.id_dialog_title);

        progressBar = findViewById(R.id.id_progress);
        progressNumber = (TextView) findViewById(R.id.id_progress_number);

        ticketInfoButton = (Button) root.findViewById(R.id.id_super_ticker_info);
        ticketInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the tip below the button: x is the button's horizontal centre and y its
                // bottom edge, both in window coordinates, so a button at (100, 400) of size 60x40
                // gives x 130 and y 440.
                if (listener != null) {
                    int[] pos = new int[2];
                    v.getLocationInWindow(pos);
                    int bottom = pos[1] + v.getHeight();
                    listener.showTip(context.getString(R.string.info_super_ticket), 0xff28a5a9, pos[0] + v.getWidth() / 2, bottom, v.getWidth(), v.getHeight());
                }
            }
        });

        infoText = (TextView) root.findViewById(R.id.id_info_text);

        // Returns true for every event so this view keeps receiving the whole gesture after
        // ACTION_DOWN.
        playButton.setOnTouchListener(new OnTouchListener() {
            private boolean inside = true;
            Rect bounds;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch(action) {
                    case MotionEvent.ACTION_DOWN: {
                        playButton.setBackgroundResource(R.drawable.confirm_btn_press);
                        v.startAnimation(pressInAnim);
                        inside = true;
                        // Bounds are in parent coordinates, so move events are tested against them
                        // by adding the view's left and top to the view-relative touch position.
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    }break;

                    case MotionEvent.ACTION_MOVE: {
                        // Guards against a move arriving with no recorded down event, which would
                        // otherwise leave bounds null.
                        if (bounds == null) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        inside = bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int) event.getY());
                    }break;

                    // A release counts as a click only when the last move stayed inside the
                    // button; with no break, execution falls into ACTION_CANCEL to restore the
                    // resting look.
                    case MotionEvent.ACTION_UP: {
                        if (inside && listener != null) {
                            listener.onPlayClicked(cardType, cardCode);
                        }
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        v.startAnimation(pressOutAnim);
                        playButton.setBackgroundResource(R.drawable.confirm_btn_rest);
                    }
                }
                return true;
            }
        });

        ScratchGameStore.getRuby(context);
        superTicket1.setSkuId(22017);
        // The icon animation resource comes from ShopItems by SKU; the cast assumes that resource
        // is an AnimationDrawable.
        superTicket1Anim = (AnimationDrawable) context.getResources().getDrawable(ShopItems.getAnimResId(superTicket1.skuId));
        superTicket1.icon.setBackgroundDrawable(superTicket1Anim);
        // Starting is posted to the icon's message queue instead of being called directly, so it
        // runs after the current setup pass.
        superTicket1.icon.post(new Runnable() {
            @Override
            public void run() {
                superTicket1Anim.start();
            }
        });

        superTicket1.description.setText(context.getResources().getString(ShopItems.getDescriptionResId(superTicket1.skuId)));
        superTicket1.rewardLabel.setVisibility(GONE);
        superTicket1.itemName.setText(context.getResources().getString(ShopItems.getNameResId(superTicket1.skuId)));
        superTicket1.priceText.setText(ShopItems.getItemLabel(superTicket1.skuId));
        superTicket1.priceText.setTextColor(0xffffffff);
        superTicket1.purchased.setVisibility(GONE);
        // Selecting a ticket plays the purchase sound and forwards the SKU id; with no listener
        // set nothing happens, not even the sound.
        superTicket1.setCallBack(new IabItem.ItemCallback() {
            @Override
            public void onItemSelected(int id) {
                if (listener != null) {
                    ClickTracker.playSound(ClickTracker.PURCHASE);
                    listener.onTicketSelected(id);
                }
            }
        });

        // Second ticket, set up the same way as the first with a different SKU.
        superTicket2.setSkuId(22018);
        superTicket2Anim = (AnimationDrawable) context.getResources().getDrawable(ShopItems.getAnimResId(superTicket2.skuId));
        superTicket2.icon.setBackgroundDrawable(superTicket2Anim);
        superTicket2.icon.post(new Runnable() {
            @Override
            public void run() {
                superTicket2Anim.start();
            }
        });

        superTicket2.description.setText(context.getResources().getString(ShopItems.getDescriptionResId(superTicket2.skuId)));
        superTicket2.rewardLabel.setVisibility(GONE);
        superTicket2.itemName.setText(context.getResources().getString(ShopItems.getNameResId(superTicket2.skuId)));
        superTicket2.priceText.setText(ShopItems.getItemLabel(superTicket2.skuId));
        superTicket2.priceText.setTextColor(0xffffffff);
        superTicket2.purchased.setVisibility(GONE);
        superTicket2.setCallBack(new IabItem.ItemCallback() {
            @Override
            public void onItemSelected(int id) {
                if (listener != null) {
                    ClickTracker.playSound(ClickTracker.PURCHASE);
                    listener.onTicketSelected(id);
                }
            }
        });

        // One text view per prize slot, in slot order 1 to 16.
        prizeNumbers = new TextView[16];
        prizeNumbers[0] = (TextView) findViewById(R.id.id_prize_number_1);
        prizeNumbers[1] = (TextView) findViewById(R.id.id_prize_number_2);
        prizeNumbers[2] = (TextView) findViewById(R.id.id_prize_number_3);
        prizeNumbers[3] = (TextView) findViewById(R.id.id_prize_number_4);
        prizeNumbers[4] = (TextView) findViewById(R.id.id_prize_number_5);
        prizeNumbers[5] = (TextView) findViewById(R.id.id_prize_number_6);
        prizeNumbers[6] = (TextView) findViewById(R.id.id_prize_number_7);
        prizeNumbers[7] = (TextView) findViewById(R.id.id_prize_number_8);
        prizeNumbers[8] = (TextView) findViewById(R.id.id_prize_number_9);
        prizeNumbers[9] = (TextView) findViewById(R.id.id_prize_number_10);
        prizeNumbers[10] = (TextView) findViewById(R.id.id_prize_number_11);
        prizeNumbers[11] = (TextView) findViewById(R.id.id_prize_number_12);
        prizeNumbers[12] = (TextView) findViewById(R.id.id_prize_number_13);
        prizeNumbers[13] = (TextView) findViewById(R.id.id_prize_number_14);
        prizeNumbers[14] = (TextView) findViewById(R.id.id_prize_number_15);
        prizeNumbers[15] = (TextView) findViewById(R.id.id_prize_number_16);

        // Win markers match prizeNumbers index for index; show switches their background between
        // on and off drawables.
        prizeWonMarks = new View[16];
        prizeWonMarks[0] = (View) findViewById(R.id.id_prize_1_won);
        prizeWonMarks[1] = (View) findViewById(R.id.id_prize_2_won);
        prizeWonMarks[2] = (View) findViewById(R.id.id_prize_3_won);
        prizeWonMarks[3] = (View) findViewById(R.id.id_prize_4_won);
        prizeWonMarks[4] = (View) findViewById(R.id.id_prize_5_won);
        prizeWonMarks[5] = (View) findViewById(R.id.id_prize_6_won);
        prizeWonMarks[6] = (View) findViewById(R.id.id_prize_7_won);
        prizeWonMarks[7] = (View) findViewById(R.id.id_prize_8_won);
        prizeWonMarks[8] = (View) findViewById(R.id.id_prize_9_won);
        prizeWonMarks[9] = (View) findViewById(R.id.id_prize_10_won);
        prizeWonMarks[10] = (View) findViewById(R.id.id_prize_11_won);
        prizeWonMarks[11] = (View) findViewById(R.id.id_prize_12_won);
        prizeWonMarks[12] = (View) findViewById(R.id.id_prize_13_won);
        prizeWonMarks[13] = (View) findViewById(R.id.id_prize_14_won);
        prizeWonMarks[14] = (View) findViewById(R.id.id_prize_15_won);
        prizeWonMarks[15] = (View) findViewById(R.id.id_prize_16_won);

        // Titles exist only for slots 4 to 16, so prize slot i uses prizeTitles[i - 3] and the
        // first three slots have none.
        prizeTitles = new View[13];
        prizeTitles[0] = (View) findViewById(R.id.id_prize_title_4);
        prizeTitles[1] = (View) findViewById(R.id.id_prize_title_5);
        prizeTitles[2] = (View) findViewById(R.id.id_prize_title_6);
        prizeTitles[3] = (View) findViewById(R.id.id_prize_title_7);
        prizeTitles[4] = (View) findViewById(R.id.id_prize_title_8);
        prizeTitles[5] = (View) findViewById(R.id.id_prize_title_9);
        prizeTitles[6] = (View) findViewById(R.id.id_prize_title_10);
        prizeTitles[7] = (View) findViewById(R.id.id_prize_title_11);
        prizeTitles[8] = (View) findViewById(R.id.id_prize_title_12);
        prizeTitles[9] = (View) findViewById(R.id.id_prize_title_13);
        prizeTitles[10] = (View) findViewById(R.id.id_prize_title_14);
        prizeTitles[11] = (View) findViewById(R.id.id_prize_title_15);
        prizeTitles[12] = (View) findViewById(R.id.id_prize_title_16);
    }

    /**
     * Hides the dialog and then calls close; before inflation root is null and the call has no
     * effect at all.
     */
    public void dismiss() {
        if (root != null) {
            visible = false;
            root.setVisibility(View.GONE);
            if (listener != null) {
                listener.close();
            }
        }
    }
    /**
     * Arrays filled by bindViews and indexed by prize slot in show.
     */
    private TextView[] prizeNumbers;
    private View[] prizeWonMarks;
    private View[] prizeTitles;
    /**
     * Assigned in the constructor and used for resources, strings and ScratchGameStore calls.
     */
    private Context context;
    /**
     * Displays the dialog for one card; mode picks the lower section, animated adds the scale-in
     * and progress animation, and cardType drives every data lookup.
     */
    public void show(int mode, boolean animated, String cardCode, int cardType) {
        this.mode = mode;
        if (root != null) {
            if (listener != null) {
                // The listener hears onShowStart before any view is changed or data is loaded.
                listener.onShowStart();
            }
            visible = true;
            root.setVisibility(View.VISIBLE);
            this.cardType = cardType;
            this.cardCode = cardCode;

            // Three parallel per-slot inputs: whether the value is shown per day, the prize values
            // themselves, and the slot codes stored as already won.
            boolean[] count = ArrayUtils.getPerDayFlags(cardType);
            int[] rows = ArrayUtils.getPrizeValues(cardType);
            int[] prize = ScratchGameStore.getCardPrizes(context, cardType);
            int totalPrize = 0;
            int totalWon = 0;
            // With no prize values the loop is skipped and totalPrize stays 0, so the views keep
            // whatever state the previous show left them in.
            if (rows != null) {
                int length = rows.length;
                // Slots beyond the number of prize values are hidden; for example 12 values show
                // slots 0 to 11 and hide 12 to 15.
                for (int i = 0; i < 16; i++) {
                    if (i < length) {
                        totalPrize++;
                        if (count[i]) {
                            // Per-day prizes are shown divided by 60 with integer division, so
                            // 1440 becomes 24/DAY and 90 becomes 1/DAY.
                            prizeNumbers[i].setText(String.format(FormatStrings.integerFormat, rows[i] / 60) + "/DAY");
                        }else {
                            prizeNumbers[i].setText(String.format(FormatStrings.integerFormat, rows[i]));
                        }
                        prizeNumbers[i].setVisibility(VISIBLE);
                        prizeWonMarks[i].setVisibility(VISIBLE);
                        if (i >= 3) {
                            prizeTitles[i - 3].setVisibility(VISIBLE);
                        }
                        // A prize counts as won when its number or its number + 100 was stored
                        boolean on = false;
                        // Worked case: for slot index 4 a stored code of 5 or 105 marks it won,
                        // and each slot is counted at most once because of the break.
                        int count2 = prize == null ? 0 : prize.length;
                        for (int j = 0; j < count2; j++) {
                            if (prize[j] == i + 1 || prize[j] == i + 101) {
                                on = true;
                                totalWon++;
                                break;
                            }
                        }
                        prizeWonMarks[i].setBackgroundResource(on ? R.drawable.win_circle_on : R.drawable.win_circle_off);
                    }else {
                        prizeNumbers[i].setVisibility(GONE);
                        prizeWonMarks[i].setVisibility(GONE);
                        if (i >= 3) {
                            prizeTitles[i - 3].setVisibility(GONE);
                        }
                    }
                }
            }
            // Percentage is rounded up, so 7 won out of 12 gives 58.33 and shows 59. With
            // totalPrize 0 the float division gives NaN, which casts to 0.
            int value = (int)Math.ceil(totalWon * 100f / (totalPrize * 1f));
            // The progress animation gets 10 ms per percent with a 300 ms floor, so 59% takes 590
            // ms and anything under 30% takes 300 ms.
            long duration = value * 10;
            duration = value < 30 ? 300 : duration;
            progressNumber.setText(String.format(FormatStrings.PERCENT_FORMAT, value));
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            // Bar width is the won fraction of a 160dp-scaled dimension, computed as float and
            // truncated, so 7 of 12 gives about 58% of that width.
            params1.width = (int)(totalWon * getResources().getDimension(R.dimen.scale_160dp) / totalPrize);
            progressBar.setLayoutParams(params1);

            // Only these two mode values change the containers; any other mode leaves both as the
            // previous show set them.
            switch (mode) {
                case 30001:
                    playContainer.setVisibility(VISIBLE);
                    infoContainer.setVisibility(GONE);
                    break;

                case 30002:
                    playContainer.setVisibility(GONE);
                    infoContainer.setVisibility(VISIBLE);
                    infoText.setText(CardRegistry.getCardInfoMap().get(cardType));
                    break;
            }

            // Price labels are fetched again on each show, so they reflect whatever ShopItems
            // returns at that moment.
            superTicket1.priceText.setText(ShopItems.getItemLabel(superTicket1.skuId));
            superTicket2.priceText.setText(ShopItems.getItemLabel(superTicket2.skuId));

            // An unredeemed card gets a live claim button; an already redeemed one gets a disabled
            // button reading as claimed.
            if (ScratchGameStore.isItemNotRedeemed(context, this.cardType)) {
                // Fixed when show runs, so the claim result reflects the table as displayed even
                // if data changes while the dialog is open; with no prize values both totals are 0
                // and this is true.
                boolean canClaim = totalPrize == totalWon;
                completeButton.setEnabled(true);
                completeButton.setBackgroundResource(R.drawable.confirm_small_btn_rest);
                completeButton.setText(R.string.button_claim_gift);
                // A new touch listener replaces the previous one on every show, so it always uses
                // this show's canClaim value.
                completeButton.setOnTouchListener(new OnTouchListener() {
                    private boolean inside = true;
                    Rect bounds;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Set only after a successful claim, so the fall-through into
                        // ACTION_CANCEL does not reset the button's background back to the resting
                        // look.
                        Boolean complete = false;
                        final int action = event.getAction();
                        switch(action) {
                            case MotionEvent.ACTION_DOWN: {
                                completeButton.setBackgroundResource(R.drawable.confirm_small_btn_press);
                                v.startAnimation(pressInAnim);
                                inside = true;
                                bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            }break;

                            case MotionEvent.ACTION_MOVE: {
                                if (bounds == null) {
                                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                                }
                                inside = bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int) event.getY());
                            }break;

                            // The release is handled only if the finger ended inside the button
                            // and a listener exists; afterwards execution falls through into
                            // ACTION_CANCEL.
                            case MotionEvent.ACTION_UP: {
                                int gift = 0;
                                if (inside && listener != null) {
                                    // Gift amount depends on the card type
                                    switch (PlayCardDialog.this.cardType) {
                                        case 2001:
                                        case 2002:
                                        case 2003:
                                        case 2020:
                                        case 2021:
                                        case 2022:
                                        case 2023:
                                        case 2024:
                                        case 2025:
                                        case 2026:
                                        case 2029:
                                        case 2030:
                                        case 2031:
                                        case 2032:
                                        case 2034:
                                        case 2035:
                                        case 2036:
                                        case 2039:
                                        case 2040:
                                        case 2041:
                                        case 2042:
                                        case 2045:
                                        case 2046:
                                        case 2049:
                                        case 2050:
                                        case 2051:
                                        case 2055:
                                        case 2056:
                                        case 2057:
                                        case 2058:
                                            gift = 100;
                                            break;

                                        case 2004:
                                        case 2005:
                                        case 2006:
                                        case 2007:
                                        case 2008:
                                        case 2009:
                                        case 2017:
                                        case 2027:
                                        case 2028:
                                        case 2033:
                                        case 2037:
                                        case 2043:
                                        case 2044:
                                        case 2047:
                                        case 2048:
                                        case 2052:
                                        case 2053:
                                        case 2054:
                                            gift = 150;
                                            break;

                                        case 2010:
                                        case 2011:
                                        case 2012:
                                        case 2013:
                                        case 2014:
                                        case 2015:
                                        case 2019:
                                        case 2038:
                                            gift = 200;
                                            break;
                                        case 2016:
                                        case 2018:
                                            gift = 250;
                                            break;
                                    }
                                    // A full table records the card as redeemed, disables the
                                    // button and reports the gift; otherwise the user gets a
                                    // message quoting the gift amount still to be earned.
                                    if (canClaim) {
                                        ClickTracker.playSound(ClickTracker.CLAIM);
                                        ScratchGameStore.addRedeemedItem(context, PlayCardDialog.this.cardType);
                                        completeButton.setBackgroundResource(R.drawable.complete_btn_disable);
                                        completeButton.setEnabled(false);
                                        completeButton.setText(R.string.button_has_claim_gift);
                                        if (listener != null) {
                                            listener.onGiftClaimed(gift);
                                            complete = true;
                                        }
                                    }else {
                                        ClickTracker.playSound(ClickTracker.CLOSE);
                                        if (listener != null) {
                                            listener.onMessage(context.getString(R.string.message_complete_gift, gift));
                                        }
                                    }
                                }
                            }
                            // Reached on cancel or by fall-through from ACTION_UP; the button
                            // always shrinks back, but keeps its disabled look once a claim
                            // completed.
                            case MotionEvent.ACTION_CANCEL: {
                                v.startAnimation(pressOutAnim);
                                if (!complete) {
                                    completeButton.setBackgroundResource(R.drawable.confirm_small_btn_rest);
                                }
                            }
                        }
                        return true;
                    }
                });
            }else {
                completeButton.setBackgroundResource(R.drawable.complete_btn_disable);
                completeButton.setEnabled(false);
                completeButton.setText(R.string.button_has_claim_gift);
            }

            // In the animated path onFinished waits for the 150 ms scale-in and is followed by the
            // progress bar animation; without animation onFinished fires at once and the bar is
            // not animated.
            if (animated) {
                Animation anim = AnimationFactory.scaleIn(0.5f, 0.5f, true, 150);
                // Copied into a final local so the anonymous listener can read the duration
                // computed above.
                final long delay = duration;
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (listener != null) {
                            listener.onFinished();
                        }
                        progressBar.startAnimation(AnimationFactory.createProgressAnimation(delay));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }


                });
                dialogContainer.startAnimation(anim);
            }else {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }

    }

    /**
     * Children exist only after inflation finishes, so views are bound here rather than in the
     * constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public boolean isDialogShowing() {
        return visible;
    }

    public void setCallBack(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a string resource id; it depends on bindViews having run first, since titleText is
     * null until then.
     */
    public void setTitle(int name) {
        titleText.setText(name);
    }

    /**
     * Callbacks that report every user action and display stage of the dialog to its host; each
     * call site checks for a null listener first.
     */
    public interface  DialogListener {
        /**
         * Called from dismiss, whether triggered by the close button or by a touch outside the
         * dialog.
         */
        void close();
        /**
         * Called at the start of show, before views are updated.
         */
        void onShowStart();
        /**
         * Called when the dialog is fully shown: after the scale-in animation, or at once when
         * show is not animated.
         */
        void onFinished();
        /**
         * Receives the fixed SKU id of whichever ticket item was selected.
         */
        void onTicketSelected(int skuId);
        /**
         * Receives the gift amount chosen by card type, which is 0 for types not listed in the
         * switch.
         */
        void onGiftClaimed(int giftValue);
        /**
         * Fired on a release inside the play button, with the values from the latest show call.
         */
        void onPlayClicked(int cardType, String cardCode);
        /**
         * Carries the formatted hint shown when a claim is attempted before every prize is won.
         */
        void onMessage(String message);
        /**
         * Tip text, its colour, and the anchor button's centre x, bottom y and size in window
         * coordinates.
         */
        void showTip(String message, int backgroundColor, int centerXAlign, int topPosition, int width, int height);
    }
}
