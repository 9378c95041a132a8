package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Stand-in for the ironSource SDK: rewarded videos. There is no video network here, so no video
 * is available until a test calls {@link #setRewardedVideoAvailable(boolean)}, the one switch for
 * tests. A video that is available plays, when shown, through the listener in force on the main
 * looper: opened, started, ended, rewarded, closed; it is then used up.
 */
public class IronSource {
    private static RewardedVideoListener listener;
    private static boolean videoAvailable;

    public enum AD_UNIT {
        REWARDED_VIDEO
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    /** A real video network pauses its loading with the screen; there is none here. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void removeRewardedVideoListener() {
        listener = null;
    }

    public static boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    /** For tests: makes one video available (or takes it away), and tells the listener. */
    public static void setRewardedVideoAvailable(boolean available) {
        if (videoAvailable != available) {
            videoAvailable = available;
            postAvailabilityChanged();
        }
    }

    public static void showRewardedVideo(final String placementName) {
        if (!videoAvailable) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(new IronSourceError("No rewarded video available"));
                    }
                }
            });
            return;
        }
        videoAvailable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdRewarded(new Placement(placementName));
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
        postAvailabilityChanged();
    }

    private static void postAvailabilityChanged() {
        final boolean available = videoAvailable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(available);
                }
            }
        });
    }
}
