/*
 * A source-only annotation naming question field strings, mirrored in a singleton Companion
 * exposed through Companion_2.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface KboeQuestionFieldDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    /**
     * The names differ from the stored strings: ANSWER holds "solution" and DEFAULT holds "full",
     * so code that builds a value from a constant's name would not match.
     */
    public static final String ANSWER = "solution";
    public static final String DEFAULT = "full";
    public static final String STEM = "stem";

    public static final class Companion {
        public static final String ANSWER = "solution";
        public static final String DEFAULT = "full";
        public static final String STEM = "stem";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
