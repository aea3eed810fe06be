/*
 * Grades a checked question with four codes: 1 right, 2 half right, 3 wrong and 4 not yet checked.
 * The same values are on a Companion singleton, and SOURCE retention drops the annotation after
 * compilation.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CheckQuestionResultDef {

    int RIGHT = 1;
    int HALFRIGHT = 2;
    int FAULT = 3;
    int NOCHECK = 4;
    Companion COMPANION = Companion.INSTANCE;



    final class Companion {

        private Companion() {
        }

        public static final int RIGHT = 1;
        public static final int HALFRIGHT = 2;
        public static final int FAULT = 3;
        public static final int NOCHECK = 4;

        static final Companion INSTANCE = new Companion();
    }
}
