// Stand-in for MPAndroidChart 3.1 (not served by Maven): the polygons of a radar chart.
package com.github.mikephil.charting.data;

public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(RadarDataSet... dataSets) {
        super(dataSets);
    }
}
