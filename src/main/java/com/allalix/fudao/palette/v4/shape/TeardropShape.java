/*
 * Draws a dome. Two cubic arcs run over the top from the left side midpoint, through the top
 * midpoint, to the right side midpoint, then straight segments go through point 7 and back to the
 * start. As created, point 7 is the rect centre, so the closing segments lie along the horizontal
 * middle, and a dot marks that point. Like the oval, it draws no point handles and never reports a
 * point hit.
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class TeardropShape extends Shape {
    public TeardropShape(Rect initRect) {
        super(initRect);
    }

    @Override
    protected void drawHandles(Canvas canvas, ShapePainter painter) {

    }

    @Override
    protected boolean hitPoint(float x, float y) {
        // No press selects a single point, so the eight points move only together.
        return false;
    }

    private void drawCenterDot(Canvas canvas, ShapePainter painter, PointF centerPoint) {
        painter.applyDotFill();
        canvas.drawCircle(centerPoint.x, centerPoint.y, 5, painter.getPaint());
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        //从左边中间开始
        PointF[] points = new PointF[8];

        PointF topLeft = new PointF(initRect.left, initRect.top);
        PointF topRight = new PointF(initRect.right, initRect.top);
        PointF bottomRight = new PointF(initRect.right, initRect.bottom);
        PointF bottomLeft = new PointF(initRect.left, initRect.bottom);
        PointF leftCenter = ShapeGeometry.midpoint(topLeft, bottomLeft);
        points[0] = leftCenter;
        points[1] = new PointF(initRect.left, initRect.top + 1f * initRect.height() / 2 * 0.44808495f);
        points[2] = new PointF(initRect.left + 1f * initRect.width() / 2 * 0.44808495f, initRect.top);
        PointF topCenter = ShapeGeometry.midpoint(topLeft, topRight);
        points[3] = topCenter;
        points[4] = new PointF(initRect.right - 1f * initRect.width() / 2 * 0.44808495f, initRect.top);
        // These control points match the oval's top half, using the same 0.44808495 fraction of
        // the half-size.
        points[5] = new PointF(initRect.right, initRect.top + 1f * initRect.height() / 2 * 0.44808495f);
        PointF rightCenter = ShapeGeometry.midpoint(topRight, bottomRight);
        points[6] = rightCenter;
        // Point 7 starts midway between the side midpoints; drawOutline routes the closing line
        // through it and puts the dot on it, so the dot follows this point rather than the
        // bounding box.
        points[7] = ShapeGeometry.midpoint(leftCenter, rightCenter);

        return points;
    }

    @Override
    public void drawOutline(Canvas canvas, ShapePainter painter) {
        painter.applyStroke();
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        path.cubicTo(points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[3].x, points[3].y);
        path.cubicTo(points[4].x, points[4].y, points[5].x, points[5].y, points[6].x, points[6].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[6].x, points[6].y);
        // Both closing segments go into one path, so they are a single stroke with a joint at
        // point 7.
        path.lineTo(points[7].x, points[7].y);
        path.lineTo(points[0].x, points[0].y);
        canvas.drawPath(path, painter.getPaint());
        // The dot is drawn after the outline, and drawing it switches the shared paint to fill.
        drawCenterDot(canvas, painter, points[7]);
    }
}
