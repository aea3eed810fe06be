/*
 * Defines four Chinese progress labels for a study plan, with the annotation limited to type
 * declarations.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface StudyPlanProgressDef {

    String NO_NEED = Companion.NO_NEED;
    String COMPLETE = Companion.COMPLETE;
    String IN_PROGRESS = Companion.IN_PROGRESS;
    String UNCOMPLETE = Companion.UNCOMPLETE;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * COMPLETE and IN_PROGRESS equal the labels TcpUnitProgressDef.text returns for codes 1
         * and 2, but UNCOMPLETE differs from its 尚未学 fallback, so string comparison across the two
         * sets works only for those two.
         */
        public static final String NO_NEED = "无需学";
        public static final String COMPLETE = "已学完";
        public static final String IN_PROGRESS = "正在学";
        public static final String UNCOMPLETE = "未学习";

        private Companion() {
        }
    }
}
