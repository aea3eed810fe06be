/*
 * Wraps whatever view is set as content in a ContentView that paints a bubble background, and
 * measures it once when it is set. Each show call first shows the window through PopupWindow, then
 * hands the anchor's on-screen bounds to ContentView so its arrow can point at them.
 * showAtLocation also lifts y so the measured content stays within the screen height. A non-null
 * setContentView must come before any show call, because cv is lateinit.
 */
package com.allalix.fudaoagora.corev4.newui.tool.left.shap

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 1. 带三角形气泡 箭头
 * 2. 箭头指向锚点
 */
open class AnchorPopupWindow(private val padding: Int = 24, private val showArrow: Boolean = true) : PopupWindow() {

    /**
     * Assigned only by setContentView with a non-null view.
     */
    private lateinit var cv: ContentView

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        updateAnchor(anchor)
    }

    /**
     * Example: heightPixels 1920, measured height 400 and y 1700 give 2100 > 1920, so newY becomes
     * 1520. Here the parent view becomes the arrow's anchor.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        val contentHeight = cv.measuredHeight
        var newY = y
        if (cv.context.resources.displayMetrics.heightPixels < newY + contentHeight) {
            newY =
                cv.context.resources.displayMetrics.heightPixels - contentHeight
        }
        super.showAtLocation(parent, gravity, x, newY)
        updateAnchor(parent)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        updateAnchor(anchor)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        updateAnchor(anchor)
    }

    /**
     * Screen coordinates are stored, and ContentView compares them with its own screen position; a
     * null anchor keeps the previous bounds.
     */
    private fun updateAnchor(anchor: View?) {
        anchor?.let { anchorView ->
            val locations = IntArray(2)
            anchorView.getLocationOnScreen(locations)
            cv.setAnchorBounds(
                locations[0].toFloat(),
                locations[1].toFloat(),
                anchorView.width,
                anchorView.height
            )
        }
    }

    override fun setContentView(contentView: View?) {
        if (contentView != null) {
            cv = ContentView(contentView, padding, showArrow)
            cv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // UNSPECIFIED specs give the content its natural size, so measuredHeight is known
            // before showing, for the clamp in showAtLocation.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            cv.measure(widthSpec, heightSpec)
            super.setContentView(cv)
            // A transparent window background leaves only the bubble drawn by ContentView visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
