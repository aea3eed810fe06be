/*
 * Styles YxButton through overridden getters, resolved from resources on each call. Compared with
 * YxButtonP, it uses the larger T09 text size. It also has its own disabled background (y20) and a
 * disabled text color (y21).
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.allalix.yxdnaui.Colors
import com.allalix.yxdnaui.Dimens

class YxButtonQ @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :YxButton(context, attrs, defStyleAttr){
    override fun getSolidcolor(): Int {
        return ContextCompat.getColor(context, Colors.y15)
    }

    /**
     * The pixel size is rounded to an integer first, then converted to Float.
     */
    override fun getTextsize(): Float = context.resources.getDimensionPixelSize(Dimens.T09).toFloat()
    override fun getTextcolor(): Int = ContextCompat.getColor(context, Colors.c01)

    override fun getSolidPressedColor(): Int = ContextCompat.getColor(context, Colors.y19)

    override fun getSolidDisableColor(): Int {
        return ContextCompat.getColor(context, Colors.y20)
    }

    /**
     * Pressed text keeps c01, the same as normal text; only the background moves from y15 to y19.
     */
    override fun getTextPressedColor(): Int {
        return ContextCompat.getColor(context, Colors.c01)
    }

    /**
     * This is the only override of the disabled text color among these buttons.
     */
    override fun getTextDisableColor(): Int {
        return ContextCompat.getColor(context, Colors.y21)
    }

}
