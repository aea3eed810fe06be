/*
 * Integer codes 1 to 3 for plan evaluation types. Companion repeats them and turns a code into a
 * display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Unlike the other annotations in this package, this one has RUNTIME retention, so it stays in the
 * class file and can be read through reflection.
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PlanEvaluationTypeIntDef {
    int BEFORE_CLASS_EVALUATION = 1;
    int TRACE_EVALUATION = 2;
    int CONSOLIDATE_EVALUATION = 3;
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int BEFORE_CLASS_EVALUATION = 1;
        public static final int TRACE_EVALUATION = 2;
        public static final int CONSOLIDATE_EVALUATION = 3;

        private Companion() {}

        /**
         * Only codes 1 and 2 have their own cases. CONSOLIDATE_EVALUATION (3) and any other value,
         * such as 0 or 9, all take the default and return "巩固练习".
         */
        public final String parseMsg(final int type) {
            switch (type) {
                case BEFORE_CLASS_EVALUATION: {
                    return "课前测";
                }
                case TRACE_EVALUATION: {
                    return "追踪测";
                }
                default: {
                    return "巩固练习";
                }
            }
        }
    }
}
