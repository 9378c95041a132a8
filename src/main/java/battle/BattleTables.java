package battle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The 70 pirates of the battles: the USER_DATA keys of each pirate's state (index 1..70; index 0
 * is unused) and its table row {pirate, starting value}.
 */
public class BattleTables {
    public static final String[] clearedKeys = new String[71];
    public static final String[] levelKeys = new String[71];
    public static final String[] valueKeys = new String[71];
    public static final int[][] table = new int[71][];

    static {
        for (int i = 0; i <= 70; i++) {
            clearedKeys[i] = "PIRATE_CLEARED_" + i;
            levelKeys[i] = "PIRATE_LEVEL_" + i;
            valueKeys[i] = "PIRATE_VALUE_" + i;
            table[i] = new int[]{i, 10 * i};
        }
    }

    /** The pirates the player has caught: those whose battle is won (cleared). */
    public static int getCaughtPirateCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        int count = 0;
        for (int i = 1; i <= 70; i++) {
            if (sp.getBoolean(clearedKeys[i], false)) {
                count++;
            }
        }
        return count;
    }
}
