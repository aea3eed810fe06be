/*
 * Maps the numeric picture source codes in JSON to constants and keeps each code as an int for
 * getValue.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum  PictureFrom {
    @SerializedName("1")
    COURSEWARE_KB(1),
    @SerializedName("2")
    COURSEWARE_SELF_UPLOAD(2),
    @SerializedName("3")
    COURSEWARE_CARD(3),
    @SerializedName("4")
    COMMON(4),
    /**
     * Codes jump from 4 to 6 and no constant has code 5; keep each annotation and constructor
     * value in step when adding one.
     */
    @SerializedName("6")
    HFS(6),
    @SerializedName("7")
    EXAM_KNOWLEDGE(7),
    @SerializedName("8")
    COURSEWARE_TARGET(8),
    @SerializedName("9")
    COURSEWARE_SUMMARY(9);

    private final int value;

    public final int getValue() { return this.value; }

    private PictureFrom( int value) {
        this.value = value;
    }
}
