/*
 * Shows a full-screen notice over a translucent dark backdrop through OverlayDialog's open. Its
 * callback adds no slots beyond Callback, so it hears only onOpen, onShown and close.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlador.fl.R;

/** Announces the ten free cards; a tap closes it. */
public class FreeCardsScreen extends OverlayDialog {

    public interface FreeCardsCallback extends OverlayDialog.Callback {
    }

    public FreeCardsScreen(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_free_cards_screen);
        setBackgroundColor(0xb0000000);
    }

    public void setCallBack(FreeCardsCallback callback) {
        this.callback = callback;
    }

    public void show() {
        open(true, 0.5f, 0);
    }
}
