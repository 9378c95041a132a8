package com.dorlador.fl;

import android.app.Activity;
import android.os.Bundle;

import battle.BattleTables;

/**
 * The battle with a pirate (maker_extra_id), called from the lobby or caught in the scratch room
 * (isBackScratchRoom, card_price). The battle itself is not part of the game's code: this screen
 * counts it as won and hands the player back at once. A pirate caught in the scratch room is
 * recorded as cleared (caught) under its maker_extra_id, keeping its level. It hands back to the
 * scratch room (1001) when it came from there and the player can go on, else to the login bonus
 * (1003).
 */
public class BattleField extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("isBackScratchRoom")) {
            getSharedPreferences("USER_DATA", MODE_PRIVATE).edit()
                    .putBoolean(BattleTables.clearedKeys[getIntent().getIntExtra("maker_extra_id", 0)], true).apply();
        }
        setResult(getIntent().getBooleanExtra("isBackScratchRoom", false) ? 1001 : 1003);
        finish();
    }
}
