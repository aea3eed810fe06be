/*
 * A source-only annotation for lesson kinds 1 to 4. Its Companion singleton adds a label lookup
 * and a normalizer, each with a catch-all branch.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface LessonTypeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final int FORMAL = 2;
    public static final int FREE = 1;
    public static final int QA = 3;
    public static final int TEST = 4;

    public static final class Companion {
        public static final int FORMAL = 2;
        public static final int FREE = 1;
        public static final int QA = 3;
        public static final int TEST = 4;

        /**
         * QA has no case here, so 3 takes the default label, together with any unknown value such
         * as 0 or 9.
         */
        public final String fromInt(@LessonTypeDef
        int originType){
            switch (originType){
                case FREE:{
                    return "试听课";
                }
                case FORMAL:{
                    return "正式课";
                }
                case TEST:{
                    return "软测课";
                }
                default:{
                    return "在线答疑";
                }
            }
        }

        /**
         * TEST has no case. 4 and every value outside 1 to 3, for example -1, land in default and
         * return TEST, so the result always lies in 1 to 4.
         */
        public final int parse2LessonTypeDef(int originType){
            switch (originType){
                case FREE:{
                    return FREE;
                }
                case FORMAL:{
                    return FORMAL;
                }
                case QA:{
                    return QA;
                }
                default:{
                    return TEST;
                }
            }
        }
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
