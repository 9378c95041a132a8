/*
 * Position and integer value come from the constructor, plus a visible flag that starts true.
 */
package app.data;

public class ScaleState {

    public float x;
    public float y;
    public int value;
    public boolean visible = true;

    public ScaleState(float x, float y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }
}
