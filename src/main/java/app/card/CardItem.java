package app.card;

/**
 * One entry of a card's layers: count texts or images, the i-th drawn at (x[i], y[i]). A winning
 * item marks a winning spot.
 */
public class CardItem {
    public boolean winning;
    public int count;
    public float[] x;
    public float[] y;
    /** Text items: texts, their sizes, scales and colours (an empty colour list keeps the default). */
    public String[] texts;
    public float[] textSizes;
    public float[] scales;
    public int[] colors;
    /** Colour of a text once its key is marked. */
    public int[] markedColors;
    /** Image items: drawable ids, the ids shown once marked, rotations and flags. */
    public int[] images;
    public int[] markedImages;
    public float[] angles;
    public int[] flags;
    /** The value each entry stands for (letter, number; Integer.MAX_VALUE = free cell). */
    public int[] keys;

    private CardItem(boolean winning, int count, float[] x, float[] y) {
        this.winning = winning;
        this.count = count;
        this.x = x;
        this.y = y;
    }

    public CardItem(boolean winning, int count, float[] x, float[] y, String[] texts, float[] textSizes, float[] scales, int[] colors) {
        this(winning, count, x, y);
        this.texts = texts;
        this.textSizes = textSizes;
        this.scales = scales;
        this.colors = colors;
    }

    public CardItem(boolean winning, int count, float[] x, float[] y, String[] texts, float[] textSizes, float[] scales, int[] colors, int[] markedColors, int[] keys) {
        this(winning, count, x, y, texts, textSizes, scales, colors);
        this.markedColors = markedColors;
        this.keys = keys;
    }

    public CardItem(boolean winning, int count, float[] x, float[] y, int[] images, float[] angles, int[] flags) {
        this(winning, count, x, y);
        this.images = images;
        this.angles = angles;
        this.flags = flags;
    }

    public CardItem(boolean winning, int count, float[] x, float[] y, int[] images, int[] markedImages, float[] angles, int[] flags, int[] keys) {
        this(winning, count, x, y, images, angles, flags);
        this.markedImages = markedImages;
        this.keys = keys;
    }
}
