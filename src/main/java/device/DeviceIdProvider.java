package device;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's id from the system settings.
 */
public class DeviceIdProvider {
    /** The Android id, or null when there is no application context to read it with. */
    public String fetchDeviceId() {
        // Tries to fill the context first, so a call before any explicit setup can still succeed.
        AppContextHolder.instance.ensureInit();
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return null;
        }
        // Can still be null when the setting holds no value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
