/*
 * Defines seven int coupon use status codes, 0 to 6, each declared on the annotation and again on
 * Companion with the same value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 状态（0:未使用 1:已使用 2:已失效 3:锁定使用 4:售后使用 5:己售完 6:已关闭 ）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CouponUseStatusDef {
    /**
     * Codes 0 and 1 match USEFUL and USED in CouponStatusDef, but from 2 on the names differ and
     * this set runs up to 6, so a code from one set is not read the same way in the other.
     */
    Companion companion = Companion.INSTANCE;
    int USEFUL = 0;
    int USED = 1;
    int EXPIRED = 2;
    int LOCK = 3;
    int AFTER_SALE = 4;
    int SALE_COM = 5;
    int CLOSE = 6;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int USEFUL = 0;
        public static final int USED = 1;
        public static final int EXPIRED = 2;
        public static final int LOCK = 3;
        public static final int AFTER_SALE = 4;
        public static final int SALE_COM = 5;
        public static final int CLOSE = 6;

        private Companion() {
        }
    }
}
