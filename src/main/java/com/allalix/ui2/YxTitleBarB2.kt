/*
 * YxTitleBarB preset giving the selector_back icon, the c01 background, a visible bottomView and a
 * resized right title, all applied in init after the base constructor finishes.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * 右上角有按钮
 * 左侧返回文字为更多
 * 底部华线
 */
class YxTitleBarB2 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : YxTitleBarB(context, attrs, defStyleAttr) {
    init {
        getLeftIconView().setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        getRightTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.T06))
        bottomView.visibility = View.VISIBLE
    }
}
