/*
 * Preset A1 title bar: after the YxTitleBarA constructor has run, it sets the back icon and a c01
 * background colour and shows the bottom view.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

/**
 * 样式A1
 */
class YxTitleBarA1 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0) : YxTitleBarA(context, attrs, defStyleAttr) {

    init {
        getLeftIconView().setImageResource(DrawableRes.selector_back)
        // setBackgroundColor is overridable, so YxTitleBar's version, which colours the inflated
        // root, applies unless YxTitleBarA overrides it.
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.c01))
        // bottomView is looked up lazily here, after the base class has inflated the layout.
        bottomView.visibility = View.VISIBLE
    }

}
