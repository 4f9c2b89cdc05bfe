package androidx.media3.common.util;

import android.util.SparseArray;

/**
 * Small shared helpers of the adapter's listeners.
 */
public final class ListenerUtil {
    private ListenerUtil() {
    }

    /**
     * Writes an event header: the code under codeKey and the class under classKey.
     */
    public static void putEventHeader(int code, SparseArray array, int codeKey, int classKey, Class cls) {
        // Later puts under the same keys overwrite earlier ones. If codeKey equals classKey, the
        // class replaces the code.
        array.put(codeKey, code);
        array.put(classKey, cls);
    }

    /**
     * Appends s and then c, and returns the whole text.
     */
    public static String concat(StringBuilder sb, String s, char c) {
        // The whole builder comes back, not just s and c: "ab" with "c" and 'd' gives "abcd".
        sb.append(s);
        sb.append(c);
        return sb.toString();
    }
}
