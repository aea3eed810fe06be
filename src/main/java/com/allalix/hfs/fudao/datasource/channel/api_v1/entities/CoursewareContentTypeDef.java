/*
 * Defines two int courseware content type codes, JSON as 1 and PIC as 2, declared on the
 * annotation and repeated on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CoursewareContentTypeDef {
    Companion companion = Companion.INSTANCE;
    int JSON = 1;
    int PIC = 2;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int JSON = 1;
        public static final int PIC = 2;

        private Companion() {
        }
    }
}
