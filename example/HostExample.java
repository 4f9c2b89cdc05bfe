/*
 * Drives the adapter end to end in one Robolectric test, with the test acting as the host. Each
 * step builds a ValueSet from key/value pairs and sends a code into an adapter object. The one
 * HostCallback prints every event the adapter sends back and keeps the last ad under 50005 and the
 * last list under 50015. Later steps call into what a load handed over, such as casting host.ad to
 * a Bridge and giving it a callback with 40009. The ad SDK's listeners are then called directly,
 * so events arrive as the SDK would send them.
 */
import android.app.Activity;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.SparseValueSet;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdConfig;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdLoader;
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import ad.adapter.DispatchTask;
import app.nativead.bridge.AdErrorWrapper;
import app.nativead.bridge.BannerSlot;
import app.nativead.bridge.InterstitialSlot;
import app.nativead.bridge.NativeAdBridge2;
import app.nativead.bridge.NativeSlot;
import app.nativead.bridge.RewardSlot;
import app.nativead.bridge.VideoSlot;
import mediation.BannerBridge;
import mediation.GromoreInit;
import mediation.MediationBridge;
import mediation.NativeBridge;

/**
 * Plays the mediation host that loads the adapter: it builds the ValueSets, hands in its callback,
 * drives the adapter's classes with their codes and prints what comes back. Events that only a
 * person's use of an ad causes are fired through the listener the adapter registered on the ad
 * SDK's stand-in, as the SDK would fire them. Run it with
 * {@code mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Key under which an event's code arrives; NativeAdBridge2 writes its click code there through
     * putEventHeader, and HostCallback prints the int under it first on every line.
     */
    private static final int EVENT = -99999987;
    /**
     * HostCallback looks up these keys on every event, in this order, and prints only those
     * present; an AdErrorWrapper under any of them prints as its code and message.
     */
    private static final int[] PAYLOAD_KEYS = {50005, 50006, 50010, 50014, 50015, 50016, 8095};

    /** The host's ValueSet for one call, from key/value pairs. */
    private static ValueSet values(Object... keysAndValues) {
        SparseArray<Object> array = new SparseArray<>();
        // Pairs are read two at a time, so the arguments must alternate an Integer key with its
        // value. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
        // non-Integer key throws ClassCastException. For example, values(10000, activity, 50000,
        // "pos") puts activity at 10000 and "pos" at 50000, and a repeated key keeps the later
        // value because SparseArray.put replaces it.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            array.put((Integer) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new SparseValueSet(array);
    }

    /**
     * Plain values and maps print as themselves, a non-empty list as its size and its first
     * element's simple class name, and anything else as its simple class name. A list of two
     * VideoSlot objects prints as "2 x VideoSlot". An empty list falls through to its own class
     * name, and a null first element would throw on getClass.
     */
    private static String describe(Object value) {
        if (value == null || value instanceof Number || value instanceof String || value instanceof Boolean
                || value instanceof Map) {
            return String.valueOf(value);
        }
        if (value instanceof List && !((List<?>) value).isEmpty()) {
            return ((List<?>) value).size() + " x " + ((List<?>) value).get(0).getClass().getSimpleName();
        }
        return value.getClass().getSimpleName();
    }

    /** The host's callback: prints each event code and its payload, and keeps the ads handed over. */
    private static final class HostCallback implements Bridge {
        /**
         * The last ad handed over under 50005; it changes only when an event carries one, so it
         * holds the latest load's ad.
         */
        Object ad;
        /**
         * The last list handed over under 50015, kept the same way; the express and unified steps
         * read its first element.
         */
        List<?> ads;

        @Override
        public <T> T call(int code, ValueSet valueSet, Class<T> cls) {
            StringBuilder line = new StringBuilder("  <- event " + valueSet.intValue(EVENT));
            for (int key : PAYLOAD_KEYS) {
                Object value = valueSet.objectValue(key, Object.class);
                // The error is unpacked here because describe would print only the wrapper's class
                // name.
                if (value instanceof AdErrorWrapper) {
                    AdErrorWrapper error = (AdErrorWrapper) value;
                    line.append(", ").append(key).append("=error ").append(error.code).append(" ").append(error.message);
                } else if (value != null) {
                    line.append(", ").append(key).append("=").append(describe(value));
                }
            }
            System.out.println(line);
            // The ad is stored only when present, so events that carry none, such as clicks, do
            // not wipe out the ad a load delivered.
            if (valueSet.objectValue(50005, Object.class) != null) {
                ad = valueSet.objectValue(50005, Object.class);
            }
            if (valueSet.objectValue(50015, List.class) != null) {
                ads = valueSet.objectValue(50015, List.class);
            }
            // The host answers nothing, so the adapter gets null back from every event.
            return null;
        }

        @Override
        public ValueSet values() {
            return null;
        }
    }

    /** The host's call into the adapter; prints the code and, when there is one, the answer. */
    private static Object send(Bridge target, int code, Object... keysAndValues) {
        System.out.println("  -> " + code);
        // Every call asks for Object.class, and the answer prints only when the adapter returns
        // something; FullScreenSlot and the holders shown return null, so for them only the code
        // line appears.
        Object answer = target.call(code, values(keysAndValues), Object.class);
        if (answer != null) {
            System.out.println("     = " + describe(answer));
        }
        return answer;
    }

    private static void heading(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    @Test
    public void runAllFlows() {
        // A real Activity is needed because RewardSlot creates its ad only for an Activity
        // context, and each slot flow passes this one under 10000.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostCallback host = new HostCallback();
        // One function wrapping the host callback, shared by init, the banner and the custom ads,
        // so their events print through the same HostCallback.
        Function events = BridgeWrapper.covertToFunction(host);

        heading("1. Init, then a download-dialog button click");
        // GromoreInit.startInit is what registers the dialog click listener with GlobalSetting, so
        // this init runs before the click on the next line.
        new DispatchTask(GromoreInit.instance, new MediationInitConfig(events)).run();
        GlobalSetting.appDialogClickListener.onButtonClick(1);

        heading("2. Interstitial");
        InterstitialSlot interstitial = new InterstitialSlot();
        // 40017 creates the ad from the context under 10000 and the position id under 50000, and
        // it has to come before 40002.
        send(interstitial, 40017, 10000, activity, 50000, "interstitial-pos");
        Map<String, Object> options = Map.of("key_gdt_video_option", new VideoOption.Builder().build(),
                "key_gdt_max_video_duration", 30, "key_gdt_min_video_duration", 5);
        for (int code : new int[] {40018, 40019, 40020}) {
            // Each code gets the same map under 50010, holding the SDK's video option and the
            // duration limits of 5 and 30.
            send(interstitial, code, 50010, options);
        }
        send(interstitial, 40025, 50010, Map.of("user", "demo"));
        // 40002 keeps host as the load callback under 10004 and starts the load, and the load's
        // event carries the ad under 50005 into host.ad.
        send(interstitial, 40002, 10004, host);
        // 40009 with host under 50009 sets the callback that the ad's events go to; it has to come
        // before the simulated actions below, or they are dropped.
        send((Bridge) host.ad, 40009, 50009, host);
        System.out.println("  (user opens, sees, clicks the ad, leaves the app, closes it)");
        // These calls stand in for the SDK firing the listener the adapter registered, in the
        // order a user's visit would cause.
        interstitial.interstitialAd.listener.onADOpened();
        interstitial.interstitialAd.listener.onADExposure();
        interstitial.interstitialAd.listener.onADClicked();
        interstitial.interstitialAd.listener.onADLeftApplication();
        interstitial.interstitialAd.listener.onADClosed();

        heading("2b. Interstitial with an empty position id (a host mistake)");
        InterstitialSlot noPosition = new InterstitialSlot();
        // These are the same two calls as above with an empty string under 50000; whatever the
        // adapter reports comes back through host like any other event.
        send(noPosition, 40017, 10000, activity, 50000, "");
        send(noPosition, 40002, 10004, host);

        heading("3. Native express: load two views");
        NativeSlot express = new NativeSlot();
        // 40031 with 300 under 50014 comes before 40030 creates the loader. 40002 then asks for 2
        // under 10013, and the views arrive as a list under 50015 in host.ads.
        send(express, 40031, 50014, 300);
        send(express, 40030, 10000, activity, 50000, "express-pos");
        send(express, 40002, 10013, 2, 10004, host);

        heading("4. One express view");
        // This is the first view from that list; its bound data is filled next, so the codes sent
        // below have these values to answer with.
        VideoSlot slot = (VideoSlot) host.ads.get(0);
        NativeExpressADView view = slot.adView;
        view.boundData.ecpm = 150;
        view.boundData.ecpmLevel = "A";
        view.boundData.title = "Title";
        view.boundData.desc = "Description";
        send(slot, 40009, 50009, host);
        // These codes are sent with no payload, and any that return a value print it through
        // describe.
        for (int code : new int[] {40003, 40004, 40021, 40032, 40033, 40034}) {
            send(slot, code);
        }
        System.out.println("  (user sees and clicks the view)");
        // The listener belongs to the express loader, not to the view, so the view is passed to
        // say which ad the event is for.
        express.expressAd.listener.onADExposure(view);
        express.expressAd.listener.onADClicked(view);
        // 120 under 50007 goes with 40007 and 40013, and a low-price loss reason under 50010 goes
        // with 40014. The print after them shows what the view kept as bid, win price and loss
        // reason.
        send(slot, 40007, 50007, 120);
        send(slot, 40013, 50007, 120);
        send(slot, 40014, 50010, Map.of("bidding_lose_reason", MediationConstant.BiddingLossReason.LOW_PRICE));
        System.out.println("  view kept bid " + view.bidECPM + ", win " + view.winPrice + ", loss reason " + view.lossReason);
        send(slot, 40015);
        send(slot, 40022);
        System.out.println("  (the video completes, then fails)");
        // This is the view's own media listener rather than the loader's, and the error carries
        // code 5002 with its message.
        view.mediaListener.onVideoComplete(view);
        view.mediaListener.onVideoError(view, new AdError(5002, "video error"));
        send(slot, 40035);
        System.out.println("  (user closes the view)");
        // Closing comes after the video events, and 40011 and 40012 follow it.
        express.expressAd.listener.onADClosed(view);
        send(slot, 40011);
        send(slot, 40012);

        heading("5. Native unified: load two ads");
        NativeSlot unified = new NativeSlot();
        send(unified, 40036, 10000, activity, 50000, "unified-pos");
        // 40037 with 2 under 10013 loads two unified ads, and each arrives as a NativeAdBridge2 in
        // the 50015 list.
        send(unified, 40037, 10013, 2, 10004, host);
        NativeAdBridge2 nativeAd = (NativeAdBridge2) host.ads.get(0);
        // 40009 is what registers the event and media listener on the ad, so it must come before
        // the calls below, which read that listener from the ad.
        send(nativeAd, 40009, 50009, host);
        System.out.println("  (user sees and clicks the ad; its video starts, pauses, resumes, completes, fails)");
        nativeAd.nativeAd.eventListener.onADExposed();
        nativeAd.nativeAd.eventListener.onADClicked();
        nativeAd.nativeAd.mediaListener.onVideoStart();
        nativeAd.nativeAd.mediaListener.onVideoPause();
        nativeAd.nativeAd.mediaListener.onVideoResume();
        nativeAd.nativeAd.mediaListener.onVideoCompleted();
        nativeAd.nativeAd.mediaListener.onVideoError(new AdError(5003, "video error"));

        heading("6. Full-screen interstitial (RewardSlot)");
        RewardSlot fullScreen = new RewardSlot();
        // The order is the same 40017 then 40002 that FullScreenSlot defines. With the Activity
        // under 10000 the ad is created; otherwise 40002 would neither keep the callback nor load.
        send(fullScreen, 40017, 10000, activity, 50000, "fullscreen-pos");
        send(fullScreen, 40002, 10004, host);
        // host.ad now holds what this load handed over, and 40009 gives it host before the events
        // fire.
        send((Bridge) host.ad, 40009, 50009, host);
        System.out.println("  (user sees, clicks and closes the ad)");
        fullScreen.interstitialAd.listener.onADExposure();
        fullScreen.interstitialAd.listener.onADClicked();
        fullScreen.interstitialAd.listener.onADClosed();

        heading("7. Rewarded video (BannerSlot)");
        BannerSlot rewarded = new BannerSlot();
        // The same create, load and callback order as the full-screen step, here for a rewarded
        // video.
        send(rewarded, 40017, 10000, activity, 50000, "reward-pos");
        send(rewarded, 40002, 10004, host);
        send((Bridge) host.ad, 40009, 50009, host);
        System.out.println("  (the ad shows, rewards, is clicked, completes and is closed)");
        rewarded.rewardVideoAD.listener.onADShow();
        // The map stands for what the SDK passes with the reward; here it holds only a transaction
        // id.
        rewarded.rewardVideoAD.listener.onReward(Map.of("trans_id", "t1"));
        rewarded.rewardVideoAD.listener.onADClick();
        rewarded.rewardVideoAD.listener.onVideoComplete();
        rewarded.rewardVideoAD.listener.onADClose();

        heading("8. Banner (MediationBridge), client bidding");
        // The loader answers as a client-bidding, single-bid mediation and prints the outcome; on
        // success it reads the cpm and level from the MediationBridge it is given.
        MediationAdLoader loader = new MediationAdLoader() {
            @Override
            public boolean isClientBidding() {
                return true;
            }

            @Override
            public boolean isMultiBidding() {
                return false;
            }

            @Override
            public void notifyAdSuccess(Object ad, Function adEvents) {
                MediationBridge bridge = (MediationBridge) ad;
                System.out.println("  <- loader success, cpm " + bridge.getCpm() + ", level " + bridge.getCpmLevel());
            }

            @Override
            public void notifyAdFailed(int code, String message) {
                System.out.println("  <- loader failure " + code + " " + message);
            }
        };
        MediationBridge banner = new MediationBridge(new MediationAdConfig(loader), events);
        // load takes the Activity and position id directly rather than through codes, and its
        // outcome prints through the loader above.
        banner.load(activity, "banner-pos");
        System.out.println("  (user sees and clicks the banner, leaves the app, closes the banner)");
        banner.bannerView.listener.onADExposure();
        banner.bannerView.listener.onADClicked();
        banner.bannerView.listener.onADLeftApplication();
        banner.bannerView.listener.onADClosed();
        // The DispatchTask of kind 6 runs after the banner's events, and the print after it reads
        // the win price that the banner view was given.
        new DispatchTask(banner, 6).run();
        System.out.println("  win notice sent with price " + banner.bannerView.winPrice);

        heading("9. Custom native ad (NativeBridge) and custom banner (BannerBridge)");
        // The custom ads get the shared events function directly and have no load step, so their
        // exposure and click go straight through the ad data's listener.
        NativeBridge customNative = new NativeBridge(new NativeUnifiedADData(), events);
        customNative.adData.eventListener.onADExposed();
        customNative.adData.eventListener.onADClicked();
        // BannerBridge passes role 11 to NativeBridge, so its events take the same path as the
        // custom native ad's.
        BannerBridge customBanner = new BannerBridge(new NativeUnifiedADData(), events);
        customBanner.adData.eventListener.onADExposed();
        customBanner.adData.eventListener.onADClicked();
    }
}
