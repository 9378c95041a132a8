package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: a request for one ad. The screens ask with no options.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
