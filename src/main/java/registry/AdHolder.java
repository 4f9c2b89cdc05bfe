package registry;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * The ads loaded ahead of showing them: the splash cache, empty until a splash load fills it.
 */
public final class AdHolder {
    public static final AdHolder instance = new AdHolder();

    /**
     * Null until a splash load fills it. A missing cache, ad or view makes the splash page close
     * itself.
     */
    public volatile SplashCache splashCache;

    private AdHolder() {
    }

    public static final class SplashCache {
        public volatile CSJSplashAd splashAd;
    }
}
