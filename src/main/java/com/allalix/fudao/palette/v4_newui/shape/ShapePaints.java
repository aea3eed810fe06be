/*
 * Holds one shared Paint and a set of setters that restyle it in place for each kind of drawing.
 * Colours are read once from resources and widths are converted from dp in the constructor.
 * Callers choose a style by calling a setter just before getPaint, because the Paint keeps
 * whatever the last setter left.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.allalix.fudao.palette.v4.ColorRes;

public class ShapePaints {
    private Paint textPaint = new Paint();
    private final int textColor;
    private final float textSize;

    private final int fillColor;
    private float strokeWidth;
    private final int strokeColor;
    private float dashedWidth;
    private final int dashedColor;
    private final float thinWidth;
    private final int thinColor;

    public ShapePaints(Context context) {
        textPaint.setStyle(Paint.Style.STROKE);
        // Anti-aliasing and bitmap filtering are set once here, and no later setter changes the
        // flags.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        strokeWidth = GeometryUtils.dpToPx(context, 0.5f);
        strokeColor = ContextCompat.getColor(context, ColorRes.lineColor);
        dashedWidth = GeometryUtils.dpToPx(context, 2);
        dashedColor = ContextCompat.getColor(context, ColorRes.accentColor);
        thinWidth = GeometryUtils.dpToPx(context, 0.5f);
        thinColor = ContextCompat.getColor(context, ColorRes.lineColor);

        textColor = ContextCompat.getColor(context, ColorRes.textColor);
        textSize = GeometryUtils.dpToPx(context, 12);

        fillColor = ContextCompat.getColor(context, ColorRes.fillColor);
    }

    /**
     * Neither this method nor setFillColorPaint touches the path effect or the stroke width, so
     * both keep what the previous setter left.
     */
    public void setTextStyle() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFillColorPaint() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(fillColor);
    }

    public void setStrokePaint() {
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(strokeColor);
        textPaint.setPathEffect(null);
    }

    public void setDashedPaint() {
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(dashedWidth);
        textPaint.setColor(dashedColor);
        // The pattern draws ten units and skips two, starting at phase 0, and a new effect object
        // is created on each call.
        textPaint.setPathEffect(new DashPathEffect(new float[]{10, 2}, 0));
    }

    public void setThinPaint() {
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(thinWidth);
        textPaint.setColor(thinColor);
        textPaint.setPathEffect(null);
    }

    public void setFillPaint() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setPathEffect(null);
    }

    /**
     * Uses the same width and colour as the dashed style but draws solid lines, because the effect
     * is cleared.
     */
    public void setOutlinePaint() {
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(dashedWidth);
        textPaint.setColor(dashedColor);
        textPaint.setPathEffect(null);
    }

    /**
     * Fills in the accent colour; EllipseShape and TeardropShape use it for their small centre
     * dots.
     */
    public void setHandlePaint() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(dashedColor);
        textPaint.setPathEffect(null);
    }

    public Paint getPaint() {
        return textPaint;
    }

    public float getThinWidth() {
        return thinWidth;
    }
}
