package app.card;

import android.content.Context;

import com.dorlador.fl.cardview.Card;

public abstract class CardViewFactory extends Card {
    public abstract CardDrawState createCardView(Context context, int width, int height);

    public abstract int getColumnCount();

    public abstract boolean isScratchable();

    public abstract boolean isRevealed();

    public abstract int getMatchCount();

    public abstract int getPadding();

    public abstract int getSymbolCount();

    public abstract int getPrizeCount();

    public abstract int getRowCount();

    public abstract float getAlpha();

    public abstract float getScale();

    public abstract int getWinCount();

}
