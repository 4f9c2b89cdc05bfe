package com.qq.e.comm.managers.setting;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import java.util.Map;

/**
 * Stand-in for the ad SDK's global settings: the extra user data and the download dialog's click
 * listener, kept for the SDK to use.
 */
public final class GlobalSetting {
    public static volatile Map<String, String> extraUserData;
    public static volatile GDTAppDialogClickListener appDialogClickListener;

    private GlobalSetting() {
    }

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData = data;
    }

    public static void setAppDialogClickListener(GDTAppDialogClickListener listener) {
        appDialogClickListener = listener;
    }
}
