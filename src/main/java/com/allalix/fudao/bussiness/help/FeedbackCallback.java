/*
 * Exit callbacks for feedback: with contact details, without them, or opening online support.
 */
package com.allalix.fudao.bussiness.help;

public interface FeedbackCallback {
    //没有联系方式，退出
    void onCall();

    //有联系方式，退出
    void onGetContactInfo(String name, String value);

    //没有联系方式，不退出，点击在线客服进入聊天
    void onKefu();
}
