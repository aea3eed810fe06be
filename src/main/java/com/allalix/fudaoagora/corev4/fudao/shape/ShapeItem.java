/*
 * Holds a count paired with a shape Type; both are set only in the constructor and read through
 * getters.
 */
package com.allalix.fudaoagora.corev4.fudao.shape;

public class ShapeItem {
    private int count;

    public ShapeItem(int count, Type type) {
        this.count = count;
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    private Type type;

    public Type getType() {
        return type;
    }

}
