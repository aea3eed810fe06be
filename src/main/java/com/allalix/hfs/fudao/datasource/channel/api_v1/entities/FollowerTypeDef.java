/*
 * Defines six int follower role codes, 1 to 6, and Companion.followerTypeText maps each to a
 * Chinese role label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FollowerTypeDef {
    Companion companion = Companion.INSTANCE;
    int NONE = 1;
    int CONSULTANT = 2;
    int CLASS_MANAGER = 3;
    int CUSTOMER_SERVICE = 4;
    int PLANNER = 5;
    int OPERATION = 6;

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int NONE = 1;
        public static final int CONSULTANT = 2;
        public static final int CLASS_MANAGER = 3;
        public static final int CUSTOMER_SERVICE = 4;
        public static final int PLANNER = 5;
        public static final int OPERATION = 6;

        private Companion() {
        }

        /**
         * Switches on the code to pick a label; for example 3 gives 班主任 and 6 gives 运营.
         */
        public final String followerTypeText(@FollowerTypeDef int type) {
            switch (type) {
                case CONSULTANT: {
                    return "咨询师";
                }
                case CLASS_MANAGER: {
                    return "班主任";
                }
                case CUSTOMER_SERVICE: {
                    return "学管师";
                }
                case PLANNER: {
                    return "规划师";
                }
                case OPERATION: {
                    return "运营";
                }
                // NONE, code 1, still gets a visible label meaning unknown, unlike codes outside
                // the set.
                case NONE: {
                    return "未知";
                }
                // Codes outside 1 to 6, such as 0 or 7, return an empty string, so an empty result
                // means the input was not a defined code.
                default: {
                    return "";
                }
            }
        }
    }
}
