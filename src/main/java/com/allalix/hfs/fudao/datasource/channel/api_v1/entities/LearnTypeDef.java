/*
 * A source-only annotation listing learning action codes as ints, with each value copied in the
 * Companion singleton reached via Companion_2.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface LearnTypeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    /**
     * The constants are declared alphabetically, so the numbers run out of order:
     * VIEW_LESSON_SESSION is 1 and VIEW_PLAYBACK is 5, covering 1 to 5 with no gaps.
     */
    public static final int ACK_HOMEWORK = 3;
    public static final int VIEW_HOMEWORK_REPORT = 4;
    public static final int VIEW_LESSON_REPORT = 2;
    public static final int VIEW_LESSON_SESSION = 1;
    public static final int VIEW_PLAYBACK = 5;

    public static final class Companion {
        public static final int ACK_HOMEWORK = 3;
        public static final int VIEW_HOMEWORK_REPORT = 4;
        public static final int VIEW_LESSON_REPORT = 2;
        public static final int VIEW_LESSON_SESSION = 1;
        public static final int VIEW_PLAYBACK = 5;
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
