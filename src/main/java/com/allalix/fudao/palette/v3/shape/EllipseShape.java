/*
 * Draws an ellipse filling the given bounds as four cubic Bezier quarters and marks its centre
 * with a small filled dot. The twelve stored points go around the bounds from the left side over
 * the top, right and bottom. Every third point is an on-curve end, and the two between each pair
 * of ends are control points. No vertex markers are drawn and hitVertex never reports a hit, so no
 * single point can be picked or dragged.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 椭圆
 */
public class EllipseShape extends Shape {

    public EllipseShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] v = new PointF[12];
        PointF topLeft = new PointF(bounds.left, bounds.top);
        PointF topRight = new PointF(bounds.right, bounds.top);
        PointF bottomRight = new PointF(bounds.right, bounds.bottom);
        PointF bottomLeft = new PointF(bounds.left, bounds.bottom);

        // Each control point sits h times half the side length from a corner, along that side. For
        // 200 by 100 bounds, v[2] is 100 * h (about 44.8) right of the left edge, and v[1] is 50 *
        // h (about 22.4) below the top.
        float h = 0.44808495f;

        v[0] = ShapeUtils.midPoint(topLeft, bottomLeft);
        v[1] = new PointF(bounds.left, bounds.top + bounds.height() * 1f / 2 * h);
        v[2] = new PointF(bounds.left + bounds.width() * 1f / 2 * h, bounds.top);
        v[3] = ShapeUtils.midPoint(topLeft, topRight);
        v[4] = new PointF(bounds.right - bounds.width() * 1f / 2 * h, bounds.top);
        v[5] = new PointF(bounds.right, bounds.top + bounds.height() * 1f / 2 * h);
        v[6] = ShapeUtils.midPoint(topRight, bottomRight);
        v[7] = new PointF(bounds.right, bounds.bottom - bounds.height() * 1f / 2 * h);
        v[8] = new PointF(bounds.right - bounds.width() * 1f / 2 * h, bounds.bottom);
        v[9] = ShapeUtils.midPoint(bottomRight, bottomLeft);
        v[10] = new PointF(bounds.left + bounds.width() * 1f / 2 * h, bounds.bottom);
        v[11] = new PointF(bounds.left, bounds.bottom - bounds.height() * 1f / 2 * h);

        return v;
    }

    @Override
    public void drawBody(Canvas canvas, ShapePaint shapePaint) {
        shapePaint.setThickStroke();
        Path path = new Path();

        // Each quarter is a separate path, reset and stroked on its own: 0 to 3 through controls 1
        // and 2, then 3 to 6, then 6 to 9, then 9 back to 0, which closes the outline.
        path.moveTo(vertices[0].x, vertices[0].y);
        path.cubicTo(vertices[1].x, vertices[1].y, vertices[2].x, vertices[2].y, vertices[3].x, vertices[3].y);
        canvas.drawPath(path, shapePaint.getPaint());

        path.reset();
        path.moveTo(vertices[3].x, vertices[3].y);
        path.cubicTo(vertices[4].x, vertices[4].y, vertices[5].x, vertices[5].y, vertices[6].x, vertices[6].y);
        canvas.drawPath(path, shapePaint.getPaint());

        path.reset();
        path.moveTo(vertices[6].x, vertices[6].y);
        path.cubicTo(vertices[7].x, vertices[7].y, vertices[8].x, vertices[8].y, vertices[9].x, vertices[9].y);
        canvas.drawPath(path, shapePaint.getPaint());

        path.reset();
        path.moveTo(vertices[9].x, vertices[9].y);
        path.cubicTo(vertices[10].x, vertices[10].y, vertices[11].x, vertices[11].y, vertices[0].x, vertices[0].y);
        canvas.drawPath(path, shapePaint.getPaint());

        // The centre dot is placed from getBounds rather than from the points, so it follows
        // whatever bounds the base class reports.
        RectF bounds = getBounds();
        PointF center = new PointF(bounds.centerX(), bounds.centerY());
        drawHandle(canvas, shapePaint, center);
    }

    private void drawHandle(Canvas canvas, ShapePaint shapePaint, PointF center) {
        // Leaves the shared paint in fill mode, so the next drawer must select its own style
        // first.
        shapePaint.setHandleFill();
        canvas.drawCircle(center.x, center.y, 5f, shapePaint.getPaint());
    }

    /**
     * Draws no vertex markers; together with hitVertex returning false, no point is ever active.
     */
    @Override
    protected void drawVertices(Canvas canvas, ShapePaint shapePaint) {

    }

    @Override
    protected boolean hitVertex(float touchX, float touchY) {
        return false;
    }
}
