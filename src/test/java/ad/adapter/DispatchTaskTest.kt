/*
 * Tests DispatchTask, which runs a job picked by its int kind on the object it is given, by each
 * job's effect: a flag turned off, loaders dropping what they hold, a view size sent to Flutter in
 * dp, a cached splash shown or the page closed, a sign-in update, a crash report marked, and id
 * statistics inserted then reset. TaskQueue's order, logging and carrying on past a failing task
 * are checked too.
 */
package ad.adapter

import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.kwad.sdk.api.*
import com.weibo.ssosdk.WeiboSsoSdk
import com.zero.flutter_gromore_ads.page.AdSplashActivity
import concurrent.TaskQueue
import device.AppContextHolder
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.function.Function
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.StreamHandler
import kuaishou.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import registry.AdHolder
import views.AdViewHost
import vms.DeviceIdCache

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun adFlagOff() {
        val flag = AdFlagHolder()
        // Kind 0 switches the holder's flag off.
        DispatchTask(flag, 0).run()
        assertFalse(flag.enabled)
    }

    @Test
    fun kuaishouLoadersReleaseWhatTheyHold() {
        // An identity function, so each loader starts with a non-null callback whose clearing can
        // be checked.
        val callback = Function<Any?, Any?> { it }
        val cancellable = CancellableAdLoader().apply { this.callback = callback }
        val closable = ClosableAdLoader().apply { this.callback = callback }
        val releasable = ReleasableAdLoader().apply { this.callback = callback }
        val disposable = DisposableAdLoader().apply { this.callback = callback }
        val full = KsFullScreenVideoAd().apply { listener = object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {} }
        val interstitial = KsInterstitialAd().apply { listener = object : KsInterstitialAd.AdInteractionListener {} }
        val reward = KsRewardVideoAd().apply { listener = object : KsRewardVideoAd.RewardAdInteractionListener {} }
        val loaders = listOf(KsFullVideoLoader().apply { ad = full }, KsInterstitialLoader().apply { ad = interstitial },
            KsRewardVideoLoader().apply { ad = reward })
        // Pairs loaders with kinds in order: cancellable 11, closable 12, releasable 10,
        // disposable 14, then the full-screen 13, interstitial 15 and reward 99 loaders.
        listOf(cancellable, closable, releasable, disposable, *loaders.toTypedArray())
            .zip(listOf(11, 12, 10, 14, 13, 15, 99)) { loader, kind -> DispatchTask(loader, kind).run() }
        assertTrue(listOf(cancellable.callback, closable.callback, releasable.callback, disposable.callback).all { it == null })
        // The three ad loaders also clear the listener on their ad, and then the ad itself.
        assertTrue(listOf(full.listener, interstitial.listener, reward.listener).all { it == null })
        assertNull((loaders[0] as KsFullVideoLoader).ad ?: (loaders[1] as KsInterstitialLoader).ad ?: (loaders[2] as KsRewardVideoLoader).ad)
        // Kind 99 again on a loader whose ad is already null must not throw.
        DispatchTask(loaders[2], 99).run()
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun adViewSizeGoesToFlutterInDp() {
        val sent = mutableListOf<Any?>()
        // At xhdpi the density is 2, so this 300×150 px view is reported as 150×75 dp.
        val view = View(context).apply { layout(0, 0, 300, 150) }
        val channel = MethodChannel("ad") { method, args -> sent.add(method); sent.add(args) }
        DispatchTask(AdViewHost(context, view, channel), 2).run()
        DispatchTask(AdViewHost(context, view, channel), 1).run()
        // With no channel nothing is sent and nothing throws, so kinds 2 and 1 give the only two
        // messages.
        DispatchTask(AdViewHost(context, view, null), 2).run()
        val size = mapOf("width" to 150, "height" to 75)
        assertEquals(listOf("adResize", size, "adResize", size), sent)
    }

    @Test
    fun splashPageShowsTheCachedSplashView() {
        val activity = Robolectric.buildActivity(AdSplashActivity::class.java).setup().get()
        val oldParent = FrameLayout(context)
        val splashView = View(context).also { oldParent.addView(it) }
        // A child already in b shows that kind 3 clears b before adding the splash view.
        activity.b.addView(View(context))
        AdHolder.instance.splashCache = AdHolder.SplashCache().apply { splashAd = CSJSplashAd(splashView) }
        DispatchTask(activity, 3).run()
        assertEquals(1, activity.b.childCount)
        assertSame(splashView, activity.b.getChildAt(0))
        // The splash view is taken out of its old parent before it is added, leaving that parent
        // empty.
        assertEquals(0, oldParent.childCount)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun splashPageClosesWithoutACacheAdOrView() {
        // No cache, a cache without an ad, and an ad without a view each close the page.
        for (cache in listOf(null, AdHolder.SplashCache(), AdHolder.SplashCache().apply { splashAd = CSJSplashAd(null) })) {
            val activity = Robolectric.buildActivity(AdSplashActivity::class.java).setup().get()
            AdHolder.instance.splashCache = cache
            DispatchTask(activity, 3).run()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun signInInfoUpdateIgnoresItsFailure() {
        val sdk = WeiboSsoSdk()
        DispatchTask(sdk, 7).run()
        // Kind 7 updates once, with empty info and type 1.
        assertEquals(listOf("", 1, 1), listOf(sdk.lastInfo, sdk.lastType, sdk.updates))
        // An update that throws is swallowed by the task; the test passes only if nothing escapes.
        DispatchTask(object : WeiboSsoSdk() {
            override fun updateInfo(info: String, type: Int) = throw IllegalStateException("offline")
        }, 7).run()
    }

    @Test
    fun crashReportIsMarkedAndSentWithTheContextReady() {
        // Clearing the holder first shows that kind 9 sets the app context itself.
        AppContextHolder.appContext = null
        val crash = JSONObject().put("message", "boom")
        DispatchTask(crash, 9).run()
        assertEquals("direct", crash.getString("upload_scene"))
        assertSame(context, AppContextHolder.appContext)
    }

    /** Sets all twelve counters to 0, then the given ones; runs kind 4 and answers what it inserted. */
    private fun insertStatistics(vararg set: () -> Unit): List<Map<String, String>> {
        // Only the int counters are reset; the provider and context fields fail the type check and
        // are skipped.
        for (field in DeviceIdCache::class.java.fields) if (field.type == Int::class.java) field.setInt(null, 0)
        set.forEach { it() }
        // Creating the cache also stores it as vmsProvider.
        DispatchTask(DeviceIdCache(context), 4).run()
        // Each insert must go to the statistics URI and carry one set of values, reduced here to
        // its three id strings.
        return shadowOf(context.contentResolver).insertStatements.map { insert ->
            assertEquals("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo", insert.uri.toString())
            insert.bulkContentValues.single().let { v -> listOf("oaid", "vaid", "aaid").associateWith { v.getAsString(it) } }
        }
    }

    @Test
    fun idStatisticsAreWrittenAndTheCountersReset() {
        val written = insertStatistics({ DeviceIdCache.oaidA = 1 }, { DeviceIdCache.vaidB = 2 }, { DeviceIdCache.aaidD = 3 })
        // Worked: oaidA 1 gives "1,0,0,0", vaidB 2 gives "0,2,0,0", aaidD 3 gives "0,0,0,3", all
        // in one insert.
        assertEquals(listOf(mapOf("oaid" to "1,0,0,0", "vaid" to "0,2,0,0", "aaid" to "0,0,0,3")), written)
        DispatchTask(DeviceIdCache(context), 4).run()
        // The first run reset every counter, and the second run adds no insert.
        assertEquals(1, shadowOf(context.contentResolver).insertStatements.size)
    }

    @Test
    fun idStatisticsCountTheLastOaidCounterAlone() {
        assertEquals("0,0,0,1", insertStatistics({ DeviceIdCache.oaidD = 1 }).single()["oaid"])
        // oaidD alone non-zero is still written, then reset like the others.
        assertEquals(0, DeviceIdCache.oaidD)
    }

    @Test
    fun taskQueueRunsTasksInOrderAndLogsThemAtFine() {
        val ran = Collections.synchronizedList(mutableListOf<String>())
        val logged = Collections.synchronizedList(mutableListOf<String>())
        val handler = object : StreamHandler() { override fun publish(record: LogRecord) { logged.add(record.message) } }
        // FINE lets the queue's starting and finished records reach the handler; both the level
        // and the handler are undone before the asserts.
        TaskQueue.logger.level = Level.FINE
        TaskQueue.logger.addHandler(handler)
        val done = CountDownLatch(1)
        val queue = TaskQueue("queue")
        queue.schedule(TaskQueue.Task("first", "ads", Runnable { ran.add(Thread.currentThread().name) }))
        queue.schedule(TaskQueue.Task("second", "ads", Runnable { ran.add("second"); done.countDown() }))
        assertTrue(done.await(5, TimeUnit.SECONDS))
        TaskQueue.logger.removeHandler(handler)
        TaskQueue.logger.level = null
        // The first task ran on a factory-named "queue-" thread, and the second after it.
        assertTrue(ran[0].startsWith("queue-") && ran[1] == "second")
        assertEquals("ads starting: first", logged[0])
        // The finish record carries the run time in µs, ms or s.
        assertTrue(logged[1].matches(Regex("ads finished run in \\d+ (µs|ms|s): first")))
    }

    @Test
    fun taskQueueGoesOnOnAnotherThreadAfterATaskThrows() {
        val queue = TaskQueue("queue")
        val done = CountDownLatch(1)
        // The throwing task does not stop the queue: the task scheduled after it still runs.
        queue.schedule(TaskQueue.Task("boom", "ads", Runnable { throw IllegalStateException("boom") }))
        queue.schedule(TaskQueue.Task("after", "ads", Runnable { done.countDown() }))
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }
}
