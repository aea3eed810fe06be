/*
 * Lists lesson lengths of one to three consecutive periods, each with its period count and a
 * display description.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

public enum  PeriodType {
    ONE(1, "1课时"),
    TOW(2, "连上2课时"),
    TREE(3, "连上3课时");

    private final String description;
    private final int value;

    public final String getDescription() { return this.description; }

    public final int getValue() { return this.value; }

    private PeriodType( int value,String description) {
        this.value = value;
        this.description = description;
    }
}
