// Stand-in for MPAndroidChart 3.1 (not served by Maven): one value of a radar data set, on the spoke of its
// index.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
