package app.data;

/**
 * Holds a global scale factor.
 */
public class ScreenScale {

    /**
     * Shared by every reader in the process. It is 0f until something assigns it, so multiplying
     * by it first yields 0.
     */
    public static float scale;
}
