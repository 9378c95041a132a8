package app.card;

import java.util.HashMap;

public class CardRegistry {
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
    private static HashMap<Integer, String> cardNamesById = null;

    public static final int[] EMPTY_INTS_B = {};
    private static HashMap<Integer, Integer> firstMap = null;

    public static final int[] EMPTY_INTS_C = {};
    private static HashMap<Integer, Integer> secondMap = null;

    public static final int[] EMPTY_INTS_D = {};
    private static HashMap<Integer, Integer> thirdMap = null;

    public static final int[] EMPTY_INTS_E = {};
    private static HashMap<Integer, Integer> fourthMap = null;

    public static final int[] EMPTY_INTS_F = {};

    public CardRegistry() {
    }

    public static HashMap<Integer, String> getCardNamesById() {
        if (cardNamesById == null) {
            cardNamesById = new HashMap<Integer, String>();
            for (int i = 0; i < CARD_NAMES.length; i++) {
                cardNamesById.put(EMPTY_INTS_B[i], CARD_NAMES[i]);
            }
        }
        return cardNamesById;
    }

    public static HashMap<Integer, Integer> getFirstMap() {
        if (firstMap == null) {
            firstMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < EMPTY_INTS_B.length; i++) {
                firstMap.put(EMPTY_INTS_B[i], EMPTY_INTS_C[i]);
            }
        }
        return firstMap;
    }

    public static HashMap<Integer, Integer> getSecondMap() {
        if (secondMap == null) {
            secondMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < EMPTY_INTS_B.length; i++) {
                secondMap.put(EMPTY_INTS_B[i], EMPTY_INTS_D[i]);
            }
        }
        return secondMap;
    }

    public static HashMap<Integer, Integer> getThirdMap() {
        if (thirdMap == null) {
            thirdMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < EMPTY_INTS_B.length; i++) {
                thirdMap.put(EMPTY_INTS_B[i], EMPTY_INTS_E[i]);
            }
        }
        return thirdMap;
    }

    public static HashMap<Integer, Integer> getFourthMap() {
        if (fourthMap == null) {
            fourthMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < EMPTY_INTS_B.length; i++) {
                fourthMap.put(EMPTY_INTS_B[i], EMPTY_INTS_F[i]);
            }
        }
        return fourthMap;
    }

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
