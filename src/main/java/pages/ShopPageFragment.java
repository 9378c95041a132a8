package pages;

import android.view.View;

import com.dorlador.fl.R;
import com.dorlador.fl.widget.ShopShowcase;

/** Page 0: the shop. */
public class ShopPageFragment extends LobbyPage {

    public ShopPageFragment() {
        super(R.layout.fragment_shop_page);
    }

    @Override
    protected void show(View view) {
        ShopShowcase showcase = (ShopShowcase) view;
        showcase.setCallBack(callback);
        showcase.refresh();
    }

    /** Scrolls to a part of the shop: 8000 gold, 8001 rubies, 8002 the hourly chest. */
    public void sendEvent(int event) {
        if (getView() != null) {
            ((ShopShowcase) getView()).sendEvent(event);
        }
    }

    /** The special offer ends in this many seconds. */
    public void updateTimer(int seconds) {
        if (getView() != null) {
            ((ShopShowcase) getView()).updateTimer(seconds);
        }
    }
}
