/*
 * Defines the feedback problem categories a user can report, each pairing a numeric code with a
 * Chinese description that callers read through getValue and getDec.
 */
package com.allalix.fudao.v3.api.entity;

public enum FeedbackQuestion {
    /**
     * 上课中断线
     */
    DISCONNECT_IN_CLASS(1, "上课中断线"),
    /**
     * 听不到声音
     */
    NO_SOUND(2, "听不到声音"),
    /**
     * 看不到课件
     */
    CANNOT_SEE_COURSEWARE(3, "看不到课件"),
    /**
     * 课件加载不出来
     */
    COURSEWARE_CANNOT_LOADED(4, "课件加载不出来"),
    /**
     * 收不到消息/不同步
     */
    OUT_OF_SYNC(5, "收不到消息/不同步"),
    /**
     * 看不到书写痕迹
     */
    CANNOT_SEE_WRITING(6, "看不到书写痕迹"),
    /**
     * 其他问题
     */
    OTHER(7, "其他问题"),

    /**
     * The codes jump from 7 to 10 here, so a code cannot be derived from the ordinal: RTM_ERROR
     * has ordinal 7 but getValue returns 10.
     */
    RTM_ERROR(10, "RTM错误"),

    RTC_ERROR(11, "RTC错误"),

    NETWORK_ERROR(12, "网络问题");

    private final String dec;

    private final int value;

    FeedbackQuestion(int value, String dec) {
        this.value = value;
        this.dec = dec;
    }

    public final String getDec() {
        return dec;
    }

    public final int getValue() {
        return value;
    }
}
