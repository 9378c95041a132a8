/*
 * Shows a doubled prize under a fixed title resource, formatting only the amount through the
 * inherited amountOf before passing both to the base show.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlador.fl.R;

/** Announces a doubled prize. */
public class DoublePrizeScreen extends PrizeScreen {

    public interface DoublePrizeCallback extends PrizeScreen.PrizeCallback {
    }

    public DoublePrizeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(DoublePrizeCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes no prize id, so the title never varies.
     */
    public void show(int prize) {
        show(getContext().getString(R.string.prize_title_double), amountOf(prize));
    }
}
