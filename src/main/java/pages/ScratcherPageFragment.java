package pages;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorlador.fl.R;
import com.dorlador.fl.widget.GuildPanel;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.TreeSet;

import app.card.CardRegistry;
import app.common.FormatStrings;
import app.common.ScratchGameStore;

/**
 * Page 2, where the lobby opens: the player's scratchers (those held and those unlocked) with the
 * count left of each, the hourly chest and the pot of gold with what is left of their time, and
 * the lucky spin, for a video while one is ready and for rubies otherwise.
 */
public class ScratcherPageFragment extends LobbyPage implements View.OnClickListener {

    /** The spin paid with rubies: any key that is not one of the video keys. */
    private static final int RUBY_SPIN = 0;
    private static final int[] BUTTON_IDS = {R.id.id_page_hourly_chest, R.id.id_page_hourly_collect, R.id.id_page_pot_of_gold,
            R.id.id_page_pot_collect, R.id.id_page_spin, R.id.id_page_info, R.id.id_page_empty};

    public ScratcherPageFragment() {
        super(R.layout.fragment_scratcher_page);
    }

    @Override
    protected void show(View view) {
        for (int id : BUTTON_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        ((TextView) view.findViewById(R.id.id_page_hourly_collect)).setText(R.string.page_collect);
        ((TextView) view.findViewById(R.id.id_page_pot_collect)).setText(R.string.page_collect);
        ((TextView) view.findViewById(R.id.id_page_spin)).setText(IronSource.isRewardedVideoAvailable()
                ? R.string.page_spin_video : R.string.page_spin_ruby);
        Context context = view.getContext();
        // The cards held and those unlocked, by id.
        TreeSet<Integer> ids = new TreeSet<>(ScratchGameStore.getMyCardMap(context).keySet());
        for (int id : ScratchGameStore.getUnlockedScratchers(context)) {
            if (id != 0) {
                ids.add(id);
            }
        }
        final ArrayList<Integer> cards = new ArrayList<>(ids);
        ArrayList<String> labels = new ArrayList<>();
        for (int id : cards) {
            labels.add(getString(R.string.page_card_count, cardName(id), ScratchGameStore.getMyCardValue(context, id)));
        }
        listCards(view, cards, labels, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                int cardId = cards.get(position);
                // A card none of which is left is for sale; none here is locked, as only those held
                // or unlocked are listed.
                callback.onCardSelected(ScratchGameStore.getMyCardValue(getContext(), cardId) <= 0, false,
                        CardRegistry.getCardNamesById().get(cardId), cardId);
            }
        });
    }

    /** The hourly chest fills again in this many seconds. */
    public void updateHourly(int secondsLeft) {
        setText(R.id.id_page_hourly_collect, FormatStrings.countdown(secondsLeft));
    }

    /** The pot of gold fills again in this many seconds. */
    public void updateFull(int secondsLeft) {
        setText(R.id.id_page_pot_collect, FormatStrings.countdown(secondsLeft));
    }

    private void setText(int id, String text) {
        if (getView() != null) {
            ((TextView) getView().findViewById(id)).setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_page_hourly_chest) {
            callback.onHourlyChest();
        } else if (id == R.id.id_page_hourly_collect) {
            callback.onCollectChest();
        } else if (id == R.id.id_page_pot_of_gold) {
            callback.onPotOfGold();
        } else if (id == R.id.id_page_pot_collect) {
            callback.onCollectPotOfGold();
        } else if (id == R.id.id_page_spin) {
            callback.onVideoRequest(IronSource.isRewardedVideoAvailable() ? 333301 : RUBY_SPIN);
        } else if (id == R.id.id_page_info) {
            int[] anchor = GuildPanel.getAnchor(v);
            callback.onShowInfo(getString(R.string.info_hourly_chest), 0xff8c5c14, anchor[0], anchor[1], anchor[2], anchor[3]);
        } else {
            callback.onNoCard();
        }
    }
}
