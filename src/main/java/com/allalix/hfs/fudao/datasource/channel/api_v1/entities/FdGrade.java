/*
 * Grades that Gson reads from JSON numeric strings, each holding a Chinese label and the same
 * number as an int.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum FdGrade {
    /**
     * The tens digit groups the stage: 1x primary, 2x junior, 3x senior.
     */
    @SerializedName("14")
    XIAO_SI("小学四年级", 14),
    @SerializedName("15")
    XIAO_WU("小学五年级", 15),
    @SerializedName("16")
    XIAO_LIU("小学六年级", 16),
    /**
     * The "below grade three" entry is 17, so it sorts after grade six (16). Ordering by value
     * does not follow school order within primary.
     */
    @SerializedName("17")
    SAN_XIA("小学三年级以下", 17),

    @SerializedName("21")
    CHU_YI("初一", 21),
    @SerializedName("22")
    CHU_ER("初二", 22),
    @SerializedName("23")
    CHU_SAN("初三", 23),
    @SerializedName("24")
    CHU_SI("初四", 24),

    @SerializedName("31")
    GAO_YI("高一", 31),
    @SerializedName("32")
    GAO_ER("高二", 32),
    @SerializedName("33")
    GAO_SAN("高三", 33);

    private final String text;
    private final int value;

    FdGrade(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public final String getText() {
        return text;
    }

    public final int getValue() {
        return value;
    }
}
