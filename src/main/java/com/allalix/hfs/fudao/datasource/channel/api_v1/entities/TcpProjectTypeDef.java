/*
 * Defines project type codes 1 and 2 and a Companion helper that turns a code into display text.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TcpProjectTypeDef {

    int ONE_V_ONE = Companion.ONE_V_ONE;

    int MICRO_CLASS = Companion.MICRO_CLASS;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int ONE_V_ONE = 1;
        public static final int MICRO_CLASS = 2;

        private Companion() {
        }

        /**
         * Returns the one-to-one label for 1 and the micro-class label for 2; any other code, such
         * as 0, yields an empty string.
         */
        public final String text(int type) {
            switch (type) {
                case ONE_V_ONE:
                    return "1对1";
                case MICRO_CLASS:
                    return "微课";
                default:
                    return "";
            }
        }
    }
}
