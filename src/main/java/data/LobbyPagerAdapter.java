package data;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import battle.PirateInfo;
import pages.BonusPageFragment;
import pages.CollectionPageFragment;
import pages.LobbyPage;
import pages.NewsPageFragment;
import pages.ScratcherPageFragment;
import pages.ShopPageFragment;

/**
 * The lobby's five pages: shop (0), news (1), scratchers (2), collection (3) and bonus (4). They
 * are made at once, so getPage has each one before the pager shows it; a page the fragment manager
 * kept from an earlier run of the lobby takes the place of its new one when the pager shows it.
 * Each tells the lobby through the pager callback.
 */
public class LobbyPagerAdapter extends FragmentPagerAdapter {

    /** What the pages ask the lobby to do. */
    public interface PagerCallback {
        void onWatchVideo(String trigger);

        /** 333301 asks for a free spin for a video; a key that is no video key, a spin for rubies. */
        void onVideoRequest(int key);

        void onPotOfGold();

        /** banked: none of the card is left to play, so it is for sale; rare: it is locked. */
        void onCardSelected(boolean banked, boolean rare, String cardClass, int cardId);

        void onBonusChanged();

        void onNoCard();

        void onHourlyChest();

        void onLeaderboard();

        void onBuyCard(String cardClass, int cardId);

        void onShopItem(int itemId);

        void onShowInfo(String message, int color, int x, int y, int width, int height);

        void onCollectPotOfGold();

        void onCollectChest();

        void onShowPirate(PirateInfo pirate);

        void onCallPirate(PirateInfo pirate);

        void onShowRuby(int amount);

        void onNavigate(int page);

        void onWaitAd();
    }

    private PagerCallback callback;
    private final LobbyPage[] pages = {new ShopPageFragment(), new NewsPageFragment(), new ScratcherPageFragment(),
            new CollectionPageFragment(), new BonusPageFragment()};

    public LobbyPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setPagerCallback(PagerCallback callback) {
        this.callback = callback;
        for (LobbyPage page : pages) {
            page.callback = callback;
        }
    }

    public Fragment getPage(int index) {
        return pages[index];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LobbyPage page = (LobbyPage) super.instantiateItem(container, position);
        page.callback = callback;
        pages[position] = page;
        return page;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
