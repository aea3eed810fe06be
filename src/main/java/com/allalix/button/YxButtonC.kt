/*
 * Overrides the three fill colors and the normal text color; the pressed fill reuses r25, which
 * YxButtonA uses as its normal fill.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonC @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {
    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.c29)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.r25)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
    /**
     * Only the normal text color is replaced here, so the pressed and disabled text colors stay as
     * YxButton defines them.
     */
    override fun getTextcolor() = ContextCompat.getColor(context, R.color.c21)!!
}
