package com.qq.e.comm.util;

/**
 * Stand-in for the ad SDK's error: a code and a message.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error a load answers with when it was given no position id. */
    public static AdError noPositionId() {
        return new AdError(4001, "empty position id");
    }
}
