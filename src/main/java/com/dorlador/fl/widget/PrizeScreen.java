package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlador.fl.R;

import app.common.FormatStrings;

/**
 * A full-screen prize announcement: a title, the amount, and buttons to share the card, rate the
 * game and close. The big, daily and double prize screens are this screen with their own titles.
 */
public class PrizeScreen extends OverlayDialog {

    public interface PrizeCallback extends OverlayDialog.Callback {
        void onRate();

        void onShare();
    }

    public PrizeScreen(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_prize_screen);
        setBackgroundColor(0xb0000000);
        onClick(R.id.id_prize_rate_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((PrizeCallback) callback).onRate();
                }
            }
        });
        onClick(R.id.id_prize_share_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((PrizeCallback) callback).onShare();
                }
            }
        });
    }

    /** The title of prize 1, 2 or 3 (101-103 per day); any other prize is a big win. */
    protected String titleOf(int prizeId) {
        switch (prizeId % 100) {
            case 1:
                return getContext().getString(R.string.prize_title_jackpot);
            case 2:
                return getContext().getString(R.string.prize_title_second);
            case 3:
                return getContext().getString(R.string.prize_title_third);
            default:
                return getContext().getString(R.string.prize_title_big);
        }
    }

    protected static String amountOf(int amount) {
        return String.format(FormatStrings.integerFormat, amount);
    }

    protected void show(String title, String amount) {
        ((TextView) findViewById(R.id.id_prize_title)).setText(title);
        ((TextView) findViewById(R.id.id_prize_amount)).setText(amount);
        open(true, 0.5f, 0);
    }
}
