/*
 * Maps two-digit teaching grade codes in JSON to constants for primary, junior and senior school.
 * Each school level comes as plain, graduating class or competition, and text gives each constant
 * a Chinese label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;

public enum  TeachingGrade {
    /**
     * In these codes the tens digit is 1 for primary, 2 for junior and 3 for senior school. For
     * example, 22 is CHUZHONG_BIYE, shown as 初中毕业班.
     */
    @SerializedName("11")
    XIAOXUE,
    @SerializedName("12")
    XIAOXUE_JINGSAI,
    @SerializedName("21")
    CHUZHONG,
    @SerializedName("22")
    CHUZHONG_BIYE,
    @SerializedName("23")
    CHUZHONG_JINGSAI,
    @SerializedName("31")
    GAOZHONG,
    @SerializedName("32")
    GAOZHONG_BIYE,
    @SerializedName("33")
    GAOZHONG_JINGSAI;

    public final String text() {
        String text;
        switch(this) {
            case XIAOXUE:
                text = "小学";
                break;
            case XIAOXUE_JINGSAI:
                text = "小学竞赛";
                break;
            case CHUZHONG:
                text = "初中";
                break;
            case CHUZHONG_BIYE:
                text = "初中毕业班";
                break;
            case CHUZHONG_JINGSAI:
                text = "初中竞赛";
                break;
            case GAOZHONG:
                text = "高中";
                break;
            case GAOZHONG_BIYE:
                text = "高中毕业班";
                break;
            case GAOZHONG_JINGSAI:
                text = "高中竞赛";
                break;
            default:
                // Reached only by a constant lacking a case above.
                throw new NoWhenBranchMatchedException();
        }

        return text;
    }
}
