package app.card;

import android.graphics.Path;

import java.util.ArrayList;

import app.data.ScaleState;

public class CardDrawState {
    public boolean scratched;
    public boolean enabled;
    public boolean visible;
    public int count;
    public ArrayList<Path> paths = null;
    public int shadowColor = -287965184;
    public ArrayList<CardItem> layers = new ArrayList();
    public ArrayList<ScaleState> shapes = new ArrayList();
    /** The card's cell layout, kept by ArrayUtils.setCardLayout; no card fills it yet. */
    public int[] cells;

    public CardDrawState() {}

    public void setVisible(boolean val) {
        visible = val;
    }

    public void setScratched(boolean val) {
        scratched = val;
    }

    public void setCount(int val) {
        count = val;
    }

    public void setPaths(ArrayList<Path> val) {
        paths = val;
    }
}
