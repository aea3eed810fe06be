// Stand-in for MPAndroidChart 3.1 (not served by Maven): a line chart with an x axis, a left and a right y
// axis, straight lines between the entries, optional fill below them and a circle on each entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private RectF plot = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Drag, scale and pinch zoom are kept as set; this stand-in does not pan or zoom. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    private float px(AxisBase axis, float value) {
        return plot.left + (value - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * plot.width();
    }

    private float py(YAxis axis, float value) {
        return plot.bottom - (value - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * plot.height();
    }

    private float widestLabel(AxisBase axis) {
        paint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(axis.getLabelValue(i))));
        }
        return width;
    }

    private boolean drawsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        xAxis.calculate(mData.getXMin(), mData.getXMax());
        axisLeft.calculate(mData.getYMin(), mData.getYMax());
        axisRight.calculate(mData.getYMin(), mData.getYMax());
        float xLabelHeight = drawsLabels(xAxis) ? dp(xAxis.getTextSize()) + dp(xAxis.getYOffset()) : 0f;
        plot = new RectF(content);
        plot.left += drawsLabels(axisLeft) ? widestLabel(axisLeft) + dp(axisLeft.getXOffset()) : 0f;
        plot.right -= drawsLabels(axisRight) ? widestLabel(axisRight) + dp(axisRight.getXOffset()) : 0f;
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            plot.bottom -= xLabelHeight;
        } else {
            plot.top += xLabelHeight;
        }
        float inset = dp(4f);
        plot.inset(0f, inset);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(plot, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = axis.getLabelValue(i);
            float y = py(axis, value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(0.5f));
                paint.setColor(axis.getGridColor());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axis.getTextColor());
                float x = left ? plot.left - dp(axis.getXOffset()) : plot.right + dp(axis.getXOffset());
                canvas.drawText(axis.getFormattedLabel(value), x, y - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axis.getGridColor());
            float x = left ? plot.left : plot.right;
            canvas.drawLine(x, plot.top, x, plot.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xAxis.getLabelCount(); i++) {
            float value = xAxis.getLabelValue(i);
            float x = px(xAxis, value);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                float y = bottom ? plot.bottom + dp(xAxis.getYOffset()) - paint.ascent() : plot.top - dp(xAxis.getYOffset()) - paint.descent();
                canvas.drawText(xAxis.getFormattedLabel(value), x, y, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getGridColor());
            float y = bottom ? plot.bottom : plot.top;
            canvas.drawLine(plot.left, y, plot.right, y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        Path line = new Path();
        // phaseX is never read, so an X or XY animation only grows the values. The library's
        // renderer also reveals the entries from left to right as phaseX rises.
        for (int i = 0; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            float x = px(xAxis, entry.getX());
            // Every set is scaled against the left axis, whatever axis it depends on. The library
            // maps each set to the axis it is assigned to.
            float y = py(axisLeft, entry.getY() * phaseY);
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilled()) {
            float fillValue = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this)
                    : axisLeft.getAxisMinimum();
            float fillY = py(axisLeft, fillValue);
            Path fill = new Path(line);
            fill.lineTo(px(xAxis, set.getEntryForIndex(count - 1).getX()), fillY);
            fill.lineTo(px(xAxis, set.getEntryForIndex(0).getX()), fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        // The whole line takes the set's first colour, whereas the library gives each segment its
        // own colour when the set has more than one.
        paint.setColor(set.getColor(0));
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        // A circle is drawn on every entry, whereas the library draws them only when circles are
        // enabled for the set.
        for (int i = 0; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            float x = px(xAxis, entry.getX());
            float y = py(axisLeft, entry.getY() * phaseY);
            paint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(dp(mData.getValueTextSize()));
                paint.setColor(mData.getValueTextColor());
                canvas.drawText(mData.getValueFormatter().getFormattedValue(entry.getY()), x, y - dp(set.getCircleRadius()) - dp(2f), paint);
            }
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        Entry entry = mData.getEntryForHighlight(high);
        return entry == null ? null : new float[]{px(xAxis, entry.getX()), py(axisLeft, entry.getY())};
    }
}
