/*
 * Base class holding a shape's size as a FloatPoint.
 */
package com.allalix.fudao.palette.v4;

public class ShapeBase {

    private FloatPoint size;

    public ShapeBase(FloatPoint size) {
        this.size = size;
    }

    /**
     * Valid only when x is not greater than y and at least one is positive, so (0, 5) passes while
     * (5, 3) and (0, 0) fail.
     */
    public boolean isValid() {
        if (size.getX() > size.getY()) {
            return false;
        }
        if (size.getX() <= 0 && size.getY() <= 0) {
            return false;
        }
        return true;
    }

    public FloatPoint getSize() {
        return size;
    }
}
