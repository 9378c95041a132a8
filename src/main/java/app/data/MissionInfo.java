/*
 * Value object for one mission row, filled once through the eight-argument constructor; afterwards
 * only the button text and the enabled flag can change, through their setters.
 */
package app.data;

public class MissionInfo {
    private String title;
    private String buttonText;
    private int rewardAmount;
    private String rewardText;
    private int type;
    private boolean enabled;
    /**
     * When MissionFactory builds the object, this holds the mission type code, while the type
     * field gets a fixed 2.
     */
    private int missionId;
    private int iconRes;

    /**
     * Leaves every string null, every int 0 and enabled false.
     */
    public MissionInfo() {
    }

    /**
     * Parameter order is not the field order: type comes before rewardAmount, and missionId comes
     * after iconRes.
     */
    public MissionInfo(String title, String rewardText, String buttonText,
                       int type, int rewardAmount, int iconRes, int missionId, boolean enabled) {
        super();
        this.title = title;
        this.rewardText = rewardText;
        this.buttonText = buttonText;
        this.type = type;
        this.rewardAmount = rewardAmount;
        this.iconRes = iconRes;
        this.missionId = missionId;
        this.enabled = enabled;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getMissionId() {
        return missionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardText() {
        return rewardText;
    }


}
