/*
 * Creates a RewardVideoAD on 40017, loads it on 40002 through FullScreenSlot, and lets prepareAd
 * wrap it once in a RewardVideoHolder.
 */
package app.nativead.bridge;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import ad.adapter.AdListenerAdapter;
import logging.AdSdkLogger;

/**
 * The rewarded video (listener role 9).
 */
public final class BannerSlot extends FullScreenSlot {
    public RewardVideoAD rewardVideoAD;
    public RewardVideoHolder adWrapper;

    @Override
    void createAd(Context context, String posId) {
        AdSdkLogger.logCall();
        // Any context is accepted here, so hasAd is true after any 40017.
        rewardVideoAD = new RewardVideoAD(context, posId, new AdListenerAdapter(this, 9));
    }

    @Override
    boolean hasAd() {
        return rewardVideoAD != null;
    }

    @Override
    void loadAd() {
        rewardVideoAD.loadAD();
    }

    @Override
    public void prepareAd() {
        // Only the first call builds the wrapper, so every later call keeps the same holder.
        if (adWrapper == null) {
            adWrapper = new RewardVideoHolder();
            adWrapper.rewardVideoAD = rewardVideoAD;
        }
    }
}
