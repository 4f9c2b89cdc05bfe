/*
 * Drives one ad placement for the mediation layer, either as an express ad (NativeExpressAD
 * reporting to ExpressAdListener) or as a unified ad (NativeUnifiedAD reporting to an
 * AdListenerAdapter). Numbered operations arrive through applyFunction with a SparseArray or
 * through call with a ValueSet; both route the same codes to the same methods, so a new code must
 * be added to both. The width from 40031 is read only when 40030 builds the express ad, video
 * settings reach only loaders already created, and a load (40002 or 40037) stores the reply
 * callback before requesting ads. Express views are then tracked in adViewMap, shared with
 * ExpressAdListener and VideoSlot.
 */
package app.nativead.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import ad.adapter.AdListenerAdapter;
import util.ThreadCheckLogger;
import logging.AdSdkLogger;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class NativeSlot extends BaseFunction implements Bridge {
    /**
     * Built once per slot and bound to this instance, so every express ad this slot creates
     * reports into the same callback and adViewMap.
     */
    public final ExpressAdListener expressListener = new ExpressAdListener(this);
    /**
     * Registered only by initUnifiedAd; the express path never uses it.
     */
    public final AdListenerAdapter unifiedListener = new AdListenerAdapter(this, 8);
    /**
     * Null until setAdWidth runs; initExpressAd passes whatever value is here at construction
     * time.
     */
    public com.qq.e.ads.nativ.ADSize adSize;
    /**
     * Raw map from NativeExpressADView to VideoSlot, so readers cast the values; ExpressAdListener
     * creates it on load, and entries leave on close or on VideoSlot operation 40011.
     */
    public ConcurrentHashMap adViewMap;
    public NativeExpressAD expressAd;
    /**
     * Replaced on every loadExpressAds or loadUnifiedAds call, so express and unified loads on
     * this slot share the most recent callback.
     */
    public Function callback;
    public NativeUnifiedAD unifiedAd;

    /**
     * Reached from ExpressAdListener.onNoAD with the owner passed in; the error goes under 50006
     * wrapped in AdErrorWrapper, with 60001 under -99999987.
     */
    public static void notifyLoadFailed(final NativeSlot slot, AdError adError) {
        if (slot.callback != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(50006, new AdErrorWrapper(adError));
            params.put(-99999987, 60001);
            params.put(-99999985, null);
            slot.callback.apply(params);
        }
    }

    @Override
    public Object applyFunction(int type, SparseArray<Object> params, Class<?> cls) {
        // Arguments are read with MediationValueUtil.objectValue, with 0 given as the third
        // argument for numbers and null for objects; an unknown type code changes nothing and the
        // method returns null.
        if (type == 40031) {
            int width = MediationValueUtil.objectValue(params.get(50014), Integer.class, 0);
            setAdWidth(width);
        } else if (type == 40030) {
            final String originPosId = MediationValueUtil.objectValue(params.get(50000), String.class, null);
            final Context context = MediationValueUtil.objectValue(params.get(10000), Context.class, null);
            final String placementId = MediationValueUtil.objectValue(params.get(50002), String.class, null);
            initExpressAd(context, originPosId, placementId);
        } else if (type == 40018) {
            final Map<String, Object> options = MediationValueUtil.objectValue(params.get(50010), Map.class, null);
            applyVideoOption(options);
        } else if (type == 40019) {
            final Map<String, Object> options = MediationValueUtil.objectValue(params.get(50010), Map.class, null);
            applyMaxVideoDuration(options);
        } else if (type == 40020) {
            final Map<String, Object> options = MediationValueUtil.objectValue(params.get(50010), Map.class, null);
            applyMinVideoDuration(options);
        } else if (type == 40002) {
            final int adCount = MediationValueUtil.objectValue(params.get(10013), Integer.class, 0);
            // The callback is taken as a plain Object here, where call reads it as a Bridge;
            // loadExpressAds converts either one.
            final Object bridge = MediationValueUtil.objectValue(params.get(10004), Object.class, null);
            loadExpressAds(adCount, bridge);
        } else if (type == 40036) {
            final String originPosId = MediationValueUtil.objectValue(params.get(50000), String.class, null);
            final Context context = MediationValueUtil.objectValue(params.get(10000), Context.class, null);
            final String placementId = MediationValueUtil.objectValue(params.get(50002), String.class, null);
            initUnifiedAd(context, originPosId, placementId);
        } else if (type == 40037) {
            final int adCount = MediationValueUtil.objectValue(params.get(10013), Integer.class, 0);
            final Object bridge = MediationValueUtil.objectValue(params.get(10004), Object.class, null);
            loadUnifiedAds(adCount, bridge);
        } else if (type == 40025) {
            final Map<String, String> options =
                    MediationValueUtil.objectValue(params.get(50010), Map.class, null);
            AdSdkLogger.log();

            if (options != null) {
                // GlobalSetting is set through a static call, so this user data is not tied to
                // this slot; a null map is skipped.
                GlobalSetting.setExtraUserData(options);
            }
        }
        // Every operation here acts by side effect, and results reach the caller, if at all,
        // through callback.
        return null;
    }

    public final void setAdWidth(final int width) {
        AdSdkLogger.log();

        // full width with automatic height unless a positive width is given
        adSize = new com.qq.e.ads.nativ.ADSize(-1, -2);
        // Example: width 0 or -5 keeps ADSize(-1, -2); width 320 gives ADSize(320, -2).
        if (width > 0) {
            adSize = new com.qq.e.ads.nativ.ADSize(width, -2);
        }
    }

    public final void initExpressAd(final Context context, final String originPosId, final String placementId) {
        AdSdkLogger.log();

        // An empty or null placementId uses the four-argument constructor; any other value is
        // passed as a fifth argument.
        if (TextUtils.isEmpty(placementId)) {
            // Each call replaces expressAd with a new loader; the earlier one is not released
            // here.
            expressAd = new NativeExpressAD(context, adSize, originPosId, expressListener);
        } else {
            expressAd = new NativeExpressAD(context, adSize, originPosId, expressListener, placementId);
        }
        // report creation that happens outside the mediation main thread
        if (!Thread.currentThread().getName().equals("gm_t_main")) {
            ThreadCheckLogger.checkThread(NativeSlot.class.getName(), context);
        }
    }

    public final void applyVideoOption(final Map<String, Object> options) {
        AdSdkLogger.log();

        // Starts from a default-built option, so a null map or a missing or wrongly typed
        // key_gdt_video_option entry still sets defaults.
        VideoOption videoOption = new VideoOption.Builder().build();
        if (options != null) {
            Object value = options.get("key_gdt_video_option");
            if (value instanceof VideoOption) {
                videoOption = (VideoOption) value;
            }
        }
        // Only the express ad receives a VideoOption, and only if 40030 has already created it.
        if (expressAd != null) {
            expressAd.setVideoOption(videoOption);
        }
    }

    public final void applyMaxVideoDuration(final Map<String, Object> options) {
        AdSdkLogger.log();

        if (options != null) {
            Object d = options.get("key_gdt_max_video_duration");
            // Only a boxed Integer above 0 is used: 30 goes to each loader that exists, while 0,
            // -1, a Long or a String change nothing.
            if (d instanceof Integer) {
                if ((int) d > 0) {
                    if (expressAd != null) {
                        expressAd.setMaxVideoDuration((int) d);
                    }
                    if (unifiedAd != null) {
                        unifiedAd.setMaxVideoDuration((int) d);
                    }
                }
            }
        }
    }

    public final void applyMinVideoDuration(final Map<String, Object> options) {
        AdSdkLogger.log();

        if (options != null) {
            Object d = options.get("key_gdt_min_video_duration");
            // Same rules as the maximum: a positive Integer reaches whichever of the two loaders
            // already exist.
            if (d instanceof Integer) {
                if ((int) d > 0) {
                    if (expressAd != null) {
                        expressAd.setMinVideoDuration((int) d);
                    }
                    if (unifiedAd != null) {
                        unifiedAd.setMinVideoDuration((int) d);
                    }
                }
            }
        }
    }

    public final void loadExpressAds(final int adCount, final Object callback) {
        AdSdkLogger.log();

        // With no express ad nothing loads and no callback is stored, so the caller gets no reply.
        if (expressAd != null) {
            // Stored before loadAD is called, so a listener that fires during the request already
            // finds it.
            this.callback = BridgeWrapper.covertToFunction(callback);
            expressAd.loadAD(adCount);
        }
    }

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> cls) {
        // Same dispatch as applyFunction, but numbers come from ValueSet.intValue and the callback
        // is read as a Bridge.
        if (type == 40031) {
            final int width = valueSet.intValue(50014);
            setAdWidth(width);
        } else if (type == 40030) {
            final String originPosId = valueSet.objectValue(50000, String.class);
            final Context context = valueSet.objectValue(10000, Context.class);
            final String placementId = valueSet.objectValue(50002, String.class);
            initExpressAd(context, originPosId, placementId);
        } else if (type == 40018) {
            final Map<String, Object> options = valueSet.objectValue(50010, Map.class);
            applyVideoOption(options);
        } else if (type == 40019) {
            final Map<String, Object> options = valueSet.objectValue(50010, Map.class);
            applyMaxVideoDuration(options);
        } else if (type == 40020) {
            final Map<String, Object> options = valueSet.objectValue(50010, Map.class);
            applyMinVideoDuration(options);
        } else if (type == 40002) {
            final int adCount = valueSet.intValue(10013);
            final Bridge callbackBridge = valueSet.objectValue(10004, Bridge.class);
            loadExpressAds(adCount, callbackBridge);
        } else if (type == 40036) {
            final String originPosId = valueSet.objectValue(50000, String.class);
            final Context context = valueSet.objectValue(10000, Context.class);
            final String placementId = valueSet.objectValue(50002, String.class);
            initUnifiedAd(context, originPosId, placementId);
        } else if (type == 40037) {
            final int adCount = valueSet.intValue(10013);
            final Bridge callbackBridge = valueSet.objectValue(10004, Bridge.class);
            loadUnifiedAds(adCount, callbackBridge);
        } else if (type == 40025) {
            final Map<String, String> options =
                    valueSet.objectValue(50010, Map.class);
            AdSdkLogger.log();

            if (options != null) {
                GlobalSetting.setExtraUserData(options);
            }
        }
        return null;
    }

    public final void loadUnifiedAds(final int adCount, final Object callback) {
        AdSdkLogger.log();

        // As with express loads, a missing unified ad means no request and no stored callback.
        if (unifiedAd != null) {
            this.callback = BridgeWrapper.covertToFunction(callback);
            unifiedAd.loadData(adCount);
        }
    }

    public final void initUnifiedAd(final Context context, final String originPosId, final String placementId) {
        AdSdkLogger.log();

        // Chooses the constructor on placementId the same way initExpressAd does.
        if (TextUtils.isEmpty(placementId)) {
            unifiedAd = new NativeUnifiedAD(context, originPosId, unifiedListener);
        } else {
            unifiedAd = new NativeUnifiedAD(context, originPosId, unifiedListener, placementId);
        }
        // report creation that happens outside the mediation main thread
        if (!Thread.currentThread().getName().equals("gm_t_main")) {
            ThreadCheckLogger.checkThread(NativeSlot.class.getName(), context);
        }
    }

    @Override
    public ValueSet values() {
        return null;
    }
}
