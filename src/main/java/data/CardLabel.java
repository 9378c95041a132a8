package data;

import app.data.ScaleState;

/**
 * A value marked at a point of a card (a revealed letter or level): x, y and the value.
 */
public class CardLabel extends ScaleState {

    public CardLabel(float x, float y, int value) {
        super(x, y, value);
    }
}
