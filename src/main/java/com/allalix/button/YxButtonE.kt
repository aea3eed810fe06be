/*
 * Same fill colors as YxButtonB (y15, y19, c28), plus the text size T07 that YxButtonD also uses.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonE @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {

    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.y15)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.y19)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
    /**
     * The size is looked up again on every call, because this is a function and not a cached
     * field.
     */
    override fun getTextsize() = context.resources.getDimensionPixelSize(R.dimen.T07).toFloat()
}
