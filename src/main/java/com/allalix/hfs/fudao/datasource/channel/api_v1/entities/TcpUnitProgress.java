/*
 * Maps unit progress codes 1 to 4 in JSON to learning states. Through text each gets a Chinese
 * label: learned, learning, about to learn, or not yet learned.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;

public enum  TcpUnitProgress {
    @SerializedName("1")
    HAVE_LEARNED,
    @SerializedName("2")
    LEARNING,
    @SerializedName("3")
    WILL_BE_LEARN,
    @SerializedName("4")
    NOT_YET_LEARN;

    public final String text() {
        String text;
        switch(this) {
            case HAVE_LEARNED:
                text = "已学完";
                break;
            case LEARNING:
                text = "正在学";
                break;
            case WILL_BE_LEARN:
                text = "即将学";
                break;
            case NOT_YET_LEARN:
                text = "尚未学";
                break;
            default:
                // Unreachable while each constant has its own case; a new constant without a case
                // throws here at runtime.
                throw new NoWhenBranchMatchedException();
        }

        return text;
    }
}
