/*
 * Wraps one UnifiedInterstitialAD and drives it from integer-coded requests that arrive either as
 * a SparseArray (applyFunction) or as a ValueSet (call). Both entry points map the same six codes
 * to the same methods and return null. Code 40017 must come first, with an Activity, because the
 * option setters and the load all do nothing while interstitialAd is null. Code 40002 then stores
 * the caller's bridge as a Function and starts loading.
 */
package app.nativead.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.managers.setting.GlobalSetting;

import ad.adapter.AdListenerAdapter;
import util.ThreadCheckLogger;
import logging.AdSdkLogger;

import java.util.Map;
import java.util.function.Function;

public final class InterstitialSlot
    extends BaseFunction implements Bridge {

  /**
   * One adapter, built with a reference to this slot, is handed to every ad that createAd builds.
   */
  public final AdListenerAdapter listener = new AdListenerAdapter(this, 6);

  public UnifiedInterstitialAD interstitialAd;

  public InterstitialHolder adWrapper;

  public Function callback;

  public final void createAd(Context context, String originPosId) {
    AdSdkLogger.logCall();
    // A non-Activity context, null included, leaves interstitialAd unchanged, so it stays null if
    // no earlier call created an ad.
    if (context instanceof Activity) {
      this.interstitialAd = new UnifiedInterstitialAD((Activity) context, originPosId, this.listener);
      // On a thread named gm_t_main the method returns right after creating the ad. On any other
      // thread, the class name and context go to ThreadCheckLogger.checkThread.
      if ("gm_t_main".equals(Thread.currentThread().getName())) {
        return;
      }
      ThreadCheckLogger.checkThread(InterstitialSlot.class.getName(), context);
    }
  }

  @Override
  public final ValueSet values() {
    return null;
  }

  public final void setVideoOption(Map map) {
    AdSdkLogger.logCall();
    // The builder's default is used when the map is null, lacks the key, or holds a value of
    // another type.
    VideoOption videoOption = new VideoOption
        .Builder()
        .build();
    if (map != null) {
      Object obj = map.get("key_gdt_video_option");
      if (obj instanceof VideoOption) {
        videoOption = (VideoOption) obj;
      }
    }
    UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
    if (unifiedInterstitialAD != null) {
      // Before createAd, the chosen option is not kept and is lost.
      unifiedInterstitialAD.setVideoOption(videoOption);
    }
  }

  public final void setMaxVideoDuration(Map map) {
    AdSdkLogger.logCall();
    if (map != null) {
      Object obj = map.get("key_gdt_max_video_duration");
      if (obj instanceof Integer) {
        int intValue = ((Integer) obj).intValue();
        // Only positive Integers apply. Values such as 0, -5 or the String "30" are ignored and
        // leave the ad's setting as it was.
        if (intValue > 0) {
          UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
          if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.setMaxVideoDuration(intValue);
          }
        }
      }
    }
  }

  public final void setMinVideoDuration(Map map) {
    AdSdkLogger.logCall();
    if (map != null) {
      Object obj = map.get("key_gdt_min_video_duration");
      if (obj instanceof Integer) {
        int intValue = ((Integer) obj).intValue();
        // Same rule as the maximum: a null map, a non-Integer or a value below 1 is ignored.
        if (intValue > 0) {
          UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
          if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.setMinVideoDuration(intValue);
          }
        }
      }
    }
  }

  public final void setCallbackAndLoad(Object bridge) {
    AdSdkLogger.logCall();
    // Without an ad, no callback is stored and no load starts, so any earlier callback stays in
    // place.
    if (this.interstitialAd != null) {
      this.callback = BridgeWrapper.covertToFunction(bridge);
      this.interstitialAd.loadAD();
    }
  }

  @Override
  public final Object applyFunction(int type, SparseArray sparseArray, Class cls) {
    switch (type) {
      case 40017:
        // Each lookup defaults to null, so a missing or mistyped entry reaches the target method
        // as null and is handled by that method's own checks.
        String originPosId = MediationValueUtil.objectValue(
            sparseArray.get(50000),
            String.class,
            null);
        createAd(
            MediationValueUtil.objectValue(sparseArray.get(10000), Context.class, null),
            originPosId);
        break;
      case 40018:
        setVideoOption(MediationValueUtil.objectValue(
            sparseArray.get(50010),
            Map.class,
            null));
        break;
      case 40019:
        setMaxVideoDuration(MediationValueUtil.objectValue(
            sparseArray.get(50010),
            Map.class,
            null));
        break;
      case 40020:
        setMinVideoDuration(MediationValueUtil.objectValue(
            sparseArray.get(50010),
            Map.class,
            null));
        break;
      case 40025:
        Map map = MediationValueUtil.objectValue(
            sparseArray.get(50010),
            Map.class,
            null);
        AdSdkLogger.logCall();
        // A static GlobalSetting call that does not touch interstitialAd, so it works even before
        // createAd.
        if (map != null) {
          GlobalSetting.setExtraUserData(map);
        }
        break;
      case 40002:
        // Read as a plain Object here but as a Bridge in call; both go to
        // BridgeWrapper.covertToFunction.
        setCallbackAndLoad(MediationValueUtil.objectValue(sparseArray.get(10004), Object.class, null));
        break;
    }
    return null;
  }

  @Override
  public final <T> T call(int type, ValueSet valueSet, Class<T> cls) {
    switch (type) {
      case 40017:
        String originPosId = valueSet.objectValue(50000, String.class);
        createAd(valueSet.objectValue(10000, Context.class), originPosId);
        break;
      case 40018:
        setVideoOption(valueSet.objectValue(50010, Map.class));
        break;
      case 40019:
        setMaxVideoDuration(valueSet.objectValue(50010, Map.class));
        break;
      case 40020:
        setMinVideoDuration(valueSet.objectValue(50010, Map.class));
        break;
      case 40025:
        Map map = valueSet.objectValue(50010, Map.class);
        AdSdkLogger.logCall();
        if (map != null) {
          GlobalSetting.setExtraUserData(map);
        }
        break;
      case 40002:
        setCallbackAndLoad(valueSet.objectValue(10004, Bridge.class));
        break;
    }
    // Unrecognised codes match no case, and null is returned whatever cls requests.
    return null;
  }
}
