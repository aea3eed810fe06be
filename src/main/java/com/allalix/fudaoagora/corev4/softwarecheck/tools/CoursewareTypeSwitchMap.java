/*
 * Holds two int tables indexed by CoursewareType ordinal, each turning a constant into a small
 * case number; constants not listed keep the array default of 0.
 */
package com.allalix.fudaoagora.corev4.softwarecheck.tools;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CoursewareType;

// CoursewareType 的 switch 序号映射表
public final class CoursewareTypeSwitchMap {
    public static final int[] $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType = new int[CoursewareType.values().length];
    public static final int[] $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType$;

    static {
        // The same constant gets a different number in each table: PDF is 1 in the first, but 2 in
        // the second, where IMAGE is 1 and KNOWLEDGE is 3.
        CoursewareType type = CoursewareType.PDF;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType[type.ordinal()] = 1;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType$ = new int[CoursewareType.values().length];
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType$[CoursewareType.IMAGE.ordinal()] = 1;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType$[type.ordinal()] = 2;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType$[CoursewareType.KNOWLEDGE.ordinal()] = 3;
    }
}
