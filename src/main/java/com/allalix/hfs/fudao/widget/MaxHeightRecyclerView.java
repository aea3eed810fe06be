/*
 * Recycler view whose height is capped at a maximum taken from an XML attribute or from
 * setMaxHeight. Whenever that maximum is positive, onMeasure swaps the parent's height spec for an
 * AT_MOST spec of that size.
 */
package com.allalix.hfs.fudao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.module.res.values.Styleable;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * 0 means no cap; the single-argument constructor leaves it at 0.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content, which come back as
        // negative values and so disable the cap.
        maxHeight = typedArray.getLayoutDimension(Styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, maxHeight 600 gives AT_MOST 600, so the content may be shorter but never
        // taller; the parent's spec is replaced entirely.
        int measureSpec = maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, measureSpec);
    }

    /**
     * Takes effect at the next measure; this setter does not request a layout.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
