package com.dorlador.fl.cardview;

import app.common.ScratchGameStore;

/**
 * The shuffle the cards and the scratch room share.
 */
public class CardUtils {

    /** Shuffles the array in place and returns it. */
    public static int[] shuffle(int[] values) {
        for (int i = values.length - 1; i > 0; i--) {
            int j = ScratchGameStore.random.nextInt(i + 1);
            int v = values[i];
            values[i] = values[j];
            values[j] = v;
        }
        return values;
    }
}
