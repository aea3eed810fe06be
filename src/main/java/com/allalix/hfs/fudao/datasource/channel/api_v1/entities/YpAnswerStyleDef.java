/*
 * Defines two answer style string codes as source-only annotation constants, repeated on
 * Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YpAnswerStyleDef {
    /**
     * These are Strings, so compare incoming values with equals, not ==, which holds only for the
     * same instance.
     */
    String STANDARD = "standard";
    String EXCELLENT = "excellent";

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final String STANDARD = "standard";
        public static final String EXCELLENT = "excellent";

        static final Companion INSTANCE = new Companion();

        private Companion() {

        }
    }
}
