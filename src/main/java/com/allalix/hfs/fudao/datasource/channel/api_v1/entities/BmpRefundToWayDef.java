/*
 * Codes four refund destinations: balance is 1, two payment services are 2 and 3, and bank card is
 * 4. The Companion turns a code into its Chinese display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BmpRefundToWayDef {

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

        public final String parseMsg(int way ) {
            // FEE shares the default branch, so an unknown code such as 0 or 7 is labelled as
            // balance instead of causing an error.
            switch (way) {
                case ALI_PAY:
                    return "支付宝";
                case WECHAT_PAY:
                    return "微信";
                case YIN_LIAN:
                    return "银行卡";
                case FEE:
                default:
                    return "余额";
            }
        }

        static final Companion INSTANCE = new Companion();
    }
}
