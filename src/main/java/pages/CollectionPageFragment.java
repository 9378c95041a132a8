package pages;

import android.view.View;
import android.widget.AdapterView;

import com.dorlador.fl.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.card.CardRegistry;

/** Page 3: every scratcher of the game; a tap offers to buy it. */
public class CollectionPageFragment extends LobbyPage {

    public CollectionPageFragment() {
        super(R.layout.fragment_collection_page);
    }

    @Override
    protected void show(View view) {
        final ArrayList<Integer> cards = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // The cards that have a picture are the ones the game has.
        for (Map.Entry<Integer, Integer> card : new TreeMap<>(CardRegistry.getCardSnapMap()).entrySet()) {
            if (card.getValue() != 0) {
                cards.add(card.getKey());
                labels.add(cardName(card.getKey()));
            }
        }
        listCards(view, cards, labels, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                callback.onBuyCard(CardRegistry.getCardNamesById().get(cards.get(position)), cards.get(position));
            }
        });
    }
}
