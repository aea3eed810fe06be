/*
 * Limits a NestedScrollView to a maximum height from XML or setMaxHeight. onMeasure turns a
 * positive maxHeight into an AT_MOST height spec, so the view grows with its content until the cap
 * and then scrolls. A maxHeight of 0 or less leaves measuring unchanged.
 */
package com.allalix.fudaoview.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.mellarel.resources.values.StyleableIds;

public class MaxHeightScrollView extends NestedScrollView {

  /**
   * Starts at 0, which is also the default passed to getLayoutDimension, so an absent attribute
   * means no cap.
   */
  private int maxHeight;

  @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
  public MaxHeightScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
  public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MaxHeightScrollView);
    // match_parent and wrap_content read as negative values here, which disables the cap.
    maxHeight = a.getLayoutDimension(StyleableIds.MaxHeightScrollView_maxHeight, maxHeight);
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    if (maxHeight > 0) {
      // The parent's mode and size are dropped; for example, a parent EXACTLY 200 with maxHeight
      // 500 becomes AT_MOST 500, and content 800 tall is measured at 500.
      heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthSpec, heightSpec);
  }

  /**
   * No layout request is made, so the new cap takes effect at the next measure.
   */
  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
  }
}
