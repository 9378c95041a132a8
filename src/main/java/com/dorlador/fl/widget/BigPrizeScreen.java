/*
 * Builds the base screen's title from the prize id with titleOf and its amount text from the
 * winning with amountOf, then shows both.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Announces one of a card's top prizes (prize 1-5). */
public class BigPrizeScreen extends PrizeScreen {

    /**
     * Declares nothing beyond PrizeCallback.
     */
    public interface BigPrizeCallback extends PrizeScreen.PrizeCallback {
    }

    public BigPrizeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(BigPrizeCallback callback) {
        this.callback = callback;
    }

    public void show(int prizeId, int winning) {
        show(titleOf(prizeId), amountOf(winning));
    }
}
