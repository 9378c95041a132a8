package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.fl.R;

/**
 * The tip overlay: a coloured bubble with a message under the button that asked for it (above it
 * when there is no room below). The next tap anywhere closes it.
 */
public class GuildPanel extends RelativeLayout {

    private final TextView bubble;

    public GuildPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_guild_panel, this);
        bubble = findViewById(R.id.id_info_bubble);
        setVisibility(INVISIBLE);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setVisibility(INVISIBLE);
                return true;
            }
        });
    }

    /**
     * Where a tip for this view points: its centre x and bottom in window coordinates, its width
     * and its height.
     */
    public static int[] getAnchor(View view) {
        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        return new int[]{pos[0] + view.getWidth() / 2, pos[1] + view.getHeight(), view.getWidth(), view.getHeight()};
    }

    /** Shows the message on color, pointing at the anchor getAnchor gives (x, y, width, height). */
    public void showInfo(String message, int color, int x, int y, int width, int height) {
        bubble.setText(message);
        bubble.setBackgroundColor(color);
        int[] own = new int[2];
        getLocationInWindow(own);
        int panelWidth = getWidth();
        int panelHeight = getHeight();
        bubble.measure(MeasureSpec.makeMeasureSpec(panelWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.AT_MOST));
        int left = x - own[0] - bubble.getMeasuredWidth() / 2;
        int top = y - own[1];
        if (top + bubble.getMeasuredHeight() > panelHeight) {
            top -= height + bubble.getMeasuredHeight();
        }
        LayoutParams params = (LayoutParams) bubble.getLayoutParams();
        params.leftMargin = Math.max(0, Math.min(left, panelWidth - bubble.getMeasuredWidth()));
        params.topMargin = Math.max(0, top);
        bubble.setLayoutParams(params);
        setVisibility(VISIBLE);
    }
}
