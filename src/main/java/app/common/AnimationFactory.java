package app.common;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The animations the screens share. Pivots and distances are fractions of the animated view's
 * own size.
 */
public class AnimationFactory {

    /** Grows the view from nothing to full size around the pivot, with a small bounce if asked. */
    public static Animation scaleIn(float pivotX, float pivotY, boolean overshoot, int durationMs) {
        Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        if (overshoot) {
            anim.setInterpolator(new OvershootInterpolator());
        }
        anim.setDuration(durationMs);
        return anim;
    }

    /** Fades between the two alphas and back, for ever. */
    public static Animation alphaPulse(float fromAlpha, float toAlpha, int durationMs, Interpolator interpolator) {
        Animation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(durationMs);
        anim.setInterpolator(interpolator);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }

    /**
     * Pops the view out of the pivot in the first quarter of the time, keeps it, and fades it out
     * in the last quarter. For example, 2000 ms pops for 500 ms and fades from 1500 ms on.
     */
    public static Animation popOut(float pivotX, float pivotY, int durationMs) {
        AnimationSet set = new AnimationSet(false);
        Animation pop = scaleIn(pivotX, pivotY, true, durationMs / 4);
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setStartOffset(durationMs - durationMs / 4);
        fade.setDuration(durationMs / 4);
        set.addAnimation(pop);
        set.addAnimation(fade);
        return set;
    }

    /**
     * Moves the view from (fromX, fromY) to (toX, toY) when coming in, and back from (toX, toY)
     * to (fromX, fromY) when going out.
     */
    public static Animation createSlideAnimation(boolean in, float fromX, float toX, float fromY, float toY, long durationMs) {
        Animation anim = in
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromX,
                        Animation.RELATIVE_TO_SELF, toY, Animation.RELATIVE_TO_SELF, fromY);
        anim.setDuration(durationMs);
        return anim;
    }

    /** Fills a progress bar from its left edge to its set width. */
    public static Animation createProgressAnimation(long durationMs) {
        Animation anim = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(durationMs);
        return anim;
    }
}
