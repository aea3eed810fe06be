/*
 * Preset title bar built on YxTitleBarA that, once the base constructor has run, swaps in the
 * selector_back icon, the c01 background and b33 title color, and shows bottomView; @JvmOverloads
 * gives the constructors that XML inflation calls.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

/**
 * 白底深色标题栏
 * 标题深色居中
 * 左上角返回按钮
 * 底部华线
 */
class YxTitleBarA4 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : YxTitleBarA(context,attrs,defStyleAttr) {
    init {
        getLeftIconView().setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        getTitleView().setTextColor(ContextCompat.getColor(context, R.color.b33))
        bottomView.visibility = View.VISIBLE
    }
}
