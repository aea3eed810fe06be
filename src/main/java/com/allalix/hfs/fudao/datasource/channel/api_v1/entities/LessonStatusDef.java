/*
 * A source-only annotation for lesson completion status held as digit strings, not ints, so values
 * compare with equals. NOT_DONE is "1" and HAD_DONE is "2", mirrored in the Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface LessonStatusDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final String HAD_DONE = "2";
    public static final String NOT_DONE = "1";

    public static final class Companion {
        public static final String HAD_DONE = "2";
        public static final String NOT_DONE = "1";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
