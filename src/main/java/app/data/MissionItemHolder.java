/*
 * Public view references for one mission list row, including a button and four text views; nothing
 * here assigns them, so each stays null until set.
 */
package app.data;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MissionItemHolder {
    public RelativeLayout root;
    public View divider;
    public ImageView icon;
    public TextView titleText;
    public TextView descriptionText;
    public TextView rewardText;
    public TextView statusText;
    public Button button;

}
