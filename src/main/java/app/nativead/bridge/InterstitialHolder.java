package app.nativead.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

/**
 * The loaded interstitial as it is handed to the mediation under 50005. Type 40009 (the bridge under
 * 50009) sets the callback that the ad's events go to; events before it are dropped.
 */
public class InterstitialHolder extends BaseFunction implements Bridge {
    public UnifiedInterstitialAD interstitialAd;
    public Function callback;

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> cls) {
        // Each 40009 replaces the callback; events go to whichever was set last.
        if (type == 40009) {
            callback = BridgeWrapper.covertToFunction(valueSet.objectValue(50009, Bridge.class));
        }
        return null;
    }

    @Override
    public Object applyFunction(int type, SparseArray<Object> params, Class<?> cls) {
        // This path reads the same key from a SparseArray and ends with the same callback as
        // call().
        if (type == 40009) {
            callback = BridgeWrapper.covertToFunction(
                    MediationValueUtil.objectValue(params.get(50009), Object.class, null));
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return null;
    }
}
