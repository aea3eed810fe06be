/*
 * Adds its value's toString() to the builder with no span attached.
 */
package com.allalix.fudaoview.weight.span

import android.text.SpannableStringBuilder

class PlainTextSpan(private val text: Any) : SpannableContent() {

    override fun fillSpannable(builder: SpannableStringBuilder) {
        builder.append(text.toString())
    }

}
