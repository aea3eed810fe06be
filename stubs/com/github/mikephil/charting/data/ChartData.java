// Stand-in for MPAndroidChart 3.1 (not served by Maven): the data sets of a chart and how their values are
// written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds a list of data sets and keeps the value formatter, text size and text colour on itself,
 * whereas the library's setters pass these on to every data set.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** Tells each data set that its values changed. */
    public void notifyDataChanged() {
        for (T set : mDataSets) {
            if (set instanceof DataSet) {
                ((DataSet<?>) set).notifyDataSetChanged();
            }
        }
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** In dp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** The entry a highlight names, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        // Finds only an entry whose x exactly equals the highlight's x, taking the first one; the
        // library searches for the closest x and uses the highlight's y to choose among ties.
        if (highlight.getDataSetIndex() >= mDataSets.size()) {
            return null;
        }
        T set = mDataSets.get(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            if (entry.getX() == highlight.getX()) {
                return entry;
            }
        }
        return null;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            min = Math.min(min, set.getYMin());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            min = Math.min(min, set.getXMin());
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            max = Math.max(max, set.getXMax());
        }
        return max;
    }
}
