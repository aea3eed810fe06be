// Stand-in for MPAndroidChart 3.1 (not served by Maven): a pie chart. Slices start at the top and run
// clockwise; a tap highlights the slice under it (a second tap clears it), and a highlighted slice
// moves out by the data set's selection shift.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private static final float START_ANGLE = 270f;

    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float centerX;
    private float centerY;
    private float radius;
    private float downX;
    private float downY;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true draws each value as its share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Kept for drag rotation, which this stand-in does not do. */
    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    private float sweepOf(PieEntry entry, float total) {
        return total <= 0f ? 0f : entry.getValue() / total * 360f * phaseY;
    }

    private float midAngleOf(int index) {
        PieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float angle = START_ANGLE;
        for (int i = 0; i < index; i++) {
            angle += sweepOf(set.getEntryForIndex(i), total);
        }
        return angle + sweepOf(set.getEntryForIndex(index), total) / 2f;
    }

    private int highlightedIndex() {
        return highlighted == null ? -1 : (int) highlighted[0].getX();
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        centerX = content.centerX();
        centerY = content.centerY();
        radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f - shift);
        float total = mData.getYValueSum();
        float gapAngle = radius <= 0f ? 0f : (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = START_ANGLE;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweepOf(set.getEntryForIndex(i), total);
            float offset = i == highlightedIndex() && set.isHighlightEnabled() ? shift : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float dx = (float) Math.cos(mid) * offset;
            float dy = (float) Math.sin(mid) * offset;
            RectF oval = new RectF(centerX - radius + dx, centerY - radius + dy, centerX + radius + dx, centerY + radius + dy);
            paint.setColor(set.getColor(i));
            float drawn = sweep > gapAngle ? sweep - gapAngle : sweep;
            canvas.drawArc(oval, angle + (sweep - drawn) / 2f, drawn, true, paint);
            angle += sweep;
        }
        // Only the plain white hole is drawn. The library by default also draws a translucent
        // circle slightly larger than the hole, and it can draw centre text.
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, radius * 0.5f, paint);
        }
        drawValues(canvas, set, total);
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total) {
        paint.setTextAlign(Paint.Align.CENTER);
        float textSize = dp(mData.getValueTextSize());
        float labelRadius = drawHole ? radius * 0.75f : radius * 0.6f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            double mid = Math.toRadians(midAngleOf(i));
            float x = centerX + (float) Math.cos(mid) * labelRadius;
            float y = centerY + (float) Math.sin(mid) * labelRadius;
            boolean label = drawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty();
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && total > 0f ? entry.getValue() / total * 100f : entry.getValue();
                paint.setTextSize(textSize);
                paint.setColor(mData.getValueTextColor());
                canvas.drawText(mData.getValueFormatter().getFormattedValue(value), x, label ? y : y + textSize / 2f, paint);
                y += textSize;
            }
            if (label) {
                paint.setTextSize(textSize);
                paint.setColor(entryLabelColor);
                canvas.drawText(entry.getLabel(), x, y, paint);
            }
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null && !label.isEmpty()) {
                labels.add(label);
                colors.add(set.getColor(i));
            }
        }
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        int index = (int) high.getX();
        if (mData == null || index < 0 || index >= mData.getDataSet().getEntryCount()) {
            return null;
        }
        double mid = Math.toRadians(midAngleOf(index));
        float r = radius * 0.7f + dp(mData.getDataSet().getSelectionShift());
        return new float[]{centerX + (float) Math.cos(mid) * r, centerY + (float) Math.sin(mid) * r};
    }

    /** The slice under this point, or -1. */
    private int sliceAt(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        double distance = Math.hypot(dx, dy);
        if (distance > radius || (drawHole && distance < radius * 0.5f)) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((angle - START_ANGLE) % 360f + 360f) % 360f;
        PieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += sweepOf(set.getEntryForIndex(i), total);
            if (fromStart < end) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int index = sliceAt(event.getX(), event.getY());
            if (index < 0 || index == highlightedIndex()) {
                highlightValue(null, true);
            } else {
                highlightValue(new Highlight(index, 0, 0), true);
            }
            return true;
        }
        return true;
    }
}
