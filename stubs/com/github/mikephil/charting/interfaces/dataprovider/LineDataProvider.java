// Stand-in for MPAndroidChart 3.1 (not served by Maven): the chart a fill formatter works for.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();
}
