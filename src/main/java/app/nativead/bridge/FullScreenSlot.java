package app.nativead.bridge;

import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;

import java.util.function.Function;

import logging.AdSdkLogger;

/**
 * A full-screen ad driven like InterstitialSlot: 40017 creates the ad (context under 10000,
 * position id under 50000), 40002 sets the load callback (10004) and loads. Unknown codes do
 * nothing, and both methods always return null.
 */
public abstract class FullScreenSlot extends BaseFunction implements Bridge {
    public Function callback;

    abstract void createAd(Context context, String posId);

    abstract boolean hasAd();

    abstract void loadAd();

    /** Wraps the loaded ad for the mediation, once. */
    public abstract void prepareAd();

    /**
     * The callback is kept only when there is an ad to load, and before the load starts, so it
     * hears the load's result.
     */
    final void setCallbackAndLoad(Object bridge) {
        AdSdkLogger.logCall();
        // Without an ad (40017 never sent, or no ad created), the bridge is ignored, the old
        // callback stays, and nothing loads.
        if (hasAd()) {
            // The callback is set before loadAd, so a result delivered during the load already
            // finds it.
            callback = BridgeWrapper.covertToFunction(bridge);
            loadAd();
        }
    }

    @Override
    public final Object applyFunction(int type, SparseArray<Object> params, Class<?> cls) {
        // Both entry points handle the same codes with the same keys; every other code is ignored.
        if (type == 40017) {
            createAd(MediationValueUtil.objectValue(params.get(10000), Context.class, null),
                    MediationValueUtil.objectValue(params.get(50000), String.class, null));
        } else if (type == 40002) {
            setCallbackAndLoad(MediationValueUtil.objectValue(params.get(10004), Object.class, null));
        }
        // Always null; the load's result goes to the callback instead.
        return null;
    }

    @Override
    public final <T> T call(int type, ValueSet valueSet, Class<T> cls) {
        if (type == 40017) {
            createAd(valueSet.objectValue(10000, Context.class), valueSet.objectValue(50000, String.class));
        } else if (type == 40002) {
            setCallbackAndLoad(valueSet.objectValue(10004, Bridge.class));
        }
        return null;
    }

    @Override
    public final ValueSet values() {
        return null;
    }
}
