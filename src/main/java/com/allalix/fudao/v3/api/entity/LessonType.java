/*
 * Lists the lesson kinds, each with an integer code read through getCode; the codes run 0 to 4 in
 * declaration order, so here each code equals its ordinal.
 */
package com.allalix.fudao.v3.api.entity;

/**
 * 课类型名称
 */
public enum LessonType {
    /**
     * 未知课程
     */
    UNKNOWN_LESSON(0),

    /**
     * 免费体验课
     */
    FREE_LESSON(1),
    /**
     * 正式课
     */
    FORMAL_LESSON(2),
    /**
     * 答疑课
     */
    QA_LESSON(3),

    /**
     * 软件检测课
     */
    SOFTWARE_CHECK_LESSON(4);

    private final int code;

    LessonType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
