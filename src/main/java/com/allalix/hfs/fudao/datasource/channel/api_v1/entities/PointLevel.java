/*
 * Maps the JSON level names chapter, section and point to constants whose values are the labels
 * 一级, 二级 and 三级 (first to third level); NONE carries 无.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum  PointLevel {
    @SerializedName("chapter")
    CHAPTER("一级"),
    @SerializedName("section")
    SECTION("二级"),
    @SerializedName("point")
    POINT("三级"),
    @SerializedName("")
    NONE("无");

    private final String value;

    public final String getValue() { return this.value; }

    private PointLevel(String value) {
        this.value = value;
    }
}
