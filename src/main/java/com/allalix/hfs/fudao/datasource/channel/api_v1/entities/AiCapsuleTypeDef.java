/*
 * Defines two string codes for AI assessment types. Each string is written twice, once on the
 * annotation and once on the Companion singleton, so any edit has to change both copies to keep
 * them equal.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * AI测评类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AiCapsuleTypeDef {

    String CONSOLIDATE_CAPSULE = "consolidate_capsule";
    String SYN_CAPSULE = "syn_capsule";
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        private Companion() {
        }

        public static final String CONSOLIDATE_CAPSULE = "consolidate_capsule";
        public static final String SYN_CAPSULE = "syn_capsule";

        static final Companion INSTANCE = new Companion();
    }
}
