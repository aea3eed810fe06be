/*
 * Lists the kinds of rows in a package detail list, each carrying a fixed int code; codes 3 and 4
 * are not assigned to any row kind.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities;

public enum PackageDetailItemType {

    COACHING_GOAL(0),
    CURRICULUM_PLANNING(1),
    ANALYSIS(2),
    LESSON_DETAIL_TITLE(5),
    LESSON_DETAIL(6),
    LESSON_DETAIL_EMPTY(7),
    LOAD_MORE(8);

    private final int type;

    PackageDetailItemType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
