/*
 * Codes three evaluation kinds, before-class test as 1, follow-up test as 2 and consolidation as
 * 3. Retention is RUNTIME, and the Companion maps a code to its Chinese label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CapsuleEvaluationTypeDef {
    int BEFORE_EVALUATION = 1;
    int AFTER_EVALUATION = 2;
    int CONSOLIDATION = 3;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        private Companion() {
        }

        public static final int BEFORE_EVALUATION = 1;
        public static final int AFTER_EVALUATION = 2;
        public static final int CONSOLIDATION = 3;

        public final String parseMsg(int typeInt) {
            // Only 1 and 2 have labels of their own, so CONSOLIDATION and any unknown value such
            // as 0 both get the consolidation-practice label.
            switch (typeInt) {
                case CapsuleEvaluationTypeDef.BEFORE_EVALUATION:
                    return "课前测试";
                case CapsuleEvaluationTypeDef.AFTER_EVALUATION:
                    return "追踪测";
                default:
                    return "巩固练习";
            }
        }

        static final Companion INSTANCE = new Companion();
    }

}
