package com.jalmetor.mobile_payment;

/** Told how a payment ended, with a message for the user. */
public interface PayFinishedListener {
    void onPaySuccess(String message);

    void onPayFailed(String message);
}
