/*
 * Wraps an input control as the layout's first child and shows an error on it by activating the
 * control and giving it focus.
 */
package com.allalix.fudao.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 输入框外层：contentView 是其中的输入控件，showError 让它进入出错状态
 */
class AfdTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    /**
     * The layout needs at least one child, or reading this fails.
     */
    val contentView: View
        get() = getChildAt(0)

    fun showError() {
        contentView.isActivated = true
        contentView.requestFocus()
    }
}
