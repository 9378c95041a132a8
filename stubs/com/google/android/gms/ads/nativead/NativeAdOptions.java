package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads: how a native ad is laid out (the corner of its AdChoices
 * mark). Kept as given; no ad is drawn here.
 */
public class NativeAdOptions {
    private final int adChoicesPlacement;

    private NativeAdOptions(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public static class Builder {
        private int adChoicesPlacement;

        public Builder setAdChoicesPlacement(int placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(adChoicesPlacement);
        }
    }
}
