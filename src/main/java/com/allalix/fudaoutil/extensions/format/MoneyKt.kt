/*
 * Formats money as two-decimal strings and yuan labels, from floats or integer cents, and parses
 * strings to floats.
 */
package com.allalix.fudaoutil.extensions.format

import java.math.BigDecimal
import java.text.DecimalFormat

fun Float.formatTwoDecimals() = DecimalFormat("0.00").format(this)

fun Int.formatCentsTwoDecimals(): String {
    // 1234 cents give "12.34". The default locale may use a comma as the separator.
    return toLong().formatLongCentsTwoDecimals()
}

fun Long.formatLongCentsTwoDecimals(): String {
    // BigDecimal.valueOf(this, 2) sets scale 2, so the long reads exactly as cents: -5 gives
    // "-0.05".
    return String.format("%.2f", BigDecimal.valueOf(this, 2))
}

fun String?.isFloat(): Boolean {
    try {
        // A null receiver throws at !! and so returns false, as does unparsable text.
        this?.toFloat()!!
        return true
    } catch (e: Exception) {
        return false
    }
}

fun Float.formatYuan() = "￥" + this.formatTwoDecimals()

fun Int.formatYuanFromCents() = "￥" + this.formatCentsTwoDecimals()

@JvmName("formatYuanFromCentsOf")
fun formatYuanFromCents(cents: Int) = cents.formatYuanFromCents()

fun Long.formatYuanFromLongCents() = "￥" + this.formatLongCentsTwoDecimals()

fun String.toYuan(): Float {
    return try {
        toFloat()
    } catch (e: NumberFormatException) {
        // Unparsable text yields 0f.
        0f
    }
}
