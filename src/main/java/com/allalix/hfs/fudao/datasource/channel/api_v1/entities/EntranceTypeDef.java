/*
 * Defines four int entrance type codes, 1 to 4, as a source-retained typedef annotation, so only
 * the constants survive compilation.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EntranceTypeDef {
    Companion companion = Companion.INSTANCE;
    int BEFORE_CLASS = 1;
    int INTELLIGENT = 2;
    int PAPER = 3;
    int SELF_ASSESSMENT = 4;

    /**
     * Repeats the four codes for callers going through the annotation's companion field.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int BEFORE_CLASS = 1;
        public static final int INTELLIGENT = 2;
        public static final int PAPER = 3;
        public static final int SELF_ASSESSMENT = 4;

        private Companion() {
        }
    }
}
