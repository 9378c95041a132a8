package com.dorlador.fl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's start: the launcher icon and the reminder notifications open it. It opens the lobby,
 * passing on its extras, and closes.
 */
public class Launcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start counts as a pause just now, so the lobby resumes in place.
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();
        // The game starts over, so an expired session no longer sends the lobby back here.
        GuaGuaApplication.sessionExpired = false;
        Intent lobby = new Intent(this, LobbyHolder.class);
        if (getIntent().getExtras() != null) {
            lobby.putExtras(getIntent().getExtras());
        }
        startActivity(lobby);
        finish();
    }
}
