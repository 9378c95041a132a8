package app.data;

/**
 * The rewarded-video gifts, in the order the player receives them.
 */
public class GiftTable {
    public static final RewardVideoGift[] gifts = {
            new RewardVideoGift(80000, 100, 0),
            new RewardVideoGift(80001, 5, 0),
            new RewardVideoGift(80003, 1, 0),
            new RewardVideoGift(80002, 3, 2025),
            new RewardVideoGift(80005, 1, 0),
            new RewardVideoGift(80004, 1, 0),
    };
}
