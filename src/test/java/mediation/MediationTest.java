/*
 * Tests the mediation adapter classes against stubbed host and SDK classes. BridgeWrapper wraps
 * the HostBridge into a Function, so each event the adapter sends ends up in host.codes, while
 * load results go to the test's Loader. The stub banner answers inside load, so callbacks fired by
 * hand afterwards test how the adapter treats repeats and late events.
 */
package mediation;

import static org.junit.Assert.*;

import android.app.Activity;

import com.bytedance.msdk.adapter.gdt.base.config.MediationAdConfig;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdLoader;
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import ad.adapter.AdListenerAdapter;
import ad.adapter.DispatchTask;
import testing.HostBridge;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final HostBridge host = new HostBridge();
    private final Function events = BridgeWrapper.covertToFunction(host);

    /** The host's loader: client bidding or multi bidding, and what it was told. */
    private static final class Loader implements MediationAdLoader {
        /**
         * True means client bidding and false multi bidding; the two are never both set.
         */
        final boolean client;
        final List<String> results = new ArrayList<>();

        Loader(boolean client) { this.client = client; }
        @Override public boolean isClientBidding() { return client; }
        @Override public boolean isMultiBidding() { return !client; }
        @Override public void notifyAdSuccess(Object ad, Function events) { results.add("success"); }
        /**
         * Kept as "code message" so a failure compares as one string.
         */
        @Override public void notifyAdFailed(int code, String message) { results.add(code + " " + message); }
    }

    @Test
    public void initRegistersTheDialogClickForTheInitCallback() {
        // The test expects init to install GlobalSetting's dialog listener; pressing button 2
        // sends code 8212 with the index under key 8095.
        new DispatchTask(GromoreInit.instance, new MediationInitConfig(events)).run();
        GlobalSetting.appDialogClickListener.onButtonClick(2);
        assertEquals(Arrays.asList(8212), host.codes);
        assertEquals(2, host.last(8095, Integer.class).intValue());
    }

    @Test
    public void bannerLoadsOnceForwardsEventsAndSendsTheWinNotice() {
        Loader loader = new Loader(true);
        MediationBridge bridge = new MediationBridge(new MediationAdConfig(loader), events);
        // Load calls onADReceive at once, so the receive and no-ad below come after a result was
        // given and must not reach the loader again.
        bridge.load(activity, "pos");
        bridge.bannerView.listener.onADReceive();
        bridge.bannerView.listener.onNoAD(null);
        assertEquals(Arrays.asList("success"), loader.results);
        // The stub's ecpm is still -1 here, yet the price reads 0.0.
        assertEquals(0.0, bridge.getCpm(), 0);

        bridge.bannerView.listener.onADExposure();
        bridge.bannerView.listener.onADClicked();
        bridge.bannerView.listener.onADLeftApplication();
        bridge.bannerView.listener.onADClosed();
        assertEquals(Arrays.asList(1008, 1009, 1016, 1014), host.codes);

        // The win notice gets the price truncated to an int: 12.7 becomes 12, not 13.
        bridge.setCpm(12.7);
        new DispatchTask(bridge, 6).run();
        assertEquals(Integer.valueOf(12), bridge.bannerView.winPrice);
    }

    @Test
    public void bannerPriceComesFromTheClientBidOrTheLevel() {
        // Client bidding takes the price from the view's ecpm; multi bidding below takes the level
        // and leaves the price at 0.0.
        MediationBridge client = new MediationBridge(new MediationAdConfig(new Loader(true)), events);
        client.bannerView = new UnifiedBannerView(activity, "pos", new AdListenerAdapter(client, 2));
        client.bannerView.ecpm = 50;
        client.bannerView.listener.onADReceive();
        assertEquals(50.0, client.getCpm(), 0);

        MediationBridge multi = new MediationBridge(new MediationAdConfig(new Loader(false)), events);
        multi.bannerView = new UnifiedBannerView(activity, "pos", new AdListenerAdapter(multi, 2));
        multi.bannerView.ecpmLevel = "B";
        multi.bannerView.listener.onADReceive();
        assertEquals("B", multi.getCpmLevel());
        assertEquals(0.0, multi.getCpm(), 0);
    }

    @Test
    public void bannerFailureIsReportedOnceAndANullErrorAsMinusOne() {
        Loader loader = new Loader(true);
        MediationBridge bridge = new MediationBridge(new MediationAdConfig(loader), events);
        // An empty position id makes the stub call onNoAD during load; the later onADReceive adds
        // no success.
        bridge.load(activity, "");
        bridge.bannerView.listener.onADReceive();
        assertEquals(Arrays.asList("4001 empty position id"), loader.results);

        Loader second = new Loader(true);
        MediationBridge noError = new MediationBridge(new MediationAdConfig(second), events);
        // A null error is reported as code -1 with a fixed message.
        new AdListenerAdapter(noError, 2).onNoAD(null);
        assertEquals(Arrays.asList("-1 位置错误"), second.results);
    }

    @Test
    public void customNativeAndBannerAdsSendClickAndShow() {
        // Each bridge's constructor is expected to set the data's event listener; a click sends
        // 1009 and an exposure 1008, the same codes the banner uses.
        NativeUnifiedADData nativeData = new NativeUnifiedADData();
        new NativeBridge(nativeData, events);
        nativeData.eventListener.onADClicked();
        nativeData.eventListener.onADExposed();
        NativeUnifiedADData bannerData = new NativeUnifiedADData();
        new BannerBridge(bannerData, events);
        bannerData.eventListener.onADClicked();
        bannerData.eventListener.onADExposed();
        assertEquals(Arrays.asList(1009, 1008, 1009, 1008), host.codes);
    }
}
