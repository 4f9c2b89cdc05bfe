/*
 * Tests NativeSlot's express and unified native loads through numbered calls, and the objects they
 * hand out: VideoSlot wraps an express view, NativeAdBridge2 a unified ad. The host given with the
 * load hears the result, with the list under 50015; a handed-out object, once given its own host,
 * forwards its ad's events there. Dropped events, destroy, empty ids and null or empty lists are
 * covered too.
 */
package app.nativead.bridge;

import static org.junit.Assert.*;
import static testing.HostBridge.args;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testing.HostBridge;

@RunWith(RobolectricTestRunner.class)
public class NativeSlotTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HostBridge host = new HostBridge();
    private final HostBridge viewHost = new HostBridge();

    /**
     * Sets width 300 first, then the context and position id, then the count and host; answers the
     * list from the host's last event.
     */
    private List<VideoSlot> loadExpress(NativeSlot slot, int count) {
        slot.call(40031, args(50014, 300), Void.class);
        slot.call(40030, args(10000, context, 50000, "pos"), Void.class);
        slot.call(40002, args(10013, count, 10004, host), Void.class);
        return host.last(50015, List.class);
    }

    @Test
    public void expressLoadHandsOutViewsWhoseEventsReachTheirCallback() {
        NativeSlot slot = new NativeSlot();
        List<VideoSlot> views = loadExpress(slot, 2);
        assertEquals(Arrays.asList(60000), host.codes);
        // Asking for two gives two views, and the express ad's width is the 300 set before the
        // load.
        assertEquals(2, views.size());
        assertEquals(300, slot.expressAd.adSize.width);

        VideoSlot view = views.get(0);
        view.call(40009, args(50009, viewHost), Void.class);
        NativeExpressAD.NativeExpressADListener listener = slot.expressAd.listener;
        view.call(40034, args(), Void.class);
        listener.onRenderFail(view.adView);
        listener.onADExposure(view.adView);
        listener.onADClicked(view.adView);
        listener.onADClosed(view.adView);
        listener.onADClicked(view.adView);
        // Call 40034 and five listener callbacks give these five codes; the first event also
        // carries -1 under 50014 and -2 under 50016.
        assertEquals(Arrays.asList(60017, 60016, 60009, 60004, 60006), viewHost.codes);
        assertEquals(-1, viewHost.events.get(0).intValue(50014));
        assertEquals(-2, viewHost.events.get(0).intValue(50016));
        // The view is destroyed by the end of the sequence.
        assertTrue(view.adView.destroyed);
    }

    @Test
    public void eventsBeforeTheCallbackOrAfterDestroyAreDropped() {
        NativeSlot slot = new NativeSlot();
        VideoSlot view = loadExpress(slot, 1).get(0);
        NativeExpressADView adView = view.adView;
        // This click comes before the view has a host, so it goes nowhere.
        slot.expressAd.listener.onADClicked(adView);
        view.call(40009, args(50009, viewHost), Void.class);
        view.call(40011, args(), Void.class);
        // After call 40011 the view is destroyed and out of adViewMap, so this click is dropped
        // too.
        slot.expressAd.listener.onADClicked(adView);
        assertTrue(viewHost.codes.isEmpty());
        assertTrue(adView.destroyed);
        assertFalse(slot.adViewMap.containsKey(adView));
    }

    @Test
    public void loadFailuresReachTheLoadCallback() {
        NativeSlot slot = new NativeSlot();
        slot.call(40030, args(10000, context, 50000, ""), Void.class);
        slot.call(40002, args(10013, 1, 10004, host), Void.class);
        slot.call(40036, args(10000, context, 50000, ""), Void.class);
        slot.call(40037, args(10013, 1, 10004, host), Void.class);
        // Empty ids fail both the express and the unified load with 60001, the last error carrying
        // 4001.
        assertEquals(Arrays.asList(60001, 60001), host.codes);
        assertEquals(4001, host.last(50006, AdErrorWrapper.class).code);
    }

    @Test
    public void unifiedLoadHandsOutAdsWhoseEventsReachTheirCallback() {
        NativeSlot slot = new NativeSlot();
        // The unified load also takes a placement under 50002.
        slot.call(40036, args(10000, context, 50000, "pos", 50002, "placement"), Void.class);
        slot.call(40037, args(10013, 2, 10004, host), Void.class);
        assertEquals(Arrays.asList(60000), host.codes);
        List<NativeAdBridge2> ads = host.last(50015, List.class);
        assertEquals(2, ads.size());

        NativeAdBridge2 ad = ads.get(1);
        ad.call(40009, args(50009, viewHost), Void.class);
        NativeUnifiedADData data = ad.nativeAd;
        data.eventListener.onADExposed();
        data.eventListener.onADClicked();
        data.mediaListener.onVideoStart();
        data.mediaListener.onVideoPause();
        data.mediaListener.onVideoResume();
        data.mediaListener.onVideoCompleted();
        data.mediaListener.onVideoClicked();
        data.mediaListener.onVideoError(new AdError(5, "video"));
        // Two event and six media callbacks give eight codes, and the video error's message
        // reaches the host's last error wrapper.
        assertEquals(Arrays.asList(60009, 60004, 60018, 60019, 60020, 60005, 60004, 60010), viewHost.codes);
        assertEquals("video", viewHost.last(50006, AdErrorWrapper.class).message);
    }

    @Test
    public void aNullUnifiedListSendsNothingAndAnEmptyOneAnEmptyList() {
        NativeSlot slot = new NativeSlot();
        slot.call(40036, args(10000, context, 50000, "pos"), Void.class);
        slot.call(40037, args(10013, 0, 10004, host), Void.class);
        slot.unifiedListener.onADLoaded(null);
        // Only the load's code arrives: the null list adds nothing, and the list sent is empty.
        assertEquals(Arrays.asList(60000), host.codes);
        assertEquals(Collections.emptyList(), host.last(50015, List.class));
    }
}
