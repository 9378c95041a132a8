package app.data;

/**
 * One day of the login-bonus calendar.
 */
public class BonusItem {
    public int type;
    public int amount;
}
