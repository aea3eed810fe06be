/*
 * YxTitleBarH preset whose title carries a right-side compound drawable, xqfx_nav_arrow_down at
 * start, which setTitleShow switches between two arrow resources.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

/**
 * 放置在content_layout里作为悬浮效果使用
 * 使用时只需要将ContentLayout的layout_height写死 固定高度 如 layout_height="100dp"
 * 右上角title带三角
 */
class YxTitleBarH1 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0) : YxTitleBarH(context, attrs, defStyleAttr) {

    init {
        getLeftIconView().setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        bottomView.visibility = View.VISIBLE
        //三角图标
        val drawableRight = ContextCompat.getDrawable(context, R.drawable.xqfx_nav_arrow_down)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds nothing would appear. The ?. call skips this when
        // the lookup returns null.
        drawableRight?.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
        getTitleView().setCompoundDrawables(null, null, drawableRight, null)
    }

    /**
     * True picks xqfx_nav_arrow_up; false goes back to xqfx_nav_arrow_down, the drawable init
     * starts with.
     */
    fun setTitleShow(isShow: Boolean) {
        if (isShow) {
            setTitleDrawableRight(R.drawable.xqfx_nav_arrow_up)
        } else {
            setTitleDrawableRight(R.drawable.xqfx_nav_arrow_down)

        }
    }

}
