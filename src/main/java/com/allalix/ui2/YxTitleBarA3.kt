/*
 * Preset A3 title bar: a white back icon on a y04 background, with the title text in c01, applied
 * after the YxTitleBarA constructor has run.
 */
package com.allalix.ui2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

class YxTitleBarA3 @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0) : YxTitleBarA(context, attrs, defStyleAttr) {

    init {
        // Superclass initialisation finishes before this block, so the icon and title views from
        // the inflated layout already exist here.
        getLeftIconView().setImageResource(DrawableRes.selector_back_white)
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.y04))
        getTitleView().setTextColor(ContextCompat.getColor(context, ColorRes.c01))
    }

}
