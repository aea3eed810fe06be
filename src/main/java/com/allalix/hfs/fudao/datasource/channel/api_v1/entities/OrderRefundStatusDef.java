/*
 * Integer refund-status codes 1 to 4, declared on a source-retained annotation and repeated in a
 * Companion singleton reached through COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderRefundStatusDef {
    int DOING = 1;
    int AGREE = 2;
    int REFUSE = 3;
    int SUCCESS = 4;
    /**
     * Both this field and Companion.INSTANCE refer to the same single object.
     */
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int DOING = 1; // 处理中
        public static final int AGREE = 2; // 同意
        public static final int REFUSE = 3; // 拒绝
        public static final int SUCCESS = 4; // 成功

        private Companion() {}
    }
}
