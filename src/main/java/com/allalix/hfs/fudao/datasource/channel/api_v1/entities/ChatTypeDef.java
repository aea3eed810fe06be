/*
 * Separates two chat modes by code, 1 for MY_WRITE and 2 for one-to-one, with matching constants
 * on a Companion singleton exposed as COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChatTypeDef {

    int MY_WRITE = 1;
    int ONE_TO_ONE = 2;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        private Companion() {
        }

        public static final int MY_WRITE = 1;
        public static final int ONE_TO_ONE = 2;

        static final Companion INSTANCE = new Companion();
    }

}
