package util;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.comm.pi.IBidding;

/**
 * The mediation's reason for a lost bid as the ad SDK's loss code.
 */
public final class LossReasonMapper {
    private LossReasonMapper() {
    }

    /** Low price, time-out and no ad have codes of their own; every other reason is "other". */
    public static int toReasonCode(MediationConstant.BiddingLossReason reason) {
        // Compared by identity, so a null reason falls through to the "other" code without an
        // exception.
        if (reason == MediationConstant.BiddingLossReason.LOW_PRICE) {
            return IBidding.LOSS_REASON_LOW_PRICE;
        }
        if (reason == MediationConstant.BiddingLossReason.TIME_OUT) {
            return IBidding.LOSS_REASON_TIME_OUT;
        }
        if (reason == MediationConstant.BiddingLossReason.NO_AD) {
            return IBidding.LOSS_REASON_NO_AD;
        }
        return IBidding.LOSS_REASON_OTHER;
    }
}
