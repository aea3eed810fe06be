/*
 * Callback receiving each line segment that is added, as a PolylineShape.
 */
package com.allalix.fudao.palette.v4;

public interface OnDrawLineListener {
    /**
     * 添加一条线段
     */
    void onLineAdded(PolylineShape line);
}
