/*
 * Defines which block of teacher data still needs authentication: 0 for none, then 1 for basic, 2
 * for teaching and 3 for certificate data.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TeacherNeedAuthDataStatusDef {
    int NO_NEED = Companion.NO_NEED;
    int BASIC_DATA = Companion.BASIC_DATA;
    int TEACHING_DATA = Companion.TEACHING_DATA;
    int CERT_DATA = Companion.CERT_DATA;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * NO_NEED is 0, the default of an unset int field, so a value never assigned reads as
         * needing nothing.
         */
        public static final int NO_NEED = 0;
        public static final int BASIC_DATA = 1;
        public static final int TEACHING_DATA = 2;
        public static final int CERT_DATA = 3;

        private Companion() {
        }
    }
}
