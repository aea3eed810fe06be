/*
 * A source-only annotation listing class record type codes as ints grouped by hundreds, with every
 * code repeated as a separate literal in the Companion singleton reached via Companion_2. There is
 * no parse method here, so nothing maps an unlisted int to a known code. A new code has to be
 * added in both places with the same value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface NewStandardClassRecordTypeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    /**
     * The constants are sorted by name rather than number, so the hundreds groups interleave: 300
     * and 301 here, then the 100 group, the 200 group, the 400 group and the 500 group.
     */
    public static final int ABNORMAL_REFUND = 300;
    public static final int ABNORMAL_SETTLEMENT = 301;
    /**
     * The 100 group runs from 100 to 104 with no gaps. FEE_EXCHANGE_BIND_TEACHER is the highest at
     * 104, despite sorting first.
     */
    public static final int FEE_EXCHANGE_BIND_TEACHER = 104;
    public static final int FEE_EXCHANGE_GROUP_OPERATE_SCP = 100;
    public static final int FEE_EXCHANGE_GROUP_OPERATE_TCP = 101;
    public static final int FEE_EXCHANGE_SCP = 102;
    public static final int FEE_EXCHANGE_TCP = 103;
    /**
     * The 200 group covers 200 to 207 in numeric order as sorted, eight codes in all.
     */
    public static final int OPERATION_ADD_BUY = 200;
    public static final int OPERATION_ADD_RETURN = 201;
    public static final int OPERATION_DEDUCT_REFUND = 202;
    public static final int OPERATION_DEDUCT_SUPPLEMENT = 203;
    public static final int OPERATION_HX_ADD_BUY = 204;
    public static final int OPERATION_HX_ADD_RETURN = 205;
    public static final int OPERATION_TRANSFER_ADD = 206;
    public static final int OPERATION_TRANSFER_DEDUCT = 207;
    /**
     * The 400 group spans 400 to 408, nine codes in all; ORDER_SETTLEMENT is 400 and
     * ORDER_REFUND_PERIOD is 408.
     */
    public static final int ORDER_DOWNGRADE_ADD = 404;
    public static final int ORDER_DOWNGRADE_DEDUCT = 405;
    public static final int ORDER_EXCHANGE_ADD = 406;
    public static final int ORDER_EXCHANGE_DEDUCT = 407;
    public static final int ORDER_PACKAGE_REFUND = 401;
    public static final int ORDER_REFUND_PERIOD = 408;
    public static final int ORDER_SETTLEMENT = 400;
    public static final int ORDER_UPGRADE_ADD = 402;
    public static final int ORDER_UPGRADE_DEDUCT = 403;
    /**
     * The 500 group holds 500 to 503: the TEACHER codes take 500 and 501, and the STUDENT codes
     * take 502 and 503.
     */
    public static final int STUDENT_ABSENT_DEDUCT = 502;
    public static final int STUDENT_CANCEL_DEDUCT = 503;
    public static final int TEACHER_ABSENT_ADD = 500;
    public static final int TEACHER_CANCEL_ADD = 501;

    /**
     * Holds the same 28 codes in the same order, so comparing the two blocks line by line shows
     * any mismatch.
     */
    public static final class Companion {
        public static final int ABNORMAL_REFUND = 300;
        public static final int ABNORMAL_SETTLEMENT = 301;
        public static final int FEE_EXCHANGE_BIND_TEACHER = 104;
        public static final int FEE_EXCHANGE_GROUP_OPERATE_SCP = 100;
        public static final int FEE_EXCHANGE_GROUP_OPERATE_TCP = 101;
        public static final int FEE_EXCHANGE_SCP = 102;
        public static final int FEE_EXCHANGE_TCP = 103;
        public static final int OPERATION_ADD_BUY = 200;
        public static final int OPERATION_ADD_RETURN = 201;
        public static final int OPERATION_DEDUCT_REFUND = 202;
        public static final int OPERATION_DEDUCT_SUPPLEMENT = 203;
        public static final int OPERATION_HX_ADD_BUY = 204;
        public static final int OPERATION_HX_ADD_RETURN = 205;
        public static final int OPERATION_TRANSFER_ADD = 206;
        public static final int OPERATION_TRANSFER_DEDUCT = 207;
        public static final int ORDER_DOWNGRADE_ADD = 404;
        public static final int ORDER_DOWNGRADE_DEDUCT = 405;
        public static final int ORDER_EXCHANGE_ADD = 406;
        public static final int ORDER_EXCHANGE_DEDUCT = 407;
        public static final int ORDER_PACKAGE_REFUND = 401;
        public static final int ORDER_REFUND_PERIOD = 408;
        public static final int ORDER_SETTLEMENT = 400;
        public static final int ORDER_UPGRADE_ADD = 402;
        public static final int ORDER_UPGRADE_DEDUCT = 403;
        public static final int STUDENT_ABSENT_DEDUCT = 502;
        public static final int STUDENT_CANCEL_DEDUCT = 503;
        public static final int TEACHER_ABSENT_ADD = 500;
        public static final int TEACHER_CANCEL_ADD = 501;
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
