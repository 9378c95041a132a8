package app.data;

/**
 * One particle of an effect view: its top-left position, rotation in degrees, alpha (0-255) and
 * scale. The view moves it frame by frame through these public fields.
 */
public class StarParticle {
    public int x;
    public int y;
    public int angle;
    public int alpha;
    public float scale;

    public StarParticle(int x, int y, int angle, int alpha, float scale) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.alpha = alpha;
        this.scale = scale;
    }
}
