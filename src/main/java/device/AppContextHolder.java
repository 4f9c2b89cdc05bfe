package device;

import android.content.Context;

/**
 * The application context of the adapter, and the config whose provider gives the device id.
 */
public final class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();
    public static final Config config = new Config();
    public static volatile Context appContext;

    private AppContextHolder() {
    }

    /**
     * Fills appContext from the running application when none was set.
     */
    public void ensureInit() {
        // Once set, appContext is never replaced here.
        if (appContext != null) {
            return;
        }
        try {
            // Reflection reaches the framework's current application, which is null when no
            // application runs. A non-Context result leaves appContext unset.
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application instanceof Context) {
                // The application context is kept, so no Activity is held by this static field.
                appContext = ((Context) application).getApplicationContext();
            }
        } catch (ReflectiveOperationException e) {
            // no running application to take it from; appContext stays unset
        }
    }

    public static final class Config {
        public DeviceIdProvider provider = new DeviceIdProvider();
    }
}
