/*
 * A polyline with color, stroke width, closed and visible flags, and a bounds rectangle stored
 * apart from its points. computeBounds derives a box from the points, while getBounds only returns
 * what setBounds stored, so the two can differ until the caller stores the computed box.
 * addToPathOffset appends the points to an android Path as connected line segments.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Arrays;

public class PolylineShape extends ShapeBase {

    private int color;
    private boolean closed;
    private Rect bounds;
    private boolean visible = true;
    private PointF[] points;
    private float strokeWidth;

    public PolylineShape() {
        // Passes a fresh FloatPoint to ShapeBase as the size.
        super(new FloatPoint());
    }


    /**
     * Returns null with no points, otherwise the box around every point with coordinates truncated
     * toward zero, so (1.7, 2.2) and (5.9, -0.5) give Rect(1, 0, 5, 2).
     */
    public Rect computeBounds() {
        if (getPointCount() == 0) {
            return null;
        }
        float minx = points[0].x;
        float maxx = points[0].x;
        float miny = points[0].y;
        float maxy = points[0].y;
        for (int i = 1; i < getPointCount(); i++) {
            minx = Math.min(minx, points[i].x);
            maxx = Math.max(maxx, points[i].x);
            miny = Math.min(miny, points[i].y);
            maxy = Math.max(maxy, points[i].y);
        }
        return new Rect((int) minx, (int) miny, (int) maxx, (int) maxy);
    }

    public void addToPath(Path path) {
        addToPathOffset(path, 0, 0);
    }

    public void addToPathOffset(Path path, int dx, int dy) {
        // A single point has no segment, so fewer than two add nothing to the path.
        if (getPointCount() < 2) {
            return;
        }
        // Starts a new contour at the first point, then draws one line to each later point, each
        // point shifted by dx and dy.
        path.moveTo(points[0].x + dx, points[0].y + dy);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x + dx, points[i].y + dy);
        }
    }

    public int getColor() {
        return color;
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getPointCount() {
        return points == null ? 0 : points.length;
    }

    public PointF[] getPoints() {
        return points;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Moves each stored point in place; setPoints stores the caller's array, so the caller sees
     * the change, and bounds is not updated.
     */
    public void offsetPoints(int dx, int dy) {
        for (int i = 0; i < getPointCount(); i++) {
            points[i].offset(dx, dy);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPoints(PointF[] points) {
        this.points = points;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * The output is labelled DrawLines and lists only color and points.
     */
    public String toString() {
        return "DrawLines{" +
                ", color=" + color +
                ", points=" + Arrays.toString(points) +
                '}';
    }
}
