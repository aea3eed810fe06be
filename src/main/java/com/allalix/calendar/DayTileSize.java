/*
 * Immutable value holding a day tile's width, height and touch radius, with half-width and
 * half-height computed once in the constructor so drawing code can read them without dividing.
 * Equality and hashing use only the three constructor inputs, since the halves follow from them.
 */
package com.allalix.calendar;

public final class DayTileSize {

    private final float width;

    private final float height;

    private final float halfWidth;

    private final float halfHeight;

    private final float touchRadius;

    public final float getHalfHeight() {
        return this.halfHeight;
    }

    public final float getHalfWidth() {
        return this.halfWidth;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getTouchRadius() {
        return this.touchRadius;
    }

    public final float getWidth() {
        return this.width;
    }

    public DayTileSize(float width, float height, float touchRadius) {
        this.width = width;
        this.height = height;
        this.touchRadius = touchRadius;
        // Halves are derived here; for example, width 40 and height 30 give 20 and 15, and being
        // final they never need recomputing.
        this.halfWidth = this.width / (float) 2;
        this.halfHeight = this.height / (float) 2;
    }


    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DayTileSize) {
                DayTileSize size = (DayTileSize) other;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
                // matches the bit-based hashCode below.
                if (Float.compare(this.width, size.width) == 0 && Float.compare(this.height, size.height) == 0 && Float.compare(this.touchRadius, size.touchRadius) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int widthBits = Float.floatToIntBits(this.width);
        byte prime = 31;
        // Computes 31 * widthBits + heightBits, then multiplies by 31 and adds radiusBits; int
        // overflow wraps, which does not matter for a hash.
        int result = widthBits * prime + Float.floatToIntBits(this.height);
        result = result * prime + Float.floatToIntBits(this.touchRadius);
        return result;
    }

    public String toString() {
        return "DayTileSize(width=" + this.width + ", height=" + this.height + ", touchRadius=" + this.touchRadius + ")";
    }
}
