package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's express ad view. Render answers render success through the loader's
 * listener; the bound data are plain fields; bids, notices and the destroyed state are kept.
 */
public class NativeExpressADView extends FrameLayout implements IBidding {
    public final NativeExpressAD.NativeExpressADListener listener;
    public final AdData boundData = new AdData();
    public final Map<String, Object> extraInfo = new HashMap<>();
    public NativeExpressMediaListener mediaListener;
    public Integer bidECPM;
    public Integer winPrice;
    public Integer lossReason;
    public boolean destroyed;

    public NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Always reports success here, while the SDK's render can fail and call onRenderFail.
     */
    public void render() {
        listener.onRenderSuccess(this);
    }

    public void setBidECPM(int price) {
        bidECPM = price;
    }

    public void destroy() {
        destroyed = true;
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
