// Stand-in for MPAndroidChart 3.1 (not served by Maven): an axis: its range (set, or taken from the data),
// its evenly spaced labels, grid lines and axis line.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private int labelCount = 6;
    private boolean customMinimum;
    private boolean customMaximum;
    private float axisMinimum;
    private float axisMaximum;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int gridColor = Color.GRAY;
    private ValueFormatter valueFormatter;

    /** Labels are always spread evenly from the minimum to the maximum, so force is implied. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    /** Takes the range from the data for each end that was not set. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMinimum) {
            axisMinimum = dataMin;
        }
        if (!customMaximum) {
            axisMaximum = dataMax;
        }
        if (axisMaximum <= axisMinimum) {
            axisMaximum = axisMinimum + 1f;
        }
    }

    public float getLabelValue(int index) {
        return axisMinimum + (axisMaximum - axisMinimum) * index / (labelCount - 1);
    }

    public String getFormattedLabel(float value) {
        return getValueFormatter().getFormattedValue(value);
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
            };
        }
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
