/*
 * Turns an integer mission type code into a MissionInfo with localized title, button text, icon
 * and reward, all looked up through the given Context. The three shorter overloads fix
 * amountCurrent and installed in different ways and forward to createMissionInfoFull, which holds
 * the mapping. Reward amounts live in a separate table, getRewardAmount, which the builder
 * consults with the same code, so adding a type means adding a case in both switches.
 * getMissionKey maps a partly overlapping set of codes to string keys, and the builder does not
 * call it.
 */
package app.data;

import android.content.Context;

import com.dorlador.fl.R;

/**
 * Central helper for constructing MissionInfo instances.
 */
public class MissionFactory {

    /**
     * Forwards with installed false, so the claim text on types 102 to 107 is never chosen through
     * this overload.
     */
    public static MissionInfo createMissionInfo(Context ctx, int type, int amountCurrent, boolean enabled) {
        return createMissionInfoFull(ctx, type, amountCurrent, enabled, false);
    }

    /**
     * Passes amountCurrent 0 and installed false, so counter titles for types 1005 to 1024 are
     * formatted with 0 and types 102 to 107 get the download text.
     */
    public static MissionInfo createMissionInfoSimple(Context ctx, int type, boolean enabled) {
        return createMissionInfoFull(ctx, type, 0, enabled, false);
    }

    /**
     * installed is used only by types 102 to 107, where it picks between the claim and download
     * button texts. amountCurrent is 0 here.
     */
    public static MissionInfo createMissionInfoWithAction(Context ctx, int type, boolean enabled, boolean installed) {
        return createMissionInfoFull(ctx, type, 0, enabled, installed);
    }

    /**
     * Core builder: maps a mission type code to display strings, icon and reward.
     */
    public static MissionInfo createMissionInfoFull(Context ctx, int type, int amountCurrent,
            boolean enabled, boolean installed) {
        // A null Context yields null instead of a MissionInfo, because every string below is
        // resolved through it, so callers of any overload can get null back.
        if (ctx == null) {
            return null;
        }

        String title;
        String rewardText;
        String buttonText;
        // iconRes keeps 0 for codes the switch does not know, while title and buttonText are
        // assigned on every path, including default.
        int iconRes = 0;
        // The reward is read before the switch and does not depend on it, so an unknown code gets
        // 0 here and still produces a reward text below.
        int rewardAmount = getRewardAmount(type);

        // Codes fall into four groups: 1000 to 1024, whose button follows enabled; 102 to 107,
        // whose button follows installed; 999 for video; and everything else.
        switch (type) {
            case 1000:
                // Types 1000 to 1004 pass no format argument to the title, so amountCurrent has no
                // effect on them.
                title = ctx.getString(R.string.mission_daily_winning_5000);
                // For the 1000 to 1024 range, the button text depends only on enabled and never on
                // installed.
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_earn_gold;
                break;
            case 1001:
                title = ctx.getString(R.string.mission_daily_winning_20000);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_earn_gold;
                break;
            case 1002:
                title = ctx.getString(R.string.mission_daily_winning_50000);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_earn_gold;
                break;
            case 1003:
                title = ctx.getString(R.string.mission_daily_winning_100000);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_earn_gold;
                break;
            case 1004:
                title = ctx.getString(R.string.mission_daily_winning_500000);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_earn_gold;
                break;
            case 1005:
                // From 1005 on, amountCurrent is the title's format argument; for example,
                // amountCurrent 12 on type 1005 is substituted into the title resource, while the
                // overloads that fix it at 0 substitute 0.
                title = ctx.getString(R.string.mission_daily_scratched_card_50, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_scratched_card;
                break;
            case 1006:
                title = ctx.getString(R.string.mission_daily_scratched_card_100, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_scratched_card;
                break;
            case 1007:
                title = ctx.getString(R.string.mission_daily_scratched_card_250, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_scratched_card;
                break;
            case 1008:
                title = ctx.getString(R.string.mission_daily_scratched_card_500, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_scratched_card;
                break;
            case 1009:
                title = ctx.getString(R.string.mission_daily_scratched_card_1000, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_scratched_card;
                break;
            case 1010:
                title = ctx.getString(R.string.mission_catch_pirates_2, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1011:
                title = ctx.getString(R.string.mission_catch_pirates_5, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1012:
                title = ctx.getString(R.string.mission_catch_pirates_10, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1013:
                title = ctx.getString(R.string.mission_catch_pirates_15, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1014:
                title = ctx.getString(R.string.mission_catch_pirates_20, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1015:
                title = ctx.getString(R.string.mission_catch_pirates_25, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1016:
                title = ctx.getString(R.string.mission_catch_pirates_30, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1017:
                title = ctx.getString(R.string.mission_catch_pirates_35, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1018:
                title = ctx.getString(R.string.mission_catch_pirates_40, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1019:
                title = ctx.getString(R.string.mission_catch_pirates_45, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1020:
                title = ctx.getString(R.string.mission_catch_pirates_50, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1021:
                title = ctx.getString(R.string.mission_catch_pirates_55, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1022:
                title = ctx.getString(R.string.mission_catch_pirates_60, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1023:
                title = ctx.getString(R.string.mission_catch_pirates_65, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 1024:
                title = ctx.getString(R.string.mission_catch_pirates_70, amountCurrent);
                buttonText = ctx.getString(enabled ? R.string.button_claim_gift : R.string.button_unreach);
                iconRes = R.drawable.icon_mission_catch_pirate;
                break;
            case 102:
                title = ctx.getString(R.string.mission_ap_classic);
                // For types 102 to 107, the button depends on installed, not on enabled. enabled
                // is still stored on the result.
                buttonText = ctx.getString(installed ? R.string.button_claim_gift : R.string.button_download);
                iconRes = R.drawable.classic_icon;
                break;
            case 103:
                title = ctx.getString(R.string.mission_ap_lv2);
                buttonText = ctx.getString(installed ? R.string.button_claim_gift : R.string.button_download);
                iconRes = R.drawable.lv2_icon;
                break;
            case 104:
                title = ctx.getString(R.string.mission_ap_lv);
                buttonText = ctx.getString(installed ? R.string.button_claim_gift : R.string.button_download);
                iconRes = R.drawable.lv_icon;
                break;
            case 105:
                title = ctx.getString(R.string.mission_ap_evo);
                buttonText = ctx.getString(installed ? R.string.button_claim_gift : R.string.button_download);
                iconRes = R.drawable.evo_icon;
                break;
            case 106:
                title = ctx.getString(R.string.mission_ap_illustrator);
                buttonText = ctx.getString(installed ? R.string.button_claim_gift : R.string.button_download);
                iconRes = R.drawable.il_icon;
                break;
            case 107:
                title = ctx.getString(R.string.mission_ap_mahjong);
                buttonText = ctx.getString(installed ? R.string.button_claim_gift : R.string.button_download);
                iconRes = R.drawable.ny_icon;
                break;
            case 999:
                title = ctx.getString(R.string.mission_watch_video_clip);
                // Type 999 uses enabled to choose between the play-video and loading texts, so
                // enabled false shows loading here rather than the unreached text used for 1000 to
                // 1024.
                buttonText = ctx.getString(enabled ? R.string.button_play_video : R.string.button_loading);
                iconRes = R.drawable.icon_mission_reward_video;
                break;
            // Unknown codes still get a MissionInfo, not null, with null title and button text and
            // icon 0; for example, type 108 has a key in getMissionKey but lands here, with
            // rewardAmount 0.
            default:
                title = null;
                buttonText = null;
                iconRes = 0;
                break;
        }

        // The reward text is built after the switch for every code, formatting rewardAmount into
        // one resource; for type 1023 the argument is 100, and for an unknown code it is 0.
        rewardText = ctx.getString(R.string.mission_earn_ruby, rewardAmount);
        // The constructor takes type, then rewardAmount, then iconRes, then missionId, so the
        // literal 2 is stored as the info's type and the mission code goes into missionId, which
        // getMissionId later returns.
        return new MissionInfo(title, rewardText, buttonText, 2, rewardAmount, iconRes,
                type, enabled);
    }

    /**
     * Returns a fixed key for 102 to 110 and null for every other code, including 999 and the
     * whole 1000 to 1024 range; codes 108 to 110 appear here but not in createMissionInfoFull.
     */
    public static String getMissionKey(int type) {
        switch (type) {
            case 102:
                return "MISSION_AP_CLASSIC";
            case 103:
                return "MISSION_AP_LV2";
            case 104:
                return "MISSION_AP_LV";
            case 105:
                return "MISSION_AP_EVO";
            case 106:
                return "MISSION_AP_ILLUSTRATOR";
            case 107:
                return "MISSION_AP_NY";
            case 108:
                return "WIN_LEVEL";
            case 109:
                return "SCRATCHED_CARDS_LEVEL";
            case 110:
                return "CATCH_PIRATES_LEVEL";
            default:
                return null;
        }
    }

    /**
     * Returns the reward for a code and 0 for any code not listed; createMissionInfoFull calls it
     * for every code, so this table alone sets the reward shown for a type.
     */
    public static int getRewardAmount(int type) {
        switch (type) {
            case 1000:
                // Within 1000 to 1009 the values are 5, 2, 2, 5, 10, repeated for 1005 to 1009.
                return 5;
            case 1001:
                return 2;
            case 1002:
                return 2;
            case 1003:
                return 5;
            case 1004:
                return 10;
            case 1005:
                return 5;
            case 1006:
                return 2;
            case 1007:
                return 2;
            case 1008:
                return 5;
            case 1009:
                return 10;
            case 1010:
                return 10;
            case 1011:
                return 10;
            case 1012:
                return 10;
            case 1013:
                return 10;
            case 1014:
                return 10;
            case 1015:
                return 10;
            case 1016:
                return 10;
            case 1017:
                return 10;
            case 1018:
                // The 1010 to 1024 range stays at 10 up to 1017, then climbs 20, 20, 30, 40, 60,
                // 100, 200 through 1024.
                return 20;
            case 1019:
                return 20;
            case 1020:
                return 30;
            case 1021:
                return 40;
            case 1022:
                return 60;
            case 1023:
                return 100;
            case 1024:
                return 200;
            // Types 102 to 107 give between 15 and 50, and the installed flag does not change
            // these amounts.
            case 102:
                return 50;
            case 103:
                return 50;
            case 104:
                return 30;
            case 105:
                return 15;
            case 106:
                return 15;
            case 107:
                return 30;
            case 999:
                return 10;
            default:
                return 0;
        }
    }
}
