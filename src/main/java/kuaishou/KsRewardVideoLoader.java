package kuaishou;

import com.kwad.sdk.api.KsRewardVideoAd;

/** The Kuaishou rewarded video ad that the adapter loaded. */
public final class KsRewardVideoLoader {
    /**
     * Null until the adapter stores the ad it loaded.
     */
    public KsRewardVideoAd ad;
}
