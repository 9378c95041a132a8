package battle;

import android.content.Context;

import com.dorlador.fl.R;

/**
 * One of the 70 pirates of the battles (its id is the maker id the battle is started with) and
 * its level in the player's save.
 */
public class PirateInfo {
    private final int makerId;
    private final int level;

    public PirateInfo(Context context, int makerId) {
        this.makerId = makerId;
        level = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt(BattleTables.levelKeys[makerId], 1);
    }

    public int getMakerId() {
        return makerId;
    }

    public int getLevel() {
        return level;
    }

    /** Every pirate goes by the same name; its level tells it apart. */
    public int getNameResId() {
        return R.string.pirate_name;
    }
}
