/*
 * Overrides YxButton's background colors for normal, pressed and disabled states, and its text
 * color. Text size and pressed text color are inherited from YxButton.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.allalix.yxdnaui.Colors

class YxButtonT @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
):YxButton(context, attrs, defStyleAttr){
    override fun getSolidcolor(): Int  = ContextCompat.getColor(context, Colors.c29)

    /**
     * Pressed background y15 is the normal background of YxButtonP and YxButtonQ.
     */
    override fun getSolidPressedColor(): Int {
        return ContextCompat.getColor(context, Colors.y15)
    }

    override fun getSolidDisableColor(): Int {
        return ContextCompat.getColor(context, Colors.c28)
    }

    override fun getTextcolor(): Int {
        return ContextCompat.getColor(context, Colors.c21)
    }
}
