/*
 * Maps study plan progress words in JSON to constants. For COMPLETE and UNCOMPLETE the JSON word
 * differs from the getValue label: 已学 is read in, but 已学完 is shown.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum  StudyPlanProgress {
    @SerializedName("已学")
    COMPLETE("已学完"),
    @SerializedName("未学")
    UNCOMPLETE("未学习"),
    @SerializedName("正在学")
    IN_PROGRESS("正在学"),
    @SerializedName("无需学")
    NO_NEED("无需学");

    private final String value;

    public final String getValue() { return this.value; }

    private StudyPlanProgress(String value) {
        this.value = value;
    }
}
