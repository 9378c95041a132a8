/*
 * Builds Google Mobile Ads requests from one config; both build methods start from createBuilder,
 * so each request carries the config's request agent and AdMob network extras.
 */
package app.ads.request;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import config.AdRequestConfig;

public class AdRequestFactory {

    private AdRequestConfig config;

    public AdRequestFactory(AdRequestConfig config) {
        this.config = config;
    }

    /**
     * Returned unbuilt so callers can add settings before calling build.
     */
    public AdRequest.Builder createBuilder() {
        return new AdRequest.Builder()
            .setRequestAgent(config.getRequestAgent())
            .addNetworkExtrasBundle(AdMobAdapter.class, config.getNetworkExtras());
    }

    public AdRequest buildRequest() {
        return createBuilder().build();
    }

    public AdRequest buildAdStringRequest(String adString) {
        return createBuilder().setAdString(adString).build();
    }

}
