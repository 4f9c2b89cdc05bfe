package mediation;

import android.app.Activity;

import com.bytedance.msdk.adapter.gdt.base.config.MediationAdConfig;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.function.Function;

import ad.adapter.AdListenerAdapter;

/**
 * The banner for the mediation (listener role 2). The host hands in its ad config, whose loader
 * hears the load result once, and mGMAd, the function its exposure, click, close and left-app
 * events go to.
 */
public final class MediationBridge {
    public final MediationAdConfig adConfig;
    public final Function mGMAd;
    /**
     * Volatile because the load result may arrive on another thread than the one that reads it,
     * and the flag is there so the result is told only once.
     */
    public volatile boolean resultNotified;
    /**
     * Null until load runs. Each load replaces it without destroying the previous banner.
     */
    public UnifiedBannerView bannerView;
    /**
     * Stays 0 until setCpm is called. cpmLevel stays null until setCpmLevel is called.
     */
    private double cpm;
    private String cpmLevel;

    public MediationBridge(MediationAdConfig adConfig, Function mGMAd) {
        this.adConfig = adConfig;
        this.mGMAd = mGMAd;
    }

    public void load(Activity activity, String posId) {
        // The view is assigned before loadAD, so callbacks that reach the adapter through this
        // bridge already find it.
        bannerView = new UnifiedBannerView(activity, posId, new AdListenerAdapter(this, 2));
        bannerView.loadAD();
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpmLevel(String cpmLevel) {
        this.cpmLevel = cpmLevel;
    }

    public String getCpmLevel() {
        return cpmLevel;
    }
}
