/*
 * A YxTitleBar3 with the back selector icon, the c01 background and a visible bottom view. It also
 * lets callers set the right title text and an icon drawn to the right of that text.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.common.ui.res.R
import com.allalix.yxdnaui.YxTitleBar3

class YxtitleBar3CH @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    YxTitleBar3(context, attrs, defStyleAttr) {

    init {
        leftIconView.setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        bottomView.visibility = View.VISIBLE
    }

    fun setRightTitle(title: String) {
        getRightTitleView().text = title
    }

    fun setRightTitleDrawableRight(@DrawableRes id: Int) {
        var drawable = ContextCompat.getDrawable(context, id)
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first. A null drawable clears the right icon.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        getRightTitleView().setCompoundDrawables(null, null, drawable, null)
    }
}
