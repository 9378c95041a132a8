package wheel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.fl.R;
import com.dorlador.fl.widget.GuildPanel;

import app.common.ClickTracker;
import app.common.FormatStrings;

/**
 * The twelve-slot lucky wheel: slots around a four-by-four board, a light that runs over them,
 * and in the middle the winnings, a start button and an info button. A spin of n steps lights the
 * current slot and the n - 1 after it, slowing down at the end, so it stops (n - 1) % 12 slots on
 * from where it stood; then the callback hears the target code and that slot. A spin is armed by
 * setup and again by spinTo. With input disabled the buttons are hidden and the armed spin starts
 * by itself once the wheel is on screen.
 */
public class LuckyWheelView extends RelativeLayout {

    public interface LuckyWheelCallback {
        void onShowInfo(int type, int x, int y, int width, int height);

        void onResult(int type, int code, int slotIndex);

        void onClose();

        /** Asked before each spin; false keeps the wheel still. */
        boolean start();
    }

    /** Board column and row of each slot, clockwise from the top-left corner. */
    private static final int[] COLUMNS = {0, 1, 2, 3, 3, 3, 3, 2, 1, 0, 0, 0};
    private static final int[] ROWS = {0, 0, 0, 0, 1, 2, 3, 3, 3, 3, 2, 1};

    private final View[] slotViews = new View[12];
    private final TextView winningText;
    private LuckyWheelCallback callback;
    private int type;
    private int targetCode;
    private int steps;
    private int current;
    /** Slots lit so far in this spin, counting the one it started on. */
    private int lit;
    private boolean armed;
    private boolean spinning;
    private boolean inputEnabled = true;

    public LuckyWheelView(Context context) {
        super(context);
        inflate(context, R.layout.widget_lucky_wheel, this);
        setClickable(true);
        winningText = findViewById(R.id.id_wheel_winning);
        RelativeLayout board = findViewById(R.id.id_wheel_board);
        int cell = getResources().getDimensionPixelSize(R.dimen.scale_70dp);
        for (int i = 0; i < 12; i++) {
            slotViews[i] = inflate(context, R.layout.widget_wheel_slot, null);
            LayoutParams params = new LayoutParams(cell, cell);
            params.leftMargin = COLUMNS[i] * cell;
            params.topMargin = ROWS[i] * cell;
            board.addView(slotViews[i], params);
        }
        findViewById(R.id.id_wheel_start_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spin();
            }
        });
        findViewById(R.id.id_wheel_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!spinning && callback != null) {
                    ClickTracker.playSound(ClickTracker.CLOSE);
                    callback.onClose();
                }
            }
        });
        findViewById(R.id.id_wheel_info_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    int[] anchor = GuildPanel.getAnchor(v);
                    callback.onShowInfo(type, anchor[0], anchor[1], anchor[2], anchor[3]);
                }
            }
        });
    }

    /**
     * Fills the twelve slots and arms a spin of steps to targetCode. The bet wheel (77772) shows
     * the winnings at stake, the lucky draw (77771) its title.
     */
    public void setup(int type, int winning, int targetCode, WheelSlot[] slots, int steps) {
        this.type = type;
        for (int i = 0; i < 12; i++) {
            View slot = slotViews[i];
            slot.setBackgroundResource(slots[i].backgroundRes);
            ((ImageView) slot.findViewById(R.id.id_wheel_slot_icon)).setImageResource(slots[i].iconRes);
            ((TextView) slot.findViewById(R.id.id_wheel_slot_label)).setText(slots[i].label);
            slot.findViewById(R.id.id_wheel_slot_rare).setVisibility(slots[i].highlighted ? VISIBLE : GONE);
        }
        ((TextView) findViewById(R.id.id_wheel_start_btn)).setText(type == 77772 ? R.string.wheel_bet : R.string.wheel_spin);
        if (type == 77772) {
            setTheWinning(winning);
        } else {
            winningText.setText(R.string.wheel_lucky_draw);
        }
        current = 0;
        light(current);
        spinTo(targetCode, steps);
    }

    public void setCallBack(LuckyWheelCallback callback) {
        this.callback = callback;
    }

    public void setTheWinning(int winning) {
        winningText.setText(String.format(FormatStrings.integerFormat, winning));
    }

    /** Arms the next spin: steps slots from the current one, reporting targetCode. */
    public void spinTo(int targetCode, int steps) {
        this.targetCode = targetCode;
        this.steps = steps;
        armed = true;
        findViewById(R.id.id_wheel_start_btn).setEnabled(true);
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        int visibility = enabled ? VISIBLE : GONE;
        findViewById(R.id.id_wheel_start_btn).setVisibility(visibility);
        findViewById(R.id.id_wheel_close_btn).setVisibility(visibility);
        findViewById(R.id.id_wheel_info_btn).setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inputEnabled) {
            post(new Runnable() {
                @Override
                public void run() {
                    spin();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        spinning = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /** Lights the next slot until the spin's steps are done, then reports. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (lit < steps) {
                current = (current + 1) % 12;
                light(current);
                lit++;
                int left = steps - lit;
                postDelayed(this, left > 12 ? 40 : 40 + (12 - left) * 30);
                return;
            }
            spinning = false;
            if (callback != null) {
                callback.onResult(type, targetCode, current);
            }
        }
    };

    private void spin() {
        if (spinning || !armed || callback == null || !callback.start()) {
            return;
        }
        ClickTracker.playSound(ClickTracker.soundLucky);
        armed = false;
        spinning = true;
        lit = 1;
        findViewById(R.id.id_wheel_start_btn).setEnabled(false);
        postDelayed(tick, 40);
    }

    private void light(int index) {
        for (int i = 0; i < 12; i++) {
            slotViews[i].findViewById(R.id.id_wheel_slot_light).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }
}
