package com.bytedance.sdk.openadsdk.mediation;

/**
 * Stand-in for the mediation host's constants: why a bid was lost.
 */
public final class MediationConstant {
    private MediationConstant() {
    }

    public enum BiddingLossReason {
        LOW_PRICE,
        TIME_OUT,
        NO_AD,
        OTHER
    }
}
