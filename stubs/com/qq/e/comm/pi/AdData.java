package com.qq.e.comm.pi;

/**
 * Stand-in for the ad SDK's data of one loaded ad: plain fields, filled by whoever serves the ad.
 */
public class AdData {
    public int ecpm;
    public String ecpmLevel;
    public int adPatternType;
    public String title;
    public String desc;

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
