package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou SDK's interstitial ad: the listener its events go to.
 */
public class KsInterstitialAd {
    public AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
    }
}
