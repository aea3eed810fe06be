/*
 * Defines three int school level codes, 1 to 3, and Companion.getDes returns a Chinese label for
 * each.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GradeTypeDef {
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
         * Uses a switch on the code, so 3 gives 高中; it matches FuDaoStageDef.parseMsg code for
         * code.
         */
        public final String getDes(@GradeTypeDef int grade) {
            switch (grade) {
                case XIAO_XUE:
                    return "小学";
                case CHU_ZHONG:
                    return "初中";
                case GAO_ZHONG:
                    return "高中";
                // Codes outside 1 to 3, such as 0 or 4, get an empty string.
                default:
                    return "";
            }
        }
    }
}
