package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SessionLoginActDef {

    String STUDENT_LOGIN = Companion.STUDENT_LOGIN;
    String TEACHER_LOGIN = Companion.TEACHER_LOGIN;
    String ALL_LOGIN = Companion.ALL_LOGIN;
    String ALL_NOT_LOGIN = Companion.ALL_NOT_LOGIN;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * Exact spelling matters. The single-role codes use a hyphen and the ALL_ codes an
         * underscore. Compare with equals.
         */
        public static final String STUDENT_LOGIN = "s-login";
        public static final String TEACHER_LOGIN = "t-login";
        public static final String ALL_LOGIN = "all_login";
        public static final String ALL_NOT_LOGIN = "all_not_login";

        private Companion() {
        }
    }
}
