package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the mediation host's ValueSet: the arguments of one Bridge call, by integer key.
 */
public interface ValueSet {
    /** The value under the key, or 0 when it is missing or not an Integer. */
    int intValue(int key);

    /** The value under the key, or null when it is missing or not of the class asked for. */
    <T> T objectValue(int key, Class<T> cls);
}
