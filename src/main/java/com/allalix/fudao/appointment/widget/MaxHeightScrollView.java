/*
 * Nested scroll view that caps its measured height at a maximum taken from a layout attribute or
 * from setMaxHeight. A maximum of zero or less leaves measuring unchanged.
 */
package com.allalix.fudao.appointment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.allalix.fudao.appointment.AppointmentStyleableRes;

public class MaxHeightScrollView extends NestedScrollView {

    private int maxHeight = 0;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(context, attrs);
    }

    private void applyStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppointmentStyleableRes.maxHeightScrollView);
        // getLayoutDimension also accepts match_parent and wrap_content, whose negative values
        // turn the cap off in onMeasure.
        maxHeight = typedArray.getLayoutDimension(AppointmentStyleableRes.maxHeightScrollViewMaxHeight, maxHeight);
        typedArray.recycle();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyledAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            // The parent's spec is replaced, not combined. With maxHeight 300 the view gets
            // AT_MOST 300 even when the parent offered EXACTLY 500 or only 200.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * Takes pixels and does not request a layout, so the new cap only applies from the next
     * measure pass.
     */
    public void setMaxHeight(int maxHeightPx) {
        this.maxHeight = maxHeightPx;
    }
}
