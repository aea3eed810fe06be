/*
 * Overrides only getStyle, returning the constant 12; everything else stays with YxButton.
 */
package com.allalix.button

import android.content.Context
import android.util.AttributeSet

class YxButtonCT @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : YxButton(context, attrs, defStyleAttr) {
    override fun getStyle() = 12

}
