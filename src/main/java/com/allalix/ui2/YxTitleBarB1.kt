/*
 * YxTitleBarB preset that sets only the left icon, the c01 background and bottomView visibility in
 * its init block, which runs after the base constructor, leaving the title and right title
 * untouched here.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

/**
 * 取消按钮，右上角没有按钮
 */
class YxTitleBarB1 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : YxTitleBarB(context, attrs, defStyleAttr) {
    init {
        getLeftIconView().setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        bottomView.visibility = View.VISIBLE
    }
}
