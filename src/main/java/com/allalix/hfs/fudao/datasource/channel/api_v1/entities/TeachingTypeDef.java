/*
 * Defines three teacher type codes, 1 to 3, as source-only annotation constants mirrored on
 * Companion, whose parseMsg turns a code into a Chinese label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TeachingTypeDef {
    /**
     * Interface fields are implicitly public static final, and these match the Companion copies
     * only because the literals are repeated, so keep both in step.
     */
    int PART_TIME_TEACHER = 1;
    int FULL_TIME_TEACHER = 2;
    int SPECIFIC_DUTY_TEACHER = 3;

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final int PART_TIME_TEACHER = 1;
        public static final int FULL_TIME_TEACHER = 2;
        public static final int SPECIFIC_DUTY_TEACHER = 3;

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final String parseMsg(int type) {
            // Unmatched codes, such as 0 or 4, fall through the switch and return this empty
            // string.
            String msg = "";
            switch (type) {
                case PART_TIME_TEACHER:
                    msg = "兼职老师";
                    break;
                case FULL_TIME_TEACHER:
                    msg = "全职老师";
                    break;
                case SPECIFIC_DUTY_TEACHER:
                    msg = "专职老师";
                    break;
            }

            return msg;
        }
    }
}
