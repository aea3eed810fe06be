/*
 * Outlines a dome that fills the upper half of the bounds. Two cubic curves rise from the left
 * edge midpoint over the top midpoint and down to the right edge midpoint, and a straight base
 * returns through the box centre. It uses the same 0.44808495 control-point offset as EllipseShape
 * and marks the centre with a small dot. drawHandles and hitVertex are overridden to do nothing,
 * so the shape has no draggable vertices.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class TeardropShape extends Shape {

    public TeardropShape(Rect bounds) {
        super(bounds);
    }

    private void drawHandle(Canvas canvas, ShapePaints paints, PointF handle) {
        paints.setHandlePaint();
        canvas.drawCircle(handle.x, handle.y, 5.0f, paints.getPaint());
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[8];
        PointF topLeft = new PointF(bounds.left, bounds.top);
        PointF topRight = new PointF(bounds.right, bounds.top);
        PointF bottomRight = new PointF(bounds.right, bounds.bottom);

        // upper half as two cubic Bezier arcs, closed by lines through vertices[7]
        vertices[0] = GeometryUtils.midpoint(topLeft, new PointF(bounds.left, bounds.bottom));
        vertices[1] = new PointF(bounds.left, bounds.top + bounds.height() * 1.0f / 2 * 0.44808495f);
        vertices[2] = new PointF(bounds.left + bounds.width() * 1.0f / 2 * 0.44808495f, bounds.top);
        vertices[3] = GeometryUtils.midpoint(topLeft, topRight);
        vertices[4] = new PointF(bounds.right - bounds.width() * 1.0f / 2 * 0.44808495f, bounds.top);
        vertices[5] = new PointF(bounds.right, bounds.top + bounds.height() * 1.0f / 2 * 0.44808495f);
        vertices[6] = GeometryUtils.midpoint(topRight, bottomRight);
        // vertices[0], [6] and [7] share the same y, so the closing lines form one straight base.
        // For bounds (0,0,200,100) they are (0,50), (200,50) and (100,50).
        vertices[7] = GeometryUtils.midpoint(vertices[0], vertices[6]);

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

        p.reset();
        p.moveTo(vertices[3].x, vertices[3].y);
        p.cubicTo(vertices[4].x, vertices[4].y,
                vertices[5].x, vertices[5].y,
                vertices[6].x, vertices[6].y);
        canvas.drawPath(p, paints.getPaint());

        p.reset();
        // The base is stroked as one path with two segments that meet at the centre point.
        p.moveTo(vertices[6].x, vertices[6].y);
        p.lineTo(vertices[7].x, vertices[7].y);
        p.lineTo(vertices[0].x, vertices[0].y);
        canvas.drawPath(p, paints.getPaint());

        // The dot sits on vertices[7], the box centre, with a radius of 5.
        drawHandle(canvas, paints, vertices[7]);
    }

    @Override
    protected void drawHandles(Canvas canvas, ShapePaints paints) {

    }

    @Override
    protected boolean hitVertex(float currentX, float currentY) {
        return false;
    }
}
