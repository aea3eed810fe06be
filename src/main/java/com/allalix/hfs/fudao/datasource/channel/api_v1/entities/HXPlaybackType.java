package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

/**
 * Playback categories, each holding only a Chinese display string.
 */
public enum HXPlaybackType {
    ALL("全部"),
    NOT_BOUND("慧学营"),
    FORMAL("慧精讲");

    private final String typeStr;

    HXPlaybackType(String typeStr) {
        this.typeStr = typeStr;
    }

    public final String getTypeStr() {
        return typeStr;
    }
}
