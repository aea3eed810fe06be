/*
 * Maps teacher employment codes 1 to 3 in JSON to part-time, full-time and dedicated teachers,
 * each keeping a Chinese label and the same code as an int.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum TeachingType {

    @SerializedName("1")
    PART_TIME_TEACHER("兼职老师",1),
    @SerializedName("2")
    FULL_TIME_TEACHER("全职老师",2),
    @SerializedName("3")
    SPECIFIC_DUTY_TEACHER("专职老师",3);

    private final String text ;
    private final int value ;

    public final String getText() { return this.text; }

    public final int getValue() { return this.value; }

    private TeachingType(String text,int value) {
        this.text = text;
        this.value = value;
    }
}
