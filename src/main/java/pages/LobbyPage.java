package pages;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import com.dorlador.fl.R;

import app.card.CardRegistry;
import app.data.AppSettings;
import data.LobbyPagerAdapter;

/**
 * A page of the lobby's pager, on the background of the theme. It shows the player's save when
 * its view is made and on each refresh, and tells the lobby through the pager callback.
 */
public abstract class LobbyPage extends Fragment {

    /** The backgrounds of themes 1000, 1001 and 1002. */
    private static final int[] BACKGROUNDS = {0, R.drawable.bg_fragment_halloween, R.drawable.bg_fragment_xmas};

    public LobbyPagerAdapter.PagerCallback callback;

    protected LobbyPage(int layoutRes) {
        super(layoutRes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refresh();
    }

    /**
     * Shows the page as the save and the theme are now; nothing until its view is made. Tells
     * whether the page is in the lobby (added).
     */
    public boolean refresh() {
        View view = getView();
        if (view != null) {
            view.setBackgroundResource(BACKGROUNDS[AppSettings.theme - 1000]);
            show(view);
        }
        return isAdded();
    }

    protected abstract void show(View view);

    /** The card's name for the player, from its class: Card_Lucky_Red_7 is "Lucky Red 7". */
    static String cardName(int cardId) {
        String className = CardRegistry.getCardNamesById().get(cardId);
        return className.substring(className.lastIndexOf(".Card_") + 6).replace('_', ' ');
    }

    /**
     * Lists the cards in the page's list (id_page_cards), each with its picture and its label; a
     * tap hands the position to onTap.
     */
    static void listCards(View view, final List<Integer> cardIds, List<String> labels, AdapterView.OnItemClickListener onTap) {
        ListView list = view.findViewById(R.id.id_page_cards);
        list.setEmptyView(view.findViewById(R.id.id_page_empty));
        list.setAdapter(new ArrayAdapter<String>(view.getContext(), R.layout.item_page_card, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setCompoundDrawablesWithIntrinsicBounds(CardRegistry.getCardSnapMap().get(cardIds.get(position)), 0, 0, 0);
                return row;
            }
        });
        list.setOnItemClickListener(onTap);
    }
}
