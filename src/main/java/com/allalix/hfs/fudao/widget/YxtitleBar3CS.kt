/*
 * A YxTitleBar3 styled like the plain bar (back selector, c01 background, visible bottom view).
 * Its right area can be filled with a custom view, given either as a layout resource or as a view
 * instance.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.common.ui.res.R
import com.allalix.yxdnaui.YxTitleBar3

class YxtitleBar3CS @JvmOverloads constructor(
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

    fun setRightView(@LayoutRes resource: Int) {
        // Clears the right area first, so each call leaves only the new content in it.
        rightView.removeAllViews()
        View.inflate(context, resource, rightView)
    }

    fun setRightView(view: View) {
        rightView.removeAllViews()
        rightView.addView(view)
    }
}
