package kuaishou;

import com.kwad.sdk.api.KsFullScreenVideoAd;

/** The Kuaishou full-screen video ad that the adapter loaded. */
public final class KsFullVideoLoader {
    /**
     * Null until the adapter stores the ad it loaded.
     */
    public KsFullScreenVideoAd ad;
}
