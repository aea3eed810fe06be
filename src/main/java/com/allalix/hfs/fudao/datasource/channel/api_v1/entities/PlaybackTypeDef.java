/*
 * Playback type codes whose values are Chinese display strings, declared on a source-retained
 * annotation and repeated in a Companion singleton that can list them.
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
public @interface PlaybackTypeDef {
    // The values are the display texts themselves, so changing one changes both the code and what
    // the user sees.
    String ALL = "全部";
    String FORMAL = "正式";
    String FREE = "试听";
    String NOT_BOUND = "答疑";
    String TEST = "软测";
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();

        public static final String ALL = "全部"; // 全部
        public static final String FORMAL = "正式"; // 正式课
        public static final String FREE = "试听"; // 试听课
        public static final String NOT_BOUND = "答疑"; // 未绑定
        public static final String TEST = "软测"; // 软测

        private Companion() {}

        /**
         * Returns the five codes in declaration order with ALL first, so the list can feed a
         * selection where the first entry covers all types.
         */
        public final List<String> values() {
            return CollectionsKt.listOf(ALL, FORMAL, FREE, NOT_BOUND, TEST);
        }
    }
}
