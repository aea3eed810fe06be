/*
 * String codes for order discount kinds, declared on a source-retained annotation and again in a
 * Companion singleton reached through COMPANION. Strings that arrive from outside should be
 * matched against these values with equals, since they are not literals.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderDiscountTypeDef {
    String RATE_DISCOUNT = "rate_discount";
    String REWARD_FOR_GIFT = "reward_for_gift";
    String TOTAL_DISCOUNT = "total_discount";
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();
        public static final String RATE_DISCOUNT = "rate_discount"; // 折扣
        public static final String REWARD_FOR_GIFT = "reward_for_gift";// 转赠
        public static final String TOTAL_DISCOUNT = "total_discount";// 直减

        private Companion() {}
    }
}
