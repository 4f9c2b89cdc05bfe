package app.nativead.bridge;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * The loaded rewarded video as it is handed to the mediation under 50005; it takes its callback
 * (40009) as the interstitial's wrapper does.
 */
public final class RewardVideoHolder extends InterstitialHolder {
    /**
     * BannerSlot.prepareAd sets only this field; the inherited interstitialAd stays null here.
     */
    public RewardVideoAD rewardVideoAD;
}
