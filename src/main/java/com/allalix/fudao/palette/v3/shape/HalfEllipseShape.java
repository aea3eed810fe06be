/*
 * Draws the upper half of an ellipse inside the given bounds, closed by a straight base line, with
 * a dot on that base. Points 0 to 6 are laid out exactly like the first seven points of
 * EllipseShape. They give two cubic quarters running from the left end over the top to the right
 * end. Point 7 is derived from points 0 and 6, and as in EllipseShape no vertices are drawn or
 * hit.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 半椭圆
 */
public class HalfEllipseShape extends Shape {

    public HalfEllipseShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] v = new PointF[8];
        PointF topLeft = new PointF(bounds.left, bounds.top);
        PointF topRight = new PointF(bounds.right, bounds.top);
        PointF bottomRight = new PointF(bounds.right, bounds.bottom);
        PointF bottomLeft = new PointF(bounds.left, bounds.bottom);

        float h = 0.44808495f;

        v[0] = ShapeUtils.midPoint(topLeft, bottomLeft);
        v[1] = new PointF(bounds.left, bounds.top + bounds.height() * 1f / 2 * h);
        v[2] = new PointF(bounds.left + bounds.width() * 1f / 2 * h, bounds.top);
        v[3] = ShapeUtils.midPoint(topLeft, topRight);
        v[4] = new PointF(bounds.right - bounds.width() * 1f / 2 * h, bounds.top);
        v[5] = new PointF(bounds.right, bounds.top + bounds.height() * 1f / 2 * h);
        v[6] = ShapeUtils.midPoint(topRight, bottomRight);
        // Point 7 is computed from the two base ends, not from the bounds, and is used both as the
        // join of the base line and as the dot position.
        v[7] = ShapeUtils.midPoint(v[0], v[6]);

        return v;
    }

    @Override
    public void drawBody(Canvas canvas, ShapePaint shapePaint) {
        shapePaint.setThickStroke();
        Path path = new Path();

        path.moveTo(vertices[0].x, vertices[0].y);
        path.cubicTo(vertices[1].x, vertices[1].y, vertices[2].x, vertices[2].y, vertices[3].x, vertices[3].y);
        canvas.drawPath(path, shapePaint.getPaint());

        path.reset();
        path.moveTo(vertices[3].x, vertices[3].y);
        path.cubicTo(vertices[4].x, vertices[4].y, vertices[5].x, vertices[5].y, vertices[6].x, vertices[6].y);
        canvas.drawPath(path, shapePaint.getPaint());

        path.reset();
        // The base goes from 6 to 7 and then from 7 to 0 in a single path.
        path.moveTo(vertices[6].x, vertices[6].y);
        path.lineTo(vertices[7].x, vertices[7].y);
        path.lineTo(vertices[0].x, vertices[0].y);
        canvas.drawPath(path, shapePaint.getPaint());

        drawHandle(canvas, shapePaint, vertices[7]);
    }

    /**
     * Leaves the shared paint in fill mode, so the next drawer must select its own style first.
     */
    private void drawHandle(Canvas canvas, ShapePaint shapePaint, PointF center) {
        shapePaint.setHandleFill();
        canvas.drawCircle(center.x, center.y, 5f, shapePaint.getPaint());
    }

    @Override
    protected void drawVertices(Canvas canvas, ShapePaint shapePaint) {

    }

    @Override
    protected boolean hitVertex(float touchX, float touchY) {
        return false;
    }
}
