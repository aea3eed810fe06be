package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SexDef {

    int MALE = Companion.MALE;

    int FEMALE = Companion.FEMALE;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int MALE = 1;
        public static final int FEMALE = 2;
        private Companion() {

        }

        /**
         * Returns 1 and 2 unchanged. Every other input, including 0 and negatives, becomes -1,
         * which is not a SexDef value.
         */
        public final int parse2SexDef(int sex) {
            switch (sex) {
                case MALE: {
                    return MALE;
                }
                case FEMALE: {
                    return FEMALE;
                }
                default: {
                    return -1;
                }
            }
        }
    }
}
