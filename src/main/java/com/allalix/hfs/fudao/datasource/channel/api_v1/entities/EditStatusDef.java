/*
 * Defines three int edit status codes, 1 to 3, on the annotation and again on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EditStatusDef {
    Companion companion = Companion.INSTANCE;
    int CHANGE_STRING = 1;
    int SHOW_OR_GONE = 2;
    int CHANGE_LESSON_TYPE = 3;

    /**
     * These copies must keep the same values as the fields above so both access paths agree.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int CHANGE_STRING = 1;
        public static final int SHOW_OR_GONE = 2;
        public static final int CHANGE_LESSON_TYPE = 3;

        private Companion() {
        }
    }
}
