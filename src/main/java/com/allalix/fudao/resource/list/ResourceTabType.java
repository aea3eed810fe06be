/*
 * Lists the resource list tabs; each constant holds a fixed display hint string that getHint
 * returns unchanged.
 */
package com.allalix.fudao.resource.list;

import java.io.Serializable;

public enum ResourceTabType implements Serializable {
    ALL("全部"),
    DOCUMENT("文档"),
    IMAGE("图片"),
    FAVORITE("收藏"),
    COURSEWARE("在线讲义"),
    PERSONALCOURSEWARE("个人讲义");

    private final String hint;

    ResourceTabType(String hint) {
        this.hint = hint;
    }

    public final String getHint() {
        return hint;
    }
}
