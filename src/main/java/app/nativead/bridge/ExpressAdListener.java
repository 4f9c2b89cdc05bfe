/*
 * Forwards the ad SDK's express-ad callbacks for one NativeSlot to the mediation side as
 * SparseArray messages. A load result wraps each returned view in a new VideoSlot, records view to
 * slot in the owner's shared adViewMap, and hands the whole slot list to the owner's callback.
 * Later per-view events (render, click, exposure, close) look the view up in that map and go only
 * to that slot's bridgeCallback. A view with no map entry, or whose slot has no bridgeCallback
 * yet, has its events dropped without error. Load failure is handed to
 * NativeSlot.notifyLoadFailed.
 */
package app.nativead.bridge;

import android.util.SparseArray;
import androidx.media3.common.util.ListenerUtil;

import logging.AdSdkLogger;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bound to one owner for its whole life, so every event reads and writes that NativeSlot's
 * adViewMap and callback.
 */
public final class ExpressAdListener implements NativeExpressAD.NativeExpressADListener {
    public final NativeSlot owner;

    public ExpressAdListener(NativeSlot owner) {
        this.owner = owner;
    }

    @Override
    public void onNoAD(AdError adError) {
        AdSdkLogger.log();

        // Nothing is sent when neither loadExpressAds nor loadUnifiedAds has stored a callback on
        // the owner yet.
        NativeSlot.notifyLoadFailed(owner, adError);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        AdSdkLogger.log();

        // Read into a local once: the field is null until the first onADLoaded, and the local
        // keeps the null check and the lookup on the same map.
        ConcurrentHashMap adViewMap = owner.adViewMap;
        if (adViewMap != null) {
            // The lookup gives null for views already removed by onADClosed or by VideoSlot
            // operation 40011.
            VideoSlot slot = (VideoSlot) adViewMap.get(view);
            if (slot != null && slot.bridgeCallback != null) {
                SparseArray<Object> params = new SparseArray<>();
                // Event 60017 is the only per-view event here that adds entries after the header,
                // 50014 = -1 and 50016 = -2.
                ListenerUtil.putEventHeader(60017, params, -99999987, -99999985, Void.class);
                params.put(50014, -1);
                params.put(50016, -2);
                slot.bridgeCallback.apply(params);
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        AdSdkLogger.log();

        // With no callback nothing is wrapped or stored, so these views never enter adViewMap and
        // all their later events are dropped.
        if (owner.callback != null && list != null) {
            SparseArray<Object> params = new SparseArray<>();
            ArrayList slots = new ArrayList(list.size());
            // Created on the first load and kept, so views from several loads on the same owner
            // share one map.
            if (owner.adViewMap == null) {
                owner.adViewMap = new ConcurrentHashMap();
            }
            // wrap each loaded view in its own slot and remember the mapping for later callbacks
            for (NativeExpressADView v : list) {
                VideoSlot slot = new VideoSlot();
                // Starts live; VideoSlot operation 40012 reports this flag, and only operation
                // 40011 sets it.
                slot.destroyed = false;
                slot.owner = owner;
                slot.adView = v;
                slots.add(slot);
                owner.adViewMap.put(v, slot);
            }
            // A non-null empty list still sends a message, with an empty slot list under 50015.
            params.put(50015, slots);
            // The same key holds 60001 when notifyLoadFailed reports a failure.
            params.put(-99999987, 60000);
            params.put(-99999985, null);
            owner.callback.apply(params);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        AdSdkLogger.log();

        ConcurrentHashMap adViewMap = owner.adViewMap;
        if (adViewMap != null) {
            VideoSlot slot = (VideoSlot) adViewMap.get(view);
            if (slot != null && slot.bridgeCallback != null) {
                SparseArray<Object> params = new SparseArray<>();
                ListenerUtil.putEventHeader(60016, params, -99999987, -99999985, Void.class);
                slot.bridgeCallback.apply(params);
            }
        }
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        AdSdkLogger.log();

        ConcurrentHashMap adViewMap = owner.adViewMap;
        if (adViewMap != null) {
            VideoSlot slot = (VideoSlot) adViewMap.get(view);
            if (slot != null && slot.bridgeCallback != null) {
                SparseArray<Object> params = new SparseArray<>();
                ListenerUtil.putEventHeader(60004, params, -99999987, -99999985, Void.class);
                slot.bridgeCallback.apply(params);
            }
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        AdSdkLogger.log();

        ConcurrentHashMap adViewMap = owner.adViewMap;
        if (adViewMap != null) {
            VideoSlot slot = (VideoSlot) adViewMap.get(view);
            if (slot != null && slot.bridgeCallback != null) {
                SparseArray<Object> params = new SparseArray<>();
                ListenerUtil.putEventHeader(60006, params, -99999987, -99999985, Void.class);
                slot.bridgeCallback.apply(params);
            }
            // Removed even when no bridgeCallback was set, so a closed view can never be routed to
            // a slot again.
            owner.adViewMap.remove(view);
        }
        // The view is destroyed even without a map entry; the slot's destroyed flag is not set on
        // this path.
        if (view != null) {
            view.destroy();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        AdSdkLogger.log();

        ConcurrentHashMap adViewMap = owner.adViewMap;
        if (adViewMap != null) {
            VideoSlot slot = (VideoSlot) adViewMap.get(view);
            if (slot != null && slot.bridgeCallback != null) {
                SparseArray<Object> params = new SparseArray<>();
                ListenerUtil.putEventHeader(60009, params, -99999987, -99999985, Void.class);
                slot.bridgeCallback.apply(params);
            }
        }
    }

}
