/*
 * Integer codes 1 to 7 for the style of a period record, declared on a source-retained annotation
 * and repeated in a Companion singleton reached through COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation may mark only type declarations and parameters. SOURCE retention means it does
 * not exist in the compiled class.
 */
@Target({ElementType.TYPE, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface PeriodRecordStyleDef {
    // The codes run from 1 to 7 without gaps. Codes 6 and 7 sit next to 2 and 5 as separate codes,
    // so a record's value tells which of the pair applies.
    int COMMON = 1;
    int SCP = 2;
    int SCP_UPGRADE = 3;
    int PENDING_ORDER = 4;
    int TCP = 5;
    int GROUP_OPERATE_SCP = 6;
    int GROUP_OPERATE_TCP = 7;
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * 优课记录
         */
        public static final int COMMON = 1; // 普通课时记录
        public static final int SCP = 2; // 私练营课时记录
        public static final int SCP_UPGRADE = 3; // 私练营升级(彩国锐变营)课时记录
        public static final int PENDING_ORDER = 4; // 待支付记录
        public static final int TCP = 5; // 冲刺训练营（管理平台）
        public static final int GROUP_OPERATE_SCP = 6; // 私练营（运营平台）
        public static final int GROUP_OPERATE_TCP = 7; // 冲刺训练营（运营平台）

        private Companion() {}

    }
}
