/*
 * Defines three int school stage codes, 1 to 3, and Companion.parseMsg turns a code into its
 * Chinese stage label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 1小学 2初中，3高中
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FuDaoStageDef {
    Companion companion = Companion.INSTANCE;
    int XIAO_XUE = 1;
    int CHU_ZHONG = 2;
    int GAO_ZHONG = 3;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int XIAO_XUE = 1;
        public static final int CHU_ZHONG = 2;
        public static final int GAO_ZHONG = 3;

        private Companion() {
        }

        /**
         * Switches on the code, so 2 yields 初中; the same codes and labels appear in
         * GradeTypeDef.getDes.
         */
        public final String parseMsg(@FuDaoStageDef int type) {
            switch (type) {
                case XIAO_XUE:
                    return "小学";
                case CHU_ZHONG:
                    return "初中";
                case GAO_ZHONG:
                    return "高中";
                // Any other int, including 0, returns an empty string.
                default:
                    return "";
            }
        }
    }
}
