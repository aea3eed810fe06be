/*
 * Package levels that Gson reads from the JSON strings "1" to "3", each holding the matching int
 * value. levelText turns that value into a display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum ClassPackageLevel {

    @SerializedName("1")
    BASIC(1),
    @SerializedName("2")
    ADVANCED(2),
    @SerializedName("3")
    VIP(3);

    private final int value;

    ClassPackageLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final String levelText() {
        String text;
        // Switches on the stored int, not the constant. Because every constant holds 1, 2 or 3,
        // the default branch, which falls back to the basic label, is not reached.
        switch (value) {
            case 1:
                text = "基础";
                break;
            case 2:
                text = "高级";
                break;
            case 3:
                text = "vip";
                break;
            default:
                text = "基础";
        }
        return text;
    }
}
