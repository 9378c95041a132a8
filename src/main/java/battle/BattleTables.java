package battle;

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
}
