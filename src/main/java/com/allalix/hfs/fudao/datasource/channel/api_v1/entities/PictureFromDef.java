/*
 * Integer codes for where a picture comes from, declared on a source-retained annotation and
 * repeated in a Companion singleton reached through COMPANION.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PictureFromDef {
    int COURSEWARE_KB = 1;
    int COURSEWARE_SELF_UPLOAD = 2;
    int COURSEWARE_CARD = 3;
    /**
     * No code 5 is declared: the values jump from COMMON (4) to HFS (6).
     */
    int COMMON = 4;
    int HFS = 6;
    int EXAM_KNOWLEDGE = 7;
    int COURSEWARE_TARGET = 8;
    int COURSEWARE_SUMMARY = 9;
    /**
     * PPT_DATA is the highest code at 10, so the declared codes are 1 to 4 and 6 to 10.
     */
    int PPT_DATA = 10;
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int COURSEWARE_KB = 1; // 知识点库
        public static final int COURSEWARE_SELF_UPLOAD = 2; // 自行上传
        public static final int COURSEWARE_CARD = 3; // 知识点卡片
        public static final int COMMON = 4; // 通用图片
        public static final int HFS = 6; // 慧服务图片
        public static final int EXAM_KNOWLEDGE = 7;// 期末考知识点图片
        public static final int COURSEWARE_TARGET = 8;// 模板目标列表
        public static final int COURSEWARE_SUMMARY = 9; //课程小结
        public static final int PPT_DATA = 10;// 易IA排期时ppt图片信息

        private Companion() {}
    }
}
