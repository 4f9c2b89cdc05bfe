package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou SDK's full-screen video ad: the listener its events go to.
 */
public class KsFullScreenVideoAd {
    public FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public interface FullScreenVideoAdInteractionListener {
    }
}
