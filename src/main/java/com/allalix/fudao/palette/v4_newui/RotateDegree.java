/*
 * Rotation angles, each holding its signed degree value, with a lookup from any integer angle.
 */
package com.allalix.fudao.palette.v4_newui;

/**
 * 旋转角度标定
 */
public enum RotateDegree {
    /**
     * 逆时针旋转90度
     */
    CCW_90(-90),
    /**
     * 顺时针旋转90度
     */
    CW_90(90),
    /**
     * 顺时针旋转180度
     */
    CW_180(180),
    /**
     * 顺时针旋转60度
     */
    CW_60(60),
    /**
     * 无角度
     */
    NONE(0);
    private int degree;

    RotateDegree(int degree) {
        this.degree = degree;
    }

    /**
     * Java's % keeps the sign of the left operand, so both signed forms are matched. 450 gives 90
     * and CW_90, -450 gives -90 and CCW_90, and 270 also gives CCW_90. Angles without a constant,
     * such as 45, give NONE.
     */
    public static RotateDegree toRotateDegree(int degree) {
        degree = degree < 0 ? (degree % -360) : degree % 360;
        if (degree == 0)
            return NONE;
        switch (degree) {
            case 60:
            case -300:
                return CW_60;
            case 90:
            case -270:
                return CW_90;
            case 180:
            case -180:
                return CW_180;
            case 270:
            case -90:
                return CCW_90;
            default:
                return NONE;
        }
    }

    public int getDegree() {
        return degree;
    }
}
