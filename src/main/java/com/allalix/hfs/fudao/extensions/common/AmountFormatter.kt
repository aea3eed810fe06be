package com.allalix.hfs.fudao.extensions.common

object AmountFormatter {
    /**
     * A number of periods as the order screens show it.
     */
    fun format(amount: Int): String = amount.toString()
}
