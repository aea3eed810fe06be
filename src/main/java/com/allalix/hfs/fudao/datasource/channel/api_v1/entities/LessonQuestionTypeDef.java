/*
 * A source-only annotation naming the two question sources as ints, KB 1 and TEACHER 2, repeated
 * in the Companion singleton reachable via Companion_2.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface LessonQuestionTypeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final int KB = 1;
    public static final int TEACHER = 2;

    public static final class Companion {
        public static final int KB = 1;
        public static final int TEACHER = 2;
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
