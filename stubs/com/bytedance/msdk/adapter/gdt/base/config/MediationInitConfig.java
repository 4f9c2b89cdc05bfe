package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.function.Function;

/**
 * Stand-in for the mediation host's init config: it carries the host's init callback.
 */
public class MediationInitConfig {
    private final Function initCallback;

    public MediationInitConfig(Function initCallback) {
        this.initCallback = initCallback;
    }

    public Function getInitCallback() {
        return initCallback;
    }
}
