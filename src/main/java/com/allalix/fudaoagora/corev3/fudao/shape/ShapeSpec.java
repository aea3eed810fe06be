/*
 * Pairs an integer value with a shape Type; both are set only in the constructor and read through
 * getters.
 */
package com.allalix.fudaoagora.corev3.fudao.shape;

public class ShapeSpec {

    private int value;
    private Type shape;

    public ShapeSpec(int value, Type shape) {
        this.value = value;
        this.shape = shape;
    }

    public int getValue() {
        return value;
    }

    public Type getShape() {
        return shape;
    }
}
