/*
 * Defines three int codes, 1 to 3, for kinds of question detail; the interface fields mirror the
 * Companion constants, and the annotation is discarded at compile time.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QuestionDetailTypeDef {

    int KNOWLEDGE = Companion.KNOWLEDGE;
    int EXAMPLE = Companion.EXAMPLE;
    int PRACTICE = Companion.PRACTICE;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int KNOWLEDGE = 1;
        public static final int EXAMPLE = 2;
        public static final int PRACTICE = 3;

        private Companion() {
        }
    }
}
