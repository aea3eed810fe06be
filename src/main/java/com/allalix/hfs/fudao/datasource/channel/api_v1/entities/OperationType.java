/*
 * Declares the integer operation-type codes as constants on a source-retained annotation. It
 * repeats each code in a nested Companion singleton, so callers can read the codes as static
 * Companion fields or through COMPANION. The codes fall in two bands: 100 to 104 for the
 * TEACHER_FEE names, and 1000 to 1014 for the rest.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation at compile time, so it works only as a marker for
 * source-level checks. The constants below are compile-time constants, so each class that reads
 * them gets the value inlined.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OperationType {
    /**
     * Every field of an annotation type is implicitly public, static and final. This band runs
     * from 100 to 104 without gaps.
     */
    int TEACHER_FEE_DEDUCT_CANCEL_LESSON = 100;
    int TEACHER_FEE_DEDUCT_ABNORMAL_LESSON = 101;
    int TEACHER_FEE_DEDUCT_LESSON_REFUND = 102;
    int TEACHER_FEE_DEDUCT_EA_PUNISH = 103;
    int TEACHER_FEE_EVALUATION_PUNISHMENT = 104;
    /**
     * The second band starts at 1000 and runs to 1014 without gaps. A new code added here also
     * needs a matching Companion field, because the two lists are separate declarations with equal
     * values.
     */
    int TEACHING_HOUR = 1000;
    int AUDITION_GET_BILL = 1001;
    int STUDENT_REMAIN = 1002;
    int GRAND_CUMULATIVE = 1003;
    int MONTHLY_CUMULATIVE = 1004;
    int SPECIAL_DAYS_ALLOWANCE = 1005;
    int SPECIAL_TIME_TEACHING = 1006;
    int YEAR_END_BONUS = 1007;
    int YEAR_MIDDLE_BONUS = 1008;
    int STUDENT_ABSENTEEISM_SUBSIDY = 1009;
    int ABNORMAL_CANCELLATION_OF_COURSE_SUBSIDY = 1010;
    int SUBSIDY_AFTER_AUDITION = 1011;
    int COURSE_LOG_PENALTY = 1012;
    int RESPONSIBILITY_BASE_SALARY = 1013;
    int MONTHLY_SETTLEMENT = 1014;
    /**
     * Public handle to the singleton, needed because INSTANCE itself is package-private.
     */
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        /**
         * Created when Companion is first initialized. The private constructor makes this the only
         * instance other code can obtain.
         */
        static final Companion INSTANCE = new Companion();

        public static final int TEACHER_FEE_DEDUCT_CANCEL_LESSON = 100; // 100 教师课时费-取消课程（代课）
        public static final int TEACHER_FEE_DEDUCT_ABNORMAL_LESSON = 101; // 101 教师课时费-异常课（代课）
        public static final int TEACHER_FEE_DEDUCT_LESSON_REFUND = 102; // 102 教师课时费-课程人次退款(d_lesson_student.arrangement_id字段为空)（代课）
        public static final int TEACHER_FEE_DEDUCT_EA_PUNISH = 103; // 103 教师课时费-E端反馈时效处罚 （自动处罚与后台手动处罚）
        public static final int TEACHER_FEE_EVALUATION_PUNISHMENT = 104; // 104 教师课时费-课程评价处罚
        public static final int TEACHING_HOUR = 1000; //上课课时
        public static final int AUDITION_GET_BILL = 1001; //试听转单补贴
        public static final int STUDENT_REMAIN = 1002; //在读学生人次
        public static final int GRAND_CUMULATIVE = 1003; //累计学生人次
        public static final int MONTHLY_CUMULATIVE = 1004; //当月累计人次
        public static final int SPECIAL_DAYS_ALLOWANCE = 1005; //寒暑假补贴
        public static final int SPECIAL_TIME_TEACHING = 1006; //特殊时间段授课
        public static final int YEAR_END_BONUS = 1007; //年终奖
        public static final int YEAR_MIDDLE_BONUS = 1008; //年中奖
        public static final int STUDENT_ABSENTEEISM_SUBSIDY = 1009; //学生未学补贴
        public static final int ABNORMAL_CANCELLATION_OF_COURSE_SUBSIDY = 1010; //转单课程取消补贴
        public static final int SUBSIDY_AFTER_AUDITION = 1011; //转单课程补贴
        public static final int COURSE_LOG_PENALTY = 1012; //课程日志考核
        public static final int RESPONSIBILITY_BASE_SALARY = 1013; //"责任基础工资"
        public static final int MONTHLY_SETTLEMENT = 1014; //月度考核结算

        private Companion() {}
    }
}
