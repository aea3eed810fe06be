/*
 * Defines five teacher identity codes, 1 to 5, as annotation constants and again on Companion.
 * Companion.parseMsg, reached through the shared COMPANION instance, turns a code into a Chinese
 * label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TeachingIdentityDef {
    int ZAI_ZHI = 1;
    int JI_GOU = 2;
    int ZHUAN_ZHI = 3;
    int DA_XUE_SHI_XI = 4;
    int DA_XUE_ZAI_XIAO = 5;

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final int ZAI_ZHI = 1;
        public static final int JI_GOU = 2;
        public static final int ZHUAN_ZHI = 3;
        public static final int DA_XUE_SHI_XI = 4;
        public static final int DA_XUE_ZAI_XIAO = 5;
        static final Companion INSTANCE = new Companion();

        private Companion() {

        }

        public final String parseMsg(int identity) {
            // The value starts empty and there is no default case, so codes outside 1–5, for
            // example 0 or 6, return "" instead of failing.
            String msg = "";
            switch (identity) {
                case ZAI_ZHI:
                    msg = "在职老师";
                    break;
                case JI_GOU:
                    msg = "机构老师";
                    break;
                // This label is the same text that TeachingTypeDef returns for
                // SPECIFIC_DUTY_TEACHER.
                case ZHUAN_ZHI:
                    msg = "专职老师";
                    break;
                case DA_XUE_SHI_XI:
                    msg = "大学生(实习)";
                    break;
                case DA_XUE_ZAI_XIAO:
                    msg = "大学生(在校)";
                    break;
            }

            return msg;
        }
    }
}
