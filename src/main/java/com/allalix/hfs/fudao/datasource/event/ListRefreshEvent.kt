package com.allalix.hfs.fudao.datasource.event

/**
 * Asks a homework list to reload; [type] 0 is the whole list.
 */
class ListRefreshEvent(private val type: Int = 0) {
    fun type(): Int = type
}
