/*
 * Lists four lowercase string keys for question links, with interface fields mirroring the
 * Companion constants; matching is by exact, case-sensitive string equality.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QuestionLinkDef {

    String ORIGINAL = Companion.ORIGINAL;

    String WITHIN = Companion.WITHIN;

    String PRACTICE = Companion.PRACTICE;

    String JUDGE = Companion.JUDGE;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * These are declared in a different order from the interface fields, which is harmless
         * because each field is bound by name, not position.
         */
        public static final String ORIGINAL = "original";
        public static final String WITHIN = "within";
        public static final String JUDGE = "judge";
        public static final String PRACTICE = "practice";

        private Companion() {
        }
    }
}
