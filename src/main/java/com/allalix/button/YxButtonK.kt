/*
 * Uses the fills r28, r30 and c28 like YxButtonG, with r25 text when normal or pressed and c01
 * when disabled; unlike G, the text size is left to YxButton.
 */
package com.allalix.button

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.allalix.yxdnaui.R

class YxButtonK @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxButton(context, attrs, defStyleAttr) {

    override fun getSolidcolor() = ContextCompat.getColor(context, R.color.r28)!!
    override fun getSolidPressedColor() = ContextCompat.getColor(context, R.color.r30)!!
    override fun getSolidDisableColor() = ContextCompat.getColor(context, R.color.c28)!!
    override fun getTextPressedColor() = ContextCompat.getColor(context, R.color.r25)!!
    override fun getTextcolor() = ContextCompat.getColor(context, R.color.r25)!!
    /**
     * This is the only disabled-state override in the file besides the c28 fill.
     */
    override fun getTextDisableColor() = ContextCompat.getColor(context, R.color.c01)!!
}
