package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlador.fl.R;

/**
 * The summary of a stay in the scratch room (winnings, highest prize, cards scratched) with a
 * leave button, a rate button and a button to watch a video for more scratchers. The callback
 * hears onDismiss(true) when the player leaves and onDismiss(false) when the dialog just closes.
 */
public class ScratchResultDialog extends OverlayDialog {

    public interface ResultCallback {
        void onShown();

        void onRate();

        void onOpen();

        void onDismiss(boolean leave);

        void onWatchVideo();
    }

    private ResultCallback resultCallback;
    private boolean leaving;

    public ScratchResultDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_scratch_result_dialog);
        onClick(R.id.id_result_leave_btn, new Runnable() {
            @Override
            public void run() {
                leaving = true;
                dismiss();
                leaving = false;
            }
        });
        onClick(R.id.id_result_rate_btn, new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onRate();
                }
            }
        });
        onClick(R.id.id_result_video_btn, new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onWatchVideo();
                }
            }
        });
    }

    public void setCallBack(ResultCallback callback) {
        resultCallback = callback;
    }

    public void setWinning(String text) {
        ((TextView) findViewById(R.id.id_result_winning)).setText(text);
    }

    public void setHighestPrize(String text) {
        ((TextView) findViewById(R.id.id_result_highest_prize)).setText(text);
    }

    public void setScratcherNumber(String text) {
        ((TextView) findViewById(R.id.id_result_scratcher_number)).setText(text);
    }

    /**
     * Shows the result. The video button, offering bonusScratchers more scratchers, shows only
     * when videoAvailable; closableFromOutside, showRate and showClose work as their names say.
     */
    public void show(boolean animated, boolean videoAvailable, boolean closableFromOutside, boolean showRate,
                     boolean showClose, int bonusScratchers) {
        this.closableFromOutside = closableFromOutside;
        TextView video = findViewById(R.id.id_result_video_btn);
        video.setText(getContext().getString(R.string.result_video_scratchers, bonusScratchers));
        video.setVisibility(videoAvailable ? VISIBLE : GONE);
        findViewById(R.id.id_result_rate_btn).setVisibility(showRate ? VISIBLE : GONE);
        findViewById(R.id.id_dialog_close_btn).setVisibility(showClose ? VISIBLE : GONE);
        open(animated, 0.5f, 0);
    }

    @Override
    protected void opening() {
        if (resultCallback != null) {
            resultCallback.onOpen();
        }
    }

    @Override
    protected void shown() {
        if (resultCallback != null) {
            resultCallback.onShown();
        }
    }

    @Override
    protected void closed() {
        if (resultCallback != null) {
            resultCallback.onDismiss(leaving);
        }
    }
}
