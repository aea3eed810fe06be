/*
 * A source-only annotation for three list kinds, HISTORY_LIST 1, NO_BUY_LIST 2 and BOUGHT_LIST 3.
 * They are declared out of numeric order and mirrored in the Companion singleton via Companion_2.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface One2OneListTypeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final int BOUGHT_LIST = 3;
    public static final int HISTORY_LIST = 1;
    public static final int NO_BUY_LIST = 2;

    public static final class Companion {
        public static final int BOUGHT_LIST = 3;
        public static final int HISTORY_LIST = 1;
        public static final int NO_BUY_LIST = 2;
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
