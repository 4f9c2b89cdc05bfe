package vms;

import android.content.Context;

/**
 * The counts of the id look-ups (oaid, vaid, aaid; four counters each) since the last statistics
 * insert, and the context that writes them to the id provider.
 */
public final class DeviceIdCache {
    /**
     * Static, so every instance shares one set of counters.
     */
    public static int oaidA;
    public static int oaidB;
    public static int oaidC;
    public static int oaidD;
    public static int vaidA;
    public static int vaidB;
    public static int vaidC;
    public static int vaidD;
    public static int aaidA;
    public static int aaidB;
    public static int aaidC;
    public static int aaidD;

    /** The cache made last; its context reaches the provider. */
    public static volatile DeviceIdCache vmsProvider;

    public final Context context;

    public DeviceIdCache(Context context) {
        this.context = context;
        // Each new instance replaces the published one; the last one made wins.
        vmsProvider = this;
    }

    /** One id kind's statistics: its four counters, comma-separated. */
    public static String resolveId(DeviceIdCache cache, int a, int b, int c, int d) {
        // Counters in order a, b, c, d; for example, a=1 and the rest 0 gives "1,0,0,0".
        return a + "," + b + "," + c + "," + d;
    }
}
