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
    /** The shop's special-offer bubble shows, until the player opens the shop page. */
    public static boolean shopPageBadge = true;
    /** The news page is marked new, until the player opens it. */
    public static boolean newsPageBadge = true;
    /** The volumes of music and of sounds, 0 to 1, as USER_DATA keeps them. */
    public static float musicVolume = 0.8f;
    public static float soundVolume = 0.5f;
    /** The collection page is marked while this is set and differs from ArrayUtils.getItemCount. */
    public static int lastSpecialItem;
}
