package app.nativead.bridge;

import android.util.SparseArray;
import androidx.media3.common.util.ListenerUtil;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.function.Function;

import logging.AdSdkLogger;

/**
 * One loaded unified native ad as it is handed to the mediation in the 50015 list. Type 40009 (the
 * bridge under 50009) sets the callback and registers the event listener on the ad, so its events
 * and video events reach the mediation from then on.
 */
public final class NativeAdBridge2 extends BaseFunction implements Bridge {
    public volatile boolean destroyed;
    public AdEventListener2 eventListener;
    public NativeUnifiedADData nativeAd;
    public Function callback;

    /**
     * The click, as event 60004; nothing is sent before a callback is set.
     */
    public void invokeCallback() {
        // Without a callback the click is dropped, not queued.
        if (callback != null) {
            SparseArray<Object> params = new SparseArray<>();
            // Code 60004 goes under -99999987 and the result class Void under -99999985.
            ListenerUtil.putEventHeader(60004, params, -99999987, -99999985, Void.class);
            callback.apply(params);
        }
    }

    /**
     * nativeAd and eventListener must be set before 40009, or this throws NullPointerException.
     */
    private void setCallback(Object bridge) {
        AdSdkLogger.log();
        callback = BridgeWrapper.covertToFunction(bridge);
        // The callback is set first, so the first event from the ad already finds it. One listener
        // serves both events and video.
        nativeAd.setNativeAdEventListener(eventListener);
        nativeAd.setMediaListener(eventListener);
    }

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> cls) {
        if (type == 40009) {
            setCallback(valueSet.objectValue(50009, Bridge.class));
        }
        return null;
    }

    @Override
    public Object applyFunction(int type, SparseArray<Object> params, Class<?> cls) {
        if (type == 40009) {
            setCallback(MediationValueUtil.objectValue(params.get(50009), Object.class, null));
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return null;
    }
}
