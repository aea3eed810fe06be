package com.allalix.hfs.fudao.extensions.price

import com.allalix.fudaoutil.extensions.format.formatCentsTwoDecimals

object PriceFormatter {
    /**
     * A price in cents as yuan with two decimals: 1234 gives "12.34".
     */
    fun format(cents: Int): String = cents.formatCentsTwoDecimals()
}
