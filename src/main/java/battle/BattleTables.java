/*
 * Builds the key names and table rows for indices 0 to 70 once, when the class loads, and reads
 * the player's battle progress from the USER_DATA preferences. Other code indexes these arrays
 * directly by pirate number. getCaughtPirateCount checks the cleared flag of each pirate from 1 to
 * 70. getLevel reads one stored integer with no per-pirate lookup.
 */
package battle;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlador.fl.R;

/**
 * The 70 pirates of the battles: the USER_DATA keys of each pirate's state (index 1..70; index 0
 * is unused), its table row {pirate, starting value} and its picture.
 */
public class BattleTables {
    /**
     * Each array has 71 slots, so pirate numbers 1 to 70 index straight in with no offset.
     */
    public static final String[] clearedKeys = new String[71];
    public static final String[] levelKeys = new String[71];
    public static final String[] valueKeys = new String[71];
    public static final int[][] table = new int[71][];
    /**
     * Slot 0 holds 0 rather than a drawable, so position i lines up with pirate i.
     */
    public static final int[] pirateImages = {
            0, R.drawable.pirate_1, R.drawable.pirate_2, R.drawable.pirate_3, R.drawable.pirate_4,
            R.drawable.pirate_5, R.drawable.pirate_6, R.drawable.pirate_7, R.drawable.pirate_8,
            R.drawable.pirate_9, R.drawable.pirate_10, R.drawable.pirate_11, R.drawable.pirate_12,
            R.drawable.pirate_13, R.drawable.pirate_14, R.drawable.pirate_15, R.drawable.pirate_16,
            R.drawable.pirate_17, R.drawable.pirate_18, R.drawable.pirate_19, R.drawable.pirate_20,
            R.drawable.pirate_21, R.drawable.pirate_22, R.drawable.pirate_23, R.drawable.pirate_24,
            R.drawable.pirate_25, R.drawable.pirate_26, R.drawable.pirate_27, R.drawable.pirate_28,
            R.drawable.pirate_29, R.drawable.pirate_30, R.drawable.pirate_31, R.drawable.pirate_32,
            R.drawable.pirate_33, R.drawable.pirate_34, R.drawable.pirate_35, R.drawable.pirate_36,
            R.drawable.pirate_37, R.drawable.pirate_38, R.drawable.pirate_39, R.drawable.pirate_40,
            R.drawable.pirate_41, R.drawable.pirate_42, R.drawable.pirate_43, R.drawable.pirate_44,
            R.drawable.pirate_45, R.drawable.pirate_46, R.drawable.pirate_47, R.drawable.pirate_48,
            R.drawable.pirate_49, R.drawable.pirate_50, R.drawable.pirate_51, R.drawable.pirate_52,
            R.drawable.pirate_53, R.drawable.pirate_54, R.drawable.pirate_55, R.drawable.pirate_56,
            R.drawable.pirate_57, R.drawable.pirate_58, R.drawable.pirate_59, R.drawable.pirate_60,
            R.drawable.pirate_61, R.drawable.pirate_62, R.drawable.pirate_63, R.drawable.pirate_64,
            R.drawable.pirate_65, R.drawable.pirate_66, R.drawable.pirate_67, R.drawable.pirate_68,
            R.drawable.pirate_69, R.drawable.pirate_70
    };

    static {
        // The loop includes index 0, so no slot of these arrays is left null even though counting
        // skips it.
        for (int i = 0; i <= 70; i++) {
            clearedKeys[i] = "PIRATE_CLEARED_" + i;
            levelKeys[i] = "PIRATE_LEVEL_" + i;
            valueKeys[i] = "PIRATE_VALUE_" + i;
            // The second value is ten times the index. For example, pirate 7 gets {7, 70}.
            table[i] = new int[]{i, 10 * i};
        }
    }

    /** The pirates the player has caught: those whose battle is won (cleared). */
    public static int getCaughtPirateCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        int count = 0;
        // Starts at 1, so slot 0 is never counted. A key never written reads as false, which gives
        // a result from 0 to 70.
        for (int i = 1; i <= 70; i++) {
            if (sp.getBoolean(clearedKeys[i], false)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The player's battle level: the catch-the-pirates tiers claimed so far (0 for a new game).
     */
    public static int getLevel(Context context) {
        // A save that has never stored this key reads as level 0.
        return context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("CATCH_PIRATES_LEVEL", 0);
    }
}
