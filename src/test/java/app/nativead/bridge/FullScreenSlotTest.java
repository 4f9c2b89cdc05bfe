/*
 * Tests the two full-screen slots through call(code, args, Void.class): one call hands in the
 * activity and position id, another the host, whose recorded codes and events show the load
 * result. The holder taken from the host's last event is then given its own host, which records
 * the ad's events.
 */
package app.nativead.bridge;

import static org.junit.Assert.*;
import static testing.HostBridge.args;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import testing.HostBridge;

@RunWith(RobolectricTestRunner.class)
public class FullScreenSlotTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final HostBridge host = new HostBridge();
    private final HostBridge adHost = new HostBridge();

    @Test
    public void fullScreenInterstitialLoadsCachesAndForwardsItsEvents() {
        RewardSlot slot = new RewardSlot();
        slot.call(40017, args(10000, activity, 50000, "pos"), Void.class);
        slot.call(40002, args(10004, host), Void.class);
        // The load sends two codes, and the first event already carries the holder under 50005.
        assertEquals(Arrays.asList(60008, 60003), host.codes);
        InterstitialHolder holder = host.last(50005, InterstitialHolder.class);
        assertSame(holder, host.events.get(0).objectValue(50005, InterstitialHolder.class));
        // The holder wraps the very ad the slot made, so its listener can be driven from the slot.
        assertSame(slot.interstitialAd, holder.interstitialAd);

        holder.call(40009, args(50009, adHost), Void.class);
        slot.interstitialAd.listener.onADOpened();
        slot.interstitialAd.listener.onADExposure();
        slot.interstitialAd.listener.onADClicked();
        slot.interstitialAd.listener.onADLeftApplication();
        slot.interstitialAd.listener.onADClosed();
        // Five listener callbacks give three codes on the ad host.
        assertEquals(Arrays.asList(60009, 60004, 60006), adHost.codes);
    }

    @Test
    public void rewardedVideoLoadsCachesAndForwardsItsEvents() {
        BannerSlot slot = new BannerSlot();
        slot.call(40017, args(10000, activity, 50000, "pos"), Void.class);
        slot.call(40002, args(10004, host), Void.class);
        assertEquals(Arrays.asList(60000, 60003), host.codes);
        RewardVideoHolder holder = host.last(50005, RewardVideoHolder.class);
        assertSame(slot.rewardVideoAD, holder.rewardVideoAD);

        holder.call(40009, args(50009, adHost), Void.class);
        slot.rewardVideoAD.listener.onADShow();
        slot.rewardVideoAD.listener.onADExpose();
        slot.rewardVideoAD.listener.onReward(Collections.singletonMap("amount", 10));
        slot.rewardVideoAD.listener.onADClick();
        slot.rewardVideoAD.listener.onVideoComplete();
        slot.rewardVideoAD.listener.onADClose();
        // Six callbacks give five codes, and the reward's map arrives in the second event under
        // 50010.
        assertEquals(Arrays.asList(60002, 60007, 60004, 60005, 60006), adHost.codes);
        assertEquals(Collections.singletonMap("amount", 10), adHost.events.get(1).objectValue(50010, java.util.Map.class));
    }

    @Test
    public void loadFailuresReachTheLoadCallback() {
        RewardSlot fullScreen = new RewardSlot();
        fullScreen.call(40017, args(10000, activity, 50000, ""), Void.class);
        fullScreen.call(40002, args(10004, host), Void.class);
        BannerSlot rewarded = new BannerSlot();
        rewarded.call(40017, args(10000, activity, 50000, ""), Void.class);
        rewarded.call(40002, args(10004, host), Void.class);
        // An empty position id makes both slots answer 60001, the last carrying an error wrapper
        // with code 4001.
        assertEquals(Arrays.asList(60001, 60001), host.codes);
        assertEquals(4001, host.last(50006, AdErrorWrapper.class).code);
    }
}
