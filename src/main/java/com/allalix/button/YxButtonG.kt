/*
 * Overrides the fills with r28, r30 and c28, and the text size with T05; normal and pressed text
 * are both r25.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonG @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {
    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.r28)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.r30)!!
    /**
     * The disabled fill is c28, as in the other variants; the disabled text color is not
     * overridden and comes from YxButton.
     */
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
    override fun getTextcolor() = ContextCompat.getColor(context, R.color.r25)!!
    /**
     * Pressed text equals normal text, so only the fill changes when the button is pressed.
     */
    override fun getTextPressedColor() = ContextCompat.getColor(context, R.color.r25)!!

    override fun getTextsize() = context.resources.getDimensionPixelSize(R.dimen.T05).toFloat()
}
