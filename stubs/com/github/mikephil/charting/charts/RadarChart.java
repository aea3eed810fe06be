// Stand-in for MPAndroidChart 3.1 (not served by Maven): a radar chart: one spoke per entry index, rings at
// the y axis labels, and one polygon per data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws the spokes, rings, data polygons and labels in a single drawData pass, always starting at
 * the top with no rotation, whereas the library's RadarChart can be rotated by setRotationAngle or
 * by touch.
 */
public class RadarChart extends Chart<RadarData> {
    private static final float START_ANGLE = 270f;

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = 0xFF7A7A7A;
    private int webColorInner = 0xFF7A7A7A;
    private int webAlpha = 150;
    private float centerX;
    private float centerY;
    private float radius;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /** In dp. */
    public float getWebLineWidth() {
        return webLineWidth;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public float getWebLineWidthInner() {
        return webLineWidthInner;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public int getWebColor() {
        return webColor;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public int getWebColorInner() {
        return webColorInner;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public int getWebAlpha() {
        return webAlpha;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    private int spokeCount() {
        int count = 0;
        for (RadarDataSet set : mData.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
        }
        return count;
    }

    private float[] point(int index, int spokes, float r) {
        double angle = Math.toRadians(START_ANGLE + 360f / spokes * index * phaseX);
        return new float[]{centerX + (float) Math.cos(angle) * r, centerY + (float) Math.sin(angle) * r};
    }

    private float radiusOf(float value) {
        return (value - yAxis.getAxisMinimum()) / (yAxis.getAxisMaximum() - yAxis.getAxisMinimum()) * radius;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        int spokes = spokeCount();
        if (spokes == 0) {
            return;
        }
        yAxis.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        paint.setTextSize(dp(xAxis.getTextSize()));
        float labelSpace = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()
                ? dp(xAxis.getTextSize()) + dp(Math.max(xAxis.getXOffset(), xAxis.getYOffset())) : 0f;
        centerX = content.centerX();
        centerY = content.centerY();
        radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f - labelSpace);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(webLineWidth));
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        for (int i = 0; i < spokes; i++) {
            float[] end = point(i, spokes, radius);
            canvas.drawLine(centerX, centerY, end[0], end[1], paint);
        }
        paint.setStrokeWidth(dp(webLineWidthInner));
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        for (int ring = 1; ring < yAxis.getLabelCount(); ring++) {
            float r = radiusOf(yAxis.getLabelValue(ring));
            Path path = new Path();
            for (int i = 0; i <= spokes; i++) {
                float[] p = point(i % spokes, spokes, r);
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            canvas.drawPath(path, paint);
        }
        paint.setAlpha(255);
        // Entry values are never written as text here, even when a data set enables drawValues;
        // the library's radar renderer draws them.
        for (RadarDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, spokes);
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(yAxis.getTextSize()));
            paint.setColor(yAxis.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            for (int ring = 0; ring < yAxis.getLabelCount(); ring++) {
                float value = yAxis.getLabelValue(ring);
                canvas.drawText(yAxis.getFormattedLabel(value), centerX + dp(yAxis.getXOffset()), centerY - radiusOf(value), paint);
            }
        }
        if (labelSpace > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < spokes; i++) {
                float[] p = point(i, spokes, radius + labelSpace / 2f);
                canvas.drawText(xAxis.getFormattedLabel(i), p[0], p[1] - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, RadarDataSet set, int spokes) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            RadarEntry entry = set.getEntryForIndex(i);
            float[] p = point(i, spokes, radiusOf(entry.getValue()) * phaseY);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        // Only the fill colour and fill alpha are used, and a fill drawable set on the data set is
        // ignored; the library's renderer draws that drawable when one is set.
        if (set.isDrawFilled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(path, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor(0));
        canvas.drawPath(path, paint);
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (RadarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        if (high.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        RadarDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
        int index = (int) high.getX();
        return index >= 0 && index < set.getEntryCount()
                ? point(index, spokeCount(), radiusOf(set.getEntryForIndex(index).getValue())) : null;
    }
}
