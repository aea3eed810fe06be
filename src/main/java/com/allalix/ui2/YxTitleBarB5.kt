/*
 * YxTitleBarB preset with the selector_back icon, the c01 background and a visible bottomView,
 * which also colors the title b33 and the right title b24, and sizes the right title from the T06
 * dimension.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * 标题深色居中
 * 左上角返回按钮
 * 右上角带小标题
 * 底部华线
 */
class YxTitleBarB5 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : YxTitleBarB(context, attrs, defStyleAttr) {
    init {
        getLeftIconView().setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        bottomView.visibility = View.VISIBLE
        getTitleView().setTextColor(ContextCompat.getColor(context, R.color.b33))
        getRightTitleView().setTextColor(ContextCompat.getColor(context, R.color.b24))
        // PX is used because getDimension returns a value already converted to pixels; the default
        // sp unit would scale it twice.
        getRightTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.T06))
    }
}
