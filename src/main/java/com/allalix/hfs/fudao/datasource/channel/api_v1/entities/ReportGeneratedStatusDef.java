/*
 * Defines two int codes for whether a report exists, 1 for not generated and 2 for generated, so
 * 0, the default of an unset int, matches neither.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportGeneratedStatusDef {

    int NOT_GENERATED = Companion.NOT_GENERATED;
    int GENERATED = Companion.GENERATED;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int NOT_GENERATED = 1;
        public static final int GENERATED = 2;

        private Companion() {
        }
    }
}
