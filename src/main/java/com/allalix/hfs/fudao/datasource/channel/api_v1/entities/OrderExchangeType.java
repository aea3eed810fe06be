package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Order change kinds. Gson reads them from the English JSON names, while getValue returns a
 * Chinese display label rather than that name.
 */
public enum  OrderExchangeType {

    @SerializedName("upgrade")
    UPGRADE("升级"),
    @SerializedName("downgrade")
    DOWNGRADE("降级"),
    @SerializedName("change")
    CHANGE("置换");

    OrderExchangeType(String value) {
        this.value = value;
    }

    private final String value;

    public final String getValue() {
        return value;
    }

}
