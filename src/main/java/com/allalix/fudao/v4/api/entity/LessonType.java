/*
 * Tags each lesson kind with an integer code from 0 to 4, where 0 stands for an unknown kind.
 */
package com.allalix.fudao.v4.api.entity;

public enum LessonType {

    /**
     * 未知
     */
    UNKNOWN_LESSON(0),
    /**
     * 体验课
     */
    FREE_LESSON(1),
    /**
     * 正式课
     */
    FORMAL_LESSON(2),
    /**
     * 答疑
     */
    QA_LESSON(3),
    /**
     * 软件检测
     */
    SOFTWARE_CHECK_LESSON(4);

    /**
     * The code matches the ordinal today, but getCode, not ordinal(), is the value to rely on.
     */
    private final int code;

    LessonType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
