/*
 * Defines ten int record style codes, kept on a source-retained annotation and repeated with the
 * same values on Companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FinalPeriodRecordStyleDef {
    /**
     * Values run 1 to 6, then jump to 50, 100, 101 and 150, so the set is not contiguous and
     * cannot be checked by range.
     */
    Companion companion = Companion.INSTANCE;
    /**
     * These int codes are separate from the string SCP and TCP of ClassPackageTypeV3Def and never
     * compare equal to them.
     */
    int SCP = 1;
    int TCP = 2;
    int UPGRADE = 3;
    int GROUP_OPERATE_SCP = 4;
    int GROUP_OPERATE_TCP = 5;
    int PENDING_ORDER = 6;
    int BCP = 50;
    int ADMIN_DEAL = 100;
    int SETTLEMENT = 101;
    int UNKNOWN = 150;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int SCP = 1;
        public static final int TCP = 2;
        public static final int UPGRADE = 3;
        public static final int GROUP_OPERATE_SCP = 4;
        public static final int GROUP_OPERATE_TCP = 5;
        public static final int PENDING_ORDER = 6;
        public static final int BCP = 50;
        public static final int ADMIN_DEAL = 100;
        public static final int SETTLEMENT = 101;
        public static final int UNKNOWN = 150;

        private Companion() {
        }
    }
}
