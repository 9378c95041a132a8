package com.dorlador.fl.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.fl.R;

import app.common.ClickTracker;
import app.common.FormatStrings;

/**
 * The top bar: the gold and ruby balances, which count to a new value when animated, and the
 * buttons rate (key 0), sound (1), settings (2), login bonus (3), buy gold (4), buy rubies (5),
 * gold (6) and rubies (7). A button tells the callback its key and where it is on screen.
 */
public class ActionBarNew extends RelativeLayout {

    public interface ActionCallback {
        void onShowInfo(int key, int x, int y, int width, int height);
    }

    /** The buttons in key order. */
    private static final int[] BUTTON_IDS = {R.id.id_bar_rate_btn, R.id.id_bar_sound_btn, R.id.id_bar_setting_btn,
            R.id.id_bar_login_btn, R.id.id_bar_gold_plus, R.id.id_bar_ruby_plus, R.id.id_bar_gold, R.id.id_bar_ruby};

    private final TextView gold;
    private final TextView ruby;
    private ActionCallback callback;

    public ActionBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_action_bar, this);
        gold = findViewById(R.id.id_bar_gold);
        ruby = findViewById(R.id.id_bar_ruby);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            final int key = i;
            findViewById(BUTTON_IDS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.playSound(ClickTracker.soundClick);
                    if (callback != null) {
                        int[] anchor = GuildPanel.getAnchor(v);
                        callback.onShowInfo(key, anchor[0], anchor[1], anchor[2], anchor[3]);
                    }
                }
            });
        }
    }

    /** The scratch room's bar: only the two balances. */
    public void init() {
        for (int i = 0; i <= 5; i++) {
            findViewById(BUTTON_IDS[i]).setVisibility(GONE);
        }
    }

    public void setCallBack(ActionCallback callback) {
        this.callback = callback;
    }

    public void setGold(Context context, long balance) {
        gold.setText(String.format(FormatStrings.integerFormat, balance));
    }

    public void setRuby(Context context, long balance) {
        ruby.setText(String.format(FormatStrings.integerFormat, balance));
    }

    /** Counts the gold shown from oldBalance to newBalance (delta = newBalance - oldBalance). */
    public void animateGold(Context context, long newBalance, long oldBalance, int delta) {
        countTo(gold, oldBalance, newBalance);
    }

    public void animateRuby(Context context, long newBalance, long oldBalance, int delta) {
        countTo(ruby, oldBalance, newBalance);
    }

    public void setSilenceBtn(boolean silenced) {
        findViewById(R.id.id_bar_sound_btn).setBackgroundResource(silenced ? R.drawable.bar_sound_off : R.drawable.bar_sound_on);
    }

    /** Counts the number in text from one value to another within a second. */
    static void countTo(final TextView text, final long from, final long to) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long value = from + Math.round((to - from) * (double) animation.getAnimatedFraction());
                text.setText(String.format(FormatStrings.integerFormat, value));
            }
        });
        animator.start();
    }
}
