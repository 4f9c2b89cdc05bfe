/*
 * Creates a UnifiedInterstitialAD on 40017, loads it on 40002 through FullScreenSlot, and lets
 * prepareAd wrap it once in an InterstitialHolder.
 */
package app.nativead.bridge;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ad.adapter.AdListenerAdapter;
import logging.AdSdkLogger;

/**
 * The full-screen interstitial (listener role 5). Only an Activity context creates the ad.
 */
public final class RewardSlot extends FullScreenSlot {
    public UnifiedInterstitialAD interstitialAd;
    public InterstitialHolder adWrapper;

    @Override
    void createAd(Context context, String posId) {
        AdSdkLogger.logCall();
        // A context that is not an Activity, or null, leaves interstitialAd null, so hasAd is
        // false and a later 40002 neither keeps the callback nor loads.
        if (context instanceof Activity) {
            interstitialAd = new UnifiedInterstitialAD((Activity) context, posId, new AdListenerAdapter(this, 5));
        }
    }

    @Override
    boolean hasAd() {
        return interstitialAd != null;
    }

    @Override
    void loadAd() {
        interstitialAd.loadAD();
    }

    @Override
    public void prepareAd() {
        // Only the first call builds the holder, so later calls keep the one already made.
        if (adWrapper == null) {
            adWrapper = new InterstitialHolder();
            adWrapper.interstitialAd = interstitialAd;
        }
    }
}
