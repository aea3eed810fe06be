/*
 * Draws a pair of crossing axes with arrowheads on the top and right ends, built from eight points
 * inside the given bounds. Points 0 to 3 are the axis ends, and they are the only points drawn as
 * vertices, hit-tested or dragged. Points 4 to 7 are arrowhead tips, rebuilt from points 1 and 2
 * whenever those move. When a vertex is hit while the shape is rotated, the rotation is first
 * folded into the stored points.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 坐标轴
 */
public class CornerShape extends Shape {

    public CornerShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        // Index order matters because drawBody, moveVertex and onVerticesChanged read this array
        // directly. Point 0 comes from the left corners, 1 from the top corners, 2 from the right
        // corners and 3 from the bottom corners. Points 4 and 5 are the top arrow and 6 and 7 the
        // right arrow.
        PointF[] vertices = new PointF[8];

        PointF topLeft = new PointF(bounds.left, bounds.top);
        PointF topRight = new PointF(bounds.right, bounds.top);
        PointF bottomRight = new PointF(bounds.right, bounds.bottom);
        PointF bottomLeft = new PointF(bounds.left, bounds.bottom);

        vertices[0] = ShapeUtils.midPoint(topLeft, bottomLeft);
        vertices[1] = ShapeUtils.midPoint(topLeft, topRight);
        vertices[2] = ShapeUtils.midPoint(topRight, bottomRight);
        vertices[3] = ShapeUtils.midPoint(bottomRight, bottomLeft);
        // Arrow tips sit 10 units back from their axis end. For a top end at (100, 20) the tips
        // are (90, 30) and (110, 30). For a right end at (200, 80) they are (190, 70) and (190,
        // 90).
        vertices[4] = new PointF(vertices[1].x - 10, vertices[1].y + 10);
        vertices[5] = new PointF(vertices[1].x + 10, vertices[1].y + 10);
        vertices[6] = new PointF(vertices[2].x - 10, vertices[2].y - 10);
        vertices[7] = new PointF(vertices[2].x - 10, vertices[2].y + 10);

        return vertices;
    }

    @Override
    protected void drawVertices(Canvas canvas, ShapePaint shapePaint) {
        // Only the four axis ends get vertex markers; the arrow tips are never drawn as vertices.
        for (int i = 0; i < 4; i++) {
            drawVertex(canvas, shapePaint, vertices[i]);
        }
    }

    @Override
    protected void moveVertex(PointF itemToMove, float touchX, float touchY, int index) {
        // Each end slides along a single screen axis: the left and right ends take only the touch
        // x, the top and bottom ends only the touch y. Moving the top or right end also shifts its
        // two arrow tips by the same 10-unit rule as createVertices, otherwise the arrowheads
        // would stay behind.
        if (index == 0) {
            itemToMove.x = touchX;
        } else if (index == 1) {
            itemToMove.y = touchY;
            vertices[4].y = touchY + 10;
            vertices[5].y = itemToMove.y + 10;
        } else if (index == 2) {
            itemToMove.x = touchX;
            vertices[6].x = touchX - 10;
            vertices[7].x = itemToMove.x - 10;
        } else if (index == 3) {
            itemToMove.y = touchY;
        }
    }

    @Override
    protected void onVerticesChanged(PointF[] handles) {
        // Rebuilds the four arrow tips from points 1 and 2 of the given array, with the same
        // offsets as createVertices, so the tips follow whatever moved those ends.
        handles[4] = new PointF(handles[1].x - 10, handles[1].y + 10);
        handles[5] = new PointF(handles[1].x + 10, handles[1].y + 10);
        handles[6] = new PointF(handles[2].x - 10, handles[2].y - 10);
        handles[7] = new PointF(handles[2].x - 10, handles[2].y + 10);
    }

    @Override
    protected boolean hitVertex(float touchX, float touchY) {
        boolean hit = false;
        for (int i = 0; i < 4; i++) {
            // Checks ends 0 to 3 in order with 30 as the tolerance argument and stops at the first
            // hit. Where two ends overlap, the lower index becomes activeVertex.
            if (ShapeUtils.isPointInRect(touchX, touchY, vertices[i], 30)) {
                this.activeVertex = i;
                hit = true;
                break;
            }
        }

        // Before a vertex drag on a rotated shape, originBounds is taken from the current bounds
        // and rotateShape folds the rotation into the points. With rotation already zero, this
        // step is skipped.
        if (hit && rotation != 0) {
            originBounds = getBounds();
            rotateShape();
        }
        return hit;
    }

    private void rotateShape() {
        matrix.reset();
        // Turns the copied points by minus the current rotation about the centre of originBounds;
        // for a rotation of 30 they are turned by -30 degrees.
        matrix.postRotate(-rotation, originBounds.centerX(), originBounds.centerY());

        PointF[] verticesToMap = vertices.clone();
        PointF[] handlesToMap = handles.clone();

        // Only when isMappingValid accepts both arrays are the mapped points copied back and both
        // rotation fields zeroed. Otherwise the copy-back and the reset are skipped.
        if (isMappingValid(matrix, verticesToMap) && isMappingValid(matrix, handlesToMap)) {
            assignPoints(this.vertices, verticesToMap);
            assignPoints(this.handles, handlesToMap);
            rotation = 0;
            totalRotation = 0;
        }
    }

    @Override
    public void drawBody(Canvas canvas, ShapePaint shapePaint) {
        shapePaint.setThickStroke();
        // All six strokes reuse one Path, reset before each, in the thick style: the vertical axis
        // from 1 to 3, two strokes from 1 to the top tips, the horizontal axis from 0 to 2, and
        // two strokes from 2 to the right tips.
        Path path = new Path();

        // 竖线
        path.moveTo(vertices[1].x, vertices[1].y);
        path.lineTo(vertices[3].x, vertices[3].y);
        canvas.drawPath(path, shapePaint.getPaint());

        // 竖线箭头
        path.reset();
        path.moveTo(vertices[1].x, vertices[1].y);
        path.lineTo(vertices[4].x, vertices[4].y);
        canvas.drawPath(path, shapePaint.getPaint());

        path.reset();
        path.moveTo(vertices[1].x, vertices[1].y);
        path.lineTo(vertices[5].x, vertices[5].y);
        canvas.drawPath(path, shapePaint.getPaint());

        // 横线
        path.reset();
        path.moveTo(vertices[0].x, vertices[0].y);
        path.lineTo(vertices[2].x, vertices[2].y);
        canvas.drawPath(path, shapePaint.getPaint());

        // 横线箭头
        path.reset();
        path.moveTo(vertices[2].x, vertices[2].y);
        path.lineTo(vertices[6].x, vertices[6].y);
        canvas.drawPath(path, shapePaint.getPaint());

        path.reset();
        path.moveTo(vertices[2].x, vertices[2].y);
        path.lineTo(vertices[7].x, vertices[7].y);
        canvas.drawPath(path, shapePaint.getPaint());
    }
}
