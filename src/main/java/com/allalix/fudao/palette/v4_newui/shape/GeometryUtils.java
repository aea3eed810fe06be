/*
 * Static geometry and sizing helpers for shapes: signed angles, distances, midpoints, square hit
 * tests and the box around an arrowhead placed past a segment's end. The four size fields are
 * shared by every caller and hold fixed pixel defaults until updateSizes replaces them with
 * density-scaled values.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class GeometryUtils {
  private static int arrowLength = 100;
  private static int halfWidth = 100;
  private static int halfHeight = 50;
  private static int handleRadius = 6;


  /**
   * 计算 a,b,c 相对a,b,的夹角
   */
  public static double computeAngle(PointF a, PointF b, PointF c) {

    // Gives the angle at a between rays a→b and a→c in degrees, negated when the cross-product
    // test below is positive; e.g. a=(0,0), b=(1,0), c=(0,-1) gives acos(0)=90, and the test gives
    // (−1)(−1)−0=1>0, so the result is −90. If b or c equals a, the divisor is zero and the result
    // is NaN.
    double a1 = b.x - a.x;
    double b1 = b.y - a.y;
    double a2 = c.x - a.x;
    double b2 = c.y - a.y;

    double mod1 = Math.sqrt(a1 * a1 + b1 * b1);
    double mod2 = Math.sqrt(a2 * a2 + b2 * b2);
    double angle = Math.acos((a1 * a2 + b1 * b2) / (mod1 * mod2)) * 180 / 3.1415926535897;
    if ((a.x - b.x) * (c.y - a.y) - (a.y - b.y) * (c.x - a.x) > 0) {
      angle = -angle;
    }

    return angle;
  }

  public static float dpToPx(Context context, float dp) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Adding 0.5 makes the int casts in updateSizes round to nearest: 3 dp at density 1.5 is 4.5,
    // becomes 5.0, and is stored as 5.
    float px = dp * metrics.density + 0.5f;
    return px;
  }

  public static int getHandleRadius(){
    return handleRadius;
  }

  public static RectF arrowBounds(PointF start, PointF end) {
    float dx = end.x - start.x;
    float dy = end.y - start.y;
    float length = (float) Math.sqrt(dx * dx + dy * dy);
    // Extends the segment by arrowLength past end and centres a 2·halfWidth by 2·halfHeight box
    // there; with the defaults, start (0,0) and end (100,0) give rate 1, centre (200,0) and box
    // (100,−50,300,50).
    float rate = arrowLength / length;
    float arrowEndX = end.x + rate * dx;
    float arrowEndY = end.y + rate * dy;
    return new RectF(arrowEndX - halfWidth, arrowEndY - halfHeight,
        arrowEndX + halfWidth, arrowEndY + halfHeight);
  }

  public static float distance(PointF a, PointF b) {
    return (float) Math.sqrt(Math.pow(a.y - b.y, 2) + Math.pow(a.x - b.x, 2));
  }

  public static PointF midpoint(PointF a, PointF b) {
    PointF res = new PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f);
    return res;
  }

  /**
   * a is half the square's side; RectF.contains leaves out the right and bottom edges.
   */
  public static boolean isInsideSquare(float x, float y, PointF center, float a) {
    RectF r = new RectF(center.x - a, center.y - a,
        center.x + a, center.y + a);
    return r.contains(x, y);
  }

  public static void updateSizes(Context context) {
    arrowLength = (int) dpToPx(context, 50);
    halfWidth = (int) dpToPx(context, 24);
    halfHeight = (int) dpToPx(context, 12);
    handleRadius = (int) dpToPx(context, 3);
  }
}
