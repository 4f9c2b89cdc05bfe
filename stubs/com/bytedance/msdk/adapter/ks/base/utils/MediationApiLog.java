package com.bytedance.msdk.adapter.ks.base.utils;

import android.util.Log;

/**
 * Stand-in for the mediation host's log of the Kuaishou adapter: writes to the Android log.
 */
public final class MediationApiLog {
    private MediationApiLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
