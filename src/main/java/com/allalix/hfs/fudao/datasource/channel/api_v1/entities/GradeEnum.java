package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

/**
 * School stages with the same labels and codes 1 to 3 as FuDaoStage, but the code is exposed as
 * getId rather than getValue.
 */
public enum GradeEnum {
    @SerializedName("1")
    XIAO_XUE("小学", 1),
    @SerializedName("2")
    CHU_ZHONG("初中", 2),
    @SerializedName("3")
    GAO_ZHONG("高中", 3);

    private final String text;
    private final int id;

    GradeEnum(String text, int id) {
        this.text = text;
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final String getText() {
        return text;
    }
}
