package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sparkle over the card while the free cards last: the lucky card's lights, started and
 * stopped with setIsStart.
 */
public class FreeCardsEffectView extends LuckyEffectView {

    public FreeCardsEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
