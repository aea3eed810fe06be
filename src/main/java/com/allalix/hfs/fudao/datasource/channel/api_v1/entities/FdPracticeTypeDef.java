/*
 * Defines three string practice type codes, declared on the annotation and repeated on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FdPracticeTypeDef {
    /**
     * As strings, these must be compared with equals; a matching value built at run time need not
     * be the same object.
     */
    Companion companion = Companion.INSTANCE;
    String LESSON_PRACTICE = "lesson_practice";
    String PLAN_PRACTICE = "plan_practice";
    String PLAN_EVALUATION = "plan_evaluation";

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final String LESSON_PRACTICE = "lesson_practice";
        public static final String PLAN_PRACTICE = "plan_practice";
        public static final String PLAN_EVALUATION = "plan_evaluation";

        private Companion() {
        }
    }
}
