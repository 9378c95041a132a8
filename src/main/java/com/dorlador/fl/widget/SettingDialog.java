/*
 * The constructor ties each checkbox to a toggle of its saved switch by its index in SWITCH_IDS.
 * Each theme button is tied to theme code 1000 plus its index, which is stored in AppSettings and
 * in the store before the callback hears of it. show copies the current AppSettings flags onto the
 * checkboxes and then opens the dialog, so the flags should be loaded before it is called.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dorlador.fl.R;

import app.common.ScratchGameStore;
import app.data.AppSettings;

/**
 * The settings: quotes, vibration, scratch effect, auto mark and notifications, each saved as it
 * is switched, and the theme (normal, Halloween, Christmas), which the callback hears about once
 * it is saved.
 */
public class SettingDialog extends OverlayDialog {

    public interface SettingCallback extends OverlayDialog.Callback {
        void onThemeChanged();
    }

    /**
     * The order here must match the cases in toggle and the flags array in show; reordering one
     * without the others toggles or shows the wrong setting.
     */
    private static final int[] SWITCH_IDS = {R.id.id_setting_quotes, R.id.id_setting_vibration, R.id.id_setting_scratch_effect,
            R.id.id_setting_auto_mark, R.id.id_setting_notification};
    private static final int[] THEME_IDS = {R.id.id_setting_theme_normal, R.id.id_setting_theme_halloween, R.id.id_setting_theme_xmas};

    public SettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_setting_dialog);
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            final int index = i;
            onClick(SWITCH_IDS[i], new Runnable() {
                @Override
                public void run() {
                    toggle(index);
                }
            });
        }
        for (int i = 0; i < THEME_IDS.length; i++) {
            // The theme code comes from the button's position in THEME_IDS, so the Halloween
            // button (index 1) saves 1001.
            final int theme = 1000 + i;
            onClick(THEME_IDS[i], new Runnable() {
                @Override
                public void run() {
                    // The value in memory is set along with the saved one, so code reading
                    // AppSettings sees the new theme before the callback runs.
                    AppSettings.theme = theme;
                    ScratchGameStore.setTheme(getContext(), theme);
                    // The cast relies on setCallBack taking only a SettingCallback.
                    if (callback != null) {
                        ((SettingCallback) callback).onThemeChanged();
                    }
                }
            });
        }
    }

    private void toggle(int index) {
        switch (index) {
            case 0:
                ScratchGameStore.toggleQuotesSwitch(getContext());
                break;
            case 1:
                ScratchGameStore.toggleVibrationSwitch(getContext());
                break;
            case 2:
                ScratchGameStore.toggleScratchEffectSwitch(getContext());
                break;
            case 3:
                ScratchGameStore.toggleAutoMarkSwitch(getContext());
                break;
            // Index 4, and any higher index, lands here, so the notification switch is the default
            // case.
            default:
                ScratchGameStore.toggleNotificationSwitch(getContext());
                break;
        }
    }

    public void setCallBack(SettingCallback callback) {
        this.callback = callback;
    }

    /** Shows the switches as they stand. */
    public void show(boolean animated) {
        boolean[] on = {AppSettings.quotesOn, AppSettings.vibrationOn, AppSettings.scratchEffectOn, AppSettings.autoMarkOn,
                AppSettings.notificationOn};
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            ((CheckBox) findViewById(SWITCH_IDS[i])).setChecked(on[i]);
        }
        open(animated, 0.5f, 0);
    }
}
