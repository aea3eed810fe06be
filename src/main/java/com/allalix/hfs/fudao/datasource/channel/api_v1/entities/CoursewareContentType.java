package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

/**
 * 讲义资源类型
 */
public enum CoursewareContentType {
    JSON(1),    // json 格式
    PIC(2);     // 图片格式

    private final int value;

    CoursewareContentType(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code as text, so PIC converts to "2".
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

}
