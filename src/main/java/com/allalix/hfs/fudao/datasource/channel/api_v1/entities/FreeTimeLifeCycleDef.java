/*
 * Defines three int codes, 1 to 3, named ONE to THREE after their values; they sit on the
 * annotation and are copied onto Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FreeTimeLifeCycleDef {
    Companion companion = Companion.INSTANCE;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;

        private Companion() {
        }
    }
}
