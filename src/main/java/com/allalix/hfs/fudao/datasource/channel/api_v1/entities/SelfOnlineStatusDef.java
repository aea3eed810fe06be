/*
 * Defines seven int codes for the visibility or online state users set for themselves, mirrored
 * from Companion constants into interface fields that can serve as switch labels.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SelfOnlineStatusDef {

    int INVISIBLE = Companion.INVISIBLE;
    int ONLINE = Companion.ONLINE;
    int ON_CLASS = Companion.ON_CLASS;
    int ONLY_FREE_STUDENT = Companion.ONLY_FREE_STUDENT;
    int ONLY_MY_STUDENT = Companion.ONLY_MY_STUDENT;
    int ONLY_VIP = Companion.ONLY_VIP;
    int INVISIBLE_FOR_MY_STUDENT = Companion.INVISIBLE_FOR_MY_STUDENT;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * The codes are not contiguous: 1 and 4 are unassigned, so the values cannot serve as
         * array indexes, and an int field never set reads as 0, which equals INVISIBLE.
         */
        public static final int INVISIBLE = 0;

        public static final int ONLINE = 2;

        public static final int ON_CLASS = 3;

        public static final int ONLY_FREE_STUDENT = 5;

        public static final int ONLY_MY_STUDENT = 6;

        public static final int ONLY_VIP = 7;

        public static final int INVISIBLE_FOR_MY_STUDENT = 8;


        private Companion() {

        }
    }
}
