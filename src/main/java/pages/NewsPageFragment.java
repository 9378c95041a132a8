/*
 * Each show rebuilds the login bonus calendar and routes a leaderboard tap through this page's
 * onClick to the pager callback.
 */
package pages;

import android.view.View;

import com.dorlador.fl.R;
import com.dorlador.fl.widget.LoginBonusView;

/**
 * Page 1: this month's login bonus calendar and the leaderboard.
 */
public class NewsPageFragment extends LobbyPage implements View.OnClickListener {

    public NewsPageFragment() {
        super(R.layout.fragment_news_page);
    }

    @Override
    protected void show(View view) {
        ((LoginBonusView) view.findViewById(R.id.id_login_bonus_view)).setupBonusData();
        view.findViewById(R.id.id_page_leaderboard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the leaderboard view gets this listener, so any click here means the leaderboard.
        callback.onLeaderboard();
    }
}
