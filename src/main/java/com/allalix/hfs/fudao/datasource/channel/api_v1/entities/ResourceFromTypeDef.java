/*
 * Defines two int codes for where a resource came from, 1 for self-uploaded and 2 for coursewares;
 * the annotation is source-only, so nothing checks the values at runtime.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResourceFromTypeDef {

    int SELFUPLOAD = Companion.SELFUPLOAD;
    int COURSEWARES = Companion.COURSEWARES;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int SELFUPLOAD = 1;
        public static final int COURSEWARES = 2;

        private Companion() {
        }
    }
}
