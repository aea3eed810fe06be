// Stand-in for MPAndroidChart 3.1 (not served by Maven): the base of the charts. It keeps the data, the
// legend, the highlighted entries and the marker, runs the grow-in animations and lays out the
// legend around the area the subclass draws its data in.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected Highlight[] highlighted;
    protected OnChartValueSelectedListener selectionListener;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private IMarker marker;
    private boolean drawMarkers = true;
    private boolean touchEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Redraws from the data after its values changed. */
    public void notifyDataSetChanged() {
        // Only schedules a redraw. In the library, this call recalculates ranges, legend and
        // offsets and leaves the redraw to the caller. LineChart here instead recomputes its axis
        // ranges on every draw.
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Kept for fling rotation, which this stand-in does not do. */
    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /**
     * The value is stored as given, whereas the library clamps it: a negative value becomes 0 and
     * a value of 1 or more becomes 0.999.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    // ---- highlights ----

    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Highlights one entry (null clears); callListener tells the value-selected listener. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry entry = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        highlighted = entry == null ? null : new Highlight[]{high};
        if (callListener && selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, high);
            }
        }
        invalidate();
    }

    // ---- animation ----

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animate(durationMillis, easing, false, true);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        animate(durationMillisX, easing, true, false);
        animate(durationMillisY, easing, false, true);
    }

    private void animate(int duration, Easing.EasingFunction easing, boolean x, boolean y) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            float phase = (float) a.getAnimatedValue();
            if (x) {
                phaseX = phase;
            }
            if (y) {
                phaseY = phase;
            }
            invalidate();
        });
        animator.start();
    }

    // ---- drawing ----

    /** Draws the data inside content. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The label and colour of each legend entry. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** Where the marker points for this highlight, or null. */
    protected abstract float[] getMarkerPosition(Highlight high);

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing at all is drawn, whereas the library draws its no-data text in the
        // middle of the view.
        if (mData == null) {
            return;
        }
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (legend.isEnabled()) {
            collectLegend(labels, colors);
        }
        float legendHeight = labels.isEmpty() ? 0f : legendHeight(labels.size());
        RectF legendArea = new RectF(content);
        if (legendHeight > 0 && !legend.isDrawInsideEnabled()) {
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                content.top += legendHeight;
            } else {
                content.bottom -= legendHeight;
            }
        }
        // The description is never drawn here, whereas the library draws an enabled description in
        // a corner of the chart.
        drawData(canvas, content);
        if (legendHeight > 0) {
            drawLegend(canvas, legendArea, labels, colors);
        }
        if (drawMarkers && marker != null && highlighted != null) {
            for (Highlight high : highlighted) {
                Entry entry = mData.getEntryForHighlight(high);
                float[] position = getMarkerPosition(high);
                if (entry != null && position != null) {
                    marker.refreshContent(entry, high);
                    marker.draw(canvas, position[0], position[1]);
                }
            }
        }
    }

    private float legendRowHeight() {
        return dp(legend.getTextSize()) + dp(legend.getYOffset());
    }

    private float legendHeight(int entries) {
        int rows = legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? entries : 1;
        return rows * legendRowHeight() + dp(legend.getYOffset());
    }

    private void drawLegend(Canvas canvas, RectF area, List<String> labels, List<Integer> colors) {
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float form = dp(8f);
        float gap = dp(4f);
        float[] widths = new float[labels.size()];
        float rowWidth = 0f;
        for (int i = 0; i < labels.size(); i++) {
            widths[i] = form + gap + paint.measureText(labels.get(i)) + dp(legend.getXOffset());
            rowWidth = legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? Math.max(rowWidth, widths[i]) : rowWidth + widths[i];
        }
        float startX;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                startX = area.centerX() - rowWidth / 2f;
                break;
            case RIGHT:
                startX = area.right - rowWidth;
                break;
            default:
                startX = area.left + dp(legend.getXOffset());
        }
        float total = legendHeight(labels.size());
        float top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? area.top : area.bottom - total;
        float x = startX;
        float rowTop = top + dp(legend.getYOffset());
        for (int i = 0; i < labels.size(); i++) {
            float centerY = rowTop + legendRowHeight() / 2f;
            paint.setColor(colors.get(i));
            canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x + form + gap, centerY - (paint.ascent() + paint.descent()) / 2f, paint);
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                rowTop += legendRowHeight();
            } else {
                x += widths[i];
            }
        }
    }
}
