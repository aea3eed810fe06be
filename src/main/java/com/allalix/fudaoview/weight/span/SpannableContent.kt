package com.allalix.fudaoview.weight.span

import android.text.SpannableStringBuilder

/**
 * A piece of styled text that appends itself to a builder.
 */
abstract class SpannableContent {
    abstract fun fillSpannable(builder: SpannableStringBuilder)

    fun buildSpannable(): CharSequence = SpannableStringBuilder().also { fillSpannable(it) }
}
