/*
 * School stages read by Gson from "1" to "3", each with a Chinese label and the matching int.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum FuDaoStage {
    @SerializedName("1")
    XIAO_XUE("小学", 1),
    @SerializedName("2")
    CHU_ZHONG("初中", 2),
    @SerializedName("3")
    GAO_ZHONG("高中", 3);

    private final String text;
    private final int value;

    FuDaoStage(String text, int value) {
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
