/*
 * A source-only annotation with two practice completion codes, NOT_FINISH 1 and FINISHED 2. The
 * Companion singleton reached through Companion_2 holds them as separate literals, which must stay
 * equal to these.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface LessonPracticeStatusDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final int FINISHED = 2;
    public static final int NOT_FINISH = 1;

    public static final class Companion {
        public static final int FINISHED = 2;
        public static final int NOT_FINISH = 1;
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
