// Stand-in for MPAndroidChart 3.1 (not served by Maven): the chart's description component (it carries no
// text here, so it only records whether it is enabled).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
