/*
 * Keeps the scratch-card game's player state in the "USER_DATA" SharedPreferences file through
 * static getters, setters and adders, along with device, locale, notification, vibration and
 * countdown-animation helpers. Money, ruby, bombs and tickets are stored as strings from
 * encodeAmount and read back through parseAmount, so both depend on the unit fields. Thirty-day
 * histories are flat "timestamp;value;" strings from buildRecordHistory. The getRecords methods
 * roll them forward to today when read, and the update and add methods write today's slot back.
 * Daily stats and the login calendar depend on the stats day that getStatsTodayDate seeds on first
 * read, and resetGameData rewrites most keys to their starting values.
 */
package app.common;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.core.app.NotificationCompat;

import com.dorlador.fl.GuaGuaApplication;
import com.dorlador.fl.Launcher;
import com.dorlador.fl.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.data.AppSettings;
import app.data.GiftTable;
import app.data.TimeOfDay;
import battle.BattleTables;
import battle.GuildStats;

/**
 * Wrapper class for access or modify Game data
 */
public class ScratchGameStore {

    /**
     * Shared generator; showRandomNotification uses it to pick which message string to show.
     */
    public static final Random random = new Random();

    /**
     * Cached by the first vibrate call made with vibration enabled and kept for the life of the
     * process, so later calls reuse it whatever context they pass.
     */
    private static Vibrator vibrator;

    /**
     * Place values for the "a", "b" and "c" parts of stored amounts. parseAmount multiplies by
     * these fields, while encodeAmount divides by unitLarge and unitMedium but uses a literal 3
     * for the "c" part, so a round trip holds only while unitSmall stays 3. Changing any of them
     * changes what every stored amount string means.
     */
    public static int unitLarge = 107;
    public static int unitMedium = 13;
    public static int unitSmall = 3;

    /**
     * Builds 24 copies of addonStr, each followed by ";", one slot per hour for
     * RECORDS_LUCKY_HOUR. With "0" the result is "0;0;...;0;", which splits into exactly 24
     * entries because String.split drops the trailing empty piece.
     */
    public static String repeatRecord(Context context, String addonStr) {
        StringBuffer sb = new StringBuffer();
        for (int i = 23; i >= 0; --i) {
            sb.append(addonStr).append(";");
        }
        return sb.toString();
    }

    /**
     * Treats the default display as square-ish when the width-to-height ratio lies between 0.7 and
     * 1.4. For example, 1080x1920 gives 0.5625 and returns false, 1536x2048 gives 0.75 and returns
     * true, and a landscape 2048x1536 gives about 1.33, also true.
     */
    public static boolean isSquareScreen(Context context) {
        if( context == null ) return ( false );
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float x = dm.widthPixels, y = dm.heightPixels;
        if (x <= y && x / y >= 0.7f) {
            return (true);
        }
        if (x >= y && x / y <= 1.4f) {
            return (true);
        }
        return (false);
    }

    /**
     * Splits the current time into hour, minute and second through the FormatStrings helpers and
     * wraps them in a TimeOfDay.
     */
    public static TimeOfDay getCurrentTimeOfDay() {
        long currentTimestamp = System.currentTimeMillis();
        int hour = FormatStrings.getHour(currentTimestamp);
        int min = FormatStrings.getMinute(currentTimestamp);
        int sec = FormatStrings.getSecond(currentTimestamp);
        // Only a reading of hour 23, minute 0 and more than 60 seconds is changed: the seconds are
        // folded into minutes, so 23:00 with 125 seconds becomes 23:02:05. Every other reading
        // passes through unchanged.
        if( hour == 23 && min == 0 && sec > 60 ){
            min = sec/60;
            sec = sec%60;
        }
        return ( new TimeOfDay(hour, min, sec) );
    }


    /**
     * Stores today's timestamp as RECORDS_ACTIVE_TIME, which getRecordDaysLeft counts from.
     */
    public static void saveActiveTime(Context context) {
        if( context == null ) return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putLong("RECORDS_ACTIVE_TIME", FormatStrings.getTodayTimestamp() ).apply();
    }

    /**
     * Builds 30 "timestamp;value;" pairs, oldest first, stepping back one day (86400000 ms) at a
     * time from today's timestamp. With value "5" it yields "T-29d;5;T-28d;5;...;T;5;", which
     * splits into 60 entries: index 58 is today's timestamp and index 59 its value. The getRecords
     * methods rely on that layout.
     */
    public static String buildRecordHistory(Context context, String addonStr) {
        long timestamp = FormatStrings.getTodayTimestamp();
        // Wrapping the value in semicolons puts a separator after each timestamp and after each
        // value.
        addonStr = ";"+addonStr+";";
        StringBuffer sb = new StringBuffer();
        for (int i = 29; i >= 0; --i) {
            sb.append(timestamp-i*86400000L).append(addonStr);
        }
        return sb.toString();
    }

    /**
     * Reverses encodeAmount by weighting the "a", "b" and "c" parts with unitLarge, unitMedium and
     * unitSmall and adding the fourth part as is. For "2a;2b;3c;1" that is 2*107 + 2*13 + 3*3 + 1
     * = 250. A missing part or a non-number prints the stack trace and makes the whole value 0.
     */
    public static long parseAmount(String str) {
        try {
            String amounts[] = str.split(";");
            return ( Long.valueOf(amounts[0].replace("a","")) * unitLarge + Long.valueOf(amounts[1].replace("b","")) * unitMedium
                    + Long.valueOf(amounts[2].replace("c","")) * unitSmall + Long.valueOf(amounts[3])  );
        } catch(Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Splits an amount into mixed units. 250 gives 250/107 = 2 with remainder 36, 36/13 = 2 with
     * remainder 10, 10/3 = 3 with remainder 1, so "2a;2b;3c;1". Negative amounts give negative
     * parts that still sum back: -1 encodes as "0a;0b;0c;-1".
     */
    public static String encodeAmount( long amount ) {
        StringBuffer sb = new StringBuffer();
        return ( sb.append( amount/unitLarge ).append("a;").append( (amount%unitLarge)/unitMedium ).append("b;")
                .append( (amount%unitLarge%unitMedium)/3 ).append("c;").append( (amount%unitLarge%unitMedium)%3 ).toString() );
    }

    /**
     * Splits on ";" and returns null when the split throws, which for this call happens when str
     * is null.
     */
    private static String[] splitSemicolon(String str)
    {
        try {
            return str.split(";");
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Parses a ";"-separated list into ints. Any part that is not an integer, including an empty
     * string, makes the whole result null: "0;" gives {0}, while "" gives null because splitting
     * it leaves one empty part.
     */
    private static int[] parseIntList(String str)
    {
        try {
            String[] parts = str.split(";");
            int length = parts.length;
            int[] values = new int[ length ];
            for (int i = 0; i < length; ++i) {
                values[i] = Integer.valueOf(parts[i]);
            }
            return ( values );
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Puts a ";" after each part, matching the layout that buildRecordHistory and repeatRecord
     * produce, so the result splits back into the same array.
     */
    private static String joinWithSemicolon(String parts[])
    {
        try {
            StringBuffer sb = new StringBuffer();
            for (String s: parts) {
                sb.append(s).append(";");
            }
            return (sb.toString());
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Sets today's value in the gold history to amount. getRecordsGoldAmount first rolls the
     * history forward, and the write happens only when its last timestamp equals today's, so a
     * history whose newest day is later than today is left unchanged.
     */
    public static void updateGoldAmount(Context context, long amount) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        try {
            String records[] = getRecordsGoldAmount(context);
            if (Long.valueOf(records[records.length - 2]) == FormatStrings.getTodayTimestamp() ) {
                records[records.length - 1] = String.valueOf(amount);
                sp.edit().putString("RECORDS_GOLD_AMOUNT", joinWithSemicolon(records)).apply();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the gold history as 60 strings, rolled forward so that the newest day is today. When
     * the key is absent, a fresh history holding the current money on every day is used instead.
     * The rolled array is only returned, not saved.
     */
    public static String[] getRecordsGoldAmount(Context context) {
        String newDayRecord = String.valueOf(getMoney(context));
        // getMoney returns 0 for a null context, so this fallback history holds 0 on every day.
        if( context == null ) return splitSemicolon(buildRecordHistory(context, newDayRecord));
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String records = sp.getString("RECORDS_GOLD_AMOUNT", buildRecordHistory(context, newDayRecord));
        String[] rStrings = splitSemicolon(records);
        long timestamp = FormatStrings.getTodayTimestamp();
        // The second-to-last entry is the newest day's timestamp, per the layout
        // buildRecordHistory writes.
        long newestDay = Long.valueOf(rStrings[rStrings.length - 2]);
        if( timestamp == newestDay ){
            return ( rStrings );
        }
        // Counts whole days between the newest stored day and today. A gap of 30 or more leaves no
        // stored day inside the window, so a fresh history is built. A negative gap, where today
        // is earlier than the stored data, leaves the history as it is.
        int diff = (int)((timestamp - newestDay)/86400000L);
        if( diff >= 30 )  return ( splitSemicolon(buildRecordHistory(context, newDayRecord)) );
        if( diff < 0 ) return ( rStrings );
        // Shifts every pair diff slots toward the front and fills the freed slots at the end.
        // Ascending order matters: by the time i reaches 30 - diff, slot 29 - diff already holds
        // the old newest pair. So with diff = 2, slots 28 and 29 become newest+1 day and newest+2
        // days (today), each carrying the old newest gold value forward.
        for(int i=0; i<30; ++i){
            if( i+diff < 30 ){
                rStrings[i*2] = rStrings[(i+diff)*2];
                rStrings[i*2+1] = rStrings[(i+diff)*2+1];
            } else{
                rStrings[i*2] = String.valueOf( Long.valueOf(rStrings[(29-diff)*2]) + (i-(29-diff))*86400000L);
                rStrings[i*2+1] = rStrings[(29-diff)*2+1];
            }
        }
        return ( rStrings );
    }


    /**
     * Estimates the physical diagonal in inches from pixel counts and dpi and calls 6 inches or
     * more large. 1080x1920 at 420 dpi gives about 2.57 by 4.57 inches, a 5.24-inch diagonal, so
     * false. Any failure, such as a null context, is logged and treated as not large.
     */
    public static boolean isLargeScreen(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float x = (float)metrics.widthPixels/metrics.xdpi;
            float y = (float)metrics.heightPixels/metrics.ydpi;
            double screenInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) );
            return ( screenInches >= 6.0 );
        } catch(Throwable e) {
            Log.d("TEST", "Failed to compute screen size",e);
        }
        return false;
    }


    /**
     * Cache for getLocaleCode, where 0 means not yet computed. Every branch there stores a nonzero
     * code, so the locale is read once per process unless this field is cleared.
     */
    public static int localeCode = 0;

    /**
     * Matches the default locale's string form, such as "zh_TW" or "fr_FR", against language
     * prefixes in order and caches the resulting code. Both Chinese variants are tested before the
     * shorter prefixes, and a locale matching none of them gets the fallback code.
     */
    public static int getLocaleCode() {
        if( localeCode != 0 ){
            return ( localeCode );
        }

        try {
            String curLocale = Locale.getDefault().toString();
            if( curLocale.startsWith("zh_TW") )           localeCode = 5551;      //Traditional Chinese
            else if( curLocale.startsWith("zh_CN") )      localeCode = 5552;      //Simplified Chinese
            else if( curLocale.startsWith("bg") )         localeCode = 5553;
            else if( curLocale.startsWith("ru") )         localeCode = 5554;
            else if( curLocale.startsWith("hu") )         localeCode = 5555;
            else if( curLocale.startsWith("fr") )         localeCode = 5556;
            else if( curLocale.startsWith("de") )         localeCode = 5557;
            else if( curLocale.startsWith("es") )         localeCode = 5558;
            else if( curLocale.startsWith("it") )         localeCode = 5559;
            else if( curLocale.startsWith("pl") )         localeCode = 5560;
            else if( curLocale.startsWith("pt") )         localeCode = 5561;
            else if( curLocale.startsWith("hi") )         localeCode = 5562;
            else if( curLocale.startsWith("in") )         localeCode = 5563;
            else                                          localeCode = 5550;      //English
        } catch(Exception e) {
            localeCode = 5550;      //English
        }
        return localeCode;
    }


    /**
     * Replaces the process-wide default uncaught exception handler with a filter. Exceptions from
     * threads whose name starts with "AdWorker" are only logged and don't reach the earlier
     * handler; every other thread's exception goes to the handler that was installed before this
     * call. Each call wraps whatever handler is current, so calling it twice chains two filters.
     */
    public static void installAdWorkerExceptionFilter() {
        // Captured before the replacement; the filter delegates non-ad exceptions to it.
        final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (thread.getName().startsWith("AdWorker")) {
                    Log.w("ADMOB", "AdWorker thread thrown an exception.", e);
                } else {
                    if (defaultExceptionHandler != null) {
                        defaultExceptionHandler.uncaughtException(thread, e);
                    } else {
                        // With no earlier handler to delegate to, the exception is rethrown
                        // wrapped, on the failing thread.
                        throw new RuntimeException("No default uncaught exception handler.", e);
                    }
                }
            }
        });
    }


    /**
     * Posts a notification showing a randomly chosen string from R.array.notification_strings that
     * opens Launcher when tapped. It uses notification id 100, like showChestFullNotification, so
     * each replaces the other rather than stacking. An empty string array makes nextInt throw.
     */
    public static void showRandomNotification(Context context) {
        Intent intent = new Intent(context, Launcher.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        String[] messages = context.getResources().getStringArray(R.array.notification_strings);
        int length = messages.length;
        String msg = messages[random.nextInt(length)];
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setContentTitle(context.getText(R.string.app_name))
                .setContentText(msg).setContentIntent(pendingIntent).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(100, notification.build());
    }

    /**
     * Posts the chest-full notification, formatting chestSize as an int into
     * R.string.notification_chest_full; the cast truncates values beyond the int range.
     */
    public static void showChestFullNotification(Context context, long chestSize) {
        Intent intent = new Intent(context, Launcher.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        String msg = context.getString(R.string.notification_chest_full, (int)chestSize);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle(context.getText(R.string.app_name))
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(100, notification.build());
    }


    /**
     * Vibrates only when AppSettings.vibrationOn is set. The first such call looks up the Vibrator
     * service through its context and caches it. If the service is unavailable nothing happens,
     * and exceptions from vibrate are printed and swallowed.
     */
    public static void vibrate(Context context, long milliseconds)
    {
        if( AppSettings.vibrationOn ) {
            if( vibrator == null )  vibrator = (Vibrator) context.getSystemService( Context.VIBRATOR_SERVICE );
            if( vibrator == null )  return;
            try {
                vibrator.vibrate(milliseconds);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Counts down from startValue by amount over the duration, reporting each remaining value to the listener
    public static ValueAnimator animateCountdown(final int startValue, int amount, long duration, final CountdownListener listener)
    {
        // The animator runs from 0 to amount with a linear interpolator, and each update turns the
        // animated value into remaining = startValue - value. With startValue 100, amount 30 and a
        // 1000 ms duration, the halfway frame reports 85 and the last frame 70.
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new LinearInterpolator());
        animator.setObjectValues(0, amount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // When amount is at least startValue, remaining reaches 0 or less. onFinish is
                // then called on every such frame rather than once, and onTick is skipped for
                // those frames.
                int remaining = startValue - (Integer) animation.getAnimatedValue();
                if( remaining <= 0 && listener != null ){
                    listener.onFinish();
                    return;
                }
                listener.onTick(remaining);
            }
        });
        // The evaluator rounds (end - start) * fraction and never adds start. That equals the
        // interpolated value only because the start value set above is 0.
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startInt, Integer endInt) {
                return Math.round((endInt - startInt) * fraction);
            }
        });
        animator.setDuration(duration);
        animator.start();
        return ( animator );
    }

    /**
     * Restores the new-player state: it sets GuaGuaApplication.gameDataReset, then writes starting
     * values for the chest, currencies, tickets, battle tables, missions, 30-day records, stats,
     * cards and login calendar. Each write uses its own editor and apply, which updates the
     * in-memory preferences at once. So later reads in this method, such as getMoney, already see
     * the earlier writes.
     */
    public static void resetGameData(Context context)
    {
        // The flag is set before the preference lookup, so it is raised even if the method returns
        // early.
        GuaGuaApplication.gameDataReset = true;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp == null )    return;
        sp.edit().putLong("TREASURE_BOWL_GOT_MONEY_TIMESTAMP", FormatStrings.getTreasureBowlResetTimestamp() ).apply();
        sp.edit().putInt("HOURLY_CHEST_MAKE_SPEED", 10 ).apply();
        sp.edit().putInt("HOURLY_CHEST_CAPACITY", 20 ).apply();
        sp.edit().putLong("SET_FOR_GAME_TIMESTAMP", FormatStrings.getDefaultGameTimestamp() ).apply();
        sp.edit().putLong("SET_FOR_GAME_MONEY", 10L ).apply();
        sp.edit().putInt("PERCENTAGE_10", 500 ).apply();
        sp.edit().putInt("PERCENTAGE_2X", 1000 ).apply();
        // Money must be written before the gold history is rebuilt below, since that history seeds
        // every day with getMoney.
        sp.edit().putString( "MONEY", encodeAmount( 100L ) ).apply();
        sp.edit().putBoolean( "GOT_RUBY", true ).apply();
        setRuby( context, 50L );
        sp.edit().putBoolean( "GOT_SUPER_TICKET", true ).apply();
        setTicketValue( context, 7772, 0L );

        resetUsedSuperTickets(context);
        sp.edit().putBoolean( "GOT_LUCKY_TICKET", true ).apply();
        setTicketValue( context, 7771, 2L );
        resetUsedLuckyTickets(context);
        resetSpecialOfferPurchases(context);

        // These helpers write into histories rolled from whatever was stored before. The RECORDS_
        // keys rewritten further down replace their results with fresh 30-day histories.
        updateGoldAmount( context, 100L );
        addReceivedGold(context, 0L);
        updateSpeedOfHourlyChest(context, 10L);
        updateHourlyChestCapacity(context, 20L);
        sp.edit().putString("PRIZE_MAP", "").apply();
        setBombValue( context, 2L );

        // Battle tables are indexed from 1 to 70, so clearedKeys, levelKeys, valueKeys and table
        // need at least 71 entries; index 0 is not touched. Each level goes back to 1 and its
        // value to column 1 of its table row.
        for(int i=1; i<=70; ++i){
            sp.edit().putBoolean( BattleTables.clearedKeys[i], false ).apply();
            sp.edit().putInt( BattleTables.levelKeys[i], 1 ).apply();
            sp.edit().putInt( BattleTables.valueKeys[i], BattleTables.table[i][1] ).apply();
        }


        sp.edit().putBoolean( "MISSION_FACEBOOK_GROUP3", false ).apply();
        sp.edit().putBoolean( "MISSION_FACEBOOK", false ).apply();
        sp.edit().putBoolean( "MISSION_AP_CLASSIC", false ).apply();
        sp.edit().putBoolean( "MISSION_AP_LV2", false ).apply();
        sp.edit().putBoolean( "MISSION_AP_LV", false ).apply();
        sp.edit().putBoolean( "MISSION_AP_NY", false ).apply();
        sp.edit().putBoolean( "MISSION_AP_EVO", false ).apply();
        sp.edit().putBoolean( "MISSION_AP_ILLUSTRATOR", false ).apply();
        sp.edit().putInt( "WIN_LEVEL", 0 ).apply();
        sp.edit().putLong( "MISSION_WIN_CLAIM_TIMESTAMP", 0 ).apply();
        sp.edit().putInt( "SCRATCHED_CARDS_LEVEL", 0 ).apply();
        sp.edit().putLong( "SCRATCHED_CARDS_CLAIM_TIMESTAMP", 0 ).apply();
        sp.edit().putInt( "CATCH_PIRATES_LEVEL", 0 ).apply();


        // Setting RECORDS_ACTIVE_TIME to today makes getRecordDaysLeft start again from 29.
        sp.edit().putBoolean("RECORDS_IS_ACTIVED", false).apply();
        sp.edit().putLong("RECORDS_ACTIVE_TIME", FormatStrings.getTodayTimestamp() ).apply();
        // The gold history is seeded with 100, the money written above. The speed and capacity
        // histories take their current values from GuildStats.
        sp.edit().putString("RECORDS_GOLD_AMOUNT", buildRecordHistory(context, String.valueOf(getMoney(context))) ).apply();
        sp.edit().putString("RECORDS_SCRATCHER_AMOUNT", buildRecordHistory(context, "0") ).apply();
        sp.edit().putString("RECORDS_RECEIVED_GOLD_AMOUNT", buildRecordHistory(context, "0") ).apply();
        sp.edit().putString("RECORDS_SPEED_OF_HOURLY_CHEST", buildRecordHistory(context, String.valueOf(GuildStats.getChestSpeed(context)) ) ).apply();
        sp.edit().putString("RECORDS_CAPACITY_OF_HOURLY_CHEST", buildRecordHistory(context, String.valueOf(GuildStats.getChestCapacity(context))  ) ).apply();
        // Lucky-hour counts go back to 24 zeros, one per hour.
        sp.edit().putString("RECORDS_LUCKY_HOUR", repeatRecord(context, "0")).apply();

        sp.edit().putInt("STATS_TOP_PRIZE", 0).apply();
        sp.edit().putInt("STATS_HIGHEST_CLICKS", 0).apply();
        sp.edit().putInt("STATS_TOTAL_TICKETS", 0).apply();
        sp.edit().putLong("STATS_TOTAL_RECEIVED_MONEY", 0L).apply();
        // A stats day of 0 makes getStatsTodayDate reseed it with today on its next read.
        sp.edit().putLong("STATS_TODAY_DATE", 0L).apply();
        sp.edit().putInt("STATS_TODAY_TOP_PRIZE", 0).apply();
        sp.edit().putInt("STATS_TODAY_TOTAL_TICKETS", 0).apply();
        sp.edit().putInt("STATS_TODAY_WINNING", 0).apply();

        // The card, scratcher-unlock and login-calendar resets come last. Setting the last login
        // timestamp to 0 lets the next checkLoginDay count a new login day.
        resetLuckyScratcher(context);
        resetMyCard(context);
        resetUnlockScratcher(context);
        setLoginDaysThisMonth(context, 0);
        setLastLoginDayTimestamp(context, 0L);
    }

    /**
     * The PLAY_* counters below feed updateDailyStats. A null context reads as 0 and skips writes.
     */
    public static int getPlayTotalTickets(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PLAY_TOTAL_TICKETS", 0 );
    }

    public static void setPlayTotalTickets(Context context, int playTotalTickets){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PLAY_TOTAL_TICKETS", playTotalTickets).apply();
    }

    public static int getPlayTopPrize(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PLAY_TOP_PRIZE", 0 );
    }

    public static void setPlayTopPrize(Context context, int playTopPrize){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PLAY_TOP_PRIZE", playTopPrize).apply();
    }

    public static int getPlayWinning(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PLAY_WINNING", 0 );
    }

    public static void setPlayWinning(Context context, int playWinning){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PLAY_WINNING", playWinning).apply();
    }

    /**
     * Credits the pending play winning to money, then zeroes it. The order matters: zeroing first
     * would add 0.
     */
    public static void collectPlayWinning(Context context){
        if( context == null )   return;
        addMoney(context, getPlayWinning(context));
        setPlayWinning(context, 0);
    }

    public static int getPlayCardId(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PLAY_CARD_ID", 0 );
    }

    public static void setPlayCardId(Context context, int playCardId){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PLAY_CARD_ID", playCardId).apply();
    }

    public static int getPlayUsedCard(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PLAY_USED_CARD", 0 );
    }

    public static void setPlayUsedCard(Context context, int playUsedCard){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PLAY_USED_CARD", playUsedCard).apply();
    }

    /**
     * Subtracts the used count from the held count of the current play card and clears
     * PLAY_USED_CARD. The boolean from addMyCardCount is not checked, so the used count is cleared
     * whether or not the subtraction was stored.
     */
    public static void consumeUsedCards(Context context){
        if( context == null )   return;
        addMyCardCount(context, getPlayCardId(context), -getPlayUsedCard(context));
        setPlayUsedCard(context, 0);
    }

    public static int getPlayValue(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PLAY_VALUE", 0 );
    }

    public static void setPlayValue(Context context, int playValue){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PLAY_VALUE", playValue).apply();
    }

    public static int getPlayStarBonus(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PLAY_STAR_BONUS", 0 );
    }

    /**
     * Reads, adds one and writes back with commit, which writes synchronously and blocks the
     * calling thread until the write finishes.
     */
    public static void incrementPlayStarBonus(Context context){
        if( context == null )   return;
        int newBonus = getPlayStarBonus(context)+1;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PLAY_STAR_BONUS", newBonus).commit();
    }



    /**
     * When the key is unset, the default comes from FormatStrings.getDefaultGameTimestamp, the
     * same value resetGameData writes.
     */
    public static long getSetForGameTimestamp(Context context){
        if( context == null )   return ( 0L );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getLong("SET_FOR_GAME_TIMESTAMP", FormatStrings.getDefaultGameTimestamp() );
    }

    /**
     * Stamps today's timestamp from FormatStrings, not the exact current time.
     */
    public static void setSetForGameTimestampNow(Context context){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putLong("SET_FOR_GAME_TIMESTAMP", FormatStrings.getTodayTimestamp() ).apply();
    }

    public static long getSetForGameMoney(Context context){
        if( context == null )   return ( 0L );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getLong("SET_FOR_GAME_MONEY", 10L );
    }

    /**
     * Adds the given amount to the stored value, which defaults to 10 when the key is unset; a
     * negative argument subtracts.
     */
    public static void addSetForGameMoney(Context context, long setForGameMoney){
        if( context == null )   return;
        try {
            SharedPreferences sp = context.getSharedPreferences( "USER_DATA", Context.MODE_PRIVATE );
            setForGameMoney += sp.getLong("SET_FOR_GAME_MONEY", 10L );
            sp.edit().putLong("SET_FOR_GAME_MONEY", setForGameMoney).apply();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The defaults of 500 and 1000 for the two percentages match what resetGameData writes.
     */
    public static int getPercentage10(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PERCENTAGE_10", 500 );
    }

    public static void setPercentage10(Context context, int percentage10){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PERCENTAGE_10", percentage10).apply();
    }

    /**
     * Read-modify-write through the getter and setter; int overflow wraps around.
     */
    public static void addPercentage10(Context context, int percentage10){
        if( context == null )   return;
        setPercentage10(context, getPercentage10(context)+percentage10);
    }

    public static int getPercentage2x(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("PERCENTAGE_2X", 1000 );
    }

    public static void setPercentage2x(Context context, int percentage2x){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PERCENTAGE_2X", percentage2x).apply();
    }

    public static void addPercentage2x(Context context, int percentage2x){
        if( context == null )   return;
        setPercentage2x(context, getPercentage2x(context)+percentage2x);
    }


    /**
     * Stored as an encodeAmount string. With no MONEY key, the default "0a;0b;0c;-1" parses to -1,
     * whereas addMoney starts from 0 in the same case.
     */
    public static long getMoney(Context context){
        if( context == null )   return ( 0L );
        return parseAmount( context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString("MONEY", "0a;0b;0c;-1") );
    }

    public static void setMoney(Context context, long money){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("MONEY", encodeAmount(money) ).apply();
    }

    /**
     * Adds money to the stored amount, writes it back and returns the new total. For example, 250
     * stored plus 30 gives 280, written as "2a;5b;0c;1".
     */
    public static long addMoney(Context context, long money){
        if( context == null )   return ( 0L );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        money += parseAmount( sp.getString("MONEY", "0a;0b;0c;0") );
        sp.edit().putString("MONEY", encodeAmount(money) ).apply();
        return ( money );
    }

    // Picks three card ids for the multiplier; when limitByMoney is set, the first two are lowered to what the player can afford
    public static int[] getAffordableCardIds(Context context, int multiplier, boolean limitByMoney){
        int[] cardIds;
        // Each multiplier picks three ids. Multipliers 25, 30 and 50 share one set, and any other
        // multiplier, including 0, gets the default set.
        switch( multiplier ){
            case 1:
                cardIds = new int[]{8010, 8030, 8030};
                break;
            case 2:
                cardIds = new int[]{8005, 8030, 8015};
                break;
            case 3:
                cardIds = new int[]{8003, 8030, 8010};
                break;
            case 5:
                cardIds = new int[]{8003, 8020, 8005};
                break;
            case 10:
                cardIds = new int[]{8002, 8015, 8003};
                break;
            case 20:
                cardIds = new int[]{8002, 8015, 8002};
                break;
            case 25:
            case 30:
            case 50:
                cardIds = new int[]{8002, 8015, 8001};
                break;
            default:
                cardIds = new int[]{8005, 8030, 8001};
                break;
        }
        // The cost of an id is (id - 8000) * multiplier, compared with current money. Only the
        // first two ids are adjusted; the third is returned as chosen.
        if( limitByMoney ){
            long money = getMoney(context);
            int[] levels = {8001, 8002, 8003, 8005, 8010, 8015, 8020, 8030};
            // The first id steps down the levels list until it is affordable or reaches 8001,
            // which is kept even if still unaffordable.
            if( (cardIds[0]-8000)*multiplier > money ){
                for( int k=levels.length-1; k>=0; --k ){
                    if( levels[k] == cardIds[0] ){
                        if( k > 0 ){
                            int level = k-1;
                            cardIds[0] = levels[level];
                            while( (cardIds[0]-8000)*multiplier > money && level > 0 ){
                                --level;
                                cardIds[0] = levels[level];
                            }
                        }
                        break;
                    }
                }
            }
            // The second id steps down the same way but must stay strictly above the first. With
            // multiplier 10 and 40 money, {8002, 8015, 8003} becomes {8002, 8003, 8003}: 8010
            // costs 100, 8005 costs 50, and 8003 costs 30, which fits.
            if( (cardIds[1]-8000)*multiplier > money ){
                for( int k=levels.length-1; k>=0; --k ){
                    if( levels[k] == cardIds[1] ){
                        if( k > 0 ){
                            int level = k-1;
                            // When the next lower level is not above the first id, the method
                            // returns at once, leaving the second id at its current, possibly
                            // unaffordable, level.
                            if( levels[level] <= cardIds[0] )   return ( cardIds );
                            cardIds[1] = levels[level];
                            while( (cardIds[1]-8000)*multiplier > money && level > 0 && cardIds[1] > cardIds[0] ){
                                --level;
                                if( levels[level] <= cardIds[0] )   return ( cardIds );
                                cardIds[1] = levels[level];
                            }
                        }
                        break;
                    }
                }
            }
        }
        return ( cardIds );
    }

    /**
     * Bombs use the same amount encoding under BOMB_NEW and read as 0 when unset.
     */
    public static long getBombValue(Context context){
        if( context == null )   return 0L;
        return parseAmount(context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString("BOMB_NEW","0a;0b;0c;0"));
    }

    public static void setBombValue(Context context, long value){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("BOMB_NEW", encodeAmount(value) ).apply();
    }

    /**
     * Adds value and returns the new total; a negative value subtracts.
     */
    public static long addBomb(Context context, int value){
        if( context == null )   return ( 0L );
        long total = getBombValue(context) + value;
        setBombValue(context, total);
        return total;
    }

    /**
     * Unlike addRuby, which starts from 0, this reads an unset RUBY key as -1, from the default
     * string's fourth part.
     */
    public static long getRuby(Context context){
        if( context == null )   return ( 0L );
        return parseAmount( context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString("RUBY", "0a;0b;0c;-1") );
    }

    public static void setRuby(Context context, long ruby){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("RUBY", encodeAmount(ruby) ).apply();
    }

    public static long addRuby(Context context, long ruby){
        if( context == null )   return ( 0L );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        ruby += parseAmount( sp.getString("RUBY", "0a;0b;0c;0") );
        sp.edit().putString("RUBY", encodeAmount(ruby) ).apply();
        return ( ruby );
    }




    /**
     * Only ticket ids 7771 (LUCKY_TICKET) and 7772 (SUPER_TICKET) are stored; any other id reads
     * as 0.
     */
    public static long getTicketValue(Context context, int tid){
        if( context == null )   return ( 0L );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String ticketValue = "0a;0b;0c;0";
        switch(tid){
            case 7771:
                ticketValue = sp.getString("LUCKY_TICKET", "0a;0b;0c;0");
                break;
            case 7772:
                ticketValue = sp.getString("SUPER_TICKET", "0a;0b;0c;0");
                break;
        }
        return parseAmount(ticketValue);
    }

    /**
     * Writes for any id other than 7771 and 7772 do nothing.
     */
    public static void setTicketValue(Context context, int tid, long ticketValue){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        switch(tid){
            case 7771:
                sp.edit().putString("LUCKY_TICKET", encodeAmount(ticketValue) ).apply();
                break;
            case 7772:
                sp.edit().putString("SUPER_TICKET", encodeAmount(ticketValue) ).apply();
                break;
        }
    }

    /**
     * For an unknown id this returns ticketValue plus 0 without storing anything.
     */
    public static long addTicketValue(Context context, int tid, long ticketValue){
        if( context == null )   return ( 0L );
        ticketValue += getTicketValue(context, tid);
        setTicketValue(context, tid, ticketValue);
        return ticketValue;
    }


    /** Whether the ads were removed for this player (REMOVE_ADS); nothing in the game grants it. */
    public static boolean isRemoveAds(Context context){
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getBoolean("REMOVE_ADS", false);
    }

    /**
     * The scratch effect reads as on until it is first toggled.
     */
    public static boolean isScratchEffectSwitchOn(Context context){
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null )  return( sp.getBoolean("SCRATCH_EFFECT_SWITCH", true) );
        return ( false );
    }

    /**
     * Flips the stored switch, mirrors the new state into AppSettings.scratchEffectOn and returns
     * the state before the flip. So the first call returns true and turns the effect off.
     */
    public static boolean toggleScratchEffectSwitch(Context context){
        if( context == null )   return ( false );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            boolean isOn = sp.getBoolean("SCRATCH_EFFECT_SWITCH", true);
            sp.edit().putBoolean("SCRATCH_EFFECT_SWITCH", !isOn).apply();
            AppSettings.scratchEffectOn = !isOn;
            return( isOn );
        }
        return( false );
    }

    public static boolean isAutoMarkSwitchOn(Context context){
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null )  return( sp.getBoolean("AUTO_MARK_SWITCH", true) );
        return ( false );
    }

    /**
     * Same toggle pattern for auto-mark: stores the negation, updates AppSettings.autoMarkOn and
     * returns the old value.
     */
    public static boolean toggleAutoMarkSwitch(Context context){
        if( context == null )   return ( false );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            boolean isOn = sp.getBoolean("AUTO_MARK_SWITCH", true);
            sp.edit().putBoolean("AUTO_MARK_SWITCH", !isOn).apply();
            AppSettings.autoMarkOn = !isOn;
            return( isOn );
        }
        return( false );
    }


    public static boolean isNotificationSwitchOn(Context context){
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null )  return( sp.getBoolean("NOTIFICATION_SWITCH", true) );
        return ( true );
    }

    /**
     * Notification toggle; defaults to on and returns the previous state.
     */
    public static boolean toggleNotificationSwitch(Context context){
        if( context == null )   return ( false );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            boolean isOn = sp.getBoolean("NOTIFICATION_SWITCH", true);
            sp.edit().putBoolean("NOTIFICATION_SWITCH", !isOn).apply();
            AppSettings.notificationOn = !isOn;
            return( isOn );
        }
        return( false );
    }


    /**
     * Quotes toggle; defaults to on, mirrors into AppSettings.quotesOn and returns the previous
     * state.
     */
    public static boolean toggleQuotesSwitch(Context context){
        if( context == null )   return ( false );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            boolean isOn = sp.getBoolean("QUOTES_SWITCH", true);
            sp.edit().putBoolean("QUOTES_SWITCH", !isOn).apply();
            AppSettings.quotesOn = !isOn;
            return( isOn );
        }
        return( false );
    }

    /**
     * Only vibration defaults to off, so its first toggle returns false and turns vibration on.
     * vibrate reads the mirrored AppSettings.vibrationOn.
     */
    public static boolean toggleVibrationSwitch(Context context){
        if( context == null )   return ( false );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            boolean isOn = sp.getBoolean("VIBRATION_SWITCH", false);
            sp.edit().putBoolean("VIBRATION_SWITCH", !isOn).apply();
            AppSettings.vibrationOn = !isOn;
            return( isOn );
        }
        return( false );
    }

    /**
     * A null context reports the Halloween question as already asked (true); otherwise the flag
     * defaults to false.
     */
    public static boolean isEverAskHalloweenTheme(Context context){
        if( context == null )   return ( true );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            return( sp.getBoolean("IS_EVER_ASK_HALLOWEEN_THEME", false) );
        }
        return( false );
    }

    public static void setEverAskHalloweenTheme(Context context, boolean isEver){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            sp.edit().putBoolean("IS_EVER_ASK_HALLOWEEN_THEME", isEver).apply();
        }
    }

    public static boolean isEverAskXmasTheme(Context context){
        if( context == null )   return ( true );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            return( sp.getBoolean("IS_EVER_ASK_XMAS_THEME", false) );
        }
        return( false );
    }

    public static void setEverAskXmasTheme(Context context, boolean isEver){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            sp.edit().putBoolean("IS_EVER_ASK_XMAS_THEME", isEver).apply();
        }
    }


    /**
     * The theme defaults to 1000 both for a null context and for an unset key.
     */
    public static int getTheme(Context context){
        if( context == null )   return ( 1000 );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return( sp.getInt("THEME", 1000) );
    }

    public static void setTheme(Context context, int theme){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            sp.edit().putInt("THEME", theme).apply();
        }
    }

    /**
     * The used-ticket counters are plain longs, not amount strings. Their setters and resets use
     * commit, so each write finishes before returning.
     */
    public static long getUsedLuckyTickets( Context context ) {
        if( context == null )   return ( 0L );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return ( sp.getLong("USED_LUCKY_TICKETS", 0L) );
    }

    public static void setUsedLuckyTickets( Context context, long tickets ) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putLong("USED_LUCKY_TICKETS", tickets).commit();
    }

    public static void resetUsedLuckyTickets( Context context ) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putLong("USED_LUCKY_TICKETS", 0).commit();
    }

    public static long getUsedSuperTickets( Context context ) {
        if( context == null )   return ( 0L );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return ( sp.getLong("USED_SUPER_TICKETS", 0L) );
    }

    public static void setUsedSuperTickets( Context context, long tickets ) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putLong("USED_SUPER_TICKETS", tickets).commit();
    }

    public static void resetUsedSuperTickets( Context context ) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putLong("USED_SUPER_TICKETS", 0).commit();
    }



    /**
     * The lifetime stats below are plain ints and longs; their add methods read, sum and write
     * back.
     */
    public static long getStatsTotalReceivedMoney(Context context){
        if( context == null )   return 0;
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getLong("STATS_TOTAL_RECEIVED_MONEY",0);
    }

    public static void setStatsTotalReceivedMoney(Context context, long money){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putLong("STATS_TOTAL_RECEIVED_MONEY", money).apply();
    }

    public static void addReceivedMoney(Context context, long money){
        if( context == null )   return;
        setStatsTotalReceivedMoney(context, getStatsTotalReceivedMoney(context)+money);
    }

    public static int getStatsTotalTickets(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("STATS_TOTAL_TICKETS", 0);
    }

    public static void setStatsTotalTickets(Context context, int count){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putInt("STATS_TOTAL_TICKETS", count).apply();
    }

    public static void addStatsTotalTickets(Context context, int tickets){
        if( context == null )   return;
        setStatsTotalTickets(context, getStatsTotalTickets(context)+tickets);
    }

    /**
     * Seeds the stats day on demand: a stored 0, the value resetGameData writes, is replaced with
     * today's timestamp and saved. So the first read on a fresh profile returns today.
     */
    public static long getStatsTodayDate(Context context){
        if( context == null )   return ( 0 );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long statsTodayDate = sp.getLong("STATS_TODAY_DATE", 0 );
        if( statsTodayDate == 0 ){
            statsTodayDate = FormatStrings.getTodayTimestamp();     //force update
            sp.edit().putLong("STATS_TODAY_DATE", statsTodayDate ).apply();
        }
        return( statsTodayDate );
    }

    public static void setStatsTodayDate(Context context, long date){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putLong("STATS_TODAY_DATE", date ).apply();
    }

    /**
     * Clears today's top prize, ticket and winning totals when the stats day differs from today,
     * then moves the stats day to today. Because getStatsTodayDate first turns a 0 into today, an
     * unset stats day never triggers the reset.
     */
    public static void resetDailyStatsIfNewDay(Context context){
        if( FormatStrings.getTodayTimestamp() != getStatsTodayDate(context) ) {
            SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            sp.edit().putInt("STATS_TODAY_TOP_PRIZE", 0).apply();
            sp.edit().putInt("STATS_TODAY_TOTAL_TICKETS", 0).apply();
            sp.edit().putInt("STATS_TODAY_WINNING", 0).apply();
            setStatsTodayDate(context, FormatStrings.getTodayTimestamp() );
        }
    }

    /**
     * Folds the current play into today's stats. On the stats day, the top prize keeps the larger
     * value while tickets and winning are summed: with stored 50, 12 and 200 and a play of 80, 5
     * and 30, the result is 80, 17 and 230. On any other day, the play's values replace the totals
     * and the stats day moves to today.
     */
    public static void updateDailyStats(Context context){
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( FormatStrings.getTodayTimestamp() == getStatsTodayDate(context) ){
            int topPrize = sp.getInt("STATS_TODAY_TOP_PRIZE", 0);
            int currentPrize = getPlayTopPrize(context);
            if( currentPrize > topPrize ){
                sp.edit().putInt("STATS_TODAY_TOP_PRIZE", currentPrize ).apply();
            }
            int totalTickets = sp.getInt("STATS_TODAY_TOTAL_TICKETS", 0);
            int currentTickets = getPlayTotalTickets(context);
            sp.edit().putInt("STATS_TODAY_TOTAL_TICKETS", totalTickets+currentTickets ).apply();
            int winning = sp.getInt("STATS_TODAY_WINNING", 0);
            int currentWinning = getPlayWinning(context);
            sp.edit().putInt("STATS_TODAY_WINNING", winning+currentWinning ).apply();
        } else{
            sp.edit().putInt("STATS_TODAY_TOP_PRIZE", getPlayTopPrize(context) ).apply();
            sp.edit().putInt("STATS_TODAY_TOTAL_TICKETS", getPlayTotalTickets(context) ).apply();
            sp.edit().putInt("STATS_TODAY_WINNING", getPlayWinning(context) ).apply();
            setStatsTodayDate(context, FormatStrings.getTodayTimestamp() );
        }
    }


    public static int getStatsTopPrize(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("STATS_TOP_PRIZE", 0);
    }

    public static void setStatsTopPrize(Context context, int count){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putInt("STATS_TOP_PRIZE", count).apply();
    }

    public static int getStatsTodayTopPrize(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("STATS_TODAY_TOP_PRIZE", 0);
    }

    public static int getStatsTodayTotalTickets(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("STATS_TODAY_TOTAL_TICKETS", 0);
    }

    public static int getStatsTodayWinning(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("STATS_TODAY_WINNING", 0);
    }

    public static int getStatsHighestClicks(Context context){
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("STATS_HIGHEST_CLICKS", 0);
    }

    /**
     * Stores newClicks only when it beats the stored best, so this method never lowers the value.
     */
    public static void updateHighestClicks( Context context, int newClicks ) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        int highest = sp.getInt("STATS_HIGHEST_CLICKS", 0);
        if( newClicks > highest ){
            sp.edit().putInt("STATS_HIGHEST_CLICKS", newClicks).apply();
        }
    }




    // The login calendar has 30 cells (5 rows of 6), so no month counts more than 30 days.
    public static int getDaysInMonth(Context context){
        if( context == null )   return ( 0 );
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis( System.currentTimeMillis() );
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // Leap years are taken as any year divisible by 4. Every month other than February returns
        // 30, including those in the case group.
        boolean isLeapYear = year % 4 == 0;
        switch( month ){
            case 2:
                return ( isLeapYear ? 29 : 28 );
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return ( 30 );
        }
        return( 30 );
    }



    /**
     * Reads as 0, and stores 0, when the last login fell in a different month from the stats day.
     */
    public static int getLoginDaysThisMonth(Context context)
    {
        if( context == null )   return ( 0 );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        int loginDaysThisMonth = sp.getInt("LOGIN_DAYS_THIS_MONTH", 0 );
        long lastLoginTimestamp = sp.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0 );
        // Besides matching months, the two days must be less than 31 days apart, so the same month
        // in another year does not match. For example, a last login in March and a stats day in
        // March of the next year resets the count to 0.
        int lastLoginMonth = getMonthOfTimestamp(lastLoginTimestamp);
        long currentTimestamp = getStatsTodayDate(context);
        int currentMonth = getMonthOfTimestamp(currentTimestamp);
        if( currentMonth == lastLoginMonth && currentTimestamp - lastLoginTimestamp < 31L*86400000L ){
            return( loginDaysThisMonth );
        } else{
            sp.edit().putInt("LOGIN_DAYS_THIS_MONTH", 0 ).apply();
            return 0;
        }
    }

    /**
     * Returns the month as 1 to 12 in the default time zone; Calendar.MONTH is zero-based, hence
     * the +1. A timestamp of 0 gives the epoch's month in that zone.
     */
    public static int getMonthOfTimestamp(long timestamp)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis( timestamp );
        return ( cal.get(Calendar.MONTH)+1 );
    }

    /**
     * Maps the timestamp's month to its name string resource; the January fallback applies only if
     * the month falls outside 1 to 12.
     */
    public static int getMonthNameRes(long timestamp)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis( timestamp );
        switch( cal.get(Calendar.MONTH)+1 ){
            case 1:
                return ( R.string.month_january );
            case 2:
                return ( R.string.month_february );
            case 3:
                return ( R.string.month_march );
            case 4:
                return ( R.string.month_april );
            case 5:
                return ( R.string.month_may );
            case 6:
                return ( R.string.month_june );
            case 7:
                return ( R.string.month_july );
            case 8:
                return ( R.string.month_august );
            case 9:
                return ( R.string.month_september );
            case 10:
                return ( R.string.month_october );
            case 11:
                return ( R.string.month_november );
            case 12:
                return ( R.string.month_december );
        }
        return ( R.string.month_january );
    }

    /**
     * True when the stats day is later than the last login, unless that login was in the same
     * month, less than 31 days earlier, with 30 days already counted. A stats day equal to or
     * before the last login gives false.
     */
    public static boolean hasPendingLoginDay(Context context)
    {
        if( context == null )   return ( false );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            long lastLoginTimestamp = sp.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0);
            long currentTimestamp = getStatsTodayDate(context);
            int loginDaysThisMonth = sp.getInt("LOGIN_DAYS_THIS_MONTH", 0 );
            int currentMonth = getMonthOfTimestamp(currentTimestamp);
            int lastLoginMonth = getMonthOfTimestamp(lastLoginTimestamp);
            if( currentTimestamp > lastLoginTimestamp ){
                return !(currentMonth == lastLoginMonth && currentTimestamp - lastLoginTimestamp < 31L*86400000L && loginDaysThisMonth == 30);
            }
            return( false );
        }
        return( false );
    }

    /**
     * Only compares days: true whenever the stats day is later than the last stored login,
     * including when no login was ever stored.
     */
    public static boolean hasNewLoginDay(Context context)
    {
        if( context == null )   return ( true );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            long lastLoginTimestamp = sp.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0);
            long currentTimestamp = getStatsTodayDate(context);
            return( currentTimestamp > lastLoginTimestamp );
        }
        return( true );
    }

    /**
     * Counts today as a login day when the stats day is later than the last login: the monthly
     * count goes up by one within the same month and restarts at 1 otherwise. The last login is
     * then set to the stats day either way, so a second call on the same day changes nothing.
     */
    public static void checkLoginDay(Context context)
    {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            long lastLoginTimestamp = sp.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0);
            long currentTimestamp = getStatsTodayDate(context);
            int loginDaysThisMonth = sp.getInt("LOGIN_DAYS_THIS_MONTH", 0 );
            int currentMonth = getMonthOfTimestamp(currentTimestamp);
            int lastLoginMonth = getMonthOfTimestamp(lastLoginTimestamp);
            if( currentTimestamp > lastLoginTimestamp ){
                if( currentMonth == lastLoginMonth && currentTimestamp - lastLoginTimestamp < 31L*86400000L ){
                    ++loginDaysThisMonth;
                } else{
                    loginDaysThisMonth = 1;
                }
                sp.edit().putInt("LOGIN_DAYS_THIS_MONTH", loginDaysThisMonth ).apply();
            }
            sp.edit().putLong("LAST_LOGIN_DAY_TIMESTAMP", getStatsTodayDate(context) ).apply();
        }
    }

    public static void setLoginDaysThisMonth(Context context, int loginDaysThisMonth)
    {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putInt("LOGIN_DAYS_THIS_MONTH", loginDaysThisMonth ).apply();
    }

    public static void setLastLoginDayTimestamp(Context context, long timestamp)
    {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putLong("LAST_LOGIN_DAY_TIMESTAMP", timestamp ).apply();
    }

    /**
     * True unless itemId is in the stored redeem list; an empty list reads as null and counts as
     * not redeemed.
     */
    public static boolean isItemNotRedeemed( Context context, int itemId ) {
        if( context == null )   return ( false );
        int[] redeemMap = getRedeemMap(context);
        if( redeemMap == null )     return( true );
        for (int redeemedId : redeemMap) {
            if (redeemedId == itemId) {
                return (false);
            }
        }

        return ( true );
    }

    /**
     * Appends itemId when absent and rewrites REDEEM_MAP as ids joined by ";" with no trailing
     * separator. A duplicate leaves the list unchanged but still rewrites it. Adding 7 to "3;5"
     * stores "3;5;7".
     */
    public static void addRedeemedItem( Context context, int itemId ) {
        if( context == null )   return;
        int[] redeemMap = getRedeemMap(context);
        boolean found = false;
        int length = 0;
        if(redeemMap != null) {
            length = redeemMap.length;
            for (int redeemedId : redeemMap) {
                if (redeemedId == itemId) {
                    found = true;
                    break;
                }
            }
        }

        if( !found ){
            int[] newRedeemMap = new int[ length + 1 ];
            newRedeemMap[ length ] = itemId;
            for(int i=0; i<length; ++i) {
                newRedeemMap[i] = redeemMap[i];
            }
            redeemMap = newRedeemMap;
        }

        StringBuffer sb = new StringBuffer();

        for(int i=0, size=redeemMap.length; i<size; ++i )
        {
            if( i != 0 )  {
                sb.append(";");
                sb.append(redeemMap[i]);
            } else{
                sb.append(redeemMap[i]);
            }
        }

        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putString("REDEEM_MAP", sb.toString() ).apply();
    }

    /**
     * Parses REDEEM_MAP. An unset or empty value splits into one empty part and returns null, so
     * null stands for an empty list. A non-numeric part throws NumberFormatException from
     * Integer.valueOf.
     */
    public static int[] getRedeemMap(Context context) {
        if( context == null )   return ( null );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String mapString = sp.getString("REDEEM_MAP", "");
        String mapStrings[] = mapString.split(";");
        if( mapStrings != null ) {
            int length = mapStrings.length;
            int[] redeemMap = new int[ length ];
            for(int i=0; i<length; ++i) {
                if( "".equals(mapStrings[i])) {
                    return ( null );
                }
                redeemMap[ i ] = Integer.valueOf( mapStrings[i] );
            }
            return( redeemMap );
        }
        return( null );
    }

    // Prize map rows are "cardId:prize:prize..." joined by ';', each row holding up to 20 values
    public static int[][] getPrizeMap(Context context) {
        if( context == null )   return ( null );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // Each row becomes a 20-int array padded with zeros. An empty PRIZE_MAP, or any row with
        // fewer than two numbers, makes the whole result null. A row of more than 20 numbers
        // throws ArrayIndexOutOfBoundsException.
        String rowStrings[] = sp.getString("PRIZE_MAP", "").split(";");
        if( rowStrings != null ) {
            int length = rowStrings.length;
            int[][] prizeMap = new int[ length ][ 20 ];
            for(int i=0; i<length; ++i) {
                String[] columns = rowStrings[i].split(":");
                int columnCount = columns.length;
                if( columnCount <= 1 ) {
                    return ( null );
                }
                for(int j=0; j<columnCount; ++j) {
                    prizeMap[i][j] = Integer.valueOf( columns[j] );
                }
            }
            return( prizeMap );
        }
        return( null );
    }

    /**
     * Records prize for cardId. An existing row gets the prize in its first zero slot, unless it
     * already holds it, in which case nothing is written; a full row drops the prize. An unknown
     * card gets a new row. Zero marks the end of a row, so a prize of 0 is never kept. Adding 100
     * to card 8010 in "8010:50" stores "8010:50:100"; adding 30 to card 8020 then stores
     * "8010:50:100;8020:30".
     */
    public static void addPrizeMapEntry( Context context, int cardId, int prize ) {
        if( context == null )   return;
        int[][] prizeMap = getPrizeMap(context);
        boolean found = false;
        int rows = 0;
        if( prizeMap != null ) {
            rows = prizeMap.length;
            for(int i=0; i<rows; ++i) {
                if( cardId == prizeMap[i][0] ) {
                    for(int j=1, columns=prizeMap[i].length; j<columns; ++j) {
                        if( prizeMap[i][j] == prize )   return;
                        if( prizeMap[i][j] == 0 ) {
                            prizeMap[i][j] = prize;
                            break;
                        }
                    }
                    found = true;
                    break;
                }
            }
        }

        if( !found ){
            // The new row is filled before the old rows are copied; each copy stops at the old
            // row's length of 20.
            int[][] newPrizeMap = new int[ rows + 1 ][ 20 ];
            newPrizeMap[ rows ][ 0 ] = cardId;
            newPrizeMap[ rows ][ 1 ] = prize;
            for(int i=0; i<rows; ++i) {
                for(int j=0, columns=prizeMap[i].length; j<columns; ++j) {
                    newPrizeMap[i][j] = prizeMap[i][j];
                }
            }
            prizeMap = newPrizeMap;
        }

        StringBuffer sb = new StringBuffer();
        for(int i=0, size=prizeMap.length; i<size; ++i ) {
            // Serialization stops at the first zero in a row. A ";" goes before each row after the
            // first, and a ":" before each later cell.
            for(int j=0, columns=prizeMap[i].length; j<columns && prizeMap[i][j] != 0; ++j ) {
                if( i != 0 && j == 0 ) {
                    sb.append(";");
                } else if( j != 0 ) {
                    sb.append(":");
                }
                sb.append(prizeMap[i][j]);
            }
        }

        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putString("PRIZE_MAP", sb.toString() ).apply();
    }

    /**
     * Returns the card's prizes shifted one slot left into a 20-int array, with zeros after the
     * last prize, or null when the card has no row or the map is empty. A row has only 19 prize
     * slots, so the last element is always 0.
     */
    public static int[] getCardPrizes( Context context, int cardId ) {
        if( context == null )   return ( null );
        int[][] prizeMap = getPrizeMap(context);
        int[] prizes = new int[ 20 ];
        if( prizeMap != null ) {
            for(int i=0, rows=prizeMap.length; i<rows; ++i) {
                if( cardId == prizeMap[i][0] ) {
                    for(int j=1, columns=prizeMap[i].length; j<columns; ++j) {
                        prizes[ j-1 ] = prizeMap[i][j];
                    }
                    return ( prizes );
                }
            }
        }
        return ( null );
    }


    /**
     * 9000 is both the default and the value resetSpecialOfferPurchases writes.
     */
    public static int getLastSpecialOfferItem(Context context){
        if( context == null )   return ( 9000 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("LAST_SPECIAL_OFFER_ITEM", 9000);
    }

    public static void setLastSpecialOfferItem(Context context, int itemId){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putInt("LAST_SPECIAL_OFFER_ITEM", itemId ).apply();
    }

    public static long getLastSpecialOfferTime(Context context){
        if( context == null )   return ( 0L );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getLong("LAST_SPECIAL_OFFER_TIME", 0L);
    }

    /**
     * Stores today's timestamp from FormatStrings, so the value marks a day rather than an exact
     * time.
     */
    public static void updateLastSpecialOfferTime(Context context ){
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putLong("LAST_SPECIAL_OFFER_TIME", FormatStrings.getTodayTimestamp() ).apply();
    }

    public static boolean hasPurchased5PiratesOffer(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ) return ( sp.getBoolean("HAS_PURCHASE_5_PIRATES_OFFER", false) );
        return ( false );
    }

    public static void setHasPurchased5PiratesOffer(Context context, boolean purchased) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putBoolean("HAS_PURCHASE_5_PIRATES_OFFER", purchased).apply();
    }

    public static boolean hasPurchased15PiratesOffer(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ) return ( sp.getBoolean("HAS_PURCHASE_15_PIRATES_OFFER", false) );
        return ( false );
    }

    public static void setHasPurchased15PiratesOffer(Context context, boolean purchased) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putBoolean("HAS_PURCHASE_15_PIRATES_OFFER", purchased).apply();
    }

    public static boolean hasPurchased25PiratesOffer(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ) return ( sp.getBoolean("HAS_PURCHASE_25_PIRATES_OFFER", false) );
        return ( false );
    }

    public static void setHasPurchased25PiratesOffer(Context context, boolean purchased) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putBoolean("HAS_PURCHASE_25_PIRATES_OFFER", purchased).apply();
    }

    public static boolean hasPurchased35PiratesOffer(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ) return ( sp.getBoolean("HAS_PURCHASE_35_PIRATES_OFFER", false) );
        return ( false );
    }

    public static void setHasPurchased35PiratesOffer(Context context, boolean purchased) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putBoolean("HAS_PURCHASE_35_PIRATES_OFFER", purchased).apply();
    }

    /**
     * Clears all four pirate-offer flags and the last offer time and item.
     */
    public static void resetSpecialOfferPurchases( Context context ) {
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putBoolean("HAS_PURCHASE_5_PIRATES_OFFER", false).apply();
        sp.edit().putBoolean("HAS_PURCHASE_15_PIRATES_OFFER", false).apply();
        sp.edit().putBoolean("HAS_PURCHASE_25_PIRATES_OFFER", false).apply();
        sp.edit().putBoolean("HAS_PURCHASE_35_PIRATES_OFFER", false).apply();

        sp.edit().putLong("LAST_SPECIAL_OFFER_TIME", 0L).apply();
        sp.edit().putInt("LAST_SPECIAL_OFFER_ITEM", 9000 ).apply();
    }

    /**
     * Moves the reward video gift index one slot on, wrapping to 0 after the last GiftTable.gifts
     * entry; with 5 gifts, index 4 becomes 0. A single subtraction is enough when the stored index
     * is already in range.
     */
    public static boolean advanceRewardVideoGift(Context context) {
        if( context == null )   return ( false );
        int length = GiftTable.gifts.length;
        int old = getRewardVideoGiftIndex(context);
        int newVal = old + 1;
        if (newVal >= length) {
            newVal -= length;
        }
        setRewardVideoGiftIndex(context, newVal);
        return ( true );
    }

    public static int getRewardVideoGiftIndex(Context context) {
        if( context == null )   return ( 0 );
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("REWARD_VIDEO_GIFT_INDEX", 0);
    }

    public static void setRewardVideoGiftIndex(Context context, int giftIndex) {
        if( context == null )   return;
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("REWARD_VIDEO_GIFT_INDEX", giftIndex ).apply();
    }

    public static boolean isRecordsActived(Context context){
        if( context == null )   return ( false );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return( sp.getBoolean("RECORDS_IS_ACTIVED", false) );
    }

    public static void markRecordsActive(Context context){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putBoolean("RECORDS_IS_ACTIVED", true).apply();
    }

    /**
     * Days left in the 30-day record period: 29 minus whole days since RECORDS_ACTIVE_TIME, never
     * below 0. Activation 10 days ago gives 19, and an unset time defaults to today, giving 29.
     */
    public static int getRecordDaysLeft(Context context){
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long activeTime = sp.getLong("RECORDS_ACTIVE_TIME", FormatStrings.getTodayTimestamp());
        int left = 29 - ( (int)((FormatStrings.getTodayTimestamp()-activeTime)/86400000L) );
        return ( left >= 0 ? left : 0 );
    }

    /**
     * Adds count to the pair whose id matches luckyScratcherId in the "id;count;" list, or appends
     * a new pair. Adding 2 to 2029 turns "2025;0;2029;0;..." into "2025;0;2029;2;...". Parse
     * failures are printed, and the stored list is left unchanged.
     */
    public static void addLuckyScratcherCount(Context context, int luckyScratcherId, int count){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        try {
            String records[] = getRecordsLuckyScratcher(context);
            boolean isFound = false;
            int length = records.length/2;
            for( int i=0; i<length; ++i ){
                if( Integer.valueOf( records[i*2] ) == luckyScratcherId ){
                    records[i*2+1] = String.valueOf( Long.valueOf( records[i*2+1] )+count );
                    isFound = true;
                    break;
                }
            }
            if( !isFound ){
                String[] newRecords = new String[ records.length + 2 ];
                for(int i=0, len = records.length; i<len; ++i){
                    newRecords[i] = records[i];
                }
                newRecords[newRecords.length-2] = String.valueOf( luckyScratcherId );
                newRecords[newRecords.length-1] = String.valueOf( count );
                sp.edit().putString("RECORDS_LUCKY_SCRATCHER", joinWithSemicolon(newRecords)).apply();
            } else{
                sp.edit().putString("RECORDS_LUCKY_SCRATCHER", joinWithSemicolon(records)).apply();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to five ids, each with count 0, the same list resetLuckyScratcher writes.
     */
    private static String[] getRecordsLuckyScratcher(Context context) {
        if( context == null )   return ( splitSemicolon("2025;0;2029;0;2020;0;2030;0;2034;0;") );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String records = sp.getString("RECORDS_LUCKY_SCRATCHER", "2025;0;2029;0;2020;0;2030;0;2034;0;");
        String[] rStrings = splitSemicolon(records);
        return ( rStrings );
    }

    /**
     * Copies STATS_TODAY_TOTAL_TICKETS into today's slot of the rolled scratcher history; it sets
     * the value rather than adding to it.
     */
    public static void updateScratcherAmount(Context context){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        try {
            String records[] = getRecordsScratcherAmount(context);
            if (Long.valueOf(records[records.length - 2]) == FormatStrings.getTodayTimestamp() ) {
                records[records.length - 1] = String.valueOf(sp.getInt("STATS_TODAY_TOTAL_TICKETS", 0));
                sp.edit().putString("RECORDS_SCRATCHER_AMOUNT", joinWithSemicolon(records)).apply();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 30-day roll as getRecordsGoldAmount, except that days filled in by the roll get 0
     * instead of repeating the last value.
     */
    public static String[] getRecordsScratcherAmount(Context context) {
        String newDayRecord = "0";
        if( context == null ) return splitSemicolon(buildRecordHistory(context, newDayRecord));
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String records = sp.getString("RECORDS_SCRATCHER_AMOUNT", buildRecordHistory(context, newDayRecord));
        String[] rStrings = splitSemicolon(records);
        long timestamp = FormatStrings.getTodayTimestamp();
        long newestDay = Long.valueOf(rStrings[rStrings.length - 2]);
        if( timestamp == newestDay )
            return ( rStrings );
        int diff = (int)((timestamp - newestDay)/86400000L);
        if( diff >= 30 )  return ( splitSemicolon(buildRecordHistory(context, newDayRecord)) );
        if( diff < 0 ) return ( rStrings );
        for(int i=0; i<30; ++i){
            if( i+diff < 30 ){
                rStrings[i*2] = rStrings[(i+diff)*2];
                rStrings[i*2+1] = rStrings[(i+diff)*2+1];
            } else{
                rStrings[i*2] = String.valueOf( Long.valueOf(rStrings[(29-diff)*2]) + (i-(29-diff))*86400000L);
                rStrings[i*2+1] = "0";
            }
        }
        return ( rStrings );
    }

    /**
     * Adds gold to today's value in the received-gold history; nothing is stored if the rolled
     * history does not end on today.
     */
    public static void addReceivedGold(Context context, long gold){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        try {
            String records[] = getRecordsReceivedGold(context);
            if (Long.valueOf(records[records.length - 2]) == FormatStrings.getTodayTimestamp() ) {
                records[records.length - 1] = String.valueOf(Long.valueOf(records[records.length - 1])+gold);
                sp.edit().putString("RECORDS_RECEIVED_GOLD_AMOUNT", joinWithSemicolon(records)).apply();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same roll as getRecordsScratcherAmount; new days start at 0.
     */
    public static String[] getRecordsReceivedGold(Context context) {
        String newDayRecord = "0";
        if( context == null ) return splitSemicolon(buildRecordHistory(context, newDayRecord));
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String records = sp.getString("RECORDS_RECEIVED_GOLD_AMOUNT", buildRecordHistory(context, newDayRecord));
        String[] rStrings = splitSemicolon(records);
        long timestamp = FormatStrings.getTodayTimestamp();
        long newestDay = Long.valueOf(rStrings[rStrings.length - 2]);
        if( timestamp == newestDay )
            return ( rStrings );
        int diff = (int)((timestamp - newestDay)/86400000L);
        if( diff >= 30 )  return ( splitSemicolon(buildRecordHistory(context, newDayRecord)) );
        if( diff < 0 ) return ( rStrings );
        for(int i=0; i<30; ++i){
            if( i+diff < 30 ){
                rStrings[i*2] = rStrings[(i+diff)*2];
                rStrings[i*2+1] = rStrings[(i+diff)*2+1];
            } else{
                rStrings[i*2] = String.valueOf( Long.valueOf(rStrings[(29-diff)*2]) + (i-(29-diff))*86400000L);
                rStrings[i*2+1] = "0";
            }
        }
        return ( rStrings );
    }

    /**
     * Overwrites today's chest speed in its history. The roll carries the last stored speed into
     * any skipped days.
     */
    public static void updateSpeedOfHourlyChest(Context context, long newSpeed){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        try {
            String records[] = getRecordsSpeedOfHourlyChest(context);
            if (Long.valueOf(records[records.length - 2]) == FormatStrings.getTodayTimestamp() ) {
                records[records.length - 1] = String.valueOf(newSpeed);
                sp.edit().putString("RECORDS_SPEED_OF_HOURLY_CHEST", joinWithSemicolon(records)).apply();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites today's chest capacity in its history, following the same rule as
     * updateSpeedOfHourlyChest.
     */
    public static void updateHourlyChestCapacity(Context context, long newSize){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        try {
            String records[] = getRecordsCapacity(context);
            if (Long.valueOf(records[records.length - 2]) == FormatStrings.getTodayTimestamp() ) {
                records[records.length - 1] = String.valueOf(newSize);
                sp.edit().putString("RECORDS_CAPACITY_OF_HOURLY_CHEST", joinWithSemicolon(records)).apply();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds count to one of the 24 hourly slots; hours outside 0 to 23 are ignored.
     */
    public static void addLuckyHourCount(Context context, int hour, int count){
        if( context == null )   return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        try {
            String records[] = getRecordsLuckyHour(context);
            if (hour >= 0 && hour < 24) {
                records[hour] = String.valueOf(Long.valueOf(records[hour]) + count);
                sp.edit().putString("RECORDS_LUCKY_HOUR", joinWithSemicolon(records)).apply();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the hour with the strictly highest count, keeping the earliest on ties, and formats it
     * in 12-hour form: 0 becomes "12 AM", 12 becomes "12 PM" and 15 becomes "3 PM". With no count
     * above 0, the starting hour 19 remains and gives "7 PM", the same text a null context
     * returns.
     */
    public static String getPeakHourText(Context context){
        if( context == null )   return ( "7 PM" );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String records[] = splitSemicolon(sp.getString("RECORDS_LUCKY_HOUR", repeatRecord(context, "0")));
        int peakHour = 19;
        long peakValue = 0;
        for(int i=0; i<24; ++i){
            long luckyFactor = Long.valueOf(records[i]);
            if( luckyFactor > peakValue ){
                peakHour = i;
                peakValue = luckyFactor;
            }
        }
        String hourText = "";
        if( peakHour < 12 ){
            hourText = ((peakHour==0)?12:peakHour) + " AM";
        } else{
            hourText = ((peakHour>12)?(peakHour-12):peakHour) + " PM";
        }
        return ( hourText );
    }

    /**
     * Returns the stored 24-slot list as is, or 24 zeros when unset.
     */
    private static String[] getRecordsLuckyHour(Context context) {
        if( context == null ) return splitSemicolon(repeatRecord(context, "0"));
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String records = sp.getString("RECORDS_LUCKY_HOUR", repeatRecord(context, "0"));
        String[] rStrings = splitSemicolon(records);
        return ( rStrings );
    }

    /**
     * Chest speed history. Days filled in by the roll repeat the last stored speed, and a gap of
     * 30 or more days seeds every day with the current GuildStats speed.
     */
    public static String[] getRecordsSpeedOfHourlyChest(Context context) {
        String newDayRecord = String.valueOf(GuildStats.getChestSpeed(context));
        if( context == null ) return splitSemicolon(buildRecordHistory(context, newDayRecord));
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String records = sp.getString("RECORDS_SPEED_OF_HOURLY_CHEST", buildRecordHistory(context, newDayRecord));
        String[] rStrings = splitSemicolon(records);
        long timestamp = FormatStrings.getTodayTimestamp();
        long newestDay = Long.valueOf(rStrings[rStrings.length - 2]);
        if( timestamp == newestDay )
            return ( rStrings );
        int diff = (int)((timestamp - newestDay)/86400000L);
        if( diff >= 30 )  return ( splitSemicolon(buildRecordHistory(context, newDayRecord)) );
        if( diff < 0 ) return ( rStrings );
        for(int i=0; i<30; ++i){
            if( i+diff < 30 ){
                rStrings[i*2] = rStrings[(i+diff)*2];
                rStrings[i*2+1] = rStrings[(i+diff)*2+1];
            } else{
                rStrings[i*2] = String.valueOf( Long.valueOf(rStrings[(29-diff)*2]) + (i-(29-diff))*86400000L);
                rStrings[i*2+1] = rStrings[(29-diff)*2+1];
            }
        }
        return ( rStrings );
    }

    /**
     * Chest capacity history, rolled like the speed history: days filled in repeat the last stored
     * capacity, and a gap of 30 or more days seeds every day from GuildStats.
     */
    public static String[] getRecordsCapacity(Context context) {
        String newDayRecord = String.valueOf(GuildStats.getChestCapacity(context));
        if( context == null ) return splitSemicolon(buildRecordHistory(context, newDayRecord));
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String records = sp.getString("RECORDS_CAPACITY_OF_HOURLY_CHEST", buildRecordHistory(context, newDayRecord));
        String[] rStrings = splitSemicolon(records);
        long timestamp = FormatStrings.getTodayTimestamp();
        long newestDay = Long.valueOf(rStrings[rStrings.length - 2]);
        if( timestamp == newestDay )
            return ( rStrings );
        int diff = (int)((timestamp - newestDay)/86400000L);
        if( diff >= 30 )  return ( splitSemicolon(buildRecordHistory(context, newDayRecord)) );
        if( diff < 0 ) return ( rStrings );
        for(int i=0; i<30; ++i){
            if( i+diff < 30 ){
                rStrings[i*2] = rStrings[(i+diff)*2];
                rStrings[i*2+1] = rStrings[(i+diff)*2+1];
            } else{
                rStrings[i*2] = String.valueOf( Long.valueOf(rStrings[(29-diff)*2]) + (i-(29-diff))*86400000L);
                rStrings[i*2+1] = rStrings[(29-diff)*2+1];
            }
        }
        return ( rStrings );
    }

    /**
     * Returns null when no anonymous id has been stored.
     */
    public static String getLoginAnonymousId(Context context) {
        if (context == null) return(null);
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp != null) return (sp.getString("LOGIN_ANONYMOUS_ID", null));
        return (null);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) return (false);
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return (true);
        } catch (PackageManager.NameNotFoundException e) {
            return (false);
        }
    }


    public static void resetLuckyScratcher( Context context ) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putString("RECORDS_LUCKY_SCRATCHER", "2025;0;2029;0;2020;0;2030;0;2034;0;").apply();
    }

    /**
     * Stored as ids each followed by ";". The default "0;" yields {0}, and an unparsable value
     * yields null from parseIntList.
     */
    public static int[] getUnlockedScratchers( Context context ) {
        if (context == null) return ( parseIntList("0;") );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return ( parseIntList(sp.getString("UNLOCK_SCRATCHER", "0;")) );
    }

    public static void resetUnlockScratcher( Context context ) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putString("UNLOCK_SCRATCHER", "0;").apply();
    }

    /**
     * Rebuilds the unlocked list. Unlocking appends the id even if it is present, so duplicates
     * can build up; locking removes every copy, walking from the end so removals do not shift
     * indexes not yet visited. Failures are printed and leave the stored list unchanged.
     */
    public static void setScratcherUnlocked( Context context, int scratcherId, boolean unlocked ) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        try {
            int[] current = getUnlockedScratchers(context);
            ArrayList<Integer> scratchers = new ArrayList<>();
            for (int id : current) {
                scratchers.add(id);
            }
            if( unlocked ){
                scratchers.add(scratcherId);
            } else{
                for (int i = scratchers.size() - 1; i >= 0; --i) {
                    // scratchers.get(i) is unboxed to int before ==, so the comparison is by
                    // value.
                    if( scratchers.get(i) == scratcherId ){
                        scratchers.remove(i);
                    }
                }
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0, size = scratchers.size(); i < size; ++i) {
                sb.append(scratchers.get(i)).append(";");
            }
            sp.edit().putString("UNLOCK_SCRATCHER", sb.toString()).apply();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // returns false if the count would drop below zero
    public static boolean addMyCardCount( Context context, int cardId, int count ) {
        // Adds count to the held number. Reaching 0 removes the card, and a negative result
        // returns false without saving. Holding 3, a count of -3 removes the card, while -4
        // returns false and leaves storage unchanged.
        HashMap<Integer,Integer> cards = getMyCardMap(context);
        int existingCount = cards.containsKey(cardId) ? cards.get(cardId) : 0;
        existingCount += count;
        if( existingCount > 0 ) cards.put(cardId, existingCount);
        else if( existingCount == 0 ) cards.remove(cardId);
        else return false;
        saveMyCardMap( context, cards );
        return true;
    }

    /**
     * Writes the map as one flat "id:count:id:count" string. The iterator removes each entry after
     * writing it, so the caller's map is empty on return. An empty map stores "", which
     * getMyCardMap reads back as an empty map.
     */
    public static void saveMyCardMap( Context context, HashMap<Integer,Integer> cards ) {
        if (context == null || cards == null) return;
        StringBuffer sb = new StringBuffer();
        boolean isFirst = true;
        for(Iterator<Map.Entry<Integer, Integer>> it = cards.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Integer> entry = it.next();
            if( isFirst ){
                sb.append(entry.getKey()).append(":").append(entry.getValue());
                isFirst = false;
            } else{
                sb.append(":").append(entry.getKey()).append(":").append(entry.getValue());
            }
            it.remove();
        }
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp != null) sp.edit().putString("MYCARD", sb.toString()).apply();
    }

    /**
     * Parses the MYCARD pairs into a new map; the default gives eight card ids with 3 each. A
     * trailing unpaired number is skipped by the length/2 loop, and a repeated id keeps its last
     * count.
     */
    public static HashMap<Integer,Integer> getMyCardMap(Context context) {
        if (context == null) return ( null );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
                String myCard = sp.getString("MYCARD", "2025:3:2029:3:2020:3:2030:3:2034:3:2040:3:2021:3:2026:3");
                if (myCard != null) {
                    HashMap<Integer, Integer> cards = new HashMap<>();
                    int cardId, count;
                    String[] allCards = myCard.split(":");
                    for (int i = 0, len = allCards.length / 2; i < len; ++i) {
                        cardId = Integer.valueOf(allCards[i * 2]);
                        count = Integer.valueOf(allCards[i * 2 + 1]);
                        cards.put(cardId, count);
                    }
                    return cards;
                }
        }
        return ( null );
    }

    public static void resetMyCard(Context context) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            sp.edit().putString("MYCARD", "2025:3:2029:3:2020:3:2030:3:2034:3:2040:3:2021:3:2026:3").apply();
        }
    }

    /**
     * Scans the stored string directly and returns the count at the first matching id, or 0 when
     * the id is absent.
     */
    public static int getMyCardValue(Context context, int id){
        if (context == null) return ( 0 );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( sp != null ){
            String myCard = sp.getString("MYCARD", "2025:3:2029:3:2020:3:2030:3:2034:3:2040:3:2021:3:2026:3");
            if (myCard != null) {
                HashMap<Integer, Integer> cards = new HashMap<>();
                int cardId;
                String[] allCards = myCard.split(":");
                for (int i = 0, len = allCards.length / 2; i < len; ++i) {
                    cardId = Integer.valueOf(allCards[i * 2]);
                    if( id == cardId ) return( Integer.valueOf(allCards[i * 2 + 1]) );
                }
            }
        }
        return( 0 );
    }

    /**
     * Sorts values in descending order by adjacent swaps, moving keys in step, and returns the
     * same keys array; both arrays are changed in place. Equal values keep their order. Keys
     * {1,2,3} with values {5,9,7} become {2,3,1}.
     */
    public static int[] sortByValue(int[] keys, int[] values)
    {
        for(int i=1; i < keys.length; i++) {
            for(int j=i; j>0; j--) {
                if(values[j] > values[j-1]) {
                    int tempKey = keys[j];
                    keys[j] = keys[j-1];
                    keys[j-1] = tempKey;

                    int tempValue = values[j];
                    values[j] = values[j-1];
                    values[j-1] = tempValue;
                }
            }
        }
        return keys;
    }

    /**
     * Looks up each key in order. A key absent from the map makes get return null, and unboxing it
     * throws NullPointerException, so every key must be present.
     */
    public static int[] mapValues(HashMap<Integer,Integer> map, int []keys ){
        if( map==null || keys==null )   return(null);
        int[] values = new int[keys.length];
        for(int i=0, length = keys.length; i<length; ++i ){
            values[i] = map.get( keys[i] );
        }
        return ( values );
    }

    /**
     * Returns the held card ids ordered by count, largest first. The map is local and drained
     * while copying, and ties follow HashMap iteration order.
     */
    public static int[] getSortedMyCardIds(Context context){
        HashMap<Integer, Integer> cards = getMyCardMap(context);
        if( cards==null )   return( null );
        int[] ids = new int[cards.size()];
        int[] values = new int[ids.length];
        int index = 0;
        for (Iterator<HashMap.Entry<Integer, Integer>> it = cards.entrySet().iterator(); it.hasNext(); ) {
            HashMap.Entry<Integer, Integer> entry = it.next();
            ids[ index ] = entry.getKey();
            values[ index ] = entry.getValue();
            index++;
            it.remove();
        }
        return( sortByValue(ids, values) );
    }

    /**
     * Returns the lucky scratcher id with the largest count. Starting maxVal at -1 makes an
     * all-zero list return its first id, and ties keep the earliest.
     */
    public static int getBestScratcherId(Context context)
    {
        if( context == null )return( 2025 );
        String records[] = splitSemicolon(context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString("RECORDS_LUCKY_SCRATCHER", "2025;0;2029;0;2020;0;2030;0;2034;0;"));
        long maxVal = -1;
        int id = 0;
        for( int i=0, len = records.length/2; i<len; ++i ){
            long num = Long.valueOf(records[i*2+1]);
            if( num > maxVal ){
                maxVal = num;
                id = Integer.valueOf(records[i*2]);
            }
        }
        return( id );
    }

    public static void setRedeemEnabled( Context context, boolean enabled )
    {
        if( context == null ) return;
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        sp.edit().putBoolean("IS_REDEEM", enabled ).apply();
    }

    /**
     * IS_REDEEM reads as true when unset and for a null context.
     */
    public static boolean isRedeemEnabled(Context context)
    {
        if( context == null ) return( true );
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sp.getBoolean("IS_REDEEM", true );
    }

    /**
     * Callback for animateCountdown: onTick receives each positive remaining value, and onFinish
     * runs once remaining reaches 0 or less.
     */
    public interface CountdownListener {
        void onFinish();

        void onTick(int remaining);
    }
}
