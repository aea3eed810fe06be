/*
 * Rotation steps with their signed degree values, plus a conversion that reduces any angle within
 * one full turn and maps it to a step.
 */
package com.allalix.fudao.palette.v3;

public enum RotateDegree {
    CCW_90(-90),
    CW_90(90),
    CW_180(180),
    CW_60(60),
    NONE(0);
    
    private int degree;

    RotateDegree(int deg) {
        this.degree = deg;
    }

    public int getDegree() {
        return this.degree;
    }

    /**
     * The remainder keeps the sign of degree, so -450 gives -90 and maps to CCW_90, and 630 gives
     * 270 and also maps to CCW_90. Angles that match no step, such as 45, fall back to NONE.
     */
    public static RotateDegree toRotateDegree(int degree) {
        int fullTurn;
        if (degree < 0) {
            fullTurn = -360;
        } else {
            fullTurn = 360;
        }
        int mod = degree % fullTurn;
        return (mod == 0 || mod == 360 || mod == -360) ? NONE : (mod == 90 || mod == -270) ? CW_90 : (mod == 180 || mod == -180) ? CW_180 : (mod == 270 || mod == -90) ? CCW_90 : (mod == 60 || mod == -300) ? CW_60 : NONE;
    }
}
