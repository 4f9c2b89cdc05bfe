package util;

import android.content.Context;
import android.util.Log;

/**
 * Reports an ad created off the mediation's thread ("gm_t_main"); the creation itself goes on.
 */
public final class ThreadCheckLogger {
    private ThreadCheckLogger() {
    }

    public static void checkThread(String className, Context context) {
        // Only logs, never throws; the thread named is the caller's, so call it on the thread that
        // creates the ad.
        Log.w("ThreadCheck", className + " created an ad on thread " + Thread.currentThread().getName()
                + ", not on gm_t_main, with " + context);
    }
}
