/*
 * Defines three int forbidden-reason codes, 1 to 3, declared on the source-retained annotation and
 * again on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ForbiddenReasonDef {
    Companion companion = Companion.INSTANCE;
    int FBD_PAY_WAY = 1;
    int FBD_COUPON = 2;
    int FBD_TIME = 3;

    /**
     * Its values must match the annotation's fields for both paths to agree.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int FBD_PAY_WAY = 1;
        public static final int FBD_COUPON = 2;
        public static final int FBD_TIME = 3;

        private Companion() {
        }
    }
}
