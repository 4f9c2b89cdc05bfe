package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the mediation SDK's loaded splash ad: it holds the view to show.
 */
public class CSJSplashAd {
    private final View splashView;

    public CSJSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public View getSplashView() {
        return splashView;
    }
}
