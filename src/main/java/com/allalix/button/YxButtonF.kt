/*
 * Fill colors match YxButtonA, but the text size comes from T05 instead of the T07 that YxButtonD
 * uses.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonF @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {
    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.r25)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.r29)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!

    /**
     * The resource gives an integer pixel size, which is widened to Float to match the return
     * type.
     */
    override fun getTextsize() = context.resources.getDimensionPixelSize(R.dimen.T05).toFloat()
}
