/*
 * Draws a straight segment from the first to the second point held by LineShape. It builds a Path
 * between points[0] and points[1] and strokes it with the painter's paint.
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 两点连成的直线.
 *
 */
public class SolidLineShape extends LineShape {

    public SolidLineShape(Rect boundingRect) {
        super(boundingRect);
    }

    @Override
    public void drawOutline(Canvas canvas, ShapePainter shapePainter) {

        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        path.lineTo(points[1].x, points[1].y);
        // Runs before getPaint so drawPath uses the paint as applyStroke leaves it.
        shapePainter.applyStroke();
        canvas.drawPath(path, shapePainter.getPaint());
    }
}
