/*
 * Routes callbacks from several ad SDK listener interfaces, a Flow and a remote OAID caller
 * through one class, where the integer type fixed at construction selects the role and target
 * holds the object that role acts on. Most ad callbacks cast target to a slot or bridge, build a
 * SparseArray with a numeric event code and payload, and hand it to that object's callback through
 * apply. Load and error messages go to the slot's own callback, while later events such as click,
 * close and exposure go to the callback on the slot's adWrapper. The mediation path shares a
 * resultNotified flag so that only the first of success or failure reaches the loader. Callers
 * must pair type and target correctly before any callback fires, because every method casts target
 * without checking.
 */
package ad.adapter

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.util.SparseArray
import androidx.media3.common.util.ListenerUtil
import app.nativead.bridge.AdErrorWrapper
import app.nativead.bridge.AdEventListener2
import app.nativead.bridge.BannerSlot
import app.nativead.bridge.InterstitialHolder
import app.nativead.bridge.InterstitialSlot
import app.nativead.bridge.NativeAdBridge2
import app.nativead.bridge.NativeSlot
import app.nativead.bridge.RewardSlot
import app.nativead.bridge.VideoSlot
import collector.CoroutineScopeImpl
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.dfa.GDTAppDialogClickListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.weibo.ssosdk.oaid.OAIDException
import com.weibo.ssosdk.oaid.impl.OAIDService
import device.AppContextHolder
import device.DeviceIdProvider
import logging.AdSdkLogger
import mediation.BannerBridge
import mediation.GromoreInit
import mediation.MediationBridge
import mediation.NativeBridge
import oaid.RemoteInterfaceCaller
import tasks.HandlerTask
import threading.ThreadFactoryHolder
import java.io.PrintWriter
import java.io.Serializable
import java.lang.reflect.Field
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
 * Shared listener for several ad and helper roles; [type] selects the role and [target] holds its state.
 */
class AdListenerAdapter : NativeADUnifiedListener, UnifiedInterstitialADListener, NativeExpressMediaListener,
    RewardVideoADListener, NativeADEventListener, UnifiedBannerADListener, GDTAppDialogClickListener, Flow<Any?>,
    OAIDService.RemoteCaller {

    /**
     * Role-specific state. Each method casts it to the type its role expects, so a mismatch with
     * type fails with ClassCastException at the first callback that reads it.
     */
    @JvmField
    var target: Any? = null
    /**
     * Set once per constructor and compared in the when blocks below. An unmatched value means a
     * different thing per method: onADExposed treats it as a BannerBridge, onADLoaded as a
     * NativeSlot, and onNoAD as a MediationBridge.
     */
    @JvmField
    val type: Int

    companion object {
        /**
         * Volatile, so a write from one thread is seen by reads on other threads without extra
         * locking.
         */
        @Volatile
        @JvmField
        var instance: AdListenerAdapter? = null

        /**
         * Builds a type-22 adapter whose target is a list holding one HandlerTask bound to
         * handler. flushPendingPosts later posts every task in that list. The list has room for
         * three tasks, but only one is added here.
         */
        @JvmStatic
        fun forHandler(handler: Handler): AdListenerAdapter {
            return AdListenerAdapter(22).apply {
                target = ArrayList<HandlerTask>(3).apply {
                    add(HandlerTask().apply { this.handler = handler })
                }
            }
        }
    }

    /**
     * Leaves target null, so the caller must assign it before any callback that casts it arrives.
     */
    constructor(type: Int) {
        this.type = type
    }

    /**
     * The general form: pairs an explicit target with the role number that the callbacks dispatch
     * on.
     */
    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * The flag is ignored. Unlike the no-argument constructor, this one leaves target null with
     * type 1, so putJsonValue cannot be used until target is set.
     */
    constructor(flag: Boolean) {
        this.type = 1
    }

    /**
     * Wraps the given context rather than storing it directly.
     */
    constructor(context: Context) {
        this.type = 0
        this.target = ContextWrapper(context)
    }

    /**
     * Type 1 with a fresh JSONObject, which is the shape putJsonValue expects.
     */
    constructor() {
        this.type = 1
        this.target = JSONObject()
    }

    /**
     * Makes the field accessible at once, so later reflective reads or writes of a non-public
     * field pass Java access checks.
     */
    constructor(field: Field) {
        this.type = 3
        this.target = field
        field.isAccessible = true
    }

    /**
     * collect casts this target to a suspend function taking a CoroutineScopeImpl, so the function
     * passed here must have that shape.
     */
    constructor(function: Function2<*, *, *>) {
        this.type = 14
        this.target = function
    }

    /**
     * A pool with no core threads, an unbounded maximum and a 60-second idle timeout. Because a
     * SynchronousQueue holds no tasks, each submission goes to an idle thread or makes a new one
     * from factory.
     */
    constructor(factory: ThreadFactoryHolder) {
        this.type = 18
        this.target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), factory)
    }

    /**
     * Runs the stored suspend block with a scope that wraps this collector and the caller's
     * coroutine context, so the block executes in the collecting coroutine.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val coroutineScope = CoroutineScopeImpl(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (target as suspend (CoroutineScopeImpl<Any?>) -> Unit).invoke(coroutineScope)
        } finally {
            // In finally, so the scope is released whether the block returns, throws or is
            // cancelled.
            coroutineScope.releaseIntercepted()
        }
    }

    /**
     * Prefers the provider's id and treats null, empty or "0" as absent, falling back to
     * "device_id" in the SharedPreferences target. For example, if the provider returns "0" and
     * nothing is stored, the result is "0".
     */
    fun getDeviceId(): String? {
        val deviceId = (AppContextHolder.config.provider as DeviceIdProvider).fetchDeviceId()
        return if (TextUtils.isEmpty(deviceId) || "0" == deviceId) {
            (target as SharedPreferences).getString("device_id", "0")
        } else {
            deviceId
        }
    }

    /**
     * Posts each task to its own handler. A throw from one post is swallowed, so the remaining
     * tasks are still posted.
     */
    fun flushPendingPosts() {
        @Suppress("UNCHECKED_CAST")
        val list = target as ArrayList<HandlerTask>
        for (task in list) {
            try {
                task.handler.post(task)
            } catch (e: Throwable) { }
        }
    }

    /**
     * Ignores type and always treats target as a BannerSlot. It sends code 60004 through the
     * wrapper's callback and does nothing when the wrapper or its callback is null.
     */
    override fun onADClick() {
        AdSdkLogger.trace()
        val adWrapper = (target as BannerSlot).adWrapper
        if (adWrapper != null && adWrapper.callback != null) {
            val sparseArray = SparseArray<Any>()
            ListenerUtil.putEventHeader(60004, sparseArray, -99999987, -99999985, Void::class.java)
            adWrapper.callback.apply(sparseArray)
        }
    }

    /**
     * Reward and interstitial slots send the same 60004 code as onADClick. Types 10 and 11 notify
     * their bridge directly, and every other type is sent to the mediation bridge as code 1009.
     */
    override fun onADClicked() {
        when (type) {
            5 -> {
                AdSdkLogger.trace()
                val adWrapper = (target as RewardSlot).adWrapper
                if (adWrapper != null && adWrapper.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(60004, sparseArray, -99999987, -99999985, Void::class.java)
                    adWrapper.callback.apply(sparseArray)
                }
            }
            6 -> {
                AdSdkLogger.trace()
                val adWrapper = (target as InterstitialSlot).adWrapper
                if (adWrapper != null && adWrapper.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(60004, sparseArray, -99999987, -99999985, Void::class.java)
                    adWrapper.callback.apply(sparseArray)
                }
            }
            10 -> {
                (target as NativeBridge).notifyOnClickAd()
            }
            11 -> {
                (target as BannerBridge).notifyOnClickAd()
            }
            else -> {
                // Also reached by types 4 and 8, which are native-slot roles in other methods, so
                // those roles must not receive this callback.
                val bridge = target as MediationBridge
                if (bridge.mGMAd != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(1009, sparseArray, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(sparseArray)
                }
            }
        }
    }

    /**
     * BannerSlot-only counterpart of onADClosed, using code 60006.
     */
    override fun onADClose() {
        AdSdkLogger.trace()
        val adWrapper = (target as BannerSlot).adWrapper
        if (adWrapper != null && adWrapper.callback != null) {
            val sparseArray = SparseArray<Any>()
            ListenerUtil.putEventHeader(60006, sparseArray, -99999987, -99999985, Void::class.java)
            adWrapper.callback.apply(sparseArray)
        }
    }

    /**
     * No branch exists for 10 or 11, so those types fall into the MediationBridge cast. Slots send
     * 60006 and mediation sends 1014.
     */
    override fun onADClosed() {
        when (type) {
            5 -> {
                AdSdkLogger.trace()
                val adWrapper = (target as RewardSlot).adWrapper
                if (adWrapper != null && adWrapper.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(60006, sparseArray, -99999987, -99999985, Void::class.java)
                    adWrapper.callback.apply(sparseArray)
                }
            }
            6 -> {
                AdSdkLogger.trace()
                val adWrapper = (target as InterstitialSlot).adWrapper
                if (adWrapper != null && adWrapper.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(60006, sparseArray, -99999987, -99999985, Void::class.java)
                    adWrapper.callback.apply(sparseArray)
                }
            }
            else -> {
                val bridge = target as MediationBridge
                if (bridge.mGMAd != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(1014, sparseArray, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(sparseArray)
                }
            }
        }
    }

    /**
     * No reaction; errors reach callers through onError and onNoAD.
     */
    override fun onADError(adError: AdError) {
    }

    override fun onADExpose() {
    }

    /**
     * Only type 10 is a NativeBridge here; every other type is cast to BannerBridge.
     */
    override fun onADExposed() {
        when (type) {
            10 -> {
                (target as NativeBridge).notifyOnShowAd()
            }
            else -> {
                (target as BannerBridge).notifyOnShowAd()
            }
        }
    }

    /**
     * Slots send 60009 and the mediation bridge sends 1008.
     */
    override fun onADExposure() {
        when (type) {
            5 -> {
                AdSdkLogger.trace()
                val adWrapper = (target as RewardSlot).adWrapper
                if (adWrapper != null && adWrapper.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(60009, sparseArray, -99999987, -99999985, Void::class.java)
                    adWrapper.callback.apply(sparseArray)
                }
            }
            6 -> {
                AdSdkLogger.trace()
                val adWrapper = (target as InterstitialSlot).adWrapper
                if (adWrapper != null && adWrapper.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(60009, sparseArray, -99999987, -99999985, Void::class.java)
                    adWrapper.callback.apply(sparseArray)
                }
            }
            else -> {
                val bridge = target as MediationBridge
                if (bridge.mGMAd != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(1008, sparseArray, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(sparseArray)
                }
            }
        }
    }

    /**
     * Type 5 deliberately has an empty branch here, so reward roles send nothing. Interstitial
     * sends 60012 and mediation sends 1016.
     */
    override fun onADLeftApplication() {
        when (type) {
            5 -> {
            }
            6 -> {
                AdSdkLogger.trace()
                val adWrapper = (target as InterstitialSlot).adWrapper
                if (adWrapper != null && adWrapper.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(60012, sparseArray, -99999987, -99999985, Void::class.java)
                    adWrapper.callback.apply(sparseArray)
                }
            }
            else -> {
                val bridge = target as MediationBridge
                if (bridge.mGMAd != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(1016, sparseArray, -99999987, -99999985, Void::class.java)
                    bridge.mGMAd.apply(sparseArray)
                }
            }
        }
    }

    /**
     * prepareAd runs before the message is built, so adWrapper is ready when it is placed under
     * key 50005. The message goes to the slot's callback, not the wrapper's.
     */
    override fun onADLoad() {
        AdSdkLogger.trace()
        val holder = target as BannerSlot
        if (holder.callback != null) {
            holder.prepareAd()
            val sparseArray = SparseArray<Any>()
            sparseArray.put(-99999987, 60000)
            sparseArray.put(-99999985, null)
            sparseArray.put(50005, holder.adWrapper)
            holder.callback.apply(sparseArray)
        }
    }

    /**
     * Both branches produce the same keys and values, and only the order of puts differs, which
     * does not matter for a keyed SparseArray. A null list sends nothing, while an empty list
     * sends an empty list under 50015.
     */
    override fun onADLoaded(list: List<NativeUnifiedADData>?) {
        when (type) {
            4 -> {
                AdSdkLogger.trace()
                val nativeSlot = target as NativeSlot
                if (nativeSlot.callback != null && list != null) {
                    val sparseArray = SparseArray<Any>()
                    sparseArray.put(-99999987, 60000)
                    sparseArray.put(-99999985, null)
                    // Example: three ad data entries become three NativeAdBridge2 objects, in the
                    // same order, placed under key 50015.
                    val arrayList = ArrayList<NativeAdBridge2>(list.size)
                    // Each item starts not destroyed and gets its own AdEventListener2 bound to
                    // that same item.
                    for (nativeUnifiedADData in list) {
                        val nativeAdItem = NativeAdBridge2()
                        nativeAdItem.destroyed = false
                        nativeAdItem.eventListener = AdEventListener2(nativeAdItem)
                        nativeAdItem.nativeAd = nativeUnifiedADData
                        arrayList.add(nativeAdItem)
                    }
                    sparseArray.put(50015, arrayList)
                    nativeSlot.callback.apply(sparseArray)
                }
            }
            else -> {
                AdSdkLogger.trace()
                val nativeSlot = target as NativeSlot
                if (nativeSlot.callback != null && list != null) {
                    val sparseArray = SparseArray<Any>()
                    val arrayList = ArrayList<NativeAdBridge2>(list.size)
                    for (nativeUnifiedADData in list) {
                        val bridge = NativeAdBridge2()
                        bridge.destroyed = false
                        bridge.eventListener = AdEventListener2(bridge)
                        bridge.nativeAd = nativeUnifiedADData
                        arrayList.add(bridge)
                    }
                    sparseArray.put(50015, arrayList)
                    sparseArray.put(-99999987, 60000)
                    sparseArray.put(-99999985, null)
                    nativeSlot.callback.apply(sparseArray)
                }
            }
        }
    }

    /**
     * Type 5 does nothing, and every other type is treated as an InterstitialSlot with code 60011.
     */
    override fun onADOpened() {
        when (type) {
            5 -> {
            }
            else -> {
                AdSdkLogger.trace()
                val adWrapper = (target as InterstitialSlot).adWrapper
                if (adWrapper != null && adWrapper.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    ListenerUtil.putEventHeader(60011, sparseArray, -99999987, -99999985, Void::class.java)
                    adWrapper.callback.apply(sparseArray)
                }
            }
        }
    }

    /**
     * Reward and interstitial roles both report 60008 with the wrapper under 50005. Reward builds
     * its wrapper with prepareAd, while interstitial builds one inline.
     */
    override fun onADReceive() {
        when (type) {
            5 -> {
                AdSdkLogger.trace()
                val rewardSlot = target as RewardSlot
                if (rewardSlot.callback != null) {
                    rewardSlot.prepareAd()
                    val sparseArray = SparseArray<Any>()
                    sparseArray.put(-99999987, 60008)
                    sparseArray.put(-99999985, null)
                    sparseArray.put(50005, rewardSlot.adWrapper)
                    rewardSlot.callback.apply(sparseArray)
                }
            }
            6 -> {
                AdSdkLogger.trace()
                val interstitialSlot = target as InterstitialSlot
                if (interstitialSlot.callback != null) {
                    // Wrap the interstitial ad lazily on first receive
                    if (interstitialSlot.adWrapper == null) {
                        // Later receives skip this block, so the callback gets the same
                        // InterstitialHolder object every time.
                        val unifiedInterstitialAD = interstitialSlot.interstitialAd
                        val interstitialHolder = InterstitialHolder()
                        interstitialHolder.interstitialAd = unifiedInterstitialAD
                        interstitialSlot.adWrapper = interstitialHolder
                    }
                    val sparseArray = SparseArray<Any>()
                    sparseArray.put(-99999987, 60008)
                    sparseArray.put(-99999985, null)
                    sparseArray.put(50005, interstitialSlot.adWrapper)
                    interstitialSlot.callback.apply(sparseArray)
                }
            }
            else -> {
                val bridge = target as MediationBridge
                // Guards a one-time report. The same flag is set in onNoAD, so only the first of
                // success or failure reaches the loader.
                if (!bridge.resultNotified) {
                    bridge.resultNotified = true
                    val unifiedBannerView = bridge.bannerView
                    val mediationAdConfig = bridge.adConfig
                    // With no banner view, no price is recorded, but success is still reported
                    // below.
                    unifiedBannerView?.let {
                        // Client bidding stores the eCPM, with any value of 0 or less recorded as
                        // 0.0: 150 becomes 150.0 and -1 becomes 0.0. Multi-bidding stores the
                        // level instead, and neither mode stores nothing.
                        if (mediationAdConfig.loader.isClientBidding()) {
                            val ecpm = bridge.bannerView.getECPM()
                            bridge.setCpm(if (ecpm > 0) ecpm.toDouble() else 0.0)
                        } else if (mediationAdConfig.loader.isMultiBidding()) {
                            bridge.setCpmLevel(bridge.bannerView.getECPMLevel())
                        }
                    }
                    mediationAdConfig.loader.notifyAdSuccess(bridge, bridge.mGMAd)
                }
            }
        }
    }

    /**
     * BannerSlot-only show event, using code 60002.
     */
    override fun onADShow() {
        AdSdkLogger.trace()
        val adWrapper = (target as BannerSlot).adWrapper
        if (adWrapper != null && adWrapper.callback != null) {
            val sparseArray = SparseArray<Any>()
            ListenerUtil.putEventHeader(60002, sparseArray, -99999987, -99999985, Void::class.java)
            adWrapper.callback.apply(sparseArray)
        }
    }

    override fun onADStatusChanged() {
    }

    /**
     * Forwards the pressed button under key 8095 with code 8212 to the init callback. It does
     * nothing if the config or its callback is missing.
     */
    override fun onButtonClick(button: Int) {
        val init = target as GromoreInit
        if (init.initConfig != null && init.initConfig.getInitCallback() != null) {
            val sparseArray = SparseArray<Any>()
            ListenerUtil.putEventHeader(8212, sparseArray, -99999987, -99999985, Void::class.java)
            sparseArray.put(8095, button)
            init.initConfig.getInitCallback().apply(sparseArray)
        }
    }

    /**
     * Same message shape as the slot branches of onNoAD: code 60001 with the wrapped error under
     * 50006.
     */
    override fun onError(adError: AdError) {
        AdSdkLogger.trace()
        val holder = target as BannerSlot
        if (holder.callback != null) {
            val sparseArray = SparseArray<Any>()
            sparseArray.put(-99999987, 60001)
            sparseArray.put(-99999985, null)
            sparseArray.put(50006, AdErrorWrapper(adError))
            holder.callback.apply(sparseArray)
        }
    }

    /**
     * adError may be null. The slot branches wrap it as is, and type 8 delegates to
     * NativeSlot.notifyLoadFailed.
     */
    override fun onNoAD(adError: AdError?) {
        when (type) {
            4 -> {
                AdSdkLogger.trace()
                val nativeSlot = target as NativeSlot
                if (nativeSlot.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    sparseArray.put(-99999987, 60001)
                    sparseArray.put(-99999985, null)
                    sparseArray.put(50006, AdErrorWrapper(adError))
                    nativeSlot.callback.apply(sparseArray)
                }
            }
            5 -> {
                AdSdkLogger.trace()
                val rewardSlot = target as RewardSlot
                if (rewardSlot.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    sparseArray.put(-99999987, 60001)
                    sparseArray.put(-99999985, null)
                    sparseArray.put(50006, AdErrorWrapper(adError))
                    rewardSlot.callback.apply(sparseArray)
                }
            }
            6 -> {
                AdSdkLogger.trace()
                val interstitialSlot = target as InterstitialSlot
                if (interstitialSlot.callback != null) {
                    val sparseArray = SparseArray<Any>()
                    sparseArray.put(-99999987, 60001)
                    sparseArray.put(-99999985, null)
                    sparseArray.put(50006, AdErrorWrapper(adError))
                    interstitialSlot.callback.apply(sparseArray)
                }
            }
            8 -> {
                AdSdkLogger.trace()
                NativeSlot.notifyLoadFailed(target as NativeSlot, adError)
            }
            else -> {
                val bridge = target as MediationBridge
                if (!bridge.resultNotified) {
                    bridge.resultNotified = true
                    // A null error is reported with code -1 and the fixed fallback message.
                    bridge.adConfig.loader.notifyAdFailed(adError?.getErrorCode() ?: -1, adError?.getErrorMsg() ?: "位置错误")
                }
            }
        }
    }

    override fun onRenderFail() {
    }

    override fun onRenderSuccess() {
    }

    /**
     * The reward map, possibly null, travels under key 50010 alongside code 60007.
     */
    override fun onReward(map: Map<String, Any>?) {
        AdSdkLogger.trace()
        val adWrapper = (target as BannerSlot).adWrapper
        if (adWrapper != null && adWrapper.callback != null) {
            val sparseArray = SparseArray<Any>()
            ListenerUtil.putEventHeader(60007, sparseArray, -99999987, -99999985, Void::class.java)
            sparseArray.put(50010, map)
            adWrapper.callback.apply(sparseArray)
        }
    }

    /**
     * Type 6 does nothing. Reward and every other type call prepareAd and then report 60003 to the
     * slot's callback.
     */
    override fun onVideoCached() {
        when (type) {
            5 -> {
                AdSdkLogger.trace()
                val holder = target as RewardSlot
                if (holder.callback != null) {
                    holder.prepareAd()
                    val sparseArray = SparseArray<Any>()
                    sparseArray.put(-99999987, 60003)
                    sparseArray.put(-99999985, null)
                    sparseArray.put(50005, holder.adWrapper)
                    holder.callback.apply(sparseArray)
                }
            }
            6 -> {
            }
            else -> {
                AdSdkLogger.trace()
                val holder = target as BannerSlot
                if (holder.callback != null) {
                    holder.prepareAd()
                    val sparseArray = SparseArray<Any>()
                    sparseArray.put(-99999987, 60003)
                    sparseArray.put(-99999985, null)
                    sparseArray.put(50005, holder.adWrapper)
                    holder.callback.apply(sparseArray)
                }
            }
        }
    }

    /**
     * BannerSlot-only completion event, using code 60005, unlike the VideoSlot overload below.
     */
    override fun onVideoComplete() {
        AdSdkLogger.trace()
        val adWrapper = (target as BannerSlot).adWrapper
        if (adWrapper != null && adWrapper.callback != null) {
            val sparseArray = SparseArray<Any>()
            ListenerUtil.putEventHeader(60005, sparseArray, -99999987, -99999985, Void::class.java)
            adWrapper.callback.apply(sparseArray)
        }
    }

    /**
     * Writes the header directly with 60010 and Void::class.java under -99999985, where the load
     * messages put null.
     */
    override fun onVideoError(nativeExpressADView: NativeExpressADView?, adError: AdError?) {
        AdSdkLogger.trace()
        val videoSlot = target as VideoSlot
        if (videoSlot.bridgeCallback != null) {
            val sparseArray = SparseArray<Any>()
            sparseArray.put(-99999987, 60010)
            sparseArray.put(-99999985, Void::class.java)
            sparseArray.put(50006, AdErrorWrapper(adError))
            videoSlot.bridgeCallback.apply(sparseArray)
        }
    }

    override fun onVideoInit(nativeExpressADView: NativeExpressADView?) {
    }

    override fun onVideoLoading(nativeExpressADView: NativeExpressADView?) {
    }

    override fun onVideoPageClose(nativeExpressADView: NativeExpressADView?) {
    }

    override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView?) {
    }

    override fun onVideoPause(nativeExpressADView: NativeExpressADView?) {
    }

    override fun onVideoReady(nativeExpressADView: NativeExpressADView?, j: Long) {
    }

    override fun onVideoStart(nativeExpressADView: NativeExpressADView?) {
    }

    /**
     * Writes the object's string form followed by a line separator to the PrintWriter target.
     */
    fun printLine(obj: Serializable) {
        (target as PrintWriter).println(obj)
    }

    /**
     * JSONException, for example from a NaN or infinite Double, is swallowed and leaves the object
     * unchanged. On Android, a null value removes the key.
     */
    fun putJsonValue(key: String, value: Any?) {
        try {
            (target as JSONObject).put(key, value)
        } catch (e: Exception) {
        }
    }

    /**
     * OAIDException and RemoteException pass through unchanged, and anything else is wrapped in an
     * OAIDException, so callers see only those two types. The specific catches must come before
     * the Exception catch, or they would be wrapped too.
     */
    override fun callRemoteInterface(iBinder: IBinder): String {
        try {
            return RemoteInterfaceCaller.callRemote(target as RemoteInterfaceCaller, iBinder)
        } catch (e: OAIDException) {
            throw e
        } catch (e: RemoteException) {
            throw e
        } catch (e: Exception) {
            throw OAIDException(e)
        }
    }

    /**
     * This overload with a view argument is a no-op, separate from the no-argument onVideoCached
     * above.
     */
    override fun onVideoCached(nativeExpressADView: NativeExpressADView?) {
    }

    /**
     * Sends 60005 through the VideoSlot's bridgeCallback and skips when that callback is null.
     */
    override fun onVideoComplete(nativeExpressADView: NativeExpressADView?) {
        AdSdkLogger.trace()
        val videoSlot = target as VideoSlot
        if (videoSlot.bridgeCallback != null) {
            val sparseArray = SparseArray<Any>()
            ListenerUtil.putEventHeader(60005, sparseArray, -99999987, -99999985, Void::class.java)
            videoSlot.bridgeCallback.apply(sparseArray)
        }
    }

    /**
     * For type 16, passes a builder starting with "<", the target string and '>' to
     * ListenerUtil.concat. Every other type uses the default identity string.
     */
    override fun toString(): String {
        return when (type) {
            16 -> ListenerUtil.concat(StringBuilder("<"), target as String, '>')
            else -> super.toString()
        }
    }
}
