/*
 * Derives a RelationType from a LessonType for callers that have only the lesson kind.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

public final class HfsEnumsKt {
    /**
     * FORMAL maps to FORMAL and FREE to FREE; any other constant, and null, give NOT_BOUND.
     */
    public static final RelationType guessRelation(LessonType lessonType) {
        RelationType relationType;
        // Checked first because switching on a null enum throws NullPointerException.
        if (lessonType != null) {
            switch (lessonType) {
                case FORMAL:
                    relationType = RelationType.FORMAL;
                    break;
                case FREE:
                    relationType = RelationType.FREE;
                    break;
                default:
                    relationType = RelationType.NOT_BOUND;
            }
        } else {
            relationType = RelationType.NOT_BOUND;
        }
        return relationType;
    }
}
