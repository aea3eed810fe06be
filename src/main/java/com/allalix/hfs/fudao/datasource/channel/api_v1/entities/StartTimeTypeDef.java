package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StartTimeTypeDef {

    /**
     * 整点
     */
    int INTEGRAL = Companion.INTEGRAL;

    /**
     * 半点
     */
    int HALF = Companion.HALF;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * Values start at 1, so a zero start-time type matches neither INTEGRAL nor HALF.
         */
        public static final int INTEGRAL = 1;
        public static final int HALF = 2;

        private Companion() {
        }
    }
}
