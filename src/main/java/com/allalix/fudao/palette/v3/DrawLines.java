/*
 * A polyline shape: an array of points with color, stroke width, fill and visibility flags, which
 * can be measured, moved and added to an android Path. The size handed to the parent is a fresh
 * FloatPoint, so the inherited size has nothing to do with the points. Bounds stored with
 * setBounds are kept apart from computeBounds, which derives a box from the current points.
 */
package com.allalix.fudao.palette.v3;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Arrays;

public class DrawLines extends SizedShape {
    private Rect bounds;
    private int color;
    private boolean filled;
    private PointF[] points;
    private float strokeWidth;
    private boolean visible;

    public DrawLines() {
        super(new FloatPoint());
        // New shapes start visible. Color, width and fill keep their Java defaults until set.
        this.visible = true;
    }

    /**
     * Scans every point for the minimum and maximum on each axis. Each float is truncated toward
     * zero, so points (3.7, 5) and (10.2, 1) give Rect(3, 1, 10, 5). Returns null when the array
     * is null or empty.
     */
    public Rect computeBounds() {
        if (getPointCount() == 0) {
            return null;
        }
        PointF[] pointFArr = this.points;
        float minX = pointFArr[0].x;
        float maxX = pointFArr[0].x;
        float minY = pointFArr[0].y;
        float maxY = pointFArr[0].y;
        for (int k = 1; k < getPointCount(); k++) {
            minX = Math.min(minX, this.points[k].x);
            maxX = Math.max(maxX, this.points[k].x);
            minY = Math.min(minY, this.points[k].y);
            maxY = Math.max(maxY, this.points[k].y);
        }
        return new Rect((int) minX, (int) minY, (int) maxX, (int) maxY);
    }

    public void appendToPath(Path path) {
        appendToPathWithOffset(path, 0, 0);
    }

    /**
     * With fewer than two points nothing is added. Otherwise the path moves to the first point and
     * draws a straight segment to each later point, every one shifted by the offset.
     */
    public void appendToPathWithOffset(Path path, int offsetX, int offsetY) {
        if (getPointCount() < 2) {
            return;
        }
        path.moveTo(this.points[0].x + offsetX, this.points[0].y + offsetY);
        for (int i = 1; i < this.points.length; i++) {
            path.lineTo(this.points[i].x + offsetX, this.points[i].y + offsetY);
        }
    }

    public int getColor() {
        return this.color;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    /**
     * A null array counts as empty, so the other methods can be called before setPoints.
     */
    public int getPointCount() {
        PointF[] pointFArr = this.points;
        if (pointFArr == null) {
            return 0;
        }
        return pointFArr.length;
    }

    public PointF[] getPoints() {
        return this.points;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public boolean isFilled() {
        return this.filled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Moves the point objects in place, so anyone else holding the same array sees the shift. The
     * stored bounds are not updated.
     */
    public void translate(int dx, int dy) {
        for (int i = 0; i < getPointCount(); i++) {
            this.points[i].offset(dx, dy);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Keeps the array reference itself, so later changes to the caller's array or its points
     * change this shape.
     */
    public void setPoints(PointF[] points) {
        this.points = points;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public String toString() {
        return "DrawLines{, color=" + this.color + ", points=" + Arrays.toString(this.points) + '}';
    }
}
