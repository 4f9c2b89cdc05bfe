package util;

import android.content.Context;

/**
 * Converts pixels to density-independent pixels by the display density.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, 300 px becomes 150 dp and 3 px becomes 2 (1.5 rounds up).
        return Math.round(px / density);
    }
}
