/*
 * Abstract extension of Card for subclasses to complete: createCardView builds a CardDrawState
 * from a Context plus width and height, and the other methods report int, float and boolean
 * properties such as price and image resources.
 */
package app.card;

import android.content.Context;

import com.dorlador.fl.cardview.Card;

public abstract class CardViewFactory extends Card {
    public abstract CardDrawState createCardView(Context context, int width, int height);

    public abstract int getRevealPercent();

    public abstract boolean isPaidPerDay();

    public abstract boolean isRevealed();

    public abstract int getPrice();

    public abstract int getLayoutWidth();

    public abstract int getCoverImageRes();

    public abstract int getSnapImageRes();

    public abstract int getFinalImageRes();

    public abstract float getLineWidth();

    public abstract float getImageScale();

    public abstract int getWinCount();

}
