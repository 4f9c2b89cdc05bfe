/*
 * Tests InterstitialSlot through numbered calls: handing in a context and position id, then the
 * host that hears the load, and option calls that adjust the ad. It covers the event order, an
 * empty id, a context that is not an Activity, and which option values take effect.
 */
package app.nativead.bridge;

import static org.junit.Assert.*;
import static testing.HostBridge.args;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import testing.HostBridge;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSlotTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final HostBridge host = new HostBridge();

    @Test
    public void loadsAndForwardsTheAdEventsToTheHoldersCallback() {
        InterstitialSlot slot = new InterstitialSlot();
        slot.call(40017, args(10000, activity, 50000, "pos"), Void.class);
        slot.call(40002, args(10004, host), Void.class);
        // A good load sends one code, with the holder in the host's last event.
        assertEquals(Arrays.asList(60008), host.codes);
        InterstitialHolder holder = host.last(50005, InterstitialHolder.class);
        assertSame(slot.interstitialAd, holder.interstitialAd);

        HostBridge adHost = new HostBridge();
        holder.call(40009, args(50009, adHost), Void.class);
        slot.interstitialAd.listener.onADOpened();
        slot.interstitialAd.listener.onADExposure();
        slot.interstitialAd.listener.onADClicked();
        slot.interstitialAd.listener.onADLeftApplication();
        slot.interstitialAd.listener.onADClosed();
        // Five listener callbacks give these five codes.
        assertEquals(Arrays.asList(60011, 60009, 60004, 60012, 60006), adHost.codes);
    }

    @Test
    public void anEmptyPositionIdAnswersTheError() {
        InterstitialSlot slot = new InterstitialSlot();
        slot.call(40017, args(10000, activity, 50000, ""), Void.class);
        slot.call(40002, args(10004, host), Void.class);
        // An empty id answers 60001 with an error wrapper whose code is 4001.
        assertEquals(Arrays.asList(60001), host.codes);
        assertEquals(4001, host.last(50006, AdErrorWrapper.class).code);
    }

    @Test
    public void withoutAnActivityNoAdIsMadeAndNothingLoads() {
        InterstitialSlot slot = new InterstitialSlot();
        slot.call(40017, args(10000, RuntimeEnvironment.getApplication(), 50000, "pos"), Void.class);
        slot.call(40002, args(10004, host), Void.class);
        // With an application context instead of an Activity, no ad or callback is set and the
        // host hears nothing.
        assertNull(slot.interstitialAd);
        assertNull(slot.callback);
        assertTrue(host.codes.isEmpty());
    }

    @Test
    public void optionsApplyOnlyAPositiveIntegerAndDefaultTheVideoOption() {
        InterstitialSlot slot = new InterstitialSlot();
        slot.call(40017, args(10000, activity, 50000, "pos"), Void.class);
        slot.call(40019, args(50010, Collections.singletonMap("key_gdt_max_video_duration", 30)), Void.class);
        // A zero does not replace the 30 set before, and a Long for the minimum leaves it at 0.
        slot.call(40019, args(50010, Collections.singletonMap("key_gdt_max_video_duration", 0)), Void.class);
        slot.call(40020, args(50010, Collections.singletonMap("key_gdt_min_video_duration", 5L)), Void.class);
        // Call 40018 gives the ad a VideoOption even though none was passed in.
        slot.call(40018, args(), Void.class);
        assertEquals(30, slot.interstitialAd.maxVideoDuration);
        assertEquals(0, slot.interstitialAd.minVideoDuration);
        assertTrue(slot.interstitialAd.videoOption instanceof VideoOption);

        Map<String, String> data = new HashMap<>();
        slot.call(40025, args(50010, data), Void.class);
        // The map handed in becomes the global extra user data itself, not a copy.
        assertSame(data, GlobalSetting.extraUserData);
    }
}
