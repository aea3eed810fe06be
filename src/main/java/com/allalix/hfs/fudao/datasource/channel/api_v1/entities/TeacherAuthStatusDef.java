/*
 * Defines teacher authentication states as int codes, 1 for not authenticated, 2 for authenticated
 * and 3 for denied; as a source-only annotation it leaves range checks to callers.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TeacherAuthStatusDef {


    int NOT_AUTH = Companion.NOT_AUTH;

    int AUTH = Companion.AUTH;

    int DENIED = Companion.DENIED;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int NOT_AUTH = 1;
        public static final int AUTH = 2;
        public static final int DENIED = 3;


        private Companion() {
        }
    }
}
