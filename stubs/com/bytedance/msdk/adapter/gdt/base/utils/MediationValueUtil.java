package com.bytedance.msdk.adapter.gdt.base.utils;

/**
 * Stand-in for the mediation host's MediationValueUtil: reads one value of a call's SparseArray.
 */
public final class MediationValueUtil {
    private MediationValueUtil() {
    }

    /** The value when it is of the class asked for, else the fallback. */
    public static <T> T objectValue(Object value, Class<T> cls, T fallback) {
        return cls.isInstance(value) ? cls.cast(value) : fallback;
    }
}
