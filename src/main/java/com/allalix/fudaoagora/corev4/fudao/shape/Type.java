package com.allalix.fudaoagora.corev4.fudao.shape;

/**
 * Declaration order fixes ordinal values; add new shapes at the end if ordinals are stored.
 */
public enum Type {
    SOLID_LINE,
    IMAGINARY_LINE,
    RECTANGLE,
    CIRCLE,
    COORDINATE_AXIS,
    SEMI_CIRCLE,//半圆
    EQUILATERAL_TRIANGLE,//等边三角形
    RIGHT_TRIANGLE,//直角三角形
    PARALLELOGRAM,// 平行四边形
    DIAMOND,//菱形
    ISOSCELES_TRAPEZOID,//等腰梯形
    RIGHT_TRAPEZOID // 直角梯形
}
