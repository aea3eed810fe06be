/*
 * Defines four Chinese playback filter labels, for all, formal, trial and Q&A, and a Companion
 * helper that lists them; the annotation applies to types and parameters.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

import kotlin.collections.CollectionsKt;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.PARAMETER})
public @interface TeacherPlaybackTypeDef {

    String ALL = Companion.ALL;
    String FORMAL = Companion.FORMAL;
    String FREE = Companion.FREE;
    String NOT_BOUND = Companion.NOT_BOUND;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        public static final String ALL = "全部";
        public static final String FORMAL = "正式";
        public static final String FREE = "试听";
        public static final String NOT_BOUND = "答疑";

        static final Companion INSTANCE = new Companion();

        private Companion() {

        }

        public final List<String> values() {
            // The order is fixed with ALL first, so index 0 is the all filter; these are strings,
            // unlike the int codes of the same names in RelationTypeDef.
            return CollectionsKt.listOf(ALL, FORMAL, FREE, NOT_BOUND);
        }

    }
}
