/*
 * Defines four int practice status codes, 1 to 4, with each constant declared on the annotation
 * and again on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DoPracticeStatusDef {
    Companion companion = Companion.INSTANCE;
    int NOT_DO = 1;
    int DONE_NOT_COMMIT = 2;
    int NEED_SELF_ASSESSMENT = 3;
    int FINALLY_RESULT = 4;

    /**
     * Holds the copies reached through the annotation's companion field; its private constructor
     * leaves INSTANCE as the only object.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int NOT_DO = 1;
        public static final int DONE_NOT_COMMIT = 2;
        public static final int NEED_SELF_ASSESSMENT = 3;
        public static final int FINALLY_RESULT = 4;

        private Companion() {
        }
    }
}
