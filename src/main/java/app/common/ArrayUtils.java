package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.card.CardItem;

import app.data.BonusItem;
import app.shop.ShopItems;
import battle.BattleTables;

/**
 * The scratch room's per-card tables and rules: each card's prizes (prize 1 is the largest) and
 * which of them are paid per day, the special offers (a card bought with a fixed prize) with their
 * SKUs and prices, the difficulty of the next card, the pirate that may hide on a card, the quote
 * shown after a card, and the login-bonus calendar. Card ids are 2001 + the card's index in
 * CardRegistry.CARD_NAMES.
 */
public class ArrayUtils {

    /** The sku_tip_N price steps, in the order of ShopItems.itemLabel1..19 (ids 30001..30019). */
    private static final int[] TIP_PRICES = {1, 2, 3, 4, 5, 6, 8, 10, 12, 15, 20, 25, 30, 35, 50, 60, 65, 100, 200};
    /** Gold a special offer gives per step of its price. */
    private static final int GOLD_PER_PRICE_STEP = 1000;

    private static ArrayList<CardItem> cardLayout;
    private static int prizeEvent;

    /** Forgets the last card's layout and prize event; the scratch room starts with it. */
    public static void reset() {
        cardLayout = null;
        prizeEvent = 0;
    }

    public static void setCardLayout(ArrayList<CardItem> layers) {
        cardLayout = layers;
    }

    public static void setPrizeEvent(int prizeId) {
        prizeEvent = prizeId;
    }

    /**
     * The card's prizes, largest first, as its odds tables pay them (all tables together, at most
     * 16). A card whose tables are still empty has none.
     */
    public static int[] getPrizeValues(int cardId) {
        switch (cardId) {
            case 2002: // Lucky_Numbers
                return new int[]{20000, 1000, 200, 100, 50, 20, 10, 4, 2};
            case 2004: // Kings_Ransom
                return new int[]{250000, 10000, 2000, 500, 100, 50, 20, 10, 5};
            case 2005: // Flamingo
                return new int[]{250000, 10000, 2000, 500, 100, 50, 20, 10, 5};
            case 2006: // Casino
                return new int[]{200000, 10000, 5000, 1000, 500, 100, 50, 20, 10, 5};
            case 2007: // 20k_aDay
                return new int[]{1200000, 180000, 30000, 1000, 300, 100, 50, 20, 10};
            case 2008: // Lucky_Red_7
                return new int[]{200000, 10000, 7000, 1000, 500, 200, 100, 50, 20, 10};
            case 2009: // 2m_Gold_Rush
                return new int[]{2000000, 10000, 1000, 300, 100, 50, 20, 10};
            case 2010: // Lotomoney
                return new int[]{200000, 20000, 1000, 500, 200, 100, 50, 40, 20};
            case 2011: // Flamingo_Fortune
                return new int[]{100000, 10000, 1000, 500, 200, 100, 50, 40, 20};
            case 2012: // Lucky_50000_aDay
                return new int[]{3000000, 600000, 10000, 1000, 500, 200, 100, 40, 20};
            case 2013: // Jewel7
                return new int[]{277777, 10000, 5000, 1000, 500, 100, 50, 40, 30, 20};
            case 2014: // 100x_The_Cash
                return new int[]{100000, 5000, 1000, 500, 250, 150, 100, 50, 45};
            case 2015: // Fantastic_Cash
                return new int[]{100000, 10000, 1000, 500, 200, 100, 50, 25};
            case 2016: // Millionaires
                return new int[]{1000000, 100000, 5000, 1000, 500, 200, 150, 100, 50};
            case 2017: // Pinball2
                return new int[]{100000, 10000, 2000, 1000, 200, 150, 100, 50, 20, 10};
            case 2018: // 10_Million
                return new int[]{10000000, 10000, 1000, 500, 250, 100, 50, 30};
            case 2019: // 10x_Texas
                return new int[]{100000, 10000, 1000, 500, 250, 100, 50, 40, 20};
            case 2020: // 7_11_21
                return new int[]{2100, 100, 60, 20, 10, 5, 2, 1};
            case 2021: // Black_Jack
                return new int[]{1000, 500, 200, 100, 60, 20, 10, 4, 2};
            case 2022: // Did_I_Win
                return new int[]{30000, 1000, 400, 100, 70, 40, 20, 10, 7, 4, 3, 2};
            case 2023: // Holiday_Doubler
                return new int[]{30000, 1000, 200, 100, 50, 20, 10, 4, 2};
            case 2024: // Neon
                return new int[]{30000, 1500, 300, 100, 50, 20, 10, 4, 2};
            case 2025: // Winner_Chicken
                return new int[]{5000, 500, 100, 50, 20, 10, 5, 2, 1};
            case 2026: // Double_Cherry
                return new int[]{2000, 120, 60, 30, 20, 15, 10, 6, 5, 3, 2, 1};
            case 2029: // Match_3_Tripler
                return new int[]{1000, 100, 50, 20, 10, 5, 3, 2, 1};
            case 2030: // Rapid_Refund
                return new int[]{3000, 1000, 100, 50, 30, 10, 5, 2, 1};
            case 2031: // Lucky_Gems
                return new int[]{250000, 10000, 1000, 200, 100, 40, 20, 10, 5, 3};
            case 2032: // Sapphire
                return new int[]{70000, 7000, 1000, 200, 100, 60, 30, 15, 6, 3};
            case 2033: // 4_Million
                return new int[]{4000000, 10000, 1000, 500, 200, 100, 80, 40};
            case 2034: // 200_aDay
                return new int[]{12000, 1000, 500, 100, 50, 10, 5, 2, 1};
            case 2035: // 400_aDay
                return new int[]{24000, 5000, 2500, 1000, 500, 100, 50, 20, 10, 4, 2};
            case 2036: // 500_aDay
                return new int[]{30000, 1000, 500, 200, 100, 50, 20, 10, 6, 3};
            case 2037: // 750_aDay
                return new int[]{45000, 1000, 500, 100, 50, 20, 10, 5};
            case 2038: // 70000_aDay
                return new int[]{4200000, 10000, 1000, 500, 250, 100, 50, 25};
            case 2039: // 100_Frenzy
                return new int[]{50000, 1000, 100, 50, 20, 10, 5, 4, 2};
            case 2040: // Lucky_Horseshoes
                return new int[]{5000, 200, 100, 50, 20, 10, 5, 2, 1};
            case 2042: // UFO
                return new int[]{60000, 10000, 5000, 2000, 300, 100, 60, 30, 12, 6, 3};
            case 2043: // Money_Multiplier
                return new int[]{100000, 10000, 1000, 500, 100, 50, 20, 10, 5};
            case 2044: // Poker_Night
                return new int[]{75000, 5000, 1000, 500, 100, 50, 20, 10, 5};
            case 2046: // Crossway_Money
                return new int[]{60000, 1000, 100, 50, 30, 20, 15, 10, 5, 3};
            case 2048: // Deluxe_Cashword
                return new int[]{75000, 5000, 500, 250, 100, 50, 30, 20, 15, 10, 5};
            case 2049: // Cherry_Crossword
                return new int[]{125000, 5000, 500, 100, 50, 25, 20, 15, 10, 5, 3};
            case 2051: // Bricko
                return new int[]{60000, 20000, 1000, 500, 200, 100, 50, 20, 10, 3};
            case 2052: // Match_3_Tripler2
                return new int[]{75000, 3000, 1000, 300, 100, 90, 60, 50, 30, 15, 10, 9, 5, 3};
            case 2054: // Roulette
                return new int[]{250000, 10000, 5000, 1000, 500, 100, 50, 20, 10, 5};
            case 2057: // Buried_Treasure
                return new int[]{275000, 10000, 1000, 500, 100, 40, 20, 10, 5, 3};
            default:
                return new int[0];
        }
    }

    /** Whether the card pays this amount per day (amount / 60 each day), as its isPaidPerDay says. */
    private static boolean isPerDay(int cardId, int amount) {
        switch (cardId) {
            case 2007: // 20k_aDay
                return amount == 1200000 || amount == 180000 || amount == 30000;
            case 2012: // Lucky_50000_aDay
                return amount == 3000000 || amount == 600000;
            case 2034: // 200_aDay
                return amount == 12000;
            case 2035: // 400_aDay
                return amount == 24000;
            case 2036: // 500_aDay
                return amount == 30000;
            case 2037: // 750_aDay
                return amount == 45000;
            case 2038: // 70000_aDay
                return amount == 4200000;
            default:
                return false;
        }
    }

    /** One flag per prize of getPrizeValues: true for a per-day prize. */
    public static boolean[] getPerDayFlags(int cardId) {
        int[] prizes = getPrizeValues(cardId);
        boolean[] flags = new boolean[prizes.length];
        for (int i = 0; i < prizes.length; i++) {
            flags[i] = isPerDay(cardId, prizes[i]);
        }
        return flags;
    }

    /**
     * The prize number of a winning: its place in getPrizeValues counted from 1, plus 100 for a
     * per-day prize; -1 when the card has no such prize (a losing card among them).
     */
    public static int getPrizeId(int cardId, int winning) {
        int[] prizes = getPrizeValues(cardId);
        for (int i = 0; i < prizes.length; i++) {
            if (prizes[i] == winning) {
                return (isPerDay(cardId, winning) ? 101 : 1) + i;
            }
        }
        return -1;
    }

    /**
     * The fixed prizes of the card's special offers (the jackpot, second and third prize cards
     * 7775, 7776, 7777), as the card builds them; all 0 for a card without offers.
     */
    public static int[] getCardPrizes(int cardId) {
        switch (cardId) {
            case 2002: return new int[]{20000, 1000, 200};     // Lucky_Numbers
            case 2004: return new int[]{250000, 10000, 2000};  // Kings_Ransom
            case 2005: return new int[]{250000, 10000, 2000};  // Flamingo
            case 2006: return new int[]{200000, 10000, 5000};  // Casino
            case 2008: return new int[]{200000, 10000, 7000};  // Lucky_Red_7
            case 2013: return new int[]{277777, 10000, 5000};  // Jewel7
            case 2017: return new int[]{100000, 1000, 200};    // Pinball2
            case 2020: return new int[]{2100, 100, 60};        // 7_11_21
            case 2021: return new int[]{1000, 100, 60};        // Black_Jack
            case 2022: return new int[]{30000, 1000, 400};     // Did_I_Win
            case 2023: return new int[]{30000, 1000, 200};     // Holiday_Doubler
            case 2024: return new int[]{30000, 1500, 300};     // Neon
            case 2025: return new int[]{5000, 100, 50};        // Winner_Chicken
            case 2026: return new int[]{2000, 120, 60};        // Double_Cherry
            case 2029: return new int[]{1000, 100, 50};        // Match_3_Tripler
            case 2030: return new int[]{3000, 100, 30};        // Rapid_Refund
            case 2031: return new int[]{250000, 10000, 1000};  // Lucky_Gems
            case 2032: return new int[]{70000, 7000, 1000};    // Sapphire
            case 2039: return new int[]{50000, 1000, 100};     // 100_Frenzy
            case 2040: return new int[]{5000, 200, 100};       // Lucky_Horseshoes
            case 2042: return new int[]{60000, 10000, 2000};   // UFO
            case 2043: return new int[]{100000, 1000, 500};    // Money_Multiplier
            case 2044: return new int[]{75000, 5000, 1000};    // Poker_Night
            case 2046: return new int[]{60000, 1000, 100};     // Crossway_Money
            case 2048: return new int[]{75000, 5000, 500};     // Deluxe_Cashword
            case 2049: return new int[]{125000, 5000, 500};    // Cherry_Crossword
            case 2051: return new int[]{60000, 20000, 500};    // Bricko
            case 2052: return new int[]{75000, 3000, 1000};    // Match_3_Tripler2
            case 2054: return new int[]{250000, 10000, 5000};  // Roulette
            case 2057: return new int[]{275000, 10000, 1000};  // Buried_Treasure
            default: return new int[]{0, 0, 0};
        }
    }

    public static boolean hasSpecialOffer(int cardId) {
        return getCardPrizes(cardId)[0] > 0;
    }

    /**
     * The price step of an offer: the cheapest that covers the prize at 1000 gold a step. For
     * example 30000 costs step 30, 1500 step 2, and anything past 200000 the top step.
     */
    private static int priceStep(int prize) {
        for (int i = 0; i < TIP_PRICES.length; i++) {
            if (prize <= TIP_PRICES[i] * GOLD_PER_PRICE_STEP) {
                return i;
            }
        }
        return TIP_PRICES.length - 1;
    }

    /** The SKU that buys the offer of this prize, for example "sku_tip_30" for 30000. */
    public static String getSkuId(int prize) {
        return "sku_tip_" + TIP_PRICES[priceStep(prize)];
    }

    /** The store's price label of that SKU. */
    public static String getPrice(int prize) {
        return ShopItems.getItemLabel(30001 + priceStep(prize));
    }

    /**
     * The mode the next card is built with: a player's first 20 cards redraw their losses (3),
     * later cards are drawn as they fall (0).
     */
    public static int getDifficulty(int cardsScratched) {
        return cardsScratched < 20 ? 3 : 0;
    }

    /**
     * Whether a pirate hides on this card: 5 in 100, one more for each battle level, at most 20.
     * Every card is alike.
     */
    public static boolean canCatchPirate(int cardId, int levelCode) {
        return ScratchGameStore.random.nextInt(100) < Math.min(5 + levelCode, 20);
    }

    /** The rubies it costs to call a pirate of this level to a battle: 10 a level. */
    public static int costForLevel(int level) {
        return 10 * level;
    }

    /** How many different scratchers the player holds. */
    public static int getItemCount(Context context) {
        return ScratchGameStore.getMyCardMap(context).size();
    }

    /** A random pirate (1..70) the player has not cleared yet, or -1 when all are cleared. */
    public static int pickPirate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        int[] open = new int[70];
        int count = 0;
        for (int i = 1; i <= 70; i++) {
            if (!sp.getBoolean(BattleTables.clearedKeys[i], false)) {
                open[count++] = i;
            }
        }
        return count == 0 ? -1 : open[ScratchGameStore.random.nextInt(count)];
    }

    /**
     * A quote for the card, picked from the winning or the losing ones. A quote starting with '#'
     * is shown below the card. A card with a pirate shows the pirate instead and gets none.
     */
    public static String getCardQuote(Context context, int cardId, int winCount, boolean luckyBonus) {
        if (luckyBonus) {
            return "";
        }
        String[] quotes = context.getResources().getStringArray(winCount > 0 ? R.array.quotes_win : R.array.quotes_lose);
        return quotes[ScratchGameStore.random.nextInt(quotes.length)];
    }

    /**
     * This month's login bonus, day by day: every fifth day gives rubies (5 on day 5, 10 on day
     * 10 ...), the other days gold (100 in days 1-4, 200 in days 6-9 ...).
     */
    public static void fillBonusItems(BonusItem[] items) {
        for (int i = 0; i < items.length; i++) {
            if (i % 5 == 4) {
                items[i].type = 7777771;
                items[i].amount = 5 * (i / 5 + 1);
            } else {
                items[i].type = 7777770;
                items[i].amount = 100 * (i / 5 + 1);
            }
        }
    }
}
