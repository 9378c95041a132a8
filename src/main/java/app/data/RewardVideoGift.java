package app.data;

/**
 * One gift of the rewarded-video rotation: type 80000 gold, 80001 rubies, 80003 lucky tickets,
 * 80004 super tickets, 80005 bombs; any other type gives `amount` scratchers of card `cardId`.
 */
public class RewardVideoGift {
    public int type;
    public int amount;
    public int cardId;

    public RewardVideoGift(int type, int amount, int cardId) {
        this.type = type;
        this.amount = amount;
        this.cardId = cardId;
    }
}
