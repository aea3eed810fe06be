/*
 * Defines five int class-package type codes, 1 to 5, under a source-retained annotation, so the
 * annotation leaves no trace in class files and only the constants reach run time.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClassPackageTypeDef {
    Companion companion = Companion.INSTANCE;
    int COMMON = 1;
    int STANDARD = 2;
    int TEACHING = 3;
    int GROUP_OPERATE_STANDARD = 4;
    int GROUP_OPERATE_TEACHING = 5;

    /**
     * Repeats each code of the annotation with the same value, so changing one copy means changing
     * the other.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int COMMON = 1;
        public static final int STANDARD = 2;
        public static final int TEACHING = 3;
        public static final int GROUP_OPERATE_STANDARD = 4;
        public static final int GROUP_OPERATE_TEACHING = 5;

        private Companion() {
        }
    }
}
