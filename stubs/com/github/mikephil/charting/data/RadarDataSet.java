// Stand-in for MPAndroidChart 3.1 (not served by Maven): one polygon of a radar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<RadarEntry> {
    private boolean drawHighlightCircle;

    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    public boolean isDrawHighlightCircleEnabled() {
        return drawHighlightCircle;
    }

    public void setDrawHighlightCircleEnabled(boolean enabled) {
        drawHighlightCircle = enabled;
    }
}
