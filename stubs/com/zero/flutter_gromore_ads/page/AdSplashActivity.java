package com.zero.flutter_gromore_ads.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Flutter plug-in's splash page: a tag (a), the container (b) that shows the splash
 * view (e), and k, which closes the page.
 */
public class AdSplashActivity extends Activity {
    public final String a = "AdSplashActivity";
    public FrameLayout b;
    public View e;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new FrameLayout(this);
        setContentView(b);
    }

    public static void k(AdSplashActivity activity) {
        activity.finish();
    }
}
