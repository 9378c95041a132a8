package battle;

import android.content.Context;

/**
 * The hourly chest: gold made per hour and the most it holds, as stored in USER_DATA.
 */
public class GuildStats {

    public static int getChestSpeed(Context context) {
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("HOURLY_CHEST_MAKE_SPEED", 10);
    }

    public static int getChestCapacity(Context context) {
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("HOURLY_CHEST_CAPACITY", 20);
    }

    /** When the chest was last emptied. */
    public static long lastClaimTime(Context context) {
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getLong("TREASURE_BOWL_GOT_MONEY_TIMESTAMP", 0L);
    }

    public static void setTreasureTimestamp(Context context, long timestamp) {
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putLong("TREASURE_BOWL_GOT_MONEY_TIMESTAMP", timestamp).apply();
    }

    /** Makes the chest hold this much more gold. */
    public static void addCapacity(Context context, int amount) {
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("HOURLY_CHEST_CAPACITY", getChestCapacity(context) + amount).apply();
    }

    /** Makes the chest fill this much more gold per hour. */
    public static void addSpeed(Context context, int amount) {
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("HOURLY_CHEST_MAKE_SPEED", getChestSpeed(context) + amount).apply();
    }
}
