/*
 * Gives YxButton a fixed set of colors and a text size by overriding its getters, resolving each
 * value from the context's resources on every call. Normal and pressed text both use c01, so only
 * the background changes on press.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.allalix.yxdnaui.Colors
import com.allalix.yxdnaui.Dimens

class YxButtonP @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        YxButton(context, attrs, defStyleAttr) {
    override fun getSolidPressedColor(): Int {
        return ContextCompat.getColor(context, Colors.y19)
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels before it is turned into a Float.
     */
    override fun getTextsize(): Float = context.resources.getDimensionPixelSize(Dimens.T05).toFloat()
    override fun getTextcolor(): Int {
        return ContextCompat.getColor(context, Colors.c01)
    }

    /**
     * Disabled background is c28; the disabled text color is not overridden and comes from
     * YxButton.
     */
    override fun getSolidDisableColor(): Int = ContextCompat.getColor(context, Colors.c28)

    override fun getSolidcolor(): Int = ContextCompat.getColor(context, Colors.y15)

    override fun getTextPressedColor(): Int {
        return ContextCompat.getColor(context, Colors.c01)
    }

}
