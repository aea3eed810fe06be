/*
 * Turns a bounding box into a right triangle from its top left, bottom right and bottom left
 * corners, so the legs lie on the box's left and bottom edges.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 直角三角形
 */
public class RightTriangleShape extends Shape {

    public RightTriangleShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[3];
        // The right angle is the bottom left corner.
        vertices[0] = new PointF(bounds.left, bounds.top);
        vertices[1] = new PointF(bounds.right, bounds.bottom);
        vertices[2] = new PointF(bounds.left, bounds.bottom);
        return vertices;
    }
}
