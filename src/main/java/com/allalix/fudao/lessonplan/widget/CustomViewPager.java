package com.allalix.fudao.lessonplan.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager's height is the cached natural height of the selected page. Heights are read by page
 * position: the caller gives each page's with setChildHeight, and a child without one is measured
 * and stored under its child index.
 */
public class CustomViewPager extends ViewPager {

    private ArrayMap<Integer, Integer> childHeights = new ArrayMap<>(2);
    private int selectedPage;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildHeight(int position, int height) {
        childHeights.put(position, height);
    }

    public void setSelectedPage(int selectedPage) {
        // This does not request a layout, so the new height applies on the next measure pass.
        this.selectedPage = selectedPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child index is measured only once. After that the cached height is reused until
            // setChildHeight overwrites it.
            if (childHeights.size() > 0 && childHeights.containsKey(i)) {
                continue;
            }
            View view = getChildAt(i);
            // An UNSPECIFIED height lets the child report its natural height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            setChildHeight(i, height);
        }
        // 高度取当前选中页缓存的高度，没有缓存时为 0
        if (childHeights.size() > 0 && childHeights.containsKey(selectedPage)) {
            maxChildHeight = childHeights.get(selectedPage);
        }
        // Example: cached heights {0: 300, 1: 500} with selectedPage 1 give an exact 500 px. An
        // index that isn't cached gives 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A new or restored adapter makes its pages inside super.onMeasure, after the height was
        // read above: the selected page's height, given as it was made, is taken in a second pass.
        if (maxChildHeight == 0 && childHeights.containsKey(selectedPage)) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeights.get(selectedPage), MeasureSpec.EXACTLY));
        }

    }
}
