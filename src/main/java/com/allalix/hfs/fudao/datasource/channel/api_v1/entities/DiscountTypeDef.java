/*
 * Defines two int discount type codes, MONEY as 1 and PERIOD as 2, on a source-retained
 * annotation, with the same values copied onto Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DiscountTypeDef {
    Companion companion = Companion.INSTANCE;
    int MONEY = 1;
    int PERIOD = 2;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int MONEY = 1;
        public static final int PERIOD = 2;

        private Companion() {
        }
    }
}
