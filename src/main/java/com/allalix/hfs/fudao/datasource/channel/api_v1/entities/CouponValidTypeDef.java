/*
 * Defines two int coupon validity types, 1 and 2, on a source-retained annotation and repeats them
 * on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 有效期类型（1 新版区间，2 老版有效期 ）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CouponValidTypeDef {
    Companion companion = Companion.INSTANCE;
    int INTERVAL = 1;
    int TIME = 2;

    /**
     * Values must stay equal to the annotation's fields of the same name.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int INTERVAL = 1;
        public static final int TIME = 2;

        private Companion() {
        }
    }
}
