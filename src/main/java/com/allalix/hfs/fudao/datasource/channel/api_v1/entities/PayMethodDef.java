/*
 * String codes for payment methods, declared on a source-retained annotation and repeated in a
 * Companion singleton reached through COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayMethodDef {
    String ALIPAYWECHAT = "alipaywechat";
    String CMBC = "cmbc";
    String DXM = "duxiaoman";
    String HUABEI = "huabei";
    /**
     * Holds the literal "unknown". Nothing in this file maps other strings onto it.
     */
    String UNKNOWN = "unknown";
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final String ALIPAYWECHAT = "alipaywechat"; // 支付宝微信
        public static final String CMBC = "cmbc"; // 民生
        public static final String DXM = "duxiaoman"; // 度小满
        public static final String HUABEI = "huabei"; // 花呗
        public static final String UNKNOWN = "unknown"; // 未知

        private Companion() {}
    }
}
