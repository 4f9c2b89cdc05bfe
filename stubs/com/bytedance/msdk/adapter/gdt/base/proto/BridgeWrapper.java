package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.SparseValueSet;

import java.util.function.Function;

/**
 * Stand-in for the mediation host's BridgeWrapper: turns what the host hands in as a callback into
 * a function over a SparseArray.
 */
public final class BridgeWrapper {
    private BridgeWrapper() {
    }

    /**
     * A Function stays as it is; a Bridge becomes a function that calls it with the code under
     * -99999987, the array as its ValueSet and the class under -99999985; anything else is null.
     */
    public static Function covertToFunction(Object callback) {
        if (callback instanceof Function) {
            return (Function) callback;
        }
        if (!(callback instanceof Bridge)) {
            return null;
        }
        Bridge bridge = (Bridge) callback;
        return (Function<SparseArray<Object>, Object>) array -> {
            Object code = array.get(-99999987);
            Object cls = array.get(-99999985);
            return bridge.call(code instanceof Integer ? (Integer) code : 0, new SparseValueSet(array),
                    cls instanceof Class ? (Class<Object>) cls : Object.class);
        };
    }
}
