/*
 * Defines five int download task states, 1 to 5, as a source-retained annotation whose constants
 * are repeated on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadTaskStatusDef {
    /**
     * No code here is 0, so a default-initialized int field matches none of the states.
     */
    Companion companion = Companion.INSTANCE;
    int WAITING = 1;
    int DOWNLOADING = 2;
    int PAUSE = 3;
    int COMPLETE = 4;
    int CANCEL = 5;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int WAITING = 1;
        public static final int DOWNLOADING = 2;
        public static final int PAUSE = 3;
        public static final int COMPLETE = 4;
        public static final int CANCEL = 5;

        private Companion() {
        }
    }
}
