/*
 * A straight segment between two points that never shows point handles and never reports a point
 * hit. Each press goes through onDown, which tries the icon zones and then the body in a fixed
 * order and returns whether the line takes the press; ShapeContainer uses that result to pick
 * which shape to select. When the line is selected, drawAll draws an outline plus delete, scale
 * and move icons. The bounding box is padded vertically so a level line still has height.
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public class LineShape extends Shape {
    public LineShape(Rect initRect) {
        super(initRect);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean canHandleEvent = true;
        lastX = x;
        lastY = y;
        // Each press starts from mode 0, and the first zone test that matches sets the mode, so
        // where zones overlap the earlier test wins.
        actionMode = 0;

        if (hitPoint(x, y)) {
            idle = false;
        } else if (hitTopRight(x, y)) {
            actionMode = 2;
        } else if (hitBottomLeft(x, y)) {
            actionMode = 3;
        } else if (hitRightEdge(x, y)) {
            actionMode = 4;
            // This is the only branch that refreshes the cached box, so in mode 4 the box reflects
            // the line as it was at press time.
            boundingRect = getBoundingRect();
        } else if (isInsideShape(x, y)) {
            actionMode = 6;
        } else {
            // A false result tells ShapeContainer.findShapeAt that this line is not under the
            // finger.
            canHandleEvent = false;
        }

        return canHandleEvent;
    }

    @Override
    public RectF getBoundingRect() {
        RectF rect = super.getBoundingRect();
        //上下各扩展一像素
        rect.top -= 1;
        // Padding by one pixel each way keeps the box at least 2 px tall even when both points
        // share a y, so getContentRect's isEmpty check and findShapeAt's area comparison never see
        // zero height.
        rect.bottom += 1;
        return rect;
    }

    @Override
    public void drawAll(Canvas canvas, int halfBitmapWidth, ShapePainter painter,
                        Bitmap rotateBitmap, Bitmap deleteBitmap, Bitmap scaleBitmap, Bitmap moveBitmap,
                        Bitmap editBitmap) {

        // The outline is drawn before the icons so the icons sit on top; a line gets only the
        // delete, scale and move icons.
        painter.applySelectStroke();

        Path path = buildOutlinePath();
        canvas.drawPath(path, painter.getPaint());

        drawTopRightIcon(canvas, painter, halfBitmapWidth, deleteBitmap);
        drawBottomLeftIcon(canvas, painter, halfBitmapWidth, scaleBitmap);
        drawRightIcon(canvas, painter, halfBitmapWidth, moveBitmap);

    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        PointF[] points = new PointF[2];
        //左、右
        PointF leftPoint = new PointF(initRect.left, initRect.top + 1f * initRect.height() / 2);
        // Both ends lie on the rect's vertical middle: a rect 0,0,200,40 gives (0,20) to (200,20).
        PointF rightPoint = new PointF(initRect.right, initRect.top + 1f * initRect.height() / 2);
        points[0] = leftPoint;
        points[1] = rightPoint;
        return points;
    }

    /**
     * 直线不绘制操作点
     */
    @Override
    protected void drawHandles(Canvas canvas, ShapePainter painter) {

    }

    //点击不会选中点
    @Override
    protected boolean hitPoint(float x, float y) {
        // With no point ever hit, a press on a line is handled only by the icon and body tests
        // that follow in onDown.
        boolean hit = false;
        return hit;
    }
}
