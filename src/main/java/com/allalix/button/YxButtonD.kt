/*
 * Same fill colors as YxButtonA (r25, r29, c28), plus a text size taken from the dimension T07.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonD @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {

    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.r25)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.r29)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
    /**
     * getDimensionPixelSize returns whole pixels, so the Float returned here never has a
     * fractional part.
     */
    override fun getTextsize() = context.resources.getDimensionPixelSize(R.dimen.T07).toFloat()
}
