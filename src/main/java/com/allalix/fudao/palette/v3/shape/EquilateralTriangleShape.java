package com.allalix.fudao.palette.v3.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 等边三角形
 */
public class EquilateralTriangleShape extends Shape {

    public EquilateralTriangleShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[3];
        // The base is the box's width; the apex stands at sqrt(3)/2 of it above the base.
        float height = (float) (Math.sqrt(3) / 2 * bounds.width());
        vertices[0] = new PointF(bounds.left + bounds.width() / 2f, bounds.bottom - height);
        vertices[1] = new PointF(bounds.right, bounds.bottom);
        vertices[2] = new PointF(bounds.left, bounds.bottom);
        return vertices;
    }
}
