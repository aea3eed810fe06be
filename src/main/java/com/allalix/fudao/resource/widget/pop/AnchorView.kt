/*
 * Paints a filled rounded-rectangle bubble behind one child view, with a triangular arrow on one
 * side. setIndicatorGravity picks the side and pads it by the arrow size. onDraw traces the
 * outline clockwise from the top-left, inserts the arrow on the chosen edge so its tip reaches
 * into that padding, and fills the path with the given color.
 */
package com.allalix.fudao.resource.widget.pop

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.view.View
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
class AnchorView(private val contentView: View, private val arrowSize: Float, private val radius: Float,
                 @ColorInt private val color: Int) : FrameLayout(contentView.context) {

  // 0 = top, 1 = end, 2 = bottom, 3 = start
  private val validGravities = listOf(0, 1, 2, 3)
  private var indicatorGravity = 0
  private val path = Path()
  private val paint by lazy {
    Paint().apply {
      style = Paint.Style.FILL
      color = this@AnchorView.color
    }
  }
  private val rect = RectF()
  private val location = IntArray(2)
  private var top = 0
  private var left = 0

  init {
    // ViewGroups skip onDraw by default, so without this the bubble would never be painted.
    setWillNotDraw(false)
    addView(contentView)
    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val extraStartX = paddingLeft.toFloat()
    val extraStartY = paddingTop.toFloat()
    val extraEndX = width.toFloat() - paddingRight
    val extraEndY = height.toFloat() - paddingBottom
    val radius = radius

    path.reset()
    // Each straight edge stops radius short of a corner, where arcTo draws a quarter circle inside
    // a square of side 2*radius.
    path.moveTo(extraStartX + radius, extraStartY)
    if (indicatorGravity == 0) {
      // The arrow is centred on the top edge: with width 200 and arrowSize 10, its base runs from
      // x 90 to 110 and its tip sits at (100, 0).
      path.lineTo(extraEndX / 2 + extraStartX - arrowSize, extraStartY)
      path.rLineTo(arrowSize, -arrowSize)
      path.rLineTo(arrowSize, arrowSize)
    }
    path.lineTo(extraEndX - radius, extraStartY)
    // 画右上角
    val arcStartX = extraEndX - radius - radius
    val arcEndY = extraStartY + (radius * 2)
    rect.set(arcStartX, extraStartY, extraEndX, arcEndY)
    // Sweeping from -90 to 0 degrees draws the top-right quarter, and forceMoveTo false joins it
    // to the current point with a line.
    path.arcTo(rect, -90f, 90f, false)


    if (indicatorGravity == 1) {
      path.lineTo(extraEndX, extraEndY / 2 + extraStartY + arrowSize)
      path.rLineTo(arrowSize, -arrowSize)
      path.rLineTo(-arrowSize, -arrowSize)
    }

    path.lineTo(extraEndX, extraEndY - radius)
    // 画右下角
    val extraStartYArc = extraEndY - (radius * 2)
    rect.set(arcStartX, extraStartYArc, extraEndX, extraEndY)
    path.arcTo(rect, 0f, 90f, false)

    if (indicatorGravity == 2) {
      path.lineTo(extraEndX / 2 + extraStartX + arrowSize, extraEndY)
      path.rLineTo(-arrowSize, arrowSize)
      path.rLineTo(-arrowSize, -arrowSize)
    }
    path.lineTo(extraStartX + radius, extraEndY)
    // 画左下角
    val endXBottomLeft = extraStartX + (radius * 2)
    rect.set(extraStartX, extraStartYArc, endXBottomLeft, extraEndY)
    path.arcTo(rect, 90f, 90f, false)

    if (indicatorGravity == 3) {
      path.lineTo(extraStartX, extraEndY / 2 + extraStartY + arrowSize)
      path.rLineTo(-arrowSize, -arrowSize)
      path.rLineTo(arrowSize, -arrowSize)
    }
    path.lineTo(extraStartX, extraStartY + radius)
    // 画左上角
    rect.set(extraStartX, extraStartY, endXBottomLeft, arcEndY)
    path.arcTo(rect, 180f, 90f, false)
    path.close()
    canvas.drawPath(path, paint)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    contentView.getLocationOnScreen(location)
    this.left = location[0]
    this.top = location[1]
  }

  fun setIndicatorGravity(gravity: Int) {
    // Values outside 0..3 are ignored, leaving the gravity and padding unchanged.
    if (validGravities.contains(gravity)) {
      this.indicatorGravity = gravity
      val intArrowSize = arrowSize.toInt()
      when (gravity) {
        // Sets the other three paddings to zero, reserving only the arrow side so the tip stays
        // within the view.
        0 -> setPadding(0, intArrowSize, 0, 0)
        1 -> setPadding(0, 0, intArrowSize, 0)
        2 -> setPadding(0, 0, 0, intArrowSize)
        3 -> setPadding(intArrowSize, 0, 0, 0)
      }
    }
  }
}
