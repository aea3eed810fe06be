/*
 * Subject constants identified only by their names, carrying no extra data or behaviour.
 */
package com.allalix.fudaoagora.corev3.fudao;

/**
 * Description：科目
 */
public enum Subject {
    DL,
    HX,
    SW,
    SX,
    WL,
    YW,
    YY,
    ZZ,
    LS,
    RC,
    QA;
}
