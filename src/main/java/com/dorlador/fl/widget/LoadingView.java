/*
 * Plays a one-second fill animation on the progress view each time the view is attached to a
 * window, and calls onFinished when the fill ends. hide only sets the view GONE and stops nothing.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dorlador.fl.R;

import app.common.AnimationFactory;

/**
 * The loading page in front of the lobby: its bar fills for a second once it is on screen, and
 * then it tells the callback it has finished.
 */
public class LoadingView extends RelativeLayout {

    public interface LoadingCallback {
        void onFinished();
    }

    private LoadingCallback callback;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_loading_view, this);
        setBackgroundColor(0xff1a1a40);
        // Being clickable, it takes taps itself instead of letting them reach the views
        // underneath.
        setClickable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created afresh on every attach, so a view that is detached and attached again runs the
        // fill and the finish call again.
        Animation fill = AnimationFactory.createProgressAnimation(1000);
        fill.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A callback set after the fill has ended never hears onFinished.
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(R.id.id_loading_progress).startAnimation(fill);
    }

    public void setCallBack(LoadingCallback callback) {
        this.callback = callback;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
