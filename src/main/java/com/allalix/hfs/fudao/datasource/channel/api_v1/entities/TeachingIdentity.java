/*
 * Maps teacher identity codes 1 to 5 in JSON to constants, each holding a Chinese label and the
 * same code as an int.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum  TeachingIdentity {
    @SerializedName("1")
    ZAI_ZHI("在职老师", 1),
    @SerializedName("2")
    JI_GOU("机构老师", 2),
    @SerializedName("3")
    ZHUAN_ZHI("专职老师", 3),
    @SerializedName("4")
    DA_XUE_SHI_XI("大学生(实习)", 4),
    @SerializedName("5")
    DA_XUE_ZAI_XIAO("大学生(在校)", 5);

    private final String text;
    private final int value;

    public final String getText() { return this.text; }

    public final int getValue() { return this.value; }

    private TeachingIdentity(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
