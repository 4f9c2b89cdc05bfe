package com.qq.e.ads.dfa;

/**
 * Stand-in for the ad SDK's listener of the download dialog: the index of the button pressed.
 */
public interface GDTAppDialogClickListener {
    void onButtonClick(int button);
}
