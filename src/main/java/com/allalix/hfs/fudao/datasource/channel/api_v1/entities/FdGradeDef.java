/*
 * Defines eleven int grade codes in three bands, 14 to 17, 21 to 24 and 31 to 33, and gives
 * Companion two lookups: parseMsg turns a code into a Chinese grade label, and parse2FdGradeDef
 * tests any int against the set. Both switch over the same eleven cases, so a new grade needs a
 * case in each method and a constant in both lists.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FdGradeDef {
    Companion companion = Companion.INSTANCE;
    /**
     * The codes have gaps, such as 18 to 20 and 25 to 30, so a check like grade >= 14 && grade <=
     * 33 does not prove a value is a code.
     */
    int XIAO_SI = 14;
    int XIAO_WU = 15;
    int XIAO_LIU = 16;
    int SAN_XIA = 17;
    int CHU_YI = 21;
    int CHU_ER = 22;
    int CHU_SAN = 23;
    int CHU_SI = 24;
    int GAO_YI = 31;
    int GAO_ER = 32;
    int GAO_SAN = 33;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int XIAO_SI = 14;
        public static final int XIAO_WU = 15;
        public static final int XIAO_LIU = 16;
        public static final int SAN_XIA = 17;
        public static final int CHU_YI = 21;
        public static final int CHU_ER = 22;
        public static final int CHU_SAN = 23;
        public static final int CHU_SI = 24;
        public static final int GAO_YI = 31;
        public static final int GAO_ER = 32;
        public static final int GAO_SAN = 33;

        private Companion() {
        }

        public final String parseMsg(@FdGradeDef int grade) {
            switch (grade) {
                case XIAO_SI:
                    return "小学四年级";
                case XIAO_WU:
                    return "小学五年级";
                case XIAO_LIU:
                    return "小学六年级";
                case SAN_XIA:
                    return "小学三年级以下";
                case CHU_YI:
                    return "初一";
                case CHU_ER:
                    return "初二";
                case CHU_SAN:
                    return "初三";
                case CHU_SI:
                    return "初四";
                case GAO_YI:
                    return "高一";
                case GAO_ER:
                    return "高二";
                case GAO_SAN:
                    return "高三";
                // Unknown codes, such as 20, get an empty string rather than an exception.
                default:
                    return "";
            }
        }

        @FdGradeDef
        public final int parse2FdGradeDef(int grade) {
            switch (grade) {
                case XIAO_SI:
                    return XIAO_SI;
                case XIAO_WU:
                    return XIAO_WU;
                case XIAO_LIU:
                    return XIAO_LIU;
                case SAN_XIA:
                    return SAN_XIA;
                case CHU_YI:
                    return CHU_YI;
                case CHU_ER:
                    return CHU_ER;
                case CHU_SAN:
                    return CHU_SAN;
                case CHU_SI:
                    return CHU_SI;
                case GAO_YI:
                    return GAO_YI;
                case GAO_ER:
                    return GAO_ER;
                case GAO_SAN:
                    return GAO_SAN;
                // Any other int, such as 0 or 34, maps to -1, which is not a code, so callers must
                // test for it.
                default:
                    return -1;
            }
        }
    }
}
