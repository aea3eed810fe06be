package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

/**
 * Platform choices whose toString returns the lowercase wire string, for example MOBILE gives
 * "mobile".
 */
public enum  KboePlatform {
    DEFAULT("pc"), MOBILE("mobile");

    KboePlatform(String value) {
        this.value = value;
    }


    private final String value;

    @Override
    public String toString() {
        return value;
    }

}
