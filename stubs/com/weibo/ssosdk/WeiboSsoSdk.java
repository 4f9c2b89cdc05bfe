package com.weibo.ssosdk;

/**
 * Stand-in for the sign-in SDK: updateInfo keeps the last update asked for and counts them, where
 * the SDK would send it to its service.
 */
public class WeiboSsoSdk {
    public String lastInfo;
    public int lastType;
    public int updates;

    public void updateInfo(String info, int type) {
        lastInfo = info;
        lastType = type;
        updates++;
    }
}
