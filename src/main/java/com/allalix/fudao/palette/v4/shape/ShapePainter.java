/*
 * Holds one Paint plus colours and sizes read once from resources. Each apply method reconfigures
 * that single Paint for one kind of drawing, and shapes call one of them just before drawing with
 * getPaint. Because the Paint is shared, any setting an apply method leaves alone carries over
 * from the previous call.
 */
package com.allalix.fudao.palette.v4.shape;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.allalix.fudao.palette.v4.ColorRes;

public class ShapePainter {
    private final int selectedColor;
    private final int lineColor;
    private final int thinColor;
    private final int fillColor;
    private final float thinStrokeWidth;
    private final float textSize;
    private final int handleFillColor;
    /**
     * This is 0.5 dp in pixels, the same size as thinStrokeWidth, and it is used for the selection
     * outline.
     */
    private float strokeWidth;

    private Paint paint;
    private float lineWidth;


    public ShapePainter(Context context) {
        paint = new Paint();
        // Anti-aliasing smooths edges, and FILTER_BITMAP_FLAG smooths bitmaps drawn scaled with
        // this paint.
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokeWidth = ShapeGeometry.dpToPx(context, 0.5F);
        selectedColor = ContextCompat.getColor(context, ColorRes.colorSelected);
        // This 2 dp width is used by both the solid and the dashed shape strokes.
        lineWidth = ShapeGeometry.dpToPx(context, 2);
        lineColor = ContextCompat.getColor(context, ColorRes.colorLine);
        thinStrokeWidth = ShapeGeometry.dpToPx(context, 0.5f);
        thinColor = ContextCompat.getColor(context, ColorRes.colorThin);
        fillColor = ContextCompat.getColor(context, ColorRes.colorFill);
        textSize = ShapeGeometry.dpToPx(context, 12F);
        handleFillColor = ContextCompat.getColor(context, ColorRes.colorHandleFill);
    }

    /**
     * Leaves the path effect as the previous call set it, and the centre text alignment stays on
     * the Paint for later calls.
     */
    public void applyTextStyle() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void applyHandleFill() {
        // The stroke width and path effect are left unchanged here.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleFillColor);
    }

    public void applySelectStroke() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(selectedColor);
        // Clearing the path effect removes any dash left by applyDashedStroke.
        paint.setPathEffect(null);
    }

    public void applyDashedStroke() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        // A new DashPathEffect is built on every call: 10 px drawn, a 2 px gap, starting at phase
        // 0.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 2}, 0));
    }

    public void applyThinStroke() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thinStrokeWidth);
        paint.setColor(thinColor);
        paint.setPathEffect(null);
    }

    public void applyFill() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setPathEffect(null);
    }

    public void applyStroke() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        paint.setPathEffect(null);
    }

    public void applyDotFill() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        paint.setPathEffect(null);
    }

    public Paint getPaint() {
        return paint;
    }

    public float getThinStrokeWidth() {
        return thinStrokeWidth;
    }
}
