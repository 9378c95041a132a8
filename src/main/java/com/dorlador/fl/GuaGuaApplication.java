package com.dorlador.fl;

import android.app.Activity;
import android.app.Application;

/**
 * The game's process-wide state.
 */
public class GuaGuaApplication extends Application {

    /** Set when resetGameData has started a new game in this process. */
    public static boolean gameDataReset;

    /** When the last screen of the game paused; a screen resumed more than 15 minutes later restarts. */
    public static long lastPauseTime;

    /** The screen in front: 900002 the lobby, 900004 the scratch room. */
    public static int currentScreen;

    /** Set when a screen found its session expired and closed, so the game starts over. */
    public static boolean sessionExpired;

    private static Activity currentActivity;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
