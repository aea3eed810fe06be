/*
 * A base shape that holds a size as a FloatPoint of two float values.
 */
package com.allalix.fudao.palette.v3;

public class SizedShape {
    private FloatPoint size;

    /**
     * False when x exceeds y. Otherwise true unless both values are zero or negative, so (0, 5) is
     * valid while (5, 3) and (-1, -1) are not.
     */
    public boolean isValid() {
        if (size.getX() > size.getY()) {
            return false;
        }
        return !(size.getX() <= 0.0f) || !(size.getY() <= 0.0f);
    }

    public FloatPoint getSize() {
        return this.size;
    }

    public SizedShape(FloatPoint size) {
        this.size = size;
    }
}
