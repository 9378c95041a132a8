package com.dorlador.fl;

import android.app.Activity;
import android.os.Bundle;

/**
 * The battle with a pirate (maker_extra_id), called from the lobby or caught in the scratch room
 * (isBackScratchRoom, card_price). The battle itself is not part of the game's code: the screen
 * hands the player back at once, to the scratch room (1001) when it came from there and the
 * player can go on, else to the login bonus (1003).
 */
public class BattleField extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().getBooleanExtra("isBackScratchRoom", false) ? 1001 : 1003);
        finish();
    }
}
