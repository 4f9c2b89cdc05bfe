package mediation;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.function.Function;

/**
 * A custom banner for the mediation (listener role 11), rendered from one unified native ad; its
 * click and show reach the host as a custom native ad's do.
 */
public final class BannerBridge extends NativeBridge {
    public BannerBridge(NativeUnifiedADData adData, Function mGMAd) {
        // Role 11 tells the shared listener handling that this is a banner.
        super(adData, mGMAd, 11);
    }
}
