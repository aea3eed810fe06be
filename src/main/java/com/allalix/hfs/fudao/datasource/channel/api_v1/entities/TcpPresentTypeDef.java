/*
 * Defines two int codes, 1 for real and 2 for virtual presentation, mirrored from Companion
 * constants into interface fields; the source-only annotation enforces nothing at runtime.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TcpPresentTypeDef {

    int REAL = Companion.REAL;

    int VIRTUAL = Companion.VIRTUAL;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int REAL = 1;
        public static final int VIRTUAL = 2;

        private Companion() {
        }
    }

}
