/*
 * Turns the ad SDK's native-ad and video-media callbacks into calls on a NativeAdBridge2. Ad
 * clicks and video clicks go to the bridge's invokeCallback. Exposure and video start, pause,
 * resume, completion and error each build a fresh SparseArray and pass it to the bridge's callback
 * function, but only if that field is non-null when the event fires. Load, init, ready, stop,
 * status and ad-error callbacks are received and dropped.
 */
package app.nativead.bridge;

import android.util.SparseArray;
import androidx.media3.common.util.ListenerUtil;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

import logging.AdSdkLogger;

public final class AdEventListener2
    implements NativeADMediaListener,
    NativeADEventListener {

  /**
   * Each handler reads the callback from this bridge when the event fires, so setting or clearing
   * it after construction takes effect on the next event.
   */
  public final NativeAdBridge2 nativeAdBridge;

  public AdEventListener2(NativeAdBridge2 nativeAdBridge) {
    this.nativeAdBridge = nativeAdBridge;
  }

  @Override // com.qq.e.ads.nativ.NativeADEventListener
  public final void onADClicked() {
    AdSdkLogger.logCall();
    // onVideoClicked ends in the same call with no argument, so the bridge cannot tell an ad click
    // from a video click here.
    this.nativeAdBridge.invokeCallback();
  }

  @Override // com.qq.e.ads.nativ.NativeADEventListener
  public final void onADError(AdError adError) {
  }

  @Override // com.qq.e.ads.nativ.NativeADEventListener
  public final void onADExposed() {
    AdSdkLogger.logCall();
    NativeAdBridge2 nativeAdBridge = this.nativeAdBridge;
    // With no callback set, the event is skipped and no array is allocated.
    if (nativeAdBridge.callback != null) {
      SparseArray sparseArray = new SparseArray();
      // Writes code 60009 with header keys -99999987 and -99999985 and Void.class; the completion,
      // pause, resume and start handlers differ from this one only in their code: 60005, 60019,
      // 60020 and 60018.
      ListenerUtil.putEventHeader(
          60009,
          sparseArray,
          -99999987,
          -99999985,
          Void.class);
      nativeAdBridge.callback.apply(sparseArray);
    }
  }

  @Override // com.qq.e.ads.nativ.NativeADEventListener
  public final void onADStatusChanged() {
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoClicked() {
    AdSdkLogger.logCall();
    this.nativeAdBridge.invokeCallback();
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoCompleted() {
    AdSdkLogger.logCall();
    NativeAdBridge2 nativeAdBridge = this.nativeAdBridge;
    if (nativeAdBridge.callback != null) {
      SparseArray sparseArray = new SparseArray();
      ListenerUtil.putEventHeader(
          60005,
          sparseArray,
          -99999987,
          -99999985,
          Void.class);
      nativeAdBridge.callback.apply(sparseArray);
    }
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoError(AdError adError) {
    AdSdkLogger.logCall();
    NativeAdBridge2 nativeAdBridge = this.nativeAdBridge;
    if (nativeAdBridge.callback != null) {
      SparseArray sparseArray = new SparseArray();
      // The error event fills the array directly instead of using putEventHeader. Key -99999987
      // holds 60010, key -99999985 holds Void.class, and key 50006 holds the SDK error wrapped in
      // AdErrorWrapper.
      sparseArray.put(-99999987, 60010);
      sparseArray.put(-99999985, Void.class);
      sparseArray.put(50006, new AdErrorWrapper(adError));
      nativeAdBridge.callback.apply(sparseArray);
    }
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoInit() {
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoLoaded(int i) {
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoLoading() {
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoPause() {
    AdSdkLogger.logCall();
    NativeAdBridge2 nativeAdBridge = this.nativeAdBridge;
    if (nativeAdBridge.callback != null) {
      SparseArray sparseArray = new SparseArray();
      ListenerUtil.putEventHeader(
          60019,
          sparseArray,
          -99999987,
          -99999985,
          Void.class);
      nativeAdBridge.callback.apply(sparseArray);
    }
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoReady() {
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoResume() {
    AdSdkLogger.logCall();
    NativeAdBridge2 nativeAdBridge = this.nativeAdBridge;
    if (nativeAdBridge.callback != null) {
      SparseArray sparseArray = new SparseArray();
      ListenerUtil.putEventHeader(
          60020,
          sparseArray,
          -99999987,
          -99999985,
          Void.class);
      nativeAdBridge.callback.apply(sparseArray);
    }
  }

  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoStart() {
    AdSdkLogger.logCall();
    NativeAdBridge2 nativeAdBridge = this.nativeAdBridge;
    if (nativeAdBridge.callback != null) {
      SparseArray sparseArray = new SparseArray();
      ListenerUtil.putEventHeader(
          60018,
          sparseArray,
          -99999987,
          -99999985,
          Void.class);
      nativeAdBridge.callback.apply(sparseArray);
    }
  }

  /**
   * Stop, like init, loading and ready, sends nothing to the bridge.
   */
  @Override // com.qq.e.ads.nativ.NativeADMediaListener
  public final void onVideoStop() {
  }
}
