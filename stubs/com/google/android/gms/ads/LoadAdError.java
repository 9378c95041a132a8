package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: why an ad load failed. There is no ad network here, so every
 * load ends in {@link #noFill()}.
 */
public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The answer to every load here: no ad to fill the slot. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill: there is no ad network here", "com.google.android.gms.ads");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
