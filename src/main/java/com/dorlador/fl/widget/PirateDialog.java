/*
 * Shows a PirateInfo in an OverlayDialog. show stores the pirate, writes its name and level into
 * the title and message, and opens the dialog. The call button hands the stored pirate to
 * onCallPirate. The info button sends a fixed message and colour to onShowInfo, along with that
 * button's position from GuildPanel.getAnchor.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlador.fl.R;

import battle.PirateInfo;

/**
 * A pirate the player has caught, its level, and a button to call it to battle again; the info
 * button asks the callback to show what calling does.
 */
public class PirateDialog extends OverlayDialog {

    public interface PirateCallback extends OverlayDialog.Callback {
        void onShowInfo(String message, int color, int x, int y, int width, int height);

        void onCallPirate(PirateInfo pirate);
    }

    private PirateInfo pirate;

    public PirateDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_pirate_dialog);
        onClick(R.id.id_pirate_call_btn, new Runnable() {
            @Override
            public void run() {
                // Before show has ever run, pirate is null and onCallPirate receives null.
                if (callback != null) {
                    ((PirateCallback) callback).onCallPirate(pirate);
                }
            }
        });
        onClick(R.id.id_dialog_info_btn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The anchor is the button's centre x and bottom in window coordinates, then
                    // its width and height, in the order onShowInfo takes them.
                    int[] anchor = GuildPanel.getAnchor(findViewById(R.id.id_dialog_info_btn));
                    ((PirateCallback) callback).onShowInfo(getContext().getString(R.string.info_call_pirate), 0xff2d6fa8,
                            anchor[0], anchor[1], anchor[2], anchor[3]);
                }
            }
        });
    }

    public void setCallBack(PirateCallback callback) {
        this.callback = callback;
    }

    public void show(boolean animated, PirateInfo pirate) {
        this.pirate = pirate;
        ((TextView) findViewById(R.id.id_dialog_title)).setText(pirate.getNameResId());
        ((TextView) findViewById(R.id.id_dialog_message)).setText(getContext().getString(R.string.level_number, pirate.getLevel()));
        open(animated, 0.5f, 0);
    }
}
