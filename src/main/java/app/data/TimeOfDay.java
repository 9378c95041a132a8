package app.data;

import android.content.Context;

import app.common.FormatStrings;

/**
 * A time of day on the local clock.
 */
public class TimeOfDay {
    public int hour;
    public int minute;
    public int second;

    public TimeOfDay(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /** Seconds from this time to the end of the day. */
    public int getSecondsLeft() {
        return 86400 - (hour * 3600 + minute * 60 + second);
    }

    /** The time left to the next hour (hourly) or to the end of the day. */
    public String formatRemaining(Context context, boolean hourly) {
        return FormatStrings.countdown(hourly ? getSecondsLeft() % 3600 : getSecondsLeft());
    }

    public static String formatMinutesSeconds(Context context, int minutes, int seconds) {
        return FormatStrings.countdown(minutes * 60 + seconds);
    }

    public static String formatHoursMinutes(Context context, int hours, int minutes) {
        return FormatStrings.countdown(hours * 3600 + minutes * 60);
    }
}
