package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's banner view. A load answers at once through the listener: onNoAD when
 * the position id is empty, else onADReceive. The price and level are plain fields, -1 and null
 * until whoever serves the ad fills them; the notices are kept.
 */
public class UnifiedBannerView extends FrameLayout implements IBidding {
    public final String posId;
    public final UnifiedBannerADListener listener;
    public int ecpm = -1;
    public String ecpmLevel;
    public Integer winPrice;
    public Integer lossReason;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Answers inside the call, unlike the ad SDK, which loads over the network and answers later.
     */
    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(AdError.noPositionId());
        } else {
            listener.onADReceive();
        }
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    @Override
    public void sendWinNotification(int price) {
        winPrice = price;
    }

    @Override
    public void sendLossNotification(int price, int reason, String winnerId) {
        lossReason = reason;
    }
}
