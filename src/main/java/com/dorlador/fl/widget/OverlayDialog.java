package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dorlador.fl.R;

import app.common.AnimationFactory;
import app.common.ClickTracker;

/**
 * A full-screen overlay (a dialog or a prize screen) that fills itself from its own layout and
 * starts hidden. Showing tells the callback onOpen, makes the overlay visible, scales its body
 * (id_dialog_container) in and then tells onShown; dismissing hides it and tells close. Touches
 * never pass through; a tap beside the body dismisses it while closableFromOutside is set, and the
 * close button (id_dialog_close_btn) always does.
 */
public class OverlayDialog extends RelativeLayout {

    /** The slots every overlay's callback has. */
    public interface Callback {
        void onShown();

        void close();

        /** Before the overlay becomes visible. */
        default void onOpen() {
        }
    }

    Callback callback;
    protected final View body;
    protected boolean closableFromOutside = true;
    private boolean showing;

    public OverlayDialog(Context context, AttributeSet attrs, int layoutRes) {
        super(context, attrs);
        inflate(context, layoutRes, this);
        setVisibility(GONE);
        View container = findViewById(R.id.id_dialog_container);
        body = container != null ? container : this;
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (closableFromOutside && event.getAction() == MotionEvent.ACTION_UP) {
                    tappedOutside();
                }
                return true;
            }
        });
        if (body != this) {
            body.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        View closeButton = findViewById(R.id.id_dialog_close_btn);
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.playSound(ClickTracker.CLOSE);
                    dismiss();
                }
            });
        }
    }

    /** Shows the overlay, its body growing from (0.5, pivotY) of its size after delayMs. */
    protected void open(boolean animated, float pivotY, long delayMs) {
        opening();
        showing = true;
        setVisibility(VISIBLE);
        if (!animated) {
            shown();
            return;
        }
        Animation anim = AnimationFactory.scaleIn(0.5f, pivotY, true, 150);
        anim.setStartOffset(delayMs);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Also reached when a dismiss cuts the animation short; then nothing is shown.
                if (showing) {
                    shown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        body.startAnimation(anim);
    }

    /** Hides the overlay and tells the callback; does nothing while it is hidden. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        body.clearAnimation();
        setVisibility(GONE);
        closed();
    }

    public boolean isShowing() {
        return showing;
    }

    protected void tappedOutside() {
        dismiss();
    }

    protected void opening() {
        if (callback != null) {
            callback.onOpen();
        }
    }

    protected void shown() {
        if (callback != null) {
            callback.onShown();
        }
    }

    protected void closed() {
        if (callback != null) {
            callback.close();
        }
    }

    /** Runs the action when the child is clicked, after the click sound. */
    protected void onClick(int childId, final Runnable action) {
        findViewById(childId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.playSound(ClickTracker.soundClick);
                action.run();
            }
        });
    }
}
