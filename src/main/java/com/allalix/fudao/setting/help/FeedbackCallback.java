/*
 * Callbacks from the feedback UI. onGetContactInfo passes the entered contact string and detail
 * text.
 */
package com.allalix.fudao.setting.help;

public interface FeedbackCallback {
    void onCall();

    void onKefu();

    void onGetContactInfo(String contact, String detail);
}
