package com.allalix.fudaoagora.corev4.newui.tool.left.shap;

/**
 * Declaration order fixes each constant's ordinal(), so reordering changes ordinal values.
 */
public enum Type {
    SOLID_LINE, //实线
    IMAGINARY_LINE, //虚线
    RECTANGLE, // 4条直线
    CIRCLE, //  圆形
    COORDINATE_AXIS,//坐标轴
    SEMI_CIRCLE,//半圆
    EQUILATERAL_TRIANGLE,//等边三角行
    RIGHT_TRIANGLE,//直角三角形
    PARALLELOGRAM,//平行四边形
    DIAMOND,//菱形
    ISOSCELES_TRAPEZOID,//等腰梯形
    RIGHT_TRAPEZOID,//直角梯形


}
