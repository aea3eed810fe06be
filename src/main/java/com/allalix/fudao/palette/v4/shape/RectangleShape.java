/*
 * Makes a rectangle's four points from a bounding box, one per corner, clockwise on screen from
 * the top left.
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A rectangle on the given bounds.
 */
public class RectangleShape extends Shape {

    public RectangleShape(Rect initRect) {
        super(initRect);
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        // For a box (0,0)-(200,100) the points are (0,0), (200,0), (200,100), (0,100).
        PointF[] points = new PointF[4];
        //左上，右上，右下，左下
        points[0] = new PointF(initRect.left, initRect.top);
        points[1] = new PointF(initRect.right, initRect.top);
        points[2] = new PointF(initRect.right, initRect.bottom);
        points[3] = new PointF(initRect.left, initRect.bottom);
        return points;
    }
}
