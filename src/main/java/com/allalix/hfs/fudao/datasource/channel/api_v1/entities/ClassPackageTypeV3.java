/*
 * Two package kinds; the JSON name and the value returned by getValue are the same lowercase
 * string.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum ClassPackageTypeV3 {

    @SerializedName("scp")
    SCP("scp"),
    @SerializedName("tcp")
    TCP("tcp");


    private final String value;

    ClassPackageTypeV3(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
