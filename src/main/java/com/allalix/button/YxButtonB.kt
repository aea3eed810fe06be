/*
 * Same three fill-color overrides as YxButtonA, but normal and pressed fills come from y15 and
 * y19; the disabled fill c28 matches YxButtonA.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonB @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {

    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.y15)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.y19)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!

}
