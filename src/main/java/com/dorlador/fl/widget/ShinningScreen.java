package com.dorlador.fl.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.fl.R;

/**
 * The reward screen: the reward's icon and message in front of turning rays, a collect button
 * and, when offered, a button to double the reward with a video. A tap on collect or beside the
 * reward tells the callback onTap (the caller dismisses); the action listener hears onFinished
 * once, when the screen has closed.
 */
public class ShinningScreen extends OverlayDialog {

    public interface ShinningCallback extends OverlayDialog.Callback {
        void onTap(boolean doubleOffered);

        void onDouble();
    }

    public interface ShinningActionListener {
        void onFinished();
    }

    private final ImageView icon;
    private final View rays;
    private ShinningActionListener actionListener;
    private boolean doubleOffered;

    public ShinningScreen(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_shinning_screen);
        setBackgroundColor(0xb0000000);
        icon = findViewById(R.id.id_shinning_icon);
        rays = findViewById(R.id.id_shinning_rays);
        onClick(R.id.id_shinning_collect_btn, new Runnable() {
            @Override
            public void run() {
                tappedOutside();
            }
        });
        onClick(R.id.id_shinning_double_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((ShinningCallback) callback).onDouble();
                }
            }
        });
    }

    public void setCallBack(ShinningCallback callback) {
        this.callback = callback;
    }

    /** Heard once, after the next close; null clears it. */
    public void setCallBackForAction(ShinningActionListener listener) {
        actionListener = listener;
    }

    /**
     * Shows the reward. iconSizePx sizes the icon (0 keeps its own size); an animated icon runs;
     * shining turns the rays behind it.
     */
    public void showWithDouble(boolean offerDouble, boolean animated, boolean shining, int iconRes, String message, int iconSizePx) {
        doubleOffered = offerDouble;
        findViewById(R.id.id_shinning_double_btn).setVisibility(offerDouble ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.id_shinning_message)).setText(message);
        Drawable drawable = getResources().getDrawable(iconRes);
        icon.setImageDrawable(drawable);
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        LayoutParams params = (LayoutParams) icon.getLayoutParams();
        params.width = iconSizePx > 0 ? iconSizePx : LayoutParams.WRAP_CONTENT;
        params.height = params.width;
        icon.setLayoutParams(params);
        rays.clearAnimation();
        rays.setVisibility(shining ? VISIBLE : INVISIBLE);
        open(animated, 0.5f, 0);
        if (shining) {
            Animation turn = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(4000);
            turn.setInterpolator(new LinearInterpolator());
            turn.setRepeatCount(Animation.INFINITE);
            rays.startAnimation(turn);
        }
    }

    public void show(boolean offerDouble, boolean animated, int iconRes, String message, int iconSizePx) {
        showWithDouble(offerDouble, animated, true, iconRes, message, iconSizePx);
    }

    public void showSimple(boolean offerDouble, int iconRes, String message) {
        showWithDouble(offerDouble, true, true, iconRes, message, 0);
    }

    @Override
    protected void tappedOutside() {
        if (callback != null) {
            ((ShinningCallback) callback).onTap(doubleOffered);
        } else {
            dismiss();
        }
    }

    @Override
    protected void closed() {
        rays.clearAnimation();
        super.closed();
        ShinningActionListener listener = actionListener;
        actionListener = null;
        if (listener != null) {
            listener.onFinished();
        }
    }
}
