/*
 * Defines two integer codes for after-class task kinds, STAGE as 1 and HOMEWORK as 2, repeated on
 * a Companion singleton that COMPANION exposes, and the annotation is kept only in source.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AfterClassTaskDef {

    int STAGE = 1;
    int HOMEWORK = 2;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        private Companion() {
        }

        public static final int STAGE = 1;
        public static final int HOMEWORK = 2;

        static final Companion INSTANCE = new Companion();
    }
}
