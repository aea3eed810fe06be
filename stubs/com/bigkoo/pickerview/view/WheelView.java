// Stand-in for Android-PickerView 4.x (not served by Maven): one column of a picker. It draws its
// items around the selected one and changes the selection when dragged or when a row is tapped.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

final class WheelView extends View {
    interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ROWS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private int selected;
    private boolean cyclic;
    private String label = "";
    private boolean centerLabel = true;
    private int centerColor;
    private int outColor;
    private int dividerColor;
    private float lineSpacing;
    private float downY;
    private float dragOffset;
    private boolean dragging;
    private OnItemSelectedListener listener;

    WheelView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setStyle(int textSizeSp, int centerColor, int outColor, int dividerColor, float lineSpacing) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        this.centerColor = centerColor;
        this.outColor = outColor;
        this.dividerColor = dividerColor;
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** label follows every item, or only the selected one when centerLabel is true. */
    void setLabel(String label, boolean centerLabel) {
        this.label = label;
        this.centerLabel = centerLabel;
        invalidate();
    }

    void setItems(List<String> items) {
        this.items = items;
        setSelectedIndex(selected);
    }

    void setSelectedIndex(int index) {
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
    }

    int getSelectedIndex() {
        return selected;
    }

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(rowHeight() * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
        if (items.isEmpty()) {
            return;
        }
        int shift = Math.round(-dragOffset / row);
        float rest = dragOffset + shift * row;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = indexAt(selected + shift + i);
            if (index < 0) {
                continue;
            }
            boolean center = i == 0;
            String text = items.get(index) + (center || !centerLabel ? label : "");
            paint.setColor(center ? centerColor : outColor);
            canvas.drawText(text, getWidth() / 2f, centerY + i * row + rest + baseline, paint);
        }
    }

    private int indexAt(int position) {
        int size = items.size();
        if (cyclic) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                dragging |= Math.abs(dragOffset) > touchSlop;
                invalidate();
                return true;
            // Releasing a drag moves the selection only by the rows the finger covered, with no
            // fling or settling scroll, unlike the library's wheel, which keeps scrolling after a
            // fling.
            case MotionEvent.ACTION_UP:
                int rows = dragging
                        ? Math.round(-dragOffset / rowHeight())
                        : Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                dragOffset = 0;
                select(selected + rows);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int position) {
        if (items.isEmpty()) {
            return;
        }
        int index = cyclic ? indexAt(position) : Math.max(0, Math.min(position, items.size() - 1));
        boolean changed = index != selected;
        selected = index;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(index);
        }
    }
}
