/*
 * Holds an ordinal-indexed table over CoursewareType with the same numbering as
 * CoursewareTypeSwitchMap: IMAGE 1, PDF 2, KNOWLEDGE 3. Any other constant reads as 0, so it falls
 * to a switch's default branch.
 */
package com.allalix.fudao.resource2;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CoursewareType;

public final class CoursewareTypeSwitchMapAlt {
    public static final int[] $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType = new int[CoursewareType.values().length];

    static {
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType[CoursewareType.IMAGE.ordinal()] = 1;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType[CoursewareType.PDF.ordinal()] = 2;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api$entities$CoursewareType[CoursewareType.KNOWLEDGE.ordinal()] = 3;
    }
}
