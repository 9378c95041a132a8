package app.common;

import java.util.Calendar;

/**
 * The number formats and the clock the game's texts and day counters are built on.
 */
public class FormatStrings {

    /** Whole numbers with grouping, for example 1,200. */
    public static final String integerFormat = "%,d";

    private static final long DAY = 86400000L;

    /**
     * Start of the current day in exact 86,400,000 ms steps (UTC), so stored days compare by
     * equality and differ by whole days.
     */
    public static long getTodayTimestamp() {
        long now = System.currentTimeMillis();
        return now - now % DAY;
    }

    public static int getHour(long timestamp) {
        return field(timestamp, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long timestamp) {
        return field(timestamp, Calendar.MINUTE);
    }

    public static int getSecond(long timestamp) {
        return field(timestamp, Calendar.SECOND);
    }

    private static int field(long timestamp, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(field);
    }

    /**
     * The hourly chest's stamp when it is emptied (a new game's or a claim): the start of the
     * current clock hour, so it fills at the next full hour, when the lobby's countdown ends.
     */
    public static long getTreasureBowlResetTimestamp() {
        long now = System.currentTimeMillis();
        return now - (getMinute(now) * 60 + getSecond(now)) * 1000L - now % 1000;
    }

    /** A new game's pot of gold has never been collected. */
    public static long getDefaultGameTimestamp() {
        return 0L;
    }

    /** Whole hours from timestamp until now. */
    public static long hoursSince(long timestamp) {
        return (System.currentTimeMillis() - timestamp) / 3600000L;
    }

    /** Whole numbers without grouping, as the cards print their numbers, amounts and serials. */
    public static final String numberFormat = "%d";

    /** A time left, for example 3725 seconds as 1:02:05 and 125 as 02:05. */
    public static String countdown(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format("%02d:%02d", minutes, seconds % 60);
    }

    /** A whole percentage, for example 43%. */
    public static final String PERCENT_FORMAT = "%d%%";
}
