/*
 * A popup that wraps any content it is given in an AnchorView. The AnchorView paints a rounded,
 * arrowed bubble in the given color, and the window background is made transparent so only that
 * bubble shows. setIndicatorGravity dereferences cv, which is assigned only in setContentView with
 * non-null content, so it must be called afterwards.
 */
package com.allalix.fudao.resource.widget.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.annotation.ColorInt
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class AnchorPopupWindow(private val arrowSize: Float = 0f, private val radius: Float = 0f, @ColorInt private val color: Int) : PopupWindow() {
  private lateinit var cv: AnchorView

  fun setIndicatorGravity(gravity: Int) {
    cv.setIndicatorGravity(gravity)
  }

  override fun setContentView(contentView: View?) {
    contentView?.also {
      cv = AnchorView(contentView, arrowSize, radius, color).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT)
        // Unspecified specs let the content report its natural size, so the bubble is measured
        // before the popup is shown.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val acceptableMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(widthMeasureSpec, heightMeasureSpec)
      }
      super.setContentView(cv)
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
  }

}
