/*
 * Models a straight horizontal segment whose two endpoints lie at the vertical middle of the
 * creation rectangle. A press picks an action by testing, in order, the top-right, bottom-left,
 * right-edge and inside areas. drawSelected draws handle bitmaps at three of those places: edge,
 * rotate and delete. getBounds is padded vertically so that a flat base box still gets height 2.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public class LineShape extends Shape {

    public LineShape(Rect bounds) {
        super(bounds);
    }

    @Override
    public RectF getBounds() {
        // Pads one unit above and below. ShapeContainer ranks touched shapes by box area, and a
        // flat box would otherwise score zero.
        RectF linearBounds = super.getBounds();
        linearBounds.top -= 1;
        linearBounds.bottom += 1;
        return linearBounds;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        lastX = currentX;
        lastY = currentY;
        // touchMode is cleared first so that a miss leaves it at 0. hitVertex is always false
        // here, so the handle tests below decide the action.
        touchMode = 0;
        if (hitVertex(currentX, currentY)) {
            idle = false;
            return true;
        }

        boolean isTouched = true;
        if (hitTopRight(currentX, currentY)) {
            touchMode = 2;
        } else if (hitBottomLeft(currentX, currentY)) {
            touchMode = 3;
        } else if (hitRightEdge(currentX, currentY)) {
            touchMode = 4;
            // A right-edge drag keeps a snapshot of the current padded box in shapeBounds.
            shapeBounds = getBounds();
        } else if (hitInside(currentX, currentY)) {
            touchMode = 6;
        } else {
            isTouched = false;
        }
        return isTouched;
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[2];
        vertices[0] = new PointF(bounds.left, bounds.top + bounds.height() * 1.0f / 2);
        vertices[1] = new PointF(bounds.right, bounds.top + bounds.height() * 1.0f / 2);
        return vertices;
    }

    @Override
    public void drawSelected(Canvas canvas, int innerOuter, ShapePaints paints,
                             Bitmap cornerHandle, Bitmap edgeHandle, Bitmap rotateHandle, Bitmap delHandle, Bitmap moveHandle) {
        paints.setStrokePaint();
        canvas.drawPath(getOutlinePath(), paints.getPaint());
        drawRightEdgeHandle(canvas, paints, innerOuter, edgeHandle);
        drawBottomLeftHandle(canvas, paints, innerOuter, rotateHandle);
        drawTopRightHandle(canvas, paints, innerOuter, delHandle);
    }

    @Override
    protected void drawHandles(Canvas canvas, ShapePaints paints) {

    }

    @Override
    protected boolean hitVertex(float currentX, float currentY) {
        return false;
    }
}
