/*
 * Static geometry helpers for the palette shapes: signed angles, distances, midpoints, square hit
 * tests, dp-to-pixel conversion and the placement of a drag handle. The four handle sizes are
 * shared static state that start as raw pixel values. initSizes replaces them with density-scaled
 * ones, so it should run with a Context before getHandleRect or getHandleRadius is used.
 */
package com.allalix.fudao.palette.v4.shape;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 几何外形的帮助类.
 *
 */
public class ShapeGeometry {

    private static int handleDistance = 100;
    private static int handleHalfWidth = 100;
    private static int handleHalfHeight = 50;
    private static int handleRadius = 6;

    /**
     * Returns the angle at c between rays c→x and c→y in degrees, from the arccosine of the
     * normalised dot product (0 to 180). The sign comes from the cross product: a positive value
     * makes it negative. Example: c=(0,0), x=(1,0), y=(0,1) gives acos(0)=90 and cross
     * (-1)*1-0*0=-1, so the result is +90. If x or y equals c, the division is 0/0 and the result
     * is NaN.
     */
    public static double angleBetween(PointF c, PointF x, PointF y) {
        double a = x.x - c.x;
        double b = x.y - c.y;
        double d = y.x - c.x;
        double e = y.y - c.y;
        double angle1 = Math.acos((a * d + b * e)/(Math.sqrt(a*a+b*b) * Math.sqrt(d* d + e *e)));

        angle1 = (angle1 * 180) / 3.1415926535897;
        if((c.x -x.x)*(y.y -c.y) - (c.y -x.y)*(y.x -c.x) > 0)
        {
            return -angle1;
        }
        else
        {
            return angle1;
        }

    }

    public static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The +0.5 rounds to the nearest value once initSizes casts to int. Example: density 2 and
        // 50dp give 100.5, which becomes 100.
        return dp * density + 0.5f;

    }

    public static int getHandleRadius() {
        return handleRadius;
    }

    /**
     * Centres a handle-sized rect handleDistance beyond center, along the direction from base to
     * center. Example: base (0,0), center (0,100) and distance 100 give ratio 1 and a rect centred
     * at (0,200). If base equals center, hypotenuse is 0 and the coordinates are not finite.
     */
    public static RectF getHandleRect(PointF base, PointF center) {

        float dx = center.x - base.x;
        float dy = center.y - base.y;

        float hypotenuse = (float)Math.sqrt(dx * dx + dy * dy);
        float ratio = (float)handleDistance / hypotenuse;
        float cx = center.x + dx * ratio;
        float cy = center.y + dy * ratio;

        return new RectF(cx - handleHalfWidth, cy - handleHalfHeight, cx + handleHalfWidth, cy + handleHalfHeight);
    }

    public static float distance(PointF a, PointF b) {
        return (float)Math.sqrt(Math.pow(a.y - b.y, 2) + Math.pow(a.x - b.x, 2));
    }

    public static PointF midpoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) /2, (a.y + b.y) /2);
    }

    /**
     * RectF.contains includes the left and top edges but excludes the right and bottom edges, so a
     * halfLength of 0 or less never matches.
     */
    public static boolean isPointInSquare(float x, float y, PointF center, float halfLength) {
        RectF rectF = new RectF(center.x - halfLength, center.y -halfLength , center.x + halfLength, center.y + halfLength);
        return rectF.contains(x, y);
    }

    /**
     * The casts truncate the rounded dp values. The defaults declared above stay in force until
     * this runs.
     */
    public static void initSizes(Context context) {
        handleDistance = (int)dpToPx(context, 50f);
        handleHalfWidth = (int)dpToPx(context, 24f);
        handleHalfHeight = (int)dpToPx(context, 12f);

        handleRadius = (int)dpToPx(context, 3f);
    }
}
