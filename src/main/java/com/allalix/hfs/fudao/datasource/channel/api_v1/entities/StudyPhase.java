/*
 * Maps school year codes 1 to 6 in JSON to the first year of junior middle school (初一) through the
 * third year of senior (高三), each with its Chinese label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum  StudyPhase {
    @SerializedName("1")
    CHUYI("初一"),
    @SerializedName("2")
    CHUER("初二"),
    @SerializedName("3")
    CHUSAN("初三"),
    @SerializedName("4")
    GAOYI("高一"),
    @SerializedName("5")
    GAOER("高二"),
    @SerializedName("6")
    GAOSAN("高三");

    private final String text;

    public final String getText() { return this.text; }

    private StudyPhase(String text) {
        this.text = text;
    }
}
