package wheel;

/**
 * One of the lucky wheel's twelve slots: its background and icon, the label under the icon, the
 * winnings multiplier of a bet slot, and whether it stands out as a rare prize.
 */
public class WheelSlot {
    public int backgroundRes;
    public int iconRes;
    public String label;
    public float multiplier;
    public boolean highlighted;
}
