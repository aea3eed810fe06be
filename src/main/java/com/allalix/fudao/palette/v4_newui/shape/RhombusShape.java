/*
 * Places the four corners of a rhombus at the edge midpoints of the bounds, in the order left,
 * top, right, bottom. For bounds (0,0,100,60) they are (0,30), (50,0), (100,30) and (50,60).
 * Drawing and touch are inherited.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.PointF;
import android.graphics.Rect;

public class RhombusShape extends Shape {
    public RhombusShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[4];
        vertices[0] = new PointF(bounds.left, bounds.top + bounds.height() * 1.0f / 2);
        vertices[1] = new PointF(bounds.left + bounds.width() * 1.0f / 2, bounds.top);
        vertices[2] = new PointF(bounds.right, bounds.top + bounds.height() * 1.0f / 2);
        vertices[3] = new PointF(bounds.left + bounds.width() * 1.0f / 2, bounds.bottom);
        return vertices;
    }
}
