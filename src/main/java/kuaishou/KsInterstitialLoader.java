package kuaishou;

import com.kwad.sdk.api.KsInterstitialAd;

/** The Kuaishou interstitial ad that the adapter loaded. */
public final class KsInterstitialLoader {
    /**
     * Null until the adapter stores the ad it loaded.
     */
    public KsInterstitialAd ad;
}
