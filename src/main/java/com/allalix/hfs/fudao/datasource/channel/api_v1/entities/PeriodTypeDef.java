/*
 * Integer codes 1 to 3 for a period type, declared on a source-retained annotation and repeated in
 * a Companion singleton. Companion can list all the codes and turn one into a display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

import kotlin.collections.CollectionsKt;

@Target({ElementType.TYPE, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface PeriodTypeDef {
    int ONE = 1;
    int TOW = 2;
    int TREE = 3;

    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int ONE = 1;
        public static final int TOW = 2;
        public static final int TREE = 3;

        private Companion() {}

        /**
         * Builds a list of the three codes in ascending order (1, 2, 3) with Kotlin's listOf. Each
         * call passes a new varargs array.
         */
        public final List<Integer> values() {
            return CollectionsKt.listOf(ONE, TOW, TREE);
        }

        /**
         * Returns the label for codes 1 to 3. For example, 2 gives "连上2课时".
         */
        public final String parseMsg(final int type) {
            switch (type) {
                case ONE: {
                    return "1课时";
                }
                case TOW: {
                    return "连上2课时";
                }
                case TREE: {
                    return "连上3课时";
                }
                // Any other code, such as 0 or 4, returns an empty string rather than throwing an
                // exception.
                default: {
                    return "";
                }
            }
        }
    }
}
