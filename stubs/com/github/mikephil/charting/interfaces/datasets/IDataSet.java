// Stand-in for MPAndroidChart 3.1 (not served by Maven): what every chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<E extends Entry> {
    String getLabel();

    int getEntryCount();

    E getEntryForIndex(int index);

    List<Integer> getColors();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();
}
