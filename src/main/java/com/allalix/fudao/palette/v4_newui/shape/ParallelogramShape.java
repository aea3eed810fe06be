/*
 * Defines a parallelogram by four corners, with the top edge shifted right and the bottom edge
 * shifted left by a quarter of the width. Bounds 0..100 wide give (25,top), (100,top), (75,bottom)
 * and (0,bottom). Drawing and touch are inherited.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.PointF;
import android.graphics.Rect;

public class ParallelogramShape extends Shape {
    public ParallelogramShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[4];
        float ratio = bounds.width() * 1.0f / 4;
        vertices[0] = new PointF(bounds.left + ratio, bounds.top);
        vertices[1] = new PointF(bounds.right, bounds.top);
        vertices[2] = new PointF(bounds.right - ratio, bounds.bottom);
        vertices[3] = new PointF(bounds.left, bounds.bottom);
        return vertices;
    }
}
