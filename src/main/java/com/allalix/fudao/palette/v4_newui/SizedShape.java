/*
 * Base class holding the FloatPoint size it is given at construction.
 */
package com.allalix.fudao.palette.v4_newui;

public class SizedShape {
    private FloatPoint size;

    public SizedShape(FloatPoint size) {
        this.size = size;
    }

    /**
     * With size (2, 5) this returns true; (5, 2) and (0, 0) return false.
     */
    public boolean isValid() {
        if (size.getX() > size.getY())
            return false;
        return !(size.getX() <= 0) || !(size.getY() <= 0);
    }

    public FloatPoint getSize() {
        return size;
    }
}
