/*
 * Counterpart of YxButtonH with y resources: normal fill c01_a00, pressed fill y21 as in
 * YxButtonM, and y15 for the text and for a stroke of width T_line.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonN @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {

    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.c01_a00)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.y21)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
    override fun getTextPressedColor() = ContextCompat.getColor(context, R.color.y15)!!
    override fun getTextcolor() = ContextCompat.getColor(context, R.color.y15)!!
    /**
     * Disabled text c01 with the c28 disabled fill matches YxButtonH, YxButtonK and YxButtonM.
     */
    override fun getTextDisableColor() = ContextCompat.getColor(context, R.color.c01)!!
    /**
     * Both stroke widths read T_line and both stroke colors are y15, so the outline is the same
     * when pressed.
     */
    override fun getStrokeWidth()=context.resources.getDimensionPixelSize(R.dimen.T_line)
    override fun getStrokeColor()= ContextCompat.getColor(context,R.color.y15)
    override fun getStrokePressedColor()= ContextCompat.getColor(context,R.color.y15)
    override fun getStrokePressedWidth(): Int
         = context.resources.getDimensionPixelSize(R.dimen.T_line)
}
