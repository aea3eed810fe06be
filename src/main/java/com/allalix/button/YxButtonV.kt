/*
 * Overrides only getStyle; every color and size is inherited from YxButton unchanged.
 */
package com.allalix.button

import android.content.Context
import android.util.AttributeSet

class YxButtonV @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
):YxButton(context, attrs, defStyleAttr){

    override fun getStyle(): Int {

        return 18
    }
}
