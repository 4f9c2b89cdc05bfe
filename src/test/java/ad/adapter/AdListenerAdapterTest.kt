/*
 * Drives the roles of one adapter class, picked by its constructor argument and an int role:
 * handing held tasks to handlers, picking a device id, filling JSON, printing, bracketing text,
 * turning a suspend block into a Flow, building a thread pool and asking a bound service for an
 * id. Robolectric supplies the main looper, settings, preferences and parcels these roles touch.
 */
package ad.adapter

import android.content.Context
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.provider.Settings
import collector.CoroutineScopeImpl
import com.weibo.ssosdk.oaid.OAIDException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import oaid.RemoteInterfaceCaller
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tasks.HandlerTask
import threading.ThreadFactoryHolder
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdListenerAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun pendingPostsReachTheirHandlers() {
        val ran = mutableListOf<String>()
        val adapter = AdListenerAdapter.forHandler(Handler(Looper.getMainLooper()))
        // The handler adapter keeps its waiting tasks in target as an ArrayList, so the test
        // queues one there directly.
        @Suppress("UNCHECKED_CAST")
        (adapter.target as ArrayList<HandlerTask>).add(HandlerTask().apply {
            handler = Handler(Looper.getMainLooper())
            work = Runnable { ran.add("posted") }
        })
        adapter.flushPendingPosts()
        // flushPendingPosts posts the work to the task's own handler instead of running it, so
        // nothing has run until the main looper is idled.
        assertTrue(ran.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("posted"), ran)
    }

    private fun deviceId(androidId: String?, stored: String?): String? {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        val prefs = context.getSharedPreferences("ids", Context.MODE_PRIVATE)
        // Clearing first keeps an id stored by an earlier call from leaking in, and commit writes
        // before the adapter reads.
        prefs.edit().clear().apply { if (stored != null) putString("device_id", stored) }.commit()
        return AdListenerAdapter(prefs, 0).getDeviceId()
    }

    @Test
    fun deviceIdFallsBackOnTheStoredIdWhenEmptyOrZero() {
        // The android id wins unless it is empty or "0"; then the stored id is used, and with none
        // stored the "0" itself comes back.
        assertEquals("android-id", deviceId("android-id", "stored"))
        assertEquals("stored", deviceId("", "stored"))
        assertEquals("stored", deviceId("0", "stored"))
        assertEquals("0", deviceId("0", null))
    }

    @Test
    fun jsonValuePrintedLineAndBracketedText() {
        val json = AdListenerAdapter()
        json.putJsonValue("a", 1)
        // JSONObject refuses NaN, and putJsonValue drops it without throwing, so only "a" is kept.
        json.putJsonValue("nan", Double.NaN)
        assertEquals("{\"a\":1}", json.target.toString())

        val out = StringWriter()
        AdListenerAdapter(PrintWriter(out, true), 0).printLine("line")
        assertEquals("line" + System.lineSeparator(), out.toString())

        assertEquals("<abc>", AdListenerAdapter("abc", 16).toString())
    }

    @Test
    fun flowFromASuspendBlockEmitsAndReleasesItsCollector() {
        var scope: CoroutineScopeImpl<Any?>? = null
        // The block keeps the scope it was handed, so the test can emit into it after the
        // collection.
        val block: suspend (CoroutineScopeImpl<Any?>) -> Unit = { scope = it; it.emit(1); it.emit("two") }
        @Suppress("UNCHECKED_CAST")
        val flow = AdListenerAdapter(block as Function2<*, *, *>) as Flow<Any?>
        assertEquals(listOf(1, "two"), runBlocking { flow.toList() })
        // Once toList has finished, the scope rejects any further emit.
        assertThrows(IllegalStateException::class.java) { runBlocking { scope!!.emit(3) } }

        val failing: suspend (CoroutineScopeImpl<Any?>) -> Unit = { scope = it; error("block failed") }
        assertThrows(IllegalStateException::class.java) {
            runBlocking { (AdListenerAdapter(failing as Function2<*, *, *>) as Flow<Any?>).toList() }
        }
        // A failing block passes its error out of toList and still closes the scope, which then
        // rejects emit with this message.
        val message = assertThrows(IllegalStateException::class.java) { runBlocking { scope!!.emit(3) } }.message
        assertEquals("emit after the collection ended", message)
    }

    @Test
    fun threadPoolRunsOnNamedThreads() {
        val pool = AdListenerAdapter(ThreadFactoryHolder("pool")).target as ThreadPoolExecutor
        val name = arrayOfNulls<String>(1)
        val done = CountDownLatch(1)
        pool.execute { name[0] = Thread.currentThread().name; done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals("pool-1", name[0])
        // The pool keeps no core threads; its first worker is named by the factory, hence
        // "pool-1".
        assertEquals(0, pool.corePoolSize)
        pool.shutdown()
    }

    /** A bound id service: checks the caller's descriptor and code, then answers into the reply. */
    private class IdService(private val answer: (Parcel) -> Unit) : IBinder by Binder() {
        override fun transact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // Writing left data at its end, so it is rewound before the interface token is
            // checked.
            data.setDataPosition(0)
            data.enforceInterface("id.service")
            assertEquals(3, code)
            answer(reply!!)
            // Rewinding the reply lets callRemote read the exception header and then the string
            // from the start.
            reply.setDataPosition(0)
            return true
        }
    }

    private fun call(service: IdService) =
        AdListenerAdapter(RemoteInterfaceCaller("id.service", 3), 0).callRemoteInterface(service)

    @Test
    fun oaidRemoteCallReadsTheIdFromTheReply() {
        assertEquals("oaid-1", call(IdService { it.writeNoException(); it.writeString("oaid-1") }))
    }

    @Test
    fun oaidRemoteCallPassesItsOwnErrorsAndWrapsTheRest() {
        val oaid = OAIDException(null)
        // An OAIDException thrown by the service comes out as the same object, and a
        // RemoteException comes out unwrapped.
        assertSame(oaid, assertThrows(OAIDException::class.java) { call(IdService { throw oaid }) })
        assertThrows(RemoteException::class.java) { call(IdService { throw RemoteException("gone") }) }
        // An exception written into the reply is rethrown by readException and reaches the caller
        // wrapped in an OAIDException.
        val wrapped = assertThrows(OAIDException::class.java) { call(IdService { it.writeException(SecurityException("denied")) }) }
        assertTrue(wrapped.cause is SecurityException)
    }
}
