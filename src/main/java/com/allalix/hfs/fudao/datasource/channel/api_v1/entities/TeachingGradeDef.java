/*
 * Defines eight integer grade codes as constants on a source-only annotation, repeats them on
 * Companion, and maps a code to a Chinese label through Companion.text. The switch in text matches
 * the Companion copies, so the two sets must change together. Codes group by tens digit: 11–12
 * belong to the XIAOXUE names, 21–23 to CHUZHONG and 31–33 to GAOZHONG.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the compiler drops the annotation, so tools can see it on int fields or
 * parameters but reflection can't see it at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TeachingGradeDef {
    int XIAOXUE = 11;
    int XIAOXUE_JINGSAI = 12;
    int CHUZHONG = 21;
    int CHUZHONG_BIYE = 22;
    int CHUZHONG_JINGSAI = 23;
    int GAOZHONG = 31;
    int GAOZHONG_BIYE = 32;
    int GAOZHONG_JINGSAI = 33;

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final int XIAOXUE = 11;
        public static final int XIAOXUE_JINGSAI = 12;
        public static final int CHUZHONG = 21;
        public static final int CHUZHONG_BIYE = 22;
        public static final int CHUZHONG_JINGSAI = 23;
        public static final int GAOZHONG = 31;
        public static final int GAOZHONG_BIYE = 32;
        public static final int GAOZHONG_JINGSAI = 33;

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final String text(int grade) {
            String gradeText;
            switch (grade) {
                case XIAOXUE:
                    gradeText = "小学";
                    break;
                case XIAOXUE_JINGSAI:
                    gradeText = "小学竞赛";
                    break;
                case CHUZHONG:
                    gradeText = "初中";
                    break;
                case CHUZHONG_BIYE:
                    gradeText = "初中毕业班";
                    break;
                case CHUZHONG_JINGSAI:
                    gradeText = "初中竞赛";
                    break;
                case GAOZHONG:
                    gradeText = "高中";
                    break;
                case GAOZHONG_BIYE:
                    gradeText = "高中毕业班";
                    break;
                case GAOZHONG_JINGSAI:
                    gradeText = "高中竞赛";
                    break;
                // Any code outside the eight, such as 13 or 0, yields an empty string, not an
                // error.
                default:
                    gradeText = "";
            }

            return gradeText;
        }
    }
}
