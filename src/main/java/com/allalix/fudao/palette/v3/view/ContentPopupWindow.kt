/*
 * Wraps any content view in a ContentView, which adds padding and draws a bubble background, and
 * shows it as a popup. setContentView must run before any show call, because `cv` is lateinit and
 * `showAtLocation` reads its measured height. Each show call first positions the window and then
 * passes the anchor's on-screen bounds to `cv`, so its onDraw can point toward that anchor. The
 * window background is set to transparent, so only the shape drawn by ContentView is visible.
 */
package com.allalix.fudao.palette.v3.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

open class ContentPopupWindow(private val inset: Int = 24) : PopupWindow() {

    private lateinit var cv: ContentView

    private fun updateAnchor(anchor: View?) {
        anchor ?: return
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        cv.setAnchor(location[0].toFloat(), location[1].toFloat(), anchor.width, anchor.height)
    }

    override fun setContentView(contentView: View?) {
        contentView ?: return
        // Measuring with UNSPECIFIED specs gives the wrapper its natural size up front, so
        // `showAtLocation` can read `measuredHeight` before the window has laid anything out.
        this.cv = ContentView(contentView, inset).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            measure(widthSpec, heightSpec)
        }
        super.setContentView(this.cv)
        // With a transparent drawable, nothing is painted behind the padded margin that
        // ContentView uses for its pointer and shadow.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        updateAnchor(anchor)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        updateAnchor(anchor)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        updateAnchor(anchor)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        val height = cv.measuredHeight
        var positionY = y
        // The window is moved up so its bottom stays on screen. For example, with a 2000 px
        // display, y = 1900 and height 300, 2200 exceeds 2000, so positionY becomes 1700.
        if (cv.context.resources.displayMetrics.heightPixels < y + height) {
            positionY =
                cv.context.resources.displayMetrics.heightPixels - height
        }
        super.showAtLocation(parent, gravity, x, positionY)
        // Here the parent view serves as the anchor, so the pointer aims at it.
        updateAnchor(parent)
    }
}
