/*
 * Starts a check chain, or runs the callback directly when no items are given; CheckRunner exposes
 * the same entry point.
 */
package com.allalix.fudao.common.check

import android.support.annotation.UiThread

@UiThread
fun check(checkItems: List<CheckItem>, call: () -> Unit) {
    if (checkItems.isEmpty()) {
        call()
    } else {
        CheckChain(checkItems, call).next()
    }
}

object CheckRunner {
    fun check(checkItems: List<CheckItem>, call: () -> Unit) = com.allalix.fudao.common.check.check(checkItems, call)
}
