/*
 * Defines four int coupon type codes, 1 to 4; the annotation is kept only in source, and the same
 * constants are repeated on Companion for access through its single instance.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CouponTypeDef {
    Companion companion = Companion.INSTANCE;
    int FULL_DISCOUNT = 1;
    int FULL_COUPON = 2;
    int NO_THRESHOLD = 3;
    int DISCOUNT = 4;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int FULL_DISCOUNT = 1;
        public static final int FULL_COUPON = 2;
        public static final int NO_THRESHOLD = 3;
        public static final int DISCOUNT = 4;

        private Companion() {
        }
    }
}
