/*
 * Same set of overrides as YxButtonK, but with y resources: fills y22, y21 and c28, text y15 when
 * normal or pressed, and c01 when disabled.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonM @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {

    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.y22)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.y21)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
    /**
     * Pressed text equals normal text, so pressing changes only the fill, from y22 to y21.
     */
    override fun getTextPressedColor() = ContextCompat.getColor(context, R.color.y15)!!
    override fun getTextcolor() = ContextCompat.getColor(context, R.color.y15)!!
    override fun getTextDisableColor() = ContextCompat.getColor(context, R.color.c01)!!
}
