/*
 * Resource categories, each with a request code and a Chinese display hint.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities;

public enum ResourceType {
    ALL("", "全部"),
    DOCUMENT("doc", "文档"),
    PICTURE("picture", "图片"),
    MARKED("mark", "收藏"),
    COURSEWARE("courseware", "在线讲义");

    private final String value;
    private final String hint;

    ResourceType(String value, String hint) {
        this.value = value;
        this.hint = hint;
    }

    public final String getHint() {
        return hint;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Returns the code, not the constant name, so string conversion of DOCUMENT gives "doc".
     */
    @Override
    public String toString() {
        return value;
    }
}
