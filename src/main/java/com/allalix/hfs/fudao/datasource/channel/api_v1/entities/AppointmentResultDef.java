/*
 * Lists six integer outcomes of an appointment request, from 1 for success to 6 for the default
 * case, with the same values repeated on a Companion singleton exposed as COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppointmentResultDef {

    int SUCCESS = 1;
    /**
     * Codes 2 to 5 are the separate failure outcomes, and DEFAULT is its own code, 6, rather than
     * zero.
     */
    int EXIST_CONFLECT = 2;
    int TEACHER_CONFLECT = 3;
    int REQUEST_TOO_MUCH = 4;
    int NO_MONEY = 5;
    int DEFAULT = 6;
    Companion COMPANION = Companion.INSTANCE;


    final class Companion{

        private Companion(){}

        public static final int SUCCESS = 1;
        public static final int EXIST_CONFLECT = 2;
        public static final int TEACHER_CONFLECT = 3;
        public static final int REQUEST_TOO_MUCH = 4;
        public static final int NO_MONEY = 5;
        public static final int DEFAULT = 6;

        static final Companion INSTANCE = new Companion();
    }

}
