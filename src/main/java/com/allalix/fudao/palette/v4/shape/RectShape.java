/*
 * Draws a pair of crossed axes: a vertical line between the top and bottom side midpoints with an
 * arrowhead at the top, and a horizontal line between the left and right midpoints with an
 * arrowhead at the right. Points 0–3 are the draggable line ends. Points 4–7 are arrow tips that
 * movePoint and onScaled rebuild from points 1 and 2, so the heads stay attached. A press on a
 * line end also cancels any fixed rotation, turning all points and corners back about the bounding
 * centre.
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class RectShape extends Shape {
    public RectShape(Rect initRect) {
        super(initRect);
    }

    @Override
    protected void drawHandles(Canvas canvas, ShapePainter painter) {
        // Only the four line ends get handles; the arrow tips are never drawn as handles.
        int len = 4;
        for (int i = 0; i < len; i++) {
            PointF p = points[i];
            drawPointHandle(canvas, painter, p);
        }
    }

    @Override
    protected void movePoint(PointF point, float nx, float ny, int id) {
        // Each end moves along one axis only, so both lines stay straight; the left and bottom
        // ends ignore the other coordinate.
        if (id == 0) {
            point.x = nx;
        } else if (id == 1) {
            point.y = ny;
            // The top arrow tips follow the top end in y only, keeping the 10 px drop below it,
            // and their x is left as it was.
            points[4].y = point.y + 10;
            points[5].y = point.y + 10;
        } else if (id == 2) {
            point.x = nx;
            // In the same way, the right arrow tips follow the right end in x and stay 10 px
            // behind it.
            points[6].x = point.x - 10;
            points[7].x = point.x - 10;
        } else if (id == 3) {
            point.y = ny;
        }
    }

    @Override
    protected void onScaled(PointF[] points) {
        // New PointF objects replace the tips, using the same offsets as createInitialPoints but
        // measured from the scaled points 1 and 2.
        points[4] = new PointF(points[1].x - 10, points[1].y + 10);
        points[5] = new PointF(points[1].x + 10, points[1].y + 10);
        points[6] = new PointF(points[2].x - 10, points[2].y - 10);
        points[7] = new PointF(points[2].x - 10, points[2].y + 10);
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        /**
         * 0、1、2、3 分别为左、上、右、下边的中点；4、5 为点1处的两个箭头端点，
         * 6、7 为点2处的两个箭头端点
         */
        PointF[] points = new PointF[8];
        //左上、右上、右下、左下
        PointF topLeft = new PointF(initRect.left, initRect.top);
        PointF topRight = new PointF(initRect.right, initRect.top);
        PointF bottomRight = new PointF(initRect.right, initRect.bottom);
        PointF bottomLeft = new PointF(initRect.left, initRect.bottom);
        PointF leftCenter = ShapeGeometry.midpoint(topLeft, bottomLeft);
        PointF topCenter = ShapeGeometry.midpoint(topLeft, topRight);
        PointF rightCenter = ShapeGeometry.midpoint(topRight, bottomRight);
        PointF bottomCenter = ShapeGeometry.midpoint(bottomRight, bottomLeft);
        points[0] = leftCenter;
        points[1] = topCenter;
        points[2] = rightCenter;
        points[3] = bottomCenter;
        // For initRect 0,0,200,100, point 1 is (100,0), so tips 4 and 5 are (90,10) and (110,10);
        // point 2 is (200,50), so tips 6 and 7 are (190,40) and (190,60).
        points[4] = new PointF(points[1].x - 10, points[1].y + 10);
        points[5] = new PointF(points[1].x + 10, points[1].y + 10);
        points[6] = new PointF(points[2].x - 10, points[2].y - 10);
        points[7] = new PointF(points[2].x - 10, points[2].y + 10);
        return points;
    }

    @Override
    public void drawOutline(Canvas canvas, ShapePainter painter) {
        painter.applyStroke();
        Path path = new Path();
        // The strokes go in this order: the vertical axis, its two head strokes, the horizontal
        // axis, then its two head strokes, each as a separate path.
        path.moveTo(points[1].x, points[1].y);
        path.lineTo(points[3].x, points[3].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[1].x, points[1].y);
        path.lineTo(points[4].x, points[4].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[1].x, points[1].y);
        path.lineTo(points[5].x, points[5].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[0].x, points[0].y);
        path.lineTo(points[2].x, points[2].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[2].x, points[2].y);
        path.lineTo(points[6].x, points[6].y);
        canvas.drawPath(path, painter.getPaint());
        path.reset();

        path.moveTo(points[2].x, points[2].y);
        path.lineTo(points[7].x, points[7].y);
        canvas.drawPath(path, painter.getPaint());
    }

    @Override
    protected boolean hitPoint(float x, float y) {
        boolean hit = false;
        //只检测四个边中点
        for (int i = 0; i < 4; i++) {
            PointF point = points[i];
            // The first end inside the 30 px square wins, checked in the order left, top, right,
            // bottom, and its index is kept for the drag.
            if (ShapeGeometry.isPointInSquare(x, y, point, 30)) {
                touchedIndex = i;
                hit = true;
                break;
            }
        }
        if (hit) {
            // With no fixed rotation there is nothing to turn back.
            if (fixRotation != 0) {
                // The box is refreshed first because updateRotation rotates about its centre.
                boundingRect = getBoundingRect();
                updateRotation();
            }
        }
        return hit;
    }

    /**
     * Turns points and corners back by fixRotation about the bounding centre. Both rotation
     * fields are cleared only if both matrix applications succeed. clone copies the arrays only;
     * the PointF objects are shared.
     */
    private void updateRotation() {
        matrix.reset();
        // For a fixRotation of 30, everything turns by -30 degrees about the box centre.
        matrix.postRotate(-fixRotation, boundingRect.centerX(), boundingRect.centerY());
        PointF[] newPoints = points.clone();
        PointF[] newCorners = corners.clone();
        // Because && short-circuits, the corners are not processed at all when applying the matrix
        // to the points fails.
        if (applyMatrix(matrix, newPoints) && applyMatrix(matrix, newCorners)) {
            assignPoints(points, newPoints);
            assignPoints(corners, newCorners);
            fixRotation = 0;
            rotation = 0;
        }
    }
}
