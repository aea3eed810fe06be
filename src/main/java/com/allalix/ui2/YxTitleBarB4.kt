/*
 * Same setup as YxTitleBarB3 except that the background comes from r01 instead of y04: the
 * selector_back_white icon, a hidden bottomView, and c01 text on both the title and the right
 * title.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

/**
 * 背景色修改为红色 底部没有华线
 */
class YxTitleBarB4 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : YxTitleBarB(context, attrs, defStyleAttr) {

    init {
        getLeftIconView().setImageResource(R.drawable.selector_back_white)
        setBackgroundColor(ContextCompat.getColor(context, R.color.r01))
        // Hidden with GONE, so the bar shows no bottomView and reserves no space for it.
        bottomView.visibility = View.GONE
        getTitleView().setTextColor(ContextCompat.getColor(context, R.color.c01))
        getRightTitleView().setTextColor(ContextCompat.getColor(context, R.color.c01))

    }

}
