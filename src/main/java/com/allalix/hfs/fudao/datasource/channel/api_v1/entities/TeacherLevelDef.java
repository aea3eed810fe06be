/*
 * Lists fourteen teacher level codes as numeric strings, each tagged with a tier by its trailing
 * comment, and limits the annotation to type declarations.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface TeacherLevelDef {

    /**
     * Each interface field copies the Companion constant of the same name, so both spellings hold
     * equal strings.
     */
    String P0_CJ = Companion.P0_CJ;
    String P1_ZJ = Companion.P1_ZJ;
    String P2_ZJ = Companion.P2_ZJ;
    String P3_ZJ = Companion.P3_ZJ;
    String P4_ZJ = Companion.P4_ZJ;
    String P5_GJ = Companion.P5_GJ;
    String P6_GJ = Companion.P6_GJ;
    String P7_GJ = Companion.P7_GJ;
    String P8_TJ = Companion.P8_TJ;
    String P9_TJ = Companion.P9_TJ;
    String P10_TJ = Companion.P10_TJ;
    String P11_JS = Companion.P11_JS;
    String P12_JS = Companion.P12_JS;
    String P13_JS = Companion.P13_JS;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * Codes are strings, so compare them with equals; numeric order does not follow tier,
         * since 180 is intermediate while 122 is senior, and P7_GJ holds 122 though P5_GJ holds
         * 190.
         */
        public static final String P0_CJ = "110";//初级

        public static final String P1_ZJ = "112";//中级

        public static final String P2_ZJ = "120";//中级

        public static final String P3_ZJ = "180";//中级

        public static final String P4_ZJ = "121";//中级

        public static final String P5_GJ = "190";//高级

        public static final String P6_GJ = "191";//高级

        public static final String P7_GJ = "122";//高级

        public static final String P8_TJ = "130";//特级

        public static final String P9_TJ = "131";//特级
        public static final String P10_TJ = "132";//特级

        public static final String P11_JS = "140";//讲师
        public static final String P12_JS = "141";//讲师
        public static final String P13_JS = "142";//讲师


        private Companion() {
        }
    }
}
