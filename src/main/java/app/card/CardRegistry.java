/*
 * Static catalog of cards kept as parallel arrays: index i of CARD_NAMES, CARD_IDS, CARD_INFO_RES,
 * CARD_PRICES and CARD_SNAP_RES all describe the same card. Each getter builds a HashMap keyed by
 * the ids in CARD_IDS, paired with one of the other arrays, on its first call. It caches that map
 * in a static field and hands the same instance back afterwards. A lookup therefore goes from id
 * to index to value; for example, id 2002 sits at index 1 and maps to price 2. Adding, removing or
 * reordering a card means editing every array at the same position.
 */
package app.card;

import com.dorlador.fl.R;

import java.util.HashMap;

public class CardRegistry {
    /**
     * Fully qualified class names, one per card; position i pairs with CARD_IDS[i], so this array
     * and CARD_IDS must keep the same length and order for getCardNamesById to line up.
     */
    public static final String[] CARD_NAMES = {
            "com.dorlador.fl.cardview.Card_Loteria",
            "com.dorlador.fl.cardview.Card_Lucky_Numbers",
            "com.dorlador.fl.cardview.Card_Tic_Tac_Toe",
            "com.dorlador.fl.cardview.Card_Kings_Ransom",
            "com.dorlador.fl.cardview.Card_Flamingo",
            "com.dorlador.fl.cardview.Card_Casino",
            "com.dorlador.fl.cardview.Card_20k_aDay",
            "com.dorlador.fl.cardview.Card_Lucky_Red_7",
            "com.dorlador.fl.cardview.Card_2m_Gold_Rush",
            "com.dorlador.fl.cardview.Card_Lotomoney",
            "com.dorlador.fl.cardview.Card_Flamingo_Fortune",
            "com.dorlador.fl.cardview.Card_Lucky_50000_aDay",
            "com.dorlador.fl.cardview.Card_Jewel7",
            "com.dorlador.fl.cardview.Card_100x_The_Cash",
            "com.dorlador.fl.cardview.Card_Fantastic_Cash",
            "com.dorlador.fl.cardview.Card_Millionaires",
            "com.dorlador.fl.cardview.Card_Pinball2",
            "com.dorlador.fl.cardview.Card_10_Million",
            "com.dorlador.fl.cardview.Card_10x_Texas",
            "com.dorlador.fl.cardview.Card_7_11_21",
            "com.dorlador.fl.cardview.Card_Black_Jack",
            "com.dorlador.fl.cardview.Card_Did_I_Win",
            "com.dorlador.fl.cardview.Card_Holiday_Doubler",
            "com.dorlador.fl.cardview.Card_Neon",
            "com.dorlador.fl.cardview.Card_Winner_Chicken",
            "com.dorlador.fl.cardview.Card_Double_Cherry",
            "com.dorlador.fl.cardview.Card_Vegas_Slots",
            "com.dorlador.fl.cardview.Card_Fortune_Wheel",
            "com.dorlador.fl.cardview.Card_Match_3_Tripler",
            "com.dorlador.fl.cardview.Card_Rapid_Refund",
            "com.dorlador.fl.cardview.Card_Lucky_Gems",
            "com.dorlador.fl.cardview.Card_Sapphire",
            "com.dorlador.fl.cardview.Card_4_Million",
            "com.dorlador.fl.cardview.Card_200_aDay",
            "com.dorlador.fl.cardview.Card_400_aDay",
            "com.dorlador.fl.cardview.Card_500_aDay",
            "com.dorlador.fl.cardview.Card_750_aDay",
            "com.dorlador.fl.cardview.Card_70000_aDay",
            "com.dorlador.fl.cardview.Card_100_Frenzy",
            "com.dorlador.fl.cardview.Card_Lucky_Horseshoes",
            "com.dorlador.fl.cardview.Card_Frog_Jump",
            "com.dorlador.fl.cardview.Card_UFO",
            "com.dorlador.fl.cardview.Card_Money_Multiplier",
            "com.dorlador.fl.cardview.Card_Poker_Night",
            "com.dorlador.fl.cardview.Card_Crossword",
            "com.dorlador.fl.cardview.Card_Crossway_Money",
            "com.dorlador.fl.cardview.Card_Loose_Change",
            "com.dorlador.fl.cardview.Card_Deluxe_Cashword",
            "com.dorlador.fl.cardview.Card_Cherry_Crossword",
            "com.dorlador.fl.cardview.Card_Scratcher",
            "com.dorlador.fl.cardview.Card_Bricko",
            "com.dorlador.fl.cardview.Card_Match_3_Tripler2",
            "com.dorlador.fl.cardview.Card_Lucky_7_Cashword",
            "com.dorlador.fl.cardview.Card_Roulette",
            "com.dorlador.fl.cardview.Card_Bingo2",
            "com.dorlador.fl.cardview.Card_Poker_Cash",
            "com.dorlador.fl.cardview.Card_Buried_Treasure",
            "com.dorlador.fl.cardview.Card_Crossword_VIP"
    };
    /**
     * Cache for getCardNamesById, null until its first call; afterwards every caller gets this
     * same mutable map, so a put by one caller is seen by all later callers.
     */
    private static HashMap<Integer, String> cardNamesById = null;

    /**
     * Card ids, currently 2001 plus the index (2001 at index 0 through 2058 at index 57); every
     * map here uses them as keys, and because they are all distinct, no put overwrites an earlier
     * one.
     */
    public static final int[] CARD_IDS = {
            2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009, 2010,
            2011, 2012, 2013, 2014, 2015, 2016, 2017, 2018, 2019, 2020,
            2021, 2022, 2023, 2024, 2025, 2026, 2027, 2028, 2029, 2030,
            2031, 2032, 2033, 2034, 2035, 2036, 2037, 2038, 2039, 2040,
            2041, 2042, 2043, 2044, 2045, 2046, 2047, 2048, 2049, 2050,
            2051, 2052, 2053, 2054, 2055, 2056, 2057, 2058
    };
    /**
     * Cache for getFirstMap, filled from EMPTY_INTS_C on first use.
     */
    private static HashMap<Integer, Integer> firstMap = null;

    public static final int[] EMPTY_INTS_C = {};
    /**
     * Cache for getCardInfoMap, null until its first call.
     */
    private static HashMap<Integer, Integer> cardInfoMap = null;

    /**
     * String resource ids for each card's info text, in CARD_IDS order; entries of 0 are still put
     * into the map, so getCardInfoMap().get(2001) returns 0 rather than null.
     */
    public static final int[] CARD_INFO_RES = {
            0, R.string.card_info_lucky_numbers, 0,
            R.string.card_info_kings_ransom, R.string.card_info_flamingo, R.string.card_info_casino,
            R.string.card_info_20k_aday, R.string.card_info_lucky_red_7, R.string.card_info_2m_gold_rush,
            R.string.card_info_lotomoney, R.string.card_info_flamingo_fortune, R.string.card_info_lucky_50000_aday,
            R.string.card_info_jewel7, R.string.card_info_100x_the_cash, R.string.card_info_fantastic_cash,
            R.string.card_info_millionaires, R.string.card_info_pinball2, R.string.card_info_10_million,
            R.string.card_info_10x_texas, R.string.card_info_7_11_21, R.string.card_info_black_jack,
            R.string.card_info_did_i_win, R.string.card_info_holiday_doubler, R.string.card_info_neon,
            R.string.card_info_winner_chicken, R.string.card_info_double_cherry, 0,
            0, R.string.card_info_match_3_tripler, R.string.card_info_rapid_refund,
            R.string.card_info_lucky_gems, R.string.card_info_sapphire, R.string.card_info_4_million,
            R.string.card_info_200_aday, R.string.card_info_400_aday, R.string.card_info_500_aday,
            R.string.card_info_750_aday, R.string.card_info_70000_aday, R.string.card_info_100_frenzy,
            R.string.card_info_lucky_horseshoes, 0, R.string.card_info_ufo,
            R.string.card_info_money_multiplier, R.string.card_info_poker_night, 0,
            R.string.card_info_crossway_money, 0, R.string.card_info_deluxe_cashword,
            R.string.card_info_cherry_crossword, 0, R.string.card_info_bricko,
            R.string.card_info_match_3_tripler2, 0, R.string.card_info_roulette,
            0, 0, R.string.card_info_buried_treasure,
            0
    };
    /**
     * Cache for getCardPriceMap, null until its first call.
     */
    private static HashMap<Integer, Integer> cardPriceMap = null;

    /**
     * Integer price per card in CARD_IDS order; for example, index 3 gives id 2004 a price of 5
     * and index 13 gives id 2014 a price of 45, and zeros are stored like any other value.
     */
    public static final int[] CARD_PRICES = {
            0, 2, 0, 5, 5, 5, 10, 10, 10, 20,
            20, 20, 20, 45, 25, 50, 10, 30, 20, 1,
            1, 2, 2, 2, 1, 1, 0, 0, 1, 1,
            3, 3, 40, 1, 2, 3, 5, 25, 2, 1,
            0, 3, 5, 5, 0, 3, 0, 5, 3, 0,
            3, 3, 0, 5, 0, 0, 3, 0
    };
    /**
     * Cache for getCardSnapMap, null until its first call.
     */
    private static HashMap<Integer, Integer> cardSnapMap = null;

    /**
     * Drawable resource ids per card in CARD_IDS order; the zeros here fall at exactly the same
     * indexes as in CARD_INFO_RES and CARD_PRICES (0, 2, 26, 27, 40, 44, 46, 49, 52, 54, 55, 57).
     */
    public static final int[] CARD_SNAP_RES = {
            0, R.drawable.card_lucky_numbers_snap, 0,
            R.drawable.card_kings_ransom_snap, R.drawable.card_flamingo_snap, R.drawable.card_casino_snap,
            R.drawable.card_20k_a_day_snap, R.drawable.card_lucky_red_7_snap, R.drawable.card_2m_gold_rush_snap,
            R.drawable.card_lotomoney_snap, R.drawable.card_flamingo_fortune_snap, R.drawable.card_lucky_50000_a_day_snap,
            R.drawable.card_jewel7_snap, R.drawable.card_100x_the_cash_snap, R.drawable.card_fantastic_cash_snap,
            R.drawable.card_millionaires_snap, R.drawable.card_pinball2_snap, R.drawable.card_10million_snap,
            R.drawable.card_10x_texas_snap, R.drawable.card_7_11_21_snap, R.drawable.card_blackjack_snap,
            R.drawable.card_did_i_win_snap, R.drawable.card_holiday_doubler_snap, R.drawable.card_neon_snap,
            R.drawable.card_winner_chicken_snap, R.drawable.card_double_cherry_snap, 0,
            0, R.drawable.card_match_3_tripler_snap, R.drawable.card_rapid_refund_snap,
            R.drawable.card_lucky_gems_snap, R.drawable.card_sapphire_snap, R.drawable.card_4_million_snap,
            R.drawable.card_200_a_day_snap, R.drawable.card_400_a_day_snap, R.drawable.card_500_a_day_snap,
            R.drawable.card_750_a_day_snap, R.drawable.card_70000_a_day_snap, R.drawable.card_100_frenzy_snap,
            R.drawable.card_lucky_horseshoes_snap, 0, R.drawable.card_ufo_snap,
            R.drawable.card_money_multiplier_snap, R.drawable.card_poker_night_snap, 0,
            R.drawable.card_crossway_money_snap, 0, R.drawable.card_deluxe_cashword_snap,
            R.drawable.card_cherry_crossword_snap, 0, R.drawable.card_bricko_snap,
            R.drawable.card_match_3_tripler2_snap, 0, R.drawable.card_roulette_snap,
            0, 0, R.drawable.card_buried_treasures_snap,
            0
    };

    public CardRegistry() {
    }

    /**
     * Loops over CARD_NAMES.length but reads CARD_IDS[i], so CARD_IDS must be at least as long as
     * CARD_NAMES or the first call throws ArrayIndexOutOfBoundsException; with the current equal
     * lengths, 2001 maps to the first name.
     */
    public static HashMap<Integer, String> getCardNamesById() {
        // The null check is the only guard, so the map is filled once and later changes to the
        // array elements are not reflected in it.
        if (cardNamesById == null) {
            cardNamesById = new HashMap<Integer, String>();
            for (int i = 0; i < CARD_NAMES.length; i++) {
                cardNamesById.put(CARD_IDS[i], CARD_NAMES[i]);
            }
        }
        return cardNamesById;
    }

    /**
     * Pairs CARD_IDS with EMPTY_INTS_C; because that array has no elements the loop body never
     * runs, so the cached map is empty and every get on it returns null.
     */
    public static HashMap<Integer, Integer> getFirstMap() {
        if (firstMap == null) {
            firstMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < EMPTY_INTS_C.length; i++) {
                firstMap.put(CARD_IDS[i], EMPTY_INTS_C[i]);
            }
        }
        return firstMap;
    }

    /**
     * Loops over CARD_IDS.length and indexes CARD_INFO_RES with the same i, so that array needs at
     * least as many entries; an id not in CARD_IDS yields null, and unboxing that null into an int
     * throws NullPointerException.
     */
    public static HashMap<Integer, Integer> getCardInfoMap() {
        if (cardInfoMap == null) {
            cardInfoMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < CARD_IDS.length; i++) {
                cardInfoMap.put(CARD_IDS[i], CARD_INFO_RES[i]);
            }
        }
        return cardInfoMap;
    }

    /**
     * Same id-to-index pairing as the other getters; for example, get(2014) reaches index 13 and
     * returns 45, while get(2001) returns 0 and an unknown id returns null.
     */
    public static HashMap<Integer, Integer> getCardPriceMap() {
        if (cardPriceMap == null) {
            cardPriceMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < CARD_IDS.length; i++) {
                cardPriceMap.put(CARD_IDS[i], CARD_PRICES[i]);
            }
        }
        return cardPriceMap;
    }

    /**
     * Built the same way from CARD_SNAP_RES, so ids whose snap entry is 0 map to 0 and unknown ids
     * map to null.
     */
    public static HashMap<Integer, Integer> getCardSnapMap() {
        if (cardSnapMap == null) {
            cardSnapMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < CARD_IDS.length; i++) {
                cardSnapMap.put(CARD_IDS[i], CARD_SNAP_RES[i]);
            }
        }
        return cardSnapMap;
    }

    /**
     * Holds class names in a different order from CARD_NAMES (it starts with the name at
     * CARD_NAMES index 24), so position i here does not line up with CARD_IDS[i], and no map in
     * this class is built from it.
     */
    public static final String[] CARD_NAMES_ALT = {
            "com.dorlador.fl.cardview.Card_Winner_Chicken",
            "com.dorlador.fl.cardview.Card_7_11_21",
            "com.dorlador.fl.cardview.Card_Match_3_Tripler",
            "com.dorlador.fl.cardview.Card_Rapid_Refund",
            "com.dorlador.fl.cardview.Card_Lucky_Horseshoes",
            "com.dorlador.fl.cardview.Card_200_aDay",
            "com.dorlador.fl.cardview.Card_Black_Jack",
            "com.dorlador.fl.cardview.Card_Double_Cherry",
            "com.dorlador.fl.cardview.Card_Neon",
            "com.dorlador.fl.cardview.Card_Did_I_Win",
            "com.dorlador.fl.cardview.Card_400_aDay",
            "com.dorlador.fl.cardview.Card_Holiday_Doubler",
            "com.dorlador.fl.cardview.Card_100_Frenzy",
            "com.dorlador.fl.cardview.Card_Lucky_Numbers",
            "com.dorlador.fl.cardview.Card_Loteria",
            "com.dorlador.fl.cardview.Card_Sapphire",
            "com.dorlador.fl.cardview.Card_Tic_Tac_Toe",
            "com.dorlador.fl.cardview.Card_Crossword",
            "com.dorlador.fl.cardview.Card_Frog_Jump",
            "com.dorlador.fl.cardview.Card_UFO",
            "com.dorlador.fl.cardview.Card_Bingo2",
            "com.dorlador.fl.cardview.Card_Poker_Cash",
            "com.dorlador.fl.cardview.Card_Buried_Treasure",
            "com.dorlador.fl.cardview.Card_Crossword_VIP",
            "com.dorlador.fl.cardview.Card_Crossway_Money",
            "com.dorlador.fl.cardview.Card_Cherry_Crossword",
            "com.dorlador.fl.cardview.Card_Lucky_Gems",
            "com.dorlador.fl.cardview.Card_500_aDay",
            "com.dorlador.fl.cardview.Card_Bricko",
            "com.dorlador.fl.cardview.Card_Scratcher",
            "com.dorlador.fl.cardview.Card_Match_3_Tripler2",
            "com.dorlador.fl.cardview.Card_Lucky_7_Cashword",
            "com.dorlador.fl.cardview.Card_Roulette",
            "com.dorlador.fl.cardview.Card_Loose_Change",
            "com.dorlador.fl.cardview.Card_Money_Multiplier",
            "com.dorlador.fl.cardview.Card_Deluxe_Cashword",
            "com.dorlador.fl.cardview.Card_Kings_Ransom",
            "com.dorlador.fl.cardview.Card_Poker_Night",
            "com.dorlador.fl.cardview.Card_Flamingo",
            "com.dorlador.fl.cardview.Card_Vegas_Slots",
            "com.dorlador.fl.cardview.Card_750_aDay",
            "com.dorlador.fl.cardview.Card_Casino",
            "com.dorlador.fl.cardview.Card_Fortune_Wheel",
            "com.dorlador.fl.cardview.Card_20k_aDay",
            "com.dorlador.fl.cardview.Card_Lucky_Red_7",
            "com.dorlador.fl.cardview.Card_Pinball2",
            "com.dorlador.fl.cardview.Card_2m_Gold_Rush",
            "com.dorlador.fl.cardview.Card_4_Million",
            "com.dorlador.fl.cardview.Card_Lotomoney",
            "com.dorlador.fl.cardview.Card_Flamingo_Fortune",
            "com.dorlador.fl.cardview.Card_10x_Texas",
            "com.dorlador.fl.cardview.Card_Lucky_50000_aDay",
            "com.dorlador.fl.cardview.Card_Jewel7",
            "com.dorlador.fl.cardview.Card_100x_The_Cash",
            "com.dorlador.fl.cardview.Card_Fantastic_Cash",
            "com.dorlador.fl.cardview.Card_70000_aDay",
            "com.dorlador.fl.cardview.Card_10_Million",
            "com.dorlador.fl.cardview.Card_Millionaires"
    };

    public static final int[] EMPTY_INTS_H = {};
}
