// Stand-in for MPAndroidChart 3.1 (not served by Maven): the line and fill settings shared by line and radar
// data sets.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class LineRadarDataSet<E extends Entry> extends DataSet<E> {
    private float lineWidth = 2.5f;
    private boolean drawFilled;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;
    private Drawable fillDrawable;

    public LineRadarDataSet(List<E> values, String label) {
        super(values, label);
    }

    /** In dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public int getFillColor() {
        return fillColor;
    }

    /** A fill colour replaces a fill drawable. */
    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }
}
