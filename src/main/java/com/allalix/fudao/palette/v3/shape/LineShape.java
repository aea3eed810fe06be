/*
 * Models a straight segment between two points, starting level across the vertical middle of the
 * given bounds. A press tests for one of three handle areas or the line body and records a numeric
 * drag mode, which the base class's move handling then acts on; vertex hits are disabled. Bounds
 * are padded by one unit above and below so that a level line never has zero height.
 */
package com.allalix.fudao.palette.v3.shape;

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
    PointF[] createVertices(Rect bounds) {
        return new PointF[] {
                new PointF(bounds.left, bounds.top + 1f / 2 * bounds.height()),
                new PointF(bounds.right, bounds.top + 1f / 2 * bounds.height())
        };
    }

    @Override
    public RectF getBounds() {
        RectF bounds = super.getBounds();
        // Without this padding a horizontal line would have an empty RectF. ShapeContainer would
        // then leave it out of RectF.union and see zero area when picking the smallest touched
        // shape.
        bounds.top -= 1;
        bounds.bottom += 1;
        return bounds;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        // Records the touch point and clears dragMode before any test, so a press that hits
        // nothing leaves dragMode at 0.
        lastX = touchX;
        lastY = touchY;
        dragMode = 0;

        if (hitVertex(touchX, touchY)) {
            idle = false;
            return true;
        }

        // Tests run in this order and the first match wins: top-right area gives 2, bottom-left 3,
        // right edge 4, body 6. Only the right-edge case snapshots originBounds.
        if (isTouchTopRight(touchX, touchY)) {
            dragMode = 2;
            return true;
        }
        if (isTouchBottomLeft(touchX, touchY)) {
            dragMode = 3;
            return true;
        }
        if (isTouchRightEdge(touchX, touchY)) {
            dragMode = 4;
            originBounds = getBounds();
            return true;
        }
        if (isInsideShape(touchX, touchY)) {
            dragMode = 6;
            return true;
        }

        return false;
    }

    @Override
    protected boolean hitVertex(float touchX, float touchY) {
        return false;
    }

    @Override
    public void drawHandles(Canvas canvas, int handleSize, ShapePaint shapePaint,
                            Bitmap cornerBitmap, Bitmap edgeBitmap, Bitmap rotateBitmap,
                            Bitmap deleteBitmap, Bitmap moveBitmap) {
        // Draws a thin outline, then hands the edge, rotate and delete bitmaps to the top-right,
        // bottom-left and right-edge handles; the corner and move bitmaps are not used here.
        shapePaint.setThinStroke();
        canvas.drawPath(getOutline(), shapePaint.getPaint());

        drawTopRightHandle(canvas, shapePaint, handleSize, edgeBitmap);
        drawBottomLeftHandle(canvas, shapePaint, handleSize, rotateBitmap);
        drawRightEdgeHandle(canvas, shapePaint, handleSize, deleteBitmap);
    }

    @Override
    protected void drawVertices(Canvas canvas, ShapePaint shapePaint) {

    }


}
