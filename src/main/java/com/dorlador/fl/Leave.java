package com.dorlador.fl;

import android.app.Activity;
import android.os.Bundle;

/** The way out of the game that the lobby's leave dialog takes: it closes at once. */
public class Leave extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
