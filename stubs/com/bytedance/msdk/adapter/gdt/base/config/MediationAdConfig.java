package com.bytedance.msdk.adapter.gdt.base.config;

/**
 * Stand-in for the mediation host's ad config of one custom ad: it carries the host's loader.
 */
public class MediationAdConfig {
    public final MediationAdLoader loader;

    public MediationAdConfig(MediationAdLoader loader) {
        this.loader = loader;
    }
}
