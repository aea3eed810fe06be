/*
 * Records where a card comes from with two codes, 1 for KB and 2 for a custom upload, repeated on
 * a Companion singleton, and retention is source-only.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CardSourceDef {

    int KB = 1;
    int CUSTOM_UPLOAD_CARD = 2;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        private Companion() {
        }

        public static final int KB = 1;
        public static final int CUSTOM_UPLOAD_CARD = 2;

        static final Companion INSTANCE = new Companion();

    }

}
