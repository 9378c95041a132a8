/*
 * Verifies the static crossword tables: ten boards per set, and the 1000 seven-letter bonus words.
 * Each board row is an n×n letter grid followed by one fixed-size record per word slot.
 * checkBoards rebuilds the grid from those records and requires it to match the stored grid cell
 * for cell.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import data.WordPool;

public class CrosswordDataTest {

    /**
     * Word lengths per slot for the 11×11 boards (19 slots, longest 9); SHORT gives the lengths
     * for the 7×7 boards (9 slots, longest 6).
     */
    private static final int[] LONG = {9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3};
    private static final int[] SHORT = {6, 6, 5, 5, 4, 4, 4, 3, 3};

    /** Every record holds a word of its slot's length, lying on the board, and every letter belongs to a word. */
    private static void checkBoards(byte[][] rows, int n, int letters, int[] lengths) {
        assertEquals(10, rows.length);
        for (byte[] row : rows) {
            // A record is the letter bytes padded to the longest word, then x, y and direction.
            // Big board: 121 + 19 × (9 + 3) = 349 bytes; small board: 49 + 9 × (6 + 3) = 130
            // bytes.
            assertEquals(n * n + lengths.length * (letters + 3), row.length);
            boolean[] covered = new boolean[n * n];
            for (int slot = 0; slot < lengths.length; slot++) {
                int base = n * n + slot * (letters + 3);
                int x = row[base + letters], y = row[base + letters + 1], dir = row[base + letters + 2];
                for (int c = 0; c < letters; c++) {
                    // Letters past the slot's word length are padding and must be zero.
                    if (c >= lengths[slot]) {
                        assertEquals(0, row[base + c]);
                        continue;
                    }
                    int cell = dir == 0 ? (x + c) * n + y : x * n + y + c;
                    assertTrue(row[base + c] >= 1 && row[base + c] <= 26);
                    assertTrue((dir == 0 ? x + c : y + c) < n);
                    assertEquals(row[base + c], row[cell]);
                    covered[cell] = true;
                }
            }
            // Checked both ways: a cell is nonzero exactly when some word covers it, so the grid
            // holds no stray letters and no word has a blank cell.
            for (int cell = 0; cell < n * n; cell++) {
                assertEquals(row[cell] != 0, covered[cell]);
            }
        }
    }

    @Test
    public void bigBoardsHoldTheirWords() {
        for (byte[][] rows : new byte[][][]{GridSetA.first, GridSetA.second, GridSetA.third, GridSetB.first,
                GridSetB.second, GridSetB.third, GridSetC.first, GridSetD.first, GridSetD.second, GridSetD.third}) {
            checkBoards(rows, 11, 9, LONG);
        }
    }

    @Test
    public void smallBoardsHoldTheirWords() {
        for (byte[][] rows : new byte[][][]{WordSetA.first, WordSetA.second, WordSetA.third, WordSetB.first,
                WordSetB.second, WordSetB.third, WordSetC.first, WordSetC.second, WordSetC.third, ByteTable.table}) {
            checkBoards(rows, 7, 6, SHORT);
        }
    }

    @Test
    public void bonusWordsCrossOnTheirSecondLetter() {
        assertEquals(1000, WordPool.words.length);
        for (byte[] word : WordPool.words) {
            assertEquals(7, word.length);
            for (byte letter : word) {
                // Letters are numbered 1 to 26, and 0 is kept for empty cells and padding.
                assertTrue(letter >= 1 && letter <= 26);
            }
            // The column shows word[1] in the cell of word[5], which is checked but not drawn.
            assertEquals(word[1], word[5]);
        }
    }
}
