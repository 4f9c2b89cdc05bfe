/*
 * Each call is logged in order and answered with null; last reads one value of the newest event,
 * and args turns alternating keys and values into a call's arguments.
 */
package testing;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.SparseValueSet;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.ArrayList;
import java.util.List;

/** The host's side of a callback: records each event code and its values. */
public final class HostBridge implements Bridge {
    public final List<Integer> codes = new ArrayList<>();
    public final List<ValueSet> events = new ArrayList<>();

    @Override
    public <T> T call(int code, ValueSet valueSet, Class<T> cls) {
        codes.add(code);
        events.add(valueSet);
        return null;
    }

    @Override
    public ValueSet values() {
        return null;
    }

    public <T> T last(int key, Class<T> cls) {
        // Throws when nothing has been recorded; gives null when the key is missing or holds
        // another class.
        return events.get(events.size() - 1).objectValue(key, cls);
    }

    /** The host's arguments: key, value, key, value, ... */
    public static ValueSet args(Object... keysAndValues) {
        SparseArray<Object> array = new SparseArray<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys must be Integers and the count even; a repeated key keeps its last value.
            array.put((Integer) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new SparseValueSet(array);
    }
}
