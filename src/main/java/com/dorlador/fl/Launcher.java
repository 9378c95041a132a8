package com.dorlador.fl;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's start: the launcher icon and the reminder notifications open it.
 */
public class Launcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start counts as a pause just now, so the lobby resumes in place.
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();
    }
}
