package com.qq.e.ads.nativ;

import com.qq.e.comm.pi.AdData;

/**
 * Stand-in for the ad SDK's unified native ad: plain data fields and the listeners its events go to.
 */
public class NativeUnifiedADData extends AdData {
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void setMediaListener(NativeADMediaListener listener) {
        mediaListener = listener;
    }
}
