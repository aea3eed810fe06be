/*
 * Small helpers for absolute values, null-tolerant boolean checks, human-readable byte sizes, and
 * spacing short labels out to a fixed character width.
 */
package com.allalix.fudaoutil.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ScaleXSpan
import java.text.DecimalFormat

fun Int.abs() = Math.abs(this)

fun Long.abs() = Math.abs(this)

/**
 * Each unit boundary is a power of 1024, and "#.00" always prints two decimals: 1536 gives
 * "1.50KB", 512 gives "512.00B", 0 gives ".00B", and negative sizes fall into the B branch.
 */
fun Long.formatFileSize(): String {
    val format = DecimalFormat("#.00")
    val size: String
    size = when {
        this < 1024 -> format.format(this.toDouble()) + "B"
        this < 1048576 -> format.format(this / 1024.0) + "KB"
        this < 1073741824 -> format.format(this / 1048576.0) + "MB"
        else -> format.format(this / 1073741824.0) + "GB"
    }
    return size
}

/**
 * A null receiver yields false here and in isTrue.
 */
fun Boolean?.isFalse() = this == false

fun Boolean?.isTrue() = this == true

/**
 * Pads a string shorter than maxTextNumber characters to that width by putting one ideographic
 * space (U+3000) between each pair of characters, scaled horizontally. For example, 3 characters
 * with maxTextNumber 5 give gaps scaled by (5-3)/2 = 1.0, and 2 characters with 4 give one gap
 * scaled by 2.0.
 */
fun String.justifyString(maxTextNumber: Int): SpannableStringBuilder {

    val builder = SpannableStringBuilder()
    if (this.isEmpty()) {
        return builder
    }

    val chars = this.toCharArray()
    // A single character returns early because endIndex would be 0 and the scale would divide by
    // zero; strings already at or over the width are returned unchanged.
    if (chars.size >= maxTextNumber || chars.size == 1) {
        return builder.append(this)
    } else {
        val spanSpace = "\u3000"
        val charSize = chars.size
        val endIndex = charSize - 1
        val scaleX = (maxTextNumber - charSize).toFloat() / (endIndex).toFloat()

        for (idx in 0 until charSize) {
            builder.append(chars[idx])

            if (idx != endIndex) {
                val span = SpannableString(spanSpace).apply {
                    setSpan(ScaleXSpan(scaleX), 0, spanSpace.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                builder.append(span)
            }
        }
        return builder
    }
}
