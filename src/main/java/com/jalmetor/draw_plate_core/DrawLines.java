/*
 * A mutable stroke: a colour and a list of points. The points are scaled or shifted in place,
 * measured as an integer box, and turned into a Path.
 */
package com.jalmetor.draw_plate_core;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/** One stroke: its colour and points. */
public class DrawLines {
    private final int color;
    private final List<PointF> points = new ArrayList<PointF>();

    public DrawLines(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
    }

    /**
     * Changes the PointF objects themselves, so any caller holding getPoints sees the new values.
     */
    public void scaleLines(float scale) {
        for (PointF p : points) {
            p.set(p.x * scale, p.y * scale);
        }
    }

    /** Local pixels to remote units. */
    public void scaleLinesForOutput(float xScale) {
        // Example: with xScale 2, a local x of 200 becomes 100.
        scaleLines(1 / xScale);
    }

    public void offsetPoints(int dx, int dy) {
        for (PointF p : points) {
            p.offset(dx, dy);
        }
    }

    /**
     * Starts from the first point and grows by each point, with coordinates truncated to int.
     * right and bottom equal the largest coordinates, so a horizontal stroke has height 0. With no
     * points, the result is 0,0,0,0.
     */
    public Rect computeBounds() {
        if (points.isEmpty()) {
            return new Rect();
        }
        PointF first = points.get(0);
        Rect r = new Rect((int) first.x, (int) first.y, (int) first.x, (int) first.y);
        for (PointF p : points) {
            r.union((int) p.x, (int) p.y);
        }
        return r;
    }

    /**
     * offsetY is subtracted from every y; the first point starts the path.
     */
    public Path toPath(int offsetY) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y - offsetY);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y - offsetY);
            }
        }
        return path;
    }
}
