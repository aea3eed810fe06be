/*
 * Stores a polyline as an array of PointF, together with color, stroke width, visibility, a closed
 * flag and stored bounds. It turns the points into an android Path or a bounding Rect for drawing.
 * setPoints keeps the array it is given, so offsetPoints and any changes made by the caller act on
 * the same PointF objects.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Arrays;

public class DrawLine extends SizedShape {
    private boolean visible = true;
    private PointF[] points;
    private boolean closed;
    private int color;
    private float strokeWidth;
    private Rect bounds;

    public DrawLine() {
        super(new FloatPoint());
    }

    /**
     * Scans every point for the extremes and truncates them to ints. y grows downward, so the
     * smallest y becomes the top: points (3.7, 2) and (1, 8.9) give Rect(1, 2, 3, 8). Returns null
     * when there are no points, and the result is not written into bounds.
     */
    public Rect computeBounds() {
        if (getPointCount() == 0)
            return null;
        float mostLeft = points[0].x;
        float mostRight = points[0].x;
        float mostDown = points[0].y;
        float mostUp = points[0].y;
        for (int i = 1; i < getPointCount(); i++) {
            mostLeft = Math.min(mostLeft, points[i].x);
            mostRight = Math.max(mostRight, points[i].x);
            mostDown = Math.min(mostDown, points[i].y);
            mostUp = Math.max(mostUp, points[i].y);
        }
        return new Rect((int) mostLeft, (int) mostDown, (int) mostRight, (int) mostUp);
    }

    public void buildPath(Path recycled) {
        buildPathAt(recycled, 0, 0);
    }

    /**
     * Appends to recycled without resetting it and shifts every point by the offsets. Fewer than
     * two points add nothing, and the closed flag is not read here.
     */
    public void buildPathAt(Path recycled, int leftOffset, int topOffset) {
        if (getPointCount() < 2)
            return;
        recycled.moveTo(points[0].x + leftOffset, points[0].y + topOffset);
        for (int i = 1; i < points.length; i++) {
            recycled.lineTo(points[i].x + leftOffset, points[i].y + topOffset);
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
     * Moves the PointF objects in place and leaves bounds as it was.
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

    @Override
    public String toString() {
        return "DrawLines{" +
                ", color=" + color +
                ", points=" + Arrays.toString(points) +
                '}';
    }
}
