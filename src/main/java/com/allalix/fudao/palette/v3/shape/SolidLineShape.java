/*
 * Draws a shape's first two vertices as one straight segment, using the thick stroke style of the
 * supplied ShapePaint.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 两点直线
 */

public class SolidLineShape extends LineShape {

    public SolidLineShape(Rect bounds) {
        super(bounds);
    }


    @Override
    public void drawBody(Canvas canvas, ShapePaint sp) {
        Path p = new Path();
        p.moveTo(vertices[0].x, vertices[0].y);
        p.lineTo(vertices[1].x, vertices[1].y);
        sp.setThickStroke();
        canvas.drawPath(p, sp.getPaint());
    }
}
