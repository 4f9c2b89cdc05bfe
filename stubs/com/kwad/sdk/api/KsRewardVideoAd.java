package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou SDK's rewarded video ad: the listener its events go to.
 */
public class KsRewardVideoAd {
    public RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public interface RewardAdInteractionListener {
    }
}
