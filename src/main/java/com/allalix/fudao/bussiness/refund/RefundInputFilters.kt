package com.allalix.fudao.bussiness.refund

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets only Chinese characters (and the name dot ·) be typed.
 */
object ChineseOnlyFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it in '\u4e00'..'\u9fa5' || it == '·' }
        return if (kept.length == end - start) null else kept
    }
}

/**
 * A card holder's name holds at most 15 characters.
 */
object NameLengthFilter : InputFilter.LengthFilter(15)
