/*
 * Maps project type codes 1 and 2 in JSON to the one-on-one and micro class constants, and text
 * gives each a Chinese label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;

public enum  TcpProjectType {
    @SerializedName("1")
    ONE_V_ONE,
    @SerializedName("2")
    MICRO_CLASS;

    public final String text() {
        String text;
        switch(this) {
            case ONE_V_ONE:
                text = "1对1";
                break;
            case MICRO_CLASS:
                text = "微课";
                break;
            default:
                // Every constant has a case, so this runs only if a constant is added without one.
                throw new NoWhenBranchMatchedException();
        }

        return text;
    }
}
