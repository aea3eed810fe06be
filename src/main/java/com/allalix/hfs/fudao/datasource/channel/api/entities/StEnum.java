package com.allalix.hfs.fudao.datasource.channel.api.entities;

/**
 * Three kinds, each mapped to a lowercase string returned by getValue.
 */
public enum StEnum {
    VIP("vip"),
    NORMAL("normal"),
    FU("fu");

    private final String value;

    StEnum(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
