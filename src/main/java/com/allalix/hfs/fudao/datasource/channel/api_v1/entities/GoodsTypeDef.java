/*
 * Declares five int goods type codes, 1 to 5, on a source-retained annotation and again on
 * Companion, so callers can use either the annotation's fields or companion.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 商品类型.
 * 费用（1） 学豆（2） 标准版课包（3） 标准版课包升级（4） 教学版课包（5）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GoodsTypeDef {
    Companion companion = Companion.INSTANCE;
    int FEE = 1;
    int STUDY_BEAN = 2;
    int STANDARD_CLASS_PACKAGE = 3;
    int SCP_UPGRADE = 4;
    int TEACHING_CLASS_PACKAGE = 5;

    /**
     * Keep each value equal to the annotation field of the same name, since both are public routes
     * to the code.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int FEE = 1;
        public static final int STUDY_BEAN = 2;
        public static final int STANDARD_CLASS_PACKAGE = 3;
        public static final int SCP_UPGRADE = 4;
        public static final int TEACHING_CLASS_PACKAGE = 5;

        private Companion() {
        }
    }
}
