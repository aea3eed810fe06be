/*
 * Defines two string contract-version codes on a source-retained annotation and repeats them on
 * Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractVersionDef {

    /**
     * Exposes the single Companion instance; Companion's private constructor means no other
     * instance can be made.
     */
    Companion companion = Companion.INSTANCE;
    String DEFAULT = "default";
    String NEED_SIGN = "need_sign";
    final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final String DEFAULT = "default";
        public static final String NEED_SIGN = "need_sign";
        private Companion() {
        }
    }
}
