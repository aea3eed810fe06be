/*
 * Fills two tables indexed by CoursewareType ordinal when the class is initialized. In
 * coursewareTypeMap only PDF is set, to 1, and every other constant reads 0, the int array
 * default.
 */
package com.allalix.fudaoagora.corev3.supervise.tools;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CoursewareType;

/**
 * Desc:    CoursewareType 序号到 switch 分支编号的映射表
 */
public final class CoursewareTypeSwitchMap {
    public static final int[] coursewareTypeMap = new int[CoursewareType.values().length];
    public static final int[] coursewareTypeMapAlt = new int[CoursewareType.values().length];

    static {
        coursewareTypeMap[CoursewareType.PDF.ordinal()] = 1;
        // PDF reads 1 in the first table but 2 here, so a number only has meaning against the
        // table it came from.
        coursewareTypeMapAlt[CoursewareType.IMAGE.ordinal()] = 1;
        coursewareTypeMapAlt[CoursewareType.PDF.ordinal()] = 2;
        coursewareTypeMapAlt[CoursewareType.KNOWLEDGE.ordinal()] = 3;

    }
}
