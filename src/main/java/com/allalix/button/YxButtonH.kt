/*
 * Matches YxButtonK's pressed and disabled fills and its text colors, but the normal fill is
 * c01_a00, and it adds an r25 stroke of width T_line.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonH @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {

    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.c01_a00)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.r30)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
    override fun getTextPressedColor() = ContextCompat.getColor(context, R.color.r25)!!
    override fun getTextcolor() = ContextCompat.getColor(context, R.color.r25)!!
    /**
     * Disabled text is c01 against the c28 disabled fill, the same pair that YxButtonK uses.
     */
    override fun getTextDisableColor() = ContextCompat.getColor(context, R.color.c01)!!
    /**
     * Stroke widths are integer pixel sizes and are returned as Int with no Float conversion,
     * unlike the text sizes.
     */
    override fun getStrokeWidth()=context.resources.getDimensionPixelSize(R.dimen.T_line)
    override fun getStrokeColor()= ContextCompat.getColor(context,R.color.r25)
    override fun getStrokePressedColor()= ContextCompat.getColor(context,R.color.r25)
    /**
     * Normal and pressed strokes have the same width and color, so the outline does not change on
     * press; no disabled stroke is overridden.
     */
    override fun getStrokePressedWidth(): Int
         = context.resources.getDimensionPixelSize(R.dimen.T_line)

}
