/*
 * Integer order-status codes 1 to 4 on a source-retained annotation, repeated in a Companion
 * singleton. Companion also turns a status into a display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderStatusDef {
    int SUCCESS = 1;
    int REFUND = 2;
    int CHANGE = 3;
    int DONE = 4;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int SUCCESS = 1; // 交易成功
        public static final int REFUND = 2; // 退款处理中	售后中
        public static final int CHANGE = 3; // 换课处理中	售后中
        public static final int DONE = 4; // 交易关闭

        private Companion() {}

        /**
         * Returns a label for a status. REFUND and CHANGE return the same label. DONE and any code
         * outside 1 to 4 return the same label as well: for example, 0 falls to the default and
         * yields the DONE label.
         */
        public final String statusToString(@OrderStatusDef int status) {
            switch (status) {
                // The case labels use the annotation's own constants, which are compile-time
                // constants with the same values as the Companion fields.
                case OrderStatusDef.SUCCESS:
                    return "交易成功";
                case OrderStatusDef.REFUND:
                    return "售后中";
                case OrderStatusDef.CHANGE:
                    return "售后中";
                case OrderStatusDef.DONE:
                    return "交易关闭";
                default:
                    return "交易关闭";
            }
        }
    }
}
