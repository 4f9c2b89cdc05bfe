package mediation;

import android.util.SparseArray;
import androidx.media3.common.util.ListenerUtil;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.function.Function;

import ad.adapter.AdListenerAdapter;

/**
 * A custom native ad for the mediation (listener role 10), built on one unified native ad: its
 * click and show reach the function the host handed in, as events 1009 and 1008.
 */
public class NativeBridge {
    public final NativeUnifiedADData adData;
    public final Function mGMAd;

    public NativeBridge(NativeUnifiedADData adData, Function mGMAd) {
        this(adData, mGMAd, 10);
    }

    NativeBridge(NativeUnifiedADData adData, Function mGMAd, int role) {
        this.adData = adData;
        this.mGMAd = mGMAd;
        // The listener gets this object before any subclass constructor body runs, so an event it
        // forwards may find subclass fields unset.
        adData.setNativeAdEventListener(new AdListenerAdapter(this, role));
    }

    public void notifyOnClickAd() {
        notifyEvent(1009);
    }

    public void notifyOnShowAd() {
        notifyEvent(1008);
    }

    private void notifyEvent(int code) {
        // With no function, clicks and shows are dropped.
        if (mGMAd != null) {
            // Each event gets a fresh array, so the host may keep what it receives.
            SparseArray<Object> params = new SparseArray<>();
            ListenerUtil.putEventHeader(code, params, -99999987, -99999985, Void.class);
            mGMAd.apply(params);
        }
    }
}
