package mediation;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.qq.e.comm.managers.setting.GlobalSetting;

import ad.adapter.AdListenerAdapter;

/**
 * The adapter's init for the mediation: it keeps the host's init config, whose callback hears the
 * download dialog's button clicks (listener role 12).
 */
public final class GromoreInit {
    public static final GromoreInit instance = new GromoreInit();

    public volatile MediationInitConfig initConfig;

    private GromoreInit() {
    }

    public static void startInit(MediationInitConfig config) {
        // The config is stored before the listener is registered, so a click arriving right away
        // finds it.
        instance.initConfig = config;
        // A second call replaces both the listener and the config; only the latest is kept.
        GlobalSetting.setAppDialogClickListener(new AdListenerAdapter(instance, 12));
    }
}
