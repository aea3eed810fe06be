/*
 * Lists playback filter choices, each holding the Chinese label returned by getTypeStr; no numeric
 * codes are attached.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

public enum  PlaybackType {
    ALL("全部"),//全部
    FORMAL("正式"),
    FREE("试听"),
    NOT_BOUND("答疑"),
    TEST("软测");

    private final String typeStr;

    public final String getTypeStr() { return this.typeStr; }

    private PlaybackType(String typeStr) {
        this.typeStr = typeStr;
    }
}
