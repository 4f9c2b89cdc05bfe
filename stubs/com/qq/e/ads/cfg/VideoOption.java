package com.qq.e.ads.cfg;

/**
 * Stand-in for the ad SDK's video options; the adapter only builds the defaults.
 */
public class VideoOption {
    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
