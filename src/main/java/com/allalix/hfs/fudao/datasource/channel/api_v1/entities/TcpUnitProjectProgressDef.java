/*
 * Defines project-level unit progress codes 1 to 4 with the same values and labels as
 * TcpUnitProgressDef, so a code carries over between the two unchanged.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TcpUnitProjectProgressDef {

    int HAVE_LEARNED = Companion.HAVE_LEARNED;
    int LEARNING = Companion.LEARNING;
    int WILL_BE_LEARN = Companion.WILL_BE_LEARN;
    int NOT_YET_LEARN = Companion.NOT_YET_LEARN;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int HAVE_LEARNED = 1;
        public static final int LEARNING = 2;
        public static final int WILL_BE_LEARN = 3;
        public static final int NOT_YET_LEARN = 4;

        private Companion() {
        }

        /**
         * No case names NOT_YET_LEARN: the default branch returns its label, which also covers
         * out-of-range input, so 5 reads as not yet studied rather than failing.
         */
        public final String text(int progress) {
            switch (progress) {
                case HAVE_LEARNED:
                    return "已学完";
                case LEARNING:
                    return "正在学";
                case WILL_BE_LEARN:
                    return "即将学";
                default:
                    return "尚未学";
            }
        }
    }
}
