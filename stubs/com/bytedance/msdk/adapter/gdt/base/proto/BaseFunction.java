package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * Stand-in for the mediation host's BaseFunction: a function over a SparseArray whose code sits
 * under -99999987 and the class of the answer under -99999985; both go to applyFunction with the
 * array.
 */
public abstract class BaseFunction implements Function<SparseArray, Object> {
    @Override
    public Object apply(SparseArray array) {
        Object code = array.get(-99999987);
        Object cls = array.get(-99999985);
        return applyFunction(code instanceof Integer ? (Integer) code : 0, array,
                cls instanceof Class ? (Class<?>) cls : null);
    }

    public abstract Object applyFunction(int code, SparseArray<Object> array, Class<?> cls);
}
