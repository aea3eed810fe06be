/*
 * Nested scroll view whose height is capped at a maximum taken from an XML attribute or from
 * setMaxHeight. Whenever that maximum is positive, onMeasure swaps the parent's height spec for an
 * AT_MOST spec of that size, and the content scrolls within that height.
 */
package com.allalix.hfs.fudao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.module.res.values.Styleable;

public class MaxHeightScrollView extends NestedScrollView {

    /**
     * 0 means no cap; the single-argument constructor never reads attributes, so it stays 0 unless
     * setMaxHeight is called.
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }
    @RequiresApi(api = 3)
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }
    @RequiresApi(api = 3)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = 3)
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.MaxHeightScrollView);
        // match_parent and wrap_content come back as negative values from getLayoutDimension,
        // which leaves the view uncapped.
        maxHeight = typedArray.getLayoutDimension(Styleable.MaxHeightScrollView_maxScrollHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, maxHeight 400 inside a parent offering EXACTLY 1000 still measures at most
        // 400; the parent's spec is discarded when the cap applies.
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
