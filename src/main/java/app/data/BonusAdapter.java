/*
 * Turns a list of MissionInfo into mission rows for a list view, one row per entry, by inflating
 * or reusing a row and filling it from that entry. Rows keep their looked-up views in a holder
 * stored as the view tag. setItems and setItemCallback give the adapter its shared state, and
 * button taps go out only through the callback.
 */
package app.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlador.fl.R;

import java.util.List;

/**
 * The rows of the mission list: icon, title, reward and a button. A tap on the button tells the
 * callback the row's position, whether the mission is reached or not; the showcase checks.
 */
public class BonusAdapter extends BaseAdapter {

    public interface ItemCallback {
        void onItemClick(int pos);

        void onRewardUpdated(String items, int money, int point, int exp, int xp, int lucky);
    }

    private final Context context;
    private List<MissionInfo> items;
    private ItemCallback callback;

    public BonusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself; getCount and getView read it on each call, so the list view
     * shows changes only once it is told to redraw.
     */
    public void setItems(List<MissionInfo> items) {
        this.items = items;
    }

    public void setItemCallback(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Before setItems the adapter reports no rows, so the list asks for none.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MissionItemHolder holder;
        // A new row is inflated and its views looked up once into a holder kept as the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mission, parent, false);
            holder = new MissionItemHolder();
            holder.icon = convertView.findViewById(R.id.id_mission_icon);
            holder.titleText = convertView.findViewById(R.id.id_mission_title);
            holder.rewardText = convertView.findViewById(R.id.id_mission_reward);
            holder.button = convertView.findViewById(R.id.id_mission_button);
            convertView.setTag(holder);
        } else {
            holder = (MissionItemHolder) convertView.getTag();
        }
        MissionInfo info = items.get(position);
        // Every field is set again on each bind, because a recycled row still shows the previous
        // mission; a mission that is not enabled gets a half-transparent button.
        holder.icon.setImageResource(info.getIconRes());
        holder.titleText.setText(info.getTitle());
        holder.rewardText.setText(info.getRewardText());
        holder.button.setText(info.getButtonText());
        holder.button.setAlpha(info.isEnabled() ? 1f : 0.5f);
        // The listener is replaced on each bind so its captured position matches this row;
        // callback is read at click time, so one set later still applies.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
