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
}
