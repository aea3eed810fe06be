/*
 * Roles of the person assigned to a user. Gson reads them from JSON strings "1" to "6", and each
 * constant holds the matching int. followerTypeText returns the Chinese role label that the inline
 * comments also show.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;

public enum FollowerType {

    @SerializedName("1")
    NONE(1),                  //未知
    @SerializedName("2")
    CONSULTANT(2),            //咨询师
    @SerializedName("3")
    CLASS_MANAGER(3),         //班主任
    @SerializedName("4")
    CUSTOMER_SERVICE(4),      //学管师
    @SerializedName("5")
    PLANNER(5),               //规划师
    @SerializedName("6")
    OPERATION(6);             //运营

    private final int value;

    FollowerType(int value) {
        this.value = value;
    }

    /**
     * Switches on the constant itself, so the stored int plays no part in choosing the label.
     */
    public final String followerTypeText() {
        String text;
        switch (this) {
            case NONE:
                text = "未知";
                break;
            case CONSULTANT:
                text = "咨询师";
                break;
            case CLASS_MANAGER:
                text = "班主任";
                break;
            case CUSTOMER_SERVICE:
                text = "学管师";
                break;
            case PLANNER:
                text = "规划师";
                break;
            case OPERATION:
                text = "运营";
                break;
            // Reached only if a constant is added without a case; it then throws Kotlin's
            // NoWhenBranchMatchedException instead of returning null.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return text;
    }

    public final int getValue() {
        return value;
    }
}
