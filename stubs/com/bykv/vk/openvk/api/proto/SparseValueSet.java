package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

/**
 * Stand-in for the mediation host's ValueSet implementation: reads the values of a SparseArray.
 */
public final class SparseValueSet implements ValueSet {
    private final SparseArray<Object> values;

    public SparseValueSet(SparseArray<Object> values) {
        this.values = values;
    }

    @Override
    public int intValue(int key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    @Override
    public <T> T objectValue(int key, Class<T> cls) {
        Object value = values.get(key);
        return cls.isInstance(value) ? cls.cast(value) : null;
    }
}
