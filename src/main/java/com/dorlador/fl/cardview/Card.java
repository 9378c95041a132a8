package com.dorlador.fl.cardview;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.common.ScratchGameStore;

/**
 * What every card shares. A card's builder is static and writes these static fields, so they
 * hold the last card built. A winning row {base, multiplier, weight} pays base × multiplier: the
 * base is split over the card's slotCount groups (countPaths, collectPaths, copyValues,
 * applyWeights), and each group's share over its spots (settleRow, fillCells, spreadPrize...),
 * always in parts taken from an allowed list, each spot paying part × multiplier. The winning
 * spots come first, the losing ones show other numbers and decoy amounts from usedValues.
 */
public abstract class Card extends CardUtils {
    /** Prize of the last built card. */
    public static int winAmount;
    public static CardDrawState drawState;
    /** Number of groups (sub-games) a prize is split over. */
    public static int slotCount;
    /** The card's amounts, the decoys of its losing spots. */
    public static int[] usedValues = {};
    public static int valueCount;
    /** The parts a share may be split into. */
    public static int[] pathBuffer = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20};
    /** Group order applied to a split; a table shorter than the split leaves it as it is. */
    public static int[] symbolWeights = {};
    /** The numbers winning and losing spots are drawn from. */
    public static int[] deck = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50};
    /** Text scale in percent by the number of digits of an amount. */
    public static int[] scaleTable = {100, 100, 100, 100, 100, 90, 80, 70};

    /** How many of the groups win: random, from 1 to min(groups, base). */
    public static int countPaths(int base, int groups) {
        return 1 + ScratchGameStore.random.nextInt(Math.max(1, Math.min(groups, base)));
    }

    /** Adds the ways to write base as count parts, each an allowed value, over slotCount groups. */
    public static void collectPaths(int base, int count, ArrayList<int[]> out, int[] parts) {
        if (count == 1 && slotCount > 0) {
            // One winning group takes the whole base, whatever its size.
            int[] way = new int[slotCount];
            way[0] = base;
            out.add(way);
        } else if (count <= slotCount)
            addWays(base, count, parts, 0, new int[slotCount], 0, out);
    }

    private static void addWays(int rest, int count, int[] parts, int from, int[] way, int n, ArrayList<int[]> out) {
        if (n == count) {
            if (rest == 0)
                out.add(way.clone());
            return;
        }
        for (int i = from; i < parts.length && out.size() < 500; i++) {
            if (parts[i] > 0 && parts[i] <= rest - (count - n - 1)) {
                way[n] = parts[i];
                addWays(rest - parts[i], count, parts, i, way, n + 1, out);
            }
        }
        way[n] = 0;
    }

    /** A random way to write total as min to max allowed parts; {total} when there is none. */
    private static int[] split(int total, int min, int max, int[] parts) {
        ArrayList<int[]> ways = new ArrayList<>();
        int[] counts = new int[Math.max(0, Math.min(max, total) - min + 1)];
        for (int i = 0; i < counts.length; i++)
            counts[i] = min + i;
        for (int count : shuffle(counts)) {
            addWays(total, count, parts, 0, new int[count], 0, ways);
            if (ways.size() > 0)
                return ways.get(ScratchGameStore.random.nextInt(ways.size()));
        }
        return new int[]{total};
    }

    /** Copies the chosen split into dst; scatter puts its parts in random groups. */
    public static void copyValues(int[] dst, int[] src, boolean scatter) {
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
        if (scatter)
            shuffle(dst);
    }

    /** Reorders the split by an order table that covers it. */
    public static void applyWeights(int[] dst, int[] order) {
        if (order.length < dst.length)
            return;
        int[] src = dst.clone();
        for (int i = 0; i < dst.length; i++)
            dst[i] = src[order[i]];
    }

    /** A decoy amount from the card's amounts. */
    public static int randomValue() {
        return usedValues[ScratchGameStore.random.nextInt(usedValues.length)];
    }

    /** The share split over a random count, from 1 to spots, of allowed parts; none for a lose. */
    private static int[] splitShare(int share, int spots, int[] parts) {
        return share > 0 ? split(share, 1, spots, parts) : new int[0];
    }

    /**
     * Draws the winning numbers from the deck and spreads share × multiplier over the spots: the
     * first n show a winning number and pay part × multiplier, the others show a number that does
     * not win and a decoy amount. Returns n.
     */
    public static int settleRow(int share, int multiplier, int[] deck, int[] winning, int[] numbers, int[] amounts, int[] parts) {
        int[] drawn = shuffle(deck.clone());
        System.arraycopy(drawn, 0, winning, 0, winning.length);
        int[] split = splitShare(share, numbers.length, parts);
        for (int i = 0; i < numbers.length; i++) {
            if (i < split.length) {
                numbers[i] = winning[ScratchGameStore.random.nextInt(winning.length)];
                amounts[i] = split[i] * multiplier;
            } else {
                numbers[i] = drawn[winning.length + ScratchGameStore.random.nextInt(drawn.length - winning.length)];
                amounts[i] = randomValue();
            }
        }
        return split.length;
    }

    /**
     * Draws the winning numbers of a card whose every spot already won (spreadPrize): each spot
     * shows one of them and keeps its spread amount.
     */
    public static void fillLine(int share, int multiplier, int[] deck, int[] winning, int[] numbers, int[] amounts, int[] parts) {
        int[] drawn = shuffle(deck.clone());
        System.arraycopy(drawn, 0, winning, 0, winning.length);
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = winning[ScratchGameStore.random.nextInt(winning.length)];
    }

    /**
     * Fills rows × columns symbols row by row: the first n rows hold one symbol each and pay
     * part × multiplier, the others mix symbols and show a decoy amount. Returns n.
     */
    public static int fillCells(int columns, int rows, int share, int multiplier, int[] symbols, int[] grid, int[] amounts, int[] parts) {
        int[] split = splitShare(share, rows, parts);
        for (int r = 0; r < rows; r++) {
            if (r < split.length) {
                int symbol = symbols[ScratchGameStore.random.nextInt(symbols.length)];
                for (int c = 0; c < columns; c++)
                    grid[r * columns + c] = symbol;
                amounts[r] = split[r] * multiplier;
            } else {
                boolean same;
                do {
                    same = true;
                    for (int c = 0; c < columns; c++) {
                        grid[r * columns + c] = symbols[ScratchGameStore.random.nextInt(symbols.length)];
                        same &= grid[r * columns + c] == grid[r * columns];
                    }
                } while (same);
                amounts[r] = randomValue();
            }
        }
        return split.length;
    }

    /**
     * Pairs of numbers from low to high: the first n pairs are equal and pay part × multiplier,
     * the others differ and show a decoy amount. Returns n.
     */
    public static int layoutRow(int share, int multiplier, int[] first, int[] second, int low, int high, int[] amounts, int[] parts) {
        int[] split = splitShare(share, amounts.length, parts);
        for (int i = 0; i < amounts.length; i++) {
            first[i] = low + ScratchGameStore.random.nextInt(high - low + 1);
            if (i < split.length) {
                second[i] = first[i];
                amounts[i] = split[i] * multiplier;
            } else {
                do {
                    second[i] = low + ScratchGameStore.random.nextInt(high - low + 1);
                } while (second[i] == first[i]);
                amounts[i] = randomValue();
            }
        }
        return split.length;
    }

    /**
     * Spreads base × multiplier over the amounts: with all, every spot wins; otherwise the first
     * n spots win and the others show decoy amounts. Marks the winners in used and returns n.
     */
    public static int spreadPrize(int base, int multiplier, int[] amounts, boolean[] used, int[] parts, boolean all) {
        int[] split = all ? split(base, amounts.length, amounts.length, parts) : splitShare(base, amounts.length, parts);
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = i < split.length ? split[i] * multiplier : randomValue();
            if (i < used.length)
                used[i] = i < split.length;
        }
        return split.length;
    }

    /** Puts a whole amount on the first spot and decoys on the others. Returns 1, or 0 for none. */
    public static int fillPrizes(int total, int[] amounts) {
        for (int i = 0; i < amounts.length; i++)
            amounts[i] = i == 0 && total > 0 ? total : randomValue();
        return total > 0 ? 1 : 0;
    }

    /** Text scale for an amount, from scaleTable. */
    public static float getFontScale(int value) {
        return getFontScale(scaleTable, value);
    }

    /** Text scale for an amount: the table's percent for its number of digits, 1 for none. */
    public static float getFontScale(int[] table, int value) {
        int digits = String.valueOf(value).length();
        return table.length == 0 ? 1f : table[Math.min(digits, table.length - 1)] / 100f;
    }

    /**
     * Spots showing a symbol: the first n show the winning symbol and pay part × multiplier, the
     * others another symbol and a decoy amount. Returns n.
     */
    public static int columnOne(int share, int multiplier, int[] symbols, int winSymbol, int[] shown, int[] amounts, int[] parts) {
        int[] split = splitShare(share, shown.length, parts);
        for (int i = 0; i < shown.length; i++) {
            if (i < split.length) {
                shown[i] = winSymbol;
                amounts[i] = split[i] * multiplier;
            } else {
                do {
                    shown[i] = symbols[ScratchGameStore.random.nextInt(symbols.length)];
                } while (shown[i] == winSymbol);
                amounts[i] = randomValue();
            }
        }
        return split.length;
    }

    /** A row of gems that, when it wins, holds three of the given gem and no other three alike. */
    public static void fillRow(int[] row, int[] symbols, boolean win, boolean sameKind, int symbol) {
        do {
            fillBlankRow(row, symbols, false);
            if (win && sameKind)
                row[0] = row[1] = row[2] = symbol;
        } while (win && sameKind && count(row, symbol) != 3);
    }

    /** A row of gems where no gem shows three times, or any gems at all when random. */
    public static void fillBlankRow(int[] row, int[] symbols, boolean random) {
        do {
            for (int i = 0; i < row.length; i++)
                row[i] = symbols[ScratchGameStore.random.nextInt(symbols.length)];
        } while (!random && hasThree(row));
    }

    private static int count(int[] values, int value) {
        int n = 0;
        for (int v : values)
            if (v == value)
                n++;
        return n;
    }

    private static boolean hasThree(int[] row) {
        for (int v : row)
            if (count(row, v) >= 3)
                return true;
        return false;
    }

    /**
     * Cells of two poker cards against the two winning cards: a cell whose key (the sum of its
     * cards) beats the winning key wins. The first n cells win and pay part × multiplier; with
     * bonus every cell shows its amount as already spread.
     */
    public static void fillMatrix(boolean bonus, int share, int multiplier, int[] cards, int[] keys, int[] winning, int[] limit, int perCell, int[] amounts, int[] parts) {
        int[] split = bonus ? new int[0] : splitShare(share, keys.length, parts);
        do {
            winning[0] = 1 + ScratchGameStore.random.nextInt(13);
            winning[1] = 1 + ScratchGameStore.random.nextInt(13);
            limit[0] = winning[0] + winning[1];
        } while (split.length > 0 && limit[0] > 24);
        for (int i = 0; i < keys.length; i++) {
            boolean wins = i < split.length;
            do {
                keys[i] = 0;
                for (int k = 0; k < perCell; k++)
                    keys[i] += cards[i * perCell + k] = 1 + ScratchGameStore.random.nextInt(13);
            } while (wins != keys[i] > limit[0]);
            if (!bonus)
                amounts[i] = wins ? split[i] * multiplier : randomValue();
        }
    }

    /**
     * Blackjack hands of two cards against the dealer's two: the first n hands beat the dealer and
     * pay part × multiplier, the others do not and show a decoy amount. The dealer holds at least
     * the given total.
     */
    public static void layoutCells(int share, int multiplier, int[] cards, int[] hands, int[] dealer, int[] dealerTotal, int least, int[] amounts, int[] parts) {
        int[] split = splitShare(share, hands.length, parts);
        do {
            dealer[0] = 1 + ScratchGameStore.random.nextInt(13);
            dealer[1] = 1 + ScratchGameStore.random.nextInt(13);
            dealerTotal[0] = handTotal(dealer[0], dealer[1]);
        } while (dealerTotal[0] < least || split.length > 0 && dealerTotal[0] == 21);
        for (int i = 0; i < hands.length; i++) {
            boolean wins = i < split.length;
            do {
                cards[i * 2] = 1 + ScratchGameStore.random.nextInt(13);
                cards[i * 2 + 1] = 1 + ScratchGameStore.random.nextInt(13);
                hands[i] = handTotal(cards[i * 2], cards[i * 2 + 1]);
            } while (wins != hands[i] > dealerTotal[0]);
            amounts[i] = wins ? split[i] * multiplier : randomValue();
        }
    }

    private static int handTotal(int first, int second) {
        int a = Math.min(first, 10), b = Math.min(second, 10);
        // One ace counts 11: an ace and a ten make 21, two aces 12.
        return a == 1 || b == 1 ? a + b + 10 : a + b;
    }

    /** A number from the deck that is not among the excluded ones. */
    public static int pickSymbol(int[] symbols, int[] excluded) {
        int value;
        do {
            value = symbols[ScratchGameStore.random.nextInt(symbols.length)];
        } while (count(excluded, value) > 0);
        return value;
    }

    /**
     * Draws the winning numbers from the deck and fills columns of rows numbers: the first n
     * columns hold only winning numbers and pay part × multiplier, the others hold a number that
     * does not win and show a decoy amount. Returns n.
     */
    public static int placeNumberColumn(int share, int multiplier, int[] deck, int[] winning, int[][] columnNumbers, int columns, int rows, int[] amounts, int[] parts) {
        int[] drawn = shuffle(deck.clone());
        System.arraycopy(drawn, 0, winning, 0, winning.length);
        int[] split = splitShare(share, columns, parts);
        for (int k = 0; k < columns; k++) {
            for (int i = 0; i < rows; i++)
                columnNumbers[k][i] = winning[ScratchGameStore.random.nextInt(winning.length)];
            if (k < split.length) {
                amounts[k] = split[k] * multiplier;
            } else {
                columnNumbers[k][ScratchGameStore.random.nextInt(rows)] = drawn[winning.length + ScratchGameStore.random.nextInt(drawn.length - winning.length)];
                amounts[k] = randomValue();
            }
        }
        return split.length;
    }

    /**
     * A row of symbols from the deck under its two group symbols: a row with a reward holds both,
     * any other row not both. Returns the reward.
     */
    public static int resolveCell(int[] deck, int[] group, int[] labels, int reward) {
        int[] drawn = shuffle(deck.clone());
        group[0] = drawn[0];
        group[1] = drawn[1];
        do {
            for (int i = 0; i < labels.length; i++)
                labels[i] = deck[ScratchGameStore.random.nextInt(deck.length)];
            if (reward > 0) {
                labels[0] = group[0];
                labels[1] = group[1];
            }
        } while (reward == 0 && count(labels, group[0]) > 0 && count(labels, group[1]) > 0);
        return reward;
    }
}
