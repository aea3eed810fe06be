/*
 * A source-only annotation naming courseware section types as strings. The Companion singleton
 * reached via Companion_2 holds the same thirteen values.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface OnlineCoursewarePptTypeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    /**
     * Each value is its constant name in lower case with underscores kept; for example,
     * CATEGORY_POINT holds "category_point". Matching is case-sensitive under String.equals.
     */
    public static final String ALL = "all";
    public static final String ANALYSIS = "analysis";
    public static final String CATEGORY_POINT = "category_point";
    public static final String CATEGORY_SUMMARY = "category_summary";
    public static final String END = "end";
    public static final String INTRODUCE = "introduce";
    public static final String PLAN = "plan";
    public static final String READY = "ready";
    public static final String REVIEW = "review";
    /**
     * STEM holds "stem", the same string as KboeQuestionFieldDef.STEM, so the two constants
     * compare equal even though they belong to different annotations.
     */
    public static final String STEM = "stem";
    public static final String SUMMARY = "summary";
    public static final String TARGET = "target";
    public static final String THEME = "theme";

    /**
     * Any value added to the annotation needs its twin here, since both sets are plain literals
     * and nothing links them.
     */
    public static final class Companion {
        public static final String ALL = "all";
        public static final String ANALYSIS = "analysis";
        public static final String CATEGORY_POINT = "category_point";
        public static final String CATEGORY_SUMMARY = "category_summary";
        public static final String END = "end";
        public static final String INTRODUCE = "introduce";
        public static final String PLAN = "plan";
        public static final String READY = "ready";
        public static final String REVIEW = "review";
        public static final String STEM = "stem";
        public static final String SUMMARY = "summary";
        public static final String TARGET = "target";
        public static final String THEME = "theme";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
