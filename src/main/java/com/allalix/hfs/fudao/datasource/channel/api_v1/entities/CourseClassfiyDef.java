/*
 * Defines four int course category codes, 1 to 4, and maps them through Companion.parseMsg to
 * Chinese display labels.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CourseClassfiyDef {
    Companion companion = Companion.INSTANCE;
    int JZTB = 1;
    int KQCG = 2;
    int KQFX = 3;
    int KHFX = 4;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int JZTB = 1;
        public static final int KQCG = 2;
        public static final int KQFX = 3;
        public static final int KHFX = 4;

        private Companion() {
        }

        /**
         * Picks a label by switching on the code; for example 2 gives the KQCG label.
         */
        public final String parseMsg(@CourseClassfiyDef int type) {
            switch (type) {
                case JZTB:
                    return "精准同步课";
                case KQCG:
                    return "考前冲关课";
                case KQFX:
                    return "考前复习课";
                // Any code other than 1, 2 or 3 lands here, including 4 and out-of-range values
                // like 0, and gets the KHFX label.
                default:
                    return "考后分析课";
            }
        }
    }
}
