package com.qq.e.comm.pi;

/**
 * Stand-in for the ad SDK's bidding interface: the win and loss notices of an ad, with its loss
 * reason codes.
 */
public interface IBidding {
    int LOSS_REASON_LOW_PRICE = 1;
    int LOSS_REASON_TIME_OUT = 2;
    int LOSS_REASON_NO_AD = 3;
    int LOSS_REASON_OTHER = 10001;

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winnerId);
}
