package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the callbacks of an ad load. Each one does nothing until a
 * screen overrides it; here only onAdFailedToLoad is ever called, since no ad fills.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
