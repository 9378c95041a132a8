package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.fl.R;

/**
 * A dialog on its own dimmed backdrop: a header view standing out above it, a title, a content
 * container the caller fills, an action button (image and coloured text), an "AD" label, an info
 * button that asks the callback to show a tip, and an extra button.
 */
public class FancyDialog extends OverlayDialog {

    public interface DialogCallback extends OverlayDialog.Callback {
        void onShowInfo(String message, int color, int x, int y, int width, int height);

        void onAction();

        /** The extra button, shown when show's showExtraButton is set. */
        default void onExtraAction() {
        }
    }

    private final TextView title;
    private final FrameLayout header;
    private final RelativeLayout content;
    private final ImageView actionImage;
    private final TextView actionText;
    private int infoRes;
    private int infoColor;

    public FancyDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_fancy_dialog);
        setBackgroundColor(0xb0000000);
        setClipChildren(false);
        title = findViewById(R.id.id_dialog_title);
        header = findViewById(R.id.id_dialog_header);
        content = findViewById(R.id.id_dialog_content);
        actionImage = findViewById(R.id.id_action_image);
        actionText = findViewById(R.id.id_action_title);
        onClick(R.id.id_dialog_action_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((DialogCallback) callback).onAction();
                }
            }
        });
        onClick(R.id.id_dialog_extra_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((DialogCallback) callback).onExtraAction();
                }
            }
        });
        final View infoButton = findViewById(R.id.id_dialog_info_btn);
        onClick(R.id.id_dialog_info_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    int[] anchor = GuildPanel.getAnchor(infoButton);
                    ((DialogCallback) callback).onShowInfo(getContext().getString(infoRes), infoColor,
                            anchor[0], anchor[1], anchor[2], anchor[3]);
                }
            }
        });
    }

    public void setCallBack(DialogCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleScaleX(float scaleX) {
        title.setTextScaleX(scaleX);
    }

    /**
     * Puts the view at the top of the dialog, width x height, its top offsetY from the dialog's
     * top: a negative offset lets it stand out above the dialog.
     */
    public void setTopView(View view, int width, int height, int offsetY) {
        header.removeAllViews();
        header.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM));
        ViewGroup.LayoutParams own = header.getLayoutParams();
        own.width = width;
        own.height = Math.max(0, height + offsetY);
        header.setLayoutParams(own);
    }

    public void setShowCloseButton(boolean visible) {
        findViewById(R.id.id_dialog_close_btn).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setClosableFromOutside(boolean closable) {
        closableFromOutside = closable;
    }

    /** The image before the action text; 0 shows none. */
    public void setActionImage(int drawableRes) {
        actionImage.setImageResource(drawableRes);
        actionImage.setVisibility(drawableRes == 0 ? GONE : VISIBLE);
    }

    public void setActionText(String text, int color) {
        actionText.setText(text);
        actionText.setTextColor(color);
    }

    public void setAdLabelVisible(boolean visible) {
        findViewById(R.id.id_dialog_ad_label).setVisibility(visible ? VISIBLE : GONE);
    }

    /** The Christmas theme (1002) puts snow on the dialog. */
    public void setTheme(int theme) {
        findViewById(R.id.id_dialog_snow).setVisibility(theme == 1002 ? VISIBLE : GONE);
    }

    public ViewGroup getDialogContentContainer() {
        return content;
    }

    /**
     * Shows the dialog growing from pivotPercent of its height after delayMs. showInfo shows the
     * info button, whose tip is the string infoRes on infoColor.
     */
    public void show(boolean animated, boolean showExtraButton, int pivotPercent, int delayMs,
                     boolean showInfo, int infoRes, int infoColor) {
        this.infoRes = infoRes;
        this.infoColor = infoColor;
        findViewById(R.id.id_dialog_extra_btn).setVisibility(showExtraButton ? VISIBLE : GONE);
        findViewById(R.id.id_dialog_info_btn).setVisibility(showInfo ? VISIBLE : GONE);
        open(animated, pivotPercent / 100f, delayMs);
    }

    /** Every caller closes the dialog at once (false); it never animates out. */
    public void dismiss(boolean animated) {
        dismiss();
    }
}
