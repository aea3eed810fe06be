/*
 * Defines three int coupon status codes, 0 to 2, as a source-retained typedef annotation with a
 * Companion copy of each constant.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 有效(0)、已使用（1）、已失效（2）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CouponStatusDef {
    Companion companion = Companion.INSTANCE;
    int USEFUL = 0;
    int USED = 1;
    int INVALIDATION = 2;

    /**
     * Keep these values equal to the annotation's own fields above.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int USEFUL = 0;
        public static final int USED = 1;
        public static final int INVALIDATION = 2;

        private Companion() {
        }
    }
}
