/*
 * Defines three teacher type int codes, 1 to 3, mirrored from Companion constants into interface
 * fields; being source-only, the annotation adds no runtime checks, so callers must reject other
 * values themselves.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TeacherTypeDef {
    int NORMAL = Companion.NORMAL;
    int TIYAN = Companion.TIYAN;
    int HUIXUE = Companion.HUIXUE;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int NORMAL = 1;
        public static final int TIYAN = 2;
        public static final int HUIXUE = 3;
        private Companion() {
        }

    }
}
