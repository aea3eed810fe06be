/*
 * Static geometry helpers for the palette's shapes: the signed angle at a vertex, the distance and
 * midpoint of two points, a square hit test, a handle box placed past the end of a line, and
 * dp-to-pixel conversion. The shared size fields start as raw pixel values. initSizes replaces
 * them with density-scaled ones, so handle boxes and the touch radius match the screen only after
 * that call.
 */
package com.allalix.fudao.palette.v3.shape;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 形状操作类
 */

public class ShapeUtils {
    private static int lineLength = 100;
    private static int boxHalfWidth = 100;
    private static int boxHalfHeight = 50;
    private static int touchRadius = 6;

    /**
     * Returns the angle at p1 between the rays p1→p2 and p1→p3, in degrees, from the dot product,
     * and negates it when the cross-product test is positive. Example: p1 (0,0), p2 (1,0) and p3
     * (0,1) give 90, while p3 (0,-1) gives -90. If p2 or p3 equals p1, c is 0 and the result is
     * NaN.
     */
    public static double calcAngle(PointF p1, PointF p2, PointF p3) {
        double dx1 = p2.x - p1.x;
        double dy1 = p2.y - p1.y;
        double dx2 = p3.x - p1.x;
        double dy2 = p3.y - p1.y;
        double c = Math.sqrt(dx1 * dx1 + dy1 * dy1) * Math.sqrt(dx2 * dx2 + dy2 * dy2);
        double angle = Math.acos((dx1 * dx2 + dy1 * dy2) / c);
        angle = angle * 180 / 3.1415926535897;

        // 根据叉积的符号决定角度方向
        if ((p1.x - p2.x) * (p3.y - p1.y) - (p1.y - p2.y) * (p3.x - p1.x) > 0)
            return -angle;
        return angle;
    }

    public static float dpToPx(Context context, float dp) {
        float scaleFactor = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes the (int) casts in initSizes round to the nearest pixel: 50dp at
        // density 2 gives 100.5, which casts to 100.
        return dp * scaleFactor + 0.5f;
    }

    public static int getTouchRadius() {
        return touchRadius;
    }

    public static RectF getHandleRect(PointF p1, PointF p2) {
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        float c = (float) Math.sqrt(dx * dx + dy * dy);
        // t scales the p1→p2 vector to lineLength, so the box centre lies lineLength past p2 along
        // the line. With p1 (0,0), p2 (100,0) and the default sizes, the centre is (200,0) and the
        // box is (100,-50,300,50).
        float t = lineLength / c;
        float centerX = p2.x + dx * t;
        float centerY = p2.y + dy * t;
        return new RectF(centerX - boxHalfWidth, centerY - boxHalfHeight,
                centerX + boxHalfWidth, centerY + boxHalfHeight);
    }


    public static float distance(PointF p1, PointF p2) {
        float distance = (float) Math.sqrt(Math.pow(p1.y - p2.y, 2) + Math.pow(p1.x - p2.x, 2));
        return distance;
    }

    public static PointF midPoint(PointF p1, PointF p2) {
        return new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
    }

    public static boolean isPointInRect(float x, float y, PointF center, float radius) {
        // Tests a square with sides of 2·radius around center, not a circle.
        return new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius).contains(x, y);
    }


    public static void initSizes(Context context) {
        lineLength = (int) dpToPx(context, 50);
        boxHalfWidth = (int) dpToPx(context, 24);
        boxHalfHeight = (int) dpToPx(context, 12);
        touchRadius = (int) dpToPx(context, 3);
    }
}
