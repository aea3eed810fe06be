/*
 * Holds the same four payment-way codes as the refund definitions, and its Companion adds two
 * helpers. One helper turns any int into one of the four codes, and the other turns a code into a
 * display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BmpReturnToWayDef {

    int FEE = 1;
    int ALI_PAY = 2;
    int WECHAT_PAY = 3;
    int YIN_LIAN = 4;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        private Companion() {
        }

        public static final int FEE = 1;
        public static final int ALI_PAY = 2;
        public static final int WECHAT_PAY = 3;
        public static final int YIN_LIAN = 4;

        public final int parse2BmpReturnToWayDef(int way ) {
            // Known codes map to themselves and any other value, such as 9, becomes FEE, so the
            // result is always between 1 and 4.
            switch (way) {
                case ALI_PAY:
                    return ALI_PAY;
                case WECHAT_PAY:
                    return WECHAT_PAY;
                case YIN_LIAN:
                    return YIN_LIAN;
                case FEE:
                default:
                    return FEE;
            }
        }

        public final String toPayString(int mode ) {
            // Unlike parse2BmpReturnToWayDef, this method does not turn unknown codes into FEE: 9
            // falls out of the switch and returns the unknown label, while 1 returns the
            // tuition-balance label.
            switch (mode) {
                case FEE:
                    return "学费余额";
                case ALI_PAY:
                    return "支付宝";
                case WECHAT_PAY:
                    return "微信";
                case YIN_LIAN:
                    return "银行卡";
            }
            return "未知";
        }

        static final Companion INSTANCE = new Companion();
    }
}
