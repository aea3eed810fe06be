/*
 * Integer exchange-status codes 1 to 3, declared on a source-retained annotation and mirrored in a
 * Companion singleton exposed through COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderExchangeStatusDef {
    int TODO = 1;
    int SUCCESS = 2;
    int INVALID = 3;
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Declared without modifiers, but it is still public and static because every member type of
     * an annotation type is implicitly so.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final int TODO = 1; // 待完成
        public static final int SUCCESS = 2; // 兑换成功
        public static final int INVALID = 3; //失效

        private Companion() {}
    }
}
