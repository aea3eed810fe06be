/*
 * Defines three int text color codes, 0 to 2, with the same values repeated on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Restricts the annotation to type declarations and parameters, so it cannot mark fields, methods
 * or local variables.
 */
@Target({ElementType.TYPE, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface DetailTextColorDef {
    Companion companion = Companion.INSTANCE;
    int BLACK = 0;
    int RED = 1;
    int GREEN = 2;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int BLACK = 0;
        public static final int RED = 1;
        public static final int GREEN = 2;

        private Companion() {
        }
    }
}
