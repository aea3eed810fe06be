package com.allalix.hfs.fudao.datasource.event

/**
 * Tells a homework list that one of its items changed; [type] 1 is a homework item.
 */
class ItemRefreshEvent(private val type: Int = 1) {
    fun type(): Int = type
}
