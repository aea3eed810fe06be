package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Practice kinds, each with a Chinese title and an int code that Gson also reads from "1" or "2".
 */
public enum LessonPracticeType{

    @SerializedName("1")
    BEFORE_LESSON("课前预习", 1),    // 课前预习
    @SerializedName("2")
    AFTER_LESSON("课后作业", 2);    //课后作业

    private final String title;
    private final int value;

    LessonPracticeType(String title, int value) {
        this.title = title;
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Returns the code rather than the constant name, so AFTER_LESSON converts to "2".
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
