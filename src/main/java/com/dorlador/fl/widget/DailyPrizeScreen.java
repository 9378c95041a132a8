package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlador.fl.R;

/** Announces a top prize paid per day (prize 101-105), with the amount a day. */
public class DailyPrizeScreen extends PrizeScreen {

    public interface DailyPrizeCallback extends PrizeScreen.PrizeCallback {
    }

    public DailyPrizeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(DailyPrizeCallback callback) {
        this.callback = callback;
    }

    public void show(int prizeId, int perDay) {
        show(titleOf(prizeId), getContext().getString(R.string.prize_per_day, amountOf(perDay)));
    }
}
