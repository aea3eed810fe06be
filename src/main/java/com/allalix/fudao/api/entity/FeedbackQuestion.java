/*
 * Lists the problem types a user can report as feedback, each constant pairing a fixed numeric
 * code from 1 to 7 with a description text, read through getValue and getDec.
 */
package com.allalix.fudao.api.entity;

public enum FeedbackQuestion {
    DISCONNECT_IN_CLASS(1, "上课中断线"),
    NO_SOUND(2, "听不到声音"),
    CANNOT_SEE_COURSEWARE(3, "看不到课件"),
    COURSEWARE_CANNOT_LOADED(4, "课件加载不出来"),
    OUT_OF_SYNC(5, "收不到消息/不同步"),
    CANNOT_SEE_WRITING(6, "看不到书写痕迹"),
    OTHER(7, "其他问题");
    private final int value;
    private final String dec;

    private FeedbackQuestion(int value, String dec) {
        this.value = value;
        this.dec = dec;
    }
    public final int getValue() {
        return this.value;
    }

    public final String getDec() {
        return this.dec;
    }
}
