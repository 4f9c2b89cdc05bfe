/*
 * Tests VideoSlot through its integer-coded call method under Robolectric, with the stubbed
 * express ad SDK answering loads at once. loadedView calls a NativeSlot with code 40030, passing
 * the application and the position "pos", and with 40002, passing the HostBridge as callback. It
 * then takes the VideoSlot from the list the host last received under key 50015. The tests read
 * its getters, send bid notices, fire video events and destroy it, then check the stub view's
 * recorded fields and the codes the host logged.
 */
package app.nativead.bridge;

import static org.junit.Assert.*;
import static testing.HostBridge.args;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant.BiddingLossReason;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testing.HostBridge;
import util.LossReasonMapper;

@RunWith(RobolectricTestRunner.class)
public class VideoSlotTest {
    private final HostBridge host = new HostBridge();

    /**
     * host.last reads only the newest event, so the load's callback must be the last thing the
     * host got; a missing 50015 list gives null and a NullPointerException.
     */
    private VideoSlot loadedView() {
        NativeSlot slot = new NativeSlot();
        slot.call(40030, args(10000, RuntimeEnvironment.getApplication(), 50000, "pos"), Void.class);
        slot.call(40002, args(10013, 1, 10004, host), Void.class);
        return (VideoSlot) host.last(50015, List.class).get(0);
    }

    @Test
    public void answersTheViewsCodes() {
        VideoSlot slot = loadedView();
        NativeExpressADView view = slot.adView;
        AdData data = view.getBoundData();
        // The data are set after the load, so the answers below show the slot reads them from its
        // view at call time.
        data.ecpm = 120;
        data.ecpmLevel = "A";
        data.adPatternType = 2;
        data.title = "title";
        data.desc = "desc";
        view.extraInfo.put("k", "v");
        assertEquals(120, (int) slot.call(40003, args(), Integer.class));
        assertEquals("A", slot.call(40004, args(), String.class));
        assertEquals(2, (int) slot.call(40021, args(), Integer.class));
        assertEquals("title", slot.call(40032, args(), String.class));
        assertEquals("desc", slot.call(40033, args(), String.class));
        assertEquals(Collections.singletonMap("k", "v"), slot.call(40015, args(), Object.class));
        assertSame(view, slot.call(40035, args(), Object.class));
        slot.call(40007, args(50007, 90), Void.class);
        slot.call(40013, args(50007, 110), Void.class);
        // The reason must arrive as the enum under 50010; LOW_PRICE reaches the view as loss
        // reason 1.
        slot.call(40014, args(50010, Collections.singletonMap("bidding_lose_reason", BiddingLossReason.LOW_PRICE)), Void.class);
        assertEquals(Integer.valueOf(90), view.bidECPM);
        assertEquals(Integer.valueOf(110), view.winPrice);
        assertEquals(Integer.valueOf(1), view.lossReason);

        slot.call(40009, args(50009, host), Void.class);
        slot.call(40022, args(), Void.class);
        view.mediaListener.onVideoComplete(view);
        view.mediaListener.onVideoError(view, new AdError(7, "broken"));
        // The host's codes also hold what the load in loadedView sent, so 60000 comes from that
        // phase; host.last then reads the video error's event.
        assertEquals(Arrays.asList(60000, 60005, 60010), host.codes);
        assertEquals(7, host.last(50006, AdErrorWrapper.class).code);

        slot.call(40011, args(), Void.class);
        assertTrue(view.destroyed);
        assertTrue(slot.call(40012, args(), Boolean.class));
    }

    @Test
    public void withoutAViewTheGettersAnswerTheirDefaults() {
        VideoSlot slot = new VideoSlot();
        assertEquals(0, (int) slot.call(40003, args(), Integer.class));
        assertEquals("", slot.call(40004, args(), String.class));
        // With no view the pattern type defaults to 4, not 0.
        assertEquals(4, (int) slot.call(40021, args(), Integer.class));
        assertEquals("", slot.call(40032, args(), String.class));
        assertEquals("", slot.call(40033, args(), String.class));
        assertNull(slot.call(40015, args(), Object.class));
        // Destroying with no view does not throw and still reports destroyed.
        slot.call(40011, args(), Void.class);
        assertTrue(slot.call(40012, args(), Boolean.class));
    }

    @Test
    public void aLossIsSentOnlyForABiddingLossReason() {
        VideoSlot slot = loadedView();
        // A string reason and a call with no arguments both leave lossReason unset.
        slot.call(40014, args(50010, Collections.singletonMap("bidding_lose_reason", "LOW_PRICE")), Void.class);
        slot.call(40014, args(), Void.class);
        assertNull(slot.adView.lossReason);
        slot.call(40014, args(50010, Collections.singletonMap("bidding_lose_reason", BiddingLossReason.TIME_OUT)), Void.class);
        assertEquals(Integer.valueOf(2), slot.adView.lossReason);
        assertEquals(3, LossReasonMapper.toReasonCode(BiddingLossReason.NO_AD));
        assertEquals(10001, LossReasonMapper.toReasonCode(BiddingLossReason.OTHER));
    }
}
