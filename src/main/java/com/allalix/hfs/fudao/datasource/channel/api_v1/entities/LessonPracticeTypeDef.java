/*
 * A source-only annotation for practice timing codes, with a Companion singleton that also turns a
 * code into a Chinese display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface LessonPracticeTypeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final int AFTER_LESSON = 2;
    public static final int BEFORE_LESSON = 1;

    public static final class Companion {
        public static final int AFTER_LESSON = 2;
        public static final int BEFORE_LESSON = 1;

        /**
         * Switches on the constant values, so 1 and 2 get their labels. Any other int, for example
         * 0 or 3, gets an empty string instead of an error, so callers cannot tell an unknown code
         * from a blank label.
         */
        public final String parseMsg(@LessonPracticeTypeDef
        int practiceType){
            switch (practiceType){
                case BEFORE_LESSON:{
                    return "课前预习";
                }
                case AFTER_LESSON:{
                    return "课后作业";
                }
                default:{
                    return "";
                }
            }
        }
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
