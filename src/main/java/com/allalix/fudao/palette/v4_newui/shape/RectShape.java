/*
 * Draws a vertical and a horizontal line crossing the bounds, each with a two-stroke arrowhead at
 * its top or right end, from eight points. Indices 0 to 3 are the left, top, right and bottom edge
 * midpoints. Indices 4 and 5 are the arrowhead ends below the top midpoint, and 6 and 7 are those
 * left of the right midpoint. Only the four midpoints can be grabbed, and moveVertex and
 * adjustCorners keep the arrowhead points 10 units from their tips. When a grab starts on a
 * rotated shape, the points are first rotated back so editing happens at rotation 0.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class RectShape extends Shape {

    public RectShape(Rect bounds) {
        super(bounds);
    }

    @Override
    protected void drawHandles(Canvas canvas, ShapePaints paints) {
        // Handles are painted only for the four midpoints, not for the arrowhead points.
        for (int ii = 0; ii < 4; ii++) {
            paintHandle(canvas, paints, vertices[ii]);
        }
    }

    @Override
    protected void moveVertex(PointF vertex, float targetX, float targetY, int index) {
        if (index == 0) {
            // left
            vertex.x = targetX;
        } else if (index == 1) {
            // top
            vertex.y = targetY;
            // Moving the top tip carries its arrowhead points vertically, keeping them 10 below
            // it; their x stays unchanged.
            vertices[4].y = vertex.y + 10.0f;
            vertices[5].y = vertex.y + 10.0f;
        } else if (index == 2) {
            // right
            vertex.x = targetX;
            // Likewise, the right tip carries its arrowhead points horizontally, keeping them 10
            // to its left.
            vertices[6].x = vertex.x - 10.0f;
            vertices[7].x = vertex.x - 10.0f;
        } else if (index == 3) {
            // bottom
            vertex.y = targetY;
        }
    }

    @Override
    protected void adjustCorners(PointF[] points) {
        // Rebuilds the arrowhead points from the tips with the same offsets that createVertices
        // uses, so the two methods must stay in step.
        points[4] = new PointF(points[1].x - 10.0f, points[1].y + 10.0f);
        points[5] = new PointF(points[1].x + 10.0f, points[1].y + 10.0f);
        points[6] = new PointF(points[2].x - 10.0f, points[2].y - 10.0f);
        points[7] = new PointF(points[2].x - 10.0f, points[2].y + 10.0f);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[8];

        PointF topLeft = new PointF(bounds.left, bounds.top);
        PointF topRight = new PointF(bounds.right, bounds.top);
        PointF bottomRight = new PointF(bounds.right, bounds.bottom);
        PointF bottomLeft = new PointF(bounds.left, bounds.bottom);
        vertices[0] = GeometryUtils.midpoint(topLeft, bottomLeft);
        vertices[1] = GeometryUtils.midpoint(topLeft, topRight);
        vertices[2] = GeometryUtils.midpoint(topRight, bottomRight);
        vertices[3] = GeometryUtils.midpoint(bottomRight, bottomLeft);

        // For a top tip at (50,0), the arrowhead points are (40,10) and (60,10).
        vertices[4] = new PointF(vertices[1].x - 10.0f, vertices[1].y + 10.0f);
        vertices[5] = new PointF(vertices[1].x + 10.0f, vertices[1].y + 10.0f);
        vertices[6] = new PointF(vertices[2].x - 10.0f, vertices[2].y - 10.0f);
        vertices[7] = new PointF(vertices[2].x - 10.0f, vertices[2].y + 10.0f);
        return vertices;
    }

    @Override
    public void drawShape(Canvas canvas, ShapePaints paints) {
        paints.setOutlinePaint();
        Path p = new Path();
        p.moveTo(vertices[1].x, vertices[1].y);
        p.lineTo(vertices[3].x, vertices[3].y);
        canvas.drawPath(p, paints.getPaint());

        p.reset();
        p.moveTo(vertices[1].x, vertices[1].y);
        p.lineTo(vertices[4].x, vertices[4].y);
        canvas.drawPath(p, paints.getPaint());

        p.reset();
        p.moveTo(vertices[1].x, vertices[1].y);
        p.lineTo(vertices[5].x, vertices[5].y);
        canvas.drawPath(p, paints.getPaint());

        p.reset();
        p.moveTo(vertices[0].x, vertices[0].y);
        p.lineTo(vertices[2].x, vertices[2].y);
        canvas.drawPath(p, paints.getPaint());

        p.reset();
        p.moveTo(vertices[2].x, vertices[2].y);
        p.lineTo(vertices[6].x, vertices[6].y);
        canvas.drawPath(p, paints.getPaint());


        p.reset();
        p.moveTo(vertices[2].x, vertices[2].y);
        p.lineTo(vertices[7].x, vertices[7].y);
        canvas.drawPath(p, paints.getPaint());
    }

    @Override
    protected boolean hitVertex(float currentX, float currentY) {
        boolean isScaleEnable = false;
        for (int ii = 0; ii < 4; ii++) {
            // The first midpoint that passes the square test wins, so when squares overlap the
            // lower index is selected. The arrowhead points are never tested.
            if (GeometryUtils.isInsideSquare(currentX, currentY, vertices[ii], 30)) {
                isScaleEnable = true;
                selectedVertex = ii;
                break;
            }
        }
        // A hit on a rotated shape snapshots the box and converts the points back to the unrotated
        // frame before the drag goes on.
        if (isScaleEnable && rotation != 0) {
            shapeBounds = getBounds();
            updateRotatedPoints();
        }
        return isScaleEnable;
    }

    private void updateRotatedPoints() {
        matrix.reset();
        matrix.postRotate(-rotation, shapeBounds.centerX(), shapeBounds.centerY());
        PointF[] rotatedVertices = vertices.clone();
        PointF[] rotatedCorners = corners.clone();
        // The transforms work on clones and assign back only if both succeed, which keeps vertices
        // and corners in the same frame. Rotation and angle are zeroed only in that case.
        if (tryApplyMatrix(matrix, rotatedVertices) && tryApplyMatrix(matrix, rotatedCorners)) {
            assignPoints(vertices, rotatedVertices);
            assignPoints(corners, rotatedCorners);
            rotation = 0;
            angle = 0;
        }
    }
}
