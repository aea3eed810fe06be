/*
 * Defines two string class-package type codes, kept on both the annotation and its Companion with
 * equal values; being strings, they must be compared with equals rather than ==.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClassPackageTypeV3Def {
    Companion companion = Companion.INSTANCE;
    String SCP = "scp";
    String TCP = "tcp";

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final String SCP = "scp";
        public static final String TCP = "tcp";

        private Companion() {
        }
    }
}
