/*
 * A source-only annotation of operation codes held as digit strings, limited by its target to type
 * and parameter declarations. The Companion singleton reached via Companion_2 repeats every code
 * in alphabetical order.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.PARAMETER})
public @interface OperationCodeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    //无/默认
    public static final String NONE = "0";
    // Codes 2001 to 2008 form one run. Since they are strings, "2001" never equals the int 2001,
    // and ordering by compareTo is lexicographic, which matches numeric order only while every
    // code has four digits.
    public static final String TEACHER_PRAISE = "2001";
    public static final String STUDENT_REWARD = "2002";
    public static final String ATTEND_CLASS = "2003";
    public static final String STUDENT_JUDGEMENT = "2004";
    public static final String POST_HOMEWORK_ON_TIME = "2005";
    public static final String HOMEWORK_FULL_SCORE = "2006";
    public static final String REVIEW_PLAYBACK = "2007";
    public static final String REVIEW_FD_REPORT = "2008";
    // The next run is 2101 to 2104, with INVITE_TO_FORMAL_LESSON last at 2104, after
    // FIRST_CHARGE_TO_LIMIT at 2103.
    public static final String INVITE_TO_SIGN_UP = "2101";
    public static final String INVITE_TO_FREE_LESSON = "2102";
    public static final String FIRST_CHARGE_TO_LIMIT = "2103";
    public static final String INVITE_TO_FORMAL_LESSON = "2104";

    // This single code opens the 2200 range.
    public static final String WEEKLY_PERIOD_RANK = "2201";

    // Holds the same fourteen values as above, sorted by name, so NONE sits in the middle here.
    public static final class Companion {
        public static final String ATTEND_CLASS = "2003";
        public static final String FIRST_CHARGE_TO_LIMIT = "2103";
        public static final String HOMEWORK_FULL_SCORE = "2006";
        public static final String INVITE_TO_FORMAL_LESSON = "2104";
        public static final String INVITE_TO_FREE_LESSON = "2102";
        public static final String INVITE_TO_SIGN_UP = "2101";
        public static final String NONE = "0";
        public static final String POST_HOMEWORK_ON_TIME = "2005";
        public static final String REVIEW_FD_REPORT = "2008";
        public static final String REVIEW_PLAYBACK = "2007";
        public static final String STUDENT_JUDGEMENT = "2004";
        public static final String STUDENT_REWARD = "2002";
        public static final String TEACHER_PRAISE = "2001";
        public static final String WEEKLY_PERIOD_RANK = "2201";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
