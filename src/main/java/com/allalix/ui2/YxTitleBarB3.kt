/*
 * YxTitleBarB preset using the selector_back_white icon and the y04 background, hiding bottomView,
 * and giving both the title and the right title the c01 text color.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

/**
 * 红底白字，
 * 白色返回按钮
 * 居中大标题
 * 右上角小文字
 */
class YxTitleBarB3 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : YxTitleBarB(context, attrs, defStyleAttr) {

    init {
        getLeftIconView().setImageResource(R.drawable.selector_back_white)
        setBackgroundColor(ContextCompat.getColor(context, R.color.y04))
        // GONE rather than INVISIBLE, so bottomView takes no layout space.
        bottomView.visibility = View.GONE
        getTitleView().setTextColor(ContextCompat.getColor(context, R.color.c01))
        getRightTitleView().setTextColor(ContextCompat.getColor(context, R.color.c01))

    }
}
