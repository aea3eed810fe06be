// Stand-in for MPAndroidChart 3.1 (not served by Maven): the entries of one line, with its circles and fill.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one line's circle and fill settings; Mode has only LINEAR, unlike the library, which also
 * offers stepped and bezier modes.
 */
public class LineDataSet extends LineRadarDataSet<Entry> implements ILineDataSet {
    public enum Mode {
        LINEAR
    }

    private Mode mode = Mode.LINEAR;
    private List<Integer> circleColors = new ArrayList<>();
    private int circleHoleColor = 0xFFFFFFFF;
    private float circleRadius = 8f;
    private float circleHoleRadius = 4f;
    private boolean drawCircleHole = true;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
        circleColors.add(0xFF8CEAFF);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCircleColor(int color) {
        circleColors = new ArrayList<>();
        circleColors.add(color);
    }

    @Override
    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }

    @Override
    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setCircleHoleColor(int color) {
        circleHoleColor = color;
    }

    /** In dp. */
    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    /** In dp. */
    @Override
    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleHoleRadius(float radius) {
        circleHoleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    /** Null fills down to the bottom of the chart. */
    @Override
    public IFillFormatter getFillFormatter() {
        // Null unless a formatter was set here; the library starts with a default formatter.
        return fillFormatter;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }
}
