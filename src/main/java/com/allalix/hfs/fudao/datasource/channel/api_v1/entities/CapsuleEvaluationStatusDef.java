/*
 * Tracks an evaluation through five integer states: 1 not pushed, 2 unanswered, 3 answering, 4
 * answering ended and 5 self-evaluation ended, with the same values on a Companion singleton.
 * Unlike most of the definitions beside it, it keeps RUNTIME retention, so the annotation stays in
 * the class files and can be read by reflection.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CapsuleEvaluationStatusDef {

    int NOT_PUSH = 1;
    int NO_ANSWER = 2;
    int IN_ANSWER = 3;
    int END_ANSWER = 4;
    int END_SELF_EVALUATION = 5;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        private Companion() {
        }

        public static final int NOT_PUSH = 1;
        public static final int NO_ANSWER = 2;
        public static final int IN_ANSWER = 3;
        public static final int END_ANSWER = 4;
        public static final int END_SELF_EVALUATION = 5;

        static final Companion INSTANCE = new Companion();
    }
}
