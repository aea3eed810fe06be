/*
 * Ranks class packages as basic (1), advanced (2) or VIP (3), and the Companion has a method that
 * returns the label for a level.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClassPackageLevelDef {

    int BASIC = 1;
    int ADVANCED = 2;
    int VIP = 3;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        private Companion() {
        }

        public static final int BASIC = 1;
        public static final int ADVANCED = 2;
        public static final int VIP = 3;

        public final String levelText(int level ) {
            // Any other value, such as 0, falls out of the switch and gets the basic label, so an
            // unknown level is shown as basic.
            switch(level) {
                case BASIC:
                    return "基础";
                case ADVANCED:
                    return "高级";
                case VIP:
                    return "vip";
            }
            return "基础";
        }

        static final Companion INSTANCE = new Companion();
    }

}
