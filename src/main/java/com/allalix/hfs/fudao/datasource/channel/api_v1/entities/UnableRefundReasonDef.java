/*
 * Lists five reason codes, 1 to 5, as source-only annotation constants repeated on Companion; the
 * Companion copies carry a Chinese note on each.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UnableRefundReasonDef {
    /**
     * These values must stay equal to the Companion ones, since only the repeated literals tie the
     * two sets together.
     */
    int OUT_DATE = 1;
    int INVOICEING = 2;
    int NOT_REFUND_CLASS = 3;
    int USED_FREE_CLASS = 4;
    int MORE_LEVEL = 5;

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final int OUT_DATE = 1;//有效期过期
        public static final int INVOICEING = 2;//发票
        public static final int NOT_REFUND_CLASS = 3;//非退款科目
        public static final int USED_FREE_CLASS = 4;//赠送课程已使用
        public static final int MORE_LEVEL = 5;//远超排课等级
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
