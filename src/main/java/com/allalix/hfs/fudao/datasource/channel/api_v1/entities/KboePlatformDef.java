/*
 * A source-only annotation holding the platform strings, with the same values repeated in a
 * Companion singleton reachable as Companion_2. Its retention means it leaves no trace at runtime.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface KboePlatformDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final String DEFAULT = "pc";
    public static final String MOBILE = "mobile";

    public static final class Companion {
        public static final String DEFAULT = "pc";
        public static final String MOBILE = "mobile";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
