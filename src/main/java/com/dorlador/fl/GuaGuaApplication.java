package com.dorlador.fl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;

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

    /** The height of the lobby's page indicator, as it was last laid out. */
    public static int indicatorHeight;

    /** Set while no full-screen ad may show. */
    public static boolean interstitialBlocked;

    /** When the last full-screen ad showed; the scratch room shows one at most every 2 minutes. */
    public static long lastInterstitialTime;

    /** The signed-in player's name, shown on a prize certificate while isSignedIn. */
    public static boolean isSignedIn;
    public static String userName;

    /** Set when the lobby found no save and started a new game, this process and until the new player is handled. */
    public static boolean isNewPlayer;
    public static boolean isNewPlayerPending;

    /** Set once the login bonus has been looked at, so the lobby does not open it by itself again. */
    public static boolean loginBonusChecked;

    /** Set while the game is leaving; the lobby closes its confirm dialog when it pauses then. */
    public static boolean exitPending;

    /** Set while a full-screen ad shows over the lobby; the lobby then restarts when it resumes. */
    public static boolean adShowing;

    /** Set when the Christmas theme must not be offered. */
    public static boolean xmasPromptDisabled;

    /** The size of the screen in pixels, as the lobby measured it. */
    public static int screenWidth;
    public static int screenHeight;

    private static Activity currentActivity;
    private static InterstitialAd interstitialAd;

    /** The analytics trackers the screens report to. */
    public enum TrackerId {
        APP_TRACKER
    }

    private final EnumMap<TrackerId, Tracker> trackers = new EnumMap<>(TrackerId.class);

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The full-screen ad loaded for the next leave, or null while none is; each call hands the
     * loaded one out and asks for the next.
     */
    public static InterstitialAd getInterstitialAd(Context context) {
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loaded) {
                interstitialAd = loaded;
            }
        });
        return ad;
    }

    /** The tracker for id, made on first use: one per id for the process. */
    public synchronized Tracker getTracker(TrackerId id) {
        Tracker tracker = trackers.get(id);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(id, tracker);
        }
        return tracker;
    }
}
