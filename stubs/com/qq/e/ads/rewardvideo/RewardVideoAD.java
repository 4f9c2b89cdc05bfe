package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's rewarded video ad. A load answers at once through the listener: onError
 * when the position id is empty, else onADLoad and then onVideoCached.
 */
public class RewardVideoAD {
    public final Context context;
    public final String posId;
    public final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The SDK instead loads and caches over the network.
     */
    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onError(AdError.noPositionId());
            return;
        }
        listener.onADLoad();
        listener.onVideoCached();
    }
}
