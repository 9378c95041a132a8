package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.fl.R;

/**
 * A dialog with a title, a message and one action button (an optional image and a text). The
 * action button tells the callback onAction; the caller dismisses.
 */
public class ConfirmDialog extends OverlayDialog {

    public interface ConfirmCallback extends OverlayDialog.Callback {
        void onAction();
    }

    private final TextView title;
    private final TextView message;
    private final TextView actionTitle;
    private final ImageView actionImage;

    public ConfirmDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_confirm_dialog);
        title = findViewById(R.id.id_dialog_title);
        message = findViewById(R.id.id_dialog_message);
        actionTitle = findViewById(R.id.id_action_title);
        actionImage = findViewById(R.id.id_action_image);
        onClick(R.id.id_dialog_action_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((ConfirmCallback) callback).onAction();
                }
            }
        });
    }

    public void setCallBack(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setActionTitle(String text) {
        actionTitle.setText(text);
    }

    /** The image before the action text; 0 shows none. */
    public void setActionImage(int drawableRes) {
        actionImage.setImageResource(drawableRes);
        actionImage.setVisibility(drawableRes == 0 ? GONE : VISIBLE);
    }

    /**
     * Shows the dialog. closableFromOutside lets a tap beside it dismiss it; showAction and
     * showClose show the action and the close button.
     */
    public void show(boolean animated, boolean closableFromOutside, boolean showAction, boolean showClose) {
        this.closableFromOutside = closableFromOutside;
        findViewById(R.id.id_dialog_action_btn).setVisibility(showAction ? VISIBLE : GONE);
        findViewById(R.id.id_dialog_close_btn).setVisibility(showClose ? VISIBLE : GONE);
        open(animated, 0.5f, 0);
    }
}
