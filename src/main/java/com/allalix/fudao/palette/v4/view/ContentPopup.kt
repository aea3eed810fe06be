/*
 * Wraps a caller's view in a ContentView bubble, measures it with unspecified specs so its natural
 * size is known before showing, and makes the window background transparent so only the drawn
 * bubble shows. Each show call lets PopupWindow place the window first, then passes the anchor's
 * on-screen rectangle to the bubble so it can point at it. setContentView must get a non-null view
 * before any show call, because cv is lateinit.
 */
package com.allalix.fudao.palette.v4.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

open class ContentPopup(private val padding: Int = 24) : PopupWindow() {
    private lateinit var cv: ContentView

    private fun updateAnchor(anchor: View?) {
        if (anchor != null) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            cv.setAnchor(location[0].toFloat(), location[1].toFloat(), anchor.width, anchor.height)
        }
    }

    override fun setContentView(contentView: View?) {
        if (contentView == null) return
        this.cv = ContentView(contentView, padding)
        this.cv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        this.cv.measure(widthSpec, heightSpec)
        super.setContentView(this.cv)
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

    /**
     * If the popup would run past the screen bottom, y is pulled up so the popup's bottom meets
     * the screen edge: screen 1920, measured height 400, y 1700 gives 1520. The parent also serves
     * as the anchor.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // 当底部没有足够的显示区域时，把popup往上移
        val popupHeight = cv.measuredHeight
        val outOfScreen = y + popupHeight > cv.context.resources.displayMetrics.heightPixels
        super.showAtLocation(parent, gravity, x, if (outOfScreen) cv.context.resources.displayMetrics.heightPixels - popupHeight else y)
        updateAnchor(parent)
    }
}
