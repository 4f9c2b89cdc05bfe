package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.function.Function;

/**
 * Stand-in for the mediation host's loader of a custom ad: the host implements it and hears the
 * load result from the adapter.
 */
public interface MediationAdLoader {
    boolean isClientBidding();

    boolean isMultiBidding();

    void notifyAdSuccess(Object ad, Function events);

    void notifyAdFailed(int code, String message);
}
