/*
 * Draws an ellipse from four cubic Bezier arcs through the midpoints of the starting rect's sides,
 * with a small dot at the centre of its bounding box. createInitialPoints lays out twelve points
 * as a ring, with each side midpoint followed by two control points lying on the rect edges.
 * drawOutline walks that ring in order and ends back at point 0. Point handles are neither drawn
 * nor hit-tested, so the shape is edited only as a whole.
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class OvalShape extends Shape {

    public OvalShape(Rect initRect) {
        super(initRect);
    }

    /**
     * 椭圆不绘制操作点
     */
    @Override
    protected void drawHandles(Canvas canvas, ShapePainter painter) {

    }

    /**
     * 点击不操作任何点
     */
    @Override
    protected boolean hitPoint(float x, float y) {
        // Because this returns false, a press never picks one of the twelve points, so control
        // points cannot be dragged one by one.
        return false;
    }

    private void drawCenterDot(Canvas canvas, ShapePainter painter, PointF centerPoint) {
        painter.applyDotFill();
        // The radius is a fixed 5 px and is not scaled by screen density.
        canvas.drawCircle(centerPoint.x, centerPoint.y, 5, painter.getPaint());
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        PointF[] points = new PointF[12];

        PointF topLeft = new PointF(initRect.left, initRect.top);
        PointF topRight = new PointF(initRect.right, initRect.top);
        PointF bottomRight = new PointF(initRect.right, initRect.bottom);
        PointF bottomLeft = new PointF(initRect.left, initRect.bottom);
        PointF leftCenter = ShapeGeometry.midpoint(topLeft, bottomLeft);
        points[0] = leftCenter;
        // Control points sit along the edges at 0.44808495 of the half-size from each corner; for
        // a rect 0,0,200,100 this gives (0, 22.4) here and (44.8, 0) on the next line.
        points[1] = new PointF(initRect.left, initRect.top + 1f * initRect.height() / 2 * 0.44808495f);
        points[2] = new PointF(initRect.left + 1f * initRect.width() / 2 * 0.44808495f, initRect.top);
        PointF topCenter = ShapeGeometry.midpoint(topLeft, topRight);
        points[3] = topCenter;
        points[4] = new PointF(initRect.right - 1f * initRect.width() / 2 * 0.44808495f, initRect.top);
        points[5] = new PointF(initRect.right, initRect.top + 1f * initRect.height() / 2 * 0.44808495f);
        PointF rightCenter = ShapeGeometry.midpoint(topRight, bottomRight);
        points[6] = rightCenter;
        points[7] = new PointF(initRect.right, initRect.bottom - 1f * initRect.height() / 2 * 0.44808495f);
        points[8] = new PointF(initRect.right - 1f * initRect.width() / 2 * 0.44808495f, initRect.bottom);
        PointF bottomCenter = ShapeGeometry.midpoint(bottomRight, bottomLeft);
        points[9] = bottomCenter;
        points[10] = new PointF(initRect.left + 1f * initRect.width() / 2 * 0.44808495f, initRect.bottom);
        // Point 11 pairs with point 10 as the controls of the last arc, which runs back into point
        // 0.
        points[11] = new PointF(initRect.left, initRect.bottom - 1f * initRect.height() / 2 * 0.44808495f);
        return points;
    }

    @Override
    public void drawOutline(Canvas canvas, ShapePainter painter) {
        painter.applyStroke();
        Path path = new Path();
        // Each quarter is stroked as its own path, and the path is reset between quarters, so the
        // ellipse is four separate strokes that share their end points.
        path.moveTo(points[0].x, points[0].y);
        path.cubicTo(points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[3].x, points[3].y);
        path.cubicTo(points[4].x, points[4].y, points[5].x, points[5].y, points[6].x, points[6].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[6].x, points[6].y);
        path.cubicTo(points[7].x, points[7].y, points[8].x, points[8].y, points[9].x, points[9].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[9].x, points[9].y);
        // This arc ends at points[0], which closes the ring.
        path.cubicTo(points[10].x, points[10].y, points[11].x, points[11].y, points[0].x, points[0].y);
        canvas.drawPath(path, painter.getPaint());

        // The dot uses the centre of whatever box getBoundingRect reports, not one of the twelve
        // points.
        RectF boundingRect = getBoundingRect();
        PointF centerPoint = new PointF(boundingRect.centerX(), boundingRect.centerY());
        drawCenterDot(canvas, painter, centerPoint);
    }
}
