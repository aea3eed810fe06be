/*
 * Outlines an ellipse inscribed in the given rectangle using twelve points: the four edge
 * midpoints at indices 0, 3, 6 and 9, plus two control points between each neighbouring pair.
 * drawShape strokes four cubic curves going from left to top to right to bottom and back to left.
 * It then marks the box centre with a small filled dot. drawHandles and hitVertex are both
 * overridden to do nothing, so this shape exposes no draggable vertices of its own.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class EllipseShape extends Shape {

    public EllipseShape(Rect bounds) {
        super(bounds);
    }

    private void drawHandle(Canvas canvas, ShapePaints paints, PointF handle) {
        paints.setHandlePaint();
        canvas.drawCircle(handle.x, handle.y, 5.0f, paints.getPaint());
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[12];
        PointF topLeft = new PointF(bounds.left, bounds.top);
        PointF topRight = new PointF(bounds.right, bounds.top);
        PointF bottomRight = new PointF(bounds.right, bounds.bottom);
        PointF bottomLeft = new PointF(bounds.left, bounds.bottom);

        // edge midpoints plus the cubic Bezier control points between them
        vertices[0] = GeometryUtils.midpoint(topLeft, bottomLeft);
        // Each control point sits on a box edge, offset from the nearest corner by half the width
        // or height times 0.44808495. For bounds (0,0,200,100) this gives (0, 22.4) here and
        // (44.8, 0) for the next point.
        vertices[1] = new PointF(bounds.left, bounds.top + bounds.height() * 1.0f / 2 * 0.44808495f);
        vertices[2] = new PointF(bounds.left + bounds.width() * 1.0f / 2 * 0.44808495f, bounds.top);
        vertices[3] = GeometryUtils.midpoint(topLeft, topRight);
        vertices[4] = new PointF(bounds.right - bounds.width() * 1.0f / 2 * 0.44808495f, bounds.top);
        vertices[5] = new PointF(bounds.right, bounds.top + bounds.height() * 1.0f / 2 * 0.44808495f);
        vertices[6] = GeometryUtils.midpoint(topRight, bottomRight);
        vertices[7] = new PointF(bounds.right, bounds.bottom - bounds.height() * 1.0f / 2 * 0.44808495f);
        vertices[8] = new PointF(bounds.right - bounds.width() * 1.0f / 2 * 0.44808495f, bounds.bottom);
        vertices[9] = GeometryUtils.midpoint(bottomRight, bottomLeft);
        vertices[10] = new PointF(bounds.left + bounds.width() * 1.0f / 2 * 0.44808495f, bounds.bottom);
        vertices[11] = new PointF(bounds.left, bounds.bottom - bounds.height() * 1.0f / 2 * 0.44808495f);
        return vertices;
    }

    @Override
    public void drawShape(Canvas canvas, ShapePaints paints) {
        paints.setOutlinePaint();
        Path p = new Path();
        p.moveTo(vertices[0].x, vertices[0].y);
        p.cubicTo(vertices[1].x, vertices[1].y,
                vertices[2].x, vertices[2].y,
                vertices[3].x, vertices[3].y);
        canvas.drawPath(p, paints.getPaint());

        // Each quarter is drawn as its own path after reset, so the four strokes are separate
        // drawPath calls rather than one closed contour.
        p.reset();
        p.moveTo(vertices[3].x, vertices[3].y);
        p.cubicTo(vertices[4].x, vertices[4].y,
                vertices[5].x, vertices[5].y,
                vertices[6].x, vertices[6].y);
        canvas.drawPath(p, paints.getPaint());

        p.reset();
        p.moveTo(vertices[6].x, vertices[6].y);
        p.cubicTo(vertices[7].x, vertices[7].y,
                vertices[8].x, vertices[8].y,
                vertices[9].x, vertices[9].y);
        canvas.drawPath(p, paints.getPaint());

        p.reset();
        p.moveTo(vertices[9].x, vertices[9].y);
        p.cubicTo(vertices[10].x, vertices[10].y,
                vertices[11].x, vertices[11].y,
                vertices[0].x, vertices[0].y);
        canvas.drawPath(p, paints.getPaint());

        // The dot is placed at the centre of getBounds rather than at a vertex, with a fixed
        // radius of 5 canvas units.
        RectF bounds = getBounds();
        drawHandle(canvas, paints, new PointF(bounds.centerX(), bounds.centerY()));
    }

    @Override
    protected void drawHandles(Canvas canvas, ShapePaints paints) {

    }

    @Override
    protected boolean hitVertex(float currentX, float currentY) {
        return false;
    }
}
