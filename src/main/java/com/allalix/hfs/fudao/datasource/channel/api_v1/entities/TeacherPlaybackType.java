/*
 * Lists the teacher playback filter choices, each holding the Chinese label returned by
 * getTypeStr.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

public enum  TeacherPlaybackType {
    ALL("全部"),//不筛选
    FORMAL("正式"),//正式课
    FREE("试听"),
    NOT_BOUND("答疑");//非绑定


    private final String typeStr;

    public final String getTypeStr() { return this.typeStr; }

    private TeacherPlaybackType(String typeStr) {
        this.typeStr = typeStr;
    }
}
