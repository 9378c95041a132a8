package app.data;

/**
 * visible is not a constructor parameter and starts true for every new instance.
 */
public class ScaleState {

    public float scaleX;
    public float scaleY;
    public int duration;
    public boolean visible = true;

    /**
     * Stores the values as given, with no range check.
     */
    public ScaleState(float scaleX, float scaleY, int duration) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.duration = duration;
    }
}
