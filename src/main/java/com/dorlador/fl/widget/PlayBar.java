package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.fl.R;

import app.common.ClickTracker;
import app.common.FormatStrings;

/**
 * The scratch room's bottom bar: the winnings of this stay, the scratchers left, the star
 * progress (0-100), the card info button and the bet button. Tapping a number asks for its tip
 * (keys 800001 winnings, 800002 scratchers left, 800003 stars); tapping the full star starts the
 * lucky draw.
 */
public class PlayBar extends RelativeLayout {

    public interface PlayBarCallback {
        void onShowInfo(int key, int x, int y, int width, int height);

        void onCardInfo();

        void onStarFull();

        void onBet();
    }

    private final TextView winning;
    private final TextView scratchers;
    private PlayBarCallback callback;
    private boolean active = true;
    private int stars;

    public PlayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_play_bar, this);
        winning = findViewById(R.id.id_play_winning);
        scratchers = findViewById(R.id.id_play_scratchers);
        button(R.id.id_play_winning, 800001);
        button(R.id.id_play_scratchers, 800002);
        button(R.id.id_play_star, 800003);
        button(R.id.id_play_card_info_btn, 0);
        button(R.id.id_play_bet_btn, 0);
    }

    private void button(final int id, final int infoKey) {
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!active || callback == null) {
                    return;
                }
                ClickTracker.playSound(ClickTracker.soundClick);
                if (id == R.id.id_play_card_info_btn) {
                    callback.onCardInfo();
                } else if (id == R.id.id_play_bet_btn) {
                    callback.onBet();
                } else if (id == R.id.id_play_star && stars >= 100) {
                    callback.onStarFull();
                } else {
                    int[] anchor = GuildPanel.getAnchor(v);
                    callback.onShowInfo(infoKey, anchor[0], anchor[1], anchor[2], anchor[3]);
                }
            }
        });
    }

    public void setCallBack(PlayBarCallback callback) {
        this.callback = callback;
    }

    /** While not active the bar takes no taps. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBetEnabled(boolean enabled) {
        View bet = findViewById(R.id.id_play_bet_btn);
        bet.setEnabled(enabled);
        bet.setBackgroundResource(enabled ? R.drawable.play_bet_btn : R.drawable.play_bet_btn_disabled);
    }

    public void setWinningText(int amount) {
        winning.setText(String.format(FormatStrings.integerFormat, amount));
    }

    public void setScratcherNumber(int count) {
        scratchers.setText(String.format(FormatStrings.integerFormat, count));
    }

    /** Fills the star bar to percent (0-100); at 100 the star is full. */
    public void setProgressStar(int percent) {
        stars = percent;
        ((LinearLayout.LayoutParams) findViewById(R.id.id_play_star_fill).getLayoutParams()).weight = percent;
        ((LinearLayout.LayoutParams) findViewById(R.id.id_play_star_rest).getLayoutParams()).weight = 100 - percent;
        findViewById(R.id.id_play_star_track).requestLayout();
        ((ImageView) findViewById(R.id.id_play_star)).setImageResource(percent >= 100 ? R.drawable.play_star_full : R.drawable.play_star);
    }

    /** Counts the winnings shown from fromValue up by delta. */
    public void animateWinning(int fromValue, int delta) {
        ActionBarNew.countTo(winning, fromValue, fromValue + delta);
    }
}
