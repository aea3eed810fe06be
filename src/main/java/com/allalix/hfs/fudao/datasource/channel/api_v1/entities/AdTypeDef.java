/*
 * Holds four fixed identifier strings as constants that are declared twice, once on the annotation
 * and once on a nested Companion singleton with the same values. Because retention is SOURCE, the
 * compiler discards the annotation, but the constants stay usable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdTypeDef {

    String LAUNCHER = "5ed876674c954f2e7f60bf91";
    String HOME_DIALOG = "5ed876af4c954f2e7f60bf92";
    String PERSON_BANNER = "5ed86f2f4c954f2e7f60bf8b";
    String BANNER = "5ed877f84c954f2e7f60bf95";
    /**
     * COMPANION exposes the single Companion instance, and the strings in the two places have to
     * be kept identical by hand.
     */
    Companion COMPANION = Companion.INSTANCE;

    final class Companion{

        private Companion(){}

        public static final String LAUNCHER = "5ed876674c954f2e7f60bf91";
        public static final String HOME_DIALOG = "5ed876af4c954f2e7f60bf92";
        public static final String PERSON_BANNER = "5ed86f2f4c954f2e7f60bf8b";
        public static final String BANNER = "5ed877f84c954f2e7f60bf95";

        static final Companion INSTANCE = new Companion();
    }

}
