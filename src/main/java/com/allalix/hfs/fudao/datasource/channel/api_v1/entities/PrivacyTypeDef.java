/*
 * Names three legal-document titles as string constants, each interface field copying a Companion
 * constant so either spelling works, also as a switch label; source retention means the annotation
 * leaves no trace in class files.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrivacyTypeDef {

    String HFS_FD_AGREEMENT = Companion.HFS_FD_AGREEMENT;

    String HFS_FD_PRIVACY_POLICY = Companion.HFS_FD_PRIVACY_POLICY;

    String CHILDREN_PRIVACY_POLICY = Companion.CHILDREN_PRIVACY_POLICY;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final String HFS_FD_AGREEMENT = "好分数辅导用户协议";

        public static final String HFS_FD_PRIVACY_POLICY = "好分数辅导隐私政策";

        public static final String CHILDREN_PRIVACY_POLICY = "儿童隐私政策";

        private Companion() {
        }
    }


}
