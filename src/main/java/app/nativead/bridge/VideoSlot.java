/*
 * Represents one loaded express ad view to the mediation side; ExpressAdListener creates one for
 * each NativeExpressADView. Numbered operations arrive through call with a ValueSet or
 * applyFunction with a SparseArray, and both give the same codes the same effects, differing only
 * in how arguments are read and results returned. Reads take values from the view's bound AdData,
 * with fixed fallbacks when the view or its data is missing; bidding codes pass bid, win and loss
 * prices to the view. Operation 40009 installs the bridgeCallback that ExpressAdListener uses for
 * this view's later events, and 40011 flags the slot, drops it from the owner's adViewMap and
 * destroys the view.
 */
package app.nativead.bridge;

import android.util.SparseArray;

import ad.adapter.AdListenerAdapter;
import logging.AdSdkLogger;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;

import util.LossReasonMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class VideoSlot extends BaseFunction implements Bridge {
    /**
     * Set false by ExpressAdListener on creation and true only by 40011; volatile makes that write
     * visible to 40012 on any thread.
     */
    public volatile boolean destroyed;
    public NativeExpressADView adView;
    /**
     * Set on creation; 40011 needs it to remove this slot's view from the owner's map.
     */
    public NativeSlot owner;
    /**
     * Null until 40009; until then ExpressAdListener drops render, click, exposure and close
     * events for this view.
     */
    public Function bridgeCallback;

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> cls) {
        // Stays null for action-only codes and unknown codes; the unchecked cast to T depends on
        // the caller asking for the type each branch returns.
        Object ret = null;
        if (type == 40003) {
            int price = 0;
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    // Example: with no view, or no data bound yet, the price stays 0; otherwise
                    // getECPM decides it.
                    price = boundData.getECPM();
                }
            }
            AdSdkLogger.log();

            ret = price;
        } else if (type == 40004) {
            // Falls back to an empty string, not null, when the view or its data is missing.
            String level = "";
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    level = boundData.getECPMLevel();
                }
            }
            AdSdkLogger.log();

            ret = level;
        } else if (type == 40021) {
            // 4 is the fallback when no data is bound; otherwise getAdPatternType decides.
            int pattern = 4;
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    pattern = boundData.getAdPatternType();
                }
            }
            AdSdkLogger.log();

            ret = pattern;
        } else if (type == 40022) {
            AdSdkLogger.log();

            if (adView != null) {
                // A new AdListenerAdapter bound to this slot is set on every 40022 call.
                adView.setMediaListener(new AdListenerAdapter(this, 7));
            }
        } else if (type == 40032) {
            String title = "";
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    title = boundData.getTitle();
                }
            }
            AdSdkLogger.log();

            ret = title;
        } else if (type == 40033) {
            String desc = "";
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    desc = boundData.getDesc();
                }
            }
            AdSdkLogger.log();

            ret = desc;
        } else if (type == 40034) {
            AdSdkLogger.log();

            if (adView != null) {
                // The outcome reaches ExpressAdListener.onRenderSuccess or onRenderFail and is
                // forwarded only if 40009 has already set bridgeCallback.
                adView.render();
            }
        } else if (type == 40007) {
            if (adView != null) {
                // The price under 50007 is read only when a view exists.
                final int ecpm = valueSet.intValue(50007);
                AdSdkLogger.log();

                adView.setBidECPM(ecpm);
            }
        } else if (type == 40035) {
            AdSdkLogger.log();
            // Hands out the view itself, or null if none was set.
            ret = adView;
        } else if (type == 40011) {
            AdSdkLogger.log();

            // mark as destroyed, unregister from the owner and release the view
            destroyed = true;
            // Works without an owner or map; the map entry is removed before destroy, and a second
            // 40011 repeats both steps.
            if (owner != null) {
                ConcurrentHashMap adViewMap = owner.adViewMap;
                if (adViewMap != null) {
                    adViewMap.remove(adView);
                }
            }
            if (adView != null) {
                adView.destroy();
            }
        } else if (type == 40012) {
            // Reflects only 40011; a view closed through ExpressAdListener.onADClosed is destroyed
            // without setting this flag.
            Boolean destroy = destroyed;
            AdSdkLogger.log();

            ret = destroy;
        } else if (type == 40013) {
            final int price = valueSet.intValue(50007);
            AdSdkLogger.log();

            if (adView != null) {
                // With no view the price is read but nothing is sent.
                adView.sendWinNotification(price);
            }
        } else if (type == 40014) {
            final Map<String, Object> loss = valueSet.objectValue(50010, Map.class);
            AdSdkLogger.log();

            if (loss != null) {
                // A loss notice needs a map, a view and a MediationConstant.BiddingLossReason
                // under bidding_lose_reason; any other value sends nothing, and the first argument
                // is always 0.
                final IBidding view = adView;
                if (view != null) {
                    final Object value = loss.get("bidding_lose_reason");
                    if (value instanceof MediationConstant.BiddingLossReason) {
                        view.sendLossNotification(0, LossReasonMapper.toReasonCode((MediationConstant.BiddingLossReason) value), null);
                    }
                }
            }
        } else if (type == 40009) {
            final Bridge bridge = valueSet.objectValue(50009, Bridge.class);
            // Replaces any earlier callback, so later view events go only to the newest one.
            bridgeCallback = BridgeWrapper.covertToFunction(bridge);
        } else if (type == 40015) {
            if (adView != null) {
                // With no view the result stays null.
                Map<String, Object> extra = adView.getExtraInfo();
                ret = extra;
            }
            AdSdkLogger.log();
        }
        return (T) ret;
    }

    @Override
    public ValueSet values() {
        return null;
    }

    @Override
    public Object applyFunction(int type,
                                SparseArray<Object> params, Class<?> cls) {
        // Same operations and effects as call, but arguments come from the SparseArray through
        // MediationValueUtil.objectValue, with 0 or null as the third argument.
        Object ret = null;
        if (type == 40003) {
            int price = 0;
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    price = boundData.getECPM();
                }
            }
            AdSdkLogger.log();

            ret = price;
        } else if (type == 40004) {
            String level = "";
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    level = boundData.getECPMLevel();
                }
            }
            AdSdkLogger.log();

            ret = level;
        } else if (type == 40021) {
            int pattern = 4;
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    pattern = boundData.getAdPatternType();
                }
            }
            AdSdkLogger.log();

            ret = pattern;
        } else if (type == 40022) {
            AdSdkLogger.log();

            if (adView != null) {
                adView.setMediaListener(new AdListenerAdapter(this, 7));
            }
        } else if (type == 40032) {
            String title = "";
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    title = boundData.getTitle();
                }
            }
            AdSdkLogger.log();

            ret = title;
        } else if (type == 40033) {
            String desc = "";
            if (adView != null) {
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    desc = boundData.getDesc();
                }
            }
            AdSdkLogger.log();

            ret = desc;
        } else if (type == 40034) {
            AdSdkLogger.log();

            if (adView != null) {
                adView.render();
            }
        } else if (type == 40007) {
            if (adView != null) {
                // Example: 50007 = 150 sets a bid of 150, and an absent key passes 0 as the third
                // argument.
                final int ecpm = MediationValueUtil.objectValue(params.get(50007), Integer.class, 0);
                AdSdkLogger.log();

                adView.setBidECPM(ecpm);
            }
        } else if (type == 40035) {
            AdSdkLogger.log();
            ret = adView;
        } else if (type == 40011) {
            AdSdkLogger.log();

            // mark as destroyed, unregister from the owner and release the view
            destroyed = true;
            if (owner != null) {
                ConcurrentHashMap adViewMap = owner.adViewMap;
                if (adViewMap != null) {
                    adViewMap.remove(adView);
                }
            }
            if (adView != null) {
                adView.destroy();
            }
        } else if (type == 40012) {
            Boolean destroy = destroyed;
            AdSdkLogger.log();

            ret = destroy;
        } else if (type == 40013) {
            // With 0 as the third argument, an absent 50007 passes 0 to sendWinNotification when a
            // view exists.
            final int price = MediationValueUtil.objectValue(params.get(50007), Integer.class, 0);
            AdSdkLogger.log();

            if (adView != null) {
                adView.sendWinNotification(price);
            }
        } else if (type == 40014) {
            final Map<String, Object> loss = MediationValueUtil.objectValue(params.get(50010), Map.class, null);
            AdSdkLogger.log();

            if (loss != null) {
                final IBidding view = adView;
                if (view != null) {
                    final Object value = loss.get("bidding_lose_reason");
                    if (value instanceof MediationConstant.BiddingLossReason) {
                        view.sendLossNotification(
                                0,
                                LossReasonMapper.toReasonCode((MediationConstant.BiddingLossReason) value),
                                null
                        );
                    }
                }
            }
        } else if (type == 40009) {
            // Read as a plain Object here, while call requires a Bridge; both are passed to
            // BridgeWrapper.covertToFunction.
            final Object bridge = MediationValueUtil.objectValue(params.get(50009), Object.class, null);
            bridgeCallback = BridgeWrapper.covertToFunction(bridge);
        } else if (type == 40015) {
            if (adView != null) {
                Map<String, Object> extra = adView.getExtraInfo();
                ret = extra;
            }
            AdSdkLogger.log();
        }
        // Returned without a cast; null for action-only and unknown codes, and for 40015 when
        // there is no view.
        return ret;
    }
}
