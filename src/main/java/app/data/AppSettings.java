package app.data;

/**
 * The settings switches as the running game sees them; ScratchGameStore keeps them in USER_DATA.
 */
public class AppSettings {
    public static boolean vibrationOn = false;
    public static boolean scratchEffectOn = true;
    public static boolean autoMarkOn = true;
    public static boolean notificationOn = true;
    public static boolean quotesOn = true;
}
