package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Unlike the sibling defs, RUNTIME retention keeps this annotation visible to reflection. Values
 * run from 1 to 3.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SmartPlanPracticeStatusDef {

    int NOT_START = Companion.NOT_START;

    int UNDERWAY = Companion.UNDERWAY;

    int COMPLETED = Companion.COMPLETED;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int NOT_START = 1;
        public static final int UNDERWAY = 2;
        public static final int COMPLETED = 3;

        private Companion() {
        }
    }
}
