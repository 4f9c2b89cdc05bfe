package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the mediation host's Bridge: an object the host and the adapter call with an integer
 * code, its arguments as a ValueSet and the class of the answer.
 */
public interface Bridge {
    <T> T call(int code, ValueSet valueSet, Class<T> cls);

    ValueSet values();
}
