/*
 * A source-only annotation with two notification type codes, EXCHANGE_FEE_TO_PERIOD 1 and
 * CLASS_APPOINTMENT_RULE 2. The Companion singleton reached through Companion_2 repeats both as
 * independent literals.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OneTimeNotifyTypeDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final int CLASS_APPOINTMENT_RULE = 2;
    public static final int EXCHANGE_FEE_TO_PERIOD = 1;

    public static final class Companion {
        public static final int CLASS_APPOINTMENT_RULE = 2;
        public static final int EXCHANGE_FEE_TO_PERIOD = 1;
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
