package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.common.ui.res.R
import com.allalix.yxdnaui.YxSwitchButton
import com.allalix.yxdnaui.YxTitleBar4
import android.widget.ImageView
import android.support.annotation.DrawableRes

class YxtitleBar4EM @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : YxTitleBar4(context, attrs, defStyleAttr) {

    /**
     * Drops whatever right content YxTitleBar4 provides, then applies the back icon, c01
     * background and visible bottom view.
     */
    init {
        rightView.removeAllViews()
        leftIconView.setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        bottomView.visibility = View.VISIBLE
    }

    /**
     * The switch in the centre, in place of the title; its texts come from the bar's own attributes
     * (ysb_left_text, ysb_right_text).
     */
    val yxSwitchButton: YxSwitchButton = YxSwitchButton(context, attrs).also {
        titleView.visibility = View.GONE
        centerView.addView(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** An icon at the right end (the error book's report). */
    val rightIconView: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER }.also {
        rightView.addView(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setRightIcon(@DrawableRes resId: Int) = rightIconView.setImageResource(resId)
}
