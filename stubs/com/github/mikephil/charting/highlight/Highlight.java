// Stand-in for MPAndroidChart 3.1 (not served by Maven): names a highlighted entry: its x (for a pie chart,
// the index of the slice) in the data set at dataSetIndex.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

}
