/*
 * Overrides all three fill colors, all three text colors and the text size (T09); the fills match
 * YxButtonA except the disabled one, which is r31 instead of c28.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonO @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {

    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.r25)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.r29)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.r31)!!
    override fun getTextPressedColor() = ContextCompat.getColor(context, R.color.c01)!!
    /**
     * Here c01 is the normal and pressed text color, while H, K, M and N use it as their disabled
     * text color.
     */
    override fun getTextcolor() = ContextCompat.getColor(context, R.color.c01)!!
    /**
     * Disabled text uses r32 instead, paired with the r31 disabled fill.
     */
    override fun getTextDisableColor() = ContextCompat.getColor(context, R.color.r32)!!
    override fun getTextsize()=context.resources.getDimensionPixelSize(R.dimen.T09).toFloat()
}
