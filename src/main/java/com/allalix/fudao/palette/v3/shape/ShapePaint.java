/*
 * Wraps one Paint that all shape drawing shares, with setters that switch it between preset
 * styles: thin, thick, dashed and handle strokes, solid fills, and centred text. Colours come from
 * resource ids and widths from sizes passed through ShapeUtils.dpToPx, all read once in the
 * constructor. Every setter changes the same object, so a drawer must call the setter it needs
 * right before drawing. Whatever the last caller set stays in effect.
 */
package com.allalix.fudao.palette.v3.shape;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.allalix.fudao.palette.v3.ColorIds;

public class ShapePaint {

    private Paint paint = new Paint();

    // 文字
    private final int textColor;
    private final float textSize;

    // 填充
    private final int fillColor;

    // 细线条
    private final float handleWidth;
    private final int handleColor;
    private float thinWidth;
    private final int thinColor;

    // 粗线条
    private float thickWidth;
    private final int outlineColor;

    public ShapePaint(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        thinWidth = ShapeUtils.dpToPx(context, 0.5f);
        thinColor = ContextCompat.getColor(context, ColorIds.thinLine);

        thickWidth = ShapeUtils.dpToPx(context, 2);
        outlineColor = ContextCompat.getColor(context, ColorIds.outline);

        handleWidth = ShapeUtils.dpToPx(context, 0.5f);
        this.handleColor = ContextCompat.getColor(context, ColorIds.handleLine);

        textColor = ContextCompat.getColor(context, ColorIds.text);
        textSize = ShapeUtils.dpToPx(context, 12f);

        fillColor = ContextCompat.getColor(context, ColorIds.fill);
    }

    /**
     * Sets fill style, colour, text size and centre alignment, but leaves the path effect and
     * stroke width as they were.
     */
    public void setTextStyle() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Changes only style and colour; the path effect from an earlier setter stays in place.
     */
    public void setFillStyle() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
    }

    public void setThinStroke() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thinWidth);
        paint.setColor(thinColor);
        paint.setPathEffect(null);
    }

    public void setDashedStroke() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickWidth);
        paint.setColor(outlineColor);
        // The dash intervals are 10 on and 2 off, in pixels, with zero phase, drawn at the thick
        // width in the outline colour.
        paint.setPathEffect(new DashPathEffect(new float[] {10, 2}, 0));
    }

    public void setHandleStroke() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handleWidth);
        paint.setColor(handleColor);
        paint.setPathEffect(null);
    }

    /**
     * Unlike setTextStyle, this sets no text size or alignment, so those keep their last values.
     */
    public void setTextFill() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setPathEffect(null);
    }

    public void setThickStroke() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickWidth);
        paint.setColor(outlineColor);
        paint.setPathEffect(null);
    }

    /**
     * Fills with the outline colour; EllipseShape and HalfEllipseShape use it for their centre
     * dots.
     */
    public void setHandleFill() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outlineColor);
        paint.setPathEffect(null);
    }

    public Paint getPaint() {
        return paint;
    }

    public float getHandleWidth() {
        return handleWidth;
    }
}
