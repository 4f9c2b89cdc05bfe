package com.qq.e.ads.nativ;

/**
 * Stand-in for the ad SDK's size of an express ad: -1 is the full width, -2 the automatic height.
 */
public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
