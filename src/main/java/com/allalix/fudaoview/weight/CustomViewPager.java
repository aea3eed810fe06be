/*
 * Sizes a ViewPager to the height of the selected page. Each child's natural height is measured
 * once with an unspecified height and cached by child index. Selecting a page updates
 * currentPosition and requests layout, and onMeasure then forces the pager to that cached height
 * exactly.
 */
package com.allalix.fudaoview.weight;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {
  private ArrayMap<Integer, Integer> childHeights = new ArrayMap<>(2);
  private int currentPosition;

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    addOnPageChangeListener(new SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentPosition = position;
        requestLayout();
      }
    });
  }

  /**
   * Overwrites any cached height; because cached entries are never remeasured, later content
   * changes must be reported here.
   */
  public void setChildHeight(int position, int height) {
    childHeights.put(position, height);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 测量尚未记录高度的子View
    for (int i = 0; i < getChildCount(); i++) {
      if (childHeights.size() > 0 && childHeights.containsKey(i)) {
        continue;
      }
      View tempView = getChildAt(i);
      // An UNSPECIFIED height spec lets the child report its full content height.
      tempView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      setChildHeight(i, tempView.getMeasuredHeight());
    }

    int height = 0;
    // With no cached entry for the position, the pager is measured at exactly 0 height.
    if (childHeights.size() > 0 && childHeights.containsKey(currentPosition)) {
      height = childHeights.get(currentPosition);
    }

    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }
}
