/*
 * Defines relation codes 1 to 3 and, through the Companion singleton, maps each code to the label
 * of its start button.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RelationTypeDef {

    int FORMAL = Companion.FORMAL;

    int FREE = Companion.FREE;

    int NOT_BOUND = Companion.NOT_BOUND;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int FORMAL = 1;
        public static final int FREE = 2;
        public static final int NOT_BOUND = 3;

        private Companion() {
        }

        /**
         * Returns the start-tutoring, start-trial or start-Q&A label for 1, 2 or 3; any other
         * value, such as 0, yields an empty string, so callers get no label rather than an
         * exception.
         */
        public final String startFudaoText(int type) {
            switch (type) {
                case FORMAL:
                    return "开始辅导";
                case FREE:
                    return "开始试听";
                case NOT_BOUND:
                    return "开始答疑";
                default:
                    return "";
            }
        }
    }
}
