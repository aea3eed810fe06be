/*
 * Subclass of YxButton that overrides just the normal, pressed and disabled fill colors, read from
 * color resources; everything else comes from YxButton.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonA @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : YxButton(context, attrs, defStyleAttr) {
    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.r25)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.r29)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
}
