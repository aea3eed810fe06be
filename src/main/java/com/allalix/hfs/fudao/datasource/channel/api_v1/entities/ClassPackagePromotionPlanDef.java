/*
 * Codes three promotion plans for class packages: a total discount is 1, a gift discount is 2 and
 * a rate discount is 3. The same constants are on a Companion singleton with a private
 * constructor.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClassPackagePromotionPlanDef {

    int TOTAL_DISCOUNT = 1;
    int GIFT_DISCOUNT = 2;
    int RATE_DISCOUNT = 3;
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        private Companion(){}

        public static final int TOTAL_DISCOUNT = 1;
        public static final int GIFT_DISCOUNT = 2;
        public static final int RATE_DISCOUNT = 3;

        static final Companion INSTANCE = new Companion();
    }

}
