/*
 * Turns a bounding box into a rectangle's four corners, clockwise on screen from the top left.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 矩形
 */
public class RectangleShape extends Shape {

    public RectangleShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        // For bounds (10,20)-(110,70) the corners are (10,20), (110,20), (110,70), (10,70).
        PointF[] vertices = new PointF[4];
        vertices[0] = new PointF(bounds.left, bounds.top);
        vertices[1] = new PointF(bounds.right, bounds.top);
        vertices[2] = new PointF(bounds.right, bounds.bottom);
        vertices[3] = new PointF(bounds.left, bounds.bottom);
        return vertices;
    }
}
