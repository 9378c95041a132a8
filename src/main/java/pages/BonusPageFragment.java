package pages;

import android.view.View;

import com.dorlador.fl.R;
import com.dorlador.fl.widget.BonusShowcase;

/**
 * Page 4: the missions. Their first row plays a video for rubies while one is ready; a tap on it
 * before then waits for one.
 */
public class BonusPageFragment extends LobbyPage implements BonusShowcase.BonusCallback {

    /** A video is ready to play, as setVideoAvailable last said. */
    public boolean adShown;

    public BonusPageFragment() {
        super(R.layout.fragment_bonus_page);
    }

    @Override
    protected void show(View view) {
        BonusShowcase showcase = (BonusShowcase) view;
        showcase.setCallBack(this);
        showcase.applyDefaultTheme();
        showcase.setVideoReady(adShown);
        showcase.refreshItems(false);
    }

    public void setVideoAvailable(boolean available) {
        adShown = available;
        if (getView() != null) {
            ((BonusShowcase) getView()).setVideoReady(available);
        }
    }

    @Override
    public void onPageSelected(String item) {
        if (adShown) {
            callback.onWatchVideo(item);
        } else {
            callback.onWaitAd();
        }
    }

    @Override
    public void onRewardUpdated(String items, int money, int points, int exp, int XP, int lucky) {
    }

    @Override
    public void onItemInfo(int amount) {
        callback.onShowRuby(amount);
    }

    @Override
    public void onItemClaimed(int id) {
    }

    @Override
    public void onRefresh() {
        callback.onBonusChanged();
    }
}
