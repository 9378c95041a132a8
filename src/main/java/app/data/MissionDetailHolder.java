/*
 * Public view references for a mission detail layout, with two root layouts, paired icons and
 * dividers, and a container; nothing here assigns them, so each field stays null until set.
 */
package app.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MissionDetailHolder {
    public RelativeLayout root;
    public RelativeLayout secondaryRoot;

    public ImageView icon;
    public ImageView badge;

    public TextView titleText;
    public TextView valueText;

    public View divider;


    public LinearLayout container;

    public ImageView leftIcon;
    public View topDivider;
    public ImageView rightIcon;
    public View bottomDivider;

}
