/*
 * Integer codes 1 and 2 for a pending order's status, declared on a source-retained annotation and
 * mirrored in a Companion singleton exposed through COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PendingOrderStatusDef {
    int PENDING = 1;
    int SUCCESS = 2;
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int PENDING = 1; //待支付
        public static final int SUCCESS = 2; //成功

        private Companion() {}
    }
}
