// Stand-in for MPAndroidChart 3.1 (not served by Maven): a vertical axis (for a radar chart, the value range
// of the web).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
