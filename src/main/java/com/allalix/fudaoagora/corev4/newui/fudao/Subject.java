package com.allalix.fudaoagora.corev4.newui.fudao;

/**
 * No explicit codes are attached, so ordinal() follows declaration order and reordering changes
 * it.
 */
public enum Subject {
    DL,// 地理
    HX,// 化学
    SW,// 生物
    SX,// 数学
    WL,// 物理
    YW,// 语文
    YY,// 英语
    ZZ,// 政治
    LS,// 历史
    RC,// 日常答疑
    QA,// 全科答疑
}
