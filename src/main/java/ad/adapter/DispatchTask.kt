/*
 * Wraps many small SDK jobs in one Runnable, so that a single class can be handed to executors,
 * handlers or views. The integer kind chosen at construction selects which branch of run()
 * executes, and payload is cast to the type that branch expects. Branches cover starting mediation
 * init, releasing ad loaders, reporting view sizes over a channel, showing a cached splash view,
 * sending a bidding win notice, posting crash data, writing device identifiers to a content
 * provider and draining a task queue. No state is kept between calls apart from the two fields.
 */
package ad.adapter

import registry.AdHolder
import views.AdViewHost
import vms.DeviceIdCache
import logging.LogHelper
import mediation.GromoreInit
import mediation.MediationBridge
import concurrent.TaskQueue
import device.AppContextHolder
import util.DensityUtil
import logging.AdSdkLogger
import kuaishou.ClosableAdLoader
import kuaishou.KsFullVideoLoader
import kuaishou.DisposableAdLoader
import kuaishou.KsInterstitialLoader
import kuaishou.KsRewardVideoLoader
import kuaishou.ReleasableAdLoader
import kuaishou.CancellableAdLoader
import android.content.ContentValues
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig
import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog
import com.bytedance.sdk.component.utils.uk
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.weibo.ssosdk.WeiboSsoSdk
import com.zero.flutter_gromore_ads.page.AdSplashActivity
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance does one job, picked by kind. An unknown kind falls into the reward-video release
 * branch, so payload must match the branch that kind selects or the cast throws
 * ClassCastException.
 */
class DispatchTask : Runnable {
    /**
     * The object a branch works on, cast inside run() to the type that branch needs.
     */
    val payload: Any
    val kind: Int

    /**
     * Fixes kind to 5, so run() starts mediation init with the given config. The first argument is
     * not stored.
     */
    constructor(gromoreInit: GromoreInit, initConfig: MediationInitConfig) {
        this.payload = initConfig
        this.kind = 5
    }

    override fun run() {
        when (kind) {
            5 -> GromoreInit.startInit(payload as MediationInitConfig)
            11 -> (payload as CancellableAdLoader).cancel()
            12 -> (payload as ClosableAdLoader).close()
            10 -> (payload as ReleasableAdLoader).release()
            14 -> (payload as DisposableAdLoader).dispose()
            2 -> {
                val host = payload as AdViewHost
                // The view's pixel size is converted to dp before being sent. If channel is null,
                // the sizes are computed but nothing is sent.
                val widthDp = DensityUtil.pxToDp(host.context, host.view.width)
                val heightDp = DensityUtil.pxToDp(host.context, host.view.height)
                val data = HashMap<String, Any>()
                data["width"] = widthDp
                data["height"] = heightDp
                host.channel?.invokeMethod("adResize", data)
            }
            0 -> (payload as AdFlagHolder).enabled = false
            3 -> {
                // The splash view is shown only when the shared cache exists, holds a splash ad,
                // and that ad yields a view. Each missing step logs an error and calls
                // AdSplashActivity.k instead.
                val cache = AdHolder.instance.splashCache
                val activity = payload as AdSplashActivity
                if (cache == null) {
                    Log.e(activity.a, "\u5e7f\u544a\u672a\u52a0\u8f7d\uff0c\u8bf7\u52a0\u8f7d\u540e\u5c55\u793a")
                    AdSplashActivity.k(activity)
                } else {
                    val splashAd: CSJSplashAd? = cache.splashAd
                    if (splashAd == null) {
                        Log.e(activity.a, "\u5e7f\u544a\u672a\u52a0\u8f7d\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u52a0\u8f7d\u540e\u5c55\u793a")
                        AdSplashActivity.k(activity)
                    } else {
                        activity.e = splashAd.splashView
                        val splashView: View? = activity.e
                        if (splashView == null) {
                            AdSplashActivity.k(activity)
                        } else {
                            // Detach the splash view from any previous parent before showing it
                            val parent = splashView.parent
                            // Android throws IllegalStateException when addView gets a view that
                            // still has a parent, so this removal has to come first.
                            if (parent is ViewGroup) {
                                parent.removeView(splashView)
                            }
                            // Clearing the container first leaves the splash view as its only
                            // child.
                            activity.b.removeAllViews()
                            activity.b.addView(activity.e)
                        }
                    }
                }
            }
            6 -> {
                val bidding = payload as MediationBridge
                // The CPM is converted with toInt, which truncates toward zero, so a CPM of 12.9
                // is reported as 12.
                bidding.bannerView.sendWinNotification(bidding.getCpm().toInt())
            }
            13 -> {
                val loader = payload as KsFullVideoLoader
                MediationApiLog.i("TMe", "ks_KsFullVideoLoader onDestroy")
                // Removing the listener and dropping the reference means this loader no longer
                // holds the ad. Running it again with ad already null does nothing.
                val ad: KsFullScreenVideoAd? = loader.ad
                if (ad != null) {
                    ad.setFullScreenVideoAdInteractionListener(null)
                    loader.ad = null
                }
            }
            15 -> {
                val loader = payload as KsInterstitialLoader
                val ad: KsInterstitialAd? = loader.ad
                if (ad != null) {
                    ad.setAdInteractionListener(null)
                    loader.ad = null
                }
            }
            7 -> {
                // Any exception from the update is swallowed, so this job never fails its caller.
                try { (payload as WeiboSsoSdk).updateInfo("", 1) } catch (_: Exception) {}
            }
            9 -> {
                val crash = payload as JSONObject
                // Context setup is ensured before the report is built. A failure to add
                // upload_scene is handed to uk.y, and the crash is still sent without that field.
                AppContextHolder.instance.ensureInit()
                try { crash.put("upload_scene", "direct") } catch (e: JSONException) { uk.y(e) }
                AdSdkLogger.report("https://apmplus.volces.com/apm/collect/crash", crash.toString(), true)
            }
            4 -> {
                // Nothing is written unless the twelve counters add up to more than zero.
                if (DeviceIdCache.oaidA + DeviceIdCache.oaidB + DeviceIdCache.oaidC + DeviceIdCache.oaidD +
                    (DeviceIdCache.vaidA + DeviceIdCache.vaidB + DeviceIdCache.vaidC + DeviceIdCache.vaidD) +
                    (DeviceIdCache.aaidA + DeviceIdCache.aaidB + DeviceIdCache.aaidC + DeviceIdCache.aaidD) > 0) {

                    val idCache = payload as DeviceIdCache
                    // Each identifier is resolved from its own group of four counters.
                    val oaid = DeviceIdCache.resolveId(idCache, DeviceIdCache.oaidA, DeviceIdCache.oaidB, DeviceIdCache.oaidC, DeviceIdCache.oaidD)
                    val vaid = DeviceIdCache.resolveId(idCache, DeviceIdCache.vaidA, DeviceIdCache.vaidB, DeviceIdCache.vaidC, DeviceIdCache.vaidD)
                    val aaid = DeviceIdCache.resolveId(idCache, DeviceIdCache.aaidA, DeviceIdCache.aaidB, DeviceIdCache.aaidC, DeviceIdCache.aaidD)

                    val cv = ContentValues()
                    cv.put("oaid", oaid)
                    cv.put("vaid", vaid)
                    cv.put("aaid", aaid)

                    val provider = DeviceIdCache.vmsProvider
                    val uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo")
                    if (uri != null) {
                        try {
                            // All three identifiers go in as one row. An insert failure is only
                            // logged, and the counters are still reset afterwards.
                            provider.context.contentResolver.bulkInsert(uri, arrayOf(cv))
                        } catch (e: Exception) {
                            Log.e("VMS_SDK_DB", "return insert is error")
                        }
                    }

                    // Resetting every counter to zero means the next run writes nothing until new
                    // counts build up.
                    DeviceIdCache.oaidA = 0
                    DeviceIdCache.oaidB = 0
                    DeviceIdCache.oaidC = 0
                    DeviceIdCache.oaidD = 0
                    DeviceIdCache.vaidA = 0
                    DeviceIdCache.vaidB = 0
                    DeviceIdCache.vaidC = 0
                    DeviceIdCache.vaidD = 0
                    DeviceIdCache.aaidA = 0
                    DeviceIdCache.aaidB = 0
                    DeviceIdCache.aaidC = 0
                    DeviceIdCache.aaidD = 0
                }
            }
            8 -> {
                // A worker loop that runs queued tasks until awaitNextTask, called while holding
                // the queue's lock, returns null.
                while (true) {
                    val queue = payload as TaskQueue
                    val task = synchronized(queue) {
                        queue.awaitNextTask()
                    } ?: return
                    val group = task.group!!
                    // Timing is measured only when FINE logging is on. Otherwise startNs stays -1
                    // and is never read.
                    val loggable = TaskQueue.logger.isLoggable(Level.FINE)
                    val startNs: Long
                    if (loggable) {
                        startNs = System.nanoTime()
                        LogHelper.log(task, group, "starting")
                    } else {
                        startNs = -1L
                    }
                    try {
                        TaskQueue.runTask(queue, task)
                    } catch (e: Throwable) {
                        // A crashing task hands the queue over to another thread before rethrowing
                        try {
                            (queue.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                LogHelper.log(task, group, "failed a run in " + LogHelper.formatDuration(System.nanoTime() - startNs))
                            }
                        }
                    }
                    if (loggable) {
                        LogHelper.log(task, group, "finished run in " + LogHelper.formatDuration(System.nanoTime() - startNs))
                    }
                }
            }
            // Does the same as kind 2: sends the view's dp width and height under adResize.
            1 -> {
                val host = payload as AdViewHost
                val widthDp = DensityUtil.pxToDp(host.context, host.view.width)
                val heightDp = DensityUtil.pxToDp(host.context, host.view.height)
                val data = HashMap<String, Any>()
                data["width"] = widthDp
                data["height"] = heightDp
                host.channel?.invokeMethod("adResize", data)
            }
            else -> {
                // This is reached for kind 16 and for every kind without a branch above. It clears
                // the reward listener and drops the ad.
                val loader = payload as KsRewardVideoLoader
                if (loader.ad != null) {
                    loader.ad!!.setRewardAdInteractionListener(null)
                    loader.ad = null
                }
            }
        }
    }

    /**
     * General constructor. The caller must pair kind with a payload of the type that branch casts
     * to.
     */
    constructor(payload: Any, kind: Int) {
        this.payload = payload
        this.kind = kind
    }
}
