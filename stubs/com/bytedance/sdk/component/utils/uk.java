package com.bytedance.sdk.component.utils;

import android.util.Log;

/**
 * Stand-in for the mediation host's log utility: y logs a caught throwable.
 */
public final class uk {
    private uk() {
    }

    public static void y(Throwable throwable) {
        Log.w("uk", throwable);
    }
}
