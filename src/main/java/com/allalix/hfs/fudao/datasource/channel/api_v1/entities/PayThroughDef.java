/*
 * Integer codes for payment channels, declared on a source-retained annotation and repeated in a
 * Companion singleton. Companion's toPayString turns a code into a payment label. Its asReturnWay
 * gives the label used for the return route, and its parse2PayThroughDef folds any int into a
 * declared code. The three methods each handle unknown input differently. Declared codes come back
 * from parse2PayThroughDef unchanged, but unknown codes become FEE. Through toPayString, an
 * unknown code gets the "未知" label, and through asReturnWay it gets the FEE label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation may only be placed on type declarations and parameters. That is what lets
 * toPayString and parse2PayThroughDef mark their parameters with it.
 */
@Target({ElementType.TYPE, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface PayThroughDef {
    // The codes are not declared in numeric order. They cluster by tens: 11 to 14, 21 to 26, 31,
    // 41 to 42, 51 to 52, 61, 71, and 95 to 99. That gives 23 codes in all.
    int FEE = 1;
    int TEN_PAY_WEB = 31;
    int DU_XIAO_MAN = 71;
    int CMBC = 61;
    int HFS_PARENT_WECHAT_PAY_APP = 26;
    int WECHAT_PAY_OFFICIAL_ACCOUNTS = 25;
    int WECHAT_PAY_MINI_PROGRAM = 24;
    int HFS_WECHAT_PAY_APP = 23;
    int WECHAT_PAY_QR = 22;
    int WECHAT_PAY_APP = 21;
    int ALI_PAY_WEB = 13;
    int ALI_PAY_QR = 12;
    int ALI_PAY_APP = 11;
    // Value 97 sits in the high range, away from the other ALI_PAY codes (11 to 13), yet the label
    // methods below give it the same label as those codes.
    int ALI_PAY_QR_OR_WEB = 97;
    int HXKJ = 41;
    int CARD_ACTIVATION = 42;
    int EXCHANGE = 51;
    int UPGRADE6040 = 52;
    int HUA_BEI_APP = 14;
    int YIN_LIAN_WEB = 95;
    int YIN_LIAN_APP = 96;
    int OLD_PLATFORM = 98;
    int NOT_KNOWN = 99;
    Companion COMPANION = Companion.INSTANCE;

    // The three methods in this class switch on the same 23 codes. A code added above needs a case
    // in each method, or it falls to that method's default.
    public final static class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int FEE = 1;
        public static final int TEN_PAY_WEB = 31; //财付通

        public static final int DU_XIAO_MAN = 71;
        public static final int CMBC = 61; //民生
        public static final int HFS_PARENT_WECHAT_PAY_APP = 26;  //慧服务微信支付-家长管家
        public static final int WECHAT_PAY_OFFICIAL_ACCOUNTS = 25;  //慧服务微信支付-公众号支付
        public static final int WECHAT_PAY_MINI_PROGRAM = 24;  //慧服务微信支付-微信小程序支付
        public static final int HFS_WECHAT_PAY_APP = 23;  //慧服务微信支付
        public static final int WECHAT_PAY_QR = 22;  //微信扫码支付
        public static final int WECHAT_PAY_APP = 21;  //微信应用支付
        public static final int ALI_PAY_WEB = 13;
        public static final int ALI_PAY_QR = 12;
        public static final int ALI_PAY_APP = 11; // 支付宝应用内支付
        public static final int ALI_PAY_QR_OR_WEB = 97;//合并支付宝扫码和支付宝网页

        public static final int HXKJ = 41; //慧学空间
        public static final int CARD_ACTIVATION = 42; //卡密兑换
        public static final int EXCHANGE = 51; //C类课时置换
        public static final int UPGRADE6040 = 52; //C类课时变更
        public static final int HUA_BEI_APP = 14;  //花呗
        public static final int YIN_LIAN_WEB = 95;//银联支付
        public static final int YIN_LIAN_APP = 96;//银联支付
        public static final int OLD_PLATFORM = 98;//旧购买平台信息不全
        public static final int NOT_KNOWN = 99;//未知

        private Companion() {}

        /**
         * Every one of the 23 declared codes has a case here, written as raw numbers that equal
         * the constants above. Any other value, such as 0 or 30, takes the default and returns the
         * same "未知" label as NOT_KNOWN.
         */
        public final String toPayString(@PayThroughDef final int data) {
            switch (data) {
                // FEE (1) maps to the "学费余额" label, which asReturnWay also uses as its fallback.
                case 1: {
                    return "学费余额";
                }
                case 31: {
                    return "财付通";
                }
                case 61: {
                    return "民生分期";
                }
                case 71: {
                    return "度小满";
                }
                case 41: {
                    return "慧学空间";
                }
                case 42: {
                    return "卡密兑换";
                }
                case 51: {
                    return "课时置换";
                }
                case 52: {
                    return "课时变更";
                }
                case 14: {
                    return "花呗分期";
                }
                // The three ALI_PAY codes 11, 12 and 13 fall through to one shared label, so the
                // caller can no longer tell them apart from the result.
                case 11:
                case 12:
                case 13: {
                    return "支付宝";
                }
                // All six codes from 21 to 26 share one label.
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26: {
                    return "微信";
                }
                // YIN_LIAN_WEB and YIN_LIAN_APP share one label.
                case 95:
                case 96: {
                    return "银联";
                }
                // 97 has its own case, but it returns the same label as codes 11 to 13.
                case 97: {
                    return "支付宝";
                }
                case 98: {
                    return "旧平台";
                }
                case 99: {
                    return "未知";
                }
                // Reached only by codes that are not declared. NOT_KNOWN (99) has its own case
                // with the same text.
                default: {
                    return "未知";
                }
            }
        }

        /**
         * Unlike toPayString, this method has cases for only 15 codes: 1, 11 to 14, 21 to 26, 31,
         * 61, 71 and 97. HXKJ, CARD_ACTIVATION, EXCHANGE, UPGRADE6040, both YIN_LIAN codes,
         * OLD_PLATFORM, NOT_KNOWN and any undeclared value all reach the default, which returns
         * the FEE label. For example, 42 and 99 both yield "学费余额".
         */
        public final String asReturnWay(final int data) {
            switch (data) {
                case 1: {
                    return "学费余额";
                }
                case 13:
                case 12:
                case 11: {
                    return "支付宝";
                }
                // DU_XIAO_MAN gets a longer label here than it does in toPayString.
                case 71: {
                    return "度小满分期";
                }
                case 31: {
                    return "财付通";
                }
                case 61: {
                    return "民生分期";
                }
                case 14: {
                    return "花呗分期";
                }
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26: {
                    return "微信";
                }
                case 97: {
                    return "支付宝";
                }
                // The fallback returns the same label as case 1, so the result cannot show whether
                // the input was FEE or something unmatched.
                default: {
                    return "学费余额";
                }
            }
        }

        /**
         * Returns the input unchanged for each of the 23 declared codes and returns FEE for
         * anything else. For example, 97 gives 97, while 30 gives 1. Passing 30 through here and
         * then through toPayString therefore yields the FEE label, not the unknown label.
         */
        public final int parse2PayThroughDef(@PayThroughDef final int data) {
            switch (data) {
                // Unqualified names here resolve to Companion's own fields, which shadow the
                // annotation's same-named constants. Both hold equal values.
                case CARD_ACTIVATION: {
                    return CARD_ACTIVATION;
                }
                case HXKJ: {
                    return HXKJ;
                }
                case CMBC: {
                    return CMBC;
                }
                case FEE: {
                    return FEE;
                }
                case TEN_PAY_WEB: {
                    return TEN_PAY_WEB;
                }
                case DU_XIAO_MAN: {
                    return DU_XIAO_MAN;
                }
                case ALI_PAY_APP: {
                    return ALI_PAY_APP;
                }
                case ALI_PAY_QR: {
                    return ALI_PAY_QR;
                }
                case ALI_PAY_QR_OR_WEB: {
                    return ALI_PAY_QR_OR_WEB;
                }
                case ALI_PAY_WEB: {
                    return ALI_PAY_WEB;
                }
                case HUA_BEI_APP: {
                    return HUA_BEI_APP;
                }
                case WECHAT_PAY_APP: {
                    return WECHAT_PAY_APP;
                }
                case WECHAT_PAY_QR: {
                    return WECHAT_PAY_QR;
                }
                case HFS_WECHAT_PAY_APP: {
                    return HFS_WECHAT_PAY_APP;
                }
                case WECHAT_PAY_MINI_PROGRAM: {
                    return WECHAT_PAY_MINI_PROGRAM;
                }
                case WECHAT_PAY_OFFICIAL_ACCOUNTS: {
                    return WECHAT_PAY_OFFICIAL_ACCOUNTS;
                }
                case HFS_PARENT_WECHAT_PAY_APP: {
                    return HFS_PARENT_WECHAT_PAY_APP;
                }
                case EXCHANGE: {
                    return EXCHANGE;
                }
                // The last five cases are written without braces, but they work the same way as
                // the braced cases above: each returns its own code.
                case UPGRADE6040:
                    return UPGRADE6040;
                case YIN_LIAN_APP:
                    return YIN_LIAN_APP;
                case YIN_LIAN_WEB:
                    return YIN_LIAN_WEB;
                case OLD_PLATFORM:
                    return OLD_PLATFORM;
                case NOT_KNOWN:
                    return NOT_KNOWN;
                // Undeclared codes become FEE (1), not NOT_KNOWN (99).
                default: {
                    return FEE;
                }
            }
        }


    }
}
