/*
 * Lists five transaction status codes, 1 to 5, as constants on a source-only annotation and again
 * on its Companion, with no lookup method.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ElementType.TYPE lets the annotation sit only on type declarations, not on the fields or
 * parameters that hold a status.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface TransactionStatusDef {
    int PROCESSING = 1;
    int SUCCESS = 2;
    int FAILED = 3;
    int CLOSED = 4;
    int CANCEL = 5;

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final int PROCESSING = 1;
        public static final int SUCCESS = 2;
        public static final int FAILED = 3;
        public static final int CLOSED = 4;
        public static final int CANCEL = 5;
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
