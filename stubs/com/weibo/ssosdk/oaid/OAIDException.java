package com.weibo.ssosdk.oaid;

/**
 * Stand-in for the sign-in SDK's error of an OAID look-up.
 */
public class OAIDException extends Exception {
    public OAIDException(Throwable cause) {
        super(cause);
    }
}
