/*
 * Lesson kinds, each carrying a fixed integer code from 0 (unknown) to 4, read through getCode.
 */
package com.allalix.fudao.api.entity;

public enum LessonType
{
    UNKNOWN_LESSON(0),
    FREE_LESSON(1),
    FORMAL_LESSON(2),
    QA_LESSON(3),
    SOFTWARE_CHECK_LESSON(4);

    private final int code;

    private LessonType(int code) {
        this.code = code;
    }
    public final int getCode() {
        return this.code;
    }
}
