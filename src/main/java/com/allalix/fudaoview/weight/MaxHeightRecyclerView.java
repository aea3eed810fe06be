/*
 * Caps a RecyclerView's height with a maxHeight set from XML or setMaxHeight. When the cap is
 * positive, onMeasure replaces the parent's height spec with AT_MOST maxHeight. The list then
 * wraps its content up to that limit.
 */
package com.allalix.fudaoview.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.mellarel.resources.values.StyleableIds;

public class MaxHeightRecyclerView extends RecyclerView {

  private int maxHeight;

  public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MaxHeightRecyclerView);
    // getLayoutDimension also accepts match_parent and wrap_content, which read as negative values
    // and so leave the cap off.
    maxHeight = a.getLayoutDimension(StyleableIds.MaxHeightRecyclerView_maxHeight, maxHeight);
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    if (maxHeight > 0) {
      // The parent's spec is discarded; for example, a parent EXACTLY 200 with maxHeight 500
      // becomes AT_MOST 500.
      heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthSpec, heightSpec);
  }

  /**
   * This sets no new layout; the cap applies at the next measure pass.
   */
  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
  }
}
