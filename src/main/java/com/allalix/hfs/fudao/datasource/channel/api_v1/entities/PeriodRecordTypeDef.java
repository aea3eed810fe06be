/*
 * Integer codes 1 and 2 telling two kinds of period record apart, declared on a source-retained
 * annotation and mirrored in a Companion singleton exposed through COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PeriodRecordTypeDef {
    int NORMAL_RECORD = 1;
    int TRUANCY_RECORD = 2;

    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int NORMAL_RECORD = 1;// 日常训练
        public static final int TRUANCY_RECORD = 2;// 补记记录

        private Companion() {}
    }

}
