/*
 * Maps rotation angles to five named steps, each holding its signed degree value.
 */
package com.allalix.fudao.palette.v4;

public enum RotateDegree {
    CCW_90(-90), CW_90(90), CW_180(180), CW_60(60), NONE(0);
    private int degree;

    RotateDegree(int degree) {
        this.degree = degree;
    }

    /**
     * Java's % keeps the dividend's sign, so -450 becomes -90 and 450 becomes 90; 270 and -90 both
     * give CCW_90, and an angle without a step, such as 45, gives NONE.
     */
    public static RotateDegree toRotateDegree(int degree) {
        if (degree < 0) {
            degree %= -360;
        } else {
            degree %= 360;
        }
        switch (degree) {
            case 0:
                return NONE;
            case 60:
            case -300:
                return CW_60;
            case 180:
            case -180:
                return CW_180;
            case 90:
            case -270:
                return CW_90;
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
