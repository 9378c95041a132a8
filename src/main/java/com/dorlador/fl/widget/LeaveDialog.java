/*
 * Presents the leave prompt as an OverlayDialog and turns each of its three buttons into one
 * LeaveCallback call, after the click sound that OverlayDialog.onClick plays. The callback sits in
 * the shared Callback field, so each button casts it back to LeaveCallback; setCallBack only
 * accepts that type.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlador.fl.R;

/** Asks the player leaving the game to rate it, to leave, or to stay (resume). */
public class LeaveDialog extends OverlayDialog {

    public interface LeaveCallback extends OverlayDialog.Callback {
        void onRate();

        void onLeave();

        void resume();
    }

    public LeaveDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_leave_dialog);
        onClick(R.id.id_leave_rate_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((LeaveCallback) callback).onRate();
                }
            }
        });
        onClick(R.id.id_leave_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((LeaveCallback) callback).onLeave();
                }
            }
        });
        onClick(R.id.id_leave_resume_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((LeaveCallback) callback).resume();
                }
            }
        });
    }

    public void setCallBack(LeaveCallback callback) {
        this.callback = callback;
    }

    /**
     * False shows it at once and fires onShown right away; true scales the body in from its centre
     * first.
     */
    public void show(boolean animated) {
        open(animated, 0.5f, 0);
    }
}
