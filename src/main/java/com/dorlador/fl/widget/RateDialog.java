/*
 * Tracks the chosen rating in stars: tapping the n-th star sets it to n and lights stars 1 to n.
 * The action button reads it when pressed and routes to one of three callback slots. show resets
 * it to zero every time, so a rating never carries over between showings.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorlador.fl.R;

/**
 * Asks for a rating of one to five stars. The rate button then tells the callback onNoStar when
 * no star is chosen, onRate for four or five stars and onFeedback for fewer.
 */
public class RateDialog extends OverlayDialog {

    public interface RateCallback extends OverlayDialog.Callback {
        void onFeedback();

        void onNoStar();

        void onRate();
    }

    private static final int[] STAR_IDS = {R.id.id_rate_star_1, R.id.id_rate_star_2, R.id.id_rate_star_3,
            R.id.id_rate_star_4, R.id.id_rate_star_5};
    private int stars;

    public RateDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_rate_dialog);
        for (int i = 0; i < STAR_IDS.length; i++) {
            // count is a final copy made per iteration, so the third star's listener always passes
            // 3 rather than the loop's last i.
            final int count = i + 1;
            findViewById(STAR_IDS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStars(count);
                }
            });
        }
        onClick(R.id.id_dialog_action_btn, new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                RateCallback rateCallback = (RateCallback) callback;
                // For example, 0 gives onNoStar, 3 gives onFeedback, and 4 or 5 give onRate.
                if (stars == 0) {
                    rateCallback.onNoStar();
                } else if (stars >= 4) {
                    rateCallback.onRate();
                } else {
                    rateCallback.onFeedback();
                }
            }
        });
    }

    public void setCallBack(RateCallback callback) {
        this.callback = callback;
    }

    private void setStars(int count) {
        stars = count;
        // Star i (0-based) is lit when i < count, so setStars(2) lights the first two stars and
        // dims the other three.
        for (int i = 0; i < STAR_IDS.length; i++) {
            ((ImageView) findViewById(STAR_IDS[i])).setImageResource(i < count ? R.drawable.rate_star_on : R.drawable.rate_star_off);
        }
    }

    /** Shows the dialog with no star chosen. */
    public void show() {
        setStars(0);
        open(true, 0.5f, 0);
    }
}
