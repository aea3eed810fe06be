/*
 * A source-only annotation with two lowercase mistake status strings, "prepared" and "finished".
 * They are kept twice: once as annotation constants and again in the Companion singleton exposed
 * through Companion_2.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface MistakeStatusDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final String FINISHED = "finished";
    public static final String PREPARED = "prepared";

    public static final class Companion {
        public static final String FINISHED = "finished";
        public static final String PREPARED = "prepared";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
