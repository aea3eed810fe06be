/*
 * A YxTitleBar3 with a white back icon, an r01 background and no bottom view. Its title and right
 * title text are colored c01, and the look is applied in init.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.common.ui.res.R
import com.allalix.yxdnaui.YxTitleBar3

class YxtitleBar3R @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YxTitleBar3(context, attrs, defStyleAttr) {

    init {
        leftIconView.setImageResource(R.drawable.selector_back_white)
        setBackgroundColor(ContextCompat.getColor(context, R.color.r01))
        bottomView.visibility = View.GONE
        titleView.setTextColor(ContextCompat.getColor(context, R.color.c01))
        rightTitleView.setTextColor(ContextCompat.getColor(context, R.color.c01))
    }
}
