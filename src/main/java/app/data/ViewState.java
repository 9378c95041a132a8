/*
 * Public fields only, with no methods; ints start at 0, booleans false and strings null until a
 * caller writes them.
 */
package app.data;

/**
 * Mutable state values.
 */
public class ViewState {

    public int widthPx;
    public int heightPx;
    public String caption;
    public int count;
    public int position;
    public boolean focused;
    public boolean pressed;
    public boolean loading;
    public int level;
    public String primaryText;
    public String secondaryText;
    public boolean selected;
    public String label;
    public boolean active;
}
