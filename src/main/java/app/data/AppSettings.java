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
    /** Sound and music are off. */
    public static boolean muted = false;
    /** The look of the screens: 1000 normal, 1001 Halloween, 1002 Christmas. */
    public static int theme = 1000;
}
