/*
 * Tests the lobby's buy-card and settings dialogs on Robolectric, starting each test from a fresh
 * game store. Taps on the dialogs' views are checked through the callbacks they fire. Each
 * callback appends a line to the shared calls list, so one assertion on calls.toString() checks
 * both which calls came and their order.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.widget.TextView;

import com.dorlador.fl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.ScratchGameStore;
import app.data.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The lobby's dialogs as a new player uses them. */
@RunWith(RobolectricTestRunner.class)
public class LobbyDialogsTest {

    /**
     * The Robolectric application context, used both to build the dialogs and to read the store
     * and strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by both tests; a new instance per test keeps the lists apart.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void newPlayer() {
        // Clears the saved game data so both tests see the store of a new player.
        ScratchGameStore.resetGameData(context);
    }

    private BuyCardDialog buyCardDialog() {
        BuyCardDialog dialog = new BuyCardDialog(context, null);
        // Only onPlay and onBuy record anything, so the expected list shows plays and purchases
        // but not the showing or closing of the dialog.
        dialog.setCallBack(new BuyCardDialog.BuyCardCallback() {
            @Override
            public void onPlay(String className, int cardId) {
                calls.add("play " + className + " " + cardId);
            }

            @Override
            public void onBuy(int cardId, int itemType, int count) {
                calls.add("buy " + cardId + " " + itemType + " " + count);
            }

            @Override
            public void onShown() {
            }

            @Override
            public void close() {
            }
        });
        return dialog;
    }

    @Test
    public void buyCardDialogPlaysAndSellsPacksOrTheVideoOfALockedCard() {
        BuyCardDialog dialog = buyCardDialog();
        // For card 2025 the count label must read as the scratcher_number string formatted with 3.
        dialog.show(false, "Buy", "Card_Neon", 2025, false, 0);
        assertEquals(context.getString(R.string.scratcher_number, 3), ((TextView) dialog.findViewById(R.id.id_buy_card_count)).getText().toString());
        // The play, pack 2 and video taps give, in order, play Card_Neon 2025, then buy 2025 23004
        // 5, then buy 2025 24002 5.
        dialog.findViewById(R.id.id_buy_play_btn).performClick();
        dialog.findViewById(R.id.id_buy_pack_2).performClick();
        dialog.findViewById(R.id.id_buy_video_btn).performClick();
        // The same dialog is shown again with 2002 and the true flag. Its video tap then reports
        // item type 24001 instead of the 24002 seen for 2025.
        dialog.show(false, "Locked", "Card_Neon", 2002, true, 30);
        dialog.findViewById(R.id.id_buy_video_btn).performClick();
        assertEquals("[play Card_Neon 2025, buy 2025 23004 5, buy 2025 24002 5, buy 2002 24001 5]", calls.toString());
    }

    @Test
    public void settingDialogSavesSwitchesAndTheTheme() {
        SettingDialog dialog = new SettingDialog(context, null);
        dialog.setCallBack(new SettingDialog.SettingCallback() {
            @Override
            public void onThemeChanged() {
                // Reads the static AppSettings.theme when the callback fires, so "theme 1002"
                // proves the new theme was stored before the callback ran.
                calls.add("theme " + AppSettings.theme);
            }

            @Override
            public void onShown() {
            }

            @Override
            public void close() {
            }
        });
        dialog.show(false);
        // One tap on the quotes switch must leave AppSettings.quotesOn false. The Xmas tap must
        // both save theme 1002 in the store and fire onThemeChanged once.
        dialog.findViewById(R.id.id_setting_quotes).performClick();
        dialog.findViewById(R.id.id_setting_theme_xmas).performClick();
        assertFalse(AppSettings.quotesOn);
        assertEquals(1002, ScratchGameStore.getTheme(context));
        assertEquals("[theme 1002]", calls.toString());
        // AppSettings holds static fields, so the test sets quotes back on and the theme back to
        // 1000 for the tests that run after it.
        AppSettings.quotesOn = true;
        AppSettings.theme = 1000;
    }
}
